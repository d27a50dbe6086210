package com.pelrolix.mtopprotvbox.data.model;

/**
 * A movie of the TMDB-style details API, GET movie/{id} (ContentDetailLoader.loadMovie). The body is handed to DetailsListener as it is; no member is read.
 */
public class MovieDetail {
}

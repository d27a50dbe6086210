package com.pelrolix.mtopprotvbox.data.model;

/**
 * The TMDB-style movie/{id}/credits reply (ContentDetailLoader.loadMovieCredits). Handed to DetailsListener as it is; no member is read.
 */
public class MovieCredits {
}

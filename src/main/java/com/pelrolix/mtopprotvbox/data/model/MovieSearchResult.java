package com.pelrolix.mtopprotvbox.data.model;

/**
 * The TMDB-style search/movie reply (ContentDetailLoader.searchMovies). Handed to DetailsListener as it is; no member is read.
 */
public class MovieSearchResult {
}

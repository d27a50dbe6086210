package com.pelrolix.mtopprotvbox.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The TMDB-style search/movie reply (ContentDetailLoader.searchMovies): the movies found, each as movie/{id} lists it.
 */
public class MovieSearchResult {
    @SerializedName("results")
    private List<MovieDetail> results;

    public List<MovieDetail> getResults() {
        return results;
    }
}

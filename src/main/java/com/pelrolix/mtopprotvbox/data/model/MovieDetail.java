/*
 * Gson fills each field from the JSON key named in its SerializedName. A key missing from the
 * reply leaves the Java default, 0 or null.
 */
package com.pelrolix.mtopprotvbox.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A movie of the TMDB-style details API, GET movie/{id} (ContentDetailLoader.loadMovie).
 */
public class MovieDetail {
    @SerializedName("id")
    private int id;
    @SerializedName("overview")
    private String overview;
    /** minutes */
    @SerializedName("runtime")
    private int runtime;
    /**
     * The average rating as a double; it stays 0.0 when the reply has no vote_average.
     */
    @SerializedName("vote_average")
    private double voteAverage;

    public int getId() {
        return id;
    }

    public String getOverview() {
        return overview;
    }

    public int getRuntime() {
        return runtime;
    }

    public double getVoteAverage() {
        return voteAverage;
    }
}

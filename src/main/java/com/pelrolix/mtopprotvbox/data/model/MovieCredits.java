package com.pelrolix.mtopprotvbox.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The TMDB-style movie/{id}/credits reply (ContentDetailLoader.loadMovieCredits).
 */
public class MovieCredits {
    @SerializedName("cast")
    private List<Person> cast;
    @SerializedName("crew")
    private List<Person> crew;

    public List<Person> getCast() {
        return cast;
    }

    public List<Person> getCrew() {
        return crew;
    }

    /** One of the cast or the crew; the crew have a job. */
    public static class Person {
        @SerializedName("name")
        private String name;
        @SerializedName("job")
        private String job;

        public String getName() {
            return name;
        }

        public String getJob() {
            return job;
        }
    }
}

package com.pelrolix.mtopprotvbox.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The TMDB-style movie/{id}/videos or tv/{id}/videos reply (ContentDetailLoader.loadMovieVideos).
 */
public class EpisodeListResponse {
    @SerializedName("results")
    private List<Video> results;

    public List<Video> getResults() {
        return results;
    }

    /** A video of the movie: site "YouTube", type "Trailer", key the YouTube id. */
    public static class Video {
        @SerializedName("key")
        private String key;
        @SerializedName("site")
        private String site;
        @SerializedName("type")
        private String type;

        public String getKey() {
            return key;
        }

        public String getSite() {
            return site;
        }

        public String getType() {
            return type;
        }
    }
}

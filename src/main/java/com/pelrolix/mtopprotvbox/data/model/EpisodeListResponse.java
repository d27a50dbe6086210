package com.pelrolix.mtopprotvbox.data.model;

/**
 * The TMDB-style movie/{id}/videos or tv/{id}/videos reply (ContentDetailLoader.loadMovieVideos). Handed to DetailsListener as it is; no member is read.
 */
public class EpisodeListResponse {
}

package com.pelrolix.mtopprotvbox.data.model;

/**
 * The TMDB-style search/tv reply (IptvApi.searchTv). No member is read.
 */
public class StreamListResponse {
}

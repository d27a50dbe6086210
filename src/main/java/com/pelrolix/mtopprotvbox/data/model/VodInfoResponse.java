package com.pelrolix.mtopprotvbox.data.model;

/**
 * The TMDB-style tv/{id} reply (IptvApi.getTvShow). No member is read.
 */
public class VodInfoResponse {
}

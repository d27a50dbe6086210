package com.pelrolix.mtopprotvbox.data.model;

/**
 * A category item of the panel's player_api.php reply (IptvApi.getTvCategories). No member is read.
 */
public class TvCategory {
}

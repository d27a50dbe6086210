package com.pelrolix.mtopprotvbox.data.model;

/**
 * A category item of the panel's player_api.php reply (IptvApi.getVodCategories). No member is read.
 */
public class SeriesCategory {
}

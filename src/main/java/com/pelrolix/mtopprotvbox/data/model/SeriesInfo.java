package com.pelrolix.mtopprotvbox.data.model;

/**
 * An item of the panel's player_api.php reply (IptvApi.getLiveCategories). No member is read.
 */
public class SeriesInfo {
}

package com.pelrolix.mtopprotvbox.data.model;

/**
 * An EPG category item of the panel's player_api.php reply (IptvApi.getEpgCategories). No member is read, so Gson fills nothing.
 */
public class EpgCategory {
}

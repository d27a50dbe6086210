package com.pelrolix.mtopprotvbox.data.model;

/**
 * The reply of the panel's xmltv.php (IptvApi.getEpg). No member is read.
 */
public class LoginResponse {
}

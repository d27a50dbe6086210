/*
 * Holds one account reply from the panel API as a flat bean that Gson fills from JSON, mapping
 * each snake_case key such as user_id, device_pin or end_date to a camelCase field through
 * @SerializedName. No field has an initializer, so any key the reply omits leaves its field null,
 * the Boolean active included. Callers read values through the getters, and the setters let code
 * build or patch a response by hand.
 */
package com.pelrolix.mtopprotvbox.iptv_panel_apis.models;

public class ApiResponse {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("user_id")
    private String userId;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("username")
    private String username;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("password")
    private String password;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("active")
    private Boolean active;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("device_pin")
    private String devicePin;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("end_date")
    private String endDate;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("is_vip")
    private String isVip;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("error")
    private String error;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("name")
    private String name;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("email")
    private String email;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("phone")
    private String phone;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("country")
    private String country;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("city")
    private String city;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("address")
    private String address;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("status")
    private String status;

    private String extra;

    /**
     * Follows the same Gson rule as extra, under the key protocol.
     */
    private String protocol;

    public String getUsername() {
        return this.username;
    }

    public void setActive(Boolean newValue) {
        this.active = newValue;
    }

    public void setUserId(String newValue) {
        this.userId = newValue;
    }

    public String getPassword() {
        return this.password;
    }

    public void setUsername(String newValue) {
        this.username = newValue;
    }

    /**
     * Returns the boxed value unchanged, so the result may be null.
     */
    public Boolean getActive() {
        return this.active;
    }

    public void setPassword(String newValue) {
        this.password = newValue;
    }

    public String getDevicePin() {
        return this.devicePin;
    }

    public void setDevicePin(String newValue) {
        this.devicePin = newValue;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public void setEndDate(String newValue) {
        this.endDate = newValue;
    }

    public String getError() {
        return this.error;
    }

    public void setIsVip(String newValue) {
        this.isVip = newValue;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String newValue) {
        this.name = newValue;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String newValue) {
        this.email = newValue;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String newValue) {
        this.phone = newValue;
    }

    public String getCountry() {
        return this.country;
    }

    public void setCountry(String newValue) {
        this.country = newValue;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String newValue) {
        this.city = newValue;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String newValue) {
        this.address = newValue;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String newValue) {
        this.status = newValue;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
}

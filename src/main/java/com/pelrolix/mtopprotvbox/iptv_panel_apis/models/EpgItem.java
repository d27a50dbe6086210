/*
 * Describes one channel as a panel API sends it, mapped by Gson from snake_case keys to fields,
 * with playUrl the one key written in camelCase. Each field has a starting value (0, false, an
 * empty string, or "live" for streamType), so a key the JSON omits keeps that value instead of
 * becoming null. The getters and setters read and replace single fields without checks, and
 * Serializable lets Java serialization carry an item with every field.
 */
package com.pelrolix.mtopprotvbox.iptv_panel_apis.models;

import java.io.Serializable;

public class EpgItem implements Serializable {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("channel_id")
    private Integer channelId = 0;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("chann_number")
    private Integer channelNumber = 0;
    /**
     * Defaults to "live", so a channel whose JSON has no stream_type still reports "live" from
     * getStreamType; any value the panel sends replaces it.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("stream_type")
    private String streamType = "live";
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("channel_name")
    private String channelName = "";
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("channel_description")
    private String channelDescription = "";
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("channel_type")
    private String channelType = "";
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("channel_type_id")
    private Integer channelTypeId = 0;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("channel_logo_file")
    private String channelLogoFile = "";
    /**
     * Filled from param_xmltv_id; the field name drops the param_ prefix, so searching for the
     * JSON key will not find this field by name.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("param_xmltv_id")
    private String xmltvId = "";
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("record_length")
    private Integer recordLength = 0;
    /**
     * A boxed Boolean starting at false; a missing key leaves false, but setAgeRestriction(null)
     * stores null.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("age_restriction")
    private Boolean ageRestriction = false;
    /**
     * The JSON key is playUrl, matching the field name, unlike the snake_case keys around it; the
     * annotation fixes the key, so renaming the field does not change the JSON.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("playUrl")
    private String playUrl = "";
    /**
     * Kept apart from playUrl; each URL is stored exactly as given, with no check or rewriting
     * here.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("timeshift_url")
    private String timeshiftUrl = "";
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("favourite")
    private int favourite = 0;

    public Integer getChannelId() {
        return this.channelId;
    }

    public void setFavourite(int favourite) {
        this.favourite = favourite;
    }

    public void setAgeRestriction(Boolean newValue) {
        this.ageRestriction = newValue;
    }

    public void setChannelId(Integer newValue) {
        this.channelId = newValue;
    }

    public void setStreamType(String newValue) {
        this.streamType = newValue;
    }

    public Integer getChannelNumber() {
        return this.channelNumber;
    }

    public void setChannelNumber(Integer newValue) {
        this.channelNumber = newValue;
    }

    public void setChannelName(String newValue) {
        this.channelName = newValue;
    }

    public String getStreamType() {
        return this.streamType;
    }

    public void setChannelTypeId(Integer newValue) {
        this.channelTypeId = newValue;
    }

    public void setChannelDescription(String newValue) {
        this.channelDescription = newValue;
    }

    public String getChannelName() {
        return this.channelName;
    }

    public void setRecordLength(Integer newValue) {
        this.recordLength = newValue;
    }

    public void setChannelType(String newValue) {
        this.channelType = newValue;
    }

    public String getChannelDescription() {
        return this.channelDescription;
    }

    public void setChannelLogoFile(String newValue) {
        this.channelLogoFile = newValue;
    }

    public String getChannelType() {
        return this.channelType;
    }

    public void setXmltvId(String newValue) {
        this.xmltvId = newValue;
    }

    public Integer getChannelTypeId() {
        return this.channelTypeId;
    }

    public void setPlayUrl(String newValue) {
        this.playUrl = newValue;
    }

    public String getChannelLogoFile() {
        return this.channelLogoFile;
    }

    public void setTimeshiftUrl(String newValue) {
        this.timeshiftUrl = newValue;
    }

    public String getXmltvId() {
        return this.xmltvId;
    }

    public Integer getRecordLength() {
        return this.recordLength;
    }

    public Boolean getAgeRestriction() {
        return this.ageRestriction;
    }

    public String getPlayUrl() {
        return this.playUrl;
    }

    public String getTimeshiftUrl() {
        return this.timeshiftUrl;
    }
}

/*
 * Describes one programme entry tied to a channel, read by Gson from JSON keys whose names differ
 * from some fields: id fills eventId, name fills title and descr fills description. Every field
 * starts at an empty string or 0, so a key missing from the JSON leaves that default rather than
 * null. Because the class is Serializable, Java serialization can also write and read an item with
 * all of its fields.
 */
package com.pelrolix.mtopprotvbox.iptv_panel_apis.models;

import java.io.Serializable;

public class ChannelItem implements Serializable {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("id")
    private String eventId = "";
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("channel_id")
    private String channelId = "";
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("start")
    private String startTime = "";
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("stop")
    private String stopTime = "";
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("duration")
    private String duration = "";
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("name")
    private String title = "";
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("descr")
    private String description = "";
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("category")
    private String category = "";
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("favourite")
    private int favourite = 0;
    public String getEventId() {
        return eventId;
    }

    public void setFavourite(int favourite) {
        this.favourite = favourite;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public void setChannelId(String newValue) {
        this.channelId = newValue;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setStartTime(String newValue) {
        this.startTime = newValue;
    }

    public String getStopTime() {
        return this.stopTime;
    }

    public void setStopTime(String newValue) {
        this.stopTime = newValue;
    }

    public String getDuration() {
        return this.duration;
    }

    public void setDuration(String newValue) {
        this.duration = newValue;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String newValue) {
        this.title = newValue;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String newValue) {
        this.description = newValue;
    }

    public String getCategory() {
        return this.category;
    }

    public void setCategory(String newValue) {
        this.category = newValue;
    }

    public int getFavourite() {
        return favourite;
    }
}

package com.pelrolix.mtopprotvbox.model.settings;

/**
 * One parental lock: a category locked for a user, for live channels ("live") or movies ("movie").
 */
public class MovieRecord {
    private int categoryId;
    private int userId;
    private String streamType;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getStreamType() {
        return streamType;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }
}

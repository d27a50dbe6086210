/*
 * Holds one favourite as plain mutable fields, which FavouriteStore fills from a table row when
 * reading and reads back when inserting a new row.
 */
package com.pelrolix.mtopprotvbox.data;

/**
 * A playlist entry a user marked as favourite.
 */
public class FavouriteItem {
    private String streamId;
    /**
     * Kept as an int here, though the favourites table stores user_id as TEXT; FavouriteStore
     * converts it in both directions.
     */
    private int userId;
    private String name;
    private String streamUrl;

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }
}

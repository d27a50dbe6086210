package com.pelrolix.mtopprotvbox.model;

import com.pelrolix.mtopprotvbox.miscelleneious.ChildItem;

/**
 * One entry of a playlist: its stream id, name, picture, type and stream url.
 */
public class MovieItem extends ChildItem {
    private String streamId;
    private String name;
    private String imageUrl;
    private String type;
    private String streamUrl;

    public String getStreamId() {
        return streamId;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getType() {
        return type;
    }

    public String getStreamUrl() {
        return streamUrl;
    }
}

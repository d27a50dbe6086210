package com.pelrolix.mtopprotvbox.model;

import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.StreamItem;

import java.util.ArrayList;

/**
 * The movie list last shown by the movie list screen, handed in memory to the VOD player.
 */
public class StreamRepository {
    private static final StreamRepository instance = new StreamRepository();
    private ArrayList<StreamItem> streams;

    public static StreamRepository getInstance() {
        return instance;
    }

    public ArrayList<StreamItem> getStreams() {
        return streams;
    }

    public void setStreams(ArrayList<StreamItem> streams) {
        this.streams = streams;
    }
}

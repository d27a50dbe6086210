package com.pelrolix.mtopprotvbox.model;

import android.util.Log;

/**
 * Records which kind of content the user is watching ("live", "vod", "catchup", "recording").
 */
public class AnalyticsTracker {

    private static AnalyticsTracker instance;
    private String screen = "";

    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    public void track(String screen) {
        this.screen = screen;
        Log.d("AnalyticsTracker", "screen " + screen);
    }
}

package com.pelrolix.mtopprotvbox.view.ijkplayer.files;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The start of the licence grace period: the time of the app's first run, kept in preferences,
 * and the number of days playback works before the licence keys are checked.
 */
public class ServerTimeConfig {

    public static long getStartTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("serverTime", Context.MODE_PRIVATE);
        long startTime = prefs.getLong("start_time", 0);
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
            prefs.edit().putLong("start_time", startTime).apply();
        }
        return startTime;
    }

    public static int getMaxDays() {
        return 7;
    }
}

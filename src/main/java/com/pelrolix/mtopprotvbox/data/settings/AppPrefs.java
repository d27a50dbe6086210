package com.pelrolix.mtopprotvbox.data.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings that AppPreferences does not hold. Each value is one key of one
 * preferences file, read and written under one name.
 */
public class AppPrefs {

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    // the local user whose favourites, locks and recent items are shown
    public static int getUserId(Context context) {
        return prefs(context, "loginPrefs").getInt("user_id", 0);
    }

    // how the account was added: "api" (panel login) or "m3u" (playlist)
    public static String getLoginType(Context context) {
        return prefs(context, "loginPrefs").getString("login_type", "api");
    }

    public static String getSelectedLanguage(Context context) {
        return prefs(context, "selected_language").getString("selected_language", "");
    }

    // the movie lists' order: "0" as added, "1" last added, "2" A to Z, "3" Z to A
    public static String getSortOrder(Context context) {
        return prefs(context, "sort").getString("sort", "0");
    }

    public static void setSortOrder(String sortOrder, Context context) {
        prefs(context, "sort").edit().putString("sort", sortOrder).apply();
    }

    // the live lists' order: "2" A to Z, "3" Z to A, "4" and "5" by channel number up and down, any other as added
    public static String getLiveSortType(Context context) {
        return prefs(context, "sortsky").getString("sort", "0");
    }

    public static void setLiveSortType(String sortType, Context context) {
        prefs(context, "sortsky").edit().putString("sort", sortType).apply();
    }

    // 0 list, 1 grid
    public static int getLayoutType(Context context) {
        return prefs(context, "listgridview").getInt("vod", 0);
    }

    public static void setLayoutType(int layoutType, Context context) {
        prefs(context, "listgridview").edit().putInt("vod", layoutType).apply();
    }

    public static int getRateUsCount(Context context) {
        return prefs(context, "rateUs").getInt("rate_us_count", 0);
    }

    public static void setRateUsCount(int count, Context context) {
        prefs(context, "rateUs").edit().putInt("rate_us_count", count).apply();
    }

    public static boolean isRateUsDone(Context context) {
        return prefs(context, "rateUs").getBoolean("rate_us_done", false);
    }

    public static void setRateUsDone(boolean done, Context context) {
        prefs(context, "rateUs").edit().putBoolean("rate_us_done", done).apply();
    }

    // 1 while the player's EPG task runs, 0 otherwise
    public static void setAsyncTaskStatus(int status, Context context) {
        prefs(context, "asyncTaskStatus").edit().putInt("asyncTaskStatus", status).apply();
    }
}

package com.pelrolix.mtopprotvbox.miscelleneious.util;

/**
 * The build's flags and the process-wide state the screens share.
 */
public class AppConfig {

    // dashboard layout: the full one, else the one without series and catch-up, else the one without the free trial
    public static boolean fullDashboardLayout = true;
    public static boolean noSeriesCatchupLayout = false;

    // several users per account, for panel logins and for playlists
    public static boolean multiUserApi = false;
    public static boolean multiUserM3u = false;

    public static boolean showWatermark = false;
    public static boolean currentlyPlayingEnabled = true;
    public static boolean videoBoxClickable = true;

    // where relative channel logos are fetched from: the server of the login, set when the login succeeds
    public static String BASE_URL = "";

    public static boolean settingsFromDashboard = false;
    public static boolean switchUserRequested = false;
    public static boolean itemClicked = false;
    public static boolean noChannelsFound = false;
    public static boolean channelsFound = true;
    public static boolean fullScreenMode = false;
    public static int vodSortOrder = 0;
    public static int playlistViewMode = 0;
}

package com.pelrolix.mtopprotvbox.miscelleneious.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.data.settings.AppPrefs;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.activities.PanelEPGImportActivity;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.activities.PanelImportActivity;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.AppPreferences;
import com.pelrolix.mtopprotvbox.view.activity.LoginActivity;
import com.pelrolix.mtopprotvbox.view.ijkplayer.activities.NSTIJKPlayerVODActivity;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Helpers the screens share: parsing and formatting, toasts, logout, the data refreshes, the
 * external players, recordings, the locale and the focus highlight.
 */
public class AppUtils {

    // how the EPG's programme times and the app's stored dates are written
    private static final String EPG_TIME_FORMAT = "yyyy/MM/dd HH:mm:ss";
    private static final String DAY_FORMAT = "yyyy/MM/dd";

    public static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    // The licence keys and notices stay encoded: no decoder is written, the value is handed back.
    public static String decode(String encoded) {
        return encoded;
    }

    public static void showToast(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    // today's date, as the import screens store it when the data is loaded
    public static String getCurrentDate() {
        return new SimpleDateFormat(DAY_FORMAT, Locale.US).format(new Date());
    }

    // calendar days from a date of getCurrentDate to today; a date that can't be read counts as long ago
    public static int getDaysSince(String date) {
        try {
            Date then = new SimpleDateFormat(DAY_FORMAT, Locale.US).parse(date);
            Date today = new SimpleDateFormat(DAY_FORMAT, Locale.US).parse(getCurrentDate());
            return (int) TimeUnit.MILLISECONDS.toDays(today.getTime() - then.getTime());
        } catch (Exception e) {
            return Integer.MAX_VALUE;
        }
    }

    // the clock, in the time format chosen in the settings
    public static String getFormattedTime(Context context) {
        return new SimpleDateFormat(AppPreferences.getTimeFormat(context), Locale.getDefault()).format(new Date());
    }

    // a Date.toString() value shown as, for example, "Tuesday, 05 March 2024"
    public static String getFormattedDate(String dateString) {
        try {
            Date date = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(dateString);
            return new SimpleDateFormat("EEEE, dd MMMM yyyy", Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return dateString;
        }
    }

    // a programme's start or stop time in milliseconds; 0 when it can't be read
    public static Long toMillis(String epgTime) {
        try {
            return new SimpleDateFormat(EPG_TIME_FORMAT, Locale.US).parse(epgTime).getTime();
        } catch (Exception e) {
            return 0L;
        }
    }

    public static boolean isAiring(Long startTime, Long stopTime, Context context) {
        long now = System.currentTimeMillis();
        return startTime <= now && now < stopTime;
    }

    // the share of the programme already shown, 0 to 100
    public static int progressPercent(Long startTime, Long stopTime, Context context) {
        long length = stopTime - startTime;
        if (length <= 0) {
            return 0;
        }
        long elapsed = Math.min(Math.max(System.currentTimeMillis() - startTime, 0), length);
        return (int) (elapsed * 100 / length);
    }

    // clears the stored login and returns to the login screen
    public static void logoutUser(Context context) {
        AppPreferences.setUsername("", context);
        AppPreferences.setPassword("", context);
        AppPreferences.setLoginFlag("0", context);
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    // imports the channels and movies again, then the dashboard opens
    public static void refreshChannels(Context context) {
        Intent intent = new Intent(context, PanelImportActivity.class);
        intent.setAction("datarefresh");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    // imports the TV guide again, then the dashboard opens
    public static void refreshTvGuide(Context context) {
        Intent intent = new Intent(context, PanelEPGImportActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    // on pause and resume: the chosen language stays applied
    public static void checkAppState(Context context) {
        String language = AppPrefs.getSelectedLanguage(context);
        if (!language.isEmpty()) {
            setLocale(context, language);
        }
    }

    // "mxplayer" and "vlcplayer" open that player; another name lets the user choose one
    public static void playWithPlayer(Context context, String player, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        if ("mxplayer".equalsIgnoreCase(player)) {
            intent.setPackage("com.mxtech.videoplayer.ad");
        } else if ("vlcplayer".equalsIgnoreCase(player)) {
            intent.setPackage("org.videolan.vlc");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(context, context.getString(R.string.found_player_not_installed));
        }
    }

    // the movie in the app's own player; the player reads the list from StreamRepository
    public static void playMovie(Context context, int movieId, String playUrl) {
        Intent intent = new Intent(context, NSTIJKPlayerVODActivity.class);
        intent.putExtra("movie_id", movieId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String resolveStreamUrl(String playUrl) {
        return playUrl == null ? "" : playUrl.trim().replace(" ", "%20");
    }

    // where recordings are kept
    private static File getRecordingsFolder(Context context) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "Recordings");
    }

    // the recorded files, never null
    public static File[] getRecordedFiles(Context context) {
        File[] files = getRecordingsFolder(context).listFiles();
        return files == null ? new File[0] : files;
    }

    public static int getIdFromPath(String path) {
        return path.hashCode();
    }

    // grid columns that fit the screen's width, besides the first
    public static int getGridColumns(Context context) {
        Resources resources = context.getResources();
        float widthDp = resources.getDisplayMetrics().widthPixels / resources.getDisplayMetrics().density;
        return Math.max((int) (widthDp / 180) - 1, 1);
    }

    // the details API on the server of the login; null when no server is stored
    public static Retrofit getRetrofit(Context context) {
        String url = AppPreferences.getUrl(context);
        if (url == null || url.isEmpty()) {
            return null;
        }
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        return new Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create()).build();
    }

    // language as a name ("Arabic") or a code ("ar")
    public static void setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        for (Locale available : Locale.getAvailableLocales()) {
            if (available.getDisplayLanguage(Locale.ENGLISH).equalsIgnoreCase(language)) {
                locale = new Locale(available.getLanguage());
                break;
            }
        }
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public void showDownloadInProgress(Activity activity, String name, String url) {
        showToast(activity, activity.getString(R.string.found_recording_in_progress));
    }

    // records the stream into the recordings folder; the status is "processing" until it ends
    public void startDownload(Activity activity, String name, String url) {
        final Context context = activity.getApplicationContext();
        File folder = getRecordingsFolder(context);
        folder.mkdirs();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(name);
        request.setDestinationUri(Uri.fromFile(new File(folder, name + "-" + System.currentTimeMillis() + ".ts")));
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        final long downloadId = downloadManager.enqueue(request);
        context.getSharedPreferences("downloadStatus", Context.MODE_PRIVATE).edit().putString("downloadStatus", "processing").apply();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {
                    receiverContext.getSharedPreferences("downloadStatus", Context.MODE_PRIVATE).edit().putString("downloadStatus", "").apply();
                    context.unregisterReceiver(this);
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        showToast(activity, activity.getString(R.string.found_recording_started));
    }

    /**
     * Marks the focused button of a popup: highlighted and slightly larger while it has focus.
     */
    public static class FocusHighlightListener implements View.OnFocusChangeListener {

        private View view;
        private Context context;
        private Drawable background;

        public FocusHighlightListener(View view, Context context) {
            this.view = view;
            this.context = context;
            this.background = view.getBackground();
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            float scale = hasFocus ? 1.1f : 1.0f;
            view.setScaleX(scale);
            view.setScaleY(scale);
            if (hasFocus) {
                view.setBackgroundColor(ContextCompat.getColor(context, R.color.found_focus_highlight));
            } else {
                view.setBackground(background);
            }
        }
    }
}

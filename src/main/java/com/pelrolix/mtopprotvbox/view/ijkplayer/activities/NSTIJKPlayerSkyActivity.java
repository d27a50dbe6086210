package com.pelrolix.mtopprotvbox.view.ijkplayer.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.data.settings.AppPrefs;
import com.pelrolix.mtopprotvbox.model.settings.MovieRecord;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.LiveDatabaseHelper;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.AppPreferences;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.EpgDatabase;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.ParentalLockHelper;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.EpgItem;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.LiveCategory;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppConfig;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppUtils;
import com.pelrolix.mtopprotvbox.view.adapter.ChannelListAdapter;
import com.pelrolix.mtopprotvbox.view.ijkplayer.config.DecoderConfig;
import com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer.PlayerOptionBuilder;
import com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer.VideoView;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.ChannelItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import android.annotation.SuppressLint;
import android.text.TextUtils;
import com.squareup.picasso.Picasso;
import com.github.a.a.a_2;
import com.pelrolix.mtopprotvbox.view.ijkplayer.files.ServerTimeConfig;
import com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer.PlayerOption;
import com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer.info.MediaInfoBuilder;
import android.content.Intent;
import com.pelrolix.mtopprotvbox.view.ijkplayer.files.AppSettings;
import com.pelrolix.mtopprotvbox.view.ijkplayer.files.InstallIdProvider;
import com.pelrolix.mtopprotvbox.view.ijkplayer.widget.preference.IjkListPreference;
import java.util.HashMap;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import android.os.Build;
import com.pelrolix.mtopprotvbox.data.settings.FavouriteStore;
import java.util.Iterator;
import tv.danmaku.ijk.media.player.misc.IMediaFormat;
import tv.danmaku.ijk.media.player.misc.IjkMediaFormat;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AdapterView;
import android.widget.PopupMenu;
import android.Manifest;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import java.util.Calendar;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.ActionMenuView;
import android.util.TypedValue;
import android.view.Window;
import butterknife.ButterKnife;
import com.pelrolix.mtopprotvbox.model.AnalyticsTracker;
import android.support.annotation.NonNull;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v4.view.MenuItemCompat;
import android.view.WindowManager;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppUtils.FocusHighlightListener;
import com.pelrolix.mtopprotvbox.view.activity.NewDashboardActivity;
import com.pelrolix.mtopprotvbox.view.activity.SettingsActivity;
import android.animation.ObjectAnimator;

/**
 * Of the three listener interfaces, only the click callback does work, dispatching on the view id;
 * onNavigationItemSelected returns false and the three SurfaceHolder callbacks are empty.
 */
public class NSTIJKPlayerSkyActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, SurfaceHolder.Callback, View.OnClickListener {

    // Refreshes the progress display every half second until the thread is interrupted.
    class ProgressUpdateRunnable implements Runnable {
        @Override
        public void run() {
            // The loop tests the thread's interrupt flag instead of a boolean field, so
            // interrupting the thread from outside is the way to end it.
            while (!Thread.currentThread().isInterrupted()) {
                // Any other exception from updateClock is swallowed so one failed refresh does
                // not end the loop; only an interrupt stops it.
                try {
                    // updateClock only posts a runnable to the UI thread, so this background loop
                    // never touches a view itself.
                    updateClock();
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    // Thread.sleep clears the interrupt flag when it throws, so setting it again
                    // here is what lets the while test see the interrupt and leave the loop.
                    Thread.currentThread().interrupt();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Re-read from the "downloadStatus" file each time a download is about to start. The value
     * "processing" there means a download is under way.
     */
    private static SharedPreferences downloadStatusPrefs;
    private static SharedPreferences customDownloadPrefs;
    /**
     * The application label, filled by initViews through getAppName and compared with playerKey in
     * the playback gate of playChannelList.
     */
    private static String deviceName;
    /**
     * The running package name, filled by initViews and compared with savedUserName in the
     * playback gate of playChannelList.
     */
    private static String packageName;
    /**
     * Six player aspect-ratio modes. cycleAspectRatio wraps its index with this length, so the
     * index always stays between 0 and 5.
     */
    private static final int[] aspectRatioModes = new int[]{0, 1, 2, 3, 4, 5};
    ProgressBar loadingProgressBar;
    int currentStreamId;
    String currentStreamName;
    int currentChannelNumber;
    String currentEpgChannelId;
    public RelativeLayout channelListLayout;
    public ListView channelListView;
    LiveDatabaseHelper streamDatabase;
    ChannelListAdapter channelAdapter;
    public RelativeLayout categoryLayout;
    public TextView categoryTitle;
    RecyclerView channelRecycler;
    ProgressBar categoryProgressBar;
    Toolbar toolbar;
    SearchView searchView;
    TextView emptyView;
    TextView noChannelsText;
    AppBarLayout appBarLayout;
    public Context context;
    LinearLayout epg1Box;
    LinearLayout epg2Box;
    LinearLayout epg3Box;
    LinearLayout epg4Box;
    public int screenWidth;
    public int screenHeight;
    TextView currentProgramLabel;
    String currentTimeString;
    TextView epg1DateText;
    TextView epg1ProgramText;
    TextView epg2DateText;
    TextView epg2ProgramText;
    TextView epg3DateText;
    TextView epg3ProgramText;
    TextView epg4DateText;
    View dividerTop;
    View dividerBottom;
    TextView overlayInfoText;
    Button retryButton;
    Handler progressHandler;
    Handler overlayHideHandler;
    Handler hideHandler;
    Handler seekHandler;
    Handler clockHandler;
    /**
     * Digits of the last channel-number jump, set when the three-second jump timer fires.
     * ChannelListLoader and showSidebar read it only while both switching flags are set.
     */
    String typedChannelText;
    RelativeLayout controlsContainer;
    RelativeLayout bottomBarLayout;
    LinearLayout channelPanel;
    LinearLayout epgPanel;
    RelativeLayout infoLayout;
    RelativeLayout headerLayout;
    RelativeLayout footerLayout;
    RelativeLayout videoBoxLayout;
    /**
     * Category shown in the list. -1 means all channels, -2 favourites and any other value a
     * database category id; this value picks which loader the starters and the sort popup run.
     */
    int categoryId;
    TextView currentTimeText;
    TextView currentDateText;
    String dateString;
    TextView nowTitle;
    TextView nowDesc;
    TextView nowTime;
    TextView nextTitle;
    TextView nextDesc;
    TextView nextTime;
    LinearLayout nowEpgLayout;
    String epgChannelId;
    LinearLayout nextEpgLayout;
    public View playControl;
    private SharedPreferences loginPreferences;
    private SharedPreferences playingPositionPrefs;
    private SharedPreferences playingVideoPrefs;
    private SharedPreferences sortPrefs;
    private SharedPreferences categoryPrefs;
    private SimpleDateFormat dateFormat;
    private AppCompatImageView categoryBackButton;
    private AppCompatImageView categoryForwardButton;
    private SharedPreferences timeFormatPrefs;
    private SharedPreferences.Editor loginEditor;
    private SharedPreferences.Editor playingVideoEditor;
    private SharedPreferences.Editor playingPositionEditor;
    private PopupWindow popupWindow;
    private PopupWindow categoryPopupWindow;
    private SharedPreferences.Editor sortEditor;
    private SharedPreferences.Editor categoryEditor;
    private SharedPreferences.Editor timeFormatEditor;
    private TextView timeText;
    LinearLayout errorLayout;
    TextView errorText;
    Menu optionsMenu;
    MenuItem emptyMenuItem;
    DateFormat timeFormatter;
    SimpleDateFormat epgDateFormat;
    SharedPreferences.Editor subtitleEditor;
    Date currentDateValue;
    SharedPreferences audioPrefs;
    SharedPreferences.Editor audioEditor;
    Button savePasswordButton;
    Button closeButton;
    public ArrayList<EpgItem> channelList;
    private ImageView channelLogoView;
    private SharedPreferences userAgentPrefs;
    private SharedPreferences allowedFormatPrefs;
    private SharedPreferences codecPrefs;
    private SharedPreferences decoderPrefs;
    public View pauseControl;
    private AlertDialog confirmDialog;
    private Button browseButton;
    private DecoderConfig decoderConfig;
    private Handler mainHandler;
    private SharedPreferences subtitlePrefs;
    private LiveDatabaseHelper liveDbHelper;
    private EpgDatabase epgDatabase;
    /**
     * Channel list the loaders fill and that playback, next/previous and the saved positions index
     * into. It starts as an empty list, so size checks made before the first load see zero.
     */
    private ArrayList<EpgItem> loadedChannels = new ArrayList<>();
    private ArrayList<EpgItem> allChannels;
    private ArrayList<MovieRecord> streamRecords;
    private ArrayList<LiveCategory> categoryList;
    private ArrayList<LiveCategory> filteredCategoryList;
    private ParentalLockHelper parentalLockHelper;
    private String currentLogoUrl;
    private VideoView videoView;
    private AlertDialog permissionDialog;
    private a_2 viewFinder;
    private PlayerOptionBuilder playerOptions;
    public View listButton;
    public View prevButton;
    public View nextButton;
    public View decoderSwButton;
    String streamType;
    public View decoderHwButton;
    public View infoButton;
    public View audioButton;
    public View subtitleButton;
    public View aspectRatioButton;
    SurfaceView surfaceView;
    LinearLayout controlsLayout;
    TextView infoText;
    TextView titleText;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    SeekBar seekBar;
    public EditText searchEditText;
    public TextView nowPlayingTitle;
    public TextView nowPlayingTime;
    public TextView nextPlayingTitle;
    public TextView nextPlayingTime;
    public LinearLayout epgLayout;
    ProgressBar epgProgress;
    boolean controlsVisible = false;
    boolean isAutoPlay = true;
    /**
     * Set just before the search view collapses. The query listener from onOptionsItemSelected
     * then skips one change and clears the flag, so the collapse doesn't refilter the list.
     */
    boolean ignoreQueryChange = false;
    /**
     * True after showChannels has shown the empty-result label; collapseSearch keeps that label
     * visible while this is set.
     */
    boolean noRecordShown = false;
    public boolean autoHideEnabled = true;
    public long hideDelayMs = 2500L;
    public boolean epgEnabled = true;
    /**
     * Position in categoryList for the category arrows. prepareCategoryList inserts All first and
     * Favourites second before filtering, and the arrow methods wrap this index at both ends.
     */
    private int categoryIndex = 0;
    public boolean showOverlay = true;
    public boolean channelListRefreshed = false;
    /**
     * Set by next, previous and the channel-number jump. showSidebar and ChannelListLoader clear
     * it once they have restored a list position.
     */
    public boolean isSwitchingChannel = false;
    /**
     * Set only by the channel-number jump. Together with isSwitchingChannel it tells
     * ChannelListLoader to find the typed number in the new list.
     */
    public boolean pendingChannelFlag = false;
    public boolean firstOpen = true;
    String selectedChannelName = "";
    public String lastPlayedUrl = "";
    /**
     * Row to select when the list is rebound. 0 means no selection call is made, and next/previous
     * only update it once it is non-zero.
     */
    private int lastSelectedIndex = 0;
    StringBuilder numberBuilder = new StringBuilder();
    int selectedPosition = -1;
    /**
     * Records that showChannels has already seen an empty list. The category arrows reset it to
     * false before each reload.
     */
    private Boolean emptyRetried = false;
    /**
     * Age restriction of the row last long-pressed. The permission callbacks read it after the
     * permission dialog to decide whether the PIN popup comes before a download.
     */
    private Boolean channelLocked = false;
    private String searchText = "";
    String epgKey = "";
    Boolean channelLoaded = false;
    private String deviceLabel = "";
    private Boolean autoRefresh = true;
    private ChannelItem epgProgram = null;
    private int focusedPosition = -1;
    private int epgCategoryIndex = 0;
    private String playingName = "";
    /**
     * Cleared by the playback gate in playChannelList. While false, channel switches still update
     * titles, logos and EPG but don't start or hand off playback.
     */
    Boolean autoPlay = true;
    /**
     * The last channel-list task. cancelChannelLoading cancels it when it is still running, before
     * a new one is started.
     */
    private AsyncTask channelTask = null;
    /**
     * Category-list task started in onCreate. While it runs, previousCategory and nextCategory
     * return without changing the category.
     */
    private AsyncTask categoryTask = null;
    private AsyncTask epgTask = null;
    private boolean isObscured = false;
    /**
     * Index in loadedChannels of the channel last switched to.
     */
    private int currentPosition = 0;
    boolean pendingReload = false;
    /**
     * Index into aspectRatioModes. initViews replaces the default of 4 with the saved
     * "aspect_ratio" value, and configurePlayer passes it to the player builder.
     */
    private int aspectRatio = 4;
    private int aspectRatioValue = aspectRatioModes[0];
    /**
     * These six flags are reset at the start of each buildTrackSelectors call and record, per
     * track type, whether a Disable button was added and whether any track was found.
     */
    private Boolean videoDisableAdded = false;
    private Boolean audioDisableAdded = false;
    private Boolean subtitleDisableAdded = false;
    private Boolean hasVideoTracks = false;
    private Boolean hasAudioTracks = false;
    private Boolean hasSubtitleTracks = false;
    private String currentUserName = "";
    private String currentPassword = "";
    private String currentM3uLink = "";
    int epgPage = 0;
    boolean isShortVideo = false;

    /**
     * Puts the now/next area into its loading state when EpgInfoLoader starts. Each view is
     * null-checked because setupProgramView can replace these fields with views supplied by a
     * caller.
     */
    private void resetEpgInfo() {
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
        if (currentProgramLabel != null) {
            currentProgramLabel.setText(context.getResources().getString(R.string.now_loading));
        }
        if (currentTimeText != null) {
            currentTimeText.setText("");
        }
        if (nextProgramLabel != null) {
            nextProgramLabel.setText(context.getResources().getString(R.string.next_loading));
        }
        if (nextProgramTimeLabel != null) {
            nextProgramTimeLabel.setText("");
        }
    }

    /**
     * Schedules the overlays to hide seven seconds from now. Callers run cancelPendingCallbacks
     * first, so each button or key press restarts the countdown instead of stacking timers.
     */
    private void showWatermarkDelayed() {

        // After 7000 ms the top box, controls and seek row are hidden; when the watermark is
        // enabled it is shown again at the same time.
        watermarkHandler.postDelayed(() -> {

            hidePlayerOverlays();

            if (AppConfig.showWatermark) {
                findViewById(R.id.watrmrk).setVisibility(View.VISIBLE);
            }

        }, 7000);
    }

    /**
     * Drops every runnable pending on watermarkHandler. In this class only showWatermarkDelayed
     * posts to that handler, so this cancels the pending auto-hide.
     */
    private void cancelPendingCallbacks() {
        watermarkHandler.removeCallbacksAndMessages(null);
    }

    /**
     * This and showPlayControl keep exactly one of playControl and pauseControl visible.
     */
    private void showPauseControl() {
        playControl.setVisibility(View.GONE);
        pauseControl.setVisibility(View.VISIBLE);
    }

    private void showPlayControl() {
        pauseControl.setVisibility(View.GONE);
        playControl.setVisibility(View.VISIBLE);
    }

    /**
     * Picks which of exo_play and exo_pause the overlayHelper calls target, based on whether the
     * player is in a playback state and is playing. Outside a playback state the current and end
     * time labels are also reset to "00:00".
     */
    private void updatePlayPauseButton() {
        if (videoView.isInPlaybackState()) {
            if (videoView.getPlayer().isPlaying()) {
                overlayHelper.a(R.id.exo_play).b();
                overlayHelper.a(R.id.exo_pause).a();
                overlayHelper.a(R.id.exo_pause).e();
            } else {
                overlayHelper.a(R.id.exo_pause).b();
                overlayHelper.a(R.id.exo_play).a();
                overlayHelper.a(R.id.exo_play).e();
            }
        } else {
            overlayHelper.a(R.id.exo_pause).b();
            overlayHelper.a(R.id.exo_play).a();
            overlayHelper.a(R.id.exo_play).e();
            overlayHelper.a(R.id.app_video_currentTime).a("00:00");
            overlayHelper.a(R.id.app_video_endTime).a("00:00");
        }
    }

    // Wraps around to the last channel when at the first one.
    private void playPreviousChannel() {
        // These assume loadedChannels is non-empty and its size matches the player's list. They only
        // move the index and do not start playback themselves.
        int pos = videoView.getVideoInfo().getCurrentIndex();
        // With 5 channels, index 0 becomes 4, and index 3 becomes 2.
        if (pos == 0) {
            videoView.getVideoInfo().setCurrentIndex(loadedChannels.size() - 1);
        } else {
            videoView.getVideoInfo().setCurrentIndex(pos - 1);
        }
    }

    // Wraps around to the first channel when at the last one.
    private void playNextChannel() {
        // Same wrap as playPreviousChannel in the other direction: with 5 channels, index 4
        // becomes 0 and index 1 becomes 2.
        int pos = videoView.getVideoInfo().getCurrentIndex();
        if (pos == loadedChannels.size() - 1) {
            videoView.getVideoInfo().setCurrentIndex(0);
        } else {
            videoView.getVideoInfo().setCurrentIndex(pos + 1);
        }
    }

    /**
     * Restores the windowed layout that the full-screen branch of startPlayback hides. It shows
     * the side and bottom rows and the settings container, puts the video box height back to 0,
     * and then focuses the channel list, optionally after rebuilding or reselecting it.
     */
    private void showSidebar() {
        try {
            // startPlayback removes this click listener in full screen. It is put back only when
            // AppConfig.videoBoxClickable is set.
            if (AppConfig.videoBoxClickable) {
                findViewById(R.id.app_video_box).setOnClickListener(NSTIJKPlayerSkyActivity.this);
            }
            hideLayout1.setVisibility(View.VISIBLE);
            hideLayout4.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            hideLayout6.setVisibility(View.VISIBLE);
            channelInfoLayout.setVisibility(View.VISIBLE);
            controlsContainer.setVisibility(View.VISIBLE);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // A height of 0 undoes the MATCH_PARENT height that startPlayback gives the video box
            // in full screen.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoBoxLayout.getLayoutParams();
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = 0;
            videoBoxLayout.setLayoutParams(params);

            DisplayMetrics metrics = new DisplayMetrics();

            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // Cleared each time the sidebar comes back.
            channelListRefreshed = false;

            // While a channel switch is in progress, one of two things happens. With a pending
            // flag and a non-empty search in the all-channels category, the list is rebuilt.
            // Otherwise the saved position from "currentlyPlayingVideoPosition" (default 0) is
            // restored and both flags are cleared. typedChannelText must be non-null when both flags
            // are set.
            if (isSwitchingChannel) {
                if (pendingChannelFlag && !typedChannelText.equals("")) {
                    if (categoryId == -1) {
                        startAllChannels();
                    }
                } else {
                    playingPositionPrefs = getSharedPreferences("currentlyPlayingVideoPosition", MODE_PRIVATE);
                    int selectedPosition = playingPositionPrefs.getInt("currentlyPlayingVideoPosition", 0);
                    channelListView.setSelection(selectedPosition);
                    isSwitchingChannel = false;
                    pendingChannelFlag = false;
                }
                if (channelListView != null) {
                    channelListView.requestFocus();
                }
            } else {
                if (channelListView != null) {
                    channelListView.requestFocus();
                }
            }
            hideControls();
        } catch (Exception e) {
            Log.e("exection", "" + e);
        }
    }

    private void collapseSearch() {
        // Must be set before collapsing, because the query listener consumes the flag on its next
        // change and skips filtering for that one change.
        ignoreQueryChange = true;
        toolbar.collapseActionView();

        // The empty-result label is hidden only when showChannels has not shown it.
        if (noRecordLabel != null && !noRecordShown) {
            noRecordLabel.setVisibility(View.GONE);
        }

    }

    // Immersive full screen with hidden navigation.
    private void hideSystemUi() {
        try {
            if (videoView != null) {
                // LAYOUT_STABLE and LAYOUT_HIDE_NAVIGATION lay the content out as if the bars were
                // hidden, so it does not jump when they show. IMMERSIVE_STICKY lets a swipe show
                // the bars briefly before they hide again.
                this.videoView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LOW_PROFILE |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Whole days from dayOne to dayTwo, with both strings parsed by the same format.
     * TimeUnit.convert truncates toward zero, so 1.9 days gives 1 and -1.5 days gives -1. A parse
     * failure prints the stack trace and returns 0.
     */
    public static long daysBetween(SimpleDateFormat sdf, String dayOne, String dayTwo) {
        try {
            return TimeUnit.DAYS.convert(sdf.parse(dayTwo).getTime() - sdf.parse(dayOne).getTime(), TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Formats a millisecond duration. 3,725,000 ms is 3725 s, which gives 1 hour, 2 minutes and 5
     * seconds and so "01:02:05". Under an hour only minutes and seconds are shown, and from 100
     * hours the hour field is unpadded.
     */
    private String formatDuration(long duration) {
        long totalSeconds = duration / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;

        // Zero or a negative duration, as a live stream may report, shows "--:--" instead of a
        // time.
        if (duration <= 0) {
            return "--:--";
        }

        if (hours >= 100) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        } else if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format(Locale.US, "%02d:%02d", minutes, seconds);
        }
    }

    /**
     * Returns the user-visible application label. initViews stores it in deviceName for the
     * playback gate.
     */
    public static String getAppName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        PackageManager packageManager = context.getPackageManager();
        return String.valueOf(applicationInfo.loadLabel(packageManager));
    }

    /**
     * Stores the stream as a favourite through a new helper, passing 1 as the second argument,
     * then redraws the list and shows a toast. Nothing happens before a context and an adapter
     * exist.
     */
    private void addFavorite(int streamId, String channelName) {
        if (context != null && channelAdapter != null) {
            liveDbHelper = new LiveDatabaseHelper(context);
            liveDbHelper.addFavourite(streamId, 1);
            channelAdapter.notifyDataSetChanged();
            AppUtils.showToast(context, channelName + context.getResources().getString(R.string.add_fav));
        }
    }


    /**
     * Shows a full-screen, focusable popup of six sort options with the stored live sort code
     * pre-checked. Saving stores the chosen code and reloads the channels of the current category.
     * Any exception here is swallowed.
     */
    private void showSortPopup(final Activity activity) {
        try {
            final RelativeLayout parentView = activity.findViewById(R.id.rl_password_prompt);
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            assert inflater != null;
            final View popupView = inflater.inflate(R.layout.sort_layout, parentView);
            popupWindow = new PopupWindow(activity);
            popupWindow.setContentView(popupView);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
            Button savePasswordButton = popupView.findViewById(R.id.bt_save_password);
            Button closeButton = popupView.findViewById(R.id.bt_close);
            final RadioGroup radioGroup = popupView.findViewById(R.id.rg_radio);
            final RadioButton radioNormal = popupView.findViewById(R.id.rb_normal);
            final RadioButton radioLastAdded = popupView.findViewById(R.id.rb_lastadded);
            final RadioButton radioAtoZ = popupView.findViewById(R.id.rb_atoz);
            final RadioButton radioZtoA = popupView.findViewById(R.id.rb_ztoa);
            final RadioButton radioChannelAsc = popupView.findViewById(R.id.rb_channel_asc);
            final RadioButton radioChannelDesc = popupView.findViewById(R.id.rb_channel_desc);
            radioChannelAsc.setVisibility(View.VISIBLE);
            radioChannelDesc.setVisibility(View.VISIBLE);

            radioNormal.setOnFocusChangeListener(new FocusScaleListener(radioNormal));
            radioLastAdded.setOnFocusChangeListener(new FocusScaleListener(radioLastAdded));
            radioAtoZ.setOnFocusChangeListener(new FocusScaleListener(radioAtoZ));
            radioZtoA.setOnFocusChangeListener(new FocusScaleListener(radioZtoA));
            radioChannelAsc.setOnFocusChangeListener(new FocusScaleListener(radioChannelAsc));
            radioChannelDesc.setOnFocusChangeListener(new FocusScaleListener(radioChannelDesc));

            // Codes "1" to "5" check the five non-default buttons. Any other stored value,
            // including "0", checks Normal.
            String currentSort = AppPrefs.getLiveSortType(activity);
            switch (currentSort) {
                case "1":
                    radioLastAdded.setChecked(true);
                    break;
                case "2":
                    radioAtoZ.setChecked(true);
                    break;
                case "3":
                    radioZtoA.setChecked(true);
                    break;
                case "4":
                    radioChannelAsc.setChecked(true);
                    break;
                case "5":
                    radioChannelDesc.setChecked(true);
                    break;
                default:
                    radioNormal.setChecked(true);
                    break;
            }
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            savePasswordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The sort code is found by comparing the checked button's label with string
                    // resources. The labels must match those resources exactly, or the code stays
                    // "0". The codes "1" to "5" must match the switch above.
                    int selectedId = radioGroup.getCheckedRadioButtonId();
                    RadioButton selectedRadioButton = popupView.findViewById(selectedId);
                    String sortType = "0";
                    if (selectedRadioButton.getText().toString().equals(activity.getResources().getString(R.string.sort_last_added))) {
                        sortType = "1";
                    } else if (selectedRadioButton.getText().toString().equals(activity.getResources().getString(R.string.sort_atoz))) {
                        sortType = "2";
                    } else if (selectedRadioButton.getText().toString().equals(activity.getResources().getString(R.string.sort_ztoa))) {
                        sortType = "3";
                    } else if (selectedRadioButton.getText().toString().equals(activity.getResources().getString(R.string.sort_channel_number_asc))) {
                        sortType = "4";
                    } else if (selectedRadioButton.getText().toString().equals(activity.getResources().getString(R.string.sort_channel_number_decs))) {
                        sortType = "5";
                    }
                    AppPrefs.setLiveSortType(sortType, activity);
                    // The reload follows the current categoryId: -1 loads all channels, -2
                    // favourites, and any other value loads that category.
                    if (categoryId == -1) {
                        startAllChannels();
                    } else if (categoryId == -2) {
                        startFavorites();
                    } else {
                        startCategoryChannels();
                    }
                    popupWindow.dismiss();
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Asks for the device PIN before a locked stream is handed to the external player named by
     * playerName. The popup fills the screen and is focusable, so D-pad input stays inside it
     * while it is open.
     */
    private void showPasswordVerification(Context context, final String playerName, final String streamUrl) {
        RelativeLayout parentView = findViewById(R.id.rl_password_verification);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert inflater != null;
        View popupView = LayoutInflater.from(context).inflate(R.layout.view_password_verification, null, false);
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(popupView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        savePasswordButton = popupView.findViewById(R.id.bt_save_password);
        closeButton = popupView.findViewById(R.id.bt_close);
        if (savePasswordButton != null) {
            savePasswordButton.setOnFocusChangeListener(new FocusScaleListener(savePasswordButton));
        }
        if (closeButton != null) {
            closeButton.setOnFocusChangeListener(new FocusScaleListener(closeButton));
        }
        EditText passwordEditText = popupView.findViewById(R.id.et_password);
        // A one-element array lets the anonymous listener below write the typed text, since a
        // plain local captured by it would have to be effectively final.
        final String[] password = new String[1];
        passwordEditText.requestFocus();


        // The close button dismisses the popup and then leaves the screen.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                onBackPressed();
            }
        });
        // Every dismissal calls onBackPressed, including the one after a correct password.
        // Any way the popup closes also leaves the screen.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onBackPressed();
            }
        });

        savePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input shows a toast and stops. Otherwise the typed text is compared with
                // the stored device PIN and the result is acted on.
                if (validatePassword()) {
                    String accountPassword = AppPreferences.getDevicePin(context);
                    boolean isPasswordValid = checkPassword(accountPassword);
                    showPasswordResult(isPasswordValid);
                }
            }

            private boolean validatePassword() {
                password[0] = String.valueOf(passwordEditText.getText());
                if (password != null && password[0].equals("")) {
                    Toast.makeText(context, getResources().getString(R.string.enter_password_error), Toast.LENGTH_LONG).show();
                    return false;
                }
                return password != null && !password[0].equals("");
            }

            // Returns false when either the typed text or the stored PIN is empty, so a device
            // with no PIN never matches here.
            private boolean checkPassword(String accountPassword) {
                password[0] = String.valueOf(passwordEditText.getText());
                boolean isValid = password[0] != null && !password[0].equals("") && !password[0].isEmpty();
                if (isValid && accountPassword != null && !accountPassword.isEmpty() && !accountPassword.equals("")) {
                    return password[0].equals(accountPassword);
                }
                return false;
            }

            // A wrong PIN shows a toast and clears the field, and the popup stays open for another
            // try.
            private void showPasswordResult(boolean valid) {
                if (valid) {
                    popupWindow.dismiss();
                    AppUtils.playWithPlayer(context, playerName, streamUrl);
                } else {
                    if (context != null) {
                        Toast.makeText(context, getResources().getString(R.string.parental_invalid_password), Toast.LENGTH_LONG).show();
                    }
                    passwordEditText.getText().clear();
                }
            }
        });
    }

    private static String lastSavedUserName;
    int currentChannelId;
    RecyclerView recyclerView;
    public int channelNumber;
    public int currentVideoId;
    String channelKey;
    TextView noAudioTrackText;
    TextView noSubtitleTrackText;
    TextView noVideoTrackText;
    View subtitleDelayPlus;
    View subtitleDelayMinus;
    TextView subtitleDelayMs;
    Button browseSubtitleButton;
    Handler handler;
    /**
     * Set in initViews from the text AppUtils.decode returns for InstallIdProvider's key. The
     * playback gate compares it with packageName.
     */
    String savedUserName;
    /**
     * Set in initViews from the text AppUtils.decode returns for AppSettings. The playback gate
     * compares it with deviceName.
     */
    String playerKey;
    private PopupWindow passwordPopup;
    DateFormat dateFormatter;
    /**
     * Captured once in initViews. The gate's day count therefore measures up to the time the
     * activity was created, not the time of each channel switch.
     */
    Date currentDate;
    private DecoderConfig decoderSettings;
    private LiveDatabaseHelper liveDatabaseHelper;
    private String selectedCategory;
    private a_2 overlayHelper;
    private PlayerOptionBuilder playerOptionBuilder;
    /**
     * Decoded once in initViews. It is used only in the playback gate's message, between the
     * notice text and channelKey.
     */
    String infoPrefix;
    ProgressBar progressBar;
    public boolean firstLaunch = true;
    public boolean catchUpEnabled = false;
    public String currentCategory = "";
    /**
     * The latest EpgInfoLoader. Every new channel or list selection cancels it if it is running
     * and then replaces it, and buildEpgMap checks it for cancellation while scanning.
     */
    private AsyncTask asyncTask = null;
    /**
     * Play URL of the channel last switched to. startPlayback sets it again from the saved
     * position before handing the stream to an external player.
     */
    private String currentM3uUrl = "";

    /**
     * PIN prompt before a locked channel plays in the embedded player. On a match it plays
     * streamUrl with the given catch-up flag and a title made from channelId and channelName;
     * callers pass the channel number as channelId, so number 12 and "News" give "12 - News".
     */
    private void showPlaybackPasswordPopup(final String streamUrl, final Boolean catchUpEnabled, final String channelName, final String channelId) {
        try {
            RelativeLayout rl_password_verification = findViewById(R.id.rl_password_verification);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            assert inflater != null;
            View popupView = inflater.inflate(R.layout.view_password_verification, rl_password_verification);
            passwordPopup = new PopupWindow(context);
            passwordPopup.setContentView(popupView);
            passwordPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            passwordPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            passwordPopup.setFocusable(true);
            passwordPopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
            savePasswordButton = popupView.findViewById(R.id.bt_save_password);
            closeButton = popupView.findViewById(R.id.bt_close);
            if (savePasswordButton != null) {
                savePasswordButton.setOnFocusChangeListener(new FocusScaleListener(savePasswordButton));
            }
            if (closeButton != null) {
                closeButton.setOnFocusChangeListener(new FocusScaleListener(closeButton));
            }
            final EditText password = popupView.findViewById(R.id.et_password);
            // A one-element holder so the nested listener methods can store the typed text.
            final String[] savedPassword = new String[1];
            password.requestFocus();
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    passwordPopup.dismiss();
                    onBackPressed();
                }
            });
            // Closing this prompt without the right PIN also calls onBackPressed and leaves the player.
            passwordPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    onBackPressed();
                }
            });
            savePasswordButton.setOnClickListener(new View.OnClickListener() {

                // The dismiss listener is removed before dismissing, so that a correct PIN plays
                // the stream instead of leaving the player through onBackPressed.
                private void handleResult(boolean passwordOk) {
                    if (passwordOk) {
                        passwordPopup.setOnDismissListener(null);
                        passwordPopup.dismiss();
                        videoView.setVideoPath(streamUrl);
                        videoView.getVideoInfo().setTimeShift(catchUpEnabled.booleanValue());
                        videoView.getVideoInfo().setTitle(channelId + " - " + channelName);
                        videoView.getVideoInfo().setStartPosition(0);
                        videoView.getVideoInfo().setCompleted(false);
                        videoView.getPlayer().start();
                        return;
                    }
                    if (context != null) {
                        Toast.makeText(context, getResources().getString(R.string.parental_invalid_password), Toast.LENGTH_LONG).show();
                    }
                    password.getText().clear();
                }

                private boolean isPasswordEntered() {
                    // Read the typed password from the input field
                    savedPassword[0] = String.valueOf(password.getText());
                    if (savedPassword != null && savedPassword[0].equals("")) {

                        Toast.makeText(context, getResources().getString(R.string.enter_password_error), Toast.LENGTH_LONG).show();
                        return false;
                    } else if (savedPassword != null && !savedPassword[0].equals("")) {
                        return true;
                    } else {
                        return false;
                    }

                }

                // Both the typed text and the stored PIN must be non-empty and equal, so a device
                // with no stored PIN never matches.
                private boolean isMatched(String savedPasswordCurrent) {
                    // Read the typed password from the input field
                    savedPassword[0] = String.valueOf(password.getText());
                    return savedPassword[0] != null && !savedPassword[0].equals("") && !savedPassword[0].isEmpty() && savedPasswordCurrent != null && !savedPasswordCurrent.isEmpty() && !savedPasswordCurrent.equals("") && savedPassword[0].equals(savedPasswordCurrent);

                }

                @Override
                public void onClick(View v) {

                    if (isPasswordEntered()) {
                        boolean passwordOk = isMatched(AppPreferences.getDevicePin(context));
                        handleResult(passwordOk);

                    }


                }
            });


        } catch (Exception ex) {

        }
    }

    /**
     * PIN prompt before a download of a locked channel. Unlike the playback prompt it sets no
     * dismiss listener, so only the close button calls onBackPressed.
     */
    private void showDownloadPasswordPopup(final String videoUrl, final String videoName) {
        RelativeLayout rl_password_verification = findViewById(R.id.rl_password_verification);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert inflater != null;
        View popupView =
                LayoutInflater.from(context).inflate(R.layout.view_password_verification, null, false);
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(popupView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        savePasswordButton = popupView.findViewById(R.id.bt_save_password);
        closeButton = popupView.findViewById(R.id.bt_close);
        if (savePasswordButton != null) {
            savePasswordButton.setOnFocusChangeListener(new FocusScaleListener(savePasswordButton));
        }
        if (closeButton != null) {
            closeButton.setOnFocusChangeListener(new FocusScaleListener(closeButton));
        }
        final EditText password = popupView.findViewById(R.id.et_password);
        final String[] savedPassword = new String[1];
        password.requestFocus();
        // Closing without a match leaves the screen, as the other prompts do.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                onBackPressed();
            }
        });
        savePasswordButton.setOnClickListener(new View.OnClickListener() {

            // On a match, the stored "downloadStatus" decides what happens: "processing" reports
            // the running download, and anything else, including a missing key, starts a new one.
            private void handleResult(boolean passwordOk) {
                if (passwordOk) {
                    popupWindow.dismiss();
                    downloadStatusPrefs =
                            getSharedPreferences("downloadStatus", MODE_PRIVATE);
                    String videoDownloadStatus =
                            downloadStatusPrefs.getString("downloadStatus", "");

                    AppUtils appUtils = new AppUtils();
                    if (videoDownloadStatus.equals("processing")) {
                        appUtils.showDownloadInProgress(NSTIJKPlayerSkyActivity.this, videoUrl, videoName);
                        return;
                    }
                    appUtils.startDownload(NSTIJKPlayerSkyActivity.this, videoUrl, videoName);
                    return;
                }
                if (context != null) {
                    Toast.makeText(context, getResources().getString(R.string.parental_invalid_password), Toast.LENGTH_LONG).show();
                }
                password.getText().clear();
            }

            private boolean isPasswordEntered() {
                // Read the typed password from the input field
                savedPassword[0] = String.valueOf(password.getText());
                if (savedPassword != null && savedPassword[0].equals("")) {

                    Toast.makeText(context, getResources().getString(R.string.enter_password_error), Toast.LENGTH_LONG).show();
                    return false;
                } else if (savedPassword != null && !savedPassword[0].equals("")) {
                    return true;
                } else {
                    return false;
                }

            }

            private boolean isMatched(String savedPasswordCurrent) {
                // Read the typed password from the input field
                savedPassword[0] = String.valueOf(password.getText());
                return savedPassword[0] != null && !savedPassword[0].equals("") && !savedPassword[0].isEmpty() && savedPasswordCurrent != null && !savedPasswordCurrent.isEmpty() && !savedPasswordCurrent.equals("") && savedPassword[0].equals(savedPasswordCurrent);

            }

            @Override
            public void onClick(View v) {

                if (isPasswordEntered()) {
                    boolean passwordOk = isMatched(AppPreferences.getDevicePin(context));
                    handleResult(passwordOk);

                }


            }
        });
    }

    // Returns "und" when no language is set.
    private String normalizeLanguage(String value) {
        return TextUtils.isEmpty(value) ? "und" : value;
    }

    /**
     * Needs liveDatabaseHelper, which prepareCategoryList, the loaders and the long-press handler
     * create. The long-press handler creates it just before the menu opens, so a remove chosen
     * from that menu finds it set.
     */
    private void removeFavorite(int channelId, String channelName) {
        if (context != null && channelAdapter != null && liveDatabaseHelper != null) {
            liveDatabaseHelper.removeFavourite(channelId);
            channelAdapter.notifyDataSetChanged();
            AppUtils.showToast(context, channelName + context.getResources().getString(R.string.rem_fav));
        }
    }

    /**
     * Builds a full-width popup with video, audio and subtitle radio groups filled by
     * buildTrackSelectors. Nothing happens without a player.
     */
    @SuppressLint("ResourceType")
    private void showSubtitlePopup(Context context) {
        if (videoView != null) {
            RadioGroup rg_subtitle = findViewById(R.id.subtitle_radio_group);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            assert inflater != null;
            View popupView = inflater.inflate(R.layout.subtitle_layout, rg_subtitle);
            popupWindow = new PopupWindow(context);
            popupWindow.setContentView(popupView);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            // Closing the popup re-applies the immersive flags, since a popup can bring back the
            // system bars.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (videoView != null) {
                        hideSystemUi();
                    }
                }
            });
            RelativeLayout rl_subtitle_layout = popupView.findViewById(R.id.rl_subtitle_layout);

            RadioGroup subtitle_radio_group = popupView.findViewById(R.id.subtitle_radio_group);
            RadioGroup audio_radio_group = popupView.findViewById(R.id.audio_radio_group);
            RadioGroup video_radio_group = popupView.findViewById(R.id.video_radio_group);
            noAudioTrackText = popupView.findViewById(R.id.tv_no_audio_track);
            noSubtitleTrackText = popupView.findViewById(R.id.tv_no_subtitle_track);
            noVideoTrackText = popupView.findViewById(R.id.tv_no_video_track);
            subtitleDelayPlus = popupView.findViewById(R.id.subtitle_delay_plus);
            subtitleDelayMs = popupView.findViewById(R.id.subtitle_delay_ms);
            subtitleDelayMinus = popupView.findViewById(R.id.subtitle_delay_minus);
            browseSubtitleButton = popupView.findViewById(R.id.bt_browse_subtitle);

            if (videoView != null) {
                // The groups are filled before showAtLocation, so the popup opens with its buttons
                // and empty-state labels already in place.
                buildTrackSelectors(video_radio_group, audio_radio_group, subtitle_radio_group, popupWindow, noVideoTrackText, noAudioTrackText, noSubtitleTrackText);
            }

            popupWindow.showAtLocation(popupView, Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Does nothing unless both the builder and the view exist. overlayHelper and
     * decoderSettings must already be set. The builder is handed to the view only at the end,
     * after every option has been added.
     */
    private void configurePlayer(String channelNumber, String title) {
        if (playerOptionBuilder != null && videoView != null) {
            overlayHelper.a(R.id.app_video_title).a(channelNumber + " - " + title);
            // Category 4 is passed as a raw number next to the named OPT_CATEGORY_FORMAT. In
            // ijkplayer, 4 is the player option category, and "infbuf" at 1 asks it not to limit
            // buffering, which suits live streams.
            playerOptionBuilder.setTitle(channelNumber + " - " + title)
                    .setAspectRatio(aspectRatio)
                    .addOption(PlayerOption.create(4, "infbuf", 1L))
                    .addOption(PlayerOption.create(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "multiple_requests", 1L))
                    .addOption(PlayerOption.create(4, "subtitle", "1"))
                    .setAutoStart(true);
            // Hardware decoding adds the mediacodec option and the two extra DecoderConfig flags
            // as "1" or "0". Software decoding only sets mediacodec to "0".
            if (decoderSettings.isMediaCodecEnabled()) {
                overlayHelper.a(R.id.exo_decoder_sw).b();
                overlayHelper.a(R.id.exo_decoder_hw).a();
                playerOptionBuilder.addOption(PlayerOption.create(4, "mediacodec", "1"));
                playerOptionBuilder.addOption(PlayerOption.create(4, "mediacodec-auto-rotate", decoderSettings.isMediaCodecAutoRotate() ? "1" : "0"));
                playerOptionBuilder.addOption(PlayerOption.create(4, "mediacodec-handle-resolution-change", decoderSettings.isMediaCodecHandleResolutionChange() ? "1" : "0"));
            } else {
                overlayHelper.a(R.id.exo_decoder_sw).a();
                overlayHelper.a(R.id.exo_decoder_hw).b();
                playerOptionBuilder.addOption(PlayerOption.create(4, "mediacodec", "0"));
            }
            playerOptionBuilder.addOption(PlayerOption.create(4, "opensles", decoderSettings.isOpenSlesEnabled() ? "1" : "0"));
            // An empty pixel format picks RV32, and any non-empty value picks "fcc-_es2" rather
            // than the stored string itself.
            playerOptionBuilder.addOption(PlayerOption.create(4, "overlay-format", TextUtils.isEmpty(decoderSettings.getPixelFormat()) ? String.valueOf(IjkMediaPlayer.SDL_FCC_RV32) : "fcc-_es2"));

            userAgentPrefs = getSharedPreferences("user_agent", MODE_PRIVATE);
            // Headers go to the player as one CRLF-separated string. A stored empty user agent
            // falls back to the same default as a missing key.
            String userAgent = userAgentPrefs.getString("user_agent", "DemoTVPlayer");

            if (!userAgent.equals("")) {
                playerOptionBuilder.addOption(PlayerOption.create(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "headers", "Connection: keep-alive\r\nuser-agent: " + userAgent + "\r\n"));
            } else {
                playerOptionBuilder.addOption(PlayerOption.create(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "headers", "Connection: keep-alive\r\nuser-agent: DemoTVPlayer\r\n"));
            }


            videoView.setVideoInfo(playerOptionBuilder);
        }
    }

    /**
     * Plays the channel at currentPosition. It loads the logo, records the index with the player
     * and in preferences, runs the playback gate, then either asks for the PIN or starts the
     * stream, and finally starts the channel's EPG load and hides the overlays.
     */
    @SuppressLint("SetTextI18n")
    private void playChannelList(ArrayList<EpgItem> channelList) {
        // Null, empty or a currentPosition past the end return before any view changes. With 3
        // channels and currentPosition 3, nothing happens.
        if (channelList == null) {
            return;
        }

        if (channelList != null && channelList.size() <= 0) {
            return;
        }

        if (currentPosition >= channelList.size()) {
            return;
        }

        String selectedChannelNumber = String.valueOf(channelList.get(currentPosition).getChannelNumber());
        String selectedChannelTitle = channelList.get(currentPosition).getChannelName();
        int selectedStreamId = channelList.get(currentPosition).getChannelId();
        String channelLogoUrl = channelList.get(currentPosition).getChannelLogoFile();
        currentM3uUrl = channelList.get(currentPosition).getPlayUrl();
        // Notice text, shown only if the gate below trips.
        String noticeText = AppUtils.decode(MediaInfoBuilder.getKeyHead() + MediaInfoBuilder.getKeyBody());
        Boolean channelAdult = channelList.get(currentPosition).getAgeRestriction();

        // A logo path with no "http" anywhere in it is treated as relative. For example,
        // "logos/7.png" becomes AppConfig.BASE_URL + "logos/7.png". A relative path that
        // happens to contain "http" is left as is.
        if (channelLogoUrl != null && !channelLogoUrl.contains("http")) {
            channelLogoUrl = AppConfig.BASE_URL + channelLogoUrl;
        }

        // An empty logo string shows the placeholder directly. A URL that fails to load shows the
        // same placeholder through Picasso's error image.
        if (channelLogoUrl != null && !channelLogoUrl.equals("") && !channelLogoUrl.isEmpty()) {
            Picasso.with(context)
                    .load(channelLogoUrl)
                    .placeholder(R.drawable.logo_placeholder_white)
                    .error(R.drawable.logo_placeholder_white)
                    .into(channelLogoView);
        } else {
            channelLogoView.setImageDrawable(context.getResources().getDrawable(R.drawable.logo_placeholder_white));
        }
        // Next and previous later step from this index, so it has to match the position in
        // loadedChannels.
        videoView.getVideoInfo().setCurrentIndex(currentPosition);

        // Saves the channel number and its play URL under the same keys the click and jump
        // handlers write.
        if (playingVideoEditor != null) {
            playingVideoEditor.putString("currentlyPlayingVideo", String.valueOf(channelList.get(currentPosition).getChannelNumber()));
            playingVideoEditor.putString("LOGIN_PREF_CURRENTLY_PLAYING_VIDEO_M3U", String.valueOf(channelList.get(currentPosition).getPlayUrl()));
            playingVideoEditor.apply();
        }

        // The saved position is what showSidebar restores and what startPlayback hands off to an
        // external player.
        if (playingPositionEditor != null) {
            playingPositionEditor.putInt("currentlyPlayingVideoPosition", currentPosition);
            playingPositionEditor.apply();
        }

        // Playback gate: once the whole days from the server start time to currentDate reach the
        // maximum, and the stored key or user name differs from the saved one, autoPlay is cleared
        // and the notice replaces the title. Because && binds tighter than ||, the right side
        // reads !deviceName.equals(playerKey) || (... &&
        // !packageName.equals(savedUserName)). deviceName and packageName must be
        // non-null when reached.
        if (daysBetween(dateFormat, dateFormat.format(new Date(ServerTimeConfig.getStartTime(context))), dateFormatter.format(currentDate))
                >= ServerTimeConfig.getMaxDays() && playerKey != null && savedUserName != null
                && (!deviceName.equals(playerKey) || playerKey != null && savedUserName != null
                && !packageName.equals(savedUserName))) {
            autoPlay = false;
            videoView.setVisibility(View.VISIBLE);
            controlsLayout.setVisibility(View.VISIBLE);
            titleText.setText(noticeText + infoPrefix + channelKey);
        }

        // currentVideoId becomes epgCategoryIndex, which this class never changes from 0. The
        // click handler compares currentVideoId with the tapped channel's number to choose between
        // switching channel and going full screen.
        currentVideoId = epgCategoryIndex;
        channelNumber = selectedStreamId;
        currentCategory = selectedCategory;
        videoView.getVideoInfo().setTitle(selectedChannelNumber + " - " + selectedChannelTitle);
        overlayHelper.a(R.id.app_video_title).a(selectedChannelNumber + " - " + selectedChannelTitle);

        // Cleared by the gate above. While it is false the title, index and EPG still change, but
        // no stream starts.
        if (autoPlay) {
            configurePlayer(selectedChannelNumber, selectedChannelTitle);

            String pin = AppPreferences.getDevicePin(context);
            // The PIN prompt is used only for an age-restricted channel on a device with a PIN
            // set. Otherwise the stream starts here.
            if (channelAdult && pin != null && !pin.isEmpty()) {
                showPlaybackPasswordPopup(currentM3uUrl, catchUpEnabled, selectedChannelTitle, selectedChannelNumber);
            } else {
                videoView.setVideoPath(currentM3uUrl);
                videoView.getVideoInfo().setTimeShift(catchUpEnabled);
                videoView.getVideoInfo().setTitle(selectedChannelNumber + " - " + selectedChannelTitle);
                videoView.getVideoInfo().setSourceType("api");
                videoView.getVideoInfo().setStartPosition(0);
                videoView.getVideoInfo().setCompleted(false);
                // Only this playback path calls reset before start; the click, jump and
                // next/previous paths call start directly.
                videoView.getPlayer().reset();
                videoView.getPlayer().start();
            }
        }

        handler.removeCallbacksAndMessages(null);


        currentChannelId = selectedStreamId;
        // currentLogoUrl holds the channel logo URL after any base-URL prefixing, not the
        // playback URL. That is what is stored as the channel logo below.
        currentLogoUrl = channelLogoUrl;
        videoView.getVideoInfo().setChannelId(currentChannelId);
        videoView.getVideoInfo().setThumbnail(currentLogoUrl);

        loadLogo(currentLogoUrl);
        // The new EPG task is kept in asyncTask, so the next switch or selection can cancel it.
        asyncTask = new EpgInfoLoader(currentChannelId).execute(new String[0]);
        if (channelListView != null) {
            channelListView.requestFocus();
        }
        // Marks that a channel has been loaded into the player.
        channelLoaded = true;
        // Playback starts with the overlays hidden; the watermark stays visible when enabled.
        hidePlayerOverlays();
    }


    TextView videoWidthText;
    TextView videoHeightText;
    TextView videoMarginRightText;
    Handler overlayHandler;
    /**
     * Holds the three-second channel-jump timer. Each digit clears it and posts it again.
     */
    Handler channelJumpHandler;
    String categoryName = "";
    public RelativeLayout categoriesLayout;
    LinearLayout channelJumpLayout;
    TextView channelJumpText;
    public TextView categoriesText;
    public LinearLayout seekbarTimeLayout;
    /**
     * Label for the next programme's title; setupProgramView can swap it for another view.
     */
    public TextView nextProgramLabel;
    public TextView nextProgramTimeLabel;
    TextView epg4ProgramText;
    ProgressBar loadingBar;
    ProgressBar loader;
    TextView noRecordLabel;
    LinearLayout epgLoadingLayout;
    public View pauseButton;
    public RelativeLayout middleLayout;
    LinearLayout hideLayout1;
    LinearLayout hideLayout4;
    RelativeLayout hideLayout6;
    TextView dateText;
    RelativeLayout channelInfoLayout;
    private SharedPreferences loginPreferencesB;
    private SharedPreferences loginPreferencesC;
    private EpgDatabase epgDb;
    RelativeLayout playerLayout, bottomBar;
    private SharedPreferences videoPrefs;
    private SharedPreferences.Editor videoEditor;

    /**
     * Used only for the seven-second overlay hide that showWatermarkDelayed posts and
     * cancelPendingCallbacks removes.
     */
    Handler watermarkHandler;


    /**
     * Builds the EPG overview for a channel: "0" holds the now/next lines, "1" the upcoming
     * schedule as time/title pairs, "2" the EPG install status and "3" the remaining percentage.
     */
    @SuppressLint("SetTextI18n")
    private HashMap<String, ArrayList<String>> buildEpgMap(int catId) {
        // Key "0" gets the now/next lines as text, time, text, time.
        ArrayList<String> textValues = new ArrayList<>();
        ArrayList<String> dateTime = new ArrayList<>();
        ArrayList<String> status = new ArrayList<>();
        ArrayList<String> percentage = new ArrayList<>();
        HashMap<String, ArrayList<String>> map = new HashMap<>();
        ArrayList<ChannelItem> items;

        // Opened per call; this runs on EpgInfoLoader's worker thread.
        epgDb = new EpgDatabase(context);
        if (epgDb != null) {
            // A database with no EPG rows reports "not_installed" and leaves the other lists
            // empty. A catId of 0 reports "installed" with every other list empty.
            if (epgDb.countEpgItems() != 0) {
                status.add(0, "installed");
                if (catId != 0) {
                    items = epgDb.getEpgItems(catId);
                    if (items != null) {
                        for (int i = 0; i < items.size(); i++) {
                            // Items are skipped once the task held in asyncTask has been
                            // cancelled, so a superseded load stops adding entries. A null
                            // asyncTask never skips.
                            if (asyncTask == null || !asyncTask.isCancelled()) {
                                String start_time = items.get(i).getStartTime();
                                String stop_time = items.get(i).getStopTime();
                                String title = items.get(i).getTitle();

                                Long start_time_long = AppUtils.toMillis(start_time);

                                Long stop_time_long = AppUtils.toMillis(stop_time);

                                // The first programme airing now is used, and the break after it
                                // ends the scan, so programmes before it never appear.
                                if (AppUtils.isAiring(start_time_long, stop_time_long, context)) {

                                    // The progress is turned into the part still to run: 30
                                    // percent elapsed gives 70. A progress of 0, or 100, which
                                    // leaves 0, adds no now/next text, but the schedule entries
                                    // below are still added.
                                    int percentageValue = AppUtils.progressPercent(start_time_long, stop_time_long, context);//progress

                                    if (percentageValue != 0) {
                                        percentageValue = 100 - percentageValue;
                                        if (percentageValue != 0 && title != null && !title.equals("")) {
                                            percentage.add(0, String.valueOf(percentageValue));
                                            textValues.add(0, context.getResources().getString(R.string.now) + title);
                                            textValues.add(1, (epgDateFormat.format(start_time_long) + " - " + epgDateFormat.format(stop_time_long)));
                                        }
                                    }
                                    // Key "1" alternates a time range and a title, starting with
                                    // the programme airing now at indices 0 and 1.
                                    dateTime.add(0, (epgDateFormat.format(start_time_long) + " - " + epgDateFormat.format(stop_time_long)));
                                    dateTime.add(1, title);

                                    // Up to three following programmes fill indices 2-3, 4-5 and
                                    // 6-7 when they exist, so the schedule holds at most four
                                    // programmes. The i+2 and i+3 blocks only run when the earlier
                                    // ones did, so every add lands at the end of the list.
                                    if (i + 1 < items.size()) {
                                        String start_time2 = items.get(i + 1).getStartTime();
                                        String stop_time2 = items.get(i + 1).getStopTime();
                                        String title2 = items.get(i + 1).getTitle();

                                        Long start_time_long2 = AppUtils.toMillis(start_time2);

                                        Long stop_time_long2 = AppUtils.toMillis(stop_time2);

                                        // This condition holds only when the one above also held,
                                        // because the original progress and the remaining value
                                        // must both be non-zero. That guarantees indices 0 and 1
                                        // exist, so add(2) and add(3) stay within the list size.
                                        if (percentageValue != 0 && (100 - percentageValue) != 0 && title != null && !title.equals("")) {
                                            textValues.add(2, context.getResources().getString(R.string.next) + title2);
                                            textValues.add(3, (epgDateFormat.format(start_time_long2) + " - " + epgDateFormat.format(stop_time_long2)));
                                        }
                                        dateTime.add(2, (epgDateFormat.format(start_time_long2) + " - " + epgDateFormat.format(stop_time_long2)));
                                        dateTime.add(3, title2);
                                    }
                                    if (i + 2 < items.size()) {
                                        String start_time2 = items.get(i + 2).getStartTime();
                                        String stop_time2 = items.get(i + 2).getStopTime();
                                        String title2 = items.get(i + 2).getTitle();

                                        Long start_time_long2 = AppUtils.toMillis(start_time2);

                                        Long stop_time_long2 = AppUtils.toMillis(stop_time2);
                                        dateTime.add(4, (epgDateFormat.format(start_time_long2) + " - " + epgDateFormat.format(stop_time_long2)));
                                        dateTime.add(5, title2);
                                    }
                                    if (i + 3 < items.size()) {
                                        String start_time2 = items.get(i + 3).getStartTime();
                                        String stop_time2 = items.get(i + 3).getStopTime();
                                        String title2 = items.get(i + 3).getTitle();

                                        Long start_time_long2 = AppUtils.toMillis(start_time2);

                                        Long stop_time_long2 = AppUtils.toMillis(stop_time2);
                                        dateTime.add(6, (epgDateFormat.format(start_time_long2) + " - " + epgDateFormat.format(stop_time_long2)));
                                        dateTime.add(7, title2);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                status.add(0, "not_installed");
            }
        }
        // The keys are the strings "0" to "3", and EpgInfoLoader.onPostExecute reads them by the
        // same strings.
        map.put("0", textValues);
        map.put("1", dateTime);
        map.put("2", status);
        map.put("3", percentage);
        return map;
    }

    /**
     * Maps an ITrackInfo type to a localised label. UNKNOWN and any value not listed share the
     * unknown label.
     */
    private String getTrackTypeName(int type) {
        switch (type) {
            case ITrackInfo.MEDIA_TRACK_TYPE_VIDEO:
                return context.getString(R.string.TrackType_video);
            case ITrackInfo.MEDIA_TRACK_TYPE_AUDIO:
                return context.getString(R.string.TrackType_audio);
            case ITrackInfo.MEDIA_TRACK_TYPE_SUBTITLE:
                return context.getString(R.string.TrackType_subtitle);
            case ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT:
                return context.getString(R.string.TrackType_timedtext);
            case ITrackInfo.MEDIA_TRACK_TYPE_METADATA:
                return context.getString(R.string.TrackType_metadata);
            case ITrackInfo.MEDIA_TRACK_TYPE_UNKNOWN:
            default:
                return context.getString(R.string.TrackType_unknown);
        }
    }

    /**
     * The clock loop started by initViews: it calls updateClock every 500 ms until onDestroy
     * interrupts refresherThread.
     */
    class PeriodicRefresher implements Runnable {
        @Override
        public void run() {
            // Catching InterruptedException clears the flag, so it is set again below to let this
            // test end the loop.
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    updateClock();
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } catch (Exception ignored) {

                }
            }
        }
    }

    private Thread refresherThread;

    /**
     * Must run after setContentView, since it looks views up, and before any loader. It reads
     * saved preferences, clears the stored track choices, reads cat_id and cat_name from the
     * intent, creates the handlers, binds views and click listeners, and starts the clock thread.
     */
    private void initViews() {
        overlayHelper = new a_2(this);
        playerOptionBuilder = new PlayerOptionBuilder();
        loginPreferences = context.getSharedPreferences("loginPrefs", MODE_PRIVATE);
        // The saved aspect index replaces the field's default of 4.
        aspectRatio = loginPreferences.getInt("aspect_ratio", aspectRatio);
        hideHandler = new Handler();
        decoderSettings = new DecoderConfig(context);
        videoView = (VideoView) overlayHelper.a(R.id.video_view).c();
        // These three all read the same "loginPrefs" file.
        loginPreferencesB = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        loginPreferencesC = context.getSharedPreferences("loginPrefs", MODE_PRIVATE);
        codecPrefs = context.getSharedPreferences("pref.using_media_codec", MODE_PRIVATE);
        allowedFormatPrefs = context.getSharedPreferences("allowedFormat", MODE_PRIVATE);

        playingVideoPrefs = getSharedPreferences("currentlyPlayingVideo", MODE_PRIVATE);
        playingVideoEditor = playingVideoPrefs.edit();
        playingPositionPrefs = getSharedPreferences("currentlyPlayingVideoPosition", MODE_PRIVATE);
        playingPositionEditor = playingPositionPrefs.edit();

        sortPrefs = getSharedPreferences("sortsky", MODE_PRIVATE);
        sortEditor = sortPrefs.edit();
        // Seeds "sort" with "0" only when it is absent or empty, so an existing choice is kept.
        if (sortPrefs.getString("sort", "").equals("")) {
            sortEditor.putString("sort", "0");
            sortEditor.apply();
        }

        subtitlePrefs = context.getSharedPreferences("currentSubtitleTrack", MODE_PRIVATE);
        audioPrefs = context.getSharedPreferences("currentAudioTrack", MODE_PRIVATE);
        videoPrefs = context.getSharedPreferences("currentVideoTrack", MODE_PRIVATE);

        // videoEditor writes the video-track file and subtitleEditor writes the subtitle-track
        // file.
        audioEditor = audioPrefs.edit();
        videoEditor = videoPrefs.edit();
        subtitleEditor = subtitlePrefs.edit();
        // Clearing the three track files and applying them removes every stored track choice, so
        // each launch begins with none stored.
        audioEditor.clear();
        audioEditor.apply();
        videoEditor.clear();
        videoEditor.apply();
        subtitleEditor.clear();
        subtitleEditor.apply();

        Intent intent = getIntent();
        // A missing extra gives 0, which is neither -1 nor -2, so onCreate then loads category 0
        // through startCategoryChannels.
        categoryId = intent.getIntExtra("cat_id", 0);
        categoryName = intent.getStringExtra("cat_name");

        mainHandler = new Handler();
        watermarkHandler = new Handler();
        overlayHandler = new Handler();
        handler = new Handler();
        channelJumpHandler = new Handler();
        epgDb = new EpgDatabase(context);
        // The decoded value is read only by the playback gate.
        infoPrefix = AppUtils.decode(IjkListPreference.noticeBodyStart() + IjkListPreference.noticeBodyEnd());

        progressBar = findViewById(R.id.progressBar);
        seekbarTimeLayout = findViewById(R.id.ll_seekbar_time);
        channelLogoView = findViewById(R.id.iv_channel_logo);
        currentProgramLabel = findViewById(R.id.tv_current_program);
        currentTimeText = findViewById(R.id.tv_current_time);
        nextProgramLabel = findViewById(R.id.tv_next_program);
        nextProgramTimeLabel = findViewById(R.id.tv_next_program_time);
        categoryBackButton = findViewById(R.id.btn_category_back);
        categoryForwardButton = findViewById(R.id.btn_category_fwd);
        categoriesText = findViewById(R.id.tv_categories_view);
        recyclerView = findViewById(R.id.my_recycler_view);
        loader = findViewById(R.id.pb_loader);
        toolbar = findViewById(R.id.toolbar);
        emptyView = findViewById(R.id.tv_noStream);
        noRecordLabel = findViewById(R.id.tv_no_record_found);
        appBarLayout = findViewById(R.id.appbar_toolbar);
        controlsContainer = findViewById(R.id.rl_settings);
        savedUserName = AppUtils.decode(InstallIdProvider.getEncodedKey());

        playerLayout = findViewById(R.id.rl_nst_player_sky_layout);
        hideLayout1 = findViewById(R.id.ll_layout_to_hide_1);
        hideLayout4 = findViewById(R.id.ll_layout_to_hide_4);
        bottomBar = findViewById(R.id.rl_layout_to_hide_5);
        hideLayout6 = findViewById(R.id.rl_layout_to_hide_6);
        channelInfoLayout = findViewById(R.id.rl_footer_info);
        videoBoxLayout = findViewById(R.id.rl_video_box);

        epg1Box = findViewById(R.id.ll_epg1_box);
        epg2Box = findViewById(R.id.ll_epg2_box);
        epg3Box = findViewById(R.id.ll_epg3_box);
        epg4Box = findViewById(R.id.ll_epg4_box);

        errorLayout = findViewById(R.id.ll_no_guide);
        epgLoadingLayout = findViewById(R.id.ll_epg_loader);

        epg1DateText = findViewById(R.id.tv_epg1_date);
        epg2DateText = findViewById(R.id.tv_epg2_date);
        epg3DateText = findViewById(R.id.tv_epg3_date);
        epg4DateText = findViewById(R.id.tv_epg4_date);
        epg1ProgramText = findViewById(R.id.tv_epg1_program);
        epg2ProgramText = findViewById(R.id.tv_epg2_program);
        epg3ProgramText = findViewById(R.id.tv_epg3_program);
        epg4ProgramText = findViewById(R.id.tv_epg4_program);

        currentDate = new Date();
        dateText = findViewById(R.id.date);
        timeText = findViewById(R.id.time);

        videoWidthText = findViewById(R.id.tv_video_width);
        videoHeightText = findViewById(R.id.tv_video_height);
        videoMarginRightText = findViewById(R.id.tv_video_margin_right);

        overlayInfoText = findViewById(R.id.player_overlay_info);
        channelJumpLayout = findViewById(R.id.ll_channel_jumping);
        channelJumpText = findViewById(R.id.app_channel_jumping_text);
        seekBar = findViewById(R.id.vlcSeekbar);
        controlsLayout = findViewById(R.id.app_video_status);
        titleText = findViewById(R.id.app_video_status_text);
        surfaceView = findViewById(R.id.subtitles_surface);
        infoText = findViewById(R.id.txtDisplay);
        loadingBar = findViewById(R.id.pb_listview_loader);

        // Both formats use "yyyy/MM/dd HH:mm:ss" with Locale.US, so the gate's format-then-parse
        // round trip in daysBetween reads back the same value on any device locale.
        dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        dateFormatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        toolbar.inflateMenu(R.menu.menu_search);
        appBarLayout.requestFocusFromTouch();
        setSupportActionBar(toolbar);
        // The thread is kept so onDestroy can interrupt it, which ends the refresher.
        refresherThread = new Thread(new PeriodicRefresher());
        refresherThread.start();
        // For Arabic the back and forward arrow images are swapped, which suits a right-to-left
        // layout.
        if (AppPrefs.getSelectedLanguage(context).equalsIgnoreCase("Arabic")) {
            categoryBackButton.setImageResource(R.drawable.right_icon_cat);
            categoryForwardButton.setImageResource(R.drawable.left_icon_cat);
        }

        String timeFormat = AppPreferences.getTimeFormat(context);
        // EPG start and stop times are formatted with the user's time-format preference.
        epgDateFormat = new SimpleDateFormat(timeFormat, Locale.US);
        findViewById(R.id.exo_next).setOnClickListener(this);
        findViewById(R.id.exo_prev).setOnClickListener(this);

        catchUpEnabled = false;

        findViewById(R.id.app_video_box).setOnClickListener(this);
        channelListView = findViewById(R.id.lv_ch);
        searchEditText = findViewById(R.id.et_search);
        categoriesLayout = findViewById(R.id.rl_categories_view);
        categoryBackButton.setOnClickListener(this);
        categoryForwardButton.setOnClickListener(this);

        playControl = findViewById(R.id.exo_play);
        if (playControl != null)
            playControl.setOnClickListener(this);
        // pauseControl and pauseButton refer to the same view.
        pauseControl = pauseButton = findViewById(R.id.exo_pause);
        if (pauseButton != null)
            pauseButton.setOnClickListener(this);
        prevButton = findViewById(R.id.exo_prev);
        if (prevButton != null)
            prevButton.setOnClickListener(this);
        nextButton = findViewById(R.id.exo_next);
        if (nextButton != null)
            nextButton.setOnClickListener(this);
        listButton = findViewById(R.id.btn_list);
        if (listButton != null)
            listButton.setOnClickListener(this);
        aspectRatioButton = findViewById(R.id.btn_aspect_ratio);
        if (aspectRatioButton != null)
            aspectRatioButton.setOnClickListener(this);
        subtitleButton = findViewById(R.id.exo_subtitle);
        if (subtitleButton != null)
            subtitleButton.setOnClickListener(this);

        playerKey = AppUtils.decode(AppSettings.getEncodedAppName());

        decoderSwButton = findViewById(R.id.exo_decoder_sw);
        if (decoderSwButton != null)
            decoderSwButton.setOnClickListener(this);
        decoderHwButton = findViewById(R.id.exo_decoder_hw);
        if (decoderHwButton != null)
            decoderHwButton.setOnClickListener(this);
        infoButton = findViewById(R.id.exo_info);
        if (infoButton != null)
            infoButton.setOnClickListener(this);

        audioButton = findViewById(R.id.vlc_exo_audio);
        if (audioButton != null)
            audioButton.setOnClickListener(this);
        middleLayout = findViewById(R.id.middle);

        // deviceName and packageName are static, so every instance of this screen shares them.
        deviceName = getAppName(context);
        packageName = getApplicationContext().getPackageName();
        // channelKey, decoded here, ends the gate's message after infoPrefix.
        channelKey = AppUtils.decode(InstallIdProvider.getMessageKey() + IjkListPreference.noticeFooterEnd());

        if (categoriesText != null) {
            categoriesText.setText(categoryName);
            categoriesText.setSelected(true);
        }
    }


    private ParentalLockHelper lockHelper;
    FavouriteStore channelSource;
    private ArrayList<LiveCategory> categories;
    /**
     * Live category locks. Every loader and the channel jump read them again from
     * ParentalLockHelper.
     */
    private ArrayList<MovieRecord> hiddenCategories;

    /**
     * Builds categoryList from the database categories, with All (-1) and Favourites (-2) placed
     * first, then drops every category whose id is in the live lock list and sets categoryIndex to
     * match categoryId. Any exception returns false, and it returns true otherwise.
     */
    private boolean prepareCategoryList() {
        try{
            categoryList = new ArrayList<>();
            liveDatabaseHelper = new LiveDatabaseHelper(context);
            lockHelper = new ParentalLockHelper(this.context);
            categories = this.liveDatabaseHelper.getCategories();
            LiveCategory all = new LiveCategory();
            all.setCategoryId(-1);
            all.setCategoryName(this.getResources().getString(R.string.all));

            // The inserts need a mutable list. A null from getCategories throws here and ends in
            // the catch with false.
            this.categories.add(0, all);
            LiveCategory favourites = new LiveCategory();
            favourites.setCategoryId(-2);
            favourites.setCategoryName(this.getResources().getString(R.string.favourites));
            this.categories.add(1, favourites);

            // Starts as an empty list so the size check below works when getLocksByStreamType is
            // not reached.
            this.hiddenCategories = new ArrayList<>();
            if (this.categories != null && this.categories.size() > 0) {
                this.hiddenCategories = this.lockHelper.getLocksByStreamType("live");
                if (this.hiddenCategories != null && this.hiddenCategories.size() > 0) {
                    Iterator categoryIterator = this.categories.iterator();

                    // Keep only the categories that have no entry in hiddenCategories
                    while (categoryIterator.hasNext()) {
                        LiveCategory category = (LiveCategory) categoryIterator.next();
                        boolean exists = false;
                        Iterator hiddenIterator = this.hiddenCategories.iterator();

                        while (hiddenIterator.hasNext()) {
                            MovieRecord lock = (MovieRecord) hiddenIterator.next();
                            if (category.getCategoryId() == lock.getCategoryId()) {
                                exists = true;
                            }
                        }
                        if (!exists) {
                            this.categoryList.add(category);
                        }
                    }
                } else {
                    this.categoryList.addAll(categories);
                }
            }
            // -2 and -1 map straight to indices 1 and 0. Any other id is searched for, and an id
            // not in the filtered list leaves categoryIndex at its earlier value, 0 at first.
            switch (this.categoryId) {
                case -2:
                    categoryId = -2;
                    categoryName = context.getResources().getString(R.string.favourites);
                    categoryIndex = 1;
                    break;
                case -1:
                    categoryId = -1;
                    categoryName = context.getResources().getString(R.string.all);
                    categoryIndex = 0;
                    break;
                default:
                    if(categoryList != null){
                        for (int i = 0; i < categoryList.size(); ++i) {
                            if ((categoryList.get(i)).getCategoryId() == this.categoryId) {
                                this.categoryIndex = i;
                                break;
                            }
                        }
                    }

                    break;
            }
            return true;
        }catch (Exception error){
            return false;
        }
    }
    private void showProgress() {
        if (loadingBar != null) {
            loadingBar.setVisibility(View.VISIBLE);
        }
    }
    private void hideProgress() {
        if (loadingBar != null)
            loadingBar.setVisibility(View.GONE);
    }
    /**
     * Cancels a still-running channel task and records 1 in the shared async-task status, or
     * records 0 when none is running. cancel(true) also interrupts the worker thread.
     */
    private void cancelChannelLoading() {
        if (channelTask != null && channelTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            AppPrefs.setAsyncTaskStatus(1, this.context);
            channelTask.cancel(true);
        } else {
            AppPrefs.setAsyncTaskStatus(0, this.context);
        }
    }
    /**
     * Used when EPG data comes back without a schedule. It shows the now_program_found and
     * next_program_found strings instead of the loading strings resetEpgInfo sets.
     */
    private void resetProgramViews(){
        if(progressBar != null){
            progressBar.setProgress(0);
        }
        if(currentProgramLabel != null){
            currentProgramLabel.setText(context.getResources().getString(R.string.now_program_found));
        }
        if(currentTimeText != null){
            currentTimeText.setText("");
        }
        if(nextProgramLabel != null){
            nextProgramLabel.setText(context.getResources().getString(R.string.next_program_found));
        }
        if(nextProgramTimeLabel != null){
            nextProgramTimeLabel.setText("");
        }
    }
    /**
     * Matches on channel number, not on channel id, and returns 0 when nothing matches, so a typed
     * number missing from the list selects the first row.
     */
    public int findIndexById(ArrayList<EpgItem> programList, int id) {
        for (int i = 0; i < programList.size(); i++) {
            if (programList.get(i).getChannelNumber() == id) {
                return i;
            }
        }
        return 0;
    }
    /**
     * The last matching category wins and is also stored in categoryName. With no match or an
     * empty list, the current categoryName is returned unchanged.
     */
    public String getCategoryName(int categoryID) {
        if (categoryList != null && categoryList.size() > 0) {
            Iterator categoryIterator = categoryList.iterator();
            while (categoryIterator.hasNext()) {
                LiveCategory category = (LiveCategory) categoryIterator.next();
                if (category.getCategoryId() == categoryID) {
                    categoryName = category.getCategoryName();
                }
            }
        }
        return categoryName;
    }
    /**
     * Lets a caller supply its own now/next and schedule views, which replace the activity's
     * fields. It then loads the logo and starts an EPG load for streamId that fills those views.
     */
    public void setupProgramView(int streamId, String streamIcon, FavouriteStore channelSource, Context context, ProgressBar progressBar, TextView currentProgramLabel, TextView currentTimeText, TextView nextProgramLabel, TextView nextProgramTimeLabel, ImageView channelLogoView, LinearLayout epg1Box, LinearLayout epg2Box, LinearLayout epg3Box, LinearLayout epg4Box,LinearLayout errorLayout,LinearLayout epgLoadingLayout,TextView epg1DateText, TextView epg2DateText,TextView epg3DateText, TextView epg4DateText,TextView epg1ProgramText,TextView epg2ProgramText,TextView epg3ProgramText,TextView epg4ProgramText) {
        this.channelSource = channelSource;
        this.context = context;
        this.progressBar = progressBar;
        this.currentProgramLabel = currentProgramLabel;
        this.currentTimeText = currentTimeText;
        this.nextProgramLabel = nextProgramLabel;
        this.nextProgramTimeLabel = nextProgramTimeLabel;
        this.channelLogoView = channelLogoView;
        this.epg1Box = epg1Box;
        this.epg2Box = epg2Box;
        this.epg3Box = epg3Box;
        this.epg4Box = epg4Box;
        this.errorLayout = errorLayout;
        this.epgLoadingLayout = epgLoadingLayout;
        this.epg1DateText = epg1DateText;
        this.epg2DateText = epg2DateText;
        this.epg3DateText = epg3DateText;
        this.epg4DateText = epg4DateText;
        this.epg1ProgramText = epg1ProgramText;
        this.epg2ProgramText = epg2ProgramText;
        this.epg3ProgramText = epg3ProgramText;
        this.epg4ProgramText = epg4ProgramText;
        // The time-format file is opened here, but the format itself comes from AppPreferences.
        timeFormatPrefs = context.getSharedPreferences("timeFormat", Context.MODE_PRIVATE);
        String timeFormat = AppPreferences.getTimeFormat(context);
        this.epgDateFormat = new SimpleDateFormat(timeFormat, Locale.US);
        loadLogo(streamIcon);
        // The new loader goes into asyncTask, so later selections can cancel it.
        this.asyncTask = new EpgInfoLoader(streamId).execute(new String[0]);
    }
    /**
     * Fills three radio groups with one button per video, audio and timed-text track, each group
     * led by a Disable button. The listeners store the choice in that type's preference file,
     * switch the player's track and close the popup 500 ms later.
     */
    @SuppressLint({"SetTextI18n", "ResourceType"})
    public void buildTrackSelectors(final RadioGroup videoRadioGroup, final RadioGroup audioRadioGroup,
                                    final RadioGroup subtitleRadioGroup, final PopupWindow popupWindow, TextView videoEmptyText,
                                    TextView audioEmptyText, TextView subtitleEmptyText) {
        if (videoView == null) {
            return;
        }
        // Reset on every call, since an earlier popup will have set them.
        hasVideoTracks = false;
        hasAudioTracks = false;
        hasSubtitleTracks = false;
        videoDisableAdded = false;
        audioDisableAdded = false;
        subtitleDisableAdded = false;
        // The selected indices are read before any button is built, so the current tracks can be
        // pre-checked. -1 means none is selected, which checks Disable.
        final int selectedVideo = videoView.getPlayer().getSelectedTrack(
                ITrackInfo.MEDIA_TRACK_TYPE_VIDEO);

        final int selectedAudio = videoView.getPlayer().getSelectedTrack(
                ITrackInfo.MEDIA_TRACK_TYPE_AUDIO);

        // Subtitles use the TIMEDTEXT type, both here and in the switch below, not the SUBTITLE
        // type.
        final int selectedSubtitle = videoView.getPlayer().getSelectedTrack(
                ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT);

        RadioButton radio_button;

        ITrackInfo[] trackInfos = videoView.getPlayer().getTrackInfo();

        if (trackInfos != null && trackInfos.length > 0) {

            int trackCount = trackInfos.length;
            // trackPosition starts at -1 and is incremented at the top of every pass, so it always equals
            // trackIndex, the position in trackInfos. It also counts entries that get no button,
            // which keeps button ids aligned with the array. For three tracks the ids are 0, 1 and
            // 2.
            int trackPosition = -1;

            for (int trackIndex = 0; trackIndex < trackCount; trackIndex++) {
                ITrackInfo info = trackInfos[trackIndex];
                trackPosition++;
                int trackType = info.getTrackType();
                IMediaFormat format = info.getFormat();
                // Tracks with no format, or with a format other than IjkMediaFormat, get no
                // button, though they still use up a position in trackPosition.
                if (format != null && format instanceof IjkMediaFormat) {
                    switch (trackType) {
                        case ITrackInfo.MEDIA_TRACK_TYPE_VIDEO:
                            hasVideoTracks = true;
                            if (videoDisableAdded == false) {
                                videoDisableAdded = true;
                                radio_button = new RadioButton(this.context);
                                radio_button.setText("Disable");
                                radio_button.setTextColor(getResources().getColor(R.color.black));
                                radio_button.setTextSize(18);
                                // The Disable buttons use fixed ids that differ per group:
                                // 11111111 for video, 1111111 for audio and 111111 for subtitles.
                                // These are far above any track index, so they cannot clash with a
                                // track button.
                                radio_button.setId(11111111);
                                radio_button.setPadding(10, 10, 15, 10);
                                radio_button.setOnFocusChangeListener(new FocusScaleListener(radio_button));
                                if (selectedVideo == -1) {
                                    radio_button.setChecked(true);
                                    // The listener is detached before a checked button is added,
                                    // so the pre-check is not handled as a choice. The listener is
                                    // attached again after the track button below.
                                    videoRadioGroup.setOnCheckedChangeListener(null);
                                }
                                radio_button.setTag("2");
                                videoRadioGroup.addView(radio_button);
                            }

                            radio_button = new RadioButton(this.context);
                            String trackInfo = info.getInfoInline();
                            radio_button.setText(trackPosition + ", " + info.getInfoInline());
                            // trackPosition is at least 0 by this point, so the button id equals
                            // the track's index in trackInfos.
                            if (trackPosition == -1) {
                                radio_button.setId(111);
                            } else {
                                radio_button.setId(trackPosition);
                            }
                            radio_button.setTextColor(getResources().getColor(R.color.black));
                            radio_button.setTextSize(18);
                            radio_button.setPadding(10, 10, 15, 10);
                            radio_button.setOnFocusChangeListener(new FocusScaleListener(radio_button));
                            if (trackPosition == selectedVideo) {
                                radio_button.setChecked(true);
                                videoRadioGroup.setOnCheckedChangeListener(null);
                            }
                            radio_button.setTag("2");
                            videoRadioGroup.addView(radio_button);
                            // The listener is set again for each video track, and the last one set
                            // stays; every copy behaves the same.
                            videoRadioGroup.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup group, int checkedId) {
                                    videoEditor = videoPrefs.edit();
                                    // Either video Disable id stores -1 and deselects the track
                                    // that was selected when the popup opened. Any other id is a
                                    // track index and is selected.
                                    if (checkedId == 111 || checkedId == 11111111) {
                                        videoEditor.putInt("currentVideoTrack", -1);
                                        deselectPlayerTrack(selectedVideo);
                                    } else {
                                        videoEditor.putInt("currentVideoTrack", checkedId);
                                        selectPlayerTrack(checkedId);
                                    }
                                    videoEditor.apply();
                                    // The popup closes 500 ms after the choice.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            popupWindow.dismiss();
                                        }
                                    }, 500);
                                }
                            });
                            break;
                        case ITrackInfo.MEDIA_TRACK_TYPE_AUDIO:
                            hasAudioTracks = true;
                            if (audioDisableAdded == false) {
                                audioDisableAdded = true;
                                radio_button = new RadioButton(this.context);
                                radio_button.setText("Disable");
                                radio_button.setTextColor(getResources().getColor(R.color.black));
                                radio_button.setTextSize(18);
                                radio_button.setId(1111111);
                                radio_button.setPadding(10, 10, 15, 10);
                                radio_button.setOnFocusChangeListener(new FocusScaleListener(radio_button));
                                if (selectedAudio == -1) {
                                    radio_button.setChecked(true);
                                    audioRadioGroup.setOnCheckedChangeListener(null);
                                }
                                radio_button.setTag("2");
                                audioRadioGroup.addView(radio_button);
                            }

                            radio_button = new RadioButton(this.context);
                            // Audio labels add the language, or "und" when the track has none,
                            // after the index and inline info.
                            radio_button.setText(trackPosition + ", " + info.getInfoInline() + ", " + this.normalizeLanguage(info.getLanguage()));
                            radio_button.setTextColor(getResources().getColor(R.color.black));
                            radio_button.setTextSize(18);
                            if (trackPosition == -1) {
                                radio_button.setId(1111);
                            } else {
                                radio_button.setId(trackPosition);
                            }
                            radio_button.setPadding(10, 10, 15, 10);
                            radio_button.setOnFocusChangeListener(new FocusScaleListener(radio_button));
                            if (trackPosition == selectedAudio) {
                                radio_button.setChecked(true);
                                audioRadioGroup.setOnCheckedChangeListener(null);
                            }
                            radio_button.setTag("2");
                            audioRadioGroup.addView(radio_button);
                            audioRadioGroup.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup group, int checkedId) {
                                    audioEditor = audioPrefs.edit();
                                    // The audio group's Disable ids are 1111 and 1111111; either
                                    // one stores -1.
                                    if (checkedId == 1111 || checkedId == 1111111) {
                                        audioEditor.putInt("currentAudioTrack", -1);
                                        deselectPlayerTrack(selectedAudio);
                                    } else {
                                        audioEditor.putInt("currentAudioTrack", checkedId);
                                        selectPlayerTrack(checkedId);
                                    }
                                    audioEditor.apply();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            popupWindow.dismiss();
                                        }
                                    }, 500);
                                }
                            });
                            break;
                        case ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT:
                            hasSubtitleTracks = true;
                            if (subtitleDisableAdded == false) {
                                subtitleDisableAdded = true;
                                radio_button = new RadioButton(this.context);
                                radio_button.setText("Disable");
                                radio_button.setTextColor(getResources().getColor(R.color.black));
                                radio_button.setTextSize(18);
                                radio_button.setId(111111);
                                radio_button.setPadding(10, 10, 15, 10);
                                radio_button.setOnFocusChangeListener(new FocusScaleListener(radio_button));
                                if (selectedSubtitle == -1) {
                                    radio_button.setChecked(true);
                                    subtitleRadioGroup.setOnCheckedChangeListener(null);
                                }
                                radio_button.setTag("2");
                                subtitleRadioGroup.addView(radio_button);
                            }

                            radio_button = new RadioButton(this.context);
                            radio_button.setText(trackPosition + ", " + info.getInfoInline());
                            radio_button.setTextColor(getResources().getColor(R.color.black));
                            radio_button.setTextSize(18);
                            if (trackPosition == -1) {
                                radio_button.setId(11111);
                            } else {
                                radio_button.setId(trackPosition);
                            }
                            radio_button.setPadding(10, 10, 15, 10);
                            radio_button.setOnFocusChangeListener(new FocusScaleListener(radio_button));
                            if (trackPosition == selectedSubtitle) {
                                radio_button.setChecked(true);
                                subtitleRadioGroup.setOnCheckedChangeListener(null);
                            }
                            radio_button.setTag("2");
                            subtitleRadioGroup.addView(radio_button);
                            subtitleRadioGroup.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup group, int checkedId) {
                                    subtitleEditor = subtitlePrefs.edit();
                                    // Subtitle choices go through subtitleEditor on subtitlePrefs
                                    // under "currentSubtitleTrack". Here 11111 and 111111 both
                                    // mean disable.
                                    if (checkedId == 11111 || checkedId == 111111) {
                                        subtitleEditor.putInt("currentSubtitleTrack", -1);
                                        deselectPlayerTrack(selectedSubtitle);
                                    } else {
                                        subtitleEditor.putInt("currentSubtitleTrack", checkedId);
                                        selectPlayerTrack(checkedId);
                                    }
                                    subtitleEditor.apply();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            popupWindow.dismiss();
                                        }
                                    }, 500);
                                }
                            });
                            break;
                    }

                }
            }

            // The empty-state label shows only for a type with no usable track. The else branch
            // shows all three when the track array is null or empty.
            if (!hasVideoTracks) {
                videoEmptyText.setVisibility(View.VISIBLE);
            }

            if (!hasAudioTracks) {
                audioEmptyText.setVisibility(View.VISIBLE);
            }

            if (!hasSubtitleTracks) {
                subtitleEmptyText.setVisibility(View.VISIBLE);
            }
        }else{
            videoEmptyText.setVisibility(View.VISIBLE);
            audioEmptyText.setVisibility(View.VISIBLE);
            subtitleEmptyText.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Loads a logo resized to 80 by 55 with a placeholder. A null or empty URL shows the
     * placeholder directly, but only on API 21 and up; below that the previous logo stays.
     */
    public void loadLogo(String logoURL) {
        if (logoURL != null && !logoURL.equals("")) {
            if (channelLogoView != null) {
                Picasso.with(context).load(logoURL).resize(80, 55).placeholder(R.drawable.logo_placeholder_white).into(channelLogoView);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (channelLogoView != null) {
                    channelLogoView.setImageDrawable(context.getResources().getDrawable(R.drawable.logo_placeholder_white, null));
                }
            }
        }
    }


    /**
     * Channel number of the long-pressed row, set in the long-press handler.
     */
    int selectedStreamId;
    String selectedStreamUrl;
    public View headerView;
    public View footerView;
    /**
     * Name and URL of the long-pressed row. The recording item and both permission callbacks read
     * them, including after the permission request returns.
     */
    private String pendingStreamName = "";
    private String pendingStreamUrl = "";

    // Refreshes the player state every 500 ms until the thread is interrupted.
    class ProgressUpdater implements Runnable {
        @Override
        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    NSTIJKPlayerSkyActivity.this.updateClock();
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } catch (Exception e) {}
            }
        }
    }

    /**
     * Runs prepareCategoryList on a worker thread. The raw doInBackground and onPostExecute cast
     * their Object arguments before passing them to the typed helpers.
     */
    @SuppressLint("StaticFieldLeak")
    class PlaybackCheckTask extends AsyncTask {
        /**
         * Any exception from prepareCategoryList becomes false, so the result handed to onPostExecute
         * is never null from this path.
         */
        protected Boolean runInBackground(String... params) {
            try {
                return NSTIJKPlayerSkyActivity.this.prepareCategoryList();
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Calls the superclass with the Boolean result.
         */
        protected void handleResult(Boolean result) {
            super.onPostExecute(result);
            VideoView view = NSTIJKPlayerSkyActivity.this.videoView;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast holds when the task is executed with String arguments, because the varargs
            // array is then a String[].
            return runInBackground((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((Boolean) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Binds the list to the channel ListView through a new adapter and attaches the select, click,
     * long-press and search-text listeners. A null list binds an empty adapter instead. Every
     * exception is swallowed.
     */
    @SuppressLint("NewApi")
    public void showChannels(ArrayList<EpgItem> channels) {
        try {
            if (channels != null) {

                // noRecordShown is true after this method only when the empty view has been shown.
                noRecordShown = false;
                noRecordLabel.setVisibility(View.GONE);
                // An empty list still falls through to the adapter and listener setup below. The
                // empty view is shown only when noRecordLabel exists, and emptyRetried only records
                // that an empty list was seen.
                if (channels.size() == 0) {
                    if(!this.emptyRetried){
                        emptyRetried = true;
                        if (channels != null && channels.size() > 0) {
                            showChannels(channels);
                        } else {
                            if (noRecordLabel != null) {
                                noRecordShown = true;
                                noRecordLabel.setFocusable(true);
                                noRecordLabel.requestFocus();
                                noRecordLabel.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    else{

                        if (noRecordLabel != null) {
                            noRecordShown = true;
                            noRecordLabel.setFocusable(true);
                            noRecordLabel.requestFocus();
                            noRecordLabel.setVisibility(View.VISIBLE);
                        }
                    }

                }


                channelAdapter = new ChannelListAdapter(NSTIJKPlayerSkyActivity.this, channels);
                channelAdapter.setEmptyView(noRecordLabel);

                if (channelListView != null) {

                    channelListView.setAdapter(channelAdapter);
               // A lastSelectedIndex of 0 leaves the list at its top, so row 0 needs no selection
               // call.
               if (lastSelectedIndex != 0) {
                    channelListView.setSelection(lastSelectedIndex);
                }

                channelListView.requestFocus();
                channelAdapter.notifyDataSetChanged();

                // Moving the highlight, not only clicking, reloads the EPG panel for the
                // highlighted channel after cancelling a running EPG load.
                channelListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // A running EPG load for the previous row is cancelled so it does not fill
                        // the panel after the new one.
                        if (asyncTask != null) {
                            if (asyncTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                                asyncTask.cancel(true);
                            }
                        }
                            // The adapter's list takes precedence. loadedChannels is read only when
                            // the adapter has no channels, and position indexes whichever list is
                            // in use.
                            ArrayList<EpgItem> allChannels = channelAdapter.getChannels();

                            if(allChannels != null && allChannels.size() > 0) {
                                int channelId = allChannels.get(position).getChannelId();
                                overlayHandler.removeCallbacksAndMessages(null);
                                asyncTask = new EpgInfoLoader(channelId).execute(new String[0]);
                            }
                            else{
                                if(loadedChannels != null && loadedChannels.size() > 0) {
                                    int channelId = loadedChannels.get(position).getChannelId();
                                    overlayHandler.removeCallbacksAndMessages(null);
                                    asyncTask = new EpgInfoLoader(channelId).execute(new String[0]);
                                }
                            }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                        if (asyncTask != null) {
                            if (asyncTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                                asyncTask.cancel(true);
                            }
                        }

                        AppConfig.itemClicked = true;

                        ArrayList<EpgItem> allChannels = channelAdapter.getChannels();

                        if(allChannels != null && allChannels.size() > 0) {
                            String channelNumberText = String.valueOf(allChannels.get(position).getChannelNumber());

                            int channelId = allChannels.get(position).getChannelId();

                            String streamUrl = allChannels.get(position).getPlayUrl();
                            Boolean isAgeRestricted = allChannels.get(position).getAgeRestriction();

                            // A tap on a channel other than the one in currentVideoId switches to
                            // it. A tap on the same channel calls startPlayback, so a second press
                            // on the playing row goes full screen or hands off.
                            if (currentVideoId != allChannels.get(position).getChannelNumber().intValue()) {
                                videoView.getVideoInfo().setCurrentIndex(position);
                                // Worked example: channel number 12 named "News" gives the title
                                // "12 - News".
                                overlayHelper
                                        .a(R.id.app_video_title)
                                        .a(channelNumberText + " - " + allChannels.get(position).getChannelName());

                                currentVideoId = allChannels.get(position).getChannelNumber();

                                // Inside a real category the category follows the tapped channel's
                                // own type; in All (-1) and Favourites (-2) it stays. An empty
                                // type name is looked up in categoryList.
                                if (categoryId != -1 && categoryId != -2) {
                                    categoryId = allChannels.get(position).getChannelTypeId();
                                    categoryName = allChannels.get(position).getChannelType();
                                    if (categoryName.isEmpty()) {
                                        categoryName = getCategoryName(categoryId);
                                    }
                                }

                                String channelLogo = allChannels.get(position).getChannelLogoFile();

                                if (channelLogo != null && !channelLogo.contains("http")) {
                                    channelLogo = AppConfig.BASE_URL + channelLogo;
                                }

                                if (channelLogo != null && !channelLogo.equals("") && !channelLogo.isEmpty()) {
                                    Picasso.with(context)
                                            .load(channelLogo)
                                            .placeholder(R.drawable.logo_placeholder_white)
                                            .error(R.drawable.logo_placeholder_white)
                                            .into(channelLogoView);
                                } else {
                                    channelLogoView.setImageDrawable(context.getResources().getDrawable(R.drawable.logo_placeholder_white));
                                }

                                // Pending runnables on handler are dropped before the new
                                // channel's state is set.
                                handler.removeCallbacksAndMessages(null);

                                currentChannelId = channelId;
                                // currentLogoUrl receives the logo URL here, not the play URL.
                                // This value is what setLogoUrl and loadLogo get.
                                currentLogoUrl = channelLogo;

                                videoView.getVideoInfo().setChannelId(currentChannelId);
                                videoView.getVideoInfo().setThumbnail(currentLogoUrl);

                                loadLogo(currentLogoUrl);

                                asyncTask = new EpgInfoLoader(currentChannelId).execute(new String[0]);
                                overlayHandler.removeCallbacksAndMessages(null);
                                // currentPosition is what onResume replays after an external
                                // player returns, and what next/previous step from through the
                                // player index set above.
                                currentPosition = position;

                                // The PIN prompt starts playback itself on a match. Without a lock
                                // or a device PIN, the stream starts here.
                                if (autoPlay) {
                                    String pin = AppPreferences.getDevicePin(context);
                                    if (isAgeRestricted && (!(pin == null || pin.isEmpty()))) {
                                        showPlaybackPasswordPopup(streamUrl, catchUpEnabled, allChannels.get(position).getChannelName(), String.valueOf(allChannels.get(position).getChannelNumber()));
                                    }
                                    else {
                                        videoView.setVideoPath(streamUrl);
                                        videoView.getVideoInfo().setTimeShift(catchUpEnabled);
                                        videoView.getVideoInfo().setTitle(allChannels.get(position).getChannelNumber() + " - " + allChannels.get(position).getChannelName());
                                        videoView.getVideoInfo().setStartPosition(0);
                                        videoView.getVideoInfo().setCompleted(false);
                                        videoView.getPlayer().start();
                                    }
                                }

                                hideControls();

                                // Saves the channel number and play URL under fixed keys. The
                                // loadedChannels branch saves only the number and leaves the M3U key
                                // at its earlier value.
                                if (playingVideoEditor != null) {
                                    playingVideoEditor.putString("currentlyPlayingVideo", String.valueOf(allChannels.get(position).getChannelNumber()));
                                    playingVideoEditor.putString("LOGIN_PREF_CURRENTLY_PLAYING_VIDEO_M3U", String.valueOf(allChannels.get(position).getPlayUrl()));

                                    playingVideoEditor.apply();
                                }

                                if (playingPositionEditor != null) {
                                    playingPositionEditor.putInt("currentlyPlayingVideoPosition", position);
                                    playingPositionEditor.apply();
                                }

                                // The adapter redraws so the rows reflect the new channel.
                                channelAdapter.notifyDataSetChanged();
                            } else {
                                // Same channel as before: go full screen or hand off.
                                startPlayback();
                            }
                        }
                        else{
                            // Only reached when the adapter has no channels; the same position
                            // then indexes loadedChannels.
                            if(loadedChannels != null && loadedChannels.size() > 0) {
                                String channelNumberText = String.valueOf(loadedChannels.get(position).getChannelNumber());

                                int channelId = loadedChannels.get(position).getChannelId();

                                String channelLogo = loadedChannels.get(position).getChannelLogoFile();
                                String streamUrl = loadedChannels.get(position).getPlayUrl();
                                Boolean isAgeRestricted = loadedChannels.get(position).getAgeRestriction();
                                String clickedChannelName = loadedChannels.get(position).getChannelName();

                                // Same switch-or-full-screen test as the adapter branch.
                                if (currentVideoId != loadedChannels.get(position).getChannelNumber().intValue()) {
                                    videoView.getVideoInfo().setCurrentIndex(position);
                                    overlayHelper
                                            .a(R.id.app_video_title)
                                            .a(channelNumberText + " - " + clickedChannelName);

                                    videoView.getVideoInfo().setTitle(channelNumberText + " - " + clickedChannelName);

                                    currentVideoId = loadedChannels.get(position).getChannelNumber();

                                    if (categoryId != -1 && categoryId != -2) {
                                        categoryId = loadedChannels.get(position).getChannelTypeId();
                                        categoryName = loadedChannels.get(position).getChannelType();
                                        if (categoryName.isEmpty()) {
                                            categoryName = getCategoryName(categoryId);
                                        }
                                    }

                                    // Recorded before playback so onResume and next/previous use
                                    // this row.
                                    currentPosition = position;

                                    if (autoPlay) {
                                        String pin = AppPreferences.getDevicePin(context);
                                        if (isAgeRestricted && (!(pin == null || pin.isEmpty()))) {
                                            showPlaybackPasswordPopup(streamUrl, catchUpEnabled, clickedChannelName, channelNumberText);
                                        }
                                        else {
                                            videoView.setVideoPath(streamUrl);
                                            videoView.getVideoInfo().setTimeShift(catchUpEnabled);
                                            videoView.getVideoInfo().setTitle(channelNumberText + " - " + clickedChannelName);
                                            videoView.getVideoInfo().setStartPosition(0);
                                            videoView.getVideoInfo().setCompleted(false);
                                            videoView.getPlayer().start();
                                        }
                                    }

                                    handler.removeCallbacksAndMessages(null);

                                    currentChannelId = channelId;
                                    currentLogoUrl = channelLogo;

                                    videoView.getVideoInfo().setChannelId(currentChannelId);
                                    videoView.getVideoInfo().setThumbnail(currentLogoUrl);

                                    loadLogo(currentLogoUrl);

                                    asyncTask = new EpgInfoLoader(currentChannelId).execute(new String[0]);
                                    overlayHandler.removeCallbacksAndMessages(null);

                                    hideControls();

                                    if (playingVideoEditor != null) {
                                        playingVideoEditor.putString("currentlyPlayingVideo", String.valueOf(loadedChannels.get(position).getChannelNumber()));

                                        playingVideoEditor.apply();
                                    }

                                    if (playingPositionEditor != null) {
                                        playingPositionEditor.putInt("currentlyPlayingVideoPosition", position);
                                        playingPositionEditor.apply();
                                    }


                                    channelAdapter.notifyDataSetChanged();
                                } else {
                                    startPlayback();
                                }
                            }

                        }
                    }
                });

                // Offers external players, recording and favourite actions for the pressed row.
                // The row's name, URL and lock are copied into fields and final locals, so the
                // menu callbacks use them after the press. Returning true keeps the press from
                // also counting as a click.
                channelListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {

                        // The adapter's list is preferred, and loadedChannels is used when it is
                        // empty; the favourite lookup below reads the adapter's list either way.
                        ArrayList<EpgItem> allChannels = channelAdapter.getChannels();
                        String streamName = "";
                        String streamUrl = "";
                        String urlWithExtension = "";
                        int streamId;

                        if(allChannels != null && allChannels.size() > 0) {
                            allChannels.get(position).getChannelTypeId().intValue();
                            streamId = allChannels.get(position).getChannelNumber();
                            streamUrl = allChannels.get(position).getPlayUrl();
                            streamName = allChannels.get(position).getChannelName();
                            allChannels.get(position).getChannelNumber().intValue();
                            urlWithExtension = allChannels.get(position).getPlayUrl();
                            channelLocked = allChannels.get(position).getAgeRestriction();
                        }
                        else if (loadedChannels != null && loadedChannels.size() > 0) {
                            loadedChannels.get(position).getChannelTypeId().intValue();
                            streamId = loadedChannels.get(position).getChannelNumber();
                            streamName = loadedChannels.get(position).getChannelName();
                            streamUrl = loadedChannels.get(position).getPlayUrl();
                            loadedChannels.get(position).getChannelNumber().intValue();
                            loadedChannels.get(position).getChannelId().intValue();
                            urlWithExtension = loadedChannels.get(position).getPlayUrl();
                            channelLocked = loadedChannels.get(position).getAgeRestriction();
                        }
                        else {
                            // No list at all leaves channel number 0.
                            streamId = 0;
                        }

                        PopupMenu popup = new PopupMenu(NSTIJKPlayerSkyActivity.this, view);
                        popup.getMenuInflater().inflate(R.menu.menu_players_selection_with_fav, popup.getMenu());
                        Boolean isRecordingAvailable = false;

                        liveDatabaseHelper = new LiveDatabaseHelper(context);
                        // The favourite state is looked up by channel id. Menu item 3, by
                        // position, is shown for a favourite and item 2 otherwise.
                        if(liveDatabaseHelper.isFavourite(allChannels.get(position).getChannelId().intValue()) > 0){
                            popup.getMenu().getItem(3).setVisible(true);
                        } else {
                            popup.getMenu().getItem(2).setVisible(true);
                        }

                        selectedStreamId = streamId;
                        selectedStreamUrl = streamUrl;
                        pendingStreamName = streamName;
                        pendingStreamUrl = urlWithExtension;
                        // Effectively final copies for the anonymous listener below.
                        Boolean finalChannelLocked = channelLocked;
                        String finalStreamUrl = urlWithExtension;
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {

                                    case R.id.nav_play_with_mx:

                                        if(videoView != null) {
                                            videoView.getPlayer().pause();
                                            // pendingReload makes onResume replay the channel at
                                            // currentPosition when the user comes back from the
                                            // external player.
                                            pendingReload = true;
                                        }
                                        currentPosition = position;
                                        if (autoPlay) {
                                            // An unlocked channel, or a locked one on a device
                                            // with no PIN, goes straight to the external player.
                                            // Otherwise the PIN popup comes first.
                                            if (!finalChannelLocked) {
                                                AppUtils.playWithPlayer(context, "mxplayer", finalStreamUrl);
                                            }
                                            else {
                                                String devicePin = AppPreferences.getDevicePin(context);
                                                if (!(devicePin == null || devicePin.isEmpty())) {
                                                    showPasswordVerification(context, "mxplayer", finalStreamUrl);
                                                }
                                                else {
                                                    AppUtils.playWithPlayer(context, "mxplayer", finalStreamUrl);
                                                }
                                            }
                                        } else {
                                            return false;
                                        }


                                        return false;
                                    case R.id.nav_play_with_vlc:

                                        if(videoView != null) {
                                            videoView.getPlayer().pause();
                                            pendingReload = true;
                                        }
                                        currentPosition = position;
                                        if (autoPlay) {
                                            if (!finalChannelLocked) {
                                                AppUtils.playWithPlayer(context, "vlcplayer", finalStreamUrl);
                                            }
                                            else {
                                                String devicePin = AppPreferences.getDevicePin(context);
                                                if (!(devicePin == null || devicePin.isEmpty())) {
                                                    showPasswordVerification(context, "vlcplayer", finalStreamUrl);
                                                }
                                                else {
                                                    AppUtils.playWithPlayer(context, "vlcplayer", finalStreamUrl);
                                                }
                                            }
                                        } else {
                                            return false;
                                        }

                                        return false;

                                    case R.id.nav_recording:

                                        // checkStoragePermission returns false while it is asking.
                                        // The answer is then handled in onRequestPermissionsResult
                                        // with the same pending name and URL.
                                        if (checkStoragePermission()) {
                                            // A locked channel on a device with a PIN stops here
                                            // until the PIN popup succeeds.
                                            if (finalChannelLocked) {
                                                String devicePin = AppPreferences.getDevicePin(context);
                                                if (!(devicePin == null || devicePin.isEmpty())) {
                                                    showDownloadPasswordPopup(pendingStreamName, pendingStreamUrl);
                                                    return false;
                                                }
                                            }
                                            // "processing" means a download is already running, so
                                            // it is reported instead of starting another.
                                            downloadStatusPrefs = getSharedPreferences("downloadStatus", Context.MODE_PRIVATE);
                                            String downloadStatus = downloadStatusPrefs.getString("downloadStatus", "");
                                            AppUtils appUtils = new AppUtils();

                                            if (downloadStatus.equals("processing")) {
                                                appUtils.showDownloadInProgress(NSTIJKPlayerSkyActivity.this, pendingStreamName, pendingStreamUrl);
                                            } else {
                                                appUtils.startDownload(NSTIJKPlayerSkyActivity.this, pendingStreamName, pendingStreamUrl);
                                            }
                                        }
                                        return false;

                                    // Both favourite actions read the adapter's list at the
                                    // pressed position.
                                    case R.id.nav_add_to_fav:
                                        addFavorite(allChannels.get(position).getChannelId().intValue(), allChannels.get(position).getChannelName());

                                        return false;
                                    case R.id.nav_remove_from_fav:
                                        removeFavorite(allChannels.get(position).getChannelId().intValue(), allChannels.get(position).getChannelName());

                                        return false;

                                    default:
                                        return false;
                                }
                            }
                        });

                        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
                            @Override
                            public void onDismiss(PopupMenu menu) {
                            }
                        });

                        popup.show();

                        return true;
                    }
                });

                // Typing in the search field filters whichever adapter is in channelAdapter when
                // the text changes.
                searchEditText.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {

                    }

                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        if (channelAdapter != null) {
                            channelAdapter.getFilter().filter(s.toString());
                        }
                    }
                });
                }

            } else {
                // A null list binds an empty adapter, which clears the rows shown.
                channelList = new ArrayList<>();
                channelAdapter = new ChannelListAdapter(NSTIJKPlayerSkyActivity.this, channelList);

                if (channelListView != null) {
                    channelListView.setAdapter(channelAdapter);
                    channelAdapter.notifyDataSetChanged();
                }
            }

        } catch (Exception ex) {
        }
    }



    String lastSelectedUrl;


    /**
     * Below API 23 permissions are granted at install time, so the result is true. From 23 on,
     * READ_EXTERNAL_STORAGE is checked at run time.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {
                Log.v("TAG", "Permission is revoked");
                // Returns false while the request is pending. The request code is the one handled
                // in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_CALLBACK_CONSTANT);
                return false;
            }
        } else {
            Log.v("TAG", "Permission is granted");
            return true;
        }
    }

    /**
     * Turns the player area into a no-channel message. It sets AppConfig.noChannelsFound, hides
     * the overlays and subtitle surface, shows the status bar with the text and hides the EPG
     * loader.
     */
    public void showNoChannels() {
        AppConfig.noChannelsFound = true;
        hidePlayerOverlays();

        if (surfaceView != null) {
            surfaceView.setVisibility(View.GONE);
        }

        controlsLayout.setVisibility(View.VISIBLE);
        titleText.setText(context.getResources().getString(R.string.no_channel_found));
        epgLoadingLayout.setVisibility(View.GONE);

        // hidePlayerOverlays has just shown the watermark, so it is hidden again here.
        if (AppConfig.showWatermark) {
            findViewById(R.id.watrmrk).setVisibility(View.GONE);
        }
    }

    /**
     * The index is the position in the player's track array, which matches the radio button ids
     * buildTrackSelectors assigns.
     */
    public void selectPlayerTrack(int i) {
        videoView.getPlayer().selectTrack(i);
    }

    /**
     * Runs on ChannelListLoader's worker thread. It replaces loadedChannels with every stream
     * whose category id is not in the live lock list and returns "all_channels".
     */
    public String loadAllChannels() {

        loadedChannels = new ArrayList<>();
        hiddenCategories = new ArrayList<>();
        categories = new ArrayList<>();
        loadedChannels = new ArrayList<>();

        liveDatabaseHelper = new LiveDatabaseHelper(context);
        lockHelper = new ParentalLockHelper(context);

        // With no locks, every stream is added unfiltered.
        hiddenCategories = lockHelper.getLocksByStreamType("live");
        allChannels = liveDatabaseHelper.getAllStreams();

        if (hiddenCategories != null && hiddenCategories.size() > 0) {
            if (allChannels != null && allChannels.size() > 0 && hiddenCategories != null && hiddenCategories.size() > 0)
                for (EpgItem channel : allChannels) {
                    boolean shouldAdd = true;
                    for (MovieRecord cat : hiddenCategories) {
                        if (channel.getChannelTypeId() == cat.getCategoryId()) {
                            shouldAdd = false;
                            break;
                        }
                    }
                    if (shouldAdd) {
                        loadedChannels.add(channel);
                    }
                    Log.e("", "");
                }
        } else {
            loadedChannels.addAll(allChannels);
        }

        return "all_channels";
    }

    public void deselectPlayerTrack(int i) {
        videoView.getPlayer().deselectTrack(i);
    }

    /**
     * Replaces loadedChannels with the streams of categoryId. Unlike the all-channels and
     * favourites loaders, it does not filter by the lock list.
     */
    public String loadChannelsByCategory() {
        if (loadedChannels != null)
            loadedChannels.clear();
        liveDatabaseHelper = new LiveDatabaseHelper(context);
        if (liveDatabaseHelper != null)
            loadedChannels = liveDatabaseHelper.getStreamsByType(categoryId);

        return "all_channels_with_cat";
    }

    /**
     * MENU presses are sent straight to onKeyDown and onKeyUp, where onKeyUp opens the "empty"
     * menu item. Every other key goes through the normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        boolean isDown = event.getAction() == KeyEvent.ACTION_DOWN;
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return isDown ? onKeyDown(keyCode, event) : onKeyUp(keyCode, event);
        }
        return super.dispatchKeyEvent(event);
    }

    public String loadFavorites() {

        if (loadedChannels != null)
            loadedChannels.clear();
        String loadAs = "get_fav";
        // Must follow the clear, because loadFavoriteChannels appends to loadedChannels rather than
        // replacing it.
        loadFavoriteChannels();
        return loadAs;
    }

    /**
     * Each starter cancels a running channel task first, then runs the loader on the thread pool.
     * The string argument picks the loader in doInBackground.
     */
    public void startAllChannels() {
        cancelChannelLoading();
        channelTask = new NSTIJKPlayerSkyActivity.ChannelListLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"all_channels"});
    }

    /**
     * "get_fav" selects loadFavorites in the loader.
     */
    public void startFavorites() {
        cancelChannelLoading();
        channelTask = new NSTIJKPlayerSkyActivity.ChannelListLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"get_fav"});
    }

    /**
     * "all_channels_with_cat" selects loadChannelsByCategory, which reads categoryId at the time
     * the task runs.
     */
    public void startCategoryChannels() {
        cancelChannelLoading();
        channelTask = new NSTIJKPlayerSkyActivity.ChannelListLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"all_channels_with_cat"});
    }

    /**
     * Called from the refresher thread every 500 ms. The update is posted to the UI thread because
     * views may only be changed there.
     */
    public void updateClock() {

        // A failure in one update is swallowed, so the next one 500 ms later still runs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String currentDateTime = Calendar.getInstance().getTime().toString();
                    String currTime = AppUtils.getFormattedTime(context);
                    String currDate = AppUtils.getFormattedDate(currentDateTime);
                    if (timeText != null) {
                        timeText.setText(currTime);
                    }
                    if (dateText != null) {
                        dateText.setText(currDate);
                    }

                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Steps categoryIndex back with wrap-around and loads that category. While the category task
     * is still running, it only collapses the search and resets the empty and selection state.
     */
    public void previousCategory() {
        collapseSearch();
        emptyRetried = false;
        lastSelectedIndex = 0;
        if (categoryTask != null && categoryTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            return;
        }

        if (categoryList != null && categoryList.size() > 0) {
            // Index 0 wraps to the last entry: with 5 categories, 0 becomes 4 and 3 becomes 2.
            this.categoryIndex = (((this.categoryIndex != 0 ? this.categoryIndex :
                    categoryList.size()) - 1));

            // Index 0 with a loaded list is treated as All. It switches to -1 unless All is
            // already showing, and then nothing reloads. Any other index loads the category there,
            // using the favourites loader for -2.
            if (this.categoryIndex != 0 || loadedChannels == null) {
                if (categoryList != null && categoryList.size() > 0 &&
                        this.categoryIndex < categoryList.size()) {

                    categoryId = categoryList.get(this.categoryIndex).getCategoryId();
                    categoryName = categoryList.get(this.categoryIndex).getCategoryName();

                    // -2 is the favourites category
                    if (categoryId == -2)
                        startFavorites();
                    else
                        startCategoryChannels();

                }
            } else if (categoryId != -1) {

                // -1 is the "all channels" category
                categoryId = -1;
                categoryName = context.getResources().getString(R.string.all);
                startAllChannels();
            }
        } else {
            // With no category list yet, for example before CategoryListTask has finished, the
            // arrows load all channels.
            startAllChannels();
        }
    }

    /**
     * Mirror of previousCategory. The last index wraps to 0, so with 5 categories, 4 becomes 0 and
     * 1 becomes 2.
     */
    public void nextCategory() {
        collapseSearch();
        emptyRetried = false;
        lastSelectedIndex = 0;
        if (categoryTask != null && categoryTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            return;
        }
        if (categoryList != null && categoryList.size() > 0) {

            categoryIndex = categoryIndex != (categoryList.size() - 1) ? categoryIndex + 1 : 0;

            // Unlike previousCategory, landing on index 0 always reloads All, even when All is
            // already showing.
            if (categoryIndex != 0 || loadedChannels == null) {
                if ((categoryList != null && categoryList.size() > 0 && categoryIndex < categoryList.size())) {

                    categoryId = categoryList.get(categoryIndex).getCategoryId();
                    categoryName = categoryList.get(categoryIndex).getCategoryName();

                    if (categoryId == -2)
                        startFavorites();
                    else
                        startCategoryChannels();
                }
            } else {

                categoryId = -1;
                categoryName = context.getResources().getString(R.string.all);
                startAllChannels();
            }
        } else {
            startAllChannels();
        }
    }

    /**
     * Adds the favourite streams whose category id is not in the live lock list to loadedChannels,
     * or all favourites when there are no locks.
     */
    public void loadFavoriteChannels() {
        liveDatabaseHelper = new LiveDatabaseHelper(context);
        if (liveDatabaseHelper != null) {
            allChannels = new ArrayList<>();
            allChannels = liveDatabaseHelper.getFavouriteStreams();

            lockHelper = new ParentalLockHelper(context);
            hiddenCategories = lockHelper.getLocksByStreamType("live");

            // The lock list is read again on every call, so a lock set meanwhile takes effect on
            // the next load.
            if (hiddenCategories != null && hiddenCategories.size() > 0) {
                if (allChannels != null && allChannels.size() > 0 && hiddenCategories != null && hiddenCategories.size() > 0)
                    for (EpgItem channel : allChannels) {
                        boolean shouldAdd = true;
                        for (MovieRecord cat : hiddenCategories) {
                            if (channel.getChannelTypeId() == cat.getCategoryId()) {
                                shouldAdd = false;
                                break;
                            }
                        }
                        if (shouldAdd) {
                            loadedChannels.add(channel);
                        }
                        Log.e("", "");
                    }
            } else {
                loadedChannels.addAll(allChannels);
            }
        }


    }


    /**
     * Reads the external player choice from the "selectedPlayer" file. An empty string means none,
     * and startPlayback then stays with the embedded player.
     */
    public String getSelectedPlayer() {
        loginPreferencesB = context.getSharedPreferences("selectedPlayer", (MODE_PRIVATE));
        return loginPreferencesB.getString("selectedPlayer", "");
    }


    /**
     * Shows the top box, controls and seek row, and the watermark when it is enabled. It then sets
     * the play/pause views from the player state.
     */
    public void showControls() {
        findViewById(R.id.app_video_top_box).setVisibility(View.VISIBLE);
        findViewById(R.id.controls).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_seekbar_time).setVisibility(View.VISIBLE);
        if (AppConfig.showWatermark) {
            findViewById(R.id.watrmrk).setVisibility(View.VISIBLE);
        }
        updatePlayPauseButton();
    }

    /**
     * Hides the top box, controls and seek row. While catchUpEnabled is set, the top box is shown
     * again at once and stays visible.
     */
    public void hideControls() {
        findViewById(R.id.app_video_top_box).setVisibility(View.GONE);
        findViewById(R.id.controls).setVisibility(View.GONE);
        findViewById(R.id.ll_seekbar_time).setVisibility(View.GONE);
        if (catchUpEnabled) {
            findViewById(R.id.app_video_top_box).setVisibility(View.VISIBLE);
        }
        if (AppConfig.showWatermark) {
            findViewById(R.id.watrmrk).setVisibility(View.VISIBLE);
        }
    }


    /**
     * Handles the return from the app settings screen, which the permission dialog opens with the
     * same request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Continues a pending download only if permission is now granted. It uses the names
            // saved in pendingStreamName and pendingStreamUrl.
            case PERMISSION_CALLBACK_CONSTANT:

                // Settings may have been left without granting; then nothing happens.
                if (checkStoragePermission()) {
                    String pin = AppPreferences.getDevicePin(context);
                    // For a locked channel, a device PIN, when set, must be entered before the
                    // download starts.
                    if (channelLocked && pin != null && !pin.isEmpty()) {
                        showDownloadPasswordPopup(pendingStreamName, pendingStreamUrl);
                    } else {
                        downloadStatusPrefs = getSharedPreferences("downloadStatus", MODE_PRIVATE);
                        String downloadStatus = downloadStatusPrefs.getString("downloadStatus", "");
                        AppUtils appUtils = new AppUtils();

                        if (downloadStatus.equals("processing")) {
                            appUtils.showDownloadInProgress(NSTIJKPlayerSkyActivity.this, pendingStreamName, pendingStreamUrl);
                        } else {
                            appUtils.startDownload(NSTIJKPlayerSkyActivity.this, pendingStreamName, pendingStreamUrl);
                        }
                    }

                }
                break;
        }
    }


    /**
     * In full screen (catchUpEnabled) back does not close the screen. If the top box is hidden it
     * shows the toolbar and restores the windowed layout through showSidebar, and it always hides
     * the overlays. Otherwise the activity closes with a fade.
     */
    @Override
    public void onBackPressed() {
        if (catchUpEnabled) {
            if (findViewById(R.id.app_video_top_box).getVisibility() != View.VISIBLE) {
                if (rlToolbar != null) {
                    rlToolbar.setVisibility(View.VISIBLE);
                }
                showSidebar();
            }
            hidePlayerOverlays();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in);

        }
    }




    /**
     * Set by startPlayback to the number of the channel handed to an external player.
     */
    int channelId;


    /**
     * Editor for the "pref.using_media_codec" file used by the decoder buttons.
     */
    SharedPreferences.Editor decoderEditor;

    /**
     * Most buttons act only when the controls row is already visible. A first press while it is
     * hidden just shows the controls and restarts the seven-second hide.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.exo_play:
                // The play button starts the player and gives focus to the pause button, so the
                // next OK press pauses.
                if (findViewById(R.id.controls).getVisibility() == View.VISIBLE) {
                    cancelPendingCallbacks();
                    showControls();
                    showWatermarkDelayed();
                    if (playControl != null) {
                        videoView.getPlayer().start();
                        showPauseControl();
                        pauseControl.requestFocus();
                    }
                } else {
                    cancelPendingCallbacks();
                    showControls();
                    showWatermarkDelayed();
                }
                break;

            // The pause button pauses the player and gives focus to the play button.
            case R.id.exo_pause:
                if (findViewById(R.id.controls).getVisibility() == View.VISIBLE) {

                    cancelPendingCallbacks();
                    showControls();
                    showWatermarkDelayed();
                    if (pauseControl != null) {
                        videoView.getPlayer().pause();
                        showPlayControl();
                        playControl.requestFocus();
                    }
                } else {
                    cancelPendingCallbacks();
                    showControls();
                    showWatermarkDelayed();
                }
                break;

            // The list button shows or hides the app bar.
            case R.id.btn_list:
                if (null != appBarLayout) {
                    toggleView(appBarLayout);
                    appBarLayout.requestFocusFromTouch();
                }

                break;

            // Next and previous cancel a running EPG load and step the player's index with
            // wrap-around. They then repeat the per-channel work of playChannelList for that index
            // in loadedChannels.
            case R.id.exo_next:
                if (findViewById(R.id.controls).getVisibility() == View.VISIBLE) {
                    if ((null != asyncTask) && (asyncTask.getStatus().equals(AsyncTask.Status.RUNNING))) {
                        asyncTask.cancel(true);
                    }
                    String channelName, channelLogoUrl;
                    Boolean channelLocked;
                    String channelNum;
                    cancelPendingCallbacks();
                    showControls();
                    showWatermarkDelayed();
                    if (videoView != null) {
                        nextButton.requestFocus();
                        mainHandler.removeCallbacksAndMessages(null);
                        isSwitchingChannel = true;

                        playNextChannel();

                        // With an empty loadedChannels only the player's index moves; nothing else
                        // changes.
                        int position = videoView.getVideoInfo().getCurrentIndex();
                        if (loadedChannels != null && loadedChannels.size() > 0) {
                            // An index outside loadedChannels returns from onClick at once, so the
                            // title, preferences and EPG loader below are not updated for this
                            // press.
                            if (position > loadedChannels.size() - 1 || position < 0) {
                                return;
                            }
                            channelName = loadedChannels.get(position).getChannelName();
                            channelNum = String.valueOf(loadedChannels.get(position).getChannelNumber());
                            currentM3uUrl = loadedChannels.get(position).getPlayUrl();
                            channelLogoUrl = loadedChannels.get(position).getChannelLogoFile();
                            channelLocked = loadedChannels.get(position).getAgeRestriction();

                            // Relative logo paths are resolved against the configured base URL
                            if (channelLogoUrl != null && !channelLogoUrl.contains("http")) {
                                channelLogoUrl = AppConfig.BASE_URL + channelLogoUrl;
                            }


                            if (channelLogoUrl == null || channelLogoUrl.equals("") || channelLogoUrl.isEmpty()) {
                                channelLogoView.setImageDrawable(context.getResources().getDrawable(R.drawable.logo_placeholder_white));
                            } else {


                                Picasso.with(context)
                                        .load(channelLogoUrl)
                                        .placeholder(R.drawable.logo_placeholder_white)//This is the temp Image
                                        .error(R.drawable.logo_placeholder_white)//Error Image
                                        .resize(80, 55) // Height/width if necessary
                                        .into(channelLogoView);
                            }


                            overlayHelper.a(R.id.app_video_title).a(channelNum + " - " + channelName);
                            videoView.getVideoInfo().setTitle(channelNum + " - " + channelName);

                            currentPosition = position;

                            // Clearing and applying an editor removes every key in its preference
                            // file, so each channel switch empties the audio, video and subtitle
                            // track preferences that these editors write to.
                            audioEditor.clear();
                            audioEditor.apply();
                            videoEditor.clear();
                            videoEditor.apply();
                            subtitleEditor.clear();
                            subtitleEditor.apply();

                            // The player is stopped before the new path is set. A locked channel
                            // on a device with a PIN goes to the playback popup instead of
                            // setVideoPath.
                            if (autoPlay) {
                                videoView.getPlayer().stop();

                                overlayHelper.a(R.id.exo_pause).b();
                                overlayHelper.a(R.id.exo_play).a();
                                if (channelLocked) {
                                    //Device PIN Enabled
                                    String devicePin = AppPreferences.getDevicePin(context);
                                    if (null != devicePin && !devicePin.isEmpty()) {
                                        showPlaybackPasswordPopup(currentM3uUrl, catchUpEnabled, channelName, channelNum);
                                    } else {
                                        videoView.setVideoPath(currentM3uUrl);
                                    }
                                    videoView.getVideoInfo().setTimeShift(catchUpEnabled);
                                    videoView.getVideoInfo().setTitle(channelNum + " - " + channelName);

                                } else {
                                    videoView.setVideoPath(currentM3uUrl);
                                    videoView.getVideoInfo().setTimeShift(catchUpEnabled);
                                    videoView.getVideoInfo().setTitle(channelNum + " - " + channelName);
                                }

                                videoView.getVideoInfo().setStartPosition(0);
                                videoView.getVideoInfo().setCompleted(false);
                                videoView.getPlayer().start();
                            }

                            // Pending runnables on handler are dropped before the new channel's id
                            // and logo are set.
                            handler.removeCallbacksAndMessages(null);
                            currentChannelId = loadedChannels.get(position).getChannelId();
                            currentLogoUrl = channelLogoUrl;
                            videoView.getVideoInfo().setChannelId(currentChannelId);
                            videoView.getVideoInfo().setThumbnail(currentLogoUrl);

                            //Update channel logo
                            loadLogo(currentLogoUrl);

                            asyncTask = new NSTIJKPlayerSkyActivity.EpgInfoLoader(currentChannelId).execute(new String[0]);
                            overlayHandler.removeCallbacksAndMessages(null);

                            // Saves the channel number as a string and, below, its index in
                            // loadedChannels.
                            if (playingVideoEditor != null) {
                                playingVideoEditor.putString("currentlyPlayingVideo", String.valueOf(loadedChannels.get(position).getChannelNumber()));
                                playingVideoEditor.apply();
                            }

                            if (playingPositionEditor != null) {
                                playingPositionEditor.putInt("currentlyPlayingVideoPosition", position);
                                playingPositionEditor.apply();
                            }
                            // lastSelectedIndex follows the new position only once a list
                            // selection has been restored (non-zero). The adapter redraws either
                            // way.
                            if (lastSelectedIndex != 0) {
                                lastSelectedIndex = position;
                                channelAdapter.notifyDataSetChanged();
                            } else {
                                channelAdapter.notifyDataSetChanged();
                            }
                        }

                    }

                } else {
                    cancelPendingCallbacks();
                    showControls();
                    showWatermarkDelayed();
                }
                break;
            // Same steps as next, but the index moves back.
            case R.id.exo_prev:
                if (findViewById(R.id.controls).getVisibility() == View.VISIBLE) {
                    if ((null != asyncTask) && (asyncTask.getStatus().equals(AsyncTask.Status.RUNNING))) {
                        asyncTask.cancel(true);
                    }
                    String channelName, channelLogoUrl;
                    Boolean channelLocked;
                    String channelNum;

                    cancelPendingCallbacks();
                    showControls();
                    showWatermarkDelayed();
                    if (videoView != null) {
                        prevButton.requestFocus();
                        mainHandler.removeCallbacksAndMessages(null);

                        // Unlike next, isSwitchingChannel is set after the index has moved.
                        playPreviousChannel();
                        isSwitchingChannel = true;
                        int position = videoView.getVideoInfo().getCurrentIndex();
                        if (loadedChannels != null && loadedChannels.size() > 0) {
                            if (position > loadedChannels.size() - 1 || position < 0) {
                                return;
                            }
                            channelName = loadedChannels.get(position).getChannelName();
                            channelNum = String.valueOf(loadedChannels.get(position).getChannelNumber());
                            currentM3uUrl = loadedChannels.get(position).getPlayUrl();
                            channelLogoUrl = loadedChannels.get(position).getChannelLogoFile();
                            channelLocked = loadedChannels.get(position).getAgeRestriction();

                            // Relative logo paths are resolved against the configured base URL
                            if (channelLogoUrl != null && !channelLogoUrl.contains("http")) {
                                channelLogoUrl = AppConfig.BASE_URL + channelLogoUrl;
                            }

                            if (channelLogoUrl == null || channelLogoUrl.equals("") || channelLogoUrl.isEmpty()) {
                                channelLogoView.setImageDrawable(context.getResources().getDrawable(R.drawable.logo_placeholder_white));
                            } else {

                                Picasso.with(context)
                                        .load(channelLogoUrl)
                                        .placeholder(R.drawable.logo_placeholder_white)//This is the temp Image
                                        .error(R.drawable.logo_placeholder_white)//Error Image
                                        .resize(80, 55) // Height/width if necessary
                                        .into(channelLogoView);
                            }
                            overlayHelper.a(R.id.app_video_title).a(channelNum + " - " + channelName);
                            videoView.getVideoInfo().setTitle(channelNum + " - " + channelName);

                            currentPosition = position;

                            audioEditor.clear();
                            audioEditor.apply();
                            videoEditor.clear();
                            videoEditor.apply();
                            subtitleEditor.clear();
                            subtitleEditor.apply();

                            if (autoPlay) {
                                videoView.getPlayer().stop();

                                overlayHelper.a(R.id.exo_pause).b();
                                overlayHelper.a(R.id.exo_play).a();
                                if (channelLocked) {
                                    //Device PIN Enabled
                                    String devicePin = AppPreferences.getDevicePin(context);
                                    if (null != devicePin && !devicePin.isEmpty()) {
                                        showPlaybackPasswordPopup(currentM3uUrl, catchUpEnabled, channelName, channelNum);
                                    } else {
                                        videoView.setVideoPath(currentM3uUrl);
                                    }
                                    videoView.getVideoInfo().setTimeShift(catchUpEnabled);
                                    videoView.getVideoInfo().setTitle(channelNum + " - " + channelName);


                                } else {
                                    videoView.setVideoPath(currentM3uUrl);
                                    videoView.getVideoInfo().setTimeShift(catchUpEnabled);
                                    videoView.getVideoInfo().setTitle(channelNum + " - " + channelName);
                                }

                                videoView.getVideoInfo().setStartPosition(0);
                                videoView.getVideoInfo().setCompleted(false);
                                videoView.getPlayer().start();
                            }

                            handler.removeCallbacksAndMessages(null);
                            currentChannelId = loadedChannels.get(position).getChannelId();
                            // Holds the logo URL after the BASE_URL prefix was added, as for next.
                            currentLogoUrl = channelLogoUrl;
                            videoView.getVideoInfo().setChannelId(currentChannelId);
                            videoView.getVideoInfo().setThumbnail(currentLogoUrl);

                            //Update channel logo
                            loadLogo(currentLogoUrl);

                            asyncTask = new NSTIJKPlayerSkyActivity.EpgInfoLoader(currentChannelId).execute(new String[0]);
                            overlayHandler.removeCallbacksAndMessages(null);

                            if (playingVideoEditor != null) {
                                playingVideoEditor.putString("currentlyPlayingVideo", String.valueOf(loadedChannels.get(position).getChannelNumber()));
                                playingVideoEditor.apply();
                            }

                            if (playingPositionEditor != null) {
                                playingPositionEditor.putInt("currentlyPlayingVideoPosition", position);
                                playingPositionEditor.apply();
                            }
                            if (lastSelectedIndex != 0) {
                                lastSelectedIndex = position;
                                channelAdapter.notifyDataSetChanged();
                            } else {
                                channelAdapter.notifyDataSetChanged();
                            }

                        }

                    }
                } else {
                    cancelPendingCallbacks();
                    showControls();
                    showWatermarkDelayed();
                }
                break;
            case R.id.btn_category_back:
                previousCategory();
                break;
            case R.id.btn_category_fwd:
                nextCategory();
                break;
            // Cycles the aspect ratio only while the controls are visible; the label then shows
            // for three seconds.
            case R.id.btn_aspect_ratio:
                if (findViewById(R.id.controls).getVisibility() == View.VISIBLE) {
                    cancelPendingCallbacks();
                    showControls();
                    showWatermarkDelayed();
                    if (videoView != null) {
                        cycleAspectRatio();
                    }
                } else {
                    cancelPendingCallbacks();
                    showControls();
                    showWatermarkDelayed();
                }
                break;
            // The info button opens the media info dialog without restarting the seven-second
            // hide.
            case R.id.exo_info:
                if (findViewById(R.id.controls).getVisibility() == View.VISIBLE) {
                    if (videoView != null) {
                        showMediaInfo();
                    }
                } else {
                    cancelPendingCallbacks();
                    showControls();
                    showWatermarkDelayed();
                }
                break;
            // The subtitle button opens the track popup after restarting the hide timer.
            case R.id.exo_subtitle:
                if (findViewById(R.id.controls).getVisibility() == View.VISIBLE) {
                    cancelPendingCallbacks();
                    showControls();
                    showWatermarkDelayed();
                    showSubtitlePopup(context);
                } else {
                    cancelPendingCallbacks();
                    showControls();
                    showWatermarkDelayed();
                }
                break;
            case R.id.vlc_exo_audio:
                break;
            // Each decoder button stores the other decoder's label, swaps which button is shown
            // and restarts the player with stop then start. The software button stores the
            // hardware label, and the hardware button does the reverse.
            case R.id.exo_decoder_sw:
                if (findViewById(R.id.controls).getVisibility() == View.VISIBLE) {
                    decoderHwButton.setVisibility(View.VISIBLE);
                    decoderSwButton.setVisibility(View.GONE);
                    if (videoView != null) {
                        decoderHwButton.requestFocus();
                        // The stored value is the localised decoder label, so it depends on the
                        // device language.
                        codecPrefs = this.getSharedPreferences("pref.using_media_codec", Context.MODE_PRIVATE);
                        decoderEditor = codecPrefs.edit();
                        if (decoderEditor != null) {
                            decoderEditor.putString("pref.using_media_codec",
                                    context.getResources().getString(R.string.hardware_decoder));
                            decoderEditor.apply();
                            videoView.getPlayer().stop();
                            videoView.getPlayer().start();
                        } else {
                            videoView.getPlayer().stop();
                            videoView.getPlayer().start();
                        }
                        cancelPendingCallbacks();
                        showControls();
                        showWatermarkDelayed();
                    }
                } else {
                    cancelPendingCallbacks();
                    showControls();
                    showWatermarkDelayed();
                }
                break;

            case R.id.exo_decoder_hw:
                if (findViewById(R.id.controls).getVisibility() == View.VISIBLE) {
                    decoderSwButton.setVisibility(View.VISIBLE);
                    decoderHwButton.setVisibility(View.GONE);
                    if (videoView != null) {
                        decoderSwButton.requestFocus();
                        codecPrefs = this.getSharedPreferences("pref.using_media_codec", Context.MODE_PRIVATE);
                        decoderEditor = codecPrefs.edit();
                        if (decoderEditor != null) {
                            decoderEditor.putString("pref.using_media_codec",
                                    context.getResources().getString(R.string.software_decoder));
                            decoderEditor.apply();
                            videoView.getPlayer().stop();
                            videoView.getPlayer().start();
                        } else {
                            videoView.getPlayer().stop();
                            videoView.getPlayer().start();
                        }
                        cancelPendingCallbacks();
                        showControls();
                        showWatermarkDelayed();
                    }
                } else {
                    cancelPendingCallbacks();
                    showControls();
                    showWatermarkDelayed();
                }
                break;

            // Clicks on the video box go full screen or hand off, through startPlayback.
            case R.id.app_video_box:
                startPlayback();
                break;

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // context must be set before anything else, because initViews, the loaders and the popups
        // all use it.
        context = this;
        // A window feature must be requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        AnalyticsTracker.getInstance().track("live");
        setContentView(R.layout.activity_vlcplayer_sky);
        // Binds the @BindView field rlToolbar.
        ButterKnife.bind(this);
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        initViews();

        hidePlayerOverlays();

        if (null != playerLayout) {
            playerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startPlayback();
                }
            });
        }

        // The first load follows the intent's category: -1 loads all channels, -2 favourites, and
        // anything else one category.
        if (categoryId == -1) {
            startAllChannels();
        } else if (categoryId == -2) {
            startFavorites();
        } else {
            startCategoryChannels();
        }
        // The category list loads in parallel; the category arrows use it once it is ready.
        categoryTask = new CategoryListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * Keeps the menu for the MENU key in onKeyUp and finds the "empty" item in the second item's
     * submenu, so menu item 1 must have a submenu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        toolbar.inflateMenu(R.menu.menu_search);
        optionsMenu = menu;
        // emptyMenuItem is also replaced with any item chosen in onOptionsItemSelected.
        this.emptyMenuItem = menu.getItem(1).getSubMenu().findItem(R.id.empty);

        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }

        // Align the menu.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ActionMenuView) {
                ActionMenuView actionMenuView = (ActionMenuView) toolbar.getChildAt(i);
                Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) actionMenuView.getLayoutParams();
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
            }
        }

        return true;
    }

    /**
     * Interrupts the clock thread, which ends its loop, and releases the player. Errors from
     * release are ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this interrupt the clock thread would keep running after the screen closes.
        if (refresherThread != null) {
            refresherThread.interrupt();
        }
        try {
            if (null != videoView) {
                videoView.getPlayer().release();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Consumes D-pad up and down and the channel keys. In windowed mode, DOWN collapses the search
     * and focuses the channel list, UP only clears ignoreQueryChange when the toolbar has focus,
     * and the channel keys do nothing. In full screen, UP and CHANNEL_UP click next, and DOWN and
     * CHANNEL_DOWN click previous.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int repeat_count = event.getRepeatCount();
        int action = event.getAction();

        switch (keyCode) {
            // The ignoreQueryChange flag keeps the collapse from refiltering, and it is left set
            // afterwards.
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                if (!catchUpEnabled) {
                    if (!ignoreQueryChange) {
                        collapseSearch();
                    }
                    ignoreQueryChange = true;
                    channelListView.requestFocus();

                } else {
                    cancelPendingCallbacks();
                    showControls();
                    showWatermarkDelayed();
                    // showControls runs first, so the simulated click finds the controls visible
                    // and really switches channel.
                    findViewById(R.id.exo_prev).performClick();

                }
            }

            return true;
            // In windowed mode UP is consumed without moving focus itself.
            case KeyEvent.KEYCODE_DPAD_UP: {
                if (toolbar.hasFocus()) {
                    ignoreQueryChange = false;
                }
                if (!catchUpEnabled) {

                } else {
                    cancelPendingCallbacks();
                    showControls();
                    showWatermarkDelayed();

                    findViewById(R.id.exo_next).performClick();

                }
            }
            return true;

            // Channel keys act only in full screen.
            case KeyEvent.KEYCODE_CHANNEL_UP: {
                if (!catchUpEnabled) {

                } else {
                    cancelPendingCallbacks();
                    showControls();
                    showWatermarkDelayed();

                    findViewById(R.id.exo_next).performClick();
                }

            }
            return true;

            case KeyEvent.KEYCODE_CHANNEL_DOWN: {
                if (!catchUpEnabled) {

                } else {

                    cancelPendingCallbacks();
                    showControls();
                    showWatermarkDelayed();

                    findViewById(R.id.exo_prev).performClick();
                }


            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Builds categoryList on a worker thread. Until it finishes, the category arrows see no list
     * and load all channels.
     */
    @SuppressLint("StaticFieldLeak")
    class CategoryListTask extends AsyncTask<String, Boolean, Boolean> {

        @Override
        protected Boolean doInBackground(String... strings) {
            try {
                return prepareCategoryList();
            } catch (Exception e) {
                return Boolean.FALSE;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }


    boolean isChannelListOpen = false;
    /**
     * Digits typed for a channel jump, cleared when the timer fires.
     */
    StringBuilder channelDigits = new StringBuilder();
    /**
     * The typed digits as a number, set when the timer fires.
     */
    int typedChannelNumber = 0;


    /**
     * Handles the MENU key, digits, media keys, OK and left/right. Digits and OK act only in full
     * screen. Left and right change the category in windowed mode and only restart the hide timer
     * in full screen.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // True when this event is not a key repeat.
        boolean firePress = event.getRepeatCount() == 0;
        switch(keyCode) {
            // Opens the "empty" menu item once the options menu exists.
            case KeyEvent.KEYCODE_MENU:
                if (optionsMenu != null)
                    optionsMenu.performIdentifierAction(R.id.empty, 0);
                return true;
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_9:
                // Digits are consumed but ignored outside full screen.
                if (!catchUpEnabled)
                {
                    return true;
                }

                // Each digit restarts the timer, so 1 then 2 pressed within three seconds jump to
                // channel 12 three seconds after the 2.
                channelJumpHandler.removeCallbacksAndMessages(null);


                // Appends the digit for this key.
                if (keyCode == KeyEvent.KEYCODE_0) {
                    channelDigits.append(0);
                } else if (keyCode == KeyEvent.KEYCODE_1) {
                    channelDigits.append(1);
                } else if (keyCode == KeyEvent.KEYCODE_2) {
                    channelDigits.append(2);
                } else if (keyCode == KeyEvent.KEYCODE_3) {
                    channelDigits.append(3);
                } else if (keyCode == KeyEvent.KEYCODE_4) {
                    channelDigits.append(4);
                } else if (keyCode == KeyEvent.KEYCODE_5) {
                    channelDigits.append(5);
                } else if (keyCode == KeyEvent.KEYCODE_6) {
                    channelDigits.append(6);
                } else if (keyCode == KeyEvent.KEYCODE_7) {
                    channelDigits.append(7);
                } else if (keyCode == KeyEvent.KEYCODE_8) {
                    channelDigits.append(8);
                } else if (keyCode == KeyEvent.KEYCODE_9) {
                    channelDigits.append(9);
                }

                channelJumpText.setText(channelDigits.toString());
                channelJumpLayout.setVisibility(View.VISIBLE);

                // jump to the typed channel number once no digit has been entered for 3 seconds
                channelJumpHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The typed text is kept in typedChannelText for ChannelListLoader and
                        // showSidebar to use later.
                        typedChannelText = channelDigits.toString();
                        // The number is looked up by channel number in the database, and only the
                        // first match is used.
                        typedChannelNumber = AppUtils.toInt(typedChannelText);
                        channelJumpText.setText("");
                        channelJumpLayout.setVisibility(View.GONE);
                        lockHelper = new ParentalLockHelper(context);
                        liveDatabaseHelper = new LiveDatabaseHelper(context);
                        final ArrayList<EpgItem> channelList = liveDatabaseHelper.getStreamsByChannelNumber(typedChannelNumber);
                        channelDigits.setLength(0);

                        // A number with no stream shows the no-channel message for one second.
                        if (channelList == null || channelList.size() == 0) {
                            channelJumpText.setText(context.getResources().getString(R.string.no_channel_found));

                            channelJumpLayout.setVisibility(View.VISIBLE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    channelJumpText.setText("");
                                    channelJumpLayout.setVisibility(View.GONE);
                                }
                            }, 1000);

                        } else {
                            // channels whose category is locked are not switched to
                            Boolean categoryLocked = false;
                            lockHelper.getLocksByStreamType("live");
                            final int channelCategoryId = channelList.get(0).getChannelTypeId();
                            hiddenCategories = lockHelper.getLocksByStreamType("live");
                            // categoryLocked becomes true when the first match's category is in
                            // the live lock list. True means the channel is blocked. Only the
                            // first stream with the typed number is checked.
                            if (hiddenCategories != null && hiddenCategories.size() > 0) {
                                for (MovieRecord categoryLock : hiddenCategories) {
                                    if (channelCategoryId == categoryLock.getCategoryId()) {
                                        categoryLocked = true;
                                        break;
                                    }
                                }
                            }

                            if (!categoryLocked) {

                                // A jump moves the screen to the All category and marks a pending
                                // selection, which ChannelListLoader or showSidebar later turns
                                // into a list position.
                                isSwitchingChannel = true;
                                pendingChannelFlag = true;
                                categoryName = context.getResources().getString(R.string.all);
                                categoryId = -1;
                                categoryIndex = 0;
                                cancelPendingCallbacks();
                                showControls();
                                showWatermarkDelayed();

                                int channelNum = channelList.get(0).getChannelNumber();
                                int catId = channelList.get(0).getChannelNumber();
                                String channelTitle = channelList.get(0).getChannelName();
                                int channelId = channelList.get(0).getChannelId();
                                String channelLogo = channelList.get(0).getChannelLogoFile();
                                // A logo without "http" is taken as a relative path and prefixed.
                                // "x.png" becomes AppConfig.BASE_URL + "x.png".
                                if (channelLogo != null && !channelLogo.contains("http")) {
                                    channelLogo = AppConfig.BASE_URL + channelLogo;
                                }

                                // currentM3uUrl becomes the jumped channel's play URL, which is
                                // also saved below.
                                currentM3uUrl = channelList.get(0).getPlayUrl();
                                Boolean channelRestricted = channelList.get(0).getAgeRestriction();
                                overlayHelper.a(R.id.app_video_title).a(typedChannelText + " - " + channelTitle);
                                videoView.getVideoInfo().setTitle(typedChannelText + " - " + channelTitle);

                                // loadedChannels is replaced by the full stream list, so next and
                                // previous continue from the jumped channel's position in it.
                                ArrayList<EpgItem> allChannels = liveDatabaseHelper.getAllStreams();
                                if (allChannels != null) {
                                    if (loadedChannels == null) {
                                        loadedChannels = new ArrayList<>();
                                    }
                                    loadedChannels.clear();
                                    loadedChannels.addAll(allChannels);
                                }
                                // The player index is set to the first entry with the same channel
                                // number, which next and previous then step from.
                                if (loadedChannels != null && loadedChannels.size() > 0) {
                                    for (int i = 0; i < loadedChannels.size(); i++) {
                                        if (loadedChannels.get(i).getChannelNumber().equals(channelNum)) {
                                            videoView.getVideoInfo().setCurrentIndex(i);
                                            break;
                                        }
                                    }
                                }

                                // Logos here are resized to 80 by 55, the same size loadLogo uses.
                                if (channelLogo != null && !channelLogo.equals("") && !channelLogo.isEmpty()) {
                                    Picasso.with(context).load(channelLogo)
                                            .placeholder(R.drawable.logo_placeholder_white)
                                            .error(R.drawable.logo_placeholder_white)
                                            .resize(80, 55).into(channelLogoView);
                                } else {
                                    channelLogoView.setImageDrawable(context.getResources().getDrawable(R.drawable.logo_placeholder_white));
                                }

                                //loading channel in video player
                                if (autoPlay) {

                                    // A restricted channel plays at once when no device PIN is
                                    // set, and otherwise goes through the PIN popup.
                                    if (channelRestricted) {
                                        String devicePin = AppPreferences.getDevicePin(context);
                                        if (devicePin == null || devicePin.isEmpty()) {
                                            videoView.setVideoPath(currentM3uUrl);
                                            videoView.getVideoInfo().setTimeShift(catchUpEnabled);
                                            videoView.getVideoInfo().setTitle(typedChannelText + " - " + channelTitle);
                                            videoView.getVideoInfo().setStartPosition(0);
                                            videoView.getVideoInfo().setCompleted(false);
                                            videoView.getPlayer().start();
                                        } else {


                                            showPlaybackPasswordPopup(currentM3uUrl, catchUpEnabled, channelTitle, String.valueOf(channelNum));
                                        }
                                    } else {


                                        videoView.setVideoPath(currentM3uUrl);
                                        videoView.getVideoInfo().setTimeShift(catchUpEnabled);
                                        videoView.getVideoInfo().setTitle(typedChannelText + " - " + channelTitle);
                                        videoView.getVideoInfo().setStartPosition(0);
                                        videoView.getVideoInfo().setCompleted(false);
                                        videoView.getPlayer().start();

                                    }
                                }

                                // Pending overlay runnables are dropped before the new channel's
                                // EPG load starts.
                                overlayHandler.removeCallbacksAndMessages(null);

                                // currentLogoUrl holds the logo URL here. ENTER later passes it
                                // to loadLogo and uses currentChannelId to reload EPG data.
                                currentChannelId = channelId;
                                currentLogoUrl = channelLogo;

                                videoView.getVideoInfo().setChannelId(currentChannelId);
                                videoView.getVideoInfo().setThumbnail(currentLogoUrl);

                                loadLogo(currentLogoUrl);
                                asyncTask = new EpgInfoLoader(currentChannelId).execute(new String[0]);

                                handler.removeCallbacksAndMessages(null);


                                // The channel number and its play URL are saved under these
                                // keys. apply() writes them without blocking the main thread.
                                if (playingVideoEditor != null) {
                                    playingVideoEditor.putString("currentlyPlayingVideo", String.valueOf(channelNum));
                                    playingVideoEditor.putString("LOGIN_PREF_CURRENTLY_PLAYING_VIDEO_M3U", currentM3uUrl);
                                    playingVideoEditor.apply();
                                }


                                // Redraws the rows without rebinding the list.
                                channelAdapter.notifyDataSetChanged();


                                // Clears the lookup result.
                                channelList.clear();
                            }
                            else
                            {
                                // A channel in a locked category gets the same no-channel message,
                                // also for one second.
                                channelJumpText.setText(context.getResources().getString(R.string.no_channel_found));
                                channelJumpLayout.setVisibility(View.VISIBLE);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        channelJumpText.setText("");
                                        channelJumpLayout.setVisibility(View.GONE);
                                    }
                                }, 1000);
                            }

                        }
                    }
                }, 3000);


                return true;

            // A first press while paused starts playback. Any other press, including a repeat,
            // pauses.
            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                // Focus moves to the button that undoes the action, so OK reverses it.
                if (firePress && !videoView.getPlayer().isPlaying()) {
                    cancelPendingCallbacks();
                    showControls();
                    showWatermarkDelayed();
                    videoView.getPlayer().start();
                    showPauseControl();
                    pauseControl.requestFocus();
                } else {
                    cancelPendingCallbacks();
                    showControls();
                    showWatermarkDelayed();
                    videoView.getPlayer().pause();
                    showPlayControl();
                    playControl.requestFocus();
                }
                return true;
            // Play only starts a player that is not playing.
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                if (firePress && !videoView.getPlayer().isPlaying()) {
                    cancelPendingCallbacks();
                    showControls();
                    showWatermarkDelayed();
                    videoView.getPlayer().start();
                    showPauseControl();
                    pauseControl.requestFocus();
                }
                return true;
            // Stop and pause both pause a playing player; they never stop it.
            case KeyEvent.KEYCODE_MEDIA_STOP:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                if (firePress && videoView.getPlayer().isPlaying()) {
                    cancelPendingCallbacks();
                    showControls();
                    showWatermarkDelayed();
                    videoView.getPlayer().pause();
                    showPlayControl();
                    playControl.requestFocus();
                }
                return true;


            // In full screen, OK toggles the overlay. A visible top box is hidden; otherwise the
            // controls return with the logo and EPG loaded again.
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (!catchUpEnabled)
                    return true;

                // The top box is the visible-overlay signal here.
                if (findViewById(R.id.app_video_top_box).getVisibility()==View.VISIBLE){
                    hidePlayerOverlays();
                    return true;
                }
                // The seven-second hide is restarted after the controls come back.
                cancelPendingCallbacks();
                showControls();
                if (currentLogoUrl != null)
                    loadLogo(currentLogoUrl);
                if (currentChannelId != -1) {
                    asyncTask = new EpgInfoLoader(currentChannelId).execute(new String[0]);
                }
                showWatermarkDelayed();
                // Focus follows the play/pause handlers: pauseControl while playing, playControl
                // while paused.
                View contentView = (videoView.getPlayer().isPlaying()) ? pauseControl : playControl;
                contentView.requestFocus();

                return true;

            // In full screen left and right only restart the hide timer. In windowed mode they
            // change the category.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (!isAutoPlay)
                    return true;

                // Keeps the player on screen and only restarts the hide timer.
                if (catchUpEnabled) {
                    cancelPendingCallbacks();
                    showWatermarkDelayed();
                    return true;
                }
                previousCategory();

                return true;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (!isAutoPlay)
                    return true;

                if (catchUpEnabled) {
                    cancelPendingCallbacks();
                    showWatermarkDelayed();
                    return true;
                }
                nextCategory();

                return true;
        }
        return super.onKeyUp(keyCode, event);

    }

    /**
     * Returns false, so no navigation item is marked as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        return false;
    }


    RecyclerView channelRecyclerView;
    /**
     * Request code shared by the permission request and the settings screen started from the
     * permission dialog; onRequestPermissionsResult and onActivityResult both switch on it.
     */
    private static final int PERMISSION_CALLBACK_CONSTANT = 101;
    Boolean hasOpenedSettings = false;

    /**
     * -1 until startPlayback finds a channel to hand off.
     */
    private int savedChannelNumber = -1;


    TextView infoTextView;


    /**
     * Pauses playback when the screen is no longer visible. Errors are ignored.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (videoView != null) videoView.getPlayer().pause();
        } catch (Exception ignored) {}
    }

    /**
     * Each item is tested with a separate if, not else-if. Search returns early, and every other
     * path ends in the superclass call.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        collapseSearch();
        emptyMenuItem = item;
        final int id = item.getItemId();

        // Home opens the dashboard and closes this screen.
        if (id == R.id.nav_home) {
            Intent intent = new Intent(this, NewDashboardActivity.class);
            startActivity(intent);
            finish();
        }

        // Settings opens on top, so back returns here.
        if (id == R.id.nav_settings) {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
        }

        // Logout asks for confirmation before AppUtils.logoutUser runs.
        if (id == R.id.action_logout1) {
            if (context != null) {
                new AlertDialog.Builder(context, R.style.AlertDialogCustom)
                        .setTitle(context.getResources().getString(R.string.logout_title))
                        .setMessage(context.getResources().getString(R.string.logout_message))
                        .setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                AppUtils.logoutUser(context);
                            }
                        })
                        .setNegativeButton(context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        }

        // The search listener skips one change after collapseSearch and filters only while the
        // no-stream view is hidden.
        if (id == R.id.action_search) {
            searchView = (SearchView) MenuItemCompat.getActionView(item);
            searchView.setQueryHint(context.getResources().getString(R.string.search_channel));
            searchView.setIconifiedByDefault(false);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                public boolean onQueryTextSubmit(String query) { return false; }
                public boolean onQueryTextChange(String newText) {
                    // Consumes the flag that collapseSearch set.
                    if (ignoreQueryChange) { ignoreQueryChange = false; return false; }
                    noRecordLabel.setVisibility(View.GONE);
                    if (channelAdapter != null) {
                        if (emptyView != null && (emptyView.getVisibility() != View.VISIBLE)) {
                            channelAdapter.getFilter().filter(newText);
                        }
                    }
                    return false;
                }
            });
            return true;
        }

        // Both refresh items stop the player before calling AppUtils, once the user confirms.
        if (id == R.id.menu_load_channels_vod1) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(context.getResources().getString(R.string.confirm_to_refresh));
            alert.setMessage(context.getResources().getString(R.string.do_you_want_toproceed));
            alert.setIcon(R.drawable.questionmark);
            alert.setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (videoView != null) videoView.getPlayer().stop();
                    AppUtils.refreshChannels(context);
                }
            });
            alert.setNegativeButton(context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            alert.show();
        }

        // Same confirm-then-refresh pattern as the channel reload, for the TV guide.
        if (id == R.id.menu_load_tv_guide1) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(context.getResources().getString(R.string.confirm_to_refresh));
            alert.setMessage(context.getResources().getString(R.string.do_you_want_toproceed));
            alert.setIcon(R.drawable.questionmark);
            alert.setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (videoView != null) videoView.getPlayer().stop();
                    AppUtils.refreshTvGuide(context);
                }
            });
            alert.setNegativeButton(context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            alert.show();
        }

        // Sort opens the popup that stores the live sort code and reloads.
        if (id == R.id.menu_sort) {
            showSortPopup(this);
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * A grant continues the pending download. On API 23+, a denial for which
     * shouldShowRequestPermissionRationale returns false shows a dialog that can open the app's
     * settings page, and that result returns to onActivityResult.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_CALLBACK_CONSTANT:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A download continues after the grant, using the names saved in pendingStreamName
                    // and pendingStreamUrl.
                    String pin = AppPreferences.getDevicePin(context);
                    // An unlocked channel, or one on a device without a PIN, starts the download at
                    // once, or reports the one in progress when the stored status is
                    // "processing"; a locked channel with a PIN gets the password popup first.
                    if (!channelLocked || pin == null || pin.isEmpty()) {
                        downloadStatusPrefs = getSharedPreferences("downloadStatus", Context.MODE_PRIVATE);
                        String downloadStatus = downloadStatusPrefs.getString("downloadStatus", "");
                        AppUtils appUtils = new AppUtils();
                        if (downloadStatus.equals("processing")) {
                            appUtils.showDownloadInProgress(this, pendingStreamName, pendingStreamUrl);
                        } else {
                            appUtils.startDownload(this, pendingStreamName, pendingStreamUrl);
                        }
                    } else {
                        showDownloadPasswordPopup(pendingStreamName, pendingStreamUrl);
                    }
                } else if (Build.VERSION.SDK_INT >= 23 && permissions.length > 0 && !shouldShowRequestPermissionRationale(permissions[0])) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
                    LayoutInflater inflater = LayoutInflater.from(this);
                    final View dialogView = inflater.inflate(R.layout.permission_alertbox, null);
                    Button grant = dialogView.findViewById(R.id.btn_grant);
                    Button cancel = dialogView.findViewById(R.id.btn_cancel);
                    grant.setOnFocusChangeListener(new FocusHighlightListener(grant, this));
                    cancel.setOnFocusChangeListener(new FocusHighlightListener(cancel, this));
                    grant.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Records that the settings page was opened.
                                hasOpenedSettings = true;
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, PERMISSION_CALLBACK_CONSTANT);
                                Toast.makeText(NSTIJKPlayerSkyActivity.this, context.getResources().getString(R.string.grant_the_permission), Toast.LENGTH_LONG).show();
                            } catch (Exception ignored) {}
                            permissionDialog.dismiss();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) { permissionDialog.dismiss(); }
                    });
                    alert.setView(dialogView);
                    permissionDialog = alert.create();
                    // The dialog window is made full width, with its height left to its content.
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    Window window = permissionDialog.getWindow();
                    lp.copyFrom(window.getAttributes());
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    permissionDialog.show();
                    permissionDialog.getWindow().setAttributes(lp);
                    permissionDialog.setCancelable(false);
                    permissionDialog.show();
                }
                break;
        }
    }

    /**
     * Re-applies immersive mode. When coming back from an external player (pendingReload), it
     * replays the channel at currentPosition, or shows the no-channel message if the list is
     * empty.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // AppUtils checks the app state before anything is shown again.
        AppUtils.checkAppState(context);
        collapseSearch();
        if (videoView != null) hideSystemUi();

        // Cleared first so a second resume does not replay the channel again.
        if (pendingReload) {
            pendingReload = false;
            if (loadedChannels == null || loadedChannels.size() == 0) {
                AppConfig.fullScreenMode = false;
                showNoChannels();
                return;
            }
            playChannelList(loadedChannels);
        }
    }

    @Override protected void onStart() { super.onStart(); }

    /**
     * Hides the top box, controls and seek row. The watermark stays visible when it is enabled.
     */
    public void hidePlayerOverlays() {
        findViewById(R.id.app_video_top_box).setVisibility(View.GONE);
        findViewById(R.id.controls).setVisibility(View.GONE);
        findViewById(R.id.ll_seekbar_time).setVisibility(View.GONE);
        if (AppConfig.showWatermark) findViewById(R.id.watrmrk).setVisibility(View.VISIBLE);
    }

    /**
     * Handles going full screen. With an external player selected, it hands the saved channel's
     * URL to it and sets pendingReload. Otherwise, when AppConfig.fullScreenMode is set, it hides
     * the side panels and stretches the video box. catchUpEnabled stays true unless the
     * external-player branch runs.
     */
    public void startPlayback() {
        catchUpEnabled = true;

        hideSystemUi();

        loginPreferencesB = context.getSharedPreferences("selectedPlayer", Context.MODE_PRIVATE);
        String selectedplayer = getSelectedPlayer();

        // The player choice is compared ignoring case, so "VLCPlayer" and "vlcplayer" both hand
        // off.
        if (selectedplayer.equalsIgnoreCase("mxplayer") || selectedplayer.equalsIgnoreCase("vlcplayer")) {
            this.pendingReload = true;
            this.playingPositionPrefs = getSharedPreferences("currentlyPlayingVideoPosition", Context.MODE_PRIVATE);
            int savedPosition = playingPositionPrefs.getInt("currentlyPlayingVideoPosition", 0);
            ArrayList<EpgItem> channelList = channelAdapter.getChannels();

            // The saved position is the one the last switch stored under
            // "currentlyPlayingVideoPosition", defaulting to 0.
            currentPosition = savedPosition;

            // The adapter's list is preferred; loadedChannels is used only when that list is empty
            // or too short. For example, a saved position of 3 with 10 adapter items picks adapter
            // item 3, but with 2 adapter items it picks loadedChannels item 3 if that list has more
            // than 3 entries.
            if (channelList != null && channelList.size() > 0 && currentPosition < channelList.size()) {
                savedChannelNumber = channelList.get(currentPosition).getChannelNumber();
                currentM3uUrl = channelList.get(currentPosition).getPlayUrl();
            } else if (loadedChannels != null && loadedChannels.size() > 0) {
                if (currentPosition < loadedChannels.size()) {
                    savedChannelNumber = loadedChannels.get(currentPosition).getChannelNumber();
                    currentM3uUrl = loadedChannels.get(currentPosition).getPlayUrl();
                    loadedChannels.get(currentPosition).getChannelName();
                }
            }

            // channelId becomes the handed-off channel's number, or -1 when neither list has that
            // position.
            channelId = savedChannelNumber;
            lastSelectedUrl = currentM3uUrl;
            // Handing off leaves full screen.
            catchUpEnabled = false;

            // Marks the embedded player inactive while the external one plays.
            if (videoView != null) {
                videoView.getVideoInfo().setActive(false);
            }

            if (currentM3uUrl != null && !currentM3uUrl.isEmpty()) {
                if (autoPlay) {
                    String pin = AppPreferences.getDevicePin(context);
                    // A locked channel on a device with a PIN is not handed off from here.
                    if (!channelLocked || pin == null || pin.isEmpty()) {
                        if (videoView != null) videoView.getPlayer().stop();
                        AppUtils.playWithPlayer(context, selectedplayer, currentM3uUrl);
                    }
                }
            }
        } else if (AppConfig.fullScreenMode) {

            // ✅ HIDE TOP MENU BAR
            if (rlToolbar != null) {
                rlToolbar.setVisibility(View.GONE);
            }

            // The video box stops reacting to clicks in full screen; showSidebar re-attaches the
            // listener.
            findViewById(R.id.app_video_box).setOnClickListener(null);

            hideLayout1.setVisibility(View.GONE);
            hideLayout4.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            hideLayout6.setVisibility(View.GONE);
            channelInfoLayout.setVisibility(View.GONE);

            // ✅ MAKE VIDEO FULLSCREEN
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

            // MATCH_PARENT in both directions fills the screen with the video box; showSidebar
            // sets the height back to 0.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoBoxLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoBoxLayout.setLayoutParams(layoutParams);

            DisplayMetrics displaymetrics1 = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics1);

            // The settings container is hidden in full screen, and showSidebar shows it again.
            controlsContainer.setVisibility(View.GONE);

            cancelPendingCallbacks();
            showWatermarkDelayed();
            showControls();

            // Focus goes to the button that undoes the current state, pause while playing and play
            // otherwise.
            if (videoView != null && videoView.getPlayer().isPlaying()) {
                pauseControl.requestFocus();
            } else {
                playControl.requestFocus();
            }
        }
    }

    private Button mediaInfoCloseButton;

    SharedPreferences.Editor prefsEditor;


    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Swaps GONE and VISIBLE. An INVISIBLE view is left as it is.
     */
    public void toggleView(View view) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
            return;
        }
        // Reached only for views that were not GONE.
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    @SuppressLint("StringFormatInvalid")
    public void showMediaInfo() {
        if (videoView == null) return;
        MediaInfoBuilder builder;
        AlertDialog.Builder dialog;
        int playerSelectedVideoStream = videoView.getPlayer().getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_VIDEO);
        int playerSelectedAudioStream = videoView.getPlayer().getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO);
        int playerSelectedSubtitleStream = videoView.getPlayer().getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT);
        builder = new MediaInfoBuilder(this.context);

        builder.appendSection(R.string.mi_media);
        builder.addRow(R.string.name, videoView.getVideoInfo().getTitle());
        builder.addRow(R.string.mi_length, formatDuration(videoView.getPlayer().getDuration()));

        ITrackInfo trackInfos[] = videoView.getPlayer().getTrackInfo();
        if (trackInfos != null) {
            // Starts at -1 so it equals each track's array position, which is the numbering
            // getSelectedTrack uses.
            int index = -1;
            for (ITrackInfo trackInfo : trackInfos) {
                index++;

                int trackType = trackInfo.getTrackType();
                if (index == playerSelectedVideoStream) {
                    builder.addHeader(context.getString(R.string.mi_stream_fmt1,
                            index) + " " + context.getString(R.string.mi__selected_video_track));
                } else if (index == playerSelectedAudioStream) {
                    builder.addHeader(context.getString(R.string.mi_stream_fmt1,
                            index) + " " + context.getString(R.string.mi__selected_audio_track));
                } else if (index == playerSelectedSubtitleStream) {
                    builder.addHeader(context.getString(R.string.mi_stream_fmt1,
                            index) + " " + context.getString(R.string.mi__selected_subtitle_track));
                } else {
                    builder.addHeader(context.getString(R.string.mi_stream_fmt1,
                            index));
                }
                // Type and language rows are added for every track, including tracks that get no
                // codec rows.
                builder.addRow(R.string.mi_type, getTrackTypeName(trackType));
                builder.addRow(R.string.mi_language, normalizeLanguage(trackInfo.getLanguage()));
                IMediaFormat mediaFormat = trackInfo.getFormat();
                // Tracks without an IjkMediaFormat stop after the type and language rows.
                if (mediaFormat == null)
                    continue;
                if (!(mediaFormat instanceof IjkMediaFormat))
                    continue;
                switch (trackType) {
                    case ITrackInfo.MEDIA_TRACK_TYPE_VIDEO:
                        builder.addRow(R.string.mi_codec, mediaFormat.getString(IjkMediaFormat.KEY_IJK_CODEC_LONG_NAME_UI));
                        builder.addRow(R.string.mi_profile_level, mediaFormat.getString(IjkMediaFormat.KEY_IJK_CODEC_PROFILE_LEVEL_UI));
                        builder.addRow(R.string.mi_pixel_format, mediaFormat.getString(IjkMediaFormat.KEY_IJK_CODEC_PIXEL_FORMAT_UI));
                        builder.addRow(R.string.mi_resolution,
                                mediaFormat.getString(IjkMediaFormat.KEY_IJK_RESOLUTION_UI));
                        builder.addRow(R.string.mi_frame_rate, mediaFormat.getString(IjkMediaFormat.KEY_IJK_FRAME_RATE_UI));
                        builder.addRow(R.string.mi_bit_rate, mediaFormat.getString(IjkMediaFormat.KEY_IJK_BIT_RATE_UI));
                        break;
                    case ITrackInfo.MEDIA_TRACK_TYPE_AUDIO:
                        builder.addRow(R.string.mi_codec, mediaFormat.getString(IjkMediaFormat.KEY_IJK_CODEC_LONG_NAME_UI));
                        builder.addRow(R.string.mi_profile_level, mediaFormat.getString(IjkMediaFormat.KEY_IJK_CODEC_PROFILE_LEVEL_UI));
                        builder.addRow(R.string.mi_sample_rate, mediaFormat.getString(IjkMediaFormat.KEY_IJK_SAMPLE_RATE_UI));
                        builder.addRow(R.string.mi_channels, mediaFormat.getString(IjkMediaFormat.KEY_IJK_CHANNEL_UI));
                        builder.addRow(R.string.mi_bit_rate, mediaFormat.getString(IjkMediaFormat.KEY_IJK_BIT_RATE_UI));
                        break;
                    default:
                        break;
                }
            }
        }
        // The close button has no listener, so it only dismisses the dialog.
        dialog = builder.createDialogBuilder();
        dialog.setTitle(R.string.media_information);

        dialog.setNegativeButton(R.string.close, null);

        // Kept in confirmDialog so the listeners below can reach its button.
        confirmDialog = dialog.create();
        // Dismissing the dialog re-applies immersive mode.
        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideSystemUi();
            }
        });
        confirmDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                // The dialog's buttons exist only once it is shown, so the close button is styled
                // in onShow.
                mediaInfoCloseButton = confirmDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                mediaInfoCloseButton.setTag("1");
                mediaInfoCloseButton.setOnFocusChangeListener(new FocusScaleListener(mediaInfoCloseButton));
                mediaInfoCloseButton.setTextColor(context.getResources().getColor(R.color.white));
                mediaInfoCloseButton.setTextSize(16f);

                // The margins are 0, 10, 50 and 10 px on the left, top, right and bottom.
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) mediaInfoCloseButton.getLayoutParams();
                p.setMargins(0, 10, 50, 10);

                // Large screens get a darker background and 100 px height, and other sizes 110 px.
                // The width is 230 px in both cases.
                if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    mediaInfoCloseButton.setBackground(context.getResources().getDrawable(R.drawable.black_button_dark));
                    p.width = 230;
                    p.height = 100;
                }
                else {
                    mediaInfoCloseButton.setBackground(context.getResources().getDrawable(R.drawable.back_btn_effect));
                    p.width = 230;
                    p.height = 110;

                }


            }
        });

        confirmDialog.show();
    }

    /**
     * Moves to the next of six modes with wrap-around and applies it, so from 5 the next press
     * gives 0. The mode is saved under "aspect_ratio" and its label shows for three seconds, but
     * without a player only the index changes and nothing is saved.
     */
    public int cycleAspectRatio() {
        aspectRatio++;
        loginPreferences = context.getSharedPreferences("loginPrefs", MODE_PRIVATE);
        prefsEditor = loginPreferences.edit();
        // The modulo keeps the index in range: 6 becomes 0.
        aspectRatio = aspectRatio % aspectRatioModes.length;
        aspectRatioValue = aspectRatioModes[aspectRatio];

        // The label, the saved value and the timer need the player to exist.
        if (videoView != null) {

            LinearLayout ll_aspect_ratio = findViewById(R.id.ll_aspect_ratio);
            TextView aspectRatioLabel = findViewById(R.id.app_aspect_ratio_text);
            videoView.getPlayer().setAspectRatio(aspectRatioValue);

            if (aspectRatio == 0) {
                aspectRatioLabel.setText(getResources().getString(R.string.fit_parent));
            } else if (aspectRatio == 1) {
                aspectRatioLabel.setText(getResources().getString(R.string.fill_parent));
            } else if (aspectRatio == 2) {
                aspectRatioLabel.setText(getResources().getString(R.string.wrap_parent));
            } else if (aspectRatio == 3) {
                aspectRatioLabel.setText(getResources().getString(R.string.match_parent));
            } else if (aspectRatio == 4) {
                aspectRatioLabel.setText("16:9");
            } else if (aspectRatio == 5) {
                aspectRatioLabel.setText("4:3");
            }
            // The saved index is what initViews reads back on the next launch.
            prefsEditor.putInt("aspect_ratio", aspectRatio);
            prefsEditor.apply();
            ll_aspect_ratio.setVisibility(View.VISIBLE);
            // Clearing first means fast repeated presses keep the label up until three seconds
            // after the last one.
            hideHandler.removeCallbacksAndMessages(null);
            // Hide the aspect ratio label again after three seconds
            hideHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ll_aspect_ratio.setVisibility(View.GONE);
                }
            }, 3000);
        }
        return aspectRatioValue;
    }

    /**
     * Scales a view to 115% over 150 ms when it gains focus and back to 100% when it loses focus.
     */
    private class FocusScaleListener implements View.OnFocusChangeListener {
        private final View targetView;

        public FocusScaleListener(View targetView) {
            this.targetView = targetView;
        }

        @SuppressLint("ResourceType")
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Both axes use the same factor, so the view keeps its proportions.
            if (hasFocus) {
                animateScaleX(1.15f);
                animateScaleY(1.15f);

            } else if (!hasFocus) {
                animateScaleX(1f);
                animateScaleY(1f);
                animateAlpha(hasFocus);
            }
        }

        /**
         * Only a focused view would be faded. The caller passes false, so no fade runs.
         */
        private void animateAlpha(boolean focused) {
            if (focused) {
                float fAlpha = focused ? 0.6F : 0.5F;
                ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "alpha", new float[]{fAlpha});
                int duration = 150;
                animator.setDuration(duration);
                animator.start();
            }
        }

        private void animateScaleX(float scale) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "scaleX", new float[]{scale});
            int duration = 150;
            animator.setDuration(duration);
            animator.start();
        }

        private void animateScaleY(float scale) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "scaleY", new float[]{scale});
            int duration = 150;
            animator.setDuration(duration);
            animator.start();
        }
    }


    private Boolean listLoaded = false;


    /**
     * Loads the EPG map for one channel id on a worker thread. It then fills the now/next labels,
     * the progress bar and up to four schedule boxes on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    class EpgInfoLoader extends AsyncTask<String,Void, HashMap<String, ArrayList<String>>> {
        /**
         * Channel id handed to buildEpgMap.
         */
        private int index;

        private EpgInfoLoader(int index) {
            this.index=index;
        }

        /**
         * Hides the previous channel's schedule and error, then shows epgLoadingLayout until the
         * result decides what stays. Exceptions are swallowed so a missing view never stops the
         * task.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try{

                resetEpgInfo();

                if (epg1Box != null) {
                    epg1Box.setVisibility(View.GONE);
                }

                if (epg2Box != null) {
                    epg2Box.setVisibility(View.GONE);
                }
                if(epg3Box!=null){
                    epg3Box.setVisibility(View.GONE);
                }
                if (epg4Box != null) {
                    epg4Box.setVisibility(View.GONE);
                }
                if (errorLayout != null) {
                    errorLayout.setVisibility(View.GONE);
                }
                if (epgLoadingLayout != null) {
                    epgLoadingLayout.setVisibility(View.VISIBLE);
                }
            }catch(Exception e){

            }
        }
        @Override
        protected HashMap<String, ArrayList<String>> doInBackground(String... strings) {
            try{
                // Exceptions become an empty map, which onPostExecute shows as the no-guide state
                // with the schedule views reset.
                return buildEpgMap(index);
            }catch(Exception e){
                return new HashMap<>();
            }
        }
        @Override
        protected void onPostExecute(HashMap<String, ArrayList<String>> epgMap) {
            super.onPostExecute(epgMap);
            try{
                // Key "2" decides the state. "installed" with now/next text fills the labels, and
                // a missing or other value shows errorLayout.
                if(epgMap.get("2")!=null){
                    ArrayList<String> listInstallState = epgMap.get("2");
                    if(listInstallState.get(0)!=null && listInstallState.get(0).equals("installed")){
                        if(epgMap.get("0")!=null){
                            ArrayList<String> list = epgMap.get("0");
                            if(list!=null &&list.size()>0){


                                if (epgLoadingLayout != null) {
                                    epgLoadingLayout.setVisibility(View.GONE);
                                }


                                // Shows the remaining percentage buildEpgMap stored, for example
                                // 70 for a programme that is 30% through.
                                if(epgMap.get("3")!=null){
                                    if(progressBar!=null){
                                        ArrayList<String> listProperty = epgMap.get("3");
                                        if(listProperty.get(0)!=null){
                                            // The stored text is parsed back into an int.
                                            progressBar.setProgress(Integer.parseInt(listProperty.get(0)));
                                        }else{
                                            progressBar.setProgress(0);
                                        }
                                    }

                                }

                                if(list.get(0)!=null){
                                    currentProgramLabel.setText(list.get(0));
                                }else{
                                    currentProgramLabel.setText(context.getResources().getString(R.string.now_program_found));
                                }

                                if(list.get(1)!=null){
                                    currentTimeText.setText(list.get(1));
                                }else{
                                    currentTimeText.setText(context.getResources().getString(R.string.now_program_found));
                                }

                                if(list.get(2)!=null){
                                    nextProgramLabel.setText(list.get(2));
                                }else{
                                    nextProgramLabel.setText(context.getResources().getString(R.string.now_program_found));
                                }

                                if(list.get(3)!=null){
                                    nextProgramTimeLabel.setText(list.get(3));
                                }else{
                                    nextProgramTimeLabel.setText(context.getResources().getString(R.string.now_program_found));
                                }

                            }else{

                                epgLoadingLayout.setVisibility(View.GONE);


                            }
                        }else{

                            epgLoadingLayout.setVisibility(View.GONE);

                        }
                    }else{

                        errorLayout.setVisibility(View.VISIBLE);
                        epgLoadingLayout.setVisibility(View.GONE);


                    }
                }else{

                    errorLayout.setVisibility(View.VISIBLE);
                    epgLoadingLayout.setVisibility(View.GONE);


                }

                // The schedule is read as four time/title pairs. A shorter list fails at its first
                // missing index, and the outer catch ends there, so later boxes stay hidden as
                // onPreExecute left them.
                if(epgMap.get("1")!=null){
                    ArrayList<String> listValues = epgMap.get("1");
                    if(listValues!=null && listValues.size()>0){

                        // first epg event
                        if(listValues.get(0)!=null){
                            if(epg1DateText!=null){
                                epg1DateText.setText(listValues.get(0));
                            }

                        }else{
                            if(epg1DateText!=null){
                                epg1DateText.setText("");
                            }
                        }
                        if(listValues.get(1)!=null){
                            if(epg1ProgramText!=null){
                                epg1ProgramText.setText(listValues.get(1));
                            }

                        }else{
                            if(epg1ProgramText!=null){
                                epg1ProgramText.setText("");
                            }
                        }

                        if(epg1ProgramText!=null){
                            epg1ProgramText.setSelected(true);
                        }
                        // Each box is shown only after both of its texts are set.
                        if (epg1Box != null) {
                            epg1Box.setVisibility(View.VISIBLE);
                        }

                        // second epg event

                        if(listValues.get(2)!=null){
                            if(epg2DateText!=null){
                                epg2DateText.setText(listValues.get(2));
                            }

                        }else{
                            if(epg2DateText!=null){
                                epg2DateText.setText("");
                            }
                        }
                        if(listValues.get(3)!=null){
                            if(epg2ProgramText!=null){
                                epg2ProgramText.setText(listValues.get(3));
                            }

                        }else{
                            if(epg2ProgramText!=null){
                                epg2ProgramText.setText("");
                            }
                        }
                        if(epg2ProgramText!=null){
                            epg2ProgramText.setSelected(true);
                        }

                        if (epg2Box != null) {
                            epg2Box.setVisibility(View.VISIBLE);
                        }

                        // third epg event
                        if(listValues.get(4)!=null){
                            if(epg3DateText!=null){
                                epg3DateText.setText(listValues.get(4));
                            }

                        }else{
                            if(epg3DateText!=null){
                                epg3DateText.setText("");
                            }
                        }
                        if(listValues.get(5)!=null){
                            if(epg3ProgramText!=null){
                                epg3ProgramText.setText(listValues.get(5));
                            }

                        }else{
                            if(epg3ProgramText!=null){
                                epg3ProgramText.setText("");
                            }
                        }
                        if(epg3ProgramText!=null){
                            epg3ProgramText.setSelected(true);
                        }
                        if (epg3Box!= null) {
                            epg3Box.setVisibility(View.VISIBLE);
                        }


                        // fourth epg event

                        if(listValues.get(6)!=null){
                            if(epg4DateText!=null){
                                epg4DateText.setText(listValues.get(6));
                            }

                        }else{
                            if(epg4DateText!=null){
                                epg4DateText.setText("");
                            }
                        }
                        if(listValues.get(7)!=null){
                            if(epg4ProgramText!=null){
                                epg4ProgramText.setText(listValues.get(7));
                            }

                        }else{
                            if(epg4ProgramText!=null){
                                epg4ProgramText.setText("");
                            }
                        }
                        if(epg4ProgramText!=null){
                            epg4ProgramText.setSelected(true);
                        }
                        if (epg4Box!= null) {
                            epg4Box.setVisibility(View.VISIBLE);
                        }

                    }else{
                        resetProgramViews();
                    }
                }else{
                    resetProgramViews();
                }
            }catch(Exception e){}
        }
    }


    // CHANNEL LIST THREAD
    @SuppressLint("StaticFieldLeak")
    class ChannelListLoader extends AsyncTask<String, Void, String> {

        /**
         * Runs on the main thread before each channel load. It shows the list spinner, hides the
         * empty label and shows the category name the caller set. The worker then fills
         * loadedChannels, and onPostExecute plays the first load and rebinds the list every time.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showProgress(); // start

            if (noRecordLabel != null) {
                noRecordLabel.setVisibility(View.GONE);
            }
            if (categoriesText != null) {
                categoriesText.setText(categoryName); // category name
                categoriesText.setSelected(true);
            }
        }
        /**
         * params[0] must be one of the three keys, otherwise the result is null. onPostExecute
         * never reads the returned string; the loaders hand their result over through
         * loadedChannels.
         */
        @Override
        protected String doInBackground(String... params) {
            try{
                switch(params[0]){
                    case "all_channels":
                        return loadAllChannels();
                    case "all_channels_with_cat":
                        return loadChannelsByCategory();
                    case "get_fav":
                        return loadFavorites();
                    default:
                        return null;
                }
            }catch(Exception e){
                return "error";
            }
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // When loadedChannels is null, the list is not rebound.
            if (loadedChannels != null) {
                // listLoaded lets only the first finished load start playback or show the
                // no-channel message. Later category changes only rebind the list.
                if (!listLoaded) {
                    listLoaded = true;
                    if(loadedChannels.size()!=0){
                        playChannelList(loadedChannels); // play channellist
                    }
                    else{
                        // Records that the first load found no channels.
                        AppConfig.channelsFound=false;
                        showNoChannels();
                    }
                }
                boolean channelPreviouslySelected = isSwitchingChannel && pendingChannelFlag;
                // Restores a position only when both flags are set, and typedChannelText must be
                // non-null here. The index is reset to 0 first, so a failed parse or lookup falls
                // back to the first channel. Both flags are cleared either way.
                if(channelPreviouslySelected && !typedChannelText.equals("")){
                    lastSelectedIndex = 0;
                    try {
                        lastSelectedIndex = findIndexById(loadedChannels, AppUtils.toInt(typedChannelText));
                    } catch (Exception ignored) {

                    }
                    isSwitchingChannel = false;
                    pendingChannelFlag = false;
                }
                showChannels(loadedChannels);
            }
            // Runs even when loadedChannels is null, so the progress indicator never stays on.
            hideProgress(); // stop
        }
    }
}

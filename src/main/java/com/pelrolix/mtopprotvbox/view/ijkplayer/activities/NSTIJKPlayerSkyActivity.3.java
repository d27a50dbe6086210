package com.pelrolix.mtopprotvbox.view.ijkplayer.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.github.a.a.a_2;
import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.AppPreferences;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.EpgDatabase;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.ChannelItem;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppUtils;
import com.pelrolix.mtopprotvbox.data.settings.AppPrefs;
import com.pelrolix.mtopprotvbox.view.ijkplayer.files.AppSettings;
import com.pelrolix.mtopprotvbox.view.ijkplayer.files.InstallIdProvider;
import com.pelrolix.mtopprotvbox.view.ijkplayer.config.DecoderConfig;
import com.pelrolix.mtopprotvbox.view.ijkplayer.widget.preference.IjkListPreference;
import com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer.PlayerOptionBuilder;
import com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer.VideoView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public class NSTIJKPlayerSkyActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, SurfaceHolder.Callback, View.OnClickListener {

    public View decoderSwButton;
    public View decoderHwButton;
    public View infoButton;
    TextView videoWidthText;
    TextView videoHeightText;
    TextView videoMarginRightText;
    String savedUserName;
    Handler mainHandler;
    Handler overlayHandler;
    Handler handler;
    Handler workHandler5;
    public boolean catchUpEnabled = false;
    String infoPrefix;
    int categoryId;
    String categoryName = "";
    Toolbar toolbar;
    ProgressBar progressBar;
    public EditText searchEditText;
    public RelativeLayout categoriesLayout;
    LinearLayout channelJumpLayout;
    TextView channelJumpText;
    public TextView categoriesText;
    public LinearLayout controlsLayout2;
    private ImageView channelLogoView;
    public TextView clockText;
    public TextView currentTimeText;
    public TextView nextLabel;
    public TextView nextProgramDesc;
    RelativeLayout controlsContainer;
    RecyclerView recyclerView;
    TextView epg1ProgramText;
    TextView epg1DateText;
    TextView epg2ProgramText;
    TextView epg2DateText;
    TextView epg3ProgramText;
    TextView epg3DateText;
    TextView epg4ProgramText;
    TextView epg4DateText;
    LinearLayout channelInfoLayout2;
    TextView infoText;
    SurfaceView surfaceView;
    LinearLayout controlsLayout;
    TextView titleText;
    private TextView overlayInfoText;
    ProgressBar loadingBar;
    ProgressBar loader;
    TextView emptyView,emptyView2;
    AppBarLayout appBarLayout;
    LinearLayout epg2Box;
    LinearLayout epg3Box;
    LinearLayout epg4Box;
    LinearLayout channelContainer;
    LinearLayout errorLayout;
    DateFormat dateFormatter;
    public View overlayView;
    public View pauseButton;
    public View prevButton;
    public View nextButton;
    public View loadingView;
    public ListView channelListView;
    public View aspectRatioButton;
    public View subtitleButton;
    public View audioButton;
    SeekBar seekBar;
    public Context context;
    public RelativeLayout middleLayout;
    LinearLayout hideLayout1;
    LinearLayout hideLayout4;
    RelativeLayout hideLayout6;
    Date currentDate;
    String channelKey;
    String playerKey;
    TextView dateText;
    TextView timeText;
    SimpleDateFormat dateFormat;
    RelativeLayout videoBoxLayout, channelInfoLayout;
    SharedPreferences loginPreferences;
    private SharedPreferences loginPreferencesB;
    private SharedPreferences loginPreferencesC;
    private EpgDatabase panelApi;
    RelativeLayout playerLayout, bottomBar;
    private SharedPreferences codecPrefs;
    private SharedPreferences allowedFormatPrefs;
    private SharedPreferences playingVideoPrefs;
    private SharedPreferences playingPositionPrefs;
    private SharedPreferences subtitlePrefs;
    private SharedPreferences sortPrefs;
    private SharedPreferences.Editor sortEditor;
    private SharedPreferences.Editor playingVideoEditor;
    private SharedPreferences.Editor playingPositionEditor;
    private SharedPreferences.Editor favoriteEditor;
    private SharedPreferences audioPrefs;
    private SharedPreferences videoPrefs;
    private SharedPreferences.Editor audioEditor;
    private SharedPreferences.Editor historyEditor;
    private VideoView videoView;
    private DecoderConfig ijkPlayerController;
    private AsyncTask asyncTask = null;

    Handler watermarkHandler;
    private int aspectRatio = 4;

    private AppCompatImageView categoryBackButton, categoryForwardButton;
    private Handler hideHandler;
    private a_2 overlayHelper;
    private PlayerOptionBuilder mediaPlayer;
    private SimpleDateFormat epgDateFormat;

    private static String deviceName;
    private static String packageName;

    /**
     * Builds the EPG overview for a channel: "0" holds the now/next lines, "1" the upcoming
     * schedule as time/title pairs, "2" the EPG install status and "3" the remaining percentage.
     */
    @SuppressLint("SetTextI18n")
    private HashMap<String, ArrayList<String>> buildEpgMap(int catId) {
        ArrayList<String> textValues = new ArrayList<>();
        ArrayList<String> dateTime = new ArrayList<>();
        ArrayList<String> status = new ArrayList<>();
        ArrayList<String> percentage = new ArrayList<>();
        HashMap<String, ArrayList<String>> map = new HashMap<>();
        ArrayList<ChannelItem> items;

        // A new EpgDatabase replaces the field on every call, so the one created in initViews is
        // not reused here.
        panelApi = new EpgDatabase(context);
        if (panelApi != null) {
            // An empty EPG table reports "not_installed" and leaves the other three lists empty.
            // Any other count reports "installed", even when no programme below matches.
            if (panelApi.countEpgItems() != 0) {
                status.add(0, "installed");
                // A catId of 0 (the default for a missing "cat_id" extra) returns "installed" with
                // no schedule, percentage or now/next lines.
                if (catId != 0) {
                    items = panelApi.getEpgItems(catId);
                    if (items != null) {
                        for (int i = 0; i < items.size(); i++) {
                            // Once asyncTask is cancelled, the remaining items are skipped. When
                            // asyncTask is null, every item is examined.
                            if (asyncTask == null || !asyncTask.isCancelled()) {
                                String start_time = items.get(i).getStartTime();
                                String stop_time = items.get(i).getStopTime();
                                String title = items.get(i).getTitle();

                                Long start_time_long = AppUtils.toMillis(start_time);

                                Long stop_time_long = AppUtils.toMillis(stop_time);

                                // Only the first item currently airing is used. The break at the
                                // end of this block stops the scan, so later airing items are
                                // ignored.
                                if (AppUtils.isAiring(start_time_long, stop_time_long, context)) {

                                    int percentageValue = AppUtils.progressPercent(start_time_long, stop_time_long, context);//progress

                                    if (percentageValue != 0) {
                                        // This turns elapsed progress into remaining percentage.
                                        // For example, a progress of 30 stores "70". A progress of
                                        // 0 leaves the value at 0, so no now/next text or
                                        // percentage is added.
                                        percentageValue = 100 - percentageValue;
                                        // Indices 0 and 1 of textValues are the "now" title and
                                        // its time range. A remaining value of 0 (progress 100) or
                                        // a blank title skips both.
                                        if (percentageValue != 0 && title != null && !title.equals("")) {
                                            percentage.add(0, String.valueOf(percentageValue));
                                            textValues.add(0, context.getResources().getString(R.string.now) + title);
                                            textValues.add(1, (epgDateFormat.format(start_time_long) + " - " + epgDateFormat.format(stop_time_long)));
                                        }
                                    }
                                    // dateTime is filled as (time range, title) pairs. The airing
                                    // item takes indices 0 and 1, and each following item takes
                                    // the next pair.
                                    dateTime.add(0, (epgDateFormat.format(start_time_long) + " - " + epgDateFormat.format(stop_time_long)));
                                    dateTime.add(1, title);

                                    // Items after the airing one are only added if they exist. A
                                    // programme near the end of the list yields fewer than four
                                    // pairs.
                                    if (i + 1 < items.size()) {
                                        String start_time2 = items.get(i + 1).getStartTime();
                                        String stop_time2 = items.get(i + 1).getStopTime();
                                        String title2 = items.get(i + 1).getTitle();

                                        Long start_time_long2 = AppUtils.toMillis(start_time2);

                                        Long stop_time_long2 = AppUtils.toMillis(stop_time2);

                                        // This condition holds only when the one at 199 also held,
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
                                    // i + 2 < size implies i + 1 < size, so pair 2–3 is already
                                    // present. Inserting at index 4 therefore never exceeds the
                                    // list size.
                                    if (i + 2 < items.size()) {
                                        String start_time2 = items.get(i + 2).getStartTime();
                                        String stop_time2 = items.get(i + 2).getStopTime();
                                        String title2 = items.get(i + 2).getTitle();

                                        Long start_time_long2 = AppUtils.toMillis(start_time2);

                                        Long stop_time_long2 = AppUtils.toMillis(stop_time2);
                                        dateTime.add(4, (epgDateFormat.format(start_time_long2) + " - " + epgDateFormat.format(stop_time_long2)));
                                        dateTime.add(5, title2);
                                    }
                                    // This follows the same rule as above: pairs 2–3 and 4–5 exist
                                    // before index 6 is used.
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
        // All four keys are always present. Callers can read them without null checks but must
        // handle empty lists.
        map.put("0", textValues);
        map.put("1", dateTime);
        map.put("2", status);
        map.put("3", percentage);
        return map;
    }

    /**
     * This maps ijk track type constants to display labels. Any value not listed falls through to
     * the "unknown" label.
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
     * This calls updateClock every 500 ms on the thread it runs on, until that thread is
     * interrupted.
     */
    class PeriodicRefresher implements Runnable {
        @Override
        public void run() {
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

    private void initViews() {
        // videoView is looked up through overlayHelper, so overlayHelper has to be created first.
        overlayHelper = new a_2(this);
        mediaPlayer = new PlayerOptionBuilder();
        // loginPreferences, loginPreferencesB and loginPreferencesC all open the same "loginPrefs"
        // file.
        loginPreferences = context.getSharedPreferences("loginPrefs", MODE_PRIVATE);
        // When no "aspect_ratio" is stored, the field's initial value of 4 is kept.
        aspectRatio = loginPreferences.getInt("aspect_ratio", aspectRatio);
        hideHandler = new Handler();
        ijkPlayerController = new DecoderConfig(context);
        videoView = (VideoView) overlayHelper.a(R.id.video_view).c();
        loginPreferencesB = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        loginPreferencesC = context.getSharedPreferences("loginPrefs", MODE_PRIVATE);
        codecPrefs = context.getSharedPreferences("pref.using_media_codec", MODE_PRIVATE);
        allowedFormatPrefs = context.getSharedPreferences("allowedFormat", MODE_PRIVATE);

        playingVideoPrefs = getSharedPreferences("currentlyPlayingVideo", MODE_PRIVATE);
        // Each editor is obtained once and reused for later writes to its file.
        playingVideoEditor = playingVideoPrefs.edit();
        playingPositionPrefs = getSharedPreferences("currentlyPlayingVideoPosition", MODE_PRIVATE);
        playingPositionEditor = playingPositionPrefs.edit();

        sortPrefs = getSharedPreferences("sortsky", MODE_PRIVATE);
        sortEditor = sortPrefs.edit();
        // A missing or empty "sort" value is initialised to "0", so later reads always get a
        // non-empty value.
        if (sortPrefs.getString("sort", "").equals("")) {
            sortEditor.putString("sort", "0");
            sortEditor.apply();
        }

        subtitlePrefs = context.getSharedPreferences("currentSubtitleTrack", MODE_PRIVATE);
        audioPrefs = context.getSharedPreferences("currentAudioTrack", MODE_PRIVATE);
        videoPrefs = context.getSharedPreferences("currentVideoTrack", MODE_PRIVATE);

        // historyEditor writes the video-track file and favoriteEditor writes the subtitle-track
        // file.
        audioEditor = audioPrefs.edit();
        historyEditor = videoPrefs.edit();
        favoriteEditor = subtitlePrefs.edit();
        // Audio, video and subtitle track choices are cleared each time the views are set up. A
        // track chosen in an earlier session is therefore not reapplied.
        audioEditor.clear();
        audioEditor.apply();
        historyEditor.clear();
        historyEditor.apply();
        favoriteEditor.clear();
        favoriteEditor.apply();

        Intent intent = getIntent();
        // If the intent has no "cat_id", the id defaults to 0. "cat_name" may be null and is shown
        // as-is below.
        categoryId = intent.getIntExtra("cat_id", 0);
        categoryName = intent.getStringExtra("cat_name");

        mainHandler = new Handler();
        watermarkHandler = new Handler();
        overlayHandler = new Handler();
        handler = new Handler();
        workHandler5 = new Handler();
        panelApi = new EpgDatabase(context);
        infoPrefix = AppUtils.encode(IjkListPreference.getPrefixHead() + IjkListPreference.getPrefixTail());

        progressBar = findViewById(R.id.progressBar);
        controlsLayout2 = findViewById(R.id.ll_seekbar_time);
        channelLogoView = findViewById(R.id.iv_channel_logo);
        clockText = findViewById(R.id.tv_current_program);
        currentTimeText = findViewById(R.id.tv_current_time);
        nextLabel = findViewById(R.id.tv_next_program);
        nextProgramDesc = findViewById(R.id.tv_next_program_time);
        categoryBackButton = findViewById(R.id.btn_category_back);
        categoryForwardButton = findViewById(R.id.btn_category_fwd);
        categoriesText = findViewById(R.id.tv_categories_view);
        recyclerView = findViewById(R.id.my_recycler_view);
        loader = findViewById(R.id.pb_loader);
        toolbar = findViewById(R.id.toolbar);
        emptyView = findViewById(R.id.tv_noStream);
        emptyView2 = findViewById(R.id.tv_no_record_found);
        appBarLayout = findViewById(R.id.appbar_toolbar);
        controlsContainer = findViewById(R.id.rl_settings);
        savedUserName = AppUtils.encode(InstallIdProvider.getEncodedKey());

        playerLayout = findViewById(R.id.rl_nst_player_sky_layout);
        hideLayout1 = findViewById(R.id.ll_layout_to_hide_1);
        hideLayout4 = findViewById(R.id.ll_layout_to_hide_4);
        bottomBar = findViewById(R.id.rl_layout_to_hide_5);
        hideLayout6 = findViewById(R.id.rl_layout_to_hide_6);
        channelInfoLayout = findViewById(R.id.rl_footer_info);
        videoBoxLayout = findViewById(R.id.rl_video_box);

        channelInfoLayout2 = findViewById(R.id.ll_epg1_box);
        epg2Box = findViewById(R.id.ll_epg2_box);
        epg3Box = findViewById(R.id.ll_epg3_box);
        epg4Box = findViewById(R.id.ll_epg4_box);

        errorLayout = findViewById(R.id.ll_no_guide);
        channelContainer = findViewById(R.id.ll_epg_loader);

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

        // Locale.US keeps the digits and separators of this pattern fixed whatever the device
        // locale is.
        dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        dateFormatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        // The menu is inflated into the toolbar before the toolbar becomes the support action bar.
        toolbar.inflateMenu(R.menu.menu_search);
        appBarLayout.requestFocusFromTouch();
        setSupportActionBar(toolbar);
        // The thread object isn't kept, so nothing in this class can interrupt it. The refresher
        // keeps running beyond this activity's lifetime.
        PeriodicRefresher refresher = new PeriodicRefresher();
        (new Thread(refresher)).start();
        // For Arabic, the back and forward category icons are swapped to match right-to-left
        // reading order.
        if (AppPrefs.getLanguage(context).equalsIgnoreCase("Arabic")) {
            categoryBackButton.setImageResource(R.drawable.right_icon_cat);
            categoryForwardButton.setImageResource(R.drawable.left_icon_cat);
        }

        String timeFormat = AppPreferences.getTimeFormat(context);
        // buildEpgMap formats every time range with this formatter, so it must be set before any
        // EPG lookup runs.
        epgDateFormat = new SimpleDateFormat(timeFormat, Locale.US);
        findViewById(R.id.exo_next).setOnClickListener(this);
        findViewById(R.id.exo_prev).setOnClickListener(this);

        // Catch-up is reset to off for each new setup, whatever value the field held before.
        catchUpEnabled = false;

        findViewById(R.id.app_video_box).setOnClickListener(this);
        channelListView = findViewById(R.id.lv_ch);
        searchEditText = findViewById(R.id.et_search);
        categoriesLayout = findViewById(R.id.rl_categories_view);
        categoryBackButton.setOnClickListener(this);
        categoryForwardButton.setOnClickListener(this);

        overlayView = findViewById(R.id.exo_play);
        // Each optional control gets a click listener only when the layout provides it.
        if (overlayView != null)
            overlayView.setOnClickListener(this);
        pauseButton = findViewById(R.id.exo_pause);
        if (pauseButton != null)
            pauseButton.setOnClickListener(this);
        prevButton = findViewById(R.id.exo_prev);
        if (prevButton != null)
            prevButton.setOnClickListener(this);
        nextButton = findViewById(R.id.exo_next);
        if (nextButton != null)
            nextButton.setOnClickListener(this);
        loadingView = findViewById(R.id.btn_list);
        if (loadingView != null)
            loadingView.setOnClickListener(this);
        aspectRatioButton = findViewById(R.id.btn_aspect_ratio);
        if (aspectRatioButton != null)
            aspectRatioButton.setOnClickListener(this);
        subtitleButton = findViewById(R.id.exo_subtitle);
        if (subtitleButton != null)
            subtitleButton.setOnClickListener(this);

        playerKey = AppUtils.encode(AppSettings.getKey());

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

        deviceName = getAppName(context);
        packageName = getApplicationContext().getPackageName();
        channelKey = AppUtils.encode(InstallIdProvider.getLabel() + IjkListPreference.getKeySuffix());

        // Uses the category name from the intent. The marquee text only scrolls while the view is
        // selected.
        if (categoriesText != null) {
            categoriesText.setText(categoryName);
            categoriesText.setSelected(true);
        }
    }
}

/*
 * Plays one catch-up stream in a VideoView and drives an overlay of controls from clicks and
 * remote-control keys; the URL and title arrive as intent extras. onCreate sets the layout and
 * calls initViews. initViews binds views, empties the stored track choices, resets the saved seek
 * time and runs an elapsed-days check that can block playback; otherwise it calls configurePlayer
 * and starts the player. Most control paths show the overlay through cancelHideCallbacks,
 * showControls and scheduleHideControls, in that order, so one 7-second hide timer is pending. A
 * decoder switch saves the position to the currentSeekTime preference, and startSeekPolling
 * restores it after the player restarts.
 */
package com.pelrolix.mtopprotvbox.view.ijkplayer.activities;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.a.a.a_2;
import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.model.AnalyticsTracker;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.EpgDatabase;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.AppPreferences;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppConfig;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppUtils;
import com.pelrolix.mtopprotvbox.view.ijkplayer.config.DecoderConfig;
import com.pelrolix.mtopprotvbox.view.ijkplayer.files.AppSettings;
import com.pelrolix.mtopprotvbox.view.ijkplayer.files.InstallIdProvider;
import com.pelrolix.mtopprotvbox.view.ijkplayer.files.ServerTimeConfig;
import com.pelrolix.mtopprotvbox.view.ijkplayer.widget.preference.IjkListPreference;
import com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer.VideoView;
import com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer.PlayerController;
import com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer.PlayerOption;
import com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer.PlayerConfigurator;
import com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer.PlayerOptionBuilder;
import com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer.info.MediaInfoBuilder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.IMediaFormat;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import tv.danmaku.ijk.media.player.misc.IjkMediaFormat;

/**
 * One onClick serves every view this activity registers and tells them apart by view id.
 * FocusAnimator is an inner class, so it can reach the activity's buttons and resources directly.
 */
@SuppressWarnings("unused")
public class NSTIJKPlayerArchiveActivity extends AppCompatActivity implements View.OnClickListener {

    static private boolean defaultFlag = true;
    /**
     * Index and value coincide (0 to 5). So aspectRatioMode, once wrapped modulo the array length,
     * is both the value passed to setAspectRatio and the key that picks the label in
     * cycleAspectRatio.
     */
    private final static int[] aspectRatioModes = new int[]{0, 1, 2, 3, 4, 5};
    public LinearLayout seekBarTimeLayout;
    String deviceKey;
    public boolean epgVisible = true, controlsEnabled = true;
    public long hideDelayMs = 2500L;
    boolean busy = false, autoHide = true, stopped = false, paused = false;
    public Context context;
    public String movieName, streamUrl;
    /**
     * Control views bound in initViews. onClick tells them apart by id, and showPlayButton and
     * showPauseButton swap the visibility of the play and pause pair.
     */
    public View playButton, pauseButton, nextButton, prevButton, listButton, aspectRatioButton, subtitleButton, audioButton, softwareDecoderButton, hardwareDecoderButton, infoButton, rewindView, fastForwardView;
    public RelativeLayout middleLayout, categoriesLayout;
    public TextView currentProgramText, nextProgramText, nextProgramTimeText, currentTimeText, categoriesText;
    public boolean showInfo = true, subtitlesOn = false, liveStream = false, fullscreen = false, showProgress = true;
    public ImageView channelLogo;
    static private boolean firstLaunch;
    static private boolean resumed;
    private static SharedPreferences timeFormatPrefs;
    private static String appName, packageName;

    ProgressBar progressBar, listLoader, loaderProgress;
    DateFormat programDateFormat;
    RecyclerView recyclerView;
    LinearLayout hideLayout1, hideLayout4, epg1Layout, epg2Layout, epg3Layout, epg4Layout, noGuideLayout, epgLoaderLayout;
    RelativeLayout skyLayout, hideLayout5, hideLayout6, footerLayout, videoBoxLayout;
    Date currentDate;
    TextView noAudioTrackText, noSubtitleTrackText, noVideoTrackText, subtitleDelayText, timeText, videoWidthText, videoHeightText, videoMarginRightText, noStreamText, noRecordText, dateText, epg1DateText, epg2DateText, epg3DateText, epg4DateText, epg1ProgramText, epg2ProgramText, epg3ProgramText, epg4ProgramText;
    RelativeLayout settingsLayout;
    View subtitleDelayPlus, subtitleDelayMinus;
    Button browseSubtitleButton;
    String statusSuffix;
    AppBarLayout appBarLayout;
    SimpleDateFormat epgDateFormat;
    /**
     * All are created in initViews, which runs from onCreate on the main thread, so their
     * runnables run on the main looper where views may be changed. controlsHandler only ever
     * carries the auto-hide runnable, which is why cancelHideCallbacks can clear it wholesale.
     */
    Handler initHandler, controlsHandler, overlayHandler, bufferHandler, timeHandler;
    private Boolean loading = false;
    /**
     * Holds the runnable that hides the aspect-ratio label. cycleAspectRatio clears it before
     * posting a new one, so the label stays up three seconds after the latest press.
     */
    private Handler aspectHandler;
    private PopupWindow subtitlePopup;
    private a_2 viewFinder;
    private VideoView videoView;
    private DecoderConfig decoderConfig;
    private EpgDatabase epgRepository;
    /**
     * Each preference file is opened by name. The three track files each hold one int key named
     * like the file, and currentSeekTime holds the saved position in milliseconds as a decimal
     * string.
     */
    private SharedPreferences loginPrefsInit, loginPrefsFromContext, mediaCodecPrefs, allowedFormatPrefs, currentVideoPrefs, currentVideoPositionPrefs, subtitleTrackPrefs, audioTrackPrefs, videoTrackPrefs, seekTimePrefs, userAgentPrefs;
    private SharedPreferences.Editor currentVideoEditor, positionEditor, subtitleTrackEditor, audioTrackEditor, videoTrackEditor, seekTimeEditor;
    SharedPreferences loginPrefs;
    SharedPreferences.Editor loginPrefsEditor, mediaCodecEditor;
    private Boolean canAutoPlay = true;
    /**
     * aspectRatioMode starts at 4, so the first aspect press moves to 5 (4:3) and the next wraps
     * to 0. seekOffsetMs accumulates plus or minus 10000 per fast-forward or rewind press; it is
     * zeroed only when the overlay timer fires after the delayed seek.
     */
    private int aspectRatioMode = 4, aspectRatioValue = aspectRatioModes[0], seekOffsetMs = 0, lastTrackIndex = -1;
    private Boolean hasAudioDisableOption = false, hasAudioTracks = false, hasSubtitleDisableOption = false, hasSubtitleTracks = false, hasVideoDisableOption = false, hasVideoTracks = false;
    private AlertDialog mediaInfoDialog;
    private Button dialogNegativeButton;
    private PlayerOptionBuilder playerSettings;

    // Seek polling state
    private Runnable seekPollTask;
    private Runnable infoPollTask;
    private int seekRetryCount = 0;
    private int pendingCount = 0;
    private String durationText = "";
    private TextView overlayInfoText;
    private ImageView cancelIcon;
    private Button logoutButton, actionButtonA;
    /**
     * seekHandler delays the real seek until one second after the last step press.
     * seekOverlayHandler hides the offset overlay and zeroes seekOffsetMs three seconds after that
     * seek.
     */
    Handler seekHandler, seekOverlayHandler;
    /**
     * playbackPollHandler drives seekPollTask and is emptied in onDestroy before the player is
     * released. infoPollHandler drives infoPollTask.
     */
    Handler playbackPollHandler, infoPollHandler;
    //Channel Jumping
    LinearLayout channelJumpLayout, seekOverlayLayout;
    TextView channelJumpText;
    private SimpleDateFormat timeFormat;
    TextView displayText;

    TextView seekOverlayText;
    private String playUrl = "";
    /**
     * Uses a 0..1000 scale once startSeekPolling initializes it. updateProgress writes both the
     * primary and the buffer progress on that same scale.
     */
    SeekBar seekBar;
    /**
     * Shown in place of the video when the elapsed-days check in initViews blocks playback.
     */
    LinearLayout statusLayout;
    TextView statusText;
    SurfaceView subtitlesSurface;
    private int unusedCounter = 0;
    StringBuilder infoBuilder = new StringBuilder();
    String statusPrefix, appKey, pendingTitle = "", pendingSubtitle = "";
    int jumpIndex = -1;
    private AppCompatImageView categoryBackButton, categoryForwardButton;


    /**
     * The first back press collapses a visible overlay. Only when the top box is already hidden
     * does back finish the activity, with the fade transition applied after super.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        if (findViewById(R.id.app_video_top_box).getVisibility() == View.VISIBLE) {
            hideControls();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        }
    }

    /**
     * Returns whole days from d1 to d2, that is d2 minus d1, with both parsed by the given format.
     * TimeUnit.convert truncates toward zero, so 47 hours apart gives 1, and a d2 earlier than d1
     * gives zero or a negative count.
     */
    public static long daysBetween(SimpleDateFormat epgDateFormat, String d1, String d2) {
        try {
            java.util.Date date1 = epgDateFormat.parse(d2);
            java.util.Date date2 = epgDateFormat.parse(d1);
            long diff = date1.getTime() - date2.getTime();
            return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Formats a duration for the media-info dialog. Example: 3,725,000 ms is 3725 s, which gives
     * hours 1, minutes 2 and seconds 5, so the result is "01:02:05". 65,000 ms gives "01:05".
     */
    private String formatDuration(long millis) {
        long seconds = millis / 1000;

        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;

        // Zero or negative durations, such as a stream reporting length 0, show as "--:--". The
        // fields computed above are not used in that case.
        if (millis <= 0) {
            return "--:--";
        }

        if (hours >= 100) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }

        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }

        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /**
     * Reads the application label as the package manager reports it. initViews compares this label
     * with a decoded value in its elapsed-days check.
     */
    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /**
     * Drops every message on controlsHandler, which only ever holds the pending auto-hide. The
     * caller's following scheduleHideControls then leaves exactly one hide timer pending.
     */
    private void cancelHideCallbacks() {
        controlsHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Requires that context is set and the layout inflated first, as onCreate does. Binds views
     * and resets per-session preferences. Reads the intent and runs the elapsed-days check. Unless
     * the check blocks playback, it configures and starts the player, and it ends by hiding the
     * overlay.
     */
    @SuppressLint("ResourceType")
    private void initViews() {

        // videoView must come from viewFinder before configurePlayer runs, because configurePlayer
        // returns early when videoView is null.
        viewFinder = new a_2(this);
        videoView = (VideoView) viewFinder.a(R.id.video_view).c();
        aspectHandler = new Handler();
        decoderConfig = new DecoderConfig(this.context);

        // loginPrefs is opened twice, once through the activity and once through context. Both
        // name the same preference file, because context is this activity.
        loginPrefsInit = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        loginPrefsFromContext = this.context.getSharedPreferences("loginPrefs", MODE_PRIVATE);
        mediaCodecPrefs = this.context.getSharedPreferences("pref.using_media_codec", MODE_PRIVATE);
        allowedFormatPrefs = this.context.getSharedPreferences("allowedFormat", MODE_PRIVATE);
        currentVideoPrefs = getSharedPreferences("currentlyPlayingVideo", MODE_PRIVATE);
        // The editors are kept in fields so later writes reuse them. The track editors are
        // replaced with fresh ones inside each track listener.
        currentVideoEditor = currentVideoPrefs.edit();
        currentVideoPositionPrefs = getSharedPreferences("currentlyPlayingVideoPosition", MODE_PRIVATE);
        positionEditor = currentVideoPositionPrefs.edit();
        subtitleTrackPrefs = this.context.getSharedPreferences("currentSubtitleTrack", MODE_PRIVATE);
        audioTrackPrefs = this.context.getSharedPreferences("currentAudioTrack", MODE_PRIVATE);
        videoTrackPrefs = this.context.getSharedPreferences("currentVideoTrack", MODE_PRIVATE);
        audioTrackEditor = audioTrackPrefs.edit();
        videoTrackEditor = videoTrackPrefs.edit();
        subtitleTrackEditor = subtitleTrackPrefs.edit();

        // Each launch empties the three track-choice files. Nothing stored by populateTrackOptions
        // in an earlier session is present when this one starts.
        audioTrackEditor.clear();
        audioTrackEditor.apply();

        videoTrackEditor.clear();
        videoTrackEditor.apply();

        subtitleTrackEditor.clear();
        subtitleTrackEditor.apply();

        //Get intent extras
        durationText = getIntent().getStringExtra("duration");
        movieName = getIntent().getStringExtra("movie_name");
        playUrl = getIntent().getStringExtra("playUrl");
        streamUrl = AppUtils.resolveStreamUrl(playUrl);

        //Initialize EPG Repository
        epgRepository = new EpgDatabase(this.context);

        // A Handler built with no arguments binds to the calling thread's looper. Every runnable
        // posted to these handlers therefore runs on the thread that ran onCreate.
        initHandler = new Handler();
        controlsHandler = new Handler();
        overlayHandler = new Handler();
        bufferHandler = new Handler();
        timeHandler = new Handler();
        seekHandler = new Handler();
        seekOverlayHandler = new Handler();
        playbackPollHandler = new Handler();
        infoPollHandler = new Handler();

        displayText = findViewById(R.id.txtDisplay);
        seekOverlayLayout = findViewById(R.id.ll_seek_overlay);
        seekOverlayText = findViewById(R.id.tv_seek_overlay);
        progressBar = findViewById(R.id.progressBar);
        seekBarTimeLayout = findViewById(R.id.ll_seekbar_time);
        channelLogo = findViewById(R.id.iv_channel_logo);
        currentProgramText = findViewById(R.id.tv_current_program);
        currentTimeText = findViewById(R.id.tv_current_time);
        nextProgramText = findViewById(R.id.tv_next_program);
        nextProgramTimeText = findViewById(R.id.tv_next_program_time);
        categoryBackButton = findViewById(R.id.btn_category_back);
        categoryForwardButton = findViewById(R.id.btn_category_fwd);
        categoriesText = findViewById(R.id.tv_categories_view);
        recyclerView = findViewById(R.id.my_recycler_view);
        loaderProgress = findViewById(R.id.pb_loader);
        noStreamText = findViewById(R.id.tv_noStream);
        noRecordText = findViewById(R.id.tv_no_record_found);
        appBarLayout = findViewById(R.id.appbar_toolbar);
        settingsLayout = findViewById(R.id.rl_settings);

        // deviceKey comes from AppUtils.decode and is compared with the installed package name in
        // the elapsed-days check below.
        deviceKey = AppUtils.decode(InstallIdProvider.getEncodedKey());
        skyLayout = findViewById(R.id.rl_nst_player_sky_layout);
        hideLayout1 = findViewById(R.id.ll_layout_to_hide_1);
        hideLayout4 = findViewById(R.id.ll_layout_to_hide_4);
        hideLayout5 = findViewById(R.id.rl_layout_to_hide_5);
        hideLayout6 = findViewById(R.id.rl_layout_to_hide_6);
        footerLayout = findViewById(R.id.rl_footer_info);
        videoBoxLayout = findViewById(R.id.rl_video_box);
        epg1Layout = findViewById(R.id.ll_epg1_box);
        epg2Layout = findViewById(R.id.ll_epg2_box);
        epg3Layout = findViewById(R.id.ll_epg3_box);
        epg4Layout = findViewById(R.id.ll_epg4_box);
        currentDate = new Date();
        noGuideLayout = findViewById(R.id.ll_no_guide);
        epgLoaderLayout = findViewById(R.id.ll_epg_loader);
        epg1DateText = findViewById(R.id.tv_epg1_date);
        epg2DateText = findViewById(R.id.tv_epg2_date);
        epg3DateText = findViewById(R.id.tv_epg3_date);
        epg4DateText = findViewById(R.id.tv_epg4_date);
        epg1ProgramText = findViewById(R.id.tv_epg1_program);
        epg2ProgramText = findViewById(R.id.tv_epg2_program);
        epg3ProgramText = findViewById(R.id.tv_epg3_program);
        epg4ProgramText = findViewById(R.id.tv_epg4_program);
        dateText = findViewById(R.id.date);
        timeText = findViewById(R.id.time);
        videoWidthText = findViewById(R.id.tv_video_width);
        videoHeightText = findViewById(R.id.tv_video_height);
        videoMarginRightText = findViewById(R.id.tv_video_margin_right);
        overlayInfoText = findViewById(R.id.player_overlay_info);
        channelJumpLayout = findViewById(R.id.ll_channel_jumping);
        channelJumpText = findViewById(R.id.app_channel_jumping_text);
        seekBar = findViewById(R.id.app_video_seekBar);
        statusLayout = findViewById(R.id.app_video_status);
        statusText = findViewById(R.id.app_video_status_text);
        subtitlesSurface = findViewById(R.id.subtitles_surface);
        displayText = findViewById(R.id.txtDisplay);
        listLoader = findViewById(R.id.pb_listview_loader);


        //Date Time Formatters
        epgDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        programDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        timeFormatPrefs = this.context.getSharedPreferences("timeFormat", MODE_PRIVATE);
        // The clock pattern comes from AppPreferences. Locale.US keeps digits and AM/PM markers
        // independent of the device locale.
        String timeFormat = AppPreferences.getTimeFormat(this.context);
        this.timeFormat = new SimpleDateFormat(timeFormat, Locale.US);

        // channel jumping controllers
        findViewById(R.id.exo_next).setOnClickListener(this);
        findViewById(R.id.exo_prev).setOnClickListener(this);

        // category management
        categoriesLayout = findViewById(R.id.rl_categories_view);
        // The category arrows use this activity's onClick, but their ids have no case in its
        // switch. Clicks on them hit the default branch and return.
        categoryBackButton.setOnClickListener(this);
        categoryForwardButton.setOnClickListener(this);

        playButton = findViewById(R.id.exo_play);
        if (playButton != null) {
            playButton.setOnClickListener(this);
        }
        pauseButton = findViewById(R.id.exo_pause);
        if (pauseButton != null) {
            pauseButton.setOnClickListener(this);
        }
        prevButton = findViewById(R.id.exo_prev);
        // hide previous button for archive
        prevButton.setVisibility(View.GONE);
        if (prevButton != null) {
            prevButton.setOnClickListener(this);
        }
        nextButton = findViewById(R.id.exo_next);
        // hide next button for archive
        nextButton.setVisibility(View.GONE);
        if (nextButton != null) {
            nextButton.setOnClickListener(this);
        }
        listButton = findViewById(R.id.btn_list);
        if (listButton != null) {
            listButton.setOnClickListener(this);
        }
        aspectRatioButton = findViewById(R.id.btn_aspect_ratio);
        if (aspectRatioButton != null) {
            aspectRatioButton.setOnClickListener(this);
        }
        subtitleButton = findViewById(R.id.exo_subtitle);
        if (subtitleButton != null) {
            subtitleButton.setOnClickListener(this);
        }
        softwareDecoderButton = findViewById(R.id.exo_decoder_sw);
        if (softwareDecoderButton != null) {
            softwareDecoderButton.setOnClickListener(this);
        }
        hardwareDecoderButton = findViewById(R.id.exo_decoder_hw);
        if (hardwareDecoderButton != null) {
            hardwareDecoderButton.setOnClickListener(this);
        }
        infoButton = findViewById(R.id.exo_info);
        if (infoButton != null) {
            infoButton.setOnClickListener(this);
        }
        audioButton = findViewById(R.id.vlc_exo_audio);
        if (audioButton != null) {
            audioButton.setOnClickListener(this);
        }

        // A View holds a single OnClickListener. This second pass replaces each earlier
        // registration with the same listener, so each view still fires onClick once per tap.
        playButton = findViewById(R.id.exo_play);
        if (playButton != null) {
            playButton.setOnClickListener(this);
        }
        pauseButton = findViewById(R.id.exo_pause);
        if (pauseButton != null) {
            pauseButton.setOnClickListener(this);
        }
        prevButton = findViewById(R.id.exo_prev);
        if (prevButton != null) {
            prevButton.setOnClickListener(this);
        }
        nextButton = findViewById(R.id.exo_next);
        if (nextButton != null) {
            nextButton.setOnClickListener(this);
        }

        // The two key parts are joined before decoding, so swapping their order would decode a
        // different string. The result goes last in the text shown when playback is blocked.
        String prefixSource = InstallIdProvider.getMessageKey() + IjkListPreference.noticeFooterEnd();
        statusPrefix = AppUtils.decode(prefixSource);

        fastForwardView = findViewById(R.id.exo_ffwd);
        if (fastForwardView != null) {
            fastForwardView.setOnClickListener(this);
        }

        rewindView = findViewById(R.id.exo_rew);
        if (rewindView != null) {
            rewindView.setOnClickListener(this);
        }

        // statusMessage is decoded the same way and opens the text shown when playback is blocked.
        String messageSource = MediaInfoBuilder.getKeyHead() + MediaInfoBuilder.getKeyBody();
        String statusMessage = AppUtils.decode(messageSource);
        listButton = findViewById(R.id.btn_list);
        if (listButton != null) {
            listButton.setOnClickListener(this);
        }
        aspectRatioButton = findViewById(R.id.btn_aspect_ratio);
        if (aspectRatioButton != null) {
            aspectRatioButton.setOnClickListener(this);
        }
        subtitleButton = findViewById(R.id.exo_subtitle);
        if (subtitleButton != null) {
            subtitleButton.setOnClickListener(this);
        }
        audioButton = findViewById(R.id.vlc_exo_audio);
        if (audioButton != null) {
            audioButton.setOnClickListener(this);
        }

        // appKey and deviceKey are the values the elapsed-days check compares against; appName and
        // packageName are the values of the running install.
        appKey = AppUtils.decode(AppSettings.getEncodedAppName());
        middleLayout = findViewById(R.id.middle);
        appName = getAppName(this.context);
        packageName = getApplicationContext().getPackageName();


        // statusSuffix sits between statusMessage and statusPrefix in the text shown when playback
        // is blocked.
        statusSuffix = AppUtils.decode(IjkListPreference.noticeBodyStart() + IjkListPreference.noticeBodyEnd());
        seekTimePrefs = this.context.getSharedPreferences("currentSeekTime", MODE_PRIVATE);
        seekTimeEditor = seekTimePrefs.edit();
        // Storing "0" marks that no position is saved. startSeekPolling skips its pending seek
        // when it reads "0", so a value left by an earlier session cannot move this one.
        seekTimeEditor.putString("currentSeekTime", "0");
        seekTimeEditor.apply();

        // The configured start time in epoch milliseconds is turned into text, so daysBetween can
        // parse both ends with one pattern.
        String expiryDateString = epgDateFormat.format(new Date(ServerTimeConfig.getStartTime(this.context)));

        //Calculating date difference
        long expiryDate = daysBetween(epgDateFormat, expiryDateString, programDateFormat.format(currentDate));
        // after the allowed number of days, app name and package must match the expected values
        if (expiryDate >= ServerTimeConfig.getMaxDays()) {
            // Playback is blocked only when both decoded values exist and either the installed
            // label differs from appKey or the package differs from deviceKey. The video view is
            // then hidden, and the status text shows the three decoded parts joined together. A
            // null decoded value skips the comparison entirely.
            if (appKey != null && deviceKey != null) {
                if (!appName.equals(appKey) || (deviceKey != null && appKey != null && !packageName.equals(deviceKey))) {
                    this.canAutoPlay = false;
                    this.videoView.setVisibility(View.GONE);
                    this.statusLayout.setVisibility(View.VISIBLE);
                    this.statusText.setText(statusMessage + statusSuffix + statusPrefix);
                }
            }
        }

        // configurePlayer runs before setUri and setVideoPath, so its options are already on
        // playerSettings when the source is set.
        if (this.canAutoPlay) {
            // set video url and start playback
            configurePlayer(movieName);
            if (playerSettings != null) {
                playerSettings.setUri(Uri.parse(streamUrl));
            }
            videoView.getVideoInfo().setTitle(movieName);
            viewFinder.a(R.id.app_video_title).a(movieName);

            videoView.setVideoPath(streamUrl);
            videoView.getVideoInfo().setSubtitlesOn(subtitlesOn);
            // seekPending set while progressInitialized is false lets the first startSeekPolling
            // pass that sees playback set up the seek bar and consume the pending seek. completed
            // false and start position 0 begin playback from the top.
            videoView.getVideoInfo().setSeekPending(true);
            videoView.getVideoInfo().setProgressInitialized(false);
            videoView.getVideoInfo().setStartPosition(0);
            videoView.getVideoInfo().setCompleted(false);

            // start playback
            videoView.getPlayer().start();
        }

        // Runs whether or not playback was blocked, so the activity always opens with the overlay
        // hidden. The watermark is still shown when enabled.
        hideControls();
    }

    /**
     * Used while paused. The play button replaces the pause button, so the next press resumes.
     */
    private void showPlayButton() {
        pauseButton.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);

        //Watermark
        if (AppConfig.showWatermark) {
            findViewById(R.id.watrmrk).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the overlay 7000 ms after the call and sets controlsHidden. That flag is what ends
     * startInfoPolling on its next tick. Callers cancel first so timers do not stack.
     */
    private void scheduleHideControls() {
        controlsHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideControls();
                if (videoView != null) {
                    videoView.getVideoInfo().setControlsHidden(true);
                }
                //Watermark
                if (AppConfig.showWatermark) {
                    findViewById(R.id.watrmrk).setVisibility(View.VISIBLE);
                }
            }
        }, 7000);
    }

    private void showPauseButton() {
        playButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.VISIBLE);
        //Watermark
        if (AppConfig.showWatermark) {
            findViewById(R.id.watrmrk).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the current position in milliseconds as a decimal string in currentSeekTime.
     * startSeekPolling parses it back with Integer.parseInt after a decoder switch restarts the
     * player.
     */
    private void saveSeekPosition() {

        if (videoView != null) {
            int currentTime = videoView.getPlayer().getCurrentPosition();
            // The file is reopened on each call, so writes land in the same preference file
            // initViews reset at launch.
            seekTimePrefs = this.context.getSharedPreferences("currentSeekTime", MODE_PRIVATE);
            seekTimeEditor = seekTimePrefs.edit();
            seekTimeEditor.putString("currentSeekTime", String.valueOf(currentTime));
            seekTimeEditor.apply();
        }
    }

    /**
     * Also clears controlsHidden, so a running info poll keeps refreshing while the overlay is up.
     */
    public void showControls() {
        if (videoView != null) {
            videoView.getVideoInfo().setControlsHidden(false);
        }
        findViewById(R.id.app_video_top_box).setVisibility(View.VISIBLE);
        findViewById(R.id.controls).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_seekbar_time).setVisibility(View.VISIBLE);
        //Watermark
        if (AppConfig.showWatermark) {
            findViewById(R.id.watrmrk).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests immersive sticky full screen. The LAYOUT flags keep content from resizing when the
     * bars appear, and STICKY lets a swipe show the bars briefly without leaving the mode. Called
     * on resume and when the info dialog or track popup closes, since those can bring the bars
     * back. Any exception is ignored.
     */
    private void hideSystemUi() {
        try {
            if (videoView != null) {
                videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The watermark stays visible in every overlay state when enabled, so hiding the controls
     * never hides it.
     */
    public void hideControls() {
        findViewById(R.id.app_video_top_box).setVisibility(View.GONE);
        findViewById(R.id.controls).setVisibility(View.GONE);
        findViewById(R.id.ll_seekbar_time).setVisibility(View.GONE);
        //Watermark
        if (AppConfig.showWatermark) {
            findViewById(R.id.watrmrk).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Waits for playback after a decoder restart, then performs one seek and stops. The first pass
     * runs at once, and later passes run every 1000 ms on playbackPollHandler. A pass only acts
     * while the player reports playing, so a player that is still restarting just makes it repost.
     */
    private void startSeekPolling() {
        try {
            // A one-element array, so the anonymous runnable can change a flag that the enclosing
            // method must declare final.
            final boolean[] seekDone = {false};
            seekPollTask = new Runnable() {
                @Override
                public void run() {
                    if (videoView != null && videoView.getPlayer().isPlaying()) {
                        int currentPos = videoView.getPlayer().getCurrentPosition();
                        int totalDuration = videoView.getPlayer().getDuration();

                        // Restore branch: playback is within the first 0.1% of the duration and a
                        // restore or restart is flagged. Example: with duration 3,600,000 ms,
                        // 1000*pos/duration is 0 for any pos under 3600 ms. The saved
                        // currentSeekTime is then applied once.
                        if (seekBar != null && totalDuration > 0 && (1000L * currentPos / totalDuration) == 0L && (videoView.getVideoInfo().isRestoreSeek() || videoView.getVideoInfo().isRestartPending())) {
                            seekTimePrefs = NSTIJKPlayerArchiveActivity.this.context.getSharedPreferences("currentSeekTime", MODE_PRIVATE);
                            String savedSeekTime = seekTimePrefs.getString("currentSeekTime", "0");
                            videoView.getPlayer().seekTo(Integer.parseInt(savedSeekTime));
                            videoView.getVideoInfo().setRestartPending(false);
                            seekDone[0] = true;
                            // removeCallbacks drops any queued copy of the task. seekDone stops
                            // this same run from reposting at its end.
                            playbackPollHandler.removeCallbacks(seekPollTask);
                        }

                        // The seek bar is set up once per playback on the 0..1000 scale that
                        // updateProgress fills. setMin exists only from API 26; before that the
                        // minimum already defaults to 0.
                        if (!videoView.getVideoInfo().isProgressInitialized()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                assert seekBar != null;
                                seekBar.setMin(0);
                            }
                            assert seekBar != null;
                            seekBar.setMax(1000);
                            videoView.getVideoInfo().setProgressInitialized(true);

                            // A pending resume position wins first. After it runs, seekPending is
                            // false, so the saved-time branch below does not seek as well.
                            if (videoView.getVideoInfo().isSeekPending() && videoView.getVideoInfo().isResumePending()) {
                                videoView.getPlayer().seekTo((int) videoView.getVideoInfo().getResumePosition());
                                videoView.getVideoInfo().setSeekPending(false);
                                videoView.getVideoInfo().setResumePending(false);
                                seekDone[0] = true;
                                playbackPollHandler.removeCallbacks(seekPollTask);
                            }
                            // Otherwise the saved time from currentSeekTime is applied, unless it
                            // is "0", which means nothing was saved. seekPending is cleared either
                            // way, so this branch runs once.
                            if (videoView.getVideoInfo().isSeekPending()) {
                                seekTimePrefs = NSTIJKPlayerArchiveActivity.this.context.getSharedPreferences("currentSeekTime", MODE_PRIVATE);
                                String seekTime = seekTimePrefs.getString("currentSeekTime", "0");
                                if (!seekTime.equals("0")){
                                    videoView.getPlayer().seekTo(Integer.parseInt(seekTime));
                                }
                                videoView.getVideoInfo().setSeekPending(false);
                                seekDone[0] = true;
                                playbackPollHandler.removeCallbacks(seekPollTask);
                            }

                        }
                    }
                    // Reposts for another look in one second until a seek has been made. A paused
                    // or stalled player therefore keeps the loop going.
                    if (!seekDone[0]) {
                        playbackPollHandler.postDelayed(seekPollTask, 1000);
                    }
                }
            };
            // seekDone is still false here, so the first pass always runs synchronously on the
            // caller's thread before any repost.
            if (!seekDone[0]) {
                seekPollTask.run();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Refreshes the seek bar and time labels every second while the overlay is up. The loop ends
     * on the first tick after controlsHidden turns true, which the auto-hide runnable sets. As it
     * stops, it sets the flag back to false.
     */
    private void startInfoPolling() {
        try {
            final boolean[] infoDone = {false};
            infoPollTask = new Runnable() {
                @Override
                public void run() {
                    updateProgress();
                    if (videoView.getVideoInfo().isControlsHidden()) {
                        videoView.getVideoInfo().setControlsHidden(false);
                        infoDone[0] = true;
                        infoPollHandler.removeCallbacks(infoPollTask);
                    }
                    if (!infoDone[0]) {
                        infoPollHandler.postDelayed(infoPollTask, 1000);
                    }
                }
            };
            if (!infoDone[0]) {
                infoPollTask.run();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Clock text for the overlay labels. Example: 3,725,000 ms is 3725 s, which gives "01:02:05".
     * 65,000 ms gives "01:05", with hours omitted when zero.
     */
    private String formatSeconds(long ms) {
        int totalSeconds = (int) (ms / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Shows the pause control while playing and the play control otherwise, through viewFinder.
     * Outside a playback state, both time labels are also reset to 00:00.
     */
    private void updatePlayState() {
        if (videoView.isInPlaybackState()) {
            if (videoView.getPlayer().isPlaying()) {
                viewFinder.a(R.id.exo_play).b();
                viewFinder.a(R.id.exo_pause).a();
                viewFinder.a(R.id.exo_pause).e();
            } else {
                viewFinder.a(R.id.exo_pause).b();
                viewFinder.a(R.id.exo_play).a();
                viewFinder.a(R.id.exo_play).e();
            }
        } else {
            viewFinder.a(R.id.exo_pause).b();
            viewFinder.a(R.id.exo_play).a();
            viewFinder.a(R.id.exo_play).e();
            viewFinder.a(R.id.app_video_currentTime).a("00:00");
            viewFinder.a(R.id.app_video_endTime).a("00:00");
        }
    }

    /**
     * Maps the position onto the 0..1000 seek bar as 1000 * position / duration. The math is done
     * in long, because 1000 times a position above 2,147,483 ms would overflow int. Example:
     * 90,000 ms of a 3,600,000 ms stream gives 25.
     */
    private void updateProgress() {
        // Outside a playback state the bar drops to 0 and the time labels keep whatever text they
        // had.
        if (!videoView.isInPlaybackState()) {
            seekBar.setProgress(0);
            return;
        }
        PlayerController player = videoView.getPlayer();
        int state = player.getCurrentState();
        // Idle and preparing players have no position to show, and the error state is left
        // untouched. Only the remaining states update the views.
        if (state != PlayerController.STATE_IDLE && state != PlayerController.STATE_PREPARING) {
            if (state == PlayerController.STATE_ERROR) {
                return;
            }
            // Time-shifted streams take their position from the media player's stream position
            // rather than from the controller.
            long currentPosition = videoView.getVideoInfo().isTimeShift() ? player.getMediaPlayer().getStreamPosition() : player.getCurrentPosition();
            int duration = player.getDuration();
            if (seekBar != null) {
                if (duration > 0) {
                    long pos = 1000L * currentPosition / duration;
                    seekBar.setProgress((int) pos);
                }
                // The buffer percentage, 0 to 100, is multiplied by 10 to sit on the same 0..1000
                // scale as the progress. Example: 37% becomes 370.
                int percent = player.getBufferPercentage();
                seekBar.setSecondaryProgress(percent * 10);
            }
            viewFinder.a(R.id.app_video_currentTime).a(formatSeconds(currentPosition));
            // A duration of 0 marks a stream without a known length. The end label then shows the
            // live string instead of a time.
            if (duration == 0) {
                viewFinder.a(R.id.app_video_endTime).c(R.string.inbuilt_player_live);
            } else {
                viewFinder.a(R.id.app_video_endTime).a(formatSeconds(duration));
            }
        }
    }

    /**
     * track is an index into getTrackInfo(). populateTrackOptions uses the same indices as radio
     * button ids, so a checked id can be passed here directly.
     */
    public void selectTrack(int track) {
        videoView.getPlayer().selectTrack(track);
    }

    /**
     * Rebuilds the three radio groups from the player's track list. Each track button's id is its
     * index in getTrackInfo, so a checked id goes straight to selectTrack, while each group's
     * Disable button carries its own large id. Groups with no usable track show their no-track
     * label. The six flags are reset first because they describe only this call's tracks.
     */
    @SuppressLint({"SetTextI18n", "ResourceType"})
    public void populateTrackOptions(RadioGroup radioGroupVideo, RadioGroup radioGroupAudio, RadioGroup radioGroupSubtitle, PopupWindow popupWindow, TextView noTrackVideo, TextView noTrackAudio, TextView noTrackSubtitle) {
        if (videoView == null) {
            return;
        }
        this.hasSubtitleTracks = false;
        this.hasAudioTracks = false;
        this.hasVideoTracks = false;
        this.hasAudioDisableOption = false;
        this.hasVideoDisableOption = false;
        this.hasSubtitleDisableOption = false;
        // Selections are read once, here. The Disable handlers deselect these captured indices,
        // not whatever is selected when the user later clicks.
        int selectedVideo = videoView.getPlayer().getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_VIDEO);
        int selectedAudio = videoView.getPlayer().getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO);
        int selectedSubtitle = videoView.getPlayer().getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT);
        ITrackInfo[] trackInfos = videoView.getPlayer().getTrackInfo();
        // With no track list at all, all three no-track labels show and no buttons are added.
        if (trackInfos == null || trackInfos.length <= 0) {
            noTrackVideo.setVisibility(View.VISIBLE);
            noTrackAudio.setVisibility(View.VISIBLE);
            noTrackSubtitle.setVisibility(View.VISIBLE);
            return;
        }
        int trackIndex = -1;
        // trackIndex advances before any skip. It always equals the track's position in
        // trackInfos, even when a track is skipped for lacking an IjkMediaFormat.
        for (ITrackInfo trackInfo : trackInfos) {
            trackIndex++;
            int trackType = trackInfo.getTrackType();
            IMediaFormat iMediaFormat = trackInfo.getFormat();
            if (iMediaFormat == null || !(iMediaFormat instanceof IjkMediaFormat)) {
                continue;
            }
            // Only video, audio and timed-text tracks get buttons. Other types match no case and
            // are left out of the popup.
            switch (trackType) {
                //Video
                case ITrackInfo.MEDIA_TRACK_TYPE_VIDEO:
                    hasVideoTracks = true;
                    // The Disable button is added once, ahead of the first video track's button.
                    // It is pre-checked when no video track is selected, which the player reports
                    // as -1.
                    if (!hasVideoDisableOption) {
                        hasVideoDisableOption = true;
                        RadioButton radioDisableVideo = new RadioButton(context);
                        radioDisableVideo.setText("Disable");
                        radioDisableVideo.setTextColor(getResources().getColor(R.color.black));
                        radioDisableVideo.setTextSize(18);
                        radioDisableVideo.setId(11111111);
                        radioDisableVideo.setPadding(10, 10, 15, 10);
                        radioDisableVideo.setOnFocusChangeListener(new FocusAnimator(radioDisableVideo));
                        if (selectedVideo == -1) {
                            radioDisableVideo.setChecked(true);
                            // Clearing the group's listener before addView matters. Adding a
                            // pre-checked button makes RadioGroup report the new checked id, and a
                            // listener attached on an earlier pass would otherwise treat that as a
                            // user choice.
                            radioGroupVideo.setOnCheckedChangeListener(null);
                        }
                        radioDisableVideo.setTag("2");
                        radioGroupVideo.addView(radioDisableVideo);
                    }

                    RadioButton radioEnableVideo = new RadioButton(context);
                    String videoTrackDescription = trackInfo.getInfoInline();
                    // The label starts with the track index, so it matches the stream numbers
                    // shown in the media-info dialog.
                    radioEnableVideo.setText(trackIndex + ", " + trackInfo.getInfoInline());

                    if (trackIndex == -1) {
                        radioEnableVideo.setId(111);
                    } else {
                        radioEnableVideo.setId(trackIndex);
                    }

                    radioEnableVideo.setTextColor(getResources().getColor(R.color.black));
                    radioEnableVideo.setTextSize(18);
                    radioEnableVideo.setPadding(10, 10, 15, 10);
                    radioEnableVideo.setOnFocusChangeListener(new FocusAnimator(radioEnableVideo));

                    if (trackIndex == selectedVideo) {
                        radioEnableVideo.setChecked(true);
                        radioGroupVideo.setOnCheckedChangeListener(null);
                    }
                    radioEnableVideo.setTag("2");
                    radioGroupVideo.addView(radioEnableVideo);

                    //Listener for changing video tracks
                    radioGroupVideo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                            videoTrackEditor = videoTrackPrefs.edit();


                            if (checkedId != 111 && checkedId != 11111111) {

                                videoTrackEditor.putInt("currentVideoTrack", checkedId);
                                selectTrack(checkedId);
                            } else {
                                videoTrackEditor.putInt("currentVideoTrack", -1);
                                deselectTrack(selectedVideo);
                            }
                            videoTrackEditor.apply();

                            // Closing waits 500 ms, so the new check mark is visible before the
                            // popup goes away.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    popupWindow.dismiss();
                                }
                            }, 500);
                        }
                    });
                    break;
                //Audio
                case ITrackInfo.MEDIA_TRACK_TYPE_AUDIO:
                    hasAudioTracks = true;
                    // Follows the video pattern with its own Disable id, 1111111. The sentinel ids
                    // of the three groups differ from one another and from small track indices.
                    if (!hasAudioDisableOption) {
                        hasAudioDisableOption = true;
                        RadioButton radioDisableAudio = new RadioButton(context);
                        radioDisableAudio.setText("Disable");
                        radioDisableAudio.setTextColor(getResources().getColor(R.color.black));
                        radioDisableAudio.setTextSize(18);

                        radioDisableAudio.setId(1111111);
                        radioDisableAudio.setPadding(10, 10, 15, 10);

                        radioDisableAudio.setOnFocusChangeListener(new FocusAnimator(radioDisableAudio));
                        if (selectedAudio == -1) {
                            radioDisableAudio.setChecked(true);
                            radioGroupAudio.setOnCheckedChangeListener(null);
                        }

                        radioDisableAudio.setTag("2");

                        radioGroupAudio.addView(radioDisableAudio);
                    }


                    RadioButton radioEnableAudio = new RadioButton(context);
                    // Audio labels add the track language, or "und" when the track gives none.
                    radioEnableAudio.setText(trackIndex + ", " + trackInfo.getInfoInline() + ", " + defaultLanguage(trackInfo.getLanguage()));

                    radioEnableAudio.setTextColor(getResources().getColor(R.color.black));
                    radioEnableAudio.setTextSize(18);

                    if (trackIndex == -1) {
                        radioEnableAudio.setId(1111);
                    } else {
                        radioEnableAudio.setId(trackIndex);

                    }

                    radioEnableAudio.setPadding(10, 10, 15, 10);

                    radioEnableAudio.setOnFocusChangeListener(new FocusAnimator(radioEnableAudio));

                    if (trackIndex == selectedAudio) {
                        radioEnableAudio.setChecked(true);
                        radioGroupAudio.setOnCheckedChangeListener(null);
                    }

                    radioEnableAudio.setTag("2");
                    radioGroupAudio.addView(radioEnableAudio);

                    //Listener for changing audio tracks
                    radioGroupAudio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                            audioTrackEditor = audioTrackPrefs.edit();


                            // Switching audio reads the position first, then calls selectTrack and
                            // seeks back to that position.
                            if (checkedId != 1111 && checkedId != 1111111) {
                                audioTrackEditor.putInt("currentAudioTrack", checkedId);
                                int currentPos = videoView.getPlayer().getCurrentPosition();
                                selectTrack(checkedId);
                                videoView.getPlayer().seekTo(currentPos);
                            } else {
                                audioTrackEditor.putInt("currentAudioTrack", -1);
                                deselectTrack(selectedAudio);
                            }
                            audioTrackEditor.apply();

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    popupWindow.dismiss();
                                }
                            }, 500);
                        }
                    });
                    break;
                //Subtitles
                case ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT:
                    this.hasSubtitleTracks = true;
                    // The subtitle group follows the same pattern, with 111111 as its Disable id.
                    if (!hasSubtitleDisableOption) {
                        hasSubtitleDisableOption = true;
                        RadioButton radioDisableSubtitle = new RadioButton(context);
                        radioDisableSubtitle.setText("Disable");
                        radioDisableSubtitle.setTextColor(getResources().getColor(R.color.black));
                        radioDisableSubtitle.setTextSize(18);

                        radioDisableSubtitle.setId(111111);
                        radioDisableSubtitle.setPadding(10, 10, 15, 10);

                        radioDisableSubtitle.setOnFocusChangeListener(new FocusAnimator(radioDisableSubtitle));
                        if (selectedSubtitle == -1) {
                            radioDisableSubtitle.setChecked(true);
                            radioGroupSubtitle.setOnCheckedChangeListener(null);
                        }

                        radioDisableSubtitle.setTag("2");

                        radioGroupSubtitle.addView(radioDisableSubtitle);
                    }

                    RadioButton radioEnableSubtitle = new RadioButton(context);
                    radioEnableSubtitle.setText(trackIndex + ", " + trackInfo.getInfoInline());

                    radioEnableSubtitle.setTextColor(getResources().getColor(R.color.black));
                    radioEnableSubtitle.setTextSize(18);

                    if (trackIndex == -1) {
                        radioEnableSubtitle.setId(11111);
                    } else {
                        radioEnableSubtitle.setId(trackIndex);
                    }

                    radioEnableSubtitle.setPadding(10, 10, 15, 10);

                    radioEnableSubtitle.setOnFocusChangeListener(new FocusAnimator(radioEnableSubtitle));

                    if (trackIndex == selectedSubtitle) {
                        radioEnableSubtitle.setChecked(true);
                        radioGroupSubtitle.setOnCheckedChangeListener(null);
                    }

                    radioEnableSubtitle.setTag("2");
                    radioGroupSubtitle.addView(radioEnableSubtitle);
                    //Listener for changing subtitle tracks
                    radioGroupSubtitle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                            subtitleTrackEditor = subtitleTrackPrefs.edit();
                            // A real subtitle index is stored and selected. Either Disable id
                            // stores -1 and deselects the subtitle that was selected when the
                            // popup was built.
                            if (checkedId != 11111 && checkedId != 111111) {
                                subtitleTrackEditor.putInt("currentSubtitleTrack", checkedId);
                                selectTrack(checkedId);
                            } else {
                                subtitleTrackEditor.putInt("currentSubtitleTrack", -1);
                                deselectTrack(selectedSubtitle);

                            }

                            subtitleTrackEditor.apply();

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
        // A type that got no button shows its no-track label. Groups that received buttons leave
        // the label as the layout set it.
        if (!hasVideoTracks) {
            noTrackVideo.setVisibility(View.VISIBLE);
        }
        if (!hasAudioTracks) {
            noTrackAudio.setVisibility(View.VISIBLE);
        }
        if (!hasSubtitleTracks) {
            noTrackSubtitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Drops the track at index idx. The Disable handlers call it with the index captured when the
     * popup was built.
     */
    public void deselectTrack(int idx) {
        videoView.getPlayer().deselectTrack(idx);
    }

    /**
     * Gives the localized name for the Type row of the media-info dialog. Unknown track types get
     * the generic unknown string.
     */
    private String trackTypeName(int trackType) {
        switch (trackType) {
            case ITrackInfo.MEDIA_TRACK_TYPE_VIDEO:
                return this.context.getString(R.string.TrackType_video);
            case ITrackInfo.MEDIA_TRACK_TYPE_AUDIO:
                return this.context.getString(R.string.TrackType_audio);
            case ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT:
                return this.context.getString(R.string.TrackType_timedtext);
            case ITrackInfo.MEDIA_TRACK_TYPE_SUBTITLE:
                return this.context.getString(R.string.TrackType_subtitle);
            case ITrackInfo.MEDIA_TRACK_TYPE_METADATA:
                return this.context.getString(R.string.TrackType_metadata);
            default:
                return this.context.getString(R.string.TrackType_unknown);
        }
    }

    /**
     * An empty or null language becomes "und", the ISO 639-2 code for undetermined.
     */
    private String defaultLanguage(String trackLanguage) {
        if (TextUtils.isEmpty(trackLanguage)) {
            return "und";
        }
        return trackLanguage;
    }

    /**
     * Advances to the next of six modes, wrapping from 5 to 0, applies it, and shows its label for
     * three seconds. The mode is written to loginPrefs under aspect_ratio only when videoView
     * exists. Returns the applied value, which equals the mode.
     */
    public int cycleAspectRatio() {
        aspectRatioMode++;
        this.loginPrefs = this.context.getSharedPreferences("loginPrefs", MODE_PRIVATE);
        this.loginPrefsEditor = this.loginPrefs.edit();
        // Example: from mode 5 the increment gives 6, and 6 % 6 wraps back to 0, shown as fit
        // parent.
        aspectRatioMode %= aspectRatioModes.length;
        aspectRatioValue = aspectRatioModes[aspectRatioMode];
        if (videoView != null) {
            LinearLayout aspectLayout = findViewById(R.id.ll_aspect_ratio);
            TextView aspectText = findViewById(R.id.app_aspect_ratio_text);
            // setAspectRatio receives the table value, which for these six entries equals the
            // mode.
            videoView.getPlayer().setAspectRatio(aspectRatioValue);

            if (aspectRatioMode == 0) {
                aspectText.setText(getResources().getString(R.string.fit_parent));
            } else if (aspectRatioMode == 1) {
                aspectText.setText(getResources().getString(R.string.fill_parent));
            } else if (aspectRatioMode == 2) {
                aspectText.setText(getResources().getString(R.string.wrap_parent));
            } else if (aspectRatioMode == 3) {
                aspectText.setText(getResources().getString(R.string.match_parent));
            } else if (aspectRatioMode == 4) {
                aspectText.setText("16:9");
            } else if (aspectRatioMode == 5) {
                aspectText.setText("4:3");
            }

            // loginPrefs is the same file initViews opened as loginPrefsInit, now written under
            // the key aspect_ratio.
            loginPrefsEditor.putInt("aspect_ratio", aspectRatioMode);
            loginPrefsEditor.apply();
            aspectLayout.setVisibility(View.VISIBLE);
            // Clearing pending hides first keeps the label up three seconds after the latest press
            // rather than the first.
            aspectHandler.removeCallbacksAndMessages(null);
            aspectHandler.postDelayed(new Runnable() {
                public void run() {
                    aspectLayout.setVisibility(View.GONE);
                }
            }, 3000);
        }
        return aspectRatioValue;
    }

    /**
     * Builds and shows a dialog with title, length and per-track details, then styles its Close
     * button once the dialog is shown. Returns at once when there is no VideoView.
     */
    @SuppressLint("StringFormatInvalid")
    public void showMediaInfo() {
        if (videoView == null) {
            return;
        }
        int selectedVideo = videoView.getPlayer().getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_VIDEO);
        int selectedAudio = videoView.getPlayer().getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO);
        int selectedSubtitle = videoView.getPlayer().getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT);
        MediaInfoBuilder info = new MediaInfoBuilder(this.context);
        info.appendSection(R.string.mi_media);
        info.addRow(R.string.name, videoView.getVideoInfo().getTitle());
        // Length goes through formatDuration, so a duration of 0 shows as "--:--".
        info.addRow(R.string.mi_length, formatDuration(videoView.getPlayer().getDuration()));
        ITrackInfo[] trackInfos = videoView.getPlayer().getTrackInfo();

        if (trackInfos != null) {
            int trackIndex = -1;
            for (ITrackInfo trackInfo : trackInfos) {
                trackIndex++;
                int trackType = trackInfo.getTrackType();
                // The else-if chain gives each track at most one selected label, checking video
                // first, then audio, then subtitle.
                if (trackIndex == selectedVideo) {
                    info.addHeader(this.context.getString(R.string.mi_stream_fmt1, trackIndex) + " " + this.context.getString(R.string.mi__selected_video_track));
                } else if (trackIndex == selectedAudio) {
                    info.addHeader(this.context.getString(R.string.mi_stream_fmt1, trackIndex) + " " + this.context.getString(R.string.mi__selected_audio_track));
                } else if (trackIndex == selectedSubtitle) {
                    info.addHeader(this.context.getString(R.string.mi_stream_fmt1, trackIndex) + " " + this.context.getString(R.string.mi__selected_subtitle_track));
                } else {
                    info.addHeader(this.context.getString(R.string.mi_stream_fmt1, trackIndex));
                }
                info.addRow(R.string.mi_type, trackTypeName(trackType));
                info.addRow(R.string.mi_language, defaultLanguage(trackInfo.getLanguage()));
                IMediaFormat mediaFormat = trackInfo.getFormat();
                if (mediaFormat != null && (mediaFormat instanceof IjkMediaFormat)) {
                    // Video rows give codec, profile, pixel format, resolution and frame rate.
                    // Audio rows give codec, profile, sample rate and channels. Any other type
                    // continues the loop before the bit-rate row, so only video and audio tracks
                    // list a bit rate.
                    switch (trackType) {
                        case ITrackInfo.MEDIA_TRACK_TYPE_VIDEO:
                            info.addRow(R.string.mi_codec, mediaFormat.getString(IjkMediaFormat.KEY_IJK_CODEC_LONG_NAME_UI));
                            info.addRow(R.string.mi_profile_level, mediaFormat.getString(IjkMediaFormat.KEY_IJK_CODEC_PROFILE_LEVEL_UI));
                            info.addRow(R.string.mi_pixel_format, mediaFormat.getString(IjkMediaFormat.KEY_IJK_CODEC_PIXEL_FORMAT_UI));
                            info.addRow(R.string.mi_resolution, mediaFormat.getString(IjkMediaFormat.KEY_IJK_RESOLUTION_UI));
                            info.addRow(R.string.mi_frame_rate, mediaFormat.getString(IjkMediaFormat.KEY_IJK_FRAME_RATE_UI));
                            break;
                        case ITrackInfo.MEDIA_TRACK_TYPE_AUDIO:
                            info.addRow(R.string.mi_codec, mediaFormat.getString(IjkMediaFormat.KEY_IJK_CODEC_LONG_NAME_UI));
                            info.addRow(R.string.mi_profile_level, mediaFormat.getString(IjkMediaFormat.KEY_IJK_CODEC_PROFILE_LEVEL_UI));
                            info.addRow(R.string.mi_sample_rate, mediaFormat.getString(IjkMediaFormat.KEY_IJK_SAMPLE_RATE_UI));
                            info.addRow(R.string.mi_channels, mediaFormat.getString(IjkMediaFormat.KEY_IJK_CHANNEL_UI));
                            break;
                        default:
                            continue;
                    }
                    info.addRow(R.string.mi_bit_rate, mediaFormat.getString(IjkMediaFormat.KEY_IJK_BIT_RATE_UI));
                }
            }
        }
        AlertDialog.Builder infoBuilder = info.createDialogBuilder();
        infoBuilder.setTitle(R.string.media_information);
        infoBuilder.setNegativeButton(R.string.close, null);
        mediaInfoDialog = infoBuilder.create();
        // Closing the dialog reapplies immersive mode, which showing a dialog can interrupt.
        mediaInfoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideSystemUi();
            }
        });

        // The dialog's button exists only after show, so styling waits for onShow. Margins and
        // size are written into the button's existing layout params.
        mediaInfoDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // if the alertdialog is shown, add the onfocuschangelistener to the button
                dialogNegativeButton = mediaInfoDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                dialogNegativeButton.setTag("1");
                dialogNegativeButton.setOnFocusChangeListener(new FocusAnimator(dialogNegativeButton));
                dialogNegativeButton.setTextColor(context.getResources().getColor(R.color.white));
                dialogNegativeButton.setTextSize(16);
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) dialogNegativeButton.getLayoutParams();
                margin.setMargins(0, 10, 50, 10);
                // Masking screenLayout with SCREENLAYOUT_SIZE_MASK isolates the size bucket from
                // the other bits packed into that field.
                int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

                // Large screens get the dark background and a 100 px tall button. Every other size
                // gets the focus-effect background and 110 px. The width is 230 px in both cases.
                if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    dialogNegativeButton.setBackground(context.getResources().getDrawable(R.drawable.black_button_dark));
                    margin.width = 230;
                    margin.height = 100;
                } else {
                    dialogNegativeButton.setBackground(context.getResources().getDrawable(R.drawable.back_btn_effect));

                    margin.width = 230;
                    margin.height = 110;
                }
            }
        });


        mediaInfoDialog.show();
    }

    /**
     * Flips only between GONE and VISIBLE. An INVISIBLE view is left as it is.
     */
    public void toggleView(View view) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        } else if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a full-screen, focusable popup with the track choices. Each call builds a new
     * PopupWindow and refills the radio groups from the player's current track list.
     */
    @SuppressLint("ResourceType")
    private void showSubtitlePopup(Context ctx) {
        if (videoView == null)
            return;

        RadioGroup subtitles = findViewById(R.id.subtitle_radio_group);

        LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert layoutInflater != null;
        // inflate with a non-null root attaches subtitle_layout to that root and returns the root.
        // The popup takes the returned view as its content.
        View customView = layoutInflater.inflate(R.layout.subtitle_layout, subtitles);

        //PopupWindow
        subtitlePopup = new PopupWindow(ctx);
        subtitlePopup.setContentView(customView);
        subtitlePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        subtitlePopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // The popup is focusable, so remote keys move between the radio buttons inside it.
        // Dismissing it reapplies immersive mode.
        subtitlePopup.setFocusable(true);
        subtitlePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                hideSystemUi();
            }
        });

        RelativeLayout subtitleLayout = customView.findViewById(R.id.rl_subtitle_layout);
        RadioGroup radioGroupSubtitle = customView.findViewById(R.id.subtitle_radio_group);
        RadioGroup radioGroupAudio = customView.findViewById(R.id.audio_radio_group);
        RadioGroup radioGroupVideo = customView.findViewById(R.id.video_radio_group);
        noAudioTrackText = customView.findViewById(R.id.tv_no_audio_track);
        noSubtitleTrackText = customView.findViewById(R.id.tv_no_subtitle_track);
        noVideoTrackText = customView.findViewById(R.id.tv_no_video_track);
        subtitleDelayPlus = customView.findViewById(R.id.subtitle_delay_plus);
        subtitleDelayText = customView.findViewById(R.id.subtitle_delay_ms);
        subtitleDelayMinus = customView.findViewById(R.id.subtitle_delay_minus);
        browseSubtitleButton = customView.findViewById(R.id.bt_browse_subtitle);

        if (videoView != null) {
            populateTrackOptions(radioGroupVideo, radioGroupAudio, radioGroupSubtitle, subtitlePopup, noVideoTrackText, noAudioTrackText, noSubtitleTrackText);
        }

        // The popup fills the screen through its MATCH_PARENT width and height and is placed
        // centered horizontally.
        subtitlePopup.showAtLocation(customView, Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Most controls act only while the overlay is visible. Otherwise the switch breaks to the
     * common tail, which only reveals the overlay, so the first press shows the controls and the
     * next one acts. Acting branches refresh the hide timer themselves and return. Unknown ids and
     * exo_next return without touching the overlay.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exo_play:
                if (findViewById(R.id.controls).getVisibility() == View.VISIBLE) {
                    cancelHideCallbacks();
                    showControls();
                    scheduleHideControls();
                    if (playButton != null) {
                        // Resumes playback and swaps to the pause button, moving focus there so a
                        // second press pauses.
                        videoView.getPlayer().start();
                        showPauseButton();
                        pauseButton.requestFocus();

                    }
                    return;
                }
                break;
            case R.id.exo_pause:
                if (findViewById(R.id.controls).getVisibility() == View.VISIBLE) {
                    cancelHideCallbacks();
                    showControls();
                    scheduleHideControls();
                    if (pauseButton != null) {
                        videoView.getPlayer().pause();
                        showPlayButton();
                        playButton.requestFocus();
                    }
                    return;
                }
                break;
            case R.id.btn_aspect_ratio:
                if (findViewById(R.id.controls).getVisibility() == View.VISIBLE) {
                    cancelHideCallbacks();
                    showControls();
                    scheduleHideControls();
                    if (videoView != null) {
                        cycleAspectRatio();
                    }
                    return;
                }
                break;
            case R.id.exo_ffwd:
                if (findViewById(R.id.controls).getVisibility() == View.VISIBLE) {
                    cancelHideCallbacks();
                    showControls();
                    scheduleHideControls();
                    if (videoView != null) {
                        // Each press cancels the pending seek, so rapid presses merge. Three
                        // presses within a second total +30000 ms and produce a single seek one
                        // second after the last press.
                        seekHandler.removeCallbacksAndMessages(null);
                        seekOffsetMs += 10000;
                        if (seekOffsetMs > 0) {
                            // Integer division shows whole seconds. Example: 20000 becomes "+20s"
                            // and -10000 becomes "-10s".
                            seekOverlayText.setText("+" + (seekOffsetMs / 1000) + "s");
                        } else {
                            seekOverlayText.setText(String.valueOf((seekOffsetMs / 1000)) + "s");
                        }
                        seekOverlayLayout.setVisibility(View.VISIBLE);
                        seekHandler.postDelayed(new Runnable() {
                            public void run() {
                                // Seeks relative to the position when the delay ends, not the
                                // position at the time of the press.
                                videoView.getPlayer().seekTo(videoView.getPlayer().getCurrentPosition() + seekOffsetMs);
                                seekOverlayHandler.removeCallbacksAndMessages(null);
                                seekOverlayHandler.postDelayed(new Runnable() {
                                    public void run() {
                                        // The offset returns to 0 three seconds after the seek, at
                                        // the same time as the overlay hides.
                                        seekOffsetMs = 0;
                                        seekOverlayLayout.setVisibility(View.GONE);
                                    }
                                }, 3000);
                            }
                        }, 1000);
                    }
                    return;
                }
                break;
            case R.id.exo_rew:
                if (findViewById(R.id.controls).getVisibility() == View.VISIBLE) {
                    cancelHideCallbacks();
                    showControls();
                    scheduleHideControls();
                    // Rewind, unlike fast-forward, also requires that the player is currently
                    // playing.
                    if (videoView != null && videoView.getPlayer().isPlaying()) {
                        seekHandler.removeCallbacksAndMessages(null);
                        seekOffsetMs -= 10000;
                        if (seekOffsetMs > 0) {
                            seekOverlayText.setText("+" + (seekOffsetMs / 1000) + "s");
                        } else {
                            seekOverlayText.setText(String.valueOf((seekOffsetMs / 1000)) + "s");
                        }
                        seekOverlayLayout.setVisibility(View.VISIBLE);
                        seekHandler.postDelayed(new Runnable() {
                            public void run() {
                                // The target is clamped at 0. Position 4,000 with offset -10,000
                                // gives -6,000, so the seek goes to 0. Position 30,000 gives
                                // 20,000.
                                videoView.getPlayer().seekTo(videoView.getPlayer().getCurrentPosition() + seekOffsetMs > 0 ? videoView.getPlayer().getCurrentPosition() + seekOffsetMs : 0);
                                seekOverlayHandler.removeCallbacksAndMessages(null);
                                seekOverlayHandler.postDelayed(new Runnable() {
                                    public void run() {
                                        seekOffsetMs = 0;
                                        seekOverlayLayout.setVisibility(View.GONE);
                                    }
                                }, 3000);
                            }
                        }, 1000);
                    }
                    return;
                }
                break;
            case R.id.exo_next:
                // Next has no action in this archive player, and the call returns before the
                // overlay is touched.
                return;
            case R.id.exo_prev:
                // Previous only reveals or refreshes the overlay through the common tail.
                break;
            case R.id.exo_decoder_sw:
                // Pressing the software button stores the hardware decoder string in
                // pref.using_media_codec, shows the hardware button and hides this one. It then
                // restarts the player and arranges a seek back to the saved position.
                if (findViewById(R.id.controls).getVisibility() == View.VISIBLE) {

                    hardwareDecoderButton.setVisibility(View.VISIBLE);

                    softwareDecoderButton.setVisibility(View.GONE);

                    if (videoView != null) {
                        hardwareDecoderButton.requestFocus();
                        // The position is saved before reset. After the restart, the restore
                        // branch of startSeekPolling reads it back once playback is near the
                        // start.
                        saveSeekPosition();
                        mediaCodecPrefs = this.context.getSharedPreferences("pref.using_media_codec", MODE_PRIVATE);
                        mediaCodecEditor = mediaCodecPrefs.edit();
                        if (mediaCodecEditor != null) {
                            mediaCodecEditor.putString("pref.using_media_codec", getResources().getString(R.string.hardware_decoder));
                            mediaCodecEditor.apply();
                        }
                        // The first poll pass runs inside startSeekPolling before savedPosition
                        // and restoreSeek are set. Only later passes, one second apart, can see
                        // those flags.
                        playerSettings.setRestartPending(true);
                        int currentPosition = videoView.getPlayer().getCurrentPosition();
                        videoView.getPlayer().reset();
                        videoView.getPlayer().start();
                        startSeekPolling();

                        videoView.getVideoInfo().setSavedPosition(currentPosition);
                        videoView.getVideoInfo().setRestoreSeek(true);
                    } else {
                        return;
                    }

                }
                break;
            // Mirror of the software case. Stores the software decoder string and swaps the two
            // buttons back.
            case R.id.exo_decoder_hw:
                if (findViewById(R.id.controls).getVisibility() == View.VISIBLE) {
                    softwareDecoderButton.setVisibility(View.VISIBLE);
                    hardwareDecoderButton.setVisibility(View.GONE);
                    if (videoView != null) {
                        softwareDecoderButton.requestFocus();
                        saveSeekPosition();
                        mediaCodecPrefs = this.context.getSharedPreferences("pref.using_media_codec", MODE_PRIVATE);
                        mediaCodecEditor = mediaCodecPrefs.edit();
                        if (mediaCodecEditor != null) {
                            mediaCodecEditor.putString("pref.using_media_codec", getResources().getString(R.string.software_decoder));
                            mediaCodecEditor.apply();
                        }
                        playerSettings.setRestartPending(true);
                        int currentPosition = videoView.getPlayer().getCurrentPosition();
                        videoView.getPlayer().reset();
                        videoView.getPlayer().start();
                        startSeekPolling();

                        videoView.getVideoInfo().setSavedPosition(currentPosition);
                        videoView.getVideoInfo().setRestoreSeek(true);
                    } else {
                        return;
                    }
                }
                break;
            // Info opens only over a visible overlay and returns without refreshing the hide
            // timer.
            case R.id.exo_info:
                if (findViewById(R.id.controls).getVisibility() == View.VISIBLE) {
                    if (videoView != null) {
                        showMediaInfo();
                    }
                    return;
                }
                break;
            case R.id.exo_subtitle:
                // Shows the controls and schedules the hide before opening the track popup.
                if (findViewById(R.id.controls).getVisibility() == View.VISIBLE) {
                    cancelHideCallbacks();
                    showControls();
                    scheduleHideControls();
                    showSubtitlePopup(this.context);
                    return;
                }
                break;
            default:
                return;
        }
        // Common tail: reveals the overlay and restarts the 7-second hide timer.
        cancelHideCallbacks();
        showControls();
        scheduleHideControls();
    }

    /**
     * requestWindowFeature must come before setContentView. context must be set before initViews,
     * which reads this.context throughout. The global multiple_requests option goes into the
     * default player options before any playback starts.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        context = this;
        playerSettings = new PlayerOptionBuilder();
        AnalyticsTracker.getInstance().track("catchup");
        setContentView(R.layout.inbuiltsmartersplayer_activity);
        PlayerConfigurator.getInstance().getDefaultOptions().addOption(PlayerOption.create(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "multiple_requests", 1L));
        initViews();
    }

    /**
     * Fills playerSettings with the title, aspect mode and player options, then attaches it to
     * videoView. Needs decoderConfig and viewFinder from initViews, and returns early without the
     * builder or the view.
     */
    private void configurePlayer(String title) {
        if (playerSettings == null || videoView == null) {
            return;
        }

        viewFinder.a(R.id.app_video_title).a(title);
        // The infbuf, multiple_requests and subtitle options and auto-start are set for every
        // stream. The decoder, audio output, pixel format and header options below depend on
        // settings.
        playerSettings.setTitle(title).setAspectRatio(aspectRatioMode).addOption(PlayerOption.create(4, "infbuf", 1L)).addOption(PlayerOption.create(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "multiple_requests", 1L)).addOption(PlayerOption.create(4, "subtitle","1")).setAutoStart(true);

        // Hardware decoding adds mediacodec=1 plus its auto-rotate and resolution-change settings
        // as 1 or 0. Software decoding only sets mediacodec=0. The two decoder buttons are
        // switched through viewFinder to match.
        if (decoderConfig.isMediaCodecEnabled()) {
            viewFinder.a(R.id.exo_decoder_sw).b();
            viewFinder.a(R.id.exo_decoder_hw).a();
            playerSettings.addOption(PlayerOption.create(4, "mediacodec", "1"));
            if (decoderConfig.isMediaCodecAutoRotate()) {
                playerSettings.addOption(PlayerOption.create(4, "mediacodec-auto-rotate", "1"));
            } else {
                playerSettings.addOption(PlayerOption.create(4, "mediacodec-auto-rotate", "0"));
            }
            if (decoderConfig.isMediaCodecHandleResolutionChange()) {
                playerSettings.addOption(PlayerOption.create(4, "mediacodec-handle-resolution-change", "1"));
            } else {
                playerSettings.addOption(PlayerOption.create(4, "mediacodec-handle-resolution-change", "0"));
            }
        } else {
            viewFinder.a(R.id.exo_decoder_sw).a();
            viewFinder.a(R.id.exo_decoder_hw).b();
            playerSettings.addOption(PlayerOption.create(4, "mediacodec", "0"));
        }

        // opensles is written as 1 or 0, following decoderConfig.
        if (decoderConfig.isOpenSlesEnabled()) {
            playerSettings.addOption(PlayerOption.create(4, "opensles", "1"));
        } else {
            playerSettings.addOption(PlayerOption.create(4, "opensles", "0"));
        }

        String pixelFormat = decoderConfig.getPixelFormat();
        // An empty pixel-format setting selects the RV32 overlay format. Any other value selects
        // fcc-_es2, whatever the setting's text is.
        if (TextUtils.isEmpty(pixelFormat)) {
            playerSettings.addOption(PlayerOption.create(4, "overlay-format", String.valueOf(IjkMediaPlayer.SDL_FCC_RV32)));
        } else {
            playerSettings.addOption(PlayerOption.create(4, "overlay-format", "fcc-_es2"));
        }

        this.userAgentPrefs = getSharedPreferences("user_agent", MODE_PRIVATE);
        // The stored agent defaults to a fixed name when the key is missing, and an empty stored
        // value falls back to that same name. Each header line in the headers option ends with
        // CRLF.
        String userAgent = this.userAgentPrefs.getString("user_agent", "ExamplePlayer");
        if (!userAgent.equals("")) {
            playerSettings.addOption(PlayerOption.create(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "headers", "Connection: keep-alive\r\nuser-agent: "+userAgent+"\r\n"));
        } else {
            playerSettings.addOption(PlayerOption.create(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "headers", "Connection: keep-alive\r\nuser-agent: ExamplePlayer\r\n"));
        }
        // The builder is attached last, after every option has been added.
        videoView.setVideoInfo(playerSettings);
    }

    /**
     * Suspends the player when the activity stops; onRestart resumes it. Exceptions are ignored.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (videoView != null) {
                videoView.getPlayer().suspend();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop suspended the player: open the same source again where it stood
        if (videoView != null) videoView.getPlayer().resume();
    }

    /**
     * The seek poll is removed before release, so it cannot call into a released player. Release
     * happens only when videoView exists, and any exception is ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (videoView != null) {
                playbackPollHandler.removeCallbacksAndMessages(null);
                videoView.getPlayer().release();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reapplies immersive mode each time the activity returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        hideSystemUi();
    }

    /**
     * Media rewind and fast-forward keys show the overlay before performClick. onClick's
     * visibility check then passes, so the seek step happens on the first key press. Other keys go
     * to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int repeatCount = event.getRepeatCount();
        event.getAction();
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_REWIND:
            case KeyEvent.KEYCODE_MEDIA_STEP_BACKWARD:
                cancelHideCallbacks();
                showControls();
                scheduleHideControls();
                findViewById(R.id.exo_rew).performClick();
                return true;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
            case KeyEvent.KEYCODE_MEDIA_STEP_FORWARD:
                cancelHideCallbacks();
                showControls();
                scheduleHideControls();
                findViewById(R.id.exo_ffwd).performClick();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Overlay and playback keys act on key release. D-pad left and right only restart the hide
     * timer, and the event is consumed.
     */
    @SuppressLint("ResourceType")
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // isFirst is true when the event reports no repeats.
        boolean isFirst = event.getRepeatCount() == 0;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                cancelHideCallbacks();
                scheduleHideControls();
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Center and Enter toggle the overlay. Showing it also refreshes the play state,
                // starts the one-second info poll and focuses the button for the current state:
                // pause while playing, play otherwise.
                if (findViewById(R.id.app_video_top_box).getVisibility() == View.VISIBLE) {
                    hideControls();
                } else {
                    cancelHideCallbacks();
                    showControls();
                    updatePlayState();
                    startInfoPolling();
                    scheduleHideControls();
                    (videoView.getPlayer().isPlaying() ? pauseButton : playButton).requestFocus();
                }
                return true;
            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                // Plays on a first event while not playing. Every other case pauses, so a repeated
                // event while paused also leads to a pause call.
                if (isFirst && !videoView.getPlayer().isPlaying()) {
                    cancelHideCallbacks();
                    showControls();
                    scheduleHideControls();
                    videoView.getPlayer().start();
                    showPauseButton();
                    pauseButton.requestFocus();
                } else {
                    cancelHideCallbacks();
                    showControls();
                    scheduleHideControls();
                    videoView.getPlayer().pause();
                    showPlayButton();
                    playButton.requestFocus();
                }
                return true;
            // Stop is treated like pause and acts only on a first event while playing. The key is
            // consumed either way.
            case KeyEvent.KEYCODE_MEDIA_STOP:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                if (isFirst && videoView.getPlayer().isPlaying()) {
                    cancelHideCallbacks();
                    showControls();
                    scheduleHideControls();
                    videoView.getPlayer().pause();
                    showPlayButton();
                    playButton.requestFocus();
                }
                return true;
            // Play acts only on a first event while the player is not playing. The key is consumed
            // either way.
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                if (isFirst && !videoView.getPlayer().isPlaying()) {
                    cancelHideCallbacks();
                    showControls();
                    scheduleHideControls();
                    videoView.getPlayer().start();
                    showPauseButton();
                    pauseButton.requestFocus();
                }
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Focus listener that scales its view over 150 ms. Views tagged "15" grow by 4% and all others
     * by 2%, and they return to full size when focus is lost. Tags "9", "8" and "15" also change
     * the background or icon of other buttons.
     */
    private class FocusAnimator implements View.OnFocusChangeListener {
        private final View view;

        public FocusAnimator(View v) {
            this.view = v;
        }

        @SuppressLint("ResourceType")
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                Log.e("id is", "" + this.view.getTag());

                if (this.view != null && this.view.getTag().equals("15")) {
                    animateScaleX(hasFocus ? 1.04F : 1.0F);
                    animateScaleY(hasFocus ? 1.04F : 1.0F);
                } else {
                    animateScaleX(hasFocus ? 1.02F : 1.0F);
                    animateScaleY(hasFocus ? 1.02F : 1.0F);
                }

                if (this.view != null && this.view.getTag() != null && this.view.getTag().equals("9")) {
                    logoutButton.setBackgroundResource(R.drawable.back_btn_effect);
                }

                if (this.view != null && this.view.getTag() != null && this.view.getTag().equals("8")) {
                    actionButtonA.setBackgroundResource(R.drawable.logout_btn_effect);
                }

                if (this.view != null && this.view.getTag() != null && this.view.getTag().equals("15")) {
                    cancelIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_cancel_focus));
                    logoutButton.setBackgroundResource(R.drawable.black_button_dark);
                    actionButtonA.setBackgroundResource(R.drawable.black_button_dark);
                }
            } else {
                // hasFocus is false in this branch, so both paths animate the scale back to 1.0.
                if (!this.view.getTag().equals("15")) {
                    animateScaleX(hasFocus ? 1.02F : 1.0F);
                    animateScaleY(hasFocus ? 1.02F : 1.0F);
                } else {
                    animateScaleX(hasFocus ? 1.04F : 1.0F);
                    animateScaleY(hasFocus ? 1.04F : 1.0F);
                }

                animateAlpha(hasFocus);

                if (this.view != null && this.view.getTag() != null && this.view.getTag().equals("9")) {
                    logoutButton.setBackgroundResource(R.drawable.black_button_dark);
                }

                if (this.view != null && this.view.getTag() != null && this.view.getTag().equals("8")) {
                    actionButtonA.setBackgroundResource(R.drawable.black_button_dark);
                }

                if (this.view != null && this.view.getTag() != null && this.view.getTag().equals("15")) {
                    cancelIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_cancel));

                }
            }
        }

        /**
         * Animates alpha to 0.6 over 150 ms only when passed true. With false it starts no
         * animation.
         */
        private void animateAlpha(boolean hasFocus) {
            if (hasFocus) {
                float alphaTarget = hasFocus ? 0.6F : 0.5F;
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this.view, "alpha", alphaTarget);
                objectAnimator.setDuration(150L);
                objectAnimator.start();
            }
        }

        /**
         * An ObjectAnimator given one value starts from the view's current scale, so a focus
         * change in mid-animation continues from where the scale is.
         */
        private void animateScaleX(float to) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this.view, "scaleX", to);
            objectAnimator.setDuration(150L);
            objectAnimator.start();
        }

        private void animateScaleY(float to) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this.view, "scaleY", to);
            objectAnimator.setDuration(150L);
            objectAnimator.start();
        }
    }
}

/*
 * Plays the recorded .ts files found on the device in a full-screen player and gives remote-key
 * and button controls over them. onCreate calls initialize, which binds the views and preference
 * files, builds the file list with loadRecordings and passes the start index to playRecording;
 * playRecording configures the shared option builder through preparePlayer before it starts the
 * player. onKeyDown turns remote keys into performClick on the same buttons that onClick handles,
 * so both input paths run through one switch. The controls hide through a 7-second task on
 * controlsHandler, which callers restart by calling cancelControlsHide, showControls and
 * scheduleControlsHide in that order. onStop suspends the player, onRestart resumes it and
 * onDestroy releases it.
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

import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.AppPreferences;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppConfig;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppUtils;
import com.pelrolix.mtopprotvbox.model.AnalyticsTracker;
import com.pelrolix.mtopprotvbox.data.settings.AppPrefs;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.EpgDatabase;
import com.pelrolix.mtopprotvbox.data.settings.FavouriteStore;
import com.pelrolix.mtopprotvbox.model.settings.NetworkHelper;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.RecentWatchHelper;
import com.pelrolix.mtopprotvbox.view.ijkplayer.config.DecoderConfig;
import com.pelrolix.mtopprotvbox.view.ijkplayer.files.AppSettings;
import com.pelrolix.mtopprotvbox.view.ijkplayer.files.ServerTimeConfig;
import com.pelrolix.mtopprotvbox.view.ijkplayer.files.InstallIdProvider;
import com.pelrolix.mtopprotvbox.view.ijkplayer.widget.preference.IjkListPreference;
import com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer.PlayerConfigurator;
import com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer.PlayerController;
import com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer.PlayerOption;
import com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer.PlayerOptionBuilder;
import com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer.VideoView;
import com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer.info.MediaInfoBuilder;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.IMediaFormat;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import tv.danmaku.ijk.media.player.misc.IjkMediaFormat;

public class NSTIJKPlayerRecordingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Application package name, read from the application context in initialize and compared with
     * expectedPackageName in playRecording.
     */
    private static String packageName;
    private static SharedPreferences timeFormatPrefs;
    private static boolean playerReady;
    private static boolean controlsLocked;
    /**
     * Reset to true in initialize on every creation, because static state outlives the activity
     * instance.
     */
    private static boolean firstLaunch = true;
    /**
     * Label of the installed application, set in initialize through getApplicationName and
     * compared with expectedAppName in playRecording.
     */
    private static String appName;
    /**
     * Six aspect-ratio modes in cycling order. Each value equals its index, so aspectRatioIndex
     * and aspectRatioMode hold the same number after toggleAspectRatio runs.
     */
    private static final int[] aspectRatioModes = {0, 1, 2, 3, 4, 5};
    public LinearLayout seekbarTimeLayout;
    ProgressBar progressBar;
    ProgressBar listLoader;
    DateFormat currentDateFormat;
    public RelativeLayout middleLayout;
    FavouriteStore favouriteStore;
    /**
     * Read from the "allowedFormat" preference in initialize, with an empty string as the default.
     */
    public String allowedFormat;
    public RelativeLayout categoriesView;
    public TextView categoriesTitle;
    RecyclerView recyclerView;
    ProgressBar loader;
    TextView noStreamText;
    TextView noRecordFoundText;
    AppBarLayout appBar;
    RelativeLayout settingsLayout;
    public Context context;
    TextView videoWidthText;
    TextView videoHeightText;
    TextView videoMarginRightText;
    TextView noAudioTrackText;
    TextView noSubtitleTrackText;
    TextView noVideoTrackText;
    View subtitleDelayPlus;
    View subtitleDelayMinus;
    TextView subtitleDelayText;
    Button browseSubtitleButton;
    /**
     * Middle part of the notice text that playRecording shows when it blocks playback; decoded
     * once in initialize.
     */
    String noticeBody;
    /**
     * Its pending callbacks are cleared on every prev/next press before the recording switches.
     */
    Handler channelHandler;
    /**
     * Carries the single delayed task that hides the controls; see scheduleControlsHide and
     * cancelControlsHide.
     */
    Handler controlsHandler;
    Handler epgHandler;
    Handler clockHandler;
    Handler statusHandler;
    LinearLayout channelJumpingLayout;
    TextView channelJumpingText;
    /**
     * Last part of the notice text that playRecording shows when it blocks playback; it is
     * appended after noticeBody.
     */
    String noticeFooter;
    SharedPreferences.Editor mediaCodecEditor;
    /**
     * Decoded in initialize; playRecording compares appName with it, and a null value turns the
     * whole check off.
     */
    String expectedAppName;
    public View rewindButton;
    public View fastForwardButton;
    /**
     * Hides the seek overlay 3 s after a rewind or fast-forward has been applied. It is cleared
     * before each new post, so only the latest hide runs.
     */
    Handler seekOverlayHideHandler;
    RelativeLayout skyLayout;
    LinearLayout hideLayout1;
    LinearLayout hideLayout4;
    RelativeLayout hideLayout5;
    RelativeLayout hideLayout6;
    RelativeLayout footerInfoLayout;
    RelativeLayout videoBox;
    TextView epg1Date;
    TextView epg2Date;
    TextView epg3Date;
    TextView epg4Date;
    TextView epg1Program;
    TextView epg2Program;
    TextView epg3Program;
    TextView epg4Program;
    LinearLayout epg1Box;
    LinearLayout epg2Box;
    LinearLayout epg3Box;
    LinearLayout epg4Box;
    LinearLayout noGuideLayout;
    LinearLayout epgLoaderLayout;
    /**
     * Id that AppUtils.getIdFromPath derives from the absolute path of the file chosen by
     * prev/next.
     */
    public int recordingId;
    TextView dateText;
    TextView timeText;
    /**
     * Path of the file to play. It starts as the "VIDEO_PATH" intent extra, which can be null, and
     * becomes the absolute path of the chosen file on each prev/next switch.
     */
    public String videoPath;
    private AppCompatImageView categoryForwardButton;
    /**
     * Files that prev/next and playRecording index into. initialize sets it to an empty list, and
     * loadRecordings replaces it with recordingList when any file is found, so both fields then
     * refer to one list.
     */
    private ArrayList<File> recordings;
    private EpgDatabase epgRepository;
    private SharedPreferences.Editor currentVideoEditor;
    private SharedPreferences.Editor currentPositionEditor;
    private PopupWindow trackPopup;
    private SharedPreferences.Editor subtitleTrackEditor;
    private SharedPreferences.Editor audioTrackEditor;
    private SharedPreferences.Editor videoTrackEditor;
    private TextView playerOverlayInfo;
    /**
     * Current runnable of startProgressWatcher; it reposts itself every second until it has done
     * one seek.
     */
    private Runnable progressRunnable;
    /**
     * Current runnable of startSeekBarUpdater; it reposts itself every second until the controls
     * are marked hidden.
     */
    private Runnable seekBarRunnable;
    /**
     * "currentSeekTime" preference. It holds a position in milliseconds as a decimal string,
     * written by saveSeekTime and read back by startProgressWatcher.
     */
    private SharedPreferences seekTimePrefs;
    private SharedPreferences.Editor seekTimeEditor;
    /**
     * "m3u" or "api". It only decides which source-type tag goes to the video info, because m3uUrl
     * and videoPath always hold the same path.
     */
    private String loginType;
    /**
     * Always assigned in the same statement as videoPath, so it holds the same value.
     */
    private String m3uUrl;
    private NetworkHelper networkHelper;
    private RecentWatchHelper recentWatchStore;
    private Handler aspectRatioHandler;
    Handler progressHandler;
    Handler seekBarHandler;
    /**
     * Delays a rewind or fast-forward seek by 1 s. Every press clears the pending seek, so quick
     * presses add up into one seek.
     */
    Handler seekHandler;
    LinearLayout seekOverlay;
    TextView seekOverlayText;
    /**
     * Decoded in initialize and compared with packageName in playRecording; a null value turns the
     * check off.
     */
    String expectedPackageName;
    SharedPreferences aspectPrefs;
    SharedPreferences.Editor aspectEditor;
    private com.github.a.a.a_2 viewQuery;
    private SharedPreferences loginPrefs;
    private SharedPreferences contextLoginPrefs;
    private SharedPreferences mediaCodecPrefs;
    private SharedPreferences allowedFormatPrefs;
    private SharedPreferences currentVideoPrefs;
    private SharedPreferences currentPositionPrefs;
    private SharedPreferences subtitleTrackPrefs;
    private SharedPreferences audioTrackPrefs;
    private SharedPreferences videoTrackPrefs;
    private SimpleDateFormat timeFormat;
    private AppCompatImageView categoryBackButton;
    public View playButton;
    private ImageView cancelIcon;
    private Button backButton;
    private Button logoutButton;
    private VideoView videoView;
    private AlertDialog mediaInfoDialog;
    private Button dialogButton;
    private PlayerOptionBuilder playerOptions;
    private DecoderConfig decoderConfig;
    private SharedPreferences userAgentPrefs;
    public View pauseButton;
    public View nextButton;
    public View prevButton;
    public View listButton;
    public View aspectRatioButton;
    public View subtitleButton;
    public View audioButton;
    public View softwareDecoderButton;
    public View hardwareDecoderButton;
    public View infoButton;
    SimpleDateFormat epgDateFormat;
    SurfaceView subtitlesSurface;
    LinearLayout videoStatusLayout;
    TextView videoStatusText;
    TextView txtDisplay;
    SeekBar seekBar;
    public ImageView channelLogo;
    public TextView currentProgram;
    /**
     * Captured once in initialize, so the day count in playRecording runs up to activity creation,
     * not to the moment of playback.
     */
    Date now;
    public TextView currentTimeText;
    public TextView nextProgram;
    public TextView nextProgramTime;
    private int errorCount = 0;
    boolean isLoading = false;
    boolean showControlsFlag = true;
    boolean isFullScreen = false;
    boolean isSeeking = false;
    public boolean autoHideControls = true;
    public long controlsHideDelay = 2500L;
    public boolean firstPlay = true;
    private int retryAttempts = 0;
    public boolean isFirstLoad = true;
    public boolean seriesMode = false;
    public boolean channelSwitched = false;
    public boolean categoryOpened = false;
    public boolean listVisible = true;
    String currentTitle = "";
    String currentCategory = "";
    private int channelIndex = 0;
    StringBuilder channelNumberInput = new StringBuilder();
    /**
     * Not read or written elsewhere in this activity.
     */
    int selectedPosition = -1;
    private Boolean iconList = false;
    private String playlistUrl = "";
    private int videoNumber = 0;
    /**
     * Rewind/fast-forward offset in milliseconds, built up over quick presses and reset to 0 by
     * the overlay-hide task 3 s after the seek.
     */
    private int seekOffset = 0;
    private int lastFocusedPosition = -1;
    /**
     * Set to false by the check in playRecording. Nothing here sets it back to true, so prev/next
     * stop starting playback for the rest of the activity's life.
     */
    private Boolean playbackAllowed = true;
    Boolean controlsEnabled = true;
    /**
     * Filled by loadRecordings with .ts files only. It is never cleared, so each further call of
     * loadRecordings appends to it.
     */
    ArrayList<File> recordingList = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * Starts at 4, the "16:9" entry in toggleAspectRatio's labels. preparePlayer passes it to the
     * player, and the first toggle moves it to 5.
     */
    private int aspectRatioIndex = 4;
    /**
     * Starts at the first mode while the index starts at 4; toggleAspectRatio brings the two into
     * line on its first call.
     */
    private int aspectRatioMode = aspectRatioModes[0];
    /**
     * Per-type guards for populateTrackGroups: the Disable flags make sure each radio group gets
     * at most one "Disable" button, and the has-track flags decide which "no track" labels are
     * shown. All six are reset to false at the start of each call.
     */
    private Boolean videoDisableAdded = false;
    private Boolean audioDisableAdded = false;
    private Boolean subtitleDisableAdded = false;
    private Boolean hasVideoTrack = false;
    private Boolean hasAudioTrack = false;
    private Boolean hasSubtitleTrack = false;

    /**
     * Parses both strings with format and converts the millisecond gap to whole days, truncated
     * toward zero, so a 47-hour gap gives 1 and end before start gives a negative count. Any parse
     * failure, including a null string, prints the stack trace and returns 0. That makes the grace
     * check in playRecording read as "not yet expired".
     */
    public static long getDaysBetween(SimpleDateFormat format, String start, String end) {
        try {
            return TimeUnit.DAYS.convert(format.parse(end).getTime() - format.parse(start).getTime(), TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * Formats a media length for the info dialog. Worked case: 3,725,000 ms is 3725 s, which is 1
     * h 2 min 5 s and prints as "01:02:05". 125,000 ms prints as "02:05". From 100 hours up the
     * hours are not padded, and zero or a negative length prints as "--:--". Locale.US keeps the
     * digits ASCII.
     */
    private String formatDuration(long ms) {
        long totalSeconds = ms / 1000L;
        long hours = totalSeconds / 3600L;
        long minutes = totalSeconds % 3600L / 60L;
        long seconds = totalSeconds % 60L;
        // Checked after the arithmetic, but the division has no failure case, so the order does
        // not matter.
        if (ms <= 0)
            return "--:--";
        if (hours >= 100) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes,
                    seconds);
        } else if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes,
                    seconds);
        } else {
            return String.format(Locale.US, "%02d:%02d", minutes,
                    seconds);
        }
    }

    /**
     * Returns the label the package manager shows for this application, turned into a plain String
     * for the comparison in playRecording.
     */
    public static String getApplicationName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /**
     * Falls back to the "und" language code when a track reports a null or empty language, so the
     * track list and the info dialog never show a blank.
     */
    private String languageOrUnd(String language) {
        return TextUtils.isEmpty(language) ? "und" : language;
    }

    private void preparePlayer(String positionText, String fileName, int position) {
        if (playerOptions != null && videoView != null) {
            viewQuery.a(R.id.app_video_title).a(positionText + " - " + fileName);

            playerOptions.setTitle(positionText + " - " + fileName).setAspectRatio(aspectRatioIndex)
                    .addOption(PlayerOption.create(4, "infbuf", 1L))
                    .addOption(PlayerOption.create(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "multiple_requests", 1L))
                    .addOption(PlayerOption.create(4, "subtitle", "1"))
                    .setAutoStart(true)
                    .setCurrentIndex(position);

            // Hardware decoding adds the mediacodec switch plus its rotation and resolution-change
            // flags, each written as "1" or "0" from DecoderConfig. The software branch only
            // writes mediacodec "0".
            if (decoderConfig.isMediaCodecEnabled()) {
                viewQuery.a(R.id.exo_decoder_sw).b();
                viewQuery.a(R.id.exo_decoder_hw).a();

                playerOptions.addOption(PlayerOption.create(4, "mediacodec", "1"));
                playerOptions.addOption(PlayerOption.create(4, "mediacodec-auto-rotate", decoderConfig.isMediaCodecAutoRotate() ? "1" : "0"));
                playerOptions.addOption(PlayerOption.create(4, "mediacodec-handle-resolution-change", decoderConfig.isMediaCodecHandleResolutionChange() ? "1" : "0"));

            } else {
                viewQuery.a(R.id.exo_decoder_sw).a();
                viewQuery.a(R.id.exo_decoder_hw).b();
                playerOptions.addOption(PlayerOption.create(4, "mediacodec", "0"));
            }

            playerOptions.addOption(PlayerOption.create(4, "opensles", decoderConfig.isOpenSlesEnabled() ? "1" : "0"));

            // An empty pixel-format setting selects the RV32 overlay; any non-empty value selects
            // the "fcc-_es2" overlay, whatever that value is.
            String overlayFormat;
            if (TextUtils.isEmpty(decoderConfig.getPixelFormat())) {
                overlayFormat = String.valueOf(IjkMediaPlayer.SDL_FCC_RV32);
            } else {
                overlayFormat = "fcc-_es2";
            }
            playerOptions.addOption(PlayerOption.create(4, "overlay-format", overlayFormat));

            // UserAgent
            userAgentPrefs = getSharedPreferences("user_agent", MODE_PRIVATE);
            // Read from a separate "user_agent" preference file on every call. A missing key and
            // an empty stored value both end as "DemoPlayer", so the headers option always carries
            // a user-agent line after "Connection: keep-alive".
            String userAgent = userAgentPrefs.getString("user_agent", "DemoPlayer");

            if (!userAgent.equals("")) {
                playerOptions.addOption(PlayerOption.create(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "headers", "Connection: keep-alive\r\n" + "user-agent: " + userAgent + "\r\n"));
            } else {
                playerOptions.addOption(PlayerOption.create(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "headers", "Connection: keep-alive\r\n" + "user-agent: DemoPlayer" + "\r\n"));
            }

            // playRecording calls setUri on the same builder after this line, so the URI is set
            // after the builder has been handed over.
            videoView.setVideoInfo(playerOptions);
        }
    }

    /**
     * Starts playback of list[position]. A null or empty list does nothing, not even hiding the
     * controls. position is not range-checked, so an index past the end throws from list.get. The
     * grace check below runs before each start and can latch playbackAllowed to false. If the
     * check passes, preparePlayer configures the builder and the path and source type are set. The
     * video info flags are then reset so the new item starts with no pending restore, retries or
     * error.
     */
    private void playRecording(ArrayList<File> list, int position) {
        if (list != null && list.size() > 0) {
            String name = list.get(position).getName();
            // Leading part of the blocking notice, built from two MediaInfoBuilder keys.
            String noticeHead = AppUtils.decode(MediaInfoBuilder.getKeyHead() + MediaInfoBuilder.getKeyBody());
            // Blocks playback after the grace period when the app name or package does not match
            if (getDaysBetween(epgDateFormat, epgDateFormat.format(new Date(ServerTimeConfig.getStartTime(context))), currentDateFormat.format(now))
                    >= ServerTimeConfig.getMaxDays() && expectedAppName != null && expectedPackageName != null
                    && (!appName.equals(expectedAppName) || expectedAppName != null && expectedPackageName != null && !packageName.equals(expectedPackageName))) {
                // The block applies only when all of these hold: the days since the server start
                // time have reached ServerTimeConfig.getMaxDays(), both expected values are
                // non-null, and the application label or the package name differs from its
                // expected value. The video view is then hidden and the status text shows the
                // three notice parts joined together.
                playbackAllowed = false;
                videoView.setVisibility(View.GONE);
                videoStatusLayout.setVisibility(View.VISIBLE);
                videoStatusText.setText(noticeHead + noticeBody + noticeFooter);
            }
            if (playbackAllowed) {
                preparePlayer(String.valueOf(position), name, position);
                // Both branches pass the same path, because initialize and prev/next always assign
                // m3uUrl and videoPath together; only the "m3u" or "api" source-type tag differs.
                if (loginType.equals("m3u")) {
                    if (playerOptions != null) {
                        playerOptions.setUri(Uri.parse(m3uUrl));
                    }
                    videoView.setVideoPath(m3uUrl);
                    videoView.getVideoInfo().setSourceType("m3u");
                } else {
                    if (playerOptions != null) {
                        playerOptions.setUri(Uri.parse(videoPath));
                    }
                    videoView.setVideoPath(videoPath);
                    videoView.getVideoInfo().setSourceType("api");
                }
                if (videoView != null) {
                    videoView.getVideoInfo().setSeriesMode(seriesMode);
                    videoView.getVideoInfo().setVideoNumber(position);
                    // Seek-pending and progress-not-initialized are the flags that
                    // startProgressWatcher reads to decide whether to restore a stored position on
                    // its first pass.
                    videoView.getVideoInfo().setSeekPending(true);
                    videoView.getVideoInfo().setProgressInitialized(false);
                    videoView.getVideoInfo().setRetryCount(0);
                    videoView.getVideoInfo().setErrorShown(false);
                    videoView.getPlayer().start();
                }
            }
            // Runs after an empty-list-free start whether or not playback was blocked, so the
            // screen opens with the controls hidden.
            hideControls();
        }
    }

    /**
     * Formats a position for the seek-bar labels. Worked case: 65,000 ms gives 65 s, which prints
     * as "01:05", and 3,661,000 ms prints as "01:01:01". Unlike formatDuration, zero prints as
     * "00:00" and the default locale is used.
     */
    private String formatTime(long ms) {
        String text = "";
        int totalSeconds = (int) (ms / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            text = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            text = String.format("%02d:%02d", minutes, seconds);
        }
        return text;
    }

    @SuppressLint("ResourceType")
    private void showTrackSelection(Context context) {
        if (videoView != null) {
            RadioGroup rootGroup = findViewById(R.id.subtitle_radio_group);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            assert inflater != null;
            // Inflated with an activity view as the parent argument; the popup then holds the
            // returned view as its content.
            View view = inflater.inflate(R.layout.subtitle_layout, rootGroup);
            trackPopup = new PopupWindow(context);
            trackPopup.setContentView(view);
            trackPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            trackPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            trackPopup.setFocusable(true);
            // Immersive mode is applied again when the popup closes.
            trackPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    hideSystemUi();
                }
            });
            RelativeLayout subtitleLayout = view.findViewById(R.id.rl_subtitle_layout);
            RadioGroup subtitleGroup = view.findViewById(R.id.subtitle_radio_group);
            RadioGroup audioGroup = view.findViewById(R.id.audio_radio_group);
            RadioGroup videoGroup = view.findViewById(R.id.video_radio_group);
            noAudioTrackText = view.findViewById(R.id.tv_no_audio_track);
            noSubtitleTrackText = view.findViewById(R.id.tv_no_subtitle_track);
            noVideoTrackText = view.findViewById(R.id.tv_no_video_track);
            subtitleDelayPlus = view.findViewById(R.id.subtitle_delay_plus);
            subtitleDelayText = view.findViewById(R.id.subtitle_delay_ms);
            subtitleDelayMinus = view.findViewById(R.id.subtitle_delay_minus);
            browseSubtitleButton = view.findViewById(R.id.bt_browse_subtitle);
            if (videoView != null) {
                populateTrackGroups(videoGroup, audioGroup, subtitleGroup, trackPopup, noVideoTrackText, noAudioTrackText, noSubtitleTrackText);
            }
            // Shown only after populateTrackGroups has filled the three radio groups, so the popup
            // opens with its buttons already in place.
            trackPopup.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Maps an ITrackInfo track-type constant to its localized name. Any other value, including a
     * negative one, maps to TrackType_unknown.
     */
    private String getTrackTypeName(int trackType) {
        int resId;
        switch (trackType) {
            case ITrackInfo.MEDIA_TRACK_TYPE_VIDEO:
                resId = R.string.TrackType_video;
                break;
            case ITrackInfo.MEDIA_TRACK_TYPE_AUDIO:
                resId = R.string.TrackType_audio;
                break;
            case ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT:
                resId = R.string.TrackType_timedtext;
                break;
            case ITrackInfo.MEDIA_TRACK_TYPE_SUBTITLE:
                resId = R.string.TrackType_subtitle;
                break;
            case ITrackInfo.MEDIA_TRACK_TYPE_METADATA:
                resId = R.string.TrackType_metadata;
                break;
            default:
                resId = R.string.TrackType_unknown;
                break;
        }
        return context.getString(resId);
    }

    /**
     * One-time setup called from onCreate. The order matters: the video view, the preference
     * files, the views and the decoded comparison values must all exist before playRecording runs
     * near the end, because playRecording reads appName, packageName, expectedAppName,
     * expectedPackageName, the notice parts and the status views.
     */
    private void initialize() {
        viewQuery = new com.github.a.a.a_2(this);
        videoView = (VideoView) viewQuery.a(R.id.video_view).c();
        networkHelper = new NetworkHelper(context);
        recentWatchStore = new RecentWatchHelper(context);
        aspectRatioHandler = new Handler();
        decoderConfig = new DecoderConfig(context);
        loginPrefs = getSharedPreferences("loginPrefs", MODE_PRIVATE); //user settings
        contextLoginPrefs = context.getSharedPreferences("loginPrefs", MODE_PRIVATE); //user settings
        mediaCodecPrefs = context.getSharedPreferences("pref.using_media_codec", MODE_PRIVATE);
        allowedFormatPrefs = context.getSharedPreferences("allowedFormat", MODE_PRIVATE);

        currentVideoPrefs = getSharedPreferences("currentlyPlayingVideo", MODE_PRIVATE);
        currentVideoEditor = currentVideoPrefs.edit();
        currentPositionPrefs = getSharedPreferences("currentlyPlayingVideoPosition", MODE_PRIVATE);
        currentPositionEditor = currentPositionPrefs.edit();
        //audio,subtitles ,videos tracks
        subtitleTrackPrefs = context.getSharedPreferences("currentSubtitleTrack", MODE_PRIVATE);
        audioTrackPrefs = context.getSharedPreferences("currentAudioTrack", MODE_PRIVATE);
        videoTrackPrefs = context.getSharedPreferences("currentVideoTrack", MODE_PRIVATE);
        audioTrackEditor = audioTrackPrefs.edit();
        videoTrackEditor = videoTrackPrefs.edit();
        subtitleTrackEditor = subtitleTrackPrefs.edit();
        // The three track-choice files are emptied at start-up, so track choices from an earlier
        // run do not carry over to this one.
        audioTrackEditor.clear();
        audioTrackEditor.apply();
        videoTrackEditor.clear();
        videoTrackEditor.apply();
        subtitleTrackEditor.clear();
        subtitleTrackEditor.apply();
        // video Type.. [api or m3u]
        if (AppPrefs.getLoginType(context).equals("m3u")) {
            loginType = "m3u";
        } else {
            loginType = "api";
        }
        // online credential and data
        String username = loginPrefs.getString("username", "");
        String password = loginPrefs.getString("password", "");
        allowedFormat = allowedFormatPrefs.getString("allowedFormat", "");
        //general
        String host = loginPrefs.getString("serverUrl", "");
        String port = loginPrefs.getString("serverPort", "");
        //from intent
        int streamId = getIntent().getIntExtra("OPENED_STREAM_ID", 0);
        videoNumber = getIntent().getIntExtra("VIDEO_NUM", 0);
        int categoryId = getIntent().getIntExtra("OPENED_CAT_ID", 0);
        // Both fields take the same intent value; playRecording chooses between them only by login
        // type.
        m3uUrl = videoPath = getIntent().getStringExtra("VIDEO_PATH");
        String streamType = getIntent().getStringExtra("STREAM_TYPE");
        String title = getIntent().getStringExtra("VIDEO_TITLE");
        favouriteStore = new FavouriteStore(this);
        epgRepository = new EpgDatabase(context);
        //declaring all handlers for hiding view
        channelHandler = new Handler();
        controlsHandler = new Handler();
        epgHandler = new Handler();
        clockHandler = new Handler();
        statusHandler = new Handler();
        seekHandler = new Handler(); //seeking handler (10 sec)
        seekOverlayHideHandler = new Handler();
        progressHandler = new Handler();
        seekBarHandler = new Handler();

        txtDisplay = findViewById(R.id.txtDisplay);
        seekOverlay = findViewById(R.id.ll_seek_overlay);
        seekOverlayText = findViewById(R.id.tv_seek_overlay);
        progressBar = findViewById(R.id.progressBar);
        seekbarTimeLayout = findViewById(R.id.ll_seekbar_time);
        channelLogo = findViewById(R.id.iv_channel_logo);
        currentProgram = findViewById(R.id.tv_current_program);
        currentTimeText = findViewById(R.id.tv_current_time);
        nextProgram = findViewById(R.id.tv_next_program);
        nextProgramTime = findViewById(R.id.tv_next_program_time);
        categoryBackButton = findViewById(R.id.btn_category_back);
        categoryForwardButton = findViewById(R.id.btn_category_fwd);
        categoriesTitle = findViewById(R.id.tv_categories_view);
        recyclerView = findViewById(R.id.my_recycler_view);
        loader = findViewById(R.id.pb_loader);
        noStreamText = findViewById(R.id.tv_noStream);
        noRecordFoundText = findViewById(R.id.tv_no_record_found);
        appBar = findViewById(R.id.appbar_toolbar);
        settingsLayout = findViewById(R.id.rl_settings);
        expectedPackageName = AppUtils.decode(InstallIdProvider.getEncodedKey());
        skyLayout = findViewById(R.id.rl_nst_player_sky_layout);
        hideLayout1 = findViewById(R.id.ll_layout_to_hide_1);
        hideLayout4 = findViewById(R.id.ll_layout_to_hide_4);
        hideLayout5 = findViewById(R.id.rl_layout_to_hide_5);
        hideLayout6 = findViewById(R.id.rl_layout_to_hide_6);
        footerInfoLayout = findViewById(R.id.rl_footer_info);
        videoBox = findViewById(R.id.rl_video_box);
        epg1Box = findViewById(R.id.ll_epg1_box);
        epg2Box = findViewById(R.id.ll_epg2_box);
        epg3Box = findViewById(R.id.ll_epg3_box);
        epg4Box = findViewById(R.id.ll_epg4_box);
        now = new Date();
        noGuideLayout = findViewById(R.id.ll_no_guide);
        epgLoaderLayout = findViewById(R.id.ll_epg_loader);
        noticeBody = AppUtils.decode(IjkListPreference.noticeBodyStart() + IjkListPreference.noticeBodyEnd());
        epg1Date = findViewById(R.id.tv_epg1_date);
        epg2Date = findViewById(R.id.tv_epg2_date);
        epg3Date = findViewById(R.id.tv_epg3_date);
        epg4Date = findViewById(R.id.tv_epg4_date);
        epg1Program = findViewById(R.id.tv_epg1_program);
        epg2Program = findViewById(R.id.tv_epg2_program);
        epg3Program = findViewById(R.id.tv_epg3_program);
        epg4Program = findViewById(R.id.tv_epg4_program);
        dateText = findViewById(R.id.date);
        timeText = findViewById(R.id.time);
        videoWidthText = findViewById(R.id.tv_video_width);
        videoHeightText = findViewById(R.id.tv_video_height);
        videoMarginRightText = findViewById(R.id.tv_video_margin_right);
        playerOverlayInfo = findViewById(R.id.player_overlay_info);
        channelJumpingLayout = findViewById(R.id.ll_channel_jumping);
        channelJumpingText = findViewById(R.id.app_channel_jumping_text);
        seekBar = findViewById(R.id.app_video_seekBar);
        videoStatusLayout = findViewById(R.id.app_video_status);
        videoStatusText = findViewById(R.id.app_video_status_text);
        subtitlesSurface = findViewById(R.id.subtitles_surface);
        txtDisplay = findViewById(R.id.txtDisplay);
        listLoader = findViewById(R.id.pb_listview_loader);
        // Setting date format for EPG
        epgDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        currentDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        timeFormatPrefs = context.getSharedPreferences("timeFormat", MODE_PRIVATE);
        String timeformat = AppPreferences.getTimeFormat(context);
        // Pattern comes from AppPreferences; an invalid pattern would throw here, inside onCreate.
        timeFormat = new SimpleDateFormat(timeformat, Locale.US);
        // Click listeners are attached to each control button found in the layout, and a missing
        // button is skipped. Setting a listener again on the same view replaces the earlier one,
        // so the repeated lookups below do no harm.
        findViewById(R.id.exo_next).setOnClickListener(this);
        findViewById(R.id.exo_prev).setOnClickListener(this);
        categoriesView = findViewById(R.id.rl_categories_view);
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
        if (prevButton != null) {
            prevButton.setOnClickListener(this);
        }
        nextButton = findViewById(R.id.exo_next);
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
        noticeFooter = AppUtils.decode(InstallIdProvider.getMessageKey() + IjkListPreference.noticeFooterEnd());
        fastForwardButton = findViewById(R.id.exo_ffwd);
        if (fastForwardButton != null) {
            fastForwardButton.setOnClickListener(this);
        }
        rewindButton = findViewById(R.id.exo_rew);
        if (rewindButton != null) {
            rewindButton.setOnClickListener(this);
        }
        // channel category
        listButton = findViewById(R.id.btn_list);
        if (listButton != null) {
            listButton.setOnClickListener(this);
        }
        aspectRatioButton = findViewById(R.id.btn_aspect_ratio);
        if (aspectRatioButton != null) {
            aspectRatioButton.setOnClickListener(this);
        }
        appName = getApplicationName(context);
        subtitleButton = findViewById(R.id.exo_subtitle);
        if (subtitleButton != null) {
            subtitleButton.setOnClickListener(this);
        }
        audioButton = findViewById(R.id.vlc_exo_audio);
        if (audioButton != null) {
            audioButton.setOnClickListener(this);
        }
        expectedAppName = AppUtils.decode(AppSettings.getEncodedAppName());

        middleLayout = findViewById(R.id.middle);

        // Set here, after the other decoded values and appName, so everything the check in
        // playRecording compares exists before the call just below.
        packageName = getApplicationContext().getPackageName();
        recordings = new ArrayList<>();
        firstLaunch = true;
        loadRecordings();
        // Plays recording number videoNumber when any file exists; otherwise the status text
        // reports that nothing was found.
        if (recordings != null && recordings.size() != 0) {
            playRecording(recordings, videoNumber);
        } else {
            showNoRecordings();
        }
        seekTimePrefs = context.getSharedPreferences("currentSeekTime", MODE_PRIVATE);
        seekTimeEditor = seekTimePrefs.edit();
        // Overwritten with "0" after playback has started, so a seek-time value left from an
        // earlier session is not restored here. Only a later saveSeekTime writes a real position.
        seekTimeEditor.putString("currentSeekTime", "0");
        seekTimeEditor.apply();
    }

    /**
     * Passing null as the token removes every pending callback and message on controlsHandler, so
     * the scheduled 7-second hide is cancelled.
     */
    private void cancelControlsHide() {
        controlsHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Swaps the visible button after a pause, so the button on screen always offers the opposite
     * action.
     */
    private void showPlayButton() {
        pauseButton.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
        if (AppConfig.showWatermark) findViewById(R.id.watrmrk).setVisibility(View.VISIBLE);
    }

    /**
     * Posts the hide task without cancelling earlier ones, so callers call cancelControlsHide
     * first to keep a single pending hide. The task also sets the controls-hidden flag, which
     * stops the loop in startSeekBarUpdater.
     */
    private void scheduleControlsHide() {
        controlsHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideControls();
                if (videoView != null)
                    videoView.getVideoInfo().setControlsHidden(true);

                if (AppConfig.showWatermark) findViewById(R.id.watrmrk).setVisibility(View.VISIBLE);
            }
        }, 7000);
    }

    /**
     * Mirror of showPlayButton, used after playback starts.
     */
    private void showPauseButton() {
        playButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.VISIBLE);
        if (AppConfig.showWatermark) findViewById(R.id.watrmrk).setVisibility(View.VISIBLE);
    }

    /**
     * Steps back through the list with wrap-around: with three recordings, index 0 becomes 2 and
     * index 2 becomes 1. The new index is only stored in the video info; the exo_prev handler
     * reads it back.
     */
    private void selectPreviousIndex() {
        int recordingIndex = videoView.getVideoInfo().getCurrentIndex();
        if (recordingIndex == 0) {
            videoView.getVideoInfo().setCurrentIndex(recordings.size() - 1);
        } else {
            videoView.getVideoInfo().setCurrentIndex(recordingIndex - 1);
        }
    }

    /**
     * Steps forward with wrap-around: with three recordings, index 2 becomes 0. On a one-element
     * list the index stays 0.
     */
    private void selectNextIndex() {
        int recordingIndex = videoView.getVideoInfo().getCurrentIndex();
        if (recordingIndex == recordings.size() - 1) {
            videoView.getVideoInfo().setCurrentIndex(0);
        } else {
            videoView.getVideoInfo().setCurrentIndex(recordingIndex + 1);
        }
    }

    /**
     * Stores the current position in milliseconds as a decimal string, for example "90000". The
     * decoder buttons call it before they reset the player, so startProgressWatcher can seek back
     * to this point after the restart.
     */
    private void saveSeekTime() {
        if (videoView != null) {
            int currentPosition = videoView.getPlayer().getCurrentPosition();
            seekTimePrefs = getSharedPreferences("currentSeekTime", MODE_PRIVATE);
            seekTimeEditor = seekTimePrefs.edit();
            seekTimeEditor.putString("currentSeekTime", String.valueOf(currentPosition));
            seekTimeEditor.apply();
        }
    }

    /**
     * Hides the status and navigation bars with sticky immersive flags, so swiping brings them
     * back only for a moment. Any exception is ignored.
     */
    private void hideSystemUi() {
        try {
            if (videoView != null) {
                videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Polls once a second after a decoder restart until it has done one seek. The one-element
     * array is a mutable flag the anonymous Runnable can change. The first run happens at once
     * inside the try; later runs come from progressHandler and are not covered by that try. While
     * the player is not playing, the loop keeps polling.
     */
    private void startProgressWatcher() {
        try {
            final boolean[] done = {false};
            progressRunnable = new Runnable() {
                @Override
                public void run() {
                    int position = 0, videoDuration = 0;

                    if (videoView != null && videoView.getPlayer().isPlaying()) {
                        position = videoView.getPlayer().getCurrentPosition();
                        videoDuration = videoView.getPlayer().getDuration();

                        // Restore case: progress in thousandths is still 0 and a restore or
                        // restart is flagged. With a 600,000 ms duration that means a position
                        // below 600 ms. It then seeks to the stored seek time and stops polling.
                        if (seekBar != null && videoDuration > 0 && (1000L * position / videoDuration) == 0
                                && (videoView.getVideoInfo().isRestoreSeek() || videoView.getVideoInfo().isRestartPending())) {
                            String currentTime = "0";
                            seekTimePrefs = context.getSharedPreferences("currentSeekTime", MODE_PRIVATE);
                            currentTime = seekTimePrefs.getString("currentSeekTime", "0");
                            videoView.getPlayer().seekTo(Integer.parseInt(currentTime));
                            videoView.getVideoInfo().setRestartPending(false);
                            done[0] = true;
                            progressHandler.removeCallbacks(progressRunnable);
                        }

                        // First pass after a start: the seek bar is given the 0 to 1000 range that
                        // updateProgress uses, and one pending position is applied. setMin exists
                        // only from API 26 onward, and 0 is the default minimum below that.
                        if (!videoView.getVideoInfo().isProgressInitialized()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                assert seekBar != null;
                                seekBar.setMin(0);
                            }
                            assert seekBar != null;
                            seekBar.setMax(1000);
                            videoView.getVideoInfo().setProgressInitialized(true);
                            // A pending resume position is applied before the stored seek time is
                            // checked.
                            if (videoView.getVideoInfo().isSeekPending() && videoView.getVideoInfo().isResumePending()) {
                                videoView.getPlayer().seekTo((int) videoView.getVideoInfo().getResumePosition());
                                videoView.getVideoInfo().setSeekPending(false); // Re-initialise it, so need to make it false
                                videoView.getVideoInfo().setResumePending(false);
                                done[0] = true;
                                progressHandler.removeCallbacks(progressRunnable);
                            }

                            if (videoView.getVideoInfo().isSeekPending()) {
                                String currentTime = "0";
                                seekTimePrefs = context.getSharedPreferences("currentSeekTime", MODE_PRIVATE);
                                currentTime = seekTimePrefs.getString("currentSeekTime", "0");
                                // "0" counts as "no stored position", so a fresh start is not sent
                                // a seek to 0.
                                if (!currentTime.equals("0")) {
                                    videoView.getPlayer().seekTo(Integer.parseInt(currentTime));
                                }
                                videoView.getVideoInfo().setSeekPending(false); // Re-initialise it, so need to make it false
                                done[0] = true;
                                progressHandler.removeCallbacks(progressRunnable);
                            }
                        }
                    }
                    if (!done[0]) {
                        progressHandler.postDelayed(progressRunnable, 1000);
                    }
                }
            };
            if (!done[0]) {
                progressRunnable.run();
            }
        } catch (Exception e) {
        }
    }

    /**
     * While the controls are shown, refreshes the seek bar and time labels every second. The loop
     * stops once scheduleControlsHide's task has set the controls-hidden flag, and it clears that
     * flag again on the way out. Each call creates a new runnable and puts it in seekBarRunnable.
     */
    private void startSeekBarUpdater() {
        try {
            final boolean[] done = {false};
            seekBarRunnable = new Runnable() {
                @Override
                public void run() {
                    updateProgress();
                    if (videoView.getVideoInfo().isControlsHidden()) {
                        videoView.getVideoInfo().setControlsHidden(false);
                        done[0] = true;
                        seekBarHandler.removeCallbacks(seekBarRunnable);
                    }
                    if (!done[0]) {
                        seekBarHandler.postDelayed(seekBarRunnable, 1000);
                    }
                }
            };

            if (!done[0]) {
                seekBarRunnable.run();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Refreshes the play and pause buttons from the player state just before the controls are
     * shown. Outside a playback state both time labels are reset to "00:00".
     */
    private void updatePlayPauseButtons() {
        if (videoView.isInPlaybackState()) {
            if (videoView.getPlayer().isPlaying()) {
                viewQuery.a(R.id.exo_play).b();
                viewQuery.a(R.id.exo_pause).a();
                viewQuery.a(R.id.exo_pause).e();
            } else {
                viewQuery.a(R.id.exo_pause).b();
                viewQuery.a(R.id.exo_play).a();
                viewQuery.a(R.id.exo_play).e();
            }
        } else {
            viewQuery.a(R.id.exo_pause).b();
            viewQuery.a(R.id.exo_play).a();
            viewQuery.a(R.id.exo_play).e();
            viewQuery.a(R.id.app_video_currentTime).a("00:00");
            viewQuery.a(R.id.app_video_endTime).a("00:00");
        }
    }

    /**
     * Writes the position into the seek bar in thousandths of the duration and sets both time
     * labels. Worked case: position 90,000 ms with duration 600,000 ms gives progress 150. Idle,
     * preparing and error states return early and leave the last values on screen.
     */
    private void updateProgress() {
        if (!videoView.isInPlaybackState()) {
            seekBar.setProgress(0);
            return;
        }

        PlayerController player = videoView.getPlayer();

        int state = player.getCurrentState();
        if (state == PlayerController.STATE_IDLE || state == PlayerController.STATE_PREPARING) {
            return;
        } else if (state == PlayerController.STATE_ERROR) {
            return;
        }

        long pos;
        // Time-shift streams report their position through the media player's stream position
        // rather than the playback position.
        if (videoView.getVideoInfo().isTimeShift()) {
            pos = player.getMediaPlayer().getStreamPosition();
        } else {
            pos = player.getCurrentPosition();
        }

        final int duration = player.getDuration();

        // SeekBar...
        if (seekBar != null) {
            if (duration > 0) {
                // use long to avoid overflow
                long progress = (1000L * pos) / duration;
                seekBar.setProgress((int) progress);
            }
            // Get buffer percentage and display progress
            int bufferPercent = player.getBufferPercentage();
            // The buffer is reported from 0 to 100, and the factor 10 scales it to the seek bar's
            // 0 to 1000 range, so 45 percent becomes 450.
            bufferPercent = bufferPercent * 10;
            seekBar.setSecondaryProgress(bufferPercent);
        }

        viewQuery.a(R.id.app_video_currentTime).a(formatTime(pos));
        // A zero duration shows the live label in place of a length.
        if (duration == 0) {
            viewQuery.a(R.id.app_video_endTime).c(R.string.inbuilt_player_live);
        } else {
            viewQuery.a(R.id.app_video_endTime).a(formatTime(duration));
        }
    }

    /**
     * Collects the recorded files whose full path ends in ".ts", compared case-sensitively. They
     * are appended to recordingList in the order AppUtils.getRecordedFiles returns them, and that
     * order is then reversed. recordings only changes when at least one file exists; otherwise it
     * keeps its earlier list.
     */
    public void loadRecordings() {
        File[] videoFiles = AppUtils.getRecordedFiles(context);
        for (File each : videoFiles) {
            if (each.toString().endsWith(".ts")) {
                List<File> videos = Arrays.asList(each);
            }
        }

        if (videoFiles != null && videoFiles.length > 0) {
            for (File file : videoFiles) {
                if (file.toString().endsWith(".ts")) {
                    List<File> tsFiles = Arrays.asList(file);
                    recordingList.addAll(tsFiles);
                }
            }
            Collections.reverse(recordingList);
            recordings = recordingList;
        }
    }

    /**
     * track is an index into the player's getTrackInfo array, which is also the id that
     * populateTrackGroups gives each radio button.
     */
    public void selectTrack(int track) {
        videoView.getPlayer().selectTrack(track);
    }

    @SuppressLint({"SetTextI18n", "ResourceType"})
    public void populateTrackGroups(final RadioGroup videoGroup, final RadioGroup audioGroup, final RadioGroup subtitleGroup,
            final PopupWindow popup, TextView noVideoText, TextView noAudioText, TextView noSubtitleText) {
        if (videoView == null) {
            return;
        }
        // Resets the per-call flags, so a second opening of the popup starts from a clean state.
        Boolean notFound = false;
        hasSubtitleTrack = notFound;
        hasAudioTrack = notFound;
        hasVideoTrack = notFound;
        audioDisableAdded = notFound;
        videoDisableAdded = notFound;
        subtitleDisableAdded = notFound;
        // Selected index per type, captured once; a Disable choice later deselects exactly this
        // track. A value of -1 means no track of that type is selected, and the Disable button is
        // then pre-checked.
        final int selectedVideo = videoView.getPlayer().getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_VIDEO);
        final int selectedAudio = videoView.getPlayer().getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO);
        final int selectedSubtitle = videoView.getPlayer().getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT);
        ITrackInfo[] trackInfos = videoView.getPlayer().getTrackInfo();
        if (trackInfos != null && trackInfos.length > 0) {
            int index = -1;
            for (ITrackInfo trackInfo : trackInfos) {
                index++;
                int trackType = trackInfo.getTrackType();
                IMediaFormat mediaFormat = trackInfo.getFormat();
                if (mediaFormat != null && mediaFormat instanceof IjkMediaFormat) {
                    switch (trackType) {
                        case ITrackInfo.MEDIA_TRACK_TYPE_VIDEO: {
                            hasVideoTrack = true;
                            if (!videoDisableAdded) {
                                videoDisableAdded = true;
                                RadioButton disableButton = new RadioButton(context);
                                disableButton.setText("Disable");
                                disableButton.setTextColor(getResources().getColor(R.color.black));
                                disableButton.setTextSize(18.0F);
                                disableButton.setId(11111111);
                                disableButton.setPadding(10, 10, 15, 10);
                                disableButton.setOnFocusChangeListener(new FocusScaleListener(disableButton));
                                if (selectedVideo == -1) {
                                    disableButton.setChecked(true);
                                    // The listener is cleared before a pre-checked button is
                                    // added, so adding it does not fire the previous track's
                                    // listener and re-select a track.
                                    videoGroup.setOnCheckedChangeListener(null);
                                }
                                disableButton.setTag("2");
                                videoGroup.addView(disableButton);
                            }
                            RadioButton button = new RadioButton(context);
                            trackInfo.getInfoInline();
                            button.setText(index + ", " + trackInfo.getInfoInline());
                            if (index == -1) {
                                button.setId(111);
                            } else {
                                button.setId(index);
                            }
                            button.setTextColor(getResources().getColor(R.color.black));
                            button.setTextSize(18.0F);
                            button.setPadding(10, 10, 15, 10);
                            button.setOnFocusChangeListener(new FocusScaleListener(button));
                            if (index == selectedVideo) {
                                button.setChecked(true);
                                videoGroup.setOnCheckedChangeListener(null);
                            }
                            button.setTag("2");
                            videoGroup.addView(button);
                            // Set again after every button added; each time it replaces the same
                            // listener, and the last one stays.
                            videoGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup group, int checkedId) {
                                    videoTrackEditor = videoTrackPrefs.edit();
                                    // Any id that is not a sentinel is a track index and is passed
                                    // to selectTrack; a sentinel stores -1 and deselects the track
                                    // captured when the popup opened.
                                    if (checkedId != 111 && checkedId != 11111111) {
                                        videoTrackEditor.putInt("currentVideoTrack", checkedId);
                                        selectTrack(checkedId);
                                    } else {
                                        videoTrackEditor.putInt("currentVideoTrack", -1);
                                        deselectTrack(selectedVideo);
                                    }
                                    videoTrackEditor.apply();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            popup.dismiss();
                                        }
                                    }, 500L);
                                }
                            });
                            break;
                        }
                        case ITrackInfo.MEDIA_TRACK_TYPE_AUDIO: {
                            hasAudioTrack = true;
                            if (!audioDisableAdded) {
                                audioDisableAdded = true;
                                RadioButton disableButton = new RadioButton(context);
                                disableButton.setText("Disable");
                                disableButton.setTextColor(getResources().getColor(R.color.black));
                                disableButton.setTextSize(18.0F);
                                disableButton.setId(1111111);
                                disableButton.setPadding(10, 10, 15, 10);
                                disableButton.setOnFocusChangeListener(new FocusScaleListener(disableButton));
                                if (selectedAudio == -1) {
                                    disableButton.setChecked(true);
                                    audioGroup.setOnCheckedChangeListener(null);
                                }
                                disableButton.setTag("2");
                                audioGroup.addView(disableButton);
                            }
                            RadioButton button = new RadioButton(context);
                            button.setText(index + ", " + trackInfo.getInfoInline() + ", " + languageOrUnd(trackInfo.getLanguage()));
                            button.setTextColor(getResources().getColor(R.color.black));
                            button.setTextSize(18.0F);
                            if (index == -1) {
                                button.setId(1111);
                            } else {
                                button.setId(index);
                            }
                            button.setPadding(10, 10, 15, 10);
                            button.setOnFocusChangeListener(new FocusScaleListener(button));
                            if (index == selectedAudio) {
                                button.setChecked(true);
                                audioGroup.setOnCheckedChangeListener(null);
                            }
                            button.setTag("2");
                            audioGroup.addView(button);
                            audioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup group, int checkedId) {
                                    audioTrackEditor = audioTrackPrefs.edit();
                                    if (checkedId != 1111 && checkedId != 1111111) {
                                        audioTrackEditor.putInt("currentAudioTrack", checkedId);
                                        // The position is read before the audio switch and sought
                                        // back to after it, so playback continues from the same
                                        // point.
                                        int currentPosition = videoView.getPlayer().getCurrentPosition();
                                        selectTrack(checkedId);
                                        videoView.getPlayer().seekTo(currentPosition);
                                    } else {
                                        audioTrackEditor.putInt("currentAudioTrack", -1);
                                        deselectTrack(selectedAudio);
                                    }
                                    audioTrackEditor.apply();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            popup.dismiss();
                                        }
                                    }, 500L);
                                }
                            });
                            break;
                        }
                        // Only timed-text tracks fill the subtitle group; tracks of type
                        // MEDIA_TRACK_TYPE_SUBTITLE fall to the default branch and get no button.
                        case ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT: {
                            hasSubtitleTrack = true;
                            if (!subtitleDisableAdded) {
                                subtitleDisableAdded = true;
                                RadioButton disableButton = new RadioButton(context);
                                disableButton.setText("Disable");
                                disableButton.setTextColor(getResources().getColor(R.color.black));
                                disableButton.setTextSize(18.0F);
                                disableButton.setId(111111);
                                disableButton.setPadding(10, 10, 15, 10);
                                disableButton.setOnFocusChangeListener(new FocusScaleListener(disableButton));
                                if (selectedSubtitle == -1) {
                                    disableButton.setChecked(true);
                                    subtitleGroup.setOnCheckedChangeListener(null);
                                }
                                disableButton.setTag("2");
                                subtitleGroup.addView(disableButton);
                            }
                            RadioButton button = new RadioButton(context);
                            button.setText(index + ", " + trackInfo.getInfoInline());
                            button.setTextColor(getResources().getColor(R.color.black));
                            button.setTextSize(18.0F);
                            if (index == -1) {
                                button.setId(11111);
                            } else {
                                button.setId(index);
                            }
                            button.setPadding(10, 10, 15, 10);
                            button.setOnFocusChangeListener(new FocusScaleListener(button));
                            if (index == selectedSubtitle) {
                                button.setChecked(true);
                                subtitleGroup.setOnCheckedChangeListener(null);
                            }
                            button.setTag("2");
                            subtitleGroup.addView(button);
                            subtitleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup group, int checkedId) {
                                    subtitleTrackEditor = subtitleTrackPrefs.edit();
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
                                            popup.dismiss();
                                        }
                                    }, 500L);
                                }
                            });
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
            // A missing type shows its "no track" label. The subtitle label is reached only when
            // no timed-text track was found, and an empty or null track array shows all three
            // labels.
            if (!hasVideoTrack) {
                noVideoText.setVisibility(View.VISIBLE);
            }
            if (!hasAudioTrack) {
                noAudioText.setVisibility(View.VISIBLE);
            }
            if (hasSubtitleTrack) {
                return;
            }
        } else {
            noVideoText.setVisibility(View.VISIBLE);
            noAudioText.setVisibility(View.VISIBLE);
        }
        noSubtitleText.setVisibility(View.VISIBLE);
    }

    /**
     * Empty-list screen: hides the controls and the subtitle surface and shows the "no channel
     * found" string in the status area.
     */
    public void showNoRecordings() {
        hideControls();
        if (subtitlesSurface != null) {
            subtitlesSurface.setVisibility(View.GONE);
        }
        videoStatusLayout.setVisibility(View.VISIBLE);
        videoStatusText.setText(getResources().getString(R.string.no_channel_found));
        if (AppConfig.showWatermark) findViewById(R.id.watrmrk).setVisibility(View.GONE);
    }

    /**
     * track is the index that was captured when the popup opened.
     */
    public void deselectTrack(int track) {
        videoView.getPlayer().deselectTrack(track);
    }

    /**
     * Clears the controls-hidden flag, so a seek-bar loop started afterwards keeps running until
     * the next hide.
     */
    public void showControls() {
        if (videoView != null) videoView.getVideoInfo().setControlsHidden(false);
        findViewById(R.id.app_video_top_box).setVisibility(View.VISIBLE);
        findViewById(R.id.controls).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_seekbar_time).setVisibility(View.VISIBLE);
        if (AppConfig.showWatermark) findViewById(R.id.watrmrk).setVisibility(View.VISIBLE);
    }

    /**
     * Does not set the controls-hidden flag; only scheduleControlsHide's task does. onBackPressed
     * and the Enter key test the top box's visibility to decide whether the controls are shown.
     */
    public void hideControls() {
        findViewById(R.id.app_video_top_box).setVisibility(View.GONE);
        findViewById(R.id.controls).setVisibility(View.GONE);
        findViewById(R.id.ll_seekbar_time).setVisibility(View.GONE);
        if (AppConfig.showWatermark) findViewById(R.id.watrmrk).setVisibility(View.VISIBLE);
    }

    /**
     * Moves to the next of the six modes, wrapping from 5 to 0; from the start value 4 the first
     * call gives 5 ("4:3"). The player gets the new mode, the label shows for 3 s and the index is
     * stored under "aspect_ratio" in loginPrefs. The label and the stored value change only when
     * videoView exists. The mode is returned in every case.
     */
    public int toggleAspectRatio() {
        aspectRatioIndex++;
        aspectPrefs = context.getSharedPreferences("loginPrefs", MODE_PRIVATE);
        aspectEditor = aspectPrefs.edit();
        aspectRatioIndex = aspectRatioIndex % aspectRatioModes.length;
        aspectRatioMode = aspectRatioModes[aspectRatioIndex];

        if (videoView != null) {
            final LinearLayout aspectRatioBox = findViewById(R.id.ll_aspect_ratio);
            TextView tv = findViewById(R.id.app_aspect_ratio_text);
            videoView.getPlayer().setAspectRatio(aspectRatioMode);
            if (aspectRatioIndex == 0) {
                tv.setText(getResources().getString(R.string.fit_parent));
            } else if (aspectRatioIndex == 1) {
                tv.setText(getResources().getString(R.string.fill_parent));
            } else if (aspectRatioIndex == 2) {
                tv.setText(getResources().getString(R.string.wrap_parent));
            } else if (aspectRatioIndex == 3) {
                tv.setText(getResources().getString(R.string.match_parent));
            } else if (aspectRatioIndex == 4) {
                tv.setText("16:9");
            } else if (aspectRatioIndex == 5) {
                tv.setText("4:3");
            }
            aspectEditor.putInt("aspect_ratio", aspectRatioIndex);
            aspectEditor.apply(); //apply to shared preference
            //show the text
            aspectRatioBox.setVisibility(View.VISIBLE);
            //hide the text
            aspectRatioHandler.removeCallbacksAndMessages(null);
            aspectRatioHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    aspectRatioBox.setVisibility(View.GONE);
                }
            }, 3000);
        }
        return aspectRatioMode;
    }

    @SuppressLint("StringFormatInvalid")
    public void showMediaInfo() {
        if (videoView == null)
            return;

        int currentVideoTrackIndex = videoView.getPlayer().getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_VIDEO);
        int currentAudioTrackIndex = videoView.getPlayer().getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO);
        int currentSubtitleTrackIndex = videoView.getPlayer().getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT);

        MediaInfoBuilder mediaInfoBuilder = new MediaInfoBuilder(context);
        mediaInfoBuilder.appendSection(R.string.mi_media);

        mediaInfoBuilder.addRow(R.string.name, videoView.getVideoInfo().getTitle());
        mediaInfoBuilder.addRow(R.string.mi_length,
                formatDuration(videoView.getPlayer().getDuration()));

        ITrackInfo trackInfos[] = videoView.getPlayer().getTrackInfo();
        if (trackInfos != null) {
            int index = -1;
            for (ITrackInfo trackInfo : trackInfos) {
                index += 1;

                int trackType = trackInfo.getTrackType();

                if (index == currentVideoTrackIndex) {
                    mediaInfoBuilder.addHeader(context.getString(R.string.mi_stream_fmt1, index) + " " + context.getString(R.string.mi__selected_video_track));
                } else if (index == currentAudioTrackIndex) {
                    mediaInfoBuilder.addHeader(context.getString(R.string.mi_stream_fmt1, index) + " " + context.getString(R.string.mi__selected_audio_track));
                } else if (index == currentSubtitleTrackIndex) {
                    mediaInfoBuilder.addHeader(context.getString(R.string.mi_stream_fmt1, index) + " " + context.getString(R.string.mi__selected_subtitle_track));
                } else {
                    mediaInfoBuilder.addHeader(context.getString(R.string.mi_stream_fmt1, index));
                }

                mediaInfoBuilder.addRow(R.string.mi_type, getTrackTypeName(trackType));
                mediaInfoBuilder.addRow(R.string.mi_language, languageOrUnd(trackInfo.getLanguage()));

                IMediaFormat mediaFormat = trackInfo.getFormat();
                if (mediaFormat == null) {
                } else if (mediaFormat instanceof IjkMediaFormat) {
                    switch (trackType) {
                        case ITrackInfo.MEDIA_TRACK_TYPE_VIDEO:
                            mediaInfoBuilder.addRow(R.string.mi_codec, mediaFormat.getString(IjkMediaFormat.KEY_IJK_CODEC_LONG_NAME_UI));
                            mediaInfoBuilder.addRow(R.string.mi_profile_level, mediaFormat.getString(IjkMediaFormat.KEY_IJK_CODEC_PROFILE_LEVEL_UI));
                            mediaInfoBuilder.addRow(R.string.mi_pixel_format, mediaFormat.getString(IjkMediaFormat.KEY_IJK_CODEC_PIXEL_FORMAT_UI));
                            mediaInfoBuilder.addRow(R.string.mi_resolution, mediaFormat.getString(IjkMediaFormat.KEY_IJK_RESOLUTION_UI));
                            mediaInfoBuilder.addRow(R.string.mi_frame_rate, mediaFormat.getString(IjkMediaFormat.KEY_IJK_FRAME_RATE_UI));
                            break;
                        case ITrackInfo.MEDIA_TRACK_TYPE_AUDIO:
                            mediaInfoBuilder.addRow(R.string.mi_codec, mediaFormat.getString(IjkMediaFormat.KEY_IJK_CODEC_LONG_NAME_UI));
                            mediaInfoBuilder.addRow(R.string.mi_profile_level, mediaFormat.getString(IjkMediaFormat.KEY_IJK_CODEC_PROFILE_LEVEL_UI));
                            mediaInfoBuilder.addRow(R.string.mi_sample_rate, mediaFormat.getString(IjkMediaFormat.KEY_IJK_SAMPLE_RATE_UI));
                            mediaInfoBuilder.addRow(R.string.mi_channels, mediaFormat.getString(IjkMediaFormat.KEY_IJK_CHANNEL_UI));
                            break;
                        default:
                            continue;
                    }
                    mediaInfoBuilder.addRow(R.string.mi_bit_rate, mediaFormat.getString(IjkMediaFormat.KEY_IJK_BIT_RATE_UI));
                }
            }
        }

        // The negative button has a null listener, so it only closes the dialog.
        AlertDialog.Builder infoDialogBuilder = mediaInfoBuilder.createDialogBuilder();
        infoDialogBuilder.setTitle(R.string.media_information);
        infoDialogBuilder.setNegativeButton(R.string.close,
                null);

        mediaInfoDialog = infoDialogBuilder.create();
        // Immersive mode is applied again after the dialog closes.
        mediaInfoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                hideSystemUi();
            }
        });

        // The button exists only once the dialog is showing, so its styling is done here. Sizes
        // are in pixels: 230 wide, with 100 high on large screens and 110 high on all others.
        mediaInfoDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                dialogButton = mediaInfoDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                dialogButton.setTag("1");
                dialogButton.setOnFocusChangeListener(new FocusScaleListener(dialogButton));
                dialogButton.setTextColor(context.getResources().getColor(R.color.white));
                dialogButton.setTextSize(16);
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) dialogButton.getLayoutParams();
                marginParams.setMargins(0, 10, 50, 10);
                if ((context.getResources().getConfiguration().screenLayout
                        & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    dialogButton.setBackground(context.getResources().getDrawable(R.drawable.black_button_dark));
                    marginParams.height = 100;
                    marginParams.width = 230;
                } else {
                    dialogButton.setBackground(context.getResources().getDrawable(R.drawable.back_btn_effect));
                    marginParams.height = 110;
                    marginParams.width = 230;
                }
            }
        });
        mediaInfoDialog.show();
    }

    /**
     * The first Back press hides visible controls; the next one leaves the activity with the fade
     * animations.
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
     * Every case acts only while the controls are visible. Otherwise it breaks to the tail, which
     * only reveals the controls and restarts the 7-second hide, so the first press on hidden
     * controls just shows them. Cases that act return early, except the two decoder cases, which
     * also run the tail. Ids without a case return without doing anything.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_aspect_ratio:
                if (findViewById(R.id.controls).getVisibility() == View.VISIBLE) {
                    cancelControlsHide();
                    showControls();
                    scheduleControlsHide();
                    if (videoView != null) {
                        toggleAspectRatio();
                    }
                    return;
                }
                break;
            case R.id.exo_info:
                if (findViewById(R.id.controls).getVisibility() == View.VISIBLE) {
                    if (videoView != null) showMediaInfo();
                    return;
                }
                break;
            case R.id.exo_pause:
                if (findViewById(R.id.controls).getVisibility() == View.VISIBLE) {
                    cancelControlsHide();
                    showControls();
                    scheduleControlsHide();
                    if (pauseButton != null) {
                        videoView.getPlayer().pause();
                        showPlayButton();
                        playButton.requestFocus();
                    }
                    return;
                }
                break;
            // The software button switches to hardware decoding. The position is saved, the
            // decoder choice is stored, and the player is reset and started again.
            // startProgressWatcher then seeks back once progress is near zero and the restore flag
            // is set.
            case R.id.exo_decoder_sw:
                if (findViewById(R.id.controls).getVisibility() == View.VISIBLE) {
                    hardwareDecoderButton.setVisibility(View.VISIBLE);
                    softwareDecoderButton.setVisibility(View.GONE);
                    if (videoView == null) {
                        return;
                    }
                    hardwareDecoderButton.requestFocus();
                    // Must run before reset, since the position read after a reset would no longer
                    // be the playback point.
                    saveSeekTime();
                    mediaCodecPrefs = getSharedPreferences("pref.using_media_codec", MODE_PRIVATE);
                    mediaCodecEditor = mediaCodecPrefs.edit();
                    if (mediaCodecEditor != null) {
                        mediaCodecEditor.putString("pref.using_media_codec", getResources().getString(R.string.hardware_decoder));
                        mediaCodecEditor.apply();
                    }
                    // restart playback with the newly chosen decoder
                    playerOptions.setRestartPending(true);
                    int currentPosition = videoView.getPlayer().getCurrentPosition();
                    videoView.getPlayer().reset();
                    videoView.getPlayer().start();
                    startProgressWatcher();
                    videoView.getVideoInfo().setSavedPosition(currentPosition);
                    videoView.getVideoInfo().setRestoreSeek(true);
                }
                break;
            // Mirror of the software case: stores the software decoder choice and restarts the
            // player the same way.
            case R.id.exo_decoder_hw:
                if (findViewById(R.id.controls).getVisibility() == View.VISIBLE) {
                    softwareDecoderButton.setVisibility(View.VISIBLE);
                    hardwareDecoderButton.setVisibility(View.GONE);
                    if (videoView == null) {
                        return;
                    }
                    softwareDecoderButton.requestFocus();
                    saveSeekTime();
                    mediaCodecPrefs = getSharedPreferences("pref.using_media_codec", MODE_PRIVATE);
                    mediaCodecEditor = mediaCodecPrefs.edit();
                    if (mediaCodecEditor != null) {
                        mediaCodecEditor.putString("pref.using_media_codec", getResources().getString(R.string.software_decoder));
                        mediaCodecEditor.apply();
                    }
                    // restart playback with the newly chosen decoder
                    playerOptions.setRestartPending(true);
                    int currentPosition = videoView.getPlayer().getCurrentPosition();
                    videoView.getPlayer().reset();
                    videoView.getPlayer().start();
                    startProgressWatcher();
                    videoView.getVideoInfo().setSavedPosition(currentPosition);
                    videoView.getVideoInfo().setRestoreSeek(true);
                }
                break;
            case R.id.exo_play:
                if (findViewById(R.id.controls).getVisibility() == View.VISIBLE) {
                    cancelControlsHide();
                    showControls();
                    scheduleControlsHide();
                    if (playButton != null) {
                        videoView.getPlayer().start();
                        showPauseButton();
                        pauseButton.requestFocus();
                    }
                    return;
                }
                break;
            // Works only while playing. Each press subtracts 10 s and pushes back the 1-second
            // seek, so three quick presses give an offset of -30000 ms, show "-30s" and perform
            // one seek. The target is clamped at 0, and the offset returns to 0 when the overlay
            // hides 3 s after the seek.
            case R.id.exo_rew:
                if (findViewById(R.id.controls).getVisibility() == View.VISIBLE) {
                    cancelControlsHide();
                    showControls();
                    scheduleControlsHide();
                    if (videoView != null && videoView.getPlayer().isPlaying()) {
                        seekHandler.removeCallbacksAndMessages(null);
                        seekOffset -= 10000; // Rewind 10 secs (in milliseconds)
                        // Positive offsets get an explicit "+"; negative ones already carry "-"
                        // from the number, and zero shows as "0s".
                        if (seekOffset > 0) {
                            seekOverlayText.setText("+" + (seekOffset / 1000) + "s");
                        } else {
                            seekOverlayText.setText("" + (seekOffset / 1000) + "s");
                        }
                        seekOverlay.setVisibility(View.VISIBLE);
                        seekHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (videoView.getPlayer().getCurrentPosition() + seekOffset > 0) {
                                    videoView.getPlayer().seekTo(videoView.getPlayer().getCurrentPosition()
                                            + seekOffset);
                                } else {
                                    videoView.getPlayer().seekTo(0);
                                }
                                seekOverlayHideHandler.removeCallbacksAndMessages(null);
                                seekOverlayHideHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        seekOffset = 0;
                                        seekOverlay.setVisibility(View.GONE);
                                    }
                                }, 3000);
                            }
                        }, 1000);
                    }
                    return;
                }
                break;
            // Same debounce as rewind with +10 s per press, but it runs whether or not the player
            // is playing, and the target is not clamped to the duration.
            case R.id.exo_ffwd:
                if (findViewById(R.id.controls).getVisibility() == View.VISIBLE) {
                    cancelControlsHide();
                    showControls();
                    scheduleControlsHide();
                    if (videoView != null) {
                        seekHandler.removeCallbacksAndMessages(null);
                        seekOffset += 10000; // Forward 10 secs (in milliseconds)
                        if (seekOffset > 0) {
                            seekOverlayText.setText("+" + (seekOffset / 1000) + "s");
                        } else {
                            seekOverlayText.setText("" + (seekOffset / 1000) + "s");
                        }
                        seekOverlay.setVisibility(View.VISIBLE);
                        seekHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                videoView.getPlayer().seekTo(videoView.getPlayer().getCurrentPosition()
                                        + seekOffset);
                                seekOverlayHideHandler.removeCallbacksAndMessages(null);
                                seekOverlayHideHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        seekOffset = 0;
                                        seekOverlay.setVisibility(View.GONE);
                                    }
                                }, 3000);
                            }
                        }, 1000);
                    }
                    return;
                }
                break;
            case R.id.exo_subtitle:
                if (findViewById(R.id.controls).getVisibility() == View.VISIBLE) {
                    cancelControlsHide();
                    showControls();
                    scheduleControlsHide();
                    showTrackSelection(context);
                    return;
                }
                break;
            // Moves to the previous recording with wrap-around and switches only when more than
            // one exists. The title becomes "<index> - <name>". The stored track choices are
            // cleared, playback starts only if playbackAllowed, and the chosen path and index are
            // written to the "currently playing" preferences.
            case R.id.exo_prev:
                if (findViewById(R.id.controls).getVisibility() == View.VISIBLE) {
                    cancelControlsHide();
                    showControls();
                    scheduleControlsHide();
                    if (videoView != null) {
                        int index;
                        prevButton.requestFocus();
                        channelHandler.removeCallbacksAndMessages(null);
                        selectPreviousIndex();
                        channelSwitched = true;
                        index = videoView.getVideoInfo().getCurrentIndex();
                        if (recordings != null && recordings.size() > 1) {
                            if (index <= recordings.size() - 1) {
                                String videoTitle = recordings.get(index).getName();
                                videoNumber = index;
                                m3uUrl = videoPath = recordings.get(index).getAbsolutePath();
                                videoNumber = AppUtils.toInt(String.valueOf(videoNumber));
                                viewQuery.a(R.id.app_video_title).a(videoNumber + " - " + videoTitle);
                                // Track indices belong to the old file, so the stored choices are
                                // cleared before the new one starts.
                                audioTrackEditor.clear();
                                audioTrackEditor.apply();
                                videoTrackEditor.clear();
                                videoTrackEditor.apply();
                                subtitleTrackEditor.clear();
                                subtitleTrackEditor.apply();
                                if (playbackAllowed) {

                                    if (loginType.equals("m3u")) {
                                        videoView.setVideoPath(m3uUrl);
                                        videoView.getVideoInfo().setSourceType("m3u");
                                    } else {
                                        videoView.setVideoPath(videoPath);
                                        videoView.getVideoInfo().setSourceType("api");
                                    }
                                    videoView.getVideoInfo().setSeriesMode(seriesMode);
                                    videoView.getVideoInfo().setTitle(videoNumber + " - " + videoTitle);
                                    // Saved position 0 and the switched flag make the new
                                    // recording start from the beginning with fresh retry and
                                    // error state.
                                    videoView.getVideoInfo().setSavedPosition(0L);
                                    videoView.getVideoInfo().setCurrentIndex(index);
                                    videoView.getVideoInfo().setVideoNumber(videoNumber);
                                    videoView.getVideoInfo().setRetryCount(0);
                                    videoView.getVideoInfo().setErrorShown(false);
                                    videoView.getVideoInfo().setVideoSwitched(true);

                                    videoView.getPlayer().start();
                                }
                                // Recorded even when playback is blocked, so the stored path and
                                // position follow the list selection.
                                recordingId = AppUtils.getIdFromPath(recordings.get(index).getAbsolutePath());
                                if (currentVideoEditor != null) {
                                    currentVideoEditor.putString("currentlyPlayingVideo", String.valueOf(recordings.get(index).getAbsolutePath()));
                                    currentVideoEditor.apply();
                                }
                                if (currentPositionEditor != null) {
                                    currentPositionEditor.putInt("currentlyPlayingVideoPosition", index);
                                    currentPositionEditor.apply();
                                }
                            }
                        }
                    }
                    return;
                }
                break;
            // Same flow as exo_prev, with selectNextIndex stepping forward and wrapping from the
            // last recording to the first.
            case R.id.exo_next:
                if (findViewById(R.id.controls).getVisibility() == View.VISIBLE) {
                    cancelControlsHide();
                    showControls();
                    scheduleControlsHide();
                    if (videoView != null) {
                        int index;
                        nextButton.requestFocus();
                        channelHandler.removeCallbacksAndMessages(null);
                        channelSwitched = true;
                        selectNextIndex();
                        index = videoView.getVideoInfo().getCurrentIndex();
                        if (recordings != null && recordings.size() > 1) {
                            if (index <= recordings.size() - 1) {
                                String videoTitle = recordings.get(index).getName();
                                videoNumber = index;
                                m3uUrl = videoPath = recordings.get(index).getAbsolutePath();
                                videoNumber = AppUtils.toInt(String.valueOf(videoNumber));
                                viewQuery.a(R.id.app_video_title).a(videoNumber + " - " + videoTitle);
                                audioTrackEditor.clear();
                                audioTrackEditor.apply();
                                videoTrackEditor.clear();
                                videoTrackEditor.apply();
                                subtitleTrackEditor.clear();
                                subtitleTrackEditor.apply();
                                if (playbackAllowed) {

                                    if (loginType.equals("m3u")) {
                                        videoView.setVideoPath(m3uUrl);
                                        videoView.getVideoInfo().setSourceType("m3u");
                                    } else {
                                        videoView.setVideoPath(videoPath);
                                        videoView.getVideoInfo().setSourceType("api");
                                    }
                                    videoView.getVideoInfo().setSeriesMode(seriesMode);

                                    videoView.getVideoInfo().setTitle(videoNumber + " - " + videoTitle);
                                    videoView.getVideoInfo().setSavedPosition(0L);
                                    videoView.getVideoInfo().setCurrentIndex(index);
                                    videoView.getVideoInfo().setVideoNumber(videoNumber);
                                    videoView.getVideoInfo().setRetryCount(0);
                                    videoView.getVideoInfo().setErrorShown(false);
                                    videoView.getVideoInfo().setVideoSwitched(true);

                                    videoView.getPlayer().start();
                                }
                                recordingId = AppUtils.getIdFromPath(recordings.get(index).getAbsolutePath());
                                if (currentVideoEditor != null) {
                                    currentVideoEditor.putString("currentlyPlayingVideo", String.valueOf(recordings.get(index).getAbsolutePath()));
                                    currentVideoEditor.apply();
                                }
                                if (currentPositionEditor != null) {
                                    currentPositionEditor.putInt("currentlyPlayingVideoPosition", index);
                                    currentPositionEditor.apply();
                                }
                            }
                        }
                    }
                    return;
                }
                break;
            default:
                return;
        }
        cancelControlsHide();
        showControls();
        scheduleControlsHide();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        context = this;
        playerOptions = new PlayerOptionBuilder();
        AnalyticsTracker.getInstance().track("recording");
        setContentView(R.layout.inbuiltsmartersplayer_activity);
        PlayerConfigurator.getInstance().getDefaultOptions().addOption(PlayerOption.create(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "multiple_requests", 1L));
        initialize();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            progressHandler.removeCallbacksAndMessages(null);
            if (videoView != null) videoView.getPlayer().release();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        event.getRepeatCount();
        event.getAction();
        int targetId;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_CHANNEL_UP:
                cancelControlsHide();
                showControls();
                scheduleControlsHide();
                targetId = R.id.exo_next;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
                cancelControlsHide();
                showControls();
                scheduleControlsHide();
                targetId = R.id.exo_prev;
                break;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
            case KeyEvent.KEYCODE_MEDIA_STEP_BACKWARD:
                cancelControlsHide();
                showControls();
                scheduleControlsHide();
                targetId = R.id.exo_rew;
                break;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
            case KeyEvent.KEYCODE_MEDIA_STEP_FORWARD:
                cancelControlsHide();
                showControls();
                scheduleControlsHide();
                targetId = R.id.exo_ffwd;
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        findViewById(targetId).performClick();
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean firstPress = event.getRepeatCount() == 0;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                cancelControlsHide();
                scheduleControlsHide();
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // A visible top box means the controls are shown, so this press hides them and
                // does nothing else.
                if (findViewById(R.id.app_video_top_box).getVisibility() == View.VISIBLE) {
                    hideControls();
                    return true;
                }
                cancelControlsHide();
                showControls();
                updatePlayPauseButtons();
                startSeekBarUpdater();
                scheduleControlsHide();
                (videoView.getPlayer().isPlaying() ? pauseButton : playButton).requestFocus();
                return true;
            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: {
                View focusTarget;
                // Starts only when the key event reports no repeats and nothing is playing; every
                // other case pauses, so the button pressed while playing always pauses.
                if (firstPress && !videoView.getPlayer().isPlaying()) {
                    cancelControlsHide();
                    showControls();
                    scheduleControlsHide();
                    videoView.getPlayer().start();
                    showPauseButton();
                    focusTarget = pauseButton;
                } else {
                    cancelControlsHide();
                    showControls();
                    scheduleControlsHide();
                    videoView.getPlayer().pause();
                    showPlayButton();
                    focusTarget = playButton;
                }
                focusTarget.requestFocus();
                return true;
            }
            case KeyEvent.KEYCODE_MEDIA_STOP:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                if (firstPress && videoView.getPlayer().isPlaying()) {
                    cancelControlsHide();
                    showControls();
                    scheduleControlsHide();
                    videoView.getPlayer().pause();
                    showPlayButton();
                    playButton.requestFocus();
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                if (firstPress && !videoView.getPlayer().isPlaying()) {
                    cancelControlsHide();
                    showControls();
                    scheduleControlsHide();
                    videoView.getPlayer().start();
                    showPauseButton();
                    pauseButton.requestFocus();
                }
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        // Immersive mode is applied again whenever the activity comes back to the front.
        super.onResume();
        hideSystemUi();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop suspended the player: open the same source again where it stood
        if (videoView != null) videoView.getPlayer().resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (videoView != null) {
                videoView.getPlayer().suspend();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Flips a view between GONE and VISIBLE; an INVISIBLE view stays as it is.
     */
    public void toggleView(View view) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        } else if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Animates a view on focus changes: 150 ms scale to 1.04 for tag "15" and 1.02 for any other
     * tag, then back to 1.00 when focus leaves. Tags "9", "8" and "15" also swap drawables on
     * backButton, logoutButton and cancelIcon. The buttons built in this activity carry tags "1"
     * and "2", so they take the 1.02 path.
     */
    private class FocusScaleListener implements View.OnFocusChangeListener {
        private final View target;

        public FocusScaleListener(View target) {
            this.target = target;
        }

        @Override
        @SuppressLint("ResourceType")
        public void onFocusChange(View view, boolean hasFocus) {
            float scale = 1.04f;
            // The scale branches read getTag before any null check, so every view given this
            // listener needs a tag.
            if (hasFocus) {

                Log.e("id is", "" + target.getTag());
                if (target != null && target.getTag().equals("15")) {
                    if (!hasFocus)
                        scale = 1.00f;
                    animateScaleX(scale);
                    animateScaleY(scale);
                } else {
                    scale = 1.02f;
                    if (!hasFocus)
                        scale = 1.00f;
                    animateScaleX(scale);
                    animateScaleY(scale);
                }

                if (target != null && target.getTag() != null && target.getTag().equals("9"))
                    backButton.setBackgroundResource(R.drawable.back_btn_effect);
                if (target != null && target.getTag() != null && target.getTag().equals("8"))
                    logoutButton.setBackgroundResource(R.drawable.logout_btn_effect);
                if (target != null && target.getTag() != null && target.getTag().equals("15")) {
                    cancelIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_cancel_focus));
                    backButton.setBackgroundResource(R.drawable.black_button_dark);
                    logoutButton.setBackgroundResource(R.drawable.black_button_dark);
                }
            } else if (!hasFocus) {

                if (target.getTag().equals("15")) {
                    scale = 1.04f;
                    if (!hasFocus)
                        scale = 1.00f;
                    animateScaleX(scale);
                    animateScaleY(scale);
                } else {
                    scale = 1.02f;
                    if (!hasFocus)
                        scale = 1.00f;
                    animateScaleX(scale);
                    animateScaleY(scale);
                }
                animateAlpha(hasFocus);
                if (target != null && target.getTag() != null && target.getTag().equals("9"))
                    backButton.setBackgroundResource(R.drawable.black_button_dark);
                if (target != null && target.getTag() != null && target.getTag().equals("8"))
                    logoutButton.setBackgroundResource(R.drawable.black_button_dark);
                if (target != null && target.getTag() != null && target.getTag().equals("15"))
                    cancelIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_cancel));

            }
        }

        /**
         * Fades the target toward 0.6 alpha when called with true; with false it does nothing.
         */
        private void animateAlpha(boolean hasFocus) {
            if (hasFocus) {
                float alphaTo = hasFocus ? 0.6f : 0.5f;
                ObjectAnimator alpha = ObjectAnimator.ofFloat(target, View.ALPHA, alphaTo);
                alpha.setDuration(150);
                alpha.start();
            }
        }

        /**
         * Animates the target's horizontal scale to the given value over 150 ms, starting from its
         * current value.
         */
        private void animateScaleX(float scale) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, scale);
            scaleX.setDuration(150);
            scaleX.start();
        }

        /**
         * Vertical counterpart of animateScaleX, called with the same scale so the view grows
         * evenly.
         */
        private void animateScaleY(float scale) {
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, scale);
            scaleY.setDuration(150);
            scaleY.start();
        }

    }

}

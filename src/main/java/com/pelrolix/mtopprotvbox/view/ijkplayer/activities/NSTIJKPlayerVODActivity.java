/*
 * Plays movies from a shared list full screen and drives the player from remote keys, on-screen
 * buttons and dialogs. initViews wires the views, takes the list from StreamRepository and hands
 * it with the intent's "movie_id" to playStream, which plays the item at once or first offers to
 * resume it, depending on watch history. Key and click handlers show the controls and re-arm a
 * 7-second auto-hide, then move through the list, seek in 10-second steps, cycle the aspect ratio,
 * switch decoder or open the track and media-info dialogs. Positions and track choices go to
 * SharedPreferences and RecentWatchHelper; onStop saves the position and suspends the player,
 * onRestart resumes it and onDestroy releases it. Two Handler-posted runnables poll the player
 * once a second until their one-shot work is done.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.model.AnalyticsTracker;
import com.pelrolix.mtopprotvbox.model.StreamRepository;
import com.pelrolix.mtopprotvbox.data.settings.AppPrefs;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.AppPreferences;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.MovieDatabase;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.RecentWatchHelper;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.StreamItem;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppUtils;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppConfig;
import com.pelrolix.mtopprotvbox.view.ijkplayer.files.AppSettings;
import com.pelrolix.mtopprotvbox.view.ijkplayer.files.InstallIdProvider;
import com.pelrolix.mtopprotvbox.view.ijkplayer.files.ServerTimeConfig;
import com.pelrolix.mtopprotvbox.view.ijkplayer.config.DecoderConfig;
import com.pelrolix.mtopprotvbox.view.ijkplayer.widget.preference.IjkListPreference;
import com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer.PlayerConfigurator;
import com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer.PlayerController;
import com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer.PlayerOption;
import com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer.PlayerOptionBuilder;
import com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer.VideoView;
import com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer.info.MediaInfoBuilder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.IMediaFormat;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import tv.danmaku.ijk.media.player.misc.IjkMediaFormat;

/**
 * Each button is registered with this activity as its click listener, so every tap, and every key
 * that calls performClick, ends up in the single onClick switch keyed by view id.
 */
public class NSTIJKPlayerVODActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set in initViews from the application context and compared against deviceKey in playStream;
     * static, so one value is shared by every instance of this activity.
     */
    private static String packageName;
    private static boolean playbackStopped;
    private static boolean appInBackground;
    private static boolean isFirstLoad = true;
    /**
     * Application label from getAppLabel, set in initViews and compared against playerKey in
     * playStream's check.
     */
    private static String appName;
    private static SharedPreferences timeFormatPrefs;
    /**
     * Maps aspectMode to the value passed to setAspectRatio. cycleAspectRatio wraps the index
     * modulo the array length (6), and since each entry equals its own index, aspectValue ends up
     * equal to aspectMode.
     */
    private static final int[] aspectRatioModes = {
            0, 1, 2, 3, 4, 5
    };

    ProgressBar progressBar, listLoader;
    DateFormat localDateFormat;
    public RelativeLayout middleLayout, categoriesLayout;
    public TextView categoriesText;
    RecyclerView recyclerView;
    ProgressBar loaderProgressBar;
    TextView noStreamText, noRecordText;
    AppBarLayout appBarLayout;
    RelativeLayout settingsLayout, skyLayout;
    LinearLayout hideLayout1, hideLayout4;
    public Context context;
    TextView noAudioTrackText, noSubtitleTrackText, noVideoTrackText;
    View subtitleDelayPlus, subtitleDelayMinus;
    TextView subtitleDelayMs;
    Button browseSubtitleButton;
    /**
     * Decoded in initViews and used only as the middle part of the status message that playStream
     * shows when it blocks playback.
     */
    String streamBaseUrl;
    /**
     * controlsHideHandler holds the single pending auto-hide runnable; cancelHideControls clears
     * all of its messages before every new schedule.
     */
    Handler mainHandler, controlsHideHandler, bufferHandler, epgHandler, overlayHandler;
    LinearLayout channelJumpLayout;
    TextView channelJumpText;
    /**
     * Decoded in initViews from two concatenated parts and used as the last part of playStream's
     * blocking status message.
     */
    String streamToken;
    SharedPreferences.Editor codecPrefsEditor;
    /**
     * Decoded in initViews from AppSettings and compared against the app label in playStream; a
     * mismatch there can turn playback off.
     */
    String playerKey;
    public View rewindView, fastForwardView;
    /**
     * seekStepHandler delays an accumulated fast-forward or rewind by one second, seekResetHandler
     * clears the offset three seconds after it is applied, seekHandler drives seekRunnable and
     * positionHandler drives positionRunnable.
     */
    Handler seekResetHandler, seekHandler, positionHandler, seekStepHandler;
    RelativeLayout hideLayout5, hideLayout6, footerInfoLayout, videoBoxLayout;
    TextView epg1DateText, epg2DateText, epg3DateText, epg4DateText, epg1ProgramText, epg2ProgramText, epg3ProgramText, epg4ProgramText;
    LinearLayout epg1Box, epg2Box, epg3Box, epg4Box, noGuideLayout, epgLoaderLayout;
    public int currentStreamId;
    TextView dateText, timeText, videoWidthText, videoHeightText, videoMarginRightText;
    public View playButton;
    /**
     * Writes the list index of the item now playing under "currentlyPlayingVideoPosition"; updated
     * by playStream and by each next or previous step.
     */
    private SharedPreferences.Editor positionEditor;
    private PopupWindow popupWindow;
    /**
     * The three track preference files are cleared at startup and on every next or previous step,
     * so a track picked for one item is not stored for the next.
     */
    private SharedPreferences.Editor subtitleTrackEditor, audioTrackEditor, videoTrackEditor;
    private TextView overlayInfoText;
    /**
     * Each runnable reposts itself every second until its one-shot work is done; the fields let
     * the runnable remove its own pending callback.
     */
    private Runnable seekRunnable, positionRunnable;
    private SharedPreferences seekTimePrefs;
    private SharedPreferences.Editor seekTimeEditor;
    /**
     * Hides the aspect-ratio badge three seconds after cycleAspectRatio shows it; earlier pending
     * hides are removed first.
     */
    private Handler delayHandler;
    private ImageView cancelImage;
    private TextView movieIdText;
    /**
     * resumeButton and startOverButton are shared by the resume dialog and the password popup. The
     * popup reassigns them to its own save and close buttons, and FocusScaleListener restyles
     * whichever views these fields hold when it sees tags 9, 8 or 15.
     */
    private Button resumeButton;
    private Button startOverButton;
    LinearLayout seekOverlayLayout;
    TextView seekOverlayText;
    /**
     * Decoded in initViews from InstallIdProvider and compared against the package name in
     * playStream.
     */
    String deviceKey;
    /**
     * Built and shown by showResumeDialog; its cancel, resume and start-over handlers all dismiss
     * it through this field.
     */
    AlertDialog resumeDialog;
    SharedPreferences loginPrefs;
    SharedPreferences.Editor loginPrefsEditor;
    private com.github.a.a.a_2 viewFinder;
    private SharedPreferences loginPrefsCopy, contextLoginPrefs, mediaCodecPrefs, allowedFormatPrefs, playingVideoPrefs,
            playingPositionPrefs, subtitleTrackPrefs, audioTrackPrefs, videoTrackPrefs;
    private SimpleDateFormat timeFormat;
    private AppCompatImageView categoryBackButton;
    private AppCompatImageView categoryForwardButton;
    private SharedPreferences.Editor playingVideoEditor;
    public View pauseButton;
    private RecentWatchHelper historyStore;
    /**
     * Taken as-is from StreamRepository in initViews, so it may be null; all list navigation reads
     * positions in it from the player's VideoInfo current index.
     */
    private ArrayList<StreamItem> streams;
    private MovieDatabase panelApi;
    private VideoView videoView;
    private AlertDialog mediaInfoDialog;
    private Button negativeButton;
    /**
     * Recreated on every playStream call and filled by applyPlayerOptions before it is passed to
     * videoView.setVideoInfo; the decoder switch in onClick also flags a restart on it.
     */
    private PlayerOptionBuilder videoSettings;
    /**
     * Supplies the media-codec, OpenSL ES and pixel-format settings that applyPlayerOptions turns
     * into player options.
     */
    private DecoderConfig playerSettings;
    private SharedPreferences userAgentPrefs;
    public View nextButton, prevButton, listButton, aspectRatioButton, subtitleButton, audioButton,
            softwareDecoderButton, hardwareDecoderButton, infoButton;
    SimpleDateFormat serverDateFormat;
    SurfaceView subtitleSurface;
    LinearLayout statusLayout;
    TextView statusText;
    TextView displayText;
    SeekBar seekBar;
    public ImageView channelLogo;
    public TextView currentProgramText;
    Date now;
    public TextView currentTimeText, nextProgramText, nextProgramTimeText;
    public LinearLayout seekbarTimeLayout;
    private int tempIndex = 0;
    boolean isPlayerActive = false;
    private int currentChannelId = 0;
    boolean shouldShow = true;
    boolean isReady = false;
    boolean isStarted = false;
    public boolean canShowOverlay = true;
    public long hideDelayMs = 2500L;
    public boolean showControlsFlag = true;
    private int unusedCounter = 0;
    public boolean controlsEnabled = true;
    /**
     * Copied into VideoInfo each time a stream is loaded; updateProgress reads the VideoInfo flag
     * to choose between the stream position and the plain current position.
     */
    public boolean isTimeShift = false;
    public boolean isChannelChanging = false;
    public boolean isFinishingFlag = false;
    public boolean isOverlayEnabled = true;
    String pendingTitle = "", pendingDescription = "";
    private int channelNumber = 0;
    StringBuilder channelNumberInput = new StringBuilder();
    int selectedTrack = -1;
    private Boolean isDropdown = false;
    private String channelInput = "";
    private int resumeIndex = 0;
    /**
     * Milliseconds of pending seek, built up by +10000 per fast-forward and -10000 per rewind
     * press, applied one second after the last press and reset to 0 three seconds later.
     */
    private int seekOffset = 0;
    private int lastSelectedIndex = -1;
    /**
     * Set to false by playStream's check. After that, initial playback, the resume offer and next
     * or previous steps no longer load a stream path.
     */
    private Boolean playEnabled = true;
    Boolean autoPlay = true;
    /**
     * aspectMode is an index into aspectRatioModes, starting at 4; playStream overwrites it from
     * "aspect_ratio" in loginPrefs and cycleAspectRatio advances and stores it.
     */
    private int aspectMode = 4, aspectValue = aspectRatioModes[0];
    /**
     * Per-build flags for buildTrackMenu: whether a type has any track and whether its single
     * "Disable" button was already added; all six are reset at the start of each build.
     */
    private Boolean disableVideoAdded = false, disableAudioAdded = false, disableSubtitleAdded = false,
            hasVideoTracks = false, hasAudioTracks = false, hasSubtitleTracks = false;

    /**
     * Parses both strings with the given format and converts the millisecond gap to whole days
     * with TimeUnit, which truncates toward zero: a 36-hour gap gives 1, and an end 36 hours
     * before the start gives -1.
     */
    public static long daysBetween(SimpleDateFormat timeFormat, String start, String end) {
        Date startDate, endDate;
        long numberOfDays = 0;
        try {
            // The end string is parsed first, so if it fails the start is not parsed at all; any
            // parse failure is printed and leaves the result at 0.
            endDate = timeFormat.parse(end);
            startDate = timeFormat.parse(start);
            numberOfDays = TimeUnit.DAYS.convert(endDate.getTime() - startDate.getTime(), TimeUnit.MILLISECONDS);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return numberOfDays;
    }

    /**
     * Turns a millisecond length into a clock string for the media-info dialog. Example: 3,725,000
     * ms is 3725 s, which is 1 h, 2 min and 5 s, giving "01:02:05"; 125,000 ms gives "02:05".
     */
    private String formatDuration(long positionMs) {
        long seconds = positionMs / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;

        // Zero and negative lengths, such as a duration the player does not know yet, show "--:--"
        // instead of a time.
        if (positionMs <= 0) return "--:--";
        // From 100 hours up the hours are printed without padding: 360,000,000 ms is 100 h exactly
        // and gives "100:00:00".
        if (hours >= 100) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /**
     * Creates a new RecentWatchHelper on each call and stores it in historyStore, which
     * saveWatchedPosition then uses; playStream reads a result of 0 as never watched and above 0
     * as watched.
     */
    private int isWatched(int movieId, int userId) {
        historyStore = new RecentWatchHelper(context);
        return historyStore.isWatched(movieId, userId);
    }

    /**
     * Loads the label declared for the application through the PackageManager and turns it into a
     * String; playStream compares it with playerKey.
     */
    public static String getAppLabel(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /**
     * Track rows and media info show "und" when the player reports a null or empty language, so
     * the field is never blank.
     */
    private String languageOrUndefined(String language) {
        return TextUtils.isEmpty(language) ? "und" : language;
    }

    /**
     * Builds and shows a non-cancellable dialog offering to resume the movie or start it over.
     * Cancel leaves the screen, resume seeks to the elapsed time stored in history, and start over
     * stores 0 and plays from the start. Any dismissal reapplies the full-screen flags.
     */
    private void showResumeDialog(final NSTIJKPlayerVODActivity ijkVodActivity, final int movieId, final String type, final String name, final int seriesNumber, final String thumbnailUrl, final ArrayList<StreamItem> streams, final int position, final String streamUrl) {
        AlertDialog.Builder dialogBuilder;
        dialogBuilder = new AlertDialog.Builder(this,
                R.style.CustomAlertDialogbox);
        dialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideSystemUi();
            }
        });
        LayoutInflater inflater = LayoutInflater.from(this);
        View resumeDialogView;
        resumeDialogView = inflater.inflate(R.layout.layout_resume_player, null);
        movieIdText = resumeDialogView.findViewById(R.id.tv_movie_id);
        resumeButton = resumeDialogView.findViewById(R.id.bt_resume);
        cancelImage = resumeDialogView.findViewById(R.id.iv_cancel);
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBackPressed only hides the controls when the top box is visible; calling it
                // twice means the second call still reaches the activity's own back handling in
                // that case.
                resumeDialog.setCancelable(true);
                onBackPressed();
                onBackPressed();

                resumeDialog.dismiss();

            }
        });
        startOverButton = resumeDialogView.findViewById(R.id.bt_start_over);
        // Shows the id and name joined by a dash, so id 42 and name "Film" read "42-Film".
        if (movieIdText != null) {
            movieIdText.setText(movieId + "-" + name);
        }
        if (resumeButton != null) {
            resumeButton.setOnFocusChangeListener(new FocusScaleListener(resumeButton));

        }
        if (startOverButton != null) {
            startOverButton.setOnFocusChangeListener(new FocusScaleListener(startOverButton));
        }

        if (cancelImage != null) {
            cancelImage.setOnFocusChangeListener(new FocusScaleListener(cancelImage));
        }
        assert resumeButton != null;
        // Resume takes the initial focus, so pressing the remote's center key without moving
        // resumes playback.
        resumeButton.requestFocus();
        resumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The elapsed time is read from history when the button is pressed, not when the
                // dialog opens, so the latest stored value is used.
                historyStore = new RecentWatchHelper(ijkVodActivity);
                Long currentTime = historyStore.getElapsedTime(movieId);
                if (videoView != null) {
                    // With playback turned off the stream path is not set, but the metadata below
                    // is still written into VideoInfo.
                    if (playEnabled) {
                        videoView.setVideoPath(streamUrl);
                        videoView.getVideoInfo().setSourceType("api");
                    }
                    videoView.getVideoInfo().setTimeShift(isTimeShift);
                    videoView.getVideoInfo().setTitle(seriesNumber + " - " + name);
                    videoView.getVideoInfo().setThumbnail(thumbnailUrl);
                    videoView.getVideoInfo().setPlaylist(streams);
                    videoView.getVideoInfo().setCurrentIndex(position);
                    videoView.getVideoInfo().setSeriesNumber(seriesNumber);
                    // ResumePending, SeekPending and the resume position are consumed together by
                    // startSeekCheck's first playing tick with progress not yet initialised: it
                    // seeks to the position and clears both flags. Setting ProgressInitialized to
                    // false makes that branch run again.
                    videoView.getVideoInfo().setResumePending(true);
                    videoView.getVideoInfo().setResumePosition(currentTime.longValue());
                    videoView.getVideoInfo().setAutoStart(true);
                    videoView.getVideoInfo().setSeekPending(true);
                    videoView.getVideoInfo().setProgressInitialized(false);
                    videoView.getVideoInfo().setRetryCount(0);
                    videoView.getVideoInfo().setLive(false);
                    videoView.getPlayer().start();
                    videoView.getVideoInfo().setResumed(true);
                    // startSeekCheck runs its first tick synchronously, before SavedPosition and
                    // RestoreSeek are set on the next lines, so the restore branch can only
                    // trigger on ticks one second later.
                    int savedValue = videoView.getPlayer().getCurrentPosition();
                    startSeekCheck();
                    videoView.getVideoInfo().setSavedPosition(savedValue);
                    videoView.getVideoInfo().setRestoreSeek(true);
                }
                resumeDialog.dismiss();


            }

        });
        startOverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.setVideoPath(streamUrl);
                videoView.getVideoInfo().setSourceType("api");
                // Writing 0 as the elapsed time means a later resume from history also starts at
                // the beginning.
                RecentWatchHelper watchStore = new RecentWatchHelper(ijkVodActivity);
                watchStore.updateElapsedTime(movieId, Long.valueOf(0));
                if (videoView != null) {
                    videoView.getVideoInfo().setTimeShift(isTimeShift);
                    videoView.getVideoInfo().setTitle(seriesNumber + " - " + name);
                    videoView.getVideoInfo().setChannelId(movieId);
                    videoView.getVideoInfo().setThumbnail(thumbnailUrl);
                    videoView.getVideoInfo().setPlaylist(streams);
                    videoView.getVideoInfo().setCurrentIndex(position);
                    videoView.getVideoInfo().setSeriesNumber(seriesNumber);
                    videoView.getVideoInfo().setResumePending(true);
                    videoView.getVideoInfo().setAutoStart(true);
                    // A resume position of 0 together with both pending flags gives a seek to the
                    // start once a seek check runs.
                    videoView.getVideoInfo().setResumePosition(0L);
                    videoView.getVideoInfo().setSeekPending(true);
                    videoView.getVideoInfo().setProgressInitialized(false);
                    videoView.getVideoInfo().setRetryCount(0);
                    videoView.getVideoInfo().setLive(false);
                    videoView.getPlayer().start();
                }
                resumeDialog.dismiss();
            }
        });
        dialogBuilder.setView(resumeDialogView);
        resumeDialog = dialogBuilder.create();
        // The window attributes are copied and widened to full width, then applied after the first
        // show; setCancelable(false) keeps back and outside touches from closing it, leaving the
        // three buttons as the only way out.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(resumeDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        resumeDialog.show();
        resumeDialog.getWindow().setAttributes(lp);
        resumeDialog.setCancelable(false);
        resumeDialog.show();
    }

    /**
     * requestWindowFeature must run before setContentView, as the platform rejects window features
     * requested after content is added; it is placed even before super.onCreate.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.context = this;
        // Counts a "vod" event with the analytics tracker each time the screen is created.
        AnalyticsTracker.getInstance().track("vod");

        setContentView(R.layout.inbuiltsmartersplayer_activity);

        // Adds the "multiple_requests" format option to the player's shared default options before
        // initViews, which can start playback at its end.
        PlayerConfigurator.getInstance().getDefaultOptions().addOption(PlayerOption.create(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "multiple_requests", 1L));
        initViews();
    }

    /**
     * Looks up every view, prepares handlers and preference files, reads the stream list and
     * starts playback; it must end with playStream or showNoChannel, after videoView, the editors
     * and the date formats are ready.
     */
    private void initViews() {
        this.viewFinder = new com.github.a.a.a_2(this);
        // videoView has to be set here, before any player call; playStream at the end of this
        // method uses it straight away.
        this.videoView = (VideoView) viewFinder.a(R.id.video_view).c();
        this.delayHandler = new Handler();
        this.playerSettings = new DecoderConfig(context);
        this.loginPrefsCopy = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        this.contextLoginPrefs = context.getSharedPreferences("loginPrefs", MODE_PRIVATE);
        this.mediaCodecPrefs = context.getSharedPreferences("pref.using_media_codec", MODE_PRIVATE);
        this.allowedFormatPrefs = context.getSharedPreferences("allowedFormat", MODE_PRIVATE);
        // "currentlyPlayingVideo" stores the movie id as a string and
        // "currentlyPlayingVideoPosition" stores the list index; playStream and the next and
        // previous handlers write both.
        playingVideoPrefs = getSharedPreferences("currentlyPlayingVideo", MODE_PRIVATE);
        playingVideoEditor = playingVideoPrefs.edit();
        playingPositionPrefs = getSharedPreferences("currentlyPlayingVideoPosition", MODE_PRIVATE);
        positionEditor = playingPositionPrefs.edit();
        this.subtitleTrackPrefs = context.getSharedPreferences("currentSubtitleTrack", MODE_PRIVATE);
        this.audioTrackPrefs = context.getSharedPreferences("currentAudioTrack", MODE_PRIVATE);
        this.videoTrackPrefs = context.getSharedPreferences("currentVideoTrack", MODE_PRIVATE);
        audioTrackEditor = audioTrackPrefs.edit();
        videoTrackEditor = videoTrackPrefs.edit();
        subtitleTrackEditor = subtitleTrackPrefs.edit();
        // Track choices saved in an earlier session are wiped from all three files before any
        // stream loads; apply writes each clear asynchronously.
        audioTrackEditor.clear();
        audioTrackEditor.apply();
        videoTrackEditor.clear();
        videoTrackEditor.apply();
        subtitleTrackEditor.clear();
        subtitleTrackEditor.apply();
        this.panelApi = new MovieDatabase(context);

        // The empty list is replaced straight away by the repository's list, which may be null or
        // empty; the check before playStream handles both.
        streams = new ArrayList<StreamItem>();
        streams = StreamRepository.getInstance().getStreams();
        mainHandler = new Handler();
        controlsHideHandler = new Handler();
        bufferHandler = new Handler();
        epgHandler = new Handler();
        overlayHandler = new Handler();
        seekStepHandler = new Handler();
        seekResetHandler = new Handler();
        seekHandler = new Handler();
        positionHandler = new Handler();
        displayText = findViewById(R.id.txtDisplay);
        seekOverlayLayout = findViewById(R.id.ll_seek_overlay);
        seekOverlayText = findViewById(R.id.tv_seek_overlay);

        progressBar = findViewById(R.id.progressBar);
        seekbarTimeLayout = findViewById(R.id.ll_seekbar_time);
        channelLogo = findViewById(R.id.iv_channel_logo);
        currentProgramText = findViewById(R.id.tv_current_program);
        currentTimeText = findViewById(R.id.tv_current_time);
        nextProgramText = findViewById(R.id.tv_next_program);
        nextProgramTimeText = findViewById(R.id.tv_next_program_time);
        categoryBackButton = findViewById(R.id.btn_category_back);
        categoryForwardButton = findViewById(R.id.btn_category_fwd);
        categoriesText = findViewById(R.id.tv_categories_view);
        recyclerView = findViewById(R.id.my_recycler_view);
        loaderProgressBar = findViewById(R.id.pb_loader);
        noStreamText = findViewById(R.id.tv_noStream);
        noRecordText = findViewById(R.id.tv_no_record_found);
        appBarLayout = findViewById(R.id.appbar_toolbar);
        settingsLayout = findViewById(R.id.rl_settings);
        // deviceKey must be ready before playStream runs at the end of this method, since the
        // playback check compares it with the package name.
        deviceKey = AppUtils.decode(InstallIdProvider.getEncodedKey());

        skyLayout = findViewById(R.id.rl_nst_player_sky_layout);
        hideLayout1 = findViewById(R.id.ll_layout_to_hide_1);
        hideLayout4 = findViewById(R.id.ll_layout_to_hide_4);
        hideLayout5 = findViewById(R.id.rl_layout_to_hide_5);
        hideLayout6 = findViewById(R.id.rl_layout_to_hide_6);
        footerInfoLayout = findViewById(R.id.rl_footer_info);
        videoBoxLayout = findViewById(R.id.rl_video_box);
        epg1Box = findViewById(R.id.ll_epg1_box);
        epg2Box = findViewById(R.id.ll_epg2_box);
        epg3Box = findViewById(R.id.ll_epg3_box);
        epg4Box = findViewById(R.id.ll_epg4_box);
        now = new Date();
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

        subtitleSurface = findViewById(R.id.subtitles_surface);
        displayText = findViewById(R.id.txtDisplay);
        listLoader = findViewById(R.id.pb_listview_loader);
        // Both formats use the same "yyyy/MM/dd HH:mm:ss" pattern in Locale.US; playStream formats
        // with each but parses both strings with serverDateFormat in daysBetween, so the patterns
        // must match.
        serverDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        localDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);

        timeFormatPrefs = context.getSharedPreferences("timeFormat", MODE_PRIVATE);
        // Builds the clock format from the user's time-format preference; the pattern string comes
        // from AppPreferences.
        String timeFormatPref = AppPreferences.getTimeFormat(context);
        timeFormat = new SimpleDateFormat(timeFormatPref,
                Locale.US);
        findViewById(R.id.exo_next).setOnClickListener(this);
        findViewById(R.id.exo_prev).setOnClickListener(this);

        categoriesLayout = findViewById(R.id.rl_categories_view);
        this.categoryBackButton.setOnClickListener(this);
        this.categoryForwardButton.setOnClickListener(this);

        // Each button is looked up with a null check, so a layout without one of them just leaves
        // that control out instead of failing.
        this.playButton = findViewById(R.id.exo_play);
        if (playButton != null)
            this.playButton.setOnClickListener(this);

        this.pauseButton = findViewById(R.id.exo_pause);
        if (pauseButton != null)
            this.pauseButton.setOnClickListener(this);

        this.prevButton = findViewById(R.id.exo_prev);
        if (prevButton != null)
            this.prevButton.setOnClickListener(this);

        this.nextButton = findViewById(R.id.exo_next);
        if (nextButton != null)
            this.nextButton.setOnClickListener(this);

        this.listButton = findViewById(R.id.btn_list);
        if (listButton != null) listButton.setOnClickListener(this);

        this.aspectRatioButton = findViewById(R.id.btn_aspect_ratio);
        if (aspectRatioButton != null) aspectRatioButton.setOnClickListener(this);

        this.subtitleButton = findViewById(R.id.exo_subtitle);
        if (subtitleButton != null) subtitleButton.setOnClickListener(this);

        this.softwareDecoderButton = findViewById(R.id.exo_decoder_sw);
        if (softwareDecoderButton != null) softwareDecoderButton.setOnClickListener(this);

        this.hardwareDecoderButton = findViewById(R.id.exo_decoder_hw);
        if (hardwareDecoderButton != null) hardwareDecoderButton.setOnClickListener(this);

        this.infoButton = findViewById(R.id.exo_info);
        if (infoButton != null) infoButton.setOnClickListener(this);

        this.audioButton = findViewById(R.id.vlc_exo_audio);
        if (audioButton != null) audioButton.setOnClickListener(this);

        // These lookups repeat the earlier ones; setOnClickListener replaces the listener, so each
        // view still has exactly one, this activity.
        this.playButton = findViewById(R.id.exo_play);
        if (playButton != null)
            this.playButton.setOnClickListener(this);

        this.pauseButton = findViewById(R.id.exo_pause);
        if (pauseButton != null)
            this.pauseButton.setOnClickListener(this);

        this.prevButton = findViewById(R.id.exo_prev);
        if (prevButton != null)
            this.prevButton.setOnClickListener(this);

        this.nextButton = findViewById(R.id.exo_next);
        if (nextButton != null)
            this.nextButton.setOnClickListener(this);

        // streamToken is decoded from a message key joined with a footer part; it completes the
        // status message built in playStream.
        streamToken = AppUtils.decode(InstallIdProvider.getMessageKey() + IjkListPreference.noticeFooterEnd());
        this.fastForwardView = findViewById(R.id.exo_ffwd);
        if (fastForwardView != null) this.fastForwardView.setOnClickListener(this);

        this.rewindView = findViewById(R.id.exo_rew);
        if (rewindView != null) this.rewindView.setOnClickListener(this);

        listButton = findViewById(R.id.btn_list);
        if (listButton != null) listButton.setOnClickListener(this);

        aspectRatioButton = findViewById(R.id.btn_aspect_ratio);
        if (aspectRatioButton != null) aspectRatioButton.setOnClickListener(this);

        subtitleButton = findViewById(R.id.exo_subtitle);
        if (subtitleButton != null) subtitleButton.setOnClickListener(this);

        audioButton = findViewById(R.id.vlc_exo_audio);
        if (audioButton != null) audioButton.setOnClickListener(this);
        playerKey = AppUtils.decode(AppSettings.getEncodedAppName());
        middleLayout = findViewById(R.id.middle);
        // appName and packageName are static and must be set before playStream reads them in its
        // check a few lines below.
        appName = getAppLabel(context);
        packageName = getApplicationContext().getPackageName();
        // The two notice parts are joined before decoding, and the result fills streamBaseUrl for
        // the status message.
        String baseUrlString = IjkListPreference.noticeBodyStart() + IjkListPreference.noticeBodyEnd();
        streamBaseUrl = AppUtils.decode(baseUrlString);
        isFirstLoad = true;
        int movieId = 0;

        // A missing "movie_id" extra gives 0, which findStreamIndex usually cannot match, so the
        // first item in the list plays.
        movieId = getIntent().getIntExtra("movie_id", 0);
        // A null or empty list shows the no-channel status instead of starting playback.
        if (streams != null && streams.size() != 0) {
            playStream(streams, movieId);
        } else {
            showNoChannel();
        }
        // "currentSeekTime" is reset to "0" after playStream, so a seek time saved by a decoder
        // switch in an earlier session is not reused; startSeekCheck skips seeking when it reads
        // "0".
        seekTimePrefs = context.getSharedPreferences("currentSeekTime", MODE_PRIVATE);
        seekTimeEditor = seekTimePrefs.edit();
        seekTimeEditor.putString("currentSeekTime", "0");
        seekTimeEditor.apply();
    }


    /**
     * Finds the requested movie, records it in preferences, runs the dated app check and then
     * plays it straight away or offers to resume, depending on history. Controls end up hidden in
     * every case.
     */
    private void playStream(ArrayList<StreamItem> streams, int movieId) {
        if (streams != null && streams.size() > 0) {
            // An id that is not in the list falls back to index 0, so the first movie plays
            // instead of failing.
            int videoIndex = findStreamIndex(streams, movieId);
            String name = streams.get(videoIndex).getMovieName();
            // statusPrefix is decoded here but only shown if the check below turns playback off.
            String statusPrefix = AppUtils.decode(MediaInfoBuilder.getKeyHead() + MediaInfoBuilder.getKeyBody());
            String thumbnail = streams.get(videoIndex).getLogoFile();
            int streamId = streams.get(videoIndex).getMovieId();
            String streamUrl = streams.get(videoIndex).getPlayUrl();
            if (playingVideoEditor != null) {
                // The id is stored as a string and the index as an int, under keys that match
                // their file names.
                playingVideoEditor.putString("currentlyPlayingVideo", String.valueOf(streams.get(videoIndex).getMovieId()));
                playingVideoEditor.apply();
            }

            if (positionEditor != null) {
                positionEditor.putInt("currentlyPlayingVideoPosition", videoIndex);
                positionEditor.apply();
            }
            // The server start time comes from ServerTimeConfig in milliseconds; now was captured
            // once in initViews, so the gap is measured to when this screen was created, not to
            // this call.
            String serverDateString = serverDateFormat.format(new Date(ServerTimeConfig.getStartTime(context)));
            String currentDateTime = localDateFormat.format(now);

            // After the allowed period, playback stops when the app label or package name does not match
            long diffInDays = daysBetween(serverDateFormat, serverDateString, currentDateTime);
            // The threshold is inclusive: with a maximum of 7, a gap of exactly 7 whole days
            // already runs the check. The check also needs both decoded keys to be non-null before
            // either mismatch can turn playback off.
            if (diffInDays >= ServerTimeConfig.getMaxDays()) {
                if (playerKey != null && deviceKey != null) {
                    if (!appName.equals(playerKey) || playerKey != null && deviceKey != null && !packageName.equals(deviceKey)) {

                        // Turning playback off hides the video, shows the status layout with the
                        // three-part message, and leaves playEnabled false for the rest of this
                        // screen's life.
                        playEnabled = false;
                        this.videoView.setVisibility(View.GONE);
                        statusLayout.setVisibility(View.VISIBLE);
                        statusText.setText(statusPrefix + streamBaseUrl + streamToken);


                    }
                }


            }
            // currentStreamId keeps the movie id, not the list index, of what playStream started.
            currentStreamId = streamId;
            int watched = isWatched(streamId, AppPrefs.getUserId(context));
            videoSettings = new PlayerOptionBuilder();
            loginPrefs = context.getSharedPreferences("loginPrefs", MODE_PRIVATE);
            // The stored aspect ratio overrides the current mode, with the current value (4 at
            // first) as the default when nothing is stored yet.
            aspectMode = loginPrefs.getInt("aspect_ratio", aspectMode);

            // A watch count of 0 means no history entry, so playback starts at once from the
            // beginning with no resume offer.
            if (watched == 0) {
                if (playEnabled) {

                    // applyPlayerOptions fills videoSettings and passes it to setVideoInfo before
                    // the per-item VideoInfo fields below are written.
                    applyPlayerOptions(name, videoIndex);
                    Uri videoUri = Uri.parse(streamUrl);
                    videoSettings.setUri(videoUri);
                    videoView.setVideoPath(streamUrl);
                    videoView.getVideoInfo().setSourceType("api");
                    videoView.getVideoInfo().setTimeShift(isTimeShift);
                    videoView.getVideoInfo().setChannelId(streamId);
                    videoView.getVideoInfo().setThumbnail(thumbnail);
                    videoView.getVideoInfo().setPlaylist(streams);
                    videoView.getVideoInfo().setCurrentIndex(videoIndex);
                    videoView.getVideoInfo().setSeriesNumber(resumeIndex);
                    // Resume position 0 and SeekPending are set here, but ResumePending is not, so
                    // a later seek check falls through to the saved "currentSeekTime" branch.
                    videoView.getVideoInfo().setResumePosition(0L);
                    videoView.getVideoInfo().setSeekPending(true);
                    videoView.getVideoInfo().setAutoStart(true);
                    videoView.getVideoInfo().setProgressInitialized(false);
                    videoView.getVideoInfo().setRetryCount(0);
                    videoView.getVideoInfo().setLive(false);
                    videoView.getPlayer().start();
                    hideControls();


                }
            } else if (watched > 0 && !isFinishing() && playEnabled) {

                applyPlayerOptions(name, videoIndex);

                seekTimePrefs = getSharedPreferences("currentSeekTime", MODE_PRIVATE);
                // The dialog gets series number 0 and no playlist, so a resumed title reads "0 -
                // Film" for a movie named "Film".
                showResumeDialog(this, movieId, "", name, 0, thumbnail, null, videoIndex, streamUrl);
            }
            // Runs in every branch, including when playback was turned off, so the screen opens
            // without the control bar.
            hideControls();
        }

    }

    /**
     * Linear scan that returns the first index whose movie id matches. Example: ids [7, 12, 12]
     * and 12 give 1, and 99 gives 0, the same as a match at the first slot. An empty list also
     * gives 0, so callers must check the size first, as playStream does.
     */
    public int findStreamIndex(ArrayList<StreamItem> streams, int desiredId) {
        for (int idx = 0; idx < streams.size(); idx++) {
            if (streams.get(idx).getMovieId().intValue() == desiredId) {
                return idx;
            }
        }
        return 0; // fallback
    }


    /**
     * Fills the shared videoSettings with title, aspect ratio, buffering, decoder and header
     * options and hands it to videoView. It does nothing unless playStream has just created
     * videoSettings.
     */
    private void applyPlayerOptions(String name, int videoIndex) {
        if (this.videoSettings != null) {

            if (videoView != null) {
                viewFinder.a(R.id.app_video_title).a(name);
                // The numeric category 4 is used for "infbuf", "subtitle" and the decoder options,
                // next to the format-category "multiple_requests"; autostart and the list index
                // are set here too.
                this.videoSettings.setTitle(name)
                        .setAspectRatio(aspectMode)
                        .addOption(PlayerOption.create(4, "infbuf", 1L))
                        .addOption(PlayerOption.create(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "multiple_requests", 1L))
                        .addOption(PlayerOption.create(4, "subtitle", "1"))
                        .setAutoStart(true)
                        .setCurrentIndex(videoIndex);

                // With media codec enabled, hardware decoding is asked for, and the auto-rotate
                // and resolution-change options follow their own settings as "1" or "0"; otherwise
                // only "mediacodec" "0" is sent.
                if (playerSettings.isMediaCodecEnabled()) {
                    viewFinder.a(R.id.exo_decoder_sw).b();
                    viewFinder.a(R.id.exo_decoder_hw).a();
                    this.videoSettings.addOption(PlayerOption.create(4, "mediacodec", "1"));
                    this.videoSettings.addOption(PlayerOption.create(4, "mediacodec-auto-rotate", playerSettings.isMediaCodecAutoRotate() ? "1" : "0"));
                    this.videoSettings.addOption(PlayerOption.create(4, "mediacodec-handle-resolution-change", playerSettings.isMediaCodecHandleResolutionChange() ? "1" : "0"));
                } else {
                    viewFinder.a(R.id.exo_decoder_sw).a();
                    viewFinder.a(R.id.exo_decoder_hw).b();
                    this.videoSettings.addOption(PlayerOption.create(4, "mediacodec", "0"));
                }
                this.videoSettings.addOption(PlayerOption.create(4, "opensles", playerSettings.isOpenSlesEnabled() ? "1" : "0"));
                // Only whether the pixel-format setting is empty matters: empty sends SDL_FCC_RV32
                // as a decimal string, and any other value sends the same fixed format name.
                this.videoSettings.addOption(PlayerOption.create(4, "overlay-format",
                        TextUtils.isEmpty(playerSettings.getPixelFormat()) ? String.valueOf(IjkMediaPlayer.SDL_FCC_RV32) : "fcc-_es2"));

                userAgentPrefs = getSharedPreferences("user_agent", MODE_PRIVATE);
                // A missing preference and a stored empty string both end up with the built-in
                // agent string; each header line ends in CRLF, as the HTTP header option expects.
                String userAgent = userAgentPrefs.getString("user_agent", "PELROLIXPlayer");

                if (!userAgent.equals(""))
                    this.videoSettings.addOption(PlayerOption.create(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "headers", "Connection: keep-alive\r\nuser-agent: " + userAgent + "\r\n"));
                else
                    this.videoSettings.addOption(PlayerOption.create(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "headers", "Connection: keep-alive\r\nuser-agent: PELROLIXPlayer\r\n"));
                videoView.setVideoInfo(videoSettings);
            }
        }
    }

    /**
     * Stops seekRunnable from reposting and releases the player; any exception during teardown is
     * swallowed so destruction continues.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            if (videoView != null) {

                seekHandler.removeCallbacksAndMessages(null);
                videoView.getPlayer().release();
            }

        } catch (Exception ignored) {

        }
    }

    /**
     * With the top box visible, back only hides the controls; a second back leaves the screen with
     * the fade animations.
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
     * Scales a focused view up and back over 150 ms and swaps backgrounds for the dialog buttons
     * by tag: "15" grows to 1.04, the others to 1.02, and losing focus returns to 1.0. Tags "9",
     * "8" and "15" restyle resumeButton, startOverButton and cancelImage, whichever dialog
     * currently owns those fields.
     */
    private class FocusScaleListener implements View.OnFocusChangeListener {

        private final View targetView;

        public FocusScaleListener(View targetView) {
            this.targetView = targetView;
        }

        @Override
        @SuppressLint("ResourceType")
        public void onFocusChange(View v, boolean hasFocus) {


            if (hasFocus) {
                Log.e("id is", "" + targetView.getTag());
                if (targetView != null && targetView.getTag().equals("15")) {
                    float scaleValue = hasFocus ? 1.04f : 1.0f;
                    animateScaleX(scaleValue);
                    animateScaleY(scaleValue);
                } else {
                    float scaleValue = hasFocus ? 1.02f : 1.0f;
                    animateScaleX(scaleValue);
                    animateScaleY(scaleValue);
                }

                // Gaining focus on tag "9" or "8" gives that button its highlight drawable; focus
                // on the cancel icon (tag "15") swaps in its focus image and returns both buttons
                // to the dark drawable.
                if (targetView != null && targetView.getTag() != null && targetView.getTag().equals("9")) {
                    resumeButton.setBackgroundResource(R.drawable.back_btn_effect);
                }
                if (targetView != null && targetView.getTag() != null && targetView.getTag().equals("8")) {
                    startOverButton.setBackgroundResource(R.drawable.logout_btn_effect);
                }

                if (targetView != null && targetView.getTag() != null && targetView.getTag().equals("15")) {
                    cancelImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_cancel_focus));
                    resumeButton.setBackgroundResource(R.drawable.black_button_dark);
                    startOverButton.setBackgroundResource(R.drawable.black_button_dark);

                }

            } else {
                if (!hasFocus) {
                    if (targetView.getTag().equals("15")) {
                        float scaleValue = hasFocus ? 1.04f : 1.0f;
                        animateScaleX(scaleValue);
                        animateScaleY(scaleValue);
                    } else {
                        float scaleValue = hasFocus ? 1.02f : 1.0f;
                        animateScaleX(scaleValue);
                        animateScaleY(scaleValue);
                    }
                    // animateAlpha acts only when hasFocus is true, and this blur path passes
                    // false, so alpha is left as it is.
                    animateAlpha(hasFocus);

                    if (targetView != null && targetView.getTag() != null && targetView.getTag().equals("9")) {

                        resumeButton.setBackgroundResource(R.drawable.black_button_dark);

                    }
                    if (targetView != null && targetView.getTag() != null && targetView.getTag().equals("8")) {

                        startOverButton.setBackgroundResource(R.drawable.black_button_dark);

                    }

                    if (targetView != null && targetView.getTag() != null && targetView.getTag().equals("15")) {

                        cancelImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_cancel));
                    }

                }
            }


        }

        private void animateScaleX(float targetScale) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "scaleX", targetScale);
            animator.setDuration(150);
            animator.start();
        }

        private void animateScaleY(float targetScale) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "scaleY", targetScale);
            animator.setDuration(150);
            animator.start();
        }

        private void animateAlpha(boolean hasFocus) {
            if (hasFocus) {
                float targetAlpha = hasFocus ? 0.6f : 0.5f;
                ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "alpha", targetAlpha);
                animator.setDuration(150);
                animator.start();
            }
        }


    }

    /**
     * Shows a full-screen, focusable popup that asks for the device PIN before a restricted item
     * plays. Close dismisses it and goes back; save checks the entry and, on a match, loads the
     * stream. Callers pass the list index in streamId, which becomes the VideoInfo current index.
     */
    private void showPasswordDialog(final String streamUrl, final String name, final String thumbnail, final int streamId) {
        RelativeLayout layout = findViewById(R.id.rl_password_verification);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        assert layoutInflater != null;
        View customView = layoutInflater.inflate(R.layout.view_password_verification, layout);
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(customView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);
        // The popup's save and close buttons are stored in the fields the resume dialog uses, so
        // FocusScaleListener restyles them by the tags the popup layout gives them.
        resumeButton = customView.findViewById(R.id.bt_save_password);
        startOverButton = customView.findViewById(R.id.bt_close);
        if (resumeButton != null) {
            resumeButton.setOnFocusChangeListener(new FocusScaleListener(resumeButton));

        }
        if (startOverButton != null) {
            startOverButton.setOnFocusChangeListener(new FocusScaleListener(startOverButton));
        }
        final EditText passwordEditText = customView.findViewById(R.id.et_password);
        final String[] enteredPassword = new String[1];
        passwordEditText.requestFocus();
        startOverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                onBackPressed();
            }
        });
        resumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty entry has already shown its own toast, so this returns without
                // comparing anything.
                if (!isValidPassword()) {
                    return;
                }

                String deviceCode = AppPreferences.getDevicePin(context);

                // A wrong PIN shows a toast and empties the field, and the popup stays open for
                // another try.
                if (!isCorrectPassword(deviceCode)) {
                    if (context != null) {

                        Toast.makeText(context,
                                getResources().getString(
                                        R.string.parental_invalid_password),
                                Toast.LENGTH_LONG).show();
                    }
                    passwordEditText.getText().clear();
                    return;
                }

                popupWindow.dismiss();
                videoView.getVideoInfo().setSourceType("api");
                videoView.setVideoPath(streamUrl);
                videoView.getVideoInfo().setTimeShift(isTimeShift);
                videoView.getVideoInfo().setTitle(name);
                videoView.getVideoInfo().setResumePosition(0L);
                videoView.getVideoInfo().setThumbnail(thumbnail);
                videoView.getVideoInfo().setPlaylist(streams);
                videoView.getVideoInfo().setCurrentIndex(streamId);
                videoView.getVideoInfo().setRetryCount(0);
                videoView.getVideoInfo().setLive(false);
                videoView.getVideoInfo().setAutoStart(true);
                videoView.getPlayer().start();
            }

            // Reads the current text into the shared one-element array; an empty entry shows a
            // toast and returns false.
            private boolean isValidPassword() {
                enteredPassword[0] = String.valueOf(passwordEditText.getText());
                if (enteredPassword != null && enteredPassword[0].equals("")) {

                    Toast.makeText(context,
                            getResources().getString(
                                    R.string.enter_password_error),
                            Toast.LENGTH_LONG).show();

                    return false;
                }
                return enteredPassword != null && !enteredPassword[0].equals("");
            }

            // True only when both the entry and the stored PIN are non-empty and equal: PIN "1234"
            // with entry "1234" passes, while an empty stored PIN fails every entry. Callers open
            // the popup only when a PIN is set.
            private boolean isCorrectPassword(String deviceCode) {
                enteredPassword[0] = String.valueOf(passwordEditText.getText());
                return enteredPassword[0] != null && !enteredPassword[0].equals("") && !enteredPassword[0].isEmpty() && deviceCode != null && !deviceCode.isEmpty() && !deviceCode.equals("") && enteredPassword[0].equals(deviceCode);
            }
        });
    }

    /**
     * After 7000 ms hides the controls and marks VideoInfo controls hidden, which makes a running
     * positionRunnable stop on its next tick. Every caller cancels pending hides first, so only
     * one is queued at a time.
     */
    private void scheduleHideControls() {

        controlsHideHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideControls();
                if (videoView != null) {
                    videoView.getVideoInfo().setControlsHidden(true);
                }
                if (AppConfig.showWatermark) {
                    findViewById(R.id.watrmrk).setVisibility(View.VISIBLE);

                }

            }
        }, 7000);
    }

    /**
     * Clears every message on controlsHideHandler, so any earlier auto-hide cannot fire after the
     * controls are shown again.
     */
    private void cancelHideControls() {
        controlsHideHandler.removeCallbacksAndMessages(null);

    }


    /**
     * Opens a full-screen popup with video, audio and subtitle track lists and fills them through
     * buildTrackMenu; closing it reapplies the full-screen flags.
     */
    @SuppressLint("ResourceType")
    private void showSubtitlePopup(Context context) {


        if (videoView != null) {
            RadioGroup radioGroup = findViewById(R.id.subtitle_radio_group);

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            assert layoutInflater != null;
            // The subtitle layout is inflated with the activity's subtitle_radio_group, if
            // present, as its parent; the popup then uses the returned view as its content.
            View customView = layoutInflater.inflate(R.layout.subtitle_layout, radioGroup);

            popupWindow = new PopupWindow(context);
            popupWindow.setContentView(customView);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    hideSystemUi();
                }
            });
            RelativeLayout rlSubtitleLayout = customView.findViewById(R.id.rl_subtitle_layout);
            RadioGroup subtitleRadioGroup = customView.findViewById(R.id.subtitle_radio_group);
            RadioGroup audioRadioGroup = customView.findViewById(R.id.audio_radio_group);
            RadioGroup videoRadioGroup = customView.findViewById(R.id.video_radio_group);

            noAudioTrackText = customView.findViewById(R.id.tv_no_audio_track);
            noSubtitleTrackText = customView.findViewById(R.id.tv_no_subtitle_track);
            noVideoTrackText = customView.findViewById(R.id.tv_no_video_track);

            subtitleDelayPlus = customView.findViewById(R.id.subtitle_delay_plus);
            subtitleDelayMs = customView.findViewById(R.id.subtitle_delay_ms);
            subtitleDelayMinus = customView.findViewById(R.id.subtitle_delay_minus);
            browseSubtitleButton = customView.findViewById(R.id.bt_browse_subtitle);
            if (videoView != null) {
                this.buildTrackMenu(videoRadioGroup, audioRadioGroup, subtitleRadioGroup, popupWindow, noVideoTrackText, noAudioTrackText, noSubtitleTrackText);
            }
            popupWindow.showAtLocation(customView, Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Maps a track type to its display string; TrackType_unknown covers the unknown type and every
     * other value.
     */
    private String getTrackTypeName(int trackType) {
        switch (trackType) {
            case ITrackInfo.MEDIA_TRACK_TYPE_VIDEO:
                return context.getString(R.string.TrackType_video);
            case ITrackInfo.MEDIA_TRACK_TYPE_AUDIO:
                return context.getString(R.string.TrackType_audio);
            case ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT:
                return context.getString(R.string.TrackType_timedtext);
            case ITrackInfo.MEDIA_TRACK_TYPE_SUBTITLE:
                return context.getString(R.string.TrackType_subtitle);
            case ITrackInfo.MEDIA_TRACK_TYPE_METADATA:
                return context.getString(R.string.TrackType_metadata);
            case ITrackInfo.MEDIA_TRACK_TYPE_UNKNOWN:
            default:
                return context.getString(R.string.TrackType_unknown);
        }
    }

    /**
     * Adds one radio button per player track to the matching group, plus a "Disable" button before
     * the first track of each type. Button ids are the track's position in the getTrackInfo array,
     * which selectTrack and clearTrack pass to the player as the track index. The change listeners
     * store the choice under each group's preference key and close the popup.
     */
    @SuppressLint({"SetTextI18n", "ResourceType"})
    public void buildTrackMenu(final RadioGroup videoRadioGroup, final RadioGroup audioRadioGroup, final RadioGroup subtitleRadioGroup,
                               final PopupWindow popupWindow, TextView noVideoTrackText, TextView noAudioTrackText, TextView noSubtitleTrackText) {

        if (videoView == null)
            return;

        hasVideoTracks = hasAudioTracks = hasSubtitleTracks = false;
        disableVideoAdded = disableAudioAdded = disableSubtitleAdded = false;

        int selectedVideoTrack = videoView.getPlayer().getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_VIDEO);
        int selectedAudioTrack = videoView.getPlayer().getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO);
        int selectedSubtitleTrack = videoView.getPlayer().getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT);

        // Example: tracks [video, audio "eng", audio with no language, subtitle] give a video list
        // of Disable and "0, …", an audio list of Disable, "1, …, eng" and "2, …, und", and a
        // subtitle list of Disable and "3, …".
        ITrackInfo trackInfo[] = videoView.getPlayer().getTrackInfo();
        if (trackInfo != null && trackInfo.length > 0) {
            int index = -1;

            for (ITrackInfo info : trackInfo) {
                // The index moves forward before the format check, so tracks skipped for having no
                // IjkMediaFormat still use up an index and button ids stay equal to player track
                // indexes.
                index += 1;

                int trackType = info.getTrackType();
                IMediaFormat mediaFormat = info.getFormat();
                if (mediaFormat == null || !(mediaFormat instanceof IjkMediaFormat)) {
                    continue;
                }

                switch (trackType) {
                    case ITrackInfo.MEDIA_TRACK_TYPE_VIDEO:
                        hasVideoTracks = true;
                        if (!disableVideoAdded) {
                            disableVideoAdded = true;
                            final RadioButton radioButtonDisable = new RadioButton(context);
                            radioButtonDisable.setText("Disable");
                            radioButtonDisable.setTextColor(getResources().getColor(R.color.black));
                            radioButtonDisable.setTextSize(18);
                            // Each type's Disable button has its own fixed id (video 11111111,
                            // audio 1111111, subtitle 111111); the group's listener tests for it
                            // to deselect instead of select.
                            radioButtonDisable.setId(11111111);
                            radioButtonDisable.setPadding(10, 10, 15, 10);
                            radioButtonDisable.setOnFocusChangeListener(new FocusScaleListener(radioButtonDisable));
                            if (selectedVideoTrack == -1) {
                                radioButtonDisable.setChecked(true);
                                // The listener is cleared before a pre-checked button is added,
                                // because a RadioGroup reports a checked child's id to its
                                // listener when the child is added, which would look like a user
                                // choice.
                                videoRadioGroup.setOnCheckedChangeListener(null);
                            }
                            radioButtonDisable.setTag("2");
                            videoRadioGroup.addView(radioButtonDisable);
                        }

                        final RadioButton videoRadioButton = new RadioButton(context);
                        info.getInfoInline();
                        videoRadioButton.setText(index + ", " +
                                info.getInfoInline());

                        if (index == -1) {
                            videoRadioButton.setId(111);
                        } else {
                            videoRadioButton.setId(index);
                        }

                        videoRadioButton.setTextColor(getResources().getColor(R.color.black));
                        videoRadioButton.setTextSize(18);
                        videoRadioButton.setPadding(10, 10, 15, 10);
                        videoRadioButton.setOnFocusChangeListener(new FocusScaleListener(videoRadioButton));
                        if (index == selectedVideoTrack) {
                            videoRadioButton.setChecked(true);
                            videoRadioGroup.setOnCheckedChangeListener(null);
                        }
                        videoRadioButton.setTag("2");
                        videoRadioGroup.addView(videoRadioButton);

                        // The listener keeps the track that was selected when the menu was built,
                        // so Disable deselects that track even after a later switch.
                        final int videoTrack = selectedVideoTrack;
                        videoRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                videoTrackEditor = videoTrackPrefs.edit();
                                if (checkedId == 111 || checkedId == 11111111) {
                                    videoTrackEditor.putInt("currentVideoTrack", -1);
                                    clearTrack(videoTrack);
                                } else {
                                    videoTrackEditor.putInt("currentVideoTrack", checkedId);
                                    selectTrack(checkedId);
                                }
                                videoTrackEditor.apply();
                                // The popup closes 500 ms after a pick, so the new check mark can
                                // be seen before it goes away.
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
                        if (!disableAudioAdded) {
                            disableAudioAdded = true;
                            final RadioButton radioButtonDisable = new RadioButton(context);
                            radioButtonDisable.setText("Disable");
                            radioButtonDisable.setTextColor(getResources().getColor(R.color.black));
                            radioButtonDisable.setTextSize(18);
                            radioButtonDisable.setId(1111111);
                            radioButtonDisable.setPadding(10, 10, 15, 10);
                            radioButtonDisable.setOnFocusChangeListener(new FocusScaleListener(radioButtonDisable));
                            if (selectedAudioTrack == -1) {
                                radioButtonDisable.setChecked(true);
                                audioRadioGroup.setOnCheckedChangeListener(null);
                            }
                            radioButtonDisable.setTag("2");
                            audioRadioGroup.addView(radioButtonDisable);
                        }

                        final RadioButton audioRadioButton = new RadioButton(context);
                        audioRadioButton.setText(index + ", " + info.getInfoInline() + ", " + languageOrUndefined(info.getLanguage()));
                        audioRadioButton.setTextColor(getResources().getColor(R.color.black));
                        audioRadioButton.setTextSize(18);
                        if (index == -1) {
                            audioRadioButton.setId(1111);
                        } else {
                            audioRadioButton.setId(index);
                        }
                        audioRadioButton.setPadding(10, 10, 15, 10);
                        audioRadioButton.setOnFocusChangeListener(new FocusScaleListener(audioRadioButton));
                        if (index == selectedAudioTrack) {
                            audioRadioButton.setChecked(true);
                            audioRadioGroup.setOnCheckedChangeListener(null);
                        }
                        audioRadioButton.setTag("2");
                        audioRadioGroup.addView(audioRadioButton);

                        final int audioTrack = selectedAudioTrack;
                        // Each added track installs a fresh listener, and only the last one stays;
                        // all of them act the same way.
                        audioRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                audioTrackEditor = audioTrackPrefs.edit();
                                if (checkedId == 1111 || checkedId == 1111111) {
                                    audioTrackEditor.putInt("currentAudioTrack", -1);
                                    clearTrack(audioTrack);
                                } else {
                                    audioTrackEditor.putInt("currentAudioTrack", checkedId);

                                    // Switching audio reads the position first and seeks back to
                                    // it after selecting the track, so playback goes on from the
                                    // same point.
                                    int playbackPosition = videoView.getPlayer().getCurrentPosition();
                                    selectTrack(checkedId);
                                    videoView.getPlayer().seekTo(playbackPosition);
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
                    case ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT:
                        hasSubtitleTracks = true;
                        if (!disableSubtitleAdded) {
                            disableSubtitleAdded = true;
                            final RadioButton radioButtonDisable = new RadioButton(context);
                            radioButtonDisable.setText("Disable");
                            radioButtonDisable.setTextColor(getResources().getColor(R.color.black));
                            radioButtonDisable.setTextSize(18);
                            radioButtonDisable.setId(111111);
                            radioButtonDisable.setPadding(10, 10, 15, 10);
                            radioButtonDisable.setOnFocusChangeListener(new FocusScaleListener(radioButtonDisable));
                            if (selectedSubtitleTrack == -1) {
                                radioButtonDisable.setChecked(true);
                                subtitleRadioGroup.setOnCheckedChangeListener(null);
                            }
                            radioButtonDisable.setTag("2");
                            subtitleRadioGroup.addView(radioButtonDisable);
                        }

                        final RadioButton subtitleRadioButton = new RadioButton(context);
                        subtitleRadioButton.setText(index + ", " + info.getInfoInline());
                        subtitleRadioButton.setTextColor(getResources().getColor(R.color.black));
                        subtitleRadioButton.setTextSize(18);
                        if (index == -1) {
                            subtitleRadioButton.setId(11111);
                        } else {
                            subtitleRadioButton.setId(index);
                        }
                        subtitleRadioButton.setPadding(10, 10, 15, 10);
                        subtitleRadioButton.setOnFocusChangeListener(new FocusScaleListener(subtitleRadioButton));
                        if (index == selectedSubtitleTrack) {
                            subtitleRadioButton.setChecked(true);
                            subtitleRadioGroup.setOnCheckedChangeListener(null);
                        }
                        subtitleRadioButton.setTag("2");
                        subtitleRadioGroup.addView(subtitleRadioButton);

                        final int subtitleTrack = selectedSubtitleTrack;
                        subtitleRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                subtitleTrackEditor = subtitleTrackPrefs.edit();
                                if (checkedId == 11111 || checkedId == 111111) {
                                    subtitleTrackEditor.putInt("currentSubtitleTrack", -1);
                                    clearTrack(subtitleTrack);
                                } else {
                                    subtitleTrackEditor.putInt("currentSubtitleTrack", checkedId);
                                    selectTrack(checkedId);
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
                    default:
                        break;
                }
            }

            // A type whose tracks were all skipped or absent shows its "no track" text instead of
            // an empty list.
            if (!hasVideoTracks) {
                noVideoTrackText.setVisibility(View.VISIBLE);
            }
            if (!hasAudioTracks) {
                noAudioTrackText.setVisibility(View.VISIBLE);
            }
            if (!hasSubtitleTracks) {
                noSubtitleTrackText.setVisibility(View.VISIBLE);
            }
        } else {
            // With no track info at all, all three groups show their "no track" text.
            noVideoTrackText.setVisibility(View.VISIBLE);
            noAudioTrackText.setVisibility(View.VISIBLE);
            noSubtitleTrackText.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Handles key releases. isDown is true only for an event with no repeats; left and right only
     * restart the hide timer, while the center key, Enter and the play, pause and stop keys toggle
     * the controls or the player. Every handled key is consumed.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean isDown = (event.getRepeatCount() == 0);

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                cancelHideControls();
                scheduleHideControls();
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Enter on visible controls hides them; otherwise it shows them, refreshes the
                // play or pause button, starts the once-a-second progress updates and moves focus
                // to the control that matches the play state.
                if (findViewById(R.id.app_video_top_box).getVisibility() == View.VISIBLE) {
                    hideControls();
                } else {
                    cancelHideControls();
                    showControls();
                    updatePlayPauseButton();
                    startPositionUpdates();
                    scheduleHideControls();

                    if (videoView.getPlayer().isPlaying()) {
                        pauseButton.requestFocus();
                    } else {
                        playButton.requestFocus();
                    }
                }
                return true;
            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                // Play or pause starts playback on the first event when stopped; in every other
                // case, repeats included, it pauses and shows the play button.
                if (isDown && !videoView.getPlayer().isPlaying()) {
                    cancelHideControls();
                    showControls();
                    scheduleHideControls();
                    videoView.getPlayer().start();
                    showPauseButton();
                    pauseButton.requestFocus();
                } else {
                    cancelHideControls();
                    showControls();
                    scheduleHideControls();
                    videoView.getPlayer().pause();
                    showPlayButton();
                    playButton.requestFocus();
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_STOP:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                // Stop and pause keys act only on the first event while playing, so a repeat or a
                // press while paused changes nothing.
                if (isDown && videoView.getPlayer().isPlaying()) {
                    cancelHideControls();
                    showControls();
                    scheduleHideControls();
                    videoView.getPlayer().pause();
                    showPlayButton();
                    playButton.requestFocus();
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                if (isDown && !videoView.getPlayer().isPlaying()) {
                    cancelHideControls();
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
     * Up and down step to the next or previous item, and the media rewind and fast-forward keys
     * seek, by clicking the matching on-screen button. Controls are shown first, so onClick sees
     * them visible and acts instead of only revealing them.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int repeatCount = event.getRepeatCount();
        int action = event.getAction();

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_CHANNEL_UP:
                cancelHideControls();
                showControls();
                scheduleHideControls();
                findViewById(R.id.exo_next).performClick();
                return true;

            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
                cancelHideControls();
                showControls();
                scheduleHideControls();
                findViewById(R.id.exo_prev).performClick();
                return true;

            case KeyEvent.KEYCODE_MEDIA_REWIND:
            case KeyEvent.KEYCODE_MEDIA_STEP_BACKWARD:
                cancelHideControls();
                showControls();
                scheduleHideControls();
                findViewById(R.id.exo_rew).performClick();
                return true;

            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
            case KeyEvent.KEYCODE_MEDIA_STEP_FORWARD:
                cancelHideControls();
                showControls();
                scheduleHideControls();
                findViewById(R.id.exo_ffwd).performClick();
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Passes a track index from the getTrackInfo array straight to the player; buildTrackMenu's
     * button ids are such indexes.
     */
    public void selectTrack(int index) {
        this.videoView.getPlayer().selectTrack(index);
    }

    /**
     * Takes the index of the track to turn off, which buildTrackMenu captures when it builds the
     * menu.
     */
    public void clearTrack(int index) {
        this.videoView.getPlayer().deselectTrack(index);

    }


    /**
     * Hides the top box, the control row and the seek-bar time row. It does not mark VideoInfo
     * controls hidden; only the timed hide in scheduleHideControls does.
     */
    public void hideControls() {

        findViewById(R.id.app_video_top_box).setVisibility(View.GONE);
        findViewById(R.id.controls).setVisibility(View.GONE);
        findViewById(R.id.ll_seekbar_time).setVisibility(View.GONE);
        if (AppConfig.showWatermark) {
            findViewById(R.id.watrmrk).setVisibility(View.VISIBLE);

        }

    }

    /**
     * Marks VideoInfo controls visible first, so a running positionRunnable keeps ticking, then
     * shows the top box, controls and seek-bar time.
     */
    public void showControls() {
        if (videoView != null) {
            videoView.getVideoInfo().setControlsHidden(false);
        }
        findViewById(R.id.app_video_top_box).setVisibility(View.VISIBLE);
        findViewById(R.id.controls).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_seekbar_time).setVisibility(View.VISIBLE);
        if (AppConfig.showWatermark) {
            findViewById(R.id.watrmrk).setVisibility(View.VISIBLE);

        }

    }


    /**
     * Only moves the VideoInfo current index, wrapping from the first item to the last: with 5
     * items, 0 becomes 4 and 3 becomes 2. The caller loads the stream at the new index.
     */
    private void playPreviousChannel() {
        int currentChannelIndex = videoView.getVideoInfo().getCurrentIndex();
        if (currentChannelIndex == 0) {
            this.videoView.getVideoInfo().setCurrentIndex(streams.size() - 1);
        } else {
            this.videoView.getVideoInfo().setCurrentIndex(currentChannelIndex - 1);

        }
    }

    /**
     * Only moves the VideoInfo current index, wrapping from the last item to the first: with 5
     * items, 4 becomes 0 and 2 becomes 3.
     */
    private void playNextChannel() {
        int currentChannelIndex = videoView.getVideoInfo().getCurrentIndex();
        if (currentChannelIndex == streams.size() - 1) {
            this.videoView.getVideoInfo().setCurrentIndex(0);
        } else {

            this.videoView.getVideoInfo().setCurrentIndex(currentChannelIndex + 1);
        }
    }

    /**
     * Steps to the next of six aspect modes, applies it, shows its name for three seconds and
     * stores it under "aspect_ratio" for the next playStream. Example: from the default 4 one
     * press gives 5 (4:3), and the next gives 6 % 6 = 0 (fit parent).
     */
    public int cycleAspectRatio() {
        aspectMode++;
        loginPrefs = this.context.getSharedPreferences("loginPrefs", MODE_PRIVATE);
        loginPrefsEditor = loginPrefs.edit();
        aspectMode = aspectMode % aspectRatioModes.length;
        aspectValue = aspectRatioModes[aspectMode];

        if (this.videoView != null) {
            final LinearLayout llAspectRatio = findViewById(R.id.ll_aspect_ratio);
            TextView appAspectRatioText = findViewById(R.id.app_aspect_ratio_text);
            this.videoView.getPlayer().setAspectRatio(aspectValue);
            if (aspectMode == 0) {
                appAspectRatioText.setText(getResources().getString(R.string.fit_parent));
            } else if (aspectMode == 1) {
                appAspectRatioText.setText(getResources().getString(R.string.fill_parent));
            } else if (aspectMode == 2) {
                appAspectRatioText.setText(getResources().getString(R.string.wrap_parent));
            } else if (aspectMode == 3) {
                appAspectRatioText.setText(getResources().getString(R.string.match_parent));
            } else if (aspectMode == 4) {
                appAspectRatioText.setText("16:9");
            } else if (aspectMode == 5) {
                appAspectRatioText.setText("4:3");
            }
            loginPrefsEditor.putInt("aspect_ratio", aspectMode);
            loginPrefsEditor.apply();
            llAspectRatio.setVisibility(View.VISIBLE);
            // Pending hides are removed first, so quick repeated presses keep the badge up until
            // three seconds after the last one.
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    llAspectRatio.setVisibility(View.GONE);
                }
            }, 3000);
        }

        return aspectValue;
    }

    /**
     * Formats a millisecond time for the seek-bar labels: 3,725,000 gives "01:02:05" and 65,000
     * gives "01:05". String.format without a Locale uses the device's default locale for the
     * digits.
     */
    private String formatClock(long timeMs) {
        int totalSeconds = (int) (timeMs / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("%02d:%02d", minutes, seconds);
        }
    }

    /**
     * Builds and shows a dialog with the title, length and, for each track, its type, language and
     * codec details, with the selected video, audio and subtitle tracks marked in their headers.
     */
    @SuppressLint("StringFormatInvalid")
    public void showMediaInfo() {
        if (videoView == null)
            return;

        // Get the list of tracks.
        int selectedVideoTrack = videoView.getPlayer().getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_VIDEO);
        int selectedAudioTrack = videoView.getPlayer().getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO);
        int selectedSubtitleTrack = videoView.getPlayer().getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT);

        // Build the track metadata.
        MediaInfoBuilder mediaInfoBuilder = new MediaInfoBuilder(context);
        mediaInfoBuilder.appendSection(R.string.mi_media);
        mediaInfoBuilder.addRow(R.string.name, videoView.getVideoInfo().getTitle());
        String videoLength = formatDuration(videoView.getPlayer().getDuration());
        mediaInfoBuilder.addRow(R.string.mi_length, videoLength);

        ITrackInfo trackInfo[] = videoView.getPlayer().getTrackInfo();
        if (trackInfo != null) {
            int index = -1;
            for (ITrackInfo info : trackInfo) {
                index += 1;

                int trackType = info.getTrackType();
                // The header checks video, then audio, then subtitle selection, so an index
                // matching more than one gets only the first marker.
                if (index == selectedVideoTrack) {
                    mediaInfoBuilder.addHeader(context.getString(R.string.mi_stream_fmt1, index) + " " +
                            context.getString(R.string.mi__selected_video_track));
                } else if (index == selectedAudioTrack) {
                    mediaInfoBuilder.addHeader(context.getString(R.string.mi_stream_fmt1, index) + " " +
                            context.getString(R.string.mi__selected_audio_track));
                } else if (index == selectedSubtitleTrack) {
                    mediaInfoBuilder.addHeader(context.getString(R.string.mi_stream_fmt1, index) + " " +
                            context.getString(R.string.mi__selected_subtitle_track));
                } else {
                    mediaInfoBuilder.addHeader(context.getString(R.string.mi_stream_fmt1, index));
                }
                mediaInfoBuilder.addRow(R.string.mi_type, getTrackTypeName(trackType));
                mediaInfoBuilder.addRow(R.string.mi_language, languageOrUndefined(info.getLanguage()));

                IMediaFormat mediaFormat = info.getFormat();
                // Only video and audio tracks with an IjkMediaFormat get codec rows; any other
                // type hits continue, which moves the loop on and also skips the bit-rate row
                // below.
                if (mediaFormat != null && mediaFormat instanceof IjkMediaFormat) {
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

        // Show the media info.
        AlertDialog.Builder builder = mediaInfoBuilder.createDialogBuilder();
        builder.setTitle(R.string.media_information);
        builder.setNegativeButton(R.string.close, null);

        mediaInfoDialog = builder.create();
        mediaInfoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideSystemUi();
            }
        });
        // The close button can only be styled once the dialog is shown, since getButton needs the
        // created button views.
        mediaInfoDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface alertDialog) {
                negativeButton = mediaInfoDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                negativeButton.setTag("1");
                negativeButton.setOnFocusChangeListener(new FocusScaleListener(negativeButton));
                negativeButton.setTextColor(context.getResources().getColor(R.color.white));
                negativeButton.setTextSize(16);
                ViewGroup.MarginLayoutParams lp =
                        (ViewGroup.MarginLayoutParams) negativeButton.getLayoutParams();
                lp.setMargins(0, 10, 50, 10);
                // Only the LARGE size class gets the dark drawable and a 100-pixel height; XLARGE
                // and smaller sizes take the other branch with 110.
                if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                        Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    negativeButton.setBackground(context.getResources().getDrawable(R.drawable.black_button_dark));
                    lp.width = 230;
                    lp.height = 100;
                } else {
                    negativeButton.setBackground(context.getResources().getDrawable(R.drawable.back_btn_effect));
                    lp.width = 230;
                    lp.height = 110;
                }


            }
        });
        mediaInfoDialog.show();
    }


    /**
     * Applies the immersive-sticky, full-screen and hidden-navigation flags to the video view.
     * Called on resume and after each dialog or popup closes; any exception is ignored.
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
     * Polls the player every second and makes at most one seek, then stops. A stream playing from
     * near its start is moved to the saved "currentSeekTime" when RestoreSeek or RestartPending is
     * set; on the first playing tick the seek bar range is set to 0..1000 and a pending resume or
     * saved position is applied.
     */
    private void startSeekCheck() {
        try {
            // A one-element array lets the runnable set the stop flag from inside the anonymous
            // class; once true, the runnable no longer reposts itself.
            final boolean[] actionPerformed = {false};
            seekRunnable = new Runnable() {
                @Override
                public void run() {
                    if (videoView != null) {
                        if (videoView.getPlayer().isPlaying()) {
                            int currentPosition = videoView.getPlayer().getCurrentPosition();
                            int duration = videoView.getPlayer().getDuration();
                            if (seekBar != null) {
                                if (duration > 0) {
                                    // Near the start means under 1/1000 of the duration: for a
                                    // 7,200,000 ms film, 500 ms gives 0 and counts, while 8000 ms
                                    // gives 1 and does not.
                                    long pos = 1000L * currentPosition / duration;
                                    if (pos == 0) {
                                        if (videoView.getVideoInfo().isRestoreSeek() || videoView.getVideoInfo().isRestartPending()) {
                                            seekTimePrefs = context.getSharedPreferences("currentSeekTime", MODE_PRIVATE);
                                            String savedSeekTime = seekTimePrefs.getString("currentSeekTime", "0");
                                            videoView.getPlayer().seekTo(Integer.parseInt(savedSeekTime));
                                            videoView.getVideoInfo().setRestartPending(false);
                                            actionPerformed[0] = true;
                                            seekHandler.removeCallbacks(seekRunnable);
                                        }
                                    }

                                }
                            }
                            if (!videoView.getVideoInfo().isProgressInitialized()) {

                                // setMin exists only from API 26, so older devices keep the seek
                                // bar's default minimum.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    assert seekBar != null;
                                    seekBar.setMin(0);
                                }
                                assert seekBar != null;
                                seekBar.setMax(1000);
                                videoView.getVideoInfo().setProgressInitialized(true);

                                // A pending resume wins: it seeks to the resume position and
                                // clears SeekPending, so the saved-seek branch below does not also
                                // run on this tick.
                                if (videoView.getVideoInfo().isSeekPending() && videoView.getVideoInfo().isResumePending()) {
                                    videoView.getPlayer().seekTo(((int) videoView.getVideoInfo().getResumePosition()));
                                    videoView.getVideoInfo().setSeekPending(false);
                                    videoView.getVideoInfo().setResumePending(false);
                                    actionPerformed[0] = true;
                                    seekHandler.removeCallbacks(seekRunnable);
                                }
                                if (videoView.getVideoInfo().isSeekPending()) {
                                    seekTimePrefs = context.getSharedPreferences("currentSeekTime", MODE_PRIVATE);
                                    String savedSeekTime = seekTimePrefs.getString("currentSeekTime", "0");
                                    // A saved value of "0" means nothing to restore; the flag is
                                    // still cleared and polling still stops.
                                    if (!savedSeekTime.equals("0")) {
                                        videoView.getPlayer().seekTo(Integer.parseInt(savedSeekTime));
                                    }
                                    videoView.getVideoInfo().setSeekPending(false);
                                    actionPerformed[0] = true;
                                    seekHandler.removeCallbacks(seekRunnable);
                                }
                            }
                        }
                    }

                    // Nothing is done while the player is not yet playing, so the check keeps
                    // waiting one second at a time.
                    if (!actionPerformed[0])
                        seekHandler.postDelayed(seekRunnable, 1000L);
                }
            };
            // The first tick runs at once on the calling thread; only later ticks go through
            // seekHandler.
            if (!actionPerformed[0])
                seekRunnable.run();
        } catch (Exception ignored) {

        }
    }


    /**
     * Refreshes the seek bar and time labels once a second while the controls are up. It stops on
     * the first tick that finds VideoInfo controls hidden, which scheduleHideControls sets after 7
     * s, and then sets the flag back to false.
     */
    private void startPositionUpdates() {
        try {
            final boolean[] actionPerformed = {false};
            positionRunnable = new Runnable() {
                @Override
                public void run() {
                    updateProgress();
                    if (videoView.getVideoInfo().isControlsHidden()) {
                        videoView.getVideoInfo().setControlsHidden(false);
                        actionPerformed[0] = true;
                        positionHandler.removeCallbacks(positionRunnable);
                    }
                    if (!actionPerformed[0])
                        positionHandler.postDelayed(positionRunnable, 1000);
                }
            };
            if (!actionPerformed[0])
                positionRunnable.run();
        } catch (Exception ignored) {

        }
    }

    /**
     * Each handled button acts only while the control row is visible. With the controls hidden,
     * the case breaks and the shared tail shows them and re-arms the hide timer, so a first press
     * only reveals them. Unknown ids return without touching the controls.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.exo_next:
                if (findViewById(R.id.controls).getVisibility() == View.VISIBLE) {
                    cancelHideControls();
                    showControls();
                    scheduleHideControls();
                    if (videoView != null) {
                        nextButton.requestFocus();

                        isChannelChanging = true;
                        // The index is moved first and read back below, so the lookups use the
                        // wrapped next position.
                        playNextChannel();
                        int currentIndex = videoView.getVideoInfo().getCurrentIndex();
                        if (streams != null && currentIndex <= streams.size() - 1) {
                            String name = streams.get(currentIndex).getMovieName();
                            String streamUrl = streams.get(currentIndex).getPlayUrl();
                            currentChannelId = streams.get(currentIndex).getMovieId();
                            String thumbnail = streams.get(currentIndex).getLogoFile();
                            // Boolean.TRUE.equals treats a null age restriction as not restricted.
                            boolean isProtected = Boolean.TRUE.equals(streams.get(currentIndex).getAgeRestriction());
                            viewFinder.a(R.id.app_video_title).a(name);
                            // Stored track choices are wiped on every step, since the stored
                            // indexes belong to the previous item's tracks.
                            audioTrackEditor.clear();
                            audioTrackEditor.apply();
                            videoTrackEditor.clear();
                            videoTrackEditor.apply();
                            subtitleTrackEditor.clear();
                            subtitleTrackEditor.apply();
                            if (playEnabled) {
                                String password = AppPreferences.getDevicePin(context);
                                // A restricted item asks for the PIN only when one is set; with no
                                // PIN it plays like any other.
                                if (isProtected && password != null && !password.isEmpty()) {
                                    showPasswordDialog(streamUrl, name, thumbnail, currentIndex);
                                } else {
                                    videoView.getVideoInfo().setSourceType("api");
                                    videoView.setVideoPath(streamUrl);
                                    videoView.getVideoInfo().setTimeShift(isTimeShift);
                                    videoView.getVideoInfo().setTitle(name);
                                    videoView.getVideoInfo().setResumePosition(0L);
                                    videoView.getVideoInfo().setThumbnail(thumbnail);
                                    videoView.getVideoInfo().setPlaylist(streams);
                                    videoView.getVideoInfo().setCurrentIndex(currentIndex);
                                    videoView.getVideoInfo().setRetryCount(0);
                                    videoView.getVideoInfo().setLive(false);
                                    videoView.getVideoInfo().setAutoStart(true);
                                    videoView.getPlayer().start();
                                }
                            }
                            // The new index is stored even when playback is off, so
                            // "currentlyPlayingVideoPosition" always follows the navigation.
                            if (positionEditor != null) {
                                positionEditor.putInt("currentlyPlayingVideoPosition", currentIndex);
                                positionEditor.apply();
                            }
                        }
                    }
                    return;
                }
                break;
            case R.id.exo_ffwd:
                if (findViewById(R.id.controls).getVisibility() == View.VISIBLE) {
                    cancelHideControls();
                    showControls();
                    scheduleHideControls();
                    if (videoView != null) {
                        // Every press cancels the pending seek and restarts the one-second delay,
                        // so quick presses add up: three in under a second give one +30 s seek and
                        // the label "+30s".
                        this.seekStepHandler.removeCallbacksAndMessages(null);
                        seekOffset += 10000;

                        if (seekOffset > 0) {
                            // The label uses whole seconds from the shared offset, so -20000 shows
                            // "-20s" and a fast-forward followed by a rewind shows "0s".
                            seekOverlayText.setText("+" + (seekOffset / 1000) + "s");
                        } else {
                            seekOverlayText.setText((seekOffset / 1000) + "s");
                        }
                        seekOverlayLayout.setVisibility(View.VISIBLE);
                        this.seekStepHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                videoView.getPlayer().seekTo(videoView.getPlayer().getCurrentPosition() + seekOffset);
                                seekResetHandler.removeCallbacksAndMessages(null);
                                // The overlay stays three seconds after the seek and the offset
                                // then returns to 0, ready for a new series of presses.
                                seekResetHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        seekOffset = 0;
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
                    cancelHideControls();
                    showControls();
                    scheduleHideControls();
                    if (videoView != null) {
                        // Unlike fast-forward, rewind steps only while the player is playing; a
                        // press while paused only refreshes the controls.
                        if (videoView.getPlayer().isPlaying()) {
                            this.seekStepHandler.removeCallbacksAndMessages(null);
                            seekOffset -= 10000;

                            if (seekOffset > 0) {
                                seekOverlayText.setText("+" + (seekOffset / 1000) + "s");
                            } else {
                                seekOverlayText.setText((seekOffset / 1000) + "s");
                            }
                            seekOverlayLayout.setVisibility(View.VISIBLE);
                            this.seekStepHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The target is held at 0: at 5000 ms with an offset of
                                    // -10000, the player seeks to 0.
                                    if (videoView.getPlayer().getCurrentPosition() + seekOffset > 0) {
                                        videoView.getPlayer().seekTo(videoView.getPlayer().getCurrentPosition() + seekOffset);
                                    } else {
                                        videoView.getPlayer().seekTo(0);
                                    }
                                    seekResetHandler.removeCallbacksAndMessages(null);
                                    seekResetHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            seekOffset = 0;
                                            seekOverlayLayout.setVisibility(View.GONE);
                                        }
                                    }, 3000);
                                }
                            }, 1000);
                        }


                    }
                    return;
                }

                break;

            case R.id.exo_prev:
                if (findViewById(R.id.controls).getVisibility() == View.VISIBLE) {
                    cancelHideControls();
                    showControls();
                    scheduleHideControls();
                    if (videoView != null) {

                        prevButton.requestFocus();
                        // The index is moved before playback of the new item starts, as for next;
                        // isChannelChanging is set after the move here.
                        playPreviousChannel();
                        isChannelChanging = true;
                        int currentIndex = videoView.getVideoInfo().getCurrentIndex();
                        if (streams != null && currentIndex <= streams.size() - 1) {
                            String name = streams.get(currentIndex).getMovieName();
                            String thumbnail = streams.get(currentIndex).getLogoFile();
                            String streamUrl = streams.get(currentIndex).getPlayUrl();
                            currentChannelId = streams.get(currentIndex).getMovieId();
                            boolean isProtected = Boolean.TRUE.equals(streams.get(currentIndex).getAgeRestriction());
                            viewFinder.a(R.id.app_video_title).a(name);
                            audioTrackEditor.clear();
                            audioTrackEditor.apply();
                            videoTrackEditor.clear();
                            videoTrackEditor.apply();
                            subtitleTrackEditor.clear();
                            subtitleTrackEditor.apply();
                            if (playEnabled) {
                                String password = AppPreferences.getDevicePin(context);
                                if (isProtected && password != null && !password.isEmpty()) {
                                    showPasswordDialog(streamUrl, name, thumbnail, currentIndex);
                                } else {
                                    videoView.getVideoInfo().setSourceType("api");
                                    videoView.setVideoPath(streamUrl);
                                    videoView.getVideoInfo().setTimeShift(isTimeShift);
                                    videoView.getVideoInfo().setTitle(name);
                                    videoView.getVideoInfo().setResumePosition(0L);
                                    videoView.getVideoInfo().setThumbnail(thumbnail);
                                    videoView.getVideoInfo().setPlaylist(streams);
                                    videoView.getVideoInfo().setCurrentIndex(currentIndex);
                                    videoView.getVideoInfo().setRetryCount(0);
                                    videoView.getVideoInfo().setLive(false);
                                    videoView.getVideoInfo().setAutoStart(true);
                                    videoView.getPlayer().start();
                                }
                            }
                            if (positionEditor != null) {
                                positionEditor.putInt("currentlyPlayingVideoPosition", currentIndex);
                                positionEditor.apply();
                            }
                        }
                    }
                    return;
                }

                break;

            case R.id.exo_play:
                if (findViewById(R.id.controls).getVisibility() == View.VISIBLE) {
                    cancelHideControls();
                    showControls();
                    scheduleHideControls();

                    // Starts playback, swaps to the pause button and gives it focus, so the same
                    // remote key can pause again.
                    if (playButton != null) {
                        this.videoView.getPlayer().start();
                        this.showPauseButton();
                        pauseButton.requestFocus();
                    }
                    return;
                }
                break;

            case R.id.exo_pause:
                if (findViewById(R.id.controls).getVisibility() == View.VISIBLE) {
                    cancelHideControls();
                    showControls();
                    scheduleHideControls();

                    // Pauses, swaps to the play button and gives it focus, the mirror of the play
                    // case.
                    if (pauseButton != null) {
                        this.videoView.getPlayer().pause();
                        this.showPlayButton();
                        playButton.requestFocus();
                    }
                    return;
                }

                break;


            case R.id.btn_aspect_ratio:
                if (findViewById(R.id.controls).getVisibility() == View.VISIBLE) {
                    cancelHideControls();
                    showControls();
                    scheduleHideControls();
                    if (videoView != null) {
                        cycleAspectRatio();
                    }
                    return;
                }

                break;
            case R.id.exo_subtitle:
                if (findViewById(R.id.controls).getVisibility() == View.VISIBLE) {
                    cancelHideControls();
                    showControls();
                    scheduleHideControls();
                    showSubtitlePopup(this.context);
                    return;
                }

                break;
            // Pressing the software button switches to hardware decoding: it saves the position to
            // "currentSeekTime", stores the hardware-decoder string, flags a restart, resets and
            // restarts the player, then starts a seek check. After the break the shared tail
            // re-arms the controls.
            case R.id.exo_decoder_sw:
                if (findViewById(R.id.controls).getVisibility() == View.VISIBLE) {
                    this.hardwareDecoderButton.setVisibility(View.VISIBLE);
                    this.softwareDecoderButton.setVisibility(View.GONE);
                    if (videoView != null) {

                        this.hardwareDecoderButton.requestFocus();
                        saveSeekPosition();
                        mediaCodecPrefs = getSharedPreferences("pref.using_media_codec", MODE_PRIVATE);
                        this.codecPrefsEditor = mediaCodecPrefs.edit();
                        if (this.codecPrefsEditor != null) {
                            this.codecPrefsEditor.putString("pref.using_media_codec", getResources().getString(R.string.hardware_decoder));
                            this.codecPrefsEditor.apply();
                        }
                        // RestartPending makes seekRunnable seek to the saved "currentSeekTime"
                        // once the restarted stream plays from near its start, which then clears
                        // the flag.
                        videoSettings.setRestartPending(true);
                        int currentPosition = videoView.getPlayer().getCurrentPosition();
                        videoView.getPlayer().reset();
                        videoView.getPlayer().start();
                        startSeekCheck();
                        videoView.getVideoInfo().setSavedPosition(currentPosition);
                        videoView.getVideoInfo().setRestoreSeek(true);
                    } else {
                        return;
                    }
                }

                break;
            case R.id.exo_decoder_hw:
                if (findViewById(R.id.controls).getVisibility() == View.VISIBLE) {
                    // Mirror of the software case: shows the software button, stores the
                    // software-decoder string and restarts at the saved position.
                    this.softwareDecoderButton.setVisibility(View.VISIBLE);
                    this.hardwareDecoderButton.setVisibility(View.GONE);
                    if (videoView != null) {
                        this.softwareDecoderButton.requestFocus();
                        saveSeekPosition();
                        mediaCodecPrefs = getSharedPreferences("pref.using_media_codec", MODE_PRIVATE);
                        this.codecPrefsEditor = mediaCodecPrefs.edit();
                        if (this.codecPrefsEditor != null) {
                            this.codecPrefsEditor.putString("pref.using_media_codec", getResources().getString(R.string.software_decoder));
                            this.codecPrefsEditor.apply();
                        }
                        videoSettings.setRestartPending(true);
                        int currentPosition = videoView.getPlayer().getCurrentPosition();
                        videoView.getPlayer().reset();
                        videoView.getPlayer().start();
                        startSeekCheck();
                        videoView.getVideoInfo().setSavedPosition(currentPosition);
                        videoView.getVideoInfo().setRestoreSeek(true);
                    } else {
                        return;
                    }
                }
                break;

            case R.id.exo_info:
                if (findViewById(R.id.controls).getVisibility() == View.VISIBLE) {
                    if (videoView != null) {
                        showMediaInfo();
                    }
                    return;
                }


                break;
            default:
                return;
        }
        cancelHideControls();
        showControls();
        scheduleHideControls();
    }

    /**
     * Stores the current position in milliseconds as a decimal string; startSeekCheck later reads
     * it back with Integer.parseInt.
     */
    private void saveSeekPosition() {
        if (videoView != null) {
            int currentPosition = videoView.getPlayer().getCurrentPosition();
            seekTimePrefs = getSharedPreferences("currentSeekTime", MODE_PRIVATE);
            seekTimeEditor = seekTimePrefs.edit();
            seekTimeEditor.putString("currentSeekTime", String.valueOf(currentPosition));
            seekTimeEditor.apply();
        }
    }

    /**
     * Flips between GONE and VISIBLE; an INVISIBLE view is left unchanged.
     */
    public void toggleView(View view) {
        if (view.getVisibility() == View.GONE)
            view.setVisibility(View.VISIBLE);
        else if (view.getVisibility() == View.VISIBLE)
            view.setVisibility(View.GONE);
    }

    /**
     * Reapplies the full-screen flags each time the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();

        hideSystemUi();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop suspended the player: open the same movie again where it stood
        if (videoView != null) videoView.getPlayer().resume();
    }

    /**
     * Saves the watch position and then suspends the player; both steps share one try, so an
     * exception while saving also skips the suspend.
     */
    @Override
    protected void onStop() {
        super.onStop();

        try {
            if (videoView != null) {
                saveWatchedPosition();
                videoView.getPlayer().suspend();
            }

        } catch (Exception ignored) {

        }
    }

    // Remembers where the movie stopped, for the resume offer and the recently watched list.
    private void saveWatchedPosition() {
        // Saves nothing when the list is null or empty or the player is not in a playback state,
        // such as before preparing or after an error.
        if (streams == null || streams.isEmpty() || !videoView.isInPlaybackState()) return;
        // The movie is chosen by the VideoInfo current index, so after next or previous steps the
        // position is stored for the item actually on screen.
        StreamItem movie = streams.get(videoView.getVideoInfo().getCurrentIndex());
        long position = videoView.getPlayer().getCurrentPosition();
        // isWatched has to run first, since it assigns the historyStore that both branches use. A
        // new entry is added with the position as its timestamp; an existing one only gets its
        // elapsed time updated.
        if (isWatched(movie.getMovieId(), AppPrefs.getUserId(context)) == 0) {
            movie.setTimestamp(position);
            historyStore.addRecent(movie);
        } else {
            historyStore.updateElapsedTime(movie.getMovieId(), position);
        }
    }


    /**
     * Swaps to the pause button while playing; the watermark is shown again when enabled.
     */
    private void showPauseButton() {
        playButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.VISIBLE);
        if (AppConfig.showWatermark) {
            findViewById(R.id.watrmrk).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps to the play button while paused; the watermark is shown again when enabled.
     */
    private void showPlayButton() {
        pauseButton.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
        if (AppConfig.showWatermark) {
            findViewById(R.id.watrmrk).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves the seek bar on a 0..1000 scale and writes the time labels. Outside a playback state
     * the bar goes back to 0; in the error state nothing changes.
     */
    private void updateProgress() {
        if (!videoView.isInPlaybackState()) {
            seekBar.setProgress(0);
            return;
        }
        PlayerController player = videoView.getPlayer();
        int state = player.getCurrentState();
        // States 0 and 1 leave the progress untouched, -1 stops the update
        if (state != PlayerController.STATE_IDLE && state != PlayerController.STATE_PREPARING) {
            if (state == PlayerController.STATE_ERROR) {
                return;
            }
            // Time-shifted playback reads the stream position from the underlying media player;
            // everything else uses the current position.
            long pos = videoView.getVideoInfo().isTimeShift() ? player.getMediaPlayer().getStreamPosition() : player.getCurrentPosition();
            int duration = player.getDuration();
            if (seekBar != null) {
                if (duration > 0) {
                    // use long to avoid overflow
                    long progress = 1000L * pos / duration;
                    // Example: 1,800,000 ms into 7,200,000 gives 250. With int math, 1000 ×
                    // 3,000,000 would pass the int limit of 2,147,483,647.
                    seekBar.setProgress((int) progress);
                }
                int percent = player.getBufferPercentage();
                // Buffer percentage 0..100 is scaled by 10 to the same 0..1000 range: 42% gives
                // 420.
                seekBar.setSecondaryProgress(percent * 10);
            }
            viewFinder.a(R.id.app_video_currentTime).a(formatClock(pos));

            // A zero duration shows the live string as the end time and skips the formatted
            // duration.
            if (duration == 0) {
                viewFinder.a(R.id.app_video_endTime).c(R.string.inbuilt_player_live);
                return;
            }
            viewFinder.a(R.id.app_video_endTime).a(formatClock(duration));
        }
    }

    /**
     * Picks the play or pause control to show, depending on whether the player is playing. Outside
     * a playback state it takes the paused route and also passes "00:00" for both time labels.
     */
    private void updatePlayPauseButton() {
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
     * Used when the repository list is null or empty: hides the controls and subtitle surface and
     * shows the no-channel status, and, unlike elsewhere, hides the watermark.
     */
    public void showNoChannel() {
        hideControls();
        if (subtitleSurface != null) subtitleSurface.setVisibility(View.GONE);
        statusLayout.setVisibility(View.VISIBLE);
        statusText.setText(getResources().getString(R.string.no_channel_found));
        if (AppConfig.showWatermark) {
            findViewById(R.id.watrmrk).setVisibility(View.GONE);
        }
    }

}

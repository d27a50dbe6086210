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
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.data.settings.AppPrefs;
import com.pelrolix.mtopprotvbox.model.settings.MovieRecord;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.LiveDatabaseHelper;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.AppPreferences;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.EpgDatabase;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.LiveDatabaseHelper;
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

/**
 * Player screen for live channels. It shows the channel list and EPG panels and hosts the sort and
 * parental-password popups. It acts as the click, navigation and surface callback for its own
 * views.
 */
public class NSTIJKPlayerSkyActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, SurfaceHolder.Callback, View.OnClickListener {

    // Refreshes the progress display every half second until the thread is interrupted.
    class ProgressUpdateRunnable implements Runnable {
        @Override
        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                // Any other exception from updateProgress is swallowed so one failed refresh does
                // not end the loop; only an interrupt stops it.
                try {
                    updateProgress();
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    // Sleep clears the interrupt flag when it throws, so the flag is set again
                    // here. Without this the while condition never sees the interrupt and the loop
                    // runs forever.
                    Thread.currentThread().interrupt();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static SharedPreferences downloadStatusPrefs;
    private static SharedPreferences customDownloadPrefs;
    private static String deviceName;
    private static String packageName;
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
    TextView clockText;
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
    String searchQuery;
    RelativeLayout controlsContainer;
    RelativeLayout bottomBarLayout;
    LinearLayout channelPanel;
    LinearLayout epgPanel;
    RelativeLayout infoLayout;
    RelativeLayout headerLayout;
    RelativeLayout footerLayout;
    RelativeLayout videoBoxLayout;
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
    public View overlayView;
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
    SharedPreferences.Editor favoriteEditor;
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
    public View controlsView;
    private AlertDialog confirmDialog;
    private Button browseButton;
    private DecoderConfig decoderConfig;
    private Handler mainHandler;
    private SharedPreferences subtitlePrefs;
    private LiveDatabaseHelper liveDbHelper;
    private EpgDatabase epgDatabase;
    private ArrayList<EpgItem> channelList2;
    private ArrayList<EpgItem> allChannels;
    private ArrayList<MovieRecord> streamRecords;
    private ArrayList<LiveCategory> categoryList;
    private ArrayList<LiveCategory> filteredCategoryList;
    private ParentalLockHelper parentalLockHelper;
    private String currentStreamUrl;
    private VideoView videoView;
    private AlertDialog permissionDialog;
    private com.github.a.a.a_2 viewFinder;
    private PlayerOptionBuilder playerOptions;
    public View loadingView;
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
    boolean ignoreQueryChange = false;
    boolean isFullscreen = false;
    public boolean autoHideEnabled = true;
    public long hideDelayMs = 2500L;
    public boolean epgEnabled = true;
    private int categoryIndex = 0;
    public boolean showOverlay = true;
    public boolean channelListRefreshed = false;
    public boolean isSwitchingChannel = false;
    public boolean pendingChannelFlag = false;
    public boolean firstOpen = true;
    String selectedChannelName = "";
    public String lastPlayedUrl = "";
    private int lastSelectedIndex = 0;
    StringBuilder numberBuilder = new StringBuilder();
    int selectedPosition = -1;
    private Boolean emptyRetried = false;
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
    Boolean autoPlay = true;
    private AsyncTask channelTask = null;
    private AsyncTask categoryTask = null;
    private AsyncTask epgTask = null;
    private boolean isObscured = false;
    private int currentPosition = 0;
    boolean pendingReload = false;
    private int aspectRatio = 4;
    private int aspectRatioValue = aspectRatioModes[0];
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
     * Puts the EPG labels back to loading placeholders. Each view is null-checked because any of
     * them may be unbound when this runs.
     */
    private void resetEpgInfo() {
        if (epgProgress != null) {
            epgProgress.setProgress(0);
        }
        if (nowPlayingTitle != null) {
            nowPlayingTitle.setText(context.getResources().getString(R.string.now_loading));
        }
        if (nowPlayingTime != null) {
            nowPlayingTime.setText("");
        }
        if (nextPlayingTitle != null) {
            nextPlayingTitle.setText(context.getResources().getString(R.string.next_loading));
        }
        if (nextPlayingTime != null) {
            nextPlayingTime.setText("");
        }
    }

    private void showWatermarkDelayed() {

        // This runs 7000 ms after posting unless cancelPendingCallbacks clears the handler first.
        overlayHideHandler.postDelayed(() -> {

            hidePlayerOverlays();

            if (AppConfig.showWatermark) {
                findViewById(R.id.watrmrk).setVisibility(View.VISIBLE);
            }

        }, 7000);
    }

    private void cancelPendingCallbacks() {
        // A null token removes every pending callback and message on this handler, including the
        // delayed hide posted in showWatermarkDelayed.
        overlayHideHandler.removeCallbacksAndMessages(null);
    }

    /**
     * This and showPrimaryView keep exactly one of overlayView and controlsView visible.
     */
    private void showSecondaryView() {
        overlayView.setVisibility(View.GONE);
        controlsView.setVisibility(View.VISIBLE);
    }

    private void showPrimaryView() {
        controlsView.setVisibility(View.GONE);
        overlayView.setVisibility(View.VISIBLE);
    }

    private void updatePlayPauseButton() {
        // Outside a playback state the play control is shown and both time labels reset to
        // "00:00".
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

    // Wraps around to the last channel when at the first one.
    private void playPreviousChannel() {
        // These assume channelList2 is non-empty and its size matches the player's list. They only
        // move the index and do not start playback themselves.
        int pos = videoView.getVideoInfo().getCurrentIndex();
        if (pos == 0) {
            videoView.getVideoInfo().setCurrentIndex(channelList2.size() - 1);
        } else {
            videoView.getVideoInfo().setCurrentIndex(pos - 1);
        }
    }

    // Wraps around to the first channel when at the last one.
    private void playNextChannel() {
        int pos = videoView.getVideoInfo().getCurrentIndex();
        if (pos == channelList2.size() - 1) {
            videoView.getVideoInfo().setCurrentIndex(0);
        } else {
            videoView.getVideoInfo().setCurrentIndex(pos + 1);
        }
    }

    private void showSidebar() {
        try {
            if (AppConfig.videoBoxClickable) {
                findViewById(R.id.app_video_box).setOnClickListener(NSTIJKPlayerSkyActivity.this);
            }
            channelPanel.setVisibility(View.VISIBLE);
            epgPanel.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.VISIBLE);
            controlsContainer.setVisibility(View.VISIBLE);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // The cast requires videoBoxLayout's parent to be a LinearLayout. Any failure in this
            // method is caught and only logged, which can leave the panels partly shown.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoBoxLayout.getLayoutParams();
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = 0;
            videoBoxLayout.setLayoutParams(params);

            DisplayMetrics metrics = new DisplayMetrics();

            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            channelListRefreshed = false;

            // While a channel switch is in progress, one of two things happens. With a pending
            // flag and a non-empty search in the all-channels category, the list is rebuilt.
            // Otherwise the saved position from "currentlyPlayingVideoPosition" (default 0) is
            // restored and both flags are cleared. searchQuery must be non-null when both flags
            // are set.
            if (isSwitchingChannel) {
                if (pendingChannelFlag && !searchQuery.equals("")) {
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
        // Set before collapsing the action view and not cleared in this method.
        ignoreQueryChange = true;
        toolbar.collapseActionView();

        // The empty-result label is hidden only outside fullscreen.
        if (noChannelsText != null && !isFullscreen) {
            noChannelsText.setVisibility(View.GONE);
        }

    }

    // Immersive full screen with hidden navigation.
    private void hideSystemUi() {
        try {
            if (videoView != null) {
                // STICKY lets a swipe show the bars briefly before they hide again. The LAYOUT
                // flags keep the content from resizing when the bars appear.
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

    public static long daysBetween(SimpleDateFormat sdf, String dayOne, String dayTwo) {
        try {
            // The millisecond gap is truncated to whole days, so a 36-hour gap gives 1. The result
            // is negative when dayTwo comes before dayOne. A parse failure also returns 0, which
            // cannot be told apart from two dates on the same day.
            return TimeUnit.DAYS.convert(sdf.parse(dayTwo).getTime() - sdf.parse(dayOne).getTime(), TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return 0;
    }

    /**
     * For example, 3,725,000 ms is 3725 s, which gives "01:02:05", and 65,000 ms gives "01:05".
     * From 100 hours on the hours are not padded, so 360,000,000 ms gives "100:00:00". Sub-second
     * remainders are dropped. Locale.US keeps the digits ASCII on any device locale.
     */
    private String formatDuration(long duration) {
        long totalSeconds = duration / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;

        // Zero or negative durations, such as an unknown length, show as "--:--".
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

    public static String getAppName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        PackageManager packageManager = context.getPackageManager();
        // loadLabel returns a CharSequence, so it is converted to a String.
        return String.valueOf(applicationInfo.loadLabel(packageManager));
    }

    private void addFavorite(int streamId, String channelName) {
        // This does nothing unless both context and adapter are set. A new LiveDatabaseHelper
        // replaces the field on each call.
        if (context != null && channelAdapter != null) {
            liveDbHelper = new LiveDatabaseHelper(context);
            liveDbHelper.addFavourite(streamId, 1);
            channelAdapter.notifyDataSetChanged();
            AppUtils.showToast(context, channelName + context.getResources().getString(R.string.add_fav));
        }
    }


    private void showSortPopup(final Activity activity) {
        try {
            final RelativeLayout parentView = activity.findViewById(R.id.rl_password_prompt);
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Assertions are off at runtime on Android, so a null inflater is not stopped here. It
            // throws later and is swallowed by the outer catch.
            assert inflater != null;
            // With a non-null root the layout is attached to parentView, and parentView itself is
            // returned. The findViewById lookups below therefore search the whole prompt
            // container.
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

            String currentSort = AppPrefs.getSortOrder(activity);
            // Sort codes run from "0" to "5". Any value not listed, including "0", checks the
            // normal option.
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
                    // "0". The codes "1" to "5" must match the switch at 528.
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
                    AppPrefs.setSortOrder(sortType, activity);
                    // A categoryId of -1 reloads all channels and -2 reloads favourites. Any other
                    // value reloads the current category with the new order.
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

    private void showPasswordVerification(Context context, final String searchQuery, final String key) {
        RelativeLayout parentView = findViewById(R.id.rl_password_verification);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert inflater != null;
        // The layout is inflated with no root, so parentView and the inflater fetched above play
        // no part. The popup content is a standalone view.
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
        // This is a one-element array because the anonymous listener below cannot reassign a
        // captured local, but it can write into an array slot.
        final String[] password = new String[1];
        passwordEditText.requestFocus();


        // dismiss() also fires the dismiss listener set below, so back handling runs from there as
        // well as from the direct call here.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                onBackPressed();
            }
        });
        // Every dismissal calls onBackPressed, including the one after a correct password at 654.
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
                // There are two checks. The first rejects empty input with a toast. The second
                // compares the input with the stored device PIN. A null or empty stored PIN never
                // matches, so nothing unlocks in that case.
                if (validatePassword()) {
                    String accountPassword = AppPreferences.getDevicePin(context);
                    boolean isPasswordValid = check_password(accountPassword);
                    _showPasswordValidationMessage(isPasswordValid);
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

            // The text is read again here. The match is an exact, case-sensitive String.equals.
            private boolean check_password(String accountPassword) {
                password[0] = String.valueOf(passwordEditText.getText());
                boolean isValid = password[0] != null && !password[0].equals("") && !password[0].isEmpty();
                if (isValid && accountPassword != null && !accountPassword.isEmpty() && !accountPassword.equals("")) {
                    return password[0].equals(accountPassword);
                }
                return false;
            }

            // On success the popup is dismissed before the stream opens. On failure the popup
            // stays open and the field is cleared for another try.
            private void _showPasswordValidationMessage(boolean valid) {
                if (valid) {
                    popupWindow.dismiss();
                    AppUtils.openProtectedStream(context, searchQuery, key);
                } else {
                    if (context != null) {
                        Toast.makeText(context, getResources().getString(R.string.parental_invalid_password), Toast.LENGTH_LONG).show();
                    }
                    passwordEditText.getText().clear();
                }
            }
        });
    }
}

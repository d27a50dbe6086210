package com.pelrolix.mtopprotvbox.view.ijkplayer.activities;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import butterknife.ButterKnife;

import com.e.b.t;
import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.model.AnalyticsTracker;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.AppPreferences;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.EpgItem;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppConfig;
import com.pelrolix.mtopprotvbox.view.adapter.ChannelListAdapter;
import com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer.VideoView;
import java.util.ArrayList;

/**
 * Live playback screen that shows a channel list and overlay player controls, and handles clicks
 * for all of its control buttons itself.
 */
public class NSTIJKPlayerSkyActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, SurfaceHolder.Callback, View.OnClickListener {

    public View overlayView;
    public View controlsView;


    Handler mainHandler;
    Handler overlayHandler;
    Handler handler;

    private String currentM3uUrl = "";
    private VideoView videoView;
    private com.github.a.a.a_2 overlayHelper;

    RelativeLayout playerLayout;

    RecyclerView recyclerView;
    private ImageView channelLogoView;
    private ArrayList<EpgItem> channelList2;
    int currentChannelId;
    String currentStreamUrl;

    //Controller
    public View nextButton;
    public View prevButton;
    public View loadingView;
    public View aspectRatioButton;
    public View audioButton;
    public View decoderSwButton;
    public View decoderHwButton;

    public ListView channelListView;
    ChannelListAdapter channelAdapter;

    LinearLayout controlsLayout;

    TextView titleText;
    TextView infoText;

    Toolbar toolbar;

    AppBarLayout appBarLayout;

    SeekBar seekBar;

    public TextView clockText;

    public Context context;
    boolean controlsVisible = false;
    /**
     * Stays true except after UP is pressed while the toolbar has focus; DOWN then collapses the
     * search once.
     */
    boolean ignoreQueryChange = true;
    boolean isAutoPlay = false;
    boolean isFullscreen = false;
    public boolean catchUpEnabled = false;
    public boolean isSwitchingChannel = false;
    /**
     * Index in channelList2 of the channel last switched to.
     */
    private int currentPosition = 0;

    Menu optionsMenu;
    MenuItem emptyMenuItem;

    int channelId;
    int categoryId;
    private Boolean autoPlay = true;
    private AsyncTask categoryTask = null;
    private AsyncTask asyncTask = null;
    private int lastSelectedIndex = 0;
    private SharedPreferences.Editor playingVideoEditor;
    private SharedPreferences.Editor playingPositionEditor;
    private SharedPreferences.Editor favoriteEditor;
    private SharedPreferences.Editor audioEditor;
    private SharedPreferences.Editor historyEditor;

    private SharedPreferences codecPrefs;

    SharedPreferences.Editor decoderEditor;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Each control acts only while the controls view is visible; when it is hidden, the
            // first press only reveals the controls and restarts their timers.
            case R.id.exo_play:
                if (findViewById(R.id.controls).getVisibility() == View.VISIBLE) {
                    cancelPendingCallbacks();
                    showControls();
                    showWatermarkDelayed();
                    if (overlayView != null) {
                        videoView.getPlayer().start();
                        showSecondaryView();
                        controlsView.requestFocus();
                    }
                } else {
                    cancelPendingCallbacks();
                    showControls();
                    showWatermarkDelayed();
                }
                break;

            case R.id.exo_pause:
                if (findViewById(R.id.controls).getVisibility() == View.VISIBLE) {

                    cancelPendingCallbacks();
                    showControls();
                    showWatermarkDelayed();
                    if (controlsView != null) {
                        videoView.getPlayer().pause();
                        showPrimaryView();
                        overlayView.requestFocus();
                    }
                } else {
                    cancelPendingCallbacks();
                    showControls();
                    showWatermarkDelayed();
                }
                break;

            case R.id.btn_list:
                if (null != appBarLayout) {
                    toggleView(appBarLayout);
                    appBarLayout.requestFocusFromTouch();
                }

                break;

            case R.id.exo_next:
                if (findViewById(R.id.controls).getVisibility() == View.VISIBLE) {
                    // A running EPG loader for the old channel is cancelled here, so only the
                    // loader started below for the new channel keeps running.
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

                        // Read after playNextChannel() so that position is the index of the
                        // channel just switched to, not the one that was playing.
                        int position = videoView.getVideoInfo().getCurrentIndex();
                        if (channelList2 != null && channelList2.size() > 0) {
                            // An index outside channelList2 returns from onClick at once, so the
                            // title, preferences and EPG loader below are not updated for this
                            // press.
                            if (position > channelList2.size() - 1 || position < 0) {
                                return;
                            }
                            channelName = channelList2.get(position).getName();
                            channelNum = String.valueOf(channelList2.get(position).getNum());
                            currentM3uUrl = channelList2.get(position).getUrl();
                            channelLogoUrl = channelList2.get(position).getStreamIcon();
                            channelLocked = channelList2.get(position).getLocked();

                            // Relative logo paths are resolved against the configured base URL
                            if (channelLogoUrl != null && !channelLogoUrl.contains("http")) {
                                channelLogoUrl = AppConfig.BASE_URL + channelLogoUrl;
                            }


                            if (channelLogoUrl.equals("") || channelLogoUrl.isEmpty()) {
                                channelLogoView.setImageDrawable(context.getResources().getDrawable(R.drawable.logo_placeholder_white));
                            } else {


                                t.a(context)
                                        .a(channelLogoUrl)
                                        .a(R.drawable.logo_placeholder_white)//This is the temp Image
                                        .b(R.drawable.logo_placeholder_white)//Error Image
                                        .a(80, 55) // Height/width if necessary
                                        .a(channelLogoView);
                            }


                            // The title is built as number and name, e.g. channel 5 named "News"
                            // gives "5 - News".
                            overlayHelper.a(R.id.app_video_title).a(channelNum + " - " + channelName);
                            videoView.getVideoInfo().setTitle(channelNum + " - " + channelName);

                            currentPosition = position;

                            // Clearing and applying an editor removes every key in its preference
                            // file, so each channel switch empties the audio, history and favorite
                            // preferences that these editors write to.
                            audioEditor.clear();
                            audioEditor.apply();
                            historyEditor.clear();
                            historyEditor.apply();
                            favoriteEditor.clear();
                            favoriteEditor.apply();

                            if (autoPlay) {
                                videoView.getPlayer().stop();

                                overlayHelper.a(R.id.exo_pause).b();
                                overlayHelper.a(R.id.exo_play).a();
                                // A locked channel plays straight away only when no device PIN is
                                // stored; with a PIN the password popup is shown and no path is
                                // set here.
                                if (channelLocked) {
                                    //Device PIN Enabled
                                    String devicePin = AppPreferences.getDevicePin(context);
                                    if (null != devicePin && !devicePin.isEmpty()) {
                                        showPlaybackPasswordPopup(currentM3uUrl, catchUpEnabled, channelName, channelNum);
                                    } else {
                                        videoView.setVideoPath(currentM3uUrl);
                                    }
                                    videoView.getVideoInfo().setCatchUp(catchUpEnabled);
                                    videoView.getVideoInfo().setTitle(channelNum + " - " + channelName);

                                } else {
                                    videoView.setVideoPath(currentM3uUrl);
                                    videoView.getVideoInfo().setCatchUp(catchUpEnabled);
                                    videoView.getVideoInfo().setTitle(channelNum + " - " + channelName);
                                }

                                // Every channel switch starts from position 0 with the completed
                                // flag reset, so no earlier progress carries over.
                                videoView.getVideoInfo().setStartPosition(0);
                                videoView.getVideoInfo().setCompleted(false);
                                videoView.getPlayer().start();
                            }

                            handler.removeCallbacksAndMessages(null);
                            currentChannelId = channelList2.get(position).getStreamId();
                            // Holds the logo URL after the BASE_URL prefix was added, e.g.
                            // "/img/5.png" becomes AppConfig.BASE_URL + "/img/5.png".
                            currentStreamUrl = channelLogoUrl;
                            videoView.getVideoInfo().setChannelId(currentChannelId);
                            videoView.getVideoInfo().setChannelLogo(currentStreamUrl);

                            //Update channel logo
                            loadLogo(currentStreamUrl);

                            // The reference is kept so that the next channel switch can cancel
                            // this loader while it is still running.
                            asyncTask = new NSTIJKPlayerSkyActivity.EpgInfoLoader(currentChannelId).execute(new String[0]);
                            overlayHandler.removeCallbacksAndMessages(null);

                            // Saves the channel number as a string and, below, its index in
                            // channelList2.
                            if (playingVideoEditor != null) {
                                playingVideoEditor.putString("currentlyPlayingVideo", String.valueOf(channelList2.get(position).getNum()));
                                playingVideoEditor.apply();
                            }

                            if (playingPositionEditor != null) {
                                playingPositionEditor.putInt("currentlyPlayingVideoPosition", position);
                                playingPositionEditor.apply();
                            }
                            // lastSelectedIndex follows position only once it is already non-zero;
                            // while it is 0 it stays 0 and only the list is redrawn.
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

                        playPreviousChannel();
                        isSwitchingChannel = true;
                        // Read after playPreviousChannel(), so position is the index of the
                        // channel switched to.
                        int position = videoView.getVideoInfo().getCurrentIndex();
                        if (channelList2 != null && channelList2.size() > 0) {
                            if (position > channelList2.size() - 1 || position < 0) {
                                return;
                            }
                            channelName = channelList2.get(position).getName();
                            channelNum = String.valueOf(channelList2.get(position).getNum());
                            currentM3uUrl = channelList2.get(position).getUrl();
                            channelLogoUrl = channelList2.get(position).getStreamIcon();
                            channelLocked = channelList2.get(position).getLocked();

                            // Relative logo paths are resolved against the configured base URL
                            if (channelLogoUrl != null && !channelLogoUrl.contains("http")) {
                                channelLogoUrl = AppConfig.BASE_URL + channelLogoUrl;
                            }

                            if (channelLogoUrl.equals("") || channelLogoUrl.isEmpty()) {
                                channelLogoView.setImageDrawable(context.getResources().getDrawable(R.drawable.logo_placeholder_white));
                            } else {

                                t.a(context)
                                        .a(channelLogoUrl)
                                        .a(R.drawable.logo_placeholder_white)//This is the temp Image
                                        .b(R.drawable.logo_placeholder_white)//Error Image
                                        .a(80, 55) // Height/width if necessary
                                        .a(channelLogoView);
                            }
                            overlayHelper.a(R.id.app_video_title).a(channelNum + " - " + channelName);
                            videoView.getVideoInfo().setTitle(channelNum + " - " + channelName);

                            currentPosition = position;

                            audioEditor.clear();
                            audioEditor.apply();
                            historyEditor.clear();
                            historyEditor.apply();
                            favoriteEditor.clear();
                            favoriteEditor.apply();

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
                                    videoView.getVideoInfo().setCatchUp(catchUpEnabled);
                                    videoView.getVideoInfo().setTitle(channelNum + " - " + channelName);


                                } else {
                                    videoView.setVideoPath(currentM3uUrl);
                                    videoView.getVideoInfo().setCatchUp(catchUpEnabled);
                                    videoView.getVideoInfo().setTitle(channelNum + " - " + channelName);
                                }

                                videoView.getVideoInfo().setStartPosition(0);
                                videoView.getVideoInfo().setCompleted(false);
                                videoView.getPlayer().start();
                            }

                            handler.removeCallbacksAndMessages(null);
                            currentChannelId = channelList2.get(position).getStreamId();
                            // Takes the stream icon exactly as listed, without the BASE_URL prefix
                            // that was applied to channelLogoUrl above.
                            currentStreamUrl = channelList2.get(position).getStreamIcon();
                            videoView.getVideoInfo().setChannelId(currentChannelId);
                            videoView.getVideoInfo().setChannelLogo(currentStreamUrl);

                            //Update channel logo
                            loadLogo(currentStreamUrl);

                            asyncTask = new NSTIJKPlayerSkyActivity.EpgInfoLoader(currentChannelId).execute(new String[0]);
                            overlayHandler.removeCallbacksAndMessages(null);

                            if (playingVideoEditor != null) {
                                playingVideoEditor.putString("currentlyPlayingVideo", String.valueOf(channelList2.get(position).getNum()));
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
            // The audio button is deliberately handled as a no-op here.
            case R.id.vlc_exo_audio:
                break;
            // The software button switches to hardware: it hides itself, shows the hardware button
            // and stores the hardware decoder name before playback is stopped and restarted.
            case R.id.exo_decoder_sw:
                if (findViewById(R.id.controls).getVisibility() == View.VISIBLE) {
                    decoderHwButton.setVisibility(View.VISIBLE);
                    decoderSwButton.setVisibility(View.GONE);
                    if (videoView != null) {
                        decoderHwButton.requestFocus();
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

            // The hardware button switches back to software, the mirror of the case above.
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
        // The context is set before super.onCreate so that code run later in this method can use
        // it.
        context = this;
        // The window feature must be requested before setContentView adds any content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        AnalyticsTracker.getInstance().setScreen("live");
        setContentView(R.layout.activity_vlcplayer_sky);
        ButterKnife.a(this);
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

        // -1 selects all channels, -2 favourites, and any other value a single category.
        if (categoryId == -1) {
            startAllChannels();
        } else if (categoryId == -2) {
            startFavorites();
        } else {
            startCategoryChannels();
        }
        // Runs on the thread pool executor, so it does not wait behind other AsyncTasks on the
        // default serial executor.
        categoryTask = new PlayerCheckTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        toolbar.inflateMenu(R.menu.menu_search);
        optionsMenu = menu;
        // Requires the menu to hold at least two items, the second with a submenu containing
        // R.id.empty; otherwise this line throws.
        final MenuItem settingsItem = menu.getItem(1).getSubMenu().findItem(R.id.empty);
        this.emptyMenuItem = settingsItem;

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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception from releasing the player is swallowed, so destroying the activity never
        // fails here.
        try {
            if (null != videoView) {
                videoView.getPlayer().release();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int repeat_count = event.getRepeatCount();
        int action = event.getAction();

        switch (keyCode) {
            // With catch-up off, DOWN moves focus to the channel list; with catch-up on, it acts
            // as the previous-channel button.
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                if (!catchUpEnabled) {
                    // The search is collapsed only after UP was pressed while the toolbar had
                    // focus; the flag is then reset.
                    if (!ignoreQueryChange) {
                        collapseSearch();
                    }
                    ignoreQueryChange = true;
                    channelListView.requestFocus();

                } else {
                    cancelPendingCallbacks();
                    showControls();
                    showWatermarkDelayed();
                    // performClick runs the exo_prev case of onClick, which switches channel only
                    // when the controls view is visible.
                    findViewById(R.id.exo_prev).performClick();

                }
            }

            return true;
            // With catch-up on, UP acts as the next-channel button. All four keys handled here are
            // always consumed, even when they do nothing.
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

            // CHANNEL_UP and CHANNEL_DOWN change channel only when catch-up is on; otherwise the
            // key is swallowed.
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


    @SuppressLint("StaticFieldLeak")
    class PlayerCheckTask extends AsyncTask<String, Boolean, Boolean> {

        @Override
        protected Boolean doInBackground(String... strings) {
            try {
                return prepareChannelList();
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
}

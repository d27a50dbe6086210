package com.pelrolix.mtopprotvbox.view.ijkplayer.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.e.b.t;
import com.github.a.a.a_2;
import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.AppPreferences;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.LiveDatabaseHelper;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.EpgItem;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppConfig;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppUtils;
import com.pelrolix.mtopprotvbox.view.adapter.ChannelListAdapter;
import com.pelrolix.mtopprotvbox.view.ijkplayer.config.DecoderConfig;
import com.pelrolix.mtopprotvbox.view.ijkplayer.files.ServerTimeConfig;
import com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer.VideoView;
import com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer.PlayerOption;
import com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer.PlayerOptionBuilder;
import com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer.info.MediaInfoBuilder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NSTIJKPlayerSkyActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener, SurfaceHolder.Callback, View.OnClickListener {
    private static SharedPreferences downloadStatusPrefs;
    private static String deviceName;
    private static String lastSavedUserName;
    int currentChannelId;
    String currentStreamUrl;
    public ListView channelListView;
    ChannelListAdapter channelAdapter;
    RecyclerView recyclerView;
    public Context context;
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
    String savedUserName;
    String playerKey;
    public View controlsView;
    private SharedPreferences.Editor playingVideoEditor;
    private SharedPreferences.Editor playingPositionEditor;
    private PopupWindow popupWindow;
    private PopupWindow passwordPopup;
    DateFormat dateFormatter;
    SimpleDateFormat dateFormat;
    Date currentDate;
    Button savePasswordButton;
    Button closeButton;
    private ImageView channelLogoView;
    public View overlayView;
    private DecoderConfig ijkPlayerController;
    private SharedPreferences userAgentPrefs;
    private LiveDatabaseHelper categoryApi;
    private String selectedCategory;
    private VideoView videoView;
    private a_2 overlayHelper;
    private PlayerOptionBuilder mediaPlayer;
    public View nextButton;
    public View prevButton;
    public View loadingView;
    public View aspectRatioButton;
    String infoPrefix;
    LinearLayout controlsLayout;
    TextView titleText;
    SeekBar seekBar;
    ProgressBar progressBar;
    public boolean firstLaunch = true;
    public boolean catchUpEnabled = false;
    public String currentCategory = "";
    private int currentPosition = 0;
    private Boolean channelLoaded = false;
    private Boolean autoPlay = true;
    private int epgCategoryIndex = 0;
    private AsyncTask asyncTask = null;
    private int aspectRatio = 4;
    private String currentM3uUrl = "";

    /**
     * Shows a full-screen, focusable PIN prompt. On a match, it plays streamUrl with the given
     * catch-up flag and the title "channelId - channelName". Callers pass the displayed channel
     * number as channelId.
     */
    private void showPlaybackPasswordPopup(final String streamUrl, final Boolean catchUpEnabled, final String channelName, final String channelId) {
        try {
            RelativeLayout rl_password_verification = (RelativeLayout) findViewById(R.id.rl_password_verification);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            assert inflater != null;
            View popupView = inflater.inflate(R.layout.view_password_verification, rl_password_verification);
            passwordPopup = new PopupWindow(context);
            passwordPopup.setContentView(popupView);
            passwordPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            passwordPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            passwordPopup.setFocusable(true);
            passwordPopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
            savePasswordButton = (Button) popupView.findViewById(R.id.bt_save_password);
            closeButton = (Button) popupView.findViewById(R.id.bt_close);
            if (savePasswordButton != null) {
                savePasswordButton.setOnFocusChangeListener(new FocusScaleListener(savePasswordButton));
            }
            if (closeButton != null) {
                closeButton.setOnFocusChangeListener(new FocusScaleListener(closeButton));
            }
            final EditText password = (EditText) popupView.findViewById(R.id.et_password);
            final String[] savedPassword = new String[1];
            password.requestFocus();
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    passwordPopup.dismiss();
                    onBackPressed();
                }
            });
            // Any dismissal of this prompt also calls onBackPressed and leaves the player.
            passwordPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    onBackPressed();
                }
            });
            savePasswordButton.setOnClickListener(new View.OnClickListener() {

                private void handleResult(boolean passwordOk) {
                    if (passwordOk) {
                        popupWindow.dismiss();
                        videoView.setVideoPath(streamUrl);
                        videoView.getVideoInfo().setCatchUpEnabled(catchUpEnabled.booleanValue());
                        videoView.getVideoInfo().setTitle(channelId + " - " + channelName);
                        videoView.getVideoInfo().setStartPosition(0);
                        videoView.getVideoInfo().setResumePlayback(false);
                        videoView.getPlayer().start();
                        return;
                    }
                    if (context != null) {
                        Toast.makeText(context, getResources().getString(R.string.parental_invalid_password), Toast.LENGTH_LONG).show();
                    }
                    password.getText().clear();
                }

                // An empty entry shows the error toast and returns false. The null checks on the
                // one-element array are always true.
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

                // A match needs both the typed PIN and the stored PIN to be non-empty and exactly
                // equal. An empty or missing stored PIN never matches.
                private boolean isMatched(String savedPasswordCurrent) {
                    // Read the typed password from the input field
                    savedPassword[0] = String.valueOf(password.getText());
                    return savedPassword[0] != null && !savedPassword[0].equals("") && !savedPassword[0].isEmpty() && savedPasswordCurrent != null && !savedPasswordCurrent.isEmpty() && !savedPasswordCurrent.equals("") && savedPassword[0].equals(savedPasswordCurrent);

                }

                @Override
                public void onClick(View v) {

                    // The stored PIN is compared only after the non-empty check has passed, so an
                    // empty entry never reaches handleResult.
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
     * Shows the same PIN layout before a download. Unlike the playback prompt, it is inflated
     * without a parent.
     */
    private void showDownloadPasswordPopup(final String videoUrl, final String videoName) {
        RelativeLayout rl_password_verification = (RelativeLayout) findViewById(R.id.rl_password_verification);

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
        savePasswordButton = (Button) popupView.findViewById(R.id.bt_save_password);
        closeButton = (Button) popupView.findViewById(R.id.bt_close);
        if (savePasswordButton != null) {
            savePasswordButton.setOnFocusChangeListener(new FocusScaleListener(savePasswordButton));
        }
        if (closeButton != null) {
            closeButton.setOnFocusChangeListener(new FocusScaleListener(closeButton));
        }
        final EditText password = (EditText) popupView.findViewById(R.id.et_password);
        final String[] savedPassword = new String[1];
        password.requestFocus();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                onBackPressed();
            }
        });
        savePasswordButton.setOnClickListener(new View.OnClickListener() {

            private void handleResult(boolean passwordOk) {
                if (passwordOk) {
                    popupWindow.dismiss();
                    // While the stored status is "processing", the in-progress notice is shown
                    // instead of a second download being started.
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

            // An empty entry shows the error toast and returns false. The null checks on the array
            // are always true.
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

            // Both PINs must be non-empty and equal. A missing stored PIN rejects every entry.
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
     * Does nothing unless context, adapter and database helper are all set. The toast text is the
     * channel name followed directly by the resource string, with no separator added.
     */
    private void removeFavorite(int channelId, String channelName) {
        if (context != null && channelAdapter != null && categoryApi != null) {
            categoryApi.removeFavourite(channelId);
            channelAdapter.notifyDataSetChanged();
            String msg = channelName + context.getResources().getString(R.string.rem_fav);
            AppUtils.showToast(context, msg);
        }
    }

    @SuppressLint("ResourceType")
    private void showSubtitlePopup(Context context) {
        if (videoView != null) {
            RadioGroup rg_subtitle = (RadioGroup) findViewById(R.id.subtitle_radio_group);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            assert inflater != null;
            View popupView = inflater.inflate(R.layout.subtitle_layout, rg_subtitle);
            popupWindow = new PopupWindow(context);
            popupWindow.setContentView(popupView);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (videoView != null) {
                        hideSystemUi();
                    }
                }
            });
            RelativeLayout rl_subtitle_layout = (RelativeLayout) popupView.findViewById(R.id.rl_subtitle_layout);

            RadioGroup subtitle_radio_group = (RadioGroup) popupView.findViewById(R.id.subtitle_radio_group);
            RadioGroup audio_radio_group = (RadioGroup) popupView.findViewById(R.id.audio_radio_group);
            RadioGroup video_radio_group = (RadioGroup) popupView.findViewById(R.id.video_radio_group);
            noAudioTrackText = (TextView) popupView.findViewById(R.id.tv_no_audio_track);
            noSubtitleTrackText = (TextView) popupView.findViewById(R.id.tv_no_subtitle_track);
            noVideoTrackText = (TextView) popupView.findViewById(R.id.tv_no_video_track);
            subtitleDelayPlus = popupView.findViewById(R.id.subtitle_delay_plus);
            subtitleDelayMs = (TextView) popupView.findViewById(R.id.subtitle_delay_ms);
            subtitleDelayMinus = popupView.findViewById(R.id.subtitle_delay_minus);
            browseSubtitleButton = (Button) popupView.findViewById(R.id.bt_browse_subtitle);

            if (videoView != null) {
                buildTrackSelectors(video_radio_group, audio_radio_group, subtitle_radio_group, popupWindow, noVideoTrackText, noAudioTrackText, noSubtitleTrackText);
            }

            // The popup is shown only after the track selectors have filled the three radio
            // groups.
            popupWindow.showAtLocation(popupView, Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Does nothing unless both the builder and the view exist. overlayHelper and
     * ijkPlayerController must already be set. The builder is handed to the view only at the end,
     * after every option has been added.
     */
    private void configurePlayer(String channelNumber, String title) {
        if (mediaPlayer != null && videoView != null) {
            overlayHelper.a(R.id.app_video_title).a(channelNumber + " - " + title);
            // The title is set on both the on-screen overlay and the builder, so the two stay in
            // step.
            mediaPlayer.setTitle(channelNumber + " - " + title)
                    .setAspectRatio(aspectRatio)
                    .addOption(PlayerOption.create(4, "infbuf", Long.valueOf(1L)))
                    .addOption(PlayerOption.create(1, "multiple_requests", Long.valueOf(1L)))
                    .addOption(PlayerOption.create(4, "subtitle", "1"))
                    .setShowTopBar(true);
            // The hardware and software branches call the two decoder indicators in opposite
            // order. Only the hardware branch passes the rotation and resolution-change flags.
            if (ijkPlayerController.usesMediaCodec()) {
                overlayHelper.a(R.id.exo_decoder_sw).b();
                overlayHelper.a(R.id.exo_decoder_hw).a();
                mediaPlayer.addOption(PlayerOption.create(4, "mediacodec", "1"));
                mediaPlayer.addOption(PlayerOption.create(4, "mediacodec-auto-rotate", ijkPlayerController.isAutoRotate() ? "1" : "0"));
                mediaPlayer.addOption(PlayerOption.create(4, "mediacodec-handle-resolution-change", ijkPlayerController.isHandleResolutionChange() ? "1" : "0"));
            } else {
                overlayHelper.a(R.id.exo_decoder_sw).a();
                overlayHelper.a(R.id.exo_decoder_hw).b();
                mediaPlayer.addOption(PlayerOption.create(4, "mediacodec", "0"));
            }
            mediaPlayer.addOption(PlayerOption.create(4, "opensles", ijkPlayerController.isUsingOpenSlEs() ? "1" : "0"));
            // An empty OpenGL setting selects the numeric overlay format, and any other value
            // selects "fcc-_es2".
            mediaPlayer.addOption(PlayerOption.create(4, "overlay-format", TextUtils.isEmpty(ijkPlayerController.getOpenGlSetting()) ? String.valueOf(842225234) : "fcc-_es2"));

            userAgentPrefs = getSharedPreferences("user_agent", MODE_PRIVATE);
            // A missing key falls back to "DemoTVPlayer", and a stored empty string falls back to
            // the same agent. Each header line ends with CRLF, as HTTP header blocks require.
            String userAgent = userAgentPrefs.getString("user_agent", "DemoTVPlayer");

            if (!userAgent.equals("")) {
                mediaPlayer.addOption(PlayerOption.create(1, "headers", "Connection: keep-alive\r\nuser-agent: " + userAgent + "\r\n"));
            } else {
                mediaPlayer.addOption(PlayerOption.create(1, "headers", "Connection: keep-alive\r\nuser-agent: DemoTVPlayer\r\n"));
            }


            videoView.setVideoInfo(mediaPlayer);
        }
    }

    @SuppressLint("SetTextI18n")
    private void playChannelList(ArrayList<EpgItem> channelList) {
        if (channelList == null) {
            return;
        }

        if (channelList != null && channelList.size() <= 0) {
            return;
        }

        // currentPosition must be below the list size. Out-of-range, null and empty lists return
        // before any state or preference is touched.
        if (currentPosition >= channelList.size()) {
            return;
        }

        String selectedChannelNumber = String.valueOf(channelList.get(currentPosition).getNum());
        String selectedChannelTitle = channelList.get(currentPosition).getName();
        int selectedStreamId = channelList.get(currentPosition).getStreamId();
        String channelLogoUrl = channelList.get(currentPosition).getStreamIcon();
        currentM3uUrl = channelList.get(currentPosition).getUrl();
        String noticeText = AppUtils.decodeText(MediaInfoBuilder.getHead() + MediaInfoBuilder.getTail());
        Boolean channelAdult = channelList.get(currentPosition).isAdult();

        // A logo path with no "http" anywhere in it is treated as relative. For example,
        // "logos/7.png" becomes AppConfig.imageBaseUrl + "logos/7.png". A relative path that
        // happens to contain "http" is left as is.
        if (channelLogoUrl != null && !channelLogoUrl.contains("http")) {
            channelLogoUrl = AppConfig.imageBaseUrl + channelLogoUrl;
        }

        if (channelLogoUrl != null && !channelLogoUrl.equals("") && !channelLogoUrl.isEmpty()) {
            t.a(context)
                    .a(channelLogoUrl)
                    .a(R.drawable.logo_placeholder_white)
                    .b(R.drawable.logo_placeholder_white)
                    .a(channelLogoView);
        } else {
            channelLogoView.setImageDrawable(context.getResources().getDrawable(R.drawable.logo_placeholder_white));
        }
        videoView.getVideoInfo().setChannelPosition(currentPosition);

        // The displayed number and the M3U URL of the current channel are persisted, so they can
        // be read back after leaving the player.
        if (playingVideoEditor != null) {
            playingVideoEditor.putString("currentlyPlayingVideo", String.valueOf(channelList.get(currentPosition).getNum()));
            playingVideoEditor.putString("LOGIN_PREF_CURRENTLY_PLAYING_VIDEO_M3U", String.valueOf(channelList.get(currentPosition).getUrl()));
            playingVideoEditor.apply();
        }

        if (playingPositionEditor != null) {
            playingPositionEditor.putInt("currentlyPlayingVideoPosition", currentPosition);
            playingPositionEditor.apply();
        }

        // Playback gate: once the whole days from the server start time to currentDate reach the
        // maximum, and the stored key or user name differs from the saved one, autoPlay is cleared
        // and the notice replaces the title. Because && binds tighter than ||, the right side
        // reads !deviceName.equals(playerKey) || (... &&
        // !lastSavedUserName.equals(savedUserName)). deviceName and lastSavedUserName must be
        // non-null when reached.
        if (daysBetween(dateFormat, dateFormat.format(new Date(ServerTimeConfig.getStartTime(context))), dateFormatter.format(currentDate))
                >= ServerTimeConfig.getMaxDays() && playerKey != null && savedUserName != null
                && (!deviceName.equals(playerKey) || playerKey != null && savedUserName != null
                && !lastSavedUserName.equals(savedUserName))) {
            autoPlay = false;
            videoView.setVisibility(View.VISIBLE);
            controlsLayout.setVisibility(View.VISIBLE);
            titleText.setText(noticeText + infoPrefix + channelKey);
        }

        // The field channelNumber receives the stream id, not the displayed channel number, and
        // currentVideoId receives epgCategoryIndex.
        currentVideoId = epgCategoryIndex;
        channelNumber = selectedStreamId;
        currentCategory = selectedCategory;
        videoView.getVideoInfo().setTitle(selectedChannelNumber + " - " + selectedChannelTitle);
        overlayHelper.a(R.id.app_video_title).a(selectedChannelNumber + " - " + selectedChannelTitle);

        // autoPlay is a field, so this block is skipped whenever the gate above has cleared it,
        // and the title and logo are still updated.
        if (autoPlay) {
            configurePlayer(selectedChannelNumber, selectedChannelTitle);

            String pin = AppPreferences.getDevicePin(context);
            // The PIN prompt appears only for adult channels and only when a device PIN is set.
            // With no PIN stored, adult channels play directly.
            if (channelAdult && pin != null && !pin.isEmpty()) {
                showPlaybackPasswordPopup(currentM3uUrl, Boolean.valueOf(catchUpEnabled), selectedChannelTitle, selectedChannelNumber);
            } else {
                videoView.setVideoPath(currentM3uUrl);
                videoView.getVideoInfo().setCatchUpEnabled(catchUpEnabled);
                videoView.getVideoInfo().setTitle(selectedChannelNumber + " - " + selectedChannelTitle);
                videoView.getVideoInfo().setSourceType("api");
                videoView.getVideoInfo().setStartPosition(0);
                videoView.getVideoInfo().setResumePlayback(false);
                // This path resets the player before starting. The PIN path starts the player
                // after a correct entry without a reset.
                videoView.getPlayer().reset();
                videoView.getPlayer().start();
            }
        }

        // A null token removes every pending callback and message on this handler. This keeps work
        // queued for the previous channel from running after the switch.
        handler.removeCallbacksAndMessages(null);


        currentChannelId = selectedStreamId;
        // currentStreamUrl holds the channel logo URL after any base-URL prefixing, not the
        // playback URL. That is what is stored as the channel logo below.
        currentStreamUrl = channelLogoUrl;
        videoView.getVideoInfo().setStreamId(currentChannelId);
        videoView.getVideoInfo().setChannelLogo(currentStreamUrl);

        loadLogo(currentStreamUrl);
        // The loader is kept in asyncTask and gets no parameters. The stream id is passed through
        // its constructor instead.
        asyncTask = new EpgInfoLoader(currentChannelId).execute(new String[0]);
        if (channelListView != null) {
            channelListView.requestFocus();
        }
        // channelLoaded becomes true only after a full pass. The early returns above leave it
        // unchanged.
        channelLoaded = true;
        hidePlayerOverlays();
    }

}

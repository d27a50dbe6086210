package com.pelrolix.mtopprotvbox.view.ijkplayer.activities;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.e.b.t;
import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.model.settings.MovieRecord;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.AppPreferences;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.LiveDatabaseHelper;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.ParentalLockHelper;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.EpgItem;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppConfig;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppUtils;
import com.pelrolix.mtopprotvbox.view.adapter.ChannelListAdapter;
import com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer.VideoView;
import java.util.ArrayList;

/**
 * Player screen for live channels. Key-up events drive typed channel-number jumps, play and pause,
 * and stepping between categories.
 */
public class NSTIJKPlayerSkyActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,SurfaceHolder.Callback,View.OnClickListener
{

    int channelId;
    int currentChannelId;
    String currentStreamUrl;
    ChannelListAdapter channelAdapter;
    RecyclerView channelRecycler;
    public Context context;
    Handler handler;
    Handler overlayHandler;
    Handler workHandler5;
    String searchQuery;
    int categoryId;
    public View overlayView;
    private SharedPreferences.Editor playingVideoEditor;
    LinearLayout channelJumpLayout;
    TextView channelJumpText;
    Menu optionsMenu;
    private ImageView channelLogoView;
    public View controlsView;
    private com.pelrolix.mtopprotvbox.iptv_panel_apis.database.LiveDatabaseHelper categoryApi;
    private com.pelrolix.mtopprotvbox.iptv_panel_apis.database.ParentalLockHelper categoryRepository;
    private ArrayList<EpgItem> channelList2;
    private ArrayList<MovieRecord> hiddenCategories;
    private String selectedCategory;
    private VideoView videoView;
    private com.github.a.a.a_2 overlayHelper;
    public View loadingView;
    public View audioButton;
    public View aspectRatioButton;
    public View nextButton;
    LinearLayout controlsLayout;
    SeekBar seekBar;
    boolean controlsVisible = false;
    boolean isAutoPlay = true;
    boolean ignoreQueryChange = false;
    boolean isChannelListOpen = false;
    private int categoryIndex = 0;
    public boolean catchUpEnabled = false;
    public boolean isSwitchingChannel = false;
    public boolean pendingChannelFlag = false;
    String categoryName = "";
    StringBuilder channelDigits = new StringBuilder();
    private Boolean autoPlay = true;
    private AsyncTask asyncTask = null;
    private String currentM3uUrl = "";
    int tickCounter = 0;

    /**
     * Calls updateClock every 500 ms until the running thread is interrupted. Exceptions other
     * than InterruptedException are swallowed so the loop keeps going.
     */
    class PeriodicRefresher implements Runnable {

        @Override
        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    updateClock();
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // Re-setting the interrupt flag is what ends the while loop. Without it, the
                    // interruption caught from sleep would be lost and the loop would run on.
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                }
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    class PlayerCheckTask extends AsyncTask<String, String, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                return prepareChannelList();
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            VideoView currentView = videoView;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // True only for the first event of a press, not for auto-repeated ones.
        boolean firePress = event.getRepeatCount() == 0;
        switch(keyCode) {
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
                // Digits are consumed but ignored unless catchUpEnabled is true. Returning true
                // keeps them from reaching the default handling.
                if (!catchUpEnabled)
                {
                    return true;
                }

                // Clearing this handler restarts the 3-second wait on every digit. Typing 1, 2, 5
                // with gaps under 3 seconds jumps once, to channel 125.
                workHandler5.removeCallbacksAndMessages(null);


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
                workHandler5.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        searchQuery = channelDigits.toString();
                        tickCounter = AppUtils.toInt(searchQuery);
                        channelJumpText.setText("");
                        channelJumpLayout.setVisibility(View.GONE);
                        categoryRepository = new ParentalLockHelper(context);
                        categoryApi = new LiveDatabaseHelper(context);
                        final ArrayList<EpgItem> channelList = categoryApi.getStreamsByChannelNumber(tickCounter);
                        // The buffer is emptied before the result is handled, so the next digit
                        // always starts a new number, whether or not a channel was found.
                        channelDigits.setLength(0);

                        // A null or empty lookup shows the not-found message for 1 second.
                        if (channelList == null || channelList.size() == 0) {
                            channelJumpText.setText(context.getResources().getString(R.string.no_channel_found));

                            channelJumpLayout.setVisibility(View.VISIBLE);
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    channelJumpText.setText("");
                                    channelJumpLayout.setVisibility(View.GONE);
                                }
                            }, 1000);

                        } else {
                            // channels whose category is locked are not switched to
                            Boolean validationPassed = false;
                            categoryRepository.getLocksByStreamType("live");
                            final int selectChannel = channelList.get(0).getCategoryId();
                            hiddenCategories = categoryRepository.getLocksByStreamType("live");
                            // validationPassed becomes true when the first match's category is in
                            // the live lock list. True means the channel is blocked. Only the
                            // first stream with the typed number is checked.
                            if (hiddenCategories != null && hiddenCategories.size() > 0) {
                                for (MovieRecord validationCheckStatus : hiddenCategories) {
                                    if (selectChannel == validationCheckStatus.getCategoryId()) {
                                        validationPassed = true;
                                        break;
                                    }
                                }
                            }

                            if (!validationPassed) {

                                // A switch resets the category filter to "All" (categoryId -1,
                                // categoryIndex 0).
                                isSwitchingChannel = true;
                                pendingChannelFlag = true;
                                categoryName = context.getResources().getString(R.string.all);
                                categoryId = -1;
                                categoryIndex = 0;
                                cancelPendingCallbacks();
                                showControls();
                                showWatermarkDelayed();

                                int channelNum = channelList.get(0).getNum();
                                int catId = channelList.get(0).getNum();
                                String channelTitle = channelList.get(0).getName();
                                int channelId = channelList.get(0).getStreamId();
                                String channelLogo = channelList.get(0).getStreamIcon();
                                // A logo without "http" is taken as a relative path and prefixed.
                                // "x.png" becomes AppConfig.LOGO_BASE_URL + "x.png".
                                if (channelLogo != null && !channelLogo.contains("http")) {
                                    channelLogo = AppConfig.LOGO_BASE_URL + channelLogo;
                                }

                                currentM3uUrl = channelList.get(0).getUrl();
                                Boolean channelRestricted = channelList.get(0).getParentalControl();
                                // The title uses the typed text, not the stored number. Typing
                                // 0125 for channel 125 shows "0125 - " plus the name.
                                overlayHelper.a(R.id.app_video_title).a(searchQuery + " - " + channelTitle);
                                videoView.getVideoInfo().setTitle(searchQuery + " - " + channelTitle);

                                ArrayList<EpgItem> allChannels = categoryApi.getAllStreams();
                                if (allChannels != null) {
                                    channelList2.clear();
                                }
                                channelList2.addAll(allChannels);
                                if (channelList2 != null && channelList2.size() > 0) {
                                    // The player's channel index becomes the position of the first
                                    // channel in the full list with the same number. If none
                                    // matches, the index is left as it was.
                                    for (int i = 0; i < channelList2.size(); i++) {
                                        if (channelList2.get(i).getNum().equals(channelNum)) {
                                            videoView.getVideoInfo().setChannelIndex(i);
                                            break;
                                        }
                                    }
                                }

                                // A null or empty logo falls back to the placeholder drawable.
                                if (channelLogo != null && !channelLogo.equals("") && !channelLogo.isEmpty()) {
                                    t.a(context).a(channelLogo)
                                            .a(R.drawable.logo_placeholder_white)
                                            .b(R.drawable.logo_placeholder_white)
                                            .a(80, 55).a(channelLogoView);
                                } else {
                                    channelLogoView.setImageDrawable(context.getResources().getDrawable(R.drawable.logo_placeholder_white));
                                }

                                //loading channel in video player
                                if (autoPlay) {

                                    // A restricted channel plays at once only when no device PIN
                                    // is stored. Otherwise the password popup gets the URL and
                                    // channel details, and this method does not start playback.
                                    if (channelRestricted) {
                                        String devicePin = AppPreferences.getDevicePin(context);
                                        if (devicePin == null || devicePin.isEmpty()) {
                                            videoView.setVideoPath(currentM3uUrl);
                                            videoView.getVideoInfo().setCatchUpEnabled(catchUpEnabled);
                                            videoView.getVideoInfo().setTitle(searchQuery + " - " + channelTitle);
                                            videoView.getVideoInfo().setStartPosition(0);
                                            videoView.getVideoInfo().setPaused(false);
                                            videoView.getPlayer().start();
                                        } else {


                                            showPlaybackPasswordPopup(currentM3uUrl, catchUpEnabled, channelTitle, String.valueOf(channelNum));
                                        }
                                    } else {


                                        videoView.setVideoPath(currentM3uUrl);
                                        videoView.getVideoInfo().setCatchUpEnabled(catchUpEnabled);
                                        videoView.getVideoInfo().setTitle(searchQuery + " - " + channelTitle);
                                        videoView.getVideoInfo().setStartPosition(0);
                                        videoView.getVideoInfo().setPaused(false);
                                        videoView.getPlayer().start();

                                    }
                                }

                                overlayHandler.removeCallbacksAndMessages(null);

                                // currentStreamUrl holds the logo URL here. ENTER later passes it
                                // to loadLogo and uses currentChannelId to reload EPG data.
                                currentChannelId = channelId;
                                currentStreamUrl = channelLogo;

                                videoView.getVideoInfo().setChannelId(currentChannelId);
                                videoView.getVideoInfo().setChannelLogo(currentStreamUrl);

                                loadLogo(currentStreamUrl);
                                // The task is kept in asyncTask. ENTER overwrites it with a new
                                // loader.
                                asyncTask = new EpgInfoLoader(currentChannelId).execute(new String[0]);

                                handler.removeCallbacksAndMessages(null);


                                // The channel number and selectedCategory are saved under these
                                // keys. apply() writes them without blocking the main thread.
                                if (playingVideoEditor != null) {
                                    playingVideoEditor.putString("currentlyPlayingVideo", String.valueOf(channelNum));
                                    playingVideoEditor.putString("LOGIN_PREF_CURRENTLY_PLAYING_VIDEO_M3U", selectedCategory);
                                    playingVideoEditor.apply();
                                }


                                channelAdapter.notifyDataSetChanged();


                                channelList.clear();
                            }
                            else
                            {
                                // A locked category gets the same 1-second not-found message as an
                                // unknown number.
                                channelJumpText.setText(context.getResources().getString(R.string.no_channel_found));
                                channelJumpLayout.setVisibility(View.VISIBLE);
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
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

            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                // Play/pause starts playback only on a first press while stopped. Any other case,
                // including a repeat while paused, goes to the pause branch.
                if (firePress && !videoView.getPlayer().isPlaying()) {
                    cancelPendingCallbacks();
                    showControls();
                    showWatermarkDelayed();
                    videoView.getPlayer().start();
                    showSecondaryView();
                    controlsView.requestFocus();
                } else {
                    cancelPendingCallbacks();
                    showControls();
                    showWatermarkDelayed();
                    videoView.getPlayer().pause();
                    showPrimaryView();
                    overlayView.requestFocus();
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                // MEDIA_PLAY only starts playback. It does nothing if already playing or on a
                // repeat.
                if (firePress && !videoView.getPlayer().isPlaying()) {
                    cancelPendingCallbacks();
                    showControls();
                    showWatermarkDelayed();
                    videoView.getPlayer().start();
                    showSecondaryView();
                    controlsView.requestFocus();
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_STOP:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                // STOP and PAUSE both pause only, and only on a first press while playing.
                if (firePress && videoView.getPlayer().isPlaying()) {
                    cancelPendingCallbacks();
                    showControls();
                    showWatermarkDelayed();
                    videoView.getPlayer().pause();
                    showPrimaryView();
                    overlayView.requestFocus();
                }
                return true;


            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // ENTER is ignored unless catchUpEnabled is true.
                if (!catchUpEnabled)
                    return true;

                // While the top overlay is visible, ENTER hides the overlays instead of reopening
                // them, so repeated presses toggle.
                if (findViewById(R.id.app_video_top_box).getVisibility()==View.VISIBLE){
                    hidePlayerOverlays();
                    return true;
                }
                cancelPendingCallbacks();
                showControls();
                if (currentStreamUrl != null)
                    loadLogo(currentStreamUrl);
                // The EPG reload is skipped when currentChannelId is -1.
                if (currentChannelId != -1) {
                    asyncTask = new EpgInfoLoader(currentChannelId).execute(new String[0]);
                }
                showWatermarkDelayed();
                // Focus follows the play/pause handlers: controlsView while playing, overlayView
                // while paused.
                View contentView = (videoView.getPlayer().isPlaying()) ? controlsView : overlayView;
                contentView.requestFocus();

                return true;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left and right do nothing when isAutoPlay is false. With catchUpEnabled they
                // only re-arm the overlay timers. Otherwise they step to the previous or next
                // category.
                if (!isAutoPlay)
                    return true;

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
        // Keys not handled above fall through to the default activity behaviour.
        return super.onKeyUp(keyCode, event);

    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning false leaves the tapped navigation item unselected.
        return false;
    }

}

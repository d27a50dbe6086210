package com.pelrolix.mtopprotvbox.view.ijkplayer.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.model.settings.MovieRecord;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.AppPreferences;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.LiveDatabaseHelper;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.ParentalLockHelper;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.EpgItem;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.LiveCategory;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppConfig;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppUtils;
import com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer.VideoView;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Live TV player screen that steps through categories and loads their channel lists on background
 * tasks. Category id -1 means all channels and -2 means favourites.
 */
public class NSTIJKPlayerSkyActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        SurfaceHolder.Callback, View.OnClickListener {
    public Context context;
    public RelativeLayout middleLayout;

    public ListView channelListView;
    LinearLayout channelContainer;
    TextView timeText;
    TextView dateText;

    String lastSelectedName;

    int categoryId;
    public View overlayView;
    private SharedPreferences loginPreferencesB;
    public View controlsView;
    private ArrayList<LiveCategory> categories;
    private ArrayList<LiveCategory> categoryList;
    private ArrayList<EpgItem> allChannels;
    private ArrayList<EpgItem> channelList2;
    private ArrayList<MovieRecord> hiddenCategories;
    private ParentalLockHelper categoryRepository;
    private LiveDatabaseHelper categoryApi;
    /**
     * Static, so it outlives any single instance of this activity.
     */
    private static SharedPreferences downloadStatusPrefs;

    public View nextButton;
    public View prevButton;
    public View loadingView;
    public View aspectRatioButton;
    public View audioButton;
    public View infoButton;
    private VideoView videoView;
    SurfaceView surfaceView;

    LinearLayout controlsLayout;
    TextView titleText;
    @BindView(R.id.rlToolbar)
    RelativeLayout rlToolbar;

    public LinearLayout controlsLayout2;
    boolean controlsVisible = false;
    private int categoryIndex = 0;
    public boolean catchUpEnabled = false;
    String categoryName = "";
    private AsyncTask channelTask = null;
    private AsyncTask categoryTask = null;
    private boolean emptyRetried = false;
    private int lastSelectedIndex = 0;
    private String pendingName = "";
    private String pendingName2 = "";
    boolean channelLocked = false;

    public boolean checkStoragePermission() {
        // Before API 23 storage permission is granted at install time, so there is nothing to
        // request.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {
                Log.v("TAG", "Permission is revoked");
                // Returns false while the request is pending. Request code 101 is the one handled
                // in onActivityResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
                return false;
            }
        } else {
            Log.v("TAG", "Permission is granted");
            return true;
        }
    }

    public void showNoChannels() {
        // Sets a global flag, so it stays set beyond this activity until something else resets it.
        AppConfig.noChannelsFound = true;
        hidePlayerOverlays();

        if (surfaceView != null) {
            surfaceView.setVisibility(View.GONE);
        }

        controlsLayout.setVisibility(View.VISIBLE);
        titleText.setText(context.getResources().getString(R.string.no_channel_found));
        channelContainer.setVisibility(View.GONE);

        // The watermark is hidden together with the player when there is nothing to play.
        if (AppConfig.showWatermark) {
            findViewById(R.id.watrmrk).setVisibility(View.GONE);
        }
    }

    public void setPlayerOption(int i) {
        videoView.getPlayer().setOption(i);
    }

    public String loadAllChannels() {

        channelList2 = new ArrayList<>();
        hiddenCategories = new ArrayList<>();
        categories = new ArrayList<>();
        channelList2 = new ArrayList<>();

        categoryApi = new LiveDatabaseHelper(context);
        categoryRepository = new ParentalLockHelper(context);

        hiddenCategories = categoryRepository.getLocksByStreamType("live");
        allChannels = categoryApi.getAllStreams();

        // A channel is dropped when its type id equals the id of any parental-locked live
        // category. With no locks, every stream is kept.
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
                        channelList2.add(channel);
                    }
                    Log.e("", "");
                }
        } else {
            channelList2.addAll(allChannels);
        }

        // This tag is the same one startAllChannels passes to ChannelListLoader.
        return "all_channels";
    }

    public void setPlayerMode(int i) {
        videoView.getPlayer().setMode(i);
    }

    public String loadChannelsByCategory() {
        if (channelList2 != null)
            channelList2.clear();
        categoryApi = new LiveDatabaseHelper(context);
        if (categoryApi != null)
            channelList2 = categoryApi.getStreamsByType(categoryId);

        // This tag is the same one startCategoryChannels passes to ChannelListLoader.
        return "all_channels_with_cat";
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        boolean isDown = event.getAction() == KeyEvent.ACTION_DOWN;
        // The menu key is sent straight to onKeyDown or onKeyUp instead of the default dispatch.
        // Any action other than ACTION_DOWN goes to onKeyUp.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return isDown ? onKeyDown(keyCode, event) : onKeyUp(keyCode, event);
        }
        return super.dispatchKeyEvent(event);
    }

    public String loadFavorites() {

        if (channelList2 != null)
            channelList2.clear();
        String loadAs = "get_fav";
        // Must follow the clear, because loadFavoriteChannels appends to channelList2 rather than
        // replacing it.
        loadFavoriteChannels();
        return loadAs;
    }

    public void startAllChannels() {
        toggleEpgLoading();
        channelTask = new NSTIJKPlayerSkyActivity.ChannelListLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"all_channels"});
    }

    public void startFavorites() {
        toggleEpgLoading();
        channelTask = new NSTIJKPlayerSkyActivity.ChannelListLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"get_fav"});
    }

    public void startCategoryChannels() {
        toggleEpgLoading();
        channelTask = new NSTIJKPlayerSkyActivity.ChannelListLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"all_channels_with_cat"});
    }

    public void updateClock() {

        // Posted to the UI thread so it can be called from a background timer. Any formatting
        // error is swallowed so the clock cannot crash playback.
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

    public void previousCategory() {
        collapseSearch();
        emptyRetried = false;
        lastSelectedIndex = 0;
        // Switching is ignored while the category task runs, but the retry flag and selected row
        // above are reset first.
        if (categoryTask != null && categoryTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            return;
        }

        if (categoryList != null && categoryList.size() > 0) {
            // Wraps backwards: with 5 categories, index 0 becomes 4 and index 3 becomes 2.
            this.categoryIndex = (((this.categoryIndex != 0 ? this.categoryIndex :
                    categoryList.size()) - 1));

            // Index 0 is treated as the "all channels" slot, so its own category entry is never
            // loaded here while a channel list exists. If "all" is already showing, nothing is
            // reloaded.
            if (this.categoryIndex != 0 || channelList2 == null) {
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
            startAllChannels();
        }
    }

    public void nextCategory() {
        collapseSearch();
        emptyRetried = false;
        lastSelectedIndex = 0;
        // Switching is ignored while the category task runs, but the retry flag and selected row
        // above are reset first.
        if (categoryTask != null && categoryTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            return;
        }
        if (categoryList != null && categoryList.size() > 0) {

            // Wraps forwards: with 5 categories, index 4 becomes 0 and index 2 becomes 3.
            categoryIndex = categoryIndex != (categoryList.size() - 1) ? categoryIndex + 1 : 0;

            // Index 0 always reloads "all channels" here, even when that category is already
            // shown.
            if (categoryIndex != 0 || channelList2 == null) {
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

    public void loadFavoriteChannels() {
        categoryApi = new LiveDatabaseHelper(context);
        if (categoryApi != null) {
            allChannels = new ArrayList<>();
            allChannels = categoryApi.getFavouriteStreams();

            categoryRepository = new ParentalLockHelper(context);
            hiddenCategories = categoryRepository.getLocksByStreamType("live");

            // Applies the same parental-lock filter as loadAllChannels, but to the favourites
            // only.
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
                            channelList2.add(channel);
                        }
                        Log.e("", "");
                    }
            } else {
                channelList2.addAll(allChannels);
            }
        }


    }


    public String getSelectedPlayer() {
        loginPreferencesB = context.getSharedPreferences("selectedPlayer", (MODE_PRIVATE));
        // Returns an empty string when no player has been chosen.
        return loginPreferencesB.getString("selectedPlayer", "");
    }


    public void showControls() {
        findViewById(R.id.app_video_top_box).setVisibility(View.VISIBLE);
        findViewById(R.id.controls).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_seekbar_time).setVisibility(View.VISIBLE);
        if (AppConfig.showWatermark) {
            findViewById(R.id.watrmrk).setVisibility(View.VISIBLE);
        }
        updatePlayPauseButton();
    }

    public void hideControls() {
        findViewById(R.id.ll_seekbar_time).setVisibility(View.GONE);
        // In catch-up mode the top bar stays visible when the other controls are hidden.
        if (catchUpEnabled) {
            findViewById(R.id.app_video_top_box).setVisibility(View.VISIBLE);
        }
        if (AppConfig.showWatermark) {
            findViewById(R.id.watrmrk).setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Continues a pending download only if permission is now granted and a channel is
            // locked. It uses the names saved in pendingName and pendingName2.
            case 101:

                if (checkStoragePermission()) {
                    if (channelLocked) {
                        String pin = AppPreferences.getDevicePin(context);
                        // A device PIN, when set, must be entered before the download starts.
                        if (pin != null && !pin.isEmpty()) {
                            showDownloadPasswordPopup(pendingName, pendingName2);
                        } else {
                            downloadStatusPrefs = getSharedPreferences("downloadStatus", MODE_PRIVATE);
                            String downloadStatus = downloadStatusPrefs.getString("downloadStatus", "");
                            AppUtils appUtils = new AppUtils();

                            // When a download is already marked "processing", the user is shown
                            // that state and no second download is started.
                            if (downloadStatus.equals("processing")) {
                                appUtils.showDownloadProcessing(NSTIJKPlayerSkyActivity.this, pendingName, pendingName2);
                            } else {
                                appUtils.startDownload(NSTIJKPlayerSkyActivity.this, pendingName, pendingName2);
                            }
                        }

                    }

                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // In catch-up mode back never leaves the activity. It restores the toolbar and sidebar if
        // the top bar was hidden, then hides the overlays.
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
            // Runs after super.onBackPressed so the fade applies to the closing activity.
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in);

        }
    }


}

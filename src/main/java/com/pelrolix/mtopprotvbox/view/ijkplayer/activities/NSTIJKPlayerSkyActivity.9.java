package com.pelrolix.mtopprotvbox.view.ijkplayer.activities;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.AppPreferences;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.EpgItem;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppConfig;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppUtils;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppUtils.FocusHighlightListener;
import com.pelrolix.mtopprotvbox.view.activity.NewDashboardActivity;
import com.pelrolix.mtopprotvbox.view.activity.SettingsActivity;
import com.pelrolix.mtopprotvbox.view.adapter.ChannelListAdapter;
import com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer.VideoView;
import java.util.ArrayList;

public class NSTIJKPlayerSkyActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, SurfaceHolder.Callback, View.OnClickListener {

    public Context context;
    public ListView channelListView;
    ChannelListAdapter channelAdapter;
    RecyclerView channelRecyclerView;
    TextView emptyView;
    TextView emptyView2;
    SeekBar seekBar;
    MenuItem emptyMenuItem;
    int channelId;
    SearchView searchView;
    String lastSelectedName;
    private AlertDialog permissionDialog;
    /**
     * Used as the permission request code and as the result code of the app settings screen.
     */
    private static final int PERMISSION_CALLBACK_CONSTANT = 101;
    private static SharedPreferences downloadStatusPrefs;
    public View controlsView, loadingView, overlayView;
    private ArrayList<EpgItem> channelList2;
    public boolean autoHideEnabled = true;
    public boolean catchUpEnabled = false;
    public View infoButton;
    private SharedPreferences playingPositionPrefs;
    private int currentPosition = 0;
    Boolean hasOpenedSettings = false;
    private SharedPreferences loginPreferencesB;
    private Boolean autoPlay = true;

    /**
     * Stays -1 until a saved position matches an entry in either channel list.
     */
    private int currentChannelId2 = -1;
    boolean ignoreQueryChange = false;
    boolean pendingReload = false;
    private String currentM3uUrl = "";
    private String pendingName = "", pendingName2 = "";
    boolean channelLocked = false;

    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;

    LinearLayout hideLayout1;
    LinearLayout hideLayout4;
    RelativeLayout bottomBar;
    RelativeLayout hideLayout6;
    RelativeLayout channelInfoLayout;
    RelativeLayout videoBoxLayout;
    RelativeLayout controlsContainer;
    LinearLayout infoLayout;
    TextView infoTextView;

    private VideoView videoView;

    /**
     * Any exception from pausing is swallowed so that stopping the activity is never interrupted
     * by player state.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (videoView != null) videoView.getPlayer().pause();
        } catch (Exception ignored) {}
    }

    /**
     * Every branch except search falls through to super, so collapseSearch() runs before any menu
     * action and the search branch alone returns early.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        collapseSearch();
        emptyMenuItem = item;
        final int id = item.getItemId();

        // Home finishes this activity, while Settings leaves it on the stack, so returning from
        // Settings goes through onResume.
        if (id == R.id.nav_home) {
            Intent intent = new Intent(this, NewDashboardActivity.class);
            startActivity(intent);
            finish();
        }

        if (id == R.id.nav_settings) {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
        }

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

        if (id == R.id.action_search) {
            searchView = (SearchView) MenuItemCompat.getActionView(item);
            searchView.setQueryHint(context.getResources().getString(R.string.search_channel));
            searchView.setIconifiedByDefault(false);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                public boolean onQueryTextSubmit(String query) { return false; }
                public boolean onQueryTextChange(String newText) {
                    // The flag suppresses exactly one change event and then resets, so a query set
                    // from code does not refilter the list.
                    if (ignoreQueryChange) { ignoreQueryChange = false; return false; }
                    emptyView2.setVisibility(View.GONE);
                    if (channelAdapter != null) {
                        // Filtering runs only while the empty-list view is present and hidden; if
                        // emptyView is null, nothing is filtered.
                        if (emptyView != null && (emptyView.getVisibility() != View.VISIBLE)) {
                            channelAdapter.getFilter().filter(newText);
                        }
                    }
                    return false;
                }
            });
            return true;
        }

        if (id == R.id.menu_load_channels_vod1) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(context.getResources().getString(R.string.confirm_to_refresh));
            alert.setMessage(context.getResources().getString(R.string.do_you_want_toproceed));
            alert.setIcon(R.drawable.questionmark);
            alert.setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The player is stopped before the reload so playback does not continue on
                    // data that is being replaced.
                    if (videoView != null) videoView.getPlayer().stop();
                    AppUtils.loadChannelsAndVod(context);
                }
            });
            alert.setNegativeButton(context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            alert.show();
        }

        if (id == R.id.menu_load_tv_guide1) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(context.getResources().getString(R.string.confirm_to_refresh));
            alert.setMessage(context.getResources().getString(R.string.do_you_want_toproceed));
            alert.setIcon(R.drawable.questionmark);
            alert.setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (videoView != null) videoView.getPlayer().stop();
                    AppUtils.loadTvGuide(context);
                }
            });
            alert.setNegativeButton(context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            alert.show();
        }

        if (id == R.id.menu_sort) {
            showSortPopup(this);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs prepareChannelList() off the UI thread; any exception in it is reported as false
     * instead of crashing the task.
     */
    @SuppressLint({"StaticFieldLeak"})
    class PlayerCheckTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strArr) {
            try {
                return prepareChannelList();
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean bool) {
            super.onPostExecute(bool);
            VideoView view = videoView;
        }
    }

    boolean controlsVisible = false;
    boolean isAutoPlay = true;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_CALLBACK_CONSTANT:
                // Only the first requested permission is checked; an empty result counts as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A download continues after the grant only for a locked channel, using the
                    // names saved in pendingName and pendingName2.
                    if (channelLocked) {
                        String pin = AppPreferences.getDevicePin(context);
                        // Without a device PIN the download starts at once, or reports the one in
                        // progress when the stored status is "processing"; with a PIN the password
                        // popup comes first.
                        if (pin == null || pin.isEmpty()) {
                            downloadStatusPrefs = getSharedPreferences("downloadStatus", Context.MODE_PRIVATE);
                            String downloadStatus = downloadStatusPrefs.getString("downloadStatus", "");
                            AppUtils appUtils = new AppUtils();
                            if (downloadStatus.equals("processing")) {
                                appUtils.showDownloadInProgress(this, pendingName, pendingName2);
                            } else {
                                appUtils.startDownload(this, pendingName, pendingName2);
                            }
                        } else {
                            showDownloadPasswordPopup(pendingName, pendingName2);
                        }
                    }
                } else if (Build.VERSION.SDK_INT >= 23 && !shouldShowRequestPermissionRationale(permissions[0])) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
                    LayoutInflater inflater = LayoutInflater.from(this);
                    final View dialogView = inflater.inflate(R.layout.permission_alertbox, null);
                    Button grant = (Button) dialogView.findViewById(R.id.btn_grant);
                    Button cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
                    grant.setOnFocusChangeListener(new FocusHighlightListener(grant, this));
                    cancel.setOnFocusChangeListener(new FocusHighlightListener(cancel, this));
                    grant.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Set before launching Settings so the return can be told apart
                                // from a normal resume.
                                hasOpenedSettings = true;
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                // The same request code serves both the permission request and the
                                // settings screen result.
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
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    Window window = permissionDialog.getWindow();
                    lp.copyFrom(window.getAttributes());
                    // The dialog spans the full screen width and wraps its content height.
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    permissionDialog.show();
                    permissionDialog.getWindow().setAttributes(lp);
                    // Not cancellable, so it closes only through the grant or cancel button.
                    permissionDialog.setCancelable(false);
                    permissionDialog.show();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.onActivityResume(context);
        collapseSearch();
        if (videoView != null) hideSystemUi();

        // Set by startPlayback when an external player was launched; it is cleared before use so
        // the list replays once per return.
        if (pendingReload) {
            pendingReload = false;
            // An empty or missing list leaves full screen mode and shows the no-channels state
            // instead of playing.
            if (channelList2 == null || channelList2.size() == 0) {
                AppConfig.fullScreenMode = false;
                showNoChannels();
                return;
            }
            playChannelList(channelList2);
        }
    }

    @Override protected void onStart() { super.onStart(); }

    public void hidePlayerOverlays() {
        findViewById(R.id.app_video_top_box).setVisibility(View.GONE);
        findViewById(R.id.controls).setVisibility(View.GONE);
        findViewById(R.id.ll_seekbar_time).setVisibility(View.GONE);
        // The watermark is shown only when AppConfig.showWatermark is set; the overlays are hidden
        // either way.
        if (AppConfig.showWatermark) findViewById(R.id.watrmrk).setVisibility(View.VISIBLE);
    }

    public void startPlayback() {
        catchUpEnabled = true;

        hideSystemUi();

        loginPreferencesB = context.getSharedPreferences("selectedPlayer", Context.MODE_PRIVATE);
        String selectedplayer = getSelectedPlayer();

        // Player names are compared case-insensitively; any other value stays in the built-in
        // player.
        if (selectedplayer.equalsIgnoreCase("mxplayer") || selectedplayer.equalsIgnoreCase("vlcplayer")) {
            this.pendingReload = true;
            this.playingPositionPrefs = getSharedPreferences("currentlyPlayingVideoPosition", Context.MODE_PRIVATE);
            int currentlyPlayingVideoPosition1 = playingPositionPrefs.getInt("currentlyPlayingVideoPosition", 0);
            // channelAdapter must already be set here, since getChannels() is called without a
            // null check.
            ArrayList<EpgItem> channelList = channelAdapter.getChannels();

            currentPosition = currentlyPlayingVideoPosition1;

            // The adapter's list is preferred; channelList2 is used only when that list is empty
            // or too short. For example, a saved position of 3 with 10 adapter items picks adapter
            // item 3, but with 2 adapter items it picks channelList2 item 3 if that list has more
            // than 3 entries.
            if (channelList != null && channelList.size() > 0 && currentPosition < channelList.size()) {
                currentChannelId2 = channelList.get(currentPosition).getChannelNumber();
                currentM3uUrl = channelList.get(currentPosition).getPlayUrl();
            } else if (channelList2 != null && channelList2.size() > 0) {
                if (currentPosition < channelList2.size()) {
                    currentChannelId2 = channelList2.get(currentPosition).getChannelNumber();
                    currentM3uUrl = channelList2.get(currentPosition).getPlayUrl();
                    channelList2.get(currentPosition).getChannelName();
                }
            }

            // If neither list has the saved position, the id and URL from the previous call are
            // kept (initially -1 and an empty string).
            channelId = currentChannelId2;
            lastSelectedName = currentM3uUrl;
            catchUpEnabled = false;

            if (videoView != null) {
                videoView.getVideoInfo().setActive(false);
            }

            // Nothing opens without a URL; a locked channel on a device with a PIN also stays
            // closed.
            if (currentM3uUrl != null && !currentM3uUrl.isEmpty()) {
                if (autoPlay) {
                    String pin = AppPreferences.getDevicePin(context);
                    if (!channelLocked || pin == null || pin.isEmpty()) {
                        // The built-in player is stopped first so both players never play at once.
                        if (videoView != null) videoView.getPlayer().stop();
                        AppUtils.openExternalPlayer(context, selectedplayer, currentM3uUrl);
                    }
                }
            }
        } else if (AppConfig.fullScreenMode) {

            // ✅ HIDE TOP MENU BAR
            if (rlToolbar != null) {
                rlToolbar.setVisibility(View.GONE);
            }

            // Clearing the listener stops taps on the video box from reaching its previous handler
            // while in full screen.
            findViewById(R.id.app_video_box).setOnClickListener(null);

            hideLayout1.setVisibility(View.GONE);
            hideLayout4.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            hideLayout6.setVisibility(View.GONE);
            channelInfoLayout.setVisibility(View.GONE);

            // ✅ MAKE VIDEO FULLSCREEN
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

            // The video box's parent must be a LinearLayout, or this cast throws
            // ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoBoxLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoBoxLayout.setLayoutParams(layoutParams);

            DisplayMetrics displaymetrics1 = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics1);

            controlsContainer.setVisibility(View.GONE);

            // Pending callbacks are cleared first, then the watermark and controls are queued
            // again.
            cancelPendingCallbacks();
            showWatermarkDelayed();
            showControls();

            // Focus goes to the controls while playing, otherwise to the overlay, so key input
            // always has a target.
            if (videoView != null && videoView.getPlayer().isPlaying()) {
                controlsView.requestFocus();
            } else {
                overlayView.requestFocus();
            }
        }
    }
}

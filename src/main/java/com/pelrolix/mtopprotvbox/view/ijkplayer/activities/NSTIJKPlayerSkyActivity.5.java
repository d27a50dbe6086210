package com.pelrolix.mtopprotvbox.view.ijkplayer.activities;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.e.b.t;
import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.AppPreferences;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.LiveDatabaseHelper;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppConfig;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppUtils;
import com.pelrolix.mtopprotvbox.view.adapter.ChannelListAdapter;
import com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer.VideoView;
import java.util.ArrayList;

public class NSTIJKPlayerSkyActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, SurfaceHolder.Callback, View.OnClickListener {

    private static SharedPreferences downloadStatusPrefs;
    int selectedStreamId;
    String selectedStreamUrl;
    int currentChannelId;
    String currentStreamUrl;
    public ListView channelListView;
    ChannelListAdapter channelAdapter;
    RecyclerView recyclerView;
    TextView emptyView2;
    public Context context;
    public int currentVideoId;
    Handler overlayHandler;
    Handler handler;
    int categoryId;
    public View controlsView;
    private SharedPreferences.Editor playingVideoEditor;
    private SharedPreferences.Editor playingPositionEditor;
    public ArrayList<com.pelrolix.mtopprotvbox.iptv_panel_apis.models.EpgItem> channelList;
    private ImageView channelLogoView;
    public View loadingView;
    private LiveDatabaseHelper categoryApi;
    private ArrayList<com.pelrolix.mtopprotvbox.iptv_panel_apis.models.EpgItem> channelList2;
    private VideoView videoView;
    private com.github.a.a.a_2 overlayHelper;
    public View overlayView;
    public View headerView;
    public View footerView;
    SurfaceView surfaceView;
    TextView titleText;
    SeekBar seekBar;
    public EditText searchEditText;
    public LinearLayout controlsLayout;
    boolean isFullscreen = false;
    public boolean catchUpEnabled = false;
    String categoryName = "";
    private int currentPosition = 0;
    /**
     * When false, clicks update the list state but start nothing, and the external player options
     * return without acting.
     */
    private Boolean autoPlay = true;
    /**
     * Holds the most recent EpgInfoLoader. Selection and click handlers cancel it only while
     * RUNNING and then overwrite it.
     */
    private AsyncTask asyncTask = null;
    private boolean emptyRetried = false;
    /**
     * 0 means no row is restored when the list is rebound.
     */
    private int lastSelectedIndex = 0;
    /**
     * Set when the built-in player is paused to hand a stream to an external player.
     */
    boolean pendingReload = false;
    /**
     * Stream name captured at long press; the recording action uses it.
     */
    private String pendingName = "";
    /**
     * Play URL captured at long press; the recording action uses it.
     */
    private String pendingName2 = "";
    /**
     * Age restriction of the last long-pressed item. It keeps its old value when neither list has
     * items.
     */
    boolean channelLocked = false;

    // Refreshes the player state every 500 ms until the thread is interrupted.
    class ProgressUpdater implements Runnable {
        @Override
        public void run() {
            // The loop exits only through the interrupt flag. Re-setting it after
            // InterruptedException lets this check see it and stop. Other exceptions are swallowed
            // and the loop goes on.
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    NSTIJKPlayerSkyActivity.this.updateProgress();
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } catch (Exception e) {}
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    class PlaybackCheckTask extends AsyncTask {
        /**
         * Any exception from loadInBackground becomes false, so the result handed to onPostExecute
         * is never null from this path.
         */
        protected Boolean runInBackground(String... params) {
            try {
                return NSTIJKPlayerSkyActivity.this.loadInBackground();
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Runs on the UI thread after the background step and passes the result to the base
         * implementation.
         */
        protected void handleResult(Boolean result) {
            super.onPostExecute(result);
            VideoView view = NSTIJKPlayerSkyActivity.this.videoView;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast runs before runInBackground's try block, so callers must pass a real
            // String[]. With a raw AsyncTask, execute("x") builds an Object[], and the task fails
            // here.
            return runInBackground((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((Boolean) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Binds the given channels to the list and installs the selection, click, long-press and
     * search listeners. Any exception is swallowed, so a failure part way leaves the earlier steps
     * applied.
     */
    @SuppressLint("NewApi")
    public void showChannels(ArrayList<com.pelrolix.mtopprotvbox.iptv_panel_apis.models.EpgItem> channels) {
        try {
            if (channels != null) {

                // isFullscreen is true after this method only when the empty view has been shown.
                isFullscreen = false;
                emptyView2.setVisibility(View.GONE);
                // An empty list still falls through to the adapter and listener setup below. The
                // empty view is shown only when emptyView2 exists, and emptyRetried only records
                // that an empty list was seen.
                if (channels.size() == 0) {
                    if(!this.emptyRetried){
                        emptyRetried = true;
                        if (channels != null && channels.size() > 0) {
                            showChannels(channels);
                        } else {
                            if (emptyView2 != null) {
                                isFullscreen = true;
                                emptyView2.setFocusable(true);
                                emptyView2.requestFocus();
                                emptyView2.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    else{

                        if (emptyView2 != null) {
                            isFullscreen = true;
                            emptyView2.setFocusable(true);
                            emptyView2.requestFocus();
                            emptyView2.setVisibility(View.VISIBLE);
                        }
                    }

                }


                // A new adapter is built on every call. The listeners read the channelAdapter
                // field, so they always use the latest one.
                channelAdapter = new ChannelListAdapter(NSTIJKPlayerSkyActivity.this, channels);
                channelAdapter.setEmptyView(emptyView2);

                if (channelListView != null) {

                    channelListView.setAdapter(channelAdapter);
               // Index 0 is skipped because a freshly set adapter already starts at the first row.
               if (lastSelectedIndex != 0) {
                    channelListView.setSelection(lastSelectedIndex);
                }

                channelListView.requestFocus();
                channelAdapter.notifyDataSetChanged();

                // Moving the selection only reloads EPG info for the highlighted channel. Playback
                // changes only on a click.
                channelListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Only a task in RUNNING state is cancelled. A pending or finished task is
                        // simply replaced in asyncTask.
                        if (asyncTask != null) {
                            if (asyncTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                                asyncTask.cancel(true);
                            }
                        }
                            // The adapter's list takes precedence. channelList2 is read only when
                            // the adapter has no channels, and position indexes whichever list is
                            // in use.
                            ArrayList<com.pelrolix.mtopprotvbox.iptv_panel_apis.models.EpgItem> allChannels = channelAdapter.getChannels();

                            if(allChannels != null && allChannels.size() > 0) {
                                int channelId = allChannels.get(position).getChannelId();
                                overlayHandler.removeCallbacksAndMessages(null);
                                asyncTask = new EpgInfoLoader(channelId).execute(new String[0]);
                            }
                            else{
                                if(channelList2 != null && channelList2.size() > 0) {
                                    int channelId = channelList2.get(position).getChannelId();
                                    overlayHandler.removeCallbacksAndMessages(null);
                                    asyncTask = new EpgInfoLoader(channelId).execute(new String[0]);
                                }
                            }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                        if (asyncTask != null) {
                            if (asyncTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                                asyncTask.cancel(true);
                            }
                        }

                        AppConfig.itemClicked = true;

                        ArrayList<com.pelrolix.mtopprotvbox.iptv_panel_apis.models.EpgItem> allChannels = channelAdapter.getChannels();

                        if(allChannels != null && allChannels.size() > 0) {
                            String channelNumberText = String.valueOf(allChannels.get(position).getChannelNumber());

                            int channelId = allChannels.get(position).getChannelId();

                            String streamUrl = allChannels.get(position).getPlayUrl();
                            Boolean isAgeRestricted = allChannels.get(position).getAgeRestriction();

                            // Channels are matched by channel number against currentVideoId, not
                            // by channel id. Clicking the channel already playing calls
                            // startPlayback instead of reloading the stream.
                            if (currentVideoId != allChannels.get(position).getChannelNumber().intValue()) {
                                videoView.getVideoInfo().setChannelPosition(position);
                                // Worked example: channel number 12 named "News" gives the title
                                // "12 - 12 - News", because the number appears twice in this
                                // string.
                                overlayHelper
                                        .a(R.id.app_video_title)
                                        .a(channelNumberText + " - " + allChannels.get(position).getChannelNumber() + " - " + allChannels.get(position).getChannelName());

                                currentVideoId = allChannels.get(position).getChannelNumber();

                                // When categoryId is -1 or -2, it and categoryName keep their
                                // values. Otherwise they follow the clicked channel, and
                                // getCategoryName is the fallback when the channel's type text is
                                // empty.
                                if (categoryId != -1 && categoryId != -2) {
                                    categoryId = allChannels.get(position).getChannelTypeId();
                                    categoryName = allChannels.get(position).getChannelType();
                                    if (categoryName.isEmpty()) {
                                        categoryName = getCategoryName(categoryId);
                                    }
                                }

                                String channelLogo = allChannels.get(position).getChannelLogoFile();

                                if (channelLogo != null && channelLogo.contains("http")) {
                                    channelLogo = AppConfig.baseUrl + channelLogo;
                                }

                                if (channelLogo != null && !channelLogo.equals("") && !channelLogo.isEmpty()) {
                                    t.a(context)
                                            .a(channelLogo)
                                            .a(R.drawable.logo_placeholder_white)
                                            .b(R.drawable.logo_placeholder_white)
                                            .a(channelLogoView);
                                } else {
                                    channelLogoView.setImageDrawable(context.getResources().getDrawable(R.drawable.logo_placeholder_white));
                                }

                                // Pending callbacks for the previous channel are dropped before
                                // the current channel id and logo are switched.
                                handler.removeCallbacksAndMessages(null);

                                currentChannelId = channelId;
                                // currentStreamUrl receives the logo URL here, not the play URL.
                                // This value is what setLogoUrl and loadLogo get.
                                currentStreamUrl = channelLogo;

                                videoView.getVideoInfo().setChannelId(currentChannelId);
                                videoView.getVideoInfo().setLogoUrl(currentStreamUrl);

                                loadLogo(currentStreamUrl);

                                asyncTask = new EpgInfoLoader(currentChannelId).execute(new String[0]);
                                overlayHandler.removeCallbacksAndMessages(null);
                                currentPosition = position;

                                // An age-restricted channel goes through the password popup only
                                // when a device PIN is set. With no PIN it plays directly.
                                if (autoPlay) {
                                    String pin = AppPreferences.getDevicePin(context);
                                    if (isAgeRestricted && (!(pin == null || pin.isEmpty()))) {
                                        showPlaybackPasswordPopup(streamUrl, catchUpEnabled, allChannels.get(position).getChannelName(), String.valueOf(allChannels.get(position).getChannelNumber()));
                                    }
                                    else {
                                        videoView.setVideoPath(streamUrl);
                                        videoView.getVideoInfo().setCatchUp(catchUpEnabled);
                                        videoView.getVideoInfo().setTitle(allChannels.get(position).getChannelNumber() + " - " + allChannels.get(position).getChannelName());
                                        // Start position 0 and finished false make the new stream
                                        // start from the beginning rather than inherit the
                                        // previous channel's state.
                                        videoView.getVideoInfo().setStartPosition(0);
                                        videoView.getVideoInfo().setFinished(false);
                                        videoView.getPlayer().start();
                                    }
                                }

                                hideControls();

                                // Saves the channel number and play URL under fixed keys. The
                                // channelList2 branch saves only the number and leaves the M3U key
                                // at its earlier value.
                                if (playingVideoEditor != null) {
                                    playingVideoEditor.putString("currentlyPlayingVideo", String.valueOf(allChannels.get(position).getChannelNumber()));
                                    playingVideoEditor.putString("LOGIN_PREF_CURRENTLY_PLAYING_VIDEO_M3U", String.valueOf(allChannels.get(position).getPlayUrl()));

                                    playingVideoEditor.apply();
                                }

                                if (playingPositionEditor != null) {
                                    // The stored position is the index in whichever list served
                                    // this click.
                                    playingPositionEditor.putInt("currentlyPlayingVideoPosition", position);
                                    playingPositionEditor.apply();
                                }

                                channelAdapter.notifyDataSetChanged();
                            } else {
                                startPlayback();
                            }
                        }
                        else{
                            if(channelList2 != null && channelList2.size() > 0) {
                                String channelNumberText = String.valueOf(channelList2.get(position).getChannelNumber());

                                int channelId = channelList2.get(position).getChannelId();

                                String channelLogo = channelList2.get(position).getChannelLogoFile();
                                String streamUrl = channelList2.get(position).getPlayUrl();
                                Boolean isAgeRestricted = channelList2.get(position).getAgeRestriction();
                                String pin_channelName = channelList2.get(position).getChannelName();

                                if (currentVideoId != channelList2.get(position).getChannelNumber().intValue()) {
                                    videoView.getVideoInfo().setChannelPosition(position);
                                    overlayHelper
                                            .a(R.id.app_video_title)
                                            .a(channelNumberText + " - " + pin_channelName);

                                    videoView.getVideoInfo().setTitle(channelNumberText + " - " + pin_channelName);

                                    currentVideoId = channelList2.get(position).getChannelNumber();

                                    if (categoryId != -1 && categoryId != -2) {
                                        categoryId = channelList2.get(position).getChannelTypeId();
                                        categoryName = channelList2.get(position).getChannelType();
                                        if (categoryName.isEmpty()) {
                                            categoryName = getCategoryName(categoryId);
                                        }
                                    }

                                    currentPosition = position;

                                    if (autoPlay) {
                                        String pin = AppPreferences.getDevicePin(context);
                                        if (isAgeRestricted && (!(pin == null || pin.isEmpty()))) {
                                            showPlaybackPasswordPopup(streamUrl, catchUpEnabled, pin_channelName, channelNumberText);
                                        }
                                        else {
                                            videoView.setVideoPath(streamUrl);
                                            videoView.getVideoInfo().setCatchUp(catchUpEnabled);
                                            videoView.getVideoInfo().setTitle(channelNumberText + " - " + pin_channelName);
                                            videoView.getVideoInfo().setStartPosition(0);
                                            videoView.getVideoInfo().setFinished(false);
                                            videoView.getPlayer().start();
                                        }
                                    }

                                    handler.removeCallbacksAndMessages(null);

                                    currentChannelId = channelId;
                                    currentStreamUrl = channelLogo;

                                    videoView.getVideoInfo().setChannelId(currentChannelId);
                                    videoView.getVideoInfo().setLogoUrl(currentStreamUrl);

                                    loadLogo(currentStreamUrl);

                                    asyncTask = new EpgInfoLoader(currentChannelId).execute(new String[0]);
                                    overlayHandler.removeCallbacksAndMessages(null);

                                    hideControls();

                                    if (playingVideoEditor != null) {
                                        playingVideoEditor.putString("currentlyPlayingVideo", String.valueOf(channelList2.get(position).getChannelNumber()));

                                        playingVideoEditor.apply();
                                    }

                                    if (playingPositionEditor != null) {
                                        playingPositionEditor.putInt("currentlyPlayingVideoPosition", position);
                                        playingPositionEditor.apply();
                                    }


                                    channelAdapter.notifyDataSetChanged();
                                } else {
                                    startPlayback();
                                }
                            }

                        }
                    }
                });

                // Returning true consumes the long press, so the item click listener does not also
                // fire and start playback.
                channelListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {

                        ArrayList<com.pelrolix.mtopprotvbox.iptv_panel_apis.models.EpgItem> allChannels = channelAdapter.getChannels();
                        String streamName = "";
                        String streamUrl = "";
                        String urlWithExtension = "";
                        int streamId;

                        if(allChannels != null && allChannels.size() > 0) {
                            allChannels.get(position).getChannelTypeId().intValue();
                            streamId = allChannels.get(position).getChannelNumber();
                            streamUrl = allChannels.get(position).getPlayUrl();
                            streamName = allChannels.get(position).getChannelName();
                            allChannels.get(position).getChannelNumber().intValue();
                            urlWithExtension = allChannels.get(position).getPlayUrl();
                            channelLocked = allChannels.get(position).getAgeRestriction();
                        }
                        else if (channelList2 != null && channelList2.size() > 0) {
                            channelList2.get(position).getChannelTypeId().intValue();
                            streamId = channelList2.get(position).getChannelNumber();
                            streamName = channelList2.get(position).getChannelName();
                            streamUrl = channelList2.get(position).getPlayUrl();
                            channelList2.get(position).getChannelNumber().intValue();
                            channelList2.get(position).getChannelId().intValue();
                            urlWithExtension = channelList2.get(position).getPlayUrl();
                            channelLocked = channelList2.get(position).getAgeRestriction();
                        }
                        else {
                            // When both lists are empty, streamId is 0 and the name and URLs stay
                            // empty strings.
                            streamId = 0;
                        }

                        PopupMenu popup = new PopupMenu(NSTIJKPlayerSkyActivity.this, view);
                        popup.getMenuInflater().inflate(R.menu.menu_players_selection_with_fav, popup.getMenu());
                        Boolean isRecordingAvailable = false;

                        categoryApi = new LiveDatabaseHelper(context);
                        // Exactly one of menu items 3 and 2 is made visible: 3 when the channel is
                        // already a favourite, 2 otherwise. These indices depend on the item order
                        // in menu_players_selection_with_fav.
                        if(categoryApi.isFavourite(channelList2.get(position).getChannelId().intValue()) > 0){
                            popup.getMenu().getItem(3).setVisible(true);
                        } else {
                            popup.getMenu().getItem(2).setVisible(true);
                        }

                        selectedStreamId = streamId;
                        selectedStreamUrl = streamUrl;
                        pendingName = streamName;
                        pendingName2 = urlWithExtension;
                        // Final copies are taken for the menu listener because channelLocked is a
                        // field. A later long press would overwrite it before this menu is used.
                        Boolean finalChannelLocked = channelLocked;
                        String finalStreamUrl = urlWithExtension;
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {

                                    case R.id.nav_play_with_mx:

                                        // The built-in player is paused and pendingReload is
                                        // flagged before the stream is handed to an external
                                        // player.
                                        if(videoView != null) {
                                            videoView.getPlayer().pause();
                                            pendingReload = true;
                                        }
                                        currentPosition = position;
                                        if (autoPlay) {
                                            // A locked channel asks for the PIN before handing off
                                            // to the external player, but only when a PIN is set.
                                            // Otherwise it plays straight away.
                                            if (!finalChannelLocked) {
                                                AppUtils.playWithExternalPlayer(context, "mxplayer", finalStreamUrl);
                                            }
                                            else {
                                                String m3u_pin = AppPreferences.getDevicePin(context);
                                                if (!(m3u_pin == null || m3u_pin.isEmpty())) {
                                                    showPasswordVerification(context, "mxplayer", finalStreamUrl);
                                                }
                                                else {
                                                    AppUtils.playWithExternalPlayer(context, "mxplayer", finalStreamUrl);
                                                }
                                            }
                                        } else {
                                            return false;
                                        }


                                        return false;
                                    case R.id.nav_play_with_vlc:

                                        if(videoView != null) {
                                            videoView.getPlayer().pause();
                                            pendingReload = true;
                                        }
                                        currentPosition = position;
                                        if (autoPlay) {
                                            if (!finalChannelLocked) {
                                                AppUtils.playWithExternalPlayer(context, "vlcplayer", finalStreamUrl);
                                            }
                                            else {
                                                String m3u_pin = AppPreferences.getDevicePin(context);
                                                if (!(m3u_pin == null || m3u_pin.isEmpty())) {
                                                    showPasswordVerification(context, "vlcplayer", finalStreamUrl);
                                                }
                                                else {
                                                    AppUtils.playWithExternalPlayer(context, "vlcplayer", finalStreamUrl);
                                                }
                                            }
                                        } else {
                                            return false;
                                        }

                                        return false;

                                    case R.id.nav_recording:

                                        // Recording needs storage permission. For a locked channel
                                        // with a PIN set, the password popup takes over and the
                                        // download status is not checked here.
                                        if (checkStoragePermission()) {
                                            if (finalChannelLocked) {
                                                String m3u_pin = AppPreferences.getDevicePin(context);
                                                if (!(m3u_pin == null || m3u_pin.isEmpty())) {
                                                    showDownloadPasswordPopup(pendingName, pendingName2);
                                                    return false;
                                                }
                                            }
                                            // The status lives in the "downloadStatus" preferences
                                            // file and is kept in a static field shared by all
                                            // instances.
                                            downloadStatusPrefs = getSharedPreferences("downloadStatus", Context.MODE_PRIVATE);
                                            String downloadStatus = downloadStatusPrefs.getString("downloadStatus", "");
                                            AppUtils AUtils = new AppUtils();

                                            // A stored status of "processing" means a download is
                                            // already under way. The progress screen is shown
                                            // instead of starting a second download.
                                            if (downloadStatus.equals("processing")) {
                                                AUtils.showDownloadInProgress(NSTIJKPlayerSkyActivity.this, pendingName, pendingName2);
                                            } else {
                                                AUtils.startDownload(NSTIJKPlayerSkyActivity.this, pendingName, pendingName2);
                                            }
                                        }
                                        return false;

                                    case R.id.nav_add_to_fav:
                                        addFavorite(channelList2.get(position).getChannelId().intValue(), channelList2.get(position).getChannelName());

                                        return false;
                                    case R.id.nav_remove_from_fav:
                                        removeFavorite(channelList2.get(position).getChannelId().intValue(), channelList2.get(position).getChannelName());

                                        return false;

                                    default:
                                        return false;
                                }
                            }
                        });

                        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
                            @Override
                            public void onDismiss(PopupMenu menu) {
                            }
                        });

                        popup.show();

                        return true;
                    }
                });

                searchEditText.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {

                    }

                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        if (channelAdapter != null) {
                            channelAdapter.getFilter().filter(s.toString());
                        }
                    }
                });
                }

            } else {
                // For a null list, channelList is replaced by an empty list and no listeners are
                // installed.
                channelList = new ArrayList<>();
                channelAdapter = new ChannelListAdapter(NSTIJKPlayerSkyActivity.this, channelList);

                if (channelListView != null) {
                    channelListView.setAdapter(channelAdapter);
                    channelAdapter.notifyDataSetChanged();
                }
            }

        } catch (Exception ex) {
        }
    }
}

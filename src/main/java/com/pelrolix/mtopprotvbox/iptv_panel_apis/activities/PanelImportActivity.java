/*
 * Runs the panel data import behind a full-screen progress layout, then moves on to the next
 * screen. onCreate starts a VOD fetch through ImportPresenter only when the stored movie status is
 * "0", and the presenter reports back through the ImportView callbacks. A VOD load rebuilds the
 * movie tables and, when the live status is also "0", chains a live-channel fetch; a live failure
 * chains an EPG fetch. Every path that chains no further fetch ends in openNextScreen, except a
 * VOD "no_data" error, which goes back instead. Statuses are strings: "1" after a load, "0" after
 * an error.
 */
package com.pelrolix.mtopprotvbox.iptv_panel_apis.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.AppPreferences;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.LiveDatabaseHelper;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.MovieDatabase;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.EpgItem;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.ChannelItem;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.LiveCategory;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.MovieCategory;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.StreamItem;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.callbacks.ImportView;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.presenter.ImportPresenter;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppUtils;
import com.pelrolix.mtopprotvbox.view.activity.LiveActivityNewFlow;
import com.pelrolix.mtopprotvbox.view.activity.NewDashboardActivity;
import com.pelrolix.mtopprotvbox.view.activity.SeriesActivtyNewFlow;
import com.pelrolix.mtopprotvbox.view.activity.TVArchiveActivity;
import com.pelrolix.mtopprotvbox.view.activity.VodActivityNewFlow;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PanelImportActivity extends AppCompatActivity implements ImportView {
    @BindView(R.id.tv_setting_streams)
    TextView tvSettingStreams;
    @BindView(R.id.tv_importing_streams)
    TextView tvImportingStreams;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tv_percentage)
    TextView tvPercentage;
    @BindView(R.id.tv_countings)
    TextView tvCountings;
    @BindView(R.id.rl_import_process)
    LinearLayout rlImportProcess;
    @BindView(R.id.rl_import_layout)
    RelativeLayout rlImportLayout;
    /**
     * Set to this activity in onCreate; the databases and every presenter are built with it.
     */
    Context context;
    private MovieDatabase movieDatabase;
    private LiveDatabaseHelper liveDatabase;
    /**
     * Replaced by a new presenter for each fetch, so only the most recent one is held.
     */
    private ImportPresenter importTask;
    /**
     * Overwritten in onCreate by the intent action, which may be null; every check in
     * openNextScreen guards against that.
     */
    private String action = "";

    /**
     * On KitKat and later the translucent status flag is cleared, and on Lollipop and later the
     * window paints the bar itself in colorPrimaryDark; older versions keep the default bar.
     */
    private void applyFullScreenStatusBar() {
        Window window = this.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
    }

    /**
     * Stores today's date from AppUtils as the data-loaded date, or an empty string if none comes
     * back. It runs right after a VOD fetch is started, not when that fetch completes.
     */
    public void startPanelSync() {
        String dateLoaded = AppUtils.getCurrentDate();
        if (dateLoaded == null || dateLoaded.isEmpty()) {
            dateLoaded = "";
        }
        AppPreferences.setDataLoadedDate(dateLoaded, context);
    }

    @Override
    public void onEpgError(String errorMessage) {
        // Marks EPG as failed and shows the message, but still leaves for the next screen, so the
        // import finishes without EPG.
        AppPreferences.setEpgDataStatus("0", context);
        AppUtils.showToast(context, errorMessage);
        openNextScreen();
    }

    @Override
    public void onEpgLoaded(ArrayList<ChannelItem> programmes) {
        AppPreferences.setEpgDataStatus("1", context);
        openNextScreen();
    }

    /**
     * The two refresh actions match in any letter case, the redirect actions only exactly; null or
     * any other value goes to the dashboard. The EPG-expired case passes its action on to
     * PanelEPGImportActivity. finish() keeps the import screen off the back stack.
     */
    public void openNextScreen() {
        Intent intent;
        if (action != null && action.equalsIgnoreCase("refresh live data")) {
            intent = new Intent(context, LiveActivityNewFlow.class);
        } else if (action != null && action.equalsIgnoreCase("refresh movie data")) {
            intent = new Intent(context, VodActivityNewFlow.class);
        } else if (action != null && "redirect_catchup".equals(action)) {
            intent = new Intent(context, TVArchiveActivity.class);
        } else if (action != null && "redirect_series".equals(action)) {
            intent = new Intent(context, SeriesActivtyNewFlow.class);
        } else if (action != null && "redirect_live_tv_epg_expired".equals(action)) {
            intent = new Intent(context, PanelEPGImportActivity.class);
            intent.setAction("redirect_live_tv_epg_expired");
        } else {
            intent = new Intent(this, NewDashboardActivity.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onVodError(String errorMessage) {
        // A "no_data" error in any case leaves with a back press and leaves the movie status
        // unchanged; other errors mark movies as failed and move on without fetching live
        // channels.
        if (errorMessage.equalsIgnoreCase("no_data")) {
            PanelImportActivity.this.onBackPressed();
        } else {
            AppPreferences.setMovieDataStatus("0", context);
            AppUtils.showToast(context, errorMessage);
            openNextScreen();
        }
    }

    @Override
    public void onVodLoaded(ArrayList<StreamItem> streamItems) {
        AppPreferences.setMovieDataStatus("1", context);
        ArrayList<MovieCategory> uniqueMovieCategories = new ArrayList<>();
        ArrayList<MovieCategory> movieCategories = new ArrayList<>();
        // Tables are reset only for a non-empty list, so a null or empty result keeps the previous
        // movie data.
        if (streamItems != null && streamItems.size() > 0) {
            movieDatabase.resetTables();
            Set<Integer> seenMovieCategoryIds = new HashSet<>();
            // Builds one category per stream, duplicates included, from each stream's movie type
            // id and name.
            for (int i = 0; i < streamItems.size(); i++) {
                MovieCategory movieCategory = new MovieCategory();
                movieCategory.setCategoryId(streamItems.get(i).getMovieTypeId());
                movieCategory.setCategoryName(streamItems.get(i).getMovieType());
                movieCategories.add(movieCategory);
            }
            // Keeps the first category seen for each id: type ids 5, 5, 7 give categories 5 and 7,
            // with 5 named by the first stream of that type.
            for (MovieCategory movieCategory : movieCategories) {
                if (!seenMovieCategoryIds.contains(movieCategory.getCategoryId())) {
                    seenMovieCategoryIds.add(movieCategory.getCategoryId());
                    uniqueMovieCategories.add(movieCategory);
                }
            }
            if (uniqueMovieCategories != null)
                movieDatabase.insertCategories(uniqueMovieCategories);
            // Keep favourites that are still in the new list, drop the others
            ArrayList<StreamItem> fetchFavMovies = movieDatabase.getUserFavourites();
            if (fetchFavMovies != null && fetchFavMovies.size() > 0) {
                for (int i = 0; i < fetchFavMovies.size(); i++) {
                    boolean contains = false;
                    int movieID = fetchFavMovies.get(i).getMovieId();
                    // A match flags that stream so its stored row keeps favourite status; for
                    // example, favourites 10 and 20 with only 10 in the new list keep 10 and
                    // delete 20.
                    for (int j = 0; j < streamItems.size(); j++) {
                        if (movieID == streamItems.get(j).getMovieId()) {
                            streamItems.get(j).setFavourite(1);
                            contains = true;
                            break;
                        }
                    }
                    if (!contains) {
                        movieDatabase.deleteFavourite(movieID);
                    }
                }
            }
            // Must run after the favourite flags are set on the items, or the stored rows lose
            // them.
            movieDatabase.insertStreams(streamItems);
            // While live data is still "0", a live-channel fetch is chained and the method
            // returns, so the next screen waits for the live callbacks.
            if (AppPreferences.getLiveDataStatus(context).equalsIgnoreCase("0")) {
                AppPreferences.setMovieDataStatus("1", context);
                importTask = new ImportPresenter(this, context);
                importTask.fetchLiveChannels();
                return;
            }
        } else {
            // Same chaining for a null or empty result; the movie status still stays "1".
            if (AppPreferences.getLiveDataStatus(context).equalsIgnoreCase("0")) {
                AppPreferences.setMovieDataStatus("1", context);
                importTask = new ImportPresenter(this, context);
                importTask.fetchLiveChannels();
                return;
            }
        }
        openNextScreen();
    }

    @Override
    public void onLiveError(String errorMessage) {
        // A live failure still continues the chain with an EPG fetch, whose callbacks then open
        // the next screen.
        AppPreferences.setLiveDataStatus("0", context);
        AppUtils.showToast(context, errorMessage);
        importTask = new ImportPresenter(this, context);
        importTask.fetchEpg();
    }

    @Override
    public void onLiveLoaded(ArrayList<EpgItem> channels) {
        AppPreferences.setLiveDataStatus("1", context);
        ArrayList<LiveCategory> uniqueLiveCategories = new ArrayList<>();
        ArrayList<LiveCategory> categories = new ArrayList<>();
        Set<Integer> seenLiveCategoryIds = new HashSet<>();
        // Same reset, category dedup and favourite carry-over as onVodLoaded, against the live
        // database; a null or empty list keeps the old channels.
        if (channels != null && channels.size() > 0) {
            liveDatabase.resetTables();
            for (int i = 0; i < channels.size(); i++) {
                LiveCategory liveChannelCategory = new LiveCategory();
                liveChannelCategory.setCategoryId(channels.get(i).getChannelTypeId());
                liveChannelCategory.setCategoryName(channels.get(i).getChannelType());
                categories.add(liveChannelCategory);
            }
            for (LiveCategory liveCategory : categories) {
                if (!seenLiveCategoryIds.contains(liveCategory.getCategoryId())) {
                    seenLiveCategoryIds.add(liveCategory.getCategoryId());
                    uniqueLiveCategories.add(liveCategory);
                }
            }
            if (uniqueLiveCategories != null && uniqueLiveCategories.size() > 0) {
                liveDatabase.insertCategories(uniqueLiveCategories);
            }
            // Keep favourites that are still in the new list, drop the others
            ArrayList<EpgItem> fetchFavChannels = liveDatabase.getFavouriteChannelIds();
            if (fetchFavChannels != null && fetchFavChannels.size() > 0) {
                for (int i = 0; i < fetchFavChannels.size(); i++) {
                    boolean contains = false;
                    int channelID = fetchFavChannels.get(i).getChannelId();
                    for (int j = 0; j < channels.size(); j++) {
                        if (channelID == channels.get(j).getChannelId()) {
                            channels.get(j).setFavourite(1);
                            contains = true;
                            break;
                        }
                    }
                    if (!contains) {
                        liveDatabase.removeFavourite(channelID);
                    }
                }
            }
            // Inserted after favourites are flagged; the live success path fetches no EPG and goes
            // straight to the next screen.
            liveDatabase.insertStreams(channels);
        }
        openNextScreen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android rejects the window feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_import_m3u);
        // Fills the @BindView fields from the generated binding, so it must follow setContentView.
        ButterKnife.bind(this);
        applyFullScreenStatusBar();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Assigned before any database or presenter is created, since each of them receives it.
        context = PanelImportActivity.this;
        movieDatabase = new MovieDatabase(context);
        liveDatabase = new LiveDatabaseHelper(context);

        action = getIntent().getAction();
        // Only a movie status of "0" starts an import; any other value goes straight to
        // openNextScreen. Refresh actions in any case call fetchVod, and every other action, null
        // included, calls fetchVodFromServers.
        if (AppPreferences.getMovieDataStatus(context).equalsIgnoreCase("0")) {
            if (action != null && (action.equalsIgnoreCase("refresh live data") ||
                    action.equalsIgnoreCase("refresh movie data") || action.equalsIgnoreCase("datarefresh"))) {
                importTask = new ImportPresenter(this, context);
                importTask.fetchVod();
            } else {
                importTask = new ImportPresenter(this, context);
                importTask.fetchVodFromServers();
            }
            startPanelSync();
        } else {
            openNextScreen();
        }
    }
}

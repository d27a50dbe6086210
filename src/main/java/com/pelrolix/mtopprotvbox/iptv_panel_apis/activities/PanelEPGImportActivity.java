/*
 * Full-screen screen that stores the current date as the EPG load date, asks ImportPresenter for
 * the EPG, and on either answer sets the EPG status flag. It then opens the screen chosen by the
 * intent action and finishes. On success it replaces the stored EPG only when the list is
 * non-empty; on error it shows the message as a toast. The VOD and live callbacks of the shared
 * ImportView interface do nothing here.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.ChannelItem;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.EpgItem;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.StreamItem;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.callbacks.ImportView;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.presenter.ImportPresenter;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.AppPreferences;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.EpgDatabase;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.LiveDatabaseHelper;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppUtils;
import com.pelrolix.mtopprotvbox.view.activity.NewDashboardActivity;
import com.pelrolix.mtopprotvbox.view.activity.NewEPGCategoriesActivity;
import com.pelrolix.mtopprotvbox.view.activity.TVArchiveActivity;
import com.pelrolix.mtopprotvbox.view.utility.LoadingGearSpinner;

import java.util.ArrayList;

public class PanelEPGImportActivity extends AppCompatActivity implements ImportView{

    Context context;
    private LiveDatabaseHelper streamCache;
    private EpgDatabase epgStore;
    private ImportPresenter importPresenter;

    @BindView(R.id.tv_setting_streams)
    TextView tvSettingStreams;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tv_percentage)
    TextView tvPercentage;
    @BindView(R.id.tv_countings)
    TextView tvCountings;
    @BindView(R.id.rl_import_layout)
    RelativeLayout rlImportLayout;
    @BindView(R.id.iv_gear_loader)
    LoadingGearSpinner ivGearLoader;

    /**
     * Set from the intent action in onCreate; it can be null, so each comparison checks for null
     * first.
     */
    private String action = "";

    /**
     * Clears the translucent flag on KitKat and later. On Lollipop and later it then lets the
     * window draw the status bar background and colours it; setStatusBarColor takes effect only
     * with that flag set and the translucent flag cleared.
     */
    private void applyStatusBarStyle() {
        Window w = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            w.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, which Android enforces by throwing otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_import_epg_new);
        // Runs after setContentView so the bound views already exist.
        ButterKnife.bind(this);
        applyStatusBarStyle();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = PanelEPGImportActivity.this;
        streamCache = new LiveDatabaseHelper(context);
        epgStore = new EpgDatabase(context);

        action = getIntent().getAction();

        // Saved before the fetch starts, so the date is stored whether the import then succeeds or
        // fails.
        saveEpgLoadedDate();

        importPresenter = new ImportPresenter(this, context);
        // Ends in onEpgLoaded or onEpgError, and each of them navigates away and finishes.
        importPresenter.fetchEpg();
    }

    public void saveEpgLoadedDate() {
        String date = AppUtils.getCurrentDate();
        // A null current date is stored as an empty string.
        if (date == null || date.isEmpty())
            date = "";
        AppPreferences.setEpgDataLoadedDate(date, context);
    }

    @Override
    public void onVodError(String errorMessage) {

    }

    @Override
    public void onEpgError(String error) {
        // "0" marks the EPG as not loaded for readers of getEpgDataStatus.
        AppPreferences.setEpgDataStatus("0", context);
        AppUtils.showToast(context, error);
        navigateAfterImport();
    }

    @Override
    public void onEpgLoaded(ArrayList<ChannelItem> channelItems) {
        // "1" is set even for a null or empty list; in that case the stored EPG is left untouched.
        AppPreferences.setEpgDataStatus("1", context);
        if (channelItems != null && channelItems.size() > 0) {
            //clear EPG
            epgStore.clearEpg();
            epgStore.insertEpgItems(channelItems);
        }
        navigateAfterImport();
    }

    @Override
    public void onVodLoaded(ArrayList<StreamItem> streamItems) {

    }

    @Override
    public void onLiveLoaded(ArrayList<EpgItem> epgItems) {

    }

    public void navigateAfterImport(){
        Intent intent;
        // Matching ignores case; a null or any other action leads to the dashboard.
        if (action != null && action.equalsIgnoreCase("refresh epg")) {
            intent = new Intent(context, NewEPGCategoriesActivity.class);
            startActivity(intent);
        } else if (action != null && action.equalsIgnoreCase("refresh epg by catchup")) {
            intent = new Intent(this, TVArchiveActivity.class);
            startActivity(intent);
            // Only the catch-up route sets a fade transition.
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        } else {
            intent = new Intent(this, NewDashboardActivity.class);
            startActivity(intent);
        }
        // Finishing removes the import screen, so Back from the next screen does not return to it.
        finish();
    }

    @Override
    public void onLiveError(String errorMessage) {

    }
}

/*
 * Robolectric tests that drive the dashboard activity through its tiles and its logout popup.
 * setUp stores a login, an expiry, status "1" for live, movie and EPG data, and today's date as
 * both load dates in AppPreferences. Each test may overwrite some of these before it builds the
 * activity with setupActivity. Then it clicks views and reads the intent Robolectric recorded as
 * started. The click helper ties each click to the one intent it produced, so several clicks can
 * be checked against one dashboard.
 */
package com.pelrolix.mtopprotvbox.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.activities.PanelEPGImportActivity;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.activities.PanelImportActivity;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.AppPreferences;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewDashboardActivityTest {
    /**
     * Application context, shared by setUp and the tests for every AppPreferences read and write.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppPreferences.setUsername("demo", context);
        AppPreferences.setPassword("demo1234", context);
        AppPreferences.setUrl("http://127.0.0.1:1/", context);
        AppPreferences.setEndDate("2030-12-31", context);
        AppPreferences.setMovieDataStatus("1", context);
        AppPreferences.setLiveDataStatus("1", context);
        AppPreferences.setEpgDataStatus("1", context);
        // Both load dates are the current date from AppUtils, so by default the stored data counts
        // as loaded today; the redirect test overwrites one of them.
        AppPreferences.setDataLoadedDate(AppUtils.getCurrentDate(), context);
        AppPreferences.setEpgDataLoadedDate(AppUtils.getCurrentDate(), context);
    }

    /**
     * Clicks synchronously, then takes the next started intent off Robolectric's queue, so
     * consecutive calls each see only their own intent; a click that starts nothing returns null
     * and the caller fails on getComponent.
     */
    private static Intent click(NewDashboardActivity dashboard, int viewId) {
        dashboard.findViewById(viewId).performClick();
        return shadowOf(dashboard).getNextStartedActivity();
    }

    @Test
    public void showsTheStoredExpiryAndEachTileStartsItsScreen() {
        NewDashboardActivity dashboard = Robolectric.setupActivity(NewDashboardActivity.class);
        assertEquals("Expiration: 2030-12-31", ((TextView) dashboard.findViewById(R.id.tv_expiry_date)).getText().toString());
        // Paired by index with screens: tiles[i] must start screens[i], e.g. index 4, the settings
        // tile, must open TVArchiveActivity while settings_new opens SettingsActivity; both arrays
        // hold ten entries and must grow together.
        int[] tiles = {R.id.live_tv, R.id.on_demand, R.id.catch_up, R.id.epg, R.id.settings, R.id.recording,
                R.id.settings_new, R.id.account_info, R.id.iv_notification, R.id.ll_purchase_add_free_version};
        Class<?>[] screens = {LiveActivityNewFlow.class, VodActivityNewFlow.class, SeriesActivtyNewFlow.class,
                NewEPGCategoriesActivity.class, TVArchiveActivity.class, RecordingActivity.class, SettingsActivity.class,
                AccountInfoActivity.class, AnnouncementsActivity.class, APPInPurchaseActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(screens[i].getName(), click(dashboard, tiles[i]).getComponent().getClassName());
        }
    }

    @Test
    public void missingOrDayOldDataRedirectsToTheImportScreens() {
        // Live status "0" marks live data as missing, and an old EPG load date makes the guide
        // stale, so both tiles are expected to go to the import screens instead.
        AppPreferences.setLiveDataStatus("0", context);
        AppPreferences.setEpgDataLoadedDate("2020/01/01", context);
        NewDashboardActivity dashboard = Robolectric.setupActivity(NewDashboardActivity.class);
        Intent live = click(dashboard, R.id.live_tv);
        assertEquals(PanelImportActivity.class.getName(), live.getComponent().getClassName());
        // The intent action tells the import screen which refresh to run.
        assertEquals("refresh live data", live.getAction());
        Intent guide = click(dashboard, R.id.epg);
        assertEquals(PanelEPGImportActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("refresh epg", guide.getAction());
        // The EPG click is also expected to reset the stored EPG status to "0".
        assertEquals("0", AppPreferences.getEpgDataStatus(context));
    }

    @Test
    public void logoutReturnsToLogin() {
        NewDashboardActivity dashboard = Robolectric.setupActivity(NewDashboardActivity.class);
        dashboard.findViewById(R.id.switch_user).performClick();
        // The logout confirmation is the latest popup window the application shadow recorded, and
        // its confirm button uses the bt_start_recording id.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.bt_start_recording).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        // Logging out is expected to clear the stored username to an empty string.
        assertEquals("", AppPreferences.getUsername(context));
    }
}

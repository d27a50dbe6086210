/*
 * Runs the screens from splash through login and data import to the dashboard against a
 * PanelServer started afresh for each test. Robolectric does not launch the activities a screen
 * starts, so nextScreen waits for the started intent and takes it, and a test either checks it or
 * builds the next screen from it. logIn fills the three login fields, presses the button and
 * returns the screen for inspection. The import tests put credentials, the CMS URL and status
 * flags straight into AppPreferences instead of logging in.
 */
package com.pelrolix.mtopprotvbox.view.activity;

import static com.pelrolix.mtopprotvbox.PanelImport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.activities.PanelEPGImportActivity;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.activities.PanelImportActivity;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.AppPreferences;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.EpgDatabase;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.LiveDatabaseHelper;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.MovieDatabase;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.ChannelItem;
import com.pelrolix.mtopprotvbox.panel.PanelServer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private PanelServer panel;
    private Context context;

    @Before
    public void setUp() throws Exception {
        panel = PanelServer.start(0);
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        panel.stop();
    }

    /** Waits for the screen the activity starts, letting the panel answer and the main looper run. */
    private static Intent nextScreen(Activity activity) throws Exception {
        // peekNextStartedActivity leaves the intent in place, so the waiting check does not
        // consume it before getNextStartedActivity takes it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private LoginActivity logIn(String user, String password, String url) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        ((EditText) login.findViewById(R.id.et_server_url)).setText(url);
        login.findViewById(R.id.bt_login).performClick();
        return login;
    }

    @Test
    public void splashHandsOverToLogin() {
        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        // Three seconds of looper time is enough for the splash's delay to run out and start the
        // login screen.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** Regression: the pending hand-on was never cancelled, so the login opened after the user had left the splash. */
    @Test
    public void splashLeftDuringItsDelayOpensTheLoginOnlyOnceBackAgain() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Leaving the splash before its delay ends must drop the pending start; coming back starts
        // a new wait that opens the login after another three seconds.
        splash.pause().stop();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        splash.restart().resume();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goodAccountIsStoredImportedAndEndsOnTheDashboard() throws Exception {
        Intent toImport = nextScreen(logIn("demo", "demo1234", panel.url()));
        assertEquals(PanelImportActivity.class.getName(), toImport.getComponent().getClassName());
        assertNull(toImport.getAction());
        assertEquals("demo", AppPreferences.getUsername(context));
        assertEquals(panel.url(), AppPreferences.getCmsUrl(context));
        assertEquals("2030-12-31", AppPreferences.getEndDate(context));
        assertEquals("London", AppPreferences.getCity(context));

        // Built from the login's intent, the import screen must run to its end and start the
        // dashboard, after which the stored movies and live streams are counted.
        Activity importScreen = Robolectric.buildActivity(PanelImportActivity.class, toImport).setup().get();
        assertEquals(NewDashboardActivity.class.getName(), nextScreen(importScreen).getComponent().getClassName());
        assertEquals(4, new MovieDatabase(context).getAllStreams().size());
        assertEquals(3, new LiveDatabaseHelper(context).getAllStreams().size());
        assertEquals("1", AppPreferences.getLiveDataStatus(context));
    }

    @Test
    public void wrongPasswordAndEmptyFieldShowTheirMessagesAndStoreNothing() throws Exception {
        // An empty password is caught by the login screen itself, which shows enter_password_error
        // at once.
        LoginActivity login = logIn("demo", "", panel.url());
        assertEquals(context.getString(R.string.enter_password_error), ShadowToast.getTextOfLatestToast());

        login = logIn("demo", "wrong", panel.url());
        // Waiting for a second toast makes sure the latest one is the panel's answer to the wrong
        // password, not the earlier empty-password message.
        waitFor(() -> ShadowToast.shownToastCount() >= 2);
        assertEquals("Wrong user/pass or device does not exist", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A failed login must leave the username and end date unset, read back as empty strings,
        // and keep the login screen open.
        assertEquals("", AppPreferences.getUsername(context));
        assertEquals("", AppPreferences.getEndDate(context));
        assertFalse(login.isFinishing());
    }

    @Test
    public void epgImportStoresTheStandInsProgrammes() throws Exception {
        AppPreferences.setUsername("kids", context);
        AppPreferences.setPassword("kids1234", context);
        AppPreferences.setCmsUrl(panel.url(), context);
        // No login happens here; the EPG import works from the credentials and CMS URL stored just
        // above.
        Activity epgImport = Robolectric.setupActivity(PanelEPGImportActivity.class);
        assertEquals(NewDashboardActivity.class.getName(), nextScreen(epgImport).getComponent().getClassName());
        // Two programmes must be stored under key 13, with Kite Club first.
        ArrayList<ChannelItem> programmes = new EpgDatabase(context).getEpgItems(13);
        assertEquals(2, programmes.size());
        assertEquals("Kite Club", programmes.get(0).getTitle());
        assertEquals("1", AppPreferences.getEpgDataStatus(context));
    }

    // after a failed channel list the import fetches the EPG; a good EPG reply used to leave the screen stuck
    @Test
    public void importMovesOnAfterTheEpgThatFollowsALiveError() throws Exception {
        AppPreferences.setUsername("kids", context);
        AppPreferences.setPassword("kids1234", context);
        AppPreferences.setCmsUrl(panel.url(), context);
        // Marking movie data as imported leaves the live channels and the EPG to this import.
        AppPreferences.setMovieDataStatus("1", context);
        // Only create runs, so the test can call onLiveError at a chosen point; any screen started
        // during create is taken here so nextScreen sees only the one that follows the error.
        PanelImportActivity importScreen = Robolectric.buildActivity(PanelImportActivity.class).create().get();
        shadowOf(importScreen).getNextStartedActivity();
        // A failed channel list must send the import on to the EPG, and a good EPG reply must then
        // lead to the dashboard with the EPG marked as imported.
        importScreen.onLiveError("");
        assertEquals(NewDashboardActivity.class.getName(), nextScreen(importScreen).getComponent().getClassName());
        assertEquals("1", AppPreferences.getEpgDataStatus(context));
    }
}

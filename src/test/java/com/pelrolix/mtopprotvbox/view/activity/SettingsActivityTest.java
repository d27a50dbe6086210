/*
 * Robolectric tests for the settings activity: each test opens it, clicks a card, picks rows in
 * the AlertDialog that opens and checks that the choice lands where its reader looks. Those
 * readers are AppPreferences, raw SharedPreferences files, DecoderConfig and the parental lock
 * helper. The helpers idle the main looper after each click so posted listener work runs and
 * dialogs exist before they are looked up. State is shared through the application's preferences
 * and databases. The parental tests therefore seed categories, a password and lock rows before
 * opening the screen, and the back test sets the static AppConfig flag first.
 */
package com.pelrolix.mtopprotvbox.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.AppPreferences;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.LiveDatabaseHelper;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.ParentalLockHelper;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.LiveCategory;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppConfig;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppUtils;
import com.pelrolix.mtopprotvbox.model.settings.MovieRecord;
import com.pelrolix.mtopprotvbox.view.ijkplayer.config.DecoderConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Application context used to seed databases and read the stored preferences directly.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private SettingsActivity open() {
        // setup() runs the create, start and resume steps and visible() attaches the window, so
        // the cards can be clicked and dialogs shown.
        return Robolectric.buildActivity(SettingsActivity.class).setup().visible().get();
    }

    // the bound views' click listeners ignore clicks until the main looper has run once after a click
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so a dialog shown from posted work exists; the cast fails if the latest dialog
     * is not a support AlertDialog.
     */
    private static AlertDialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Position is the zero-based row in the latest dialog's list; idling afterwards lets any
     * follow-up dialog appear before the next pick or lookup.
     */
    private static void pick(int position) {
        shadowOf(latestDialog().getListView()).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first walk that records every TextView's text, including subclasses such as buttons
     * and switches, in tree order.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /**
     * Depth-first search for the first Switch whose label equals text exactly; returns null when
     * none matches, so callers then fail with a NullPointerException.
     */
    private static Switch findSwitch(View view, String text) {
        if (view instanceof Switch && ((Switch) view).getText().toString().equals(text)) return (Switch) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Switch found = findSwitch(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private String prefs(String file, String key) {
        // Reads a raw preference file; a missing key yields null, which makes the assertion fail
        // instead of throwing.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    @Test
    public void eachCardStoresWhatItsReaderReads() {
        SettingsActivity settings = open();

        click(settings.rlTimeFormat);
        // Row 1 of the time format list is expected to store the 12-hour pattern.
        pick(1);
        assertEquals("hh:mm a", AppPreferences.getTimeFormat(context));
        // Two digits, a colon, two digits, a space and one non-space token, the AM/PM marker,
        // whose text depends on the locale.
        assertTrue(AppUtils.getFormattedTime(context).matches("\\d\\d:\\d\\d \\S+"));

        click(settings.findViewById(R.id.rl_player));
        pick(2);
        // The player choice is kept in its own preference file, under a key with the same name as
        // the file.
        assertEquals("vlcplayer", prefs("selectedPlayer", "selectedPlayer"));

        click(settings.rlStreamFormat);
        pick(2);
        assertEquals("m3u8", prefs("allowedFormat", "allowedFormat"));

        click(settings.rlAutomation);
        // Row 0 of the automation dialog is expected to switch general automation off while
        // leaving EPG automation on.
        pick(0);
        assertFalse(AppPreferences.getAutomation(context));
        assertTrue(AppPreferences.getEpgAutomation(context));

        click(settings.rlPlayerSettings);
        pick(0);
        // The first pick opens a second list dialog and the second pick acts on that newer dialog,
        // which DecoderConfig is then expected to read as MediaCodec enabled.
        pick(0);
        assertTrue(new DecoderConfig(context).isMediaCodecEnabled());
        click(settings.rlPlayerSettings);
        // Reopening the card and picking row 1 brings up the user agent dialog, whose text field
        // is saved by the positive button.
        pick(1);
        AlertDialog userAgent = latestDialog();
        findEditText(userAgent.getWindow().getDecorView()).setText("TestAgent/1.0");
        click(userAgent.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("TestAgent/1.0", AppPreferences.getUserAgent(context));
    }

    /**
     * Returns the first EditText found depth-first, or null when the tree holds none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void rateUsOpensTheStorePageAndCardsWithoutReaderOpenNothing() {
        SettingsActivity settings = open();
        click(settings.rlEPGShift);
        click(settings.rlGeneralSettings);
        // Neither card is expected to open a dialog; the null check holds only because no dialog
        // was shown earlier in this test.
        assertNull(ShadowDialog.getLatestDialog());

        click(settings.ll_Rateus);
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The rate card opens a VIEW intent on the store details page built from this app's
        // package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + context.getPackageName(), store.getDataString());
    }

    @Test
    public void backReturnsToTheDashboardOnlyWhenOpenedFromIt() {
        // AppConfig.settingsFromDashboard is static and global, so the test sets it before each
        // open to choose which back behaviour runs.
        AppConfig.settingsFromDashboard = false;
        SettingsActivity fromPlayer = open();
        fromPlayer.onBackPressed();
        assertTrue(fromPlayer.isFinishing());
        // Opened from elsewhere, back only finishes the activity and starts nothing.
        assertNull(shadowOf(fromPlayer).getNextStartedActivity());

        AppConfig.settingsFromDashboard = true;
        SettingsActivity fromDashboard = open();
        fromDashboard.onBackPressed();
        assertEquals(NewDashboardActivity.class.getName(), shadowOf(fromDashboard).getNextStartedActivity().getComponent().getClassName());
        // Going back to the dashboard is expected to clear the flag so that a later open behaves
        // as not coming from the dashboard.
        assertFalse(AppConfig.settingsFromDashboard);
    }

    /**
     * Types into the password field of whatever dialog is latest and presses its save button, then
     * idles so the result is applied.
     */
    private void typePassword(String password) {
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.et_password)).setText(password);
        dialog.findViewById(R.id.bt_save_password).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lockingALiveCategoryBehindTheRightPasswordHidesItFromTheLiveScreen() {
        LiveCategory news = new LiveCategory();
        news.setCategoryId(1);
        news.setCategoryName("News");
        LiveCategory kids = new LiveCategory();
        kids.setCategoryId(2);
        kids.setCategoryName("Kids");
        // Two categories, ids 1 and 2, plus the parental password are stored before the screen
        // opens, so the unlocked panel can list both.
        new LiveDatabaseHelper(context).insertCategories(Arrays.asList(news, kids));
        new ParentalLockHelper(context).savePassword("1234");

        SettingsActivity settings = open();
        View panel = settings.findViewById(R.id.settings_parental_panel);
        click(settings.rlParental);
        typePassword("0000");
        // A wrong password keeps the lock panel hidden and must not add any live lock.
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(new ParentalLockHelper(context).getLocksByStreamType("live").isEmpty());

        typePassword("1234");
        // With the right password the panel is shown, listing a labelled switch per live category.
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Clicking the Kids switch is expected to add a live lock for category 2.
        findSwitch(panel, "Kids").performClick();

        // A freshly built live screen reads the locks from the database; all texts in its window
        // are gathered to see which category names it shows.
        LiveActivityNewFlow live = Robolectric.buildActivity(LiveActivityNewFlow.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = new ArrayList<>();
        collectTexts(live.getWindow().getDecorView(), shown);
        assertTrue(shown.contains("News"));
        assertFalse(shown.contains("Kids"));
    }

    /**
     * Builds a lock row for one category, user and stream type, as the lock helper stores them.
     */
    private static MovieRecord lock(int categoryId, int userId, String streamType) {
        MovieRecord record = new MovieRecord();
        record.setCategoryId(categoryId);
        record.setUserId(userId);
        record.setStreamType(streamType);
        return record;
    }

    // unlocking a live category also dropped the movie lock of the same id and other users' locks
    @Test
    public void unlockingALiveCategoryKeepsTheMovieAndOtherUsersLocks() {
        LiveCategory kids = new LiveCategory();
        kids.setCategoryId(2);
        kids.setCategoryName("Kids");
        new LiveDatabaseHelper(context).insertCategories(Arrays.asList(kids));
        ParentalLockHelper locks = new ParentalLockHelper(context);
        locks.savePassword("1234");
        locks.addParentalLock(lock(2, 0, "live"));
        locks.addParentalLock(lock(2, 0, "movie"));
        // Three rows for category 2: a live and a movie lock for user 0, and a live lock for user
        // 5.
        locks.addParentalLock(lock(2, 5, "live"));

        SettingsActivity settings = open();
        click(settings.rlParental);
        typePassword("1234");
        Switch kidsLock = findSwitch(settings.findViewById(R.id.settings_parental_panel), "Kids");
        // The switch starts checked because a live lock for category 2 exists for the current
        // user.
        assertTrue(kidsLock.isChecked());
        kidsLock.performClick();

        // Unlocking must remove only the current user's live row; the movie row with the same
        // category id stays.
        assertFalse(locks.hasParentalLock(2, "live"));
        assertTrue(locks.hasParentalLock(2, "movie"));
        // The test relies on hasParentalLock reading the user id from loginPrefs at each call;
        // after switching to user 5 that user's live lock must still exist.
        context.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).edit().putInt("user_id", 5).commit();
        assertTrue(locks.hasParentalLock(2, "live"));
    }
}

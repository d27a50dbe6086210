/*
 * Covers the catch-up archive, the programme guide and the recordings list, together with the
 * archive and recording players they open. Before each test PanelImport.start fills the app's data
 * from a panel server, and the handle is kept so a test can read the panel's URL and stop it
 * afterwards. Screens are driven through helpers that click list rows and read each row's "title"
 * entry from the adapter's maps, and the main looper is idled by hand so work the screens post to
 * it runs at points the test chooses. Recordings are real files made in the app's external Movies
 * folder with chosen modification times.
 */
package com.pelrolix.mtopprotvbox.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrolix.mtopprotvbox.PanelImport;
import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.data.settings.AppPrefs;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.ParentalLockHelper;
import com.pelrolix.mtopprotvbox.model.settings.MovieRecord;
import com.pelrolix.mtopprotvbox.view.ijkplayer.activities.NSTIJKPlayerArchiveActivity;
import com.pelrolix.mtopprotvbox.view.ijkplayer.activities.NSTIJKPlayerRecordingActivity;
import com.pelrolix.mtopprotvbox.view.ijkplayer.activities.NSTIJKPlayerSkyActivity;
import com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer.VideoView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ArchiveScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private PanelImport imported;

    @Before
    public void importFromThePanel() throws Exception {
        imported = PanelImport.start();
    }

    @After
    public void stopThePanel() {
        imported.stop();
    }

    @Test
    public void catchUpShowsATabPerUnlockedCategoryAndAllListsEveryCatchUpChannel() {
        // A parental lock on live category 3 for the logged-in user; the expected tabs show that a
        // locked category gets no tab of its own, while the All tab still lists both catch-up
        // channels.
        MovieRecord lock = new MovieRecord();
        lock.setCategoryId(3);
        lock.setUserId(AppPrefs.getUserId(context));
        lock.setStreamType("live");
        new ParentalLockHelper(context).addParentalLock(lock);
        TVArchiveActivity activity = Robolectric.setupActivity(TVArchiveActivity.class);
        // Idled after setup so work the activity posted while loading has run before its tabs are
        // read.
        idle();
        TabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        List<String> tabTitles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) tabTitles.add(tabs.getTabAt(i).getText().toString());
        assertEquals(Arrays.asList("All", "News", "Sport"), tabTitles);
        assertEquals(Arrays.asList("1  City News", "2  Stadium"), titles(allTab(activity).findViewById(R.id.lv_archive_channels)));
    }

    @Test
    public void aProgrammeStartsTheArchivePlayerWithItsUrlAndTitle() {
        TVArchiveActivity activity = Robolectric.setupActivity(TVArchiveActivity.class);
        idle();
        // Clicking the first channel fills the programmes list in the same tab's view, which is
        // read next.
        click(allTab(activity).findViewById(R.id.lv_archive_channels), 0);
        ListView programmes = allTab(activity).findViewById(R.id.lv_archive_programmes);
        assertEquals(Arrays.asList("Morning Briefing", "World Today"), titles(programmes));
        click(programmes, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NSTIJKPlayerArchiveActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("World Today", intent.getStringExtra("movie_name"));
        // Only the prefix is compared: the panel's live path for the channel followed by the start
        // parameter, whose value is not checked.
        assertTrue(intent.getStringExtra("playUrl").startsWith(imported.panel.url() + "live/11.ts?start="));
        // Building the player from the captured intent stands in for the launch Robolectric does
        // not perform, so its title view and playing state can be read.
        NSTIJKPlayerArchiveActivity player = Robolectric.buildActivity(NSTIJKPlayerArchiveActivity.class, intent).setup().get();
        idle();
        assertEquals("World Today", ((TextView) player.findViewById(R.id.app_video_title)).getText().toString());
        assertTrue(((VideoView) player.findViewById(R.id.video_view)).getPlayer().isPlaying());
    }

    @Test
    public void theGuideShowsAChannelsProgrammesInTimeOrderAndOpensTheLivePlayer() {
        NewEPGCategoriesActivity activity = Robolectric.setupActivity(NewEPGCategoriesActivity.class);
        click(activity.findViewById(R.id.lv_epg_categories), 1);
        ListView channels = activity.findViewById(R.id.lv_epg_channels);
        assertEquals(Arrays.asList("1  City News"), titles(channels));
        String guide = ((Map<?, ?>) channels.getAdapter().getItem(0)).get("detail").toString();
        // Each row's "detail" holds one line per programme starting with its time; the regex
        // removes a prefix such as "07:00 AM  " or "19:00  " (digits and colons, an optional AM or
        // PM, then two spaces) so only the titles, in their order, are compared.
        assertEquals("Morning Briefing\nWorld Today\nCity Debate", guide.replaceAll("[0-9:]+ *[AP]?M?  ", ""));
        click(channels, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NSTIJKPlayerSkyActivity.class.getName(), intent.getComponent().getClassName());
        // Row 1 of the categories list is expected to be the News category with id 1, which the
        // player receives as its extras.
        assertEquals(1, intent.getIntExtra("cat_id", 0));
        assertEquals("News", intent.getStringExtra("cat_name"));
    }

    @Test
    public void recordingsListNewestFirstPlayOneAndDeleteOne() throws Exception {
        // The modification times set the order, so sport_2.ts, the newer, must be listed first,
        // while notes.txt, though newest of all, must be left out of the list.
        File older = recording("news_1.ts", 1000000000L);
        File newer = recording("sport_2.ts", 2000000000L);
        recording("notes.txt", 3000000000L);
        RecordingActivity activity = Robolectric.setupActivity(RecordingActivity.class);
        ListView list = activity.findViewById(R.id.lv_recordings);
        assertEquals(Arrays.asList("sport_2.ts", "news_1.ts"), titles(list));

        click(list, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(newer.getAbsolutePath(), intent.getStringExtra("VIDEO_PATH"));
        assertEquals("sport_2.ts", intent.getStringExtra("VIDEO_TITLE"));
        NSTIJKPlayerRecordingActivity player = Robolectric.buildActivity(NSTIJKPlayerRecordingActivity.class, intent).setup().get();
        idle();
        // The title is the VIDEO_NUM extra, a dash and the file name, e.g. "0 - sport_2.ts" when
        // the extra is 0.
        assertEquals(intent.getIntExtra("VIDEO_NUM", -1) + " - sport_2.ts", ((TextView) player.findViewById(R.id.app_video_title)).getText().toString());
        assertTrue(((VideoView) player.findViewById(R.id.video_view)).getPlayer().isPlaying());
        // a playlist (m3u) login plays the same file
        context.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).edit().putString("login_type", "m3u").commit();
        player = Robolectric.buildActivity(NSTIJKPlayerRecordingActivity.class, intent).setup().get();
        idle();
        assertTrue(((VideoView) player.findViewById(R.id.video_view)).getPlayer().isPlaying());

        // A long press on row 1, news_1.ts, opens a popup whose bt_start_recording button deletes
        // it; the file must then be gone and the list rebuilt without it.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_start_recording).performClick();
        assertFalse(older.exists());
        assertEquals(Arrays.asList("sport_2.ts"), titles(list));
    }

    @Test
    public void anEmptyRecordingsFolderShowsItsEmptyMessageAndThePlayerStepsNowhere() {
        RecordingActivity activity = Robolectric.setupActivity(RecordingActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_recording).getVisibility());
        assertEquals(0, ((ListView) activity.findViewById(R.id.lv_recordings)).getCount());

        NSTIJKPlayerRecordingActivity player = Robolectric.setupActivity(NSTIJKPlayerRecordingActivity.class);
        // With no recordings there is nothing to step to, so pressing next must leave the status
        // view visible rather than start playback.
        player.showControls();
        player.findViewById(R.id.exo_next).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.app_video_status).getVisibility());
    }

    @Test
    public void theArchiveAndRecordingPlayersPlayOnWhereTheyStoodWhenTheUserComesBack() throws Exception {
        leaveAndComeBack(archivePlayer());
        leaveAndComeBack(recordingPlayer());
    }

    // the archive player as World Today on City News's catch-up opens it
    private static ActivityController<NSTIJKPlayerArchiveActivity> archivePlayer() {
        TVArchiveActivity archive = Robolectric.setupActivity(TVArchiveActivity.class);
        idle();
        click(allTab(archive).findViewById(R.id.lv_archive_channels), 0);
        click(allTab(archive).findViewById(R.id.lv_archive_programmes), 1);
        // The intent the archive screen started is handed to a controller that is not yet set up,
        // so the caller decides when the player goes through its lifecycle.
        return Robolectric.buildActivity(NSTIJKPlayerArchiveActivity.class, shadowOf(archive).getNextStartedActivity());
    }

    // the recording player as the recordings list opens a recording
    private ActivityController<NSTIJKPlayerRecordingActivity> recordingPlayer() throws Exception {
        // Creates a recording so row 0 exists and clicking it starts the player.
        recording("news_1.ts", 1000000000L);
        RecordingActivity recordings = Robolectric.setupActivity(RecordingActivity.class);
        click(recordings.findViewById(R.id.lv_recordings), 0);
        return Robolectric.buildActivity(NSTIJKPlayerRecordingActivity.class, shadowOf(recordings).getNextStartedActivity());
    }

    private static void leaveAndComeBack(ActivityController<? extends Activity> player) {
        VideoView video = player.setup().get().findViewById(R.id.video_view);
        // idleFor advances the main looper's clock by 30 seconds, which gives the at least 30000
        // ms of playback the position check below relies on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Leaving (pause, stop) and coming back (restart, start, resume); the player must play on
        // from where it stood rather than from the start.
        player.pause().stop().restart().start().resume();
        idle();
        assertTrue(video.getPlayer().isPlaying());
        assertTrue(video.getPlayer().getCurrentPosition() >= 30000);
    }

    @Test
    public void closingTheArchiveOrRecordingPlayerRightAfterADecoderSwitchLeavesNothingPolling() throws Exception {
        switchDecoderAndClose(archivePlayer().setup());
        switchDecoderAndClose(recordingPlayer().setup());
    }

    private static void switchDecoderAndClose(ActivityController<? extends Activity> player) {
        idle();
        // The controls are made visible so the decoder switch button can be clicked.
        player.get().findViewById(R.id.controls).setVisibility(View.VISIBLE);
        player.get().findViewById(R.id.exo_decoder_sw).performClick();
        player.pause().stop().destroy();
        // A minute of looper time lets any delayed task run; after it the main looper is expected
        // to have no further task scheduled, so nothing keeps polling once the player is
        // destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    // the folder AppUtils.getRecordedFiles reads
    private File recording(String name, long modified) throws Exception {
        // mkdirs leaves an existing folder alone, so a second recording in the same test reuses
        // it.
        File folder = new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "Recordings");
        folder.mkdirs();
        File file = new File(folder, name);
        // createNewFile returns false if the file already exists, so each name can be used only
        // once per test.
        assertTrue(file.createNewFile());
        assertTrue(file.setLastModified(modified));
        return file;
    }

    private static View allTab(TVArchiveActivity activity) {
        // The first fragment is taken to be the All tab, whose view holds both the channel and
        // programme lists.
        return activity.getSupportFragmentManager().getFragments().get(0).getView();
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((Map<?, ?>) list.getAdapter().getItem(i)).get("title").toString());
        }
        return titles;
    }

    private static void click(ListView list, int position) {
        // performItemClick needs a row view, so one is built from the adapter; the position also
        // serves as the row's id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

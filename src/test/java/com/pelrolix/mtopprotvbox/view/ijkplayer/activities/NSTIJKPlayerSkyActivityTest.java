/*
 * Drives the live player and its category screen over channels and guide data that PanelImport
 * brings in from a PanelServer before each test and stops after it. Helpers open the player on a
 * category id, wait for its channel list, and read back what is playing, the listed names, the
 * current logo field and the latest popup. As the assertions show, cat_id -1 lists every imported
 * channel, 2 is Sport, 3 holds Toon Town alone and -2 lists favourites. Some tests first change a
 * stored channel through reimport so the player sees the change on open.
 */
package com.pelrolix.mtopprotvbox.view.ijkplayer.activities;

import static com.pelrolix.mtopprotvbox.PanelImport.threadsRunning;
import static com.pelrolix.mtopprotvbox.PanelImport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelrolix.mtopprotvbox.PanelImport;
import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.AppPreferences;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.LiveDatabaseHelper;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.EpgItem;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppConfig;
import com.pelrolix.mtopprotvbox.panel.PanelServer;
import com.pelrolix.mtopprotvbox.view.activity.LiveActivityNewFlow;
import com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer.VideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

/** The live player and its category screen, over the channels and guide imported from the panel stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NSTIJKPlayerSkyActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set from the import in each test's setup; its url() prefixes every expected stream address.
     */
    private PanelServer panel;
    private PanelImport imported;

    @Before
    public void importFromThePanel() throws Exception {
        imported = PanelImport.start();
        panel = imported.panel;
    }

    @After
    public void stopThePanel() {
        imported.stop();
    }

    /**
     * Advances the main looper clock by the given time and runs every task that falls due.
     */
    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private NSTIJKPlayerSkyActivity open(int categoryId) throws Exception {
        Intent intent = new Intent(context, NSTIJKPlayerSkyActivity.class).putExtra("cat_id", categoryId);
        NSTIJKPlayerSkyActivity player = Robolectric.buildActivity(NSTIJKPlayerSkyActivity.class, intent).setup().get();
        // The channel list gets its adapter only after loading, so this polls until the adapter is
        // set. channels and search then read that adapter.
        waitFor(() -> ((ListView) player.findViewById(R.id.lv_ch)).getAdapter() != null);
        return player;
    }

    private static String playing(NSTIJKPlayerSkyActivity player) {
        // Drains queued main-looper work first, so a channel switch has taken effect before the
        // player is read.
        shadowOf(Looper.getMainLooper()).idle();
        VideoView video = player.findViewById(R.id.video_view);
        // The stream URI is appended only while playing. A channel held back, such as one awaiting
        // a PIN, therefore reads as just its title, for example 2 - Stadium.
        String playing = video.getPlayer().isPlaying() ? " " + video.getVideoInfo().getUri() : "";
        return ((TextView) player.findViewById(R.id.app_video_title)).getText() + playing;
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Reads the private currentLogoUrl field by reflection.
     */
    private static Object logo(NSTIJKPlayerSkyActivity player) throws Exception {
        Field logo = NSTIJKPlayerSkyActivity.class.getDeclaredField("currentLogoUrl");
        logo.setAccessible(true);
        return logo.get(player);
    }

    private static String channels(NSTIJKPlayerSkyActivity player) {
        ListView list = player.findViewById(R.id.lv_ch);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Joins the names of the adapter's items in list order with a comma and a space,
            // giving for example City News, Stadium, Toon Town.
            names.append(names.length() == 0 ? "" : ", ").append(((EpgItem) list.getAdapter().getItem(i)).getChannelName());
        }
        return names.toString();
    }

    private static void search(NSTIJKPlayerSkyActivity player, String text) throws Exception {
        ((EditText) player.findViewById(R.id.et_search)).setText(text);
        ListView list = player.findViewById(R.id.lv_ch);
        waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                EpgItem channel = (EpgItem) list.getAdapter().getItem(i);
                // The name is lowercased but the typed text is not, so searches must be given in
                // lower case. A channel also passes when its number contains the text, which is
                // how 2 keeps Stadium. An empty list passes at once.
                if (!channel.getChannelName().toLowerCase().contains(text) && !String.valueOf(channel.getChannelNumber()).contains(text)) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void aCategoryOpensThePlayerOnItsFirstChannel() throws Exception {
        LiveActivityNewFlow home = Robolectric.buildActivity(LiveActivityNewFlow.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.live_category_list);
        // An explicit measure and a 1000 by 1000 layout create the view holders, so a row can be
        // clicked.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        assertEquals(5, grid.getAdapter().getItemCount());
        // Row 3 of the five categories is Sport. The started intent must carry it as cat_id 2 and
        // cat_name Sport.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(NSTIJKPlayerSkyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("cat_id", 0));
        assertEquals("Sport", started.getStringExtra("cat_name"));
        NSTIJKPlayerSkyActivity player = Robolectric.buildActivity(NSTIJKPlayerSkyActivity.class, started).setup().get();
        waitFor(() -> ((ListView) player.findViewById(R.id.lv_ch)).getAdapter() != null);
        assertEquals("2 - Stadium " + panel.url() + "live/12.ts", playing(player));
        assertEquals("Sport", ((TextView) player.findViewById(R.id.tv_categories_view)).getText().toString());
    }

    /** Stores the imported channels again, as the import screen does, after changing one of them. */
    private void reimport(String name, Consumer<EpgItem> change) {
        // Reads every stored live channel and changes those whose name matches exactly. It then
        // hands the whole list back to the importer's onLiveLoaded, so the list is stored again.
        ArrayList<EpgItem> channels = new LiveDatabaseHelper(context).getAllStreams();
        for (EpgItem channel : channels) {
            if (channel.getChannelName().equals(name)) {
                change.accept(channel);
            }
        }
        imported.importer.onLiveLoaded(channels);
    }

    @Test
    public void theListShowsTheCategorysChannelsAndSearchNarrowsIt() throws Exception {
        // Category 3 holds only Toon Town, while -1 lists all three imported channels.
        assertEquals("Toon Town", channels(open(3)));
        NSTIJKPlayerSkyActivity player = open(-1);
        assertEquals("City News, Stadium, Toon Town", channels(player));
        search(player, "toon");
        assertEquals("Toon Town", channels(player));
        // Two matches no name but is Stadium's channel number, so only Stadium remains.
        search(player, "2");
        assertEquals("Stadium", channels(player));

        // the title once repeated the number: "2 - 2 - Stadium"
        ListView list = player.findViewById(R.id.lv_ch);
        // Clicking the first row of the filtered list must play Stadium, not the first channel of
        // the full list.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("2 - Stadium " + panel.url() + "live/12.ts", playing(player));
    }

    @Test
    public void nextPreviousAndATypedNumberChangeTheChannel() throws Exception {
        NSTIJKPlayerSkyActivity player = open(-1);
        assertEquals("1 - City News " + panel.url() + "live/11.ts", playing(player));
        player.showControls();
        player.findViewById(R.id.exo_next).performClick();
        assertEquals("2 - Stadium " + panel.url() + "live/12.ts", playing(player));
        player.findViewById(R.id.exo_prev).performClick();
        // Two presses back from Stadium pass City News and wrap from the first channel to the
        // last, Toon Town.
        player.findViewById(R.id.exo_prev).performClick();
        assertEquals("3 - Toon Town " + panel.url() + "live/13.ts", playing(player));

        player.startPlayback();
        // Simulates the 2 key. The three-second idle lets any delayed switch to channel 2 run
        // before the check.
        player.onKeyUp(KeyEvent.KEYCODE_2, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_2));
        idle(Duration.ofSeconds(3));
        assertEquals("2 - Stadium " + panel.url() + "live/12.ts", playing(player));
        // the typed channel once saved the never-set selectedCategory as the playing URL
        assertEquals(panel.url() + "live/12.ts", player.getSharedPreferences("currentlyPlayingVideo", 0)
                .getString("LOGIN_PREF_CURRENTLY_PLAYING_VIDEO_M3U", null));
    }

    // the click took absolute logos for relative ones, and previous kept the logo without the base URL
    @Test
    public void aRelativeLogoGetsTheBaseUrlOnAClickAndOnPrevious() throws Exception {
        // Sets a static base URL so relative logo paths can be joined to it. City News is then
        // stored with the relative path logos/11.png.
        AppConfig.BASE_URL = "http://logos.test/";
        reimport("City News", channel -> channel.setChannelLogoFile("logos/11.png"));
        NSTIJKPlayerSkyActivity player = open(-1);
        player.showControls();
        player.findViewById(R.id.exo_next).performClick();
        // Going next to Stadium and back makes previous rebuild the City News logo. The result
        // must be the base URL followed by the relative path.
        player.findViewById(R.id.exo_prev).performClick();
        assertEquals("http://logos.test/logos/11.png", logo(player));

        ListView list = player.findViewById(R.id.lv_ch);
        // Clicking Stadium and then City News checks the same joining on the click path.
        list.performItemClick(list.getChildAt(1), 1, 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("http://logos.test/logos/11.png", logo(player));
    }

    // next and previous crashed on a channel without a logo; a click left the top bar and buttons shown
    @Test
    public void aChannelWithoutALogoIsReachedByNextAndPreviousAndAClickHidesTheControls() throws Exception {
        // Stadium is stored without a logo file. Next from City News must reach it, and next then
        // previous must return to it without failing.
        reimport("Stadium", channel -> channel.setChannelLogoFile(null));
        NSTIJKPlayerSkyActivity player = open(-1);
        player.showControls();
        player.findViewById(R.id.exo_next).performClick();
        assertEquals("2 - Stadium " + panel.url() + "live/12.ts", playing(player));
        player.findViewById(R.id.exo_next).performClick();
        player.findViewById(R.id.exo_prev).performClick();
        assertEquals("2 - Stadium " + panel.url() + "live/12.ts", playing(player));

        ListView list = player.findViewById(R.id.lv_ch);
        // A click on a channel row must hide the top bar, the control buttons and the seek bar
        // row.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(View.GONE, player.findViewById(R.id.app_video_top_box).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.controls).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.ll_seekbar_time).getVisibility());
    }

    @Test
    public void favouritesAreAddedAndRemovedForTheChannelPressed() throws Exception {
        NSTIJKPlayerSkyActivity player = open(-1);
        search(player, "toon");
        ListView list = player.findViewById(R.id.lv_ch);
        // isFavourite gives a value above zero for a favourite stream id and zero otherwise. 13 is
        // Toon Town and 11 is City News.
        LiveDatabaseHelper live = new LiveDatabaseHelper(context);

        // with a search on, the channel was taken from the unfiltered list at the filtered position
        list.getOnItemLongClickListener().onItemLongClick(list, list, 0, 0);
        // The long press at position 0, made with the toon search in force, must pick Toon Town.
        // The add entry is offered and must mark stream 13 only.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(menu.getMenu().findItem(R.id.nav_add_to_fav).isVisible());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.nav_add_to_fav));
        assertTrue(live.isFavourite(13) > 0);
        assertEquals(0, live.isFavourite(11));
        // A second player opened on -2 shows the favourites, now just Toon Town.
        assertEquals("Toon Town", channels(open(-2)));

        // The first player's list is still filtered, so the same long press now offers removal for
        // Toon Town.
        list.getOnItemLongClickListener().onItemLongClick(list, list, 0, 0);
        menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(menu.getMenu().findItem(R.id.nav_remove_from_fav).isVisible());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.nav_remove_from_fav));
        assertEquals(0, live.isFavourite(13));
    }

    @Test
    public void theNowAndNextLinesShowTheChannelsProgrammes() throws Exception {
        NSTIJKPlayerSkyActivity player = open(2);
        TextView now = player.findViewById(R.id.tv_current_program);
        // Polled because the now line need not be filled when open returns; the next line and the
        // second guide line are read once it is.
        waitFor(() -> now.getText().toString().equals("Now: Cup Final Live"));
        assertEquals("Next: Match of the Week", ((TextView) player.findViewById(R.id.tv_next_program)).getText().toString());
        assertEquals("Match of the Week", ((TextView) player.findViewById(R.id.tv_epg2_program)).getText().toString());
    }

    @Test
    public void anAdultChannelPlaysOnlyAfterTheRightPin() throws Exception {
        // The device PIN is 0000 and Stadium is stored as age restricted. Opening Sport therefore
        // shows the PIN prompt and holds playback, leaving only the title.
        AppPreferences.setDevicePin("0000", context);
        reimport("Stadium", channel -> channel.setAgeRestriction(true));
        NSTIJKPlayerSkyActivity player = open(2);
        assertEquals("2 - Stadium", playing(player));
        PopupWindow prompt = latestPopup();
        assertTrue(prompt.isShowing());

        ((EditText) prompt.getContentView().findViewById(R.id.et_password)).setText("1234");
        // A wrong PIN keeps the prompt open and playback held.
        prompt.getContentView().findViewById(R.id.bt_save_password).performClick();
        assertTrue(prompt.isShowing());
        assertEquals("2 - Stadium", playing(player));

        // a right PIN closed the other popup and left this one open
        ((EditText) prompt.getContentView().findViewById(R.id.et_password)).setText("0000");
        prompt.getContentView().findViewById(R.id.bt_save_password).performClick();
        // The right PIN closes this prompt, keeps the activity running and starts Stadium's
        // stream.
        assertFalse(prompt.isShowing());
        assertFalse(player.isFinishing());
        assertEquals("2 - Stadium " + panel.url() + "live/12.ts", playing(player));
    }

    // the live order was stored under the movie key while the live lists read their own
    @Test
    public void theSortPopupOrdersTheLiveList() throws Exception {
        NSTIJKPlayerSkyActivity player = open(-1);
        // Opens the sort popup from the options menu, picks Z to A and saves. The list is then
        // polled until it is in reverse name order.
        shadowOf(player).clickMenuItem(R.id.menu_sort);
        View sort = latestPopup().getContentView();
        ((RadioButton) sort.findViewById(R.id.rb_ztoa)).setChecked(true);
        sort.findViewById(R.id.bt_save_password).performClick();
        waitFor(() -> channels(player).equals("Toon Town, Stadium, City News"));
    }

    // the recording once took the channel's name for the URL to record and crashed
    @Test
    public void recordingAChannelQueuesItsPlayUrlIntoTheRecordingsFolder() throws Exception {
        // Granting storage access first lets the record entry start at once, without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        NSTIJKPlayerSkyActivity player = open(-1);
        ListView list = player.findViewById(R.id.lv_ch);
        // Two record requests are made on the first channel. The first starts and the second is
        // refused while it runs, which the toasts and the single queued download confirm.
        for (int attempt = 0; attempt < 2; attempt++) {
            list.getOnItemLongClickListener().onItemLongClick(list, list, 0, 0);
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.nav_recording));
            assertEquals(attempt == 0 ? "Recording started" : "A recording is already in progress", ShadowToast.getTextOfLatestToast());
        }

        ShadowDownloadManager downloads = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        // The download must use City News's play URL for stream 11. It must land in a Recordings
        // folder under the app's external Movies directory, in a file named from the channel.
        assertEquals(Uri.parse(panel.url() + "live/11.ts"), request.getUri());
        File destination = new File(request.getDestination().getPath());
        assertEquals(new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "Recordings"), destination.getParentFile());
        assertTrue(destination.getName().startsWith("City News"));
    }

    // the grant went unanswered for a channel without age restriction, and an interrupted request crashed
    @Test
    public void aRecordingWaitingForStoragePermissionStartsOnceItIsGranted() throws Exception {
        NSTIJKPlayerSkyActivity player = open(-1);
        ListView list = player.findViewById(R.id.lv_ch);
        list.getOnItemLongClickListener().onItemLongClick(list, list, 0, 0);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.nav_recording));
        ShadowDownloadManager downloads = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
        // Without storage access nothing is queued; the player asks for the permission instead.
        assertEquals(0, downloads.getRequestCount());

        ShadowActivity.PermissionsRequest request = shadowOf(player).getLastRequestedPermission();
        // An answer with empty arrays, as for an interrupted request, must be ignored without
        // failing before the real grant is answered.
        player.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        player.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, downloads.getRequestCount());
        assertEquals(Uri.parse(panel.url() + "live/11.ts"), shadowOf(downloads.getRequest(0)).getUri());
    }

    // the clock refresher thread outlived the player
    @Test
    public void closingThePlayerEndsItsClockThread() throws Exception {
        // Remembers which refresher threads already ran, so only the threads started by this
        // player are watched.
        Set<Thread> before = threadsRunning("$PeriodicRefresher");
        ActivityController<NSTIJKPlayerSkyActivity> player = Robolectric.buildActivity(NSTIJKPlayerSkyActivity.class,
                new Intent(context, NSTIJKPlayerSkyActivity.class).putExtra("cat_id", -1)).setup();
        Set<Thread> started = new HashSet<>();
        // Polls until at least one new refresher thread has appeared since the snapshot.
        waitFor(() -> {
            started.addAll(threadsRunning("$PeriodicRefresher"));
            started.removeAll(before);
            return !started.isEmpty();
        });
        // After the full pause, stop and destroy sequence, every thread the player started must
        // end.
        player.pause().stop().destroy();
        waitFor(() -> started.stream().noneMatch(Thread::isAlive));
    }
}

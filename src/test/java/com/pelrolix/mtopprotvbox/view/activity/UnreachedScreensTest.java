/*
 * Robolectric tests for three screens that the other flows leave unvisited: support, playlist
 * categories and the EPG XML import. Each test seeds what its screen reads, builds the activity
 * with setup and checks bound views, visibility or started intents. The import test runs against a
 * local PanelServer whose URL is stored as the CMS address before the importer starts. It then
 * waits for the importer to start the dashboard before reading the stored guide, and it stops the
 * server in a finally block.
 */
package com.pelrolix.mtopprotvbox.view.activity;

import static com.pelrolix.mtopprotvbox.PanelImport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.AppPreferences;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.EpgDatabase;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.ChannelItem;
import com.pelrolix.mtopprotvbox.panel.PanelServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UnreachedScreensTest {
    /**
     * Application context shared by the preference writes and the EPG database read.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Clicks and then idles the main looper so posted click work runs before the assertions.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void supportOpensThePanelWebsiteAndBackCloses() {
        // The panel URL is stored before the activity is built, because the screen is expected to
        // show it right after setup.
        AppPreferences.setUrl("http://panel.test:8080/", context);
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class).setup().get();
        assertNotNull(support.tvHeaderTitle);
        assertNotNull(support.contentDrawer);
        assertEquals("http://panel.test:8080/", support.tvWebUrl.getText().toString());

        click(support.tvWebsiteUrl);
        Intent site = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        // The website link opens a VIEW intent on that same stored URL.
        assertEquals("http://panel.test:8080/", site.getDataString());

        click(support.btnBackSupport);
        assertTrue(support.isFinishing());
    }

    @Test
    public void playlistScreenSaysWhenItHasNoMovies() {
        // Nothing in this test stores movies, so the screen is expected to show its empty state:
        // no-record text visible, loader gone and zero adapter items.
        PlaylistsCategoriesActivity playlists = Robolectric.buildActivity(PlaylistsCategoriesActivity.class).setup().get();
        assertNotNull(playlists.adviewLayout);
        assertEquals(View.VISIBLE, playlists.tvNoRecordFound.getVisibility());
        assertEquals(View.GONE, playlists.pbLoader.getVisibility());
        assertEquals(0, playlists.myRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void epgXmlImportStoresTheGuideThenOpensTheDashboard() throws Exception {
        PanelServer panel = PanelServer.start(0);
        try {
            AppPreferences.setUsername("demo", context);
            AppPreferences.setPassword("demo1234", context);
            // The CMS address is the test server's own URL, so the importer fetches its guide from
            // this panel.
            AppPreferences.setCmsUrl(panel.url(), context);
            ImportEPGXMLActivity importer = Robolectric.buildActivity(ImportEPGXMLActivity.class).setup().get();
            assertNotNull(importer.tvImportingStreams);
            assertNotNull(importer.rlImportProcess);
            assertNotNull(importer.ivGearLoader);

            // The import finishes off the test thread; polling peeks without consuming, so the
            // next line can still take the intent.
            waitFor(() -> shadowOf(importer).peekNextStartedActivity() != null);
            assertEquals(NewDashboardActivity.class.getName(), shadowOf(importer).getNextStartedActivity().getComponent().getClassName());
            // Guide items are read by key 13 from the EPG database, and the first one must carry
            // the title the test panel serves.
            ArrayList<ChannelItem> guide = new EpgDatabase(context).getEpgItems(13);
            assertEquals("Kite Club", guide.get(0).getTitle());
        } finally {
            // Stopping in finally releases the server even when an assertion above fails.
            panel.stop();
        }
    }
}

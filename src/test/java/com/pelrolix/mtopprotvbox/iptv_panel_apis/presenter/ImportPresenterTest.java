/*
 * Runs ImportPresenter against a PanelServer started before each test and stopped after it. The
 * ImportView stub turns every callback into a text line. await waits for exactly one line and
 * removes it, so each fetch is checked by comparing strings. loggedIn prepares the preferences and
 * the ServerRepository singleton that the fetch methods read.
 */
package com.pelrolix.mtopprotvbox.iptv_panel_apis.presenter;

import static com.pelrolix.mtopprotvbox.PanelImport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.AppPreferences;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.ChannelItem;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.EpgItem;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.ServerInfo;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.StreamItem;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.callbacks.ImportView;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.repository.ServerRepository;
import com.pelrolix.mtopprotvbox.panel.PanelServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImportPresenterTest {
    private PanelServer panel;
    private Context context;
    /**
     * Synchronized so that callbacks from any thread can add to it while the test polls it and
     * removes from it.
     */
    private final List<String> results = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Writes each callback as one line, e.g. "vod: 7/Harbour Lights", listing id and name or title
     * for every item.
     */
    private final ImportView view = new ImportView() {
        @Override
        public void onEpgLoaded(ArrayList<ChannelItem> epgList) {
            StringBuilder text = new StringBuilder("epg:");
            for (ChannelItem item : epgList) {
                text.append(' ').append(item.getChannelId()).append('/').append(item.getTitle());
            }
            results.add(text.toString());
        }

        @Override
        public void onEpgError(String errorMessage) {
            results.add("epg error: " + errorMessage);
        }

        @Override
        public void onVodLoaded(ArrayList<StreamItem> vodList) {
            StringBuilder text = new StringBuilder("vod:");
            for (StreamItem item : vodList) {
                text.append(' ').append(item.getMovieId()).append('/').append(item.getMovieName());
            }
            results.add(text.toString());
        }

        @Override
        public void onVodError(String errorMessage) {
            results.add("vod error: " + errorMessage);
        }

        @Override
        public void onLiveLoaded(ArrayList<EpgItem> liveList) {
            StringBuilder text = new StringBuilder("live:");
            for (EpgItem item : liveList) {
                text.append(' ').append(item.getChannelId()).append('/').append(item.getChannelName());
            }
            results.add(text.toString());
        }

        @Override
        public void onLiveError(String errorMessage) {
            results.add("live error: " + errorMessage);
        }
    };

    @Before
    public void setUp() throws Exception {
        panel = PanelServer.start(0);
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        panel.stop();
    }

    /** Stores what the login screen stores after a login: credentials, the panel address and the server list. */
    private void loggedIn(String user, String password, String... serverUrls) {
        AppPreferences.setUsername(user, context);
        AppPreferences.setPassword(password, context);
        AppPreferences.setCmsUrl(panel.url(), context);
        ArrayList<ServerInfo> servers = new ArrayList<>();
        for (String url : serverUrls) {
            ServerInfo server = new ServerInfo();
            server.setServerIp("127.0.0.1");
            // Takes the text between the last ':' and the final character, so a URL ending in
            // ":54321/" gives port "54321"; the host is always 127.0.0.1.
            server.setServerPort(url.substring(url.lastIndexOf(':') + 1, url.length() - 1));
            servers.add(server);
        }
        // Replaces the singleton's whole list, so a call with no URLs leaves an empty server list.
        ServerRepository.getInstance().setServers(servers);
    }

    private String await() throws Exception {
        waitFor(() -> !results.isEmpty());
        // Each fetch must produce exactly one callback; waitFor gives it up to 500 rounds of
        // idling the main looper and sleeping 10 ms.
        assertEquals(1, results.size());
        return results.remove(0);
    }

    @Test
    public void fetchesTheAccountsMoviesChannelsAndEpg() throws Exception {
        loggedIn("demo", "demo1234", panel.url());
        ImportPresenter presenter = new ImportPresenter(view, context);
        presenter.fetchVodFromServers();
        assertEquals("vod: 7/Harbour Lights 8/Night Shift 9/The Paper Kite 10/Orbit", await());
        // The server fetch stores the address that answered as the app URL.
        assertEquals(panel.url(), AppPreferences.getUrl(context));
        presenter.fetchLiveChannels();
        assertEquals("live: 11/City News 12/Stadium 13/Toon Town", await());
        // With an empty server list, the next fetches go to the URL the server fetch stored, now
        // as the kids account, which sees one movie and only channel 13's guide.
        loggedIn("kids", "kids1234");
        presenter.fetchVod();
        assertEquals("vod: 9/The Paper Kite", await());
        presenter.fetchEpg();
        assertEquals("epg: 13/Kite Club 13/Robot Friends", await());
    }

    @Test
    public void movesOnFromADeadServerAndReportsTheLastServersFailure() throws Exception {
        PanelServer dead = PanelServer.start(0);
        // Starting and then stopping a server yields an address that nothing listens on.
        dead.stop();
        loggedIn("demo", "wrong", dead.url(), panel.url());
        new ImportPresenter(view, context).fetchVodFromServers();
        // With the wrong password both servers fail, and the error reported is the one from the
        // panel, the last server in the list.
        assertEquals("vod error: Movie downloads Failed", await());
        loggedIn("demo", "demo1234", dead.url(), panel.url());
        new ImportPresenter(view, context).fetchVodFromServers();
        // With the right password the fetch moves past the dead first server to the panel.
        assertEquals("vod: 7/Harbour Lights 8/Night Shift 9/The Paper Kite 10/Orbit", await());
        assertEquals(panel.url(), AppPreferences.getUrl(context));
    }

    @Test
    public void rejectedCredentialsReportInvalidServerUrl() throws Exception {
        loggedIn("demo", "wrong");
        // There is no server list here, so the presenter uses this stored URL directly.
        AppPreferences.setUrl(panel.url(), context);
        new ImportPresenter(view, context).fetchLiveChannels();
        // Rejected credentials come back as "Invalid Server Url", not as a separate login error.
        assertEquals("live error: Invalid Server Url", await());
    }
}

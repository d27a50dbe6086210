/*
 * Drives LoginManager.login against a PanelServer and records what it reports through an
 * ApiResultView whose three callbacks each append one string to a shared list. The login helper
 * waits until that list holds an entry and then requires exactly one, so each case also checks
 * that a login answers once. A good login additionally leaves its ApiResponse in a field and the
 * panel's servers in ServerRepository, which the first test reads back.
 */
package com.pelrolix.mtopprotvbox.presenter;

import static com.pelrolix.mtopprotvbox.PanelImport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.ApiResponse;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.ServerInfo;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.repository.ServerRepository;
import com.pelrolix.mtopprotvbox.panel.PanelServer;
import com.pelrolix.mtopprotvbox.view.interfaces.ApiResultView;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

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
public class LoginManagerTest {
    private PanelServer panel;
    private Context context;
    /**
     * The callbacks and the test's reads may run on different threads, so the list is
     * synchronized.
     */
    private final List<String> results = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Only onApiResult sets this, so it stays null after an error or an invalid-address result.
     */
    private ApiResponse response;

    private final ApiResultView view = new ApiResultView() {
        @Override
        public void onApiResult(ApiResponse apiResponse, String type) {
            response = apiResponse;
            // The type names the call that answered; a good login gives "validateLogin".
            results.add(type);
        }

        @Override
        public void onError(String message) {
            results.add("error: " + message);
        }

        @Override
        public void onInvalidUrl(String message) {
            results.add("invalid: " + message);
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

    /** Logs in and waits for the one callback, letting the main looper run meanwhile. */
    private String login(String user, String password, String url) throws Exception {
        new LoginManager(view, context).login(user, password, url);
        waitFor(() -> !results.isEmpty());
        // A second entry that has arrived by now, such as an error after a result, fails this
        // check; one arriving later is not caught.
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void goodAccountReportsItsFieldsAndStoresThePanelServers() throws Exception {
        assertEquals("validateLogin", login("demo", "demo1234", panel.url()));
        assertEquals("demo", response.getUsername());
        assertEquals("Dana Demo", response.getName());
        assertEquals("London", response.getCity());
        assertEquals("2030-12-31", response.getEndDate());
        assertEquals("0000", response.getDevicePin());
        assertEquals("http", response.getProtocol());
        assertTrue(response.getActive());
        // getInstance returns one shared repository, and the good login is expected to leave
        // exactly the panel's single server in it.
        ArrayList<ServerInfo> servers = ServerRepository.getInstance().getServers();
        assertEquals(1, servers.size());
        assertEquals("127.0.0.1", servers.get(0).getServerIp());
        assertEquals(panel.url(), "http://127.0.0.1:" + servers.get(0).getServerPort() + "/");
    }

    @Test
    public void wrongPasswordAndInactiveAccountReportTheirMessages() throws Exception {
        assertEquals("error: Wrong user/pass or device does not exist", login("demo", "wrong", panel.url()));
        // Cleared between logins because login() reads entry 0 and expects the list to hold one
        // entry.
        results.clear();
        assertEquals("error: Account inactive", login("lapsed", "lapsed1234", panel.url()));
    }

    @Test
    public void unreachableAndMalformedAddressesReportTheirMessages() throws Exception {
        // The stopped server gives a well-formed address where the connection fails, which must
        // map to the generic something_wrong message, while the address containing a space must go
        // to onInvalidUrl with url_not_working.
        PanelServer stopped = PanelServer.start(0);
        String url = stopped.url();
        stopped.stop();
        assertEquals("error: " + context.getString(R.string.something_wrong), login("demo", "demo1234", url));
        results.clear();
        assertEquals("invalid: " + context.getString(R.string.url_not_working), login("demo", "demo1234", "127.0.0.1 panel"));
    }

    // an error field replaced the status, so the login counted as a success; other error codes got no answer
    @Test
    public void errorReplyAndOtherFailedAnswersReportFailure() throws Exception {
        // Port 0 lets the system pick a free port, read back below through getAddress. Every path
        // gets a 200 reply whose status is "error", and the text in its error field must come
        // through as the reported message.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"status\":\"error\",\"error\":\"Device blocked\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            assertEquals("error: Device blocked", login("demo", "demo1234", "http://127.0.0.1:" + server.getAddress().getPort() + "/"));
        } finally {
            server.stop(0);
        }
        results.clear();
        // Adding "missing/" turns the working panel URL into one the panel has no answer for, and
        // that failed answer must still produce exactly one callback, the generic failure message.
        assertEquals("error: " + context.getString(R.string.something_wrong), login("demo", "demo1234", panel.url() + "missing/"));
    }
}

/*
 * Exercises the movie details screen, which is started with name, description and cast extras and
 * then asks the panel for the rest of the movie's details. Each test points AppPreferences at a
 * fresh PanelServer in setUp and stops it in tearDown, so every screen built in a test talks to
 * that server. The first test checks which lines the reply fills and what an unknown title leaves
 * alone. The second drives a ContentDetailLoader by hand, first with an id the panel rejects and
 * then against a server that has already stopped.
 */
package com.pelrolix.mtopprotvbox.presenter;

import static com.pelrolix.mtopprotvbox.PanelImport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.activities.MoviesDetailsActivity;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.AppPreferences;
import com.pelrolix.mtopprotvbox.panel.PanelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The details screen as ContentDetailLoader's listener, against the details calls of the panel stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContentDetailLoaderTest {
    private PanelServer panel;
    private Context context;

    @Before
    public void setUp() throws Exception {
        panel = PanelServer.start(0);
        context = RuntimeEnvironment.getApplication();
        // Stored before any screen is built, so the details request a screen makes while it sets
        // up already goes to this server.
        AppPreferences.setUrl(panel.url(), context);
    }

    @After
    public void tearDown() {
        panel.stop();
    }

    /** The details screen with the extras VodAdapter hands it. */
    private MoviesDetailsActivity details(String name, String description, String actors) {
        Intent intent = new Intent(context, MoviesDetailsActivity.class).putExtra("movie_name", name)
                .putExtra("description", description).putExtra("actors", actors);
        // setup() takes the activity through create, start and resume, so any loading the screen
        // begins in those steps is already under way when it is returned.
        return Robolectric.buildActivity(MoviesDetailsActivity.class, intent).setup().get();
    }

    private static String line(MoviesDetailsActivity activity, int id) {
        TextView view = activity.findViewById(id);
        // A hidden line reads as "(none)", so an assertion can tell a line the screen hid apart
        // from one it shows with empty text.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "(none)";
    }

    @Test
    public void theLoaderFillsOnlyEmptyLinesAndAnUnknownMovieKeepsThePanels() throws Exception {
        // The description is empty while the cast is given, so the wait below shows that the reply
        // fills the empty line, and the cast assertion shows that a line that already had text
        // keeps it.
        MoviesDetailsActivity orbit = details("Orbit", "", "Nia Okafor, Ben Ward");
        waitFor(() -> line(orbit, R.id.vod_details_director).equals("Director: Sam Price")
                && line(orbit, R.id.vod_details_description).equals("A repair crew is stranded above the Earth."));
        assertEquals("Cast: Nia Okafor, Ben Ward", line(orbit, R.id.vod_details_actors));

        MoviesDetailsActivity unknown = details("Night Shift", "Two paramedics, one long night.", "");
        // The progress view turning GONE marks the end of the request; only after that can the
        // unchanged description and the hidden director and trailer views show that an unknown
        // title left the extras as they were.
        waitFor(() -> unknown.findViewById(R.id.vod_details_progress).getVisibility() == View.GONE);
        assertEquals("Two paramedics, one long night.", line(unknown, R.id.vod_details_description));
        assertEquals("(none)", line(unknown, R.id.vod_details_director));
        assertEquals(View.GONE, unknown.findViewById(R.id.vod_details_trailer).getVisibility());
    }

    @Test
    public void unknownMovieAndServerDownReportFailures() throws Exception {
        MoviesDetailsActivity activity = details("Night Shift", "Two paramedics, one long night.", "");
        // The activity serves as both the context and the listener the loader reports to.
        ContentDetailLoader loader = new ContentDetailLoader(activity, activity);
        // The panel's reply for id 9 is expected to surface as the "Invalid Request" toast awaited
        // on the next line.
        loader.loadMovie(9);
        waitFor(() -> "Invalid Request".equals(ShadowToast.getTextOfLatestToast()));
        // Starting and at once stopping a server gives a well-formed address with nothing
        // listening, so the next request fails to connect instead of getting an answer.
        PanelServer stopped = PanelServer.start(0);
        stopped.stop();
        AppPreferences.setUrl(stopped.url(), context);
        loader.loadMovie(501);
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Failed to connect to /127.0.0.1:"));
        // Neither failure may change the screen: the description stays as given and the duration
        // line stays hidden.
        assertEquals("Two paramedics, one long night.", line(activity, R.id.vod_details_description));
        assertEquals("(none)", line(activity, R.id.vod_details_duration));
    }
}

package com.pelrolix.mtopprotvbox.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelrolix.mtopprotvbox.data.model.EpisodeListResponse;
import com.pelrolix.mtopprotvbox.data.model.MovieCredits;
import com.pelrolix.mtopprotvbox.data.model.MovieDetail;
import com.pelrolix.mtopprotvbox.data.model.MovieSearchResult;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.AppPreferences;
import com.pelrolix.mtopprotvbox.panel.PanelServer;
import com.pelrolix.mtopprotvbox.view.interfaces.DetailsListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ContentDetailLoaderTest {
    private PanelServer panel;
    private Context context;
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private final DetailsListener listener = new DetailsListener() {
        @Override
        public void showProgress() {
            events.add("progress");
        }

        @Override
        public void hideProgress() {
            events.add("done");
        }

        @Override
        public void onFailed(String message) {
            events.add("failed: " + message);
        }

        @Override
        public void onCreditsLoaded(MovieCredits credits) {
            events.add("credits " + (credits != null));
        }

        @Override
        public void onSearchResults(MovieSearchResult result) {
            events.add("search " + (result != null));
        }

        @Override
        public void onMovieLoaded(MovieDetail movie) {
            events.add("movie " + (movie != null));
        }

        @Override
        public void onVideosLoaded(EpisodeListResponse videos) {
            events.add("videos " + (videos != null));
        }
    };

    @Before
    public void setUp() throws Exception {
        panel = PanelServer.start(0);
        context = RuntimeEnvironment.getApplication();
        AppPreferences.setUrl(panel.url(), context);
    }

    @After
    public void tearDown() {
        panel.stop();
    }

    /** Waits until the loader has reported after its progress, and returns what it reported. */
    private String await() throws InterruptedException {
        for (int i = 0; i < 500 && events.size() < 3; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(3, events.size());
        assertEquals("progress", events.get(0));
        assertEquals("done", events.get(1));
        String result = events.get(2);
        events.clear();
        return result;
    }

    @Test
    public void loadsAMoviesDetailsCreditsVideosAndSearch() throws Exception {
        ContentDetailLoader loader = new ContentDetailLoader(listener, context);
        loader.loadMovie(501);
        assertEquals("movie true", await());
        loader.loadMovieCredits(501);
        assertEquals("credits true", await());
        loader.loadMovieVideos(501);
        assertEquals("videos true", await());
        loader.searchMovies("orbit");
        assertEquals("search true", await());
    }

    @Test
    public void unknownMovieAndServerDownReportFailures() throws Exception {
        ContentDetailLoader loader = new ContentDetailLoader(listener, context);
        loader.loadMovie(9);
        assertEquals("failed: Invalid Request", await());
        PanelServer stopped = PanelServer.start(0);
        stopped.stop();
        AppPreferences.setUrl(stopped.url(), context);
        loader.loadMovie(501);
        String failure = await();
        assertTrue(failure, failure.startsWith("failed: Failed to connect to /127.0.0.1:"));
    }
}

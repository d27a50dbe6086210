package com.pelrolix.mtopprotvbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.pelrolix.mtopprotvbox.iptv_panel_apis.activities.PanelEPGImportActivity;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.activities.PanelImportActivity;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.AppPreferences;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppConfig;
import com.pelrolix.mtopprotvbox.panel.PanelServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Test helper: starts the panel stand-in and imports the demo account's movies, channels and guide
 * through the app's own import screens, as its channel and guide refreshes do.
 */
public class PanelImport {
    public final PanelServer panel;
    /** The import screen that stored the catalogue; tests hand it changed channel lists. */
    public final PanelImportActivity importer;

    private PanelImport(PanelServer panel, PanelImportActivity importer) {
        this.panel = panel;
        this.importer = importer;
    }

    public static PanelImport start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PanelServer panel = PanelServer.start(0);
        AppPreferences.setUsername("demo", context);
        AppPreferences.setPassword("demo1234", context);
        AppPreferences.setUrl(panel.url(), context);
        AppPreferences.setCmsUrl(panel.url(), context);
        PanelImportActivity importer = Robolectric.buildActivity(PanelImportActivity.class, new Intent("datarefresh")).create().get();
        PanelEPGImportActivity guide = Robolectric.buildActivity(PanelEPGImportActivity.class).create().get();
        waitFor(() -> importer.isFinishing() && guide.isFinishing());
        assertEquals("movies, channels and guide imported", "111", AppPreferences.getMovieDataStatus(context)
                + AppPreferences.getLiveDataStatus(context) + AppPreferences.getEpgDataStatus(context));
        shadowOf(importer).clearNextStartedActivities(); // the dashboard both screens open next
        return new PanelImport(panel, importer);
    }

    public void stop() {
        panel.stop();
        AppConfig.BASE_URL = "";
    }

    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /** The live threads running code of the class whose name ends so, e.g. a screen's clock runnable. */
    public static Set<Thread> threadsRunning(String className) {
        Set<Thread> threads = new HashSet<>();
        Thread.getAllStackTraces().forEach((thread, frames) -> {
            for (StackTraceElement frame : frames) {
                if (frame.getClassName().endsWith(className) && thread.isAlive()) {
                    threads.add(thread);
                }
            }
        });
        return threads;
    }
}

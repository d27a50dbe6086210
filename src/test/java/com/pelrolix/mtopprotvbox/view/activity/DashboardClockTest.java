/*
 * Builds the dashboard with stored login details and checks that its time and date views show the
 * current moment in the stored format and in a full date pattern. The second test records the
 * ClockUpdateTask threads running before a dashboard is built, takes it through pause, resume and
 * destroy, and waits until no thread beyond those remains.
 */
package com.pelrolix.mtopprotvbox.view.activity;

import static com.pelrolix.mtopprotvbox.PanelImport.threadsRunning;
import static com.pelrolix.mtopprotvbox.PanelImport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

/** The dashboard's clock follows the chosen time format, shows the day's date in full and stops when the dashboard is left. */
@RunWith(RobolectricTestRunner.class)
public class DashboardClockTest {

    @Test
    public void clockShowsTheChosenTimeFormatAndTheDate() {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences.setUsername("demo", context);
        AppPreferences.setPassword("demo1234", context);
        AppPreferences.setUrl("http://127.0.0.1:1/", context);
        // The dashboard is expected to read its clock pattern from the "timeformat" key of the
        // "timeFormat" preferences; "hh:mm a" gives a 12-hour time such as "07:05 PM".
        context.getSharedPreferences("timeFormat", Context.MODE_PRIVATE).edit().putString("timeformat", "hh:mm a").commit();
        NewDashboardActivity dashboard = Robolectric.setupActivity(NewDashboardActivity.class);
        // Calling updateClock directly and idling the looper puts the current time in the views
        // without waiting for the clock to tick.
        dashboard.updateClock();
        shadowOf(Looper.getMainLooper()).idle();
        Date now = new Date();
        assertEquals(new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(now),
                ((TextView) dashboard.findViewById(R.id.time)).getText().toString());
        assertEquals(new SimpleDateFormat("EEEE, dd MMMM yyyy", Locale.getDefault()).format(now),
                ((TextView) dashboard.findViewById(R.id.date)).getText().toString());
    }

    /** Regression: each start and resume began another clock thread and nothing ever stopped one. */
    @Test
    public void clockThreadsStopWhenTheDashboardIsLeft() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences.setUsername("demo", context);
        AppPreferences.setPassword("demo1234", context);
        AppPreferences.setUrl("http://127.0.0.1:1/", context);
        // Threads already running before this test are recorded, so only the ones this dashboard
        // started have to end.
        Set<Thread> before = threadsRunning("NewDashboardActivity$ClockUpdateTask");
        ActivityController<NewDashboardActivity> dashboard = Robolectric.buildActivity(NewDashboardActivity.class).setup();
        // The extra pause and resume gives the dashboard another chance to start a clock thread,
        // and every one it starts must be gone after destroy.
        dashboard.pause().resume();
        dashboard.pause().stop().destroy();
        // Passes once each matching thread still alive was already running before the dashboard
        // was built.
        waitFor(() -> before.containsAll(threadsRunning("NewDashboardActivity$ClockUpdateTask")));
    }
}

/*
 * Checks that the VOD player plays during the grace period counted from the recorded start time,
 * and refuses to play once that start time lies the maximum number of days in the past. The first
 * play call runs inside the period; the test then rewrites the stored start time and opens the
 * player again.
 */
package com.pelrolix.mtopprotvbox.view.ijkplayer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.StreamItem;
import com.pelrolix.mtopprotvbox.model.StreamRepository;
import com.pelrolix.mtopprotvbox.view.ijkplayer.files.ServerTimeConfig;
import com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** The licence check: playback works for the grace period from the first run, and stays off after it. */
@RunWith(RobolectricTestRunner.class)
public class LicenceCheckTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Hands a one-movie list to the shared stream repository, opens the VOD player on movie id 1
     * and drains the main looper. Playback has then started or been refused before the caller
     * checks.
     */
    private NSTIJKPlayerVODActivity play() {
        StreamItem movie = new StreamItem();
        movie.setMovieId(1);
        movie.setMovieName("Alien");
        movie.setPlayUrl("http://movies.test/1.mp4");
        ArrayList<StreamItem> movies = new ArrayList<>();
        movies.add(movie);
        StreamRepository.getInstance().setStreams(movies);
        Intent intent = new Intent(context, NSTIJKPlayerVODActivity.class).putExtra("movie_id", 1);
        NSTIJKPlayerVODActivity player = Robolectric.buildActivity(NSTIJKPlayerVODActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    @Test
    public void playbackWorksWithinTheGracePeriodAndStopsAfterIt() {
        NSTIJKPlayerVODActivity player = play();
        assertTrue(((VideoView) player.findViewById(R.id.video_view)).getPlayer().isPlaying());

        // Moves the stored start time back by the full number of allowed days. commit writes
        // synchronously, so the second player already reads the expired value.
        long start = ServerTimeConfig.getStartTime(context) - TimeUnit.DAYS.toMillis(ServerTimeConfig.getMaxDays());
        context.getSharedPreferences("serverTime", Context.MODE_PRIVATE).edit().putLong("start_time", start).commit();
        player = play();
        assertFalse(((VideoView) player.findViewById(R.id.video_view)).getPlayer().isPlaying());
        // Once expired, the video view is gone and the status view is shown in its place.
        assertEquals(View.GONE, player.findViewById(R.id.video_view).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.app_video_status).getVisibility());
    }
}

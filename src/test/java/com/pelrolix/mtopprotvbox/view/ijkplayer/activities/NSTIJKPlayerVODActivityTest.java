/*
 * Opens the VOD player on movies handed through the shared stream repository and checks several
 * behaviours. These are the chosen movie, wrapping next and previous, pause and play, track
 * selection, the resume offer, lifecycle round trips, and that nothing stays scheduled after
 * closing. Time moves forward only by idling the main looper, and the asserted positions follow
 * that clock: five seconds of idling while playing adds at least 5000 to the position.
 */
package com.pelrolix.mtopprotvbox.view.ijkplayer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.StreamItem;
import com.pelrolix.mtopprotvbox.model.StreamRepository;
import com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer.PlayerController;
import com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;

/** The VOD player plays the movie list it is handed, through the decoder stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NSTIJKPlayerVODActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Before each test the repository holds movies 1 Alien, 2 Batman and 3 Cars, each with a play
     * URL built from its id.
     */
    @Before
    public void handTheList() {
        ArrayList<StreamItem> movies = new ArrayList<>();
        movies.add(movie(1, "Alien"));
        movies.add(movie(2, "Batman"));
        movies.add(movie(3, "Cars"));
        StreamRepository.getInstance().setStreams(movies);
    }

    private static StreamItem movie(int id, String name) {
        StreamItem movie = new StreamItem();
        movie.setMovieId(id);
        movie.setMovieName(name);
        movie.setPlayUrl("http://movies.test/" + id + ".mp4");
        return movie;
    }

    /**
     * The zero-length idle runs tasks already due, so playback has started before the controller
     * is returned.
     */
    private ActivityController<NSTIJKPlayerVODActivity> open(int movieId) {
        Intent intent = new Intent(context, NSTIJKPlayerVODActivity.class).putExtra("movie_id", movieId);
        ActivityController<NSTIJKPlayerVODActivity> controller = Robolectric.buildActivity(NSTIJKPlayerVODActivity.class, intent).setup();
        idle(Duration.ZERO);
        return controller;
    }

    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private static PlayerController player(Activity activity) {
        return ((VideoView) activity.findViewById(R.id.video_view)).getPlayer();
    }

    /**
     * Fails unless the player is playing, then returns the title and the stream URI separated by a
     * space.
     */
    private static String playing(Activity activity) {
        VideoView video = activity.findViewById(R.id.video_view);
        assertTrue(video.getPlayer().isPlaying());
        return ((TextView) activity.findViewById(R.id.app_video_title)).getText() + " " + video.getVideoInfo().getUri();
    }

    @Test
    public void playsTheChosenMovie() {
        assertEquals("Batman http://movies.test/2.mp4", playing(open(2).get()));
    }

    @Test
    public void nextAndPreviousGoRoundTheList() {
        NSTIJKPlayerVODActivity activity = open(3).get();
        activity.showControls();
        // Next from Cars, the last movie, wraps to Alien at position 0, which is also saved as the
        // playing position. Previous then wraps back to Cars and then to Batman.
        activity.findViewById(R.id.exo_next).performClick();
        idle(Duration.ZERO);
        assertEquals("Alien http://movies.test/1.mp4", playing(activity));
        assertEquals(0, activity.getSharedPreferences("currentlyPlayingVideoPosition", 0).getInt("currentlyPlayingVideoPosition", -1));

        activity.findViewById(R.id.exo_prev).performClick();
        idle(Duration.ZERO);
        assertEquals("Cars http://movies.test/3.mp4", playing(activity));
        activity.findViewById(R.id.exo_prev).performClick();
        idle(Duration.ZERO);
        assertEquals("Batman http://movies.test/2.mp4", playing(activity));
    }

    @Test
    public void pauseHoldsThePositionAndPlayGoesOn() {
        NSTIJKPlayerVODActivity activity = open(1).get();
        activity.showControls();
        activity.findViewById(R.id.exo_pause).performClick();
        // The position is taken just after pausing. Five idle seconds must leave it unchanged and
        // show the play button.
        int pausedAt = player(activity).getCurrentPosition();
        idle(Duration.ofSeconds(5));
        assertFalse(player(activity).isPlaying());
        assertEquals(pausedAt, player(activity).getCurrentPosition());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.exo_play).getVisibility());

        activity.findViewById(R.id.exo_play).performClick();
        idle(Duration.ofSeconds(5));
        // Five seconds of playing must move the position by at least 5000 milliseconds.
        assertTrue(player(activity).getCurrentPosition() >= pausedAt + 5000);
    }

    @Test
    public void trackPopupListsTheTracksAndSelectsOne() {
        NSTIJKPlayerVODActivity activity = open(1).get();
        activity.showControls();
        activity.findViewById(R.id.exo_subtitle).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RadioGroup audio = popup.getContentView().findViewById(R.id.audio_radio_group);
        // The audio radio group holds three tracks, and the button with id 1 starts checked.
        // Checking id 2 must select audio track 2 in the player and store 2 as the current audio
        // track.
        assertEquals(3, audio.getChildCount());
        assertTrue(((RadioButton) audio.findViewById(1)).isChecked());

        audio.check(2);
        assertEquals(2, player(activity).getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO));
        assertEquals(2, context.getSharedPreferences("currentAudioTrack", 0).getInt("currentAudioTrack", -1));
    }

    @Test
    public void aMovieLeftPartWayOffersToResumeThere() {
        // Thirty seconds of play followed by pause and stop leave the movie part way through.
        // Opening it again holds playback and shows a resume dialog labelled with id and name,
        // 2-Batman.
        ActivityController<NSTIJKPlayerVODActivity> first = open(2);
        idle(Duration.ofSeconds(30));
        first.pause().stop();

        NSTIJKPlayerVODActivity activity = open(2).get();
        assertFalse(player(activity).isPlaying());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("2-Batman", ((TextView) offer.findViewById(R.id.tv_movie_id)).getText().toString());
        offer.findViewById(R.id.bt_resume).performClick();
        idle(Duration.ofSeconds(1));
        // Resuming must start from at least the 30000 milliseconds already watched.
        assertTrue(player(activity).getCurrentPosition() >= 30000);
    }

    @Test
    public void leavingAndComingBackPlaysOnOrStaysPausedWhereTheMovieStood() {
        ActivityController<NSTIJKPlayerVODActivity> controller = open(2);
        NSTIJKPlayerVODActivity activity = controller.get();
        idle(Duration.ofSeconds(30));
        // A full leave-and-return cycle keeps a playing movie playing from where it was. After a
        // pause, the same cycle leaves it paused.
        controller.pause().stop().restart().start().resume();
        idle(Duration.ofSeconds(1));
        assertTrue(player(activity).isPlaying());
        assertTrue(player(activity).getCurrentPosition() >= 30000);

        activity.showControls();
        activity.findViewById(R.id.exo_pause).performClick();
        int pausedAt = player(activity).getCurrentPosition();
        controller.pause().stop().restart().start().resume();
        idle(Duration.ofSeconds(1));
        assertFalse(player(activity).isPlaying());
        activity.findViewById(R.id.exo_play).performClick();
        idle(Duration.ofSeconds(1));
        assertTrue(player(activity).getCurrentPosition() >= pausedAt + 1000);
    }

    @Test
    public void closingRightAfterADecoderSwitchLeavesNothingPolling() {
        ActivityController<NSTIJKPlayerVODActivity> controller = open(1);
        controller.get().showControls();
        // Switches the decoder and closes straight away. After a minute of idling,
        // getNextScheduledTaskTime returns zero only when no task is left queued on the main
        // looper.
        controller.get().findViewById(R.id.exo_decoder_sw).performClick();
        controller.pause().stop().destroy();
        idle(Duration.ofMinutes(1));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}

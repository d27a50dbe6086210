/*
 * Checks under Robolectric what happens when PanelImportActivity gets a new channel list without a
 * channel that was a live favourite. That favourite must go from the live store, while a movie
 * favourite with the same id stays untouched.
 */
package com.pelrolix.mtopprotvbox.iptv_panel_apis.activities;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.AppPreferences;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.LiveDatabaseHelper;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.MovieDatabase;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.EpgItem;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.StreamItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PanelImportFavouritesTest {

    /**
     * Gives the channel id and channel number the same value, with type 1, no record length and no
     * age restriction.
     */
    private static EpgItem channel(int id) {
        EpgItem channel = new EpgItem();
        channel.setChannelId(id);
        channel.setChannelNumber(id);
        channel.setChannelTypeId(1);
        channel.setRecordLength(0);
        channel.setAgeRestriction(false);
        return channel;
    }

    // a live favourite gone from the new channel list was deleted from the movie favourites instead
    @Test
    public void staleLiveFavouriteIsDroppedFromTheLiveFavourites() {
        Context context = RuntimeEnvironment.getApplication();
        // Marks the movie data as imported with the "1" status that a finished import leaves.
        AppPreferences.setMovieDataStatus("1", context);
        LiveDatabaseHelper live = new LiveDatabaseHelper(context);
        live.insertStreams(new ArrayList<>(Arrays.asList(channel(7))));
        live.addFavourite(7, 1);
        MovieDatabase movies = new MovieDatabase(context);
        StreamItem movie = new StreamItem();
        movie.setMovieId(7);
        movies.insertStreams(new ArrayList<>(Arrays.asList(movie)));
        // Both stores hold a favourite with id 7, so the assertions show which store the removal
        // touched.
        movies.addFavourite(7, 1);

        PanelImportActivity activity = Robolectric.buildActivity(PanelImportActivity.class).create().get();
        // The new list holds only channel 8, so channel 7 no longer exists.
        activity.onLiveLoaded(new ArrayList<>(Arrays.asList(channel(8))));

        assertEquals(0, live.isFavourite(7));
        // isFavourite returns the id for a favourite and 0 otherwise, so 7 means the movie
        // favourite survived.
        assertEquals(7, movies.isFavourite(7));
    }
}

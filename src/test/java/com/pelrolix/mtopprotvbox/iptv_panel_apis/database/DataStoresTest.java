/*
 * Tests the app's local stores under Robolectric, each test inserting its own rows and reading
 * them back. It covers movie and live catalogues per category under several sort settings,
 * per-user favourites and their clearing, parental locks, per-channel guide rows and the recent
 * list. The current user comes from loginPrefs, which asUser rewrites between calls, so one store
 * instance answers differently per user. Rows are built with known field values so each reader can
 * be checked for returning them unchanged.
 */
package com.pelrolix.mtopprotvbox.iptv_panel_apis.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.pelrolix.mtopprotvbox.data.FavouriteItem;
import com.pelrolix.mtopprotvbox.data.settings.AppPrefs;
import com.pelrolix.mtopprotvbox.data.settings.FavouriteStore;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.ChannelItem;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.EpgItem;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.LiveCategory;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.MovieCategory;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.StreamItem;
import com.pelrolix.mtopprotvbox.model.settings.MovieRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataStoresTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private void asUser(int userId) {
        // The stores read the current user from this user_id int, so each call switches whose
        // favourites, locks and recent entries the following calls see.
        context.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).edit().putInt("user_id", userId).commit();
    }

    /**
     * Year is 1990 plus id (id 2 gives 1992), and hd and age restriction are always true, so a
     * reader returning other values fails the field checks.
     */
    private static StreamItem movie(int id, String name, int categoryId, String added) {
        StreamItem item = new StreamItem();
        item.setMovieId(id);
        item.setMovieName(name);
        item.setMovieTypeId(categoryId);
        item.setMovieType("cat" + categoryId);
        item.setAdded(added);
        item.setYear(1990 + id);
        item.setHd(true);
        item.setAgeRestriction(true);
        return item;
    }

    private static List<String> movieNames(List<StreamItem> items) {
        List<String> names = new ArrayList<>();
        for (StreamItem item : items) names.add(item.getMovieName());
        return names;
    }

    private static List<String> channelNames(List<EpgItem> items) {
        List<String> names = new ArrayList<>();
        for (EpgItem item : items) names.add(item.getChannelName());
        return names;
    }

    /**
     * Category 5 gets three movies whose added dates run out of name order (Charlie 2020-01, Alpha
     * 2020-02, Beta 2020-03). Other sits in category 6, which has no category row, so category
     * reads must leave it out.
     */
    private MovieDatabase importMovies() {
        MovieDatabase db = new MovieDatabase(context);
        MovieCategory category = new MovieCategory();
        category.setCategoryId(5);
        category.setCategoryName("Action");
        db.insertCategories(Arrays.asList(category));
        db.insertStreams(new ArrayList<>(Arrays.asList(movie(1, "Alpha", 5, "2020-02"),
                movie(2, "Beta", 5, "2020-03"), movie(3, "Charlie", 5, "2020-01"), movie(4, "Other", 6, "2020-04"))));
        return db;
    }

    @Test
    public void movieCatalogueIsReadBackByCategoryInEachSortOrder() {
        MovieDatabase db = importMovies();
        assertEquals("Action", db.getCategories().get(0).getCategoryName());
        AppPrefs.setSortOrder("1", context);
        // Sort "1" orders by added date, newest first: 2020-03, 2020-02, 2020-01.
        assertEquals(Arrays.asList("Beta", "Alpha", "Charlie"), movieNames(db.getMoviesByCategory(5)));
        AppPrefs.setSortOrder("2", context);
        // Sort "2" orders by name from A to Z.
        assertEquals(Arrays.asList("Alpha", "Beta", "Charlie"), movieNames(db.getMoviesByCategory(5)));
        AppPrefs.setSortOrder("3", context);
        // Sort "3" orders by name from Z to A.
        assertEquals(Arrays.asList("Charlie", "Beta", "Alpha"), movieNames(db.getMoviesByCategory(5)));
    }

    // year was read from the category column, hd and age restriction as "true"/"false" from "1"/"0"
    @Test
    public void movieReadersKeepYearAndHd() {
        MovieDatabase db = importMovies();
        asUser(1);
        db.addFavourite(2, 1);
        // The three readers need not return the same order, so Beta is looked up by name in each
        // list.
        for (List<StreamItem> list : Arrays.asList(db.getAllStreams(), db.getFavouriteStreams(), db.getMoviesByCategory(5))) {
            StreamItem beta = list.get(movieNames(list).indexOf("Beta"));
            assertEquals(Integer.valueOf(1992), beta.getYear());
            assertTrue(beta.getHd());
        }
    }

    @Test
    public void liveCatalogueIsReadBackByCategoryInEachSortOrder() {
        LiveDatabaseHelper db = new LiveDatabaseHelper(context);
        LiveCategory category = new LiveCategory();
        category.setCategoryId(3);
        category.setCategoryName("News");
        db.insertCategories(Arrays.asList(category));
        ArrayList<EpgItem> channels = new ArrayList<>();
        // Names and numbers are chosen so that name order and number order differ; Other gets type
        // 4 and must stay out of type 3 reads.
        String[] names = {"Bravo", "Alpha", "Charlie", "Other"};
        int[] numbers = {1, 10, 2, 4};
        for (int i = 0; i < names.length; i++) {
            EpgItem channel = new EpgItem();
            channel.setChannelId(i + 1);
            channel.setChannelName(names[i]);
            channel.setChannelNumber(numbers[i]);
            channel.setChannelTypeId(i < 3 ? 3 : 4);
            channel.setRecordLength(0);
            channel.setAgeRestriction(false);
            channels.add(channel);
        }
        db.insertStreams(channels);
        assertEquals("News", db.getCategories().get(0).getCategoryName());
        // Sorts "2" and "3" go by name; "4" and "5" go by channel number, up and down. Alpha's 10
        // coming after Charlie's 2 shows that numbers compare as numbers, not as text.
        String[][] expected = {{"2", "Alpha", "Bravo", "Charlie"}, {"3", "Charlie", "Bravo", "Alpha"},
                {"4", "Bravo", "Charlie", "Alpha"}, {"5", "Alpha", "Charlie", "Bravo"}};
        for (String[] row : expected) {
            AppPrefs.setLiveSortType(row[0], context);
            // The sort value doubles as the assertion message, naming the sort that failed.
            assertEquals(row[0], Arrays.asList(row).subList(1, 4), channelNames(db.getStreamsByType(3)));
        }
    }

    @Test
    public void favouritesBelongToTheirUser() {
        MovieDatabase movies = importMovies();
        asUser(1);
        movies.addFavourite(2, 1);
        asUser(2);
        // User 2 sees no favourite of user 1: isFavourite gives 0 for none, and the movie id (here
        // 2) for a favourite.
        assertEquals(0, movies.isFavourite(2));
        asUser(1);
        assertEquals(2, movies.isFavourite(2));
        movies.removeFavourite(2);
        assertEquals(0, movies.isFavourite(2));

        // Unlike the movie store, this store takes the user id on the item and in each lookup,
        // instead of from preferences.
        FavouriteStore playlist = new FavouriteStore(context);
        FavouriteItem item = new FavouriteItem();
        item.setStreamId("s9");
        item.setUserId(1);
        playlist.addFavourite(item);
        assertEquals(1, playlist.getFavourites("s9", 1).size());
        assertEquals(0, playlist.getFavourites("s9", 2).size());
        playlist.removeFavourite("s9", 1);
        assertEquals(0, playlist.getFavourites("s9", 1).size());
    }

    // favourites lists read the shared flag, so they showed other users' favourites and those cleared
    @Test
    public void favouriteListsAreTheUsersAndEmptyOnceCleared() {
        MovieDatabase movies = importMovies();
        LiveDatabaseHelper live = new LiveDatabaseHelper(context);
        ArrayList<EpgItem> channels = new ArrayList<>();
        for (int id = 1; id <= 2; id++) {
            EpgItem channel = new EpgItem();
            channel.setChannelId(id);
            channel.setChannelName("Channel " + id);
            channel.setChannelNumber(id);
            channel.setRecordLength(0);
            channel.setAgeRestriction(false);
            channels.add(channel);
        }
        live.insertStreams(channels);
        // Each user favourites a different movie and channel, so every favourites list must show
        // only its own user's single entry.
        asUser(1);
        movies.addFavourite(2, 1);
        live.addFavourite(1, 1);
        asUser(2);
        movies.addFavourite(3, 1);
        live.addFavourite(2, 1);
        assertEquals(Arrays.asList("Charlie"), movieNames(movies.getFavouriteStreams()));
        assertEquals(Arrays.asList("Channel 2"), channelNames(live.getFavouriteStreams()));

        // Clearing as user 2 must empty user 2's lists and zero the favourite field in the full
        // catalogue, while keeping user 1's entries.
        movies.deleteAllFavourites();
        live.clearFavouritesForUser();
        assertTrue(movies.getFavouriteStreams().isEmpty());
        assertTrue(live.getFavouriteStreams().isEmpty());
        List<StreamItem> all = movies.getAllStreams();
        assertEquals(0, all.get(movieNames(all).indexOf("Charlie")).getFavourite());
        asUser(1);
        assertEquals(Arrays.asList("Beta"), movieNames(movies.getFavouriteStreams()));
        assertEquals(Arrays.asList("Channel 1"), channelNames(live.getFavouriteStreams()));
    }

    @Test
    public void parentalLockListsItsCategoryForItsUserAndType() {
        ParentalLockHelper locks = new ParentalLockHelper(context);
        MovieRecord record = new MovieRecord();
        record.setCategoryId(5);
        record.setUserId(1);
        record.setStreamType("movie");
        // The lock carries its own user id, so it is stored before any user is set; lookups then
        // filter by the current user and the stream type.
        locks.addParentalLock(record);
        asUser(1);
        assertEquals(5, locks.getLocksByStreamType("movie").get(0).getCategoryId());
        assertTrue(locks.hasParentalLock(5, "movie"));
        assertTrue(locks.getLocksByStreamType("live").isEmpty());
        asUser(2);
        assertFalse(locks.hasParentalLock(5, "movie"));
    }

    private static ChannelItem programme(String channel, String start, String title) {
        ChannelItem item = new ChannelItem();
        item.setChannelId(channel);
        item.setStartTime(start);
        item.setTitle(title);
        return item;
    }

    @Test
    public void epgIsReturnedPerChannelInTimeOrder() {
        EpgDatabase epg = new EpgDatabase(context);
        // Three of the four programmes are for channel 7 and are inserted out of time order; the
        // insert returns the row count, 4.
        long stored = epg.insertEpgItems(new ArrayList<>(Arrays.asList(programme("7", "2024-01-01 12:00:00", "noon"),
                programme("8", "2024-01-01 09:00:00", "elsewhere"), programme("7", "2024-01-01 08:00:00", "morning"),
                programme("7", "2024-01-01 20:00:00", "evening"))));
        assertEquals(4, stored);
        List<String> titles = new ArrayList<>();
        for (ChannelItem item : epg.getEpgItems(7)) titles.add(item.getTitle());
        // Channel 8's programme is left out, and channel 7's come back by start time: 08:00,
        // 12:00, 20:00.
        assertEquals(Arrays.asList("morning", "noon", "evening"), titles);
        epg.clearEpg();
        assertEquals(0, epg.countEpgItems());
    }

    // the recent list ignored the user, and read year from the category column and the flags as "true"/"false"
    @Test
    public void recentListIsPerUserAndKeepsItsFields() {
        RecentWatchHelper recent = new RecentWatchHelper(context);
        asUser(2);
        // Entries are added under two users; only user 1's entry may come back, with year 1991
        // from id 1 and both flags true.
        recent.addRecent(movie(2, "Theirs", 5, "2020-02"));
        asUser(1);
        recent.addRecent(movie(1, "Mine", 5, "2020-01"));
        List<StreamItem> mine = recent.getRecentList();
        assertEquals(Arrays.asList("Mine"), movieNames(mine));
        assertEquals(Integer.valueOf(1991), mine.get(0).getYear());
        assertTrue(mine.get(0).getHd());
        assertTrue(mine.get(0).getAgeRestriction());
        // The first watched id for user 1 is Mine's id, 1, not user 2's entry with id 2.
        assertEquals(1, recent.getFirstWatchedStreamId());
    }
}

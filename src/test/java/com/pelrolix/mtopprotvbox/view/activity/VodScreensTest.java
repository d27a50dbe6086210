/*
 * Robolectric tests for the VOD screens: the category grid, a category's movies, the card menu,
 * details and play. Before each test PanelImport loads movies from a test panel, and AsyncTask
 * work is made to run inline on the calling thread. Each test builds an activity, idles the paused
 * main looper in 50 ms steps and lays the window out at a fixed large size so the RecyclerView
 * binds its cards, then reads card texts by view id. Popup menus and dialogs are found by walking
 * every window that the window manager shadow holds, newest first, and started intents are taken
 * from the activity shadow. Sort codes, favourites, recent titles and parental locks are shared
 * state that the tests seed or change through the same helpers the screens read.
 */
package com.pelrolix.mtopprotvbox.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrolix.mtopprotvbox.PanelImport;
import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.data.settings.AppPrefs;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.activities.MoviesDetailsActivity;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.AppPreferences;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.MovieDatabase;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.ParentalLockHelper;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.RecentWatchHelper;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.StreamItem;
import com.pelrolix.mtopprotvbox.model.settings.MovieRecord;
import com.pelrolix.mtopprotvbox.view.adapter.VodAdapter;
import com.pelrolix.mtopprotvbox.view.ijkplayer.activities.NSTIJKPlayerVODActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The VOD screens: category grid, a category's movies, card menu, details and play. */
@RunWith(RobolectricTestRunner.class)
public class VodScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Handle on the panel import started before each test and stopped after it.
     */
    private PanelImport imported;

    @Before
    public void importFromThePanel() throws Exception {
        imported = PanelImport.start();
        // AsyncTask bodies run directly on the thread that executes them, so loads finish as soon
        // as the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopThePanel() {
        imported.stop();
    }

    @Test
    public void categoriesShowAllFavouritesRecentAndHideLocked() {
        // Locking category 2 is expected to hide it, leaving the three fixed entries followed by
        // Drama alone.
        lock(2);
        VodActivityNewFlow home = Robolectric.buildActivity(VodActivityNewFlow.class).setup().get();
        idle();
        assertEquals(Arrays.asList("All", "Favourites", "Recently watched", "Drama"), shown(home, home.myRecyclerView, R.id.vod_tile_name));

        // Child 3 is Drama, after All, Favourites and Recently watched; its tile must pass
        // category id 1 and its name.
        home.myRecyclerView.getChildAt(3).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(VodActivityNewFlowSubCategories.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("category_id", 0));
        assertEquals("Drama", started.getStringExtra("category_name"));
    }

    @Test
    public void categoryMoviesFollowEachSortCode() {
        // Each row is a sort code followed by the expected title order: code 2 gives alphabetical
        // order, code 3 the reverse, and code 1 puts Orbit first.
        String[][] expected = {{"1", "Orbit", "Harbour Lights", "Night Shift"}, {"2", "Harbour Lights", "Night Shift", "Orbit"},
                {"3", "Orbit", "Night Shift", "Harbour Lights"}};
        for (String[] order : expected) {
            AppPrefs.setSortOrder(order[0], context);
            // A new screen per code, because the list reads the stored sort order when it opens.
            VodActivityNewFlowSubCategories screen = open(1, "Drama");
            // subList(1, 4) drops the code and keeps the three titles.
            assertEquals("sort " + order[0], Arrays.asList(order).subList(1, 4), names(screen));
        }
    }

    @Test
    public void searchNarrowsTheMoviesAndShowsNoResults() throws Exception {
        final VodActivityNewFlowSubCategories screen = open(1, "Drama");
        // Selecting the search item is what sets up searchView before a query can be typed.
        screen.onOptionsItemSelected(screen.optionsMenu.findItem(R.id.action_search));
        screen.searchView.setQuery("harb", false);
        // Filtering completes asynchronously, so the test polls for the narrowed list instead of
        // asserting at once.
        waitUntil(() -> names(screen).equals(Arrays.asList("Harbour Lights")));
        screen.searchView.setQuery("orbi", false); // another word of the same length searches all the movies again
        waitUntil(() -> names(screen).equals(Arrays.asList("Orbit")));
        screen.searchView.setQuery("zzz", false);
        // A query with no match must show the no-record text.
        waitUntil(() -> screen.tvNoRecordFound.getVisibility() == View.VISIBLE);
    }

    @Test
    public void favouriteIsAddedShownUnderFavouritesAndRemoved() {
        VodActivityNewFlowSubCategories screen = open(1, "Drama");
        View harbour = card(screen, "Harbour Lights");
        // A long click opens the card's popup menu, which chooseMenuItem searches in every window.
        harbour.performLongClick();
        chooseMenuItem(screen, R.id.nav_add_to_fav);
        // The favourite marker must appear on the same card view without reopening the screen.
        assertEquals(View.VISIBLE, harbour.findViewById(R.id.iv_favourite).getVisibility());

        // The negative ids passed in these tests open the pseudo lists: -1 All, -2 Favourites and
        // -4 Recently watched.
        VodActivityNewFlowSubCategories favourites = open(-2, "Favourites");
        assertEquals(Arrays.asList("Harbour Lights"), names(favourites));
        card(favourites, "Harbour Lights").performLongClick();
        chooseMenuItem(favourites, R.id.nav_remove_from_fav);

        favourites = open(-2, "Favourites");
        assertEquals(View.VISIBLE, favourites.tvNoStream.getVisibility());
        // An empty favourites list uses tvNoStream with its own message, not tvNoRecordFound.
        assertEquals(context.getString(R.string.no_fav_vod_found), favourites.tvNoStream.getText().toString());
    }

    // the panel leaves Harbour Lights' description, duration, director, cast and trailer empty: the details API fills them
    @Test
    public void detailsShowTheMovieAndPlayStartsTheVodPlayer() throws Exception {
        VodActivityNewFlowSubCategories screen = open(1, "Drama");
        card(screen, "Harbour Lights").performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(MoviesDetailsActivity.class.getName(), details.getComponent().getClassName());

        // The details activity is built from the very intent the card started, so it receives the
        // chosen movie.
        MoviesDetailsActivity activity = Robolectric.buildActivity(MoviesDetailsActivity.class, details).setup().get();
        assertEquals("Harbour Lights", text(activity, R.id.vod_details_title));
        assertEquals("Year: 2019", text(activity, R.id.vod_details_year));
        // Trailer, cast and description arrive from the details call, so the test waits for all
        // three before checking the other fields.
        waitUntil(() -> activity.findViewById(R.id.vod_details_trailer).getVisibility() == View.VISIBLE
                && text(activity, R.id.vod_details_actors).equals("Cast: Sean Kelly, Maeve Doyle")
                && text(activity, R.id.vod_details_description).equals("A lighthouse keeper finds a message in a bottle."));
        assertEquals("Duration: 97 min", text(activity, R.id.vod_details_duration));
        assertEquals("Director: Aoife Byrne", text(activity, R.id.vod_details_director));

        activity.findViewById(R.id.vod_details_trailer).performClick();
        // The trailer button opens a VIEW intent on the movie's video link.
        Intent trailer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, trailer.getAction());
        assertEquals("https://www.youtube.com/watch?v=harbour-trailer", trailer.getDataString());
        activity.findViewById(R.id.vod_details_play).performClick();
        // Play must start the VOD player with this title's movie id from the imported data.
        assertPlayerStartedWith(activity, 7);
    }

    @Test
    public void ageRestrictedTitleAsksThePinAndAWrongPinDoesNotPlay() {
        // A device PIN is stored first, so playing an age-restricted title asks for it.
        AppPreferences.setDevicePin("1234", context);
        VodActivityNewFlowSubCategories screen = open(1, "Drama");
        card(screen, "Night Shift").performLongClick();
        chooseMenuItem(screen, R.id.nav_play);

        EditText pin = (EditText) find(screen, R.id.et_password);
        pin.setText("0000");
        find(screen, R.id.bt_save_password).performClick();
        // A wrong PIN shows the invalid-password toast and starts nothing.
        assertEquals(context.getString(R.string.parental_invalid_password), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        pin.setText("1234");
        find(screen, R.id.bt_save_password).performClick();
        // The right PIN, typed into the same field, starts the player with that title's id.
        assertPlayerStartedWith(screen, 8);
    }

    /** Regression: the VOD home saved A-Z as "1" and Z-A as "2", which the readers take as latest and A-Z. */
    @Test
    public void homeSortPopupSavesTheCodesTheListsRead() {
        VodActivityNewFlow home = Robolectric.buildActivity(VodActivityNewFlow.class).setup().get();
        idle();
        // Each pair is a radio button id and the sort code it must store: A-Z stores 2 and Z-A
        // stores 3, matching the codes categoryMoviesFollowEachSortCode reads.
        int[][] choices = {{R.id.rb_atoz, 2}, {R.id.rb_ztoa, 3}};
        for (int[] choice : choices) {
            home.onOptionsItemSelected(home.optionsMenu.findItem(R.id.menu_sort));
            idle();
            find(home, choice[0]).performClick();
            // The sort popup's confirm button uses the bt_save_password id.
            find(home, R.id.bt_save_password).performClick();
            idle();
            assertEquals(String.valueOf(choice[1]), AppPrefs.getSortOrder(context));
        }
    }

    /** Regression: the lock rows hold category ids, and were compared with the movies' stream ids. */
    @Test
    public void moviesOfALockedCategoryAreHiddenFromAll() {
        lock(2);
        List<String> all = names(open(-1, "All"));
        assertTrue(all.containsAll(Arrays.asList("Harbour Lights", "Night Shift", "Orbit")));
        // The Paper Kite must be missing from All because its category, id 2, is locked.
        assertTrue(!all.contains("The Paper Kite"));
    }

    /** Regression: the list / grid choice was written under one name and read by the cards under another. */
    @Test
    public void listOrGridChoiceIsWhatTheCardsUse() {
        VodActivityNewFlowSubCategories screen = open(1, "Drama");
        // Linear layout shows the card's second name field; switching to grid must hide it on the
        // rebuilt cards.
        screen.onOptionsItemSelected(screen.optionsMenu.findItem(R.id.layout_view_linear));
        idle();
        assertEquals(View.VISIBLE, card(screen, "Harbour Lights").findViewById(R.id.tv_movie_name1).getVisibility());
        screen.onOptionsItemSelected(screen.optionsMenu.findItem(R.id.layout_view_grid));
        idle();
        assertEquals(View.GONE, card(screen, "Harbour Lights").findViewById(R.id.tv_movie_name1).getVisibility());
    }

    /** Regression: with every recent title locked no list was made, and "delete all" crashed on the missing one. */
    @Test
    public void deleteAllRecentWhenEveryRecentTitleIsLocked() {
        for (StreamItem movie : new MovieDatabase(context).getAllStreams()) {
            // Each stored movie whose type id is 2 goes into the recent list; locking category 2
            // afterwards should hide every one of them.
            if (movie.getMovieTypeId() == 2) new RecentWatchHelper(context).addRecent(movie);
        }
        lock(2);
        VodActivityNewFlowSubCategories recent = open(-4, "Recently watched");
        recent.onOptionsItemSelected(recent.optionsMenu.findItem(R.id.nav_delete_all));
        // The delete-all confirmation button uses the bt_start_recording id; afterwards no recent
        // rows may remain and the empty label is shown.
        find(recent, R.id.bt_start_recording).performClick();
        assertEquals(0, new RecentWatchHelper(context).countRecent());
        assertEquals(View.VISIBLE, recent.tvNoRecordFound.getVisibility());
    }

    /** Regression: the external player entries unboxed the age restriction, which a handed list may leave null. */
    @Test
    public void externalPlayerPlaysATitleWithoutAnAgeRestriction() {
        VodActivityNewFlowSubCategories screen = open(1, "Drama");
        StreamItem movie = new StreamItem();
        movie.setMovieId(20);
        movie.setMovieName("Late Show");
        movie.setPlayUrl("http://127.0.0.1/movie/20.mp4");
        movie.setAgeRestriction(null);
        // The adapter is replaced directly with one hand-made movie whose age restriction is null,
        // bypassing the database.
        screen.myRecyclerView.setAdapter(new VodAdapter(new ArrayList<>(Arrays.asList(movie)), screen, true));
        card(screen, "Late Show").performLongClick();
        chooseMenuItem(screen, R.id.nav_play_with_mx);
        // Choosing the external player entry must start an intent aimed at the external player's
        // package.
        assertEquals("com.mxtech.videoplayer.ad", shadowOf(screen).getNextStartedActivity().getPackage());
    }

    /**
     * Builds the sub-category screen with the category id and name extras, then idles so its list
     * is loaded before it is returned.
     */
    private VodActivityNewFlowSubCategories open(int categoryId, String name) {
        Intent intent = new Intent(context, VodActivityNewFlowSubCategories.class)
                .putExtra("category_id", categoryId).putExtra("category_name", name);
        VodActivityNewFlowSubCategories screen = Robolectric.buildActivity(VodActivityNewFlowSubCategories.class, intent).setup().get();
        idle();
        return screen;
    }

    private static void assertPlayerStartedWith(Activity from, int movieId) {
        // Consumes the next started intent; a missing movie_id extra reads as 0 and fails the
        // comparison.
        Intent play = shadowOf(from).getNextStartedActivity();
        assertEquals(NSTIJKPlayerVODActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(movieId, play.getIntExtra("movie_id", 0));
    }

    private static List<String> names(VodActivityNewFlowSubCategories screen) {
        return shown(screen, screen.myRecyclerView, R.id.tv_movie_name);
    }

    private static View card(VodActivityNewFlowSubCategories screen, String name) {
        // The index into the names equals the child index because both walk the RecyclerView's
        // children in order; an absent name gives index -1, getChildAt returns null, and the
        // caller then throws.
        return screen.myRecyclerView.getChildAt(names(screen).indexOf(name));
    }

    /**
     * Lays the window out first, then reads only the cards the RecyclerView has created as
     * children.
     */
    private static List<String> shown(Activity activity, RecyclerView list, int textId) {
        layout(activity);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void layout(Activity activity) {
        idle();
        View decor = activity.getWindow().getDecorView();
        // An exact 1280 by 4000 pixel layout, tall enough that the short lists in these tests bind
        // every card.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1280, 4000);
    }

    /** The views of every window, popups included, newest first. */
    private static List<View> windowViews(Activity activity) {
        idle();
        // The root views are walked from last to first, so find and chooseMenuItem reach the
        // newest popup before older windows.
        List<View> roots = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews());
        List<View> views = new ArrayList<>();
        for (int i = roots.size() - 1; i >= 0; i--) {
            collect(roots.get(i), views);
        }
        return views;
    }

    /**
     * Pre-order walk: each parent is added before its children.
     */
    private static void collect(View view, List<View> into) {
        into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /**
     * Returns the first view with the id in window order and fails with the id's resource name
     * when none is shown.
     */
    private static View find(Activity activity, int id) {
        for (View view : windowViews(activity)) {
            if (view.getId() == id) return view;
        }
        throw new AssertionError("not shown: " + activity.getResources().getResourceEntryName(id));
    }

    /**
     * Popup menus show up as ListViews whose adapter items are MenuItems; the matching row is
     * clicked by position with a null view, and the test fails if no open menu holds the item.
     */
    private static void chooseMenuItem(Activity activity, int itemId) {
        for (View view : windowViews(activity)) {
            if (!(view instanceof ListView)) continue;
            ListView menu = (ListView) view;
            for (int i = 0; i < menu.getAdapter().getCount(); i++) {
                Object item = menu.getAdapter().getItem(i);
                if (item instanceof MenuItem && ((MenuItem) item).getItemId() == itemId) {
                    menu.performItemClick(null, i, 0);
                    idle();
                    return;
                }
            }
        }
        fail("menu item not shown: " + activity.getResources().getResourceEntryName(itemId));
    }

    private static void idle() {
        // Advances the paused main looper's clock by 50 ms, running every task due within that
        // time, including short delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Up to 300 rounds of a 10 ms sleep and an idle, about 3 s of real time and 15 s of looper
        // time, before the final assert fails.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.call());
    }

    private void lock(int categoryId) {
        MovieRecord record = new MovieRecord();
        record.setCategoryId(categoryId);
        // The lock is written for the current user id and the "movie" stream type, so the VOD
        // screens of that user are expected to apply it.
        record.setUserId(AppPrefs.getUserId(context));
        record.setStreamType("movie");
        new ParentalLockHelper(context).addParentalLock(record);
    }
}

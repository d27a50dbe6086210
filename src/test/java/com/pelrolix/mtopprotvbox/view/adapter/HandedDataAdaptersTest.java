/*
 * Binds hand-built data to list adapters and pager pages inside a live Robolectric activity and
 * checks the text a user would see. Each test makes its models, often by parsing JSON with Gson,
 * and passes the adapter or fragment to one of the two shown helpers. Those helpers set it as the
 * activity's content, drain the main looper so binding and layout finish, and gather the visible
 * texts. The adapter version also stores its RecyclerView in the list field that heart reads, so
 * heart is usable only after that version has run in the same test.
 */
package com.pelrolix.mtopprotvbox.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelrolix.mtopprotvbox.PanelImport;
import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.WHMCSClientapp.adapters.ViewTicketAdapter;
import com.pelrolix.mtopprotvbox.WHMCSClientapp.models.TicketData;
import com.pelrolix.mtopprotvbox.data.FavouriteItem;
import com.pelrolix.mtopprotvbox.data.settings.FavouriteStore;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.MovieDatabase;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.ChannelItem;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.StreamItem;
import com.pelrolix.mtopprotvbox.miscelleneious.CategoryAdapter;
import com.pelrolix.mtopprotvbox.miscelleneious.Section;
import com.pelrolix.mtopprotvbox.model.MovieItem;
import com.pelrolix.mtopprotvbox.model.VodMovie;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HandedDataAdaptersTest {
    /**
     * JUnit makes a new instance of the class for each test method, so every test starts with its
     * own set-up, visible activity.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();

    /**
     * Walks the tree depth first and adds the text of each TextView whose own visibility is
     * VISIBLE. A parent's visibility is not checked, so a visible TextView inside a hidden group
     * is still collected.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private RecyclerView list;

    /**
     * Returns the visibility of the favourite icon in the row at the given adapter position of the
     * last list shown. The view holder lookup yields null for a row that was not laid out, which
     * would throw here.
     */
    private int heart(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_favourite).getVisibility();
    }

    private List<String> shown(RecyclerView.Adapter<?> adapter) {
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // A fixed 2000 by 4000 size gives the linear layout manager room for every row of these
        // short lists, so all of them are bound and their texts collected.
        activity.setContentView(list, new ViewGroup.LayoutParams(2000, 4000));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        collectTexts(list, texts);
        return texts;
    }

    private List<String> shown(Fragment page) {
        FrameLayout host = new FrameLayout(activity);
        host.setId(R.id.fl_frame);
        activity.setContentView(host);
        // commitNow adds the fragment at once into the host whose id matches the container id, so
        // its view exists when the looper is drained and the tree is walked.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fl_frame, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        collectTexts(page.getView(), texts);
        return texts;
    }

    @Test
    public void ticketRepliesShowTheirNameOrAdminAndDate() {
        // There are three replies: one with only a name, one with only an admin, and one with
        // neither and no message. The expected texts show the name or admin in upper case, each
        // date, and N/A for the third reply.
        List<TicketData.Ticket.Reply> replies = new Gson().fromJson(
                "[{\"name\":\"Ann\",\"admin\":\"\",\"date\":\"2024-03-01\",\"message\":\"No sound on channel 11\"},"
                        + "{\"name\":\"\",\"admin\":\"Support\",\"date\":\"2024-03-02\",\"message\":\"Fixed, please retry\"},{\"name\":\"\",\"admin\":\"\",\"date\":\"x\"}]",
                new TypeToken<List<TicketData.Ticket.Reply>>() { }.getType());
        List<String> texts = shown(new ViewTicketAdapter(activity, replies));
        assertTrue(texts.containsAll(Arrays.asList("ANN", "2024-03-01", "SUPPORT", "2024-03-02", "N/A",
                "No sound on channel 11", "Fixed, please retry")));
    }

    @Test
    public void sectionsShowTheirHeaderAndARowOfTheirMoviesAsPlaylistCardsWithFavouriteHearts() {
        ArrayList<MovieItem> movies = new Gson().fromJson(
                "[{\"streamId\":\"7\",\"name\":\"Harbour Lights\"},{\"streamId\":\"8\",\"name\":\"Orbit\"}]",
                new TypeToken<ArrayList<MovieItem>>() { }.getType());
        List<Section> sections = Arrays.asList(new Section("Drama", movies));
        RecyclerView.Adapter<?> sectioned = new CategoryAdapter(activity, sections, movies, null);
        List<String> texts = shown(sectioned);
        assertEquals(3, sectioned.getItemCount());
        assertTrue(texts.containsAll(Arrays.asList("Drama", "Harbour Lights")));
        // The row found by this id holds the movies of the single section, as its adapter count of
        // 2 shows.
        RecyclerView row = activity.findViewById(R.id.my_recycler_view);
        assertEquals(2, row.getAdapter().getItemCount());

        FavouriteItem favourite = new FavouriteItem();
        favourite.setStreamId("8");
        // Stores stream id 8 as a favourite before the playlist adapter is made. The card for
        // Orbit at position 1 then shows its heart, and the card for Harbour Lights at position 0
        // hides it.
        new FavouriteStore(activity).addFavourite(favourite);
        RecyclerView.Adapter<?> cards = new PlaylistAdapter(movies, activity, true);
        assertTrue(shown(cards).containsAll(Arrays.asList("Harbour Lights", "Orbit")));
        assertEquals(View.INVISIBLE, heart(0));
        assertEquals(View.VISIBLE, heart(1));
    }

    /** Regression: a search for another word of the same length looked only within the previous results. */
    @Test
    public void playlistSearchForAnotherWordSearchesAllItsMovies() throws Exception {
        // Worked case: harb leaves only Harbour Lights. orbi has the same length but must be
        // matched against all three movies, giving Orbit and Orbital, so the count goes from 1 to
        // 2.
        ArrayList<MovieItem> movies = new Gson().fromJson(
                "[{\"streamId\":\"7\",\"name\":\"Harbour Lights\"},{\"streamId\":\"8\",\"name\":\"Orbit\"},{\"streamId\":\"9\",\"name\":\"Orbital\"}]",
                new TypeToken<ArrayList<MovieItem>>() { }.getType());
        PlaylistAdapter cards = new PlaylistAdapter(movies, activity, true);
        shown(cards);
        TextView noResults = new TextView(activity);
        cards.filterMovies("harb", noResults);
        // The count is polled until it reaches the expected value rather than read once after the
        // call.
        PanelImport.waitFor(() -> cards.getItemCount() == 1);
        cards.filterMovies("orbi", noResults);
        PanelImport.waitFor(() -> cards.getItemCount() == 2);
    }

    @Test
    public void vodPagesShowTheirCategorysMovies() {
        StreamItem movie = new StreamItem();
        movie.setMovieId(1);
        movie.setMovieName("Night Shift");
        movie.setMovieTypeId(5);
        StreamItem other = new StreamItem();
        other.setMovieId(2);
        other.setMovieName("Elsewhere");
        other.setMovieTypeId(6);
        // Two movies with type ids 5 and 6 are stored. Only the first matches the category id
        // below, so the category's page must show it and leave the other out.
        new MovieDatabase(activity).insertStreams(new ArrayList<>(Arrays.asList(movie, other)));
        VodMovie category = new Gson().fromJson("{\"categoryId\":\"5\",\"categoryName\":\"Thrillers\"}", VodMovie.class);

        VodPagerAdapter pages = new VodPagerAdapter(Arrays.asList(category), activity.getSupportFragmentManager(), activity);
        assertEquals("Thrillers", pages.getPageTitle(0));
        List<String> texts = shown(pages.getItem(0));
        assertTrue(texts.contains("Night Shift"));
        assertTrue(!texts.contains("Elsewhere"));
    }

    @Test
    public void catchUpDayPagesShowThatDaysProgrammes() {
        ArrayList<ChannelItem> programmes = new ArrayList<>();
        for (String[] entry : new String[][]{{"2024/03/01 20:00:00", "Evening News"}, {"2024/03/02 08:00:00", "Morning Show"}}) {
            ChannelItem programme = new ChannelItem();
            programme.setChannelId("11");
            programme.setStartTime(entry[0]);
            programme.setTitle(entry[1]);
            programmes.add(programme);
        }
        // The page at index 1 is for the second day in the list, so only the programme starting
        // that day should appear on it.
        SubTvArchivePagerAdapter days = new SubTvArchivePagerAdapter(Arrays.asList("2024/03/01", "2024/03/02"), programmes,
                11, "News", "catchup", 0, 0, activity.getSupportFragmentManager(), activity);
        List<String> texts = shown(days.getItem(1));
        assertTrue(texts.contains("Morning Show"));
        assertTrue(!texts.contains("Evening News"));
    }
}

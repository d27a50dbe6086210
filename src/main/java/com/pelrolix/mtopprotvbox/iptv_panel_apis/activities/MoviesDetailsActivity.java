/*
 * Shows one movie from the intent extras, hiding each text line whose value is empty, then
 * searches the title through ContentDetailLoader. The first search hit starts three loads
 * (details, credits, videos); their callbacks fill only lines that are still hidden, and may
 * supply a trailer key when none came in. Those callbacks may arrive off the main thread, so every
 * view change they make goes through runOnUiThread. Favourite state lives in MovieDatabase, and
 * the button label is re-read from it after each toggle. Play asks for the stored device PIN only
 * when the title is age-restricted and a PIN is set.
 */
package com.pelrolix.mtopprotvbox.iptv_panel_apis.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.data.model.EpisodeListResponse;
import com.pelrolix.mtopprotvbox.data.model.MovieCredits;
import com.pelrolix.mtopprotvbox.data.model.MovieDetail;
import com.pelrolix.mtopprotvbox.data.model.MovieSearchResult;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.AppPreferences;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.MovieDatabase;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppUtils;
import com.pelrolix.mtopprotvbox.presenter.ContentDetailLoader;
import com.pelrolix.mtopprotvbox.view.interfaces.DetailsListener;
import com.squareup.picasso.Picasso;

/**
 * One movie's details, from the extras VodAdapter sends, with play (the device PIN first for an
 * age-restricted title, as the card menu asks) and add / remove favourite. The lines the panel left
 * empty are filled from the details API (ContentDetailLoader), which also gives the trailer when the
 * panel has none.
 */
public class MoviesDetailsActivity extends AppCompatActivity implements DetailsListener {

    /**
     * Key for the favourites table and for playMovie; it is 0 when the intent has no "movie_id"
     * extra.
     */
    private int movieId;
    private String playUrl;
    private MovieDatabase movieDatabase;
    private Button favouriteButton;
    /**
     * Kept so that onSearchResults can start the follow-up loads on the same loader that ran the
     * search.
     */
    private ContentDetailLoader loader;
    /**
     * Starts as the "youtube_trailer" extra, and onVideosLoaded may set it later; the trailer
     * button reads it only when clicked, so a key that arrives late still works.
     */
    private String trailerKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies_details);
        Intent intent = getIntent();
        movieId = intent.getIntExtra("movie_id", 0);
        playUrl = intent.getStringExtra("playUrl");
        // Boolean.TRUE.equals treats a missing extra, null or any non-Boolean value as not
        // restricted.
        final boolean ageRestricted = Boolean.TRUE.equals(intent.getSerializableExtra("age_restriction"));
        ((TextView) findViewById(R.id.vod_details_title)).setText(intent.getStringExtra("movie_name"));
        showField(R.id.vod_details_description, intent.getStringExtra("description"));
        showField(R.id.vod_details_comments, intent.getStringExtra("comments"));
        // labelled returns null for an empty value, so showField hides the line instead of showing
        // a label with nothing after it.
        showField(R.id.vod_details_genre, labelled(R.string.vod_details_genre, intent.getStringExtra("movie_type")));
        showField(R.id.vod_details_rating, labelled(R.string.vod_details_rating, intent.getStringExtra("rating")));
        showField(R.id.vod_details_country, labelled(R.string.vod_details_country, intent.getStringExtra("country")));
        showField(R.id.vod_details_director, labelled(R.string.vod_details_director, intent.getStringExtra("director")));
        showField(R.id.vod_details_actors, labelled(R.string.vod_details_actors, intent.getStringExtra("actors")));
        int year = intent.getIntExtra("year", 0);
        // The default 0 for a missing extra hides the line.
        showField(R.id.vod_details_year, year > 0 ? getString(R.string.vod_details_year, year) : null);
        // duration is stored in seconds
        int duration = intent.getIntExtra("duration", 0);
        // Integer division to minutes: 5430 seconds shows as 90 and the leftover 30 seconds are
        // dropped.
        showField(R.id.vod_details_duration, duration > 0 ? getString(R.string.vod_details_duration, duration / 60) : null);

        ImageView poster = findViewById(R.id.vod_details_poster);
        String logo = intent.getStringExtra("streamicon");
        // A null or empty logo goes straight to the noposter image; otherwise Picasso shows
        // noposter while loading and again if the load fails.
        if (TextUtils.isEmpty(logo)) {
            poster.setImageResource(R.drawable.noposter);
        } else {
            Picasso.with(this).load(logo).placeholder(R.drawable.noposter).error(R.drawable.noposter).into(poster);
        }

        movieDatabase = new MovieDatabase(this);
        favouriteButton = findViewById(R.id.vod_details_favourite);
        // Sets the label from the stored state before any click, so a movie already in favourites
        // opens showing the remove text.
        showFavourite();
        favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any count above 0 counts as stored; after adding or removing, showFavourite
                // reads the database again rather than flipping the label locally.
                if (movieDatabase.isFavourite(movieId) > 0) {
                    movieDatabase.removeFavourite(movieId);
                } else {
                    movieDatabase.addFavourite(movieId, 1);
                }
                showFavourite();
            }
        });
        findViewById(R.id.vod_details_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String devicePin = AppPreferences.getDevicePin(MoviesDetailsActivity.this);
                // With no stored PIN (null or empty), even a restricted title plays at once, so
                // the prompt appears only after a PIN has been set.
                if (ageRestricted && devicePin != null && !devicePin.isEmpty()) {
                    askPin(devicePin);
                } else {
                    AppUtils.playMovie(MoviesDetailsActivity.this, movieId, playUrl);
                }
            }
        });
        trailerKey = intent.getStringExtra("youtube_trailer");
        findViewById(R.id.vod_details_trailer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden while trailerKey is empty, so this URL is only built once a
                // key exists.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + trailerKey)));
            }
        });
        setShown(R.id.vod_details_trailer, !TextUtils.isEmpty(trailerKey));
        loader = new ContentDetailLoader(this, this);
        // The answer arrives in onSearchResults; progress and errors come through showProgress,
        // hideProgress and onFailed.
        loader.searchMovies(intent.getStringExtra("movie_name"));
    }

    // the details calls may answer on a network thread (off Android, Retrofit has no main-thread executor)
    private void setShown(final int id, final boolean shown) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(id).setVisibility(shown ? View.VISIBLE : View.GONE);
            }
        });
    }

    // a line the panel gave stays
    private void fillEmpty(final int id, final String text) {
        // The visibility test runs inside the Runnable, so it sees the view as it is on the main
        // thread at that moment; a null or empty API text keeps the line hidden through showField.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (findViewById(id).getVisibility() == View.GONE) {
                    showField(id, text);
                }
            }
        });
    }

    @Override
    public void showProgress() {
        setShown(R.id.vod_details_progress, true);
    }

    @Override
    public void hideProgress() {
        setShown(R.id.vod_details_progress, false);
    }

    // the panel's lines stay as they are; the message is shown as the import screens show theirs
    @Override
    public void onFailed(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the main thread because this call may come from a network thread.
                AppUtils.showToast(MoviesDetailsActivity.this, message);
            }
        });
    }

    @Override
    public void onSearchResults(MovieSearchResult result) {
        // Only the first hit is used; a null or empty result list starts nothing, and the panel's
        // lines stay as they are.
        if (result.getResults() != null && !result.getResults().isEmpty()) {
            int id = result.getResults().get(0).getId();
            // These three requests are independent and their callbacks may come in any order; each
            // callback fills only its own lines.
            loader.loadMovie(id);
            loader.loadMovieCredits(id);
            loader.loadMovieVideos(id);
        }
    }

    @Override
    public void onMovieLoaded(MovieDetail movie) {
        fillEmpty(R.id.vod_details_description, movie.getOverview());
        // Runtime goes into the duration string unscaled, while the panel's seconds are divided by
        // 60 in onCreate; a value of 0 or less gives null, and the line stays hidden.
        fillEmpty(R.id.vod_details_duration, movie.getRuntime() > 0 ? getString(R.string.vod_details_duration, movie.getRuntime()) : null);
        // A vote average of 7.3 becomes "7.3" inside the rating label; a value of 0 or less gives
        // null.
        fillEmpty(R.id.vod_details_rating, labelled(R.string.vod_details_rating, movie.getVoteAverage() > 0 ? String.valueOf(movie.getVoteAverage()) : null));
    }

    @Override
    public void onCreditsLoaded(MovieCredits credits) {
        StringBuilder cast = new StringBuilder();
        // Joins the names with ", " and no leading separator, so Ann and Bob give "Ann, Bob"; an
        // empty cast gives "", which labelled turns into null.
        for (MovieCredits.Person person : credits.getCast()) {
            cast.append(cast.length() == 0 ? "" : ", ").append(person.getName());
        }
        fillEmpty(R.id.vod_details_actors, labelled(R.string.vod_details_actors, cast.toString()));
        String director = null;
        // Takes the first crew member whose job equals "Director" exactly; with none, director
        // stays null and the line stays hidden.
        for (MovieCredits.Person person : credits.getCrew()) {
            if ("Director".equals(person.getJob())) {
                director = person.getName();
                break;
            }
        }
        fillEmpty(R.id.vod_details_director, labelled(R.string.vod_details_director, director));
    }

    @Override
    public void onVideosLoaded(EpisodeListResponse videos) {
        // A key from the panel is kept; the videos are searched only when none came in, and the
        // first YouTube entry typed Trailer wins.
        if (TextUtils.isEmpty(trailerKey)) {
            for (EpisodeListResponse.Video video : videos.getResults()) {
                if ("YouTube".equals(video.getSite()) && "Trailer".equals(video.getType())) {
                    trailerKey = video.getKey();
                    setShown(R.id.vod_details_trailer, true);
                    break;
                }
            }
        }
    }

    private String labelled(int label, String value) {
        return TextUtils.isEmpty(value) ? null : getString(label, value);
    }

    /**
     * Touches views, so callers must be on the main thread: onCreate calls it directly, and
     * fillEmpty posts it with runOnUiThread.
     */
    private void showField(int id, String text) {
        TextView view = findViewById(id);
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private void showFavourite() {
        favouriteButton.setText(movieDatabase.isFavourite(movieId) > 0 ? R.string.remove_from_favourite : R.string.add_to_favourite);
    }

    /**
     * Compares the typed text to the stored PIN exactly. A match plays the movie, a mismatch shows
     * a toast and does not play, and cancel only closes the dialog.
     */
    private void askPin(final String devicePin) {
        final EditText password = new EditText(this);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        new AlertDialog.Builder(this)
                .setTitle(R.string.enter_parental_password)
                .setView(password)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (devicePin.equals(password.getText().toString())) {
                            AppUtils.playMovie(MoviesDetailsActivity.this, movieId, playUrl);
                        } else {
                            Toast.makeText(MoviesDetailsActivity.this, R.string.parental_invalid_password, Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}

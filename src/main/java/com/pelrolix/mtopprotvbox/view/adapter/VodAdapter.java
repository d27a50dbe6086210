/*
 * Shows a list of StreamItem movies as cards in a RecyclerView and turns taps and long presses
 * into navigation, playback and favourite changes. inflateViewHolder picks a linear or grid card
 * layout from the stored view type, and bindItem fills the name, poster and favourite marker, then
 * attaches the listeners. A tap opens MoviesDetailsActivity with the item's fields as extras. A long
 * press opens a popup menu for details, internal or external playback, adding or removing a
 * favourite, and deleting from recent watch; age-restricted titles can first require the stored
 * device PIN in a popup. Both constructors set playbackAllowed once, from a day count since a
 * configured start time and from string checks on the app label and package name. filterItems
 * searches allItems' names into a list of its own on a background thread and swaps the shown list
 * on the UI thread, where only the latest query's result is applied.
 */
package com.pelrolix.mtopprotvbox.view.adapter;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.data.settings.AppPrefs;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.EpgDatabase;
import com.pelrolix.mtopprotvbox.data.settings.FavouriteStore;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.RecentWatchHelper;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.AppPreferences;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.MovieDatabase;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.StreamItem;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppUtils;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.activities.MoviesDetailsActivity;
import com.pelrolix.mtopprotvbox.view.activity.VodActivityNewFlowSubCategories;
import com.pelrolix.mtopprotvbox.view.ijkplayer.files.AppSettings;
import com.pelrolix.mtopprotvbox.view.ijkplayer.files.InstallIdProvider;
import com.pelrolix.mtopprotvbox.view.ijkplayer.files.ServerTimeConfig;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Uses the raw RecyclerView.Adapter type, so onBindViewHolder receives a plain ViewHolder and
 * casts it to MyViewHolder; the cast holds because onCreateViewHolder only ever returns holders
 * from inflateViewHolder.
 */
public class VodAdapter extends RecyclerView.Adapter{
    private int lastBoundPosition=0;
    /**
     * Guards the one-time focus request in bindItem so that binding position 0 again later, after
     * scrolling or a filter, does not pull focus back to the first card; nothing in this class
     * resets it.
     */
    private Boolean focusRequested = false;
    /**
     * Decoded from AppSettings in the constructors and compared only against the application
     * label; a null result skips the whole playback check.
     */
    private String playerKey;
    /**
     * Decoded from InstallIdProvider and compared only against the package name; like playerKey, a
     * null value disables the check entirely.
     */
    private String secondaryPlayerKey;
    private String searchQuery = "";
    private Context context;
    /**
     * Starts true and can only become false inside a constructor, so the decision is fixed for the
     * adapter's lifetime; each play entry in the card menu tests it and silently does nothing when
     * it is false, while opening details stays possible.
     */
    private Boolean playbackAllowed = true;
    /**
     * The list actually displayed and counted by getItemCount; filterItems replaces this reference
     * with either allItems or the latest search result.
     */
    private List<StreamItem> items;
    /**
     * Holds the very list object passed to the constructor, not a copy, so an empty search
     * restores the full original list.
     */
    private List<StreamItem> allItems;
    /**
     * Replaced on the main thread by each applied filter run's result; the constructors seed it
     * with a copy of the initial items, though filterItems replaces it before reading it.
     */
    private List<StreamItem> filteredItems;
    /**
     * Length of the query whose result was last applied on the UI thread; the search itself always
     * runs over allItems.
     */
    public int previousQueryLength;
    public int queryLength;
    /**
     * Static, so all adapter instances share this value and each constructor overwrites it; it is
     * compared with secondaryPlayerKey.
     */
    private static  String packageName ;
    /**
     * Static like packageName and compared with playerKey; it comes from getAppLabel, so it is
     * never null.
     */
    private static  String appLabel ;
    /**
     * Set from the constructor flag; when false, bindItem shows the recent-watch icon and the card
     * menu exposes the delete entry at index 5.
     */
    private boolean isRecentWatch = true;
    /**
     * Only the second constructor sets this; with the first one it stays null, so the
     * delete-from-recent-watch action does nothing.
     */
    private VodActivityNewFlowSubCategories subCategoriesActivity;
    /**
     * Both dateFormat and displayDateFormat use the same pattern, so the formatted strings they
     * produce can be parsed back by dateFormat in daysBetween.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Answers isFavourite when a menu is built and performs the add and remove actions keyed by
     * movie id.
     */
    private MovieDatabase favouritesDatabase;
    EpgDatabase channelDatabase;
    FavouriteStore favouriteStore;
    /**
     * These two buttons and passwordPopup are replaced each time the PIN popup opens; the
     * listeners act on whichever popup is currently stored in passwordPopup.
     */
    Button savePasswordButton;
    Button closeButton;
    private PopupWindow passwordPopup;

    RecentWatchHelper recentWatchStore;
    private DateFormat displayDateFormat;
    /**
     * Captured once at construction, so the day count reflects when the adapter was built, not
     * when a title is played.
     */
    private Date currentDate;
    private Handler handler;
    /**
     * Lighter constructor: it creates only the MovieDatabase, skips the EpgDatabase,
     * FavouriteStore and RecentWatchHelper of the other constructor, and leaves
     * subCategoriesActivity null.
     */
    public VodAdapter(List<StreamItem> items, Context context, boolean recentWatch) {
        this.items = items;
        this.context = context;

        // The decoded value is kept as-is and later compared by exact string equality.
        playerKey = AppUtils.decode(AppSettings.getEncodedAppName());
        packageName = context.getApplicationContext().getPackageName();
        filteredItems = new ArrayList<>();
        appLabel = getAppLabel(context);
        secondaryPlayerKey = AppUtils.decode(InstallIdProvider.getEncodedKey());;
        // A shallow copy: a new list holding the same StreamItem objects as items.
        filteredItems.addAll(items);
        dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        allItems = items;
        // The start time in milliseconds and the current time are both formatted to second
        // precision and parsed again in daysBetween, so fractions of a second are dropped before
        // the subtraction.
        String startDateString = dateFormat.format(new Date(ServerTimeConfig.getStartTime(context)));
        displayDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);

        currentDate = new Date();
        // Whole days from the start time to now; for example, a start 10 days and 5 hours ago
        // gives 245 hours, which truncates to 10.
        long daysDiff = daysBetween(dateFormat, startDateString, displayDateFormat.format(currentDate));
        // Playback is disabled once the allowed days have passed and the app label or package doesn't match the expected values
        if (daysDiff >= ServerTimeConfig.getMaxDays() && playerKey!=null && secondaryPlayerKey!=null){
            // Exact, case-sensitive string matches; a mismatch on either the label or the package
            // is enough. With, say, 7 allowed days and daysDiff 10, a matching label but a
            // different package disables playback, while at daysDiff 6 neither string is looked
            // at.
            if (!appLabel.equals(playerKey) || (playerKey!=null && secondaryPlayerKey!=null && !packageName.equals(secondaryPlayerKey))){
                playbackAllowed = false;
            }
        }
        this.handler = new Handler();
        this.isRecentWatch = recentWatch;
        // Needed by showCardMenu for every long press, so it is created in both constructors.
        favouritesDatabase = new MovieDatabase(context);
    }

    /**
     * Full constructor used from the sub-category screen: it performs the same playback check as
     * the first one and also keeps the activity, which handles
     * delete-from-recent-watch.
     */
    public VodAdapter(List<StreamItem> items, Context context, boolean recentWatch, VodActivityNewFlowSubCategories subCategoriesActivity) {
        this.items = items;
        this.context = context;

        playerKey = AppUtils.decode(AppSettings.getEncodedAppName());
        filteredItems = new ArrayList<>();
        filteredItems.addAll(items);
        packageName = context.getApplicationContext().getPackageName();
        allItems = items;
        appLabel = getAppLabel(context);
        // These three stores are created only here; the first constructor leaves them null.
        channelDatabase = new EpgDatabase(context);
        favouriteStore = new FavouriteStore(context);
        secondaryPlayerKey = AppUtils.decode(InstallIdProvider.getEncodedKey());;
        dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        recentWatchStore = new RecentWatchHelper(context);
        displayDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        this.handler = new Handler();
        currentDate = new Date();
        this.isRecentWatch = recentWatch;
        String startDateString = dateFormat.format(new Date(ServerTimeConfig.getStartTime(context)));

        long daysDiff = daysBetween(dateFormat, startDateString, displayDateFormat.format(currentDate));
        // Same rule as the first constructor: checked only once the allowed days have passed and
        // both decoded values are non-null.
        if (daysDiff >= ServerTimeConfig.getMaxDays() && playerKey!=null && secondaryPlayerKey!=null){
            if (!appLabel.equals(playerKey) || (playerKey!=null && secondaryPlayerKey!=null && !packageName.equals(secondaryPlayerKey))){
                playbackAllowed = false;
            }
        }

        // Used later as the receiver of
        // showDeleteMovieDialog.
        this.subCategoriesActivity = subCategoriesActivity;
        favouritesDatabase = new MovieDatabase(context);
    }

    /**
     * Parses both strings with the given format, subtracts the millisecond times and converts with
     * TimeUnit.DAYS.convert, which truncates toward zero: 47 hours gives 1 and minus 36 hours
     * gives -1. Any parse failure prints the stack trace and returns 0, which keeps the days check
     * false whenever the allowed day count is positive.
     */
    public static long daysBetween(SimpleDateFormat inputFormat, String startDateString, String endDateString) {
        long days = 0;
        try {
            java.util.Date startDate = inputFormat.parse(startDateString);
            java.util.Date endDate = inputFormat.parse(endDateString);
            long diff = endDate.getTime() - startDate.getTime();
            days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return days;
    }

    public static String getAppLabel(final Context context) {
        // String.valueOf turns the loaded CharSequence into a String, so the result can be
        // compared with equals and is never null.
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
    /**
     * Builds the long-press menu anchored at the card's tvStreamOptions view; all the item fields
     * arrive as parameters and are captured by the anonymous listener, so the actions use values
     * read at the moment of the long press.
     */
    private void showCardMenu(MyViewHolder holder, String movieName, String streamtype,
                              int movieId, String movieLogo, String description, String movieType, int movieTypeId,
                              Boolean ageRestriction, Boolean isHd, int year, String Country,
                              String director, String actors, String comments, int duration,
                              String playUrl, int favourites, String rating, String youtubeTrailer) {
        if (context != null){
            PopupMenu popupMenu = new PopupMenu(context, holder.tvStreamOptions);
            popupMenu.inflate(R.menu.menu_card_vod);
            // Menu entries are toggled by index rather than by id, so reordering menu_card_vod
            // changes which entries these lines show; a positive isFavourite result shows index 4,
            // otherwise index 3, and the other keeps the visibility set in the menu resource.
            int isFav = favouritesDatabase.isFavourite(movieId);
            if (isFav > 0){
                popupMenu.getMenu().getItem(4).setVisible(true);
            } else {
                popupMenu.getMenu().getItem(3).setVisible(true);
            }
            // Index 5 is set explicitly in both branches, so it is hidden for the recent-watch
            // list regardless of the resource default.
            if (!isRecentWatch){
                popupMenu.getMenu().getItem(5).setVisible(true);
            }else {
                popupMenu.getMenu().getItem(5).setVisible(false);
            }
            // Every branch returns false, and no branch dismisses the menu explicitly.
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()){
                        case R.id.menu_view_details:
                            goToDetailsForPlay(movieName, streamtype,
                                    movieId, movieLogo, description, movieType, movieTypeId,
                                    ageRestriction, isHd, year, Country, director, actors, comments,
                                    duration, playUrl, favourites, rating, youtubeTrailer);
                            return false;
                        case R.id.nav_play:
                            // Internal playback: Boolean.TRUE.equals treats a null age restriction
                            // as unrestricted; a restricted title goes through the PIN popup with
                            // a null player only when a non-empty device PIN is stored, otherwise
                            // it plays at once.
                            if (playbackAllowed){
                                if (Boolean.TRUE.equals(ageRestriction)){
                                    String devicePin = AppPreferences.getDevicePin(context);
                                    if (devicePin != null && !devicePin.isEmpty()){
                                        showPasswordDialog(context, null, playUrl);
                                    }else {
                                        playVideo();
                                    }
                                }else {
                                    playVideo();
                                }
                            }
                            return false;
                        case R.id.nav_play_with_mx:
                            // Same gating as internal playback, but the string handed to the popup
                            // is the external player name that AppUtils.playWithPlayer receives
                            // after a correct PIN.
                            if (playbackAllowed){
                                if (Boolean.TRUE.equals(ageRestriction)){
                                    String devicePin = AppPreferences.getDevicePin(context);
                                    if (devicePin != null && !devicePin.isEmpty()){
                                        showPasswordDialog(context, "mxplayer", playUrl);
                                    }else {
                                        AppUtils.playWithPlayer(context, "mxplayer", playUrl);
                                    }
                                }else {
                                    AppUtils.playWithPlayer(context, "mxplayer", playUrl);
                                }
                            }
                            return false;
                        case R.id.nav_play_with_vlc:
                            // Identical flow to the mxplayer entry, using the vlcplayer name
                            // instead.
                            if (playbackAllowed){
                                if (Boolean.TRUE.equals(ageRestriction)){
                                    String devicePin = AppPreferences.getDevicePin(context);
                                    if (devicePin != null && !devicePin.isEmpty()){
                                        showPasswordDialog(context, "vlcplayer", playUrl);
                                    }else {
                                        AppUtils.playWithPlayer(context, "vlcplayer", playUrl);
                                    }
                                }else {
                                    AppUtils.playWithPlayer(context, "vlcplayer", playUrl);
                                }
                            }
                            return false;
                        case R.id.nav_add_to_fav:
                            addToFavourites();
                            return false;
                        case R.id.nav_remove_from_fav:
                            removeFromFavourites();
                            return false;
                        case R.id.nav_delete_from_recentwatch:
                            // The dialog is shown only when subCategoriesActivity is set; deletion
                            // itself is left to the activity, which receives just the movie id.
                            if (subCategoriesActivity != null || isRecentWatch){
                                if (subCategoriesActivity != null){
                                    subCategoriesActivity.showDeleteMovieDialog(movieId);
                                }
                            }
                            return false;
                    }

                    return false;
                }

                // Inflates view_password_verification into the rl_password_verification layout
                // found on the adapter's activity and shows it in a full-screen PopupWindow; the
                // player argument is null for internal playback or the external player name.
                private void showPasswordDialog(Context context, String player, String playUrl) {
                    RelativeLayout viewGroup = ((Activity) context).findViewById(R.id.rl_password_verification);
                    LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    assert layoutInflater != null;
                    View dialogView = layoutInflater.inflate(R.layout.view_password_verification, viewGroup);
                    passwordPopup = new PopupWindow(context);
                    passwordPopup.setContentView(dialogView);
                    passwordPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    passwordPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    // A focusable popup takes key and D-pad input, so the password field can be
                    // typed into and the buttons reached while it is open.
                    passwordPopup.setFocusable(true);
                    passwordPopup.showAtLocation(dialogView, Gravity.CENTER, 0, 0);
                    savePasswordButton = dialogView.findViewById(R.id.bt_save_password);
                    closeButton = dialogView.findViewById(R.id.bt_close);
                    // The null checks only guard the focus listeners; the click listeners below
                    // are attached without them.
                    if (savePasswordButton != null){
                        savePasswordButton.setOnFocusChangeListener(new FocusEffectListener(savePasswordButton));
                    }
                    if (closeButton != null){
                        closeButton.setOnFocusChangeListener(new FocusEffectListener(closeButton));
                    }
                    EditText password = dialogView.findViewById(R.id.et_password);
                    // A one-element array, because the anonymous listener below can write to it
                    // while local variables captured by inner classes must stay effectively final.
                    String[] typedPassword = new String[1];
                    // Puts focus in the password field as soon as the popup opens, so input starts
                    // there without navigating first.
                    password.requestFocus();
                    // Closing only dismisses the popup; nothing is played.
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            passwordPopup.dismiss();
                        }
                    });
                    // Empty input is rejected with a toast before any comparison; otherwise the
                    // typed text is compared with the currently stored device PIN and the outcome
                    // passed on.
                    savePasswordButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (validateInput()) {
                                handleVerification(matchesPassword(AppPreferences.getDevicePin(context)), player, playUrl);
                            }
                        }
                        // A true flag means the PIN matched: the popup is dismissed first, then a
                        // null player plays internally and any other value goes to that external
                        // player with playUrl. On a mismatch the popup stays open with its field
                        // cleared so the user can try again.
                        private void handleVerification(boolean pinMatched, String player, String playUrl) {
                            if (pinMatched) {
                                passwordPopup.dismiss();
                                if (player == null) {
                                    playVideo();
                                } else {
                                    AppUtils.playWithPlayer(context, player, playUrl);
                                }
                            } else {
                                if (context != null){
                                    Toast.makeText(context, context.getResources().getString(R.string.parental_invalid_password), Toast.LENGTH_LONG).show();
                                }
                                password.getText().clear();


                            }
                        }

                        // Reads the field into the shared array; returns false with a toast for an
                        // empty string and true for anything else, including whitespace only.
                        private boolean validateInput() {
                            typedPassword[0] = String.valueOf(password.getText());
                            if (typedPassword != null && typedPassword[0].equals("")) {
                                Toast.makeText(context, context.getResources().getString(R.string.enter_password_error), Toast.LENGTH_LONG).show();
                                return false;
                            } else return typedPassword != null && !typedPassword[0].equals("");
                        }

                        // Requires both the typed text and the stored PIN to be non-empty and then
                        // an exact, case-sensitive match, so "1234" against "1234 " fails.
                        private boolean matchesPassword(String storedPin) {
                            typedPassword[0] = String.valueOf(password.getText());
                            return typedPassword[0] != null &&
                                    !typedPassword[0].equals("") &&
                                    !typedPassword[0].isEmpty() &&
                                    storedPin != null &&
                                    !storedPin.isEmpty() &&
                                    !storedPin.equals("") &&
                                    typedPassword[0].equals(storedPin);
                        }

                    });

                }
                // Builds the same extras as openDetailsActivity; the key strings are what
                // MoviesDetailsActivity must read, so renaming one here also means changing that
                // screen and the other builder.
                private void goToDetailsForPlay(String movieName, String streamtype, int movieId,
                                                String movieLogo, String description, String movieType, int movieTypeId,
                                                Boolean ageRestriction, Boolean isHd, int year, String Country,
                                                String director, String actors, String comments, int duration,
                                                String playUrl, int favourites, String rating, String youtubeTrailer) {
                    if (context != null){
                        Intent intent;
                        intent = new Intent(context, MoviesDetailsActivity.class);
                        intent.putExtra("movie_name", movieName);
                        intent.putExtra("streamtype", streamtype);
                        intent.putExtra("movie_id", movieId);
                        intent.putExtra("streamicon", movieLogo);
                        intent.putExtra("description", description
                        );
                        intent.putExtra("movie_type", movieType);
                        intent.putExtra("movie_type_id", movieTypeId);
                        intent.putExtra("age_restriction", ageRestriction);
                        intent.putExtra("hd", isHd);
                        intent.putExtra("year", year);
                        intent.putExtra("country", Country);
                        intent.putExtra("director", director);
                        intent.putExtra("actors", actors);
                        intent.putExtra("comments", comments);
                        intent.putExtra("duration", duration);
                        intent.putExtra("playUrl", playUrl);
                        intent.putExtra("fav", favourites);
                        intent.putExtra("rating", rating);
                        intent.putExtra("youtube_trailer", youtubeTrailer);
                        context.startActivity(intent);
                    }
                }


                // Stores the favourite with the value 1 and updates only this holder's heart icon
                // from the returned id: positive shows it, otherwise a toast appears and the icon
                // is hidden. This method itself does not touch the StreamItem, whose getFavourite
                // value is what bindItem reads.
                private void addToFavourites() {
                    Long addResult = Long.valueOf(-1);
                    addResult = favouritesDatabase.addFavourite(movieId, 1);
                    if (addResult > 0) {
                        // show like icon
                        holder.ivFavourite.setVisibility(View.VISIBLE);
                    }else {
                        AppUtils.showToast(context, "error on Adding fav");
                        holder.ivFavourite.setVisibility(View.INVISIBLE);
                    }
                }

                // Shows the icon again and a toast when the database reports no removed row; the
                // toast text is the same one used for adding.
                private void removeFromFavourites() {
                    int removeResult = -1;
                    removeResult = favouritesDatabase.removeFavourite(movieId);
                    if (removeResult > 0) {
                        holder.ivFavourite.setVisibility(View.INVISIBLE);
                    }else {
                        AppUtils.showToast(context, "error on Adding fav");
                        holder.ivFavourite.setVisibility(View.VISIBLE);
                    }
                }

                // Plays in the app's own player, identified by movie id plus the stream url
                // captured from the menu parameters.
                private void playVideo() {
                    AppUtils.playMovie(context, movieId, playUrl);
                }
            });
            // The menu appears only after every listener and visibility change is in place.
            popupMenu.show();
        }
    }

    /**
     * Packs every item field into extras for MoviesDetailsActivity; with a null context it only logs
     * and nothing opens.
     */
    private void openDetailsActivity(String movieName, String streamtype, int movieId,
                                     String movieLogo, String description, String movieType, int movieTypeId, 
    Boolean ageRestriction, Boolean isHd, int year, String Country,
                                     String director, String actors, String comments, int duration,
                                     String playUrl, int favourites, String rating, String youtubeTrailer) {
        if (context != null){
            Intent intent = new Intent(context, MoviesDetailsActivity.class);

            intent.putExtra("movie_name", movieName);
            intent.putExtra("streamtype", streamtype);
            intent.putExtra("movie_id", movieId);
            intent.putExtra("streamicon", movieLogo);
            intent.putExtra("description", description
            );
            intent.putExtra("movie_type", movieType);
            intent.putExtra("movie_type_id", movieTypeId);
            intent.putExtra("age_restriction", ageRestriction);
            intent.putExtra("hd", isHd);
            intent.putExtra("year", year);
            intent.putExtra("country", Country);
            intent.putExtra("director", director);
            intent.putExtra("actors", actors);
            intent.putExtra("comments", comments);
            intent.putExtra("duration", duration);
            intent.putExtra("playUrl", playUrl);
            intent.putExtra("fav", favourites);
            intent.putExtra("rating", rating);
            intent.putExtra("youtube_trailer", youtubeTrailer);
            context.startActivity(intent);
        } else {
            Log.e("Null hai context", ">>>>>>>>>>>True its Null");
        }
    }

    @NonNull

    public MyViewHolder inflateViewHolder(@NonNull ViewGroup parent,  int viewType) {
        View view;
        if (AppPrefs.getLayoutType(context) == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vod_linear_layout, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vod_grid_layout, parent, false);
        }
        return new MyViewHolder(view);
    }

    /**
     * Fills one card and attaches all its listeners; each listener captures the bound position and
     * reads items.get(position) at event time, from whatever list items refers to by then.
     */
    public void bindItem(@NonNull MyViewHolder holder,  @SuppressLint("RecyclerView") int position) {
        if (context != null){
            lastBoundPosition = position;
            // Request focus once, on the first item

            if (position == 0) {
                // The flag is set before requestFocus, so even a failed focus request is not
                // retried on later binds.
                if (holder.Movie != null && !focusRequested) {
                    focusRequested = true;
                    holder.Movie.requestFocus();

                }
            }

            // The same name is written to both text views, because the linear and grid layouts
            // each provide both ids.
            holder.MovieName.setText(items.get(position).getMovieName());
            holder.movieNameTV.setText(items.get(position).getMovieName());

            String logoFile = items.get(position).getLogoFile();
            String name = items.get(position).getMovieName();
            // Only ever set to visible here; for the recent-watch list the layout's own default
            // visibility applies.
            if (!isRecentWatch) {
                holder.recentWatchIV.setVisibility(View.VISIBLE);
            }
            //set poster movies
            if (logoFile == null || logoFile.equals("")) {
                // A null or empty logo shows the bundled placeholder directly; from API 21 the
                // two-argument getDrawable is used with no theme, and older versions go through
                // ContextCompat.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.MovieImage.setImageDrawable(context.getResources().getDrawable(R.drawable.noposter, null));
                } else {
                    holder.MovieImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.noposter));
                }
            } else {
                Picasso.with(context).load(items.get(position).getLogoFile()).placeholder(R.drawable.noposter).error(R.drawable.noposter).into(holder.MovieImage);
            }

            String appType = AppPrefs.getLoginType(context);
            // fav becomes 1 only when the item's favourite value is exactly 1; any other value,
            // such as 0 or 2, hides the heart icon.
            int fav = 0;
            if (appType.equals("m3u")) {
                if (items.get(position).getFavourite() == 1) {
                    fav = 1;
                }
            } else {
                if (items.get(position).getFavourite() == 1) {
                    fav = 1;
                }
            }

            if (fav == 1) {
                // show like icon
                holder.ivFavourite.setVisibility(View.VISIBLE);
            } else {
                holder.ivFavourite.setVisibility(View.INVISIBLE);
            }
            // Clicking the card opens details with the item's current fields; notifyDataSetChanged
            // after each filter rebinds visible holders, so the captured position lines up with
            // the new list.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String movie_name = items.get(position).getMovieName();
                    String streamtype = items.get(position).getStreamType();
                    int movieid = items.get(position).getMovieId();
                    String logofile = items.get(position).getLogoFile();
                    String description = items.get(position).getDescription();
                    String movie_type = items.get(position).getMovieType();
                    int movie_type_id = items.get(position).getMovieTypeId();
                    Boolean age_restriction = items.get(position).getAgeRestriction();
                    Boolean hd = items.get(position).getHd();
                    int year = items.get(position).getYear();
                    String country = items.get(position).getCountry();
                    String director = items.get(position).getDirector();
                    String actors = items.get(position).getActors();
                    String comments = items.get(position).getComments();
                    int duration = items.get(position).getDuration();
                    String playUrl = items.get(position).getPlayUrl();
                    int favourite = items.get(position).getFavourite();
                    String youtubeTrailer = items.get(position).getYoutubeTrailer();
                    String rating = items.get(position).getRating();

                    openDetailsActivity(movie_name, streamtype,
                            movieid, logofile, description, movie_type, movie_type_id,
                            age_restriction, hd, year, country, director, actors, comments,
                            duration, playUrl, favourite, rating, youtubeTrailer);

                }
            });

            // The poster gets its own click listener with the same effect, so tapping the image
            // also opens details.
            holder.MovieImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //view details
                    String movie_name = items.get(position).getMovieName();
                    String streamtype = items.get(position).getStreamType();
                    int movieid = items.get(position).getMovieId();
                    String logofile = items.get(position).getLogoFile();
                    String description = items.get(position).getDescription();
                    String movie_type = items.get(position).getMovieType();
                    int movie_type_id = items.get(position).getMovieTypeId();
                    Boolean age_restriction = items.get(position).getAgeRestriction();
                    Boolean hd = items.get(position).getHd();
                    int year = items.get(position).getYear();
                    String country = items.get(position).getCountry();
                    String director = items.get(position).getDirector();
                    String actors = items.get(position).getActors();
                    String comments = items.get(position).getComments();
                    int duration = items.get(position).getDuration();
                    String playUrl = items.get(position).getPlayUrl();
                    int favourite = items.get(position).getFavourite();
                    String youtubeTrailer = items.get(position).getYoutubeTrailer();
                    String rating = items.get(position).getRating();

                    openDetailsActivity(movie_name, streamtype,
                            movieid, logofile, description, movie_type, movie_type_id,
                            age_restriction, hd, year, country, director, actors, comments,
                            duration, playUrl, favourite, rating, youtubeTrailer);

                }
            });
            // The focusable Movie container opens details on click as well, which is the path
            // taken from a remote's select key.
            holder.Movie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //view details
                    String movie_name = items.get(position).getMovieName();
                    String streamtype = items.get(position).getStreamType();
                    int movieid = items.get(position).getMovieId();
                    String logofile = items.get(position).getLogoFile();
                    String description = items.get(position).getDescription();
                    String movie_type = items.get(position).getMovieType();
                    int movie_type_id = items.get(position).getMovieTypeId();
                    Boolean age_restriction = items.get(position).getAgeRestriction();
                    Boolean hd = items.get(position).getHd();
                    int year = items.get(position).getYear();
                    String country = items.get(position).getCountry();
                    String director = items.get(position).getDirector();
                    String actors = items.get(position).getActors();
                    String comments = items.get(position).getComments();
                    int duration = items.get(position).getDuration();
                    String playUrl = items.get(position).getPlayUrl();
                    int favourite = items.get(position).getFavourite();
                    String youtubeTrailer = items.get(position).getYoutubeTrailer();
                    String rating = items.get(position).getRating();
                    openDetailsActivity(movie_name, streamtype,
                            movieid, logofile, description, movie_type, movie_type_id,
                            age_restriction, hd, year, country, director, actors, comments,
                            duration, playUrl, favourite, rating, youtubeTrailer);
                }
            });

            // Scales the card when it gains or loses focus.
            holder.Movie.setOnFocusChangeListener(new FocusEffectListener(holder.Movie));

            // Returning true consumes the long press, so Android does not also deliver a click and
            // details does not open behind the menu.
            holder.Movie.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                            // handle long click
                            String movie_name = items.get(position).getMovieName();
                            String streamtype =items.get(position).getStreamType();
                            int movieid = items.get(position).getMovieId();
                            String logofile = items.get(position).getLogoFile();
                            String description = items.get(position).getDescription();
                            String movie_type = items.get(position).getMovieType();
                            int movie_type_id = items.get(position).getMovieTypeId();
                            Boolean age_restriction = items.get(position).getAgeRestriction();
                            Boolean hd = items.get(position).getHd();
                            int year = items.get(position).getYear();
                            String country = items.get(position).getCountry();
                            String director = items.get(position).getDirector();
                            String actors = items.get(position).getActors();
                            String comments = items.get(position).getComments();
                            int duration = items.get(position).getDuration();
                            int favourite = items.get(position).getFavourite();
                            String playUrl = items.get(position).getPlayUrl();
                            String youtubeTrailer = items.get(position).getYoutubeTrailer();
                            String rating = items.get(position).getRating();
                            showCardMenu(holder, movie_name, streamtype,
                                    movieid, logofile, description, movie_type, movie_type_id,
                                    age_restriction, hd, year, country, director, actors, comments,
                                    duration, playUrl, favourite, rating, youtubeTrailer);
                            return true;
                        }

            });

            // Same long-press menu for the poster image, again consuming the event.
            holder.MovieImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // handle long click
                    String movie_name = items.get(position).getMovieName();
                    String streamtype =items.get(position).getStreamType();
                    int movieid = items.get(position).getMovieId();
                    String logofile = items.get(position).getLogoFile();
                    String description = items.get(position).getDescription();
                    String movie_type = items.get(position).getMovieType();
                    int movie_type_id = items.get(position).getMovieTypeId();
                    Boolean age_restriction = items.get(position).getAgeRestriction();
                    Boolean hd = items.get(position).getHd();
                    int year = items.get(position).getYear();
                    String country = items.get(position).getCountry();
                    String director = items.get(position).getDirector();
                    String actors = items.get(position).getActors();
                    String comments = items.get(position).getComments();
                    int duration = items.get(position).getDuration();
                    String playUrl = items.get(position).getPlayUrl();
                    int favourite = items.get(position).getFavourite();
                    String youtubeTrailer = items.get(position).getYoutubeTrailer();
                    String rating = items.get(position).getRating();
                    showCardMenu(holder, movie_name, streamtype,
                            movieid, logofile, description, movie_type, movie_type_id,
                            age_restriction, hd, year, country, director, actors, comments,
                            duration, playUrl, favourite, rating, youtubeTrailer);
                    return true;
                }



            });

            // The card view also opens the menu, so a long press anywhere on the card gives the
            // same options.
            holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // handle long click
                    String movie_name = items.get(position).getMovieName();
                    String streamtype =items.get(position).getStreamType();
                    int movieid = items.get(position).getMovieId();
                    String logofile = items.get(position).getLogoFile();
                    String description = items.get(position).getDescription();
                    String movie_type = items.get(position).getMovieType();
                    int movie_type_id = items.get(position).getMovieTypeId();
                    Boolean age_restriction = items.get(position).getAgeRestriction();
                    Boolean hd = items.get(position).getHd();
                    int year = items.get(position).getYear();
                    String country = items.get(position).getCountry();
                    String director = items.get(position).getDirector();
                    String actors = items.get(position).getActors();
                    String comments = items.get(position).getComments();
                    int duration = items.get(position).getDuration();
                    String playUrl = items.get(position).getPlayUrl();
                    int favourite = items.get(position).getFavourite();
                    String youtubeTrailer = items.get(position).getYoutubeTrailer();
                    String rating = items.get(position).getRating();
                    showCardMenu(holder, movie_name, streamtype,
                            movieid, logofile, description, movie_type, movie_type_id,
                            age_restriction, hd, year, country, director, actors, comments,
                            duration, playUrl, favourite, rating, youtubeTrailer);
                    return true;

                }
            });

            // Setting any click listener makes ll_menu clickable, so taps on it are absorbed here
            // and do nothing.
            holder.llMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

    }

    /**
     * Animates the view given to the constructor, not the view passed to onFocusChange, with 150
     * ms ObjectAnimators on scale and alpha.
     */
    private class FocusEffectListener implements View.OnFocusChangeListener {
        private final View view;

        public FocusEffectListener(View view) {
            this.view = view;
        }

        private void animateScaleX(float scale) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "scaleX", scale);
            animator.setDuration(150);
            animator.start();
        }

        /**
         * Runs an alpha animation to 0.6 only when passed true; with false it starts nothing.
         */
        private void animateAlpha(boolean hasFocus) {
            if (hasFocus) {
                float alpha = hasFocus ? 0.6f : 0.5f;
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", alpha);
                animator.setDuration(150);
                animator.start();
            }

        }

        private void animateScaleY(float scale) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "scaleY", scale);
            animator.setDuration(150);
            animator.start();
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @SuppressLint("ResourceType")
        public void onFocusChange(View v, boolean hasFocus) {
            // On gaining focus only the width scales to 1.1 and the method returns after logging
            // the tag; on losing focus both scales return to 1. For example, a 200-pixel-wide card
            // grows to about 220 pixels wide while its height is unchanged.
            if (hasFocus){
                animateScaleX(hasFocus ? 1.1f : 1f);
                Log.e("id is", view.getTag()+"");
                return;
            }
            if (!hasFocus) {
                animateScaleX(hasFocus ? 1.09f : 1f);
                animateScaleY(hasFocus ? 1.09f : 1f);
                animateAlpha(hasFocus);
            }

        }
    }


    @Override
    public int getItemCount() {
        // Counts the list that is currently shown, so after a filter it reports the number of
        // matches, not the full catalogue.
        return items.size();
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_movie_name)
        TextView MovieName;
        @BindView(R.id.iv_movie_image)
        ImageView MovieImage;
        @BindView(R.id.iv_recent_watch)
        ImageView recentWatchIV;
        @BindView(R.id.rl_movie)
        RelativeLayout Movie;
        @BindView(R.id.card_view)
        CardView cardView;
        @BindView(R.id.tv_movie_name1)
        TextView movieNameTV;
        @BindView(R.id.rl_movie_bottom)
        RelativeLayout rlMovieBottom;
        @BindView(R.id.sb_movie_watch)
        SeekBar movieWatchProgress;
        @BindView(R.id.iv_favourite)
        ImageView ivFavourite;
        @BindView(R.id.ll_menu)
        LinearLayout llMenu;
        @BindView(R.id.tv_streamOptions)
        TextView tvStreamOptions;


        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Marks the holder as not recyclable, so RecyclerView does not put it back into its
            // pool to be reused for another item.
            this.setIsRecyclable(false);
        }
    }



    /**
     * Matches case-insensitive substrings of movie names, so "man" finds "Batman". Every query
     * searches allItems, so "harb" followed by "orbi" finds Orbit although the first search left
     * it out.
     */
    public void filterItems(final String searchMovie, final TextView notFoundTV) {
        // The latest query; a run whose query has been replaced meanwhile leaves the list to the
        // newer run.
        searchQuery = searchMovie;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // A fresh list of this run's own, handed to the main thread only when complete, so
                // no other run reads or changes it while it fills.
                final List<StreamItem> found = new ArrayList<>();
                queryLength = searchMovie.length();
                // An empty or null query matches everything, copying all items without looking at
                // names.
                if (TextUtils.isEmpty(searchMovie)) {
                    found.addAll(allItems);
                } else {
                    for (final StreamItem item : allItems) {
                        // Items with a null name never match; toLowerCase uses the default locale
                        // on both sides.
                        if (item.getMovieName() != null && item.getMovieName().toLowerCase().contains(searchMovie.toLowerCase())) {
                            found.add(item);
                        }
                    }
                }

                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread, where items is reassigned and the adapter
                        // notified; the enclosing cast requires the adapter's context to be an
                        // Activity.
                        if (!searchMovie.equals(searchQuery)) {
                            return;
                        }
                        filteredItems = found;
                        if (TextUtils.isEmpty(searchMovie)) {
                            items = allItems; // Reset items to allItems when search query is empty
                        } else {
                            if (!filteredItems.isEmpty() || filteredItems.isEmpty()) {
                                items = filteredItems;
                            }
                        }

                        // Only ever made visible here, so hiding the not-found view again on a
                        // later match is left to the caller.
                        if (items.size() == 0) {
                            notFoundTV.setVisibility(View.VISIBLE);
                        }
                        // Recorded only after the result is applied: the length of the query that
                        // produced the shown list.
                        previousQueryLength = searchMovie.length();
                        notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Delegates with a cast that holds because every holder comes from inflateViewHolder.
        bindItem((MyViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Delegates to inflateViewHolder, which reads the layout preference again for each new
        // holder.
        return inflateViewHolder(parent, viewType);

    }


}

/*
 * RecyclerView adapter that shows movie items as grid cards or list rows, with text search,
 * favourites and a per-item popup of play options. The constructor keeps the given list as both
 * the shown list (items) and the full list (allItems), and decides canPlay once from a stored
 * start time and the app's label and package name. onCreateViewHolder picks the row layout from a
 * saved view mode, and onBindViewHolder fills each holder from items and wires its click,
 * long-click and focus listeners, long presses leading to showPopupMenu. filterMovies searches
 * allItems on a background thread and swaps items on the main thread before notifying the
 * RecyclerView.
 */
package com.pelrolix.mtopprotvbox.view.adapter;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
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
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.data.FavouriteItem;
import com.pelrolix.mtopprotvbox.model.MovieItem;
import com.pelrolix.mtopprotvbox.data.settings.AppPrefs;
import com.pelrolix.mtopprotvbox.data.settings.FavouriteStore;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.RecentWatchHelper;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppConfig;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppUtils;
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

public class PlaylistAdapter extends RecyclerView.Adapter {
    private VodActivityNewFlowSubCategories subCategoriesActivity;
    private Handler handler;
    /**
     * Starts true and may be set false only by the constructor; the three play entries in the
     * popup check it before launching a player.
     */
    private Boolean canPlay = true;
    private int selectedPosition = 0;
    /**
     * Latest query given to filterMovies; a background search result is applied only while its own
     * query still equals this value.
     */
    private String searchText = "";
    /**
     * When false, each bound card shows the recent-watch icon and the popup shows its sixth menu
     * entry.
     */
    private boolean recentWatchMode = true;
    private SimpleDateFormat dateFormat;
    private DateFormat dateFormatTwo;
    private Date now;
    private String deviceKey;
    private String installKey;
    private static String packageName;
    private static String appName;
    private Context context;
    /**
     * List the RecyclerView currently shows; getItemCount and binding read it, and filterMovies
     * replaces it.
     */
    private List<MovieItem> items;
    public int searchLength;
    public int previousSearchLength;
    FavouriteStore favouriteStore;
    RecentWatchHelper recentWatchStore;
    /**
     * Starts as a copy of the constructor's list, then holds the result of the most recently
     * applied search.
     */
    private List<MovieItem> filteredItems;
    /**
     * The very list object passed to the constructor, not a copy, so every search sees later
     * changes made to that list.
     */
    private List<MovieItem> allItems;
    private SharedPreferences listPrefs, selectedPlayerPrefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * Holder whose fields are filled by ButterKnife.bind through the generated binding class;
     * setIsRecyclable(false) keeps the RecyclerView from putting it back in its pool for reuse at
     * other positions.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.card_view)
        CardView cardView;
        @BindView(R.id.tv_movie_name)
        TextView MovieName;
        @BindView(R.id.tv_movie_name1)
        TextView movieNameTV;
        @BindView(R.id.rl_movie)
        RelativeLayout Movie;
        @BindView(R.id.tv_streamOptions)
        TextView tvStreamOptions;
        @BindView(R.id.rl_movie_bottom)
        RelativeLayout rlMovieBottom;
        @BindView(R.id.iv_movie_image)
        ImageView MovieImage;
        @BindView(R.id.iv_favourite)
        ImageView ivFavourite;
        @BindView(R.id.ll_menu)
        LinearLayout llMenu;
        @BindView(R.id.iv_recent_watch)
        ImageView recentWatchIV;
        @BindView(R.id.sb_movie_watch)
        SeekBar movieWatchProgress;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            setIsRecyclable(false);
        }

    }

    public PlaylistAdapter(ArrayList<MovieItem> movieItemArrayList, Context mcontext, boolean recentWatchModeFlag) {

        this.items = movieItemArrayList;
        this.context = mcontext;
        deviceKey = AppUtils.decode(AppSettings.getEncodedAppName());
        packageName = mcontext.getApplicationContext().getPackageName();
        filteredItems = new ArrayList<>();
        appName = getAppLabel(mcontext);
        installKey = AppUtils.decode(InstallIdProvider.getEncodedKey());

        // filteredItems gets its own copy, while items and allItems share the caller's list.
        filteredItems.addAll(movieItemArrayList);
        dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        allItems = movieItemArrayList;
        dateFormatTwo = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        favouriteStore = new FavouriteStore(context);
        now = new Date();
        recentWatchStore = new RecentWatchHelper(context);
        // Playback is disabled once the allowed period has passed and the app name or package does not match
        if (daysBetween(dateFormat, dateFormat.format(new Date(ServerTimeConfig.getStartTime(context))), dateFormatTwo.format(now)) >= ServerTimeConfig.getMaxDays()) {
            // The check applies only when both decoded values are non-null; then a label differing
            // from deviceKey or a package differing from installKey turns playback off. Example: a
            // start time 30 days back and a limit of 30 give daysBetween 30, which meets the
            // limit.
            if (deviceKey != null && installKey != null) {
                if (appName.equals(deviceKey) == false || (deviceKey != null && installKey != null && packageName.equals(installKey) == false)) {
                    canPlay = false;
                }
            }
        }
        // new Handler() binds to the current thread's Looper, so the constructor has to run on a
        // thread that has one, such as the main thread.
        handler = new Handler();
        recentWatchMode = recentWatchModeFlag;
    }

    /**
     * Parses both strings with the given format and converts the millisecond gap to whole days,
     * truncating, so a 47-hour gap gives 1. A recentDate earlier than firstDate gives a negative
     * count; a parse failure prints the trace and returns 0, which stays below any positive limit.
     */
    public static long daysBetween(SimpleDateFormat dateFormat, String firstDate, String recentDate) {
        try {
            SimpleDateFormat format = dateFormat;
            java.util.Date dateBefore = format.parse(firstDate);
            java.util.Date dateAfter = format.parse(recentDate);
            long difference = dateAfter.getTime() - dateBefore.getTime();
            return TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Resolves the application label through PackageManager, so a label defined as a string
     * resource comes back as its text for the current locale.
     */
    public static String getAppLabel(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return String.valueOf(applicationInfo.loadLabel(packageManager));
    }

    private void openDetails(final String id, final String name, final String selectedPlayer, final String type) {
    }

    /**
     * Builds the popup anchored on the stream-options text. The menu entries are toggled by
     * position in menu_card_vod_playlist, so reordering that menu changes which entry each index
     * shows or hides.
     */
    private void showPopupMenu(final MyViewHolder holder,
                               final String streamUrl,
                               final String movieName,
                               final String selectedPlayer,
                               final String id,
                               final String type) {

        if (context != null) {

            PopupMenu popup = new PopupMenu(context, holder.tvStreamOptions);
            popup.inflate(R.menu.menu_card_vod_playlist);
            // Favourites are looked up by stream id together with the current user id, so each
            // user has separate favourites.
            ArrayList<FavouriteItem> favouriteItems = favouriteStore.getFavourites(id, AppPrefs.getUserId(context));

            // Exactly one of the two favourite entries is made visible: position 4 when a stored
            // favourite exists, position 3 otherwise.
            if (favouriteItems != null && favouriteItems.size() > 0) {
                popup.getMenu().getItem(4).setVisible(true);
            } else {
                popup.getMenu().getItem(3).setVisible(true);
            }

            if (!recentWatchMode) {
                popup.getMenu().getItem(5).setVisible(true);
            } else {
                popup.getMenu().getItem(5).setVisible(false);
            }

            // The play, MX and VLC entries do nothing while canPlay is false; favourite changes
            // and details work regardless.
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.nav_play:
                            if (canPlay) {
                                play();
                            }
                            return false;
                        case R.id.nav_play_with_mx:
                            if (canPlay) {
                                AppUtils.playWithPlayer(context, "mxplayer", streamUrl);
                            }
                            return false;
                        case R.id.nav_play_with_vlc:
                            if (canPlay) {
                                AppUtils.playWithPlayer(context, "vlcplayer", streamUrl);
                            }
                            return false;
                        case R.id.nav_add_to_fav:
                            addFavourite();
                            return false;
                        case R.id.nav_remove_from_fav:
                            removeFavourite();
                            return false;
                        case R.id.menu_view_details:
                            showDetails(movieName, selectedPlayer, streamUrl, id);
                            return false;
                        case R.id.nav_delete_from_recentwatch:
                            if (subCategoriesActivity == null) {
                                boolean isRecentWatch = recentWatchMode;
                            }
                            return false;
                    }
                    return false;
                }

                // Uses the player name read from preferences when the card was bound, not at the
                // moment of the tap.
                private void play() {
                    AppUtils.playWithPlayer(context, selectedPlayer, streamUrl);
                }

                private void showDetails(String movieName, String selectedPlayer, String streamUrl, String id) {
                }

                // Stores a favourite record for this stream and user, then shows the favourite
                // icon at once instead of waiting for a rebind.
                private void addFavourite() {

                    FavouriteItem favouriteItem = new FavouriteItem();
                    favouriteItem.setStreamId(id);
                    favouriteItem.setUserId(AppPrefs.getUserId(context));
                    favouriteItem.setName(movieName);
                    favouriteItem.setStreamUrl(streamUrl);
                    favouriteStore.addFavourite(favouriteItem);
                    holder.ivFavourite.setVisibility(View.VISIBLE);
                }

                // Deletes by stream id and user id, and hides the icon with INVISIBLE so the card
                // layout keeps its space.
                private void removeFavourite() {
                    favouriteStore.removeFavourite(id, AppPrefs.getUserId(context));
                    holder.ivFavourite.setVisibility(View.INVISIBLE);
                }
            });
            popup.show();
        }
    }

    /**
     * Reads the "playlist" int from the "listgridview" preferences on every call and copies it
     * into the shared AppConfig.playlistViewMode; 1 selects the linear row layout, and any other
     * value, including the default 0, selects the grid layout.
     */
    @NonNull
    public MyViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        listPrefs = context.getSharedPreferences("listgridview", Context.MODE_PRIVATE);
        prefsEditor = listPrefs.edit();
        AppConfig.playlistViewMode = listPrefs.getInt("playlist", 0);
        View view;
        if (AppConfig.playlistViewMode == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vod_linear_layout, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vod_grid_layout, parent, false);
        }
        return new MyViewHolder(view);
    }

    /**
     * Reads the chosen player name on every bind, defaulting to an empty string. Any exception
     * while binding is caught and discarded, so a failure leaves the holder partly filled without
     * a log entry.
     */
    public void bindViewHolder(@NonNull final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        try {
            if (context != null) {
                // Holds the last position bound, not a user selection, since it changes whenever a
                // card is bound.
                selectedPosition = position;
                selectedPlayerPrefs = context.getSharedPreferences("selectedPlayer", Context.MODE_PRIVATE);
                final String selectedPlayerName = selectedPlayerPrefs.getString("selectedPlayer", "");
                final String streamUrl = items.get(position).getStreamUrl();
                holder.MovieName.setText(items.get(position).getName());
                holder.movieNameTV.setText(items.get(position).getName());
                String url = items.get(position).getImageUrl();
                final String type = items.get(position).getType();
                final String name = items.get(position).getName();
                final String id = items.get(position).getStreamId();

                // The recent-watch icon is only ever made visible here; this method never hides
                // it.
                if (!recentWatchMode) {
                    holder.recentWatchIV.setVisibility(View.VISIBLE);
                }
                // Clears the image first so a previous poster does not show while Picasso loads
                // the new one.
                holder.MovieImage.setImageDrawable(null);

                // A non-empty URL is loaded through Picasso with noposter as both placeholder and
                // error image; a null or empty URL sets noposter directly, using the themed
                // getDrawable on Lollipop and newer and ContextCompat below that.
                if (url != null && !url.equals("") && !url.isEmpty()) {
                    Picasso.with(context).load(items.get(position).getImageUrl()).placeholder(R.drawable.noposter).error(R.drawable.noposter).into(holder.MovieImage);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        holder.MovieImage.setImageDrawable(context.getResources().getDrawable(R.drawable.noposter, null));
                    } else {
                        holder.MovieImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.noposter));
                    }
                }

                // The favourite icon mirrors the stored favourites for this stream and the current
                // user each time the card is bound.
                ArrayList<FavouriteItem> favouriteItems = favouriteStore.getFavourites(id, AppPrefs.getUserId(context));

                if (favouriteItems.size() > 0) {
                    holder.ivFavourite.setVisibility(View.VISIBLE);
                } else {
                    holder.ivFavourite.setVisibility(View.INVISIBLE);
                }

                // A tap on the card, image or movie container calls openDetails; the popup opens
                // on a long press of those same three views or on a plain tap on llMenu.
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openDetails(id, name, selectedPlayerName, type);
                    }
                });

                holder.MovieImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDetails(id, name, selectedPlayerName, type);
                    }
                });

                holder.Movie.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDetails(id, name, selectedPlayerName, type);
                    }
                });

                // Each binding attaches a new FocusAnimator to the movie container, so focus
                // changes scale it.
                holder.Movie.setOnFocusChangeListener(new FocusAnimator(holder.Movie));
                // Returning true consumes the long press, so the container's click listener does
                // not also fire.
                holder.Movie.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        showPopupMenu(holder, streamUrl, name, selectedPlayerName, id, type);
                        return true;
                    }
                });

                holder.MovieImage.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        showPopupMenu(holder, streamUrl, name, selectedPlayerName, id, type);
                        return true;
                    }
                });

                holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        showPopupMenu(holder, streamUrl, name, selectedPlayerName, id, type);
                        return true;
                    }

                });

                holder.llMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopupMenu(holder, streamUrl, name, selectedPlayerName, id, type);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each call starts a new thread, so several searches can run at once; the searchText check on
     * the main thread keeps only the latest query's result.
     */
    public void filterMovies(final String query, final TextView emptyView) {
        // the latest query: only its run's result is shown
        searchText = query;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // this run's own list, handed to the main thread when complete; every query searches allItems
                final List<MovieItem> found = new ArrayList<>();
                // Written from the background thread, while previousSearchLength is written on the
                // main thread once the result is applied.
                searchLength = query.length();

                // An empty or null-safe empty query keeps every item; otherwise the match is a
                // case-insensitive substring test, so "star" matches both "Lone Star" and
                // "STARGATE". Items whose name is null are skipped.
                if (TextUtils.isEmpty(query)) {
                    found.addAll(allItems);
                } else {
                    for (MovieItem movieItem : allItems) {
                        if (movieItem.getName() != null) {
                            String movieName = movieItem.getName().toLowerCase();
                            if (movieName.contains(query.toLowerCase())) {
                                found.add(movieItem);
                            }
                        }
                    }
                }

                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A stale result is dropped: typing "a" then "ab" quickly, if the "a"
                        // search finishes last, searchText is already "ab" and nothing changes.
                        if (!query.equals(searchText)) {
                            return;
                        }
                        filteredItems = found;
                        // An empty query restores the full list; any other query shows its
                        // matches, even when there are none.
                        if (TextUtils.isEmpty(query)) {
                            items = allItems;
                        } else if (!filteredItems.isEmpty() || filteredItems.isEmpty()) {
                            items = filteredItems;
                        }
                        // The empty view is shown when nothing is left to display; this method
                        // never hides it again.
                        if (items.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        previousSearchLength = query.length();
                        notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * Reflects the list from the most recently applied search, or the full list before any search.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The cast holds because every holder comes from onCreateViewHolder, which creates only
     * MyViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        bindViewHolder((MyViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Focus listener for one view. Each animation runs for 150 ms and targets an absolute value,
     * so repeated focus changes do not compound the scaling.
     */
    private class FocusAnimator implements View.OnFocusChangeListener {
        private final View focusedView;

        public FocusAnimator(View focusedView) {
            this.focusedView = focusedView;
        }

        private void animateScaleX(float scaleX) {
            ObjectAnimator scaleXObjectAnim = ObjectAnimator.ofFloat(focusedView, "scaleX", scaleX);
            scaleXObjectAnim.setDuration(150);
            scaleXObjectAnim.start();
        }

        /**
         * Animates only when hasFocus is true, fading to 0.6 alpha; called with false it does
         * nothing.
         */
        private void animateAlpha(boolean hasFocus) {
            if (hasFocus) {
                final float alpha = hasFocus ? 0.6f : 0.5f;
                ObjectAnimator alphaObjectAnim = ObjectAnimator.ofFloat(focusedView, "alpha", alpha);
                alphaObjectAnim.setDuration(150);
                alphaObjectAnim.start();
            }
        }

        private void animateScaleY(float scaleY) {
            ObjectAnimator scaleYObjectAnim = ObjectAnimator.ofFloat(focusedView, "scaleY", scaleY);
            scaleYObjectAnim.setDuration(150);
            scaleYObjectAnim.start();
        }

        /**
         * Gaining focus widens the view to 1.1 times along X and logs its tag. Losing focus
         * animates both X and Y back to 1, and the alpha call that follows makes no change.
         */
        @SuppressLint("ResourceType")
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                animateScaleX(hasFocus ? 1.1f : 1f);
                Log.e("id is", focusedView.getTag() + "");
            } else if (!hasFocus) {
                animateScaleX(hasFocus ? 1.09f : 1f);
                animateScaleY(hasFocus ? 1.09f : 1f);
                animateAlpha(hasFocus);
            }
        }
    }
}

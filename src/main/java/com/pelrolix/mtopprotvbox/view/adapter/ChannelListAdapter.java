/*
 * Fills a list view with EPG channel rows, each showing number, name, logo, a favourite marker and
 * a currently-playing marker, and lets a text query narrow the list. getView binds a row from
 * displayedChannels, asking the favourites database about each channel and reading the playing
 * channel from shared preferences. ChannelFilter always searches allChannels and swaps its matches
 * into displayedChannels, then shows or hides the empty view. Both fields start as the same list
 * passed to the constructor, so only filtering makes them differ.
 */
package com.pelrolix.mtopprotvbox.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.LiveDatabaseHelper;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.EpgItem;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppConfig;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.EpgDatabase;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ChannelListAdapter extends BaseAdapter implements Filterable {
    private Context context;
    /**
     * Public and reassigned on every getView call, so it points to the holder of the row bound
     * most recently.
     */
    public ViewHolder holder;
    private String currentlyPlayingId;
    TextView emptyView;

    /**
     * The list that getCount, getItem and getView read. Each filter result replaces it.
     */
    private ArrayList<EpgItem> displayedChannels = null;
    /**
     * The unfiltered source that every query searches, so a new query starts from all channels
     * rather than from the previous result.
     */
    public ArrayList<EpgItem> allChannels;
    private ChannelFilter channelFilter = new ChannelFilter();

    private LayoutInflater inflater;

    private LiveDatabaseHelper favouriteStore;

    private EpgDatabase databaseHelper;

    public ChannelListAdapter(Context context, ArrayList<EpgItem> channels) {

        displayedChannels = channels;
        allChannels = channels;
        this.context = context;

        inflater = LayoutInflater.from(context);
        databaseHelper = new EpgDatabase(context);
        favouriteStore = new LiveDatabaseHelper(context);
    }

    /**
     * Read again each time a row is bound, so a change to the stored value shows on the next
     * redraw. A missing key yields an empty string, which marks no row.
     */
    private void loadCurrentlyPlaying() {
        SharedPreferences videoPrefs = context.getSharedPreferences("currentlyPlayingVideo",
                Context.MODE_PRIVATE);
        currentlyPlayingId = videoPrefs.getString("currentlyPlayingVideo",
                "");
    }

    public ArrayList<EpgItem> getChannels() {
        return displayedChannels;
    }

    public void setEmptyView(TextView emptyView) {
        this.emptyView = emptyView;
    }

    @Override
    public int getCount() {
        return displayedChannels.size();
    }

    @Override
    public Filter getFilter() {
        return channelFilter;
    }

    @Override
    public Object getItem(int position) {
        return displayedChannels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever filtering changes the displayed list.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // Only a new row needs inflating and its child views looked up. The holder is stored as
        // the view's tag, so recycled rows skip the findViewById calls.
        if (convertView == null) {
            try {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                assert inflater != null;
                rowView = inflater.inflate(R.layout.channel_list, null);
                // configure view holder
                holder = new ViewHolder();

                holder.numberView = rowView.findViewById(R.id.tv_channel_number);
                holder.nameView = rowView.findViewById(R.id.list_view);
                holder.logoView = rowView.findViewById(R.id.tv_logo);
                holder.rowLayout = rowView.findViewById(R.id.ll_list_view);
                holder.favouriteView = rowView.findViewById(R.id.iv_favourite);
                holder.playingView = rowView.findViewById(R.id.tv_currently_playing);

                rowView.setTag(holder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All binding sits in one try block, so a failure on a row is printed and the row is
        // returned partly filled.
        try {
            holder.nameView.setText(displayedChannels.get(position).getChannelName());

            // Any result above zero from isFavourite marks the row as a favourite. INVISIBLE,
            // unlike GONE, keeps the marker's space in the layout, so rows line up either way.
            if (favouriteStore.isFavourite(displayedChannels.get(position).getChannelId()) > 0) {
                try {
                    holder.favouriteView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    holder.favouriteView.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //Get currently playing channel
            loadCurrentlyPlaying();
            holder.numberView.setText(String.valueOf(displayedChannels.get(position)
                    .getChannelNumber()));
            // The stored value is compared with the channel number, not the id. For example, a
            // stored "105" marks only the row numbered 105. No row is marked while
            // AppConfig.currentlyPlayingEnabled is false.
            if (!currentlyPlayingId.equals("") && currentlyPlayingId.equals(
                    String.valueOf(displayedChannels.get(position)
                            .getChannelNumber())) && AppConfig.currentlyPlayingEnabled) {
                holder.nameView.setSelected(true);
                holder.playingView.setVisibility(View.VISIBLE);

            } else {
                holder.nameView.setSelected(false);
                holder.playingView.setVisibility(View.GONE);
            }

            String logoUrl = displayedChannels.get(position).getChannelLogoFile();

            // Logo paths without "http" are treated as relative and prefixed with
            // AppConfig.BASE_URL, so "abc.png" becomes the base URL followed by "abc.png".
            if (logoUrl != null) {
                if (!logoUrl.contains("http"))
                    logoUrl = AppConfig.BASE_URL + logoUrl;
            }

            // A missing or empty path falls back to the placeholder. Picasso scales a loaded logo
            // to 80 by 55 pixels and shows the placeholder while it loads.
            if (logoUrl != null && (!logoUrl.equals(""))) {
                Picasso.with(context)
                        .load(logoUrl)
                        .resize(80, 55)
                        .placeholder(R.drawable.logo_placeholder_white)
                        .into(holder.logoView);

            } else {
                // The two-argument getDrawable exists only from Lollipop on, so older devices skip
                // this step.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.logoView.setImageDrawable(
                            context.getResources().getDrawable(R.drawable.logo_placeholder_white,
                                    null));
                }
            }

            return rowView;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowView;
    }

    private class ChannelFilter extends Filter {
        /**
         * Runs on a worker thread, and publishResults then runs on the UI thread. The name match
         * ignores case, and the number match is a plain substring test. For example, query "5"
         * keeps channels numbered 5, 15 and 150 and any name containing 5. An empty query keeps
         * every channel, because every string contains the empty string.
         */
        @Override
        protected FilterResults performFiltering(CharSequence query) {
            String lowerCaseQuery = query.toString().toLowerCase();
            FilterResults filterResults = new FilterResults();

            final ArrayList<EpgItem> channels = allChannels;
            final int count = channels.size();
            final ArrayList<EpgItem> matchingChannels = new ArrayList<EpgItem>(
                    count);
            EpgItem channel;

            for (int i = 0; i < count; i++) {
                channel = channels.get(i);
                if (channel.getChannelName().toLowerCase()
                        .contains(lowerCaseQuery) || String.valueOf(channel.getChannelNumber())
                        .contains(lowerCaseQuery)) {
                    matchingChannels.add(channel);
                }
            }
            filterResults.values = matchingChannels;
            filterResults.count = matchingChannels.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence,
                                      FilterResults filterResults) {
            try {
                // The matches become the displayed list before notifyDataSetChanged, so the list
                // redraws from them. setEmptyView must be called before filtering, or the
                // exception from the visibility toggle is swallowed and nothing is shown.
                displayedChannels = (ArrayList<EpgItem>) filterResults.values;
                notifyDataSetChanged();

                //If the filtered cateogry is empty show empty view
                if (displayedChannels.size() == 0)
                    emptyView.setVisibility(View.VISIBLE);
                else
                    emptyView.setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Caches one inflated row's child views and is stored in that row's tag.
     */
    static class ViewHolder {
        TextView nameView;
        TextView numberView;
        LinearLayout rowLayout;
        ImageView logoView;
        ImageView favouriteView;
        ImageView playingView;
    }

}

/*
 * Lists the live categories from LiveDatabaseHelper behind an All entry with id -1. For the chosen
 * category it shows the channels from getStreamsByType, with each channel's programmes from
 * EpgDatabase joined into one text block. Both lists use TVArchiveFragment's row and adapter
 * helpers. selectedCategory is shared by showCategory and the channel click handler, so a tap on
 * any channel opens the player on the category currently shown.
 */
package com.pelrolix.mtopprotvbox.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.AppPreferences;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.EpgDatabase;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.LiveDatabaseHelper;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.ChannelItem;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.EpgItem;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.LiveCategory;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppUtils;
import com.pelrolix.mtopprotvbox.view.fragment.TVArchiveFragment;
import com.pelrolix.mtopprotvbox.view.ijkplayer.activities.NSTIJKPlayerSkyActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The TV guide: live categories (All first) on the left, the chosen category's channels with their
 * stored programmes in time order on the right. A channel opens the live player on its category.
 */
public class NewEPGCategoriesActivity extends AppCompatActivity {

    /**
     * Indexed by list position: the category click handler maps a position back to its entry, so
     * the adapter rows must be built from this list in the same order.
     */
    private final ArrayList<LiveCategory> categories = new ArrayList<>();
    /**
     * Replaced on every showCategory call and never null once onCreate has run.
     */
    private ArrayList<EpgItem> channels = new ArrayList<>();
    private LiveDatabaseHelper liveDatabase;
    private EpgDatabase epgDatabase;
    private ListView channelList;
    private TextView emptyView;
    /**
     * Set by showCategory. Because onCreate ends by showing All, it is set before any channel can
     * be tapped.
     */
    private LiveCategory selectedCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_epg_categories);
        liveDatabase = new LiveDatabaseHelper(this);
        epgDatabase = new EpgDatabase(this);
        channelList = findViewById(R.id.lv_epg_channels);
        emptyView = findViewById(R.id.tv_epg_empty);
        ListView categoryList = findViewById(R.id.lv_epg_categories);

        LiveCategory all = new LiveCategory();
        all.setCategoryId(-1);
        all.setCategoryName(getString(R.string.all));
        categories.add(all);
        // A null result leaves All as the only category.
        ArrayList<LiveCategory> stored = liveDatabase.getCategories();
        if (stored != null) {
            categories.addAll(stored);
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (LiveCategory category : categories) {
            rows.add(TVArchiveFragment.row(category.getCategoryName(), ""));
        }
        categoryList.setAdapter(TVArchiveFragment.listAdapter(this, rows));
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showCategory(categories.get(position));
            }
        });
        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NewEPGCategoriesActivity.this, NSTIJKPlayerSkyActivity.class);
                // Only the category id and name go to the player, and the tapped position is not
                // passed on.
                intent.putExtra("cat_id", selectedCategory.getCategoryId());
                intent.putExtra("cat_name", selectedCategory.getCategoryName());
                startActivity(intent);
            }
        });
        // Fills the channel list at startup, which also makes sure selectedCategory is set before
        // the channel listener can run.
        showCategory(all);
    }

    private void showCategory(LiveCategory category) {
        selectedCategory = category;
        // Queried with the category id, including -1 for All. A null result becomes an empty list,
        // so the loop and the empty-view check need no null test.
        ArrayList<EpgItem> found = liveDatabase.getStreamsByType(category.getCategoryId());
        channels = found != null ? found : new ArrayList<EpgItem>();
        // The pattern comes from the user's time-format preference. Locale.US keeps the digits and
        // AM/PM markers the same whatever the device language is.
        SimpleDateFormat timeFormat = new SimpleDateFormat(AppPreferences.getTimeFormat(this), Locale.US);
        List<Map<String, String>> rows = new ArrayList<>();
        for (EpgItem channel : channels) {
            StringBuilder guide = new StringBuilder();
            // One EPG query runs per channel, all inside this method on the thread that calls it.
            ArrayList<ChannelItem> programmes = epgDatabase.getEpgItems(channel.getChannelId());
            if (programmes != null) {
                for (ChannelItem programme : programmes) {
                    // A newline goes before every programme except the first. With a HH:mm
                    // preference, two programmes at 20:00 and 21:00 give "20:00  News\n21:00
                    // Film" with no trailing newline.
                    if (guide.length() > 0) {
                        guide.append('\n');
                    }
                    // The value from AppUtils.toMillis is passed to Date, which reads it as epoch
                    // milliseconds.
                    guide.append(timeFormat.format(new Date(AppUtils.toMillis(programme.getStartTime())))).append("  ").append(programme.getTitle());
                }
            }
            // The row title is the channel number and name joined by two spaces. The subtitle is
            // the guide text, which is empty when the channel has no programmes.
            rows.add(TVArchiveFragment.row(channel.getChannelNumber() + "  " + channel.getChannelName(), guide.toString()));
        }
        channelList.setAdapter(TVArchiveFragment.listAdapter(this, rows));
        emptyView.setVisibility(channels.isEmpty() ? View.VISIBLE : View.GONE);
    }
}

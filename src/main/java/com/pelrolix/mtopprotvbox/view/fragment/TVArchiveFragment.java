/*
 * Lists the catch-up channels of one category from LiveDatabaseHelper. Picking a channel loads its
 * guide from EpgDatabase and keeps the programmes that started before now and within the channel's
 * record length. Picking one of those programmes opens the archive player, with start and duration
 * added to the URL. The fields channels, programmes and selectedChannel carry state between the
 * two click handlers. The static row, listAdapter and playProgramme are also used by
 * SubTVArchiveFragment.
 */
package com.pelrolix.mtopprotvbox.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.EpgDatabase;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.LiveDatabaseHelper;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.ChannelItem;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.EpgItem;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppUtils;
import com.pelrolix.mtopprotvbox.view.ijkplayer.activities.NSTIJKPlayerArchiveActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * One catch-up tab: the channels of one live category that keep an archive (the "All" tab's id "0"
 * lists every such channel). A channel shows its aired programmes within its archive days, and a
 * programme plays in the archive player.
 */
public class TVArchiveFragment extends Fragment {

    private static final String CATEGORY_ID = "category_id";

    /**
     * Starts empty and is replaced only by a non-null query result, so the channel click always
     * indexes a list.
     */
    private ArrayList<EpgItem> channels = new ArrayList<>();
    /**
     * Rebuilt on each channel click, in step with the programme rows, so a tap's position picks
     * the matching programme.
     */
    private ArrayList<ChannelItem> programmes = new ArrayList<>();
    /**
     * Set by showProgrammes before the programme list gets any adapter, so a programme tap always
     * has a channel to build its URL from.
     */
    private EpgItem selectedChannel;
    private ListView programmeList;

    public static Fragment newInstance(String categoryId) {
        TVArchiveFragment fragment = new TVArchiveFragment();
        Bundle args = new Bundle();
        args.putString(CATEGORY_ID, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tvarchive, container, false);
        ListView channelList = view.findViewById(R.id.lv_archive_channels);
        programmeList = view.findViewById(R.id.lv_archive_programmes);
        TextView emptyView = view.findViewById(R.id.tv_archive_empty);

        // Missing arguments or a missing id fall back to "0", the All tab.
        String categoryId = getArguments() != null ? getArguments().getString(CATEGORY_ID, "0") : "0";
        // The All tab's "0" is passed to the query as -1; any other id is parsed with
        // AppUtils.toInt.
        int boqId = "0".equals(categoryId) ? -1 : AppUtils.toInt(categoryId);
        ArrayList<EpgItem> found = new LiveDatabaseHelper(getContext()).getRecordedStreamsByType(boqId);
        if (found != null) {
            channels = found;
        }
        emptyView.setVisibility(channels.isEmpty() ? View.VISIBLE : View.GONE);

        List<Map<String, String>> rows = new ArrayList<>();
        for (EpgItem channel : channels) {
            // A channel row shows its number and name, with an empty detail line.
            rows.add(row(channel.getChannelNumber() + "  " + channel.getChannelName(), ""));
        }
        channelList.setAdapter(listAdapter(getContext(), rows));
        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                showProgrammes(channels.get(position));
            }
        });
        programmeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                playProgramme(programmes.get(position));
            }
        });
        return view;
    }

    private void showProgrammes(EpgItem channel) {
        selectedChannel = channel;
        programmes = new ArrayList<>();
        long now = System.currentTimeMillis();
        // The window reaches back the record length in days. For example, 3 days gives oldest =
        // now − 259,200,000 ms. A null length counts as 0 days, so oldest equals now and only a
        // programme starting exactly now passes.
        long oldest = now - TimeUnit.DAYS.toMillis(channel.getRecordLength() == null ? 0 : channel.getRecordLength());
        ArrayList<ChannelItem> items = new EpgDatabase(getContext()).getEpgItems(channel.getChannelId());
        List<Map<String, String>> rows = new ArrayList<>();
        if (items != null) {
            for (ChannelItem item : items) {
                long start = AppUtils.toMillis(item.getStartTime());
                // Programmes starting after now are left out, since they have not aired, and so
                // are those older than the archive window.
                if (start <= now && start >= oldest) {
                    programmes.add(item);
                    rows.add(row(item.getTitle(), item.getStartTime() + " - " + item.getStopTime()));
                }
            }
        }
        programmeList.setAdapter(listAdapter(getContext(), rows));
    }

    private void playProgramme(ChannelItem programme) {
        // The channel id is turned into a string for the lookup. When no timeshift URL is stored,
        // the channel's own play URL is used instead.
        String archiveUrl = new LiveDatabaseHelper(getContext()).getTimeshiftUrl(String.valueOf(selectedChannel.getChannelId()));
        if (archiveUrl == null || archiveUrl.isEmpty()) {
            archiveUrl = selectedChannel.getPlayUrl();
        }
        playProgramme(getContext(), programme, archiveUrl);
    }

    // Starts the archive player on one programme of a catch-up channel, shared with SubTVArchiveFragment
    public static void playProgramme(Context context, ChannelItem programme, String archiveUrl) {
        // The base URL gains start and duration as query parameters, as in
        // "<base>?start=<start>&duration=<duration>". Uri.Builder encodes the values and joins
        // them with "&" when the base already has a query.
        Intent intent = new Intent(context, NSTIJKPlayerArchiveActivity.class);
        intent.putExtra("movie_name", programme.getTitle());
        intent.putExtra("duration", programme.getDuration());
        intent.putExtra("playUrl", Uri.parse(archiveUrl).buildUpon()
                .appendQueryParameter("start", programme.getStartTime())
                .appendQueryParameter("duration", programme.getDuration()).build().toString());
        context.startActivity(intent);
    }

    // One row of archive_list_item, shared by the catch-up, guide and recording lists
    public static Map<String, String> row(String title, String detail) {
        // The keys "title" and "detail" must match the from-array in listAdapter, or the row's
        // text is not shown.
        Map<String, String> row = new HashMap<>();
        row.put("title", title);
        row.put("detail", detail);
        return row;
    }

    public static SimpleAdapter listAdapter(Context context, List<Map<String, String>> rows) {
        // The two keys map in order onto the title and detail TextViews of archive_list_item.
        return new SimpleAdapter(context, rows, R.layout.archive_list_item,
                new String[]{"title", "detail"}, new int[]{R.id.tv_archive_item_title, R.id.tv_archive_item_detail});
    }
}

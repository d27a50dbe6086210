/*
 * Lists one day's programmes from a list handed in through the arguments, keeping those whose
 * start-time text begins with the day string. A tapped programme plays through TVArchiveFragment's
 * shared launcher once its channel's timeshift URL is found. The row and adapter helpers of
 * TVArchiveFragment build the list, so both catch-up screens share one row layout.
 */
package com.pelrolix.mtopprotvbox.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.LiveDatabaseHelper;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.ChannelItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One day of a catch-up channel: the programmes of the handed list that start on the page's day
 * (the title, a "yyyy/MM/dd" date as the EPG times begin); a programme plays in the archive player.
 */
public class SubTVArchiveFragment extends Fragment {

    private static final String DAY = "day";
    private static final String PROGRAMMES = "programmes";

    /**
     * The day title becomes the prefix filter, and the items travel in the arguments as one
     * serialized ArrayList.
     */
    public static Fragment newInstance(String title, ArrayList<ChannelItem> items, int categoryId, String categoryName,
                                       String sectionType, int sortOrder, int viewMode) {
        SubTVArchiveFragment fragment = new SubTVArchiveFragment();
        Bundle args = new Bundle();
        args.putString(DAY, title);
        args.putSerializable(PROGRAMMES, items);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sub_tv_archive, container, false);
        ListView programmeList = view.findViewById(R.id.lv_sub_archive_programmes);
        // A missing day falls back to "", which every string starts with, so without a day every
        // programme that has a start time is listed.
        String day = getArguments().getString(DAY, "");
        ArrayList<ChannelItem> items = (ArrayList<ChannelItem>) getArguments().getSerializable(PROGRAMMES);
        // The programmes and rows lists are filled in step, so a tapped position picks the
        // programme of the row shown.
        final ArrayList<ChannelItem> programmes = new ArrayList<>();
        List<Map<String, String>> rows = new ArrayList<>();
        if (items != null) {
            for (ChannelItem item : items) {
                // The test is a plain text prefix, so the day must be written in the same format
                // as the start times. A programme with no start time is skipped.
                if (item.getStartTime() != null && item.getStartTime().startsWith(day)) {
                    programmes.add(item);
                    rows.add(TVArchiveFragment.row(item.getTitle(), item.getStartTime() + " - " + item.getStopTime()));
                }
            }
        }
        // The empty message shows when no programme matched, including when no list was handed in.
        view.findViewById(R.id.tv_sub_archive_empty).setVisibility(programmes.isEmpty() ? View.VISIBLE : View.GONE);
        programmeList.setAdapter(TVArchiveFragment.listAdapter(getContext(), rows));
        programmeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                playProgramme(programmes.get(position));
            }
        });
        return view;
    }

    private void playProgramme(ChannelItem programme) {
        // The timeshift URL is looked up by the programme's own channel id on each tap. With no
        // URL the tap does nothing, with no fallback to a play URL.
        String archiveUrl = new LiveDatabaseHelper(getContext()).getTimeshiftUrl(programme.getChannelId());
        if (archiveUrl == null || archiveUrl.isEmpty()) {
            return;
        }
        TVArchiveFragment.playProgramme(getContext(), programme, archiveUrl);
    }
}

/*
 * Builds the tab's list from categories read from the local databases, one Switch per category,
 * and stores each switch's state as a parental lock keyed by category id and a stream type of
 * "live" or "movie". onCreateView inflates the layout and hands its list container to
 * addCategories, which subclasses can override to fill it with other categories; the default fills
 * it with live categories.
 */
package com.pelrolix.mtopprotvbox.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.data.settings.AppPrefs;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.LiveDatabaseHelper;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.MovieDatabase;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.ParentalLockHelper;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.LiveCategory;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.MovieCategory;
import com.pelrolix.mtopprotvbox.model.settings.MovieRecord;

import java.util.ArrayList;

/**
 * Parental-control tab of the live categories: one lock switch per category. A locked category
 * ("live") is left out of the live and catch-up screens; the VOD and m3u tabs extend this one.
 */
public class ParentalControlCategoriesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parental_categories, container, false);
        // The switches are built when the view is created, so locks changed elsewhere show only
        // when the view is created again.
        addCategories((LinearLayout) view.findViewById(R.id.ll_parental_categories));
        return view;
    }

    protected void addCategories(LinearLayout list) {
        // Overriding this replaces the live list; addMovieCategories is not called in this class
        // and is there for overrides to use.
        addLiveCategories(list);
    }

    protected void addLiveCategories(LinearLayout list) {
        ArrayList<LiveCategory> categories = new LiveDatabaseHelper(getContext()).getCategories();
        // A null result from the database adds no switches and leaves the list empty.
        if (categories != null) {
            for (LiveCategory category : categories) {
                addLockSwitch(list, category.getCategoryId(), category.getCategoryName(), "live");
            }
        }
    }

    protected void addMovieCategories(LinearLayout list) {
        ArrayList<MovieCategory> categories = new MovieDatabase(getContext()).getCategories();
        if (categories != null) {
            for (MovieCategory category : categories) {
                addLockSwitch(list, category.getCategoryId(), category.getCategoryName(), "movie");
            }
        }
    }

    /**
     * The same categoryId and streamType pair is used to read, add and remove the lock, so both
     * must be passed unchanged.
     */
    private void addLockSwitch(LinearLayout list, final int categoryId, String name, final String streamType) {
        final ParentalLockHelper locks = new ParentalLockHelper(getContext());
        Switch lock = new Switch(getContext());
        lock.setText(name);
        lock.setTextColor(ContextCompat.getColor(getContext(), R.color.settings_row_text));
        // setPadding takes pixels, so these 16s are not density-independent units.
        lock.setPadding(0, 16, 0, 16);
        // The initial state is set before the listener is attached, so restoring it writes
        // nothing; with the two steps swapped, every already locked category would get another
        // lock record each time the tab is built.
        lock.setChecked(locks.hasParentalLock(categoryId, streamType));
        lock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    MovieRecord record = new MovieRecord();
                    record.setCategoryId(categoryId);
                    // The lock also carries the logged-in user's id from AppPrefs.
                    record.setUserId(AppPrefs.getUserId(getContext()));
                    record.setStreamType(streamType);
                    locks.addParentalLock(record);
                } else {
                    // Unchecking removes every lock of this category with this stream type, not
                    // just one record.
                    locks.removeLocksByCategory(categoryId, streamType);
                }
            }
        });
        list.addView(lock);
    }
}

/*
 * Builds the list for a two-column grid of live channel categories. Two fixed entries come first,
 * All with id -1 and Favourites with id -2, followed by each category from LiveDatabaseHelper
 * whose id matches no "live" parental lock. The filtered list goes straight into
 * LiveAdapterNewFlow. The empty-state view shows when only the two fixed entries remain.
 */
package com.pelrolix.mtopprotvbox.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;

import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.LiveDatabaseHelper;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.ParentalLockHelper;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.LiveCategory;
import com.pelrolix.mtopprotvbox.model.settings.MovieRecord;
import com.pelrolix.mtopprotvbox.view.adapter.LiveAdapterNewFlow;

import java.util.ArrayList;

/**
 * Live TV home: the channel categories as a grid, All (-1) and Favourites (-2) first, without the
 * categories under a parental lock. A tile opens NSTIJKPlayerSkyActivity on its category.
 */
public class LiveActivityNewFlow extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is set, so this call has
        // to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_new_flow);
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ArrayList<LiveCategory> categories = new ArrayList<>();
        LiveCategory all = new LiveCategory();
        all.setCategoryId(-1);
        all.setCategoryName(getResources().getString(R.string.all));
        categories.add(all);
        LiveCategory favourites = new LiveCategory();
        favourites.setCategoryId(-2);
        favourites.setCategoryName(getResources().getString(R.string.favourites));
        categories.add(favourites);

        ArrayList<LiveCategory> stored = new LiveDatabaseHelper(this).getCategories();
        // The check below compares only each lock's category id, so the user id stored in a lock
        // plays no part here.
        ArrayList<MovieRecord> locks = new ParentalLockHelper(this).getLocksByStreamType("live");
        // Either query may give null. A null category list leaves only the two fixed tiles, and
        // null locks mean nothing is filtered out.
        if (stored != null) {
            for (LiveCategory category : stored) {
                // Example: with locks on ids 5 and 9 and stored categories 3, 5 and 7, the grid
                // gets All, Favourites, 3 and 7, in that order.
                boolean locked = false;
                if (locks != null) {
                    for (MovieRecord lock : locks) {
                        if (lock.getCategoryId() == category.getCategoryId()) {
                            locked = true;
                            break;
                        }
                    }
                }
                if (!locked) {
                    categories.add(category);
                }
            }
        }

        RecyclerView recyclerView = findViewById(R.id.live_category_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new LiveAdapterNewFlow(categories, this));
        // More than two entries means at least one stored, unlocked category was added. Otherwise
        // the no-category message shows beside the All and Favourites tiles.
        findViewById(R.id.live_no_category).setVisibility(categories.size() > 2 ? View.GONE : View.VISIBLE);
    }
}

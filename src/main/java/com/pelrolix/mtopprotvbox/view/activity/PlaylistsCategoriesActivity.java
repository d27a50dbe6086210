/*
 * Sets up a grid RecyclerView through views bound by ButterKnife and fills it through showMovies.
 * showMovies hides the loader, toggles the no-record message and installs a new PlaylistAdapter.
 * Because onCreate passes an empty list, the first screen shows only that message.
 */
package com.pelrolix.mtopprotvbox.view.activity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppUtils;
import com.pelrolix.mtopprotvbox.model.MovieItem;
import com.pelrolix.mtopprotvbox.view.adapter.PlaylistAdapter;

import java.util.ArrayList;

/**
 * The playlist's movies as movie cards (PlaylistAdapter). The app stores no playlist entries yet,
 * so the list starts empty and the screen says so; showMovies hands it the entries to show.
 */
public class PlaylistsCategoriesActivity extends AppCompatActivity {

    @BindView(R.id.pb_loader)
    ProgressBar pbLoader;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar_toolbar)
    AppBarLayout appbarToolbar;
    @BindView(R.id.pb_paging_loader)
    ProgressBar pbPagingLoader;
    @BindView(R.id.my_recycler_view)
    RecyclerView myRecyclerView;
    @BindView(R.id.empty_view)
    TextView emptyView;
    @BindView(R.id.fl_frame)
    FrameLayout frameLayout;
    @BindView(R.id.iv_bt_up)
    ImageView ivBTUP;
    @BindView(R.id.tv_noStream)
    TextView tvNoStream;
    @BindView(R.id.tv_no_record_found)
    TextView tvNoRecordFound;
    @BindView(R.id.tv_settings)
    TextView tv_settings;
    @BindView(R.id.adView)
    RelativeLayout adviewLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlists_categories);
        // Must follow setContentView, because binding looks up the annotated ids in the inflated
        // layout. Every field above is null until this call.
        ButterKnife.bind(this);
        // Uses one more column than AppUtils.getGridColumns returns, for example 4 columns when it
        // returns 3.
        myRecyclerView.setLayoutManager(new GridLayoutManager(this, AppUtils.getGridColumns(this) + 1));
        showMovies(new ArrayList<MovieItem>());
    }

    /**
     * Each call replaces the adapter rather than updating it. The list must be non-null, because
     * isEmpty is called on it.
     */
    public void showMovies(ArrayList<MovieItem> movies) {
        pbLoader.setVisibility(View.GONE);
        tvNoRecordFound.setVisibility(movies.isEmpty() ? View.VISIBLE : View.GONE);
        myRecyclerView.setAdapter(new PlaylistAdapter(movies, this, true));
    }
}

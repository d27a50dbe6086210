/*
 * Loads the movies of one category id from MovieDatabase and shows an empty message when there are
 * none. It lays the movies out as a grid or a vertical list, following the saved layout
 * preference, and hands them to VodAdapter.
 */
package com.pelrolix.mtopprotvbox.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.data.settings.AppPrefs;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.MovieDatabase;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.StreamItem;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppUtils;
import com.pelrolix.mtopprotvbox.view.adapter.VodAdapter;

import java.util.ArrayList;

/**
 * One VOD tab: the movies of one category as movie cards, in the list or grid the user chose.
 */
public class VodFragment extends Fragment {

    private static final String CATEGORY_ID = "category_id";
    private static final String CATEGORY_NAME = "category_name";

    public static Fragment newInstance(String categoryId, String categoryName) {
        VodFragment fragment = new VodFragment();
        Bundle args = new Bundle();
        args.putString(CATEGORY_ID, categoryId);
        args.putString(CATEGORY_NAME, categoryName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vod, container, false);
        RecyclerView movieList = view.findViewById(R.id.rv_vod_movies);
        // Missing arguments fall back to category "0", which is parsed by AppUtils.toInt like any
        // other id.
        String categoryId = getArguments() != null ? getArguments().getString(CATEGORY_ID, "0") : "0";
        ArrayList<StreamItem> movies = new MovieDatabase(getContext()).getMoviesByCategory(AppUtils.toInt(categoryId));
        // A null result is replaced by an empty list, so the empty check and the adapter always
        // get a list.
        if (movies == null) {
            movies = new ArrayList<>();
        }
        view.findViewById(R.id.tv_vod_empty).setVisibility(movies.isEmpty() ? View.VISIBLE : View.GONE);
        // Layout type 1 selects the grid, and any other value the vertical list. The grid has one
        // column more than AppUtils.getGridColumns, so a value of 4 gives 5 columns.
        if (AppPrefs.getLayoutType(getContext()) == 1) {
            movieList.setLayoutManager(new GridLayoutManager(getContext(), AppUtils.getGridColumns(getContext()) + 1));
        } else {
            movieList.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        movieList.setAdapter(new VodAdapter(movies, getActivity(), true));
        return view;
    }
}

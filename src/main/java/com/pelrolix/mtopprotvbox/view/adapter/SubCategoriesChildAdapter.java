package com.pelrolix.mtopprotvbox.view.adapter;

import android.content.Context;

import com.pelrolix.mtopprotvbox.model.MovieItem;

import java.util.ArrayList;

/**
 * The movie cards of one section row in CategoryAdapter: the playlist's movie cards.
 */
public class SubCategoriesChildAdapter extends PlaylistAdapter {

    public SubCategoriesChildAdapter(ArrayList<MovieItem> movies, Context context) {
        super(movies, context, true);
    }
}

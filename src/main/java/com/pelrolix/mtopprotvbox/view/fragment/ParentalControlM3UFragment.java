package com.pelrolix.mtopprotvbox.view.fragment;

import android.widget.LinearLayout;

/**
 * The m3u login's single "ALL" parental-control tab: the live and the movie categories together.
 */
public class ParentalControlM3UFragment extends ParentalControlCategoriesFragment {

    @Override
    protected void addCategories(LinearLayout list) {
        addLiveCategories(list);
        addMovieCategories(list);
    }
}

package com.pelrolix.mtopprotvbox.view.fragment;

import android.widget.LinearLayout;

/**
 * Parental-control tab of the movie categories: a locked category ("movie") is left out of the VOD
 * screens.
 */
public class ParentalControlVODCatFragment extends ParentalControlCategoriesFragment {

    @Override
    protected void addCategories(LinearLayout list) {
        addMovieCategories(list);
    }
}

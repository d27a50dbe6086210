/*
 * Maps a list of VOD category entries onto pager pages, one VodFragment per entry built from its
 * category id and name, with the name as the tab title. The constructor copies ids and names into
 * parallel arrays indexed by position. instantiateItem records each attached fragment's tag by
 * position.
 */
package com.pelrolix.mtopprotvbox.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.pelrolix.mtopprotvbox.model.VodMovie;
import com.pelrolix.mtopprotvbox.view.fragment.VodFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VodPagerAdapter extends FragmentPagerAdapter {

    final int pageCount;
    private String[] titles;
    private String[] categoryIds;
    private ArrayList<VodMovie> items;

    private Context context;
    private FragmentManager fragmentManager;
    private Map<Integer, String> pageTags;

    public VodPagerAdapter(List<VodMovie> catList, FragmentManager fm, Context context) {
        super(fm);
        this.fragmentManager = fm;
        this.pageTags = new HashMap<>();

        // An empty list gives zero pages. Duplicate entries are kept as separate pages.
        this.pageCount = catList.size();
        this.titles = new String[pageCount];
        this.categoryIds = new String[pageCount];
        this.context = context;

        for (int idx = 0; idx< pageCount; idx++) {
            String title = catList.get(idx).getCategoryName();
            // Unlike the live archive adapter, the id is already a String here and is passed to
            // VodFragment unchanged.
            String categoryId = catList.get(idx).getCategoryId();

            titles[idx] = title;
            categoryIds[idx] = categoryId;
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        return VodFragment.newInstance(categoryIds[position],titles[position]);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter finds fragments it already holds by tag, so a revisited position
        // returns the same fragment, and its map entry is overwritten with the same tag.
        Object page = super.instantiateItem(container, position);
        if (page instanceof Fragment) {
            Fragment fragment = (Fragment) page;
            String tag = fragment.getTag();
            pageTags.put(position, tag);
        }
        return page;
    }

}

/*
 * Turns a list of live categories into pager pages, one per category. Each page is a
 * TVArchiveFragment built from that category's id, with the category name as its tab title. The
 * constructor copies names and ids into two parallel arrays, so getItem and getPageTitle look them
 * up by position. instantiateItem records, by position, the tag the fragment manager gave each
 * page.
 */
package com.pelrolix.mtopprotvbox.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.LiveCategory;
import com.pelrolix.mtopprotvbox.view.fragment.TVArchiveFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArchivePagerAdapter extends FragmentPagerAdapter {

    final int pageCount;
    private String[] titles;
    private String[] archiveIds;
    private Context context;

    private FragmentManager fragmentManager;
    private Map<Integer, String> pageTags;

    public ArchivePagerAdapter(List<LiveCategory> items, FragmentManager fm, Context context) {
        super(fm);
        this.fragmentManager = fm;
        this.pageTags = new HashMap<>();

        // The count and both arrays are fixed here, so later changes to the items list do not
        // change the pages. An empty list gives zero pages.
        pageCount = items.size();
        titles = new String[pageCount];
        archiveIds = new String[pageCount];
        this.context = context;

        for (int idx = 0; idx< pageCount; idx++) {
            String title = items.get(idx).getCategoryName();
            // The numeric category id is turned into text because TVArchiveFragment.newInstance is
            // given a String here.
            String categoryId = String.valueOf(items.get(idx).getCategoryId());

            titles[idx] = title;
            archiveIds[idx] = categoryId;
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        return TVArchiveFragment.newInstance(archiveIds[position]);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass reuses a fragment it already holds for this position or calls getItem to
        // make one. The tag is read only after that, so it belongs to the fragment actually
        // attached.
        Object page = super.instantiateItem(container, position);
        if (page instanceof Fragment) {
            Fragment fragment = (Fragment) page;
            String tag = fragment.getTag();
            pageTags.put(position, tag);
        }
        return page;
    }

    }

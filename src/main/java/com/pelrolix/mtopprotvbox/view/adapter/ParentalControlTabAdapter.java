/*
 * Supplies the parental control screen's tabs and picks the pages by source type. For "m3u" there
 * are two pages, titled ALL and the password heading. Otherwise there are three: categories, VOD
 * categories and the password heading. getItem builds a new fragment per call, and
 * FragmentStatePagerAdapter may destroy and rebuild pages as the user moves between them.
 * createTabView inflates a custom tab labelled from tabTitles, and the setTabText methods restyle
 * such a tab's label in white or black with a given typeface.
 */
package com.pelrolix.mtopprotvbox.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.view.fragment.ParentalControlCategoriesFragment;
import com.pelrolix.mtopprotvbox.view.fragment.ParentalControlM3UFragment;
import com.pelrolix.mtopprotvbox.view.fragment.ParentalControlSettingFragment;
import com.pelrolix.mtopprotvbox.view.fragment.ParentalControlVODCatFragment;

import java.util.ArrayList;

public class ParentalControlTabAdapter extends FragmentStatePagerAdapter {
    /**
     * Always sized four, but only the first two (m3u) or three entries are filled. The rest stay
     * null.
     */
    private String[] tabTitles = new String[4];
    /**
     * This default is replaced by the constructor argument.
     */
    private int tabCount = 4;
    private Context context;
    private String sourceType;
    private ArrayList<Integer> tabIds = new ArrayList<>();
    boolean loaded = false;

    /**
     * tabCount must not exceed the number of pages getItem builds for the source type, because any
     * other position gets no fragment. sourceType must not be null, since it is compared here and
     * again in getItem.
     */
    public ParentalControlTabAdapter(FragmentManager fm, int tabCount, Context context, ArrayList<Integer> tabIds, String sourceType) {
        super(fm);
        this.tabCount = tabCount;
        this.context = context;
        this.sourceType = sourceType;
        this.tabIds = tabIds;
        // Titles follow the same position order as getItem, so position 1 is the password page for
        // m3u but the VOD page otherwise.
        if (sourceType.equals("m3u")) {
            tabTitles[0] = "ALL";
            tabTitles[1] = context.getResources().getString(R.string.update_password_heading);
        } else {
            tabTitles[0] = this.context.getResources().getString(R.string.categories);
            tabTitles[1] = this.context.getResources().getString(R.string.vod_categories);
            tabTitles[2] = context.getResources().getString(R.string.update_password_heading);
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call creates a fresh fragment. The state adapter keeps only the saved state of
        // pages it drops, so a revisited page is rebuilt through this method.
        if (sourceType.equals("m3u")) {
            switch (position) {
                case 0:
                    return new ParentalControlM3UFragment();
                case 1:
                    return new ParentalControlSettingFragment();
            }
        } else {
            switch (position) {
                case 0:
                    return new ParentalControlCategoriesFragment();
                case 1:
                    return new ParentalControlVODCatFragment();
                case 2:
                    return new ParentalControlSettingFragment();
            }
        }
        return null;
    }

    public View createTabView(final int position) {
        // Inflated without a parent, so the tab container supplies the layout parameters when it
        // adds the view. position indexes tabTitles directly: positions past the filled entries
        // have no title, and 4 or more throws.
        View tab = LayoutInflater.from(context).inflate(R.layout.tablayout_invoices, null);
        TextView tv = tab.findViewById(R.id.tv_tab_service_name);
        tv.setText(this.tabTitles[position]);
        return tab;
    }

    /**
     * A null view is ignored. Otherwise the label with id tv_tab_service_name gets the typeface
     * and white text.
     */
    public void setTabTextWhite(View view, Typeface typeface) {
        if (view != null) {
            TextView viewsTextView = view.findViewById(R.id.tv_tab_service_name);
            viewsTextView.setTypeface(typeface);
            viewsTextView.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * Same restyle as setTabTextWhite: the typeface plus white text on a non-null view.
     */
    public void setTabTextWhiteAt(View view, Typeface typeface, int position) {
        if (view != null) {
            TextView viewsTextView = view.findViewById(R.id.tv_tab_service_name);
            viewsTextView.setTypeface(typeface);
            viewsTextView.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * Black counterpart of setTabTextWhite. The colour string is parsed again on each call.
     */
    public void setTabTextBlack(View view, Typeface typeface) {
        if (view != null) {
            TextView viewsTextView = view.findViewById(R.id.tv_tab_service_name);
            viewsTextView.setTypeface(typeface);
            viewsTextView.setTextColor(Color.parseColor("#000000"));
        }
    }

    public void setTabTextWhiteIndexed(View view, Typeface typeface, int position) {
        if (view != null) {
            TextView viewsTextView = view.findViewById(R.id.tv_tab_service_name);
            viewsTextView.setTypeface(typeface);
            viewsTextView.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    public void setTabTextBlackSecond(View view, Typeface typeface) {
        if (view != null) {
            TextView viewsTextView = view.findViewById(R.id.tv_tab_service_name);
            viewsTextView.setTypeface(typeface);
            viewsTextView.setTextColor(Color.parseColor("#000000"));
        }
    }

    public void setTabTextWhiteSecond(View view, Typeface typeface) {
        if (view != null) {
            TextView viewsTextView = view.findViewById(R.id.tv_tab_service_name);
            viewsTextView.setTypeface(typeface);
            viewsTextView.setTextColor(Color.parseColor("#ffffff"));
        }
    }
    public void setTabTextBlackThird(View view, Typeface typeface) {
        if (view != null) {
            TextView viewsTextView = view.findViewById(R.id.tv_tab_service_name);
            viewsTextView.setTypeface(typeface);
            viewsTextView.setTextColor(Color.parseColor("#000000"));
        }
    }

    /**
     * Like the other black variants, it changes only the typeface and colour of the view it is
     * given and does not look up a tab by position.
     */
    public void setTabTextBlackFourth(View view, Typeface typeface) {
        if (view != null) {
            TextView viewsTextView = view.findViewById(R.id.tv_tab_service_name);
            viewsTextView.setTypeface(typeface);
            viewsTextView.setTextColor(Color.parseColor("#000000"));
        }
    }
}

/*
 * Builds one SubTVArchiveFragment page per title and passes each page the same channel list,
 * category, section type, sort order and view mode. The pages therefore differ only by their
 * title. The title list gives both the page count and the tab labels.
 */
package com.pelrolix.mtopprotvbox.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.ChannelItem;
import com.pelrolix.mtopprotvbox.view.fragment.SubTVArchiveFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubTvArchivePagerAdapter extends FragmentPagerAdapter {
   final int pageCount;
   private List<String> titles;
   private Context context;
   private final String sectionType;
   private FragmentManager fragmentManager;
   private Map<Integer, String> pageTags;
   private final ArrayList<ChannelItem> items;
   private final int categoryId;
   private final String categoryName;
   private final int sortOrder;
   private final int viewMode;

   public SubTvArchivePagerAdapter(List<String> titles, ArrayList<ChannelItem> items,int category, String categoryName, String sectionType,
                                   int sortOrder, int viewMode, FragmentManager fm, Context context) {
      super(fm);
      this.fragmentManager = fm;
      this.pageTags = new HashMap<>();
      // The count is read once, but titles is kept by reference. The list must not shrink
      // afterwards, or getItem and getPageTitle would index past its end.
      this.pageCount = titles.size();
      this.titles = titles;
      this.items = items;
      this.categoryId = category;
      this.categoryName = categoryName;
      this.sectionType = sectionType;
      this.sortOrder = sortOrder;
      this.viewMode = viewMode;
      this.context = context;
   }


   @Override
   public int getCount() {
      return pageCount;
   }

   @Override
   public Fragment getItem(int position) {
      // Every page receives the same items list object along with the shared settings. Only the
      // title picks what a page shows.
      return SubTVArchiveFragment.newInstance(titles.get(position), items,categoryId,categoryName,sectionType,sortOrder,viewMode);
   }

   @Override
   public CharSequence getPageTitle(int position) {
      return titles.get(position);
   }

}

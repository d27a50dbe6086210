/*
 * Shows the live categories stored in the local database as swipeable tabs, one page per category,
 * with an extra All tab first. onCreate binds the views, styles the window and builds the tabs
 * once. When live parental locks exist, categories whose id matches a locked one are dropped
 * before the tabs are built. The filtering passes data through shared fields:
 * loadLockedCategoryIds fills lockedCategoryIds and filterCategories appends to
 * unlockedCategories, and setupTabs then reads both. Tapping the header image opens the dashboard.
 */
package com.pelrolix.mtopprotvbox.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.LiveCategory;
import com.pelrolix.mtopprotvbox.data.settings.AppPrefs;
import com.pelrolix.mtopprotvbox.model.settings.ContentCache;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.LiveDatabaseHelper;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.ParentalLockHelper;
import com.pelrolix.mtopprotvbox.model.settings.MovieRecord;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppUtils;
import com.pelrolix.mtopprotvbox.view.adapter.ArchivePagerAdapter;

import java.util.ArrayList;

public class TVArchiveActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.sliding_tabs)
    TabLayout slidingTabs;
    @BindView(R.id.pb_loader)
    ProgressBar pbLoader;
    @BindView(R.id.appbar_toolbar)
    AppBarLayout appbarToolbar;
    @BindView(R.id.content_drawer)
    RelativeLayout contentDrawer;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_header_title)
    ImageView tvHeaderTitle;

    /**
     * Set in onCreate before setupTabs runs; setupTabs does nothing while it is null.
     */
    private Context context;
    private LiveDatabaseHelper archiveRepository;
    private ArrayList<MovieRecord> liveLocks;
    private ArrayList<LiveCategory> unlockedCategories;
    private ArrayList<LiveCategory> filteredCategories;
    private ArrayList<LiveCategory> tabCategories;
    private ArrayList<LiveCategory> allCategories;

    /**
     * Ids are kept as strings so they compare against String.valueOf of a category's numeric id in
     * filterCategories.
     */
    private ArrayList<String> lockedCategoryIds = new ArrayList<>();
    private String selectedCategoryId = "";
    private String selectedCategoryName = "";
    private ContentCache channelFilter = new ContentCache();
    private ContentCache categoryFilter = new ContentCache();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_tvarchive);
        ButterKnife.bind(this);

        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        setupStatusBar();

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.context = this;
        // Must run after context is assigned on the line above, since setupTabs checks it.
        setupTabs();

        if (tvHeaderTitle != null) {
            tvHeaderTitle.setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.checkAppState(this.context);

        // Set again on every resume so the window stays full screen each time the activity returns
        // to the foreground.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Appends the category id of each live lock to the lockedCategoryIds field and returns that
     * same list; it also replaces liveLocks with the fresh query. Example: locks with category ids
     * 5 and 12 give ["5", "12"]. Each call adds to whatever earlier calls left in the list.
     */
    private ArrayList<String> loadLockedCategoryIds() {
        liveLocks = new ParentalLockHelper(context).getLocksByStreamType("live");
        for (MovieRecord entry : liveLocks) lockedCategoryIds.add(String.valueOf(entry.getCategoryId()));
        return lockedCategoryIds;
    }

    private void setupTabs() {
        // An exception anywhere in this block is caught with no action, so the activity stays open
        // but the pager may be left without an adapter.
        try {
            if (this.context != null) {
                this.archiveRepository = new LiveDatabaseHelper(context);
                // Fresh lists are created here, so filterCategories starts appending to an empty
                // unlockedCategories.
                this.liveLocks = new ArrayList<MovieRecord>();
                this.unlockedCategories = new ArrayList<>();
                this.filteredCategories = new ArrayList<>();
                this.tabCategories = new ArrayList<>();
                this.allCategories = new ArrayList<>();


                allCategories = archiveRepository.getCategories();

                // A second query gives a list separate from allCategories; the else branch inserts
                // the All item into this one.
                ArrayList<LiveCategory> storedCategories = archiveRepository.getCategories();

                // Synthetic All tab with id 0, placed first in both branches.
                LiveCategory allItem = new LiveCategory();
                allItem.setCategoryId(0);
                allItem.setCategoryName(getResources().getString(R.string.all));

                // The locks are queried here only to test whether any exist; loadLockedCategoryIds
                // queries them again.
                if (new ParentalLockHelper(context).getLocksByStreamType("live").size() > 0 && storedCategories != null) {
                    lockedCategoryIds = loadLockedCategoryIds();
                    // In this branch filterCategories returns unlockedCategories itself, so
                    // filteredCategories and unlockedCategories are the same list.
                    filteredCategories = filterCategories(storedCategories, lockedCategoryIds);

                    // Because the list is shared, inserting All here puts it first in
                    // filteredCategories and so in tabCategories. Example: categories 5, 7 and 12
                    // with locks on 5 and 12 give the tabs All, 7.
                    unlockedCategories.add(0, allItem);

                    tabCategories = filteredCategories;
                } else {
                    assert storedCategories != null;
                    storedCategories.add(0, allItem);
                    tabCategories = storedCategories;
                }

                if (tabCategories != null && viewpager != null && slidingTabs != null) {

                    // The adapter gets one page per entry in tabCategories; setupWithViewPager
                    // then builds one tab per page from the adapter's page titles.
                    ArchivePagerAdapter adapter = new ArchivePagerAdapter(tabCategories, getSupportFragmentManager(), this);
                    viewpager.setAdapter(adapter);
                    slidingTabs.setupWithViewPager(viewpager);
                    // Every callback is empty, so page changes trigger nothing beyond the pager's
                    // own behaviour.
                    viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                }
            }
        } catch (Exception ex) {
        }
    }

    private void setupStatusBar() {
        Window window = this.getWindow();
        // Translucent status is cleared from KitKat on; from Lollipop on the window draws the
        // system bar background itself, which setStatusBarColor needs in order to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
    }

    // Collects into unlockedCategories every category whose id is not in the given list
    private ArrayList<LiveCategory> filterCategories(ArrayList<LiveCategory> categories, ArrayList<String> lockedIds) {
        // Each category is checked against every locked id in turn. When lockedIds is null nothing
        // is appended, so the result is whatever unlockedCategories already held. A null
        // categories list returns null instead of a list.
        if (categories != null) {
            for (LiveCategory category : categories) {
                boolean locked = false;
                if (lockedIds != null) {
                    for (String lockedId : lockedIds) {
                        // The numeric id is compared as a string, so id 5 matches the stored "5".
                        if (String.valueOf(category.getCategoryId()).equals(lockedId)) {
                            locked = true;
                            break;
                        }
                    }

                    if (!locked) {
                        if (unlockedCategories != null) unlockedCategories.add(category);
                    }

                }
            }
            return unlockedCategories;
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same fade pair as on entry, so leaving looks like arriving.
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
    }

    @Override
    public void onClick(View view) {
        // Only the header image id is handled; clicks from any other view do nothing.
        switch (view.getId()) {
            case R.id.tv_header_title:
                startActivity(new Intent(this, NewDashboardActivity.class));
                break;
        }
    }
}

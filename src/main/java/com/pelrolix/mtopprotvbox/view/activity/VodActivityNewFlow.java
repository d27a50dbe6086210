/*
 * Shows a two-column grid of movie categories that a background AsyncTask reads from the local
 * movie database, dropping any category that has a "movie" parental-lock record and adding three
 * fixed entries for All, Favourites and Recently Watched at the top. The task writes the
 * activity's list fields on a worker thread, then builds a fresh VodAdapterNewFlow on the UI
 * thread, so every reload replaces the adapter that search filtering works on. The toolbar menu
 * holds search, a sort popup, refresh and logout confirmations, and links to the dashboard and
 * settings. Saving a sort choice stores a code in AppPrefs and starts a new load. The hardware
 * menu key opens a submenu item that onCreateOptionsMenu looks up.
 */
package com.pelrolix.mtopprotvbox.view.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.model.VodMovie;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.MovieDatabase;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.ParentalLockHelper;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.MovieCategory;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.StreamItem;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppUtils;
import com.pelrolix.mtopprotvbox.data.settings.AppPrefs;
import com.pelrolix.mtopprotvbox.model.settings.ContentCache;
import com.pelrolix.mtopprotvbox.model.settings.MovieRecord;
import com.pelrolix.mtopprotvbox.view.adapter.VodAdapterNewFlow;

import java.util.ArrayList;

/**
 * Also handles taps itself through onClick: an iv_bt_up view starts a reload and the header title
 * opens the dashboard.
 */
public class VodActivityNewFlow extends AppCompatActivity implements View.OnClickListener {

    Menu optionsMenu;
    Handler handler;
    @BindView(R.id.myRecyclerView)
    RecyclerView myRecyclerView;
    ArrayList<VodMovie> allVodItems;
    ArrayList<VodMovie> filteredVodItems;

    SearchView searchView;
    MenuItem searchMenuItem;
    private RecyclerView.LayoutManager layoutManager;
    @BindView(R.id.appbar_toolbar)
    AppBarLayout appbarToolbar;

    @BindView(R.id.rl_no_arrangement)
    RelativeLayout rl_no_arrangement_found;

    @BindView(R.id.activity_login)
    LinearLayout activityLogin;
    @BindView(R.id.adView)
    RelativeLayout adviewLayout;

    @BindView(R.id.rl_vod)
    RelativeLayout rl_vod_layout;
    @BindView(R.id.tv_header_title)
    TextView home;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tvNoRecordFound)
    TextView tvNoRecordFound;

    private VodAdapterNewFlow vodAdapter;
    private MovieDatabase categoryRepository;
    private ArrayList<StreamItem> categoryInfos;

    private Context context;
    private ArrayList<MovieCategory> categoryItems;
    private ArrayList<MovieCategory> panelCategories;
    private ArrayList<MovieCategory> displayItems;
    private PopupWindow sortPopup;
    /**
     * Static, so every instance of this activity shares it; this class only reads it and passes it
     * to the adapter's hideProgressBar on resume and on back.
     */
    static ProgressBar sharedProgressBar;
    @BindView(R.id.pbPagingLoader)
    ProgressBar pbPagingLoader;
    @BindView(R.id.visibility_hider)
    Button bt_explore_all;

    private ArrayList<MovieRecord> movieLocks;
    private String pendingQuery = "";
    private String pendingFilter="";
    private ContentCache sortPrefsA = new ContentCache();
    private ContentCache sortPrefsB = new ContentCache();
    int lastIndex =-1;
    private ParentalLockHelper parentalLocks;

    /**
     * Keeps the most recently started load task so onDestroy can cancel it; each reload overwrites
     * it.
     */
    private AsyncTask loadTask = null;
    private int loadAttempts = 0;

    @BindView(R.id.pbLoader)
    ProgressBar pbLoader;
    private AsyncTask refreshTask = null;
    @BindView(R.id.fragmentContainer)
    FrameLayout frameLayout;

    /**
     * From KitKat the translucent status flag is cleared, and from Lollipop the window is told to
     * draw system bar backgrounds, which setStatusBarColor needs before colorPrimaryDark can show.
     */
    private void applyStatusBarStyle()
    {
        Window window = getWindow();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
    }

    /**
     * An inner, non-static class, so it holds the activity and writes the activity's list fields
     * directly; that implicit reference is why the StaticFieldLeak lint warning is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    class VodLoadTask extends AsyncTask<String, String, Boolean>
    {
        /**
         * Rebuilds categoryItems and displayItems from scratch on each run, so a reload never
         * keeps entries from an earlier load. Returns true when context is null even though no
         * list was filled, and false when any step throws.
         */
        private boolean loadVodInBackground()
        {
            try
            {
                if(context!=null){
                    categoryItems=new ArrayList<>();
                    categoryInfos=new ArrayList<>();
                    panelCategories=new ArrayList<>();
                    // Replaces the empty list just made with the database result; a null or empty
                    // result skips filtering, and the three fixed entries are still added below.
                    panelCategories = categoryRepository.getCategories();
                    displayItems=new ArrayList<>();
                    if (panelCategories!= null && panelCategories.size()>0)
                    {
                        // Only lock records for the "movie" stream type are read; an empty or null
                        // result keeps every panel category.
                        movieLocks =parentalLocks.getLocksByStreamType("movie");
                        if (movieLocks!= null && movieLocks.size()>0)
                        {
                            // skip categories that have a lock entry
                            for (MovieCategory item : panelCategories)
                            {
                                boolean isLocked = false;
                                for (MovieRecord movieLock : movieLocks)
                                {
                                    // A category is dropped as soon as any lock record has its id.
                                    // For example, with categories 5, 7 and 9 and a single lock on
                                    // 7, categoryItems ends up with 5 and 9.
                                    if(item.getCategoryId() == movieLock.getCategoryId())
                                    {
                                        isLocked = true;
                                        break;
                                    }
                                }
                                if(!isLocked)
                                {
                                    categoryItems.add(item);
                                }
                            }
                        }
                        else
                        {
                            categoryItems.addAll(panelCategories);
                        }
                    }
                    // The fixed entries are inserted after filtering, at indexes 0, 1 and 2, so
                    // locks never remove them and they always lead the grid. Continuing the
                    // example, the list becomes All (-1), Favourites (-2), Recently Watched (-4),
                    // 5, 9.
                    MovieCategory allCategoryInfo = new MovieCategory();
                    allCategoryInfo.setCategoryId(-1);
                    allCategoryInfo.setCategoryName(getResources().getString(R.string.all));
                    categoryItems.add(0, allCategoryInfo);
                    MovieCategory fav_category = new MovieCategory();
                    fav_category.setCategoryId(-2);
                    fav_category.setCategoryName(getResources().getString(R.string.favourites));
                    categoryItems.add(1,fav_category);
                    MovieCategory lastWatchedInfo = new MovieCategory();
                    lastWatchedInfo.setCategoryId(-4);
                    lastWatchedInfo.setCategoryName(getResources().getString(R.string.recent_watch));
                    categoryItems.add(2,lastWatchedInfo);
                    // displayItems is a separate list from categoryItems and is the one handed to
                    // the adapter.
                    displayItems.addAll(categoryItems);
                }
                return true;
            }
            catch (Exception ex)
            {
                return false;
            }
        }

        /**
         * Adds a second catch around the load so an exception there still yields false instead of
         * ending the worker thread.
         */
        protected Boolean runInBackground(String... param)
        {
            try
            {
                return loadVodInBackground();
            }
            catch (Exception exc)
            {
                return false;
            }
        }

        /**
         * Runs on the UI thread. It does not check the result flag: the grid is shown and a new
         * adapter is built whenever displayItems exists, even after a failed load.
         */
        protected void showVodList(Boolean result)
        {
            super.onPostExecute(result);
            if(displayItems!= null)
            {
                if(pbLoader!=null)
                    pbLoader.setVisibility(View.GONE);
                myRecyclerView.setVisibility(View.VISIBLE);
                // A new adapter is made on every load, so any filter the search box set on the old
                // adapter is gone after a reload or sort.
                vodAdapter = new VodAdapterNewFlow(displayItems,context);
                myRecyclerView.setItemAnimator(new DefaultItemAnimator());
                myRecyclerView.setAdapter(vodAdapter);
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... param)
        {
            return runInBackground(param);
        }

        /**
         * AsyncTask calls this on the main thread after doInBackground returns, unless the task
         * was cancelled.
         */
        protected void onPostExecute(Boolean result)
        {
            showVodList(result);
        }
    }



    /**
     * Order matters: the layout must be set before ButterKnife binds views, context must be set
     * before the database helpers are built, and the RecyclerView needs its layout manager before
     * the task attaches an adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_new_flow);
        ButterKnife.bind(this);
        context = this;
        if(appbarToolbar!=null)
            appbarToolbar.setBackground(getResources().getDrawable(R.drawable.vod_backgound));
        categoryRepository = new MovieDatabase(context);
        parentalLocks = new ParentalLockHelper(context);

        applyStatusBarStyle();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        handler = new Handler();
        handler.removeCallbacksAndMessages(null);
        if(pbLoader!=null)
            pbLoader.setVisibility(View.VISIBLE);
        allVodItems=new ArrayList<>();
        filteredVodItems=new ArrayList<>();
        myRecyclerView.setHasFixedSize(true);
        // Two columns; showVodList later fills the grid.
        layoutManager = new GridLayoutManager(this, 2);
        myRecyclerView.setLayoutManager(layoutManager);
        myRecyclerView.setVisibility(View.VISIBLE);
        // THREAD_POOL_EXECUTOR lets this load run alongside other AsyncTasks rather than waiting
        // on the default serial executor.
        loadTask = new VodActivityNewFlow.VodLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Opens the dashboard without finishing this activity, so back returns here; the nav_home
        // menu item finishes instead.
        home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VodActivityNewFlow.this.context, NewDashboardActivity.class);
                VodActivityNewFlow.this.context.startActivity(intent);

            }
        });

        // The fragment container starts hidden; onResume and onBackPressed hide it again.
        frameLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the sort choices in a full-screen, focusable popup. Any exception inside is swallowed,
     * so a failure just means no popup appears.
     */
    private void showSortPopup(final Activity activity)
    {
        try
        {
            RelativeLayout promptLayout = (RelativeLayout) activity.findViewById(R.id.rl_password_prompt);
            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
            assert layoutInflater != null;
            // With a non-null root, inflate attaches the layout to that root and returns the root;
            // with a null root it returns the new view. Either way popupView is searched for the
            // buttons below.
            final View popupView = layoutInflater.inflate(R.layout.sort_layout, promptLayout);

            sortPopup = new PopupWindow(activity);
            sortPopup.setContentView(popupView);
            sortPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            sortPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            sortPopup.setFocusable(true);
            sortPopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);

            final Button btSave = (Button) popupView.findViewById(R.id.bt_save_password);
            final Button btClose = (Button) popupView.findViewById(R.id.bt_close);
            final RadioGroup radioGroup = (RadioGroup) popupView.findViewById(R.id.rg_radio);
            RadioButton rb_normal = (RadioButton) popupView.findViewById(R.id.rb_normal);
            RadioButton rb_lastadded = (RadioButton) popupView.findViewById(R.id.rb_lastadded);
            // Only three choices stay visible: normal, A to Z and Z to A; last added and both
            // channel orders are hidden.
            rb_lastadded.setVisibility(View.GONE);
            RadioButton rb_atoz = (RadioButton) popupView.findViewById(R.id.rb_atoz);
            RadioButton rb_ztoa = (RadioButton) popupView.findViewById(R.id.rb_ztoa);
            RadioButton rb_channel_asc = (RadioButton)popupView.findViewById(R.id.rb_channel_asc);
            rb_channel_asc.setVisibility(View.GONE);
            RadioButton rb_channel_desc = (RadioButton) popupView.findViewById(R.id.rb_channel_desc);
            rb_channel_desc.setVisibility(View.GONE);

            rb_normal.setOnFocusChangeListener(new FocusScaleListener(rb_normal));
            rb_lastadded.setOnFocusChangeListener(new FocusScaleListener(rb_lastadded));
            rb_atoz.setOnFocusChangeListener(new FocusScaleListener(rb_atoz));
            rb_ztoa.setOnFocusChangeListener(new FocusScaleListener(rb_ztoa));
            rb_channel_asc.setOnFocusChangeListener(new FocusScaleListener(rb_channel_asc));
            rb_channel_desc.setOnFocusChangeListener(new FocusScaleListener(rb_channel_desc));
            // The stored code picks the checked button: "2" checks A to Z, "3" checks Z to A, and
            // any other value checks normal, so one button is always checked when Save is pressed.
            String checked_item = AppPrefs.getSortOrder(activity);
            if(checked_item.equals("2"))
                rb_atoz.setChecked(true);
            else if(checked_item.equals("3"))
                rb_ztoa.setChecked(true);
            else
                rb_normal.setChecked(true);
            btClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sortPopup.dismiss();
                }
            });

            btSave.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    int checked_id = radioGroup.getCheckedRadioButtonId();
                    RadioButton rb_checked = (RadioButton) popupView.findViewById(checked_id);
                    // The code is chosen by comparing the checked button's label with string
                    // resources: a label equal to sort_atoz stores "2", sort_ztoa stores "3", and
                    // anything else, including normal, stores "0". A new load task then starts
                    // before the popup closes.
                    AppPrefs.setSortOrder(rb_checked.getText().toString().equals(getResources().getString(R.string.sort_atoz))?"2":rb_checked.getText().toString().equals(getResources().getString(R.string.sort_ztoa))?"3":"0",activity);
                    loadTask = new VodActivityNewFlow.VodLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    sortPopup.dismiss();
                }
            });
        } catch (Exception ignored) { }
    }

    /**
     * Menu key events go straight to onKeyDown or onKeyUp here, before the default dispatch could
     * handle them; all other keys take the normal path.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        int keyCode = event.getKeyCode();
        boolean keyDown = event.getAction() == KeyEvent.ACTION_DOWN;

        // menu key
        if (keyCode == KeyEvent.KEYCODE_MENU)
        {
            if (keyDown)
                return onKeyDown(keyCode, event);
            else
                return onKeyUp(keyCode, event);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * When the menu key is released after the options menu has been created, the R.id.empty item
     * found in onCreateOptionsMenu is run as if it were chosen. The menu key counts as handled
     * even when there is no menu yet.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_MENU:
                if(optionsMenu!=null)
                {
                    optionsMenu.performIdentifierAction(R.id.empty, 0);
                    return true;
                }
                break;
            default:
                return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    @Override
    public void onBackPressed()
    {
        // Resets the fragment container, list clickability and the shared progress bar before the
        // back press is passed on, then swaps in fade animations for the exit.
        if(frameLayout!=null)
            frameLayout.setVisibility(View.GONE);
        if(myRecyclerView!=null)
            myRecyclerView.setClickable(true);
        if(vodAdapter!= null && sharedProgressBar!=null)
        {
            vodAdapter.hideProgressBar(sharedProgressBar);
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
    }

    /**
     * Each id is checked in its own if rather than a chain, and super is called for every item
     * whatever matched.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        searchMenuItem = item;
        // Collapses any expanded action view, such as the search box, before the chosen item is
        // handled.
        toolbar.collapseActionView();
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            startActivity(new Intent(this, NewDashboardActivity.class));
            // Finishing here drops this screen from the back stack once the dashboard opens.
            finish();
        }
        if (id == R.id.nav_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        }
        // Asks for confirmation; only the positive button calls AppUtils.logoutUser, and the
        // negative one just closes the dialog.
        if (id == R.id.action_logout1) {
            if (context != null)
            {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
                alertDialogBuilder.setTitle(getResources().getString(R.string.logout_title));
                alertDialogBuilder.setMessage(getResources().getString(R.string.logout_message)).setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        AppUtils.logoutUser(context);
                    }
                }).setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        }
        // Refresh actions ask first; the positive button calls AppUtils.refreshChannels or, in the
        // next block, AppUtils.refreshTvGuide.
        if (id==R.id.menu_load_channels_vod1)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(context.getResources().getString(R.string.confirm_to_refresh));
            builder.setMessage(context.getResources().getString(R.string.do_you_want_toproceed));
            builder.setIcon(R.drawable.questionmark);
            builder.setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    AppUtils.refreshChannels(context);
                }
            });
            builder.setNegativeButton(context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        }
        if (id==R.id.menu_load_tv_guide1)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(context.getResources().getString(R.string.confirm_to_refresh));
            builder.setMessage(context.getResources().getString(R.string.do_you_want_toproceed));
            builder.setIcon(R.drawable.questionmark);
            builder.setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppUtils.refreshTvGuide(context);
                }
            });
            builder.setNegativeButton(context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        }
        if (id == R.id.action_search)
        {
            // The query listener is set again each time the search item is chosen. Returning false
            // from both callbacks leaves SearchView's default handling in place, and submitting a
            // query does nothing extra.
            searchView = (SearchView) MenuItemCompat.getActionView(item);
            searchView.setQueryHint(getResources().getString(R.string.search_vod_category));
            searchView.setIconifiedByDefault(false);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String query)
                {
                    tvNoRecordFound.setVisibility(View.GONE);
                    if(vodAdapter!= null)
                    {
                        if(tvNoRecordFound !=null && tvNoRecordFound.getVisibility() == View.VISIBLE)
                            return false;
                        // The adapter gets the query and the no-record view on each text change,
                        // and handles the filtering and empty-state display itself.
                        vodAdapter.filter(query, tvNoRecordFound);
                    }
                    return false;
                }
                @Override
                public boolean onQueryTextSubmit(String query) { return false;}
            });
        }
        if (id == R.id.menu_sort)
        {
            showSortPopup(this);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The menu_search resource is inflated into the toolbar, and the options menu is kept for the
     * menu key. getItem(1) expects at least two items, the second having a submenu; without one,
     * getSubMenu returns null and the lookup throws.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Place an action bar item for searching.
        super.onCreateOptionsMenu(menu);
        toolbar.inflateMenu(R.menu.menu_search);
        optionsMenu = menu;
        searchMenuItem = optionsMenu.getItem(1).getSubMenu().findItem(R.id.empty);
        TypedValue tv = new TypedValue();
        int actionBarHeight = 0;

        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        // Any ActionMenuView in the toolbar is centred vertically.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ActionMenuView) {
                Toolbar.LayoutParams params = (Toolbar.LayoutParams) toolbar.getChildAt(i).getLayoutParams();
                params.gravity = Gravity.CENTER_VERTICAL;
            }
        }
        return true;
    }

    /**
     * Runs AppUtils.checkAppState on each return, sets fullscreen again, hides the fragment
     * container, and redraws every grid item through notifyDataSetChanged.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppUtils.checkAppState(context);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if(frameLayout!=null)
            frameLayout.setVisibility(View.GONE);
        if(vodAdapter!= null)
        {
            vodAdapter.hideProgressBar(sharedProgressBar);
            vodAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Only a running task is cancelled. cancel(true) may interrupt the worker thread, and
        // AsyncTask calls onCancelled instead of onPostExecute for a cancelled task, so the grid
        // is not built after destruction.
        if(loadTask !=null && loadTask.getStatus().equals(AsyncTask.Status.RUNNING))
        {
            loadTask.cancel(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bt_up:
                loadTask = new VodActivityNewFlow.VodLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case R.id.tv_header_title:
                Intent intent = new Intent(this, NewDashboardActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Grows a sort option to 115% on both axes when it gains focus and returns it to 100% when it
     * loses focus; each animation takes 150 ms.
     */
    private class FocusScaleListener implements View.OnFocusChangeListener {

        private final View target;

        public FocusScaleListener(View target) {
            this.target = target;
        }

        /**
         * ObjectAnimator reaches View.setScaleX through the property name "scaleX" and animates
         * from the current value.
         */
        private void animateScaleX(float scale) {
            ObjectAnimator animation = ObjectAnimator.ofFloat(target, "scaleX", scale);
            animation.setDuration(150);
            animation.start();
        }

        /**
         * Animates alpha to 0.6 only when called with true; a false argument returns without
         * changing alpha.
         */
        private void animateAlpha(boolean hasFocus) {
            if (hasFocus) {
                float alphaValue = hasFocus ? 0.6f : 0.5f;
                ObjectAnimator animation = ObjectAnimator.ofFloat(target, "alpha", alphaValue);
                animation.setDuration(150);
                animation.start();
            }
        }



        private void animateScaleY(float scale) {
            ObjectAnimator animation = ObjectAnimator.ofFloat(target, "scaleY", scale);
            animation.setDuration(150);
            animation.start();
        }

        @Override
        @SuppressLint("ResourceType")
        public void onFocusChange(View v, boolean hasFocus) {
            // The else branch runs on every focus loss, since hasFocus is a plain boolean.
            if (hasFocus) {
                animateScaleX(1.15f);
                animateScaleY(1.15f);

            } else if (!hasFocus) {
                animateScaleX(1f);
                animateScaleY(1f);
                animateAlpha(hasFocus);
            }
        }
    }
}

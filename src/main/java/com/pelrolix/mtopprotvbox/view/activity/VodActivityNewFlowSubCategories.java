/*
 * Shows a scrollable list or grid of movie streams for the category given by the launching
 * Intent's category_id extra: -4 is recently watched, -2 favourites, -1 all movies, and any other
 * value a single category. onCreate inflates the layout and applies the saved list or grid
 * preference. Each layout change builds a new RecyclerView layout manager and calls startLoading,
 * which runs a MovieLoadTask on the thread pool. The task's background step fills the shared
 * streams or favoriteStreams list from the local databases, filtering the all, favourite and
 * recent lists through the movie parental locks, and returns its action key. onPostExecute uses
 * that key to pick the display method that attaches a VodAdapter on the UI thread, while the
 * toolbar menu drives search filtering, sorting, layout switching, refreshes, logout and clearing
 * watch history.
 */
package com.pelrolix.mtopprotvbox.view.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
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
import android.support.v7.widget.LinearLayoutManager;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.model.MovieItem;
import com.pelrolix.mtopprotvbox.model.StreamRepository;
import com.pelrolix.mtopprotvbox.model.VodMovie;
import com.pelrolix.mtopprotvbox.data.settings.AppPrefs;
import com.pelrolix.mtopprotvbox.model.settings.ContentCache;
import com.pelrolix.mtopprotvbox.model.settings.MovieRecord;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.MovieDatabase;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.ParentalLockHelper;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.RecentWatchHelper;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.StreamItem;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppConfig;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppUtils;
import com.pelrolix.mtopprotvbox.view.adapter.VodAdapter;
import com.pelrolix.mtopprotvbox.view.adapter.VodAdapterNewFlow;

import java.util.ArrayList;

public class VodActivityNewFlowSubCategories extends AppCompatActivity implements View.OnClickListener
{
    /**
     * The activity itself, set in onCreate and again by both layout setters; the background
     * loaders use it to open their database helpers.
     */
    private Context context;

    @BindView(R.id.rl_sub_cat)
    RelativeLayout rl_sub_cat;

    @BindView(R.id.tvNoRecordFound)
    TextView tvNoRecordFound;

    @BindView(R.id.vod_category_name)
    TextView vodCategoryName;


    /**
     * Target of the search listener when searchMode is true; that listener skips filtering while
     * this is null.
     */
    private VodAdapterNewFlow subCatAdapter;

    /**
     * Adapter last attached to myRecyclerView; each show method replaces it with a new instance
     * over the loaded list, and the search, delete and reload paths check it for null first.
     */
    private VodAdapter vodAdapter;

    private android.support.v7.widget.RecyclerView.LayoutManager layoutManager;

    /**
     * Shared by the sort and delete popups; each show call overwrites it, so every button handler
     * dismisses the popup most recently stored here.
     */
    private PopupWindow popupWindow;

    /**
     * The "sort" preferences file, whose "sort" key onCreate seeds with "0" when it is empty.
     */
    private SharedPreferences sortPrefs;
    private SharedPreferences.Editor sortPrefsEditor;
    /**
     * Fetched again from the "listgridview" file by applyLayoutPreference and by the sort dialog's
     * save handler.
     */
    private SharedPreferences listPrefs;
    private SharedPreferences.Editor listPrefsEditor;
    private SharedPreferences loginPrefs;

    private ArrayList<String> categoryNames = new ArrayList<>();
    private String searchText = "";
    private String pendingQuery = "";
    private ContentCache listStateA = new ContentCache();
    private ContentCache listStateB = new ContentCache();

    private boolean isLoaded = false;

    @BindView(R.id.vod_rec_list)
    RecyclerView myRecyclerView;

    @BindView(R.id.drawer)
    RelativeLayout contentDrawer;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tvNoStream)
    TextView tvNoStream;

    @BindView(R.id.appbarToolbar)
    AppBarLayout appbarToolbar;

    @BindView(R.id.pbLoader)
    ProgressBar pbLoader;

    /**
     * Static, so one reference is shared by every instance of this activity; onBackPressed and
     * onResume hand it to flowAdapter.hideProgressBar.
     */
    static ProgressBar progressBar;

    @BindView(R.id.tvViewProvider)
    TextView tvViewProvider;

    SearchView searchView;
    /**
     * First set to the "empty" submenu item in onCreateOptionsMenu, then overwritten with
     * whichever item was last selected.
     */
    MenuItem emptyMenuItem;
    /**
     * Menu kept for the menu key and for delete-all, which hides nav_delete_all through it; null
     * until onCreateOptionsMenu has run.
     */
    Menu optionsMenu;
    private ProgressDialog progressDialog;

    private MovieDatabase contentDao;
    private MovieDatabase movieDao ;
    private RecentWatchHelper historyDao;

    private static ArrayList<VodMovie> vodMovies = new ArrayList<>();
    private static ArrayList<VodMovie> vodMoviesCache = new ArrayList<>();
    private static ArrayList<VodMovie> vodMoviesBackup = new ArrayList<>();
    private ArrayList<MovieItem> vodItems = new ArrayList<>();
    /**
     * Written by loadFavorites on the worker thread and read by showFavorites on the UI thread.
     */
    private ArrayList<StreamItem> favoriteStreams = new ArrayList<>();
    Handler handler;
    /**
     * Chooses the menu resource and the adapter whose filter the search box drives; false selects
     * movie search.
     */
    boolean searchMode = false;
    /**
     * Result list written by the all, category and recent loaders on a worker thread and read by
     * the show methods after the task finishes; delete-all clears it.
     */
    private ArrayList<StreamItem> streams = new ArrayList<>();
    private VodAdapterNewFlow flowAdapter;
    /**
     * Set to true by showAllMovies and to false by showRecentMovies.
     */
    boolean gridMode = true;
    /**
     * Stays 0 when the extra is missing; it selects both onCreate's start-up path and
     * startLoading's query.
     */
    int categoryId =0;
    String categoryName="";

    /**
     * Seeds the sort preference, reads the category from the Intent, inflates and binds the
     * layout, and then applies the saved layout preference, which also starts loading. Category 0
     * defers that step by one second. The toolbar, status bar and title are set up after loading
     * has been scheduled.
     */
    @SuppressLint("ApplySharedPref")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        sortPrefs = getSharedPreferences("sort", MODE_PRIVATE);
        sortPrefsEditor = sortPrefs.edit();
        // An empty or missing sort value becomes "0". It is written synchronously with commit,
        // which is what the ApplySharedPref suppression covers.
        if (sortPrefs.getString("sort", "").equals(""))
        {
            sortPrefsEditor.putString("sort", "0");
            sortPrefsEditor.commit();
        }
        Intent intent = getIntent();

        // Checking for extras
        if (intent != null)
        {
            // With no extra, the id stays 0 and the delayed start-up branch below runs.
            categoryId = intent.getIntExtra("category_id",0);
            categoryName = intent.getStringExtra("category_name");
        }
        context = this;
        flowAdapter = new VodAdapterNewFlow();
        contentDao = new MovieDatabase(context);
        movieDao     = new MovieDatabase(context);
        handler = new Handler();
        // Every branch inflates the same layout and binds before any bound view is used, since
        // ButterKnife.bind needs the inflated hierarchy. The branches differ only in timing and
        // loader visibility.
        switch (categoryId)
        {

            case -1:
                setContentView(R.layout.activity_vod_layout);
                ButterKnife.bind(this);
                // Drops any runnable still queued on this handler before new work is scheduled.
                handler.removeCallbacksAndMessages(null);
                if (pbLoader!=null) {
                    pbLoader.setVisibility(View.VISIBLE);
                    applyLayoutPreference();
                }
                else {
                    applyLayoutPreference();
                }

                break;
            case 0:
                setContentView(R.layout.activity_vod_layout);
                ButterKnife.bind(this);

                showProgress();
                handler.removeCallbacksAndMessages(null);
                if (pbLoader!=null) {
                    pbLoader.setVisibility(View.VISIBLE);
                }
                // Waits 1000 ms before building the layout manager and starting the load, then
                // hides the loader. The rest of onCreate runs at once, so the toolbar and title
                // appear before the list.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run()
                    {
                        applyLayoutPreference();

                        if (pbLoader != null) {
                            pbLoader.setVisibility(View.GONE);
                        }
                    }
                }, 1000);
                break;
            default:
                setContentView(R.layout.activity_vod_layout);
                ButterKnife.bind(this);
                handler.removeCallbacksAndMessages(null);
                if (pbLoader!=null) {
                    pbLoader.setVisibility(View.VISIBLE);
                    applyLayoutPreference();

                }
                else {
                    applyLayoutPreference();

                }
                break;
        }
        // Fade pair for entering; onBackPressed applies the same pair when leaving.
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);

        if(appbarToolbar!=null) {

            appbarToolbar.setBackground(getResources().getDrawable(R.drawable.vod_backgound));
        }


        setTransparentStatusBar();
        // Registering the toolbar as the support action bar is what makes onCreateOptionsMenu run
        // for this screen.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        context=this;

        if (!categoryName.isEmpty()) {

            vodCategoryName.setText(categoryName);
        }
        // Selecting the title lets it scroll if its layout uses marquee ellipsizing, which only
        // animates while the view is selected.
        vodCategoryName.setSelected(true);
    }

    /**
     * Inflates into the toolbar rather than into the passed menu, then keeps the passed menu for
     * later lookups. Both menu resources must put a submenu at index 1 that holds the empty and
     * nav_delete_all items, because the lookups below read getItem(1).getSubMenu() directly.
     */
    @Override

    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        if (searchMode) {
            toolbar.inflateMenu(R.menu.menu_search);

        }

        else {
            toolbar.inflateMenu(R.menu.menu_search_text_icon);
            historyDao = new RecentWatchHelper(context);
            // The delete-all entry appears only on the recently-watched screen (category -4) and
            // only when at least one recent entry exists.
            if (historyDao.countRecent() > 0 && categoryId == -4) {
                menu.getItem(1).getSubMenu().findItem(R.id.nav_delete_all).setVisible(true);
            }

        }
        optionsMenu = menu;
        emptyMenuItem = menu.getItem(1).getSubMenu().findItem(R.id.empty);

        TypedValue tv = new TypedValue();
        int actionBarHeight = 0;
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
        {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        // Centres every ActionMenuView child vertically by editing the gravity in its existing
        // toolbar layout params.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ActionMenuView) {
                Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) toolbar.getChildAt(i).getLayoutParams();
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
            }
        }


        return true;
    }

    /**
     * Compares the id against each action in separate if blocks, so only the search branch returns
     * early and every other match falls through to the superclass call. Collapsing the action view
     * first closes an open search box before another action runs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        emptyMenuItem = item;

        toolbar.collapseActionView();
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.nav_home) {
            // Home and settings both finish this activity after starting the target screen.
            startActivity(new Intent(this, NewDashboardActivity.class));
            finish();
        }

        if (id == R.id.nav_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            finish();
        }

        if (id == R.id.action_logout1) {
            if (context != null) {
                new AlertDialog.Builder(context, R.style.AlertDialogCustom)
                        .setTitle(getResources().getString(R.string.logout_title))
                        .setMessage(getResources().getString(R.string.logout_message))

                        .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                AppUtils.logoutUser(context);
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        })

                        .show();
            }
        }

        // searchMode decides whether typing filters the sub-category adapter or the movie adapter.
        // Both listeners hide the no-record text first and filter only when the adapter exists and
        // the no-stream message is hidden, so an empty screen is never filtered.
        if (searchMode)
        {
//noinspection SimplifiableIfStatement
            if (id == R.id.action_search) {
                searchView = (SearchView) MenuItemCompat.getActionView(item);

                searchView.setQueryHint(getResources().getString(R.string.search_sub_cat));

                searchView.setIconifiedByDefault(false);

                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // Returning false leaves submit handling to the SearchView's default
                        // behaviour.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        tvNoRecordFound.setVisibility(View.GONE);

                        if (subCatAdapter != null && tvNoStream != null && tvNoStream.getVisibility() != View.VISIBLE) {
                            subCatAdapter.filter(newText, tvNoRecordFound);
                        }
                        return false;
                    }
                });
                return true;
            }
        }else
        {
//noinspection SimplifiableIfStatement
            if (id == R.id.action_search) {
                searchView = (SearchView) MenuItemCompat.getActionView(item);

                searchView.setQueryHint(getResources().getString(R.string.search_vod));

                searchView.setIconifiedByDefault(false);

                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        tvNoRecordFound.setVisibility(View.GONE);

                        if (vodAdapter != null && tvNoStream != null && tvNoStream.getVisibility() != View.VISIBLE) {
                            vodAdapter.filterItems(newText, tvNoRecordFound);
                        }
                        return false;
                    }
                });
                return true;
            }

        }
        // Both refresh items ask for confirmation first; only the positive button triggers the
        // refresh, and the negative one just cancels the dialog.
        if (id == R.id.menu_load_channels_vod1) {


            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(context.getResources().getString(R.string.confirm_to_refresh));

            builder.setMessage(context.getResources().getString(R.string.do_you_want_toproceed));
            builder.setIcon(R.drawable.questionmark);
            builder.setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    AppUtils.refreshChannels(context);
                }
            });

            builder.setNegativeButton(context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();

                }
            });

            builder.show();


        }
        if (id == R.id.menu_load_tv_guide1) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(context.getResources().getString(R.string.confirm_to_refresh));

            builder.setMessage(context.getResources().getString(R.string.do_you_want_toproceed));
            builder.setIcon(R.drawable.questionmark);
            builder.setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    AppUtils.refreshTvGuide(context);
                }
            });

            builder.setNegativeButton(context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();

                }
            });

            builder.show();
        }
        // Layout type 1 means grid and 0 means list. Storing the type before switching keeps
        // applyLayoutPreference and the sort dialog in step. Each switch rebuilds the layout
        // manager and reloads the data.
        if (id == R.id.layout_view_grid) {
            AppPrefs.setLayoutType(1, context);
            setGridLayout();
        }
        if (id == R.id.layout_view_linear) {
            AppPrefs.setLayoutType(0, context);
            setListLayout();
        }


        if (id == R.id.menu_sort) {
            showSortDialog(this);
        }


        if (id == R.id.nav_delete_all) {

            showDeleteAllDialog();
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a full-screen focusable popup of sort choices and pre-selects the stored order. On
     * save it stores the new order and reloads through the current layout setter. Any exception
     * while building the popup is swallowed, so a missing view in sort_layout leaves the screen
     * without the popup.
     */
    private void showSortDialog(Activity activity)
    {
        try {
            RelativeLayout layout = activity.findViewById(R.id.rl_password_prompt);

            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            assert layoutInflater != null;
            View dialogView = layoutInflater.inflate(R.layout.sort_layout, layout);

            popupWindow = new PopupWindow(activity);
            popupWindow.setContentView(dialogView);

            popupWindow.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.showAtLocation(dialogView, Gravity.CENTER, 0, 0);

            Button btSave = dialogView.findViewById(R.id.bt_save_password);
            Button btCancel = dialogView.findViewById(R.id.bt_close);

            final RadioGroup radioGroup = dialogView.findViewById(R.id.rg_radio);
            final RadioButton radioButtonNormal = dialogView.findViewById(R.id.rb_normal);
            final RadioButton lastAdded = dialogView.findViewById(R.id.rb_lastadded);
            final RadioButton radioButtonAToZ = dialogView.findViewById(R.id.rb_atoz);
            final RadioButton radioButtonZToA = dialogView.findViewById(R.id.rb_ztoa);
            final RadioButton radioButtonChannelAsc = dialogView.findViewById(R.id.rb_channel_asc);
            // The two channel-number orders are hidden, leaving only the normal, last-added and
            // name orders.
            radioButtonChannelAsc.setVisibility(View.GONE);
            final RadioButton radioButtonChannelDesc = dialogView.findViewById(R.id.rb_channel_desc);
            radioButtonChannelDesc.setVisibility(View.GONE);

            radioButtonNormal.setOnFocusChangeListener(new FocusScaleListener(radioButtonNormal));
            lastAdded.setOnFocusChangeListener(new FocusScaleListener(lastAdded));
            radioButtonAToZ.setOnFocusChangeListener(new FocusScaleListener(radioButtonAToZ));
            radioButtonZToA.setOnFocusChangeListener(new FocusScaleListener(radioButtonZToA));
            radioButtonChannelAsc.setOnFocusChangeListener(new FocusScaleListener(radioButtonChannelAsc));
            radioButtonChannelDesc.setOnFocusChangeListener(new FocusScaleListener(radioButtonChannelDesc));


            String playlistType = AppPrefs.getLoginType(activity);
            // The last-added option is hidden for m3u logins.
            if (playlistType.equals("m3u")) {
                lastAdded.setVisibility(View.GONE);

            }
            String sortingOrder = AppPrefs.getSortOrder(activity);

            // Stored codes are "1" for last added, "2" for A to Z and "3" for Z to A; any other
            // value, including "0", checks the normal option.
            switch (sortingOrder) {
                case "1":
                    lastAdded.setChecked(true);
                    break;
                case "2":
                    radioButtonAToZ.setChecked(true);
                    break;
                case "3":
                    radioButtonZToA.setChecked(true);
                    break;
                default:
                    radioButtonNormal.setChecked(true);
                    break;

            }


            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    popupWindow.dismiss();
                }
            });
            btSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RadioButton selectedRadioButton;
                    int radioId = radioGroup.getCheckedRadioButtonId();
                    selectedRadioButton = dialogView.findViewById(radioId);
                    String sortOrder = "0";

                    // The code comes from the selected button's label, not its id. For example, a
                    // button whose text equals sort_atoz saves "2", and a label matching none of
                    // the three saves "0".
                    if (selectedRadioButton.getText().toString().equals(getResources().getString(R.string.sort_atoz))) {
                        sortOrder = "2";
                    } else if (selectedRadioButton.getText().toString().equals(getResources().getString(R.string.sort_ztoa))) {
                        sortOrder = "3";
                    } else if (selectedRadioButton.getText().toString().equals(getResources().getString(R.string.sort_last_added)))
                        sortOrder = "1";
                    else
                        sortOrder = "0";

                    AppPrefs.setSortOrder(sortOrder, activity);

                    listPrefs = getSharedPreferences("listgridview", MODE_PRIVATE);
                    listPrefsEditor = listPrefs.edit();
                    // AppConfig.vodSortOrder is read from the int key "vod" in the listgridview
                    // file, defaulting to 0.
                    AppConfig.vodSortOrder = listPrefs.getInt("vod", 0);

                    // Running the current layout setter again is what reloads the list after the
                    // order changes.
                    if (AppPrefs.getLayoutType(activity) == 0) {
                        setListLayout();
                    } else {
                        setGridLayout();
                    }
                    popupWindow.dismiss();

                }
            });


        } catch (Exception e) {
        }
    }



    /**
     * Enlarges a view to 115% on both axes when it gains focus and returns it to full size when
     * focus leaves. Each animation lasts 150 ms, so the focused sort option stands out during key
     * navigation.
     */
    private class FocusScaleListener implements View.OnFocusChangeListener
    {


        private final View view;
        public FocusScaleListener(View v) {
            this.view = v;
        }

        private void animateScaleX(float scale) {
            ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(view, "scaleX", scale);
            scaleAnimator.setDuration(150);
            scaleAnimator.start();
        }

        /**
         * Runs a 150 ms fade to alpha 0.6 only when hasFocus is true; a false argument does
         * nothing.
         */
        private void animateAlpha(boolean hasFocus) {


            if (hasFocus) {
                float alpha = hasFocus ? 0.6f : 0.5f;
                ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(view, "alpha", alpha);
                fadeAnimator.setDuration(150);
                fadeAnimator.start();

            }
        }

        private void animateScaleY(float scale) {
            ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(view, "scaleY", scale);
            scaleAnimator.setDuration(150);
            scaleAnimator.start();

        }
        @SuppressLint("ResourceType")
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                animateScaleX(1.15f);
                animateScaleY(1.15f);

            } else if(!hasFocus){
                animateScaleX(1.00f);
                animateScaleY(1.00f);
                animateAlpha(hasFocus);
            }


        }

    }


    /**
     * Reads the stored layout type, where 0 gives a list and any other value a grid. Either setter
     * starts the load, so this one call both lays out and fills the screen.
     */
    private void applyLayoutPreference()
    {
        listPrefs = getSharedPreferences("listgridview", MODE_PRIVATE);
        listPrefsEditor = listPrefs.edit();

        if (AppPrefs.getLayoutType(context) == 0) {
            setListLayout();
        } else {
            setGridLayout();
        }

    }

    /**
     * Uses one more column than AppUtils.getGridColumns reports; a value of 4 gives 5 columns.
     * When the RecyclerView is not bound, nothing happens and no load starts.
     */
    private void setGridLayout()
    {
        context = this;
        if (myRecyclerView != null && context != null) {
            myRecyclerView.setHasFixedSize(true);
            int columnCount = AppUtils.getGridColumns(context);
            layoutManager = new GridLayoutManager(context, columnCount + 1);
            myRecyclerView.setLayoutManager(layoutManager);
            myRecyclerView.setItemAnimator(new DefaultItemAnimator());

            loginPrefs = context.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
            startLoading();
        }

    }

    /**
     * Single-column vertical list. Like the grid setter, it starts a fresh load every time it
     * runs.
     */
    private void setListLayout() {
        context = this;

        if (myRecyclerView != null && context != null) {

            myRecyclerView.setHasFixedSize(true);

            layoutManager = new LinearLayoutManager(context);

            myRecyclerView.setLayoutManager(layoutManager);
            myRecyclerView.setItemAnimator(new DefaultItemAnimator());
            loginPrefs = context.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
            startLoading();


        }

    }


    /**
     * Maps the category id to a task action: -4 is recently watched, -2 favourites, -1 all movies,
     * and any other id, including 0, a per-category query. Tasks run on the shared thread pool, so
     * a load started by a layout switch can overlap an earlier one. progressDialog is dismissed
     * once the task is queued, not when it finishes, and exceptions are swallowed.
     */
    private void startLoading()
    {
        try {
            if (context != null) {


                switch (categoryId)
                {
                    case -4:
                        new MovieLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "get_recent_watched");
                        break;

                    case -2:
                        new MovieLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "get_fav");
                        break;

                    case -1:
                        new MovieLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "get_all");
                        break;


                    default:

                        new MovieLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "get_movies_cat_wise");
                        break;


                }



            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

        } catch (Exception e) {

        }
    }

    /**
     * Clears the translucent-status flag. From Lollipop it also enables drawing of system bar
     * backgrounds, which setStatusBarColor needs before its colour shows.
     */
    private void setTransparentStatusBar(){
        Window window = getWindow();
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

    /**
     * Runs one loader on a worker thread and hands its action key to onPostExecute on the UI
     * thread. Each loader returns the same string it was started with, so that key doubles as the
     * dispatch value. As an inner class it writes straight into the activity's list fields.
     */
    @SuppressLint("StaticFieldLeak")
    class MovieLoadTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... strings)
        {
            try {
                // An unknown action returns null, and any exception thrown by a loader returns
                // "error".
                switch (strings[0])

                {
                    case "get_all":


                        return loadAllMovies();
                    case "get_fav":


                        return loadFavorites();
                    case "get_movies_cat_wise":


                        return loadCategoryMovies();

                    case "get_recent_watched":

                        return loadRecentMovies();
                }

                return null;
            } catch (Exception e) {
                return "error";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The per-category result reuses showAllMovies because both loaders fill streams.
            // "error" matches no case, so nothing is displayed for it.
            switch (s) {
                case "get_all":
                    showAllMovies();
                    break;

                case "get_fav":
                    showFavorites();

                    break;

                 case "get_movies_cat_wise":

                    showAllMovies();
                    break;
                case "get_recent_watched":
                    showRecentMovies();
                    break;
            }

        }
    }
    /**
     * Runs on the worker thread. It starts from fresh lists, reads the favourite streams and the
     * movie parental locks, and keeps a favourite only if its movie type id differs from every
     * lock's category id. For example, with locks on categories 12 and 30, a favourite of type 30
     * is dropped and one of type 7 is kept. With no locks, every favourite is kept.
     */
    public String loadFavorites() {


        favoriteStreams = new ArrayList<>();
        streams = new ArrayList<>();

        MovieDatabase movieDao = new MovieDatabase(context);
        ParentalLockHelper lockDao = new ParentalLockHelper(context);

        ArrayList<StreamItem> movies = movieDao.getFavouriteStreams();
        ArrayList<MovieRecord> movielocks = lockDao.getLocksByStreamType("movie");
        if (movielocks == null || movielocks.size() <= 0) {
            favoriteStreams.addAll(movies);
        } else {


            // Each favourite is checked against every lock, so the work grows with favourites
            // times locks; the inner break stops at the first matching lock.
            if (movies != null && movies.size() > 0 && movielocks != null && movielocks.size() > 0) {

                for (StreamItem item : movies) {
                    boolean locked = false;

                    for (MovieRecord lock : movielocks) {
                        if (item.getMovieTypeId() == lock.getCategoryId()) {
                            locked = true;
                            break;
                        }
                    }


                    if (!locked) {
                        favoriteStreams.add(item);
                    }
                }
            }
        }
        return "get_fav";

    }
    /**
     * Asks before removing one stream id from the recently-watched history. On confirmation it
     * deletes the entry and shows a toast. When a movie adapter exists, it also reloads the recent
     * list through a new MovieLoadTask and closes the popup. Exceptions while building the popup
     * are swallowed.
     */
    public void showDeleteMovieDialog( int movieId) {
        try {
            // A final copy of the id lets the anonymous click listener capture it.
            final int streamid=movieId;

            RelativeLayout layout = this.findViewById(R.id.rl_password_verification);

            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            assert layoutInflater != null;
            @SuppressLint("InflateParams") View dialogView = layoutInflater.inflate(R.layout.delete_recording_popup, layout);

            popupWindow = new PopupWindow(this);
            popupWindow.setContentView(dialogView);

            popupWindow.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.showAtLocation(dialogView, Gravity.CENTER, 0, 0);

            TextView tvMessage =  dialogView.findViewById(R.id.tv_delete_recording);
            tvMessage.setText(getResources().getString(R.string.delete_this_recent_movies));

            Button btDelete =  dialogView.findViewById(R.id.bt_start_recording);
            Button btCancel =  dialogView.findViewById(R.id.bt_close);

            // For focus changing background of play next buttons

            if (btDelete != null)
            {
                btDelete.setOnFocusChangeListener(new AppUtils.FocusHighlightListener(btDelete, this));
            }
            if (btCancel != null)
            {
                btCancel.setOnFocusChangeListener(new AppUtils.FocusHighlightListener(btCancel, this));
            }


            assert btCancel != null;
            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    popupWindow.dismiss();
                }
            });
            if (btDelete != null)
            {
                btDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {

                        historyDao = new RecentWatchHelper(context);

                        historyDao.removeRecent(streamid);
                        Toast.makeText(context, getResources().getString(R.string.movie_deleted_successfully), Toast.LENGTH_SHORT).show();


                        // The reload and the popup dismissal both happen only inside this branch.
                        if (vodAdapter != null) {

                            new MovieLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "get_recent_watched");
                            popupWindow.dismiss();

                        }


                    }
                });
            }



        } catch (Exception e) {
        }
    }

    /**
     * Runs on the worker thread and replaces streams with the database result for categoryId.
     * Unlike the other loaders, it applies no parental-lock filtering.
     */
    public String loadCategoryMovies() {



        streams = new ArrayList<>();

        streams = movieDao.getMoviesByCategory(categoryId);


        return "get_movies_cat_wise";

    }
    /**
     * Applies the same lock filter as loadFavorites to every stored stream and writes the result
     * into streams. When there are no locks, the whole result is added in one call.
     */
    public String loadAllMovies() {




        streams = new ArrayList<>();

        MovieDatabase movieDao = new MovieDatabase(context);
        ParentalLockHelper lockDao = new ParentalLockHelper(context);

        ArrayList<StreamItem> allMovies = movieDao.getAllStreams();
        ArrayList<MovieRecord> movielocks = lockDao.getLocksByStreamType("movie");
        if (movielocks == null || movielocks.size() <= 0) {
            streams.addAll(allMovies);
        } else {


            if (allMovies != null && allMovies.size() > 0 && movielocks != null && movielocks.size() > 0) {

                for (StreamItem item : allMovies) {
                    boolean locked = false;

                    for (MovieRecord lock : movielocks) {
                        if (item.getMovieTypeId() == lock.getCategoryId()) {
                            locked = true;
                            break;
                        }
                    }


                    if (!locked) {
                        streams.add(item);
                    }
                }
            }
        }
        return "get_all";

    }
    /**
     * Applies the same lock filter to the recently-watched list. showRecentMovies then displays
     * the result with the adapter variant that receives this activity.
     */
    public String loadRecentMovies() {


        streams = new ArrayList<>();


        RecentWatchHelper recentDao = new RecentWatchHelper(context);
        ParentalLockHelper lockDao = new ParentalLockHelper(context);

        ArrayList<StreamItem> recents = recentDao.getRecentList();
        ArrayList<MovieRecord> movielocks = lockDao.getLocksByStreamType("movie");
        if (movielocks == null || movielocks.size() <= 0) {
            streams.addAll(recents);
        } else {


            if (recents != null && recents.size() > 0 && movielocks != null && movielocks.size() > 0) {

                for (StreamItem item : recents) {
                    boolean locked = false;

                    for (MovieRecord lock : movielocks) {
                        if (item.getMovieTypeId() == lock.getCategoryId()) {
                            locked = true;
                            break;
                        }
                    }


                    if (!locked) {
                        streams.add(item);
                    }
                }
            }
        }
        return "get_recent_watched";

    }




    /**
     * Confirms before wiping the whole recently-watched history. On delete it hides the delete-all
     * menu entry, clears the stored history, empties streams in place and refreshes the adapter if
     * one exists, without starting a new load.
     */
    private void showDeleteAllDialog() {

        RelativeLayout layout = this.findViewById(R.id.rl_password_verification);

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert layoutInflater != null;
        @SuppressLint("InflateParams") View dialogView = layoutInflater.inflate(R.layout.delete_recording_popup, layout);

        popupWindow = new PopupWindow(this);
        popupWindow.setContentView(dialogView);

        popupWindow.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(dialogView, Gravity.CENTER, 0, 0);

        TextView tvMessage =  dialogView.findViewById(R.id.tv_delete_recording);
        tvMessage.setText(getResources().getString(R.string.delete_this_recent_all_movies));

        Button btDelete =  dialogView.findViewById(R.id.bt_start_recording);
        Button btCancel =  dialogView.findViewById(R.id.bt_close);

        // For focus changing background of play next buttons

        if (btDelete != null)
        {
            btDelete.setOnFocusChangeListener(new AppUtils.FocusHighlightListener(btDelete, this));
        }
        if (btCancel != null)
        {
            btCancel.setOnFocusChangeListener(new AppUtils.FocusHighlightListener(btCancel, this));
        }


        assert btCancel != null;
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
            }
        });
        if (btDelete != null)
        {
            btDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {

                    if(optionsMenu!=null)
                    {
                        // Nothing left to delete, so hide the "delete all" entry
                        optionsMenu.getItem(1).getSubMenu()
                                .findItem(R.id.nav_delete_all).setVisible(false);
                    }

                    historyDao = new RecentWatchHelper(context);

                    historyDao.clearRecent();

                    streams.clear();
                    if (vodAdapter != null) {
                        vodAdapter.notifyDataSetChanged();
                    }
                    // The no-record text is shown directly because the list is now known to be
                    // empty.
                    tvNoRecordFound.setVisibility(View.VISIBLE);
                    Toast.makeText(context, getResources().getString(R.string.all_movies_deleted_successfully), Toast.LENGTH_SHORT).show();
                    popupWindow.dismiss();


                }
            });
        }

    }
    /**
     * With a non-empty favourites list it builds a new adapter, publishes the same list to the
     * StreamRepository singleton, attaches the adapter and hides the no-stream text. With an empty
     * list it re-attaches whatever vodAdapter holds, which is null if none was built, and shows
     * the no-favourites message. The loader is hidden in every case.
     */
    public void showFavorites()
    {

        if (myRecyclerView != null && favoriteStreams != null && favoriteStreams.size() != 0)
        {


            vodAdapter = new VodAdapter(favoriteStreams, context,true);
            StreamRepository.getInstance().setStreams(favoriteStreams);
            myRecyclerView.setAdapter(vodAdapter);
            AppUtils.showToast(context, getResources().getString(R.string.use_long_press));
            tvNoStream.setVisibility(View.INVISIBLE);

        }

        if (tvNoStream!=null&&favoriteStreams != null && favoriteStreams.size() == 0)
        {
            if (myRecyclerView!=null) {
                myRecyclerView.setAdapter(vodAdapter);
            }
            tvNoStream.setText(getResources().getString(R.string.no_fav_vod_found));
            tvNoStream.setVisibility(View.VISIBLE);

        }

        if (pbLoader != null) {
            pbLoader.setVisibility(View.GONE);
        }

    }

    /**
     * Displays streams for both the all-movies and per-category loads. A non-empty list gets a new
     * adapter built with true and is published to StreamRepository. Otherwise only the no-stream
     * message appears, and the previously attached adapter stays in place.
     */
    public void showAllMovies()
    {

        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }

        if (streams != null && myRecyclerView != null && streams.size() != 0) {

            gridMode = true;
            vodAdapter = new VodAdapter(streams, context, true);
            StreamRepository.getInstance().setStreams(streams);
            myRecyclerView.setAdapter(vodAdapter);
            AppUtils.showToast(context, getResources().getString(R.string.use_long_press));

        } else if (tvNoStream != null) {

            tvNoStream.setVisibility(View.VISIBLE);

        }

        if (pbLoader != null) {
            pbLoader.setVisibility(View.GONE);
        }

    }
    /**
     * Works like showAllMovies, but the adapter is built with false and this activity, and
     * gridMode becomes false.
     */
    public void showRecentMovies()
    {

        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }

        if (streams != null && myRecyclerView != null && streams.size() != 0) {

            gridMode = false;
            vodAdapter = new VodAdapter(streams, context, false,this);
            StreamRepository.getInstance().setStreams(streams);
            myRecyclerView.setAdapter(vodAdapter);
            AppUtils.showToast(context, getResources().getString(R.string.use_long_press));

        } else if (tvNoStream != null) {

            tvNoStream.setVisibility(View.VISIBLE);

        }

        if (pbLoader != null) {
            pbLoader.setVisibility(View.GONE);
        }

    }

    /**
     * Hides the shared progress bar through flowAdapter when both exist and makes the list
     * clickable again before leaving. The transition is overridden after super.onBackPressed so
     * that the fade pair applies to the closing animation.
     */
    @Override
    public void onBackPressed() {
        if(flowAdapter!=null&&progressBar!=null)
            flowAdapter.hideProgressBar(progressBar);

        if (myRecyclerView != null)
        {
            myRecyclerView.setClickable(true);
        }
        super.onBackPressed();

        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
    }
    public void showProgress() {
        if (pbLoader != null) {
            pbLoader.setVisibility(View.VISIBLE);
        }
    }
    // The menu key opens the options menu through its hidden "empty" item
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Consumes the menu key on release even when the menu has not been created yet.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (optionsMenu != null) {
                optionsMenu.performIdentifierAction(R.id.empty, 0);

            }

            return true;
        }


        return super.onKeyUp(keyCode, event);
    }

    /**
     * Sends menu-key down and up events straight to onKeyDown and onKeyUp before normal dispatch,
     * so a focused view cannot consume the key first. All other keys take the default path.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        int keyCode = event.getKeyCode();
        boolean down = event.getAction() == KeyEvent.ACTION_DOWN;

        if (keyCode == KeyEvent.KEYCODE_MENU)
        {
            if (down) {
                return onKeyDown(keyCode, event);
            } else {
                return onKeyUp(keyCode, event);
            }
        }

        return super.dispatchKeyEvent(event);
    }


    /**
     * Only the header title reacts. It opens the dashboard without finishing this screen, unlike
     * the menu's home item.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_header_title:
                startActivity(new Intent(this, NewDashboardActivity.class));
                break;
        }

    }

    /**
     * Runs the app-wide state check, re-applies full screen each time the activity returns to the
     * foreground, and hides the shared progress bar through flowAdapter.
     */
    @Override
    public void onResume() {
        super.onResume();

        AppUtils.checkAppState(context);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        flowAdapter.hideProgressBar(progressBar);


    }

}

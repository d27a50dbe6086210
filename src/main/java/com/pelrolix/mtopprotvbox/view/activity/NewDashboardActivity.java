/*
 * Shows the app's main dashboard: it picks one of three layouts from AppConfig flags, binds views
 * with ButterKnife and sends each tile click to a feature screen. The live, on-demand, EPG and
 * catch-up tiles go through two launch methods. These check AppPreferences status flags, the
 * stored credentials and an automation setting, then open the content screen, start a panel import
 * carrying an action string, or log the user out. A ClockUpdateTask thread ticks once a second and
 * posts date and time updates to the UI thread; it is interrupted in onPause and replaced in
 * onResume. Focus on each tile drives FocusHighlightListener, which scales the tile, swaps its
 * background by view tag and shows the caption of the focused header icon.
 */
package com.pelrolix.mtopprotvbox.view.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.data.settings.AppPrefs;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.LiveDatabaseHelper;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.AppPreferences;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.activities.PanelEPGImportActivity;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.activities.PanelImportActivity;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppConfig;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Main dashboard of the app listing all the basic features
 */
public class NewDashboardActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.live_tv)
    LinearLayout live_tv;
    @BindView(R.id.on_demand)
    LinearLayout on_demand;
    @BindView(R.id.catch_up)
    LinearLayout catch_up;
    @BindView(R.id.settings)
    LinearLayout settings;
    @BindView(R.id.settings_new)
    ImageView settingsIV;
    @BindView(R.id.switch_user)
    ImageView ivSwitchUser;
    @BindView(R.id.recording)
    LinearLayout llRecording;
    @BindView(R.id.epg)
    LinearLayout epg;
    @BindView(R.id.account_info)
    ImageView account_info;

    @BindView(R.id.tv_expiry_date)
    TextView tvExpiryDate;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.iv_catch_up)
    ImageView iv_catch_up;
    @BindView(R.id.tv_catch_up)
    TextView tv_catch_up;
    @BindView(R.id.epgTV)
    TextView epgTV;
    @BindView(R.id.linearLayoutLoggedinUser)
    LinearLayout linearLayoutLoggedinUser;
    @BindView(R.id.tvLoggedinUser)
    TextView tvLoggedinUser;
    @BindView(R.id.account_info_button)
    TextView tvAccountinfoButton;
    @BindView(R.id.switch_user_button)
    TextView tvSwitchUserButton;
    @BindView(R.id.settings_button)
    TextView tvSettingsButton;
    @BindView(R.id.main_layout)
    LinearLayout main_layout;
    @BindView(R.id.iv_arrow)
    ImageView iv_arrow;


    @BindView(R.id.iv_notification)
    ImageView iv_notification;


    @BindView(R.id.ll_purchase_add_free_version)
    LinearLayout ll_purchase_add_free_version;

    @BindView(R.id.ll_billing)
    LinearLayout ll_billing;

    @BindView(R.id.tv_billing_subscription)
    TextView tv_billing_subscription;

    @BindView(R.id.tv_notificattion)
    TextView tv_notification;
    /**
     * Assigned in showRateUsDialog; both of its button listeners dismiss the dialog through this
     * field.
     */
    AlertDialog rateUsDialog;
    Button backButton, logoutButton;


    private SharedPreferences loginPreferences;
    /**
     * Always this activity; it is passed as the Context to every AppPrefs, AppPreferences and
     * AppUtils call below.
     */
    private Context context = NewDashboardActivity.this;

    private String cachedValue = "";
    private String cachedLabel = "";
    private String selectedLanguage = "";

    /**
     * Static so the anonymous no-button listener can reach the popup; each showLogoutPopup call
     * replaces it with a new one.
     */
    private static PopupWindow popupWindow;
    private LiveDatabaseHelper dbHelper;


    /**
     * Time in ms of the previous back press; it starts at 0, so the first press only shows the
     * exit toast.
     */
    private long lastBackPressTime;
    /**
     * Always the thread most recently started, so onPause and onResume interrupt the current
     * ticker.
     */
    private Thread clockThread;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView below, because the platform rejects window features once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
        }
        int layoutID;

        // fullDashboardLayout wins; otherwise noSeriesCatchupLayout picks between the two reduced
        // layouts. For example, both flags false gives new_dashboard_layout_without_freetrail.
        if (AppConfig.fullDashboardLayout) {

            layoutID = R.layout.new_dashboard_layout;
        } else {
            if (AppConfig.noSeriesCatchupLayout) {
                layoutID = R.layout.new_dashboard_layout_without_series_catchup;
            } else {
                layoutID = R.layout.new_dashboard_layout_without_freetrail;
            }
        }

        setContentView(layoutID);


        // Must follow setContentView, since the views are looked up in the inflated layout; every
        // later use of a bound field depends on this call.
        ButterKnife.bind(this);


        context =    NewDashboardActivity.this ;
        setupStatusBar();
        hideSystemUi();


        // ClockUpdateTask refreshes the header date and time once per second through updateClock
        // until its thread is interrupted.
        ClockUpdateTask clockUpdateTask = new ClockUpdateTask();
        clockThread = new Thread(clockUpdateTask);
        clockThread.start();


        setClickListeners();

        // Counts as large only when the size bits equal SCREENLAYOUT_SIZE_LARGE exactly; xlarge,
        // normal and small screens all take the branch below.
        boolean isTV = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;

        if (!isTV) {
            // Reads the language from its own preference file, defaulting to English; for Arabic
            // the time and date swap sides (time left, date right).
            SharedPreferences preferences = context.getSharedPreferences("selected_language", MODE_PRIVATE);
            selectedLanguage = preferences.getString("selected_language", "English");

            if (selectedLanguage.equalsIgnoreCase("Arabic")) {
                time.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                date.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }
        }

        // This check goes through AppPrefs rather than the file read above and applies on every
        // screen size; Arabic gets the left-pointing billing arrow.
        if (AppPrefs.getSelectedLanguage(context).equalsIgnoreCase("Arabic")) {

            iv_arrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_billing_left_arrow));

        } else {

            iv_arrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow));
        }


        // An m3u login relabels the catch-up tile with the "all" string and a playlist icon; its
        // click still opens SeriesActivtyNewFlow.
        if (AppPrefs.getLoginType(context).equals("m3u")) {

            iv_catch_up.setImageDrawable(getResources().getDrawable(R.drawable.ic_playlistw));
            tv_catch_up.setText(getResources().getString(R.string.all));

        } else {
            iv_catch_up.setImageDrawable(getResources().getDrawable(R.drawable.tv_archieve));
            tv_catch_up.setText(getResources().getString(R.string.catch_up));
        }


        dbHelper = new LiveDatabaseHelper(context);

        // Each onCreate adds one to the rate-us count until rating is done. For example, a stored
        // 49 becomes 50 and reaches the threshold, so the dialog shows on this launch and on every
        // later one until the user rates or cancels (cancel resets the count to 0).
        if (AppConfig.multiUserApi) {

            if (!AppPrefs.isRateUsDone(context)) {
                int rate_us_counter = AppPrefs.getRateUsCount(context);

                AppPrefs.setRateUsCount(rate_us_counter + 1, context);
                if (AppPrefs.getRateUsCount(context) >= 50) {
                    showRateUsDialog();
                }
            }


        } else {

            // Without multi-user API support the switch-user caption reads as logout.
            tvSwitchUserButton.setText(getResources().getString(R.string.menu_logout));
        }

        // Set up focus effect for each feature box
        live_tv.setOnFocusChangeListener(new FocusHighlightListener(live_tv));
        account_info.setOnFocusChangeListener(new FocusHighlightListener(account_info));
        epg.setOnFocusChangeListener(new FocusHighlightListener(epg));
        on_demand.setOnFocusChangeListener(new FocusHighlightListener(on_demand));
        settings.setOnFocusChangeListener(new FocusHighlightListener(settings));
        catch_up.setOnFocusChangeListener(new FocusHighlightListener(catch_up));
        settingsIV.setOnFocusChangeListener(new FocusHighlightListener(settingsIV));
        ivSwitchUser.setOnFocusChangeListener(new FocusHighlightListener(ivSwitchUser));
        llRecording.setOnFocusChangeListener(new FocusHighlightListener(llRecording));
        ll_billing.setOnFocusChangeListener(new FocusHighlightListener(ll_billing));

        iv_notification.setVisibility(View.VISIBLE);

        iv_notification.setOnFocusChangeListener(new FocusHighlightListener(iv_notification));
        // Initial focus on the live TV tile fires its FocusHighlightListener, so that tile starts
        // out scaled and highlighted.
        live_tv.requestFocus();
        loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        updateEpgLabel();
        if (AppConfig.multiUserApi) {
            linearLayoutLoggedinUser.setVisibility(View.VISIBLE);
            ivSwitchUser.setVisibility(View.VISIBLE);
            // Names over 15 characters keep their first 14 plus "..". A 20-character name shows as
            // 16 characters, while one of exactly 15 shows whole.
            String name = AppPreferences.getAnyName(context);
            if (name.length() > 15) {
                name = name.substring(0, 14) + "..";
                tvLoggedinUser.setText(name);
            } else {
                tvLoggedinUser.setText(name);
            }
        } else {
            // Single-user mode: the switch icon becomes a logout icon, the logged-in user row is
            // hidden and the expiry date is centred.
            ivSwitchUser.setImageResource(R.drawable.logout_user);
            tvExpiryDate.setGravity(Gravity.CENTER);
            linearLayoutLoggedinUser.setVisibility(View.GONE);
        }

        if (tvExpiryDate != null) {
            // A null or empty end date shows as unlimited; otherwise the stored string is appended
            // unchanged after the expiration label.
            String expiryDate = AppPreferences.getEndDate(context);
            if (expiryDate != null && !expiryDate.isEmpty()) {
                tvExpiryDate.setText(getResources().getString(R.string.expiration) + " " + expiryDate);
            } else {
                tvExpiryDate.setText(getResources().getString(R.string.expiration) + " " + getResources().getString(R.string.unlimited));

            }


        }
    }

    @Override
    protected void onPause() {
        // The interrupt makes the clock loop exit at its next check, so no time updates are posted
        // while the activity is paused.
        AppUtils.checkAppState(context);
        clockThread.interrupt();
        super.onPause();
    }

    @Override
    protected void onResume() {
        AppUtils.checkAppState(context);
        // Refreshed on every resume because the stored EPG status can change while other screens
        // are shown; launchEpgFlow, for example, sets it to "0" before an import.
        updateEpgLabel();
        hideSystemUi();
        ClockUpdateTask clockUpdateTask = new ClockUpdateTask();
        // one clock at a time: the one started in onCreate stops for this one
        clockThread.interrupt();
        clockThread = new Thread(clockUpdateTask);
        clockThread.start();
        super.onResume();
    }

    private void updateEpgLabel() {
        // Status "0" (case ignored) shows the install prompt; any other value, including "1",
        // shows the live EPG label.
        if (AppPreferences.getEpgDataStatus(context).equalsIgnoreCase("0")) {
            epgTV.setText(getResources().getString(R.string.Install_EPG));
        } else {
            epgTV.setText(getResources().getString(R.string.epg_live));
        }
    }

    /**
     * All clickable views share onClick, which branches on the view id.
     */
    private void setClickListeners() {
        live_tv.setOnClickListener(this);
        on_demand.setOnClickListener(this);
        catch_up.setOnClickListener(this);
        epg.setOnClickListener(this);
        account_info.setOnClickListener(this);
        settings.setOnClickListener(this);
        settingsIV.setOnClickListener(this);
        ivSwitchUser.setOnClickListener(this);
        llRecording.setOnClickListener(this);
        iv_notification.setOnClickListener(this);
        ll_billing.setOnClickListener(this);
        ll_purchase_add_free_version.setOnClickListener(this);


    }

    /**
     * Version gates: from KitKat up the translucent status flag is cleared, and from Lollipop up
     * the window draws its own bar background in colorPrimaryDark. Older devices keep the default
     * bar.
     */
    private void setupStatusBar() {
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
     * Called from the clock thread; the view work is posted with runOnUiThread because views may
     * only be touched on the UI thread. Exceptions from formatting or setting text are swallowed,
     * so one bad tick doesn't stop the clock.
     */
    public void updateClock() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    Calendar cal = Calendar.getInstance();
                    Date currentLocalTime = cal.getTime();
                    // Get digital time
                    String timeLocal = AppUtils.getFormattedTime(context);

                    // The date string is parsed from Date.toString() of the current moment by
                    // AppUtils.getFormattedDate; the time comes separately from
                    // AppUtils.getFormattedTime.
                    String dateFormatted = AppUtils.getFormattedDate(currentLocalTime.toString());

                    if (time != null) time.setText(timeLocal);
                    if (NewDashboardActivity.this.date != null)
                        NewDashboardActivity.this.date.setText(dateFormatted);

                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Each case either hands off to a helper and returns, or sets intent and breaks to the shared
     * startActivity and fade transition at the end; ll_billing and default return with no action.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        String action = "";

        switch (view.getId()) {
            case R.id.live_tv:
                // The action string selects the target inside launchLiveOrMovieFlow and becomes
                // the intent action when an import is started.
                action = "refresh live data";
                launchLiveOrMovieFlow(action);
                return;

            case R.id.on_demand:
                action = "refresh movie data";

                launchLiveOrMovieFlow(action);
                return;

            case R.id.account_info:
                intent = new Intent(NewDashboardActivity.this, AccountInfoActivity.class);
                break;

            case R.id.iv_notification:
                startActivity(new Intent(NewDashboardActivity.this, AnnouncementsActivity.class));
                return;

            case R.id.settings_new:
                // Marks the settings screen as opened from the dashboard before launching it.
                AppConfig.settingsFromDashboard = true;
                intent = new Intent(NewDashboardActivity.this, SettingsActivity.class);
                break;

            case R.id.catch_up:
                intent = new Intent(NewDashboardActivity.this, SeriesActivtyNewFlow.class);
                break;

            case R.id.epg:
                action = "refresh epg";
                launchEpgFlow(action);
                return;

            case R.id.recording:
                intent = new Intent(this, RecordingActivity.class);
                break;

            // The settings tile's id runs the EPG flow with the catch-up action, so it ends at
            // TVArchiveActivity or an EPG import rather than a settings screen.
            case R.id.settings:
                action = "refresh epg by catchup";
                launchEpgFlow(action);
                return;

            case R.id.switch_user:
                // Multi-user cases (an api login with multiUserApi, or an m3u login with
                // multiUserM3u) flag a switch request, log out and close the dashboard. Every
                // other combination shows the logout confirmation popup; for example, an m3u login
                // with only multiUserApi set.
                if (!(AppConfig.multiUserApi && AppPrefs.getLoginType(context).equals("api")) && !(AppConfig.multiUserM3u && AppPrefs.getLoginType(context).equals("m3u"))) {
                    showLogoutPopup();
                } else {
                    AppConfig.switchUserRequested = true;
                    AppUtils.logoutUser(context);
                    finish();
                    overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                }
                return;

            case R.id.ll_purchase_add_free_version:


                intent = new Intent(NewDashboardActivity.this, APPInPurchaseActivity.class);
                break;

            case R.id.ll_billing:

                return;

            default:
                return;
        }

        startActivity(intent);
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
    }

    /**
     * Status "1" with username, password and URL all stored re-imports when AppUtils.getDaysSince
     * reports more than 0 days since the EPG load and automation is on. Otherwise it opens EPG
     * categories for "refresh epg", or the TV archive for any other action. Status "1" with any
     * credential empty logs out; any other status imports if a URL is stored and logs out if not.
     */
    private void launchEpgFlow(String action) {
        if (AppPreferences.getEpgDataStatus(context).equalsIgnoreCase("1")) {
            if (!AppPreferences.getUsername(context).equalsIgnoreCase("")
                    && !AppPreferences.getPassword(context).equalsIgnoreCase("")
                    && !AppPreferences.getUrl(context).equalsIgnoreCase("")) {
                if (AppUtils.getDaysSince(AppPreferences.getEpgDataLoadedDate(context)) > 0
                        && AppPreferences.getEpgAutomation(context)) {
                    // Reset to "0" before the import starts, so the dashboard label and the next
                    // click treat EPG as not installed until the status is set again.
                    AppPreferences.setEpgDataStatus("0", context);
                    Intent intent = new Intent(this, PanelEPGImportActivity.class);
                    intent.setAction(action);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    Intent intent = null;
                    if (action.equalsIgnoreCase("refresh epg")) {
                        intent = new Intent(this, NewEPGCategoriesActivity.class);
                    } else {
                        intent = new Intent(this, TVArchiveActivity.class);
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                }
            } else {
                AppUtils.logoutUser(context);
            }
        } else {
            // This branch checks only the URL, not the username or password, before importing.
            if (!AppPreferences.getUrl(context).isEmpty()) {
                Intent intent = new Intent(this, PanelEPGImportActivity.class);
                intent.setAction(action);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                AppUtils.logoutUser(context);
            }
        }
    }


    /**
     * Same decision shape as launchEpgFlow, but both the live and movie statuses must be "1", and
     * the age check uses the general data load date and automation setting. For example, live "1"
     * with movie "0" goes to the else branch: with all three credentials stored
     * PanelImportActivity starts, otherwise the user is logged out.
     */
    public void launchLiveOrMovieFlow(String action) {
        if (AppPreferences.getLiveDataStatus(context).equalsIgnoreCase("1")
                && AppPreferences.getMovieDataStatus(context).equalsIgnoreCase("1")) {
            if (!AppPreferences.getUsername(context).equalsIgnoreCase("")
                    && !AppPreferences.getPassword(context).equalsIgnoreCase("")
                    && !AppPreferences.getUrl(context).equalsIgnoreCase("")) {
                if (AppUtils.getDaysSince(AppPreferences.getDataLoadedDate(context)) > 0
                        && AppPreferences.getAutomation(context)) {
                    // Both statuses drop to "0" together, so neither content type counts as loaded
                    // while the import runs.
                    AppPreferences.setMovieDataStatus("0", context);
                    AppPreferences.setLiveDataStatus("0", context);
                    Intent intent = new Intent(this, PanelImportActivity.class);
                    intent.setAction(action);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    Intent intent = null;
                    // Only the movie action (case ignored) opens VOD; any other action, including
                    // the live one, opens live TV.
                    if (action.equalsIgnoreCase("refresh movie data")) {
                        intent = new Intent(this, VodActivityNewFlow.class);
                    } else {
                        intent = new Intent(this, LiveActivityNewFlow.class);
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                }
            } else {
                AppUtils.logoutUser(context);
            }
        } else {
            if (!AppPreferences.getUsername(context).equalsIgnoreCase("") && !AppPreferences.getPassword(context).equalsIgnoreCase("") && !AppPreferences.getUrl(context).equalsIgnoreCase("")) {
                Intent intent = new Intent(this, PanelImportActivity.class);
                intent.setAction(action);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                AppUtils.logoutUser(context);
            }
        }
    }


    /**
     * Hides the status and navigation bars in sticky immersive mode: a swipe shows them briefly
     * and they hide again. Applied in onCreate and again on every resume.
     */
    public void hideSystemUi() {
        main_layout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * The interrupt flag is checked before each update. Thread.sleep clears that flag when it
     * throws, so the catch sets it again and the next pass exits; without that, an interrupt
     * arriving during sleep would leave the loop running. Any other exception is ignored and the
     * loop continues.
     */
    class ClockUpdateTask implements Runnable {
        public void run() {
            boolean keepTicking = true;
            while (keepTicking) {
                try {
                    if (Thread.currentThread().isInterrupted()) {
                        keepTicking = false;
                    } else {
                        updateClock();
                        Thread.sleep(1000);
                    }
                } catch (InterruptedException exception) {
                    Thread.currentThread().interrupt();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Reuses the recording-deletion popup layout, replacing its title and message with the logout
     * texts: yes finishes and logs out, no only dismisses. Nothing is shown when context is null.
     */
    public void showLogoutPopup() {
        if (context != null) {
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_password_verification);
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.delete_recording_popup, layout);
            popupWindow = new PopupWindow(this);
            popupWindow.setContentView(popupView);
            popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            // Focusable so D-pad keys reach the popup's buttons instead of the dashboard behind
            // it.
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
            TextView tvMessage = (TextView) popupView.findViewById(R.id.tv_parental_password);
            TextView tvDeleteMessage = (TextView) popupView.findViewById(R.id.tv_delete_recording);
            Button yesBtn = (Button) popupView.findViewById(R.id.bt_start_recording);
            Button noBtn = (Button) popupView.findViewById(R.id.bt_close);
            if (tvMessage != null) {
                tvMessage.setText(getResources().getString(R.string.logout_title));
            }
            if (tvDeleteMessage != null) {
                tvDeleteMessage.setText(getResources().getString(R.string.logout_message));
            }
            if (yesBtn != null) {
                // These buttons use AppUtils' listener, not the inner FocusHighlightListener, so
                // the tag rules below don't apply to them.
                yesBtn.setOnFocusChangeListener(new AppUtils.FocusHighlightListener(yesBtn, this));

            }
            if (noBtn != null) {
                noBtn.setOnFocusChangeListener(new AppUtils.FocusHighlightListener(noBtn, this));

            }
            assert noBtn != null;
            noBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            if (yesBtn != null) {
                yesBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The dashboard is finished before logout runs in the same click, and the
                        // fade transition applies to that finish.
                        finish();
                        AppUtils.logoutUser(context);
                        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                    }
                });
            }
        }
    }

    /**
     * Rating opens the store's details page for this package name and marks rating as done;
     * cancelling resets the launch counter to 0, so the dialog returns after enough further
     * launches.
     */
    @TargetApi(26)
    public void showRateUsDialog() {
        if (context != null) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
            LayoutInflater inflater = LayoutInflater.from(this);
            View rateUsView = inflater.inflate(R.layout.rate_us_alert_box, null);
            RelativeLayout rlRateUs = (RelativeLayout) rateUsView.findViewById(R.id.rl_Rateus);
            Button btnRateUs = (Button) rateUsView.findViewById(R.id.btn_rateus);
            Button btnCancel = (Button) rateUsView.findViewById(R.id.btn_cancel);

            btnRateUs.setOnFocusChangeListener(new AppUtils.FocusHighlightListener(btnRateUs, this));
            // The rate button takes focus first, so a D-pad user lands on it when the dialog
            // opens.
            btnRateUs.requestFocus();
            btnRateUs.setFocusableInTouchMode(true);
            btnCancel.setOnFocusChangeListener(new AppUtils.FocusHighlightListener(btnCancel, this));

            btnRateUs.setOnClickListener(new View.OnClickListener() {


                public void onClick(View arg0) {
                    final String appPackageName = getApplicationContext().getPackageName();

                    Intent intent = null;
                    try {
                        intent = new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id="
                                        + appPackageName));
                        // Marked done before startActivity, so the flag stays set even if no app
                        // handles the view intent and the toast path runs.
                        AppPrefs.setRateUsDone(true, context);
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(context,
                                getResources()
                                        .getString(R.string.device_not_supported),
                                Toast.LENGTH_SHORT).show();
                    }
                    // Dismissal runs after both the success and the failure paths.
                    rateUsDialog.dismiss();

                }
            });


            btnCancel.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    AppPrefs.setRateUsCount(0, context);
                    rateUsDialog.dismiss();

                }
            });

            dialogBuilder.setView(rateUsView);
            rateUsDialog = dialogBuilder.create();
            // Full width is applied to a copy of the window's attributes after show(), together
            // with a transparent background, so the custom layout spans the screen width.
            WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
            wmlp.copyFrom(rateUsDialog.getWindow().getAttributes());
            wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            rateUsDialog.show();
            rateUsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            rateUsDialog.getWindow().setAttributes(wmlp);
            // Not cancelable: back presses and outside taps don't close it, only its two buttons
            // do.
            rateUsDialog.setCancelable(false);
        }
    }


    /**
     * Double-press exit: presses at 10000 ms and 11500 ms exit, since 10000 + 2000 > 11500, while
     * a second press at 12500 ms only repeats the toast. The time is recorded after either branch,
     * so each press opens a new 2-second window.
     */
    @Override
    public void onBackPressed() {
        if (this.lastBackPressTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
            // finishAffinity also closes the activities below this one that share its task
            // affinity, not just the dashboard.
            finishAffinity();
            finish();
        } else {
            Toast.makeText(getBaseContext(), getResources().getString(R.string.press_back_to_exit), Toast.LENGTH_SHORT).show();
        }
        this.lastBackPressTime = System.currentTimeMillis();
    }


    /**
     * One instance per tile holds that tile; on each focus change it updates the header captions
     * and animates the tile according to its string tag.
     */
    private class FocusHighlightListener implements View.OnFocusChangeListener {
        private final View tileView;

        public FocusHighlightListener(View target) {
            this.tileView = target;
        }

        /**
         * Each animation runs for 150 ms from the view's current value, so quick focus moves carry
         * on from wherever the previous animation stopped.
         */
        private void animateScaleX(float scale) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(tileView, "scaleX", scale);
            animator.setDuration(150);
            animator.start();
        }

        private void animateScaleY(float scale) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(tileView, "scaleY", scale);
            animator.setDuration(150);
            animator.start();
        }

        /**
         * Animates alpha to 0.6 only when hasFocus is true; called with false, it returns without
         * changing alpha.
         */
        private void animateAlpha(boolean hasFocus) {
            if (hasFocus) {
                float alpha = hasFocus ? 0.6f : 0.5f;
                ObjectAnimator animator = ObjectAnimator.ofFloat(tileView, "alpha", alpha);
                animator.setDuration(150);
                animator.start();
            }
        }

        /**
         * Whichever of the settings, switch-user, account or notification icons holds focus shows
         * its own caption, checked in that order, and all four captions hide otherwise. This runs
         * for every listened tile, so moving focus to a feature tile clears them.
         */
        @SuppressLint("ResourceType")
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Group UI visibility logic
            if (settingsIV.hasFocus()) {
                tvSettingsButton.setVisibility(View.VISIBLE);
                tvSwitchUserButton.setVisibility(View.GONE);
                tvAccountinfoButton.setVisibility(View.GONE);
                tv_notification.setVisibility(View.GONE);
            } else if (ivSwitchUser.hasFocus()) {
                tvSwitchUserButton.setVisibility(View.VISIBLE);
                tvSettingsButton.setVisibility(View.GONE);
                tvAccountinfoButton.setVisibility(View.GONE);
                tv_notification.setVisibility(View.GONE);
            } else if (account_info.hasFocus()) {
                tvAccountinfoButton.setVisibility(View.VISIBLE);
                tvSwitchUserButton.setVisibility(View.GONE);
                tvSettingsButton.setVisibility(View.GONE);
                tv_notification.setVisibility(View.GONE);
            } else if (iv_notification.hasFocus()) {
                tvAccountinfoButton.setVisibility(View.GONE);
                tvSwitchUserButton.setVisibility(View.GONE);
                tvSettingsButton.setVisibility(View.GONE);
                tv_notification.setVisibility(View.VISIBLE);
            } else {
                tvAccountinfoButton.setVisibility(View.GONE);
                tvSwitchUserButton.setVisibility(View.GONE);
                tvSettingsButton.setVisibility(View.GONE);
                tv_notification.setVisibility(View.GONE);
            }

            // Focus scaling
            if (hasFocus) {
                Log.e("id is", "" + tileView.getTag());
                // Tag "7" doubles in size; tag "15" grows 4% and takes the focused billing box.
                // Every other tag grows 9%, and tags 1 to 6 take their focused background; for
                // example, a tile tagged "2" goes to 1.09 with ondemand_focused.
                if (tileView.getTag().equals("7")) {
                    float scale = 2.0f;
                    animateScaleX(scale);
                    animateScaleY(scale);
                } else if (tileView.getTag().equals("15")) {
                    float scale = 1.04f;
                    animateScaleX(scale);
                    animateScaleY(scale);
                    tileView.setBackgroundResource(R.drawable.billing_background_box_focused);

                } else {
                    float scale = 1.09f;
                    animateScaleX(scale);
                    animateScaleY(scale);

                    if (tileView.getTag().equals("1")) {
                        tileView.setBackgroundResource(R.drawable.livetv_focused);
                    } else if (tileView.getTag().equals("2")) {
                        tileView.setBackgroundResource(R.drawable.ondemand_focused);
                    } else if (tileView.getTag().equals("3")) {
                        tileView.setBackgroundResource(R.drawable.catch_up_focused);
                    } else if (tileView.getTag().equals("4") || tileView.getTag().equals("5") || tileView.getTag().equals("6")) {
                        tileView.setBackgroundResource(R.drawable.green_focused);

                    }
                    if (tileView != null && tileView.getTag() != null && tileView.getTag().equals("8")) {

                        backButton.setBackgroundResource(R.drawable.back_btn_effect);
                    }

                    if (tileView != null && tileView.getTag() != null && tileView.getTag().equals("9")) {

                        logoutButton.setBackgroundResource(R.drawable.logout_btn_effect);
                    }
                }
            } else if (!hasFocus) {
                // Losing focus returns every tile to scale 1 and restores the unfocused background
                // for tags 1 to 6 and 15.
                if (tileView.getTag().equals("7")) {
                    float scale = 1f;
                    animateScaleX(scale);
                    animateScaleY(scale);
                    animateAlpha(hasFocus);
                } else if (tileView.getTag().equals("15")) {
                    float scale = 1f;
                    animateScaleX(scale);
                    animateScaleY(scale);
                    tileView.setBackgroundResource(R.drawable.billing_background_box);

                }

                else {
                    float scale = 1f;
                    animateScaleX(scale);
                    animateScaleY(scale);
                    animateAlpha(hasFocus);

                    if (tileView.getTag().equals("1")) {
                        tileView.setBackgroundResource(R.drawable.live_tv_background);
                    } else if (tileView.getTag().equals("2")) {
                        tileView.setBackgroundResource(R.drawable.on_demand_background);
                    } else if (tileView.getTag().equals("3")) {
                        tileView.setBackgroundResource(R.drawable.catch_background);
                    } else if (tileView.getTag().equals("4") || tileView.getTag().equals("5") || tileView.getTag().equals("6")) {
                        tileView.setBackgroundResource(R.drawable.green_background);

                    } else if (tileView.getTag().equals("15")) {
                        tileView.setBackgroundResource(R.drawable.billing_background_box);

                    }
                    if (tileView != null && tileView.getTag() != null && tileView.getTag().equals("8")) {

                        backButton.setBackgroundResource(R.drawable.black_button_dark);
                    }

                    if (tileView != null && tileView.getTag() != null && tileView.getTag().equals("9")) {

                        logoutButton.setBackgroundResource(R.drawable.black_button_dark);
                    }
                }
            }
        }

    }

}

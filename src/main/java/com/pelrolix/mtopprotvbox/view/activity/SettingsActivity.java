/*
 * Binds its views, starts a clock that redraws the time and date every second, and sends each card
 * tap through onViewClicked to a small dialog helper. Each helper reads the current value from
 * SharedPreferences or AppPreferences and writes a pick back at once, so only the user agent
 * dialog has a separate save step. The parental tabs sit in a panel of this same layout that is
 * shown in place rather than in a new screen, and onBackPressed hides that panel before anything
 * else. The context field and the clock's handler are the only state the methods share.
 */
package com.pelrolix.mtopprotvbox.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.data.settings.AppPrefs;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.AppPreferences;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.ParentalLockHelper;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppConfig;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppUtils;
import com.pelrolix.mtopprotvbox.view.adapter.ParentalControlTabAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * The settings cards. Each card sets a value that other screens read: the external player
 * ("selectedPlayer"), the stream format ("allowedFormat"), the clock's time format ("timeFormat"),
 * the import automation, and the player's decoder and user agent. The parental card opens the
 * parental-control tabs behind the parental password; rate-us opens the store page. The EPG shift,
 * EPG channel update, general settings and app update cards have no setting that anything reads,
 * so they open nothing.
 */
public class SettingsActivity extends AppCompatActivity {

    /**
     * ButterKnife.bind in onCreate assigns each bound field below from the view with that id, so
     * none of them may be read before that call.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.cv_player_card_)
    CardView rlPlayerCard;
    @BindView(R.id.ll_player_selection)
    LinearLayout llPlayer;
    @BindView(R.id.cv_player_settings)
    CardView cvPlayerSettingsCard;
    @BindView(R.id.rl_parental)
    LinearLayout rlParental;
    @BindView(R.id.rl_parental_card)
    CardView rlParentalCard;
    @BindView(R.id.rl_epg_shift)
    LinearLayout rlEPGShift;
    @BindView(R.id.rl_epg_shift_card)
    CardView rlEPGShiftCard;
    @BindView(R.id.rl_stream_format)
    LinearLayout rlStreamFormat;
    @BindView(R.id.rl_stream_format_card)
    CardView rlStreamCard;
    @BindView(R.id.rl_time_format)
    LinearLayout rlTimeFormat;
    @BindView(R.id.rl_time_format_card)
    CardView rlTimeCard;
    @BindView(R.id.rl_epg_channel_update)
    LinearLayout rlEpgChannelUpdate;
    @BindView(R.id.rl_epg_channel_update_card)
    CardView rlEpgChannelUpdateCard;
    @BindView(R.id.rl_automation)
    LinearLayout rlAutomation;
    @BindView(R.id.rl_automation_card)
    CardView rlAutomationCard;
    @BindView(R.id.rl_general_settings)
    LinearLayout rlGeneralSettings;
    @BindView(R.id.rl_general_settings_card)
    CardView rlGeneralSettingsCard;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.rl_player_settings)
    LinearLayout rlPlayerSettings;
    @BindView(R.id.card_app_update)
    CardView cardAppUpdate;
    @BindView(R.id.ll_app_update)
    LinearLayout llAppUpdate;
    @BindView(R.id.card_Rateus)
    CardView cardRateus;
    @BindView(R.id.ll_Rateus)
    LinearLayout ll_Rateus;

    /**
     * Set to this activity in onCreate; the clock and the dialog helpers use it for preferences,
     * formatting and toasts.
     */
    private Context context;
    /**
     * Runs clockTick on the main thread; onDestroy clears whatever tick is still pending on it.
     */
    private final Handler clockHandler = new Handler();
    /**
     * Redraws both labels, then posts itself again one second later, so a single run keeps the
     * clock going until its callbacks are removed.
     */
    private final Runnable clockTick = new Runnable() {
        @Override
        public void run() {
            time.setText(AppUtils.getFormattedTime(context));
            date.setText(AppUtils.getFormattedDate(new Date().toString()));
            clockHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Binding and setting context come before the first tick, since clockTick writes to time
        // and date and reads context; running the tick earlier would meet null fields.
        ButterKnife.bind(this);
        context = SettingsActivity.this;
        // The first tick runs at once so the labels are filled before the first one-second delay
        // passes.
        clockTick.run();
    }

    @Override
    protected void onDestroy() {
        // Without this the self-posting tick would keep running after the screen is gone and keep
        // writing to its views.
        clockHandler.removeCallbacks(clockTick);
        super.onDestroy();
    }

    /**
     * Each card and the row inside it share a case, so a tap on either does the same thing; ids
     * with no case, such as the EPG shift, EPG channel update, general settings and app update
     * cards, reach default and do nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cv_player_card_:
            case R.id.rl_player:
                // With nothing stored the default "" matches index 0, so the first label starts
                // checked; that entry also stores an empty string when picked.
                chooseValue("selectedPlayer", "selectedPlayer", "",
                        new String[]{"", "mxplayer", "vlcplayer"}, R.array.settings_players);
                break;
            case R.id.cv_player_settings:
            case R.id.rl_player_settings:
                showPlayerSettings();
                break;
            case R.id.rl_parental:
            case R.id.rl_parental_card:
                showParentalPassword();
                break;
            case R.id.rl_stream_format:
            case R.id.rl_stream_format_card:
                chooseValue("allowedFormat", "allowedFormat", "",
                        new String[]{"", "ts", "m3u8"}, R.array.settings_stream_formats);
                break;
            case R.id.rl_time_format:
            case R.id.rl_time_format_card:
                // The value lives in file "timeFormat" under key "timeformat", which differ in
                // case. Example: with nothing stored the default "HH:mm" checks index 0; picking
                // index 1 stores "hh:mm a".
                chooseValue("timeFormat", "timeformat", "HH:mm",
                        new String[]{"HH:mm", "hh:mm a"}, R.array.settings_time_formats);
                break;
            case R.id.rl_automation:
            case R.id.rl_automation_card:
                showAutomation();
                break;
            case R.id.card_Rateus:
            case R.id.ll_Rateus:
                openStorePage();
                break;
            default:
                break;
        }
    }

    // A single-choice list over one preference; picking an entry stores its value.
    private void chooseValue(String file, final String key, String defaultValue, final String[] values, int labels) {
        // The labels array must list its entries in the same order as values and have no more of
        // them, since the tapped position indexes values directly.
        final SharedPreferences prefs = getSharedPreferences(file, MODE_PRIVATE);
        // indexOf gives -1 when the stored value is not among values, and a checked position of -1
        // leaves no entry selected.
        int checked = Arrays.asList(values).indexOf(prefs.getString(key, defaultValue));
        new AlertDialog.Builder(this, R.style.AlertDialogCustom)
                .setSingleChoiceItems(getResources().getStringArray(labels), checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saved with apply, so the write finishes in the background and the list
                        // closes on the first tap without a confirm button.
                        prefs.edit().putString(key, values[which]).apply();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    // The decoder the players start with, and the user agent the live player sends.
    private void showPlayerSettings() {
        String hardware = getString(R.string.hardware_decoder);
        String software = getString(R.string.software_decoder);
        new AlertDialog.Builder(this, R.style.AlertDialogCustom)
                .setItems(new String[]{hardware + " / " + software, getString(R.string.settings_user_agent)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // The stored value is the decoder's display string itself, and the
                            // default "" matches neither entry, so no decoder is checked until one
                            // is picked.
                            chooseValue("pref.using_media_codec", "pref.using_media_codec", "",
                                    new String[]{getString(R.string.hardware_decoder), getString(R.string.software_decoder)}, R.array.settings_decoders);
                        } else {
                            // Any position other than 0 opens the user agent editor.
                            showUserAgent();
                        }
                    }
                })
                .show();
    }

    private void showUserAgent() {
        // The editor is filled from AppPreferences.getUserAgent, while Save writes to the
        // "user_agent" file under key "user_agent".
        final SharedPreferences prefs = getSharedPreferences("user_agent", MODE_PRIVATE);
        final EditText userAgent = new EditText(this);
        userAgent.setText(AppPreferences.getUserAgent(context));
        new AlertDialog.Builder(this, R.style.AlertDialogCustom)
                .setTitle(R.string.settings_user_agent)
                .setView(userAgent)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Input is trimmed before saving, so an all-blank entry is stored as an
                        // empty string; Cancel writes nothing.
                        prefs.edit().putString("user_agent", userAgent.getText().toString().trim()).apply();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    // The dashboard's automatic refresh of a day-old import: channels and movies, and the TV guide.
    private void showAutomation() {
        // This array must follow the order of R.array.settings_automations: position 0 is the
        // channel and movie automation, position 1 the TV guide automation.
        boolean[] checked = {AppPreferences.getAutomation(context), AppPreferences.getEpgAutomation(context)};
        new AlertDialog.Builder(this, R.style.AlertDialogCustom)
                .setMultiChoiceItems(R.array.settings_automations, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Each toggle is saved the moment it changes; OK only closes the list, and
                        // closing it any other way keeps the changes already made.
                        if (which == 0) {
                            AppPreferences.setAutomation(isChecked, context);
                        } else {
                            AppPreferences.setEpgAutomation(isChecked, context);
                        }
                    }
                })
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    // Opens the parental control once the stored parental password is typed; with none stored yet
    // it opens at once, so the first password can be set in its password tab.
    private void showParentalPassword() {
        final ParentalLockHelper locks = new ParentalLockHelper(context);
        if (!locks.hasPassword()) {
            showParentalControl();
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.view_password_verification, null);
        final EditText password = view.findViewById(R.id.et_password);
        // Built but not shown until both button listeners are attached below.
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.AlertDialogCustom).setView(view).create();
        view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.bt_save_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String typed = password.getText().toString();
                // An empty entry gets its own message rather than being compared; any other text
                // must equal the stored password exactly, case included.
                if (typed.isEmpty()) {
                    AppUtils.showToast(context, getString(R.string.enter_password_error));
                } else if (typed.equals(locks.getPassword())) {
                    // The dialog closes before the panel opens; a wrong password leaves it open
                    // for another try.
                    dialog.dismiss();
                    showParentalControl();
                } else {
                    AppUtils.showToast(context, getString(R.string.parental_invalid_password));
                }
            }
        });
        dialog.show();
    }

    private void showParentalControl() {
        String loginType = AppPrefs.getLoginType(context);
        ViewPager pager = findViewById(R.id.settings_parental_pager);
        TabLayout tabs = findViewById(R.id.settings_parental_tabs);
        // An m3u login gets two tabs and every other login type three; a new adapter is made each
        // time the panel opens.
        ParentalControlTabAdapter adapter = new ParentalControlTabAdapter(getSupportFragmentManager(),
                loginType.equals("m3u") ? 2 : 3, context, new ArrayList<Integer>(), loginType);
        pager.setAdapter(adapter);
        tabs.setupWithViewPager(pager);
        // Custom tab views are set after setupWithViewPager because that call rebuilds the tabs
        // from the adapter and would drop views set earlier.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).setCustomView(adapter.createTabView(i));
        }
        findViewById(R.id.settings_parental_panel).setVisibility(View.VISIBLE);
    }

    private void openStorePage() {
        try {
            // The store page is opened by its web address with this app's package name appended,
            // through whatever app handles ACTION_VIEW for it.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
            // Marked done only after startActivity returns; if no app can open the link the
            // exception skips this line and shows a toast instead.
            AppPrefs.setRateUsDone(true, context);
        } catch (Exception e) {
            AppUtils.showToast(context, getString(R.string.device_not_supported));
        }
    }

    // Back closes the parental control first; from the dashboard it returns to the dashboard.
    @Override
    public void onBackPressed() {
        View parental = findViewById(R.id.settings_parental_panel);
        // While the panel is visible, back only hides it and the screen stays open.
        if (parental.getVisibility() == View.VISIBLE) {
            parental.setVisibility(View.GONE);
            return;
        }
        // The flag is cleared before the dashboard starts, so a later back press here does not
        // start it again; CLEAR_TOP with SINGLE_TOP returns to a dashboard already in the task and
        // drops what sits above it instead of stacking a new one.
        if (AppConfig.settingsFromDashboard) {
            AppConfig.settingsFromDashboard = false;
            startActivity(new Intent(this, NewDashboardActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
        // Reached in both cases, so a back press that gets this far always closes the screen.
        finish();
    }
}

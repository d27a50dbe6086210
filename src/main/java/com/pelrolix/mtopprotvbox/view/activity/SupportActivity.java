/*
 * Reads the stored panel address from AppPreferences both to show it and to open it; the View
 * overload of onViewClicked handles the links and the overload without arguments closes the
 * screen.
 */
package com.pelrolix.mtopprotvbox.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.AppPreferences;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppUtils;

/**
 * Support: shows the website of the panel the user logged in to; either link opens it in the
 * browser, and the back button closes the screen.
 */
public class SupportActivity extends AppCompatActivity {

    @BindView(R.id.tv_header_title)
    ImageView tvHeaderTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.content_drawer)
    RelativeLayout contentDrawer;
    @BindView(R.id.appbar_toolbar)
    AppBarLayout appbarToolbar;
    @BindView(R.id.tv_website_url)
    TextView tvWebsiteUrl;
    @BindView(R.id.tv_exo_player)
    TextView tvWebUrl;
    @BindView(R.id.btn_back_support)
    Button btnBackSupport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        ButterKnife.bind(this);
        // Filled once on create; a later change to the stored address shows only when the screen
        // is created again.
        tvWebUrl.setText(AppPreferences.getUrl(this));
    }

    public void onViewClicked(View view) {
        // The address is read again on every tap; null or empty does nothing, and a device with no
        // app for it gets a toast instead of an uncaught exception.
        String url = AppPreferences.getUrl(this);
        if (url == null || url.isEmpty()) {
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            AppUtils.showToast(this, getString(R.string.device_not_supported));
        }
    }

    public void onViewClicked() {
        finish();
    }
}

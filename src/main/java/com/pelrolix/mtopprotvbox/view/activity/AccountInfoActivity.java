/*
 * Reads the account fields that the login saved in AppPreferences and writes each into its own
 * TextView, each through a string resource with one placeholder for the value. Expiry is handled
 * apart, because a missing or empty end date means the account has no end date.
 */
package com.pelrolix.mtopprotvbox.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.AppPreferences;

/**
 * Shows the account that the login stored: name, email, phone, address, city, country, username
 * and expiry ("Unlimited" when the panel gave no end date).
 */
public class AccountInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_info);
        Context context = AccountInfoActivity.this;
        // Each field is one format resource filled with the stored value, so the label text and
        // its placement live in the string resources, not in this code.
        showLine(R.id.tv_account_name, R.string.screens_account_name, AppPreferences.getName(context));
        showLine(R.id.tv_account_email, R.string.screens_account_email, AppPreferences.getEmail(context));
        showLine(R.id.tv_account_phone, R.string.screens_account_phone, AppPreferences.getPhone(context));
        showLine(R.id.tv_account_address, R.string.screens_account_address, AppPreferences.getAddress(context));
        showLine(R.id.tv_account_city, R.string.screens_account_city, AppPreferences.getCity(context));
        showLine(R.id.tv_account_country, R.string.screens_account_country, AppPreferences.getCountry(context));
        showLine(R.id.tv_account_username, R.string.screens_account_username, AppPreferences.getUsername(context));
        String expiryDate = AppPreferences.getEndDate(context);
        // The login stores whatever end date the panel returned. Null and empty both mean no end
        // date, so both show the unlimited text.
        if (expiryDate == null || expiryDate.isEmpty()) {
            expiryDate = getResources().getString(R.string.unlimited);
        }
        ((TextView) findViewById(R.id.tv_account_expiry)).setText(getResources().getString(R.string.expiration) + " " + expiryDate);
    }

    /**
     * Looks up the view by id and sets getString(formatId, value), so formatId must name a
     * resource with one placeholder that takes the value.
     */
    private void showLine(int viewId, int formatId, String value) {
        ((TextView) findViewById(viewId)).setText(getResources().getString(formatId, value));
    }
}

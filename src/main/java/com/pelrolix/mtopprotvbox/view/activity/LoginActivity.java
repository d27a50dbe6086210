/*
 * Collects the username, password and server address, checks in that order that each is non-empty,
 * and calls LoginManager with this activity as its ApiResultView. The typed values are kept in
 * fields because the callback receives only the panel's response and must store them too. On a
 * validateLogin result, onApiResult saves the credentials and account details, sets the login
 * flag, resets the three import flags and replaces this screen with PanelImportActivity. onError
 * and onInvalidUrl re-enable the button and show the message.
 */
package com.pelrolix.mtopprotvbox.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.activities.PanelImportActivity;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.AppPreferences;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.ApiResponse;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppConfig;
import com.pelrolix.mtopprotvbox.presenter.LoginManager;
import com.pelrolix.mtopprotvbox.view.interfaces.ApiResultView;

/**
 * Login screen: the device username, password and the panel's address go to LoginManager. On a
 * valid login the account is stored and the import screen opens; an error is shown as a message.
 */
public class LoginActivity extends AppCompatActivity implements ApiResultView {
    private Context context;
    private EditText etUsername;
    private EditText etPassword;
    private EditText etServerUrl;
    private Button btLogin;
    /**
     * Set in login() just before the request and read back in onApiResult. Unlike the username and
     * address, the password is not trimmed.
     */
    private String username = "";
    private String password = "";
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which is why it sits between super.onCreate and the
        // layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        context = LoginActivity.this;
        etUsername = (EditText) findViewById(R.id.et_username);
        etPassword = (EditText) findViewById(R.id.et_password);
        etServerUrl = (EditText) findViewById(R.id.et_server_url);
        btLogin = (Button) findViewById(R.id.bt_login);
        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
    }

    private void login() {
        username = etUsername.getText().toString().trim();
        password = etPassword.getText().toString();
        url = etServerUrl.getText().toString().trim();
        // Only the first missing field is reported. For example, an empty username and an empty
        // password show only the username message.
        if (username.isEmpty()) {
            showMessage(getResources().getString(R.string.screens_enter_username));
        } else if (password.isEmpty()) {
            showMessage(getResources().getString(R.string.enter_password_error));
        } else if (url.isEmpty()) {
            showMessage(getResources().getString(R.string.screens_enter_server_url));
        } else {
            // Disabled so that a second tap cannot start a parallel login. Only the failure path
            // enables it again, because success finishes the activity.
            btLogin.setEnabled(false);
            new LoginManager(this, context).login(username, password, url);
        }
    }

    private void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onApiResult(ApiResponse response, String type) {
        // Only the validateLogin result drives this screen, and results of any other type are
        // dropped here.
        if (!"validateLogin".equals(type)) {
            return;
        }
        // The stored username, password and URL are the values typed on this screen, not values
        // echoed by the panel, and the same URL is also saved as the CMS URL.
        AppPreferences.setUsername(username, context);
        AppPreferences.setPassword(password, context);
        AppPreferences.setUrl(url, context);
        AppPreferences.setCmsUrl(url, context);
        // channel logos given as relative paths are on the login's server
        AppConfig.BASE_URL = url;
        AppPreferences.setEndDate(response.getEndDate(), context);
        AppPreferences.setDevicePin(response.getDevicePin(), context);
        AppPreferences.setAnyName(username, context);
        AppPreferences.setName(response.getName(), context);
        AppPreferences.setEmail(response.getEmail(), context);
        AppPreferences.setPhone(response.getPhone(), context);
        AppPreferences.setAddress(response.getAddress(), context);
        AppPreferences.setCity(response.getCity(), context);
        AppPreferences.setCountry(response.getCountry(), context);
        AppPreferences.setProtocol(response.getProtocol(), context);
        // The login flag is stored as the string "1", not as a boolean.
        AppPreferences.setLoginFlag("1", context);
        // a new login imports the account's catalogue and guide afresh
        AppPreferences.setMovieDataStatus("0", context);
        AppPreferences.setLiveDataStatus("0", context);
        AppPreferences.setEpgDataStatus("0", context);
        // finish() removes the login screen from the back stack, so Back from the import screen
        // does not return here.
        startActivity(new Intent(context, PanelImportActivity.class));
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        finish();
    }

    @Override
    public void onError(String message) {
        showLoginFailed(message);
    }

    @Override
    public void onInvalidUrl(String message) {
        showLoginFailed(message);
    }

    // LoginManager may answer on a network thread (off Android, Retrofit has no main-thread executor)
    private void showLoginFailed(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btLogin.setEnabled(true);
                showMessage(message);
            }
        });
    }
}

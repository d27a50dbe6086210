/*
 * Shows a full-screen splash, applies any saved language and stores API credentials through
 * ApiCredentials. After a delay of 3000 ms it starts LoginActivity and finishes itself. A Handler
 * posted during onCreate drives that hand-on. onStop cancels it and onRestart posts a fresh one,
 * so the full delay starts over whenever the screen comes back. All the ApiResultView callbacks
 * here are empty, so no API result changes the flow.
 */
package com.pelrolix.mtopprotvbox.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.config.ApiCredentials;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.LiveDatabaseHelper;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.ApiResponse;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppUtils;
import com.pelrolix.mtopprotvbox.view.interfaces.ApiResultView;

public class SplashActivity
  extends AppCompatActivity
  implements ApiResultView
{
  int counter = 0;
  Context context;
  private LiveDatabaseHelper databaseHelper;
  private String emptyString = "";
  Boolean isStarted = Boolean.valueOf(false);
  private SharedPreferences languagePreferences;
  ImageView logoView;
  ImageView splashBackground;
  /**
   * Delay in milliseconds before LoginActivity opens. onCreate sets it to 3000 again before
   * scheduling.
   */
  private int splashDelayMillis = 3000;
  private Handler launchHandler;
  private SharedPreferences updatePreferences;
  
  /**
   * Called in onCreate after scheduling. Each step is gated on the API level that added its flag
   * or method, so older devices skip that step.
   */
  private void applyWindowFlags()
  {
    Window window = getWindow();
    // translucent status bar off, system bar backgrounds drawn by the window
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
  
  @Override
  public void onApiResult(ApiResponse response, String type) {}
  
  @Override
  public void onInvalidUrl(String message) {}
  
  public void showLoading() {}
  
  @Override
  public void onError(String message) {}
  
  public void hideLoading() {}
  
  public void showMessage(String message) {}
  
  @Override
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_splash);
    this.context = this;
    // immersive full-screen: hide status and navigation bars
    ((RelativeLayout) findViewById(R.id.main_layout)).setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LOW_PROFILE
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    this.splashBackground = (ImageView) findViewById(R.id.iv_splash_bg);
    this.logoView = (ImageView) findViewById(R.id.iv_logo);
    this.languagePreferences = getSharedPreferences("selected_language", MODE_PRIVATE);
    // An empty saved value means no language was chosen, so the locale is left as it is.
    String language = this.languagePreferences.getString("selected_language", "");
    if (!language.equals("")) {
      AppUtils.setLocale(this.context, language);
    }
    this.splashDelayMillis = 3000;
    // The Handler runs on this main thread, and the delay is 3000 ms, so the hand-on cannot fire
    // before the rest of onCreate has finished.
    scheduleLoginLaunch();
    applyWindowFlags();
    this.updatePreferences = this.context.getSharedPreferences("update_version", MODE_PRIVATE);
    // Credentials are saved through ApiCredentials with this activity as context, before
    // LoginActivity is started.
    ApiCredentials.setApiKey(this, "YOUR_API_KEY");
    ApiCredentials.setSecretKey(this, "YOUR_SECRET_KEY");
    ApiCredentials.setSalt(this, "YOUR_SALT");
    this.languagePreferences = getSharedPreferences("selected_language", MODE_PRIVATE);
    this.databaseHelper = new LiveDatabaseHelper(this.context);
  }
  
  @Override
  protected void onPause()
  {
    super.onPause();
    // Reapplies the saved language, if any, every time the activity pauses, just as onCreate does
    // at start.
    String language = this.languagePreferences.getString("selected_language", "");
    if (!language.equals("")) {
      AppUtils.setLocale(this.context, language);
    }
  }
  
  @Override
  protected void onStop()
  {
    super.onStop();
    // leaving the splash (back, home) cancels the pending hand-on to the login screen
    this.launchHandler.removeCallbacksAndMessages(null);
  }
  
  @Override
  protected void onRestart()
  {
    super.onRestart();
    // back on the splash: wait the delay again, then hand on to the login screen
    scheduleLoginLaunch();
  }
  
  /**
   * overridePendingTransition takes the enter animation first, so LoginActivity enters with
   * fade_out and the splash leaves with fade_in. finish() removes the splash, so going back from
   * login does not return here.
   */
  public void openLoginActivity()
  {
    startActivity(new Intent(this, LoginActivity.class));
    overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
    finish();
  }
  
  public void scheduleLoginLaunch()
  {
    // A new Handler replaces the previous reference each time. onStop therefore cancels only the
    // latest post, which is the one from onCreate or from the most recent onRestart.
    this.launchHandler = new Handler();
    this.launchHandler.postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        SplashActivity.this.openLoginActivity();
      }
    }, this.splashDelayMillis);
  }
}

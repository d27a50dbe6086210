/*
 * Connects NewDashboardActivity's view fields to the views of its layout, following ButterKnife's
 * Unbinder contract. The constructor looks up each id in the given source view, checks its type
 * and assigns it to the matching field. unbind clears the same fields so the activity stops
 * holding its views. Create it once per inflated layout and call unbind at most once after that,
 * because a second call throws.
 */
package com.pelrolix.mtopprotvbox.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrolix.mtopprotvbox.R;

public class NewDashboardActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a repeated call.
   */
  private NewDashboardActivity target;

  @UiThread
  public NewDashboardActivity_ViewBinding(NewDashboardActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if the id is absent from source or the view
    // is not of the given class. The quoted text names the field in that error.
    target.live_tv = Utils.findRequiredViewAsType(source, R.id.live_tv, "field 'live_tv'", LinearLayout.class);
    target.on_demand = Utils.findRequiredViewAsType(source, R.id.on_demand, "field 'on_demand'", LinearLayout.class);
    target.catch_up = Utils.findRequiredViewAsType(source, R.id.catch_up, "field 'catch_up'", LinearLayout.class);
    target.settings = Utils.findRequiredViewAsType(source, R.id.settings, "field 'settings'", LinearLayout.class);
    // Field and id names differ in several bindings: settingsIV reads R.id.settings_new and
    // ivSwitchUser reads R.id.switch_user. Renaming a layout id therefore means editing the id
    // here, not the field.
    target.settingsIV = Utils.findRequiredViewAsType(source, R.id.settings_new, "field 'settingsIV'", ImageView.class);
    target.ivSwitchUser = Utils.findRequiredViewAsType(source, R.id.switch_user, "field 'ivSwitchUser'", ImageView.class);
    target.llRecording = Utils.findRequiredViewAsType(source, R.id.recording, "field 'llRecording'", LinearLayout.class);
    target.epg = Utils.findRequiredViewAsType(source, R.id.epg, "field 'epg'", LinearLayout.class);
    target.account_info = Utils.findRequiredViewAsType(source, R.id.account_info, "field 'account_info'", ImageView.class);
    target.tvExpiryDate = Utils.findRequiredViewAsType(source, R.id.tv_expiry_date, "field 'tvExpiryDate'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.iv_catch_up = Utils.findRequiredViewAsType(source, R.id.iv_catch_up, "field 'iv_catch_up'", ImageView.class);
    target.tv_catch_up = Utils.findRequiredViewAsType(source, R.id.tv_catch_up, "field 'tv_catch_up'", TextView.class);
    target.epgTV = Utils.findRequiredViewAsType(source, R.id.epgTV, "field 'epgTV'", TextView.class);
    target.linearLayoutLoggedinUser = Utils.findRequiredViewAsType(source, R.id.linearLayoutLoggedinUser, "field 'linearLayoutLoggedinUser'", LinearLayout.class);
    target.tvLoggedinUser = Utils.findRequiredViewAsType(source, R.id.tvLoggedinUser, "field 'tvLoggedinUser'", TextView.class);
    target.tvAccountinfoButton = Utils.findRequiredViewAsType(source, R.id.account_info_button, "field 'tvAccountinfoButton'", TextView.class);
    target.tvSwitchUserButton = Utils.findRequiredViewAsType(source, R.id.switch_user_button, "field 'tvSwitchUserButton'", TextView.class);
    target.tvSettingsButton = Utils.findRequiredViewAsType(source, R.id.settings_button, "field 'tvSettingsButton'", TextView.class);
    target.main_layout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'main_layout'", LinearLayout.class);
    target.iv_arrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'iv_arrow'", ImageView.class);
    target.iv_notification = Utils.findRequiredViewAsType(source, R.id.iv_notification, "field 'iv_notification'", ImageView.class);
    target.ll_purchase_add_free_version = Utils.findRequiredViewAsType(source, R.id.ll_purchase_add_free_version, "field 'll_purchase_add_free_version'", LinearLayout.class);
    target.ll_billing = Utils.findRequiredViewAsType(source, R.id.ll_billing, "field 'll_billing'", LinearLayout.class);
    target.tv_billing_subscription = Utils.findRequiredViewAsType(source, R.id.tv_billing_subscription, "field 'tv_billing_subscription'", TextView.class);
    // The id keeps the spelling tv_notificattion, so the field name and the id name differ here as
    // well.
    target.tv_notification = Utils.findRequiredViewAsType(source, R.id.tv_notificattion, "field 'tv_notification'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared before anything else, so a second
    // unbind throws instead of clearing the fields again.
    NewDashboardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the activity's references to its views. This list mirrors the
    // constructor's assignments one for one, so a field bound there must also be cleared here.
    target.live_tv = null;
    target.on_demand = null;
    target.catch_up = null;
    target.settings = null;
    target.settingsIV = null;
    target.ivSwitchUser = null;
    target.llRecording = null;
    target.epg = null;
    target.account_info = null;
    target.tvExpiryDate = null;
    target.date = null;
    target.time = null;
    target.iv_catch_up = null;
    target.tv_catch_up = null;
    target.epgTV = null;
    target.linearLayoutLoggedinUser = null;
    target.tvLoggedinUser = null;
    target.tvAccountinfoButton = null;
    target.tvSwitchUserButton = null;
    target.tvSettingsButton = null;
    target.main_layout = null;
    target.iv_arrow = null;
    target.iv_notification = null;
    target.ll_purchase_add_free_version = null;
    target.ll_billing = null;
    target.tv_billing_subscription = null;
    target.tv_notification = null;
  }
}

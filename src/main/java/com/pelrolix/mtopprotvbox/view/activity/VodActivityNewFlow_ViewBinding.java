/*
 * Looks up thirteen views of VodActivityNewFlow in the source by id and stores each in its field;
 * a missing id or a wrong view type makes the lookup throw, so the layout must supply all of them.
 * unbind clears the activity's fields and this binding's target, after which the binding cannot be
 * used again.
 */
package com.pelrolix.mtopprotvbox.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrolix.mtopprotvbox.R;

/**
 * Assigns each bound field of VodActivityNewFlow from the source view by resource id.
 */
public class VodActivityNewFlow_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which checks it to reject a second call.
   */
  private VodActivityNewFlow target;

  @UiThread
  public VodActivityNewFlow_ViewBinding(VodActivityNewFlow target, View source) {
    this.target = target;

    target.myRecyclerView = Utils.findRequiredViewAsType(source, R.id.myRecyclerView, "field 'myRecyclerView'", RecyclerView.class);
    target.appbarToolbar = Utils.findRequiredViewAsType(source, R.id.appbar_toolbar, "field 'appbarToolbar'", AppBarLayout.class);
    // rl_no_arrangement_found is bound to id rl_no_arrangement, and adviewLayout below to adView.
    target.rl_no_arrangement_found = Utils.findRequiredViewAsType(source, R.id.rl_no_arrangement, "field 'rl_no_arrangement_found'", RelativeLayout.class);
    target.activityLogin = Utils.findRequiredViewAsType(source, R.id.activity_login, "field 'activityLogin'", LinearLayout.class);
    target.adviewLayout = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adviewLayout'", RelativeLayout.class);
    target.rl_vod_layout = Utils.findRequiredViewAsType(source, R.id.rl_vod, "field 'rl_vod_layout'", RelativeLayout.class);
    // home is the header title view, bound as a TextView.
    target.home = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'home'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvNoRecordFound = Utils.findRequiredViewAsType(source, R.id.tvNoRecordFound, "field 'tvNoRecordFound'", TextView.class);
    target.pbPagingLoader = Utils.findRequiredViewAsType(source, R.id.pbPagingLoader, "field 'pbPagingLoader'", ProgressBar.class);
    // bt_explore_all is the Button with id visibility_hider; the field name and id share no stem,
    // so check this line before renaming either.
    target.bt_explore_all = Utils.findRequiredViewAsType(source, R.id.visibility_hider, "field 'bt_explore_all'", Button.class);
    target.pbLoader = Utils.findRequiredViewAsType(source, R.id.pbLoader, "field 'pbLoader'", ProgressBar.class);
    // frameLayout is the view with id fragmentContainer.
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.fragmentContainer, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the activity reachable for the lines below after the field is cleared.
    VodActivityNewFlow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myRecyclerView = null;
    target.appbarToolbar = null;
    target.rl_no_arrangement_found = null;
    target.activityLogin = null;
    target.adviewLayout = null;
    target.rl_vod_layout = null;
    target.home = null;
    target.toolbar = null;
    target.tvNoRecordFound = null;
    target.pbPagingLoader = null;
    target.bt_explore_all = null;
    target.pbLoader = null;
    target.frameLayout = null;
  }
}

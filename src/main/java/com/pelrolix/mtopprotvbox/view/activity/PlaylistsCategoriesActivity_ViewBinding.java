/*
 * Binds twelve views found under a source view into fields of a PlaylistsCategoriesActivity, then
 * clears them again on request. The constructor looks up each view by resource id and assigns it
 * to the matching field. unbind nulls those same fields and drops the held activity, so it can
 * succeed only once per binding.
 */
package com.pelrolix.mtopprotvbox.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrolix.mtopprotvbox.R;

public class PlaylistsCategoriesActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null here means the bindings were already cleared.
   */
  private PlaylistsCategoriesActivity target;

  @UiThread
  public PlaylistsCategoriesActivity_ViewBinding(PlaylistsCategoriesActivity target, View source) {
    this.target = target;

    // Each lookup searches the source hierarchy for the id and casts the result to the given
    // class. The quoted text names the field in the error raised when the view is absent.
    target.pbLoader = Utils.findRequiredViewAsType(source, R.id.pb_loader, "field 'pbLoader'", ProgressBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbarToolbar = Utils.findRequiredViewAsType(source, R.id.appbar_toolbar, "field 'appbarToolbar'", AppBarLayout.class);
    target.pbPagingLoader = Utils.findRequiredViewAsType(source, R.id.pb_paging_loader, "field 'pbPagingLoader'", ProgressBar.class);
    target.myRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'myRecyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.fl_frame, "field 'frameLayout'", FrameLayout.class);
    target.ivBTUP = Utils.findRequiredViewAsType(source, R.id.iv_bt_up, "field 'ivBTUP'", ImageView.class);
    target.tvNoStream = Utils.findRequiredViewAsType(source, R.id.tv_noStream, "field 'tvNoStream'", TextView.class);
    target.tvNoRecordFound = Utils.findRequiredViewAsType(source, R.id.tv_no_record_found, "field 'tvNoRecordFound'", TextView.class);
    target.tv_settings = Utils.findRequiredViewAsType(source, R.id.tv_settings, "field 'tv_settings'", TextView.class);
    target.adviewLayout = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adviewLayout'", RelativeLayout.class);
  }

  /**
   * Subclasses that override this must call it, so these fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    PlaylistsCategoriesActivity target = this.target;
    // A second unbind fails here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind call hits the check above.
    this.target = null;

    // Nulling each field drops the activity's references to the views, covering all twelve set in
    // the constructor.
    target.pbLoader = null;
    target.toolbar = null;
    target.appbarToolbar = null;
    target.pbPagingLoader = null;
    target.myRecyclerView = null;
    target.emptyView = null;
    target.frameLayout = null;
    target.ivBTUP = null;
    target.tvNoStream = null;
    target.tvNoRecordFound = null;
    target.tv_settings = null;
    target.adviewLayout = null;
  }
}

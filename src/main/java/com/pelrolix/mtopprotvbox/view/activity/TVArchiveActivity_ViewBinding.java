/*
 * Assigns the seven view fields of TVArchiveActivity from the given source view by resource id,
 * and unbind sets each one back to null. findRequiredViewAsType throws when an id is missing from
 * the source or the view has another type, so the layout must hold all seven with these types.
 */
package com.pelrolix.mtopprotvbox.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrolix.mtopprotvbox.R;

public class TVArchiveActivity_ViewBinding implements Unbinder {
  private TVArchiveActivity target;

  @UiThread
  public TVArchiveActivity_ViewBinding(TVArchiveActivity target, View source) {
    this.target = target;

    // The quoted field description is used only in the error message when the view is missing or
    // has the wrong type.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.slidingTabs = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'slidingTabs'", TabLayout.class);
    target.pbLoader = Utils.findRequiredViewAsType(source, R.id.pb_loader, "field 'pbLoader'", ProgressBar.class);
    target.appbarToolbar = Utils.findRequiredViewAsType(source, R.id.appbar_toolbar, "field 'appbarToolbar'", AppBarLayout.class);
    target.contentDrawer = Utils.findRequiredViewAsType(source, R.id.content_drawer, "field 'contentDrawer'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The header title is bound as an ImageView, not a TextView.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TVArchiveActivity target = this.target;
    // A second unbind throws, because the first call clears target here before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.slidingTabs = null;
    target.pbLoader = null;
    target.appbarToolbar = null;
    target.contentDrawer = null;
    target.toolbar = null;
    target.tvHeaderTitle = null;
  }
}

/*
 * Ten lookups each throw when the layout lacks the id or the view has another type, so the layout
 * of VodActivityNewFlowSubCategories must hold every one; unbind undoes the assignments and may be
 * called only once.
 */
package com.pelrolix.mtopprotvbox.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrolix.mtopprotvbox.R;

/**
 * Assigns each bound field of VodActivityNewFlowSubCategories from the source view by resource id.
 */
public class VodActivityNewFlowSubCategories_ViewBinding implements Unbinder {
  /**
   * Held until unbind so that call knows whose fields to clear; null afterwards marks the binding
   * as spent.
   */
  private VodActivityNewFlowSubCategories target;

  @UiThread
  public VodActivityNewFlowSubCategories_ViewBinding(VodActivityNewFlowSubCategories target, View source) {
    this.target = target;

    // Several field names differ from their ids: myRecyclerView comes from vod_rec_list,
    // contentDrawer from drawer and vodCategoryName from vod_category_name, so a change of id has
    // to be made on these lines as well.
    target.rl_sub_cat = Utils.findRequiredViewAsType(source, R.id.rl_sub_cat, "field 'rl_sub_cat'", RelativeLayout.class);
    target.tvNoRecordFound = Utils.findRequiredViewAsType(source, R.id.tvNoRecordFound, "field 'tvNoRecordFound'", TextView.class);
    target.vodCategoryName = Utils.findRequiredViewAsType(source, R.id.vod_category_name, "field 'vodCategoryName'", TextView.class);
    target.myRecyclerView = Utils.findRequiredViewAsType(source, R.id.vod_rec_list, "field 'myRecyclerView'", RecyclerView.class);
    target.contentDrawer = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'contentDrawer'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvNoStream = Utils.findRequiredViewAsType(source, R.id.tvNoStream, "field 'tvNoStream'", TextView.class);
    target.appbarToolbar = Utils.findRequiredViewAsType(source, R.id.appbarToolbar, "field 'appbarToolbar'", AppBarLayout.class);
    target.pbLoader = Utils.findRequiredViewAsType(source, R.id.pbLoader, "field 'pbLoader'", ProgressBar.class);
    target.tvViewProvider = Utils.findRequiredViewAsType(source, R.id.tvViewProvider, "field 'tvViewProvider'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VodActivityNewFlowSubCategories target = this.target;
    // Calling unbind twice throws IllegalStateException rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the activity sees null in each of these fields, so it must not use them after
    // unbinding.
    target.rl_sub_cat = null;
    target.tvNoRecordFound = null;
    target.vodCategoryName = null;
    target.myRecyclerView = null;
    target.contentDrawer = null;
    target.toolbar = null;
    target.tvNoStream = null;
    target.appbarToolbar = null;
    target.pbLoader = null;
    target.tvViewProvider = null;
  }
}

/*
 * Binds and clears the PanelImportActivity view fields for ButterKnife. The constructor looks up
 * each of the seven views by id in the given root and stores it in the matching field; unbind
 * nulls the same fields and drops the target reference.
 */
package com.pelrolix.mtopprotvbox.iptv_panel_apis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrolix.mtopprotvbox.R;

public class PanelImportActivity_ViewBinding implements Unbinder {
  private PanelImportActivity target;

  @UiThread
  public PanelImportActivity_ViewBinding(PanelImportActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when a view is missing
    // or has another type, so the layout must hold all seven ids with these classes.
    target.tvSettingStreams = Utils.findRequiredViewAsType(source, R.id.tv_setting_streams, "field 'tvSettingStreams'", TextView.class);
    target.tvImportingStreams = Utils.findRequiredViewAsType(source, R.id.tv_importing_streams, "field 'tvImportingStreams'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvPercentage = Utils.findRequiredViewAsType(source, R.id.tv_percentage, "field 'tvPercentage'", TextView.class);
    target.tvCountings = Utils.findRequiredViewAsType(source, R.id.tv_countings, "field 'tvCountings'", TextView.class);
    target.rlImportProcess = Utils.findRequiredViewAsType(source, R.id.rl_import_process, "field 'rlImportProcess'", LinearLayout.class);
    target.rlImportLayout = Utils.findRequiredViewAsType(source, R.id.rl_import_layout, "field 'rlImportLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PanelImportActivity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSettingStreams = null;
    target.tvImportingStreams = null;
    target.progressBar = null;
    target.tvPercentage = null;
    target.tvCountings = null;
    target.rlImportProcess = null;
    target.rlImportLayout = null;
  }
}

/*
 * ButterKnife binding that looks up the six @BindView views of PanelEPGImportActivity in the given
 * root view and stores them in its fields; unbind nulls the same fields and can run only once.
 */
package com.pelrolix.mtopprotvbox.iptv_panel_apis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.view.utility.LoadingGearSpinner;

public class PanelEPGImportActivity_ViewBinding implements Unbinder {
  private PanelEPGImportActivity target;

  @UiThread
  public PanelEPGImportActivity_ViewBinding(PanelEPGImportActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted field name goes into that error message.
    target.tvSettingStreams = Utils.findRequiredViewAsType(source, R.id.tv_setting_streams, "field 'tvSettingStreams'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvPercentage = Utils.findRequiredViewAsType(source, R.id.tv_percentage, "field 'tvPercentage'", TextView.class);
    target.tvCountings = Utils.findRequiredViewAsType(source, R.id.tv_countings, "field 'tvCountings'", TextView.class);
    target.rlImportLayout = Utils.findRequiredViewAsType(source, R.id.rl_import_layout, "field 'rlImportLayout'", RelativeLayout.class);
    target.ivGearLoader = Utils.findRequiredViewAsType(source, R.id.iv_gear_loader, "field 'ivGearLoader'", LoadingGearSpinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PanelEPGImportActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSettingStreams = null;
    target.progressBar = null;
    target.tvPercentage = null;
    target.tvCountings = null;
    target.rlImportLayout = null;
    target.ivGearLoader = null;
  }
}

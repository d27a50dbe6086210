/*
 * Wires eight views from an inflated layout into fields of an ImportEPGXMLActivity and later
 * clears them. The constructor looks up each view by resource id under source, checks its type and
 * stores it on the target. unbind nulls those same fields and drops the target reference, so it
 * can succeed only once per binding.
 */
package com.pelrolix.mtopprotvbox.view.activity;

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
import com.pelrolix.mtopprotvbox.view.utility.LoadingGearSpinner;

public class ImportEPGXMLActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    private ImportEPGXMLActivity target;

    @UiThread
    public ImportEPGXMLActivity_ViewBinding(ImportEPGXMLActivity target, View source) {
        this.target = target;

        // Throws if the id is absent under source or the view is not of the given class; the
        // quoted string names the field in that error.
        target.tvSettingStreams = Utils.findRequiredViewAsType(source, R.id.tv_setting_streams, "field 'tvSettingStreams'", TextView.class);
        target.tvImportingStreams = Utils.findRequiredViewAsType(source, R.id.tv_importing_streams, "field 'tvImportingStreams'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.tvPercentage = Utils.findRequiredViewAsType(source, R.id.tv_percentage, "field 'tvPercentage'", TextView.class);
        target.tvCountings = Utils.findRequiredViewAsType(source, R.id.tv_countings, "field 'tvCountings'", TextView.class);
        // Bound as a LinearLayout, so the view with this id must be one.
        target.rlImportProcess = Utils.findRequiredViewAsType(source, R.id.rl_import_process, "field 'rlImportProcess'", LinearLayout.class);
        target.rlImportLayout = Utils.findRequiredViewAsType(source, R.id.rl_import_layout, "field 'rlImportLayout'", RelativeLayout.class);
        target.ivGearLoader = Utils.findRequiredViewAsType(source, R.id.iv_gear_loader, "field 'ivGearLoader'", LoadingGearSpinner.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImportEPGXMLActivity target = this.target;
        // A repeated unbind fails here instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field stops the target from holding references to these views after
        // unbinding.
        target.tvSettingStreams = null;
        target.tvImportingStreams = null;
        target.progressBar = null;
        target.tvPercentage = null;
        target.tvCountings = null;
        target.rlImportProcess = null;
        target.rlImportLayout = null;
        target.ivGearLoader = null;
    }
}

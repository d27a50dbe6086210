/*
 * Connects SupportActivity's fields to views in an inflated hierarchy and sends clicks back to the
 * activity. The constructor looks up each view by id and assigns it to the activity field with its
 * type checked. For the two text views and the button it also keeps the raw view and attaches a
 * debouncing click listener. unbind must follow construction and may run only once: it nulls the
 * activity fields and detaches the three listeners.
 */
package com.pelrolix.mtopprotvbox.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrolix.mtopprotvbox.R;

public class SupportActivity_ViewBinding implements Unbinder {
    /**
     * Held only so unbind can reach the activity; unbind sets it to null, which is how a second
     * call is detected.
     */
    private SupportActivity target;

    /**
     * The three clickable views are kept separately so unbind can remove their listeners after the
     * activity's own fields are cleared.
     */
    private View websiteUrlView;
    private View webUrlView;
    private View backSupportView;

    @UiThread
    public SupportActivity_ViewBinding(SupportActivity activity, View viewRoot) {
        this.target = activity;

        activity.tvHeaderTitle = Utils.findRequiredViewAsType(viewRoot, R.id.tv_header_title, "field 'tvHeaderTitle'", ImageView.class);
        activity.toolbar = Utils.findRequiredViewAsType(viewRoot, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        activity.contentDrawer = Utils.findRequiredViewAsType(viewRoot, R.id.content_drawer, "field 'contentDrawer'", RelativeLayout.class);
        activity.appbarToolbar = Utils.findRequiredViewAsType(viewRoot, R.id.appbar_toolbar, "field 'appbarToolbar'", AppBarLayout.class);
        // findRequiredView throws if the id is absent from viewRoot, so a layout missing any of
        // these views fails here rather than later; the string names the field and method for that
        // error message.
        View tvWebsiteUrlSource =  Utils.findRequiredView(viewRoot, R.id.tv_website_url, "field 'tvWebsiteUrl' and method 'onViewClicked'");
        activity.tvWebsiteUrl = Utils.castView(tvWebsiteUrlSource, R.id.tv_website_url, "field 'tvWebsiteUrl'", TextView.class);
        websiteUrlView = tvWebsiteUrlSource;
        // DebouncingOnClickListener drops further clicks that arrive before the first one has been
        // dispatched, so a quick double tap results in a single onViewClicked call.
        tvWebsiteUrlSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        View tvWebUrlSource = Utils.findRequiredView(viewRoot, R.id.tv_exo_player, "field 'tvWebUrl' and method 'onViewClicked'");
        activity.tvWebUrl = Utils.castView(tvWebUrlSource, R.id.tv_exo_player, "field 'tvWebUrl'", TextView.class);
        webUrlView = tvWebUrlSource;
        tvWebUrlSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        View btnBackSupportSource = Utils.findRequiredView(viewRoot, R.id.btn_back_support, "field 'btnBackSupport' and method 'onViewClicked'");
        activity.btnBackSupport = Utils.castView(btnBackSupportSource, R.id.btn_back_support, "field 'btnBackSupport'", Button.class);
        backSupportView = btnBackSupportSource;
        btnBackSupportSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Unlike the two text views, the back button calls the no-argument onViewClicked
                // overload, so the clicked view is not passed on.
                activity.onViewClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind(){
        SupportActivity activity = target;
        // target doubles as the bound flag: null means unbind already ran, so a repeat call fails
        // fast instead of touching cleared fields.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        activity.tvHeaderTitle = null;
        activity.toolbar = null;
        activity.contentDrawer = null;
        activity.appbarToolbar = null;
        activity.tvWebsiteUrl = null;
        activity.tvWebUrl = null;
        activity.btnBackSupport = null;

        // Removing each listener drops the anonymous class, which holds a reference to the
        // activity, so the views stop referencing it.
        websiteUrlView.setOnClickListener(null);
        websiteUrlView = null;

        webUrlView.setOnClickListener(null);
        webUrlView = null;

        backSupportView.setOnClickListener(null);
        backSupportView = null;
    }
}

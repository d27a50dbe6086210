/*
 * Fills the four view fields of a ViewTicketAdapter.MyViewHolder from a row view and later clears
 * them. The constructor looks up each view by id inside the source view and stores it in the
 * holder. unbind() drops the holder reference and nulls the same four fields.
 */
package com.pelrolix.mtopprotvbox.WHMCSClientapp.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrolix.mtopprotvbox.R;

public class ViewTicketAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ViewTicketAdapter.MyViewHolder target;

  @UiThread
  public ViewTicketAdapter$MyViewHolder_ViewBinding(ViewTicketAdapter.MyViewHolder target,
      View source) {
    // The target is kept so that unbind() can clear the exact holder this binding filled.
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is absent from the source view or the
    // view is not of the given class, so a layout missing any of these ids fails here, at bind
    // time.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.llOuter = Utils.findRequiredViewAsType(source, R.id.ll_outer, "field 'llOuter'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewTicketAdapter.MyViewHolder target = this.target;
    // The first unbind() nulls the target, so a second call on the same binding throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvMessage = null;
    target.tvDate = null;
    target.llOuter = null;
  }
}

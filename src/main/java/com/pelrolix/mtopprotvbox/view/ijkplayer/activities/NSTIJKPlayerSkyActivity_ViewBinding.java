/*
 * Binds the player activity's rl_toolbar RelativeLayout when constructed and clears it again in
 * unbind, following ButterKnife's binding pattern.
 */
package com.pelrolix.mtopprotvbox.view.ijkplayer.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrolix.mtopprotvbox.R;

/**
 * Assigns each bound field of NSTIJKPlayerSkyActivity from the source view by resource id.
 */
public class NSTIJKPlayerSkyActivity_ViewBinding implements Unbinder {
  private NSTIJKPlayerSkyActivity target;

  @UiThread
  public NSTIJKPlayerSkyActivity_ViewBinding(NSTIJKPlayerSkyActivity target, View source) {
    this.target = target;

    // Throws if the view is absent or of another type, naming the field in the message.
    target.rlToolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSTIJKPlayerSkyActivity target = this.target;
    // The target is cleared on the first unbind, so a second call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlToolbar = null;
  }
}

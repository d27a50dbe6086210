/*
 * Binds eleven views from a list item's layout to the fields of a VodAdapter.MyViewHolder, then
 * clears them again. The constructor looks up each view by id in source and casts it to the
 * field's type. unbind nulls the same fields so the holder stops referring to the views. unbind
 * works only once per binding.
 */
package com.pelrolix.mtopprotvbox.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrolix.mtopprotvbox.R;

public class VodAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, and that is how a second unbind is detected.
   */
  private VodAdapter.MyViewHolder target;

  @UiThread
  public VodAdapter$MyViewHolder_ViewBinding(VodAdapter.MyViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source lacks the id or the view has another class, and the
    // quoted text names the field in that error, so a layout mismatch fails here.
    target.MovieName = Utils.findRequiredViewAsType(source, R.id.tv_movie_name, "field 'MovieName'", TextView.class);
    target.movieNameTV = Utils.findRequiredViewAsType(source, R.id.tv_movie_name1, "field 'movieNameTV'", TextView.class);
    target.Movie = Utils.findRequiredViewAsType(source, R.id.rl_movie, "field 'Movie'", RelativeLayout.class);
    target.MovieImage = Utils.findRequiredViewAsType(source, R.id.iv_movie_image, "field 'MovieImage'", ImageView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
    target.tvStreamOptions = Utils.findRequiredViewAsType(source, R.id.tv_streamOptions, "field 'tvStreamOptions'", TextView.class);
    target.ivFavourite = Utils.findRequiredViewAsType(source, R.id.iv_favourite, "field 'ivFavourite'", ImageView.class);
    target.rlMovieBottom = Utils.findRequiredViewAsType(source, R.id.rl_movie_bottom, "field 'rlMovieBottom'", RelativeLayout.class);
    target.llMenu = Utils.findRequiredViewAsType(source, R.id.ll_menu, "field 'llMenu'", LinearLayout.class);
    target.recentWatchIV = Utils.findRequiredViewAsType(source, R.id.iv_recent_watch, "field 'recentWatchIV'", ImageView.class);
    target.movieWatchProgress = Utils.findRequiredViewAsType(source, R.id.sb_movie_watch, "field 'movieWatchProgress'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VodAdapter.MyViewHolder target = this.target;
    // A second call throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so a field added there must also be
    // cleared here.
    target.MovieName = null;
    target.movieNameTV = null;
    target.Movie = null;
    target.MovieImage = null;
    target.cardView = null;
    target.tvStreamOptions = null;
    target.ivFavourite = null;
    target.rlMovieBottom = null;
    target.llMenu = null;
    target.recentWatchIV = null;
    target.movieWatchProgress = null;
  }
}

/*
 * Connects the ten view fields of FMAlbumActivity to views by id, searching under the window's
 * decor view when only the activity is given, and sets them all back to null on unbind.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class FMAlbumActivity_ViewBinding implements Unbinder {
  private FMAlbumActivity target;

  @UiThread
  public FMAlbumActivity_ViewBinding(FMAlbumActivity target) {
    // The decor view is the root of the activity's whole window, so any view in its layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FMAlbumActivity_ViewBinding(FMAlbumActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class stops binding with an
    // exception whose message names the field, such as 'imgCover'.
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvPlayCount = Utils.findRequiredViewAsType(source, R.id.tv_play_count, "field 'tvPlayCount'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.rvAlbum = Utils.findRequiredViewAsType(source, R.id.rv_album, "field 'rvAlbum'", RecyclerView.class);
    target.cvMiniPlayer = Utils.findRequiredViewAsType(source, R.id.cv_mini_player, "field 'cvMiniPlayer'", CardView.class);
    target.imgMiniCover = Utils.findRequiredViewAsType(source, R.id.img_mini_cover, "field 'imgMiniCover'", ImageView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.imgPlay = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'imgPlay'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FMAlbumActivity target = this.target;
    // target is cleared before the fields, so calling unbind a second time fails here rather than
    // silently nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any code that touches these view fields meets null instead of a view.
    target.imgCover = null;
    target.tvTitle = null;
    target.tvTotal = null;
    target.tvPlayCount = null;
    target.tvCount = null;
    target.rvAlbum = null;
    target.cvMiniPlayer = null;
    target.imgMiniCover = null;
    target.imgBack = null;
    target.imgPlay = null;
  }
}

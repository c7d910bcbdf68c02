/*
 * Binds the twelve views that FMPlayActivity declares as fields, and later clears them. The
 * constructor finds each view by resource id under the given root and casts it to the field's
 * type. unbind drops every reference again. The one-argument constructor uses the activity's
 * window decor view as the root, so it can only run once the activity's content view exists.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class FMPlayActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null so that it can detect a second
   * call.
   */
  private FMPlayActivity target;

  @UiThread
  public FMPlayActivity_ViewBinding(FMPlayActivity target) {
    // The decor view is the top of the activity's window hierarchy, so every id in the content
    // layout can be found beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FMPlayActivity_ViewBinding(FMPlayActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different class. Every id below must therefore exist in the inflated layout with a matching
    // type, or binding fails at once.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", ImageView.class);
    target.tvCurrPos = Utils.findRequiredViewAsType(source, R.id.tv_currPos, "field 'tvCurrPos'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.mSeekBar, "field 'mSeekBar'", SeekBar.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.imgBefore15 = Utils.findRequiredViewAsType(source, R.id.img_before15, "field 'imgBefore15'", ImageView.class);
    target.imgBefore = Utils.findRequiredViewAsType(source, R.id.img_before, "field 'imgBefore'", ImageView.class);
    target.imgPlay = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'imgPlay'", ImageView.class);
    target.imgAfter = Utils.findRequiredViewAsType(source, R.id.img_after, "field 'imgAfter'", ImageView.class);
    target.imgAfter15 = Utils.findRequiredViewAsType(source, R.id.img_after15, "field 'imgAfter15'", ImageView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FMPlayActivity target = this.target;
    // A second unbind fails loudly instead of silently clearing fields that may already hold other
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field means the activity no longer holds the view tree after unbinding.
    target.tvTitle = null;
    target.imgBg = null;
    target.imgCover = null;
    target.tvCurrPos = null;
    target.mSeekBar = null;
    target.tvDuration = null;
    target.imgBefore15 = null;
    target.imgBefore = null;
    target.imgPlay = null;
    target.imgAfter = null;
    target.imgAfter15 = null;
    target.imgBack = null;
  }
}

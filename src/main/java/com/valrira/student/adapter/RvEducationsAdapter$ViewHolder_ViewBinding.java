/*
 * Copies the four row views of an education list item into the matching public fields of a
 * ViewHolder, looking each up by id and failing with the quoted field name when a view is missing
 * or of the wrong type. unbind later nulls those fields and the stored holder, so it can succeed
 * only once.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.valrira.student.R;

import butterknife.internal.Utils;

public class RvEducationsAdapter$ViewHolder_ViewBinding implements Unbinder {
  public RvEducationsAdapter.ViewHolder target;

  @UiThread
  public RvEducationsAdapter$ViewHolder_ViewBinding(RvEducationsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imgPic = Utils.findRequiredViewAsType(source, R.id.img_pic, "field 'imgPic'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvEducationsAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a second call fails instead of passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPic = null;
    target.tvTitle = null;
    target.tvDescription = null;
    target.tvTime = null;
  }
}

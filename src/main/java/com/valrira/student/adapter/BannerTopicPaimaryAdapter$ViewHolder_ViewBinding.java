/*
 * Attaches the banner item holder's img and tvTitle fields to the views with matching ids under
 * source, and detaches them on unbind.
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

public class BannerTopicPaimaryAdapter$ViewHolder_ViewBinding implements Unbinder {
  public BannerTopicPaimaryAdapter.ViewHolder target;

  @UiThread
  public BannerTopicPaimaryAdapter$ViewHolder_ViewBinding(BannerTopicPaimaryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view has another type.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerTopicPaimaryAdapter.ViewHolder target = this.target;
    // unbind works once: a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.tvTitle = null;
  }
}

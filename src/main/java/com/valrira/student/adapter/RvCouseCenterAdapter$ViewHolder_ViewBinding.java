/*
 * Binds the view fields of RvCouseCenterAdapter.ViewHolder to the views of one inflated course row
 * and later clears them. The constructor looks up fourteen views by id and stores each in the
 * matching holder field. unbind nulls those same fields and drops the holder reference, so each
 * binding can be unbound only once.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.IconTextView;

public class RvCouseCenterAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills. It is set to null by unbind, and that null is how a
   * second unbind call is detected.
   */
  private RvCouseCenterAdapter.ViewHolder target;

  @UiThread
  public RvCouseCenterAdapter$ViewHolder_ViewBinding(RvCouseCenterAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup fails with an exception that names the field in the quoted text if the
    // id is missing from the layout or the view is not of the given class, so a layout change that
    // drops or retypes a view fails here at bind time.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvLook = Utils.findRequiredViewAsType(source, R.id.tv_look, "field 'tvLook'", TextView.class);
    target.tvIcon = Utils.findRequiredViewAsType(source, R.id.tv_icon, "field 'tvIcon'", IconTextView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
    target.tvExerc = Utils.findRequiredViewAsType(source, R.id.tv_exerc, "field 'tvExerc'", TextView.class);
    target.tvLikeAndBuy = Utils.findRequiredViewAsType(source, R.id.tv_like_and_buy, "field 'tvLikeAndBuy'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.tvCjb = Utils.findRequiredViewAsType(source, R.id.tv_cjb, "field 'tvCjb'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvCjbOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_cjb_old_price, "field 'tvCjbOldPrice'", TextView.class);
    target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    target.tvLearning = Utils.findRequiredViewAsType(source, R.id.tv_learning, "field 'tvLearning'", TextView.class);
    target.tvAddShoppingcar = Utils.findRequiredViewAsType(source, R.id.tv_add_shoppingcar, "field 'tvAddShoppingcar'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvCouseCenterAdapter.ViewHolder target = this.target;
    // A second unbind call ends here with an exception, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so the binding no longer holds the
    // holder even while the fields are being reset.
    this.target = null;

    target.tvTitle = null;
    target.tvLook = null;
    target.tvIcon = null;
    target.ivPic = null;
    target.tvVideo = null;
    target.tvExerc = null;
    target.tvLikeAndBuy = null;
    target.llContent = null;
    target.tvCjb = null;
    target.tvPrice = null;
    target.tvCjbOldPrice = null;
    target.tvBuy = null;
    target.tvLearning = null;
    target.tvAddShoppingcar = null;
  }
}

/*
 * Fills the eleven view fields of a RvShoppingCartAdapter.ViewHolder from a cart row and sets them
 * back to null on unbind. The constructor keeps the holder, then resolves each field by id within
 * source and checks the view's class. unbind takes the stored holder, clears the reference and
 * nulls every field. Each binding instance serves one holder, and unbind may run only once.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvShoppingCartAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RvShoppingCartAdapter.ViewHolder viewHolder;

  @UiThread
  public RvShoppingCartAdapter$ViewHolder_ViewBinding(RvShoppingCartAdapter.ViewHolder target,
      View source) {
    this.viewHolder = target;
    // A missing id or a view of another class makes the lookup throw with the field named in the
    // message, so the layout and the holder fields must stay in step.
    target.tvNameItemShoppingcart = Utils.findRequiredViewAsType(source,R.id.tv_name_item_shoppingcart,"field \'tvNameItemShoppingcart\'",TextView.class);
    target.tvSnameItemShoppingcart = Utils.findRequiredViewAsType(source,R.id.tv_sname_item_shoppingcart,"field \'tvSnameItemShoppingcart\'",TextView.class);
    target.ivShoppingcartSelect = Utils.findRequiredViewAsType(source,R.id.iv_shoppingcart_select,"field \'ivShoppingcartSelect\'",ImageView.class);
    target.ivItemShoppingcart = Utils.findRequiredViewAsType(source,R.id.iv_item_shoppingcart,"field \'ivItemShoppingcart\'",ImageView.class);
    target.tvCourseNum = Utils.findRequiredViewAsType(source,R.id.tv_course_num,"field \'tvCourseNum\'",TextView.class);
    target.tvVideoNum = Utils.findRequiredViewAsType(source,R.id.tv_video_num,"field \'tvVideoNum\'",TextView.class);
    // The row container is fetched the same way and must be a RelativeLayout in the layout.
    target.rl = Utils.findRequiredViewAsType(source,R.id.rl,"field \'rl\'",RelativeLayout.class);
    target.tvQuestionNum = Utils.findRequiredViewAsType(source,R.id.tv_question_num,"field \'tvQuestionNum\'",TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source,R.id.tv_price,"field \'tvPrice\'",TextView.class);
    target.tvYprice = Utils.findRequiredViewAsType(source,R.id.tv_yprice,"field \'tvYprice\'",TextView.class);
    // tvYpriceLine is bound as a TextView; the adapter later sets its width from the measured
    // width of tvYprice.
    target.tvYpriceLine = Utils.findRequiredViewAsType(source,R.id.tv_yprice_line,"field \'tvYpriceLine\'",TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvShoppingCartAdapter.ViewHolder viewHolder = this.viewHolder;
    // A null holder means unbind has already run, so a repeat call fails loudly instead of passing
    // silently.
    if(viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      // Dropping the reference first makes the null check above catch any later call.
      this.viewHolder = null;
      viewHolder.tvNameItemShoppingcart = null;
      viewHolder.tvSnameItemShoppingcart = null;
      viewHolder.ivShoppingcartSelect = null;
      viewHolder.ivItemShoppingcart = null;
      viewHolder.tvCourseNum = null;
      viewHolder.tvVideoNum = null;
      viewHolder.rl = null;
      viewHolder.tvQuestionNum = null;
      viewHolder.tvPrice = null;
      viewHolder.tvYprice = null;
      viewHolder.tvYpriceLine = null;
    }
  }
}

/*
 * Connects each view field of ListViewConfirmOrderAdapter.ViewHolder to the matching child of a
 * row view, and later releases those references. The constructor looks up all twenty views by
 * resource id below the given source view with ButterKnife's Utils.findRequiredViewAsType, which
 * throws if an id is missing or the view is not of the requested class. The only shared state is
 * the holder reference: the constructor sets it and the first unbind() clears it, after which
 * another unbind() throws.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.IconTextView;

public class ListViewConfirmOrderAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind treats null here as a sign that the bindings
   * were already cleared.
   */
  private ListViewConfirmOrderAdapter.ViewHolder holder;

  @UiThread
  public ListViewConfirmOrderAdapter$ViewHolder_ViewBinding(ListViewConfirmOrderAdapter.ViewHolder target,
      View source) {
    this.holder = target;

    // Each lookup searches only below source, the row's root view; the quoted field description is
    // used only in the error raised when a lookup fails.
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // The field name and the view id differ here; the description string follows the field name,
    // not the id.
    target.ttvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'ttvVideo'", TextView.class);
    target.tvVideoNum = Utils.findRequiredViewAsType(source, R.id.tv_videoNum, "field 'tvVideoNum'", TextView.class);
    target.tvTest = Utils.findRequiredViewAsType(source, R.id.tv_test, "field 'tvTest'", TextView.class);
    target.tvTestNum = Utils.findRequiredViewAsType(source, R.id.tv_testNum, "field 'tvTestNum'", TextView.class);
    target.llInfoContainer = Utils.findRequiredViewAsType(source, R.id.ll_info_container, "field 'llInfoContainer'", LinearLayout.class);
    target.tvSub = Utils.findRequiredViewAsType(source, R.id.tv_sub, "field 'tvSub'", TextView.class);
    target.llSubInfo = Utils.findRequiredViewAsType(source, R.id.ll_sub_info, "field 'llSubInfo'", LinearLayout.class);
    target.tvValidity = Utils.findRequiredViewAsType(source, R.id.tv_validity, "field 'tvValidity'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvYprice = Utils.findRequiredViewAsType(source, R.id.tv_yprice, "field 'tvYprice'", TextView.class);
    target.tvYpriceLine = Utils.findRequiredViewAsType(source, R.id.tv_yprice_line, "field 'tvYpriceLine'", TextView.class);
    target.rlYprice = Utils.findRequiredViewAsType(source, R.id.rl_yprice, "field 'rlYprice'", RelativeLayout.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.tvCourse = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'tvCourse'", TextView.class);
    target.tvCourseNum = Utils.findRequiredViewAsType(source, R.id.tv_courseNum, "field 'tvCourseNum'", TextView.class);
    // Looked up as the custom IconTextView class, so the view with this id in the row layout must
    // be of that type.
    target.tvCourseIcon = Utils.findRequiredViewAsType(source, R.id.tv_courseIcon, "field 'tvCourseIcon'", IconTextView.class);
    target.rlCourse = Utils.findRequiredViewAsType(source, R.id.rl_course, "field 'rlCourse'", RelativeLayout.class);
    target.lvCourse = Utils.findRequiredViewAsType(source, R.id.lv_course, "field 'lvCourse'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListViewConfirmOrderAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so any later unbind() call stops at the check above instead of touching the
    // holder again.
    this.holder = null;

    // Nulls every field the constructor set, in the same order, so the holder keeps no row views
    // after unbinding.
    holder.ivPic = null;
    holder.tvName = null;
    holder.ttvVideo = null;
    holder.tvVideoNum = null;
    holder.tvTest = null;
    holder.tvTestNum = null;
    holder.llInfoContainer = null;
    holder.tvSub = null;
    holder.llSubInfo = null;
    holder.tvValidity = null;
    holder.tvPrice = null;
    holder.tvYprice = null;
    holder.tvYpriceLine = null;
    holder.rlYprice = null;
    holder.rlContent = null;
    holder.tvCourse = null;
    holder.tvCourseNum = null;
    holder.tvCourseIcon = null;
    holder.rlCourse = null;
    holder.lvCourse = null;
  }
}

/*
 * Fills the share-target fields of an APPShareActivity.ShareLayoutViewHolder from a layout view
 * and clears them again on unbind. The constructor looks up each id inside source and casts it to
 * LinearLayout, so construction fails as soon as one id is absent or of another type. The target
 * reference doubles as the bound flag: unbind clears it first and then nulls the five fields, so a
 * second unbind throws instead of running twice.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

/**
 * Binds the five share targets of APPShareActivity.ShareLayoutViewHolder. The holder bindings of
 * the concrete share layouts extend this one, so every share layout must contain all five ids.
 */
public class APPShareActivity$ShareLayoutViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private APPShareActivity.ShareLayoutViewHolder target;

  @UiThread
  public APPShareActivity$ShareLayoutViewHolder_ViewBinding(APPShareActivity.ShareLayoutViewHolder target,
      View source) {
    this.target = target;

    target.layoutQq = Utils.findRequiredViewAsType(source, R.id.layout_qq, "field 'layoutQq'", LinearLayout.class);
    target.layoutQonze = Utils.findRequiredViewAsType(source, R.id.layout_qonze, "field 'layoutQonze'", LinearLayout.class);
    target.layoutWeibo = Utils.findRequiredViewAsType(source, R.id.layout_weibo, "field 'layoutWeibo'", LinearLayout.class);
    target.layoutWechat = Utils.findRequiredViewAsType(source, R.id.layout_wechat, "field 'layoutWechat'", LinearLayout.class);
    target.layoutMoment = Utils.findRequiredViewAsType(source, R.id.layout_moment, "field 'layoutMoment'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    APPShareActivity.ShareLayoutViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutQq = null;
    target.layoutQonze = null;
    target.layoutWeibo = null;
    target.layoutWechat = null;
    target.layoutMoment = null;
  }
}

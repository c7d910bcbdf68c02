/*
 * Base binding for every share-dialog holder: it looks up the four share-target buttons and the
 * cancel text that all share layouts have. Subclass bindings call this constructor first and this
 * unbind last, and @CallSuper asks every override to keep that call.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class ShareActivity$ShareLayoutViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; the null check in unbind depends on this.
   */
  private ShareActivity.ShareLayoutViewHolder viewHolder;

  @UiThread
  public ShareActivity$ShareLayoutViewHolder_ViewBinding(ShareActivity.ShareLayoutViewHolder target,
      View source) {
    viewHolder = target;

    target.layoutWechat = Utils.findRequiredViewAsType(source, R.id.layout_wechat, "field 'layoutWechat'", LinearLayout.class);
    target.layoutMoment = Utils.findRequiredViewAsType(source, R.id.layout_moment, "field 'layoutMoment'", LinearLayout.class);
    target.layoutQq = Utils.findRequiredViewAsType(source, R.id.layout_qq, "field 'layoutQq'", LinearLayout.class);
    target.layoutQonze = Utils.findRequiredViewAsType(source, R.id.layout_qonze, "field 'layoutQonze'", LinearLayout.class);
    target.tvcancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvcancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivity.ShareLayoutViewHolder viewHolder = this.viewHolder;
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first so a second unbind throws instead of clearing again. No super call is needed,
    // since this class only implements Unbinder.
    this.viewHolder = null;

    viewHolder.layoutWechat = null;
    viewHolder.layoutMoment = null;
    viewHolder.layoutQq = null;
    viewHolder.layoutQonze = null;
    viewHolder.tvcancel = null;
  }
}

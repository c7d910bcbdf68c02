/*
 * Binds MessageDetailActivity's view fields to the views with matching ids under a source view,
 * and sends clicks on the back icon and the content area to the activity's onClick. It keeps the
 * target and both clickable views so unbind can null every field and detach both listeners. unbind
 * works once; a second call throws IllegalStateException. Build it on the UI thread after the
 * layout is inflated, because each required lookup throws if its id is absent.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class MessageDetailActivity_ViewBinding implements Unbinder {
  private MessageDetailActivity target;

  private View iconBackView;

  private View rlContentView;

  @UiThread
  public MessageDetailActivity_ViewBinding(MessageDetailActivity target) {
    // Searches the window's whole decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageDetailActivity_ViewBinding(final MessageDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description string is only used in the exception message when the id is missing.
    view = Utils.findRequiredView(source, R.id.icon_back, "field 'iconBack' and method 'onClick'");
    target.iconBack = Utils.castView(view, R.id.icon_back, "field 'iconBack'", TextView.class);
    // Kept so unbind can still reach the view and remove its listener after the activity field is
    // nulled.
    iconBackView = view;
    // Clicks go through ButterKnife's debouncing listener, which ignores further clicks until the
    // next frame after one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layoutTopbar = Utils.findRequiredViewAsType(source, R.id.layout_topbar, "field 'layoutTopbar'", LinearLayout.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    // Shares the same onClick as the back icon, so the activity has to tell the two apart by the
    // clicked view.
    view = Utils.findRequiredView(source, R.id.rl_content, "field 'rlContent' and method 'onClick'");
    target.rlContent = Utils.castView(view, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    rlContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.activityOrderDetail = Utils.findRequiredViewAsType(source, R.id.activity_order_detail, "field 'activityOrderDetail'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeat unbind hit the exception above.
    this.target = null;

    target.iconBack = null;
    target.tvTitle = null;
    target.layoutTopbar = null;
    target.tvDetail = null;
    target.tvDate = null;
    target.rlContent = null;
    target.activityOrderDetail = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it alive.
    iconBackView.setOnClickListener(null);
    iconBackView = null;
    rlContentView.setOnClickListener(null);
    rlContentView = null;
  }
}

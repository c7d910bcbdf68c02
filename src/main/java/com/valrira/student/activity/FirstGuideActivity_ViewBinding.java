/*
 * Binds FirstGuideActivity's root layout to its field and routes clicks on it to onViewClicked.
 * unbind clears the field and removes the click listener.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class FirstGuideActivity_ViewBinding implements Unbinder {
  private FirstGuideActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view it was set on.
   */
  private View guideLayoutView;

  @UiThread
  public FirstGuideActivity_ViewBinding(FirstGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FirstGuideActivity_ViewBinding(final FirstGuideActivity target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the click method. The cast is done separately, so
    // a wrong view class fails with a message naming the field.
    view = Utils.findRequiredView(source, R.id.activity_first_guide, "field 'activityFirstGuide' and method 'onViewClicked'");
    target.activityFirstGuide = Utils.castView(view, R.id.activity_first_guide, "field 'activityFirstGuide'", RelativeLayout.class);
    guideLayoutView = view;
    // Butterknife's debouncing listener ignores rapid repeat clicks, so a double tap cannot call
    // finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityFirstGuide = null;

    // Removing the listener drops the reference from the view back to this binding and the
    // activity.
    guideLayoutView.setOnClickListener(null);
    guideLayoutView = null;
  }
}

/*
 * Binds the activity's two RecyclerView fields for ButterKnife, looking each up by id in the
 * window's decor view or in a given root. A lookup fails if the id is absent or the view has
 * another type. unbind clears both fields and may run only once.
 */
package com.valrira.student.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class SafeEducationActivity_ViewBinding implements Unbinder {
  private SafeEducationActivity target;

  @UiThread
  public SafeEducationActivity_ViewBinding(SafeEducationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SafeEducationActivity_ViewBinding(SafeEducationActivity target, View source) {
    this.target = target;

    target.rvVideo = Utils.findRequiredViewAsType(source, R.id.rv_video, "field 'rvVideo'", RecyclerView.class);
    target.rvArticle = Utils.findRequiredViewAsType(source, R.id.rv_article, "field 'rvArticle'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SafeEducationActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvVideo = null;
    target.rvArticle = null;
  }
}

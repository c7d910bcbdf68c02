/*
 * ButterKnife-style binder for GuideAdsActivity. The constructor finds the background image and
 * the skip text view in the source view, which defaults to the window's decor view, and assigns
 * them to the activity's fields. unbind() clears both fields and drops the target.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class GuideAdsActivity_ViewBinding implements Unbinder {
  private GuideAdsActivity target;

  @UiThread
  public GuideAdsActivity_ViewBinding(GuideAdsActivity target) {
    // Without an explicit source view, the views are looked up in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideAdsActivity_ViewBinding(GuideAdsActivity target, View source) {
    this.target = target;

    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.tvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'tvSkip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideAdsActivity target = this.target;
    // Calling unbind() again throws, because the first call has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBg = null;
    target.tvSkip = null;
  }
}

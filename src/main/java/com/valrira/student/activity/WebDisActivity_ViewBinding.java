/*
 * Binds WebDisActivity's top bar and web view by id. It uses the same decor-view default,
 * required-view checks and single-use unbind as the wallet binding.
 */
package com.valrira.student.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.TopBar;

public class WebDisActivity_ViewBinding implements Unbinder {
  public WebDisActivity activity;

  @UiThread
  public WebDisActivity_ViewBinding(WebDisActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public WebDisActivity_ViewBinding(WebDisActivity activity, View source) {
    this.activity = activity;

    // The field names differ from the ids (topbar from tb, webView from wv); the message string
    // names the field.
    activity.topbar = Utils.findRequiredViewAsType(source, R.id.tb, "field 'topbar'", TopBar.class);
    activity.webView = Utils.findRequiredViewAsType(source, R.id.wv, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebDisActivity target = this.activity;
    // A second unbind throws here, because the first call sets activity to null on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.topbar = null;
    target.webView = null;
  }
}

/*
 * Finds the top bar, tab layout, pager, blank-state text and its two frame containers under a root
 * view and assigns them to a DownloadListActivity. unbind may be called only once and sets all six
 * fields back to null.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.TabLayout.TabLayout;
import com.valrira.student.view.TopBar;

public class DownloadListActivity_ViewBinding implements Unbinder {
  private DownloadListActivity target;

  @UiThread
  public DownloadListActivity_ViewBinding(DownloadListActivity target) {
    // Uses the window's decor view as the search root, which needs the content view to be set
    // already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadListActivity_ViewBinding(DownloadListActivity target, View source) {
    this.target = target;

    // The id topBar is camel-cased, unlike the other ids here, and must match the layout exactly.
    // Any lookup whose id is missing or whose class does not match throws at once.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", TopBar.class);
    target.tlDownload = Utils.findRequiredViewAsType(source, R.id.tl_download, "field 'tlDownload'", TabLayout.class);
    target.vpDownload = Utils.findRequiredViewAsType(source, R.id.vp_download, "field 'vpDownload'", ViewPager.class);
    target.tvBlank = Utils.findRequiredViewAsType(source, R.id.tv_blank, "field 'tvBlank'", TextView.class);
    target.flBlank = Utils.findRequiredViewAsType(source, R.id.fl_blank, "field 'flBlank'", FrameLayout.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadListActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity drop its references to these views. Any later access
    // reads null.
    target.topBar = null;
    target.tlDownload = null;
    target.vpDownload = null;
    target.tvBlank = null;
    target.flBlank = null;
    target.flContainer = null;
  }
}

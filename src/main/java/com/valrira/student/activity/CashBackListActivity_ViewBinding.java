/*
 * Binds the seven annotated view fields of CashBackListActivity by resource id and clears them
 * again on unbind. The one-argument constructor uses the window's decor view as the root, so the
 * content view must already be set when it runs. Each lookup goes through findRequiredViewAsType,
 * which fails with the quoted field name if the view is missing or has the wrong type. unbind
 * nulls the stored target first and then every bound field, so a second call throws instead of
 * clearing twice.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.refreshview.XRefreshView;

public class CashBackListActivity_ViewBinding implements Unbinder {
  private CashBackListActivity target;

  @UiThread
  public CashBackListActivity_ViewBinding(CashBackListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashBackListActivity_ViewBinding(CashBackListActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivCustomService = Utils.findRequiredViewAsType(source, R.id.iv_custom_service, "field 'ivCustomService'", ImageView.class);
    target.tvNoMore = Utils.findRequiredViewAsType(source, R.id.tv_no_more, "field 'tvNoMore'", TextView.class);
    target.rvCashBackList = Utils.findRequiredViewAsType(source, R.id.can_content_view, "field 'rvCashBackList'", RecyclerView.class);
    target.ivBlank = Utils.findRequiredViewAsType(source, R.id.iv_blank, "field 'ivBlank'", ImageView.class);
    target.tvBlank = Utils.findRequiredViewAsType(source, R.id.tv_blank, "field 'tvBlank'", TextView.class);
    target.xrvFragmentCashList = Utils.findRequiredViewAsType(source, R.id.xrv_fragment_cash_list, "field 'xrvFragmentCashList'", XRefreshView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashBackListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivCustomService = null;
    target.tvNoMore = null;
    target.rvCashBackList = null;
    target.ivBlank = null;
    target.tvBlank = null;
    target.xrvFragmentCashList = null;
  }
}

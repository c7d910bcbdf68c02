/*
 * Holds the ButterKnife binding for MyCreditsActivity. The constructor assigns each of the eight
 * view fields by id from a source view, and unbind sets them all back to null. The one-argument
 * constructor uses the activity's decor view as that source.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.PullToRefreshView;
import com.valrira.student.view.TopBar;

public class MyCreditsActivity_ViewBinding implements Unbinder {
    private MyCreditsActivity target;

    @UiThread
    public MyCreditsActivity_ViewBinding(MyCreditsActivity target) {
        // Uses the window's decor view as the root for the lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyCreditsActivity_ViewBinding(MyCreditsActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or has another view type, so a
        // layout mismatch surfaces here rather than later as a null field.
        target.tvMyCredits = Utils.findRequiredViewAsType(source, R.id.tv_my_credits, "field 'tvMyCredits'", TextView.class);
        target.ivLuckDraw = Utils.findRequiredViewAsType(source, R.id.iv_luck_draw, "field 'ivLuckDraw'", ImageView.class);
        target.ivCreditStore = Utils.findRequiredViewAsType(source, R.id.iv_credit_store, "field 'ivCreditStore'", ImageView.class);
        target.refreshView = Utils.findRequiredViewAsType(source, R.id.ptfv_credit, "field 'refreshView'", PullToRefreshView.class);
        target.creditListView = Utils.findRequiredViewAsType(source, R.id.lv_credit, "field 'creditListView'", ListView.class);
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopBar.class);
        target.tvAddCredits = Utils.findRequiredViewAsType(source, R.id.tv_add_credits, "field 'tvAddCredits'", TextView.class);
        target.tvConsumeCredits = Utils.findRequiredViewAsType(source, R.id.tv_consume_credits, "field 'tvConsumeCredits'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCreditsActivity target = this.target;
        // Unbinding twice throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to its views.
        target.tvMyCredits = null;
        target.ivLuckDraw = null;
        target.ivCreditStore = null;
        target.refreshView = null;
        target.creditListView = null;
        target.topbar = null;
        target.tvAddCredits = null;
        target.tvConsumeCredits = null;
    }
}

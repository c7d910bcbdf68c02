/*
 * Connects the five views of a cash back row to a ViewHolder's fields, and can later clear those
 * fields. The views are the type icon, the description, the time, the amount and the state label.
 * ButterKnife.bind in the holder's constructor finds this class by name and runs its constructor.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvCashBackListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RvCashBackListAdapter.ViewHolder target;

    /**
     * Each lookup by id throws if the row layout lacks that view or the view has a different type.
     */
    @UiThread
    public RvCashBackListAdapter$ViewHolder_ViewBinding(RvCashBackListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ivCashType = Utils.findRequiredViewAsType(source, R.id.iv_cash_type, "field 'ivCashType'", ImageView.class);
        target.tvCashType = Utils.findRequiredViewAsType(source, R.id.tv_cash_type, "field 'tvCashType'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvCashBalance = Utils.findRequiredViewAsType(source, R.id.tv_cash_balance, "field 'tvCashBalance'", TextView.class);
        target.tvCashState = Utils.findRequiredViewAsType(source, R.id.tv_cash_state, "field 'tvCashState'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Setting target to null first makes a second unbind call throw.
        RvCashBackListAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCashType = null;
        target.tvCashType = null;
        target.tvTime = null;
        target.tvCashBalance = null;
        target.tvCashState = null;
    }
}

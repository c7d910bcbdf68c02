/*
 * Connects a RvHotSearchAdapter.ViewHolder to its item view by looking up the tv_btn view and
 * storing it in the holder's tvBtn field, then clears that field again on unbind.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvHotSearchAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RvHotSearchAdapter.ViewHolder target;

    @UiThread
    public RvHotSearchAdapter$ViewHolder_ViewBinding(RvHotSearchAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the view is missing or is not a TextView, and names the
        // field in its message.
        target.tvBtn = Utils.findRequiredViewAsType(source, R.id.tv_btn, "field 'tvBtn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RvHotSearchAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBtn = null;
    }
}

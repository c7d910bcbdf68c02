/*
 * Binds the iv_medal ImageView of a RvMedalAdapter.ViewHolder from its item view and clears it on
 * unbind.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvMedalAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RvMedalAdapter.ViewHolder target;

    @UiThread
    public RvMedalAdapter$ViewHolder_ViewBinding(RvMedalAdapter.ViewHolder target, View source) {
        this.target = target;

        // Fails at bind time if the item layout has no iv_medal view or if that view is not an
        // ImageView.
        target.ivMedal = Utils.findRequiredViewAsType(source, R.id.iv_medal, "field 'ivMedal'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RvMedalAdapter.ViewHolder target = this.target;
        // A repeat unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivMedal = null;
    }
}

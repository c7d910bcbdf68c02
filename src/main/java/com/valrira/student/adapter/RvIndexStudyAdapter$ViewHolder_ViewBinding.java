/*
 * Binds the iv_study ImageView and tv_study TextView of a RvIndexStudyAdapter.ViewHolder from its
 * item view, and clears both fields again on unbind.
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

public class RvIndexStudyAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RvIndexStudyAdapter.ViewHolder target;

    @UiThread
    public RvIndexStudyAdapter$ViewHolder_ViewBinding(RvIndexStudyAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ivStudy = Utils.findRequiredViewAsType(source, R.id.iv_study, "field 'ivStudy'", ImageView.class);
        target.tvStudy = Utils.findRequiredViewAsType(source, R.id.tv_study, "field 'tvStudy'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RvIndexStudyAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Both holder fields are nulled after target, leaving the holder without view references.
        target.ivStudy = null;
        target.tvStudy = null;
    }
}

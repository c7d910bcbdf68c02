/*
 * Binds the icon_subject ImageView and tv_subject TextView of a RvIndexSubjectAdapter.ViewHolder
 * from its item view, and nulls them on unbind.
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

public class RvIndexSubjectAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RvIndexSubjectAdapter.ViewHolder target;

    @UiThread
    public RvIndexSubjectAdapter$ViewHolder_ViewBinding(RvIndexSubjectAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup fails when the view is missing or of the wrong type, with the field name in
        // the message.
        target.iconSubject = Utils.findRequiredViewAsType(source, R.id.icon_subject, "field 'iconSubject'", ImageView.class);
        target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RvIndexSubjectAdapter.ViewHolder target = this.target;
        // Throws on a repeat unbind, since target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iconSubject = null;
        target.tvSubject = null;
    }
}

/*
 * Connects the three text views of a report module row to a ChildViewHolder's fields, and can
 * later clear those fields. ButterKnife.bind in the holder's constructor finds this class by name
 * and runs its constructor.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvAIReportAdapter$ChildViewHolder_ViewBinding implements Unbinder {
    private RvAIReportAdapter.ChildViewHolder target;

    /**
     * Each lookup by id throws if the row layout lacks that view or the view is not a TextView.
     */
    @UiThread
    public RvAIReportAdapter$ChildViewHolder_ViewBinding(RvAIReportAdapter.ChildViewHolder target, View source) {
        this.target = target;

        target.tvSubjectModule = Utils.findRequiredViewAsType(source, R.id.tv_subject_module, "field 'tvSubjectModule'", TextView.class);
        target.tvPracticedNum = Utils.findRequiredViewAsType(source, R.id.tv_practiced_num, "field 'tvPracticedNum'", TextView.class);
        target.tvPracticedRate = Utils.findRequiredViewAsType(source, R.id.tv_practiced_rate, "field 'tvPracticedRate'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Setting target to null first makes a second unbind call throw instead of clearing the
        // fields again.
        RvAIReportAdapter.ChildViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSubjectModule = null;
        target.tvPracticedNum = null;
        target.tvPracticedRate = null;
    }
}

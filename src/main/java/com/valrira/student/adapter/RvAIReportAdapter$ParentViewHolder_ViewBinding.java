/*
 * Connects the four views of a report subject row to a ParentViewHolder's fields, and can later
 * clear those fields. The views are the subject title, the toggle label, its arrow icon, and the
 * layout that takes the toggle tap. ButterKnife.bind in the holder's constructor finds this class
 * by name and runs its constructor.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.IconTextView;

public class RvAIReportAdapter$ParentViewHolder_ViewBinding implements Unbinder {
    private RvAIReportAdapter.ParentViewHolder target;

    /**
     * Each lookup by id throws if the row layout lacks that view or the view has a different type.
     */
    @UiThread
    public RvAIReportAdapter$ParentViewHolder_ViewBinding(RvAIReportAdapter.ParentViewHolder target, View source) {
        this.target = target;

        target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
        target.tvExpandCollapse = Utils.findRequiredViewAsType(source, R.id.tv_expand_collapse, "field 'tvExpandCollapse'", TextView.class);
        target.itvExpandCollapse = Utils.findRequiredViewAsType(source, R.id.itv_expand_collapse, "field 'itvExpandCollapse'", IconTextView.class);
        target.llExpandCollapse = Utils.findRequiredViewAsType(source, R.id.ll_expand_collapse, "field 'llExpandCollapse'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Setting target to null first makes a second unbind call throw.
        RvAIReportAdapter.ParentViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSubject = null;
        target.tvExpandCollapse = null;
        target.itvExpandCollapse = null;
        target.llExpandCollapse = null;
    }
}

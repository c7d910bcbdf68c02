/*
 * Binds DiscountCourseFragment's rvCourse and layoutNoData fields to views in its layout by id and
 * type. unbind nulls both fields and the target reference, and calling it twice throws
 * IllegalStateException.
 */
package com.valrira.student.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class DiscountCourseFragment_ViewBinding implements Unbinder {
    private DiscountCourseFragment target;

    @UiThread
    public DiscountCourseFragment_ViewBinding(DiscountCourseFragment target, View source) {
        this.target = target;

        target.rvCourse = Utils.findRequiredViewAsType(source, R.id.rv_course, "field 'rvCourse'", RecyclerView.class);
        // The lookup fails when layout_no_data is missing or is not a LinearLayout.
        target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'layoutNoData'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DiscountCourseFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvCourse = null;
        target.layoutNoData = null;
    }
}

/*
 * Connects CoursePagerItemFragment's annotated view fields to the views in its inflated layout,
 * then releases them. The constructor looks up each id in source and casts the view to the field's
 * type, failing when a view is absent or of another type. unbind nulls every field and the stored
 * target so the views can be collected, and a second unbind throws.
 */
package com.valrira.student.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.PullToRefreshView;
import com.google.android.material.tabs.TabLayout;

public class CoursePagerItemFragment_ViewBinding implements Unbinder {
    /**
     * Kept only so that unbind can reach the fragment; it is null after unbind.
     */
    private CoursePagerItemFragment target;

    @UiThread
    public CoursePagerItemFragment_ViewBinding(CoursePagerItemFragment target, View source) {
        this.target = target;

        // The quoted field description goes into the error message when the id is missing or the
        // view has the wrong type.
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", IconTextView.class);
        target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", IconTextView.class);
        target.cbVersion = Utils.findRequiredViewAsType(source, R.id.cb_version, "field 'cbVersion'", CheckBox.class);
        target.cbGrade = Utils.findRequiredViewAsType(source, R.id.cb_grade, "field 'cbGrade'", CheckBox.class);
        target.fmFilter = Utils.findRequiredViewAsType(source, R.id.fm_filter, "field 'fmFilter'", FrameLayout.class);
        target.tlCouseModule = Utils.findRequiredViewAsType(source, R.id.tl_couse_module, "field 'tlCouseModule'", TabLayout.class);
        target.rvCourse = Utils.findRequiredViewAsType(source, R.id.rv_course, "field 'rvCourse'", RecyclerView.class);
        target.tvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
        target.tvTofind = Utils.findRequiredViewAsType(source, R.id.tv_tofind, "field 'tvTofind'", TextView.class);
        target.layoutBlank = Utils.findRequiredViewAsType(source, R.id.layout_blank, "field 'layoutBlank'", FrameLayout.class);
        target.refreshView = Utils.findRequiredViewAsType(source, R.id.ptrv_course, "field 'refreshView'", PullToRefreshView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CoursePagerItemFragment target = this.target;
        // A null target means unbind has already run.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvVersion = null;
        target.tvGrade = null;
        target.cbVersion = null;
        target.cbGrade = null;
        target.fmFilter = null;
        target.tlCouseModule = null;
        target.rvCourse = null;
        target.tvRefresh = null;
        target.tvTofind = null;
        target.layoutBlank = null;
        target.refreshView = null;
    }
}

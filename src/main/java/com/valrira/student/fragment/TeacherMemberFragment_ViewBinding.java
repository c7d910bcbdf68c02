/*
 * Binds TeacherMemberFragment's class-member list view by id and releases it again, using
 * ButterKnife's Unbinder contract.
 */
package com.valrira.student.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class TeacherMemberFragment_ViewBinding implements Unbinder {
    private TeacherMemberFragment target;

    @UiThread
    public TeacherMemberFragment_ViewBinding(TeacherMemberFragment target, View source) {
        this.target = target;

        // Throws if the layout has no view with this id or the view is not a ListView.
        target.lvClassMember = Utils.findRequiredViewAsType(source, R.id.lv_class_member, "field 'lvClassMember'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TeacherMemberFragment target = this.target;
        // A second unbind throws, because the first one clears the target reference.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.lvClassMember = null;
    }
}

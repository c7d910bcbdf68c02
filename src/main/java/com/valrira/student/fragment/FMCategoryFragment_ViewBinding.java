/*
 * Assigns the fragment's RecyclerView from the inflated view in the constructor and clears it in
 * unbind. unbind may run only once: it takes the target, nulls the field so the binding is marked
 * spent, and then drops the view reference, so a second call throws IllegalStateException.
 */
package com.valrira.student.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

/**
 * Fills FMCategoryFragment's @BindView field by id (ButterKnife.bind in BaseFragment finds this class by name). A
 * missing id or a view of the wrong type fails here at construction.
 */
public class FMCategoryFragment_ViewBinding implements Unbinder {
    private FMCategoryFragment target;

    @UiThread
    public FMCategoryFragment_ViewBinding(FMCategoryFragment target, View source) {
        this.target = target;

        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FMCategoryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;
    }
}

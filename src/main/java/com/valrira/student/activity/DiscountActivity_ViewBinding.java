/*
 * Assigns the tab strip and pager fields of a DiscountActivity from views found under a root view,
 * and routes taps on the back image to the activity's back method. unbind undoes this once by
 * clearing both fields and removing the click listener.
 */
package com.valrira.student.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.flyco.tablayout.SlidingTabLayout;

public class DiscountActivity_ViewBinding implements Unbinder {
    private DiscountActivity target;

    private View imgBackView;

    @UiThread
    public DiscountActivity_ViewBinding(DiscountActivity target) {
        // Uses the window's decor view as the search root, so the activity's content must already
        // be set before this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DiscountActivity_ViewBinding(final DiscountActivity target, View source) {
        this.target = target;

        View view;
        target.stlTab = Utils.findRequiredViewAsType(source, R.id.stl_tab, "field 'stlTab'", SlidingTabLayout.class);
        target.vpList = Utils.findRequiredViewAsType(source, R.id.vp_list, "field 'vpList'", ViewPager.class);
        // The description string only appears in the exception thrown when no view with this id
        // exists.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'back'");
        // Kept so that unbind can remove the listener from this view later.
        imgBackView = view;
        // The debouncing listener ignores repeated taps that arrive before an earlier tap has been
        // handled, so back() is not run twice for one burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DiscountActivity target = this.target;
        // this.target is cleared before the fields, so a second call to unbind fails here and not
        // partway through.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.stlTab = null;
        target.vpList = null;

        // Removes the listener so the view no longer holds a reference back to the activity.
        imgBackView.setOnClickListener(null);
        imgBackView = null;
    }
}

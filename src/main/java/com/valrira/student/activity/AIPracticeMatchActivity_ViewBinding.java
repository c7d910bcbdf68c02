/*
 * Binds views to AIPracticeMatchActivity's fields and clears them again. The one-argument
 * constructor looks the ids up in the window's decor view, so it only works after the activity's
 * content view is set. unbind sets every field to null and may be called only once.
 */
package com.valrira.student.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.TopBar;

/**
 * Fills AIPracticeMatchActivity's six @BindView fields by id (ButterKnife.bind in BaseActivity finds this class by
 * name). A missing id or a view of the wrong type fails here at construction.
 */
public class AIPracticeMatchActivity_ViewBinding implements Unbinder {
    private AIPracticeMatchActivity target;

    @UiThread
    public AIPracticeMatchActivity_ViewBinding(AIPracticeMatchActivity target) {
        // The decor view contains the content layout, so ids from setContentView resolve from
        // here.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AIPracticeMatchActivity_ViewBinding(AIPracticeMatchActivity target, View source) {
        this.target = target;

        // Each lookup also checks the view's class; the text argument only names the field in the
        // error message.
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopBar.class);
        target.wvExercise = Utils.findRequiredViewAsType(source, R.id.wv_exercise, "field 'wvExercise'", WebView.class);
        target.tvChoose = Utils.findRequiredViewAsType(source, R.id.tv_choose, "field 'tvChoose'", TextView.class);
        target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
        target.ivParacticeMatch = Utils.findRequiredViewAsType(source, R.id.iv_practice_match, "field 'ivParacticeMatch'", ImageView.class);
        target.llExercise = Utils.findRequiredViewAsType(source, R.id.ll_exercise, "field 'llExercise'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AIPracticeMatchActivity target = this.target;
        // A second unbind fails at once with IllegalStateException, because target was already
        // cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the fields to null lets the activity drop its views after unbinding.
        target.topbar = null;
        target.wvExercise = null;
        target.tvChoose = null;
        target.rlBottom = null;
        target.ivParacticeMatch = null;
        target.llExercise = null;
    }
}

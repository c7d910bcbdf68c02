/*
 * Binds seven views of AIStatisticsActivity to its public fields by id and clears them again in
 * unbind(). Each lookup throws an exception if its id is missing or the view has another type, so
 * the layout must be set before construction. The binding holds the target reference that unbind()
 * needs, which makes the bind-then-unbind pair one-shot.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.TopBar;

public class AIStatisticsActivity_ViewBinding implements Unbinder {
    private AIStatisticsActivity target;

    @UiThread
    public AIStatisticsActivity_ViewBinding(AIStatisticsActivity target) {
        // Searches the whole window, starting from its decor view.
        this(target, target.getWindow()
                           .getDecorView());
    }

    @UiThread
    public AIStatisticsActivity_ViewBinding(AIStatisticsActivity target, View source) {
        this.target = target;

        // Binding stops at the first lookup that fails, leaving the fields after it unset.
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopBar.class);
        target.rvPracticeStatistic = Utils.findRequiredViewAsType(source, R.id.rv_practice_statistic, "field 'rvPracticeStatistic'", RecyclerView.class);
        target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
        target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
        target.tvSubjectGrade = Utils.findRequiredViewAsType(source, R.id.tv_subject_grade, "field 'tvSubjectGrade'", TextView.class);
        target.llSubjectGrade = Utils.findRequiredViewAsType(source, R.id.ll_subject_grade, "field 'llSubjectGrade'", LinearLayout.class);
        target.tvOpenAiStudy = Utils.findRequiredViewAsType(source, R.id.tv_open_ai_study, "field 'tvOpenAiStudy'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AIStatisticsActivity target = this.target;
        // A second call throws here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, every bound field of the activity reads null.
        target.topbar = null;
        target.rvPracticeStatistic = null;
        target.tvComment = null;
        target.tvAuthor = null;
        target.tvSubjectGrade = null;
        target.llSubjectGrade = null;
        target.tvOpenAiStudy = null;
    }
}

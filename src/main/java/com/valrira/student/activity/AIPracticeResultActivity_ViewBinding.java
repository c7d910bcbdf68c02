/*
 * Looks up the views of an AIPracticeResultActivity and stores them in its public fields, then
 * clears those fields again in unbind(). One constructor searches from the window's decor view;
 * the other searches any view it is given. Either way, the activity's layout must already be in
 * place when the constructor runs. The binding holds the only reference it uses to reach the
 * target, and unbind() drops it before nulling the fields. That makes the pair one-shot: bind once
 * with a constructor, then release once with unbind().
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.TopBar;

public class AIPracticeResultActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); a null value here marks the binding as already
     * released.
     */
    private AIPracticeResultActivity target;

    @UiThread
    public AIPracticeResultActivity_ViewBinding(AIPracticeResultActivity target) {
        // Delegates with the decor view as root, so every id below may sit anywhere in the
        // window's view tree, but none are found if the content view has not been set yet.
        this(target, target.getWindow()
                           .getDecorView());
    }

    @UiThread
    public AIPracticeResultActivity_ViewBinding(AIPracticeResultActivity target, View source) {
        this.target = target;

        // Every lookup is required. If an id is absent under source, or the view found is not of
        // the given class, ButterKnife throws IllegalStateException, using the quoted description
        // to name the field. Binding stops at that point, so fields after the failing one stay
        // unset.
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopBar.class);
        target.tvFinalMarks = Utils.findRequiredViewAsType(source, R.id.tv_final_marks, "field 'tvFinalMarks'", TextView.class);
        target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
        target.tvModule = Utils.findRequiredViewAsType(source, R.id.tv_module, "field 'tvModule'", TextView.class);
        target.ivLevel = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'ivLevel'", ImageView.class);
        target.tvFirstLevel = Utils.findRequiredViewAsType(source, R.id.tv_first_level, "field 'tvFirstLevel'", TextView.class);
        target.tvFirstLevelRank = Utils.findRequiredViewAsType(source, R.id.tv_first_level_rank, "field 'tvFirstLevelRank'", TextView.class);
        target.tvSecondLevel = Utils.findRequiredViewAsType(source, R.id.tv_second_level, "field 'tvSecondLevel'", TextView.class);
        target.tvSecondLevelRank = Utils.findRequiredViewAsType(source, R.id.tv_second_level_rank, "field 'tvSecondLevelRank'", TextView.class);
        target.tvThirdLevel = Utils.findRequiredViewAsType(source, R.id.tv_third_level, "field 'tvThirdLevel'", TextView.class);
        target.tvThirdLevelRank = Utils.findRequiredViewAsType(source, R.id.tv_third_level_rank, "field 'tvThirdLevelRank'", TextView.class);
        target.tvForthLevel = Utils.findRequiredViewAsType(source, R.id.tv_forth_level, "field 'tvForthLevel'", TextView.class);
        target.tvForthLevelRank = Utils.findRequiredViewAsType(source, R.id.tv_forth_level_rank, "field 'tvForthLevelRank'", TextView.class);
        target.tvFifthLevel = Utils.findRequiredViewAsType(source, R.id.tv_fifth_level, "field 'tvFifthLevel'", TextView.class);
        target.tvFifthLevelRank = Utils.findRequiredViewAsType(source, R.id.tv_fifth_level_rank, "field 'tvFifthLevelRank'", TextView.class);
        target.tvEasyMarks = Utils.findRequiredViewAsType(source, R.id.tv_easy_marks, "field 'tvEasyMarks'", TextView.class);
        target.tvSimpleMarks = Utils.findRequiredViewAsType(source, R.id.tv_simple_marks, "field 'tvSimpleMarks'", TextView.class);
        target.tvNormalMarks = Utils.findRequiredViewAsType(source, R.id.tv_normal_marks, "field 'tvNormalMarks'", TextView.class);
        target.tvHardMarks = Utils.findRequiredViewAsType(source, R.id.tv_hard_marks, "field 'tvHardMarks'", TextView.class);
        target.tvInsaneMarks = Utils.findRequiredViewAsType(source, R.id.tv_insane_marks, "field 'tvInsaneMarks'", TextView.class);
        target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
        target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
        target.tvBackHost = Utils.findRequiredViewAsType(source, R.id.tv_back_host, "field 'tvBackHost'", TextView.class);
        target.tvPracticeAgain = Utils.findRequiredViewAsType(source, R.id.tv_practice_again, "field 'tvPracticeAgain'", TextView.class);
        target.rvRecommendCourse = Utils.findRequiredViewAsType(source, R.id.rv_recommend_course, "field 'rvRecommendCourse'", RecyclerView.class);
        target.llLevel = Utils.findRequiredViewAsType(source, R.id.ll_level, "field 'llLevel'", LinearLayout.class);
        // The tvSecond*Level fields use their own ids, separate from the
        // tvFirstLevel..tvFifthLevel ids above, so each of the ten fields gets a distinct view.
        target.tvSecondFirstLevel = Utils.findRequiredViewAsType(source, R.id.tv_second_first_level, "field 'tvSecondFirstLevel'", TextView.class);
        target.tvSecondSecondLevel = Utils.findRequiredViewAsType(source, R.id.tv_second_second_level, "field 'tvSecondSecondLevel'", TextView.class);
        target.tvSecondThirdLevel = Utils.findRequiredViewAsType(source, R.id.tv_second_third_level, "field 'tvSecondThirdLevel'", TextView.class);
        target.tvSecondForthLevel = Utils.findRequiredViewAsType(source, R.id.tv_second_forth_level, "field 'tvSecondForthLevel'", TextView.class);
        target.tvSecondFifthLevel = Utils.findRequiredViewAsType(source, R.id.tv_second_fifth_level, "field 'tvSecondFifthLevel'", TextView.class);
        target.llSecondIntoLevel = Utils.findRequiredViewAsType(source, R.id.ll_second_into_level, "field 'llSecondIntoLevel'", LinearLayout.class);
        target.flQuestionLevel = Utils.findRequiredViewAsType(source, R.id.fl_question_level, "field 'flQuestionLevel'", FrameLayout.class);
        target.llMarks = Utils.findRequiredViewAsType(source, R.id.ll_marks, "field 'llMarks'", LinearLayout.class);
        // The five *Rank views pair with the five *Marks views above, one id per difficulty name.
        // Each lookup is independent of the others, so their order has no effect on the result.
        target.tvEasyRank = Utils.findRequiredViewAsType(source, R.id.tv_easy_rank, "field 'tvEasyRank'", TextView.class);
        target.tvSimpleRank = Utils.findRequiredViewAsType(source, R.id.tv_simple_rank, "field 'tvSimpleRank'", TextView.class);
        target.tvNormalRank = Utils.findRequiredViewAsType(source, R.id.tv_normal_rank, "field 'tvNormalRank'", TextView.class);
        target.tvHardRank = Utils.findRequiredViewAsType(source, R.id.tv_hard_rank, "field 'tvHardRank'", TextView.class);
        target.tvInsaneRank = Utils.findRequiredViewAsType(source, R.id.tv_insane_rank, "field 'tvInsaneRank'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AIPracticeResultActivity target = this.target;
        // A second call finds target already null and throws instead of returning quietly, so a
        // double release shows up at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before any field is cleared, so the binding no longer reaches
        // the activity even while the clearing below is still under way.
        this.target = null;

        // Nulling each field lets the bound views be collected with the window even if the
        // activity object lives on. Any code that reads these fields after unbind() gets null and
        // will throw NullPointerException if it calls through them.
        target.topbar = null;
        target.tvFinalMarks = null;
        target.tvSubject = null;
        target.tvModule = null;
        target.ivLevel = null;
        target.tvFirstLevel = null;
        target.tvFirstLevelRank = null;
        target.tvSecondLevel = null;
        target.tvSecondLevelRank = null;
        target.tvThirdLevel = null;
        target.tvThirdLevelRank = null;
        target.tvForthLevel = null;
        target.tvForthLevelRank = null;
        target.tvFifthLevel = null;
        target.tvFifthLevelRank = null;
        target.tvEasyMarks = null;
        target.tvSimpleMarks = null;
        target.tvNormalMarks = null;
        target.tvHardMarks = null;
        target.tvInsaneMarks = null;
        target.tvComment = null;
        target.tvAuthor = null;
        target.tvBackHost = null;
        target.tvPracticeAgain = null;
        target.rvRecommendCourse = null;
        target.llLevel = null;
        target.tvSecondFirstLevel = null;
        target.tvSecondSecondLevel = null;
        target.tvSecondThirdLevel = null;
        target.tvSecondForthLevel = null;
        target.tvSecondFifthLevel = null;
        target.llSecondIntoLevel = null;
        target.flQuestionLevel = null;
        target.llMarks = null;
        target.tvEasyRank = null;
        target.tvSimpleRank = null;
        target.tvNormalRank = null;
        target.tvHardRank = null;
        target.tvInsaneRank = null;
    }
}

/*
 * Connects ExerciseOnceDayActivity's view fields to views in its layout, and later releases them.
 * Each constructor looks up every field's view by resource id under a root view and casts it to
 * the field's type. unbind sets every field back to null and drops the activity reference, so each
 * binding can be unbound only once.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.NoScrollViewPager;
import com.valrira.student.view.TopBar;

public class ExerciseOnceDayActivity_ViewBinding implements Unbinder {
  /**
   * This is the activity whose fields are filled. It becomes null after unbind, and that null is
   * how a second unbind is detected.
   */
  private ExerciseOnceDayActivity target;

  @UiThread
  public ExerciseOnceDayActivity_ViewBinding(ExerciseOnceDayActivity target) {
    // Uses the window's decor view as the search root. The activity's content view must already be
    // set when this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExerciseOnceDayActivity_ViewBinding(ExerciseOnceDayActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is not found under source or if the view has a different type.
    // The quoted text names the field in that error.
    target.vpExercise = Utils.findRequiredViewAsType(source, R.id.vp_exercise, "field 'vpExercise'", NoScrollViewPager.class);
    target.ivStateBg = Utils.findRequiredViewAsType(source, R.id.iv_state_bg, "field 'ivStateBg'", ImageView.class);
    target.tvLoadingCount = Utils.findRequiredViewAsType(source, R.id.tv_loading_count, "field 'tvLoadingCount'", TextView.class);
    target.tvContinueCount = Utils.findRequiredViewAsType(source, R.id.tv_continue_count, "field 'tvContinueCount'", TextView.class);
    target.tvContinue = Utils.findRequiredViewAsType(source, R.id.tv_continue, "field 'tvContinue'", TextView.class);
    target.rlContinue = Utils.findRequiredViewAsType(source, R.id.rl_continue, "field 'rlContinue'", RelativeLayout.class);
    target.fmState = Utils.findRequiredViewAsType(source, R.id.fm_state, "field 'fmState'", FrameLayout.class);
    target.tvStateDes = Utils.findRequiredViewAsType(source, R.id.tv_state_des, "field 'tvStateDes'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvAddCounts = Utils.findRequiredViewAsType(source, R.id.tv_add_count, "field 'tvAddCounts'", TextView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
    target.tvAddRanks = Utils.findRequiredViewAsType(source, R.id.tv_add_rank, "field 'tvAddRanks'", TextView.class);
    target.tvCredits = Utils.findRequiredViewAsType(source, R.id.tv_credits, "field 'tvCredits'", TextView.class);
    target.tvAddCredits = Utils.findRequiredViewAsType(source, R.id.tv_add_credits, "field 'tvAddCredits'", TextView.class);
    target.llCounts = Utils.findRequiredViewAsType(source, R.id.ll_counts, "field 'llCounts'", LinearLayout.class);
    target.rlFirst = Utils.findRequiredViewAsType(source, R.id.rl_first, "field 'rlFirst'", RelativeLayout.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.tvChoose = Utils.findRequiredViewAsType(source, R.id.tv_choose, "field 'tvChoose'", TextView.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseOnceDayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind call is stopped by the check
    // above.
    this.target = null;

    // Nulling every field lets the views be released even while the activity object stays alive.
    target.vpExercise = null;
    target.ivStateBg = null;
    target.tvLoadingCount = null;
    target.tvContinueCount = null;
    target.tvContinue = null;
    target.rlContinue = null;
    target.fmState = null;
    target.tvStateDes = null;
    target.tvCount = null;
    target.tvAddCounts = null;
    target.tvRank = null;
    target.tvAddRanks = null;
    target.tvCredits = null;
    target.tvAddCredits = null;
    target.llCounts = null;
    target.rlFirst = null;
    target.rlBottom = null;
    target.tvChoose = null;
    target.topbar = null;
  }
}

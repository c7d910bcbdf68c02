/*
 * Binds the profile fragment's view fields to views in an inflated layout and attaches one click
 * handler. The constructor looks up 32 views by id under the given root and stores each on the
 * fragment. It then wires the rl_report view so that a click calls the fragment's toReport.
 * unbind, allowed once, nulls those 32 fields and uses the saved report view to remove the click
 * listener.
 */
package com.valrira.student.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.WaveView;

public class NewSchoolMineFragment_ViewBinding implements Unbinder {
  private NewSchoolMineFragment target;

  /**
   * Held only so unbind can detach the click listener; the report view is not stored on the
   * fragment.
   */
  private View reportView;

  /**
   * target is final because the anonymous click listener below captures it; this must run on the
   * main thread, with source as the root of a layout containing every id used here.
   */
  @UiThread
  public NewSchoolMineFragment_ViewBinding(final NewSchoolMineFragment target, View source) {
    this.target = target;

    // Scratch holder for the one view that receives a listener.
    View view;
    // Each required lookup throws IllegalStateException if the id is missing under source or the
    // view has the wrong class, and the message names the field; a throw aborts binding with
    // earlier fields already set.
    target.ivScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'ivScan'", ImageView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvUserNick = Utils.findRequiredViewAsType(source, R.id.tv_user_nick, "field 'tvUserNick'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.llToUserSetting = Utils.findRequiredViewAsType(source, R.id.ll_to_user_setting, "field 'llToUserSetting'", LinearLayout.class);
    target.tvCredits = Utils.findRequiredViewAsType(source, R.id.tv_credits, "field 'tvCredits'", TextView.class);
    target.llCredits = Utils.findRequiredViewAsType(source, R.id.ll_credits, "field 'llCredits'", LinearLayout.class);
    target.tvSuperCoin = Utils.findRequiredViewAsType(source, R.id.tv_super_coin, "field 'tvSuperCoin'", TextView.class);
    target.llSuperCoin = Utils.findRequiredViewAsType(source, R.id.ll_super_coin, "field 'llSuperCoin'", LinearLayout.class);
    target.waveView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'waveView'", WaveView.class);
    target.llMyOrder = Utils.findRequiredViewAsType(source, R.id.ll_my_order, "field 'llMyOrder'", RelativeLayout.class);
    target.llMyCourse = Utils.findRequiredViewAsType(source, R.id.ll_my_course, "field 'llMyCourse'", LinearLayout.class);
    target.llMyQuestionBank = Utils.findRequiredViewAsType(source, R.id.ll_my_question_bank, "field 'llMyQuestionBank'", LinearLayout.class);
    target.llMyClass = Utils.findRequiredViewAsType(source, R.id.ll_my_class, "field 'llMyClass'", LinearLayout.class);
    target.llMyWatchHistory = Utils.findRequiredViewAsType(source, R.id.ll_my_watch_history, "field 'llMyWatchHistory'", LinearLayout.class);
    target.ivTaskCentre = Utils.findRequiredViewAsType(source, R.id.iv_task_centre, "field 'ivTaskCentre'", ImageView.class);
    target.rlTaskCentre = Utils.findRequiredViewAsType(source, R.id.rl_task_centre, "field 'rlTaskCentre'", RelativeLayout.class);
    target.ivRank = Utils.findRequiredViewAsType(source, R.id.iv_rank, "field 'ivRank'", ImageView.class);
    target.rlRank = Utils.findRequiredViewAsType(source, R.id.rl_rank, "field 'rlRank'", RelativeLayout.class);
    target.ivMedalManagement = Utils.findRequiredViewAsType(source, R.id.iv_medal_management, "field 'ivMedalManagement'", ImageView.class);
    target.rlMedalManagement = Utils.findRequiredViewAsType(source, R.id.rl_medal_management, "field 'rlMedalManagement'", RelativeLayout.class);
    target.ivInviteCode = Utils.findRequiredViewAsType(source, R.id.iv_invite_code, "field 'ivInviteCode'", ImageView.class);
    target.rlInviteCode = Utils.findRequiredViewAsType(source, R.id.rl_invite_code, "field 'rlInviteCode'", RelativeLayout.class);
    target.ivCustomService = Utils.findRequiredViewAsType(source, R.id.iv_custom_service, "field 'ivCustomService'", ImageView.class);
    target.rlCustomService = Utils.findRequiredViewAsType(source, R.id.rl_custom_service, "field 'rlCustomService'", RelativeLayout.class);
    target.ivFeedback = Utils.findRequiredViewAsType(source, R.id.iv_feedback, "field 'ivFeedback'", ImageView.class);
    target.rlFeedback = Utils.findRequiredViewAsType(source, R.id.rl_feedback, "field 'rlFeedback'", RelativeLayout.class);
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    target.rlSetting = Utils.findRequiredViewAsType(source, R.id.rl_setting, "field 'rlSetting'", RelativeLayout.class);
    target.iconMessage = Utils.findRequiredViewAsType(source, R.id.icon_message, "field 'iconMessage'", ImageView.class);
    // Untyped lookup, so any view class is accepted for this id and the field receives a plain
    // View.
    target.viewRead = Utils.findRequiredView(source, R.id.view_read, "field 'viewRead'");
    target.layoutMessage = Utils.findRequiredViewAsType(source, R.id.layout_message, "field 'layoutMessage'", RelativeLayout.class);
    // Also a required lookup; its description names the bound method, so a missing id is reported
    // against toReport.
    view = Utils.findRequiredView(source, R.id.rl_report, "method 'toReport'");
    reportView = view;
    // The debouncing listener collapses clicks that come in quick succession, so rapid taps do not
    // each call toReport.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Uses the captured fragment rather than this.target, so the call would still reach the
        // fragment after unbind nulls the member; removing the listener in unbind is what stops
        // it.
        target.toReport();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewSchoolMineFragment target = this.target;
    // A second call finds target null and throws, so the bindings are released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each of the 32 fields set in the constructor is cleared here, so the fragment keeps no
    // references into the old view tree.
    target.ivScan = null;
    target.ivAvatar = null;
    target.tvUserNick = null;
    target.tvAccount = null;
    target.llToUserSetting = null;
    target.tvCredits = null;
    target.llCredits = null;
    target.tvSuperCoin = null;
    target.llSuperCoin = null;
    target.waveView = null;
    target.llMyOrder = null;
    target.llMyCourse = null;
    target.llMyQuestionBank = null;
    target.llMyClass = null;
    target.llMyWatchHistory = null;
    target.ivTaskCentre = null;
    target.rlTaskCentre = null;
    target.ivRank = null;
    target.rlRank = null;
    target.ivMedalManagement = null;
    target.rlMedalManagement = null;
    target.ivInviteCode = null;
    target.rlInviteCode = null;
    target.ivCustomService = null;
    target.rlCustomService = null;
    target.ivFeedback = null;
    target.rlFeedback = null;
    target.ivSetting = null;
    target.rlSetting = null;
    target.iconMessage = null;
    target.viewRead = null;
    target.layoutMessage = null;

    // Removing the listener drops the view's reference to the anonymous listener and, through it,
    // to the fragment; nulling the field then lets go of the view itself.
    reportView.setOnClickListener(null);
    reportView = null;
  }
}

/*
 * Connects MineFragment's view fields to the inflated layout and later releases them. The
 * constructor looks up each id in the source view, casts it to the field's type and assigns it to
 * the fragment. It also wires the report row's click to toReport. unbind reverses this by clearing
 * every field it assigned and removing that click listener. Each binding serves one bind-unbind
 * cycle: unbind clears the stored fragment, so a second call throws.
 */
package com.valrira.student.fragment;

import android.view.View;
import android.widget.FrameLayout;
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

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the binding as already released.
   */
  private MineFragment target;

  /**
   * Kept so unbind can detach the click listener from the report row, which has no fragment field
   * of its own.
   */
  private View reportView;

  /**
   * Must run on the main thread because it touches views. Every lookup is required: an id missing
   * from the layout, or a view of another type, makes the lookup throw with the quoted field name
   * in its message. The layout and these field types must therefore change together.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // Lookups run in this order, and the first failure stops the constructor, leaving earlier
    // fields set and later ones null.
    target.ivScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'ivScan'", ImageView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvUserNick = Utils.findRequiredViewAsType(source, R.id.tv_user_nick, "field 'tvUserNick'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.llToUserSetting = Utils.findRequiredViewAsType(source, R.id.ll_to_user_setting, "field 'llToUserSetting'", LinearLayout.class);
    target.tvCredits = Utils.findRequiredViewAsType(source, R.id.tv_credits, "field 'tvCredits'", TextView.class);
    target.llCredits = Utils.findRequiredViewAsType(source, R.id.ll_credits, "field 'llCredits'", LinearLayout.class);
    target.tvPromotion = Utils.findRequiredViewAsType(source, R.id.tv_promotion, "field 'tvPromotion'", TextView.class);
    target.llPromotion = Utils.findRequiredViewAsType(source, R.id.ll_promotion, "field 'llPromotion'", LinearLayout.class);
    target.tvSuperCoin = Utils.findRequiredViewAsType(source, R.id.tv_super_coin, "field 'tvSuperCoin'", TextView.class);
    target.llSuperCoin = Utils.findRequiredViewAsType(source, R.id.ll_super_coin, "field 'llSuperCoin'", LinearLayout.class);
    target.flCoupon = Utils.findRequiredViewAsType(source, R.id.fl_coupon, "field 'flCoupon'", FrameLayout.class);
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
    // WaveView is the app's own view class, so the layout must declare that exact type at
    // wave_view.
    target.waveView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'waveView'", WaveView.class);
    target.llPromotionCashback = Utils.findRequiredViewAsType(source, R.id.ll_promotion_cashback, "field 'llPromotionCashback'", LinearLayout.class);
    target.llMyWallet = Utils.findRequiredViewAsType(source, R.id.ll_my_wallet, "field 'llMyWallet'", LinearLayout.class);
    target.llMyOrder = Utils.findRequiredViewAsType(source, R.id.ll_my_order, "field 'llMyOrder'", LinearLayout.class);
    target.llMyShoppingCart = Utils.findRequiredViewAsType(source, R.id.ll_my_shopping_cart, "field 'llMyShoppingCart'", LinearLayout.class);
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
    // viewRead is looked up without a cast, so any view type at view_read is accepted.
    target.viewRead = Utils.findRequiredView(source, R.id.view_read, "field 'viewRead'");
    target.layoutMessage = Utils.findRequiredViewAsType(source, R.id.layout_message, "field 'layoutMessage'", RelativeLayout.class);
    target.rlCommentReward = Utils.findRequiredViewAsType(source, R.id.rl_comment_reward, "field 'rlCommentReward'", RelativeLayout.class);
    // The quoted description appears only in the error message. Renaming a field means updating
    // both the assignment and its string.
    target.newschool_layout_gone = Utils.findRequiredViewAsType(source, R.id.newschool_layout_gone, "field 'newschool_layout_gone'", LinearLayout.class);
    // ll_my_order2 is cast to RelativeLayout, unlike the LinearLayout rows above, so the layout
    // must use that type there.
    target.ll_my_order2 = Utils.findRequiredViewAsType(source, R.id.ll_my_order2, "field 'll_my_order2'", RelativeLayout.class);
    target.newschool_jifen = Utils.findRequiredViewAsType(source, R.id.newschool_jifen, "field 'newschool_jifen'", RelativeLayout.class);
    target.newschool_jifen_layout = Utils.findRequiredViewAsType(source, R.id.newschool_jifen_layout, "field 'newschool_jifen_layout'", RelativeLayout.class);
    target.tvCredits2 = Utils.findRequiredViewAsType(source, R.id.tv_credits2, "field 'tvCredits2'", TextView.class);
    target.tvSuperCoin2 = Utils.findRequiredViewAsType(source, R.id.tv_super_coin2, "field 'tvSuperCoin2'", TextView.class);
    // The description says method rather than field because this view is bound only to a click
    // handler, so its error names toReport.
    view = Utils.findRequiredView(source, R.id.rl_report, "method 'toReport'");
    reportView = view;
    // The debouncing listener ignores repeated clicks in quick succession, so a fast double tap
    // calls toReport once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toReport();
      }
    });
  }

  /**
   * Call once, on the main thread, when the fragment's views are destroyed; subclasses that
   * override this must call it.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind throws rather than doing nothing, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above trips on any later call.
    this.target = null;

    // Nulling every field stops the fragment from holding views after its layout is gone. Any
    // MineFragment code that runs after this must expect these fields to be null.
    target.ivScan = null;
    target.ivAvatar = null;
    target.tvUserNick = null;
    target.tvAccount = null;
    target.llToUserSetting = null;
    target.tvCredits = null;
    target.llCredits = null;
    target.tvPromotion = null;
    target.llPromotion = null;
    target.tvSuperCoin = null;
    target.llSuperCoin = null;
    target.flCoupon = null;
    target.tvCoupon = null;
    target.waveView = null;
    target.llPromotionCashback = null;
    target.llMyWallet = null;
    target.llMyOrder = null;
    target.llMyShoppingCart = null;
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
    target.rlCommentReward = null;
    target.newschool_layout_gone = null;
    target.ll_my_order2 = null;
    target.newschool_jifen = null;
    target.newschool_jifen_layout = null;
    target.tvCredits2 = null;
    target.tvSuperCoin2 = null;

    // The listener captured the fragment to call toReport, so removing it drops that last
    // reference from the report row.
    reportView.setOnClickListener(null);
    reportView = null;
  }
}

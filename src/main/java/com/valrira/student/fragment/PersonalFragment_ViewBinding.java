/*
 * Connects a PersonalFragment to the views of its layout, and later disconnects them. The
 * constructor looks up each required id under the given root view and writes the typed result
 * straight into a field of the fragment, so those fields cannot be private. unbind reverses this:
 * it drops its own fragment reference and sets every field it filled back to null, and it can
 * succeed only once per binding object. The only state the two methods share is the fragment
 * reference, which is non-null from construction until the first unbind.
 */
package com.valrira.student.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.Myview.ObservableScrollView;
import com.valrira.student.view.PersonalItemView;
import com.valrira.student.view.WaveView;

public class PersonalFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind runs and is null afterwards, which is how a repeated
   * unbind is detected.
   */
  private PersonalFragment fragment;

  /**
   * Annotated to run on the UI thread. Each lookup searches source's view tree by id; if an id is
   * missing or the view found is not of the requested class, the ButterKnife helper throws. The
   * quoted string only names the field in that error message.
   */
  @UiThread
  public PersonalFragment_ViewBinding(PersonalFragment target, View source) {
    // Stored before any lookup so that unbind can reach the same fragment later.
    this.fragment = target;

    // If a lookup throws partway through the list, fields assigned before it stay set and the rest
    // keep their old values.
    target.waveView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'waveView'", WaveView.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    target.tvUnlogin = Utils.findRequiredViewAsType(source, R.id.tv_unlogin, "field 'tvUnlogin'", TextView.class);
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tvRegister'", TextView.class);
    target.layoutUnlogin = Utils.findRequiredViewAsType(source, R.id.layout_unlogin, "field 'layoutUnlogin'", LinearLayout.class);
    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageAvatar'", ImageView.class);
    target.iconEdit = Utils.findRequiredViewAsType(source, R.id.icon_edit, "field 'iconEdit'", TextView.class);
    target.layoutAvatar = Utils.findRequiredViewAsType(source, R.id.layout_avatar, "field 'layoutAvatar'", RelativeLayout.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.layoutMajor = Utils.findRequiredViewAsType(source, R.id.layout_major, "field 'layoutMajor'", RelativeLayout.class);
    target.tvCriditsvalue = Utils.findRequiredViewAsType(source, R.id.tv_criditsvalue, "field 'tvCriditsvalue'", TextView.class);
    target.tvCridits = Utils.findRequiredViewAsType(source, R.id.tv_cridits, "field 'tvCridits'", TextView.class);
    target.layoutCridits = Utils.findRequiredViewAsType(source, R.id.layout_cridits, "field 'layoutCridits'", RelativeLayout.class);
    target.tvGradevalue = Utils.findRequiredViewAsType(source, R.id.tv_gradevalue, "field 'tvGradevalue'", TextView.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
    target.layoutGrade = Utils.findRequiredViewAsType(source, R.id.layout_grade, "field 'layoutGrade'", RelativeLayout.class);
    target.tvCoinvalue = Utils.findRequiredViewAsType(source, R.id.tv_coinvalue, "field 'tvCoinvalue'", TextView.class);
    target.tvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'tvCoin'", TextView.class);
    target.layoutCoin = Utils.findRequiredViewAsType(source, R.id.layout_coin, "field 'layoutCoin'", RelativeLayout.class);
    // The view at this id must be the project's ObservableScrollView, not a plain ScrollView, or
    // the class check fails.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ObservableScrollView.class);
    target.layoutSetting = Utils.findRequiredViewAsType(source, R.id.layout_setting, "field 'layoutSetting'", RelativeLayout.class);
    target.iconDownload = Utils.findRequiredViewAsType(source, R.id.icon_download, "field 'iconDownload'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layoutMessage = Utils.findRequiredViewAsType(source, R.id.layout_message, "field 'layoutMessage'", RelativeLayout.class);
    target.layoutTopbar = Utils.findRequiredViewAsType(source, R.id.layout_topbar, "field 'layoutTopbar'", RelativeLayout.class);
    // viewRead is fetched as a plain View with no class check, so any view type at this id is
    // accepted.
    target.viewRead = Utils.findRequiredView(source, R.id.view_read, "field 'viewRead'");
    target.rlCridits = Utils.findRequiredViewAsType(source, R.id.rl_cridits, "field 'rlCridits'", RelativeLayout.class);
    target.rlCoin = Utils.findRequiredViewAsType(source, R.id.rl_coin, "field 'rlCoin'", RelativeLayout.class);
    // Every menu row from here through pivFeedback must be a PersonalItemView instance.
    target.pivMyWallet = Utils.findRequiredViewAsType(source, R.id.piv_my_wallet, "field 'pivMyWallet'", PersonalItemView.class);
    target.pivMyCoupon = Utils.findRequiredViewAsType(source, R.id.piv_my_coupon, "field 'pivMyCoupon'", PersonalItemView.class);
    target.pivMyOrder = Utils.findRequiredViewAsType(source, R.id.piv_my_order, "field 'pivMyOrder'", PersonalItemView.class);
    target.pivMyOndemand = Utils.findRequiredViewAsType(source, R.id.piv_my_ondemand, "field 'pivMyOndemand'", PersonalItemView.class);
    target.pivMyQuestionLibrary = Utils.findRequiredViewAsType(source, R.id.piv_my_question_library, "field 'pivMyQuestionLibrary'", PersonalItemView.class);
    target.pivMyShoppingCart = Utils.findRequiredViewAsType(source, R.id.piv_my_shopping_cart, "field 'pivMyShoppingCart'", PersonalItemView.class);
    target.pivMyTask = Utils.findRequiredViewAsType(source, R.id.piv_my_task, "field 'pivMyTask'", PersonalItemView.class);
    target.pivMyStore = Utils.findRequiredViewAsType(source, R.id.piv_my_store, "field 'pivMyStore'", PersonalItemView.class);
    target.pivMyMedal = Utils.findRequiredViewAsType(source, R.id.piv_my_medal, "field 'pivMyMedal'", PersonalItemView.class);
    target.pivInviteCode = Utils.findRequiredViewAsType(source, R.id.piv_invite_code, "field 'pivInviteCode'", PersonalItemView.class);
    target.pivCustomService = Utils.findRequiredViewAsType(source, R.id.piv_custom_service, "field 'pivCustomService'", PersonalItemView.class);
    target.pivInviteFriend = Utils.findRequiredViewAsType(source, R.id.piv_invite_friend, "field 'pivInviteFriend'", PersonalItemView.class);
    target.pivRank = Utils.findRequiredViewAsType(source, R.id.piv_rank, "field 'pivRank'", PersonalItemView.class);
    target.pivMyCredist = Utils.findRequiredViewAsType(source, R.id.piv_my_credist, "field 'pivMyCredist'", PersonalItemView.class);
    target.pivFeedback = Utils.findRequiredViewAsType(source, R.id.piv_feedback, "field 'pivFeedback'", PersonalItemView.class);
    // A new bound field needs a matching lookup here and a matching null assignment in unbind, or
    // the fragment keeps a view reference after unbinding.
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
  }

  /**
   * Marked CallSuper, so a subclass that overrides this must call this version for the fields to
   * be cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reading into a local first lets the method clear this.fragment and still reach the
    // fragment's fields below.
    PersonalFragment fragment = this.fragment;
    // A second call finds the reference already null and fails here instead of silently doing
    // nothing.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the field resets means this binding holds nothing on the
    // fragment once the method returns.
    this.fragment = null;

    // Each field filled in the constructor is reset to null in the same order, so the fragment
    // keeps no references to these views. Fragment code that reads these fields after unbind gets
    // null.
    fragment.waveView = null;
    fragment.btnLogin = null;
    fragment.tvUnlogin = null;
    fragment.tvRegister = null;
    fragment.layoutUnlogin = null;
    fragment.imageAvatar = null;
    fragment.iconEdit = null;
    fragment.layoutAvatar = null;
    fragment.tvNick = null;
    fragment.layoutMajor = null;
    fragment.tvCriditsvalue = null;
    fragment.tvCridits = null;
    fragment.layoutCridits = null;
    fragment.tvGradevalue = null;
    fragment.tvGrade = null;
    fragment.layoutGrade = null;
    fragment.tvCoinvalue = null;
    fragment.tvCoin = null;
    fragment.layoutCoin = null;
    fragment.scrollView = null;
    fragment.layoutSetting = null;
    fragment.iconDownload = null;
    fragment.tvTitle = null;
    fragment.layoutMessage = null;
    fragment.layoutTopbar = null;
    // Cleared like the typed fields, even though it was looked up without a class check.
    fragment.viewRead = null;
    fragment.rlCridits = null;
    fragment.rlCoin = null;
    fragment.pivMyWallet = null;
    fragment.pivMyCoupon = null;
    fragment.pivMyOrder = null;
    fragment.pivMyOndemand = null;
    fragment.pivMyQuestionLibrary = null;
    fragment.pivMyShoppingCart = null;
    fragment.pivMyTask = null;
    fragment.pivMyStore = null;
    fragment.pivMyMedal = null;
    fragment.pivInviteCode = null;
    fragment.pivCustomService = null;
    fragment.pivInviteFriend = null;
    fragment.pivRank = null;
    fragment.pivMyCredist = null;
    fragment.pivFeedback = null;
    // tvPhone is the last field; any field added to the constructor must also be cleared here.
    fragment.tvPhone = null;
  }
}

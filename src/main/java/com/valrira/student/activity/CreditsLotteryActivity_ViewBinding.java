/*
 * Binds each view the lottery screen uses, including the wheel image, the credit texts, the start
 * button and the custom scrolling list, into the activity's public fields by id, and nulls them
 * all on unbind.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.LotteryAutoScrollView;

public class CreditsLotteryActivity_ViewBinding implements Unbinder {
  private CreditsLotteryActivity target;

  @UiThread
  public CreditsLotteryActivity_ViewBinding(CreditsLotteryActivity target) {
    // Lookup starts from the window's decor view, so the activity's layout must already be set for
    // the required views to be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreditsLotteryActivity_ViewBinding(CreditsLotteryActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type; the quoted field name
    // appears in that error.
    target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
    target.tvMyCredits = Utils.findRequiredViewAsType(source, R.id.tv_my_credits, "field 'tvMyCredits'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btnStart'", ImageView.class);
    target.ivWheel = Utils.findRequiredViewAsType(source, R.id.iv_wheel, "field 'ivWheel'", ImageView.class);
    target.rlWheel = Utils.findRequiredViewAsType(source, R.id.rl_wheel, "field 'rlWheel'", RelativeLayout.class);
    target.tvHaveCreditsNum = Utils.findRequiredViewAsType(source, R.id.tv_have_credits_num, "field 'tvHaveCreditsNum'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.lasv = Utils.findRequiredViewAsType(source, R.id.lasv, "field 'lasv'", LotteryAutoScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreditsLotteryActivity target = this.target;
    // Unbinding twice fails here because the first call nulls the stored reference before clearing
    // the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to the bound views.
    target.ivTitle = null;
    target.tvMyCredits = null;
    target.rlTitle = null;
    target.ivBg = null;
    target.btnStart = null;
    target.ivWheel = null;
    target.rlWheel = null;
    target.tvHaveCreditsNum = null;
    target.llContent = null;
    target.lasv = null;
  }
}

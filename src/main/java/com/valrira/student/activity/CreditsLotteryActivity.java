/*
 * Runs a credits lottery screen. initData fetches the wheel image, the user's credits and
 * remaining draws, and the list fed to the scroll view. The start button calls startLottery, which
 * checks the limits, requests a draw, adjusts the shown credits and spins the wheel to the
 * returned position. The result message and final credit value appear when the spin ends. The
 * spinning flag, myInfo and remainingTimes are shared across these callbacks.
 */
package com.valrira.student.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.StringUtils;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.view.LotteryAutoScrollView;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.DoLotteryBean;
import com.obvimex.libhttp.model.LotteryBean;

import retrofit2.Call;

public class CreditsLotteryActivity extends BaseActivity {
    @BindView(R.id.iv_title)
    public ImageView ivTitle;
    @BindView(R.id.tv_my_credits)
    public TextView tvMyCredits;
    @BindView(R.id.rl_title)
    public RelativeLayout rlTitle;
    @BindView(R.id.iv_bg)
    public ImageView ivBg;
    @BindView(R.id.btn_start)
    public ImageView btnStart;
    @BindView(R.id.iv_wheel)
    public ImageView ivWheel;
    @BindView(R.id.rl_wheel)
    public RelativeLayout rlWheel;
    @BindView(R.id.tv_have_credits_num)
    public TextView tvHaveCreditsNum;
    @BindView(R.id.ll_content)
    public LinearLayout llContent;
    @BindView(R.id.lasv)
    public LotteryAutoScrollView lasv;

    /**
     * True from the draw request until its error or the end of the spin; while it is set, further
     * draws are blocked.
     */
    private boolean spinning;

    /**
     * Set only by the initial fetch; startLottery and updateCreditsText read it, so both rely on
     * that fetch having succeeded first.
     */
    private LotteryBean.MyInfoBean myInfo;
    private int remainingTimes;

    @Override
    public void initView() {
        mImageManager.loadResImage(R.mipmap.bg_credits_lottery, ivBg);
    }

    @Override
    public void initData() {
        mAPIService.getCreditsLottery().enqueue(new HttpCallback<BaseResponse<LotteryBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<LotteryBean>> call, BaseResponse<LotteryBean> response) {
                LotteryBean data = response.getData();
                myInfo = data.getMy_info();
                remainingTimes = myInfo.getTimes();
                mImageManager.loadUrlImageNoHolder(data.getLottery_image(), ivWheel);
                updateCreditsText();
                lasv.setData(data.getLotlist());
            }

            @Override
            public void onError(int code, String errorMsg) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ivWheel.clearAnimation();
    }

    @Override
    public void bindListener() {
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLottery();
            }
        });
    }

    public void startLottery() {
        // A draw needs at least one remaining time, at least 200 credits and no spin in progress;
        // if a spin is running and the other checks pass, the tap is ignored without a message.
        if (remainingTimes > 0 && myInfo.getCredits() >= 200 && !spinning) {
            // Set before the request so that repeated taps during the network call cannot start a
            // second draw.
            spinning = true;
            mAPIService.getDoLottery().enqueue(new HttpCallback<BaseResponse<DoLotteryBean>>() {
                @Override
                public void onError(int code, String errorMsg) {
                    spinning = false;
                    ToastUtil.showFail(errorMsg);
                }

                @Override
                public void onSuccess(Call<BaseResponse<DoLotteryBean>> call, final BaseResponse<DoLotteryBean> response) {
                    DoLotteryBean data = response.getData();
                    remainingTimes = data.getTimes();
                    // For type 1 the amount is subtracted so the spin shows the credits before the
                    // prize, and the full value is applied when the spin ends; for example,
                    // credits 500 and amount 50 show 450 while spinning and 500 afterwards.
                    if(data.getType()!=1){
                        myInfo.setCredits(data.getCredits());
                    }else{
                        myInfo.setCredits(data.getCredits()-data.getAmount());
                    }
                    spinWheel(data);
                }
            });

        } else if (remainingTimes <= 0) {
            // Remaining draws are checked before credits, so when both fall short only this
            // message appears.
            ToastUtil.showWrong("抽奖次数没有了，请明天再来吧");
        } else if (myInfo.getCredits() < 200) {
            ToastUtil.showWrong("积分不足，请赚点积分再来吧");
        }
    }

    private void spinWheel(final DoLotteryBean lottery) {
        // each of the wheel's segments spans 36 degrees; extra turns are added before stopping
        int deg = 36;
        int initDeg = 720;
        int extraDeg = initDeg;
        int disorder = lottery.getDisorder();
        ivWheel.clearAnimation();
        // Always starts from 0 and ends at 360 - (disorder - 1) * 36 + 1800 degrees; disorder 3
        // gives 2088, five full turns plus 288, and disorder 1 gives exactly six turns.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(ivWheel, "rotation", 0, 360 - (disorder - 1) * deg + extraDeg * 2.5f);
        rotationAnimator.setDuration(5 * 1000);
        rotationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rotationAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Shows the credits already adjusted by startLottery, before any prize is added.
                updateCreditsText();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared only here, so no new draw can start while the wheel is turning.
                spinning = false;
                // Type 0 keeps the credits already shown; any other type applies the response
                // credits and names the prize.
                if (lottery.getType() == 0) {
                    ToastUtil.showWrong("很遗憾您没有中奖，谢谢参与");
                } else {
                    myInfo.setCredits(lottery.getCredits());
                    updateCreditsText();
                    ToastUtil.showSuccess("恭喜你，获得了"+lottery.getName());
                }
            }
        });
        rotationAnimator.start();
    }

    private void updateCreditsText() {
        // Both lines are rebuilt from myInfo and remainingTimes, so call this after changing
        // either.
        tvMyCredits.setText(StringUtils.addColorForWithNumString("我的积分：" + myInfo.getCredits(), 0xFFFED62D, 1.1f));
        tvHaveCreditsNum.setText(StringUtils.addColorForWithNumString("您今天还剩" + remainingTimes + "次抽奖机会，快来试试手气", 0xFFFED62D, 1.5f));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_credits_lottery;
    }
}

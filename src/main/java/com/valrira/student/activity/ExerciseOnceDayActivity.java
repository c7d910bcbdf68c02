/*
 * Runs the daily exercise screen: an initial load picks the state card and records baseline
 * totals, and a tap on the card either fetches today's questions or resumes the set cached earlier
 * the same day. One ExerciseWebFragment per question is built into a non-scrolling pager, and a
 * single button confirms each answer, moves to the next question, then submits a locally computed
 * score. After submission, fresh totals drive a completion dialog, an optional share card and an
 * animation of the changes. Shared state is the questions list, doState, the baseline totals, and
 * two per-user maps persisted through CacheUtils that let an unfinished set survive the activity
 * being closed. initData must run first because it creates the handler, loadTask and timerTask
 * that later steps post.
 */
package com.valrira.student.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.fragment.ExerciseWebFragment;
import com.valrira.student.listener.OnSimplePageChangeListener;
import com.valrira.student.util.DateUtils;
import com.valrira.student.util.PhotoUtil;
import com.valrira.student.util.ShareUtil;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.eventBus.Event;
import com.valrira.student.util.eventBus.EventBus;
import com.valrira.student.util.eventBus.EventObserver;
import com.valrira.student.view.NoScrollViewPager;
import com.valrira.student.view.TopBar;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.callback.SubscriberCallBack;
import com.obvimex.libhttp.model.ExerciseOnceDayBean;
import com.obvimex.libhttp.model.ExerciseOnceDayData;
import com.obvimex.libhttp.model.PersonalBean;
import com.obvimex.libhttp.model.QuestionBean;
import com.obvimex.libutil.ValueStore;
import com.obvimex.libutil.VisibleUtil;
import com.obvimex.libutil.cache.CacheUtils;
import com.obvimex.libutil.image.ImageManager;
import com.umeng.socialize.UMShareAPI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;

/**
 * Description:每日练习Activity
 */

public class ExerciseOnceDayActivity extends BaseActivity implements EventObserver<Boolean> {
    /**
     * Cache keys for two persisted maps: user id to that user's question list, and user id to the
     * "yyyy-MM-dd" date that list was saved.
     */
    public static final String EXERCISE_ONCEDAY_QUESTION = "EXERCISE_ONCEDAY_QUESTION_MAP";
    public static final String EXERCISE_ONCEDAY_DATE = "EXERCISE_ONCEDAY_DATE_MAP";

    /**
     * The server's is_done value is stored directly in doState, so 0 and 1 must mean the same
     * thing there; -1 is only ever set locally when a set is in progress.
     */
    private static final int STATE_CAN_DO = 0;//点击开始
    private static final int STATE_FINISHED = 1;//已完成
    private static final int STATE_CONTINUE = -1;//继续
    @BindView(R.id.topbar)
    public TopBar topbar;
    @BindView(R.id.vp_exercise)
    public NoScrollViewPager vpExercise;
    @BindView(R.id.fm_state)
    public FrameLayout fmState;
    @BindView(R.id.iv_state_bg)
    public ImageView ivStateBg;
    @BindView(R.id.rl_bottom)
    public RelativeLayout rlBottom;
    @BindView(R.id.rl_first)
    public RelativeLayout rlFirst;
    @BindView(R.id.tv_choose)
    public TextView tvChoose;
    @BindView(R.id.tv_loading_count)
    public TextView tvLoadingCount;
    @BindView(R.id.tv_state_des)
    public TextView tvStateDes;
    @BindView(R.id.tv_continue_count)
    public TextView tvContinueCount;
    @BindView(R.id.rl_continue)
    public RelativeLayout rlContinue;

    @BindView(R.id.ll_counts)
    public LinearLayout llCounts;
    @BindView(R.id.tv_count)
    public TextView tvCount;
    @BindView(R.id.tv_rank)
    public TextView tvRank;
    @BindView(R.id.tv_credits)
    public TextView tvCredits;
    @BindView(R.id.tv_continue)
    public TextView tvContinue;
    @BindView(R.id.tv_add_count)
    public TextView tvAddCounts;
    @BindView(R.id.tv_add_rank)
    public TextView tvAddRanks;
    @BindView(R.id.tv_add_credits)
    public TextView tvAddCredits;

    private FragmentPagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Baseline totals taken from the initial load. Every "+n" delta is the new value minus these,
     * and they start as "0" so parseInt works before that load returns.
     */
    private String oldCounts = "0";
    private String oldRank = "0";
    private String oldCredits = "0";
    private Handler handler;
    private Runnable loadTask;
    private Runnable timerTask;
    /**
     * Answered-question count computed by loadTask, which is also the pager index it jumps to once
     * the pages are built.
     */
    private int doneCounter = 0;
    /**
     * Index of the question whose option was last picked, as reported to markDoQuestionByFm; -1
     * until a pick arrives.
     */
    private int currentPosition = -1;
    private int doState;
    private Dialog completeDialog;
    private String currentChoice = "";
    /**
     * Incremented once per second by timerTask while a question is open; reset after each
     * confirmation and when backing out to the cover.
     */
    private int elapsedSeconds = 0;//用时秒数
    private List<QuestionBean> questions;
    private ExerciseOnceDayData exerciseData;
    private String userId;
    /**
     * Loaded in initData, then written back by loadTask and onDestroy; both maps are keyed by
     * userId.
     */
    private Map<String,List<QuestionBean>> questionCache;
    private Map<String,String> dateCache;

    @Override
    public int getLayoutId() {
        return R.layout.activity_exercise_once_day;
    }

    //展示练习结果（做题数、积分、排名）变化的动画
    private void showScoreChangeAnimation() {
        VisibleUtil.setVisibleWithAlpha(rlFirst, View.VISIBLE);
        rlBottom.setVisibility(View.GONE);
        topbar.setTitle("每日练习");
        topbar.getTv_right().setVisibility(View.GONE);
        // Deltas are plain differences, e.g. old counts "20" and new "30" give "+10".
        String addCounts = "+" + String.valueOf(Integer.parseInt(exerciseData.getCounts()) - Integer.parseInt(oldCounts));
        String addCredits = "+" + String.valueOf(Integer.parseInt(exerciseData.getCredits()) - Integer.parseInt(oldCredits));
        String addRank;
        // A larger rank number is shown with a minus sign: old 12 and new 15 give distance 3 and
        // "-3", old 15 and new 12 give "+3".
        int distance = Integer.parseInt(exerciseData.getRank()) - Integer.parseInt(oldRank);
        if (distance > 0) {
            addRank = "-" + String.valueOf(distance);
        } else if (distance < 0) {
            addRank = "+" + String.valueOf(Math.abs(distance));
        } else {
            addRank = "0";
        }
        // One set is shared by all delta labels: each floats up 50 px while fading out over one
        // second, and the end callback writes the new totals and hides every delta label.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(0, 0, 0, -50));
        set.addAnimation(new AlphaAnimation(1.0f, 0.0f));
        set.setDuration(1000);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tvCount.setText(exerciseData.getCounts());
                tvCredits.setText(exerciseData.getCredits());
                tvRank.setText(exerciseData.getRank());
                tvAddCounts.setVisibility(View.GONE);
                tvAddRanks.setVisibility(View.GONE);
                tvAddCredits.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tvAddCounts.setText(addCounts);
        tvAddRanks.setText(addRank);
        tvAddCredits.setText(addCredits);
        tvAddCounts.setVisibility(View.VISIBLE);
        tvAddRanks.setVisibility(View.VISIBLE);
        tvAddCredits.setVisibility(View.VISIBLE);
        tvAddCounts.startAnimation(set);
        // The rank label is only animated when the rank changed; it is still hidden by the shared
        // end callback when the other labels finish.
        if (!addRank.equals("0")) {
            tvAddRanks.startAnimation(set);
        }
        tvAddCredits.startAnimation(set);
        // The completion dialog is closed here, so tapping its complete button both animates and
        // dismisses.
        if (completeDialog != null) {
            completeDialog.dismiss();
        }
    }

    //按照进度更新状态
    private void updateStateByProgress(){
        // Recounts answered questions after each confirmation; when all are answered the card
        // becomes finished, otherwise it shows "done/total", e.g. "3/5".
        if (questions!=null){
            int doneCounter=0;
            for (QuestionBean question:questions){
                if (question.isdo()){
                    doneCounter++;
                }
            }
            if (doneCounter==questions.size()){
                doState=STATE_FINISHED;
                initFmState(doneCounter);
            }else {
                doState=STATE_CONTINUE;
                ivStateBg.setImageResource(R.mipmap.exer_onceday_continue);
                tvLoadingCount.setVisibility(View.GONE);
                tvStateDes.setVisibility(View.GONE);
                rlContinue.setVisibility(View.VISIBLE);
                tvContinueCount.setText("" + doneCounter + "/" + questions.size());
            }
        }
    }

    //提交每日练习并获取结果
    private void commitExercise() {
        // Sends the score from computeCredits. On success loadExerciseData(false) fetches the new
        // totals and opens the completion dialog.
        addSchedulers(mAPIServiceRx.getCommitExerciseOnceDay(computeCredits()))
                .subscribe(new SubscriberCallBack<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onSuccess(BaseResponse homeBannerBean) {
                        loadExerciseData(false);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        ToastUtil.showFail(msg);
                    }
                });
    }

    //获取缓存最后一次的每日练习日期
    private String getLastExerciseDate(){
        // Returns the date cached for the current user, or "" when none exists, so a user without
        // a cache never matches today's date.
        if (dateCache!=null){
            Set<Map.Entry<String,String>> entrys=dateCache.entrySet();
            for (Map.Entry<String, String> entry : entrys){
                if (userId.equals(entry.getKey())){
                    return entry.getValue();
                }
            }
        }
        return "";
    }

    //获取当前已经做的数量
    private int countDoneQuestions() {
        int doneCounter = 0;
        if (questions != null) {
            for (QuestionBean question : questions) {
                if (question.isdo()) {
                    doneCounter++;
                }
            }
        }
        return doneCounter;
    }

    //计算本次每日练习所得积分
    private int computeCredits(){
        // Scoring: 10 base points, plus 5 for each answered question whose choice, upper-cased,
        // equals the answer, plus 50 when every question is correct. For example, 5 questions with
        // 4 correct give 10 + 20 = 30, and all 5 correct give 10 + 25 + 50 = 85. Returns 0 when no
        // questions are loaded.
        int correctCounter = 0;
        int credits=10;
        if (questions != null) {
            for (QuestionBean question : questions) {
                if (question.isdo()){
                    if (question.getChoice().toUpperCase().equals(question.getAnswer())) {
                        correctCounter++;
                        credits=credits+5;
                    }
                }
            }
            if (correctCounter==questions.size()){
                credits=credits+50;
            }
            return credits;
        }
        return 0;
    }

    //加载用户的每日练习数据(初始化以及完成每日练习后请求最新每日练习数据)
    private void loadExerciseData(final boolean isInit) {
        // With isInit true the response picks the card state and sets the baseline totals; with
        // false it becomes exerciseData and opens the completion dialog.
        mAPIService.getExercisesOnceDayData().enqueue(new HttpCallback<BaseResponse<ExerciseOnceDayData>>() {
            @Override
            public void onError(int code, String errorMsg) {
                ToastUtil.showFail(errorMsg);
            }

            @Override
            public void onSuccess(Call<BaseResponse<ExerciseOnceDayData>> call, BaseResponse<ExerciseOnceDayData> responseDatas) {
                ExerciseOnceDayData data = responseDatas.getData();
                if (isInit) {
                    doState = data.getIs_done();
                    // The server says the exercise is not done, but a list was cached for this
                    // user today, so that session is resumed. The cached questions are restored,
                    // pages are built through loadTask, and the state becomes finished if every
                    // cached question is already answered.
                    if (doState==STATE_CAN_DO){
                        if (getTodayDate().equals(getLastExerciseDate())) {
                            doState = STATE_CONTINUE;
                            questions = questionCache.get(userId);
                            handler.post(loadTask);
                            if (countDoneQuestions() == questions.size()) {
                                doState = STATE_FINISHED;
                            }
                            initFmState(countDoneQuestions());
                        }else {
                            initFmState(0);
                        }
                    }else {
                        initFmState(0);
                    }
                    // The baseline is captured only on this initial path, so after submitting it
                    // still holds the pre-exercise totals that the deltas need.
                    oldCounts = data.getCounts();
                    oldRank = data.getRank();
                    oldCredits = data.getCredits();
                    tvCount.setText(data.getCounts());
                    tvCredits.setText(data.getCredits());
                    tvRank.setText(data.getRank());
                } else {
                    exerciseData = responseDatas.getData();
                    showCompleteDialog();
                }
            }
        });
    }

    //从服务器获取每日练习题并开始加载
    private void fetchExercises() {
        mAPIService.getExercisesOnceDay().enqueue(new HttpCallback<BaseResponse<ExerciseOnceDayBean>>() {
            @Override
            public void onError(int code, String errorMsg) {
                ToastUtil.showFail(errorMsg);
            }

            @Override
            public void onSuccess(Call<BaseResponse<ExerciseOnceDayBean>> call, final BaseResponse<ExerciseOnceDayBean> responseData) {
                // The response is ignored if questions are already set, for example by a resumed
                // cache or an earlier reply, so pages are only built once.
                if (questions == null) {
                    questions = responseData.getData().getExercises();
                    handler.post(loadTask);
                    startLoadingAnimation();
                }
            }
        });
    }

    //获取当前日期
    private String getTodayDate(){
        Date today = new Date();
        // Uses the device's local date in the same format stored in dateCache, so a cached set can
        // only be resumed on the calendar day it was saved.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String stringDate = dateFormat.format(today);
        return stringDate;
    }

    //每日练习完成之后提示框
    private void showCompleteDialog() {
        // The dialog shows the credit gain. Complete runs the score animation, which also
        // dismisses the dialog; share opens the share card on top of it.
        completeDialog = new Dialog(this, R.style.dialog_center);
        completeDialog.setCanceledOnTouchOutside(true);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_exercise_complete, null);
        TextView tvComplete = (TextView) dialogView.findViewById(R.id.tv_complete);
        TextView tvShare = (TextView) dialogView.findViewById(R.id.tv_share);
        TextView tvAddCredit = (TextView) dialogView.findViewById(R.id.tv_add_credits);
        tvAddCredit.setText("+" + String.valueOf(Integer.parseInt(exerciseData.getCredits()) - Integer.parseInt(oldCredits)));
        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showScoreChangeAnimation();
            }
        });
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog(exerciseData);
            }
        });
        completeDialog.setContentView(dialogView);
        completeDialog.show();
    }

    //展示分享到各社交平台的Dialog
    private void showShareDialog(ExerciseOnceDayData exerciseData){
        // The share card uses the cached user object, and its fields are filled only when that
        // object exists. Each platform button captures shareView as a bitmap, shows a loading
        // window, hands the bitmap to ShareUtil and dismisses the dialog. The loading window is
        // hidden later, in onPause or when a Boolean event arrives.
        final PersonalBean user = (PersonalBean) CacheUtils.getObject(mContext, "USER_DATA");
        final Dialog  shareDialog = new Dialog(this, R.style.dialog_common);
        shareDialog.setCanceledOnTouchOutside(false);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.exercise_share_dialog, null);
        final FrameLayout shareView = dialogView.findViewById(R.id.ll_share_view);
        ImageView ivAvatar=dialogView.findViewById(R.id.iv_user_avatar);
        TextView tvUserName=dialogView.findViewById(R.id.tv_user_name);
        TextView tvAddCredits=dialogView.findViewById(R.id.tv_add_credits);
        TextView tvAddRank=dialogView.findViewById(R.id.tv_add_rank);
        TextView tvCredit=dialogView.findViewById(R.id.tv_total_credit);
        TextView tvRank=dialogView.findViewById(R.id.tv_total_rank);
        TextView tvDate=dialogView.findViewById(R.id.tv_exercise_date);
        ImageView ivArrow=dialogView.findViewById(R.id.iv_arrow);
        if(user!=null){
            ImageManager.getInstance().loadCircleImageWithBorder(user.getAvatar(),ivAvatar,Color.WHITE);
            tvUserName.setText(user.getNick());
            tvAddCredits.setText("+"+String.valueOf(Integer.parseInt(exerciseData.getCredits())-Integer.parseInt(oldCredits)));
            // Arrow rules: when the baseline rank is "0", a positive rank shows the up arrow.
            // Otherwise a larger rank number shows down, a smaller one shows up, and no change
            // hides the arrow. The label always shows the absolute difference.
            int distance = Integer.parseInt(exerciseData.getRank()) - Integer.parseInt(oldRank);
            String addRank=String.valueOf(Math.abs(distance));
            if (oldRank.equals("0")){
                if (distance>0){
                    ivArrow.setImageResource(R.mipmap.up_arrow_exercise);
                }else {
                    ivArrow.setVisibility(View.GONE);
                }
            }else {
                if (distance>0){
                    ivArrow.setImageResource(R.mipmap.down_arrow_exercise);
                }else if (distance<0){
                    ivArrow.setImageResource(R.mipmap.up_arrow_exercise);
                }else {
                    ivArrow.setVisibility(View.GONE);
                }
            }
            tvAddRank.setText(addRank);
            tvCredit.setText(exerciseData.getCredits());
            tvRank.setText(exerciseData.getRank());
            // The date shown is the one loadTask stored for this user when it built the pages.
            tvDate.setText(getLastExerciseDate());
        }
        LinearLayout layoutWechat = (LinearLayout) dialogView.findViewById(R.id.layout_wechat);
        LinearLayout layoutMoment = (LinearLayout) dialogView.findViewById(R.id.layout_moment);
        LinearLayout layoutQq = (LinearLayout) dialogView.findViewById(R.id.layout_qq);
        LinearLayout layoutQonze = (LinearLayout) dialogView.findViewById(R.id.layout_qonze);
        LinearLayout layoutWeibo = (LinearLayout) dialogView.findViewById(R.id.layout_weibo);
        FrameLayout flCancelDialog = (FrameLayout) dialogView.findViewById(R.id.fl_cancel_dialog);
        shareDialog.setContentView(dialogView);
        // Anchors the dialog to the bottom of the screen at full width.
        Window shareDialogWindow = shareDialog.getWindow();
        shareDialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams paramsShareWindow = shareDialogWindow.getAttributes();
        paramsShareWindow.width = WindowManager.LayoutParams.MATCH_PARENT;
        paramsShareWindow.height = WindowManager.LayoutParams.WRAP_CONTENT;
        shareDialogWindow.setAttributes(paramsShareWindow);
        shareDialog.show();
        layoutWechat.setOnClickListener(new View.OnClickListener() {//微信好友分享
            @Override
            public void onClick(View v) {
                showLoadWindow("正在加载...");
                // The bitmap is captured while the dialog is still showing, before it is
                // dismissed.
                Bitmap bitmap = PhotoUtil.getBitmapFromView(shareView);
                ShareUtil.sharePicToWeChat(ExerciseOnceDayActivity.this, null, null, 0, bitmap, null, 1, 5);
                shareDialog.dismiss();
            }
        });
        layoutMoment.setOnClickListener(new View.OnClickListener() {//微信朋友圈分享
            @Override
            public void onClick(View v) {
                showLoadWindow("正在加载...");
                Bitmap bitmap = PhotoUtil.getBitmapFromView(shareView);
                ShareUtil.sharePicToWeChat(ExerciseOnceDayActivity.this, null, null, 0, bitmap, null, 0, 5);
                shareDialog.dismiss();
            }
        });
        layoutQq.setOnClickListener(new View.OnClickListener() {//QQ好友分享
            @Override
            public void onClick(View v) {
                showLoadWindow("正在加载...");
                Bitmap bitmap = PhotoUtil.getBitmapFromView(shareView);
                ShareUtil.sharePicToQQ(ExerciseOnceDayActivity.this, null, null, 0, bitmap, null, 1, 5);
                shareDialog.dismiss();
            }
        });
        layoutQonze.setOnClickListener(new View.OnClickListener() {//QQ空间分享
            @Override
            public void onClick(View v) {
                showLoadWindow("正在加载...");
                Bitmap bitmap = PhotoUtil.getBitmapFromView(shareView);
                ShareUtil.sharePicToQQ(ExerciseOnceDayActivity.this, null, null, 0, bitmap, null, 0, 5);
                shareDialog.dismiss();
            }
        });
        layoutWeibo.setOnClickListener(new View.OnClickListener() {//新浪微博
            @Override
            public void onClick(View v) {
                showLoadWindow("正在加载...");
                Bitmap bitmap = PhotoUtil.getBitmapFromView(shareView);
                ShareUtil.sharePicToWeibo(ExerciseOnceDayActivity.this, null, null, 0, bitmap, null, 5);
                shareDialog.dismiss();
            }
        });
        flCancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
    }

    //开始加载的动画
    private void startLoadingAnimation() {
        // Spins ivStateBg from 1080 degrees down to 0 over 3 seconds while showing a percentage of
        // elapsed play time, e.g. 1500 ms of 3000 shows "50%". When it ends, the cover is hidden,
        // the answer bar appears, the timer starts and the card switches to continue with zero
        // done.
        ObjectAnimator translateX = ObjectAnimator.ofFloat(ivStateBg, "rotation", 1080, 0);
        translateX.setDuration(3000);
        translateX.setInterpolator(new AccelerateDecelerateInterpolator());
        translateX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                doState = STATE_CONTINUE;
                tvLoadingCount.setText("100%");
                VisibleUtil.setVisibleWithAlpha(rlFirst, View.GONE);
                rlBottom.setVisibility(View.VISIBLE);
                topbar.getTv_right().setVisibility(View.VISIBLE);
                handler.postDelayed(timerTask, 1000);
                initFmState(0);
            }
        });
        translateX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentPlayTime = (float) animation.getCurrentPlayTime();
                int duration = (int) animation.getDuration();
                int nearCountCredit = (int) ((currentPlayTime / duration) * 100);
                tvLoadingCount.setText(nearCountCredit + "%");
            }
        });
        translateX.start();
    }

    @Override
    public void initView() {
        // The adapter reads the fragments list live; loadTask appends to it and then calls
        // notifyDataSetChanged.
        pagerAdapter=new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        vpExercise.setAdapter(pagerAdapter);
        tvLoadingCount.setVisibility(View.GONE);
        rlContinue.setVisibility(View.GONE);
        topbar.getTv_right().setVisibility(View.GONE);
        // Registers for the Boolean events delivered to update(); onDestroy unregisters.
        EventBus.getBus().register(this, Boolean.class);
    }

    @Override
    public void initData() {
        ValueStore.put(this,"APP_SHARE_KEY",4);
        userId = CacheUtils.getString(mContext, "USER_ID");
        // Missing maps are replaced with empty ones so later put calls always have a map to write
        // into.
        Map<String,List<QuestionBean>> questionMap =(HashMap<String,List<QuestionBean>>) CacheUtils.getObject(mContext,EXERCISE_ONCEDAY_QUESTION);
        if (questionMap==null){
            questionCache=new HashMap<>();
        }else {
            questionCache=questionMap;
        }
        Map<String,String> dateMap =(HashMap<String,String>)CacheUtils.getObject(mContext,EXERCISE_ONCEDAY_DATE);
        if (dateMap==null){
            dateCache=new HashMap<>();
        }else {
            dateCache=dateMap;
        }
        handler = new Handler();
        // For each question, builds a fragment whose arguments carry the question and its index,
        // and counts the answered ones. It then moves the pager to the index equal to that count,
        // e.g. 2 answered of 5 moves to the third page. Finally it saves the list and today's date
        // for this user.
        loadTask = new Runnable() {
            @Override
            public void run() {
                if (questionCache!=null&&questions!=null){
                    doneCounter = 0;
                    for (int i = 0; i < questions.size(); i++) {
                        QuestionBean questionBean = questions.get(i);
                        String questionId = questionBean.getId() + "";
                        if (questionBean.isdo()) {
                            doneCounter++;
                        }
                        Fragment fragment = new ExerciseWebFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("exercise", questionBean);
                        bundle.putInt("position", i);
                        fragment.setArguments(bundle);
                        fragments.add(fragment);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pagerAdapter.notifyDataSetChanged();
                                vpExercise.setCurrentItem(doneCounter);
                            }
                        });
                    }
                    // Saving at build time lets an interrupted set be resumed later that day
                    // through the date check in loadExerciseData.
                    questionCache.put(userId,questions);
                    dateCache.put(userId,getTodayDate());
                    CacheUtils.putObject(mContext, EXERCISE_ONCEDAY_QUESTION,questionCache);
                    CacheUtils.putObject(mContext,EXERCISE_ONCEDAY_DATE,dateCache);
                }
            }
        };
        // Reschedules itself every second until its callbacks are removed. It is started after
        // loading, on continue and on next, and stopped on confirm, on back and in onDestroy.
        timerTask = new Runnable() {
            @Override
            public void run() {
                elapsedSeconds++;
                handler.postDelayed(this, 1000);
            }
        };
        // Initial load; its response decides what the state card offers.
        loadExerciseData(true);
    }

    @Override
    public void bindListener() {
        topbar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        topbar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reporting a problem is allowed only after the current question has been
                // answered.
                if (questions.get(vpExercise.getCurrentItem()).isdo()) {
                    ((ExerciseWebFragment) fragments.get(vpExercise.getCurrentItem())).showFeedbackWindow();
                } else {
                    ToastUtil.showWrong("做完此习题才能报错");
                }
            }
        });
        // The button's text drives its action: "确定选择" records the answer and shows the result,
        // "下一题" advances and greys the button until a new pick, and "完成" submits or reopens the
        // dialog.
        tvChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vpExercise.getCurrentItem()<questions.size()){
                    // Requires a pick reported through markDoQuestionByFm before anything happens.
                    if (currentPosition != -1 || !TextUtils.isEmpty(currentChoice)) {
                        if (tvChoose.getText().equals("确定选择")) {
                            handler.removeCallbacks(timerTask);
                            // Uses the position reported with the pick, not the pager's current
                            // item, to choose the question and fragment.
                            QuestionBean question = questions.get(currentPosition);
                            question.setIsdo(true);
                            question.setChoice(currentChoice);
                            updateStateByProgress();
                            ExerciseWebFragment fragment = (ExerciseWebFragment) fragments.get(currentPosition);

                            if (elapsedSeconds == 0) {//防止用户不动习题直接选择结果，导致用时为0。
                                elapsedSeconds++;
                            }
                            String useTime = DateUtils.transformTime(elapsedSeconds);//已用时间
                            if (question.getChoice().toUpperCase().equals(question.getAnswer())) {//回答正确
                                fragment.showResult(useTime, true);
                            } else {//回答错误
                                fragment.showResult(useTime, false);
                            }
                            elapsedSeconds = 0;
                            // The last question switches the button to finish instead of next.
                            if (currentPosition == questions.size() - 1) {
                                tvChoose.setText("完成");
                            } else {
                                tvChoose.setText("下一题");
                            }

                        } else if (tvChoose.getText().equals("下一题")) {
                            vpExercise.setCurrentItem(vpExercise.getCurrentItem() + 1, true);
                            tvChoose.setText("确定选择");
                            tvChoose.setEnabled(false);
                            tvChoose.setTextColor(ContextCompat.getColor(mContext, R.color.font_82));//灰色
                            handler.postDelayed(timerTask, 1000);
                        } else if (tvChoose.getText().equals("完成")) {
                            // A non-null exerciseData means the set was already submitted in this
                            // session, so finishing again only reopens the dialog.
                            if (exerciseData != null) {
                                showCompleteDialog();
                            } else {
                                commitExercise();
                            }
                        }
                    }
                }
            }
        });
        // Consumes every touch so the cover blocks the pager underneath it.
        rlFirst.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // A can-do card starts fetching; a continue card reveals the pager and restarts the timer;
        // a finished card does nothing.
        fmState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (doState == STATE_CAN_DO) {
                    tvLoadingCount.setVisibility(View.VISIBLE);
                    ivStateBg.setImageResource(R.mipmap.exer_onceday_loading);
                    fetchExercises();
                } else if (doState == STATE_CONTINUE) {
                    VisibleUtil.setVisibleWithAlpha(rlFirst, View.GONE);
                    rlBottom.setVisibility(View.VISIBLE);
                    topbar.getTv_right().setVisibility(View.VISIBLE);
                    handler.postDelayed(timerTask, 1000);
                    topbar.setTitle(String.format("每日练习（%d/%d)", vpExercise.getCurrentItem() + 1, questions.size()));
                }
            }
        });
        vpExercise.addOnPageChangeListener(new OnSimplePageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                // The title counter is updated only while the answer bar is visible, which means
                // while the user is answering.
                if (rlBottom.getVisibility()==View.VISIBLE){
                    topbar.setTitle(String.format("每日练习（%d/%d)", position + 1, questions.size()));
                }
            }
        });
    }

    //根据每日练习进度展示不同状态(点击开始，已完成，继续)
    public void initFmState(int doCount) {
        String s = "初始化状态--do_state：" + doState + "已做" + doCount;
        switch (doState) {
            case STATE_CONTINUE://正在进行
                ivStateBg.setImageResource(R.mipmap.exer_onceday_continue);
                tvLoadingCount.setVisibility(View.GONE);
                tvStateDes.setVisibility(View.GONE);
                rlContinue.setVisibility(View.VISIBLE);
                tvContinueCount.setText("" + doCount + "/" + questions.size());
                if (rlBottom.getVisibility() == View.VISIBLE) {
                    vpExercise.setCurrentItem(doCount);
                    if (doCount == 0) {
                        topbar.setTitle(String.format("每日练习（%d/%d)", 1, questions.size()));
                    }
                }
                break;
            case STATE_FINISHED://已完成
                tvStateDes.setVisibility(View.VISIBLE);
                rlContinue.setVisibility(View.GONE);
                ivStateBg.setImageResource(R.mipmap.exer_onceday_finish);
                tvStateDes.setText("已完成");
                break;
            case STATE_CAN_DO:
                ivStateBg.setImageResource(R.mipmap.exer_onceday_cando);
                tvStateDes.setText("点击开始");
                break;
        }
    }

    //记录当前选择的习题及选项，并启用确定按钮
    public void markDoQuestionByFm(int currentPosition, String choice) {
        if (questions!=null){
            this.currentPosition=currentPosition;
            this.currentChoice=choice;
            tvChoose.setEnabled(true);
            tvChoose.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to UMShareAPI so the share flows started from the share card can
        // finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back while answering returns to the cover, stops the timer and discards the time spent
        // on the open question; back from the cover leaves the activity.
        if (rlFirst.getVisibility() == View.GONE) {
            VisibleUtil.setVisibleWithAlpha(rlFirst, View.VISIBLE);
            handler.removeCallbacks(timerTask);
            elapsedSeconds = 0;
            rlBottom.setVisibility(View.GONE);
            topbar.setTitle("每日练习");
            topbar.getTv_right().setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ValueStore.remove(this,"APP_SHARE_KEY");
        EventBus.getBus().unRegister(this);
        if (handler != null && loadTask != null) {
            handler.removeCallbacks(loadTask);
        }
        if (handler != null && timerTask != null) {
            handler.removeCallbacks(timerTask);
        }
        // A list whose cached date is not today is emptied, so the size check below skips saving
        // it.
        if (!getTodayDate().equals(getLastExerciseDate())){
            if (questions!=null){
                questions.clear();
            }
        }
        // Persists answers given so far with today's date so the set can be resumed later the same
        // day.
        if (questions != null && questions.size() != 0) {
            questionCache.put(userId,questions);
            CacheUtils.putObject(mContext, EXERCISE_ONCEDAY_QUESTION, questionCache);
            dateCache.put(userId, getTodayDate());
            CacheUtils.putObject(mContext, EXERCISE_ONCEDAY_DATE, dateCache);
        }
    }

    @Override
    public void onPause() {
        hideLoadWindow();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void update(Event<Boolean> event) {
        // Any event hides the share loading window; only a true value runs the score animation.
        hideLoadWindow();
        if (event.data) {
            showScoreChangeAnimation();
        }
    }
}

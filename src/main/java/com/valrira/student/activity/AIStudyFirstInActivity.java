/*
 * Shows an entry screen that plays a one-shot foreground GIF and then reveals a wobbling start
 * button, while each onResume asks the server whether a subject and module have already been
 * chosen. The server reply sets status, the two ids and the subject-grade label. The row holding
 * that label is revealed in one of two ways: by the GIF listener if the reply has already arrived,
 * or by the reply handler if the start button is already visible. Tapping start opens practice
 * matching when status equals ALREADY_CHOOSED, and otherwise opens the subject chooser. Any child
 * result equal to AI_FINISH_RESULT_CODE closes this screen too.
 */
package com.valrira.student.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.IsChooseSubjectGradeBean;
import com.obvimex.libutil.ConstantData;

import java.io.IOException;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

import retrofit2.Call;

/**
 * AI智能学习首次进入页
 */
public class AIStudyFirstInActivity extends BaseActivity {

    /**
     * Ids from the last server reply. They stay null until a reply arrives with status
     * ALREADY_CHOOSED and a non-null module, and they are then forwarded to the chooser and the
     * matcher.
     */
    private String subjectId;
    private String moduleId;
    /*预览状态， 未选择科目年级，已选择科目年级*/
    public static final int HAS_NOT_CHOOSE = 3;
    public static final int ALREADY_CHOOSED = 4;
    /**
     * Starts as HAS_NOT_CHOOSE, so the start button opens the chooser until a reply says
     * otherwise. The reply may store any integer the server sends, and only equality with
     * ALREADY_CHOOSED changes behaviour.
     */
    private int status = HAS_NOT_CHOOSE;
    // 前景GIF
    @BindView(R.id.iv_fore_gif)
    public ImageView ivForeGif;
    // 开启AI智能学习
    @BindView(R.id.tv_open_ai_study)
    public TextView tvOpenAiStudy;
    // 科目年级按钮
    @BindView(R.id.tv_subject_grade)
    public TextView tvSubjectGrade;
    // 科目年级相关布局
    @BindView(R.id.ll_subject_grade)
    public LinearLayout llSubjectGrade;
    // 关闭按钮
    @BindView(R.id.img_close)
    public ImageView imgClose;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ai_study_first_in;
    }

    /**
     * Nothing is loaded here; the server query runs in onResume, so it repeats each time the
     * screen returns to the front.
     */
    @Override
    public void initData() {


    }

    @Override
    public void initView() {

        try {
            // Decoding the GIF can throw IOException. On failure the stack trace is printed and
            // the completion listener never runs, so this method never reveals the start button or
            // the row.
            GifDrawable drawable = new GifDrawable(getResources(), R.mipmap.ai_study_first_in_gif);
            // One loop only, so onAnimationCompleted fires after a single play; a loop count of 0
            // would repeat without end and never complete.
            drawable.setLoopCount(1);
            drawable.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int loopNumber) {
                    // If the server reply arrived before the animation ended, the row is revealed
                    // here. Otherwise the reply handler in onResume reveals it once it sees the
                    // start button is visible.
                    if (status == ALREADY_CHOOSED) {
                        llSubjectGrade.setVisibility(View.VISIBLE);
                    }

                    tvOpenAiStudy.setVisibility(View.VISIBLE);
                    // The rotation keyframes swing 5, then 3, then 1 degree to each side of 0
                    // within 1000 ms, so the wobble shrinks. DecelerateInterpolator spends more of
                    // that time on the later, smaller swings.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(tvOpenAiStudy, "rotation", 0f, 5, 0f, -5, 0f, 3, 0f, -3, 0f, 1, 0f, -1, 0f).setDuration(1000);
                    animator.setInterpolator(new DecelerateInterpolator());
                    animator.start();
                }
            });
            ivForeGif.setImageDrawable(drawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindListener() {
        tvOpenAiStudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the chosen state goes straight to matching, passing the module id under
                // "mid". The two request codes differ, but onActivityResult checks only the result
                // code.
                if (status == ALREADY_CHOOSED) {
                    Intent intent=new Intent(mContext,AIPracticeMatchActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("mid", moduleId);
                    intent.putExtras(bundle);
                    startActivityForResult(intent,ConstantData.AIFIRST_TO_MATH_REQUEST_CODE);
                } else {
                    startActivityForResult(new Intent(mContext, AISubjectChooseActivity.class), ConstantData.AIFIRST_TO_SUBJECT_REQUEST_CODE);
                }

            }
        });
        tvSubjectGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current ids so the chooser can preselect them. Both are null when no
                // reply has set them, and the chooser then falls back to its first subject.
                Intent intent = new Intent(mContext, AISubjectChooseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("sid", subjectId);
                bundle.putString("mid", moduleId);
                intent.putExtras(bundle);
                startActivityForResult(intent, ConstantData.AIFIRST_TO_SUBJECT_REQUEST_CODE);
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child that finishes with AI_FINISH_RESULT_CODE closes this screen as well. Other
        // results leave it open, and onResume then refreshes the state.
        if (resultCode == ConstantData.AI_FINISH_RESULT_CODE) {
            finish();
            return;
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including after returning from the chooser, so a newly saved
        // choice updates status, the ids and the label. Errors are ignored and the previous state
        // is kept.
        mAPIService.isChooseSubjectGrade().enqueue(new HttpCallback<BaseResponse<IsChooseSubjectGradeBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<IsChooseSubjectGradeBean>> call, BaseResponse<IsChooseSubjectGradeBean> response) {
                IsChooseSubjectGradeBean chooseSubjectGradeBean = response.getData();
                // A null data object leaves status and the ids unchanged.
                if (chooseSubjectGradeBean != null) {
                    status = chooseSubjectGradeBean.getStatus();
                    IsChooseSubjectGradeBean.ModuleBeanX module = chooseSubjectGradeBean.getModule();
                    if (status == ALREADY_CHOOSED && module != null) {
                        // setFlags replaces the paint's existing flags, leaving only underline
                        // plus anti-aliasing.
                        tvSubjectGrade.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //下划线
                        // For a subject named X and a module named Y, the label reads 【X Y】.
                        tvSubjectGrade.setText("【" + module.getSubject().getName() + " " + module.getModule().getName() + "】");
                        subjectId = module.getSubject().getId();
                        moduleId = module.getModule().getId();
                        if (tvOpenAiStudy.getVisibility() == View.VISIBLE) {
                            llSubjectGrade.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });


    }
}

/*
 * Shows one homework's videos in two lists, an exercise list and a video list, which both read the
 * same videos list. initData reads the homework id from the launching intent and fetches the
 * detail. A successful reply swaps in the returned list and pushes it into both adapters, so the
 * success handler depends on initView having created them first. Tapping an exercise row opens the
 * exercise screen for a result, and returning with the exercise-back result code reloads the
 * detail. Tapping a video row either plays it full screen or offers an on-demand order dialog,
 * depending on the editing flag.
 */
package com.valrira.student.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.ExerciseListAdapter;
import com.valrira.student.adapter.ExerciseVideoListAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.view.MyListView;
import com.valrira.student.view.TopBar;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.HomeworkDetailData;
import com.obvimex.libutil.ConstantData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class DoHomeWorkNewActivity extends BaseActivity {

    @BindView(R.id.topbar)
    public TopBar topbar;
    @BindView(R.id.mlv_exercise)
    public MyListView mlvExercise;
    @BindView(R.id.mlv_exercise_video)
    public MyListView mlvExerciseVideo;

    private String homeworkId;
    private ExerciseListAdapter exerciseAdapter;
    private ExerciseVideoListAdapter exerciseVideoAdapter;
    /**
     * Chooses the video-row action: true opens the full-screen player, false shows the on-demand
     * dialog.
     */
    private boolean editing = false;
    /**
     * Row positions in both lists index into this list, so it must always be the list last handed
     * to the adapters.
     */
    private List<HomeworkDetailData.VideosBean> videos;

    @Override
    public int getLayoutId() {
        return R.layout.activity_do_home_work;
    }

    @Override
    public void bindListener() {
        topbar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mlvExercise.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, HomeworkExerciseActivity.class);
                Bundle bundle = new Bundle();
                // The exercise row at a given position maps to the video at the same index. Its
                // class_video_id is passed to the exercise screen under the key "vid".
                bundle.putString("vid", videos.get(position).getClass_video_id());
                intent.putExtras(bundle);
                // The outcome is handled in onActivityResult, which tests only the result code.
                startActivityForResult(intent, ConstantData.HOMEWORK_EXERCISE_BACK_REQUEST_CODE);
            }
        });
        mlvExerciseVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editing) {//以全屏模式播放视频
                    Intent intent = new Intent(mContext, VideoFullActivity.class);
                    Bundle bundle = new Bundle();
                    // Type 1 and canShare=false are read by VideoFullActivity; no video id is
                    // passed along with them.
                    bundle.putInt("type", 1);
                    bundle.putBoolean("canShare", false);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    //显示点播视频的dialog
                    final Dialog dialog = new Dialog(mContext, R.style.dialog_center);
                    View dialog_view = LayoutInflater.from(mContext).inflate(R.layout.dialog_exercise_recommend_video, null);
                    dialog.setContentView(dialog_view);
                    dialog.show();
                    final TextView tv_cancel = dialog_view.findViewById(R.id.tv_cancel);
                    final TextView tv_on_demand = dialog_view.findViewById(R.id.tv_on_demand);
                    tv_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    tv_on_demand.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Starts the confirm-order screen with an empty bundle and waits for a
                            // result. The dialog is dismissed only after that call.
                            Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
                            Bundle bundle = new Bundle();
                            intent.putExtras(bundle);
                            startActivityForResult(intent, ConstantData.VIDEO_ON_DEMAND_ORDER_REQUEST_CODE);
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void initData() {
        // getExtras() returns null when the intent has no extras, which makes this line throw. If
        // the "id" extra is missing, homeworkId becomes null and is still sent in the request.
        homeworkId = getIntent().getExtras().getString("id");
        loadHomeworkDetail();
    }

    private void loadHomeworkDetail() {
        // The request runs asynchronously. It can be issued again from onActivityResult, and each
        // reply replaces the list.
        mAPIService.getHomeworkDetailData(homeworkId).enqueue(new HttpCallback<BaseResponse<HomeworkDetailData>>() {
            @Override
            public void onError(int code, String errorMsg) {
                ToastUtil.showFail(errorMsg);
            }

            @Override
            public void onSuccess(Call<BaseResponse<HomeworkDetailData>> call, BaseResponse<HomeworkDetailData> response) {
                HomeworkDetailData homeworkDetailData = response.getData();
                // If the reply carries no data, the lists keep whatever they showed before.
                if (homeworkDetailData != null) {
                    // The field is replaced with the returned list first, and that same list is
                    // then given to both adapters. For example, a reply with three videos gives
                    // each list three rows, and tapping row 2 in the exercise list reads
                    // videos.get(2).
                    setVideos(DoHomeWorkNewActivity.this, homeworkDetailData.getVideos());
                    getExerciseAdapter(DoHomeWorkNewActivity.this).setData(getVideos(DoHomeWorkNewActivity.this));
                    getExerciseVideoAdapter(DoHomeWorkNewActivity.this).setData(getVideos(DoHomeWorkNewActivity.this));
                }
            }
        });
    }

    @Override
    public void initView() {
        // Starts both adapters on one shared empty list, so the screen shows empty lists until the
        // first reply arrives.
        videos = new ArrayList<>();
        exerciseAdapter = new ExerciseListAdapter(mContext, videos);
        mlvExercise.setAdapter(exerciseAdapter);
        exerciseVideoAdapter = new ExerciseVideoListAdapter(mContext, videos);
        mlvExerciseVideo.setAdapter(exerciseVideoAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is compared, so any started screen that returns one of these codes
        // triggers the branch, whatever its request code was.
        if (resultCode == ConstantData.ON_DEMAND_ORDER_RESULT_CODE) {//点播成功
            ToastUtil.showSuccess("点播成功");
        } else if (resultCode == ConstantData.HOMEWORK_EXERCISE_BACK_RESULT_CODE) {//刷新作业详情
            loadHomeworkDetail();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Static accessors that take the instance. The success callback uses them to reach the
     * adapters and the list.
     */
    public static ExerciseListAdapter getExerciseAdapter(DoHomeWorkNewActivity activity) {
        return activity.exerciseAdapter;
    }

    public static ExerciseVideoListAdapter getExerciseVideoAdapter(DoHomeWorkNewActivity activity) {
        return activity.exerciseVideoAdapter;
    }

    public static List getVideos(DoHomeWorkNewActivity activity) {
        return activity.videos;
    }

    /**
     * Uses a raw List and returns the value it just assigned.
     */
    public static List setVideos(DoHomeWorkNewActivity activity, List videos) {
        return activity.videos = videos;
    }

    public static boolean isEditing(DoHomeWorkNewActivity activity) {
        return activity.editing;
    }

}

/*
 * Shows one course package: it fetches the package detail by id, then fills the header, a
 * two-column course grid, a row of exam entries and a list of audio albums, and it drives a mini
 * player card. The detail callback writes into courseAdapter, fmAdapter and llExam, so it relies
 * on initView having created them. The player status listener swaps the play icon and pauses or
 * resumes a spinning cover animation, whose paused position is kept in savedPlayTime. A tapped
 * course opens its video page. onDestroy detaches the listener and releases the player and request
 * objects.
 */
package com.valrira.student.activity;

import android.animation.ObjectAnimator;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.valrira.student.R;
import com.valrira.student.adapter.RvTopicCourseAdapter;
import com.valrira.student.adapter.TopicCourseFmAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.listener.OnRecylerViewItemClickListener;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.valrira.student.view.RecycleGridDivider;
import com.valrira.student.view.TopBar;
import com.google.gson.reflect.TypeToken;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.PackageDetailBean;
import com.obvimex.libhttp.model.PackageDetailBean.CoursesBean;
import com.obvimex.libutil.DensityUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.BaseRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationCreater;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class TopicCourseDetailActivity extends BaseActivity {
    public static final String TAG = TopicCourseDetailActivity.class.getSimpleName();
    @BindView(R.id.topbar)
    public TopBar topbar;
    @BindView(R.id.img_cover)
    public ImageView imgCover;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_desc)
    public TextView tvDesc;
    @BindView(R.id.ll_exam)
    public LinearLayout llExam;
    @BindView(R.id.rv_course)
    public RecyclerView rvCourse;
    @BindView(R.id.rv_fm)
    public RecyclerView rvFm;
    @BindView(R.id.layout_exam)
    public LinearLayout layoutExam;
    @BindView(R.id.layout_fm)
    public LinearLayout layoutFm;
    @BindView(R.id.img_mini_cover)
    public ImageView imgMiniCover;
    @BindView(R.id.img_play)
    public ImageView imgPlay;
    @BindView(R.id.img_close)
    public ImageView imgClose;
    @BindView(R.id.cv_player)
    public CardView cv_player;
    /**
     * Backs the course grid and is indexed by adapter position on click. The detail response
     * replaces it wholesale.
     */
    private List<CoursesBean> courses = new ArrayList<>();
    private RvTopicCourseAdapter courseAdapter;
    private TopicCourseFmAdapter fmAdapter;
    private ObjectAnimator rotationAnimator;
    private long savedPlayTime; //播放暂停时当前的时间值
    private XmPlayerManager playerManager;
    /**
     * Keeps the mini player card in step with the shared player. Start shows the card, spins the
     * cover and shows the stop icon. Pause, stop, completion and error freeze the spin and show
     * the play icon.
     */
    private IXmPlayerStatusListener playerStatusListener = new IXmPlayerStatusListener() {//ximalaya
        @Override
        public void onPlayStart() {
            cv_player.setVisibility(View.VISIBLE);
            resumeRotation();//开始小图标动画
            imgPlay.setImageResource(R.mipmap.play_mini_stop);
            // Loads the small cover of the track at the player's current index into the spinning
            // thumbnail.
            int currentIndex = playerManager.getCurrentIndex();
            Glide.with(mContext).load(playerManager.getTrack(currentIndex).getCoverUrlSmall()).into(imgMiniCover);
        }

        @Override
        public void onPlayPause() {
            pauseRotation();
            imgPlay.setImageResource(R.mipmap.play_mini_play);
        }

        @Override
        public void onPlayStop() {
            pauseRotation();
            imgPlay.setImageResource(R.mipmap.play_mini_play);

        }

        @Override
        public void onSoundPlayComplete() {
            pauseRotation();
            imgPlay.setImageResource(R.mipmap.play_mini_play);
        }

        @Override
        public void onSoundPrepared() {

        }

        @Override
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel currentModel) {
        }

        @Override
        public void onBufferingStart() {

        }

        @Override
        public void onBufferingStop() {

        }

        @Override
        public void onBufferProgress(int i) {

        }

        @Override
        public void onPlayProgress(int i, int i1) {

        }

        @Override
        public boolean onError(XmPlayerException e) {
            pauseRotation();
            imgPlay.setImageResource(R.mipmap.play_mini_play);
            return false;
        }
    };

    @Override
    public int getLayoutId() {
        // Colors the status bar white as a side effect, before handing back the layout id.
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        return R.layout.activity_topic_course_detail;
    }

    @Override
    public void initData() {
        showLoadWindow("加载中...");
        // The "id" extra is set when the screen is opened from the package list. Otherwise the id
        // comes from the packageId query parameter of the launching data URI, so a URI carrying
        // packageId=12 gives "12".
        String id = getIntent().getStringExtra("id");
        if (id == null) {
            id = getIntent().getData().getQueryParameter("packageId");
        }
        // The loading window stays up until one of the two callbacks below hides it.
        mAPIService.getPackageDetailInfo(id).enqueue(new HttpCallback<BaseResponse<PackageDetailBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<PackageDetailBean>> call, BaseResponse<PackageDetailBean> response) {
                PackageDetailBean data = response.getData();
                // Replaces the field so that later grid clicks index into the same list the
                // adapter is given.
                courses = data.getCourses();
                topbar.setTitle(data.getTitle());
                Glide.with(mContext).load(data.getImg()).into(imgCover);
                tvName.setText(data.getTitle());
                tvDesc.setText(data.getDesc());
                courseAdapter.upData(data.getCourses());
                //动态添加控件并平均分配宽度
                final List<PackageDetailBean.ExamBean> exam = data.getExam();
                if (exam != null && exam.size() > 0) {
                    for (final PackageDetailBean.ExamBean examBean : exam){
                        // Inflating with a null parent drops the root layout params from the item
                        // XML, so they are set explicitly on the next lines.
                        LinearLayout layout_exam = (LinearLayout) getLayoutInflater().inflate(R.layout.item_exam,null);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((ViewGroup.LayoutParams.WRAP_CONTENT),ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Every entry has weight 1, so leftover width in the row is split equally;
                        // with three entries each gets a third of it.
                        layoutParams.weight = 1;
                        layout_exam.setLayoutParams(layoutParams); // 设置好属性（非常重要）
                        ImageView img = layout_exam.findViewById(R.id.img);
                        TextView tv = layout_exam.findViewById(R.id.tv);
                        Glide.with(mContext).load(examBean.getImg()).into(img);
                        tv.setText(examBean.getTitle());
                        // The loop variable is final, so each listener captures its own entry and
                        // opens the exam page with that entry's url.
                        layout_exam.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, ExamOnlineActivity.class);
                                intent.putExtra("url", examBean.getUrl());
                                startActivity(intent);
                            }
                        });
                        llExam.addView(layout_exam);
                    }
                }else {
                    // Having no exams hides the whole exam section rather than leaving an empty
                    // row.
                    layoutExam.setVisibility(View.GONE);
                }
                //喜玛拉雅电台
                PackageDetailBean.FmBean fm = data.getFm();
                if (fm!=null){
                    String albumIds = "";
                    // Builds a comma-separated id list, with the separator added only once the
                    // string is non-empty. Album ids 5, 9 and 12 give "5,9,12".
                    for (PackageDetailBean.FmBean.AlbumBean albumBean:fm.getAlbum()){
                        if (!albumIds.equals("")){
                            albumIds+=",";
                        }
                        albumIds+=albumBean.getAlbum_id();
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("ids", albumIds);
                    // Batch album lookup through the audio SDK. The second callback turns the raw
                    // body into a List of Album wrapped in a BatchAlbumList. The first callback
                    // hands those albums to the FM list.
                    CommonRequest.baseGetRequest("http://api.ximalaya.com/albums/get_batch", params,
                            new IDataCallBack<BatchAlbumList>() {
                                @Override
                                public void onSuccess(BatchAlbumList albumList) {
                                    fmAdapter.upData(albumList.getAlbums());
                                }

                                @Override
                                public void onError(int i, String s) {
                                }
                            },
                            new BaseRequest.IRequestCallBack<BatchAlbumList>() {
                                @Override
                                public BatchAlbumList success(String response) throws Exception {
                                    Type listType = new TypeToken<List<Album>>() {
                                    }.getType();
                                    List<Album> albumList = com.ximalaya.ting.android.opensdk.httputil.BaseResponse.getResponseBodyStringToObject(listType, response);

                                    BatchAlbumList batchAlbumList = new BatchAlbumList();
                                    batchAlbumList.setAlbums(albumList);
                                    return batchAlbumList;
                                }
                            });
                }else {
                    // A package without fm data hides the audio section.
                    layoutFm.setVisibility(View.GONE);
                }
                // Runs as soon as the sections are set up. The album request is asynchronous, so
                // the FM list may fill after the loading window has closed.
                hideLoadWindow();
            }

            @Override
            public void onError(int code, String errorMsg) {
                // On failure only the loading window is removed, and the views keep their layout
                // defaults.
                hideLoadWindow();
            }
        });
    }

    /**
     * 停止并保存播放旋转音符动画
     */
    private void pauseRotation() {
        // Records the elapsed play time before cancelling, so resumeRotation can continue from the
        // same angle. With a 10000 ms turn, 2500 ms is a quarter turn.
        savedPlayTime = rotationAnimator.getCurrentPlayTime();
        rotationAnimator.cancel();
    }

    /**
     * 恢复播放并旋转音符动画
     */
    private void resumeRotation() {
        // start() begins from zero, so the seek must follow it. Clearing savedPlayTime makes a
        // later resume with no pause in between start from zero.
        rotationAnimator.start();
        rotationAnimator.setCurrentPlayTime(savedPlayTime);
        savedPlayTime = 0;
    }

    @Override
    public void initView() {
        //installCourse
        courseAdapter = new RvTopicCourseAdapter(mContext, courses);
        // 15 dp gaps, converted to pixels for this screen's density.
        rvCourse.addItemDecoration(new RecycleGridDivider(DensityUtil.dip2px(mContext, 15), DensityUtil.dip2px(mContext, 15)));
        rvCourse.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));
        rvCourse.setAdapter(courseAdapter);
        //installFm
        fmAdapter = new TopicCourseFmAdapter(mContext, null);
        rvFm.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvFm.setAdapter(fmAdapter);
        //installPlayer
        playerManager = XmPlayerManager.getInstance(mContext);
        // The listener is added here and removed in onDestroy.
        playerManager.addPlayerStatusListener(playerStatusListener);
        //通知栏音乐播放器
        XmNotificationCreater mInstanse = XmNotificationCreater.getInstanse(this);
        Notification noti = mInstanse.initNotification(this.getApplicationContext(), MainRevisionActivity.class);
        // Passes the current time truncated to an int, along with the notification built above.
        playerManager.init((int) System.currentTimeMillis(), noti);
        playerManager.addOnConnectedListerner(new XmPlayerManager.IConnectListener() {
            @Override
            public void onConnected() {
                // Removes itself first, so list-loop mode is set only on the first connection.
                playerManager.removeOnConnectedListerner(this);
                playerManager.setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP);//列表顺序循环播放模式
            }
        });
        //动画
        rotationAnimator = ObjectAnimator.ofFloat(imgMiniCover, "rotation", 0f, 360f);
        rotationAnimator.setDuration(10 * 1000);
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotationAnimator.setInterpolator(new LinearInterpolator());//匀速旋转
        rotationAnimator.start();
    }

    @Override
    public void bindListener() {
        rvCourse.addOnItemTouchListener(new OnRecylerViewItemClickListener(rvCourse) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The position indexes courses, so it is only correct while that list matches what
                // the adapter shows.
                int position = vh.getAdapterPosition();
                CoursesBean coursesBean = courses.get(position);
                Intent intent = new Intent(mContext, VideoDetailActivity.class);
                intent.putExtra("cid", coursesBean.getId());
                intent.putExtra("cname", coursesBean.getTitle());
                intent.putExtra("subject_id", coursesBean.getSid());
                startActivity(intent);
            }
        });
        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A single button toggles between pause and play, based on the player's current
                // state.
                if (playerManager.isPlaying()) {
                    playerManager.pause();
                } else {
                    playerManager.play();
                }
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops playback and hides the card; a later onPlayStart shows the card again.
                playerManager.stop();
                cv_player.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Detaches first, so player events stop reaching this screen's views before the player is
        // released.
        playerManager.removePlayerStatusListener(playerStatusListener);
        XmPlayerManager.release();
        CommonRequest.release();
        super.onDestroy();
    }
}

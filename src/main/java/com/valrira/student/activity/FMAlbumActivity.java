/*
 * Shows one audio album and plays it through the SDK's XmPlayerManager. It reads the album id from
 * the launching intent, fetches the album's tracks page by page, and lists them in a RecyclerView
 * under a mini player bar. initView must run before initData, because loading needs the player,
 * the tracks list and the adapter that initView creates. Each fetched page goes both into tracks,
 * the list the adapter draws from, and into the player's playlist, so a row position equals the
 * player's track index. The player status listener keeps the play icon, the highlighted row, the
 * mini cover and its rotation in step with playback.
 */
package com.valrira.student.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.valrira.student.R;
import com.valrira.student.adapter.RvFmAlbumAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.opensdk.datatrasfer.BaseRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.BaseResponse;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FMAlbumActivity extends BaseActivity {
    /**
     * Animator play time in milliseconds, saved by pauseRotation and used once by resumeRotation;
     * 0 means the turn starts from the beginning.
     */
    private long savedPosition;
    private ObjectAnimator rotationAnimator;
    /**
     * 1-based number of the page last requested; a value of 1 marks a fresh load that replaces the
     * list and restarts playback.
     */
    private int page = 1;
    /**
     * Album track count reported by the last successful page; it stays 0 until the first page
     * arrives, which keeps loadMore from requesting anything early.
     */
    private int totalCount;
    private String albumId;
    /**
     * The adapter's own backing list, so it is changed in place and is only assigned once, in
     * initView.
     */
    private List<Track> tracks;
    private XmPlayerManager player;
    private RvFmAlbumAdapter adapter;
    @BindView(R.id.img_cover)
    public ImageView imgCover;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_total)
    public TextView tvTotal;
    @BindView(R.id.tv_play_count)
    public TextView tvPlayCount;
    @BindView(R.id.tv_count)
    public TextView tvCount;
    @BindView(R.id.rv_album)
    public RecyclerView rvAlbum;
    @BindView(R.id.cv_mini_player)
    public CardView cvMiniPlayer;
    @BindView(R.id.img_mini_cover)
    public ImageView imgMiniCover;
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.img_play)
    public ImageView imgPlay;
    // 定义播放器当前播放状态监听器
    private IXmPlayerStatusListener playerStatusListener = new IXmPlayerStatusListener() {

        // 播放错误时调用
        @Override
        public boolean onError(XmPlayerException exception) {
            // 停止图片顺时针旋转播放
            pauseRotation();
            // 更改播放按钮图标为暂停
            imgPlay.setImageResource(R.mipmap.album_play);
            return false;
        }

        // 缓冲进度更新时调用
        @Override
        public void onBufferProgress(int position) {

        }

        // 播放器暂停时调用
        @Override
        public void onPlayPause() {
            // 停止图片顺时针旋转播放
            pauseRotation();
            // 更改播放按钮图标为暂停
            imgPlay.setImageResource(R.mipmap.album_play);
        }

        // 播放器开始时调用
        @Override
        public void onPlayStart() {
            // 图片顺时针旋转播放
            resumeRotation();
            // 更改播放按钮图标为播放
            imgPlay.setImageResource(R.mipmap.album_play_stop);
            // 当前正在播放的音频索引
            int index = player.getCurrentIndex();
            // 高亮当前正在播放的音频
            adapter.setCurrentItem(index);
            // 更改下方迷你播放器图片
            Glide.with(mContext).load(player.getTrack(index).getCoverUrlSmall()).into(imgMiniCover);
        }

        // 播放器停止时调用
        @Override
        public void onPlayStop() {
            // 停止图片顺时针旋转播放
            pauseRotation();
            // 更改播放按钮图标为暂停
            imgPlay.setImageResource(R.mipmap.album_play);
        }

        // Finishing a track is shown the same way as a stop: the cover halts and the play icon
        // returns.
        @Override
        public void onSoundPlayComplete() {
            // 停止图片顺时针旋转播放
            pauseRotation();
            // 更改播放按钮图标为暂停
            imgPlay.setImageResource(R.mipmap.album_play);
        }

        // 播放器准备时调用
        @Override
        public void onSoundPrepared() {

        }

        // 播放器切换时调用
        @Override
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel currentModel) {

        }

        // 播放器播放进度更新时调用
        @Override
        public void onPlayProgress(int currPos, int duration) {
        }

        // 播放器缓冲开始时调用
        @Override
        public void onBufferingStart() {

        }

        // 播放器缓冲结束时调用
        @Override
        public void onBufferingStop() {

        }
    };

    /**
     * Both the back arrow and the system back key move the task to the background rather than
     * finishing, so this activity is kept with its player listener still registered.
     */
    @Override
    public void bindListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveTaskToBack(true);
            }
        });
        cvMiniPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full play screen, which reads the player's current track by itself, so
                // no extras are passed.
                Intent intent = new Intent(mContext, FMPlayActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Sets the status bar colour as a side effect before handing back the layout.
     */
    @Override
    public int getLayoutId() {
        // 将状态栏设置为深蓝色
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#456195"));
        return R.layout.activity_fmalbum;
    }

    /**
     * albumId accepts either a long or a string extra: getLongExtra yields the default 0 when the
     * extra is absent or was stored as a String, and then the string value is used; a long extra
     * of 10086 gives "10086".
     */
    @Override
    public void initData() {
        // 从上个Activity传递的Intent中获取专辑ID
        albumId=getIntent().getLongExtra("album_id",0)==0?getIntent().getStringExtra("album_id"):String.valueOf(getIntent().getLongExtra("album_id",0));
        // 从上个Activity传递的Intent中获取专辑播放次数
        tvPlayCount.setText(getIntent().getLongExtra("play_count",0)+"次");
        // Needs tracks, player and adapter from initView to be set already; page is 1 here, so the
        // first response replaces the list and starts playback.
        loadTracks();
    }

    /**
     * Requests one page of the album's tracks for the current albumId and page; the second
     * callback turns the raw response text into a TrackList, which then reaches onSuccess, or
     * onError on failure.
     */
    private void loadTracks() {
        // 用于保存一下请求参数
        Map<String, String> map = new HashMap<>();
        // 传递专辑ID
        map.put("album_id", albumId);
        // 传递页码
        map.put("page", String.valueOf(page));
        // 调用获取专辑中的音频的接口
        CommonRequest.baseGetRequest("http://api.ximalaya.com/albums/browse", map, new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(TrackList trackList) {
                // 如果是加载第一页的音频列表
                if (page == 1) {
                    // 就先清空音频列表里的歌曲
                    tracks.clear();
                    // Replaces the player's playlist with the first page and starts at index 0;
                    // later pages only append to the existing playlist.
                    player.playList(trackList.getTracks(), 0);
                }
                // 如果是加载之后的音频
                else {
                    // 就添加到播放器的播放列表里
                    player.addTracksToPlayList(trackList.getTracks());
                }

                // 更新专辑封面
                Glide.with(mContext).load(trackList.getCoverUrlLarge()).into(imgCover);
                // 更新专辑标题
                tvTitle.setText(trackList.getAlbumTitle());
                // 更新专辑集数
                totalCount = trackList.getTotalCount();
                // totalCount drives the stop test in loadMore; the shown counts come from the same
                // server value, not from tracks.size().
                tvTotal.setText(trackList.getTotalCount() + "集");
                // 更新音频数量提示
                tvCount.setText("全部音频（" + trackList.getTotalCount() + "）");
                // 将获取音频列表添加到集合里从而显示在界面上
                tracks.addAll(trackList.getTracks());
                // 通知适配器更新列表
                adapter.notifyDataSetChanged();
            }

            // 获取专辑音频列表失败时调用
            @Override
            public void onError(int i, String s) {
                // 加载更多失败时回退页码，下次重新加载这一页
                if (page > 1) {
                    // Only later pages are rolled back, so the next loadMore asks for the same
                    // page again; a failed first page leaves page at 1 and the list empty.
                    page--;
                }
            }
        }, new BaseRequest.IRequestCallBack<TrackList>() {
            @Override
            public TrackList success(String s) throws Exception {
                // 将云平台返回的JSON数据映射为TrackList对象
                TrackList respTrackList = BaseResponse.getResponseBodyStringToObject(new TypeToken<TrackList>() {}.getType(), s);
                // The parsed object becomes the argument of onSuccess above.
                return respTrackList;
            }
        });
    }

    /**
     * Attaches playerStatusListener to the player and builds the list that every page is later
     * added to; it must run before initData.
     */
    @Override
    public void initView() {
        // 初始化喜马拉雅播放器
        player = XmPlayerManager.getInstance(mContext);
        // 将当前界面的Mini播放条作为播放列表的监听器，可以监听播放器状态的改变
        player.addPlayerStatusListener(playerStatusListener);
        // 初始化音频列表
        tracks = new ArrayList<>();
        // 初始化专辑音频列表适配器
        adapter = new RvFmAlbumAdapter((ArrayList<Track>) tracks,mContext);
        // 设置RecyclerView列表格式为垂直线性排列
        rvAlbum.setLayoutManager(new LinearLayoutManager(mContext));
        // 将音频列表适配器作为RecyclerView的适配器
        rvAlbum.setAdapter(adapter);
        // 设置音频列表点击事件监听器
        adapter.setOnItemClickListener(new RvFmAlbumAdapter.OnItemClickListener() {
            // Rows follow the player's playlist order, so playing by row position starts exactly
            // the tapped track.
            @Override
            public void onItemClick(View view, int position) {
                // 点哪首立即播放哪首
                player.play(position);
                // 跳转到正在播放界面
                Intent intent = new Intent(mContext, FMPlayActivity.class);
                startActivity(intent);
            }
        });
        // 设置加载更多监听器，传递给适配器
        adapter.setLoadMoreListener(new RvFmAlbumAdapter.LoadMoreListener() {
            // page is advanced before each request, so pages are fetched as 2, 3 and so on, in
            // call order, until the album's tracks are all listed.
            @Override
            public void loadMore() {
                // For example, with totalCount 45 and 40 tracks loaded, page 3 is requested, and
                // at 45 of 45 nothing is. Before the first page arrives both values are 0, so no
                // request is made.
                if (tracks.size() >= totalCount) return;
                // 页码+1
                page++;
                // 加载音频列表数据
                loadTracks();
            }
        });
        //创建顺时针旋转动画（10秒转一圈）
        rotationAnimator = ObjectAnimator.ofFloat(imgMiniCover, "rotation", 0f, 360f);
        // One full turn takes 10000 ms, so a saved play time of 2500 ms corresponds to a quarter
        // turn, 90 degrees.
        rotationAnimator.setDuration(10000);
        // Repeats without end; pauseRotation and resumeRotation stop and resume it rather than
        // letting it finish.
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        //开始动画
        rotationAnimator.start();
    }


    // 保存图片的旋转播放进度
    private void pauseRotation(){
        // The play time must be read before cancel, which stops the animation.
        savedPosition=rotationAnimator.getCurrentPlayTime();
        rotationAnimator.cancel();
    }

    // 读取上次保存的图片旋转播放进度，然后开始旋转播放
    private void resumeRotation(){
        // start resets the play time to 0, so setCurrentPlayTime must follow it to move the
        // running animation to the saved point.
        rotationAnimator.start();
        rotationAnimator.setCurrentPlayTime(savedPosition);
        // 每次旋转完要清理一下断点
        savedPosition=0;
    }

    @Override
    public void onBackPressed() {
        // 点安卓手机的返回键，直接掉起手机系统后台管理
        moveTaskToBack(true);
    }

    @Override
    public void onDestroy() {
        // The listener refers to this activity's views, so it is detached here; otherwise later
        // player events would keep reaching this destroyed activity.
        player.removePlayerStatusListener(playerStatusListener);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Same long-or-string rule as initData. A different album resets page to 1 so loadTracks
        // clears the list and restarts playback; the same album leaves the list and playback
        // untouched.
        String newAlbumId=intent.getLongExtra("album_id",0)==0?intent.getStringExtra("album_id"):String.valueOf(intent.getLongExtra("album_id",0));
        if(!newAlbumId.equals(albumId)){
            albumId=newAlbumId;
            page=1;
            loadTracks();
        }
    }
}

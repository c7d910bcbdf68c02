/*
 * Full-screen player for whatever track the XmPlayerManager is currently on. It shows the title, a
 * rotating cover over a blurred copy of it, elapsed and total time and a seek bar, with buttons
 * for previous, next, play or pause and 15-second jumps. initView gets the player and registers
 * the status listener, and initData then uses that player to read the current track. Playback
 * events come in through playerStatusListener and update icons, texts, seek bar and rotation. User
 * actions go out as player calls, with seeks given as a fraction of the seek bar's maximum, which
 * the listener keeps equal to the track duration in milliseconds.
 */
package com.valrira.student.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.BlurTransformation;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

public class FMPlayActivity extends BaseActivity {
    @BindView(R.id.img_bg)
    public ImageView imgBg;
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.img_cover)
    public ImageView imgCover;
    @BindView(R.id.tv_currPos)
    public TextView tvCurrPos;
    @BindView(R.id.mSeekBar)
    public SeekBar mSeekBar;
    @BindView(R.id.tv_duration)
    public TextView tvDuration;
    @BindView(R.id.img_before15)
    public ImageView imgBefore15;
    @BindView(R.id.img_before)
    public ImageView imgBefore;
    @BindView(R.id.img_play)
    public ImageView imgPlay;
    @BindView(R.id.img_after)
    public ImageView imgAfter;
    @BindView(R.id.img_after15)
    public ImageView imgAfter15;
    /**
     * Rotation play time in milliseconds saved by pauseRotation; resumeRotation restarts from it
     * once, then resets it to 0.
     */
    private long pausedPosition;
    private ObjectAnimator rotationAnimator;
    private XmPlayerManager player;
    /**
     * Cleared while the user drags the seek bar, so onPlayProgress stops moving the thumb under
     * the finger; the time texts and the maximum still update.
     */
    private boolean seekBarEnabled = true;
    public static final String TAG=FMPlayActivity.class.getSimpleName();
    // 设定一个播放器监听器
    private IXmPlayerStatusListener playerStatusListener = new IXmPlayerStatusListener() {
        // 播放错误时
        @Override
        public boolean onError(XmPlayerException e) {
            // 停止顺时针旋转
            pauseRotation();
            // 更改播放按钮图标
            imgPlay.setImageResource(R.mipmap.play_play);
            return false;
        }

        // 缓冲进度更新时
        @Override
        public void onBufferProgress(int i) {

        }

        // 播放器暂停时
        @Override
        public void onPlayPause() {
            // 停止顺时针旋转
            pauseRotation();
            // 更换播放按钮的图片
            imgPlay.setImageResource(R.mipmap.play_play);
        }

        // 播放进度更新时
        @Override
        public void onPlayProgress(int currPos, int duration) {
            // 更新当前进度提示文字
            tvCurrPos.setText(getTime(currPos));
            // 更新总进度提示文字
            tvDuration.setText(getTime(duration));
            // 设置进度条最大值等于音频总时长
            mSeekBar.setMax(duration);
            // 如果进度条能拉动且音频时长不为0则
            if (seekBarEnabled && duration != 0) {
                // 更新当前进度
                mSeekBar.setProgress(currPos);
            }
        }

        // 播放器开始播放时
        @Override
        public void onPlayStart() {
            // 开始顺时针旋转
            resumeRotation();
            // 更换播放按钮图片
            imgPlay.setImageResource(R.mipmap.play_play_stop);
            // 获取正在播放的音频的索引
            int index = player.getCurrentIndex();
            // 获取正在播放的音频
            Track track=player.getTrack(index);
            // 更新标题
            tvTitle.setText(track.getTrackTitle());
            // 更改封面图片
            Glide.with(mContext).load(track.getCoverUrlLarge()).into(imgCover);
        }

        // 播放器停止播放时
        @Override
        public void onPlayStop() {
            // 停止顺时针旋转
            pauseRotation();
            // 更改播放按钮图标
            imgPlay.setImageResource(R.mipmap.play_play);
        }

        // 播放完成时
        @Override
        public void onSoundPlayComplete() {
            // 停止顺时针旋转
            pauseRotation();
            // 更改播放按钮图标
            imgPlay.setImageResource(R.mipmap.play_play);
        }

        @Override
        public void onSoundPrepared() {

        }

        @Override
        public void onSoundSwitch(PlayableModel playableModel, PlayableModel playableModel1) {

        }

        // 缓冲开始时
        @Override
        public void onBufferingStart() {

        }

        // 缓冲结束时
        @Override
        public void onBufferingStop() {

        }
    };

    @Override
    public void bindListener() {
        // onProgressChanged does nothing, so dragging alone never seeks; the seek happens once, on
        // release. Releasing at 90000 on a 180000 maximum gives 0.5, the track's midpoint.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // 进度改变时调用
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            // 准备拉动进度条时调用
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekBarEnabled = false;
            }

            // 拉动完进度条之后调用
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 获取拉动结束进度
                int progress = seekBar.getProgress();
                // 计算拉动结束的位置所对应的当前播放位置的百分比
                float percent = progress / (float) seekBar.getMax();
                // 播放器定位到百分比所对应的位置
                player.seekToByPercent(percent);
                // 恢复进度条可拉动
                seekBarEnabled = true;
            }
        });
        // 设置快退15秒按钮监听器
        imgBefore15.setOnClickListener(new View.OnClickListener() {
            // Works on the seek bar's millisecond values: with a maximum of 180000 and progress
            // 60000, the result 45000 gives 0.25; progress 10000 would give -5000, clamped to 0,
            // the track's start.
            @Override
            public void onClick(View v) {
                // 计算快退后播放位置
                int progress = mSeekBar.getProgress() - 15 * 1000;
                // 如果算出来当前播放位置小于0，则赋值为0
                progress = progress < 0 ? 0 : progress;
                // 计算当前播放位置的百分比
                float percent = progress / (float) mSeekBar.getMax();
                // 播放器重新定位当前播放位置为刚刚算出来位置的百分比
                player.seekToByPercent(percent);
            }
        });
        // 上一首
        imgBefore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.playPre();
            }
        });
        // 播放按钮点击事件
        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button toggles: the player's own isPlaying state picks pause or play, and
                // the status listener swaps the icon.
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.play();
                }
            }
        });
        // 下一首
        imgAfter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.playNext();
            }
        });
        // 快进15秒按钮点击事件
        imgAfter15.setOnClickListener(new View.OnClickListener() {
            // Mirror of the rewind: progress 170000 on a 180000 maximum gives 185000, clamped to
            // 180000, which is 1.0, the very end.
            @Override
            public void onClick(View v) {
                // 计算快进15秒之后的播放位置
                int progress = mSeekBar.getProgress() + 15 * 1000;
                // 如果算出来快进15秒之后的播放位置超出音频时长，则直接定位到音频末尾
                progress = progress > mSeekBar.getMax() ? mSeekBar.getMax() : progress;
                // 算出当前播放位置所对应的百分比
                float percent = progress / (float) mSeekBar.getMax();
                // 播放器重新定位到百分比所对应的播放位置
                player.seekToByPercent(percent);
            }
        });
        // 返回上一界面
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing leads to onDestroy, which detaches this screen's listener.
                finish();
            }
        });
    }

    /**
     * Makes the status bar transparent as a side effect before returning the layout.
     */
    @Override
    public int getLayoutId() {
        // 将状态栏设置为透明色
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(mContext, R.color.transparent));
        return R.layout.activity_fmplay;
    }

    /**
     * Formats milliseconds as mm:ss, zero-padding values below 10; minutes are not capped, so
     * 75000 gives 01:15 and 3725000 gives 62:05.
     */
    public String getTime(int time) {
        // 计算分钟数
        int minute = time / 1000 / 60;
        // 计算秒数
        int second = time / 1000 % 60;
        StringBuilder sb = new StringBuilder();
        //显示的格式为mm:ss（00:18）
        sb.append(minute < 10 ? "0" + minute : minute);
        sb.append(":");
        sb.append(second < 10 ? "0" + second : second);
        return sb.toString();
    }

    /**
     * Shows the track the player is on when the screen opens, using the player set in initView;
     * the same large cover is loaded twice, once plain and once blurred for the background.
     */
    @Override
    public void initData() {
        int index=player.getCurrentIndex();
        Track track=player.getTrack(index);
        // 显示音频标题
        tvTitle.setText(track.getTrackTitle());
        // 加载音频封面图片
        Glide.with(mContext).load(track.getCoverUrlLarge()).into(imgCover);
        // 加载音频封面图片（高斯模糊）
        Glide.with(mContext)
                .load(track.getCoverUrlLarge())
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(this,25,3)))
                .into(imgBg);
    }

    @Override
    public void initView() {
        // The listener is registered here so the texts, seek bar and icons follow playback from
        // the screen's creation.
        player = XmPlayerManager.getInstance(mContext);
        player.addPlayerStatusListener(playerStatusListener);
        //创建顺时针旋转动画（10秒转一圈）
        rotationAnimator = ObjectAnimator.ofFloat(imgCover, "rotation", 0f, 360f);
        // 10000 ms per turn, repeated without end; a saved play time of 5000 ms resumes at half a
        // turn, 180 degrees.
        rotationAnimator.setDuration(10000);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        //开始动画
        rotationAnimator.start();
    }

    // 恢复图片顺时针旋转
    private void resumeRotation() {
        // start resets the play time to 0, so setCurrentPlayTime must follow it to jump to the
        // saved point.
        rotationAnimator.start();
        rotationAnimator.setCurrentPlayTime(pausedPosition);
        pausedPosition = 0;
    }

    // 暂停图片顺时针旋转，保存播放进度
    private void pauseRotation() {
        // Read before cancel, which halts the animation at its current angle.
        pausedPosition = rotationAnimator.getCurrentPlayTime();
        rotationAnimator.cancel();
    }

    @Override
    public void onDestroy() {
        // Detaches the listener so the player no longer calls into this finished screen's views.
        player.removePlayerStatusListener(playerStatusListener);
        super.onDestroy();
    }
}

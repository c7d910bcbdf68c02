/*
 * Keeps each on-screen comment as a TextView in one FrameLayout, driven by an ObjectAnimator that
 * stays in runningAnimators until it ends or is cancelled. The player's state arrives through
 * start, pause and resume, and started together with pausedByUser decides whether animators may
 * run, including those created while playback is stopped. setVid, seekTo and onDestroyView all
 * empty the layer through clearDanmu.
 */
package com.valrira.student.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.easefun.polyvsdk.video.PolyvVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 盖在播放器上的弹幕层。send 发出的弹幕按样式显示："roll" 从右向左滚过，"top"/"bottom"
 * 在顶部/底部居中停留几秒。弹幕随播放暂停、继续；拖动进度或换视频时清除屏幕上的弹幕。
 * 弹幕只在本机显示，不经服务器保存或下发。
 */
public class PolyvPlayerDanmuFragment extends Fragment {
    /**
     * Milliseconds: a rolling comment crosses the layer in 8 s and a top or bottom comment stays 3
     * s; LANE_COUNT is how many rows rolling comments cycle through.
     */
    private static final long ROLL_DURATION = 8000;
    private static final long FIXED_DURATION = 3000;
    private static final int LANE_COUNT = 5;

    private FrameLayout danmuLayer;
    private String vid;
    private PolyvVideoView videoView;
    /**
     * Holds only animators that are still running or paused; each one removes itself in
     * onAnimationEnd, which also fires on cancel.
     */
    private final List<ObjectAnimator> runningAnimators = new ArrayList<>();
    /**
     * False until start is first called; while false, resume does nothing and newly sent comments
     * begin paused.
     */
    private boolean started;
    /**
     * 用户主动暂停时为 true，此时缓冲结束等自动恢复不会让弹幕继续
     */
    private boolean pausedByUser;
    private int nextLane;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        danmuLayer = new FrameLayout(inflater.getContext());
        danmuLayer.setClickable(false);
        return danmuLayer;
    }

    /**
     * 切换到新的视频：清除屏幕上的弹幕
     */
    public void setVid(String vid, PolyvVideoView videoView) {
        this.vid = vid;
        this.videoView = videoView;
        clearDanmu();
    }

    public void start() {
        started = true;
        pausedByUser = false;
        resumeAnimators();
    }

    public void pause() {
        pause(true);
    }

    /**
     * A pause that is not from the user, such as for buffering, stops the animators without
     * setting pausedByUser, so a later resume(false) can restart them.
     */
    public void pause(boolean fromUser) {
        if (fromUser) {
            pausedByUser = true;
        }
        for (ObjectAnimator animator : runningAnimators) {
            animator.pause();
        }
    }

    public void resume() {
        resume(true);
    }

    public void resume(boolean fromUser) {
        if (fromUser) {
            pausedByUser = false;
        }
        // Example: the user pauses, then buffering ends and resume(false) arrives; pausedByUser is
        // still true, so nothing moves until resume(true) or start.
        if (!pausedByUser && started) {
            resumeAnimators();
        }
    }

    private void resumeAnimators() {
        for (ObjectAnimator animator : runningAnimators) {
            animator.resume();
        }
    }

    /**
     * 进度跳转后屏幕上的弹幕与画面不再对应，全部清除
     */
    public void seekTo() {
        clearDanmu();
    }

    public void show() {
        if (danmuLayer != null) {
            danmuLayer.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (danmuLayer != null) {
            // INVISIBLE keeps the layer's size and leaves the animators running, so comments keep
            // moving while hidden; show and hide do nothing before onCreateView.
            danmuLayer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 发送一条弹幕并立即显示。style 为 "roll"、"top" 或 "bottom"，fontSize 为字号（sp）
     */
    public void send(PolyvVideoView videoView, String content, String style, String fontSize, int color) {
        if (danmuLayer == null || content == null || content.trim().length() == 0) {
            return;
        }
        this.videoView = videoView;
        final TextView danmu = new TextView(danmuLayer.getContext());
        danmu.setText(content);
        danmu.setTextColor(color);
        // fontSize must be a decimal integer string; Integer.parseInt throws NumberFormatException
        // otherwise.
        danmu.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(fontSize));
        danmu.setShadowLayer(2, 1, 1, Color.BLACK);
        danmu.setSingleLine(true);

        ObjectAnimator animator;
        if ("top".equals(style) || "bottom".equals(style)) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ("top".equals(style) ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL);
            danmuLayer.addView(danmu, params);
            // 固定弹幕不移动，只在停留时间结束后移除
            animator = ObjectAnimator.ofFloat(danmu, "alpha", 1f, 1f);
            animator.setDuration(FIXED_DURATION);
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 滚动弹幕轮流使用几条轨道，避免全部叠在同一行
            int lineHeight = danmu.getLineHeight() + 8;
            // Example: a line height of 40 px plus 8 gives rows at 0, 48, 96, 144 and 192 px, and
            // the sixth rolling comment goes back to row 0.
            params.topMargin = (nextLane % LANE_COUNT) * lineHeight;
            nextLane++;
            danmuLayer.addView(danmu, params);
            // Measured by hand because the view has not been laid out yet, and its width sets how
            // far left it must travel to leave the screen.
            danmu.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // Runs from the layer's right edge to one text width past the left edge; the layer
            // width is read now, so the layer must already be laid out.
            animator = ObjectAnimator.ofFloat(danmu, "translationX", danmuLayer.getWidth(), -danmu.getMeasuredWidth());
            animator.setDuration(ROLL_DURATION);
            animator.setInterpolator(new LinearInterpolator());
        }
        final ObjectAnimator danmuAnimator = animator;
        danmuAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs both on a normal end and on cancel, so the list and the layer stay in step
                // either way.
                runningAnimators.remove(danmuAnimator);
                danmuLayer.removeView(danmu);
            }
        });
        runningAnimators.add(danmuAnimator);
        danmuAnimator.start();
        // Started and then paused at once, so a comment sent while playback is stopped waits at
        // its start position.
        if (pausedByUser || !started) {
            danmuAnimator.pause();
        }
    }

    private void clearDanmu() {
        // Copied and cleared first because each cancel runs onAnimationEnd, which removes from
        // runningAnimators; looping over the live list would fail.
        List<ObjectAnimator> animators = new ArrayList<>(runningAnimators);
        runningAnimators.clear();
        for (ObjectAnimator animator : animators) {
            animator.cancel();
        }
        if (danmuLayer != null) {
            danmuLayer.removeAllViews();
        }
    }

    @Override
    public void onDestroyView() {
        clearDanmu();
        super.onDestroyView();
    }
}

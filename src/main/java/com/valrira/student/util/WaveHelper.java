/*
 * Moves a WaveView's wave sideways by looping its waveShiftRatio from 0 to 1 every 4 seconds at
 * constant speed. The constructor builds the AnimatorSet once. start() turns the wave on and runs
 * the set, and cancel() ends it.
 */
package com.valrira.student.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.valrira.student.view.WaveView;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用动画使波浪移动
 */
public class WaveHelper {
    private AnimatorSet animatorSet;
    private WaveView waveView;

    public WaveHelper(WaveView waveView) {
        this.waveView = waveView;
        initAnimator();
    }

    /**
     * ObjectAnimator sets waveShiftRatio by calling setWaveShiftRatio(float) on the WaveView
     * through reflection, so that setter must exist.
     */
    private void initAnimator() {
        List<Animator> animators = new ArrayList<>();

        // 波在水平方向的位移百分比， 0->1
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnim.setDuration(4 * 1000);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        animators.add(waveShiftAnim);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
    }

    public void cancel() {
        if (animatorSet != null) {
            // end() stops the loop and sets the ratio to its end value, 1.
            animatorSet.end();
        }
    }

    public void start() {
        this.waveView.setShowWave(true);
        if (animatorSet != null) {
            animatorSet.start();
        }
    }
}

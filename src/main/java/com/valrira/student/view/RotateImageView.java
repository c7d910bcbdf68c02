/*
 * Image view that spins its content around its centre until stopped. startRotate applies a linear
 * 0 to 720 degree rotation that repeats without end, and stopRotate clears it so the view returns
 * to its unrotated state.
 */
package com.valrira.student.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 旋转ImageVIew
 */
public class RotateImageView extends AppCompatImageView{
    private Animation rotateAnimation;
    /**
     * 720 degrees per 2000 ms is one full turn per second, at constant speed.
     */
    public final static int ROTATE_DURATION = 2000;
    public final static Interpolator INTERPOLATOR = new LinearInterpolator();
    public RotateImageView(Context context) {
        super(context);
        rotateAnimation=new RotateAnimation(0,720, Animation.RELATIVE_TO_SELF,0.5f,
                Animation.RELATIVE_TO_SELF,0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(INTERPOLATOR);
        rotateAnimation.setDuration(ROTATE_DURATION);
        // INFINITE with RESTART begins each cycle again from 0 degrees, and the jump does not show
        // because 720 is a whole number of turns.
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
    }
    public void startRotate(){
        startAnimation(rotateAnimation);
        String message = this.toString() + "\ufffd\ufffd\u02bc\ufffd\ufffd\u05ea";
    }
    public void stopRotate(){

        clearAnimation();
    }
    /**
     * Used when the view is inflated from XML; it builds the same animation as the one-argument
     * constructor.
     */
    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rotateAnimation=new RotateAnimation(0,720, Animation.RELATIVE_TO_SELF,0.5f,
                Animation.RELATIVE_TO_SELF,0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(INTERPOLATOR);
        rotateAnimation.setDuration(ROTATE_DURATION);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
    }
}

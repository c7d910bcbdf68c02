/*
 * Changes a view's visibility with a 300 ms combined fade and scale around the view's center:
 * showing fades in while shrinking from double size to normal, and hiding fades out while growing
 * to double size. setVisibleWithAlpha fills one AnimationSet from the two helpers and attaches a
 * listener subclass that carries the view and the target visibility into its callbacks.
 */
package com.obvimex.libutil;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * 设置视图显示隐藏
 */

public class VisibleUtil {


  /**将给定透明度变量添加到变量动画集合
   * @param animationSet 变量动画集合
   * @param visible 显示隐藏
   */
  private static void addAlphaAnimation(AnimationSet animationSet, int visible) {
    // Any value other than VISIBLE, such as INVISIBLE or GONE, takes the fade-out branch.
    animationSet.addAnimation(visible == View.VISIBLE
        ? new AlphaAnimation(0.0f, 1.0f)
        : new AlphaAnimation(1.0f, 0.0f));
  }

  /**将给定放大变量添加到变量动画集合
   * @param animationSet 变量动画集合
   * @param visible 显示隐藏
   */
  private static void addScaleAnimation(AnimationSet animationSet, int visible) {
    animationSet.addAnimation(visible == View.VISIBLE
        ? new ScaleAnimation(2f, 1f, 2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f)
        : new ScaleAnimation(1f, 2f, 1f, 2f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f));
  }

  /**
   * 显示隐藏
   *
   * @param view 要变化的View
   * @param visible 显示隐藏
   */
  public static void setVisibleWithAlpha(View view, int visible) {
    // Passing true makes both child animations use the set's interpolator.
    AnimationSet animationSet = new AnimationSet(true);
    addAlphaAnimation(animationSet, visible);
    addScaleAnimation(animationSet, visible);
    // The duration set on the AnimationSet applies to both child animations.
    animationSet.setDuration(300L);
    animationSet.setAnimationListener(new ViewWrapperAnimatorListenerAdapter(view, visible) {
      @Override
      public void onAnimationStart(Animation animation) {
        // The view is made visible at the start so that a hide animation is drawn at all; the
        // requested value, e.g. GONE, is applied only when the animation ends.
        this.view.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        this.view.setVisibility(this.visible);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
    view.startAnimation(animationSet);
  }

  /**
   * Keeps the view and target visibility in fields so the anonymous subclass's callbacks can read
   * them without capturing locals.
   */
  public static abstract class ViewWrapperAnimatorListenerAdapter implements Animation.AnimationListener {
    public View view;
    public int visible;

    public ViewWrapperAnimatorListenerAdapter(View view, int visible) {
      this.view = view;
      this.visible = visible;
    }
  }
}

/*
 * Turns a two-child vertical layout into a row with a collapsible menu: onFinishInflate wraps the
 * second child in a FrameLayout, and expand, collapse and collapseNow drive that container's
 * height through one shared animator. menuOpen records the requested state as soon as a call
 * starts, not when the animation ends. Each new animation cancels the running one first, so calls
 * may come in any order and each continues from the container's current height.
 */
package com.valrira.student.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * List row with a menu that opens below it. In the layout it holds two children: the first is the
 * row (item view), the second the menu. The menu is moved into a container whose height is
 * animated between 0 (closed, the initial state) and the menu's full height (open).
 */
public class CustomExpandableLayout extends LinearLayout {
    private static final long DURATION = 200;
    private View itemLayoutView;
    private View menuLayoutView;
    private FrameLayout menuContainerLayout;
    private boolean menuOpen = false;
    private ValueAnimator animator;

    public CustomExpandableLayout(Context context) {
        this(context, null);
    }

    public CustomExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        itemLayoutView = getChildAt(0);
        menuLayoutView = getChildAt(1);
        // The menu must leave this layout before it can join the container; the container is added
        // last with height 0, so the menu starts closed.
        removeView(menuLayoutView);
        menuContainerLayout = new FrameLayout(getContext());
        menuContainerLayout.addView(menuLayoutView);
        addView(menuContainerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public View getItemLayoutView() {
        return itemLayoutView;
    }

    public View getMenuLayoutView() {
        return menuLayoutView;
    }

    public FrameLayout getMenuContainerLayout() {
        return menuContainerLayout;
    }

    public boolean isMenuOpen() {
        return menuOpen;
    }

    /**
     * Opens the menu with an animation; the container ends at WRAP_CONTENT so later changes of the
     * menu's height show.
     */
    public void expand() {
        menuOpen = true;
        // Before the first layout the view has no width, so the screen width stands in when
        // measuring the menu.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        menuContainerLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int target = menuLayoutView.getMeasuredHeight();
        // If the menu measures 300px, an expand from a closed row animates 0 to 300 and then
        // switches the container to WRAP_CONTENT.
        animateHeight(menuContainerLayout.getHeight(), target, true);
    }

    /**
     * Closes the menu with an animation.
     */
    public void collapse() {
        menuOpen = false;
        animateHeight(menuContainerLayout.getHeight(), 0, false);
    }

    /**
     * Closes the menu with an animation that starts from the container's current height, which
     * includes an expanded description.
     */
    public void closeWithExpandDesc() {
        collapse();
    }

    /**
     * Closes the menu at once, without animation (for recycled rows).
     */
    public void collapseNow() {
        menuOpen = false;
        // Listeners are removed before cancel because cancel fires onAnimationEnd, which could
        // otherwise set WRAP_CONTENT after the height was forced to 0.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        setContainerHeight(0);
    }

    private void animateHeight(int from, int to, final boolean wrapAtEnd) {
        if (animator != null) {
            // The cancelled run must not reach its end listener, which could switch the height to
            // WRAP_CONTENT in the middle of the new change.
            animator.removeAllListeners();
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setContainerHeight((int) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (wrapAtEnd) {
                    setContainerHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                animator = null;
            }
        });
        animator.start();
    }

    private void setContainerHeight(int height) {
        ViewGroup.LayoutParams params = menuContainerLayout.getLayoutParams();
        // Setting the params again is what requests a new layout; changing the height field alone
        // would not resize the container.
        params.height = height;
        menuContainerLayout.setLayoutParams(params);
    }
}

/*
 * Floating ad widget with two images: a banner highlight that rises in and then shrinks away, and
 * a float picture with a close button that slides up, wobbles and flips. setMainHighLight picks
 * which images to load and starts either the highlight chain (showHighLight, then scaleHighLight,
 * then showAnimator) or showAnimator alone. The host then forwards list scroll states to
 * onScrollStateChanged, which slides the view 56dp right while scrolling and brings it back one
 * second after scrolling stops. lastScrollState and lastIsScrolling are shared by the scroll
 * handlers to skip repeated states and repeated animations.
 */
package com.ximalaya.ting.android.miyataopensdk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.AdManager;
import com.ximalaya.ting.android.miyataopensdk.fragment.NativeHybridFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ImageLoader2;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.MainThreadPoster;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DensityUtil2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.JumpUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.opensdk.util.Utils;
import com.ximalaya.ting.android.xmtrace.TraceBuilder;

public class AdsorbAdView extends FrameLayout{
    /**
     * These are the values onScrollStateChanged reacts to; any other value is stored but starts no
     * animation.
     */
    public static int SCROLL_STATE_IDLE = 0;
    public static int SCROLL_STATE_TOUCH_SCROLL = 1;

    /**
     * Reads lastScrollState when it runs, not when it was posted, so a delayed post acts on
     * whatever state is current by then.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (lastScrollState == SCROLL_STATE_IDLE)
                scrollEndAnimation();
            else if (lastScrollState == SCROLL_STATE_TOUCH_SCROLL)
                scrollBeginAnimation();
        }
    };

    /**
     * Starts at 0, equal to SCROLL_STATE_IDLE, so an initial idle report is ignored as a repeat.
     */
    private int lastScrollState;
    /**
     * True between a begin animation and the next end animation; each animation method returns
     * early when this already matches, so repeated triggers do not restart it.
     */
    private boolean lastIsScrolling;

    private AnimatorSet scrollBeginAnimator;
    private AnimatorSet scrollEndAnimator;
    private boolean isShowHighLight;

    /**
     * Resets offsets left by showAnimator or a cancelled end animation, then tilts the float
     * picture to -30° while fading it to 0.6, hiding close as that starts, and afterwards slides
     * the whole view 56dp right.
     */
    private void scrollBeginAnimation() {
        if (lastIsScrolling)
            return;
        lastIsScrolling = true;
        // Both are cancelled so an earlier slide cannot keep writing translationX under the new
        // one.
        cancelAnimator(scrollEndAnimator);
        cancelAnimator(scrollBeginAnimator);

        flFloat.setTranslationY(0f);
        ivFloatPic.setRotationY(0f);
        setTranslationX(0);

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(ivFloatPic,"rotation",0f,-30f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(ivFloatPic,"alpha",1f,0.6f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator1,animator2);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (adClose != null){
                    adClose.setVisibility(INVISIBLE);
                }
            }
        });

        AnimatorSet set1 = new AnimatorSet();
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(this,"translationX",0,
                DensityUtil2.dp2px(getContext(),56));
        set1.playSequentially(set,animator3);
        set1.start();
        scrollBeginAnimator = set1;
    }

    /**
     * Mirror of scrollBeginAnimation: fades the picture back to full opacity while sliding from
     * 56dp to 0, then rotates it upright, and shows close only when the whole sequence ends.
     */
    private void scrollEndAnimation() {
        if (!lastIsScrolling)
            return;
        lastIsScrolling = false;
        cancelAnimator(scrollBeginAnimator);
        cancelAnimator(scrollEndAnimator);
        flFloat.setTranslationY(0f);
        ivFloatPic.setRotationY(0f);
        setTranslationX(
                DensityUtil2.dp2px(getContext(),46));

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(ivFloatPic,"alpha",0.6f,1f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(this,"translationX",
                DensityUtil2.dp2px(getContext(),56),0);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator1,animator2);

        AnimatorSet set1 = new AnimatorSet();
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(ivFloatPic,"rotation",-30f,0f);
        set1.playSequentially(set,animator3);
        set1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                adClose.setVisibility(VISIBLE);
            }
        });
        set1.start();
        scrollEndAnimator = set1;
    }

    /**
     * Does nothing while the float is hidden, for example after close was tapped. Touch scrolling
     * does not remove a pending idle post; if that post fires mid-scroll it calls
     * scrollBeginAnimation, which returns early.
     */
    public void onScrollStateChanged(int scrollState) {
        if (lastScrollState == scrollState)
            return;
        if (flFloat.getVisibility() == GONE)
            return;
        lastScrollState = scrollState;
        if (lastScrollState == SCROLL_STATE_IDLE) {
            // Removing first keeps at most one pending post, so scroll, stop, scroll, stop runs
            // the end animation once, one second after the last stop.
            MainThreadPoster.removeFromMain(mRunnable);
            MainThreadPoster.postToMainDelayed(mRunnable, 1000);
        } else if (lastScrollState == SCROLL_STATE_TOUCH_SCROLL)
            mRunnable.run();
    }

    /**
     * Null when that animation has never been started; only a running animator is cancelled.
     */
    private void cancelAnimator(Animator animator) {
        if (animator == null) {
            return;
        }
        if (animator.isRunning())
            animator.cancel();
    }

    public Context context;
    /**
     * flFloat's visibility gates scroll handling; it is changed by the close button and the show
     * paths.
     */
    public FrameLayout flFloat;
    public ImageView ivHighLight,ivFloatPic,adClose;

    public AdsorbAdView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AdsorbAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public AdsorbAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Inflates without a parent and adds the result as this frame's child. Tapping close hides
     * flFloat, which also stops later scroll animations.
     */
    private void init() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_adsorb_ad, null);
        flFloat = inflate.findViewById(R.id.fl_float);
        ivHighLight = inflate.findViewById(R.id.iv_highLight);
        ivFloatPic = inflate.findViewById(R.id.iv_floatPic);
        adClose = inflate.findViewById(R.id.ad_close);

        adClose.setOnClickListener(v -> flFloat.setVisibility(GONE));
        addView(inflate);
    }

    /**
     * After an 1800ms pause it spends 1000ms sliding the highlight 150dp right while shrinking it
     * to nothing, then hides it and runs the full float entrance.
     */
    public void scaleHighLight(){
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(ivHighLight,"translationX",0,
                DensityUtil2.dp2px(context,150f));
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(ivHighLight,"scaleX",1f,0f);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(ivHighLight,"scaleY",1f,0f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(1000);
        set.setStartDelay(1800);
        set.playTogether(animator1,animator2,animator3);
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ivHighLight.setVisibility(GONE);
                flFloat.setVisibility(VISIBLE);
                showAnimator(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Set by setMainHighLight and read by the click and exposure traces; the game value also makes
     * showAnimator report the float ad to AdManager as shown.
     */
    private String traceType;

    /**
     * The highlight is optional, and leftFloatPic wins over floatGame for the float picture.
     * location drives the highlight and leftFloatPic clicks, while the game picture opens through
     * AdManager. With both images the highlight chain runs first; with only a float it enters
     * directly; with no float image nothing is animated, even if a highlight was loaded.
     */
    public void setMainHighLight(BaseFragment2 fragment,String mainHighLight,String leftFloatPic,String location,String floatGame){
        boolean hasShowHighLight = false;
        boolean hasShowFloat = false;

        if (!TextUtils.isEmpty(mainHighLight)){
            hasShowHighLight = true;
            ImageLoader2.getInstance(context).displayImage(ivHighLight,mainHighLight,-1);
            ivHighLight.setOnClickListener(v -> {
                jumpUrl(fragment,location);
                new TraceBuilder().click(37516).put("currPage","homePage")
                        .put("type","直客").put("isAd","true").createTrace();
            });
        }

        if (!TextUtils.isEmpty(leftFloatPic)){
            hasShowFloat = true;
            traceType = "直客";
            ImageLoader2.getInstance(context).displayImage(ivFloatPic,leftFloatPic,-1);
            ivFloatPic.setOnClickListener(v -> {
                jumpUrl(fragment,location);
                new TraceBuilder().click(37514).put("currPage","homePage")
                        .put("type",traceType).put("isAd","true").createTrace();
            });
        }
        else if (!TextUtils.isEmpty(floatGame)){
            hasShowFloat = true;
            traceType = "推啊互动游戏广告";
            ImageLoader2.getInstance(context).displayImage(ivFloatPic,floatGame,-1);
            ivFloatPic.setOnClickListener(v -> {
                AdManager.getInstance(Utils.getContext()).openFloatAd(fragment);
                new TraceBuilder().click(37514).put("currPage","homePage")
                        .put("type",traceType).put("isAd","true").createTrace();
            });
        }

        if (hasShowHighLight && hasShowFloat){
            showHighLight();
        }else if (!hasShowHighLight && hasShowFloat){
            ivHighLight.setVisibility(GONE);
            flFloat.setVisibility(VISIBLE);
            showAnimator(false);
        }
    }

    /**
     * With justAnim false it plays the slide-up fade-in entrance (revealing close when done), then
     * an 800ms wobble, then after 300ms a 500ms flip about the Y axis. With justAnim true only the
     * wobble and flip run and close is hidden, since the entrance set that reveals it is not
     * played.
     */
    public void showAnimator(boolean justAnim){
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(flFloat,"translationY",
                DensityUtil2.dp2px(getContext(),70),0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(flFloat,"alpha",0f,1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator1,animator2);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                adClose.setVisibility(VISIBLE);
            }
        });

        AnimatorSet set1 = new AnimatorSet();
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(ivFloatPic,"rotation",0f,-10,0f,10,0f,-10,0f,10,0f);
        animator3.setDuration(800);
        animator3.setRepeatMode(ObjectAnimator.RESTART);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(ivFloatPic,"rotationY",0f,-90f,0f,90,0f);
        animator4.setStartDelay(300);
        animator4.setDuration(500);
        // A large camera distance, scaled by screen density, weakens perspective so the ±90° Y
        // flip does not look stretched.
        float cameraDistance = getResources().getDisplayMetrics().density * 16000;
        ivFloatPic.setCameraDistance(cameraDistance);

        if (!justAnim){
            set1.playSequentially(set,animator3,animator4);
        }else set1.playSequentially(animator3,animator4);

        if (justAnim)adClose.setVisibility(GONE);
        set1.start();

        // Each call logs an exposure with the current traceType, so setMainHighLight must have set
        // it first.
        new TraceBuilder().setMetaId(37515).setServiceId("slipPage")
                .put("currPage","homePage").put("exploreType","1")
                .put("type",traceType)
                .put("isAd","true").createTrace();

        if (traceType.equals("推啊互动游戏广告")){
            AdManager.getInstance(Utils.getContext()).onFloatAdShown();
        }

    }

    /**
     * Runs at most once per view instance, because the flag is never cleared. Over 1800ms it
     * raises the highlight from 140dp below while fading it in, then hands off to scaleHighLight.
     */
    public void showHighLight(){
        if (isShowHighLight){
            return;
        }
        isShowHighLight = true;
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(ivHighLight,"translationY",
                DensityUtil2.dp2px(context,140f),0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(ivHighLight,"alpha",0f,1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator1,animator2);
        set.setDuration(1800);
        set.start();

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                scaleHighLight();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        new TraceBuilder().setMetaId(37517).setServiceId("slipPage")
                .put("currPage","homePage").put("exploreType","1")
                .put("type","直客")
                .put("isAd","true").createTrace();
    }

    private void jumpUrl(BaseFragment2 fragment,String location){
        if (!TextUtils.isEmpty(location)){
            if (location.contains("open_ui_sdk_scheme")){
                String[] split = location.split("open_ui_sdk_scheme=");
                JumpUtil.jump(context,split[1]);
            }else {
                if (location.startsWith("//")) {
                    fragment.startFragment(
                            NativeHybridFragment.newInstance("http:" + location));
                } else {
                    fragment.startFragment(NativeHybridFragment.newInstance(location));
                }
            }
        }
    }
}

/*
 * Shows one splash ad and turns its touches into controller calls. bindSplashAd stores the ad and
 * load settings, builds a SplashAdController, picks a SplashComponent by template type and binds
 * it to this view. If the ad's click type is not 2, it wires three touch paths that all end in the
 * controller: a debounced click on this view, a TouchBinder callback that records down and up
 * positions, and, for creative types 4 and 14, a full-screen overlay whose gestures report flip
 * progress and completion. downUpPosition is state shared across these paths.
 */
package com.ximalaya.ting.android.adsdk.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.android.adsdk.AdSdk;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.util.DisplayUtil;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.bridge.model.AdDownUpPositionModel;
import com.ximalaya.ting.android.adsdk.bridge.viewcheck.AdCheckView;
import com.ximalaya.ting.android.adsdk.common.AdTypeChecker;
import com.ximalaya.ting.android.adsdk.common.TouchBinder;
import com.ximalaya.ting.android.adsdk.common.config.remote.AdConfigManager;
import com.ximalaya.ting.android.adsdk.model.AdModel;

public class AdSplashView extends AdCheckView {
    public SplashAdController splashController;
    /**
     * Last touch position. The flip overlay and the TouchBinder callback write it, and the click
     * listener passes it to handleTouch. It stays null until the first touch.
     */
    private AdDownUpPositionModel downUpPosition;
    public SplashComponent splashStrategy;
    public AdLoadData splashConfig;
    public AdModel adModel;
    public View flipAreaView;
    /**
     * Latest offset from the controller callback. Null means none has arrived yet, and the overlay
     * setup then applies 0. It is kept so that an offset arriving before the overlay exists is
     * still applied once the overlay is added.
     */
    public Integer flipAreaOffset;
    /**
     * Time of the last accepted click. Because it starts at 0, the first click always passes the
     * 300 ms filter.
     */
    private long lastClickTime;
    /**
     * One-shot guard for notifySensorStrategy. It is public, so clearing it from outside allows
     * startRender to run again.
     */
    public boolean hasTriggered = false;

    public AdSplashView(@NonNull Context context) {
        super(context);
    }

    public AdSplashView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSplashView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Order matters here: the controller is built first, the strategy is created and bound next,
     * and the touch wiring is added last. Every strategy constructor takes splashController, and
     * the touch handlers call it directly.
     */
    private void bindSplashAd(AdModel adModel, @NonNull AdLoadData splashConfig, SplashAdManager splashAdManager) {
        this.adModel = adModel;
        this.splashConfig = splashConfig;
        new SplashAdHelper();

        // The controller must exist before createStrategy runs, because every strategy is
        // constructed with splashController. Swapping these steps would give the strategies null.
        this.splashController = new SplashAdController(splashAdManager,
                flipOffset -> {
                    // The offset is stored even when no overlay has been built yet, so the overlay
                    // setup below can reapply it after adding the view.
                    this.flipAreaOffset = flipOffset;
                    FlipAreaHelper.applyFlipOffset(flipAreaView, flipOffset);
                });

        // 根据广告类型创建对应策略
        this.splashStrategy = createStrategy(adModel);

        // 绑定渲染策略
        if (splashStrategy != null) {
            // A null ad gives a null strategy, so binding is skipped. The touch wiring below still
            // runs in that case.
            splashStrategy.bind(adModel, splashConfig, this);
        }

        // Click type 2 gets no touch handling from this view. A null ad still gets the click
        // listener and TouchBinder, but no flip overlay.
        if (this.adModel == null
                || this.adModel.getClickType() != 2) {
            // triadView设置点击事件的回调
            View.OnClickListener triadViewOnClickListener = v -> {
                boolean splashClickFilter =
                        AdConfigManager.getInstance().getBoolean("splashClickFilter", false);
                AdLogger.writeToFile("SplashAdManager : splashClickFilter " + splashClickFilter + "   " + (System.currentTimeMillis() -
                        lastClickTime < 300));
                // 如果配置了防抖则每次点击事件都会过滤掉300ms内的点击，非防抖则不做限制
                if (System.currentTimeMillis() - lastClickTime < 300 && splashClickFilter) {
                    return;
                }
                // This is updated only for accepted clicks, so a dropped click does not extend the
                // 300 ms window.
                lastClickTime = System.currentTimeMillis();
                splashController.handleTouch(downUpPosition, false, null);
            };
            // 这里统一处理flipArea的事件，如果不满足flap条件就不会添加view，事件讲会被透传到triadView上
            FlipAreaHelper.TouchListener flipTouchListener = new FlipAreaHelper.TouchListener() {
                // 共用一个数组减少gc
                private final int[] location = new int[2];

                @Override
                public void onFlipTouch(MotionEvent event) {
                    // 更新点击事件的位置
                    float x = event.getX();
                    float y = event.getY();
                    AdDownUpPositionModel model = new AdDownUpPositionModel((int) x, (int) y);
                    // Percentages are relative to this view's size; for example, x=540 in a width
                    // of 1080 gives 0.5. The check skips percentages before layout, when a width
                    // or height of 0 would make the division give infinity or NaN.
                    if (AdSplashView.this.getWidth() > 0 && AdSplashView.this.getHeight() > 0) {
                        model.updateDownPercentXY(x / AdSplashView.this.getWidth(), y / AdSplashView.this.getHeight());
                    }
                    model.updateUpXY((int) x, (int) y);
                    downUpPosition = model;
                    // 控制跳过按钮时直接让自己动手杀自己，外面点击跳过不算手滑。
                    ViewGroup viewGroup = splashController.getRootGroup();
                    boolean skipClick = false;
                    // The jump view is looked up inside the controller's root group. The overlay
                    // is added above it and receives its touches, so it is found here to test
                    // whether the touch landed on it.
                    View mJumpView = viewGroup == null ? null : viewGroup.findViewById(ResourceUtil.getViewId(AdSdk.Holder.getInstance().context, "xm_ad_jump_view_id"));
                    if (mJumpView != null && event != null) {
                        mJumpView.getLocationOnScreen(location);
                        int jumpViewX = location[0];
                        int jumpViewY = location[1];
                        int jumpViewRight = jumpViewX + mJumpView.getMeasuredWidth();
                        int jumpViewDown = jumpViewY + mJumpView.getMeasuredHeight();
                        // These are screen coordinates with strict bounds. Example: a jump view at
                        // (900,100) measuring 150x60 covers 900..1050 by 100..160, so a raw touch
                        // at (950,120) counts as a skip click, while one exactly at x=900 does
                        // not.
                        if (event.getRawX() > jumpViewX
                                && event.getRawX() < jumpViewRight
                                && event.getRawY() > jumpViewY
                                && event.getRawY() < jumpViewDown) {
                            skipClick = true;
                        }
                    }

                    // skipClick tells the controller whether the touch fell inside the jump view's
                    // bounds, even though the overlay consumed it.
                    splashController.handleTouch(downUpPosition, skipClick, null);
                }

                @Override
                public void onFlipProgress(int flipDistance) {
                    splashController.setFlipProgress(flipDistance);
                }

                @Override
                public void onFlipComplete() {
                    // A completed flip is reported with no position and true as the second
                    // argument, which is the same value used for a touch on the jump view.
                    splashController.handleTouch(null, true, null);
                }
            };

            flipAreaView = null;
            if (this.adModel != null
                    && this.adModel.getClickType() != 2
                    && !AdTypeChecker.isUnsupported(this.adModel)) {
                // Only creative types 4 and 14 get a flip overlay. For other types flipAreaView
                // stays null, no overlay is added, and touches reach this view directly.
                if (this.adModel.creativeType == 4 || this.adModel.creativeType == 14) {
                    flipAreaView = new View(AdSdk.Holder.getInstance().context);
                    // The swipe distance comes from remote config in dp and defaults to 60. It is
                    // converted to pixels before being handed to the gesture listener.
                    int flipDistance = AdConfigManager.getInstance().getInt("splashFlipDistance", 60);
                    AdLogger.writeToFile("FlipAreaView flipArea = " + flipDistance);
                    int flipDistanceUP = DisplayUtil.dp2px(AdSdk.Holder.getInstance().context, flipDistance);
                    // Creative type 4 reads the up-only setting, which defaults to true. Type 14
                    // always passes false.
                    boolean onlyUpFling = false;
                    if (this.adModel.creativeType == 4) {
                        onlyUpFling = AdConfigManager.getInstance().getBoolean("splashFlipOnlyUp", true);
                    }
                    AdLogger.writeToFile("FlipAreaView : onlyUpFling =" + onlyUpFling);

                    GestureDetector gestureDetector = new GestureDetector(
                            AdSdk.Holder.getInstance().context,
                            new FlipAreaHelper.FlipGestureListener(this.adModel, flipTouchListener, onlyUpFling,
                                    flipDistanceUP, flipAreaView));
                    // The overlay's touches go through the GestureDetector, whose listener calls
                    // back into flipTouchListener.
                    flipAreaView.setOnTouchListener(new FlipAreaHelper.GestureTouchListener(gestureDetector));
                }
            }
            if (flipAreaView != null) {
                ViewGroup viewGroup = this.splashController.getRootGroup();
                if (viewGroup != null) {
                    ViewGroup.LayoutParams flipParams =
                            new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                    flipAreaView.setLayoutParams(flipParams);
                    flipAreaView.setId(
                            ResourceUtil.getViewId(
                                    this.getContext(), "xm_ad_flip_area_view_id"));
                    // 默认情况下放在跳转view的上面
                    View jumpView =
                            viewGroup.findViewById(
                                    ResourceUtil.getViewId(
                                            AdSdk.Holder.getInstance().context,
                                            "xm_ad_jump_view_id"));
                    // When the jump view is a direct child, the overlay is inserted right after
                    // it. Later children draw on top and get touches first, so the overlay covers
                    // the jump view.
                    if (jumpView != null && jumpView.getParent() == viewGroup) {
                        int jumpIndex = viewGroup.indexOfChild(jumpView);
                        viewGroup.addView(flipAreaView, jumpIndex + 1);
                    } else {
                        ViewGroup skipGroup = this.splashController.getSkipGroup();
                        // If the root group is the skip group itself, the index is 1. If there is
                        // no skip group, the index is -1, which appends the view. Otherwise the
                        // overlay goes right after the skip group; if the skip group is not a
                        // child, indexOfChild gives -1 and the index becomes 0.
                        int expectIndex =
                                viewGroup != skipGroup
                                        ? (skipGroup != null
                                        ? viewGroup.indexOfChild(skipGroup) + 1
                                        : -1)
                                        : 1;
                        // addView rejects an index above the child count, so such an index falls
                        // back to -1 and the view is appended. Example: a root with no children
                        // that is the skip group gives expectIndex 1 > 0, so the result is -1.
                        int realIndex = expectIndex <= viewGroup.getChildCount() ? expectIndex : -1;
                        viewGroup.addView(flipAreaView, realIndex);
                    }
                }

                Integer offset = this.flipAreaOffset;
                // This reapplies any offset received before the overlay existed, or 0 if none has
                // arrived.
                FlipAreaHelper.applyFlipOffset(flipAreaView, offset != null ? offset : 0);
            }
            // 控制当前view设置点击事件的回调
            TouchBinder.bindTouch(this, new TouchBinder.TouchCallback() {
                @Override
                public void onTouchMove(float rawX, float rawY) {
                }

                @Override
                public void onDownUpPosition(AdDownUpPositionModel model) {
                    AdSplashView.this.downUpPosition = model;
                }

                @Override
                public void onRelease() {
                    // The click type is checked again at release time because adModel is a public
                    // field and can change after binding.
                    if (AdSplashView.this.adModel != null
                            && AdSplashView.this.adModel.clickType
                            == 2) {
                        return;
                    }
                    if (splashController != null) {
                        splashController.onTouchEnd();
                    }
                }
            });
            // 设置点击事件的回调
            this.setOnClickListener(triadViewOnClickListener);
        }
    }

    /**
     * Rebuilds the click listener, flip overlay and TouchBinder callback with the same rules as
     * bindSplashAd, using the controller already in splashController. That field must be set
     * before this is called, and each call adds a fresh overlay view to the root group.
     */
    private void setupFlipArea() {
        if (this.adModel != null
                && this.adModel.getClickType() == 2) {
            return;
        }
        // triadView设置点击事件的回调
        View.OnClickListener triadViewOnClickListener = v -> {
            boolean splashClickFilter =
                    AdConfigManager.getInstance().getBoolean("splashClickFilter", false);
            AdLogger.writeToFile("SplashAdManager : splashClickFilter " + splashClickFilter + "   " + (System.currentTimeMillis() -
                    lastClickTime < 300));
            // 如果配置了防抖则每次点击事件都会过滤掉300ms内的点击，非防抖则不做限制
            if (System.currentTimeMillis() - lastClickTime < 300 && splashClickFilter) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            splashController.handleTouch(downUpPosition, false, null);
        };
        // 这里统一处理flipArea的事件，如果不满足flap条件就不会添加view，事件讲会被透传到triadView上
        FlipAreaHelper.TouchListener flipTouchListener = new FlipAreaHelper.TouchListener() {
            // 共用一个数组减少gc
            private final int[] location = new int[2];

            @Override
            public void onFlipTouch(MotionEvent event) {
                // 更新点击事件的位置
                float x = event.getX();
                float y = event.getY();
                AdDownUpPositionModel model = new AdDownUpPositionModel((int) x, (int) y);
                if (AdSplashView.this.getWidth() > 0 && AdSplashView.this.getHeight() > 0) {
                    model.updateDownPercentXY(x / AdSplashView.this.getWidth(), y / AdSplashView.this.getHeight());
                }
                model.updateUpXY((int) x, (int) y);
                downUpPosition = model;
                // 控制跳过按钮时直接让自己动手杀自己，外面点击跳过不算手滑。
                ViewGroup viewGroup = splashController.getRootGroup();
                boolean skipClick = false;
                if (viewGroup != null && event != null) {
                    View mJumpView = viewGroup.findViewById(ResourceUtil.getViewId(AdSdk.Holder.getInstance().context, "xm_ad_jump_view_id"));
                    mJumpView.getLocationOnScreen(location);
                    int jumpViewX = location[0];
                    int jumpViewY = location[1];
                    int jumpViewRight = jumpViewX + mJumpView.getMeasuredWidth();
                    int jumpViewDown = jumpViewY + mJumpView.getMeasuredHeight();
                    if (event.getRawX() > jumpViewX
                            && event.getRawX() < jumpViewRight
                            && event.getRawY() > jumpViewY
                            && event.getRawY() < jumpViewDown) {
                        skipClick = true;
                    }
                }

                splashController.handleTouch(downUpPosition, skipClick, null);
            }

            @Override
            public void onFlipProgress(int progress) {
                splashController.setFlipProgress(progress);
            }

            @Override
            public void onFlipComplete() {
                splashController.handleTouch(null, true, null);
            }
        };

        // The field is cleared first so that an ad without an overlay leaves the offset callback
        // with no view to move.
        flipAreaView = null;
        if (this.adModel != null
                && this.adModel.getClickType() != 2
                && !AdTypeChecker.isUnsupported(this.adModel)) {
            if (this.adModel.creativeType == 4 || this.adModel.creativeType == 14) {
                flipAreaView = new View(AdSdk.Holder.getInstance().context);
                int flipDistance = AdConfigManager.getInstance().getInt("splashFlipDistance", 60);
                AdLogger.writeToFile("FlipAreaView flipArea = " + flipDistance);
                int flipDistanceUP = DisplayUtil.dp2px(AdSdk.Holder.getInstance().context, flipDistance);
                boolean onlyUpFling = false;
                if (this.adModel.creativeType == 4) {
                    onlyUpFling = AdConfigManager.getInstance().getBoolean("splashFlipOnlyUp", true);
                }
                AdLogger.writeToFile("FlipAreaView : onlyUpFling =" + onlyUpFling);

                GestureDetector gestureDetector = new GestureDetector(
                        AdSdk.Holder.getInstance().context,
                        new FlipAreaHelper.FlipGestureListener(this.adModel, flipTouchListener, onlyUpFling,
                                flipDistanceUP, flipAreaView));
                flipAreaView.setOnTouchListener(new FlipAreaHelper.GestureTouchListener(gestureDetector));
            }
        }
        if (flipAreaView != null) {
            ViewGroup viewGroup = splashController.getRootGroup();
            if (viewGroup != null) {
                ViewGroup.LayoutParams flipParams =
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                flipAreaView.setLayoutParams(flipParams);
                flipAreaView.setId(
                        ResourceUtil.getViewId(
                                this.getContext(), "xm_ad_flip_area_view_id"));
                // 默认情况下放在跳转view的上面
                View jumpView =
                        viewGroup.findViewById(
                                ResourceUtil.getViewId(
                                        AdSdk.Holder.getInstance().context,
                                        "xm_ad_jump_view_id"));
                if (jumpView != null && jumpView.getParent() == viewGroup) {
                    int jumpIndex = viewGroup.indexOfChild(jumpView);
                    viewGroup.addView(flipAreaView, jumpIndex + 1);
                } else {
                    ViewGroup skipGroup = splashController.getSkipGroup();
                    int expectIndex =
                            viewGroup != skipGroup
                                    ? (skipGroup != null
                                    ? viewGroup.indexOfChild(skipGroup) + 1
                                    : -1)
                                    : 1;
                    int realIndex = expectIndex <= viewGroup.getChildCount() ? expectIndex : -1;
                    viewGroup.addView(flipAreaView, realIndex);
                }
            }

            Integer offset = flipAreaOffset;
            FlipAreaHelper.applyFlipOffset(flipAreaView, offset != null ? offset : 0);
        }
        // 控制当前view设置点击事件的回调
        TouchBinder.bindTouch(this, new TouchBinder.TouchCallback() {
            @Override
            public void onTouchMove(float rawX, float rawY) {
            }

            @Override
            public void onDownUpPosition(AdDownUpPositionModel model) {
                downUpPosition = model;
            }

            @Override
            public void onRelease() {
                if (adModel != null
                        && adModel.clickType
                        == 2) {
                    return;
                }
                if (splashController != null) {
                    splashController.onTouchEnd();
                }
            }
        });
        // 设置点击事件的回调
        this.setOnClickListener(triadViewOnClickListener);
    }

    /**
     * Builds a controller whose offset callback both remembers the offset and pushes it to the
     * current overlay, the same way the callback in bindSplashAd does.
     */
    private SplashAdController createController(SplashAdManager mgr) {
        return new SplashAdController(mgr,
                off -> {
                    flipAreaOffset = off;
                    FlipAreaHelper.applyFlipOffset(flipAreaView, off);
                });
    }

    /**
     * Maps template type to a renderer: 5 and 6 use the GIF presenter, 10 video, 29 the long ad,
     * 35 web, 38 united, and 9 shake. Any other value falls back to a static image. Each renderer
     * receives the current splashController.
     */
    private SplashComponent createStrategy(AdModel model) {
        if (model == null) return null;
        switch (model.templateType) {
            case 5:
            case 6:
                return new SplashGifPresenter(splashController);
            case 10:
                return new SplashNormalVideoComponent(splashController);
            case 29:
                return new SplashLongAdPresenter(splashController);
            case 35:
                return new SplashWebAdComponent(splashController);
            case 38:
                return new SplashUnitedAdComponent(splashController);
            case 9:
                return new ShakeSplashStrategy(splashController);
            default:
                return new SplashStaticImageComponent(splashController);
        }
    }

    /**
     * True only when the bound strategy is a UnitedAdRenderer; a null strategy gives false.
     */
    private boolean isSensorMode() {
        return splashStrategy instanceof UnitedAdRenderer;
    }

    private boolean isSensorModeActive() {
        return splashStrategy instanceof UnitedAdRenderer;
    }

    /**
     * Only an InteractiveSplashStrategy can block flipping, and only until it reports ready. Every
     * other strategy, and null, returns false.
     */
    private boolean isFlipBlocked() {
        SplashComponent strategy = splashStrategy;
        if (strategy instanceof InteractiveSplashStrategy) {
            return !((InteractiveSplashStrategy) strategy).isReady();
        }
        return false;
    }

    /**
     * Starts rendering on a UnitedAdRenderer at most once. Calls made while the strategy is some
     * other type do not set the flag, so a later call can still trigger the render.
     */
    private void notifySensorStrategy() {
        if (hasTriggered) {
            return;
        }
        SplashComponent strategy = splashStrategy;
        if (strategy instanceof UnitedAdRenderer) {
            // The flag is set before startRender, so a call made from inside the render returns
            // early.
            hasTriggered = true;
            ((UnitedAdRenderer) strategy).startRender();
        }
    }

}

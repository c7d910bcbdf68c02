/*
 * Turns one AdModel into a splash-screen ad shown inside a host container, and reports its
 * countdown, exposure and clicks. renderAdView builds an AdSplashView and picks a SplashStrategy
 * from the ad type. It wraps the splashCallback SplashAdManager in a presenter and adds
 * flip-gesture and click handling. The strategy then calls back through splashCallback to start,
 * pause or resume the countdown, to report the real show and to toggle the skip button and mark
 * views. On a click, handleClick reports it and finishes the ad once. onAdShow sets the shown
 * flags, reports exposure, inflates the mark views and then runs applyShowInfo, which attaches
 * guidance text and the interaction view chosen by interactionType. All of this works on state
 * shared with the base class: currentAd, showInfo, the root, content and bottom views, viewManager
 * and the once-only flags.
 */
package com.ximalaya.ting.android.adsdk.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.adsdk.AdSdk;
import com.ximalaya.ting.android.adsdk.adapter.base.BaseSplashAdapter;
import com.ximalaya.ting.android.adsdk.adapter.base.BaseSplashAdapter$4;
import com.ximalaya.ting.android.adsdk.adapter.base.BaseSplashAdapter$5;
import com.ximalaya.ting.android.adsdk.adapter.base.BaseSplashAdapter$6;
import com.ximalaya.ting.android.adsdk.adapter.base.BaseSplashAdapter$7;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.util.DisplayUtil;
import com.ximalaya.ting.android.adsdk.base.util.LayoutInflaterHelper;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.base.util.ScreenUtil;
import com.ximalaya.ting.android.adsdk.base.util.ViewRecycler;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.ILottieAnimationView;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.ImportViewHelper;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.SDKAdReportModel;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IImageSource;
import com.ximalaya.ting.android.adsdk.bridge.model.AdDownUpPositionModel;
import com.ximalaya.ting.android.adsdk.external.ISplashAd;
import com.ximalaya.ting.android.adsdk.external.fragment.IFragmentManager;
import com.ximalaya.ting.android.adsdk.model.AdModel;
import com.ximalaya.ting.android.adsdk.model.callback.ReportBuilderCallback;
import com.ximalaya.ting.android.adsdk.model.callback.ReportConfigurator;
import com.ximalaya.ting.android.adsdk.track.EventTracker;
import com.ximalaya.ting.android.adsdk.util.AdDataUtil;
import com.ximalaya.ting.android.adsdk.util.AdFilter;
import com.ximalaya.ting.android.adsdk.util.AdTypeChecker;
import com.ximalaya.ting.android.adsdk.util.PreconditionUtil;
import com.ximalaya.ting.android.adsdk.util.ViewObserver;
import com.ximalaya.ting.android.adsdk.util.config.remote.AdConfigManager;
import com.ximalaya.ting.android.adsdk.splash.AdSourceFromView;
import com.ximalaya.ting.android.adsdk.splash.AdSplashView;
import com.ximalaya.ting.android.adsdk.splash.AdSplashView$1;
import com.ximalaya.ting.android.adsdk.splash.AdSplashView$2;
import com.ximalaya.ting.android.adsdk.splash.AdSplashView$3;
import com.ximalaya.ting.android.adsdk.splash.AdSplashView$4;
import com.ximalaya.ting.android.adsdk.splash.ShakeSensorView;
import com.ximalaya.ting.android.adsdk.splash.ShakeSensorView$1;
import com.ximalaya.ting.android.adsdk.splash.ShakeSensorView$2;
import com.ximalaya.ting.android.adsdk.splash.SplashAdHintGotoOtherAppView;
import com.ximalaya.ting.android.adsdk.splash.SplashAdScreenEraserMaskView;
import com.ximalaya.ting.android.adsdk.splash.SplashAdScreenEraserView;
import com.ximalaya.ting.android.adsdk.splash.SplashStrategy;
import com.ximalaya.ting.android.adsdk.splash.SplashAdManager;
import com.ximalaya.ting.android.adsdk.splash.SplashAdCallbackWrapper;
import com.ximalaya.ting.android.adsdk.splash.UnitedAdRenderer;
import com.ximalaya.ting.android.adsdk.splash.SplashViewContainer;
import com.ximalaya.ting.android.adsdk.splash.InteractiveSplashStrategy;
import com.ximalaya.ting.android.adsdk.splash.ShakeDetector;
import com.ximalaya.ting.android.adsdk.splash.SplashAdHelper;
import com.ximalaya.ting.android.adsdk.splash.SplashAdUtil;
import com.ximalaya.ting.android.adsdk.splash.SplashAdUtil$4;
import com.ximalaya.ting.android.adsdk.splash.SplashAdUtil$5;
import com.ximalaya.ting.android.adsdk.splash.ShakeSplashStrategy;
import com.ximalaya.ting.android.adsdk.splash.SplashVideoAdComponent;
import com.ximalaya.ting.android.adsdk.splash.SplashAdViewManager;
import com.ximalaya.ting.android.adsdk.splash.SplashAdViewManager$1;
import com.ximalaya.ting.android.adsdk.splash.SplashAdViewManager$2;
import com.ximalaya.ting.android.adsdk.splash.SplashLongAdPresenter;
import com.ximalaya.ting.android.adsdk.splash.SplashNormalVideoComponent;
import com.ximalaya.ting.android.adsdk.splash.AdLoadData;
import com.ximalaya.ting.android.adsdk.splash.AdPlaybackState;
import com.ximalaya.ting.android.adsdk.splash.SplashStaticImageComponent;
import com.ximalaya.ting.android.adsdk.splash.SplashUnitedAdComponent;
import com.ximalaya.ting.android.adsdk.splash.SplashWebAdComponent;
import com.ximalaya.ting.android.adsdk.splash.SplashContentBuilder;
import com.ximalaya.ting.android.adsdk.view.shimmer.ShimmerTextView;
import com.ximalaya.ting.android.adsdk.view.shimmer.ShimmerAnimator;
import com.ximalaya.ting.android.adsdk.view.shimmer.ShimmerAnimator$1;
import com.ximalaya.ting.android.adsdk.view.shimmer.ShimmerAnimator$2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 开屏广告适配器
 */
public final class SplashAdAdapter extends BaseSplashAdapter<AdModel> {

    /**
     * Options supplied at load time; may be null, in which case onAdShow uses false for both
     * display flags and loadTagImage has no preset tag drawable, so it downloads the tag image
     * instead.
     */
    private final AdLoadData splashStyle;//传入的配置
    /**
     * Created by renderAdView; while it is null, isUnitedAd and suggestFinishUseTranslationZ
     * return false and requestFinish defers to the base class.
     */
    private AdSplashView splashView;
    /**
     * Host listener set through setSplashUnitedAdListener; while it is null, the united-animation
     * callbacks do nothing and getUnitZoomRect returns null.
     */
    private ISplashAd.IUnitedAdListener unitedAdListener;
    /**
     * Lazily built cache for getOtherInfo; once filled it is returned as is, so later changes to
     * the model are not reflected.
     */
    private Map<String, Object> otherInfo;
    /**
     * Set only by showBrandLogo when the brand logo is actually shown; otherwise stays null and
     * setAdMarkVisible skips it.
     */
    @Nullable
    private ImageView adMarkView;
    /**
     * Looked up inside the inflated mark views by addMarkViews; null until then, or if the layout
     * lacks that id.
     */
    private View adMarkLayout;
    /**
     * Created in onAdShow only for ad type 38; it receives the four cover entries only when
     * dazzleType is non-empty and not "NO".
     */
    private SplashContentBuilder dazzleCover;

    /**
     * The same model goes to the base constructor and into currentAd, so both the base code and
     * this class read the same ad from the start.
     */
    public SplashAdAdapter(AdModel oldAd, WeakReference<Activity> activityRef, AdLoadData splashStyle) {
        super(oldAd, activityRef);
        this.splashStyle = splashStyle;
        this.currentAd = oldAd;
    }

    @Override
    public int getMediationType() {
        // A fixed mediation type of 3 is reported for every ad this adapter handles.
        return 3;
    }

    /**
     * Callback object handed to SplashAdCallbackWrapper in renderAdView; the rendering strategy
     * drives countdown, show, skip, click and cleanup through it, and each method forwards to this
     * adapter's fields or methods.
     */
    private final SplashAdManager splashCallback = new SplashAdManager() {

        //控制广告开始倒计时
        @Override
        public void onStartCountdown() {
            // canStartCountdown returns true, so control always reaches startCountdown, which
            // creates and starts the timer.
            canStartCountdown();
            startCountdown();
        }

        @Override
        public boolean isAdFinished() {
            // Exposes the base-class adFinished flag so strategies can stop work once the ad has
            // ended.
            return adFinished;
        }

        //恢复倒计时 广告已暂停 显示的广告需要继续倒计时
        @Override
        public void onResumeCountdown() {
            resumeCountdown();
        }

        // 暂停倒计时 广告已展示但是广告所在的页面已暂停 显示的广告需要暂停倒计时
        @Override
        public void onPauseCountdown() {
            pauseCountdown();
        }

        @Override
        public IFragmentManager getFragmentManager() {
            return fragmentManager;
        }

        @Override
        public Activity getActivity() {
            WeakReference<Activity> actRef = activityRef;
            // Returns the activity only when the weak reference is set, still holds it and the
            // activity is not finishing; callers get null in every other case and must handle it.
            return actRef != null && actRef.get() != null && !actRef.get().isFinishing() ? actRef.get() : null;
        }

        @Override
        public void onEnd() {
            // Ending is handled entirely by the base class through onSplashEnd.
            onSplashEnd();
        }

        @Override
        public int[] getUnitZoomRect() {
            // The zoom rectangle comes from the host's united-ad listener; with no listener
            // registered there is no target, so null is returned.
            if (unitedAdListener != null) {
                return unitedAdListener.getUnitZoomRect();
            }
            return null;
        }

        @Override
        public void onUnitedAnimationBegin() {
            if (unitedAdListener != null) {
                unitedAdListener.onUnitedAnimationBegin();
            }
        }

        @Override
        public void onUnitedAnimationEnd() {
            if (unitedAdListener != null) {
                unitedAdListener.onUnitedAnimationEnd();
            }
        }

        @Override
        public void onClearViews() {
            // Removes the root background first, then recycles the interaction views held by
            // viewManager.
            clearBackground();
            recycleSplashViews();
        }

        @Override
        public ViewGroup getRootLayout() {
            return adRootLayout;
        }

        @Override
        public ViewGroup getContentLayout() {
            return adContentLayout;
        }

        // 控制广告标记显示
        @Override
        public void setAdMarkVisible(boolean isShow) {
            // Both the brand logo and the mark layout switch together between VISIBLE and GONE;
            // either may be null and is then skipped.
            if (adMarkView != null)
                adMarkView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            if (adMarkLayout != null)
                adMarkLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onAdClick(AdDownUpPositionModel model, boolean fromClick, ReportBuilderCallback callback) {
            // When interactionJumpMode is 2 and the event did not come from a click, the ad is
            // closed without reporting a click; every other case goes to handleClick as a real
            // click, which reports it and finishes the ad.
            if (currentAd != null && currentAd.interactionJumpMode == 2 && !fromClick) {
                AdSdk.Holder.getInstance();
                SplashAdAdapter.this.closeAd();
                return;
            }
            SplashAdAdapter.this.handleClick(model, callback, false);
        }

        @Override
        public void updateProgress(int progress) {
            // Progress is stored on the current showInfo; before applyShowInfo has assigned
            // showInfo, updates are dropped.
            if (showInfo != null) {
                showInfo.progress = progress;
            }
        }

        @Override
        public void onSplashHeightChanged(int splashHeight) {
            // Stores the height reported by the strategy and resizes the bottom view to match.
            SplashAdAdapter.this.setSplashHeight(splashHeight);
        }

        // 真正开始展示广告
        @Override
        public void onAdShow(AdModel adModel, AdPlaybackState showInfo) {
            // Exposure must happen once: a second call fails the precondition and returns before
            // any reporting. adDisplayed is the field declared further down.
            if (adDisplayed) {
                PreconditionUtil.fail("已经真正展示过一次了,debug环境下会抛出异常");
                return;
            }
            adDisplayed = true;


            // For the united ad type 38, the main, dazzle and dazzle-end images are prefetched
            // through the SDK image source, and the cover builder is prepared.
            if (adModel != null && adModel.adType == 38) {

                dazzleCover = new SplashContentBuilder();
                SplashContentBuilder builder = dazzleCover;
                IImageSource imageHandler = AdSdk.Holder.getInstance().getImageSource();
                imageHandler.downloadImage(adModel.imageUrl, null, true);
                imageHandler.downloadImage(adModel.dazzleImageUrl, null, true);
                imageHandler.downloadImage(adModel.dazzleEndImageUrl, null, true);
                // A dazzleType that is null, empty or "NO" leaves the builder with no covers.
                if (!(TextUtils.isEmpty(adModel.dazzleType)
                        || "NO".equals(adModel.dazzleType))) {
                    builder.addCover(adModel.dazzleCover1, "dazzleCover1");
                    builder.addCover(adModel.dazzleCover2, "dazzleCover2");
                    builder.addCover(adModel.dazzleCover3, "dazzleCover3");
                    builder.addCover(adModel.buttonCover, "buttonCover");
                }
            }
            // Both flags fall back to false when no load options were supplied.
            boolean showFullScreen = false;
            boolean showAdFirst = false;
            if (splashStyle != null) {
                showFullScreen = splashStyle.showFullScreen;
                showAdFirst = splashStyle.showAdFirst;
            }
            // The configurator uses the showInfo passed to onAdShow, not the field. It stamps that
            // show status on the report, and sets boot-up order 0 whenever the position is zero or
            // more.
            showAdWithFlags(showFullScreen, showAdFirst, new ReportConfigurator() {
                @Override
                public void configure(SDKAdReportModel.Builder builder) {
                    if (showInfo != null) {
                        builder.showType(showInfo.status);
                        if (showInfo.position >= 0) {
                            builder.bootUpOrder(0);
                        }
                    }
                }
            });
            // The order matters: mark views are attached, then applyShowInfo stores showInfo and
            // adds the guidance and interaction views, and only then does markAdShown notify the
            // listener.
            addMarkViews(adModel, showInfo);

            applyShowInfo(showInfo);
            markAdShown();
        }

        // 通知显示跳过按钮
        @Override
        public void setSkipVisible(boolean isShow) {
            // The skip button is set up on every request to show it. Hiding only changes
            // visibility, and only if a skip view exists.
            if (isShow) {
                setupSkipButton(currentAd);
            }
            if (skipView != null) {
                skipView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        }

        // 打点事件
        @Override
        public void onTrackEvent(String event) {
            // Every tracked event carries parameters built from currentAd.
            EventTracker.trackEvent(event, AdDataUtil.buildTrackParams(currentAd));
        }

        // 设置点击区域
        @Override
        public void setClickArea(View clickView) {
            // The tappable region is bound using currentAd and the base-class clickAreaConfig.
            SplashAdUtil.bindClickArea(currentAd, clickView, clickAreaConfig);
        }
    };

    /**
     * Always returns true; it places no condition on starting the countdown.
     */
    public static boolean canStartCountdown() {
        return true;
    }

    /**
     * Does nothing without a current ad. Otherwise the show duration from the base class becomes
     * the remaining time, and a timer built with that same duration is started.
     */
    private void startCountdown() {
        if (currentAd != null) {
            // Checks that countdownTimer is still null; a second start while a timer exists fails
            // this check.
            PreconditionUtil.checkState(countdownTimer == null, "不能重复倒计时");
            long duration = super.getShowDuration();
            super.setRemainingTime(duration);
            countdownTimer = new BaseSplashAdapter$4(this, duration);
            countdownTimer.start();
        }
    }

    /**
     * The height is stored even when there is no bottom view. applyShowInfo later treats a bottom
     * view of height 0 as full screen, so setting 0 here makes interaction views use their
     * full-screen margins.
     */
    private void setSplashHeight(int height) {
        splashHeight = height;
        if (splashBottomView != null) {
            ViewGroup.LayoutParams layoutParams = splashBottomView.getLayoutParams();
            layoutParams.height = height;
            splashBottomView.setLayoutParams(layoutParams);
        }
    }

    private void clearBackground() {
        if (adRootLayout != null) {
            adRootLayout.setBackground(null);
        }
    }

    /**
     * Each interaction view the manager holds is recycled; nothing happens when viewManager was
     * never created.
     */
    private void recycleSplashViews() {
        SplashAdViewManager manager = viewManager;
        if (manager != null) {
            ViewRecycler.recycle(manager.hintView);
            ViewRecycler.recycle(manager.otherAppHintView);
            ViewRecycler.recycle(manager.eraserView);
            ViewRecycler.recycle(manager.shakeView);
            ILottieAnimationView lottieView = manager.lottieView;
            // The lottie view is typed by an interface and is recycled only when the instance is
            // really a View.
            if (lottieView instanceof View) {
                ViewRecycler.recycle((View) lottieView);
            }
        }
    }

    /**
     * Only the first call sets isAdShowed and notifies interactionListener.onAdShow; repeats are
     * logged as errors and ignored.
     */
    private void markAdShown() {
        if (isAdShowed) {
            AdLogger.errorMessage("SplashAd", "isAdShowed is true");
            return;
        }
        isAdShowed = true;
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }

    /**
     * Builds the splash view, selects and runs the rendering strategy, then adds the optional
     * flip-gesture area and the click listener. The work happens synchronously on the calling
     * thread.
     */
    @Override
    public void renderAdView(ViewGroup adContainer) {
        //初始化
        splashView = new AdSplashView(adContainer.getContext());
        // The splash view fills the container and is inserted at index 0, so it is drawn beneath
        // any children the container already has.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adContainer.addView(splashView, 0, layoutParams);
        AdModel adModel = currentAd;
        // Model and load options are put on the view before the strategy renders, so the strategy
        // can read them from the view.
        splashView.adModel = adModel;
        splashView.loadData = splashStyle;
        new SplashAdHelper();
        // The presenter wraps splashCallback, which is how the strategy reaches this adapter's
        // countdown, show and click handling.
        SplashAdCallbackWrapper presenter = new SplashAdCallbackWrapper(splashCallback,
                new AdSplashView$1(splashView));
        splashView.presenter = presenter;

        // 按广告类型选择展示方式
        SplashStrategy strategy;
        // The strategy is chosen by adType. For example, 5 or 6 gives the video component, 9
        // shake, 10 normal video, 29 long ad, 35 web and 38 united; any other value, such as 1,
        // falls to the static image component.
        if (adModel == null) {
            strategy = null;
        } else {
            switch (adModel.adType) {
                case 5:
                case 6:
                    strategy = new SplashVideoAdComponent(presenter);
                    break;
                case 9:
                    strategy = new ShakeSplashStrategy(presenter);
                    break;
                case 10:
                    strategy = new SplashNormalVideoComponent(presenter);
                    break;
                case 29:
                    strategy = new SplashLongAdPresenter(presenter);
                    break;
                case 35:
                    strategy = new SplashWebAdComponent(presenter);
                    break;
                case 38:
                    strategy = new SplashUnitedAdComponent(presenter);
                    break;
                default:
                    strategy = new SplashStaticImageComponent(presenter);
                    break;
            }
        }
        splashView.splashStrategy = strategy;

        //展示广告
        strategy.render(adModel, splashStyle, splashView);

        // The model is re-read from the view after rendering. For click type 2, the method returns
        // here, leaving no flip area, no view observer and no click listener.
        AdModel viewAd = splashView.adModel;
        if (viewAd != null && viewAd.getClickType() == 2) {
            return;
        }
        AdSplashView$2 clickListener = new AdSplashView$2(splashView);
        AdSplashView$3 flipListener = new AdSplashView$3(splashView);
        // Default insertion index for the flip area, used when the root layout is also the content
        // layout.
        int index = 1;
        View flipAreaView = null;
        // A flip area is built only for ads that are not third-party and have interaction type 4
        // or 14.
        if (viewAd != null && viewAd.getClickType() != 2 && !AdTypeChecker.isThirdPartyAd(viewAd)) {
            int interactionType = viewAd.interactionType;
            if (interactionType == 4 || interactionType == 14) {
                Context context = AdSdk.Holder.getInstance().context;
                flipAreaView = new View(context);
                // The swipe distance comes from remote config, defaulting to 60 dp, and is
                // converted to pixels before it reaches the gesture listener.
                int flipArea = AdConfigManager.getInstance().getInt("splashFlipDistance", 60);
                AdLogger.log("FlipAreaView flipArea = " + flipArea);
                int flipDistance = DisplayUtil.dp2px(context, (float) flipArea);
                boolean onlyUpFling;
                // Type 4 lets remote config restrict detection to upward flings, defaulting to
                // true; type 14 always passes false.
                if (viewAd.interactionType == 4) {
                    onlyUpFling = AdConfigManager.getInstance().getBoolean("splashFlipOnlyUp", true);
                } else {
                    onlyUpFling = false;
                }
                AdLogger.log("FlipAreaView : onlyUpFling =" + onlyUpFling);
                // Touches on the flip area go to this detector, whose listener compares flings
                // against the direction rule and distance above.
                GestureDetector detector = new GestureDetector(context,
                        new SplashAdUtil$4(viewAd, flipListener, onlyUpFling, flipDistance, flipAreaView));
                flipAreaView.setOnTouchListener(new SplashAdUtil$5(detector));
            }
        }
        splashView.flipAreaView = flipAreaView;
        if (flipAreaView != null) {
            // Placement needs the root layout from the presenter; without one the view is not
            // attached, but its bottom margin is still applied.
            ViewGroup rootLayout = splashView.presenter.getRootLayout();
            if (rootLayout != null) {
                splashView.flipAreaView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                splashView.flipAreaView.setId(ResourceUtil.getId(splashView.getContext(), "xm_ad_flip_area_view_id"));
                View jumpView = rootLayout.findViewById(ResourceUtil.getId(AdSdk.Holder.getInstance().context,
                        "xm_ad_jump_view_id"));
                if (jumpView != null && jumpView.getParent() == rootLayout) {
                    // 放在跳过按钮之上
                    rootLayout.addView(splashView.flipAreaView, rootLayout.indexOfChild(jumpView) + 1);
                } else {
                    // Without a jump view directly in the root, the flip area goes right after the
                    // content layout. If the content layout sits at index 2, the flip area goes to
                    // 3; if the content layout is null, -1 appends it at the end.
                    ViewGroup contentLayout = splashView.presenter.getContentLayout();
                    if (rootLayout != contentLayout) {
                        if (contentLayout != null) {
                            index = 1 + rootLayout.indexOfChild(contentLayout);
                        } else {
                            index = -1;
                        }
                    }
                    // An index larger than the child count would be out of range for addView, so
                    // it becomes -1 and the view is appended; an empty root with index 1 appends.
                    rootLayout.addView(splashView.flipAreaView, index <= rootLayout.getChildCount() ? index : -1);
                }
            }
            Integer flipAreaOffset = splashView.flipAreaOffset;
            // A null offset on the splash view becomes a bottom margin of 0.
            SplashAdUtil.applyBottomMargin(splashView.flipAreaView, flipAreaOffset != null ? flipAreaOffset : 0);
        }
        // The view observer and click listener are attached last, after the strategy has rendered
        // and the flip area is in place.
        ViewObserver.observe(splashView, new AdSplashView$4(splashView));
        splashView.setOnClickListener(clickListener);
    }

    /**
     * Returns null while no model exists, without caching, so a later call can still build the map
     * once a model is present.
     */
    @Override
    public Map<String, Object> getOtherInfo() {
        if (otherInfo != null) {
            return otherInfo;
        }
        AdModel model = getAdModel();
        if (model == null) {
            return null;
        }
        otherInfo = new HashMap<>();
        otherInfo.put("adContent", model.adContent);
        otherInfo.put("ad_info_1", model.adInfo1);
        // Java's && binds tighter than ||, so the adType 38 exclusion guards only the
        // interaction-type part. Ad type 35 gives true for any interaction type, while ad type 38
        // with interaction type 9 gives false.
        boolean showOverToShowBottom = model.adType == 5
                || model.adType == 6
                || model.adType == 29
                || model.adType == 35
                || (model.interactionType == 9 || model.interactionType == 2) && model.adType != 38;
        otherInfo.put("showOverToShowBottom", showOverToShowBottom);
        otherInfo.put("isLandingPageWebAd", SplashAdUtil.isLandingPageWebAd(model));
        otherInfo.put("responseId", model.responseId);
        otherInfo.put("clientIp", model.clientIp);
        return otherInfo;
    }

    @Override
    public boolean isUnitedAd() {
        // True only after rendering, and only when the chosen strategy is a UnitedAdRenderer, as
        // the type 38 component is.
        return splashView != null
                && splashView.splashStrategy instanceof UnitedAdRenderer;
    }

    @Override
    public void setSplashUnitedAdListener(ISplashAd.IUnitedAdListener listener) {
        this.unitedAdListener = listener;
    }

    @Override
    public boolean suggestFinishUseTranslationZ() {
        // True while an interactive strategy reports that its interaction has not ended; false
        // before rendering or for other strategies.
        return splashView != null
                && splashView.splashStrategy instanceof InteractiveSplashStrategy
                && !((InteractiveSplashStrategy) splashView.splashStrategy).isInteractionEnd();
    }

    /**
     * Reads the showSplashAdLogo switch from remote config, treating a missing value as true.
     */
    private static boolean isLogoEnabled() {
        AdConfigManager configure = AdConfigManager.getInstance();
        return configure.getBoolean("showSplashAdLogo", true);
    }

    /**
     * Non-united ads finish through the base class. A united ad triggers its renderer once and
     * returns true; later calls also return true without triggering again.
     */
    @Override
    public boolean requestFinish() {
        if (splashView == null || !(splashView.splashStrategy instanceof UnitedAdRenderer)) {
            return super.requestFinish();
        }

        if (!splashView.hasTriggered
                && splashView.splashStrategy instanceof UnitedAdRenderer) {
            splashView.hasTriggered = true;
            ((UnitedAdRenderer) splashView.splashStrategy).trigger();
        }
        return true;
    }


    /*
     *
     * 曝光 start
     *
     * */

    private void addMarkViews(AdModel adModel, AdPlaybackState showInfo) {
        // Mark views need both a model and the content layout; without either, nothing is inflated
        // and adMarkLayout stays as it was.
        if (adModel == null || adContentLayout == null) {
            return;
        }

        Context context = adContentLayout.getContext();
        // The full-screen style selects its own layout. Because the layout is attached to
        // adContentLayout, inflate returns that layout, so the lookups below search the whole
        // content layout.
        View markView = LayoutInflaterHelper.wrap(LayoutInflater.from(context))
                .inflate(ResourceUtil.getLayoutId(context, SplashAdUtil.isFullScreenStyle(adModel) ? "xm_ad_splash_mark_views_for_full"
                        : "xm_ad_splash_mark_views"), adContentLayout, true);

        final ImageView brandLogo = markView.findViewById(ResourceUtil.getId(context, "host_brand_logo"));
        final ImageView tagImage = markView.findViewById(ResourceUtil.getId(context, "host_ad_tag_mark"));
        final TextView wifiTagText = markView.findViewById(ResourceUtil.getId(context, "host_wifi_loaded_tag"));
        final AdSourceFromView originTagText = markView.findViewById(ResourceUtil.getId(context, "host_splash_ad_source_from"));

        // Each helper checks its own conditions, so a view missing from the layout does not stop
        // the others, except that showBrandLogo uses the logo view without a null check once its
        // conditions pass.
        showBrandLogo(brandLogo);
        loadTagImage(adModel, tagImage, splashStyle);
        showWifiTag(wifiTagText, showInfo);
        showLoadingSource(adModel, originTagText);

        // Kept so setAdMarkVisible can show or hide the whole mark block later.
        adMarkLayout = markView.findViewById(ResourceUtil.getId(context, "xm_ad_splash_ad_mark_lay"));
    }

    /**
     * The Wi-Fi tag is made visible for show status 1 or 2; in every other case its visibility is
     * left as the layout defines it.
     */
    private static void showWifiTag(TextView wifiTagText, AdPlaybackState showInfo) {
        if (wifiTagText != null && showInfo != null) {
            int status = showInfo.status;
            if (status == 1 || status == 2) {
                wifiTagText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The source label is bound to the model with the "loading" scene and always made visible when
     * present in the layout.
     */
    private static void showLoadingSource(AdModel adModel, AdSourceFromView originTagText) {
        if (originTagText != null) {
            originTagText.bind(adModel, "loading");
            originTagText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the ad tag only when the image view exists, AdFilter does not hide the tag and
     * tagStyle is 2. Even when the tag is hidden, the status-bar offset is still applied to the
     * view in the non-full-screen style.
     */
    private void loadTagImage(AdModel adModel, final ImageView tagImage, AdLoadData splashStyle) {
        if (adModel == null || adContentLayout == null) {
            return;
        }

        Drawable adTag = null;
        if (splashStyle != null) {
            adTag = splashStyle.adTagDrawable;
        }
        if (tagImage == null || AdFilter.shouldHideTag(adModel) || adModel.tagStyle != 2) {
            if (tagImage != null) {
                tagImage.setVisibility(View.GONE);
            }

            if (tagImage != null && !SplashAdUtil.isFullScreenStyle(adModel)
                    && activityRef != null && activityRef.get() != null) {
                SplashAdUtil.applyStatusBarOffset(activityRef.get(), tagImage);
            }
            return;
        }

        // A drawable supplied in the load options wins. Otherwise adMarkUrl is loaded with a
        // bundled default image and a 24 by 14 dp target size.
        if (adTag != null) {
            tagImage.setImageDrawable(adTag);
        } else {// 兜底处理
            IImageSource handler = AdSdk.Holder.getInstance().getImageSource();
            if (null != handler) {
                handler.displayImage(adModel.adMarkUrl, tagImage, new IImageSource.Options.Builder()
                        .defaultImageSource(ResourceUtil.getDrawableId(AdSdk.Holder.getInstance().context, "xm_ad_tag_style_2"))
                        .targetHeight(DisplayUtil.dp2px(AdSdk.Holder.getInstance().context, 14.0F))
                        .targetWidth(DisplayUtil.dp2px(AdSdk.Holder.getInstance().context, 24.0F))
                        .build(), null);
            }
        }

        // Reached only on the visible path; the status-bar offset applies only when the style is
        // not full screen and the activity is still available.
        tagImage.setVisibility(View.VISIBLE);
        if (!SplashAdUtil.isFullScreenStyle(adModel)
                && activityRef != null && activityRef.get() != null) {
            SplashAdUtil.applyStatusBarOffset(activityRef.get(), tagImage);
        }
    }

    /**
     * The logo is shown only for full-screen, non-third-party ads while remote config allows it;
     * otherwise the view is left untouched and adMarkView stays null.
     */
    private void showBrandLogo(ImageView brandLogo) {
        if (!SplashAdUtil.isFullScreenStyle(currentAd) || AdTypeChecker.isThirdPartyAd(currentAd)
                || !AdConfigManager.getInstance().getBoolean("showSplashAdLogo", true)) {
            return;
        }

        // logoDrawable comes from the base class; the status-bar offset is applied with the
        // activity when it is available, or null otherwise.
        brandLogo.setImageDrawable(this.logoDrawable);
        SplashAdUtil.applyStatusBarOffset(activityRef != null ? activityRef.get() : null, brandLogo);
        brandLogo.setVisibility(View.VISIBLE);
        this.adMarkView = brandLogo;
    }

    /**
     * Stores showInfo and starts the ad, then adds, in order: the skip button, the background,
     * guidance text, the interaction view chosen by interactionType, a bottom-view touch handler
     * and a posted layout task.
     */
    private void applyShowInfo(AdPlaybackState showInfo) {
        adStarted = true;
        this.showInfo = showInfo;
        // The base class decides from the ad and its show duration whether a skip button is needed
        // at this point.
        if (BaseSplashAdapter.shouldShowSkip(currentAd, getShowDuration())) {
            setupSkipButton(currentAd);
        }
        if (adRootLayout != null) {
            adRootLayout.setBackgroundResource(ResourceUtil.getColorId(AdSdk.Holder.getInstance().context,
                    "xm_ad_host_color_ffffff_1e1e1e"));
        }
        // Status 1 or 2 counts as Wi-Fi loaded, matching showWifiTag, and suppresses the shimmer
        // effect below.
        boolean wifiLoaded = false;
        if (showInfo != null) {
            int status = showInfo.status;
            wifiLoaded = status == 2 || status == 1;
        }

        // 引导文案
        AdModel adModel = currentAd;
        if (adModel != null && !AdTypeChecker.isThirdPartyAd(adModel)) {
            int interactionType = adModel.interactionType;
            // With interaction type -1, the guidance text is cleared when a jump hint or
            // go-to-other-app hint will show. Any other non-zero type always clears it, and type 0
            // keeps it.
            if (interactionType == -1) {
                if ((adModel.needJumpHint == 1 || adModel.showGotoOtherApp == 1)
                        && !TextUtils.isEmpty(adModel.guidanceText)) {
                    adModel.guidanceText = null;
                }
            } else if (interactionType != 0) {
                adModel.guidanceText = null;
            }
            Context context = AdSdk.Holder.getInstance().context;
            ViewGroup contentLayout = adContentLayout;
            // Guidance is shown only when text remains, a content layout exists and the click type
            // is not 2.
            if (!TextUtils.isEmpty(adModel.guidanceText) && contentLayout != null && adModel.getClickType() != 2) {
                View guidanceView = LayoutInflaterHelper.wrap(LayoutInflater.from(context))
                        .inflate(ResourceUtil.getLayoutId(context, "xm_ad_host_welcome_ad_guidance_view"), null, false);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // The bottom margin is a fixed fraction of screen height; a 2000-pixel screen
                // gives (int) 227.36 = 227 pixels.
                params.bottomMargin = (int) (ScreenUtil.getScreenHeight(context) * 0.11367754F);
                guidanceView.setLayoutParams(params);
                contentLayout.addView(guidanceView);
                ShimmerTextView guidanceText = guidanceView.findViewById(ResourceUtil.getId(context, "host_guldance_text"));
                guidanceText.setText(adModel.guidanceText);
                // The shimmer runs only when the ad was not Wi-Fi loaded: gray reflection and a
                // 2-second duration. It starts at once if the text view is set up, or else from
                // its setup callback; it is skipped if its animator is already running.
                if (!wifiLoaded) {
                    shimmerAnimator = new ShimmerAnimator();
                    guidanceText.setReflectionColor(Color.GRAY);
                    ShimmerAnimator animator = shimmerAnimator;
                    animator.duration = 2000L;
                    ObjectAnimator running = animator.animator;
                    if (!(running != null && running.isRunning())) {
                        Runnable runnable = new ShimmerAnimator$1(animator, guidanceText);
                        if (!guidanceText.isSetUp()) {
                            guidanceText.setAnimationSetupCallback(new ShimmerAnimator$2(animator, runnable));
                        } else {
                            runnable.run();
                        }
                    }
                }
            }
        }

        // 互动样式
        Activity activity = activityRef.get();
        if (adModel != null && activity != null) {
            // The manager is created once and reused on later calls, so views it already holds,
            // such as the eraser or shake view, are reused too.
            if (viewManager == null) {
                viewManager = new SplashAdViewManager(new BaseSplashAdapter$7(this, showInfo, adModel));
            }
            SplashAdViewManager manager = viewManager;
            // A missing bottom view or one with height 0 means full screen, which selects the
            // larger bottom margins used in the cases below.
            boolean fullScreen = (splashBottomView != null ? splashBottomView.getLayoutParams().height : 0) == 0;
            int interactionType = adModel.interactionType;
            // Type -1 shows the standard hint when SplashAdHintGotoOtherAppView allows it; failing
            // that, it shows the go-to-other-app hint if showGotoOtherApp is 1.
            if (interactionType == -1) {
                if (SplashAdHintGotoOtherAppView.canShow(adModel)) {
                    manager.showHint(interactionType, AdSdk.Holder.getInstance().context, adModel, fullScreen, null);
                } else if (adModel.showGotoOtherApp == 1) {
                    manager.showGotoOtherAppHint(activity, adModel, fullScreen);
                }
            } else {
                // Types 1, 3, 5, 6, 7 and 10 get the standard hint, 2 the go-to-other-app hint, 4
                // a slide hint, 8 an eraser and 9 shake detection; any other type adds nothing.
                switch (interactionType) {
                    case 1:
                    case 3:
                    case 5:
                    case 6:
                    case 7:
                    case 10:
                        manager.showHint(interactionType, AdSdk.Holder.getInstance().context, adModel, fullScreen, null);
                        break;
                    case 2:
                        manager.showGotoOtherAppHint(activity, adModel, fullScreen);
                        break;
                    // Slide hint: the standard hint, a 493 dp bottom mask and a looping 35 by 42
                    // dp lottie animation, 93 dp from the bottom in full screen and 107 dp
                    // otherwise. The animation is kept in manager.lottieView so recycleSplashViews
                    // can release it.
                    case 4: {
                        Context context = AdSdk.Holder.getInstance().context;
                        manager.showHint(interactionType, context, adModel, fullScreen, null);
                        View maskView = new View(context);
                        maskView.setBackgroundResource(ResourceUtil.getDrawableId(context, "host_splash_jump_hint_mask"));
                        RelativeLayout.LayoutParams maskParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(context, 493.0F));
                        maskParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        if (manager.container != null) {
                            manager.container.addView(maskView, maskParams, true, null);
                        }
                        ILottieAnimationView lottieAnimationView = ImportViewHelper.getLottieAnimationView(context);
                        if (lottieAnimationView != null) {
                            lottieAnimationView.setAnimation("host_splash_ad/slide_hint.json");
                            RelativeLayout.LayoutParams lottieParams = new RelativeLayout.LayoutParams(
                                    DisplayUtil.dp2px(context, 35.0F), DisplayUtil.dp2px(context, 42.0F));
                            lottieParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            lottieParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            lottieParams.bottomMargin = DisplayUtil.dp2px(context, fullScreen ? 93.0F : 107.0F);
                            if (manager.container != null) {
                                manager.container.addView((View) lottieAnimationView, lottieParams, true, null);
                            }
                            lottieAnimationView.loop(true);
                            lottieAnimationView.playAnimation();
                            manager.lottieView = lottieAnimationView;
                        }
                        break;
                    }
                    // Eraser: the view is created once. Its mask view gets the erase listener,
                    // image, text, jump mode and container, and the eraser is added to fill the
                    // container.
                    case 8: {
                        Context context = AdSdk.Holder.getInstance().context;
                        if (manager.eraserView == null) {
                            manager.eraserView = new SplashAdScreenEraserView(context);
                        }
                        SplashAdScreenEraserView eraserView = manager.eraserView;
                        SplashAdViewManager$1 eraseListener = new SplashAdViewManager$1(manager);
                        int jumpMode = adModel.interactionJumpMode;
                        SplashViewContainer container = manager.container;
                        SplashAdScreenEraserMaskView maskView = eraserView.maskView;
                        if (maskView != null) {
                            maskView.listener = eraseListener;
                            maskView.imageView = eraserView.eraserImage;
                            maskView.textView = eraserView.eraserText;
                            maskView.jumpMode = jumpMode;
                            maskView.container = container;
                        }
                        if (container != null) {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            manager.container.addView(manager.eraserView, params, true, null);
                        }
                        break;
                    }
                    // Shake: the hint text sits 117 dp from the bottom in full screen or 32 dp
                    // otherwise, and a fixed hint is used when the ad supplies none. Tapping the
                    // icon and shaking both go to the manager's shake listener.
                    case 9: {
                        Context context = AdSdk.Holder.getInstance().context;
                        if (manager.shakeView == null) {
                            manager.shakeView = new ShakeSensorView(context);
                        }
                        ShakeSensorView shakeView = manager.shakeView;
                        SplashAdViewManager$2 shakeListener = new SplashAdViewManager$2(manager);
                        // Clearing the triggered flag lets a reused shake view fire again.
                        shakeView.triggered = false;
                        ViewGroup.LayoutParams hintParams = shakeView.hintText.getLayoutParams();
                        if (hintParams instanceof ViewGroup.MarginLayoutParams) {
                            ((ViewGroup.MarginLayoutParams) hintParams).bottomMargin = DisplayUtil.dp2px(
                                    shakeView.getContext(), fullScreen ? 117.0F : 32.0F);
                            shakeView.hintText.setLayoutParams(hintParams);
                        }
                        String hint = TextUtils.isEmpty(adModel.shakeHintText)
                                ? "点击跳转至第三方页面" : adModel.shakeHintText;
                        shakeView.hintText.setText(hint);
                        shakeView.setIconMask(adModel.shakeIconMask);
                        shakeView.iconView.setOnClickListener(new ShakeSensorView$1(shakeView, shakeListener));
                        if (shakeView.shakeDetector == null) {
                            // The detector is created once, with a speed threshold from remote
                            // config defaulting to 380. Its listener is replaced on each call
                            // before it is started.
                            int shakeSpeed = AdConfigManager.getInstance().getInt("splashShakeSpeed", 380);
                            shakeView.shakeDetector = new ShakeDetector(shakeView.getContext(), shakeSpeed);
                        }
                        shakeView.shakeDetector.listener = new ShakeSensorView$2(shakeView, shakeListener);
                        shakeView.shakeDetector.start();
                        if (manager.container != null) {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            // Unlike the other cases, the shake view is added with false and the
                            // view's sensor mask.
                            manager.container.addView(manager.shakeView, params, false,
                                    manager.shakeView.getSensorMask());
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }

        // For interaction types 3 and 4, the bottom view gets its own touch handler, unless the
        // click type is 2.
        AdModel touchAd = currentAd;
        ImageView bottomView = splashBottomView;
        if (bottomView != null && touchAd != null && touchAd.getClickType() != 2) {
            int interactionType = touchAd.interactionType;
            if (interactionType == 3 || interactionType == 4) {
                bottomView.setOnTouchListener(new BaseSplashAdapter$6(this, bottomView));
            }
        }
        ViewGroup contentLayout = adContentLayout;
        if (contentLayout != null) {
            // The posted task runs later on the content layout's UI thread, after the views added
            // above have been queued for layout.
            contentLayout.post(new BaseSplashAdapter$5(this, contentLayout));
        }
    }

    /**
     * Guards onAdShow so exposure is reported only once per adapter.
     */
    private boolean adDisplayed = false;

    /*
     *
     * 曝光 end
     *
     * */

    /*
     *
     * 点击 start
     *
     * */
    @Override
    public void handleClick(AdDownUpPositionModel downUpPositionModel, ReportBuilderCallback callback, boolean fakeClick) {
        // Falls back to defaultPositionModel when no position is given. The report builder runs
        // the caller's callback first, then fills the show type from showInfo only if the callback
        // left it at zero or below.
        reportClick(downUpPositionModel == null ? defaultPositionModel : downUpPositionModel,
                new ReportBuilderCallback() {
                    @Override
                    public void onBuild(SDKAdReportModel.Builder builder) {
                        if (callback != null) {
                            callback.onBuild(builder);
                        }


                        if (builder.getShowType() <= 0) {
                            if (showInfo != null) {
                                builder.showType(showInfo.status);
                            }
                        }
                    }
                }, false);

        // A real click is reported on every call, but only the first notifies onAdClicked and
        // finishes the ad; repeats are logged and return. Fake clicks are reported only.
        if (!fakeClick) {
            if (isAdClicked) {
                AdLogger.errorMessage("SplashAd", "isAdClicked is true");
                return;
            }
            isAdClicked = true;
            if (interactionListener != null) {
                interactionListener.onAdClicked();
            }
        }


        if (fakeClick) {
            return;
        }
        // Reached only for the first real click; finishes the ad with code 0.
        super.finishAd(0);
    }

    /*
     *
     * 点击 end
     *
     * */
}

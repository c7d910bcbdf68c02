/*
 * Abstract base page for fragments hosted by the app's activities. On top of
 * BaseActivityLikeFragment it adds a title bar, loading, no-network and no-content placeholder
 * views, status bar and play bar control, and slide-to-close coordination. onActivityCreated wires
 * the slide listener, builds the title bar and wraps the finish listener. onCreateAnimation then
 * drives onSlideKeep and onSlideStart, which ask a MainActivity host to hide or show the page
 * underneath and notify an optional SlideCallback. Callbacks waiting in afterAnimationCallbacks
 * run when the enter transition ends, or at once when there is none, and the list is then cleared.
 * Work posted through MainThreadPoster is keyed to this fragment so that onDestroy can cancel it
 * as a group.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ximalaya.ting.android.miyataopensdk.MainActivity;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.miyataopensdk.framework.callback.AfterAnimationCallback;
import com.ximalaya.ting.android.miyataopensdk.framework.listener.FragmentDestroyListener;
import com.ximalaya.ting.android.miyataopensdk.framework.listener.PagePauseListener;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.MainThreadPoster;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.StatusBarHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ListUtils2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ResourceUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.Logger2;
import com.ximalaya.ting.android.miyataopensdk.framework.view.SlideView.IOnFinishListener;
import com.ximalaya.ting.android.miyataopensdk.framework.view.SlideView.SlideListener;
import com.ximalaya.ting.android.miyataopensdk.framework.view.TitleBar;
import com.ximalaya.ting.android.miyataopensdk.framework.view.XmLottieAnimationView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Subclasses customize behavior by overriding hooks that default to no-ops or fixed values, such
 * as getContainerId, isMainNavVisible, shouldKeepOnHide, isStatusBarHidden, isPageDisabled,
 * showNoContentButton and the on...Shown callbacks.
 */
public abstract class BaseFragment2 extends BaseActivityLikeFragment {

    /**
     * When set, onDestroy passes it the page class, fid and cacheArgs once and then clears it.
     */
    public FragmentDestroyListener cp;

    /**
     * Set in onActivityCreated only when the host activity implements PagePauseListener; it is
     * told of pauses from onPause and when the page stops being visible to the user.
     */
    private PagePauseListener pageHost;

    public TitleBar titleBar;

    private TextView titleView;

    /**
     * Optional observer, notified after the host has been asked to hide or show the previous page;
     * dropped in onDestroy.
     */
    private SlideCallback slideCallback;

    /**
     * Handed to the destroy listener in onDestroy and cleared right after.
     */
    private Object[] cacheArgs;

    /**
     * Combined with isPageDisabled in isTouchLocked; while either is true, onMyResume leaves the
     * status bar untouched.
     */
    private boolean forceLocked;

    /**
     * While true, onHiddenChanged does not forward hidden-state changes to the superclass.
     */
    private boolean hiddenSuppressed;

    /**
     * Each callback fires on both onMyResume and onPause; the set is emptied in onDestroyView, so
     * registrations last for one view lifetime.
     */
    private Set<LifecycleCallback> resumeCallbacks;

    /**
     * Inflated lazily by getLoadingView and reused afterwards; loadingViewCallback does nothing
     * until it exists.
     */
    private View loadingView;

    /**
     * Looping animation inside loadingView, restarted from progress 0 on SHOW and cancelled on any
     * other action.
     */
    private XmLottieAnimationView lottieLoadingView;

    /**
     * noContentIconRes becomes the background drawable of the no-content button, while
     * noContentIcon is the picture placed in the image view.
     */
    private int noContentIconRes = R.drawable.host_bg_rect_stroke_0d000000_radius_4;
    private int noContentIcon = R.drawable.host_no_content;
    /**
     * An empty title or subtitle hides its text view; setNoContentTitle ignores null, so only an
     * empty string can hide the title, and the subtitle starts empty and is therefore hidden by
     * default.
     */
    private String noContentTitle = "暂无内容";
    private String noContentSubtitle = "";
    private String noContentButtonText = "去看看";
    /**
     * Top margin in pixels for the first element of the error and no-content views; 0 or less
     * keeps the layout's own margin.
     */
    private int contentTopMargin = 0;

    /**
     * 0 means keep the layout's text color and any other value is applied as a color int, so a
     * fully transparent color (0) cannot be chosen this way.
     */
    private int buttonTextColor = 0;

    // When set, the end of the enter animation does not hide the previous fragment
    public boolean pendingHide = false;

    /**
     * A page counts as invalid when it is disabled, or, inside a MainActivity, when it is not the
     * fragment that activity reports as visible; outside MainActivity only isPageDisabled matters.
     */
    private boolean isInvalidPage() {
        if (isPageDisabled()) {
            return true;
        } else if (getActivity() instanceof MainActivity) {
            return !equals(((MainActivity)getActivity()).getVisibleFragment());
        } else {
            return false;
        }
    }

    /**
     * Empties the shared afterAnimationCallbacks list so queued callbacks do not run a second
     * time.
     */
    private void clearAnimationCallbacks(boolean enter) {
        afterAnimationCallbacks.clear();
    }

    /**
     * Static entry used from the anonymous animation listener to reach the private clearing
     * method.
     */
    public static void clearAnimListenersOf(BaseFragment2 fragment, boolean in) {
        fragment.clearAnimationCallbacks(in);
    }

    /**
     * Builds the bar only when the container found for getContainerId exists and has no children,
     * so a view that already holds content gets no second bar. The back action closes the page,
     * and subclasses then get onTitleBarCreated.
     */
    private void initTitleBar() {
        ViewGroup ct = (ViewGroup) findViewById(this.getContainerId());
        if (ct != null && ct.getChildCount() <= 0) {
            this.titleBar = (new TitleBar(this.mActivity)).inflate(ct).addAction(TitleBar.ActionType.TITLE(), null).addAction(TitleBar.ActionType.BACK(), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseFragment2.this.finishFragment();
                }
            }).create();
            // Gives the back button a spoken label for accessibility services.
            this.titleBar.getBack().setContentDescription("返回");
            this.onTitleBarCreated(this.titleBar);
        }
    }

    /**
     * Used by refreshRunnable; it goes through onPageLoadingCompleted, so a pending refresh is
     * cancelled and onLoadingShown fires.
     */
    private void showLoading() {
        this.onPageLoadingCompleted(LoadState.LOADING);
    }

    public PagePauseListener getPageHost() {
        return this.pageHost;
    }

    public TitleBar getTitleBar() {
        return this.titleBar;
    }

    /**
     * Returns null when the host is not a MainActivity.
     */
    @Nullable
    public ManageFragment getManageFragment() {
        return getActivity() instanceof MainActivity ? ((MainActivity)getActivity()).getManageFragment() : null;
    }

    public String getPageName() {
        return this.getPageLogicName();
    }

    public boolean isTouchLocked() {
        return this.isPageDisabled() || this.forceLocked;
    }

    public void setButtonTextColor(int textColor) {
        this.buttonTextColor = textColor;
    }

    /**
     * If inflation or the Lottie setup throws, the error is printed and whatever was assigned is
     * returned, which may be null. The animation is not started here; loadingViewCallback starts
     * it later.
     */
    public View getLoadingView() {
        if (this.loadingView != null) {
            return this.loadingView;
        } else {
            try {
                this.loadingView = View.inflate(this.getActivity(), R.layout.host_loading_view_progress, (ViewGroup)null);
                this.lottieLoadingView = this.loadingView.findViewById(R.id.host_loading_view_progress_xmlottieview);
                // Images for the animation are looked up in this asset folder, and the animation
                // JSON is loaded from the same folder.
                this.lottieLoadingView.setImageAssetsFolder("host_loading/");
                this.lottieLoadingView.setAnimation("host_loading/loading.json");
                this.lottieLoadingView.loop(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return this.loadingView;
        }
    }

    /**
     * Inflates a new view on every call and returns null if inflation fails; the retry button is
     * forced visible and, when clicked, switches to the loading state and calls loadData.
     */
    public View getNetworkErrorView() {
        Object view = null;

        try {
            view = View.inflate(this.getActivity(), R.layout.host_no_net_layout, (ViewGroup)null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (view != null) {
            TextView tvNoNet = (TextView)((View)view).findViewById(R.id.btn_no_net);
            if (tvNoNet != null) {
                // 0 is View.VISIBLE.
                tvNoNet.setVisibility(0);
                // The margin override applies only when the button sits in a LinearLayout, because
                // only those params are cast and changed.
                if (this.contentTopMargin > 0 && tvNoNet.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)tvNoNet.getLayoutParams();
                    lp.topMargin = this.contentTopMargin;
                    tvNoNet.setLayoutParams(lp);
                }

                tvNoNet.setOnClickListener((v) -> {
                    this.retryLoad(v);
                });
            }
        }

        return (View)view;
    }

    /**
     * Builds a fresh placeholder on each call from the configured icon, title, subtitle and button
     * text. showNoContentButton decides whether the button or the image takes clicks, and both
     * routes end in onNoContentClick.
     */
    public View getNoContentView() {
        boolean withButton = this.showNoContentButton();
        View view = View.inflate(this.getActivity(), R.layout.host_no_content_layout, (ViewGroup)null);
        ImageView iv = (ImageView)view.findViewById(R.id.image_no_content);
        if (this.contentTopMargin > 0 && iv.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams imgLp = (LinearLayout.LayoutParams)iv.getLayoutParams();
            imgLp.topMargin = this.contentTopMargin;
            iv.setLayoutParams(imgLp);
        }

        // 8 is View.GONE, so a hidden icon also gives up its space in the layout.
        if (this.isNoContentIconVisible()) {
            iv.setImageResource(this.noContentIcon);
            iv.setVisibility(0);
        } else {
            iv.setVisibility(8);
        }

        TextView tvTitle = (TextView)view.findViewById(R.id.tv_no_content_title);
        if (!TextUtils.isEmpty(this.noContentTitle)) {
            tvTitle.setText(this.noContentTitle);
        } else {
            tvTitle.setVisibility(8);
        }

        // Called even when the title has been hidden, so subclasses can restyle or reveal it.
        this.onNoContentTitleShown(tvTitle);
        TextView tvSubTitle = (TextView)view.findViewById(R.id.tv_no_content_subtitle);
        if (!TextUtils.isEmpty(this.noContentSubtitle)) {
            tvSubTitle.setText(this.noContentSubtitle);
        } else {
            tvSubTitle.setVisibility(8);
        }

        // With a button, only the button is wired to onNoContentClick; without one, the image
        // takes the click instead.
        if (withButton) {
            TextView button = (TextView)view.findViewById(R.id.btn_no_content);
            button.setVisibility(0);
            button.setText(this.noContentButtonText);
            if (this.buttonTextColor != 0) {
                button.setTextColor(this.buttonTextColor);
            }

            button.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    BaseFragment2.this.onNoContentClick(v);
                }
            });
            ResourceUtil.setBackground(button, ContextCompat.getDrawable(this.mActivity, this.noContentIconRes));
        } else {
            iv.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    BaseFragment2.this.onNoContentClick(v);
                }
            });
        }

        return view;
    }

    public void onNoContentTitleShown(View view) {
    }

    public boolean isNoContentIconVisible() {
        return true;
    }

    public void onNoContentClick(View view) {
    }

    public boolean showNoContentButton() {
        return false;
    }

    /**
     * Called right after initTitleBar creates the bar; never called when no bar was made.
     */
    public void onTitleBarCreated(TitleBar tb) {
    }

    // Id of the container that receives the title bar; 0 when the page has none
    public int getContainerId() {
        return 0;
    }

    /**
     * Does nothing before getLoadingView has inflated the view. SHOW rewinds to progress 0 before
     * playing, so every show starts from the first frame; any other action cancels the animation.
     */
    public void loadingViewCallback(LoadingAction action) {
        if (this.loadingView != null) {
            if (action == LoadingAction.SHOW) {
                if (this.lottieLoadingView != null) {
                    this.lottieLoadingView.setProgress(0.0F);
                    this.lottieLoadingView.playAnimation();
                }
            } else if (this.lottieLoadingView != null) {
                this.lottieLoadingView.cancelAnimation();
            }

        }
    }

    @CallSuper
    public void onLoadSuccess() {
    }

    /**
     * The title bar is built before the superclass runs, and the finish listener is wrapped after
     * it, so the wrapper holds whatever getFinishListener returns once super has run.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        if (this.mActivity instanceof PagePauseListener) {
            this.pageHost = (PagePauseListener)this.mActivity;
        }

        // Starting a slide gesture shows the page underneath and keeping the page hides it again;
        // both pass false for containView.
        this.setSlideListener(new SlideListener() {
            @Override
            public void keepFragment() {
                BaseFragment2.this.onSlideKeep(false, true);
            }

            @Override
            public void slideStart() {
                BaseFragment2.this.onSlideStart(false, true);
            }

            @Override
            public void slideEnd() {
            }
        });
        this.initTitleBar();
        super.onActivityCreated(savedInstanceState);
        // The wrapper shows the previous page before the original finish listener runs; a null
        // original makes onFinish return false.
        FinishListenerWrapper w = new FinishListenerWrapper(this.getFinishListener());
        this.setOnFinishListener(w);
    }

    /**
     * isAnimating and hasEnterAnimation become true only for an entering transition with a
     * resource id above 0. Without an animation resource, the queued after-animation callbacks run
     * at once; with one, the loaded animation gets listeners that finish the handoff when it ends.
     */
    public final Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        this.animationCreated = true;
        this.isAnimating = this.hasEnterAnimation = enter && nextAnim > 0;

        // No animation: for an entering page that is not hidden, hide the previous page right away
        // with animEnd false, and run queued callbacks now, because no end event will come.
        if (nextAnim <= 0) {
            if (enter && !this.isHidden()) {
                this.onSlideKeep(this.shouldKeepOnHide(), false);
            }

            if (this.afterAnimationCallbacks != null) {
                for (AfterAnimationCallback callback : this.afterAnimationCallbacks) {
                    callback.onReady();
                }

                clearAnimationCallbacks(enter);
            }

            this.isAnimating = false;
            return super.onCreateAnimation(transit, enter, nextAnim);
        } else if (this.getActivity() != null && nextAnim > 0) {
            Animation animation = AnimationUtils.loadAnimation(this.getActivity(), nextAnim);
            if (enter) {
                final BaseFragment2 owner = this;
                AnimationListener listener = new AnimationListener() {
                    private void runAnimEnd(boolean enter) {
                        if (BaseFragment2.this.afterAnimationCallbacks != null) {
                            for (AfterAnimationCallback callback : BaseFragment2.this.afterAnimationCallbacks) {
                                callback.onReady();
                            }
                        }

                        BaseFragment2.clearAnimListenersOf(BaseFragment2.this, enter);
                    }

                    // Ignored once the UI can no longer be updated. The previous page is hidden
                    // only if this page is still shown and pendingHide is clear; the callbacks are
                    // posted keyed to this fragment instead of run inline, so onDestroy can still
                    // cancel them.
                    public void onAnimationEnd(Animation animation) {
                        if (BaseFragment2.this.canUpdateUi()) {
                            BaseFragment2.this.isAnimating = false;
                            if (!owner.isHidden() && !BaseFragment2.this.pendingHide) {
                                BaseFragment2.this.onSlideKeep(BaseFragment2.this.shouldKeepOnHide(), false);
                            }

                            if (BaseFragment2.this.afterAnimationCallbacks != null) {
                                BaseFragment2.this.postInFragment(() -> this.runAnimEnd(enter));
                            }

                        }
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                        BaseFragment2.this.isAnimating = true;
                    }
                };
                // The subclass listener from createAnimationListener sees each event before the
                // built-in one; see ChainedAnimationListener.
                animation.setAnimationListener(new ChainedAnimationListener(listener, this.createAnimationListener(transit, enter, nextAnim)));
            } else {
                final BaseFragment2 owner = this;
                AnimationListener listener = new AnimationListener() {
                    // When this page finishes its exit animation and is now hidden, ask the host
                    // to show the previous page again.
                    public void onAnimationEnd(Animation animation) {
                        if (owner.isHidden() && BaseFragment2.this.canUpdateUi()) {
                            BaseFragment2.this.onSlideStart(BaseFragment2.this.shouldKeepOnHide(), false);
                        }

                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                };
                animation.setAnimationListener(new ChainedAnimationListener(listener, this.createAnimationListener(transit, enter, nextAnim)));
            }

            return animation;
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    /**
     * Override to observe this fragment's transition animation; a null result adds nothing.
     */
    @Nullable
    public AnimationListener createAnimationListener(int transit, boolean enter, int nextAnim) {
        return null;
    }

    /**
     * Asks a MainActivity host to recompute its bottom margin before the view is built.
     */
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.resetMainNavigation();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Cancels all work posted for this owner first, so no queued runnable touches a destroyed
     * page; it then releases the title bar and notifies the destroy listener.
     */
    public void onDestroy() {
        MainThreadPoster.cancelForOwner(this);
        super.onDestroy();
        if (this.titleBar != null) {
            this.titleBar.release();
        }

        // The arguments and the listener are dropped after the call, so the notification is sent
        // once and the arrays are not kept alive.
        if (this.cp != null) {
            this.cp.onFragmentDestroyed(this.getClass(), this.fid, this.cacheArgs);
            this.cacheArgs = null;
            this.cp = null;
        }

        this.removeFinishListener();
        this.removeSlideListener();
        this.cp = null;
        if (this.slideCallback != null) {
            this.slideCallback = null;
        }

    }

    public void onDestroyView() {
        super.onDestroyView();
        if (this.resumeCallbacks != null) {
            this.resumeCallbacks.clear();
        }

    }

    public void onHiddenChanged(boolean hidden) {
        if (!this.hiddenSuppressed) {
            super.onHiddenChanged(hidden);
        }

    }

    public void onMyResume() {
        super.onMyResume();
        Fragment parent = this;
        boolean inManageFragment;

        // Walks up the parent chain until a ManageFragment ancestor is found or the top is
        // reached.
        do {
            parent = parent.getParentFragment();
            inManageFragment = parent instanceof ManageFragment;
        } while(!inManageFragment && parent != null);

        // The play bar changes only inside a MainActivity, for a valid page that sits under a
        // ManageFragment or while the activity's manage fragment holds at least one fragment.
        // Example: a top-level page with no parent while that count is 0 leaves the bar as it is.
        if (this.getActivity() instanceof MainActivity && (inManageFragment || ((MainActivity)this.getActivity()).getManageFragment().getFragmentCount() > 0) && !this.isInvalidPage()) {
            if (this.isMainNavVisible()) {
                this.showMainNavigation();
            } else {
                this.hideMainNavigation();
            }
        }

        // Status bar changes wait for the enter animation so they do not happen mid-transition,
        // and they are skipped while touch is locked; a hidden status bar takes precedence over
        // the light-icon setting.
        this.doAfterAnimation(new AfterAnimationCallback() {
            @Override
            public void onReady() {
                if (!BaseFragment2.this.isTouchLocked()) {
                    if (BaseFragment2.this.isStatusBarHidden()) {
                        StatusBarHelper.setStatusBarHidden(BaseFragment2.this.getWindow(), true);
                    } else {
                        StatusBarHelper.setStatusBarHidden(BaseFragment2.this.getWindow(), false);
                        if(BaseFragment2.this.isLightStatusBarAllowed()) {
                            StatusBarHelper.setLightStatusBar(BaseFragment2.this.getWindow(), true);
                        } else {
                            StatusBarHelper.setLightStatusBar(BaseFragment2.this.getWindow(), false);
                        }
                    }
                }

            }
        });
        if (this.resumeCallbacks != null) {
            for (BaseFragment2.LifecycleCallback cb : this.resumeCallbacks) {
                cb.onLifecycleEvent();
            }
        }

    }

    public boolean isStatusBarHidden() {
        return false;
    }

    public boolean isLightStatusBarAllowed() {
        return !BaseFragmentActivity.isDarkMode;
    }

    public boolean isPageDisabled() {
        return false;
    }

    /**
     * Any state change first cancels a pending refreshRunnable, so a delayed switch to loading
     * cannot overwrite the state just set. After the superclass applies the state, the one
     * matching hook runs, and states not listed run none.
     */
    public void onPageLoadingCompleted(LoadState loadState) {
        this.cancelRunnable(this.refreshRunnable);
        super.onPageLoadingCompleted(loadState);
        switch(loadState) {
            case LOADING:
                this.onLoadingShown();
                break;
            case OK:
                this.onLoadSuccess();
                break;
            case NET_ERROR:
                this.onNetErrorShown();
                break;
            case NO_CONTENT:
                this.onNoContentShown();
        }

    }

    @CallSuper
    public void onLoadingShown() {
    }

    public void onNoContentShown() {
    }

    public void onNetErrorShown() {
    }

    /**
     * Notifies the host, fires the resume callbacks, then cancels and forgets every runnable
     * queued with postDelayedSafe before the superclass pause.
     */
    public void onPause() {
        if (this.pageHost != null) {
            this.pageHost.onPagePause();
        }

        if (this.resumeCallbacks != null) {
            for (BaseFragment2.LifecycleCallback cb : this.resumeCallbacks) {
                cb.onLifecycleEvent();
            }
        }

        // Only runnables posted through postDelayedSafe are tracked here; work from postInFragment
        // and postDelayed is not cancelled on pause.
        for (Runnable runnable : this.pendingRunnables) {
            this.cancelRunnable(runnable);
        }

        this.pendingRunnables.clear();
        super.onPause();
    }

    public boolean isMainNavVisible() {
        return true;
    }

    public boolean shouldKeepOnHide() {
        return false;
    }

    /**
     * Losing user visibility is reported to the host like a pause; gaining it reports nothing.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser && this.pageHost != null) {
            this.pageHost.onPagePause();
        }

    }

    /**
     * Only a MainActivity host reacts; any other activity ignores the request.
     */
    public void hideMainNavigation() {
        if (this.getActivity() != null && this.getActivity() instanceof MainActivity) {
            ((MainActivity)this.getActivity()).hidePlayBar();
        }

    }

    public void showMainNavigation() {
        if (this.getActivity() != null && this.getActivity() instanceof MainActivity) {
            ((MainActivity)this.getActivity()).showPlayBar();
        }

    }

    public void resetMainNavigation() {
        if (this.getActivity() != null && this.getActivity() instanceof MainActivity) {
            ((MainActivity)this.getActivity()).updateBottomMargin();
        }

    }

    /**
     * Shows loading before calling loadData, so the error view is replaced right away.
     */
    private void retryLoad(View v) {
        this.onPageLoadingCompleted(LoadState.LOADING);
        this.loadData();
    }

    /**
     * Ignored when the activity is gone, finishing, or not a MainActivity.
     */
    public void onMainViewAction(View target, int what, int extra) {
        Activity activity = this.getActivity();
        if (activity != null && !activity.isFinishing() && activity instanceof MainActivity) {
            ((MainActivity)activity).startPlayFragment(target, what, extra);
        }

    }

    public void setNoContentButtonText(String buttonText) {
        this.noContentButtonText = buttonText;
    }

    /**
     * Null text skips the titleView update but is still passed on to the title bar's TextView.
     */
    public void setTitleText(String text) {
        if (this.titleView != null && text != null) {
            this.titleView.setText(text);
        }

        if (this.titleBar != null) {
            View view = this.titleBar.getTitle();
            if (view instanceof TextView) {
                ((TextView)view).setText(text);
            }
        }

    }

    public void setContentTopMargin(int px) {
        this.contentTopMargin = px;
    }

    public void setNoContentTitle(String noContentTitle) {
        if (noContentTitle != null) {
            this.noContentTitle = noContentTitle;
        }

    }

    /**
     * Only positive ids are accepted; 0 or a negative id keeps the current background.
     */
    public void setNoContentIconRes(int resourceId) {
        if (resourceId > 0) {
            this.noContentIconRes = resourceId;
        }

    }

    public void startFragment(Fragment fragment) {
        this.startFragment(fragment, (View)null, 0, 0);
    }

    /**
     * Runs on the UI thread of a live activity. A MainActivity host handles navigation itself,
     * using the tab bar view when one is given and the animations otherwise; any other valid
     * activity gets a manual add transaction.
     */
    public void startFragment(final Fragment fragment, final View mainTabBarView, final int enterAnim, final int exitAnim) {
        if (Logger2.isDebug) {
            Logger2.log("base startfragment " + Log.getStackTraceString(new Throwable()));
        }

        final Activity current = this.getActivity();
        if (current != null && !current.isFinishing()) {
            current.runOnUiThread(new Runnable() {
                public void run()  {
                    if (current instanceof MainActivity) {
                        if (mainTabBarView != null) {
                            ((MainActivity)current).startFragment(fragment, mainTabBarView);
                        } else {
                            ((MainActivity)current).startFragment(fragment, enterAnim, exitAnim);
                        }
                    } else if (ListUtils2.isActivityValid(current)) {
                        FragmentManager fm = BaseFragment2.this.getFragmentManager();
                        FragmentTransaction trans = null;
                        // Without a fragment manager there is no transaction, and the request is
                        // dropped.
                        if (fm != null) {
                            trans = BaseFragment2.this.getFragmentManager().beginTransaction();
                        }

                        if (trans == null) {
                            return;
                        }

                        try {
                            // Both animations must be non-zero to be used; if either is 0, the
                            // default slide-from-right pair is used for enter, exit and back-stack
                            // pop. Example: enterAnim set with exitAnim 0 uses the defaults.
                            if (enterAnim != 0 && exitAnim != 0) {
                                trans.setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim);
                            } else {
                                trans.setCustomAnimations(R.anim.framework_slide_in_right, R.anim.framework_slide_out_right, R.anim.framework_slide_in_right, R.anim.framework_slide_out_right);
                            }

                            // The new page is added on top, not swapped in, and pushed to the back
                            // stack so back pops it; commitAllowingStateLoss lets the commit go
                            // through after state has been saved, and any exception is only
                            // printed.
                            trans.add(16908290, fragment);
                            trans.addToBackStack((String)null);
                            trans.commitAllowingStateLoss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
        }

    }

    /**
     * containView and animEnd go straight to a MainActivity host; the callback is notified even
     * when the host is not a MainActivity.
     */
    public void onSlideKeep(boolean containView, boolean animEnd) {
        if (this.getActivity() != null && this.getActivity() instanceof MainActivity) {
            ((MainActivity)this.getActivity()).hidePreFragment(containView, animEnd);
        }

        if (this.slideCallback != null) {
            this.slideCallback.onSlideKeep();
        }

    }

    /**
     * Counterpart of onSlideKeep: asks a MainActivity host to show the previous page, then
     * notifies the callback.
     */
    public void onSlideStart(boolean containView, boolean animEnd) {
        if (this.getActivity() != null && this.getActivity() instanceof MainActivity) {
            ((MainActivity)this.getActivity()).showPreFragment(containView, animEnd);
        }

        if (this.slideCallback != null) {
            this.slideCallback.onSlideStart();
        }

    }

    /**
     * Held as one reference so onPageLoadingCompleted can cancel this exact runnable.
     */
    private Runnable refreshRunnable = () -> {
        this.showLoading();
    };

    /**
     * Tasks from postDelayedSafe, cancelled and cleared in onPause; posting the same task twice
     * stores it twice.
     */
    private List<Runnable> pendingRunnables = new ArrayList<>();

    /**
     * Null is ignored; otherwise the given runnable is removed through MainThreadPoster.
     */
    public void cancelRunnable(Runnable task) {
        if (task != null) {
            MainThreadPoster.removeFromMain(task);
        }
    }

    /**
     * Unlike postDelayed, the task is recorded so onPause can cancel it.
     */
    public void postDelayedSafe(long delayMillis, Runnable task) {
        if (task != null) {
            this.pendingRunnables.add(task);
            MainThreadPoster.postForOwnerDelayed(this, task, delayMillis);
        }
    }

    /**
     * Null is ignored; the action runs later on the main thread, keyed to this fragment.
     */
    public void postInFragment(Runnable action) {
        if (action != null) {
            MainThreadPoster.postForOwner(this, action);
        }

    }

    public void postDelayed(Runnable action, long delayMills) {
        if (action != null) {
            MainThreadPoster.postForOwnerDelayed(this, action, delayMills);
        }

    }

    /**
     * Forwards each event to the secondary (subclass) listener first, then the primary one; every
     * event is dropped once canUpdateUi is false, so neither listener runs for a page whose UI can
     * no longer be updated.
     */
    public class ChainedAnimationListener implements AnimationListener {
        private AnimationListener primary;
        private AnimationListener secondary;

        public ChainedAnimationListener(AnimationListener primary, AnimationListener secondary) {
            this.primary = primary;
            this.secondary = secondary;
        }

        public void onAnimationEnd(Animation animation) {
            if (BaseFragment2.this.canUpdateUi()) {
                if (this.secondary != null) {
                    this.secondary.onAnimationEnd(animation);
                }

                if (this.primary != null) {
                    this.primary.onAnimationEnd(animation);
                }

            }
        }

        public void onAnimationRepeat(Animation animation) {
            if (BaseFragment2.this.canUpdateUi()) {
                if (this.secondary != null) {
                    this.secondary.onAnimationRepeat(animation);
                }

                if (this.primary != null) {
                    this.primary.onAnimationRepeat(animation);
                }

            }
        }

        public void onAnimationStart(Animation animation) {
            if (BaseFragment2.this.canUpdateUi()) {
                if (this.secondary != null) {
                    this.secondary.onAnimationStart(animation);
                }

                if (this.primary != null) {
                    this.primary.onAnimationStart(animation);
                }

            }
        }
    }

    /**
     * Shows the previous page before delegating, so a slide-to-finish reveals what lies beneath.
     */
    public class FinishListenerWrapper implements IOnFinishListener {
        private IOnFinishListener delegate;

        public FinishListenerWrapper(IOnFinishListener delegate) {
            this.delegate = delegate;
        }

        public boolean onFinish() {
            BaseFragment2.this.onSlideStart(false, false);
            return this.delegate != null ? this.delegate.onFinish() : false;
        }
    }

    /**
     * Passes the cache flag, layout and finish listener to the superclass; onActivityCreated later
     * wraps that listener.
     */
    public BaseFragment2(boolean canCache, int layoutResId, @Nullable IOnFinishListener onFinishListener) {
        super(canCache, layoutResId, onFinishListener);
        this.refreshRunnable = () -> {
            this.showLoading();
        };
        this.pendingRunnables = new ArrayList<>();
    }

    public BaseFragment2() {
        this.refreshRunnable = () -> {
            this.showLoading();
        };
        this.pendingRunnables = new ArrayList<>();
    }

    /**
     * onSlideStart fires when the previous page is about to be shown, and onSlideKeep fires when
     * it is hidden again.
     */
    public interface SlideCallback {
        void onSlideStart();

        void onSlideKeep();
    }

    /**
     * The same method fires on both resume and pause, so an implementer cannot tell from the call
     * alone which event happened.
     */
    public interface LifecycleCallback {
        void onLifecycleEvent();
    }

}

/*
 * Hosts the SDK's screens in one activity. A ManageFragment stack fills the full-screen container,
 * a PlayBarFragment sits in a bottom strip, and PlayFragmentManager lays the full player over
 * both. onCreate wires these up in a fixed order, shows the home page, and then routes an incoming
 * link to an album or a track. Showing or hiding the play bar animates its y position against the
 * bottom divider's on-screen top and resizes the page container's bottom margin to match. Back
 * presses go to the player first, then to the fragment stack, and the activity finishes when the
 * stack has no current fragment.
 */
package com.ximalaya.ting.android.miyataopensdk;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ximalaya.ting.android.miyataopensdk.fragment.HomePageFragment;
import com.ximalaya.ting.android.miyataopensdk.fragment.NativeHybridFragment;
import com.ximalaya.ting.android.miyataopensdk.fragment.play.PlayBarFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.activity.BaseFragmentActivity2;
import com.ximalaya.ting.android.miyataopensdk.framework.listener.TopButtonController;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumBottomBarHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ThirdPartyLoginManager;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ActivityHolder;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.play.PlayFragmentManager;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DensityUtil2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.FragmentUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ListScrollUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.Logger2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerTrackUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.TopButtonHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.ManageFragment;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.HashSet;
import java.util.Set;

public class MainActivity extends BaseFragmentActivity2 implements View.OnClickListener, TopButtonController {
    /**
     * Taken from the PlayFragmentManager singleton in onCreate; the back handling dereferences it
     * without a null check, so it must be set before any back press.
     */
    public PlayFragmentManager playFragments;
    private FrameLayout fullFragmentContainer;
    private ManageFragment manageFragment;
    private PlayBarFragment playBarFragment;
    private View topButton;
    private TopButtonHelper topButtonHelper;
    /**
     * True from onStart until onPause, not until onStop.
     */
    public boolean started;
    /**
     * Starts true, so the first showPlayBar call animates nothing unless hidePlayBar ran before
     * it.
     */
    private boolean playBarVisible = true;
    /**
     * Class of the fragment most recently removed from the stack, or null when the removal
     * reported no fragment.
     */
    private Class<?> pendingFragmentClass;
    /**
     * Both sets ignore duplicate registrations, and the order in which listeners are notified is
     * unspecified.
     */
    private Set<OnViewActionListener> clickListeners = new HashSet<>();
    private Set<OnVisibilityChangeListener> stateListeners = new HashSet<>();

    /**
     * Set only by exitHost, so onDestroy can tell a user exit apart from any other destroy, such
     * as one the system starts.
     */
    public boolean finishRequested = false;

    // 播放条 动画的EndY坐标，取分割线的top即可
    private int screenTopY = 0;

    public boolean destroyed = false;

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_act_main;
    }

    public boolean isPlayFragmentShown() {
        return playFragments != null && playFragments.isShowing();
    }

    public boolean isPlayBarShown() {
        return playBarVisible;
    }

    public void showPlayBar() {
        XmPlayerManager xmPlayerManager = XmPlayerManager.getInstance(this);
        PlayableModel playableModel = xmPlayerManager.getCurrSound();
        if (playableModel instanceof Track && TextUtils.isEmpty(((Track) playableModel).getTrackTitle())) {

            hidePlayBar();
            return;
        }

        if (!playBarVisible) {
            View playBar = findViewById(R.id.fragment_playbar);
            // The bar's top is placed one bar height above the divider, e.g. a divider top of 1800
            // and a bar height of 150 give y = 1650, so the bar's bottom meets the divider.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(playBar, "y", screenTopY == 0 ? DensityUtil2.getScreenHeight((Context) this) - playBar.getHeight() : screenTopY - playBar.getHeight());
            objectAnimator.start();
            playBarVisible = true;
            if (playBarFragment != null) {
                // Called only when the bar actually changes state, and given the player's current
                // playing flag.
                playBarFragment.clearAnimListeners(xmPlayerManager.isPlaying());
            }
            updateBottomMargin();
        }
    }

    public void hidePlayBar() {
        if (playBarVisible) {
            View playBar = findViewById(R.id.fragment_playbar);
            // Moves the bar's top to one bar height below the divider's top, e.g. 1800 + 150 =
            // 1950, which takes it fully out of view below.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(playBar, "y", screenTopY == 0 ? DensityUtil2.getScreenHeight((Context) this) + playBar.getHeight() : screenTopY + playBar.getHeight());
            objectAnimator.start();
            playBarVisible = false;
            if (playBarFragment != null) {
                playBarFragment.clearAnimListeners(XmPlayerManager.getInstance(this).isPlaying());
            }
            updateBottomMargin();
        }
    }

    /**
     * Reserves 56dp under the page container only when the bar is visible and a current track
     * exists; in any other case the margin is 0. Nothing changes if the container does not sit in
     * a RelativeLayout.
     */
    public void updateBottomMargin() {
        if (fullFragmentContainer.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams pageLayout = (RelativeLayout.LayoutParams) fullFragmentContainer.getLayoutParams();
            boolean hasTrack = PlayerTrackUtil.getCurrentTrack(this) != null;
            if (playBarVisible && hasTrack) {
                pageLayout.setMargins(0, 0, 0, DensityUtil2.dp2px(this, 56.0F));
            } else {
                pageLayout.setMargins(0, 0, 0, 0);
            }
            // Setting the params again is what makes the new margin take effect in the layout.
            fullFragmentContainer.setLayoutParams(pageLayout);
        }
    }

    /**
     * Registered on the ManageFragment in onCreate. It keeps the play bar's title area and its
     * "covered" flag in step with the stack.
     */
    private ManageFragment.StackChangeListener stackChangeListener = new ManageFragment.StackChangeListener() {
        @Override
        public void onEntryAdd(Fragment fragment) {
            updatePlayBar();
            if (getVisibleFragment() != null && playBarFragment != null) {
                // Any stack page over the home page counts as covering the bar.
                playBarFragment.setFragmentCovered(true);
            }
        }

        @Override
        public void onEntryRemove(Fragment fragment) {
            if (fragment != null) {
                pendingFragmentClass = fragment.getClass();
            } else {
                pendingFragmentClass = null;
            }
            updatePlayBar();
            // Uncovers the bar only once the stack has no current fragment left, not after every
            // pop.
            if (getVisibleFragment() == null && playBarFragment != null) {
                playBarFragment.setFragmentCovered(false);
            }
        }
    };

    /**
     * Returns false when it closed the player itself, which happens when the player is attached
     * and its own onBackPressed did not consume the press. It returns true when there is no player
     * fragment, when the player is not attached, or when the player handled the press.
     */
    public boolean handleBackFromPlay() {
        if (playFragments.getPlayFragment() != null && playFragments.isAttached() && !playFragments.getPlayFragment().onBackPressed()) {
            // A null fragment tells startFragmentWithPlay to resume the current stack page,
            // because no new page is being opened.
            startFragmentWithPlay(null, false);
            if (playFragments.getPlayFragment() != null) {
                // Runs after startFragmentWithPlay, which cleared this flag, so the flag ends up
                // true.
                playFragments.getPlayFragment().setBackHintFragment(true);
            }
            return false;
        }
        return true;
    }

    public void exitHost() {
        // Must be set before finish() so onDestroy sees it and may stop the player.
        finishRequested = true;
        finish();
    }

    public void showHomePage() {
        // Clearing the stack first brings the bar back when it was hidden. Both steps are skipped
        // when manageFragment is null.
        clearFragmentStacks();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        HomePageFragment homePageFragment = new HomePageFragment();
        fragmentTransaction.replace(R.id.fragment_container, homePageFragment, "TAG_HOME_PAGE");
        // Commits synchronously, so showTabPage below can already find the fragment by the
        // "TAG_HOME_PAGE" tag.
        fragmentTransaction.commitNowAllowingStateLoss();
        showTabPage(false);
        if (!isPlayBarShown()) {
            showPlayBar();
        }
    }

    @Nullable
    public Fragment getVisibleFragment() {
        // Null both before the ManageFragment is added and when its stack is empty.
        if (manageFragment != null && manageFragment.isAdded()) {
            return manageFragment.getCurrentFragment();
        }
        return null;
    }

    public void clearFragmentStacks() {
        if (manageFragment != null) {
            manageFragment.clearAllFragmentFromStacks();
            if (!isPlayBarShown()) {
                showPlayBar();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on only while a third-party login handler exists; without one they
        // are dropped.
        if (ThirdPartyLoginManager.getInstance().getSsoHandler() != null) {
            //授权回调
            ThirdPartyLoginManager.getInstance().getSsoHandler().authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Press order: the open player, then a back the current fragment handles itself, then the
        // stack. An empty stack exits the activity.
        if (isFinishing()) {
            return;
        }

        if (playFragments.isShowing()) {
            // The stack's previous page is shown only when the player closed itself.
            if (!handleBackFromPlay()) {
                manageFragment.showPreFragment(true, false);
            }
            return;
        }

        if (manageFragment != null) {
            if (manageFragment.isFragmentInsideBack()) {
                return;
            }

            // Read before manageFragment.onBackPressed, so it refers to the page being left rather
            // than the one revealed.
            BaseFragment curFragment = (BaseFragment) manageFragment.getCurrentFragment();

            if (curFragment == null) {
                exitHost();
                return;
            }

            if (manageFragment.onBackPressed()) {
                // A page that was opened over the player reopens it on the way back, with a
                // "back_press" flag in the bundle.
                if (curFragment.getUnderThisHasPlayFragment()) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("back_press", true);
                    startPlayFragment(null, bundle, 4);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps that ClickFilter rejects are dropped before any listener runs.
        if (!ClickFilter.getInstance().isValidClick(v)) {
            return;
        }

        if (v.getId() == R.id.host_btn_top) {
            notifyClickListeners(v);
        }

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Must run before any findViewById below, since every container and the divider come from
        // this layout.
        setContentView(R.layout.host_act_main);

        XmUISdk.getInstance().initPlayer(MainActivity.class);

        ActivityHolder.register(this);

        final Bundle args = new Bundle();
        playFragments = PlayFragmentManager.getInstance();
        // The player overlay lives in the fragment_play container, separate from the page stack.
        playFragments.init(this, R.id.fragment_play);

        // 全屏页面容器
        fullFragmentContainer = findViewById(R.id.fragment_full);

        // The same empty args Bundle is given to both this fragment and the play bar fragment.
        manageFragment = new ManageFragment();
        manageFragment.setArguments(args);
        addFragment(R.id.fragment_full, manageFragment);
        // The listener is added after the fragment, so entries pushed later still reach the play
        // bar.
        manageFragment.addStackChangeListener(stackChangeListener);

        playBarFragment = new PlayBarFragment();
        playBarFragment.setArguments(args);
        addFragment(R.id.fragment_playbar, playBarFragment);

        View bottomDivider = findViewById(R.id.divider_bottom);
        // Posted so the divider's screen position is read after layout; read straight away it
        // would not be known yet.
        bottomDivider.post(() -> {
            int[] location = new int[2];
            bottomDivider.getLocationOnScreen(location);
            screenTopY = location[1];
        });

        PlayerStateTracker.getInstance().registerListener();

        // Must come after manageFragment exists, since clearFragmentStacks and getVisibleFragment
        // rely on it.
        showHomePage();

        handleDeepLink();
    }

    /**
     * Handles exactly two paths. "/link.album?albumId=123" opens album 123 right away, and
     * "/link.track?trackId=..." plays the track after 500 ms. Any other path, a missing id or a
     * non-numeric id is silently ignored.
     */
    private void handleDeepLink() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }

        String path = uri.getPath();
        if (!TextUtils.isEmpty(path)) {
            if (path.equals("/link.album")) {
                String albumIdStr = uri.getQueryParameter("albumId");
                if (!TextUtils.isEmpty(albumIdStr)) {
                    long albumId;
                    try {
                        albumId = Long.parseLong(albumIdStr);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    AlbumBottomBarHelper.openAlbum(albumId);
                }
            } else if (path.equals("/link.track")) {
                String trackIdStr = uri.getQueryParameter("trackId");
                if (!TextUtils.isEmpty(trackIdStr)) {
                    // The id is parsed only when the delayed task runs, on the looper of the
                    // thread that called this method.
                    new Handler(Looper.myLooper()).postDelayed(() -> openTrackById(trackIdStr), 500);
                }
            }
        }
    }

    /**
     * 根据id打开单曲界面
     */
    private void openTrackById(String id) {
        long trackId;
        try {
            // A non-numeric id ends the call with nothing played.
            trackId = Long.parseLong(id);
        } catch (NumberFormatException e) {
            return;
        }
        PlayerTrackUtil.playTrack(this, trackId, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;

        // The player is stopped only after exitHost and only when the SDK config asks for it. Any
        // other destroy leaves playback running.
        if (finishRequested) {
            // stop play
            if (XmUISdk.getInstance().getSdkConfig().isExitPlayerWhenCloseUISDK()) {
                XmUISdk.getInstance().exitPlayer();
            }
        }

        ListScrollUtil.release(Looper.getMainLooper());
        // Pairs with the registerListener call in onCreate.
        PlayerStateTracker.getInstance().unregisterListener();

        // The helper exists only if the top button was ever shown.
        if (topButtonHelper != null) {
            topButtonHelper.release();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //处理原生的Fragment内的返回逻辑
        if (keyCode == KeyEvent.KEYCODE_BACK && manageFragment != null && manageFragment.getCurrentFragment() instanceof NativeHybridFragment) {
            // The hybrid page gets the back key first; when it does not handle it, the default key
            // handling runs as usual.
            return ((NativeHybridFragment) manageFragment.getCurrentFragment()).handleBackPressed() || super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        started = false;
    }

    @Override
    public void onStart() {
        started = true;
        try {
            // Exceptions from the base onStart are only printed in release builds and rethrown in
            // debug builds; started is already true either way.
            super.onStart();
        } catch (Exception exception) {
            exception.printStackTrace();
            if (com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk.isDebug) {
                throw exception;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // ---------------------------------- Getter ------------------------------------
    public ManageFragment getManageFragment() {
        return manageFragment;
    }

    // ------------------------------ 底部按钮 给tab回顶部使用 ------------------------------

    @Override
    public void hideTopButton() {
        // Does nothing, and notifies no one, until the button has been created.
        if (topButton == null) {
            return;
        }
        topButton.setVisibility(View.GONE);
        notifyStateListeners(false);
    }

    /**
     * Hiding a button that was never created is a no-op. Showing creates it on first use, and
     * listeners are told the new state in both cases.
     */
    @Override
    public void setTopButtonVisible(boolean show) {
        if (!show && topButton == null) {
            return;
        }
        ensureTopButton();
        topButton.setVisibility(show ? View.VISIBLE : View.GONE);
        notifyStateListeners(show);
    }

    /**
     * Builds the button once and reuses it. The helper is kept for release in onDestroy, and the
     * button is looked up only after the helper's attach call. Its clicks go to this activity's
     * onClick.
     */
    private void ensureTopButton() {
        if (topButton != null) {
            return;
        }
        if (topButtonHelper == null) {
            topButtonHelper = new TopButtonHelper(this);
        }
        topButtonHelper.attach();
        topButton = findViewById(R.id.host_btn_top);
        topButton.setOnClickListener(this);
    }

    private void notifyClickListeners(View topButton) {
        for (OnViewActionListener listener : clickListeners) {
            listener.onViewAction(topButton);
        }
    }

    private void notifyStateListeners(boolean showing) {
        for (OnVisibilityChangeListener listener : stateListeners) {
            listener.onVisibilityChange(showing);
        }
    }

    /**
     * With system animation only the view's visibility changes; otherwise the fragment's hidden
     * state is set. A missing home fragment is reported by a toast, and only in debug builds.
     */
    @Override
    public void showTabPage(boolean useSystemAnimation) {
        super.showTabPage(useSystemAnimation);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("TAG_HOME_PAGE");
        if (fragment != null) {
            if (useSystemAnimation) {
                if (fragment.getView() != null) {
                    fragment.getView().setVisibility(View.VISIBLE);
                }
            } else {
                FragmentUtil.setHidden(fragment, false);
            }
        } else {
            if (com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk.isDebug) {
                ToastUtil2.showToast("Tab页面空指针啦！showFragment");
            }
        }
    }

    /**
     * Mirrors showTabPage, hiding the same "TAG_HOME_PAGE" fragment by the same two means.
     */
    @Override
    public void hideTabPage(boolean useSystemAnimation) {
        super.hideTabPage(useSystemAnimation);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("TAG_HOME_PAGE");
        if (fragment != null) {
            if (useSystemAnimation) {
                if (fragment.getView() != null) {
                    fragment.getView().setVisibility(View.GONE);
                }
            } else {
                FragmentUtil.setHidden(fragment, true);
            }
        } else {
            if (com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk.isDebug) {
                ToastUtil2.showToast("Tab页面空指针啦！hideFragment");
            }
        }
    }

    private void updatePlayBar() {
        if (playBarFragment != null) {
            playBarFragment.initTitleBar();
        }
    }

    /**
     * The empty name passed on makes the fragment's simple class name its stack name.
     */
    public void pushFragment(Fragment fragment) {
        startFragment(fragment, 0, 0);
    }

    @Override
    public void doOnResume() {
        Logger2.info("BaseFragmentActivity2", "doOnResume call");
        super.doOnResume();
        Logger2.info("BaseFragmentActivity2", "doOnResume end");
    }

    @Override
    public void doOnPause() {
        super.doOnPause();
        Logger2.debug("BaseFragmentActivity2", "" + manageFragment.getStackNum());
        Logger2.log((Object) "MainActivity : onPause ");
        // Runs for every pause, alongside the base activity's own pause handling.
        if (manageFragment != null) {
            manageFragment.setCurFragmentFinish(false);
        }
    }

    public void startPlayFragment(View target, int animator, int flag) {
        startPlayFragment(target, animator, null, flag);
    }

    public void startPlayFragment(View target, int flag) {
        startPlayFragment(target, 0, null, flag);
    }

    public void startPlayFragment(View target, Bundle bundle, int flag) {
        startPlayFragment(target, 0, bundle, flag);
    }

    /**
     * Ignored before onCreate has set playFragments and while the activity is finishing or
     * destroyed. A null bundle becomes an empty one, so the player always gets arguments.
     */
    public void startPlayFragment(View target, int animator, Bundle bundle, int flag) {
        if (playFragments == null || isFinishing() || isDestroyed()) {
            return;
        }
        if (bundle == null) {
            bundle = new Bundle();
        }
        playFragments.show(true, flag, bundle);
        Logger2.warn("BaseFragment", "start play fragment");

        if (playBarFragment != null) {
            playBarFragment.clearAnimListeners(XmPlayerManager.getInstance(this).isPlaying());
        }
    }

    /**
     * Opening any page first closes an open player and marks the new page as opened over it.
     */
    public void hideCurrentFragment(Fragment fragmeng) {
        startFragmentWithPlay(fragmeng, true);
    }

    public void hidePreFragment(boolean showPlay, boolean isAnimation) {
        if (manageFragment != null && manageFragment.isAdded()) {
            manageFragment.hidePreFragment(showPlay, isAnimation);
        }
    }

    @Override
    public void removeTopButtonClickListener(OnViewActionListener listener) {
        if (listener != null) {
            clickListeners.remove(listener);
        }
    }

    @Override
    public boolean isMainActivity() {
        return true;
    }

    public void startFragmentWithPlay(Fragment fragmeng, boolean hasTwoAnim) {
        // A no-op unless a player fragment exists and is not hidden.
        if (playFragments == null || playFragments.getPlayFragment() == null || playFragments.getPlayFragment().isHidden()) {
            return;
        }
        playFragments.getPlayFragment().setBackHintFragment(false);
        // Marks the new page, so that leaving it in onBackPressed reopens the player. The fragment
        // must be a BaseFragment here.
        if (hasTwoAnim && playFragments.isShowing() && fragmeng != null) {
            ((BaseFragment) fragmeng).setUnderThisHasPlayFragment(true);
        }
        playFragments.setVisible(false);
        // A null fragment means the player is closing with no new page, so the page under it is
        // resumed.
        if (fragmeng == null && manageFragment.getCurrentFragment() != null) {
            manageFragment.getCurrentFragment().onResume();
        }
        hideFragmentWithAnim(playFragments.getPlayFragment(), R.anim.host_player_push_up_in, R.anim.host_player_push_down_out);

        if (playBarFragment != null) {
            playBarFragment.clearAnimListeners(XmPlayerManager.getInstance(this).isPlaying());
        }
    }

    public void startFragment(Fragment fragment, View target) {
        startFragment(fragment, target, 0, 0);
    }

    /**
     * Closes the player before pushing, so the new page is never opened behind it. Nothing happens
     * until the ManageFragment is added.
     */
    public void startFragment(Fragment fragment, View target, int enterAnimator, int exitAnimator) {
        if (manageFragment != null && manageFragment.isAdded()) {
            hideCurrentFragment(fragment);
            manageFragment.startFragment(fragment, target, enterAnimator, exitAnimator);
        }
    }

    public void startFragment(Fragment fragment, int enterAnimator, int exitAnimator) {
        startFragment(fragment, "", enterAnimator, exitAnimator);
    }

    /**
     * An empty or null name is replaced by the fragment's simple class name, e.g.
     * "HomePageFragment".
     */
    public void startFragment(Fragment fragment, String name, int enterAnimator, int exitAnimator) {
        if (TextUtils.isEmpty(name)) {
            name = fragment.getClass().getSimpleName();
        }
        if (manageFragment != null && manageFragment.isAdded()) {
            hideCurrentFragment(fragment);
            manageFragment.startFragment(fragment, name, enterAnimator, exitAnimator);
        }
    }

    /**
     * Safe to call early; it does nothing while the ManageFragment is not added.
     */
    public void showPreFragment(boolean useSystemAnimation, boolean isRootTab) {
        if (manageFragment != null && manageFragment.isAdded()) {
            manageFragment.showPreFragment(useSystemAnimation, isRootTab);
        }
    }

    /**
     * Null is ignored, and adding the same listener twice still notifies it only once per click.
     */
    @Override
    public void addTopButtonClickListener(OnViewActionListener listener) {
        if (listener != null) {
            clickListeners.add(listener);
        }
    }

    @Override
    public void onActivityReady() {
    }

    @Override
    public void onFragmentChanged(Fragment fragment) {
    }
}

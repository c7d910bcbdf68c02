/*
 * Hosts a splash ad inside a fragment. loadData asks the SplashAdManager singleton for an ad. When
 * one arrives, its full-screen view is added to the layout's host root view, with logo drawables
 * taken from the launch params. On a load error or a null ad, the fragment removes itself from its
 * activity. The SplashInteractionListener attached to each shown ad later closes the fragment
 * through closeSplash.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.ImportSDKHelper;
import com.ximalaya.ting.android.adsdk.external.ISplashAd;
import com.ximalaya.ting.android.adsdk.external.ISplashAdLoadListener;
import com.ximalaya.ting.android.adsdk.external.XmSplashFragmentAdParams;
import com.ximalaya.ting.android.adsdk.external.fragment.BaseFragment;

public final class SplashFragment extends BaseFragment {

    /**
     * Set only by newInstance and may be null; both logo drawables passed to the ad are then null.
     */
    private XmSplashFragmentAdParams adParams;

    public static SplashFragment newInstance(XmSplashFragmentAdParams params) {
        SplashFragment instance = new SplashFragment();
        instance.adParams = params;
        return instance;
    }

    @Override
    public final int getContainerLayoutId() {
        // The layout is looked up by name at runtime and must contain the view named
        // xm_ad_host_root_view that showAd casts to RelativeLayout.
        return ResourceUtil.getLayoutId(getContext(), "xm_ad_splash_layout");
    }

    @Override
    public final void initUi(Bundle bundle) {

    }

    @Override
    public final void loadData() {
        // Both onLoadError and a null ad remove the fragment, so the splash is never left on
        // screen with nothing to show.
        SplashAdManager.Holder.getInstance().loadSplashAd(getActivity(), adParams, new ISplashAdLoadListener<ISplashAd>() {
            @Override
            public final void onLoadError(int code, String message) {
                SplashFragment.this.dismiss();
            }

            @Override
            public final void onSplashAdLoad(@Nullable ISplashAd splashAd) {
                if (splashAd != null) {
                    showAd(splashAd);
                } else {
                    dismiss();
                }
            }
        });
    }

    private void showAd(@NonNull ISplashAd ad) {
        // The listener is attached before the view check, so it is set even when the method then
        // returns without adding the ad view.
        ad.setSplashInteractionListener(new SplashInteractionListener(this));
        if (getView() == null) {
            return;
        }
        RelativeLayout relativeLayout = getView().findViewById(ResourceUtil.getViewId(getContext(), "xm_ad_host_root_view"));
        Drawable canScaleBottomLogoDrawable = adParams == null ? null : adParams.getCanScaleBottomLogoDrawable();
        Drawable logoDrawable = adParams == null ? null : adParams.getLogoDrawable();
        View fullScreenView = ad.getFullScreenView(canScaleBottomLogoDrawable, logoDrawable,
                new SplashFragmentManagerProvider(this));
        relativeLayout.addView(fullScreenView);
    }

    private void dismiss() {
        ImportSDKHelper.removeFragment(getActivity(), this);
    }

    /**
     * Runs the same steps as showAd for callers that hold only the fragment, and skips adding the
     * view when the fragment has none.
     */
    public static void showSplashAd(SplashFragment fragment, ISplashAd ad) {
        ad.setSplashInteractionListener(new SplashInteractionListener(fragment));
        if (fragment.getView() != null) {
            RelativeLayout relativeLayout = fragment.getView()
                    .findViewById(ResourceUtil.getViewId(fragment.getContext(), "xm_ad_host_root_view"));
            Drawable canScaleBottomLogoDrawable = fragment.adParams == null ? null
                    : fragment.adParams.getCanScaleBottomLogoDrawable();
            Drawable logoDrawable = fragment.adParams == null ? null : fragment.adParams.getLogoDrawable();
            relativeLayout.addView(ad.getFullScreenView(canScaleBottomLogoDrawable, logoDrawable,
                    new SplashFragmentManagerProvider(fragment)));
        }
    }

    /**
     * Shared close path for the interaction listener, removing the fragment from the activity it
     * is currently attached to.
     */
    public static void closeSplash(SplashFragment fragment) {
        ImportSDKHelper.removeFragment(fragment.getActivity(), fragment);
    }
}

/*
 * Closes the splash fragment when the ad is clicked, times out or is skipped, each through
 * SplashFragment.closeSplash; onAdShow does nothing. SplashFragment builds one listener for each
 * ad it shows.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk;

import com.ximalaya.ting.android.adsdk.external.ISplashAd;

public final class SplashInteractionListener implements ISplashAd.IAdInteractionListener {

    public final SplashFragment fragment;

    public SplashInteractionListener(SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAdShow() {

    }

    @Override
    public final void onAdClicked() {
        SplashFragment.closeSplash(fragment);
    }

    @Override
    public final void onAdTimeOver() {
        SplashFragment.closeSplash(fragment);
    }

    @Override
    public final void onAdSkip() {
        SplashFragment.closeSplash(fragment);
    }
}

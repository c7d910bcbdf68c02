/*
 * Lets the splash ad reach a fragment manager by returning the child fragment manager of the given
 * SplashFragment, so any fragments the ad adds stay inside the splash.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk;

import androidx.fragment.app.FragmentManager;

import com.ximalaya.ting.android.adsdk.external.fragment.IFragmentManager;

public final class SplashFragmentManagerProvider implements IFragmentManager {

    public final SplashFragment fragment;

    public SplashFragmentManagerProvider(SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final FragmentManager getFragmentManager() {
        return fragment.getChildFragmentManager();
    }
}

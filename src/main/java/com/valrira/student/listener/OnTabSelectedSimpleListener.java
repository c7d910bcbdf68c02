/*
 * The same empty-callback pattern for TabLayout: selecting, unselecting and reselecting a tab all
 * reach a no-op unless a subclass overrides them.
 */
package com.valrira.student.listener;

import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout tab listener with empty callbacks, so users override only what they need.
 */
public abstract class OnTabSelectedSimpleListener implements TabLayout.OnTabSelectedListener {

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}

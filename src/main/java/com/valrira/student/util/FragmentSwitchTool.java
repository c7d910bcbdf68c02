/*
 * Keeps one container showing a single fragment chosen by tab views. setFragments and
 * setClickableViews pair views and fragments by position, and each click runs changeTag. changeTag
 * hides the fragment held in currentFragment and shows or adds the chosen one in a single
 * transaction. Views and fragments must line up index for index; a view whose position has no
 * fragment only changes the selected marks. Each bundle is handed out once, on the first add.
 */
package com.valrira.student.util;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valrira.student.fragment.CourseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Switches the fragments of a bottom tab bar inside one container: the i-th clickable view shows
 * the i-th fragment and hides the others. Fragments are added on first use, and the selected tab
 * view is marked selected.
 */
public class FragmentSwitchTool {
    private FragmentManager fragmentManager;
    private int containerId;
    /**
     * Empty until setClickableViews is called, so changeTag before that finds no index and
     * returns.
     */
    private View[] clickableViews = new View[0];
    private List<? extends Fragment> fragments = new ArrayList<>();
    private Bundle[] bundles = new Bundle[0];
    /**
     * The fragment last shown by changeTag, hidden on the next switch; null before the first one.
     */
    private Fragment currentFragment;

    public FragmentSwitchTool(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    /**
     * Clicking one of these views shows the fragment at the same position.
     */
    public void setClickableViews(View... views) {
        // The array is kept as given; its order defines the index that changeTag computes.
        clickableViews = views;
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeTag(v);
                }
            });
        }
    }

    public void setFragments(List<? extends Fragment> fragments) {
        this.fragments = fragments;
    }

    /**
     * Arguments for the fragments by position (null for none). A fragment gets its bundle when it
     * is added, that is the first time its tab is shown.
     */
    public void setBundles(Bundle... bundles) {
        this.bundles = bundles;
    }

    /**
     * Shows the fragment of the given tab view.
     */
    public void changeTag(View tabView) {
        // Stays -1 when tabView is not one of the clickable views; every view is then unselected
        // and nothing is switched.
        int index = -1;
        for (int i = 0; i < clickableViews.length; i++) {
            boolean selected = clickableViews[i] == tabView;
            clickableViews[i].setSelected(selected);
            if (selected) {
                index = i;
            }
        }
        // This also covers more views than fragments: with three views and two fragments, a click
        // on the third marks it selected but shows nothing.
        if (index < 0 || index >= fragments.size()) {
            return;
        }
        Fragment target = fragments.get(index);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Clicking the tab that is already shown skips the hide and only shows it again.
        if (currentFragment != null && currentFragment != target) {
            transaction.hide(currentFragment);
        }
        if (target.isAdded()) {
            transaction.show(target);
        } else {
            if (index < bundles.length && bundles[index] != null) {
                target.setArguments(bundles[index]);
                // Clearing the slot means setArguments is called at most once for each position.
                bundles[index] = null;
            }
            transaction.add(containerId, target);
        }
        // The tab may change from onNewIntent or onActivityResult, before the state is restored.
        transaction.commitAllowingStateLoss();
        // Recorded at once, although the commit runs later, so the next call hides this fragment.
        currentFragment = target;
    }

    /**
     * The course tab's fragment, or null when there is none.
     */
    public CourseFragment getMyCourseFragment() {
        // Returns the first CourseFragment in list order, whether or not it has been added yet.
        for (Fragment fragment : fragments) {
            if (fragment instanceof CourseFragment) {
                return (CourseFragment) fragment;
            }
        }
        return null;
    }
}

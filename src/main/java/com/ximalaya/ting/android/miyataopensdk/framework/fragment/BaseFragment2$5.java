/*
 * Click listener that closes the fragment it was built with by calling its finishFragment on every
 * click.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.fragment;

import android.view.View;

public class BaseFragment2$5 implements View.OnClickListener {
    public final BaseFragment2 fragment;

    public BaseFragment2$5(BaseFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.finishFragment();
    }
}

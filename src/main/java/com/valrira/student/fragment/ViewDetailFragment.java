/*
 * Shows the fragment_videodetail layout with no behaviour, since its holder, listener and data
 * hooks are all empty.
 */
package com.valrira.student.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrira.student.R;
import com.valrira.student.base.BaseFragment;

public class ViewDetailFragment extends BaseFragment {
    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with no parent, so the root's layout parameters are not resolved against a
        // container.
        View view=inflater.inflate(R.layout.fragment_videodetail,null);
        return view;
    }

    @Override
    public void initHolder(View view) {

    }

    @Override
    public void bindListener() {

    }

    @Override
    public void initData() {

    }

}

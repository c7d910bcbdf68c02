/*
 * Shows the full-size no-network row on the home page, and a tap anywhere on it calls the
 * fragment's onRefresh to retry loading. createView sizes the row to the fragment view's current
 * height so it fills the page. Before that view has been laid out, it uses the screen height.
 */
package com.ximalaya.ting.android.miyataopensdk.adapter.homepage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.HolderAdapter.ViewHolder;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.multitype.ItemBinder;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.multitype.ItemData;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DensityUtil2;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment;

public class NoNetworkAdapter implements ItemBinder {
    private BaseFragment fragment;

    public NoNetworkAdapter(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void bindView(ViewHolder viewHolder, ItemData itemData, View view, int position) {
        // The listener goes on the row view itself, so the holder and item data are not needed.
        view.setOnClickListener((v) -> onRetryClick(v));
    }

    private void onRetryClick(View v) {
        // The constructor does not check the fragment, so with a null fragment a tap does nothing.
        if (fragment != null) {
            fragment.onRefresh();
        }
    }

    @Override
    public View createView(LayoutInflater inflater, int viewType, ViewGroup parent) {
        View view = inflater.inflate(R.layout.host_no_net_layout, parent, false);
        // Inflating with a parent and attachToRoot false sets layout params from the parent, so
        // they are present here.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // A height of 0 means the fragment view has not been laid out yet, so the screen height is
        // used instead.
        if (fragment != null
                && fragment.getView() != null
                && fragment.getView().getHeight() > 0) {
            layoutParams.height = fragment.getView().getHeight();
        } else {
            layoutParams.height = DensityUtil2.getScreenHeight(parent.getContext());
        }
        return view;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        // A plain ViewHolder is enough because bindView works only on the view argument.
        return new ViewHolder();
    }

}

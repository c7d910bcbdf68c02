/*
 * Binds the home page's footer, which has two text links, each opening a fixed web page in
 * NativeHybridFragment on the hosting fragment. The privacy-policy text calls openQuickStart and
 * the agreement text calls openRegisterRule. Both handlers first ask ClickFilter and drop taps it
 * does not allow.
 */
package com.ximalaya.ting.android.miyataopensdk.adapter.homepage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.fragment.NativeHybridFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.HolderAdapter.ViewHolder;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.multitype.ItemBinder;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.multitype.ItemData;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;

public class PolicyFooterAdapter implements ItemBinder {
    @NonNull
    private BaseFragment2 fragment;

    public PolicyFooterAdapter(@NonNull BaseFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void bindView(ViewHolder viewHolder, ItemData itemData, View view, final int position) {
        // Any other holder type leaves the footer without listeners; the item data and position
        // are not used.
        if (!(viewHolder instanceof PolicyViewHolder)) {
            return;
        }
        PolicyViewHolder holder = (PolicyViewHolder) viewHolder;
        // Listeners are set again on each bind, replacing those from an earlier bind of a recycled
        // holder.
        holder.privacyPolicyView.setOnClickListener((v) -> openQuickStart(v));
        holder.agreementView.setOnClickListener((v) -> openRegisterRule(v));
    }

    private void openRegisterRule(View v) {
        // A tap ClickFilter rejects opens nothing.
        if (!ClickFilter.getInstance().isAllowed(v)) {
            return;
        }
        fragment.startFragment(NativeHybridFragment.newInstance("https://passport.vendor.example/page/register_rule"));
    }

    private void openQuickStart(View v) {
        // A tap ClickFilter rejects opens nothing.
        if (!ClickFilter.getInstance().isAllowed(v)) {
            return;
        }
        fragment.startFragment(NativeHybridFragment.newInstance("https://open.vendor.example/doc/detailQuickStart?categoryId=18&articleId=78"));
    }

    @Override
    public View createView(LayoutInflater inflater, int viewType, ViewGroup parent) {
        View view = inflater.inflate(R.layout.main_layout_home_page_end, parent, false);
        return view;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return createHolder(view);
    }

    public PolicyViewHolder createHolder(View view) {
        return new PolicyViewHolder(view);
    }

    public static class PolicyViewHolder extends ViewHolder {
        public View itemView;
        public TextView privacyPolicyView;
        public TextView agreementView;

        /**
         * Both text views are looked up once per holder, so a rebind only reattaches listeners.
         */
        public PolicyViewHolder(View itemView) {
            this.itemView = itemView;
            privacyPolicyView = itemView.findViewById(R.id.main_tv_privacy_policy);
            agreementView = itemView.findViewById(R.id.main_tv_user_service_agreement);
        }
    }
}

/*
 * Binds a single-image ad row on the home page. bindView shows the image whose address the model
 * item carries, sets a click handler, asks AdManager to load an ad and sends an exposure trace. A
 * tap that passes ClickFilter asks AdManager to show an ad on the hosting fragment and sends a
 * click trace, so each bind has requested a load before any tap requests a show.
 */
package com.ximalaya.ting.android.miyataopensdk.adapter.homepage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ximalaya.ting.android.miyataopensdk.AdManager;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.HolderAdapter.ViewHolder;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.multitype.ItemBinder;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.multitype.ItemData;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.HomePageModel;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ImageLoader2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.opensdk.util.Utils;
import com.ximalaya.ting.android.xmtrace.TraceBuilder;

public class GameAdAdapter implements ItemBinder {
    private final BaseFragment2 fragment;

    public GameAdAdapter(BaseFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void bindView(ViewHolder viewHolder, ItemData itemData, View view, int position) {
        // Each guard returns without touching the row, so a holder or data of the wrong type keeps
        // whatever an earlier bind set.
        if (viewHolder == null || itemData == null || itemData.getData() == null) {
            return;
        }
        if (!(viewHolder instanceof AdViewHolder)) {
            return;
        }
        if (!(itemData.getData() instanceof HomePageModel)) {
            return;
        }
        final AdViewHolder holder = (AdViewHolder) viewHolder;
        HomePageModel model = (HomePageModel) itemData.getData();
        String item;
        try {
            // The model item must be the image address as a String; any other type fails the cast,
            // which is logged, and the row is left unbound.
            item = (String) model.getItem();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        ImageLoader2.getInstance(fragment.getContext()).display(holder.adImage, item, -1);
        // The handler is set on the whole row, so a tap anywhere on it counts.
        holder.itemView.setOnClickListener((v)->onAdClick(v));

        // A load is requested on every bind, including each time the row is bound again after
        // scrolling.
        AdManager.getInstance(Utils.getContext()).loadAd();

        // The exposure trace is also sent on every bind rather than once per page.
        new TraceBuilder().exposure(41912).setEventType("slipPage").put("currPage", "homePage").put("exploreType", "1").put("type", "推啊互动游戏广告").put("isAd", "true").send();
    }

    private void onAdClick(View v) {
        // Taps that ClickFilter does not allow are dropped before the show request and the click
        // trace.
        if (!ClickFilter.getInstance().isAllowed(v)) {
            return;
        }
        AdManager.getInstance(Utils.getContext()).showAd(fragment);

        new TraceBuilder().click(41911).put("currPage", "homePage").put("type", "推啊互动游戏广告").put("isAd", "true").send();
    }

    @Override
    public View createView(LayoutInflater inflater, int viewType, ViewGroup parent) {
        return inflater.inflate(R.layout.main_layout_home_page_ad, parent, false);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return createHolder(view);
    }

    public AdViewHolder createHolder(View view) {
        return new AdViewHolder(view);
    }

    public static class AdViewHolder extends ViewHolder {
        public View itemView;
        public ImageView adImage;

        public AdViewHolder(View itemView) {
            this.itemView = itemView;
            adImage = itemView.findViewById(R.id.iv_ad);
        }
    }
}

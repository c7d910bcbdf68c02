/*
 * Wraps one FeedAdHolder so the host can render it into its own container. bindExpressAdToView
 * checks that the holder can still be shown, then picks or reuses a renderer from the
 * FeedRendererCache by ad id and lets it draw. When the holder has a native adapter, the
 * renderer's views are also registered with that adapter, and click and show events are relayed to
 * the host listener. The store and renderer cache are shared with ExpressFeedLoader and with every
 * other ad from the same loader. getOtherInfo reports string metadata about the holder.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.feed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.android.adsdk.AdSdk;
import com.ximalaya.ting.android.adsdk.adapter.base.BaseNativeAdAdapter;
import com.ximalaya.ting.android.adsdk.adapter.base.feed.DefaultFeedRenderer;
import com.ximalaya.ting.android.adsdk.adapter.base.feed.FeedAdRenderer;
import com.ximalaya.ting.android.adsdk.adapter.base.feed.FeedRendererCache;
import com.ximalaya.ting.android.adsdk.adapter.base.feed.Style23803Renderer;
import com.ximalaya.ting.android.adsdk.adapter.base.feed.Style23804Renderer;
import com.ximalaya.ting.android.adsdk.adapter.base.feed.Style23805Renderer;
import com.ximalaya.ting.android.adsdk.base.util.DisplayUtil;
import com.ximalaya.ting.android.adsdk.external.INativeAd;
import com.ximalaya.ting.android.adsdk.external.XmNativeAdContainer;
import com.ximalaya.ting.android.adsdk.external.feedad.IAlbumAdInfo;
import com.ximalaya.ting.android.adsdk.external.feedad.IExpressFeedAd;
import com.ximalaya.ting.android.adsdk.model.AdModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ExpressFeedAdImpl implements IExpressFeedAd {

    private FeedAdHolder holder;
    private FeedAdStore adStore;
    public FeedRendererCache adapterCache;

    public ExpressFeedAdImpl(@NonNull FeedAdHolder holder, @NonNull FeedAdStore adStore, @NonNull
            FeedRendererCache adapterCache) {
        this.holder = holder;
        this.adStore = adStore;
        this.adapterCache = adapterCache;
    }

    @Override
    public final void bindExpressAdToView(
            @NonNull ViewGroup container, @NonNull final IExpressAdInteractionListener
            listener) {
        // With no listener there is nowhere to report failure, so it returns quietly; each later
        // failure calls onAdRenderFail once and stops.
        if (listener == null) {
            return;
        }
        if (container == null || holder == null) {
            listener.onAdRenderFail();
            return;
        }

        // Once adRealCloseByUser has been called on the holder, every later bind fails instead of
        // showing the ad again.
        if (holder.isAdRealCloseByUser()) {
            listener.onAdRenderFail();
            return;
        }

        // FeedAdStore decides from the holder and the store's current render state whether drawing
        // is allowed now.
        if (FeedAdStore.isRenderBlocked(holder, adStore.renderState)) {
            listener.onAdRenderFail();
            return;
        }

        BaseNativeAdAdapter baseModel = holder.adapterModel;
        // The adapter's own model wins; otherwise the holder's getAdModel picks one from its group
        // or raw list.
        AdModel adModel = baseModel == null ? (AdModel) holder.getAdModel() : baseModel.adModel;
        if (adModel == null) {
            listener.onAdRenderFail();
            return;
        }
        FeedRendererCache adapterCache =
                this.adapterCache;
        int id = adModel.getAdid();
        int type = adModel.showStyle;
        // Renderers are cached per ad id, so binding the same ad again reuses its renderer;
        // ExpressFeedLoader clears this cache at the start of each load.
        FeedAdRenderer adapter = adapterCache.renderers.get(id);
        if (adapter == null) {
            // Example: an uncached ad with showStyle 23804 gets a new Style23804Renderer stored
            // under its ad id; any style other than the three listed gets DefaultFeedRenderer.
            switch (type) {
                case 23803:
                    adapter = new Style23803Renderer();
                    break;
                case 23804:
                    adapter = new Style23804Renderer();
                    break;
                case 23805:
                    adapter = new Style23805Renderer();
                    break;
                default:
                    adapter = new DefaultFeedRenderer();
                    break;
            }
            adapterCache.renderers.put(id, adapter);
        }
        final FeedAdRenderer adapter2 = adapter;
        adapter2.bindView(container, listener, holder, adModel, baseModel);
        // Without an adapter, for example when addAds built a group, drawing by the renderer is
        // all this method does, and no click or show relay is registered.
        if (baseModel == null) {
            return;
        }

        XmNativeAdContainer renderContainer = adapter2.getAdContainer();
        List<View> creativeViews = adapter2.getCreativeViews();

        // Fall back to default sizes (in dp) when none have been set yet
        int minHeight = 0;
        // Both sizes are stored on the adapter model, so only the first bind of an ad converts
        // them; at density 3, 40dp is about 120px and 12dp about 36px.
        if (baseModel.minHeight > 0) {
            minHeight = baseModel.minHeight;
        } else {
            minHeight = DisplayUtil.dp2px(AdSdk.Holder.getInstance().context, 40.0f);
            baseModel.minHeight = minHeight;
        }

        int marginV = 0;
        if (baseModel.verticalMargin > 0) {
            marginV = baseModel.verticalMargin;
        } else {
            marginV = DisplayUtil.dp2px(AdSdk.Holder.getInstance().context, 12.0f);
            baseModel.verticalMargin = marginV;
        }

        // Uses the same height and margin values that were just stored on the adapter model.
        List<View> nonCreativeViews = adapter2.getNonCreativeViews(minHeight, marginV);

        // Clicks and shows go to the host listener, while status changes go back to the renderer
        // that drew the views.
        baseModel.bindAdToView(renderContainer, creativeViews, nonCreativeViews,
                new INativeAd.IAdInteractionListener() {
                    @Override
                    public final void onAdClicked(@Nullable View view, INativeAd iNativeAd, boolean b) {
                        listener.onAdClicked(view, iNativeAd, b);
                    }

                    @Override
                    public final void onAdShow(INativeAd iNativeAd) {
                        listener.onAdShow(iNativeAd);
                    }

                    @Override
                    public final void onADStatusChanged(INativeAd iNativeAd) {
                        adapter2.onAdStatusChanged(iNativeAd);
                    }
                });

    }

    @Override
    public final Map<String, String> getOtherInfo() {

        // Returns a new map on every call, empty when there is no holder; ids and show style are
        // turned into text, and showStyle is 0 when the holder has no models.
        Map<String, String> map = new HashMap<>();

        if (holder == null) {
            return map;
        }

        if (holder.getAdModel() != null) {
            map.put("adId", (holder.getAdModel().getAdid() + ""));
        }

        // adUserType is read only from the adapter's model, so a holder without an adapter leaves
        // it out.
        if (holder.adapterModel != null && holder.adapterModel.adModel != null) {
            map.put("adUserType", holder.adapterModel.adModel.adUserType);
        }
        map.put("showStyle", (holder.getShowstyle() + ""));

        if (holder.getAdModel() != null) {
            IAlbumAdInfo info = holder.getAdModel().getAlbumAdInfo();
            if (info != null) {
                map.put("anchorPromoteId", info.getPromoteId());
                map.put("anchorPromoteType", info.getPromoteType());
            }
        }
        return map;

    }
}

/*
 * Serves express feed ads for one host list. loadExpressFeedAd clears the renderer cache and
 * requests a grouped ad through the native loader from AdLoaderRegistry. LoadResponseListener
 * turns the response into FeedAdHolders through the shared FeedAdStore, and each holder is wrapped
 * in an ExpressFeedAdImpl before it reaches the host callback. insertExpressFeedAd later looks up
 * a stored holder by list position. The sequence counter tags the holders of each load and
 * advances on every refresh response.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.feed;

import android.content.Context;

import com.ximalaya.ting.android.adsdk.NativeAdLoader;
import com.ximalaya.ting.android.adsdk.adapter.base.feed.FeedRendererCache;
import com.ximalaya.ting.android.adsdk.aggregationsdk.AdLoaderRegistry;
import com.ximalaya.ting.android.adsdk.base.util.DisplayUtil;
import com.ximalaya.ting.android.adsdk.external.XmLoadAdParams;
import com.ximalaya.ting.android.adsdk.external.feedad.IExpressFeedAd;
import com.ximalaya.ting.android.adsdk.external.feedad.IExpressFeedAdLoadCallBack;
import com.ximalaya.ting.android.adsdk.external.feedad.IExpressFeedAdProvider;
import com.ximalaya.ting.android.adsdk.external.feedad.IFeedAdHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ExpressFeedLoader implements IExpressFeedAdProvider {

    /**
     * Starts at 1, so a first non-refresh load tags its holders 1 and a first refresh tags them 2.
     */
    private int sequence = 1;
    private final FeedAdStore adStore = new FeedAdStore();
    private FeedRendererCache
            adapterCache = new FeedRendererCache();

    /**
     * These static accessors let LoadResponseListener read and advance this loader's private
     * state.
     */
    public static FeedAdStore getAdStore(ExpressFeedLoader loader) {
        return loader.adStore;
    }

    public static FeedRendererCache getAdapterCache(ExpressFeedLoader loader) {
        return loader.adapterCache;
    }

    /**
     * Post-increment: it returns the old value, and callers read the new one through getSequence.
     */
    public static int nextSequence(ExpressFeedLoader loader) {
        return loader.sequence++;
    }

    public static int getSequence(ExpressFeedLoader loader) {
        return loader.sequence;
    }

    @Override
    public final IExpressFeedAd insertExpressFeedAd(int position) {
        // Returns null when the store has no holder for that position.
        FeedAdHolder holder = adStore.getFeedAd(position);
        if (holder == null) {
            return null;
        }
        return new ExpressFeedAdImpl(holder, adStore, adapterCache);
    }

    @Override
    public final void loadExpressFeedAd(Context context, String spaceId,
            boolean isRefresh, IFeedAdHandler handler, final IExpressFeedAdLoadCallBack callBack) {
        if (callBack == null) {
            return;
        }

        // Cleared before each load, so renderers cached for the previous batch's ad ids are not
        // reused.
        adapterCache.renderers.clear();

        ExpressFeedLoadCallback callback = new ExpressFeedLoadCallback() {
            @Override
            public final void onAdLoad(List<FeedAdHolder> holders) {
                // A null or empty holder list reaches the host as onAdLoad(null), never as an
                // empty list.
                if (DisplayUtil.isEmpty((Collection) holders)) {
                    callBack.onAdLoad(null);
                    return;
                }
                List<IExpressFeedAd> expressFeedAds = new ArrayList<>();
                for (int i = 0; i < holders.size(); i++) {
                    expressFeedAds.add(new ExpressFeedAdImpl(holders.get(i), adStore, adapterCache));
                }
                callBack.onAdLoad(new ArrayList<>(expressFeedAds));
            }

            @Override
            public final void onLoadError(int code, String message) {
                callBack.onLoadError(code, message);
            }
        };

        loadAd(context, spaceId, isRefresh, handler, callback);

    }

    @Override
    public final void onListScroll(boolean isScroll) {
        adStore.onListScroll(isScroll);
    }

    private void loadAd(Context context, String slotId, boolean isRefresh, IFeedAdHandler handler,
            ExpressFeedLoadCallback callback) {
        // The handler is stored on the shared store and replaced on every load.
        adStore.feedAdHandler = handler;
        NativeAdLoader adLoader = (NativeAdLoader) AdLoaderRegistry
                .get(3);
        System.currentTimeMillis();
        XmLoadAdParams params = new XmLoadAdParams(slotId);
        params.setGroupAd(true);

        LoadResponseListener listener = new LoadResponseListener(this, isRefresh, context, callback);
        adLoader.loadNativeAd(context, params, listener);
    }

    /**
     * Internal bridge between LoadResponseListener and the host callback, carrying holders before
     * they are wrapped.
     */
    public interface ExpressFeedLoadCallback {

        void onLoadError(int code, String message);

        void onAdLoad(List<FeedAdHolder> holders);
    }
}

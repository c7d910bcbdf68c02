/*
 * Handles the native loader's reply for one express feed load. On a response it advances the
 * loader's sequence if the load was a refresh, builds holders from the first ad group through the
 * loader's FeedAdStore, and marks every model as coming from the express feed. It then reports a
 * tingShow for those models and passes the holders to the loader's callback. Load errors pass
 * through unchanged.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.feed;

import android.content.Context;

import com.ximalaya.ting.android.adsdk.adapter.NativeAdAdapter;
import com.ximalaya.ting.android.adsdk.adapter.NativeAdLoadListener;
import com.ximalaya.ting.android.adsdk.aggregationsdk.report.AdShowReporter;
import com.ximalaya.ting.android.adsdk.base.util.DisplayUtil;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.SDKAdReportModel;
import com.ximalaya.ting.android.adsdk.model.AdGroup;
import com.ximalaya.ting.android.adsdk.model.AdModel;
import com.ximalaya.ting.android.adsdk.model.AdResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class LoadResponseListener extends NativeAdLoadListener<NativeAdAdapter> {

    public final ExpressFeedLoader loader;
    public final boolean refresh;
    public final Context context;
    public final ExpressFeedLoader.ExpressFeedLoadCallback
            callback;

    public LoadResponseListener(ExpressFeedLoader loader, boolean refresh, Context context,
            ExpressFeedLoader.ExpressFeedLoadCallback callback) {
        this.loader = loader;
        this.refresh = refresh;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onResponse(AdResponse response) {
        // Advanced before createHolders, so a refresh's holders carry the new sequence; for
        // example, sequence 1 becomes 2 and the holders are created with 2.
        if (refresh) {
            ExpressFeedLoader.nextSequence(loader);
        }

        List<FeedAdHolder> holders = null;

        if (ExpressFeedLoader.getAdStore(loader) != null && !DisplayUtil.isEmpty((Collection) response.adGroups)) {
            List<AdGroup> groupList = response.adGroups;
            // Only the first group is used; any later groups are ignored.
            AdGroup adGroup = groupList.get(0);
            List<AdModel> adModels = adGroup.ads;
            holders = ExpressFeedLoader.getAdStore(loader).createHolders(adModels,
                    ExpressFeedLoader.getSequence(loader), refresh);

            // Of the ads with show style 20, only the first one is reported
            List<AdModel> reportAd = new ArrayList<>();
            // Example: models with styles 20, 5, 20 report the first two, and all three are still
            // marked as express feed.
            boolean hasAddBDPS = false;
            for (AdModel adModel : adModels) {
                adModel.fromExpressFeed = true;
                if (adModel.showStyle == 20) {
                    if (!hasAddBDPS) {
                        hasAddBDPS = true;
                        reportAd.add(adModel);
                    }
                } else {
                    reportAd.add(adModel);
                }
            }
            AdShowReporter.reportShow(context, reportAd, SDKAdReportModel.newBuilder("tingShow",
                    adGroup.positionName).build());
        }

        // Holders stay null when there are no ad groups, which ExpressFeedLoader passes to the
        // host as onAdLoad(null).
        callback.onAdLoad(holders);
    }

    @Override
    public final void onLoadError(int i, String s) {
        callback.onLoadError(i, s);
    }
}

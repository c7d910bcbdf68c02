/*
 * Holds the ads for one feed slot: the raw AdModel list plus either a single NativeAdAdapter or a
 * GroupNativeAd, both built by addAds. setIndex stamps every model with a 1-based position and a
 * group-position tag. getAdModel chooses one model to represent the slot: first the adapter's,
 * then the group's first ad, then the raw list. Public flags and fields are open to other classes
 * in the package, while the user-close flag is set only through adRealCloseByUser.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.feed;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.adsdk.adapter.NativeAdAdapter;
import com.ximalaya.ting.android.adsdk.adapter.base.BaseNativeAd;
import com.ximalaya.ting.android.adsdk.adapter.base.BaseNativeAdAdapter;
import com.ximalaya.ting.android.adsdk.base.util.DisplayUtil;
import com.ximalaya.ting.android.adsdk.check.AdTypeChecker;
import com.ximalaya.ting.android.adsdk.external.INativeAd;
import com.ximalaya.ting.android.adsdk.external.feedad.GroupNativeAd;
import com.ximalaya.ting.android.adsdk.external.feedad.IAdModel;
import com.ximalaya.ting.android.adsdk.external.feedad.IFeedAd;
import com.ximalaya.ting.android.adsdk.model.AdModel;
import com.ximalaya.ting.android.adsdk.play.AdPlayChecker;
import com.ximalaya.ting.android.adsdk.record.AdCloseRecorder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class FeedAdHolder implements IFeedAd {

    /**
     * Starts empty and grows through addAds; the copy methods take over another holder's list
     * object itself.
     */
    public List<AdModel> adModels = new ArrayList<>();
    public int groupId;
    public int baseIndex;
    public BaseNativeAdAdapter adapterModel;

    public GroupNativeAd groupNativeAd;
    public boolean paused;
    public boolean bound;
    public boolean closed;
    public boolean expressed;
    public boolean scrolled;
    private boolean hidden;

    /**
     * Set only by adRealCloseByUser and never cleared here; ExpressFeedAdImpl refuses to render
     * once it is set.
     */
    private boolean realClosed;

    /**
     * Takes the other holder's ads but keeps this holder's group and index, and re-stamps the
     * models, which are shared with the source holder's list.
     */
    private void copyAll(FeedAdHolder holder) {
        adapterModel = holder.adapterModel;
        groupNativeAd = holder.groupNativeAd;
        adModels = holder.adModels;
        bound = true;
        setIndex(groupId, baseIndex);
    }

    private void copyBase(FeedAdHolder holder) {
        adapterModel = holder.adapterModel;
        groupNativeAd = holder.groupNativeAd;
        adModels = holder.adModels;
        closed = holder.closed;
        setIndex(groupId, baseIndex);
    }

    private void markGroupAd() {
        if (!paused) {
            paused = true;
        }
    }

    private boolean isGroupAd() {
        return paused;
    }

    private void markClosed() {
        closed = true;
    }

    private BaseNativeAdAdapter getAdapterModel() {
        return adapterModel;
    }

    private boolean isClosed() {
        return closed;
    }

    private boolean isExpressed() {
        return expressed;
    }

    private boolean isBound() {
        return bound;
    }

    private int getBaseIndex() {
        return baseIndex;
    }

    private boolean isClickable() {
        return scrolled;
    }

    private void isLoaded() {
        scrolled = true;
    }

    private boolean isHidden() {
        return hidden;
    }

    private List<AdModel> getAdList() {
        return adModels;
    }

    /**
     * Only the first model decides; an empty list gives false.
     */
    public final boolean hasDownloadableAd() {
        if (!DisplayUtil.isEmpty((Collection) adModels)) {
            AdModel model = adModels.get(0);
            return AdTypeChecker.isDownloadAd(model);
        }
        return false;
    }

    @Override
    public final void adClose() {
        // Records the close only for a concrete AdModel and does not set the user-close flag.
        IAdModel adModel = getAdModel();
        if (adModel instanceof AdModel) {
            AdCloseRecorder.Holder.getInstance().recordClose((AdModel) adModel);
        }
    }

    @Override
    public final void adRealCloseByUser() {
        realClosed = true;
    }

    @Nullable
    @Override
    public final IAdModel getAdModel() {

        // An adapter whose model is null returns null here without trying the group or the raw
        // list.
        if (adapterModel instanceof BaseNativeAd) {
            AdModel model = adapterModel.adModel;
            if (model != null) {
                return model;
            }

        } else if (groupNativeAd != null) {
            List<INativeAd> iNativeAds =
                    groupNativeAd.getNativeAds();

            if (!DisplayUtil.isEmpty((Collection) iNativeAds)) {
                INativeAd iNativeAd =
                        iNativeAds.get(0);

                if (iNativeAd instanceof BaseNativeAd) {

                    BaseNativeAd adapterModel =
                            (BaseNativeAd) iNativeAd;
                    AdModel model = adapterModel.adModel;
                    if (model != null) {
                        return model;
                    }
                }
            }

        } else {
            // Reached only when there is neither an adapter nor a group, and returns the first raw
            // model.
            if (adModels != null) {
                return adModels.get(0);
            }
        }

        return null;
    }

    @Override
    public final GroupNativeAd getGroupNativeAd() {
        return groupNativeAd;
    }

    @Override
    public final INativeAd getNativeAd() {
        return adapterModel;
    }

    @Override
    public final int getShowstyle() {
        // Uses the first model's style, and 0 when there are no models.
        return !DisplayUtil.isEmpty((Collection) adModels) ? adModels.get(0).showStyle : 0;
    }

    @Override
    public final boolean isAdRealCloseByUser() {
        return realClosed;
    }

    private void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    private void setAdapterModel(BaseNativeAdAdapter adapterModel) {
        this.adapterModel = adapterModel;
    }

    private void setBound(boolean bound) {
        this.bound = bound;
    }

    private void setExpressed(boolean expressed) {
        this.expressed = expressed;
    }

    private void setBaseIndexOnly(int index) {
        setIndex(groupId, index);
    }

    public final void updateIndex(int groupId, int index) {
        setIndex(groupId, index);
    }

    /**
     * Example: setIndex(3, 4) gives every model position 5 and positionTag "3-5".
     */
    public final void setIndex(int groupId, int index) {
        this.baseIndex = index;
        this.groupId = groupId;

        if (!DisplayUtil.isEmpty((Collection) adModels)) {
            for (AdModel model : adModels) {
                model.position = index + 1;
                model.positionTag = groupId + "-" + model.position;
            }
        }
    }

    public final void addAds(List<AdModel> ads, boolean forceGroupAd) {
        if (!DisplayUtil.isEmpty((Collection) ads)) {
            adModels.addAll(ads);
            // More than one ad, or forceGroupAd, builds a group: each ad is wrapped in its own
            // NativeAdAdapter, and every ad after the first has firstInGroup cleared. The new
            // group holds only this call's ads.
            if (ads.size() > 1 || forceGroupAd) {
                List<INativeAd> iNativeAds = new ArrayList<>();
                boolean first = true;
                for (AdModel ad : ads) {
                    if (!first) {
                        ad.firstInGroup = false;
                    }
                    first = false;
                    iNativeAds.add(new NativeAdAdapter(ad));
                }

                groupNativeAd = new GroupNativeAd(iNativeAds);

            } else {
                // A single unsupported ad leaves the holder with models but no adapter and no
                // group.
                AdModel adModel = ads.get(0);
                if (AdTypeChecker.isSupported(adModel)) {
                    adapterModel = new NativeAdAdapter(adModel);
                }
            }
        }

    }

    public final boolean canPlay() {
        // Only the first model decides; an empty list gives false.
        if (!DisplayUtil.isEmpty((Collection) adModels)) {
            AdModel adModel = adModels.get(0);
            return AdPlayChecker.canPlay(adModel);
        }

        return false;
    }
}

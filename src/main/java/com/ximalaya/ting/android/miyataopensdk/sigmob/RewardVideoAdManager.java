/*
 * A lazily created singleton that owns the rewarded video ad object and starts the ad SDK. The
 * player layer calls startRewardVideoAdDialog through IXmVideoAdBusinessHandler to open
 * RewardVideoAdActivity. That Activity then calls initSdk and getRewardedVideoAd in that order.
 */
package com.ximalaya.ting.android.miyataopensdk.sigmob;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.httputil.XimalayaException;
import com.ximalaya.ting.android.opensdk.player.service.IXmVideoAdBusinessHandler;
import com.ximalaya.ting.android.opensdk.util.Utils;
import com.xmlywind.windad.WindAdOptions;
import com.xmlywind.windad.WindAds;
import com.xmlywind.windad.rewardedVideo.WindRewardAdRequest;
import com.xmlywind.windad.rewardedVideo.WindRewardedVideoAd;

public class RewardVideoAdManager implements IXmVideoAdBusinessHandler {
    /**
     * The instance is created on the first getInstance call, with no synchronisation.
     */
    private static RewardVideoAdManager instance;

    private WindRewardedVideoAd rewardedVideoAd;

    private RewardVideoAdManager() {
    }

    public static RewardVideoAdManager getInstance() {
        if (instance == null) {
            instance = new RewardVideoAdManager();
        }
        return instance;
    }

    /**
     * If CommonRequest cannot provide the placement id, the exception is printed and
     * rewardedVideoAd stays null. This is why callers check for null.
     */
    private void createRewardedVideoAd(Activity context) {
        try {
            String placementId = CommonRequest.getInstanse().getSigmobRewardPlacementId();
            rewardedVideoAd = new WindRewardedVideoAd(context, new WindRewardAdRequest(placementId, "", null));
        } catch (XimalayaException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startRewardVideoAdDialog() {
        Intent intent = new Intent(Utils.getContext(), RewardVideoAdActivity.class);
        // The start uses the context from Utils.getContext(). Android requires
        // FLAG_ACTIVITY_NEW_TASK when starting an Activity from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getContext().startActivity(intent);
    }

    public WindRewardedVideoAd getRewardedVideoAd(Activity context) {
        // The ad object is created only once. Later calls ignore their context argument and return
        // the cached object, which still holds the Activity it was created with.
        if (rewardedVideoAd == null) {
            createRewardedVideoAd(context);
        }
        return rewardedVideoAd;
    }

    public void initSdk(Context context) {
        WindAds ads = WindAds.sharedAds();
        // Debug output is switched off on every call, even when the SDK is already running.
        ads.setDebugEnable(false);
        if (!ads.isInit()) {
            try {
                String appId = CommonRequest.getInstanse().getSigmobAppId();
                String appKey = CommonRequest.getInstanse().getSigmobAppKey();
                ads.startWithOptions(context, new WindAdOptions(appId, appKey, false));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

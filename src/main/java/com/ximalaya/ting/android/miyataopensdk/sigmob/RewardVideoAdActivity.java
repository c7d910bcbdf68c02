/*
 * This Activity asks the user whether to watch a rewarded video ad to unlock the current audio
 * track, and shows the ad if they agree. onCreate initialises the ad SDK through the
 * RewardVideoAdManager singleton and takes the cached ad object from it. It then attaches a
 * listener and shows the RewardAlertDialog, which drives what happens next. The dialog buttons,
 * the ad callbacks and any unlock reached without an ad all lead to finish(). Each step of the
 * flow is reported through postBehaviorTrace with the numeric codes documented above that method.
 */
package com.ximalaya.ting.android.miyataopensdk.sigmob;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerTrackUtil;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PostResponse;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.xmtrace.TraceBuilder;
import com.xmlywind.windad.WindAdError;
import com.xmlywind.windad.rewardedVideo.WindRewardInfo;
import com.xmlywind.windad.rewardedVideo.WindRewardedVideoAd;
import com.xmlywind.windad.rewardedVideo.WindRewardedVideoAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The static accessors below take the Activity explicitly and read its private fields. Anonymous
 * listeners use them instead of touching the fields directly.
 */
public class RewardVideoAdActivity extends Activity {
    /**
     * Always this Activity, set in onCreate. It is used as the Context for toasts and for
     * XmPlayerManager.
     */
    private Context activityContext;

    private RewardAlertDialog alertDialog;
    /**
     * This is the ad object the manager caches, so it outlives this Activity and is reused by the
     * next one. It is null if the placement id could not be read.
     */
    private WindRewardedVideoAd rewardVideoAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_video_ad);
        activityContext = this;
        // The SDK has to be started before the ad object is created on the next line. initSdk does
        // nothing if the SDK is already initialised.
        RewardVideoAdManager.getInstance().initSdk(this);
        rewardVideoAd = RewardVideoAdManager.getInstance().getRewardedVideoAd(this);
        initRewardVideoAd();
        // The dialog is shown straight away. The ad loads in the background, so it may not be
        // ready when the user taps the confirm button.
        showRewardDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.cancel();
        }
    }

    private void initRewardVideoAd() {
        // A load is started only if no ad is ready yet. Each load is reported with code 6.
        if (rewardVideoAd != null && !rewardVideoAd.isReady()) {
            rewardVideoAd.loadAd();
            reportBehavior(this, "6");
        }
        if (rewardVideoAd != null) {
            // The listener is attached on every onCreate, so the callbacks refer to the Activity
            // that currently shows the prompt. Callbacks that touch the UI or call finish() are
            // posted with runOnUiThread.
            rewardVideoAd.setWindRewardedVideoAdListener(new WindRewardedVideoAdListener() {

                @Override
                public void onVideoAdLoadSuccess(final String placementId) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ConstantsOpenSdk.isDebug) {
                                String message = "onVideoAdLoadSuccess [ " + placementId + " ]";
                            }
                        }
                    });
                }

                @Override
                public void onVideoAdPreLoadSuccess(final String placementId) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ConstantsOpenSdk.isDebug) {
                                String message = "onVideoAdPreLoadSuccess [ " + placementId + " ]";
                            }
                        }
                    });
                }

                @Override
                public void onVideoAdPreLoadFail(final String placementId) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ConstantsOpenSdk.isDebug) {
                                String message = "onVideoAdPreLoadFail [ " + placementId + " ]";
                            }
                        }
                    });
                }

                @Override
                public void onVideoAdPlayStart(final String placementId) {
                    // Code 4 is reported outside the posted Runnable, so it is sent on whichever
                    // thread the SDK uses for this callback.
                    reportBehavior(RewardVideoAdActivity.this, "4");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ConstantsOpenSdk.isDebug) {
                                String message = "onVideoAdPlayStart [ " + placementId + " ]";
                            }
                        }
                    });
                }

                @Override
                public void onVideoAdClicked(final String placementId) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ConstantsOpenSdk.isDebug) {
                                String message = "onVideoAdClicked [ " + placementId + " ]";
                            }
                        }
                    });
                }

                @Override
                public void onVideoAdPlayEnd(final String placementId) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ConstantsOpenSdk.isDebug) {
                                String message = "onVideoAdPlayEnd [ " + placementId + " ]";
                            }
                        }
                    });
                }

                @Override
                public void onVideoAdClosed(final WindRewardInfo info, final String placementId) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // isComplete decides the outcome. Only a fully watched ad unlocks the
                            // track through playRewardVideoSuccess and reports code 5. Closing the
                            // ad early just shows a toast.
                            if (info.isComplete()) {
                                Toast.makeText(getActivityContext(RewardVideoAdActivity.this), "激励视频广告播放完毕，成功解锁此条声音", Toast.LENGTH_SHORT).show();
                                XmPlayerManager.getInstance(RewardVideoAdActivity.getActivityContext(RewardVideoAdActivity.this)).playRewardVideoSuccess();
                                RewardVideoAdActivity.reportBehavior(RewardVideoAdActivity.this, "5");
                            } else {
                                Toast.makeText(getActivityContext(RewardVideoAdActivity.this), "激励视频广告关闭", Toast.LENGTH_SHORT).show();
                            }
                            // Once the ad has closed the Activity ends. The following steps only
                            // touch the shared ad object, which still exists after finish().
                            finish();
                            // A reload is started here so the shared ad is ready the next time the
                            // prompt opens. Without it, the next confirm tap would find the ad not
                            // ready and fall back to unlocking without an ad.
                            if (getRewardVideoAd(RewardVideoAdActivity.this) != null && !getRewardVideoAd(RewardVideoAdActivity.this).isReady()) {
                                getRewardVideoAd(RewardVideoAdActivity.this).loadAd();
                                reportBehavior(RewardVideoAdActivity.this, "6");
                            }

                            if (ConstantsOpenSdk.isDebug) {
                                String message = "onVideoAdClosed() called with: info = [" + info + "], placementId = [" + placementId + "]";
                            }
                        }
                    });
                }

                @Override
                public void onVideoAdLoadError(final WindAdError error, final String placementId) {
                    // Only the failure is reported, with code 8. The Activity stays open, so a
                    // later tap on the confirm button still takes the not-ready branch.
                    reportBehavior(RewardVideoAdActivity.this, "8");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ConstantsOpenSdk.isDebug) {
                                String message = "onVideoAdLoadError() called with: error = [" + error + "], placementId = [" + placementId + "]";
                            }
                        }
                    });
                }

                @Override
                public void onVideoAdPlayError(final WindAdError error, final String placementId) {
                    // A playback error reports code 9 and closes the Activity without unlocking
                    // the track.
                    reportBehavior(RewardVideoAdActivity.this, "9");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ConstantsOpenSdk.isDebug) {
                                String message = "onVideoAdPlayError() called with: error = [" + error + "], placementId = [" + placementId + "]";
                            }
                            finish();
                        }
                    });
                }
            });
        }
    }

    private void showRewardDialog() {
        // The dialog and its listeners are built once per Activity, and later calls only show it
        // again.
        if (alertDialog == null) {
            alertDialog = new RewardAlertDialog(this);

            alertDialog.setCommitClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Handler is created while onClick runs on the main thread, so the
                    // Runnable runs there about 500 ms later. This happens after the dialog has
                    // been dismissed and code 3 has been sent.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Map<String, String> options = new HashMap<>();
                            options.put("ad_scene", "menu_1");
                            // The ad is shown only if it is ready, and code 7 is logged first. The
                            // "ad_scene" option is passed to the SDK's show call.
                            if (getRewardVideoAd(RewardVideoAdActivity.this) != null && getRewardVideoAd(RewardVideoAdActivity.this).isReady()) {
                                reportBehavior(RewardVideoAdActivity.this, "7");
                                getRewardVideoAd(RewardVideoAdActivity.this).show(RewardVideoAdActivity.this, options);
                            } else {
                                // If no ad is ready, the track is unlocked anyway. A load is then
                                // started for next time, reported as code 6, and the Activity
                                // finishes without showing an ad.
                                XmPlayerManager.getInstance(RewardVideoAdActivity.getActivityContext(RewardVideoAdActivity.this)).playRewardVideoSuccess();
                                if (getRewardVideoAd(RewardVideoAdActivity.this) != null) {
                                    getRewardVideoAd(RewardVideoAdActivity.this).loadAd();
                                    reportBehavior(RewardVideoAdActivity.this, "6");
                                }
                                finish();
                            }
                        }
                    }, 500);
                    // These two lines run at once on the tap. Only showing the ad waits for the
                    // delay.
                    reportBehavior(RewardVideoAdActivity.this, "3");
                    getAlertDialog(RewardVideoAdActivity.this).dismiss();
                }
            });
            alertDialog.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining reports code 2, closes the dialog and ends the Activity without
                    // unlocking anything.
                    reportBehavior(RewardVideoAdActivity.this, "2");
                    getAlertDialog(RewardVideoAdActivity.this).dismiss();
                    finish();
                }
            });

        }
        alertDialog.show();
        // Code 1 is reported each time the dialog is shown. This also sends the page-view and
        // dialog-view trace events.
        postBehaviorTrace("1");
    }

    public static Context getActivityContext(RewardVideoAdActivity activity) {
        return activity.activityContext;
    }

    public static RewardAlertDialog getAlertDialog(RewardVideoAdActivity activity) {
        return activity.alertDialog;
    }

    public static WindRewardedVideoAd getRewardVideoAd(RewardVideoAdActivity activity) {
        return activity.rewardVideoAd;
    }

    /**
     * This is a static entry to postBehaviorTrace for anonymous classes. It runs the same server
     * post and trace events for the given Activity.
     */
    public static void reportBehavior(RewardVideoAdActivity activity, String behaviorType) {
        activity.postBehaviorTrace(behaviorType);
    }

    /**
     * 1显示激励视频弹窗,2用户点击取消播放激励视频(我再想想),3用户点击播放激励视频(立即解锁),4媒体加载完毕开始播放,5观看完毕
     * 6加载广告,7显示广告,8广告加载失败,9广告播放失败
     */
    private void postBehaviorTrace(String behaviorType) {
        Map<String, String> params = new HashMap<>();
        params.put("behavior_type", behaviorType);
        // Every code is posted to the server as behavior_type. Both callbacks are empty, so a
        // failed post is ignored and the flow carries on.
        CommonRequest.postRewardVideoSdkTrace(params, new IDataCallBack<PostResponse>() {
            @Override
            public void onSuccess(PostResponse response) {
            }

            @Override
            public void onError(int i, String s) {

            }
        });

        // The album id comes from the track now playing. It falls back to an empty string when
        // there is no track or the track has no album.
        Track track = PlayerTrackUtil.getCurrentTrack(this);
        String albumId = track != null && track.getAlbum() != null ? track.getAlbum().getAlbumId() + "" : "";
        // Only codes 1, 2 and 3 also send TraceBuilder events. Code 1 sends two events, a page
        // event and a dialog view. Every other code goes only to the server post above.
        switch (behaviorType) {
            case "1":
                new TraceBuilder()
                        .pageEvent(37529).put("currAlbumId", albumId)
                        .put("currPage", "album").put("type", "专辑详情页-sigmob激励视频解锁").put("isAd", "true").send();
                new TraceBuilder()
                        .metaId(37531).serviceId("dialogView").put("currAlbumId", albumId).put("currPage", "album")
                        .put("type", "激励视频弹窗显示").put("isAd", "true").send();
                break;
            case "2":
                new TraceBuilder()
                        .metaId(37532).serviceId("dialogClick").put("currAlbumId", albumId)
                        .put("currPage", "album").put("type", "视频激励弹窗-我再想想").put("isAd", "true").send();
                break;
            case "3":
                new TraceBuilder()
                        .metaId(37533).serviceId("dialogClick").put("currAlbumId", albumId)
                        .put("currPage", "album").put("type", "视频激励弹窗-立即解锁").put("isAd", "true").send();
                break;
            default:
                break;
        }
    }
}

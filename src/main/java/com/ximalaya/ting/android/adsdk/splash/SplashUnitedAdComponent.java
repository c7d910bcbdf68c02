/*
 * Renders a combined splash ad that plays a looping video and, once playback ends, freezes the
 * current frame into an image and hands over to a clip animation. bindView prefers the cached
 * video file and otherwise shows a static image, reporting the result at once. Shortly after
 * binding, a MediaMetadataRetriever is opened on the video. On completion or on captureFrame,
 * extractFrame pauses the player, reads its position, decodes the nearest sync frame on a
 * background task, and posts the result back to the UI thread. showClipAd then runs the clip only
 * if the ad's resources are cached; otherwise it finishes the splash after a short delay.
 */
package com.ximalaya.ting.android.adsdk.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.android.adsdk.AdSdk;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.util.LayoutInflaterHelper;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.base.video.AdVideoControl;
import com.ximalaya.ting.android.adsdk.base.video.VideoPlayConfig;
import com.ximalaya.ting.android.adsdk.base.video.VideoStateChangeCallback;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IImageSource;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;
import com.ximalaya.ting.android.adsdk.cache.AdCacheManager;
import com.ximalaya.ting.android.adsdk.cache.bean.CacheResourceInfo;
import com.ximalaya.ting.android.adsdk.model.AdModel;
import com.ximalaya.ting.android.adsdk.videoui.AdVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class SplashUnitedAdComponent extends SplashComponent<AdModel, SplashUnitedAdComponent.UnitedAdHolder> implements UnitedAdRenderer, InteractiveSplashStrategy {

    public static final String BIG_BANNER_KEY = "show_big_banner_ad";

    /**
     * Taken from the holder on each bind and used later by showClipAd.
     */
    private ViewClipAdView clipAdView;
    public ImageView imageView;
    public AdVideoView adVideoView;
    /**
     * Stays null until the delayed task in bindView runs, and also stays null if the file cannot
     * be opened. In either case extractFrame skips frame capture.
     */
    public MediaMetadataRetriever retriever;
    public boolean videoShown = false;
    public AdPlaybackState state = new AdPlaybackState();

    public SplashUnitedAdComponent(@NonNull SplashAdController controller) {
        super(controller);
    }

    @Override
    public SplashUnitedAdComponent.UnitedAdHolder createHolder(View view) {
        return new UnitedAdHolder(view);
    }

    @Override
    public AdPlaybackState bindView(UnitedAdHolder holder, final AdModel model, final AdLoadData data) {
        clipAdView = holder.clipAdView;
        imageView = holder.imageView;
        // Only the video file has to exist for this path. No cover image is required.
        if (data.videoFile != null && data.videoFile.exists()) {
            videoShown = true;

            // volumePercent is on a 0–100 scale. A null model gives 100f, which becomes a volume
            // of 1.0.
            float volumePercentage = model != null? model.volumePercent: 100f;
            VideoPlayConfig config = new VideoPlayConfig(data.videoFile.getAbsolutePath());
            // 音量，float 0.0~1.0
            config.volume = volumePercentage * 1.0f / 100;
            config.showLoading = false;
            config.loop = true;
            config.fullScreen = true;
            config.showController = false;
            holder.videoView.bindData(model, config);
            holder.videoView.setVideoStateChangeCallback(new VideoStateChangeCallback() {
                @Override
                public void onComplete() {
                    // Completion starts the freeze-frame and clip sequence instead of reporting
                    // the bind result.
                    extractFrame();
                }

                @Override
                public boolean onError() {
                    // On error the result is reported, and no frame capture or clip follows.
                    onBindResult(model, state);
                    return true;
                }

                @Override
                public void onPrepared() {

                }

                @Override
                public void onProgress(int a, int b) {

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onPause() {

                }

                @Override
                public void onResume() {

                }

                @Override
                public void onStop() {

                }
            });
            holder.videoView.setVisibility(View.VISIBLE);
            controller.setShowType(0);
            this.state.status = 2;
            // The retriever is created 16 ms later on the UI thread. Until then, extractFrame goes
            // straight to showClipAd.
            TaskManager.getInstance().runOnUiThreadDelay(new Runnable() {
                @Override
                public void run() {
                    retriever = createRetriever(data.videoFile);
                }
            }, 16);
            // adVideoView is set only on the video path, so image-only binds never capture a
            // frame.
            adVideoView = holder.videoView;
        } else if (data.image != null) {
            showImage(data.image, model, holder.imageView);
            this.state.status = 0;
            onBindResult(model, state);
        }

        return state;
    }

    @Override
    public boolean isImageOnly() {
        // Always false, even when bindView fell back to the static image.
        return false;
    }

    @Override
    public void captureFrame() {
       extractFrame();
    }

    public void extractFrame() {
        // The controller is told that playback ended before any frame work, on every path through
        // this method.
        controller.onPlayEnd();
        if(adVideoView != null && retriever != null){
            extractFrameAt(adVideoView, retriever, new FrameCallback() {
                @Override
                public void onFrameReady(Bitmap bitmap) {
                    // getFrameAtTime can return null, in which case imageView receives null.
                    if(imageView != null){
                        imageView.setImageBitmap(bitmap);
                    }
                    // The video view is hidden only after the frame has been set, leaving the
                    // frozen frame in its place.
                    adVideoView.setVisibility(View.GONE);
                    showClipAd();
                }

                @Override
                public void onFrameFailed() {
                    // On failure the video view stays visible and the clip sequence still
                    // continues.
                    showClipAd();
                }
            });
        }else{
            showClipAd();
        }
    }

    public void showClipAd(){
        // adModel comes from SplashComponent. A null model skips the clip and only finishes the
        // splash.
        if(adModel != null && isSplashCached(adModel)){
            controller.prepareClip();
            // prepareClip runs first, and then the skip control is hidden and clicks are disabled
            // for the duration of the clip.
            controller.setSkipVisible(false);
            controller.setClickEnabled(false);
            clipAdView.startClip(controller.getClipTarget(), new ViewClipAdView.ClipCallback() {
                @Override
                public void onClipEnd() {
                    // finishSplash is posted 100 ms later, while onClipEnd runs immediately, so
                    // onClipEnd reaches the controller before the splash finishes.
                    TaskManager.getInstance().runOnUiThreadDelay(new Runnable() {
                        @Override
                        public void run() {
                            controller.finishSplash();
                        }
                    }, 100);
                    controller.onClipEnd();
                }

                @Override
                public void onClipFail() {
                    // On clip failure only the controller is notified. No finishSplash is
                    // scheduled from here.
                    controller.onClipFail();
                }
            });
        }else{
            // Without cached resources, the splash finishes after 32 ms with no clip.
            TaskManager.getInstance().runOnUiThreadDelay(new Runnable() {
                @Override
                public void run() {
                    controller.finishSplash();
                }
            }, 32);
        }
    }

    // 收集广告的图片地址和视频地址
    private static CacheResourceInfo buildCacheInfo(AdModel model) {
        if (model == null) {
            return null;
        }
        CacheResourceInfo info = new CacheResourceInfo();
        info.adId = model.getAdid();
        info.positionId = model.adPositionId;
        info.requestId = model.adRequestId;
        List<String> imageUrls = new ArrayList<>();
        // The main and fallback image URLs are always added, even when null or empty. Each of the
        // remaining URLs is added only if it is non-empty.
        imageUrls.add(model.imageUrl);
        imageUrls.add(model.fallbackImageUrl);
        // The extra images are included only when multiImageFlag is non-empty and not exactly
        // "NO". For example, "YES" includes them, and so does "no", because equals is
        // case-sensitive.
        if (!TextUtils.isEmpty(model.multiImageFlag) && !"NO".equals(model.multiImageFlag)) {
            if (!TextUtils.isEmpty(model.extraImageUrlFirst)) {
                imageUrls.add(model.extraImageUrlFirst);
            }
            if (!TextUtils.isEmpty(model.extraImageUrlSecond)) {
                imageUrls.add(model.extraImageUrlSecond);
            }
            if (!TextUtils.isEmpty(model.extraImageUrlThird)) {
                imageUrls.add(model.extraImageUrlThird);
            }
            if (!TextUtils.isEmpty(model.extraImageUrlFourth)) {
                imageUrls.add(model.extraImageUrlFourth);
            }
        }
        if (!TextUtils.isEmpty(model.additionalImageUrl)) {
            imageUrls.add(model.additionalImageUrl);
        }
        info.imageUrls = imageUrls;
        List<String> videoUrls = new ArrayList<>();
        // The preview video comes first, then the main video. Empty entries are skipped, so the
        // list holds zero, one or two URLs.
        if (!TextUtils.isEmpty(model.previewVideoUrl)) {
            videoUrls.add(model.previewVideoUrl);
        }
        if (!TextUtils.isEmpty(model.videoUrl)) {
            videoUrls.add(model.videoUrl);
        }
        info.videoUrls = videoUrls;
        return info;
    }

    @Override
    public View createView(ViewGroup parent) {
        // The layout id is resolved from the SDK's context rather than from the parent's.
        return LayoutInflaterHelper.wrap(LayoutInflater.from(parent.getContext()))
                .inflate(ResourceUtil.getLayoutId(AdSdk.Holder.get().context, "xm_ad_host_splash_united_ad_layout"), parent, false);
    }

    public static final class UnitedAdHolder extends SplashViewHolder {
        // 封面图片展示
        public ImageView imageView;
        // 横幅视频播放
        public AdVideoView videoView;
        public ViewClipAdView clipAdView;

        public UnitedAdHolder(View root) {
            super(root);
            Context context = root.getContext();

            // Finds the clip view, the image view and the video view by resource id name.
            clipAdView = root.findViewById(ResourceUtil.getId(context, "host_splash_united_view"));
            imageView = root.findViewById(ResourceUtil.getId(context, "host_ad_img"));
            videoView = root.findViewById(ResourceUtil.getId(context, "host_ad_video"));
        }
    }

    @Nullable
    public static MediaMetadataRetriever createRetriever(File local){
        try {
            if (local != null && local.exists()) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(local.getAbsolutePath());
                return retriever;
            }
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Pauses playback and reads the position on the calling thread, then decodes off that thread
     * through runMaxPriority. Both callbacks are posted back to the UI thread.
     */
    private static void extractFrameAt(@NonNull final AdVideoView videoView, @NonNull final MediaMetadataRetriever retriever, @NonNull final FrameCallback callback){
        int curPos = 0;
        AdVideoControl controller = videoView.getAdVideoControl();
        if (controller != null) {
            if (controller.isPlaying()) {
                controller.pause();
            }
            try {
                // If getCurPos throws, curPos stays 0 and the sync frame nearest the start is
                // used.
                curPos = controller.getCurPos();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        final int finalCurPos = curPos;
        TaskManager.getInstance().runMaxPriority(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                final Bitmap frame;
                try {
                    // The position is in milliseconds, but getFrameAtTime takes microseconds: 4500
                    // ms becomes 4,500,000 µs. OPTION_CLOSEST_SYNC picks the nearest key frame,
                    // which can differ from the exact paused moment.
                    frame = retriever.getFrameAtTime(finalCurPos * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                } catch (Throwable t) {
                    t.printStackTrace();
                    TaskManager.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFrameFailed();
                        }
                    });
                    return;
                }
                // Logs how many milliseconds the decode took and which position was used.
                AdLogger.writeToFile("SplashHelper : getFrameAt " + (System.currentTimeMillis() - startTime) + "   " + finalCurPos);
                TaskManager.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFrameReady(frame);
                    }
                });
            }
        });
    }

    /**
     * extractFrameAt delivers both results on the UI thread.
     */
    public interface FrameCallback{
        void onFrameReady(Bitmap bitmap);

        void onFrameFailed();
    }

    private static boolean isSplashCached(AdModel model){
        // The ad counts as cached if a file exists at the cache path for videoUrl. Otherwise the
        // image source is asked whether the fallback image was downloaded, and with no image
        // source the result is false.
        File file = new File(AdCacheManager.getInstance().getCachePath(model.videoUrl));
        if(file.exists()){
            return true;
        }else{
            IImageSource source = AdSdk.Holder.get().getImageSource();
            if(source != null){
                return source.hasDownload(model.fallbackImageUrl);
            }
        }
        return false;
    }
}

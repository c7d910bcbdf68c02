/*
 * Renders a normal-video splash ad. bindView plays a looping, full-screen video with its cover
 * image when the cached video file and the cover both exist; otherwise it shows a static image.
 * The shared AdPlaybackState is returned from bindView and also given to onBindResult. On the
 * image path that happens at once; on the video path it happens from the player callback when
 * playback completes or fails. videoShown records which path was taken, so isImageOnly can report
 * it. createView inflates the layout, and createHolder finds the child views by resource name.
 */
package com.ximalaya.ting.android.adsdk.splash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ximalaya.ting.android.adsdk.AdSdk;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.util.LayoutInflaterHelper;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.base.util.ScreenUtil2;
import com.ximalaya.ting.android.adsdk.base.video.VideoPlayConfig;
import com.ximalaya.ting.android.adsdk.base.video.VideoStateChangeCallback;
import com.ximalaya.ting.android.adsdk.model.AdModel;
import com.ximalaya.ting.android.adsdk.videoui.AdVideoView;

public final class SplashNormalVideoComponent extends SplashComponent<AdModel, SplashNormalVideoComponent.NormalVideoHolder> implements InteractiveSplashStrategy {

    /**
     * Set only on the video path. It stays true once set, since nothing in this class resets it.
     */
    private boolean videoShown;
    public AdPlaybackState state = new AdPlaybackState();

    public SplashNormalVideoComponent(@NonNull SplashAdController controller) {
        super(controller);
    }

    /**
     * 视频播放普通视频开屏
     */
    @Override
    public AdPlaybackState bindView(NormalVideoHolder holder, final AdModel model, AdLoadData data) {
        // Logs whether a usable video file is present, plus the cover reference, before a path is
        // chosen.
        AdLogger.writeToFile("SplashNormalVideoAdComponent  bindView == " + (data.videoFile != null && data.videoFile.exists()) + "   " + data.coverImage);
        // The video path needs all three: a non-null file, that file existing on disk, and a cover
        // image. If any fails and data.image is also null, nothing is shown, onBindResult is not
        // called, and state is returned unchanged.
        if (data.videoFile != null && data.videoFile.exists() && data.coverImage != null) {
            videoShown = true;

            // 按 64:45 的宽高比计算视频区域高度
            int screenWidth = ScreenUtil2.getScreenWidth(AdSdk.Holder.get().context);
            // Keeps a 64:45 ratio. For example, a 1080 px wide screen gives 1080 / 64 * 45 =
            // 759.375, which is truncated to 759 px.
            final int adContainerHeight = (int) (screenWidth * 1.0f / 64f * 45f);
            final ViewGroup.LayoutParams layoutParams = holder.videoView.getLayoutParams();
            // If the view has no layout params yet, its height is left to the layout file.
            if (layoutParams != null) {
                layoutParams.height = adContainerHeight;
                holder.videoView.setLayoutParams(layoutParams);
            }

            VideoPlayConfig config = new VideoPlayConfig(data.videoFile.getAbsolutePath());
            // 音量，float 0.0~1.0
            config.volume = (model != null ? model.volumePercent : 100) * 1.0f / 100;
            config.showLoading = false;
            config.loop = true;
            config.fullScreen = true;
            config.showController = false;
            // The cover is loaded into imageView but kept invisible. It becomes visible only if
            // playback reports an error.
            holder.imageView.setVisibility(View.INVISIBLE);
            holder.videoView.bindData(model, config);
            showImage(data.coverImage, model, holder.imageView, true);
            holder.videoView.setVideoStateChangeCallback(new VideoStateChangeCallback() {

                // Guards against both onComplete and onError firing, so this callback calls
                // onBindResult at most once.
                private boolean handled = false;

                @Override
                public void onComplete() {
                    if (handled) {
                        return;
                    }
                    handled = true;
                    // On the video path the result is reported here rather than at bind time.
                    onBindResult(model, state);
                }

                @Override
                public boolean onError() {
                    if (handled) {
                        return true;
                    }
                    handled = true;
                    // Shows the cover that was loaded earlier, so the slot is not left blank when
                    // the video fails.
                    holder.imageView.setVisibility(View.VISIBLE);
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
            // Status 2 marks the video path. onBindResult is deferred to the player callback.
            this.state.status = 2;
        } else if (data.image != null) {

            // The image fallback hides the video view completely and reports status 0 straight
            // away.
            holder.videoView.setVisibility(View.GONE);
            showImage(data.image, model, holder.imageView);
            this.state.status = 0;
            onBindResult(model, state);
        }

        return state;
    }

    @Override
    public boolean isImageOnly() {
        // True whenever bindView did not take the video path, including before bindView is first
        // called.
        return !videoShown;
    }

    @Override
    public View createView(ViewGroup parent) {
        // The layout is looked up by name at runtime. attachToRoot is false, so the parent does
        // not receive the view here.
        return LayoutInflaterHelper.wrap(LayoutInflater.from(parent.getContext()))
                .inflate(ResourceUtil.getLayoutId(AdSdk.Holder.get().context, "xm_ad_host_splash_normal_video"), parent, false);
    }

    @Override
    public SplashNormalVideoComponent.NormalVideoHolder createHolder(View view) {
        return new NormalVideoHolder(view);
    }

    public static final class NormalVideoHolder extends SplashViewHolder {
        // 横幅视频播放
        public AdVideoView videoView;
        // 封面图片展示
        public ImageView imageView;
        public ImageView coverView;

        /**
         * Finds the image, video and cover views by resource id name, using the inflated root's
         * context.
         */
        public NormalVideoHolder(View root) {
            super(root);
            Context context = root.getContext();

            imageView = root.findViewById(ResourceUtil.getId(context, "host_ad_img"));
            videoView = root.findViewById(ResourceUtil.getId(context, "host_ad_video"));
            coverView = root.findViewById(ResourceUtil.getId(context, "host_ad_video_cover"));
        }
    }
}

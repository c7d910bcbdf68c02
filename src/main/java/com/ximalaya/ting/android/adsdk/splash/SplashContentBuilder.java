/*
 * Turns an AdModel into a SplashUnitContent for a splash ad, holding cover images, an optional
 * cached video view and the model's cover, box and chain fields. downloadCovers starts one image
 * download per cover URL through loadCover. Each response is stored by setCover into one of four
 * Drawable fields, chosen by a string key. buildContent later reads those fields, so it only sees
 * covers that have arrived before it runs. createVideoView builds the same kind of video view on
 * its own, and preloadImages requests the giant, box and video cover images with no callback.
 */
package com.ximalaya.ting.android.adsdk.splash;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.AdSdk;
import com.ximalaya.ting.android.adsdk.base.video.VideoPlayConfig;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IImageSource;
import com.ximalaya.ting.android.adsdk.cache.AdCacheManager;
import com.ximalaya.ting.android.adsdk.core.VideoAdConfigurer;
import com.ximalaya.ting.android.adsdk.external.SplashUnitContent;
import com.ximalaya.ting.android.adsdk.model.AdModel;
import com.ximalaya.ting.android.adsdk.videoui.AdVideoView;

import java.io.File;

public final class SplashContentBuilder {
    /**
     * Filled in by setCover as downloads answer and null until then. buildContent reads them to
     * decide which covers go into the content.
     */
    public Drawable dazzleCover1;
    public Drawable dazzleCover2;
    public Drawable dazzleCover3;
    public Drawable buttonCover;

    /**
     * A null model does nothing, and downloads start only when dazzleType is non-empty and not
     * "NO". Each key passed here must match a case in setCover, or the downloaded drawable is
     * dropped.
     */
    private void downloadCovers(AdModel adModel) {
        if (adModel == null) {
            return;
        }
        if (!TextUtils.isEmpty(adModel.dazzleType) && !"NO".equals(adModel.dazzleType)) {
            loadCover(adModel.dazzleCoverUrl1, "dazzleCover1");
            loadCover(adModel.dazzleCoverUrl2, "dazzleCover2");
            loadCover(adModel.dazzleCoverUrl3, "dazzleCover3");
            loadCover(adModel.buttonCoverUrl, "buttonCover");
        }
    }

    /**
     * A null or empty URL is skipped, so the matching field keeps whatever it held. The key
     * travels with the callback so setCover knows which field the drawable belongs to.
     */
    public final void loadCover(String url, final String key) {
        if (!TextUtils.isEmpty(url)) {
            IImageSource imageSource = AdSdk.AdSdkInstance.getInstance().getImageSource();
            imageSource.downloadImage(url, new IImageSource.ISourceDisplayCallBack() {
                @Override
                public final void onResponse(String imageUrl, Drawable drawable) {
                    setCover(drawable, key);
                }
            }, false);
        }
    }

    /**
     * A null drawable or an unknown key leaves every field unchanged, so a download that returns
     * no image never clears a cover already stored.
     */
    private void setCover(Drawable drawable, String key) {
        if (drawable != null && key != null) {
            switch (key) {
                case "buttonCover":
                    this.buttonCover = drawable;
                    break;
                case "dazzleCover1":
                    this.dazzleCover1 = drawable;
                    break;
                case "dazzleCover2":
                    this.dazzleCover2 = drawable;
                    break;
                case "dazzleCover3":
                    this.dazzleCover3 = drawable;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns null for a null model; otherwise it always returns content, whose video view is null
     * when no cached video file exists.
     */
    private SplashUnitContent buildContent(AdModel adModel) {
        if (adModel == null) {
            return null;
        }
        AdVideoView adVideoView = null;
        SplashUnitContent splashUnitContent = new SplashUnitContent();
        // A null dazzleType is switched as an empty string, because a string switch on null throws
        // NullPointerException. Each type sets covers only when all its required drawables have
        // arrived; otherwise the content is returned without bitmaps or button cover.
        switch (adModel.dazzleType == null ? "" : adModel.dazzleType) {
            case "MULTI_CENTER":
            case "CENTER":
                // For example, if only dazzleCover3 is still missing, neither the bitmaps nor the
                // button cover are set for a CENTER ad, even though the other three drawables are
                // ready.
                if (this.dazzleCover1 != null && this.dazzleCover2 != null && this.dazzleCover3 != null && this.buttonCover != null) {
                    splashUnitContent.setBitmaps(new Drawable[]{this.dazzleCover1, this.dazzleCover2, this.dazzleCover3});
                    splashUnitContent.setButtonCover(this.buttonCover);
                }
                break;
            case "SINGLE_CENTER":
                if (this.dazzleCover1 != null && this.buttonCover != null) {
                    splashUnitContent.setBitmaps(new Drawable[]{this.dazzleCover1});
                    splashUnitContent.setButtonCover(this.buttonCover);
                }
                break;
            case "LEFT":
                if (this.dazzleCover1 != null && this.dazzleCover2 != null && this.buttonCover != null) {
                    splashUnitContent.setBitmaps(new Drawable[]{this.dazzleCover1, this.dazzleCover2});
                    splashUnitContent.setButtonCover(this.buttonCover);
                }
                break;
            case "RIGHT":
                if (this.dazzleCover1 != null && this.buttonCover != null) {
                    splashUnitContent.setBitmaps(new Drawable[]{this.dazzleCover1});
                    splashUnitContent.setButtonCover(this.buttonCover);
                }
                break;
            default:
                break;
        }
        // The video view is built only when the cache returns a non-empty path and that file is on
        // disk, so an ad whose video is not yet cached gets no video.
        String cachedFile = AdCacheManager.getInstance().getCachedFile(adModel.videoUrl);
        if (!TextUtils.isEmpty(cachedFile) && new File(cachedFile).exists()) {
            adVideoView = new AdVideoView(AdSdk.AdSdkInstance.getInstance().context);
            boolean clickable = true;
            VideoPlayConfig videoPlayConfig = new VideoPlayConfig(cachedFile);
            videoPlayConfig.autoPlay = true;
            videoPlayConfig.showPlayButton = false;
            videoPlayConfig.startPosition = 0;
            videoPlayConfig.looping = false;
            videoPlayConfig.coverUrl = adModel.videoCoverUrl;
            videoPlayConfig.keepScreenOn = true;
            videoPlayConfig.showProgressBar = false;
            videoPlayConfig.showSoundSwitch = false;
            videoPlayConfig.playMode = adModel.videoPlayMode;
            // The video is not clickable when there is no link URL or the click type is 2. Only a
            // clickable config gets the click URL and the extra setup from VideoAdConfigurer.
            if (TextUtils.isEmpty(adModel.linkUrl) || adModel.getClickType() == 2) {
                clickable = false;
            }
            videoPlayConfig.clickable = clickable;
            if (clickable) {
                videoPlayConfig.clickUrl = adModel.linkUrl;
                VideoAdConfigurer.configure(videoPlayConfig, adModel);
            }
            adVideoView.bindAd(adModel, videoPlayConfig);
        }
        // These fields are copied whatever the dazzle type. dazzleType is passed as stored, so it
        // can be null here even though the switch used "".
        splashUnitContent.setVideoView(adVideoView);
        splashUnitContent.setGiantCover(adModel.giantCoverUrl);
        splashUnitContent.setBoxCover(adModel.boxCoverUrl);
        splashUnitContent.setBox(adModel.box);
        splashUnitContent.setChainTouchId(adModel.chainTouchId);
        splashUnitContent.setDazzleType(adModel.dazzleType);
        return splashUnitContent;
    }

    /**
     * Builds a video view with the same settings as buildContent, without building the rest of the
     * content. Returns null when the model is null or its video file is not cached.
     */
    private static AdVideoView createVideoView(AdModel adModel) {
        if (adModel == null) {
            return null;
        }
        String cachedFile = AdCacheManager.getInstance().getCachedFile(adModel.videoUrl);
        AdVideoView adVideoView = null;
        if (!TextUtils.isEmpty(cachedFile) && new File(cachedFile).exists()) {
            adVideoView = new AdVideoView(AdSdk.AdSdkInstance.getInstance().context);
            VideoPlayConfig videoPlayConfig = new VideoPlayConfig(cachedFile);
            boolean clickable = true;
            videoPlayConfig.autoPlay = true;
            videoPlayConfig.showPlayButton = false;
            videoPlayConfig.startPosition = 0;
            videoPlayConfig.looping = false;
            videoPlayConfig.coverUrl = adModel.videoCoverUrl;
            videoPlayConfig.keepScreenOn = true;
            videoPlayConfig.showProgressBar = false;
            videoPlayConfig.showSoundSwitch = false;
            videoPlayConfig.playMode = adModel.videoPlayMode;
            if (TextUtils.isEmpty(adModel.linkUrl) || adModel.getClickType() == 2) {
                clickable = false;
            }
            videoPlayConfig.clickable = clickable;
            if (clickable) {
                videoPlayConfig.clickUrl = adModel.linkUrl;
                VideoAdConfigurer.configure(videoPlayConfig, adModel);
            }
            adVideoView.bindAd(adModel, videoPlayConfig);
        }
        return adVideoView;
    }

    /**
     * Requests the three cover URLs with no response callback. The model is read without a null
     * check, so it must be non-null.
     */
    private static void preloadImages(AdModel adModel) {
        IImageSource imageSource = AdSdk.AdSdkInstance.getInstance().getImageSource();
        imageSource.downloadImage(adModel.giantCoverUrl, null, true);
        imageSource.downloadImage(adModel.boxCoverUrl, null, true);
        imageSource.downloadImage(adModel.videoCoverUrl, null, true);
    }
}

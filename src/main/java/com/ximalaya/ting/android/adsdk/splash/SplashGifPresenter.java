/*
 * Shows a loaded splash creative in a single image view, preferring the animated drawable over a
 * still bitmap. createView inflates the layout, createHolder wraps it in a GifViewHolder that
 * finds the image view, and bindData fills that view. bindData records a status code in the shared
 * result object and passes it to notifyBound.
 */
package com.ximalaya.ting.android.adsdk.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ximalaya.ting.android.adsdk.AdSdk;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.util.LayoutInflaterHelper;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.model.AdModel;

/**
 * 闪屏gif展示
 */

public final class SplashGifPresenter extends SplashComponent {

    /**
     * Reassigned only when bindData gets a non-null model, so a null model keeps the previous
     * value; it is true only for showStyle 5. While false, the view is first resized to the
     * drawable's first frame.
     */
    public boolean isGif = false;//标识gif动图

    /**
     * One instance is reused by every bindData call, so a later bind overwrites the earlier
     * status. With neither drawable nor bitmap loaded, it is returned unchanged.
     */
    private AdPlaybackState result = new AdPlaybackState();

    public SplashGifPresenter(@NonNull SplashAdController controller) {
        super(controller);
    }

    @Override
    public final SplashViewHolder createHolder(View v) {
        return new GifViewHolder(v);
    }

    @Override
    public final View createView(ViewGroup parent) {
        Context context = parent.getContext();
        // The layout id is resolved against the SDK context, while inflation uses the parent's
        // context; attachToRoot is false, so the caller adds the view.
        View view = LayoutInflaterHelper.wrap(LayoutInflater.from(context))
                .inflate(ResourceUtil.getLayoutId(AdSdk.AdSdkInstance.getInstance().context, "xm_ad_host_splash_gif_layout"), parent, false);
        return view;
    }

    @Override
    public final AdPlaybackState bindData(SplashViewHolder vh, AdModel model, AdLoadData loadData) {
        GifViewHolder viewHolder = (GifViewHolder) vh;
        if (model != null) {
            isGif = model.showStyle == 5;
        }
        AdLogger.writeToFile("loadGif 10 = " + loadData.gifDrawable);
        // The drawable wins over the bitmap; with neither loaded nothing is shown and notifyBound
        // is not called.
        if (loadData.gifDrawable != null) {
            if (!isGif) {
                Bitmap bitmap = loadData.gifDrawable.getFirstFrame();
                if (bitmap != null) {
                    // Passes the first frame's pixel size, for example 1080 by 1920, to
                    // adjustImageSize; this is skipped when no first frame is available.
                    adjustImageSize(bitmap.getWidth(), bitmap.getHeight(), viewHolder.imageView);
                }
            }

            // FIT_XY stretches the animation to the view bounds whatever its aspect ratio.
            loadData.gifDrawable.setScaleType(ImageView.ScaleType.FIT_XY);
            viewHolder.imageView.setImageDrawable(loadData.gifDrawable);
            // Status 1 marks the drawable path and 0 the bitmap path.
            result.status = 1;
            notifyBound(model, result);
        } else if (loadData.bitmap != null) {
            showImage(loadData.bitmap, model, viewHolder.imageView);
            result.status = 0;
            notifyBound(model, result);
        }
        return result;
    }

    /**
     * 展示gif的holder；
     */
    public static final class GifViewHolder extends SplashViewHolder {

        public ImageView imageView;

        public GifViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "host_ad_img"));
        }
    }
}

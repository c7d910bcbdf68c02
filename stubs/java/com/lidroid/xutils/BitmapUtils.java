// Stand-in for the xUtils 2 (never published to a registry).
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Stand-in for xUtils 2's BitmapUtils, loading through Glide (served). display() shows the
 * loading image, then the picture at the URL scaled down to fit the configured maximum size, or
 * the failure image. An ImageView gets the picture as its image, any other view as its
 * background.
 *
 * Glide keeps its own memory and disk caches and thread pool, so the cache directory, cache
 * sizes, cache expiry, thread count and bitmap config are accepted but not applied; only turning
 * the memory cache off is passed on.
 */
public class BitmapUtils {

    private int loadingImage;
    private int loadFailedImage;
    private int maxWidth;
    private int maxHeight;
    private boolean memoryCacheEnabled = true;

    public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize, int diskCacheSize) {
    }

    public BitmapUtils configThreadPoolSize(int threadPoolSize) {
        return this;
    }

    public BitmapUtils configDefaultBitmapMaxSize(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        return this;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        this.loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        this.loadFailedImage = resId;
        return this;
    }

    public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
        this.memoryCacheEnabled = enabled;
        return this;
    }

    public BitmapUtils configDefaultCacheExpiry(long expiryMillis) {
        return this;
    }

    public void display(View container, String uri) {
        RequestOptions options = new RequestOptions().skipMemoryCache(!memoryCacheEnabled);
        if (loadingImage != 0) {
            options = options.placeholder(loadingImage);
        }
        if (loadFailedImage != 0) {
            options = options.error(loadFailedImage);
        }
        if (maxWidth > 0 && maxHeight > 0) {
            options = options.override(maxWidth, maxHeight).downsample(DownsampleStrategy.CENTER_INSIDE);
        }
        if (container instanceof ImageView) {
            Glide.with(container).load(uri).apply(options).into((ImageView) container);
        } else {
            Glide.with(container).load(uri).apply(options).into(new BackgroundTarget(container));
        }
    }

    /** Puts the loading, loaded or failure drawable on a plain view's background. */
    private static class BackgroundTarget extends CustomViewTarget<View, Drawable> {

        BackgroundTarget(View view) {
            super(view);
        }

        @Override
        protected void onResourceLoading(@Nullable Drawable placeholder) {
            view.setBackground(placeholder);
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            view.setBackground(resource);
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            view.setBackground(errorDrawable);
        }

        @Override
        protected void onResourceCleared(@Nullable Drawable placeholder) {
            view.setBackground(placeholder);
        }
    }
}

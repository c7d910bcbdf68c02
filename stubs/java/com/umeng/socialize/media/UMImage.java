// Stand-in for the Umeng share SDK (host share/sign-in service, not served by any registry).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * Stand-in for the Umeng share SDK's image media. It keeps the image source it was built from (a
 * URL, file, bytes, bitmap or resource id); sharing is not available in this build.
 */
public class UMImage extends BaseMediaObject {

    private final Object source;

    public UMImage(Context context, String imageUrl) {
        this.source = imageUrl;
    }

    public UMImage(Context context, File imageFile) {
        this.source = imageFile;
    }

    public UMImage(Context context, byte[] imageBytes) {
        this.source = imageBytes;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.source = bitmap;
    }

    public UMImage(Context context, int resId) {
        this.source = resId;
    }
}

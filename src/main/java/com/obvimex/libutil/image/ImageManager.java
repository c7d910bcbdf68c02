/*
 * Loads images into views and bitmaps through Picasso and Glide, using one Context held by a
 * process-wide singleton; init must set it before any load, cache or URI call. Most load methods
 * build a Picasso request with placeholder or error drawables and an optional resize, fit or
 * transform, then hand it straight to an ImageView. Methods that size the view from the decoded
 * bitmap use a Target instead, kept in the targets list until its success or failure callback
 * removes it. Other helpers downsample and JPEG-compress local files, write Glide-loaded bitmaps
 * to external storage, keep bitmaps in ACache keyed by URL file name, and read the GPU texture
 * limit so a tall image can be split across two views.
 */
package com.obvimex.libutil.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.opengl.GLES10;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obvimex.libutil.DensityUtil;
import com.obvimex.libutil.FileUtils;
import com.obvimex.libutil.R;
import com.obvimex.libutil.cache.ACache;
import com.obvimex.libutil.cache.CacheUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * 请使用getInstance()获取单例instance
 * 在Application初始化init()
 *
 */

public class ImageManager {
    /**
     * Null until init runs; every Picasso and Glide request, resourceIdToUri, ACache and
     * CacheUtils call reads it, so init must come first.
     */
    private Context context;
    /**
     * Strong references to Targets whose loads are still running. Each Target adds itself before
     * its request starts and removes itself in onBitmapLoaded or onBitmapFailed, so the list only
     * holds in-flight loads.
     */
    private final List<Target> targets = new ArrayList<>();
    /**
     * Scheme prefix and separator that resourceIdToUri joins with the package name and the numeric
     * resource id.
     */
    public static final String ANDROID_RESOURCE = "android.resource://";
    public static final String FOREWARD_SLASH = "/";


    /**
     * Writes the bytes to imgName inside FileUtils.getImageFileDir(), but only when external
     * storage is mounted; otherwise it shows a toast and writes nothing. IO errors are printed and
     * swallowed, and the finally block closes the stream even when write throws.
     */
    private void writeImageToSdCard(String imgName, byte bitmapBytes[]) {
        FileOutputStream fos = null;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String path = FileUtils.getImageFileDir();
            //保存引导页广告的图片
            try {
                fos = new FileOutputStream(path + "/" + imgName);
                fos.write(bitmapBytes);
                // Runs only after write returned, so a failed write leaves the previously recorded
                // name under this cache key unchanged.
                CacheUtils.putString(context, "GUIDE_AD_STORE_NAME", imgName);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (null != fos) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Toast.makeText(context, "请检查SD卡是否可用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 把view转换成bitmap
     * @param view view
     * @return bitmap
     */
    public static Bitmap getBitmapFromView(View view) {
        // 打开图像缓存
        view.setDrawingCacheEnabled(true);
        // 生成图像缓存
        view.buildDrawingCache();
        // 从图像缓存中获取Bitmap
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        // 重要，不清除空间可能下次保存时有残影
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /*********************************** singleton mode **************************************/

    public static class SingleImageManager {
        /**
         * Holder-class singleton: the JVM initialises SingleImageManager once, on the first
         * getInstance call, so exactly one ImageManager exists without explicit locking.
         */
        private static final ImageManager instance = new ImageManager();

        private SingleImageManager() {

        }

        public static ImageManager getInstance() {
            return instance;
        }
    }

    public static ImageManager getInstance() {
        return SingleImageManager.getInstance();
    }

    /**
     * The singleton keeps this reference for as long as the class is loaded, and every later call
     * reads it; a second init replaces it for all callers.
     */
    public void init(Context context) {
        this.context = context;
    }

    /**
     * Inner (non-static) class so the Target can reach the outer context for Resources. The Target
     * is stored as the view's tag, which gives it a strong reference from the view for as long as
     * that tag is kept; any tag the view already had is overwritten.
     */
    public class LoadBgWrapper {
        public View view;
        public Target target;

        public LoadBgWrapper(View view) {
            this.view = view;
            this.view.setTag(this.target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // Wraps the bitmap with the outer context's Resources so density is applied,
                    // and sets it as the background. The failure and prepare callbacks ignore the
                    // drawables Picasso passes them, so the background stays unchanged until a
                    // bitmap arrives.
                    LoadBgWrapper.this.view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
        }
    }


    /***********************************************
     * 加载本地图片的专用方法
     ********************************************/

    /**
     * 加载本地图片
     *
     * @param uri
     * @param imageView
     */
    public void loadLocalImage(String uri, ImageView imageView) {
        Picasso.with(context).load("file://" + uri)
                .placeholder(R.drawable.img_holder_rect)
                .error(R.drawable.img_holder_rect).into(imageView);
    }

    public void loadLocalImageNoHolder(String uri, ImageView imageView) {

        // fit() makes Picasso wait until the ImageView has been measured and then scales to that
        // size; ARGB_8888 keeps alpha, unlike the RGB_565 used by the URL loaders.
        Picasso.with(context).load("file://" + uri)
                .fit()
                .config(Bitmap.Config.ARGB_8888)
                .into(imageView);
    }

    /**
     * 加载圆形本地图片
     */
    public void loadCircleLocalImage(String uri, ImageView imageView) {
        Picasso.with(context).load("file://" + uri)
                .placeholder(R.drawable.img_holder_circle)
                .error(R.drawable.img_holder_circle)
                .transform(new TransformCircle())
                .into(imageView);
    }

    /**
     * width and height go to resize unconverted, as pixels, unlike the dp-based loadUrlImage
     * overload; centerCrop fills that box before TransformRound gets cornerDp.
     */
    public void loadRoundLocalImage(String uri, ImageView imageView, int width, int height, int cornerDp) {
        Picasso.with(context).load("file://" + uri)
                .placeholder(R.drawable.img_holder_rect)
                .error(R.drawable.img_holder_rect)
                .resize(width, height)
                .centerCrop()
                .transform(new TransformRound(cornerDp))
                .into(imageView);
    }


    /***********************************************
     * 加载网络图片的专用方法
     ********************************************/

    /**
     * 加载带边框的圆形图片，加载成功后把图片存入ACache，
     * 之后可用{@link #loadStoredImage(String, ImageView)}读取
     *
     * @param url       图片地址
     * @param imageView 要加载到不同的ImageView
     */
    public void loadCirleImageWithBorderAndStore(final String url, final ImageView imageView, int color) {
        // Border width is fixed at 3 and color is passed to TransformCircle unchanged; on success
        // the transformed bitmap is also stored in ACache.
        Picasso.with(context).load(url)
                .error(R.drawable.img_holder_circle)
                .transform(new TransformCircle(3, color))
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                        int startIndex = url.lastIndexOf("/");
                        String imgName = url.substring((startIndex + 1), url.length());
                        ACache mACache = ACache.get(context);
                        mACache.put(imgName, bitmap);

                    }

                    @Override
                    public void onError() {

                    }
                });


    }

    /**
     * 直接加载指定网址的图片
     */
    public void loadUrlImage(String url, ImageView imageView) {
        // TextUtils.isEmpty also covers null; in that case the placeholder resource itself is
        // loaded, so the view still shows the holder with the same fit and RGB_565 settings as the
        // URL branch.
        if (TextUtils.isEmpty(url)) {
            Picasso.with(context).load(R.drawable.img_holder_rect)
                    .fit()
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.img_holder_rect)
                    .error(R.drawable.img_holder_rect).into(imageView);
        } else
            Picasso.with(context).load(url)
                    .fit()
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.drawable.img_holder_rect)
                .error(R.drawable.img_holder_rect).into(imageView);
    }


    /**
     * width and height are dp, converted to pixels by DensityUtil before resize. Unlike the
     * two-argument overload, there is no empty-url branch. RGB_565 stores 2 bytes per pixel
     * against 4 for ARGB_8888 and drops alpha.
     */
    public void loadUrlImage(String url, ImageView imageView, int width, int height) {

        int widthPx = DensityUtil.dip2px(context, width);
        int heightPx = DensityUtil.dip2px(context, height);
        Picasso.with(context).load(url)
                .resize(widthPx, heightPx)
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.drawable.img_holder_rect)
                .error(R.drawable.img_holder_rect)
                .into(imageView);

    }

    /**
     * No placeholder or error drawable, so the view keeps its current content until the image
     * arrives; ARGB_8888 keeps transparency.
     */
    public void loadUrlImageNoHolder(String url, ImageView imageView) {
        Picasso.with(context).load(url)
                .fit()
                .config(Bitmap.Config.ARGB_8888)
                .into(imageView);
    }

    public void loadUrlImageNofit(String url, ImageView imageView) {
        // Same empty-url handling as loadUrlImage, but without fit(), so the bitmap is decoded at
        // its own size and the ImageView scales it.
        if (TextUtils.isEmpty(url)) {
            Picasso.with(context).load(R.drawable.img_holder_rect)
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.img_holder_rect)
                    .error(R.drawable.img_holder_rect).into(imageView);
        } else
            Picasso.with(context).load(url)
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.drawable.img_holder_rect)
                .error(R.drawable.img_holder_rect).into(imageView);
    }

    /**
     * Sets the view width to targetWidth and the height that keeps the bitmap's aspect ratio. For
     * example, a 1080×1920 bitmap with targetWidth 540 gives ratio 0.5 and height (int)(1920×0.5)
     * = 960. Placeholder and error drawables reach only onPrepareLoad and onBitmapFailed, which
     * ignore them.
     */
    public void loadUrlImageNofit(String url, final ImageView imageView, final int targetWidth) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                float ratio = (float) targetWidth / (float) bitmapWidth;
                int realHeight = (int) (bitmapHeight * ratio);
                // The layout params are changed in place; the same object is read and modified
                // rather than replaced.
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = targetWidth;
                params.height = realHeight;
                imageView.setImageBitmap(bitmap);
                targets.remove(this);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                targets.remove(this);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        // Added before the request starts because Picasso can call onBitmapLoaded synchronously on
        // a memory-cache hit, and the callback's remove must then find it.
        targets.add(target);
        Picasso.with(this.context).load(url)
            .config(Bitmap.Config.RGB_565)
                .placeholder(R.drawable.img_holder_rect)
                .error(R.drawable.img_holder_rect).into(target);
    }


    /**
     * Scales a tall bitmap to targetWidth. If the scaled height is above the GPU max texture size,
     * it splits the bitmap into two: the top part goes in imageView and the rest in
     * imageViewBlank. Example with a limit of 4096: 1000×10000 and targetWidth 500 give ratio 0.5
     * and realHeight 5000. imageView gets height 4096 and source rows 0–8191 (4096/0.5).
     * imageViewBlank gets the remaining 1808 rows at height 904.
     */
    public void loadLongUrlImage(String url, final ImageView imageView, final ImageView imageViewBlank, final int targetWidth) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                float ratio = (float) targetWidth / (float) bitmapWidth;
                int realHeight = (int) (bitmapHeight * ratio);
                imageView.getLayoutParams().width = targetWidth;
                // The limit is queried again on every load; a result of 0 sends the load to the
                // branch that uses no limit.
                int maxHardwareAccelerateWidth = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    maxHardwareAccelerateWidth = getGLESTextureLimitEqualAboveLollipop();
                } else {
                    maxHardwareAccelerateWidth = getGLESTextureLimitBelowLollipop();
                }
                if (maxHardwareAccelerateWidth != 0) {
                    //有GPU限制
                    //先设置第一张图片
                    if (realHeight > maxHardwareAccelerateWidth) {
                        imageView.getLayoutParams().height = maxHardwareAccelerateWidth;
                        //然后进行裁剪第一张图
                        int topHeight = (int) (maxHardwareAccelerateWidth / ratio);
                        Bitmap top = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, topHeight);
                        imageView.setImageBitmap(top);
                        imageViewBlank.getLayoutParams().width = targetWidth;
                        imageViewBlank.getLayoutParams().height = realHeight - maxHardwareAccelerateWidth;
                        //再裁剪第二张图
                        int bottomHeight = bitmapHeight - topHeight;
                        Bitmap bottom = Bitmap.createBitmap(bitmap, 0, topHeight, bitmapWidth, bottomHeight);
                        imageViewBlank.setImageBitmap(bottom);
                        // imageViewBlank is only sized, filled or made visible in this split case;
                        // the other branches leave it untouched.
                        imageViewBlank.setVisibility(View.VISIBLE);
                    } else {
                        //不需要裁剪
                        imageView.getLayoutParams().height = realHeight;
                        imageView.setImageBitmap(bitmap);
                    }

                } else {
                    // With no limit known, the view is drawn through a software layer and given
                    // the whole bitmap at the scaled height; the width was set above.
                    imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    params.height = realHeight;
                    imageView.setImageBitmap(bitmap);
                }
                targets.remove(this);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                targets.remove(this);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        targets.add(target);
        Picasso.with(this.context).load(url)
            .config(Bitmap.Config.RGB_565)
                .placeholder(R.drawable.img_holder_rect)
                .error(R.drawable.img_holder_rect).into(target);
    }

    /**
     * Reads GL_MAX_TEXTURE_SIZE from whatever GL context is current on the calling thread; no
     * context is created here.
     */
    public int getGLESTextureLimitBelowLollipop() {
        int[] maxTextureSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        return maxTextureSize[0];
    }

    /**
     * Builds a throwaway EGL setup: display, pbuffer surface and GLES 1 context. It makes that
     * setup current, reads GL_MAX_TEXTURE_SIZE, then unbinds, destroys the surface and context,
     * and terminates the display. EGL return values are not checked.
     */
    public int getGLESTextureLimitEqualAboveLollipop() {
        EGL10 egl = (EGL10) EGLContext.getEGL();

        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        int[] version = new int[2];

        egl.eglInitialize(display, version);

        int[] totalConfigurations = new int[1];

        // Attribute list of key/value pairs ending with EGL_NONE: an RGB color buffer, level 0 and
        // pbuffer surface support.
        int[] configurationSpec = new int[]{
                0x303F, // EGL_COLOR_BUFFER_TYPE

                0x308E, // EGL_RGB_BUFFER

                EGL10.EGL_LEVEL,

                0,

                EGL10.EGL_SURFACE_TYPE,

                EGL10.EGL_PBUFFER_BIT,

                EGL10.EGL_NONE
        };

        EGLConfig[] configurations = new EGLConfig[1];

        egl.eglChooseConfig(display, configurationSpec, configurations, 1, totalConfigurations);
        EGLConfig configuration = configurations[0];

        // The 64×64 pbuffer only gives the context a surface so it can be made current; its size
        // does not affect the queried limit.
        int[] surfaceAttributes = new int[]{
                EGL10.EGL_WIDTH, 64,
                EGL10.EGL_HEIGHT, 64,
                EGL10.EGL_NONE
        };

        EGLSurface eglSurface = egl.eglCreatePbufferSurface(display, configuration, surfaceAttributes);

        // Client version 1 matches the GLES10 query made below.
        int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
        int[] contextAttributes = new int[]{
                EGL_CONTEXT_CLIENT_VERSION, 1,
                EGL10.EGL_NONE
        };

        EGLContext eglContext = egl.eglCreateContext(display, configuration, EGL10.EGL_NO_CONTEXT, contextAttributes);

        egl.eglMakeCurrent(display, eglSurface, eglSurface, eglContext);


        int[] maxSize = new int[1];

        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);

        // Unbinds first so the surface and context are no longer current when they are destroyed.
        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);

        egl.eglDestroySurface(display, eglSurface);

        egl.eglDestroyContext(display, eglContext);

        egl.eglTerminate(display);

        return maxSize[0];
    }


    /**
     * 加载圆形图片，无边框
     */
    public void loadCircleImage(String url, ImageView imageView) {
        Picasso.with(context).load(url)
                .error(R.drawable.img_holder_circle)
                .transform(new TransformCircle())
                .into(imageView);
    }



    /**
     * 加载圆形图片
     */
    public void loadCircleImage(String url, ImageView imageView, int radius) {
        // Resizes to a square of radius*2 pixels before the circle transform: a radius of 50 gives
        // 100×100. No dp conversion is applied.
        Picasso.with(context).load(url)
                .resize(radius * 2, radius * 2)
                .error(R.drawable.img_holder_circle)
                .transform(new TransformCircle())
                .into(imageView);
    }

    /**
     * 加载圆形图片，有外边框，可自定义外边框颜色
     */
    public void loadCircleImageWithBorder(String url, ImageView imageView, int colorResId) {
        Picasso.with(context).load(url)
                .error(R.drawable.img_holder_circle)
                .transform(new TransformCircle(3, colorResId))
                .into(imageView);
    }

    /**
     * 加载资源圆形图片，有外边框，可自定义外边框颜色
     */
    public void loadCircleImageWithBorder(int resId, ImageView imageView, int colorResId) {
        // The resource is turned into an android.resource URI so Picasso can load it like any
        // other URI, with the same border transform.
        Picasso.with(context).load(resourceIdToUri(resId))
                .error(R.drawable.img_holder_circle)
                .transform(new TransformCircle(3, colorResId))
                .into(imageView);
    }

    /**
     * 加载圆形图片，有外边框，可自定义外边框颜色，不使用内存缓存
     */
    public void loadCircleImageWithBorderNoCache(String url, ImageView imageView, int colorResId) {
        // NO_CACHE skips the memory-cache lookup and NO_STORE skips saving the result, so each
        // call decodes again; useful when the same URL may now serve a different image.
        Picasso.with(context).load(url)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .error(R.drawable.img_holder_circle)
                .transform(new TransformCircle(3, colorResId))
                .into(imageView);
    }

    /**
     * 加载圆形图片，有外边框，可自定义窄边框，外边框颜色
     */
    public void loadCircleImageWithBorder(String url, ImageView imageView, int borderWidth, int colorResId) {
        Picasso.with(context).load(url)
                .error(R.drawable.img_holder_circle)
                .transform(new TransformCircle(borderWidth, colorResId))
                .into(imageView);
    }


    /**
     * 加载圆角图片，有测试后才知道角度具体是什么效果，一般最大是10左右就可以了，
     */
    public void loadRoundImage(final String url, final ImageView imageView) {
        // Uses a fixed corner value of 10.0F with the rect placeholder and error drawables.
        Picasso.with(context).load(url)
                .placeholder(R.drawable.img_holder_rect)
                .error(R.drawable.img_holder_rect)
                .transform(new TransformRound(10.0F))
                .into(imageView);
    }

    /**
     * 加载模糊图片
     */
    public void loadBlurImage(String url, int radius, ImageView imageView) {
        // TransformBlur receives the stored context and the caller's radius.
        Picasso.with(context).load(url)
                .placeholder(R.drawable.img_holder_rect)
                .error(R.drawable.img_holder_rect)
                .transform(new TransformBlur(context, radius))
                .into(imageView);
    }


    /***
     * 把网络图片设置为View的背景
     */
    public void loadUrlBackground(final String url, View view, int width, int height) {
        // The wrapper tags the view with its Target before the request starts; loading into the
        // same view again replaces the tag and drops the earlier Target.
        LoadBgWrapper loadBgWrapper = new LoadBgWrapper(view);
        RequestCreator creator = Picasso.with(context).load(url)
                .placeholder(R.drawable.img_holder_rect)
                .error(R.drawable.img_holder_rect);
        creator.into(loadBgWrapper.target);
    }


    /**
     * 加载资源图片，最后的值就是id
     *
     * @param resId     资源id
     * @param imageView
     */
    public void loadResImage(int resId, ImageView imageView) {
        // Only an error drawable is set, so the view keeps its old content while loading.
        Picasso.with(context).load(resourceIdToUri(resId))
                .error(R.drawable.img_holder_rect)
                .into(imageView);
    }

    /**
     * 加载资源圆形图片，最后只要id
     *
     * @param resId     id
     * @param imageView
     */
    public void loadCircleResImage(int resId, ImageView imageView) {
        Picasso.with(context).load(resourceIdToUri(resId))
                .placeholder(R.drawable.img_holder_circle)
                .error(R.drawable.img_holder_circle)
                .transform(new TransformCircle())
                .into(imageView);
    }

    /**
     * 加载资源圆角图片
     *
     * @param resId     id
     * @param imageView
     */
    public void loadRoundResImage(int resId, ImageView imageView) {
        Picasso.with(context).load(resourceIdToUri(resId))
                .error(R.drawable.img_holder_rect)
                .transform(new TransformRound(10.0F))
                .into(imageView);
    }

    /**
     * 加载图片并且存到sdcard
     * @param url
     * @param fileName
     */
    public void saveUrlImageBitmap(String url, final String fileName) {

        // Glide decodes the URL to a Bitmap and re-encodes it as PNG, where the quality value 100
        // has no effect because PNG is lossless. No failure callback is overridden, so a failed
        // load writes nothing.
        Glide.with(context).asBitmap().load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        resource.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        byte[] bitmapBytes = baos.toByteArray();
                        // writeImageToSdCard also records fileName in CacheUtils after a
                        // successful write.
                        writeImageToSdCard(fileName, bitmapBytes);
                    }
                });
    }



    /**
     * Derives the key the same way as loadCirleImageWithBorderAndStore (the text after the last
     * "/"), reads ACache on the calling thread and sets the result on the view directly.
     */
    public void loadStoredImage(String url, ImageView imageView) {
        int startIndex = url.lastIndexOf("/");
        String imgName = url.substring((startIndex + 1), url.length());
        ACache mACache = ACache.get(context);
        Bitmap drawable = mACache.getAsBitmap(imgName);
        imageView.setImageBitmap(drawable);
    }

    /**
     * 直接从一个Resource里面读取bitmap
     *
     * @param context
     * @param resId
     * @return
     */
    public Bitmap readBitMap(Context context, int resId) {
        // inSampleSize 2 halves both sides, giving a quarter of the pixels. An 800×600 resource
        // decodes to 400×300, and at 2 bytes per RGB_565 pixel that is 240,000 bytes.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inSampleSize = 2;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }

    public Uri resourceIdToUri(int resourceId) {
        StringBuilder sb = new StringBuilder(ANDROID_RESOURCE);
        sb.append(context.getPackageName());
        sb.append(FOREWARD_SLASH);
        sb.append(resourceId);
        return Uri.parse(sb.toString());
    }


    /**
     * Returns false for null, or for an AppCompatActivity whose fragment manager is destroyed or
     * which is finishing. Any other context, including an Application or a non-AppCompat Activity,
     * returns true.
     */
    public static boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof AppCompatActivity) {
            final AppCompatActivity activity = (AppCompatActivity) context;
            if (activity.getSupportFragmentManager().isDestroyed() || activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Downsamples fileName toward 720×1280 and re-encodes it as JPEG, lowering quality by 10 until
     * the output is at most 1024 KB. The result goes back to fileName when isTakePhoto is true,
     * otherwise to path/FEEDBACK_IMAGE_NAME. If decoding returns null, nothing is written and the
     * returned File is the source path.
     */
    public File compressImageToFile(boolean isTakePhoto, String path, String fileName) {
        //输出文件
        File file = new File(fileName);

        Bitmap bitmap = getimage(fileName, 720, 1280);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (bitmap != null) {
            int options = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//质量压缩方法，把压缩后的数据存放到baos中
            // The first encode used quality 100, so the first retry uses 90, then 80, and so on.
            options -= 10;
            // Uses integer KB, so the loop runs while the output is 1,049,600 bytes or more;
            // anything up to 1,049,599 bytes is accepted.
            while (baos.toByteArray().length / 1024 > 1024) {  //循环判断如果压缩后图片是否大于1M,大于继续压缩
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                options -= 10;//每次都减少10
            }
            // When isTakePhoto is true, file still points at fileName, so the compressed bytes
            // overwrite the source image.
            if (!isTakePhoto) {
                file = new File(path,
                        FileUtils.FEEDBACK_IMAGE_NAME);
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Decodes srcPath twice. The first pass only fills outWidth and outHeight; the second decodes
     * with an integer inSampleSize from the longer side. Example: 1440×2560 with ww 720 and hh
     * 1280 is portrait with 2560 > 1280, so be = 2 and the result is 720×1280.
     */
    public Bitmap getimage(String srcPath, float ww, float hh) {

        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);//此时返回bm为空
        //缩放比.由于是固定比例缩放.只用高或者宽其中一个值进行计算即可
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        //当前图片的高或者宽大于理想的高或者宽,则计算缩放比例.否则不需要缩放.
        //ww,hh,理想中的宽度和高度
        if (w < ww || h < hh) {
            ww = w;
            hh = h;

        }
        int be = 1;//be=1表示不缩放
        // A square image (w == h) matches neither branch and is never downsampled here.
        if (w > h && w > ww) {
            be = (int) (w / ww);
        } else if (w < h && h > hh) {
            be = (int) (h / hh);
        }
        // Keeps the sample size at least 1 if truncation ever produces 0.
        if (be <= 0) be = 1;
        newOpts.inSampleSize = be;//设置缩放比例

        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return bitmap;
    }


    /**
     * Loads with Glide using the stored context, then scales the view so its width equals the
     * width ScreenUtil reports for absContext, keeping the aspect ratio. For example, 540×960 with
     * a width of 1080 gives rate 2.0 and 1080×1920. The two branches differ only in the error
     * drawable: the caller's, or img_holder_blank when it is null.
     */
    public void loadUrlImageWithGlide(String url, Drawable drawableError, final ImageView imageView,
                                      final Context absContext
    ) {

        if (null != drawableError) {
            RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .error(drawableError);
            bitmapRequestBuilder.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {

                    imageView.setImageBitmap(resource);
                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    float rate = (float) ScreenUtil.getScreenWidth(absContext) / (float) width;
                    int newWidth = (int) (width * rate);
                    int newHeight = (int) (height * rate);
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    params.width = newWidth;
                    params.height = newHeight;
                    // Setting the params back on the view requests a new layout so the new size
                    // takes effect.
                    imageView.setLayoutParams(params);
                }
            });
        } else {
            RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .error(R.drawable.img_holder_blank);
            bitmapRequestBuilder.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
                    imageView.setImageBitmap(resource);
                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    float rate = (float) ScreenUtil.getScreenWidth(absContext) / (float) width;
                    int newWidth = (int) (width * rate);
                    int newHeight = (int) (height * rate);
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    params.width = newWidth;
                    params.height = newHeight;
                    imageView.setLayoutParams(params);
                }
            });
        }
    }

    /**
     * target要被全局持有，否则可能被回收，图片无法加载
     */

    public void loadUrlImageWithRate(final Context displayContext, String url, final ImageView imageView, final float rate) {
        // Sizes the view to the bitmap size times rate, truncated. For example, 400×300 with rate
        // 1.5 gives 600×450. Only the stored context is used for the request.
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                imageView.getLayoutParams().width = (int) (bitmapWidth * rate);
                imageView.getLayoutParams().height = (int) (bitmapHeight * rate);
                imageView.setImageBitmap(bitmap);
                targets.remove(this);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                targets.remove(this);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        // Held before the request starts for the same synchronous-callback reason as in
        // loadUrlImageNofit, and removed again by either callback.
        targets.add(target);
        Picasso.with(this.context).load(url)
            .config(Bitmap.Config.RGB_565)
                .placeholder(R.drawable.img_holder_rect)
                .error(R.drawable.img_holder_rect).into(target);

    }
}

/*
 * Shares web pages, images and a WeChat mini program to WeChat, QQ and Weibo through the Umeng
 * share SDK, and reports the outcome. Each share method first stores its Activity in shareContext.
 * If the target app is missing or unsupported, it broadcasts a false event, shows a toast and
 * returns. Otherwise it builds the media and starts a ShareAction with the one shared listener.
 * That listener broadcasts true or false on the EventBus and shows a toast; on success it also
 * reads APP_SHARE_KEY through shareContext to decide whether to post a share log, and which one.
 */
package com.valrira.student.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.valrira.student.util.eventBus.Event;
import com.valrira.student.util.eventBus.EventBus;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libutil.ConstantData;
import com.obvimex.libutil.ValueStore;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

import retrofit2.Call;

public class ShareUtil {

    /**
     * Activity of the most recent share call, kept statically so the shared listener can read
     * ValueStore in onResult. Each share method overwrites it before its install check, and it
     * stays null until the first call.
     */
    private static Context shareContext;

    /**
     * One listener instance serves every ShareAction in this class, so all outcomes reach the same
     * EventBus events and toasts whatever the platform.
     */
    private static UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // Subscribers get true here, and false from onError, onCancel and the early returns in
            // the share methods.
            EventBus.getBus().broadcastEvent(new Event<Boolean>(true));
            ToastUtil.showSuccess("分享成功");

            /** 分享成功调接口*/
            int app = 0;
            // The stored value picks both the naming scheme and the id sent to the server; with
            // the default 0 no log is posted. The int cast needs an Integer stored under this key.
            app = (int) ValueStore.get(getShareContext(), "APP_SHARE_KEY", 0);
            if (app != 0) {
                String target = "";
                // 3: 视频分享
                if (app == ConstantData.VIDEO_SHARE) {
                    // Video shares use a separate name per destination, e.g. WEIXIN_CIRCLE gives
                    // video_wx_sess while plain WEIXIN gives video_wx; a platform not listed
                    // leaves target empty.
                    if (share_media.equals(SHARE_MEDIA.SINA)) {
                        target = "weibo";
                    } else if (share_media.equals(SHARE_MEDIA.QQ)) {
                        target = "video_qq";
                    } else if (share_media.equals(SHARE_MEDIA.QZONE)) {
                        target = "video_qq_sess";
                    } else if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                        target = "video_wx";
                    } else if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                        target = "video_wx_sess";
                    }
                } else {
                    // Non-video shares fold QQ and QZONE into qq, and WEIXIN and WEIXIN_CIRCLE
                    // into weixin, so this log cannot tell a chat from moments.
                    if (share_media.equals(SHARE_MEDIA.SINA)) {
                        target = "weibo";
                    } else if (share_media.equals(SHARE_MEDIA.QQ) || share_media.equals(SHARE_MEDIA.QZONE)) {
                        target = "qq";
                    } else if (share_media.equals(SHARE_MEDIA.WEIXIN) || share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                        target = "weixin";
                    }
                }
                // The stored app value goes in as the second argument. Both callbacks are empty,
                // so a failed log is neither retried nor shown.
                RetrofitClient.getAPIService().postShareLog(target, app).enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {

                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                });
            }

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            /** 分享失败 */
            EventBus.getBus().broadcastEvent(new Event<Boolean>(false));
            // Failure broadcasts false before the toast, matching the early-return paths of the
            // share methods.
            ToastUtil.showFail("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            // Cancel is reported as false, the same as an error, so subscribers can tell them
            // apart only by the toast.
            EventBus.getBus().broadcastEvent(new Event<Boolean>(false));
            ToastUtil.showWrong("分享取消");
        }
    };

    /**
     * 微信分享网页
     */
    public static void shareToWeChat(final Activity activity, String title, String description, String shareURL, String imageurl, int collectType, int positionHis) {
        shareContext = activity;
        UMShareAPI umShareAPI = UMShareAPI.get(activity);
        SHARE_MEDIA media = SHARE_MEDIA.WEIXIN;
        // Missing app and outdated app are separate checks with their own toasts. Either one ends
        // the call after a false event, so no ShareAction starts.
        if (!umShareAPI.isInstall(activity, media)) {
            EventBus.getBus().broadcastEvent(new Event<Boolean>(false));
            ToastUtil.showWrong("请先安装微信应用");
            return;
        }

        if (!UMShareAPI.get(activity).isSupport(activity, media)) {
            EventBus.getBus().broadcastEvent(new Event<Boolean>(false));
            ToastUtil.showWrong("请先更新微信应用");
            return;
        }

        /** 分享到微信 */
        UMWeb web = new UMWeb(shareURL);
        web.setTitle(title);
        web.setDescription(description);
        // The thumbnail is optional: a null or empty imageurl shares the page without one.
        if (!TextUtils.isEmpty(imageurl)) {
            web.setThumb(new UMImage(activity, imageurl));
        }
        // collectType 0 sends to WeChat moments; any other value, e.g. 1, sends to a WeChat chat.
        if (collectType == 0) {
            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withMedia(web)
                    .setCallback(shareListener)
                    .share();
        } else {
            new ShareAction(activity).setPlatform(media)
                    .withMedia(web)
                    .setCallback(shareListener)
                    .share();
        }
    }

    /**
     * qq分享网页
     */
    public static void shareToQQ(final Activity activity, String title, String description, String shareURL, String imageurl, int collectType, int positionHis) {
        shareContext = activity;
        UMShareAPI umShareAPI = UMShareAPI.get(activity);
        SHARE_MEDIA media = SHARE_MEDIA.QQ;
        if (!umShareAPI.isInstall(activity, media)) {
            EventBus.getBus().broadcastEvent(new Event<Boolean>(false));
            ToastUtil.showWrong("请先安装QQ应用");
            return;
        }
        if (!UMShareAPI.get(activity).isSupport(activity, media)) {
            EventBus.getBus().broadcastEvent(new Event<Boolean>(false));
            ToastUtil.showWrong("请先更新QQ应用");
            return;
        }
                /* 分享到QQ */
        UMWeb web = new UMWeb(shareURL);
        web.setTitle(title);
        web.setDescription(description);
        if (!TextUtils.isEmpty(imageurl)) {
            web.setThumb(new UMImage(activity, imageurl));
        }
        // Here collectType 0 picks QZONE and any other value picks a QQ chat, mirroring the WeChat
        // method.
        if (collectType == 0) {
            new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE)
                    .withMedia(web)
                    .setCallback(shareListener)
                    .share();
        } else {
            new ShareAction(activity).setPlatform(media)
                    .withMedia(web)
                    .setCallback(shareListener)
                    .share();
        }
    }

    /**
     * 微博分享网页
     */
    public static void shareToWeiBo(final Activity activity, String title, String description, String shareURL, String imageurl, int positionHis) {
        shareContext = activity;
        UMShareAPI umShareAPI = UMShareAPI.get(activity);
        SHARE_MEDIA media = SHARE_MEDIA.SINA;
        if (!umShareAPI.isInstall(activity, media)) {
            EventBus.getBus().broadcastEvent(new Event<Boolean>(false));
            ToastUtil.showWrong("请先安装微博应用");
            return;
        }
        if (!UMShareAPI.get(activity).isSupport(activity, media)) {
            EventBus.getBus().broadcastEvent(new Event<Boolean>(false));
            ToastUtil.showWrong("请先更新微博应用");
            return;
        }
        /* 分享到WeiBo */
        UMWeb web = new UMWeb(shareURL);
        web.setTitle(title);
        web.setDescription(description);
        if (!TextUtils.isEmpty(imageurl)) {
            web.setThumb(new UMImage(activity, imageurl));
        }
        // Weibo takes no collectType, so every call goes to SINA.
        new ShareAction(activity).setPlatform(media)
                .withMedia(web)
                .setCallback(shareListener)
                .share();
    }


    /**
     * 微信分享图片
     */
    public static void sharePicToWeChat(final Activity activity,
                                        String pic_url, File pic_file, int pic_resId, Bitmap bitmap, byte[] pic_bytes,
                                        int collectType, int positionHis) {
        // As in shareToWeChat, shareContext is set before the checks, so it changes even when the
        // share is refused.
        shareContext = activity;
        UMShareAPI umShareAPI = UMShareAPI.get(activity);
        SHARE_MEDIA media = SHARE_MEDIA.WEIXIN;
        if (!umShareAPI.isInstall(activity, media)) {
            EventBus.getBus().broadcastEvent(new Event<Boolean>(false));
            ToastUtil.showWrong("请先安装微信应用");
            return;
        }

        if (!UMShareAPI.get(activity).isSupport(activity, media)) {
            EventBus.getBus().broadcastEvent(new Event<Boolean>(false));
            ToastUtil.showWrong("请先更新微信应用");
            return;
        }

        /* 分享到微信 */
        UMImage picImage = null;
        UMImage pic_Img = null;
        // Sources are tried in a fixed order: non-empty URL, existing file, bytes, bitmap, then
        // resource id. E.g. with pic_url empty, a file that does not exist, null bytes and a
        // bitmap, the bitmap is used even if pic_resId is also given.
        if (!TextUtils.isEmpty(pic_url)) {  //分享网络图片
            picImage = new UMImage(activity, pic_url);
            pic_Img = new UMImage(activity, pic_url);
        } else if (pic_file != null && pic_file.exists()) {  //分享file图片
            picImage = new UMImage(activity, pic_file);
            pic_Img = new UMImage(activity, pic_file);
        } else if (pic_bytes != null) {  //分享byte
            picImage = new UMImage(activity, pic_bytes);
            pic_Img = new UMImage(activity, pic_bytes);
        } else if (bitmap != null) {//分享bitmap
            picImage = new UMImage(activity, bitmap);
            pic_Img = new UMImage(activity, bitmap);
        } else {    //分享资源图片
            picImage = new UMImage(activity, pic_resId);
            pic_Img = new UMImage(activity, pic_resId);
        }
        // Two UMImage objects are built from the same source so the image can carry a separate
        // instance as its thumbnail.
        picImage.setThumb(pic_Img);
        // collectType 0 shares to moments, other values to a chat.
        if (collectType == 0) {
            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withMedia(picImage)
                    .setCallback(shareListener)
                    .share();
        } else {
            new ShareAction(activity).setPlatform(media)
                    .withMedia(picImage)
                    .setCallback(shareListener)
                    .share();
        }
    }

    /**
     * qq分享图片
     */
    public static void sharePicToQQ(final Activity activity,
                                    String pic_url, File pic_file, int pic_resId, Bitmap bitmap,
                                    byte[] pic_bytes, int collectType, int positionHis) {
        shareContext = activity;
        UMShareAPI umShareAPI = UMShareAPI.get(activity);
        SHARE_MEDIA media = SHARE_MEDIA.QQ;
        if (!umShareAPI.isInstall(activity, media)) {
            EventBus.getBus().broadcastEvent(new Event<Boolean>(false));
            ToastUtil.showWrong("请先安装QQ应用");
            return;
        }

        if (!UMShareAPI.get(activity).isSupport(activity, media)) {
            EventBus.getBus().broadcastEvent(new Event<Boolean>(false));
            ToastUtil.showWrong("请先更新QQ应用");
            return;
        }

                /* 分享到QQ */
        UMImage picImage = null;
        UMImage pic_Img = null;
        // Same source order as sharePicToWeChat, so a supplied URL wins over every other argument.
        if (!TextUtils.isEmpty(pic_url)) {  //分享网络图片
            picImage = new UMImage(activity, pic_url);
            pic_Img = new UMImage(activity, pic_url);
        } else if (pic_file != null && pic_file.exists()) {  //分享file图片
            picImage = new UMImage(activity, pic_file);
            pic_Img = new UMImage(activity, pic_file);
        } else if (pic_bytes != null) {  //分享byte
            picImage = new UMImage(activity, pic_bytes);
            pic_Img = new UMImage(activity, pic_bytes);
        } else if (bitmap != null) {  //分享bitmap
            picImage = new UMImage(activity, bitmap);
            pic_Img = new UMImage(activity, bitmap);
        } else {    //分享资源图片
            picImage = new UMImage(activity, pic_resId);
            pic_Img = new UMImage(activity, pic_resId);
        }
        picImage.setThumb(pic_Img);
        // collectType 0 targets QZONE, other values a QQ chat.
        if (collectType == 0) {
            new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE)
                    .withMedia(picImage)
                    .setCallback(shareListener)
                    .share();
        } else {
            new ShareAction(activity).setPlatform(media)
                    .withMedia(picImage)
                    .setCallback(shareListener)
                    .share();
        }
    }

    /**
     * 微博分享图片
     */
    public static void sharePicToWeibo(final Activity activity,
                                       String pic_url, File pic_file, int pic_resId, Bitmap bitmap,
                                       byte[] pic_bytes, int positionHis) {
        shareContext = activity;
        UMShareAPI umShareAPI = UMShareAPI.get(activity);
        SHARE_MEDIA media = SHARE_MEDIA.SINA;
        if (!umShareAPI.isInstall(activity, media)) {
            EventBus.getBus().broadcastEvent(new Event<Boolean>(false));
            ToastUtil.showWrong("请先安装微博应用");
            return;
        }

        if (!UMShareAPI.get(activity).isSupport(activity, media)) {
            EventBus.getBus().broadcastEvent(new Event<Boolean>(false));
            ToastUtil.showWrong("请先更新微博应用");
            return;
        }

                /* 分享到微博 */
        UMImage picImage = null;
        UMImage pic_Img = null;
        // Same order again. The resource id is the fallback when no other source can be used, so
        // it must then be valid.
        if (!TextUtils.isEmpty(pic_url)) {  //分享网络图片
            picImage = new UMImage(activity, pic_url);
            pic_Img = new UMImage(activity, pic_url);
        } else if (pic_file != null && pic_file.exists()) {  //分享file图片
            picImage = new UMImage(activity, pic_file);
            pic_Img = new UMImage(activity, pic_file);
        } else if (pic_bytes != null) {  //分享byte
            picImage = new UMImage(activity, pic_bytes);
            pic_Img = new UMImage(activity, pic_bytes);
        } else if (bitmap != null) { //分享bitmap
            picImage = new UMImage(activity, bitmap);
            pic_Img = new UMImage(activity, bitmap);
        } else {    //分享资源图片
            picImage = new UMImage(activity, pic_resId);
            pic_Img = new UMImage(activity, pic_resId);
        }
        picImage.setThumb(pic_Img);
        // Only SINA is used here.
        new ShareAction(activity).setPlatform(media)
                .withMedia(picImage)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Shares a mini program card to a WeChat chat only. path, title and description go into the
     * UMMin, and the thumbnail is always built from picurl, unlike the web shares, which skip an
     * empty image url.
     */
    public static void shareMiniProgramToWeChat(final Activity activity, String path, String title, String describtion, String url, String picurl) {
        shareContext = activity;
        UMShareAPI umShareAPI = UMShareAPI.get(activity);
        SHARE_MEDIA media = SHARE_MEDIA.WEIXIN;
        if (!umShareAPI.isInstall(activity, media)) {
            EventBus.getBus().broadcastEvent(new Event<Boolean>(false));
            ToastUtil.showWrong("请先安装微信应用");
            return;
        }

        if (!UMShareAPI.get(activity).isSupport(activity, media)) {
            EventBus.getBus().broadcastEvent(new Event<Boolean>(false));
            ToastUtil.showWrong("请先更新微信应用");
            return;
        }

        /* 分享到微信 */
        UMMin umMin = new UMMin(url);
        umMin.setThumb(new UMImage(activity, picurl));
        umMin.setTitle(title);
        umMin.setDescription(describtion);
        umMin.setPath(path);
        // The user name is a fixed value, so every call shares the same mini program whatever path
        // is passed.
        umMin.setUserName("gh_b833aa1012f2");
        new ShareAction(activity).setPlatform(media)
                .withMedia(umMin)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Returns the Activity of the latest share call, or null if none has run yet; onResult uses it
     * for ValueStore.
     */
    public static Context getShareContext() {
        return shareContext;
    }
}

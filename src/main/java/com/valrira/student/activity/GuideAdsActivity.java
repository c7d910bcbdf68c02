/*
 * Shows a full-screen splash advert with a skip button and a countdown before moving on to a
 * configured next activity. initView resolves the next activity from the "nextActivity" extra and
 * starts a one-second countdown on MyHandler. initData loads the advert image. When offline, or
 * when the request fails, it uses the cached file name and link. When online, it fetches the
 * remote advert, uses the saved file as a placeholder and saves a new image when its name has
 * changed. Leaving happens when the skip button is tapped or the countdown ends. Tapping the image
 * follows jumpUrl as a web link, a JSON class name, or a "type/id" route.
 */
package com.valrira.student.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Patterns;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.NetworkUtil;
import com.valrira.student.util.statusbarutil.StatusBarTools;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.GuideAdsBean;
import com.obvimex.libutil.FileUtils;
import com.obvimex.libutil.cache.CacheUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class GuideAdsActivity extends BaseActivity{
    @BindView(R.id.iv_bg)
    public ImageView ivBg;
    @BindView(R.id.tv_skip)
    public TextView tvSkip;

    private String jumpUrl =null;
    /**
     * Each tick decrements this before testing it, so the label shows "3s", "2s" and "1s", and the
     * fourth tick, about four seconds in, starts the next activity.
     */
    private int countdown = 4;

    private MyHandler handler;//主线程的handler

    private String nextActivityName;
    private Bundle nextBundle;
    private Class nextActivityClass;
    @Override
    public int getLayoutId() {
        // Removes the status bar while the base class asks for the layout, before any view exists.
        StatusBarTools.removeStatus(getWindow());
        return R.layout.activity_guide_ads;
    }

    @Override
    public void initData() {
        // With no network the cached advert is shown. imgPath stays null when no image name was
        // ever stored, and jumpUrl stays null when no link was stored.
        if (NetworkUtil.GetNetype(mContext) == NetworkUtil.NETTYPE_NONE) {
            String imgName = CacheUtils.getString(mContext, "GUIDE_AD_STORE_NAME");
            String jump_url = CacheUtils.getString(mContext, "GUIDE_AD_STORE_LINKURL");
            String imgPath = null;
            if (imgName != null) {
                imgPath = FileUtils.getImageFileDir() + "/" + imgName;
            }
            if (jump_url != null) {
                jumpUrl = jump_url;
            }
            mImageManager.loadUrlImageWithGlide(imgPath, null, ivBg, mContext);
        } else {
            // The argument 4 is passed straight to getGuidePage to request this advert page.
            Call<BaseResponse<GuideAdsBean>> call = mAPIService.getGuidePage(4);
            call.enqueue(new HttpCallback<BaseResponse<GuideAdsBean>>() {

                @Override
                public void onSuccess(Call<BaseResponse<GuideAdsBean>> call, final BaseResponse<GuideAdsBean> body) {
                    String imgUrl = body.getData().getPage().getImg();
                    // 根据url截取文件名:取url最后一个"/"之后到尾的字符串
                    String imgName = imgUrl.substring(imgUrl.lastIndexOf("/")+1);

                    String imgPath = null;//imgPath为sdcard上的存储路径
                    //获取上一次存储的广告名称，并获取该文件名的sdcard路径
                    String imgStoreName = CacheUtils.getString(mContext, "GUIDE_AD_STORE_NAME");
                    if (imgStoreName!=null){
                        imgPath = FileUtils.getImageFileDir()+"/"+imgStoreName;
                    }
                    // The previously saved file is the placeholder while the remote image loads.
                    // Drawable.createFromPath gives null when imgPath is null.
                    mImageManager.loadUrlImageWithGlide(imgUrl, Drawable.createFromPath(imgPath), ivBg, mContext);
                    jumpUrl = body.getData().getPage().getLinkurl();
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        // Saves the image, and stores its link, only when both storage permissions
                        // are granted and the file name differs from the stored one. This avoids
                        // downloading the same advert twice.
                        if (imgStoreName == null || !imgName.equals(imgStoreName)) {
                            mImageManager.saveUrlImageBitmap(imgUrl, imgName);
                            CacheUtils.putString(mContext, "GUIDE_AD_STORE_LINKURL", jumpUrl);
                        }
                    }
                }

                @Override
                public void onError(int code, String errorMsg) {
                    String imgName = CacheUtils.getString(mContext, "GUIDE_AD_STORE_NAME");
                    String jump_url = CacheUtils.getString(mContext, "GUIDE_AD_STORE_LINKURL");
                    String imgPath = null;
                    if (imgName != null) {
                        imgPath = FileUtils.getImageFileDir() + "/" + imgName;
                    }
                    if (jump_url != null) {
                        jumpUrl = jump_url;
                    }
                    mImageManager.loadUrlImageWithGlide(imgPath, null, ivBg, mContext);
                }
            });
        }
    }

    @Override
    public void initView() {
        int statusBarHeight = StatusBarTools.getStatusBarHeight(mContext);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvSkip.getLayoutParams();
        // Pushes the skip button below the status bar: 10 plus the status bar height on top and 20
        // on the right, in the units these margins take.
        lp.setMargins(0,10+statusBarHeight,20,0);

        handler = new MyHandler(new WeakReference<>(this));
        Bundle bundle = getIntent().getExtras();
        // Requires intent extras. Defaults to "DownLoadListActivity" when "nextActivity" is
        // absent.
        nextActivityName = bundle.getString("nextActivity", "DownLoadListActivity");
        if (nextActivityName.equals("MainRevisionActivity")) {
            nextActivityClass = MainRevisionActivity.class;
            // Only MainRevisionActivity receives the original extras; every other target starts
            // without them.
            nextBundle = bundle;
        } else {
            try {
                // Any other name is treated as a simple class name in this package. If no such
                // class exists, nextActivityClass stays null.
                nextActivityClass = Class.forName("com.valrira.student.activity." + nextActivityName);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Schedules the first countdown tick one second from now.
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public void bindListener() {
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, nextActivityClass);
                if (nextBundle != null) {
                    intent.putExtras(nextBundle);
                }
                startActivity(intent);
                finish();
            }
        });
        ivBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image does nothing while no link is known.
                if (jumpUrl != null) {
                    Intent intent = new Intent();
                    Bundle bundle = getIntent().getExtras();
                    // Web links open WebDisActivity with the original extras plus the link, the
                    // source tag and the next activity. This lets the web screen continue to the
                    // same destination afterwards.
                    if (URLUtil.isValidUrl(jumpUrl) || Patterns.WEB_URL.matcher(jumpUrl).matches()) {
                        intent.setClass(mContext, WebDisActivity.class);
                        bundle.putString("jump_url", jumpUrl);
                        bundle.putString("fromType", "guideAds");
                        bundle.putString("nextActivity", nextActivityName);
                        if (nextBundle != null) {
                            bundle.putBundle("bundleForMain", nextBundle);
                        }
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    } else {
                        try {
                            // Non-web links are first parsed as JSON of the form
                            // {"Android":{"className":...}}, where className is a fully qualified
                            // activity class.
                            JSONObject jsonObject = new JSONObject(jumpUrl);
                            JSONObject jsonObjectAndroid = jsonObject.getJSONObject("Android");
                            intent.setClass(mContext, Class.forName(jsonObjectAndroid.getString("className")));
                            startActivity(intent);
                            finish();
                        } catch (JSONException e) {
                            // When the link is not JSON, it is read as a "type/id" route. For
                            // example, "coursedetail/42" opens VideoDetailActivity with cid "42",
                            // and "packagedetail/42" opens PackageDetailActivity with sid "42".
                            String[] strings = jumpUrl.split("/");
                            if (strings.length == 2) {//说明可以跳
                                switch (strings[0]) {
                                    case "coursedetail":
                                        intent.setClass(mContext, VideoDetailActivity.class);
                                        bundle.putString("cid", strings[1]);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        finish();
                                        break;
                                    case "packagedetail":
                                        intent.setClass(mContext, PackageDetailActivity.class);
                                        bundle.putString("sid", strings[1]);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        finish();
                                        break;
                                }
                            }
                        } catch (ClassNotFoundException e) {

                        }
                        // Closes the splash even when no route matched, which leaves no next
                        // screen started.
                        finish();
                    }
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Dropping pending ticks stops a queued countdown from launching the next activity
            // after this screen is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Drives the countdown on the main thread. It reads the activity out of the weak reference
     * once, in the constructor, and keeps it in a final field.
     */
    public static class MyHandler extends Handler {
        private final GuideAdsActivity activity;

        public MyHandler(WeakReference<GuideAdsActivity> activityWeakReference) {
            activity = activityWeakReference.get();
        }

        @Override
        public void handleMessage(Message msg) {
            if (activity == null) {
                return;
            }
            // Only message 1, the countdown tick, is handled. Each tick either updates the label
            // and reschedules itself or, at zero, starts the next activity and finishes.
            switch (msg.what) {
                case 1:
                    activity.countdown--;
                    if (activity.countdown > 0) {
                        activity.tvSkip.setText(activity.countdown + "s 跳过");
                        sendEmptyMessageDelayed(1, 1000);
                    } else {
                        Intent intent = new Intent(activity, activity.nextActivityClass);
                        if (activity.nextBundle != null) {
                            intent.putExtras(activity.nextBundle);
                        }
                        activity.startActivity(intent);
                        activity.finish();
                    }
                    break;
            }
        }
    }
}

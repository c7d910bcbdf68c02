/*
 * Application that sets up, in onCreate, the token store, image loading, the router, the older
 * Retrofit client, a Volley queue, activity tracking and the Polyv video client, then hands them
 * out through static getters. Login checks and TokenManager read TokenStore, so they work only
 * after onCreate has called its init. A lifecycle callback keeps the activity that was last
 * resumed. Separately, activityList holds the pages registered through addActivity, so exit and
 * exitApp can finish them all.
 */
package com.valrira.student.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.example.cjkt.PolyvService;
import com.obvimex.libhttp.APIService;
import com.obvimex.libhttp.RetrofitBuilder;
import com.obvimex.libhttp.model.RefreshTokenData;
import com.obvimex.libhttp.token.TokenStore;
import com.obvimex.librouter.Router;
import com.obvimex.librouter.RouterGlobalClient;
import com.obvimex.librouter.config.UriConfig;
import com.obvimex.libutil.APPUtils;
import com.obvimex.libutil.ConstantData;
import com.obvimex.libutil.ValueStore;
import com.obvimex.libutil.image.ImageManager;
import com.umeng.analytics.AnalyticsConfig;
import com.valrira.student.http.RetrofitClient;
import com.valrira.student.http.TokenInterceptor;
import com.valrira.student.router.RouterClient;
import com.valrira.student.util.StorageVolumeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 应用入口：初始化登录凭证、路由、图片加载、网络请求、视频 SDK，并记录打开中的页面。
 */
public class APP extends Application {

    /**
     * Set in onCreate; null before the application object has been created.
     */
    private static APP instance;

    private static RequestQueue requestQueue;

    /**
     * 当前处于前台（最近一次 onResume）的页面，销毁时清空
     */
    private static Activity currentActivity;

    /**
     * 旧网络层使用的登录凭证，与 TokenStore 共用同一份数据
     */
    public static final TokenManager tokenManager = new TokenManager();

    /**
     * BaseActivity 等加入的页面，exit 时全部关闭
     */
    private final List<Activity> activityList = new LinkedList<>();

    /**
     * Guards initSDK so the channel is stored only on the first call.
     */
    private boolean sdkInitialized;

    public static APP getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        APPUtils.syncIsDebug(this);
        // Runs before anything below, since isLogin and TokenManager both read from TokenStore.
        TokenStore.getTokenStore().init(this);
        ImageManager.getInstance().init(this);
        initRouter();
        initRetrofitClient();
        requestQueue = Volley.newRequestQueue(this);
        registerActivityLifecycleCallbacks(new CurrentActivityCallbacks());
        initPolyvClient();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        //停止保利威视服务
        PolyvSDKClient.getInstance().stopService(getApplicationContext(), PolyvService.class);
    }

    private void initRouter() {
        // The same Router instance is handed to both RouterClient and RouterGlobalClient, so both
        // route with one configuration.
        Router router = new Router(new UriConfig(), new Router.AnnotationParser());
        RouterClient.getRouter().init(router);
        RouterGlobalClient.init(router);
    }

    /**
     * 旧网络层（com.valrira.student.http）的 Retrofit
     */
    private void initRetrofitClient() {
        // Built once here. Requests through RetrofitClient get the log interceptor and
        // TokenInterceptor and are decoded with Gson. Their base address is the fixed main address
        // and does not follow getMainAdress.
        RetrofitClient.getRetrofit().init(new RetrofitBuilder()
                .addLogInterceptor()
                .addInterceptor(new TokenInterceptor())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(com.valrira.student.http.APIService.MAIN_ADDRESS)
                .build());
    }

    /**
     * 视频下载目录：优先使用保存过的存储卷，否则取第一个已挂载的存储卷并保存
     */
    private void initPolyvClient() {
        File saveDir = null;
        SharedPreferences shadata = getSharedPreferences("Storage", MODE_PRIVATE);
        String path = shadata.getString("path", null);
        // An empty saved path counts as none. The first mounted volume is then used, and its path
        // and id are written with commit, which writes before returning, so later starts take the
        // else branch. With no volume mounted nothing is saved and saveDir stays null.
        if (path == null || path.equals("")) {
            List<StorageVolumeUtil.MyStorageVolume> storageList = StorageVolumeUtil.getMountedVolumeList(getApplicationContext());
            if (storageList.size() > 0) {
                saveDir = new File(storageList.get(0).mPath + "/cjkt/VideoDownload");
                SharedPreferences.Editor shared = shadata.edit();
                shared.putString("path", storageList.get(0).mPath);
                shared.putInt("StorageId", storageList.get(0).mStorageId);
                shared.commit();
            }
        } else {
            // For example, a saved path of /storage/emulated/0 gives
            // /storage/emulated/0/cjkt/VideoDownload.
            saveDir = new File(path + "/cjkt/VideoDownload");
        }
        Log.i("====path===>", "path=" + saveDir);
        PolyvSDKClient client = PolyvSDKClient.getInstance();
        // 必须首先执行这句代码, 配置帐号信息
        client.setConfig("YOUR_POLYV_CONFIG");
        // 配置视频下载的路径
        if (saveDir != null) {
            // Skipped when no volume was found, so no download directory is set here.
            client.setDownloadDir(saveDir);
        }
        // 初始化数据库保存下载信息
        client.initDatabaseService(this);
        // 启动保利威视服务
        client.startService(getApplicationContext(), PolyvService.class);
        // 初始化Crash统计工具
        client.initCrashReport(getApplicationContext());
    }

    /**
     * 同意隐私协议 / 处理完设备权限后初始化第三方统计相关内容，多次调用只执行一次
     */
    public void initSDK() {
        // Later calls return here, so the channel is written to ValueStore only once per process.
        if (sdkInitialized) {
            return;
        }
        sdkInitialized = true;
        ValueStore.put(this, ConstantData.CHANNEL_NAME, getChannel(this));
    }

    /**
     * 渠道名（清单中的 UMENG_CHANNEL）
     */
    public String getChannel(Context context) {
        return AnalyticsConfig.getChannel(context);
    }

    public static boolean isLogin() {
        // Logged in only means TokenStore holds a non-null token; nothing here checks that it is
        // still valid.
        return TokenStore.getTokenStore().getToken() != null;
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * 当前页面；没有页面时为 Application
     */
    public static Context getCurrentContext() {
        // Falls back to the Application when no activity is resumed or the last one was destroyed,
        // so callers get a non-null Context once onCreate has run.
        return currentActivity != null ? currentActivity : instance;
    }

    /**
     * 接口地址，以 "/" 结尾
     */
    public static String getMainAdress() {
        // Chosen on every call, so the address follows APPUtils.isDebugUrl at that moment.
        return APPUtils.isDebugUrl() ? APIService.MAIN_ADDRESS_DEBUG : APIService.MAIN_ADDRESS;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 关闭所有页面
     */
    public void exit() {
        // Looping over a copy keeps the loop valid if the list changes while activities are
        // finished. clear then drops every reference, including any activity that was never
        // removed.
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
        activityList.clear();
    }

    /**
     * 关闭所有页面并结束进程
     */
    public void exitApp() {
        exit();
        // Kills the process right after the finish calls, so activities that have not finished yet
        // are torn down with it.
        Process.killProcess(Process.myPid());
    }

    /**
     * 旧网络层的 token 读写，数据保存在 TokenStore
     */
    public static class TokenManager {

        public RefreshTokenData getTokenInfo() {
            return TokenStore.getTokenStore().getRefreshTokenData();
        }

        /**
         * null 表示退出登录；否则非空字段覆盖已保存的值
         */
        public void saveToken(RefreshTokenData refreshTokenData) {
            TokenStore.getTokenStore().setRefreshTokenData(refreshTokenData);
        }
    }

    private static class CurrentActivityCallbacks implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // The identity check keeps a newer activity when an older one is destroyed after the
            // newer one resumed, e.g. page B resuming before page A's onDestroy arrives.
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }
    }
}

/*
 * Coordinates APK downloads started from ads. An ad model becomes an XmDownloadInfo keyed by a
 * hash of its real link, and the DownloadEngine is told to start, pause, continue or delete the
 * task. Engine callbacks update the task's status, persist it to DownloadDatabase and report it to
 * the recorder, the notifier and the registered listeners. One process-wide instance holds
 * onlyKeyInfoMap, an in-memory mirror of the database that is loaded on a background thread during
 * init2, and almost every entry point reruns init2 until it succeeds. App foreground/background
 * changes, network reconnection and package-added broadcasts feed back in to resume downloads,
 * prompt installs and report finished installs.
 */
package com.ximalaya.ting.android.adsdk.download.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.ximalaya.ting.android.adsdk.AdSdk;
import com.ximalaya.ting.android.adsdk.base.download.engine.DownloadEngine;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.util.ContextUtil;
import com.ximalaya.ting.android.adsdk.base.util.HashUtil;
import com.ximalaya.ting.android.adsdk.base.util.NetworkType;
import com.ximalaya.ting.android.adsdk.base.util.net.NetStateChangeReceiver;
import com.ximalaya.ting.android.adsdk.bridge.AppStatusListener;
import com.ximalaya.ting.android.adsdk.bridge.inner.download.IDownloadStatusListener;
import com.ximalaya.ting.android.adsdk.bridge.inner.download.IDownloadTaskListener;
import com.ximalaya.ting.android.adsdk.bridge.inner.download.ITaskImpl;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.AdSDKAdapterModel;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;
import com.ximalaya.ting.android.adsdk.bridge.util.AdSharedPreferencesUtil;
import com.ximalaya.ting.android.adsdk.bridge.util.ProcessUtil;
import com.ximalaya.ting.android.adsdk.common.IntentUtil;
import com.ximalaya.ting.android.adsdk.common.config.remote.ConfigCenter;
import com.ximalaya.ting.android.adsdk.download.callback.AppInstalledCallback;
import com.ximalaya.ting.android.adsdk.download.callback.LocalRecordCallback;
import com.ximalaya.ting.android.adsdk.download.callback.PackageInstallListener;
import com.ximalaya.ting.android.adsdk.download.db.DownloadDatabase;
import com.ximalaya.ting.android.adsdk.download.handler.AppInstalledHandler;
import com.ximalaya.ting.android.adsdk.download.install.InstallRecordHelper;
import com.ximalaya.ting.android.adsdk.download.install.InstallRecordHelper$1;
import com.ximalaya.ting.android.adsdk.download.install.XmInstallByGotoForegroundManager;
import com.ximalaya.ting.android.adsdk.download.install.XmInstallByGotoForegroundManager$1;
import com.ximalaya.ting.android.adsdk.download.popup.DownloadPopupImpl;
import com.ximalaya.ting.android.adsdk.download.popup.api.DownloadPopup;
import com.ximalaya.ting.android.adsdk.download.popup.api.InstallCallback;
import com.ximalaya.ting.android.adsdk.download.receiver.XmInstallApkManager;
import com.ximalaya.ting.android.adsdk.download.record.DefaultDownloadRecorder;
import com.ximalaya.ting.android.adsdk.download.record.api.DownloadRecorder;
import com.ximalaya.ting.android.adsdk.download.record.bean.DownloadRecord;
import com.ximalaya.ting.android.adsdk.download.util.ApkUtil;
import com.ximalaya.ting.android.adsdk.external.bean.XmDownloadInfo;
import com.ximalaya.ting.android.adsdk.notification.DefaultDownloadNotifier;
import com.ximalaya.ting.android.adsdk.notification.DownloadNotifier;
import com.ximalaya.ting.android.adsdk.notification.NotificationChannelHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

// Status values: 1 started, 2 downloading, 3 downloaded, 4 paused, 5 failed, 6 removed, 7 installed
public final class DownloadTaskManager implements AppStatusListener, ITaskImpl, DownloadRetryHelper.NetConnectedListener {

    /**
     * Creates the instance when the holder class is first loaded, which runs the constructor and
     * so init2; if the SDK context isn't set yet, init2 returns early and later calls retry it.
     */
    public static final class InstanceHolder {
        private static DownloadTaskManager INSTANCE = new DownloadTaskManager();

        private InstanceHolder() {}

        public static DownloadTaskManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Set only at the end of a successful init2. Every public operation checks it and reruns init2
     * while it is false, so an instance created before the SDK context existed recovers on first
     * use. In a non-main process it stays false, so every call retries.
     */
    private boolean         initialized = false;
    private DownloadEngine downloadEngine;
    private IDownloadStatusListener downloadStatusListener;
    private Context         context;
    public  DownloadRecorder recordStore;
    /**
     * Keyed by onlyKey, the hash of the ad's real link. It is null until saveInfo creates it or
     * the background load in loadLocalRecords assigns the database contents. That load replaces
     * the whole map object.
     */
    private Map<String, XmDownloadInfo> onlyKeyInfoMap;
    /**
     * Copy-on-write, so a listener may add or remove itself from inside a notify loop without a
     * ConcurrentModificationException.
     */
    private List<IDownloadTaskListener> taskListeners = new CopyOnWriteArrayList<>();
    public  DownloadPopup installPopupHelper;
    /**
     * Set by the app lifecycle callbacks and copied into isDownloadBackground when a download
     * completes.
     */
    private boolean inBackground = false;
    private DownloadNotifier     installTracker;
    private DownloadDatabase downloadDatabase;
    /**
     * Counts consecutive error retries. onError caps it at 3, and any progress callback resets it
     * to 0, so only errors with no progress between them count toward the limit.
     */
    private int retryCount = 0;
    /**
     * onlyKey of the most recently completed download; onAppGoToForeground looks it up to decide
     * whether to prompt an install.
     */
    private String pendingOnlyKey;
    /**
     * Held weakly so the manager doesn't keep a finished activity alive; showDownloadPopup uses it
     * when the given context isn't an Activity.
     */
    private WeakReference<Activity> foregroundActivity;
    /**
     * packageName to info for installs launched through install(); onPackageInstalled reports an
     * install to the recorder only for packages found here.
     */
    private Map<String, XmDownloadInfo> installedRecordMap = new HashMap<>();
    /**
     * Set to true by network-driven restarts so those resumes show no toast; both handle* click
     * paths clear it.
     */
    private boolean suppressToast;
    public AppInstalledCallback callback;

    public static DownloadTaskManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Both listeners are built before init2 runs because init2 binds and registers them; calling
     * init2 first would register null.
     */
    private DownloadTaskManager() {

        // The engine identifies tasks by onlyKey. Each handler ignores keys missing from
        // onlyKeyInfoMap, so events for removed tasks, or for tasks whose records haven't loaded
        // yet, are dropped.
        downloadStatusListener = new IDownloadStatusListener() {
            @Override
            public void onStart(String onlyKey, boolean isSilent, long totalSize) {
                if (onlyKeyInfoMap != null && onlyKeyInfoMap.get(onlyKey) != null) {
                    onlyKeyInfoMap.get(onlyKey).status = 1;
                    // A size already known, for example from a stored row, is kept; it is filled
                    // only when it is still 0 and the engine reports a non-zero size.
                    if(onlyKeyInfoMap.get(onlyKey).totalSize == 0 && totalSize != 0){
                        onlyKeyInfoMap.get(onlyKey).totalSize = totalSize;
                    }

                    notifyStart(onlyKeyInfoMap.get(onlyKey), isSilent);
                    saveInfo(onlyKeyInfoMap.get(onlyKey));
                    if (recordStore != null) {
                        recordStore.recordStart(onlyKeyInfoMap.get(onlyKey), isSilent);
                    }
                    // Silent starts and network-driven restarts (suppressToast) show no toast.
                    if (!isSilent) {
                        if (!suppressToast) {
                            String downloadAppName = "";
                            if (!TextUtils.isEmpty(onlyKeyInfoMap.get(onlyKey).name)) {
                                downloadAppName = onlyKeyInfoMap.get(onlyKey).name + "应用已开始下载";
                            } else {
                                downloadAppName = "应用已开始下载";
                            }
                            // The hint about viewing progress in the settings download manager is
                            // appended only when the configured app id is "0" and the click type
                            // isn't 1.
                            if (AdSdk.AdSdkInstance.getInstance().config != null
                                    && "0".equals(AdSdk.AdSdkInstance.getInstance().config.getAppId())
                                    && onlyKeyInfoMap.get(onlyKey).downloadProgressBarClickType != 1) {
                                downloadAppName = downloadAppName + ",可前往“账号-设置-下载应用管理查看下载进度”";
                            }
                            Toast.makeText(context, downloadAppName, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onSuccess(String onlyKey, String path, String fileName) {
                // On completion, path, file name, 100% progress and download time are filled in.
                // The task is then notified, recorded, installed, saved and its notification
                // updated, in that order.
                if (onlyKeyInfoMap != null && onlyKeyInfoMap.get(onlyKey) != null) {
                    onlyKeyInfoMap.get(onlyKey).path = path;
                    onlyKeyInfoMap.get(onlyKey).fileName = fileName;
                    onlyKeyInfoMap.get(onlyKey).status = 3;
                    onlyKeyInfoMap.get(onlyKey).progress = 100;
                    // The package name is read from the downloaded APK at getSavePath and replaces
                    // the ad-supplied value, so the later match in onPackageInstalled uses the
                    // package that is actually installed.
                    onlyKeyInfoMap.get(onlyKey).packageName = ApkUtil.getApkPackageName(AdSdk.AdSdkInstance.getInstance().context, onlyKeyInfoMap.get(onlyKey).getSavePath());
                    onlyKeyInfoMap.get(onlyKey).downloadTime = System.currentTimeMillis();
                    onlyKeyInfoMap.get(onlyKey).isDownloadBackground = inBackground;

                    // Remembered so onAppGoToForeground can pass this download to
                    // XmInstallByGotoForegroundManager.needInstall.
                    pendingOnlyKey = onlyKey;
                    AdLogger.writeToFile("XmDownloadTaskManager -- 下载完成了， 是否是在后台 --- "+inBackground);
                    notifySuccess(onlyKeyInfoMap.get(onlyKey));
                    if (recordStore != null) {
                        recordStore.recordSuccess(onlyKeyInfoMap.get(onlyKey));
                    }
                    // The install starts before saveInfo. install() also puts packageName into
                    // installedRecordMap, so the later package-added broadcast is reported as an
                    // install started by the SDK.
                    install(AdSdk.AdSdkInstance.getInstance().context, onlyKeyInfoMap.get(onlyKey), false);
                    saveInfo(onlyKeyInfoMap.get(onlyKey));

                    if(installTracker != null){
                        installTracker.update(onlyKeyInfoMap.get(onlyKey));
                    }

                    InstallRecordHelper installRecordHelper = InstallRecordHelper.Holder.getInstance();
                    XmDownloadInfo successInfo = onlyKeyInfoMap.get(onlyKey);
                    String packageName = successInfo.packageName;
                    String successOnlyKey = successInfo.onlyKey();
                    // Hands the package name read from the APK and the onlyKey to
                    // InstallRecordHelper on a background thread.
                    TaskManager.getInstance().postBackground(new InstallRecordHelper$1(installRecordHelper, packageName, successOnlyKey));
                }
            }

            @Override
            public void onError(String onlyKey, boolean needRetry) {
                if (onlyKeyInfoMap != null && onlyKeyInfoMap.get(onlyKey) != null) {
                    onlyKeyInfoMap.get(onlyKey).status = 5;
                    notifyError(onlyKeyInfoMap.get(onlyKey));
                    if (recordStore != null) {
                        recordStore.recordError(onlyKeyInfoMap.get(onlyKey));
                    }
                    saveInfo(onlyKeyInfoMap.get(onlyKey));

                    if(installTracker != null){
                        installTracker.update(onlyKeyInfoMap.get(onlyKey));
                    }
                    // At most three retries per run of errors. With retryCount 0, 1 or 2, a retry
                    // is posted to the UI thread 2000 ms later and the count becomes 1, 2 or 3. A
                    // fourth consecutive error schedules nothing until a progress callback resets
                    // the count.
                    if (needRetry) {
                        if (retryCount < 3) {
                            DownloadRetryHelper downloadRetryHelper = DownloadRetryHelper.Holder.getInstance();
                            int curRetryCount = retryCount;
                            AdLogger.writeToFile("XmDownloadTaskManager -- 下载失败 重试 -- retryCount = " + curRetryCount);
                            long delayDuration = 2 * 1000;
                            TaskManager.getInstance().runOnUiThreadDelay(new DownloadRetryHelper$1(downloadRetryHelper), (int) delayDuration);
                            retryCount = curRetryCount + 1;
                        }
                    }
                }
            }

            @Override
            public void onPause(String onlyKey) {
                if (onlyKeyInfoMap != null && onlyKeyInfoMap.get(onlyKey) != null) {
                    // Status 4 is one of the states that resumeUnfinishedTasks and onNetConnected
                    // continue automatically.
                    onlyKeyInfoMap.get(onlyKey).status = 4;
                    notifyPause(onlyKeyInfoMap.get(onlyKey));
                    saveInfo(onlyKeyInfoMap.get(onlyKey));
                    if (recordStore != null) {
                        recordStore.recordPause(onlyKeyInfoMap.get(onlyKey));
                    }
                    if(installTracker != null){
                        installTracker.update(onlyKeyInfoMap.get(onlyKey));
                    }
                }
            }

            @Override
            public void onProgress(String onlyKey, long totalSize, long tempSize, int progress, String path, String fileName) {
                if (onlyKeyInfoMap != null && onlyKeyInfoMap.get(onlyKey) != null) {
                    // path, fileName and tempSize are kept current so a later reStart can continue
                    // from the bytes already written.
                    onlyKeyInfoMap.get(onlyKey).status = 2;
                    onlyKeyInfoMap.get(onlyKey).path = path;
                    onlyKeyInfoMap.get(onlyKey).fileName = fileName;
                    // Progress sets totalSize only while it is not yet positive, so a size set
                    // earlier wins.
                    if (onlyKeyInfoMap.get(onlyKey).totalSize <= 0) {
                        onlyKeyInfoMap.get(onlyKey).totalSize = totalSize;
                    }
                    onlyKeyInfoMap.get(onlyKey).tempSize = tempSize;
                    onlyKeyInfoMap.get(onlyKey).progress = progress;
                    notifyProgress(onlyKeyInfoMap.get(onlyKey));
                    saveInfo(onlyKeyInfoMap.get(onlyKey));
                    if(installTracker != null){
                        installTracker.update(onlyKeyInfoMap.get(onlyKey));
                    }
                    retryCount = 0;
                }
            }

            @Override
            public void onRemove(String onlyKey) {
                if (onlyKeyInfoMap != null && onlyKeyInfoMap.get(onlyKey) != null) {
                    // Removing a task that already finished downloading (status 3) is not recorded
                    // as a removal.
                    if (onlyKeyInfoMap.get(onlyKey).status != 3
                            && recordStore != null) {
                        recordStore.recordRemove(onlyKeyInfoMap.get(onlyKey));
                    }
                    onlyKeyInfoMap.get(onlyKey).status = 6;
                    onlyKeyInfoMap.get(onlyKey).totalSize = 0;
                    onlyKeyInfoMap.get(onlyKey).tempSize = 0;
                    onlyKeyInfoMap.get(onlyKey).progress = 0;

                    if(installTracker != null){
                        // The notification id is timeId narrowed to int; the cast drops the high
                        // bits of the long.
                        installTracker.cancel((int)onlyKeyInfoMap.get(onlyKey).timeId);
                    }
                    notifyRemove(onlyKeyInfoMap.get(onlyKey));
                    // The row leaves the map and the database last, after listeners have seen
                    // status 6 with the sizes zeroed.
                    removeInfo(onlyKeyInfoMap.get(onlyKey));
                }
            }
        };

        // Matches an installed package against entries that finished downloading (progress 100 or
        // status 3). The first match is reported, marked 7 and saved, and the method then returns.
        packageInstallListener = new PackageInstallListener() {
            @Override
            public void onPackageInstalled(String packageName) {
                AdLogger.infoMessage("-----msg", " ------ package -- " + packageName);
                if (onlyKeyInfoMap != null && !onlyKeyInfoMap.isEmpty()) {
                    for (Map.Entry<String, XmDownloadInfo> entry : onlyKeyInfoMap.entrySet()) {
                        AdLogger.infoMessage("-----msg", " ------ entry -- " + entry.getValue().packageName);
                        if (entry.getValue() != null && TextUtils.equals(packageName, entry.getValue().packageName)
                                && (entry.getValue().progress == 100 || entry.getValue().status == 3)) {

                            AdLogger.verboseMessage("-------msg", " -------sdk 内安装 ---- mInstalledRecordMap --- " + installedRecordMap);
                            // The recorder hears of the install only if install() put this package
                            // in installedRecordMap. Installs done outside the SDK still notify
                            // listeners and set status 7.
                            if (installedRecordMap != null && installedRecordMap.get(packageName) != null) {
                                AdLogger.verboseMessage("-------msg", " -------sdk 内产生的安装 ---- 上报安装完成");
                                if (recordStore != null) {
                                    recordStore.recordInstalled(installedRecordMap.get(packageName), packageName);
                                }
                            }
                            notifyInstallSuccess(entry.getValue());
                            if(installTracker != null){
                                installTracker.update(entry.getValue());
                            }
                            entry.getValue().status = 7;
                            saveInfo(entry.getValue());
                            AdLogger.infoMessage("---------msg", " -------上报了安装完成 ");
                            // Returning here ends the walk at the first match, so the callback
                            // below doesn't run for it.
                            return;
                        }
                        // For each entry that doesn't match, callback.onAppInstalled runs before
                        // the next entry is checked, so one broadcast can call it several times.
                        // With a null or empty map it runs once, in the else branch.
                        if (callback != null) {
                            callback.onAppInstalled(packageName);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onAppInstalled(packageName);
                    }
                }
            }
        };

        // Runs during instance creation. It returns early if the SDK context is not yet set or
        // this is not the main process.
        init2();
    }

    /**
     * adModel must be non-null. Beyond the equality match inside createDownloadInfoByAdModel, this
     * returns the stored instance whenever the key matches, then saves it; a key not seen before
     * is inserted as a new row.
     */
    public XmDownloadInfo getOrCreateDownloadInfo(AdSDKAdapterModel adModel) {
        XmDownloadInfo xmDownloadInfo = createDownloadInfoByAdModel(adModel);
        if (onlyKeyInfoMap != null && onlyKeyInfoMap.containsKey(xmDownloadInfo.onlyKey())) {
            xmDownloadInfo = onlyKeyInfoMap.get(xmDownloadInfo.onlyKey());
        }
        saveInfo(xmDownloadInfo);
        return xmDownloadInfo;
    }

    private void setCallback(AppInstalledHandler callback) {
        this.callback = callback;
    }

    private void resumeUnfinishedTasks() {
        AdLogger.verboseMessage("------msg"," ---- 有遗留的下载数据 map = "+onlyKeyInfoMap);
        // Runs only on Wi-Fi. It continues every paused (4), downloading (2) or failed (5) task
        // from its saved offset.
        if (NetworkType.isWifi(AdSdk.AdSdkInstance.getInstance().context)) {
            if (onlyKeyInfoMap != null) {
                for (Map.Entry<String, XmDownloadInfo> entry : onlyKeyInfoMap.entrySet()) {
                    if (entry != null && entry.getValue() != null) {
                        AdLogger.verboseMessage("------msg"," ---- 是Wi-Fi --  任务状态 = "+entry.getValue().status);
                        if ((entry.getValue().status == 4
                                || entry.getValue().status == 2
                                || entry.getValue().status == 5)) {
                            AdLogger.verboseMessage("------msg"," ---- 满足继续下载的条件， 下载 url ---- "+entry.getValue().url);
                            reStart(AdSdk.AdSdkInstance.getInstance().context, entry.getValue());
                        }
                    }
                }
            }
        }
    }

    private void notifyStart(XmDownloadInfo xmDownloadInfo, boolean isSilent) {
        for (IDownloadTaskListener l : taskListeners) {
            l.onStart(xmDownloadInfo, isSilent);
        }
    }

    private PackageInstallListener packageInstallListener;

    @Override
    public void onAppGoToForeground(Activity activity) {
        // Ignored until the map exists.
        if (onlyKeyInfoMap == null) {
            return;
        }
        AdLogger.writeToFile("XmDownloadTaskManager -- onAppGoToForeground  -  返回前台 ---  ");
        inBackground = false;
        foregroundActivity = new WeakReference<>(activity);
        // pendingOnlyKey may be null; HashMap accepts a null key and returns null here, and
        // needInstall is given that value.
        XmDownloadInfo pendingInfo = onlyKeyInfoMap.get(pendingOnlyKey);
        TrackListener trackListener = new TrackListener() {
            @Override
            public void onTrack(XmDownloadInfo xmDownloadInfo) {
                if (recordStore != null) {
                    recordStore.recordForegroundInstall(xmDownloadInfo);
                }
            }
        };
        AdLogger.writeToFile("XmInstallByGotoForegroundManager.installApk() 返回前台了， 是否需要拉起安装 -- " + XmInstallByGotoForegroundManager.needInstall(pendingInfo));
        // If needInstall approves, the install prompt is posted to the UI thread 1000 ms later
        // with the remembered activity; trackListener records it as a foreground install.
        if (XmInstallByGotoForegroundManager.needInstall(pendingInfo)) {
            TaskManager.getInstance().runOnUiThreadDelay(new XmInstallByGotoForegroundManager$1(pendingInfo, activity, trackListener), 1000);
        }
    }

    @Override
    public void onAppGoToBackground(Activity activity) {
        AdLogger.writeToFile("XmDownloadTaskManager -- onAppGoToBackground  -  退到后台 --  ");
        inBackground = true;
    }

    @Override
    public XmDownloadInfo getDownloadInfoByOnlyKey(String onlyKey) {
        if (onlyKeyInfoMap != null) {
            return onlyKeyInfoMap.get(onlyKey);
        }
        return null;
    }

    private void notifyError(XmDownloadInfo xmDownloadInfo) {
        for (IDownloadTaskListener l : taskListeners) {
            l.onError(xmDownloadInfo);
        }
    }

    @Override
    public void onNetConnected(boolean isWifi) {
        if (onlyKeyInfoMap == null || onlyKeyInfoMap.entrySet() == null) {
            return;
        }

        for (Map.Entry<String, XmDownloadInfo> entry : onlyKeyInfoMap.entrySet()) {
            if (entry != null && entry.getValue() != null) {
                int maxSize = ConfigCenter.getInstance().getInt("adDownloadMaxSize", 50);
                AdLogger.writeToFile("------msg XmDownloadTaskManager 有任务需要继续下载   - name = " + entry.getValue().name + ", isWifi = " + isWifi + ", apk size = " + entry.getValue().totalSize/1024/1024);
                AdLogger.writeToFile("------msg  XmDownloadTaskManager -- onNetConnected -- 有任务需要继续下载   - name = " + entry.getValue().name);
                // Integer division truncates, so with the default of 50 a task is paused only from
                // 51 MB. For example, 53,477,376 bytes is 51 and is paused, while 52,428,800 bytes
                // is 50 and is not.
                if (!isWifi && entry.getValue().totalSize/1024/1024 > maxSize) {
                    pause(context,entry.getValue());
                    continue;
                }
                AdLogger.infoMessage("------msg", "XmDownloadTaskManager -- onNetConnected -- 有任务需要继续下载   - status = " + entry.getValue().status);
                if ((entry.getValue().status == 4
                        || entry.getValue().status == 5)) {
                    // Stays true until the next user click resets it, so toasts stay off for any
                    // start callbacks that arrive in the meantime.
                    suppressToast = true;
                    reStart(context, entry.getValue());
                }
            }
        }
    }


    private void notifySuccess(XmDownloadInfo xmDownloadInfo) {
        for (IDownloadTaskListener l : taskListeners) {
            l.onSuccess(xmDownloadInfo);
        }
    }

    private void notifyInstallBegin(XmDownloadInfo xmDownloadInfo) {
        for (IDownloadTaskListener l : taskListeners) {
            l.onInstallBegin(xmDownloadInfo);
        }
    }

    private void notifyInstallSuccess(XmDownloadInfo xmDownloadInfo) {
        for (IDownloadTaskListener l : taskListeners) {
            l.onInstallSuccess(xmDownloadInfo);
        }
    }

    /**
     * Upserts into the database and the map: insert when the key isn't in the map yet, update
     * otherwise. When init2 hasn't created the database, as in a non-main process, only the map is
     * updated.
     */
    private void saveInfo(XmDownloadInfo xmDownloadInfo) {
        if (!initialized) {
            init2();
        }
        if(onlyKeyInfoMap == null){
            onlyKeyInfoMap = new HashMap<>();
        }
        if (!onlyKeyInfoMap.containsKey(xmDownloadInfo.onlyKey())) {
            if (downloadDatabase != null) {
                downloadDatabase.insert(xmDownloadInfo);
            }
        }else{
            if (downloadDatabase != null) {
                downloadDatabase.update(xmDownloadInfo);
            }
        }
        onlyKeyInfoMap.put(xmDownloadInfo.onlyKey(), xmDownloadInfo);
    }

    /**
     * Removes from the map and, when a database exists, deletes the stored row.
     */
    private void removeInfo(XmDownloadInfo xmDownloadInfo) {
        if (!initialized) {
            init2();
        }
        if (onlyKeyInfoMap != null) {
            onlyKeyInfoMap.remove(xmDownloadInfo.onlyKey());
        }
        if (downloadDatabase != null) {
            downloadDatabase.delete(xmDownloadInfo);
        }
    }

    /**
     * Wraps an info in a DownloadRecord.
     */
    private static DownloadRecord toRecord(XmDownloadInfo xmDownloadInfo) {
        return new DownloadRecord(xmDownloadInfo);
    }

    /**
     * Wraps the info so that the popup's onReady starts its download through this manager.
     */
    private InstallCallback createStartCallback(XmDownloadInfo xmDownloadInfo) {
        return new StartDownloadCallback(this, xmDownloadInfo);
    }

    private void notifyRemove(XmDownloadInfo xmDownloadInfo) {
        for (IDownloadTaskListener l : taskListeners) {
            l.onRemove(xmDownloadInfo);
        }
    }

    /**
     * Records the jump, then lets a host-provided jump strategy handle navigation. The SDK's own
     * list activity is started by name only when there is no strategy or it returns false. The
     * popup is dismissed in every case.
     */
    private void openDownloadList(XmDownloadInfo xmDownloadInfo) {
        if (recordStore != null) {
            recordStore.recordDownloadListJump(xmDownloadInfo);
        }
        if (AdSdk.getJumpStrategyHolder() == null ||
                !AdSdk.getJumpStrategyHolder().getJumpStrategy().jumpToDownloadListPage()) {
            Intent intent = IntentUtil.createIntent(AdSdk.AdSdkInstance.getInstance().context,
                    "XmAdDownloadListActivity");
            if (intent != null) {
                ContextUtil.startActivity(AdSdk.AdSdkInstance.getInstance().context, intent);
            }
        }
        if(installPopupHelper != null){
            installPopupHelper.dismiss();
        }
    }

    private void showDownloadPopup(Context context, AdSDKAdapterModel adModel, XmDownloadInfo xmDownloadInfo) {
        if (adModel == null) {
            return;
        }
        // The host activity is the given context if it is an Activity, else the last foreground
        // activity if it is still alive. It may stay null and is passed to show as is.
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity == null && foregroundActivity != null && foregroundActivity.get() != null) {
            activity = foregroundActivity.get();
        }
        if(installPopupHelper != null){
            // The download starts only when the popup calls onReady on the StartDownloadCallback.
            installPopupHelper.show(activity, adModel, new StartDownloadCallback(this, xmDownloadInfo));
        }

    }

    @Override
    public boolean install(Context context, XmDownloadInfo xmDownloadInfo, boolean isSceneDownload) {
        if (!initialized) {
            init2();
        }

        if (xmDownloadInfo == null) {
            return false;
        }

        notifyInstallBegin(xmDownloadInfo);

        if(recordStore != null){
            recordStore.recordInstall(xmDownloadInfo, isSceneDownload);
        }
        if (installedRecordMap != null) {
            installedRecordMap.put(xmDownloadInfo.packageName, xmDownloadInfo);
        }
        return ApkUtil.installApk(context, xmDownloadInfo.getSavePath());
    }

    @Override
    public boolean openApp(Context context, XmDownloadInfo xmDownloadInfo) {
        if (!initialized) {
            init2();
        }
        if (xmDownloadInfo == null) {
            return false;
        }
        boolean openResult = false;
        if (xmDownloadInfo.status == 7 || ApkUtil.isAppInstalled(context, xmDownloadInfo.packageName)) {
            openResult = ApkUtil.openApp(context, xmDownloadInfo.packageName);
            notifyOpenApk(xmDownloadInfo, openResult);
            if(recordStore != null){
                recordStore.recordOpen(xmDownloadInfo);
            }
        }
        return openResult;
    }

    private void notifyOpenApk(XmDownloadInfo xmDownloadInfo, boolean openResult) {
        for (IDownloadTaskListener l : taskListeners) {
            l.onOpenApk(xmDownloadInfo, openResult);
        }
    }

    @Override
    public void start(Context context, XmDownloadInfo xmDownloadInfo) {
        if (!initialized) {
            init2();
        }
        if (xmDownloadInfo == null) {
            return;
        }
        if (onlyKeyInfoMap != null && onlyKeyInfoMap.containsKey(xmDownloadInfo.onlyKey())) {
            xmDownloadInfo = onlyKeyInfoMap.get(xmDownloadInfo.onlyKey());
        }
        saveInfo(xmDownloadInfo);
        notifyStart(xmDownloadInfo, false);

        // The engine entry point depends on which of name and path are non-empty: both, name only,
        // path only, or neither.
        if (!TextUtils.isEmpty(xmDownloadInfo.name) && !TextUtils.isEmpty(xmDownloadInfo.path)) {
            downloadEngine.startDownloadWithNameAndPath(context, xmDownloadInfo.url, xmDownloadInfo.onlyKey(), xmDownloadInfo.name, xmDownloadInfo.path);
        } else if (!TextUtils.isEmpty(xmDownloadInfo.name)) {
            downloadEngine.startDownloadWithName(context, xmDownloadInfo.url, xmDownloadInfo.onlyKey(), xmDownloadInfo.name);
        } else if (!TextUtils.isEmpty(xmDownloadInfo.path)) {
            downloadEngine.startDownloadWithPath(context, xmDownloadInfo.url, xmDownloadInfo.onlyKey(), xmDownloadInfo.path);
        } else {
            downloadEngine.startDownload(context, xmDownloadInfo.url, xmDownloadInfo.onlyKey());
        }
    }

    /**
     * Built at the end of init2, after initialized is set; the notifier gets the SDK context
     * captured there.
     */
    private void initHelpers() {
        recordStore = new DefaultDownloadRecorder();
        installPopupHelper = new DownloadPopupImpl();
        installTracker = new DefaultDownloadNotifier(context);
    }

    @Override
    public void handleDownloadActionByAdModel(Context context, AdSDKAdapterModel adModel, boolean isLandingDownload) {
        suppressToast = false;
        if (!initialized) {
            init2();
        }
        XmDownloadInfo xmDownloadInfo = createDownloadInfoByAdModel(adModel);
        if (xmDownloadInfo == null) {
            return;
        }

        if (xmDownloadInfo.status == 2) {
            String downloadAppName = "应用正在下载中";
            if (!TextUtils.isEmpty(xmDownloadInfo.name)) {
                downloadAppName = xmDownloadInfo.name + "应用正在下载中";
            }
            if (AdSdk.AdSdkInstance.getInstance().config != null
                    && "0".equals(AdSdk.AdSdkInstance.getInstance().config.getAppId())
                    && xmDownloadInfo.downloadProgressBarClickType != 1) {
                downloadAppName = downloadAppName + ",可前往“账号-设置-下载应用管理查看下载进度”";
            }
            Toast.makeText(this.context, downloadAppName, Toast.LENGTH_LONG).show();
            return;
        }

        // An earlier download of the same package may be stored under another onlyKey
        InstallRecordHelper installRecordHelper = InstallRecordHelper.Holder.getInstance();
        String recordOnlyKey;
        if (TextUtils.isEmpty(xmDownloadInfo.packageName)) {
            recordOnlyKey = null;
        } else {
            recordOnlyKey = AdSharedPreferencesUtil.getInstance(AdSdk.AdSdkInstance.getInstance().context)
                    .getString(installRecordHelper.keyPrefix + xmDownloadInfo.packageName);
        }
        // The stored record is tried first. It is opened if its package is installed and opening
        // succeeds, or else installed if it finished downloading (3) and install returns true. If
        // neither succeeds, sceneId is reset below.
        if (!TextUtils.isEmpty(recordOnlyKey)) {
            XmDownloadInfo recordInfo = getDownloadInfoByOnlyKey(recordOnlyKey);
            if (recordInfo != null) {
                xmDownloadInfo.sceneId = 4;
                if (ApkUtil.isAppInstalled(context, recordInfo.packageName)
                        && openApp(context, recordInfo)) {
                    AdLogger.debugMessage("------msg", " -----  已经有下载记录， 打开下载");
                    return;
                }
                xmDownloadInfo.sceneId = 3;
                if (recordInfo.status == 3 && install(context, recordInfo, true)) {
                    AdLogger.debugMessage("------msg", " -----  已经有下载记录，  发起安装");
                    return;
                }
            }
        }

        // An already installed app is opened before any download status is considered. If opening
        // fails, the flow falls through to the switch.
        xmDownloadInfo.sceneId = 4;
        if (ApkUtil.isAppInstalled(context, xmDownloadInfo.packageName)
                && openApp(context, xmDownloadInfo)) {
            return;
        }

        switch (xmDownloadInfo.status) {
            case 0:
            case 1:
            case 6:
                xmDownloadInfo.sceneId = 1;
                // On a landing page with the popup enabled, the download waits for the popup,
                // which is shown 100 ms later. The popup's StartDownloadCallback then starts the
                // download.
                if (isLandingDownload && adModel != null && adModel.isEnableDownloadPopUp()) {
                    showDownloadPopupDelayed(context, adModel, xmDownloadInfo);
                    return;
                }
                start(context, xmDownloadInfo);
                break;
            case 2:
                xmDownloadInfo.sceneId = 2;
                return;
            case 3: {
                xmDownloadInfo.sceneId = 3;
                // If the install fails, a toast is shown, status is reset to 0 and the package is
                // downloaded again from scratch.
                boolean installResult = install(context, xmDownloadInfo, true);
                if (!installResult) {
                    Toast.makeText(context, "安装包异常，重新下载", Toast.LENGTH_LONG).show();
                    xmDownloadInfo.status = 0;
                    xmDownloadInfo.sceneId = 2;
                    start(context, xmDownloadInfo);
                    return;
                }
            }
            break;
            case 4:
            case 5: {
                xmDownloadInfo.sceneId = 2;
                // Continues from the partial file only if it exists and is non-empty; otherwise it
                // starts over.
                File file = ApkUtil.getFile(xmDownloadInfo.path, xmDownloadInfo.fileName);
                if (file.exists() && file.length() > 0) {
                    reStart(context, xmDownloadInfo);
                } else {
                    start(context, xmDownloadInfo);
                }
                return;
            }
            case 7: {
                // If opening fails, the same fallback as a failed install applies: reset to 0 and
                // download again.
                xmDownloadInfo.sceneId = 4;
                boolean openResult = openApp(context, xmDownloadInfo);
                if (!openResult) {
                    Toast.makeText(context, "APP打开异常，重新下载", Toast.LENGTH_LONG).show();
                    xmDownloadInfo.status = 0;
                    xmDownloadInfo.sceneId = 2;
                    start(context, xmDownloadInfo);
                    return;
                }
                break;
            }
            default:
                AdLogger.logThrowable(new IllegalStateException("Unexpected value: " + xmDownloadInfo.status));
                break;
        }

    }

    private void showDownloadPopupDelayed(final Context context, final AdSDKAdapterModel adModel, final XmDownloadInfo xmDownloadInfo) {
        TaskManager.getInstance().runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                showDownloadPopup(context, adModel, xmDownloadInfo);
            }
        }, 100);
    }

    /**
     * Button label for an info. An installed app always gets the "open" label. Status 4, and
     * status 5 with a non-empty partial file, leave the switch and get "continue download". Status
     * 5 without a file gets "start download", and unknown values are logged and get it too.
     */
    private static String getStatusText(XmDownloadInfo xmDownloadInfo) {
        boolean installed = ApkUtil.isAppInstalled(AdSdk.AdSdkInstance.getInstance().context, xmDownloadInfo.packageName);
        String statusText = "打开";
        if (installed) {
            return "打开";
        }

        switch (xmDownloadInfo.status) {
            case 0:
                return "开始下载";
            case 1:
            case 2:
                return "暂停下载";
            case 3:
                return "立即安装";
            case 4:
                break;
            case 5: {
                File file = ApkUtil.getFile(xmDownloadInfo.path, xmDownloadInfo.fileName);
                if (file.exists() && file.length() > 0) {
                    break;
                }
                return "开始下载";
            }
            case 6:
                return "重新下载";
            case 7:
                return statusText;
            default:
                AdLogger.logThrowable(new IllegalStateException("Unexpected value: " + xmDownloadInfo.status));
                return "开始下载";
        }
        return "继续下载";
    }

    @Override
    public void handleDownloadActionByInfo(Context context, XmDownloadInfo xmDownloadInfo) {
        suppressToast = false;
        if (!initialized) {
            init2();
        }
        boolean openResult;
        if (xmDownloadInfo == null) {
            return;
        }
        if (ApkUtil.isAppInstalled(context, xmDownloadInfo.packageName)) {
            openResult = openApp(context, xmDownloadInfo);
            if (openResult) {
                return;
            }
        }

        boolean installResult;
        switch (xmDownloadInfo.status) {
            case 0:
            case 1:
            case 6:
                start(context, xmDownloadInfo);
                break;
            case 3:
                installResult = install(context, xmDownloadInfo, true);
                if (!installResult) {
                    xmDownloadInfo.status = 0;
                    start(context, xmDownloadInfo);
                }
                break;
            case 7:
                openResult = openApp(context, xmDownloadInfo);
                if (!openResult) {
                    xmDownloadInfo.status = 0;
                    start(context, xmDownloadInfo);
                }
                break;
            case 2:
                pause(context, xmDownloadInfo);
                break;
            case 4:
            case 5:
                File file = ApkUtil.getFile(xmDownloadInfo.path, xmDownloadInfo.fileName);
                if (file.exists() && file.length() > 0) {
                    reStart(context, xmDownloadInfo);
                } else {
                    start(context, xmDownloadInfo);
                }
                break;
            default:
                AdLogger.logThrowable(new IllegalStateException("Unexpected value: " + xmDownloadInfo.status));
                break;
        }
    }
    @Override
    public void pause(Context context, XmDownloadInfo xmDownloadInfo) {
        if (!initialized) {
            init2();
        }
        if (xmDownloadInfo == null) {
            return;
        }
        notifyPause(xmDownloadInfo);
        if (downloadEngine != null) {
            downloadEngine.pauseDownload(context, xmDownloadInfo.onlyKey());
        }

    }

    private void notifyPause(XmDownloadInfo xmDownloadInfo) {
        for (IDownloadTaskListener l : taskListeners) {
            l.onPause(xmDownloadInfo);
        }
    }

    @Override
    public void reStart(Context context, XmDownloadInfo xmDownloadInfo) {
        if (!initialized) {
            init2();
        }
        if (xmDownloadInfo == null) {
            return;
        }
        notifyProgress(xmDownloadInfo);
        if (downloadEngine != null) {
            downloadEngine.continueDownload(context, xmDownloadInfo.url, xmDownloadInfo.totalSize, xmDownloadInfo.tempSize, xmDownloadInfo.path, xmDownloadInfo.fileName, xmDownloadInfo.onlyKey());
        }
    }

    private void notifyProgress(XmDownloadInfo xmDownloadInfo) {
        for (IDownloadTaskListener l : taskListeners) {
            l.onProgress(xmDownloadInfo);
        }
    }

    @Override
    public void remove(Context context, XmDownloadInfo xmDownloadInfo) {
        if (!initialized) {
            init2();
        }
        if (xmDownloadInfo == null) {
            return;
        }
        if (downloadEngine != null) {
            downloadEngine.deleteDownload(context, xmDownloadInfo.onlyKey());
        }
        removeInfo(xmDownloadInfo);
    }

    @Override
    public void addTaskListener(IDownloadTaskListener iDownloadTaskListener) {
        // A listener already registered is not added twice.
        if (!taskListeners.contains(iDownloadTaskListener)) {
            taskListeners.add(iDownloadTaskListener);
        }
    }

    @Override
    public void removeTaskListener(IDownloadTaskListener iDownloadTaskListener) {
        if (taskListeners != null && taskListeners.contains(iDownloadTaskListener)) {
            taskListeners.remove(iDownloadTaskListener);
        }
    }

    @Override
    public Map<String, XmDownloadInfo> getInfoMap() {
        return onlyKeyInfoMap;
    }

    /**
     * Gives StartDownloadCallback access to the private context.
     */
    public static Context getContext(DownloadTaskManager manager) {
        return manager.context;
    }

    private void loadLocalRecords(final LocalRecordCallback localRecordCallback) {
        // Reads all rows on a background thread, assigns the result as the new map (or an empty
        // map if none) and then calls back.
        TaskManager.getInstance().postBackground(new Runnable() {
            @Override
            public void run() {
                if (downloadDatabase != null) {
                    onlyKeyInfoMap = downloadDatabase.queryAll();
                }
                if (onlyKeyInfoMap == null) {
                    onlyKeyInfoMap = new HashMap<>();
                }
                if (localRecordCallback != null) {
                    localRecordCallback.onLoaded();
                }
                AdLogger.verboseMessage("--------msg"," load download info form local --> onlyKeyInfoMap = "+onlyKeyInfoMap);
            }
        });
    }

    private void init2() {
        // Sets up in this order: context, main-process check, notification channel on Android 8+,
        // database and background record load, engine with the bound status listener, app-status
        // registration, the initialized flag, the install receiver, then the helpers. A non-main
        // process stops before the database.
        if (AdSdk.AdSdkInstance.getInstance() == null || AdSdk.AdSdkInstance.getInstance().context == null) {
            return;
        }
        context = AdSdk.AdSdkInstance.getInstance().context;
        AdLogger.writeToFile("-----msg ----- XmDownloadTaskManager init --- isMainProcess = "+ ProcessUtil.isMainProcess(context));
        if(!ProcessUtil.isMainProcess(context)){
            AdLogger.writeToFile("-----msg ----- 非主进程， 不初始化 XmDownloadTaskManager.init()");
            return;
        }
        // Notification channels exist only from API 26 (Build.VERSION_CODES.O), so older versions
        // skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelHelper.createChannel(context);
        }
        downloadDatabase = new DownloadDatabase(context);
        loadLocalRecords(new LocalRecordCallback() {
            @Override
            public void onLoaded() {
                // The network receiver is registered on the UI thread only after records load, so
                // reconnect handling works on the loaded map; this manager becomes the retry
                // helper's listener.
                TaskManager.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final DownloadRetryHelper downloadRetryHelper = DownloadRetryHelper.Holder.getInstance();
                            final Context context = DownloadTaskManager.this.context;
                            final DownloadTaskManager downloadRetryListener = DownloadTaskManager.this;
                            if (context != null) {
                                try {
                                    NetStateChangeReceiver.getInstance().register(context);
                                    NetStateChangeReceiver.getInstance().addListener(downloadRetryHelper);
                                    downloadRetryHelper.listener = downloadRetryListener;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        downloadEngine = DownloadEngine.getInstance();
        downloadEngine.init(context);
        downloadEngine.bindStatusListener(downloadStatusListener);
        AdSdk.AdSdkInstance.getInstance().registerAppStatusListener(this);
        initialized = true;
        // A failure to register the install receiver is only printed, so init still completes and
        // initHelpers still runs.
        try {
            XmInstallApkManager.Holder.getInstance().register(context, packageInstallListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initHelpers();
    }

    @Override
    public XmDownloadInfo createDownloadInfoByAdModel(AdSDKAdapterModel adModel) {
        if(adModel == null){
            return null;
        }
        XmDownloadInfo xmDownloadInfo = new XmDownloadInfo.Builder(adModel.getRealLink())
                .setAdId(adModel.getAdid())
                .setOnlyKey(!TextUtils.isEmpty(adModel.getRealLink()) ? HashUtil.hash(adModel.getRealLink()) : null)
                .setName(adModel.getDownloadAppName())
                .setDesc(adModel.getDownloadAppDesc())
                .setIcon(adModel.getDownloadAppLogo())
                .setPositionName(adModel.getPositionName())
                .setResponseId(adModel.getResponseId())
                .setPackageName(adModel.getAppPackageName())
                .setDownloadProgressBarClickType(adModel.getDownloadProgressBarClickType())
                .build();
        if(onlyKeyInfoMap != null && onlyKeyInfoMap.containsKey(xmDownloadInfo.onlyKey())
                && onlyKeyInfoMap.get(xmDownloadInfo.onlyKey()).equals(xmDownloadInfo)){
            if(onlyKeyInfoMap.get(xmDownloadInfo.onlyKey()).status != 3
                    && onlyKeyInfoMap.get(xmDownloadInfo.onlyKey()).status != 7){
                onlyKeyInfoMap.get(xmDownloadInfo.onlyKey()).responseId = adModel.getResponseId();
            }
            saveInfo(onlyKeyInfoMap.get(xmDownloadInfo.onlyKey()));
            return onlyKeyInfoMap.get(xmDownloadInfo.onlyKey());
        }
        return xmDownloadInfo;
    }

    /**
     * Given to the foreground install task; the implementation in onAppGoToForeground records a
     * foreground install.
     */
    public interface TrackListener {
        void onTrack(XmDownloadInfo info);
    }
}

/*
 * Downloads an update APK in the background, shows its progress in a notification, then clears the
 * app cache and launches installation. Requests enter through onStart, which uses the static
 * downloadState to drop requests while a download runs and to install directly once one has
 * finished; other requests reach onHandleIntent on IntentService's worker thread. onHandleIntent
 * builds the target path from the version name and streams the HTTP response to that file. On
 * failure it deletes the partial file and resets downloadState.
 */
package com.valrira.student.service;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.valrira.student.R;
import com.valrira.student.util.ApkUtils;
import com.valrira.student.util.ToastUtil;
import com.obvimex.libutil.cache.CacheManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * UpDataService
 */
public class UpDataService extends IntentService {
    public static final String TAG = UpDataService.class.getSimpleName();

    public static final int STATE_PREPARE = 0;   //还未下载
    public static final int STATE_DOWNLOADING = 1;  //正在下载
    public static final int STATE_DOWNFINISH = 2;  //下载完成


    private static final String CHANNEL_ID = "upgrade";   //内部版本升级
    private static final int NOTIFICATION_ID = 31415926;
    /**
     * Static, so every instance in the process shares it, but onCreate resets it to STATE_PREPARE
     * whenever a new instance is created.
     */
    private static int downloadState = STATE_PREPARE;  //默认值是还未下载完成
    /**
     * Set per download in onHandleIntent; the STATE_DOWNFINISH branch of onStart reads it, so that
     * branch relies on the same instance that did the download.
     */
    private String apkPath;

    public UpDataService() {
        super("UpDataService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downloadState = STATE_PREPARE;
    }

    @Override
    public void onDestroy() {
        // Cancelling here also removes the completion notice posted at the end of onHandleIntent
        // once the service stops.
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFICATION_ID);
        super.onDestroy();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        downloadState = STATE_DOWNLOADING;
        String versionName = intent.getStringExtra("versionName");
        String apkUrl = intent.getStringExtra("apkUrl");
        final String arkUrl = "arkurl" + apkUrl;
        String path = "CJKT";
        String strs = null;
        try { //文件名中的"."换成"_"
            // For example "2.3.1" becomes "2_3_1", giving CJKT2_3_1.apk in the public Downloads
            // directory; a null versionName throws here, is caught, and the concatenation below
            // then yields CJKTnull.apk.
            strs = versionName.replace(".", "_");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String name = path + strs + ".apk";
        apkPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + name;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;

        //创建通知
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        //安卓8.0 及以上需要注册通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW keeps the repeated progress updates silent.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "内部升级通知", NotificationManager.IMPORTANCE_LOW);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);  //将创建的channle注册到系统
            }
        }
        // setOngoing stops the user from swiping the progress notification away while it
        // downloads.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(R.mipmap.icon)
                        .setContentTitle("CJKT正在下载...")
                        .setContentText("已下载0%")
                        .setOngoing(true);
        if (notificationManager != null) {
            notificationManager.notify(NOTIFICATION_ID, builder.build());    //显示通知
        }

        boolean success = false;
        try {
            // The output file is opened before connecting, so it exists even if the connection
            // fails; the failure path below deletes it.
            bos = new BufferedOutputStream(new FileOutputStream(new File(apkPath)));
            HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setDoOutput(false);
            conn.connect();
            // Any status other than 200 skips the copy and leaves success false, which is handled
            // as a failure.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                int totalSize = conn.getContentLength();
                bis = new BufferedInputStream(conn.getInputStream());
                int getSize;
                byte[] buffer = new byte[8 * 1024];     //一次最多读取8k字节
                int percent = 0;  //最大100的进度百分比

                int perTotal = 0; //已接收的总字节数
                while ((getSize = bis.read(buffer)) != -1) {
                    perTotal += getSize;
                    bos.write(buffer, 0, getSize);
                    bos.flush();  //立即刷新字节
                    // The percentage is truncated: for a 1,000,000-byte file, 13 full 8 KB reads
                    // (106,496 bytes) give 10.6, stored as 10. A new notification is posted only
                    // when this whole number changes, not on every read.
                    int newPercent = (int) ((float) perTotal / totalSize * 100);
                    if (percent != newPercent) {
                        percent = newPercent;
                        builder.setProgress(100, newPercent, false);
                        builder.setContentText("已下载 " + newPercent + " %");
                        notificationManager.notify(NOTIFICATION_ID, builder.build());
                    }
                }
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed close may leave buffered bytes unwritten, so the download counts as
                    // failed.
                    success = false;
                }
            }
        }
        // An exception, a non-200 response or a close error all end here, and the state reset lets
        // a later request retry.
        if (!success) {
            downloadState = STATE_PREPARE;
            new File(apkPath).delete();
            if (notificationManager != null) {
                notificationManager.cancel(NOTIFICATION_ID);
            }
            ToastUtil.showWrong("下载失败");
            return;
        }
        downloadState = STATE_DOWNFINISH;
        ToastUtil.showSuccess("下载完成");
        builder.setContentTitle("下载完成");
        builder.setContentText("已经下载100%");
        builder.setAutoCancel(true); //点击通知时，取消通知
        notificationManager.notify(NOTIFICATION_ID, builder.build());
        //升级成功清除缓存
        CacheManager.clearAllCache(this);
        //调用安装apk
        ApkUtils.installApk(this, new File(apkPath));
        stopSelf();  //下载完成停止服务
    }

    @Override
    public void onStart(@Nullable Intent intent, int startId) {
        // IntentService queues work from onStart, so returning early keeps these requests from
        // ever reaching onHandleIntent.
        if (downloadState == STATE_DOWNLOADING) {
            ToastUtil.showWrong("更新已在进行，请稍后");
            return;
        } else if (downloadState == STATE_DOWNFINISH) {
            //已经下载完成，直接安装
            ApkUtils.installApk(this, new File(apkPath));
            return;
        }
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}

/*
 * Helpers that leave the app through intents: a package check by name, a QQ chat with the customer
 * service number that relies on that check, and opening the system installer for a downloaded
 * file. Each started activity gets FLAG_ACTIVITY_NEW_TASK, so any Context works, not only an
 * Activity.
 */
package com.valrira.student.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class ApkUtils {
    /** QQ number of the customer service. */
    private static final String CUSTOMER_CARE_QQ = "100000001";

    public static boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            // Throws NameNotFoundException when no such package is visible, and that is turned
            // into false.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens a QQ chat with the customer service, or asks for QQ when neither QQ nor TIM is
     * installed.
     */
    public static void contactCustomerCare(Context context) {
        // Either app counts, because both can open the mqqwpa chat link.
        if (checkApkExist(context, "com.tencent.mobileqq") || checkApkExist(context, "com.tencent.tim")) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + CUSTOMER_CARE_QQ));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            ToastUtil.showWrong("未检测到QQ，请先安装QQ~");
        }
    }

    /**
     * Opens the system installer for apkFile. From Android 7 the file is shared through the app's
     * FileProvider.
     */
    public static void installApk(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".fileprovider" and must match the provider
            // declared in the manifest; from Android 7, file URIs in intents are refused.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
            // Lets the installer read the content URI without holding a storage permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}

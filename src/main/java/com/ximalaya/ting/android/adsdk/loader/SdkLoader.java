/*
 * Chooses, loads and updates the ad SDK jar. When SdkUtils.isEnabled is true, construction
 * extracts the jar bundled in assets into a local folder named by app version and parses its
 * info.json into localInfo. It then prefers a newer installed remote version (dynamicInfo) and
 * builds a PluginClassLoader over the chosen jar. In the main process it schedules
 * RemoteVersionTask, whose answer reaches checkAndUpdate and may start a download.
 * DownloadStatusListener then unzips that download into the remote folder for a later start. A
 * version folder counts as installed only when it holds both the jar and a done marker.
 */
package com.ximalaya.ting.android.adsdk.loader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.android.adsdk.InnerHelper;
import com.ximalaya.ting.android.adsdk.bridge.inner.download.IDownloadEngine;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;
import com.ximalaya.ting.android.adsdk.bridge.util.AdSharedPreferencesUtil;
import com.ximalaya.ting.android.adsdk.bridge.util.ProcessUtil;
import com.ximalaya.ting.android.adsdk.loader.model.RemoteSdkInfo;
import com.ximalaya.ting.android.adsdk.loader.model.SdkInfo;

import dalvik.system.DexClassLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkLoader {


    public static String TAG = "xm_ad_loader";

    private static final String SDK_DIR_NAME = "xm_ad_sdk";

    private static final String SDK_ZIP_NAME = "xmAdSdk.zip";

    private static final String SDK_JAR_NAME = "xmAdSdk.jar";

    private static final String INFO_FILE_NAME = "info.json";

    private static final String DONE_FILE_NAME = "done";

    private static final String DOWNLOAD_TAG = "xm_ad_dy_sdk_download";

    /**
     * Set from SdkUtils.isEnabled in each constructor call. When it is false, nothing is extracted
     * or loaded.
     */
    private static boolean debug = false;


    // 内置jar包信息
    SdkInfo localInfo;
    /**
     * Info of the newer remote jar chosen at start-up, or null when the built-in jar is used.
     * getCurrentInfo prefers it.
     */
    private SdkInfo dynamicInfo;
    private Context context;




    /**
     * localDir is <app dir>/local/<appVersion>. remoteDir is <app dir>/remote/sdk, whose
     * subfolders are named by integer jar versions.
     */
    private String localDir;
    private String remoteDir;
    private String appVersion;
    /**
     * Written by AppForegroundListener when the app goes to the background, and 0 until then.
     */
    long backgroundTime;
    /**
     * Created at most once by loadSdk. It stays null when the feature is disabled or loading
     * threw.
     */
    public PluginClassLoader pluginLoader;

    public SdkLoader(Context context) {

        this.context = context;
        debug = SdkUtils.isEnabled(context);
        // When disabled, the constructor stops here with loaded set to true and pluginLoader,
        // localInfo and dynamicInfo all null.
        if (!debug) {
            loaded = true;
            return;
        }
        String dir = context.getDir(SDK_DIR_NAME, Context.MODE_PRIVATE).getAbsolutePath();
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                if (packageInfo != null) {
                    appVersion = packageInfo.versionName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If the lookup throws, 1.0.0 becomes the folder name.
            appVersion = "1.0.0";

        }

        // Because the local folder is keyed by app version, an app update gets a fresh folder, and
        // loadFromAssets then deletes the folders of other versions.
        localDir = dir + File.separator + "local" + File.separator + appVersion;
        if (debug) {
            deleteFileRecursively(new File(localDir));
        }
        File file = new File(localDir, SDK_JAR_NAME);
        File done = new File(localDir, DONE_FILE_NAME);
        boolean installed = file.exists() && done.exists();
        if (!installed) {
            // 本地目录没有解压(首次运行)
            loadFromAssets();
        }
        localInfo = parseJarInfo(localDir, true);
        // Construction fails without a readable local info.json, because every later version
        // comparison parses localInfo.jarVersion.
        if (localInfo == null) {
            throw new RuntimeException("local 解析失败  检查");
        }
        remoteDir = dir + File.separator + "remote" + File.separator + "sdk";
        File localDirFile = new File(localDir);
        if (!localDirFile.exists()) {
            localDirFile.mkdirs();
        }
        File remoteDirFile = new File(remoteDir);
        if (!remoteDirFile.exists()) {
            remoteDirFile.mkdirs();
        }


        // A newer installed remote jar is loaded when checkDynamicSdk finds one. Otherwise the
        // built-in jar is loaded.
        if (checkDynamicSdk()) {
            loadSdk(dynamicInfo);

        } else {
            if (localInfo != null) {
                loadSdk(localInfo);
            }

        }
        // Only the main process asks the server. Other processes load only what is already on
        // disk.
        if (ProcessUtil.isMainProcess(context)) {
            scheduleRemoteCheck(dynamicInfo == null ? localInfo : dynamicInfo);

        }


    }

    /**
     * Decides whether a remote version should be loaded, and sets dynamicInfo. A forced version
     * saved by checkAndUpdate takes priority when it is above the built-in jarVersion and its
     * folder has a done file. In that case every other remote version is deleted and the force key
     * is cleared. Otherwise the highest installed numeric folder is used, unless it is not above
     * the built-in version. Any exception, such as a non-numeric jarVersion, is reported and
     * yields false.
     */
    private boolean checkDynamicSdk() {
        if (localInfo == null) {
            return false;
        }

        File remoteFile = new File(remoteDir);
        if (!remoteFile.exists()) {
            return false;
        }
        try {
            String forceVersion = getForceUpdateVersion();
            // For example, force_update 12 with built-in jarVersion 10 looks for
            // remote/sdk/12/done. If that file is missing, the scan below is skipped and the
            // built-in jar is used until the forced download is installed.
            if (forceVersion != null && !"".equals(forceVersion) && Integer.parseInt(forceVersion) > Integer.parseInt(localInfo.jarVersion)) {
                // 强制更新
                File dir = new File(remoteDir + File.separator + forceVersion, DONE_FILE_NAME);
                if (dir.exists()) {
                    dynamicInfo = parseJarInfo(dir.getParent(), false);
                    if (dynamicInfo != null) {
                        deleteRemoteOtherVersions(dynamicInfo.jarVersion);
                        clearForceUpdateVersion();
                        return true;
                    }
                }
            } else {
                File[] versionFiles = remoteFile.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        // Accepts only folders with an integer name that hold both the jar and the
                        // done marker. Unfinished or failed downloads are therefore ignored.
                        return isVersionValid(filename) && isInstalled(new File(dir.getAbsoluteFile(), filename));
                    }
                });


                if (versionFiles != null && versionFiles.length > 0) {
                    List<File> files = Arrays.asList(versionFiles);
                    // The comparator sorts in descending order, so files.get(0) is the highest
                    // version. For example, 11, 13 and 12 sort to 13, 12, 11.
                    Collections.sort(files, new Comparator<File>() {
                        @Override
                        public int compare(File lhs, File rhs) {
                            return compareFiles(lhs, rhs);
                        }

                        private int compareFiles(File lhs, File rhs) {
                            return compareVersion(lhs.getName(), rhs.getName());
                        }
                    });

                    SdkInfo info = parseJarInfo(files.get(0).getAbsolutePath(), false);
                    // Refuses a downgrade. With built-in 13, a remote 13 or lower is ignored and
                    // dynamicInfo stays null.
                    if (info != null && Integer.parseInt(info.jarVersion) <= Integer.parseInt(localInfo.jarVersion)) {
                        // 拒绝降级
                        return false;
                    }
                    dynamicInfo = info;
                    if (dynamicInfo != null) {
                        return true;
                    }

                }

            }
        } catch (Exception e) {
            SdkReporter.reportError(getCurrentInfo(), "checkDynamicSdk fail", e);
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Holds the version string saved by checkAndUpdate in an earlier run. checkDynamicSdk reads it
     * on the next start.
     */
    private String getForceUpdateVersion() {
        return AdSharedPreferencesUtil.getInstance(context).getString("force_update");
    }

    private void clearForceUpdateVersion() {
        AdSharedPreferencesUtil.getInstance(context).removeByKey("force_update");
    }


    /**
     * Registers an AppForegroundListener only once loaded is true. Any Throwable, including
     * Errors, is reported rather than thrown.
     */
    private void registerAppStatusListener() {
        if (!loaded) {
            return;
        }
        try {
            InnerHelper.getInstance().addAppStatusListener(new AppForegroundListener(this));
        } catch (Throwable e) {
            SdkReporter.reportError(getCurrentInfo(), "init app listener fail ", e);
        }
    }


    private boolean isLocalInstalled() {
        File file = new File(localDir, SDK_JAR_NAME);
        File done = new File(localDir, DONE_FILE_NAME);
        return file.exists() && done.exists();
    }

    /**
     * Extracts the bundled zip under the xm_ad_sdk asset folder into localDir without an md5
     * check, then deletes the local folders of other app versions and writes the done marker. It
     * returns true only when that marker was newly created. It returns false on any failure or
     * when the zip is not listed.
     */
    private boolean loadFromAssets() {
        AssetManager assets = context.getAssets();

        try {
            // A non-negative binarySearch result means the zip name is in the asset listing.
            if (Arrays.binarySearch(assets.list(SDK_DIR_NAME), SDK_ZIP_NAME) >= 0) {
                File zipFileDir = new File(localDir, SDK_JAR_NAME);
                File localDirFile = new File(localDir);
                if (!localDirFile.exists()) {
                    localDirFile.mkdirs();
                }
                if (zipFileDir.exists()) {
                    zipFileDir.delete();
                }
                zipFileDir.createNewFile();
                boolean success = unzipSdk(assets.open(SDK_DIR_NAME + File.separator + SDK_ZIP_NAME), localDir, false);
                if (success) {
                    // localDir's parent is <app dir>/local, so every sibling not named appVersion
                    // is removed.
                    deleteOtherLocalVersions(localDir, appVersion);
                    return new File(localDir, DONE_FILE_NAME).createNewFile();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            SdkReporter.reportError(getCurrentInfo(), "loadFromAssets fail ", e);

        }

        return false;
    }

    /**
     * The field is returned as a DexClassLoader, so PluginClassLoader must extend it.
     */
    private DexClassLoader getClassLoader() {
        return pluginLoader;
    }

    /**
     * Set to true by loadSdk after the class loader is built, and by the constructor when the
     * feature is disabled.
     */
    public boolean loaded = false;

    private boolean isLoaded() {
        return loaded;
    }

    private static boolean isInstalledDir(File file) {
        File done = new File(file, DONE_FILE_NAME);
        File jar = new File(file, SDK_JAR_NAME);
        return done.exists() && jar.exists();
    }

    /**
     * Deletes every entry directly inside remoteDir whose name differs from version.
     */
    private void deleteRemoteOtherVersions(final String version) {
        try {


            File remoteDirFile = new File(remoteDir);
            if (!remoteDirFile.isDirectory()) {
                return;
            }
            File[] versions = remoteDirFile.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return !version.equals(filename);
                }
            });
            if (versions != null && versions.length > 0) {
                for (File versionFile :
                        versions) {
                    deleteFileRecursively(versionFile);
                }
            }
        } catch (Exception e) {
            SdkReporter.reportError(getCurrentInfo(), "deleteRemoteOtherVersionFile fail", e);

        }
    }

    /**
     * Builds the PluginClassLoader over the jar, using the jar's folder as the dex output
     * directory. Calls after the first are ignored while pluginLoader is set. On success it calls
     * reportLoad with !info.local and false, whereas AppForegroundListener passes true. Any
     * Throwable is reported as a load error and leaves loaded unchanged.
     */
    private void loadSdk(SdkInfo info) {
        if (info != null && pluginLoader == null) {
            try {
                String dexOutputPath = info.file.getParent();
                String dexPath = info.file.getAbsolutePath();

                ClassLoader classLoader = getClass().getClassLoader();

                pluginLoader = new PluginClassLoader(dexPath, dexOutputPath);
                loaded = true;
                SdkReporter.reportLoad(info.sdkVersion, info.jarVersion, info.channel, !info.local, false);

            } catch (Throwable e) {
                SdkReporter.reportLoadError(info.sdkVersion, info.jarVersion, info.channel, !info.local, "loadSdk fail", e);
            }

        }
    }


    /**
     * Used by the scan in checkDynamicSdk. A folder counts only when both the done marker and the
     * jar exist.
     */
    public static boolean isInstalled(File dir) {
        File done = new File(dir, DONE_FILE_NAME);
        File jar = new File(dir, SDK_JAR_NAME);

        return done.exists() && jar.exists();
    }


    /**
     * Returns dynamicInfo when set and localInfo otherwise. Both are null when the feature is
     * disabled, so callers must accept null.
     */
    @Nullable
    public SdkInfo getCurrentInfo() {
        if (dynamicInfo != null) {
            return dynamicInfo;
        }
        return localInfo;
    }

    /**
     * Only names that parse as an int count as versions. Any other name, such as a stray file, is
     * rejected and reported.
     */
    private boolean isVersionValid(String version) {
        if (version == null) {
            return false;
        }
        try {
            Integer.parseInt(version);
            return true;
        } catch (Exception e) {
            SdkReporter.reportError(getCurrentInfo(), "checkVersionValid fail", e);
            return false;
        }

    }

    /**
     * Returns rhs minus lhs, so higher versions sort first. Names that fail to parse compare as
     * equal.
     */
    private int compareVersion(String lhs, String rhs) {
        try {
            int rhsInt = Integer.parseInt(rhs);
            int lhsInt = Integer.parseInt(lhs);
            return rhsInt - lhsInt;
        } catch (Exception e) {
            SdkReporter.reportError(getCurrentInfo(), "compareVersion fail", e);
            return 0;
        }
    }

    /**
     * Deletes the children depth first, then the directory itself. Exceptions are ignored, so a
     * failed delete leaves files behind without any report.
     */
    private void deleteFileRecursively(File file) {
        try {
            if (file == null || !file.exists()) {
                return;
            }
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                if (children == null || children.length == 0) {
                    file.delete();
                } else {
                    for (File child :
                            children) {
                        deleteFileRecursively(child);
                    }
                }
                file.delete();
            } else {
                file.delete();
            }


        } catch (Exception e) {
        }
    }

    /**
     * Posts RemoteVersionTask with a 10 second delay. Nothing is scheduled when info is null.
     */
    private void scheduleRemoteCheck(SdkInfo info) {
        if (info == null) {
            return;
        }
        TaskManager.getInstance().postBackgroundDelay(new RemoteVersionTask(this, info), 10 * 1000);
    }

    /**
     * Saves the zip into remoteDir/<version> under the shared download tag. It first binds a new
     * DownloadStatusListener for this info, which unzips and marks the folder when the download
     * finishes.
     */
    private void downloadSdk(RemoteSdkInfo info) {
        if (info.downloadUrl == null) {
            return;
        }
        try {
            String targetDir = remoteDir + File.separator + info.version;
            IDownloadEngine downloadEngine = InnerHelper.getInstance().getDownloadEngine();
            downloadEngine.bindStatusListener(new DownloadStatusListener(this, info));
            downloadEngine.downloadSDKPlugin(this.context, info.downloadUrl, DOWNLOAD_TAG, SDK_ZIP_NAME, targetDir);

        } catch (Exception e) {
            SdkReporter.reportError(getCurrentInfo(), "download sdk fail ", e);
        }
    }


    /**
     * Checks the server's answer against the jars on disk. It rejects versions that are not above
     * the built-in one. It rejects versions below the running dynamic one unless the update is
     * forced, and it ignores the version already in use. For example, with built-in 10 and running
     * 12: remote 11 is rejected unless forced, 12 is ignored, and 13 is downloaded. Parse failures
     * are reported.
     */
    void checkAndUpdate(@NonNull RemoteSdkInfo remoteInfo) {
        try {
            if (Integer.parseInt(remoteInfo.version) <= Integer.parseInt(localInfo.jarVersion)) {
                // 拒绝降级
                String errMsg = "远程jar版本小于内置jar版本，信息无效. remote: " + remoteInfo.version + " local: " + localInfo.jarVersion;
                SdkReporter.reportError(getCurrentInfo(), errMsg, null);
                return;
            }


            // A forced update may go below the running dynamic version, but never to or below the
            // built-in one.
            if (dynamicInfo != null && Integer.parseInt(remoteInfo.version) < Integer.parseInt(dynamicInfo.jarVersion) && !remoteInfo.forceUpdate) {


                String errMsg = "远程jar版本小于正使用的版本，且非强制更新，信息无效. remote: " + remoteInfo.version + " curr: " + dynamicInfo.jarVersion;
                SdkReporter.reportError(getCurrentInfo(), errMsg, null);
                return;
            }

            SdkInfo current = dynamicInfo != null ? dynamicInfo : localInfo;
            String currentVersion = current.jarVersion;
            // Matching version strings mean the reported jar is already in use, so nothing is
            // saved or downloaded, even when the update is forced.
            if (remoteInfo.version.equals(currentVersion)) {
                return;
            }

            if (remoteInfo.forceUpdate) {
                // 强制更新 设置下次优先加载的版本
                AdSharedPreferencesUtil.getInstance(context).saveString("force_update", remoteInfo.version);
            }
            // The download starts now, but the new jar is only loaded on a later start, once
            // checkDynamicSdk finds its folder installed.
            if (remoteInfo.downloadUrl != null) {
                downloadSdk(remoteInfo);
            }


        } catch (Exception e) {
            SdkReporter.reportError(getCurrentInfo(), "checkAndUpdate fail", e);

        }
    }


    /**
     * Compares the md5 of the extracted jar with the md5 field of the info.json extracted next to
     * it. A missing or unparsable info.json ends in the catch, which also returns false.
     */
    private boolean checkMd5(String targetParentDir) {
        try {
            File jarFile = new File(targetParentDir, SDK_JAR_NAME);
            SdkInfo info = parseJarInfo(targetParentDir, false);
            String md5 = SdkUtils.getMd5(jarFile);
            if (!info.md5.equals(md5)) {
                String errMsg = "check md5 not eq old:" + info.md5 + "  new: " + md5;
                SdkReporter.reportError(getCurrentInfo(), errMsg, null);
                return false;
            }

            return true;
        } catch (Exception e) {
            SdkReporter.reportError(getCurrentInfo(), "check md5 fail", e);

        }
        return false;
    }


    /**
     * Deletes every sibling of the exceptString folder whose name differs from version. The folder
     * must exist and have a parent directory, otherwise nothing is deleted.
     */
    private void deleteOtherLocalVersions(final String exceptString, final String version) {
        try {


            File exceptDir = new File(exceptString);
            if (!exceptDir.exists() || exceptDir.getParentFile() == null || !exceptDir.getParentFile().isDirectory()) {
                return;
            }
            File[] versions = exceptDir.getParentFile().listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return !version.equals(filename);
                }
            });
            if (versions != null && versions.length > 0) {
                for (File versionFile :
                        versions) {
                    deleteFileRecursively(versionFile);
                }
            }
        } catch (Exception e) {
            SdkReporter.reportError(getCurrentInfo(), "deleteLocalOtherVersionFile fail", e);

        }
    }


    /**
     * @param local  是否是本地内置的jar信息
     */
    private SdkInfo parseJarInfo(String jarDir, boolean local) {
        // Reads info.json from jarDir and builds an SdkInfo that points at the jar in the same
        // folder. It returns null when the file is missing or empty, or on read and JSON errors,
        // which are reported.
        File infoFile = new File(jarDir, INFO_FILE_NAME);
        if (!infoFile.exists()) {
            return null;
        }
        try {
            FileInputStream inputStream = new FileInputStream(infoFile);
            InputStreamReader inputChannel = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(inputChannel);
            String result = "";
            String line = reader.readLine();
            while (line != null) {
                result += line;
                line = reader.readLine();
            }
            if (!result.equals("")) {
                SdkInfo info = new SdkInfo(new File(jarDir, SDK_JAR_NAME), local);
                JSONObject json = new JSONObject(result);
                // All four keys are required. getString throws when any of them is missing, so a
                // partial info.json yields null.
                info.channel = json.getString("channel");
                info.jarVersion = json.getString("jarVersion");
                info.sdkVersion = json.getString("sdkVersion");
                info.md5 = json.getString("md5");
                return info;
            }
        } catch (IOException | JSONException e) {
            SdkReporter.reportError(getCurrentInfo(), "parseJarInfo fail", e);

        }

        return null;
    }

    /**
     * Writes every zip entry under target, replacing existing files, then closes both streams.
     * With checkMd5 true, a jar whose md5 differs from info.json causes the whole target folder to
     * be deleted and false to be returned. A folder entry must come before its files in the zip,
     * because creating a file does not create missing parents.
     */
    boolean unzipSdk(InputStream source, String target, boolean checkMd5) throws Exception {
        ZipInputStream zipInputStream = new ZipInputStream(source);
        ZipEntry entry = zipInputStream.getNextEntry();
        byte[] buffer = new byte[1024 * 1024 * 2];
        int count = 0;
        File file = new File(target);

        while (entry != null) {
            String name = entry.getName();
            if (!entry.isDirectory()) {

                File fileEntry = new File(target + File.separator + name);

                if (fileEntry.exists()) {
                    fileEntry.delete();
                }
                if (!fileEntry.exists()) {
                    fileEntry.createNewFile();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(fileEntry);

                // read returns at most 2 MB per call and -1 at the end of the current entry, which
                // ends this loop before the next entry is fetched.
                while ((count = zipInputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, count);
                }
                fileOutputStream.close();
            } else {
                File fileEntry = new File(target + File.separator + name);
                if (!fileEntry.exists()) {
                    fileEntry.mkdir();
                }
            }

            entry = zipInputStream.getNextEntry();
        }
        source.close();
        zipInputStream.close();
        if (checkMd5 && !checkMd5(target)) {
            deleteFileRecursively(new File(target));
            return false;
        }

        return true;
    }


}

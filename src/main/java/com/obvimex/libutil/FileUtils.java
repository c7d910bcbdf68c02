package com.obvimex.libutil;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 文件、目录与 Uri 工具类
 */
public class FileUtils {

    /**
     * 拍照头像文件名
     */
    public static final String AVATAR_NAME = "avatar.jpg";
    /**
     * 裁剪后头像文件名
     */
    public static final String CROP_AVATAR_NAME = "crop_avatar.jpg";
    /**
     * 反馈图片文件名
     */
    public static final String FEEDBACK_IMAGE_NAME = "feedback.jpg";

    /**
     * FileProvider 的 authority：包名 + ".fileprovider"（与清单中的 provider 一致）
     */
    private static final String FILE_PROVIDER_SUFFIX = ".fileprovider";

    private static String getRootDir() {
        // Every directory getter builds on this root, so all returned paths share the cjkt folder
        // and end with a separator, ready for a file name to be appended.
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "cjkt" + File.separator;
    }

    /**
     * 图片目录，以分隔符结尾
     */
    public static String getImageFileDir() {
        return getRootDir() + "image" + File.separator;
    }

    /**
     * 习题 PDF 目录，以分隔符结尾
     */
    public static String getmExerciseDir() {
        return getRootDir() + "exercise" + File.separator;
    }

    /**
     * 文件转 Uri：7.0 及以上通过 FileProvider 生成 content Uri
     */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match the provider declared in the manifest, and the file must
            // lie under a path that provider shares; otherwise FileProvider throws
            // IllegalArgumentException.
            return FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER_SUFFIX, file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 打开相机拍照，照片写入 outputFile
     */
    public static void startActionCapture(Activity activity, File outputFile, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(activity, outputFile));
        // The read and write grants let the camera app open the content Uri passed as
        // EXTRA_OUTPUT.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 图片文件转媒体库 content Uri，媒体库中没有时插入一条记录；文件不存在时返回 null
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        ContentResolver resolver = context.getContentResolver();
        // Looks up the image row whose DATA column equals the file's absolute path.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=?",
                new String[]{filePath}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                // The content Uri is formed by appending the row id to the images collection Uri,
                // for example .../images/media/42.
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }
        } finally {
            // The cursor is closed in finally, so it is closed even when the early return fires.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Only a file that exists gets a new MediaStore row; insert can still return null if the
        // resolver refuses the row.
        if (imageFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    /**
     * Uri 转文件路径：file Uri 直接取路径，content Uri 查询媒体库的 DATA 列
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri without a scheme is treated as a plain file path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String data = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    // getColumnIndex returns -1 when the provider has no such column, and in that
                    // case null is returned.
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        // null for any scheme other than file and content, and also when the query finds no row.
        return data;
    }
}

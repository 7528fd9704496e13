/*
 * File helpers for the camera and crop flow, storage space, media length, and writing bitmaps to
 * the external storage root. The two Uri helpers differ on Android 7.0 and later. Camera output
 * goes through FileProvider. The cropper's Uri comes from the MediaStore images table, and a row
 * is inserted when the path is not found. Both bitmap savers share one private writer that always
 * returns the target File, even when writing fails.
 */
package com.example.kstxservice.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件的 Uri、大小、时长和图片保存的工具。
 */
public class FileUtil {

    /**
     * 给相机写入的 Uri：7.0 起用 FileProvider（authority 为 包名.fileprovider），之前用 file://
     */
    public static Uri getOriginalUriFromFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared for the app, otherwise
            // getUriForFile throws IllegalArgumentException.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 给裁剪读取的 Uri：7.0 起用媒体库里这张图的 content://（没有就登记进去），之前用 file://
     */
    public static Uri getContentUriFromFile(Context context, File file) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(file);
        }
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Matches the absolute path against the DATA column and builds the content Uri from the
        // first row's _ID.
        Cursor cursor = context.getContentResolver().query(images, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=?", new String[]{file.getAbsolutePath()}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return Uri.withAppendedPath(images, String.valueOf(cursor.getLong(0)));
            }
        } finally {
            // The cursor is closed whether or not a row was found, including on the early return.
            if (cursor != null) {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        // ContentResolver.insert can return null when the row is refused, and that null is passed
        // to the caller.
        return context.getContentResolver().insert(images, values);
    }

    /**
     * path 所在分区的可用字节数
     */
    public static long getAvailSpace(String path) {
        StatFs statFs = new StatFs(path);
        // Available blocks times block size gives bytes; the long variants avoid int overflow on
        // large partitions.
        return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
    }

    /**
     * 文件大小，单位 MB，两位小数，如 "12.35"
     */
    public static String getFileMbSize(File file) {
        // Divides bytes by 1024 twice to get megabytes as a double; for example, 12949914 bytes is
        // about 12.35.
        return StrUtil.format2(file.length() / 1024.0 / 1024.0);
    }

    /**
     * 音视频时长（毫秒），读不出为 0
     */
    public static long getMediaDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            long duration = StrUtil.getZeroLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            retriever.release();
            return duration;
        } catch (RuntimeException | IOException e) {
            // A bad path or unreadable media ends up here and returns 0.
            return 0;
        }
    }

    /**
     * 图片存成 SD 卡根目录下以时间命名的 jpg
     */
    public static File saveBitmapFile(Bitmap bitmap) {
        // The millisecond timestamp in the name keeps files apart unless two saves fall in the
        // same millisecond.
        return save(bitmap, Bitmap.CompressFormat.JPEG, "cover_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * 把图片资源存成 png 文件，返回路径
     */
    public static String rToPath(Context context, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        // The name depends only on resId, so repeated calls overwrite the same file.
        return save(bitmap, Bitmap.CompressFormat.PNG, "res_" + resId + ".png").getPath();
    }

    private static File save(Bitmap bitmap, Bitmap.CompressFormat format, String name) {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 applies to JPEG; PNG is lossless and ignores it.
            bitmap.compress(format, 90, out);
        } catch (IOException e) {
            AppUtil.log(FileUtil.class.getSimpleName(), "save " + file + " failed: " + e.getMessage());
        }
        return file;
    }
}

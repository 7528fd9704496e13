/*
 * Writes a bitmap as a full-quality JPEG into the sjd folder under the shared DCIM directory, then
 * asks the media scanner to index that file so the gallery lists it.
 */
package com.example.kstxservice.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存到相册。
 */
public class ImageUtil {

    /**
     * 存到 DCIM/sjd/时间.jpg，并通知媒体库扫描，使相册里能看到
     */
    public static void saveImageToGallerys(Context context, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "sjd");
        dir.mkdirs();
        // Naming by the current millisecond keeps two saves apart unless both happen within the
        // same millisecond.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            AppUtil.log(ImageUtil.class.getSimpleName(), "save " + file + " failed: " + e.getMessage());
            // Returning here skips the scan broadcast, so a failed write is never announced to the
            // media library.
            return;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}

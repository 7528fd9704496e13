/*
 * Scales an image file and encodes it as JPEG into a new file in the app cache, with a lazily
 * created shared instance for the default settings. compressToFile reads the bounds first, picks a
 * power-of-two sample size for a cheap decode, scales to the exact target size, and then lowers
 * quality when a size cap is set.
 */
package com.example.kstxservice.utils.imgcompress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.example.kstxservice.utils.AppUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前压缩图片：缩到不超过 maxWidth x maxHeight，JPEG 质量 quality；maxKb 大于 0 时再降质量直到不超过 maxKb。
 * 结果写在缓存目录 compress/ 下；原图读不出或写失败时返回的文件不存在。
 */
public class CompressHelper {
    /**
     * The shared instance; CompressHelper30080 keeps a separate one of its own.
     */
    private static CompressHelper defaultHelper;
    private final File dir;
    private final int maxWidth, maxHeight, quality, maxKb;

    protected CompressHelper(Context context, int maxWidth, int maxHeight, int quality, int maxKb) {
        this.dir = new File(context.getCacheDir(), "compress");
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.quality = quality;
        this.maxKb = maxKb;
    }

    /**
     * 头像用：720 x 960，质量 80
     */
    public static synchronized CompressHelper getDefault(Context context) {
        if (defaultHelper == null) {
            defaultHelper = new CompressHelper(context.getApplicationContext(), 720, 960, 80, 0);
        }
        return defaultHelper;
    }

    public File compressToFile(File file) {
        dir.mkdirs();
        // Replaces the last extension, so photo.png becomes <millis>_photo.jpg.
        File out = new File(dir, System.currentTimeMillis() + "_" + file.getName().replaceAll("\\.[^.]*$", "") + ".jpg");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return out;
        }
        // The scale never goes above 1, so small images are not enlarged. 4000x3000 against
        // 720x960 gives min(0.18, 0.32) = 0.18, which is a 720x540 target.
        float scale = Math.min(1f, Math.min((float) maxWidth / options.outWidth, (float) maxHeight / options.outHeight));
        int width = Math.max(1, Math.round(options.outWidth * scale));
        int height = Math.max(1, Math.round(options.outHeight * scale));
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles inSampleSize while halving still covers the target. For 4000x3000 down to
        // 720x540 it stops at 4 and decodes 1000x750 before the exact scale below.
        while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded = BitmapFactory.decodeFile(file.getPath(), options);
        if (decoded == null) {
            return out;
        }
        Bitmap bitmap = Bitmap.createScaledBitmap(decoded, width, height, true);
        int q = quality;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, q, bytes);
        // Lowers quality by 10 while the output is over maxKb, down to a floor of 10. The last
        // attempt is kept even if it is still too large.
        while (maxKb > 0 && bytes.size() > maxKb * 1024 && q > 10) {
            q -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, q, bytes);
        }
        // createScaledBitmap may return the decoded bitmap itself, and this check keeps that
        // bitmap from being recycled twice.
        if (bitmap != decoded) {
            bitmap.recycle();
        }
        decoded.recycle();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bytes.writeTo(fos);
        } catch (IOException e) {
            AppUtil.log(CompressHelper.class.getSimpleName(), "compress " + file + " failed: " + e.getMessage());
            // Deleting the partial file keeps the rule that a failure means the returned file does
            // not exist.
            out.delete();
        }
        return out;
    }
}

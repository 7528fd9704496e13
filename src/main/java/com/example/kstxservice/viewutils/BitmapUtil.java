/*
 * Builds QR code bitmaps, overlays a centred logo, renders views to bitmaps, and encodes bitmaps
 * to bytes. The byte methods share compressToKb and compress, which step JPEG quality down and
 * optionally recycle the source. A bitmap passed with needRecycle true must not be used
 * afterwards.
 */
package com.example.kstxservice.viewutils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.example.kstxservice.utils.ScreenUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 二维码、截图和分享图片字节的工具。
 */
public class BitmapUtil {

    /**
     * 生成 size x size 的二维码
     */
    public static Bitmap create2DCode(String content, int size) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // A quiet zone of one module keeps the code close to the bitmap edges.
        hints.put(EncodeHintType.MARGIN, 1);
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);// 中间盖 logo 后仍可识别
        // The matrix can come out larger than size when the code needs more modules, so the code
        // below uses the matrix's own width and height.
        BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        int width = matrix.getWidth(), height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Fills row by row: pixel (x, y) lands at index y * width + x.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 在二维码中间画上 logo（占二维码宽度的 1/5），返回新图
     */
    public static Bitmap addLogo(Bitmap src, Bitmap logo) {
        int width = src.getWidth(), height = src.getHeight();
        float scale = width / 5f / logo.getWidth();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(src, 0, 0, null);
        // Scaling about the centre, then drawing the logo centred in unscaled coordinates, leaves
        // it centred and width/5 wide. A 500 px code with a 200 px logo gives scale 0.5, so the
        // logo is 100 px wide.
        canvas.scale(scale, scale, width / 2f, height / 2f);
        canvas.drawBitmap(logo, (width - logo.getWidth()) / 2f, (height - logo.getHeight()) / 2f, null);
        return bitmap;
    }

    /**
     * 把已布局的 view 画成图片（白底）
     */
    public static Bitmap getBitmapByView(View view) {
        // The view must already be laid out with a non-zero size, because createBitmap rejects a
        // zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill comes first, so transparent parts of the view become white in the image.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        // PNG is lossless, so the quality of 100 is ignored.
        return compress(bmp, Bitmap.CompressFormat.PNG, 100, needRecycle);
    }

    /**
     * 微信缩略图：JPEG，质量逐步降低到不超过 32KB
     */
    public static byte[] bmpToByteArrayNew(Bitmap bmp, boolean needRecycle) {
        return compressToKb(bmp, 32, needRecycle);
    }

    /**
     * 宽度超过屏幕时先缩到屏幕宽，再 JPEG 压缩到不超过 maxKb（质量最低到 10）
     */
    public static byte[] bitmap2Bytes(Bitmap bmp, int maxKb, Activity activity, boolean needRecycle) {
        int screenWidth = ScreenUtil.getScreenSize(activity)[0];
        if (bmp.getWidth() > screenWidth) {
            // The height keeps the aspect ratio using integer math: 2160x1440 on a screen 1080 px
            // wide becomes 1080x720.
            Bitmap scaled = Bitmap.createScaledBitmap(bmp, screenWidth, bmp.getHeight() * screenWidth / bmp.getWidth(), true);
            if (needRecycle) {
                bmp.recycle();
            }
            bmp = scaled;
            // The scaled copy belongs to this method, so it is always recycled after encoding.
            needRecycle = true;
        }
        return compressToKb(bmp, maxKb, needRecycle);
    }

    private static byte[] compressToKb(Bitmap bmp, int maxKb, boolean needRecycle) {
        int quality = 100;
        // The intermediate encodings pass false so that the bitmap survives until the loop ends.
        byte[] bytes = compress(bmp, Bitmap.CompressFormat.JPEG, quality, false);
        // At most nine encodings, from quality 100 down to 10. The result may still be over maxKb.
        while (bytes.length > maxKb * 1024 && quality > 10) {
            quality -= 10;
            bytes = compress(bmp, Bitmap.CompressFormat.JPEG, quality, false);
        }
        if (needRecycle) {
            bmp.recycle();
        }
        return bytes;
    }

    private static byte[] compress(Bitmap bmp, Bitmap.CompressFormat format, int quality, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(format, quality, out);
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }
}

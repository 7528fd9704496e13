/*
 * Puts a watermark onto a new bitmap. Both public methods only work out the watermark's top-left
 * corner. draw paints src and then the watermark onto a fresh ARGB_8888 bitmap of src's size and
 * returns it.
 */
package com.example.kstxservice.viewutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.example.kstxservice.utils.ScreenUtil;

/**
 * 给图片加水印，返回新图。
 */
public class WaterMarkBitmap {

    /**
     * 水印放在右下角，离右边 paddingRightDp、离底边 paddingBottomDp
     */
    public static Bitmap createWaterMaskRightBottom(Context context, Bitmap src, Bitmap watermark, int paddingRightDp, int paddingBottomDp) {
        // Example: a 1000 × 800 src, a 200 × 100 mark and paddings of 30 px after dp2px give left
        // 770, top 670.
        return draw(src, watermark, src.getWidth() - watermark.getWidth() - ScreenUtil.dp2px(paddingRightDp, context),
                src.getHeight() - watermark.getHeight() - ScreenUtil.dp2px(paddingBottomDp, context));
    }

    public static Bitmap createWaterMaskCenter(Bitmap src, Bitmap watermark) {
        // The same sizes centred give left 400, top 350. A mark larger than src gets negative
        // offsets and is clipped.
        return draw(src, watermark, (src.getWidth() - watermark.getWidth()) / 2, (src.getHeight() - watermark.getHeight()) / 2);
    }

    private static Bitmap draw(Bitmap src, Bitmap watermark, int left, int top) {
        Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(src, 0, 0, null);
        canvas.drawBitmap(watermark, left, top, null);
        return bitmap;
    }
}

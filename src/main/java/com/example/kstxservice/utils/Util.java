/*
 * Forwards to BitmapUtil.bmpToByteArray, which encodes the bitmap as lossless PNG and recycles it
 * when needRecycle is true.
 */
package com.example.kstxservice.utils;

import android.graphics.Bitmap;

import com.example.kstxservice.viewutils.BitmapUtil;

/**
 * 微信分享用的工具。
 */
public class Util {

    /**
     * 缩略图转字节，needRecycle 为 true 时转完回收 bmp
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        return BitmapUtil.bmpToByteArray(bmp, needRecycle);
    }
}

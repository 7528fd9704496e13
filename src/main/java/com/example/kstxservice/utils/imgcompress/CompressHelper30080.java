/*
 * A compressor preset with a larger size limit and a 300 KB cap, held as its own lazily created
 * instance.
 */
package com.example.kstxservice.utils.imgcompress;

import android.content.Context;

/**
 * 记事图片用的压缩：1080 x 1920 以内，质量从 80 起，结果不超过 300KB。
 */
public class CompressHelper30080 extends CompressHelper {
    private static CompressHelper30080 defaultHelper;

    private CompressHelper30080(Context context) {
        super(context, 1080, 1920, 80, 300);
    }

    /**
     * Hides the parent's getDefault, so calling it on this class returns this preset.
     */
    public static synchronized CompressHelper30080 getDefault(Context context) {
        if (defaultHelper == null) {
            defaultHelper = new CompressHelper30080(context.getApplicationContext());
        }
        return defaultHelper;
    }
}

/*
 * The package-private constructor and field keep creating and reading Info inside imgzoom.
 */
package com.example.kstxservice.viewutils.imgzoom;

import android.graphics.RectF;

/**
 * PhotoView.getInfo() 取得的快照：图片当时在屏幕上显示的区域，供另一个 PhotoView.animaTo() 回到该位置
 */
public class Info {

    final RectF mRect;

    Info(RectF rect) {
        mRect = rect;
    }
}

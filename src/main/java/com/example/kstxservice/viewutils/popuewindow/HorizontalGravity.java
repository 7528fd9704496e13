/*
 * Source-retained annotation grouping the int codes 0 to 4 for horizontal placement. Only the
 * constants remain after compilation.
 */
package com.example.kstxservice.viewutils.popuewindow;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface HorizontalGravity {
    /**
     * 居中
     */
    int CENTER = 0;
    /**
     * 左边
     */
    int LEFT = 1;
    /**
     * 右边
     */
    int RIGHT = 2;
    /**
     * 左边对齐
     */
    int ALIGN_LEFT = 3;
    /**
     * 右边对齐
     */
    int ALIGN_RIGHT = 4;
}

/*
 * Vertical counterpart of HorizontalGravity with the same 0 to 4 codes. Source retention keeps the
 * annotation out of compiled classes.
 */
package com.example.kstxservice.viewutils.popuewindow;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VerticalGravity {
    /**
     * 居中
     */
    int CENTER = 0;
    /**
     * 上边
     */
    int ABOVE = 1;
    /**
     * 下边
     */
    int BELOW = 2;
    /**
     * 上边对齐
     */
    int ALIGN_TOP = 3;
    /**
     * 下边对齐
     */
    int ALIGN_BOTTOM = 4;
}

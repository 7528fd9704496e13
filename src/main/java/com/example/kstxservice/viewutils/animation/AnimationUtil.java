/*
 * Swaps which of two side-by-side views is shown, pairing each visibility change with horizontal
 * slides built by move. Offsets are fractions of each view's own width, so 1 means one full width.
 */
package com.example.kstxservice.viewutils.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {
    /**
     * 向左滑动展示的动画
     *
     * @param durationTime 动画时长
     */
    public static void moveFromRightToLeft(Long durationTime, View viewLeft, View viewRight) {
        // The left view slides out from 0 to -1 while the right view enters from 1 to 0.
        viewLeft.setVisibility(View.GONE);
        viewRight.setVisibility(View.VISIBLE);
        viewLeft.setAnimation(move(durationTime, 0, -1, 0, 0));
        viewRight.setAnimation(move(durationTime, 1, 0, 0, 0));
    }

    /**
     * 向右滑动展示的动画
     *
     * @param durationTime 动画时长
     */
    public static void moveFromLeftToRight(Long durationTime, View viewLeft, View viewRight) {
        // The reverse swap: the left view enters from -1 to 0 while the right view exits from 0 to
        // 1.
        viewLeft.setAnimation(move(durationTime, -1, 0, 0, 0));
        viewRight.setAnimation(move(durationTime, 0, 1, 0, 0));
        viewLeft.setVisibility(View.VISIBLE);
        viewRight.setVisibility(View.GONE);
    }
    /**
     * @param durationTime 动画时长
     * @param fromXValue   0
     * @param toXValue     1|-1
     * @param fromYValue   0
     * @param toYValue     0
     */
    public static TranslateAnimation move(Long durationTime, float fromXValue, float toXValue, float fromYValue, float toYValue) {
        // With RELATIVE_TO_SELF, a toXValue of -1 on a 300px-wide view moves it 300px left.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromXValue,
                Animation.RELATIVE_TO_SELF, toXValue,
                Animation.RELATIVE_TO_SELF, fromYValue,
                Animation.RELATIVE_TO_SELF, toYValue
        );
        // durationTime is unboxed here, so it must not be null.
        mHiddenAction.setDuration(durationTime);
        return mHiddenAction;
    }
}

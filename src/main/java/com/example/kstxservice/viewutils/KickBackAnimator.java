/*
 * Maps an animator's fraction to a value that overshoots endValue and settles back onto it.
 */
package com.example.kstxservice.viewutils;

import android.animation.TypeEvaluator;

/**
 * 带回弹的插值（Penner 的 easeOutBack）：先越过终点一点再弹回，用于菜单按钮弹出；duration 与动画时长一致。
 */
public class KickBackAnimator implements TypeEvaluator<Float> {
    private static final float OVERSHOOT = 1.70158f;
    private float duration;

    public void setDuration(float duration) {
        this.duration = duration;
    }

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        // Since time / duration equals fraction, duration only needs to be non-zero. With the
        // default 0, the result is NaN.
        return easeOutBack(duration * fraction, startValue, endValue - startValue, duration);
    }

    private static float easeOutBack(float time, float begin, float change, float duration) {
        float t = time / duration - 1;
        // Fraction 0 gives begin and 1 gives begin + change. Fraction 0.8 gives t = -0.2 and about
        // 1.046 × change, which is 4.6% past the end.
        return change * (t * t * ((OVERSHOOT + 1) * t + OVERSHOOT) + 1) + begin;
    }
}

/*
 * Wraps one ObjectAnimator that turns a view's rotation from 0° to 360° with a linear
 * interpolator. resume, pause and cancel then drive a constant-speed spin that can stop mid-turn
 * and be reset to 0°.
 */
package com.example.kstxservice.viewutils;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 让图片（如音乐唱片）匀速转圈：每 duration 毫秒转一圈，repeatCount 为 -1 时一直转。
 */
public class ImageRotateUtils {
    private final ObjectAnimator animator;

    public ImageRotateUtils(View view, long duration, int repeatCount) {
        animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        animator.setDuration(duration);
        animator.setRepeatCount(repeatCount);
        animator.setInterpolator(new LinearInterpolator());
    }

    /**
     * 没开始转时从头转，暂停着时接着转
     */
    public void resume() {
        // After cancel() the animator is no longer started, so the next resume() begins again from
        // 0°.
        if (!animator.isStarted()) {
            animator.start();
        } else if (animator.isPaused()) {
            animator.resume();
        }
    }

    public void pause() {
        animator.pause();
    }

    /**
     * 停止并回到起始角度
     */
    public void cancel() {
        // cancel() alone leaves the view at the last animated angle, hence the explicit reset to
        // 0.
        animator.cancel();
        ((View) animator.getTarget()).setRotation(0f);
    }
}

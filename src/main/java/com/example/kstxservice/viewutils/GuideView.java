/*
 * Draws a full-screen overlay with one transparent hole over a target view and a hint label just
 * above the target. The constructor places the label once, from the target's window location.
 * onDraw reads that location again on every frame to cut the hole. show() adds the overlay to the
 * activity's decor view, removes it on any tap, then runs the dismiss callback.
 */
package com.example.kstxservice.viewutils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 新手引导：盖在页面上的半透明蒙层，目标控件处挖空，旁边显示提示文字，点击任意处关闭。
 */
public class GuideView extends FrameLayout {

    public enum Direction {LEFT_TOP, TOP}

    public enum MyShape {CIRCULAR, RECTANGULAR, RECTANGLE}

    private final View target;
    private final MyShape shape;
    private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF hole = new RectF();

    public GuideView(Context context, View target, String text, Direction direction, MyShape shape) {
        super(context);
        this.target = target;
        this.shape = shape;
        // FrameLayout skips onDraw unless this is cleared, and the hole is cut in onDraw.
        setWillNotDraw(false);
        // The software layer gives the overlay its own bitmap, so the CLEAR paint erases only the
        // overlay pixels inside the hole.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        TextView hint = new TextView(context);
        hint.setText(text);
        hint.setTextColor(Color.WHITE);
        hint.setTextSize(16);
        int[] loc = targetLocation();
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = direction == Direction.TOP ? Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM : Gravity.START | Gravity.BOTTOM;
        // With bottom gravity, this margin puts the label's bottom 24 px above the target's top
        // edge. For example, on a 1920 px tall screen with the target at y = 1000, the margin is
        // 944.
        lp.bottomMargin = getResources().getDisplayMetrics().heightPixels - loc[1] + 24;
        // LEFT_TOP shifts the label to 200 px left of the target's left edge, clamped at 0. TOP
        // uses no left margin.
        lp.leftMargin = direction == Direction.LEFT_TOP ? Math.max(0, loc[0] - 200) : 0;
        addView(hint, lp);
    }

    private int[] targetLocation() {
        int[] loc = new int[2];
        target.getLocationInWindow(loc);
        return loc;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xB3000000);
        int[] loc = targetLocation();
        hole.set(loc[0], loc[1], loc[0] + target.getWidth(), loc[1] + target.getHeight());
        if (shape == MyShape.CIRCULAR) {
            // Draws a circle on the target's centre with a radius of half the larger side plus 8
            // px. Both other shapes get a rectangle that exactly matches the target's bounds.
            canvas.drawCircle(hole.centerX(), hole.centerY(), Math.max(hole.width(), hole.height()) / 2 + 8, clear);
        } else {
            canvas.drawRect(hole, clear);
        }
    }

    /** 盖到页面上，点击后移除并执行 onDismiss */
    public void show(Activity activity, final Runnable onDismiss) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                decor.removeView(GuideView.this);
                onDismiss.run();
            }
        });
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}

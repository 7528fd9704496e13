/*
 * Draws a light grey line under every list row. getItemOffsets reserves a strip below each child
 * and onDraw paints into that strip, so both must use the same height.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项之间的 1dp 灰色分割线
 */
public class Divider extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int height;

    public Divider(Context context) {
        paint.setColor(0xFFEEEEEE);
        // One dp converted to pixels and truncated, with a floor of 1 px. A density of 0.75 gives
        // 1, and a density of 3 gives 3.
        height = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Covers the parent's width inside its padding, from the child's bottom edge down by
            // height.
            c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + height, paint);
        }
    }
}

package com.example.kstxservice.timepicker.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮控件：显示 WheelAdapter 的文字项，中间一行为当前项。上下拖动或快速滑动选择，松手后停在某一项上，
 * 点击上下的项直接选中；当前项改变时通知 OnWheelChangedListener
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;
    private WheelAdapter adapter;
    private int currentItem;
    /** 当前项相对中线的偏移（像素），向下为正 */
    private float offset;
    private int lastScrollY;
    private final int itemHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public WheelView(Context context) {
        super(context);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        itemHeight = (int) (44 * getResources().getDisplayMetrics().density);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                doScroll(-distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                int range = adapter.getItemsCount() * itemHeight;
                lastScrollY = 0;
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -range, range);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                setCurrentItem(currentItem + Math.round((e.getY() - getHeight() / 2f) / itemHeight));
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = Math.min(currentItem, adapter.getItemsCount() - 1);
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        offset = 0;
        int old = currentItem;
        currentItem = index;
        if (old != index) notifyChanged(old);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void notifyChanged(int old) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
    }

    private void doScroll(float dy) {
        int old = currentItem;
        offset += dy;
        while (offset > itemHeight / 2f && currentItem > 0) {
            currentItem--;
            offset -= itemHeight;
        }
        while (offset < -itemHeight / 2f && currentItem < adapter.getItemsCount() - 1) {
            currentItem++;
            offset += itemHeight;
        }
        offset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, offset));
        if (old != currentItem) notifyChanged(old);
        invalidate();
    }

    /** 滚回到最近一项的正中 */
    private void justify() {
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, Math.round(-offset), 300);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && scroller.isFinished()) justify();
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            doScroll(scroller.getCurrY() - lastScrollY);
            lastScrollY = scroller.getCurrY();
            if (scroller.isFinished()) {
                if (Math.abs(offset) > 0.5f) justify();
                else offset = 0;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = adapter == null ? 0 : (int) (paint.measureText("0") * (adapter.getMaximumLength() + 2));
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) return;
        float centerY = getHeight() / 2f;
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2;
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= adapter.getItemsCount()) continue;
            paint.setColor(i == 0 ? 0xFF333333 : 0xFFAAAAAA);
            canvas.drawText(adapter.getItem(index), getWidth() / 2f, centerY + i * itemHeight + offset + baseline, paint);
        }
    }
}

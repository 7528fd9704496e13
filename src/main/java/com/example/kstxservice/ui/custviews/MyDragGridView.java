/*
 * A GridView in which a long press picks up a cell, a move drags it by translation, and release
 * reports the cell under the finger. The long-click listener sets the drag state, and onTouchEvent
 * reads and clears it. The adapter data is never reordered here; the OnChanageListener must move
 * the item and refresh.
 */
package com.example.kstxservice.ui.custviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 可拖动排序的网格：长按一项后拖到另一项的位置松手，回调 onChange(原位置, 新位置)；列表由调用方调整
 */
public class MyDragGridView extends GridView {
    /**
     * Set by the long-click listener and reset on release or cancel. A non-null dragView means a
     * drag is in progress.
     */
    private int dragPosition = INVALID_POSITION;
    private View dragView;
    private float downX, downY;
    private OnChanageListener onChanageListener;

    public MyDragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                dragPosition = position;
                dragView = view;
                view.setAlpha(0.6f);
                return true;
            }
        });
    }

    public void setOnChangeListener(OnChanageListener onChanageListener) {
        this.onChanageListener = onChanageListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is recorded for every touch, so the drag offset is measured from
                // where the finger first landed, not from where the long press fired.
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragView != null) {
                    // Translation moves the cell with the finger only on screen; its position in
                    // the adapter is unchanged.
                    dragView.setTranslationX(ev.getX() - downX);
                    dragView.setTranslationY(ev.getY() - downY);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragView != null) {
                    dragView.setAlpha(1f);
                    dragView.setTranslationX(0);
                    dragView.setTranslationY(0);
                    // The target is the cell under the finger at release. Dropping on empty space,
                    // or back on the starting cell, reports nothing.
                    int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                    if (to != INVALID_POSITION && to != dragPosition && onChanageListener != null) {
                        onChanageListener.onChange(dragPosition, to);
                    }
                    dragView = null;
                    dragPosition = INVALID_POSITION;
                    // Consuming the release without calling the superclass keeps the grid from
                    // handling it as an ordinary tap.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnChanageListener {
        void onChange(int from, int to);
    }
}

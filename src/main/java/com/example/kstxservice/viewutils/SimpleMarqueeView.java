/*
 * ViewFlipper that rebuilds its children from an adapter and flips every 3 seconds. setAdapter
 * stops flipping, clears the old views and adds one view per position. It restarts flipping only
 * when there is more than one view, so a single notice stays still.
 */
package com.example.kstxservice.viewutils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * 上下滚动的公告栏，每条的控件由 MarqueeViewAdapter 提供
 */
public class SimpleMarqueeView extends ViewFlipper {

    public SimpleMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    public void setAdapter(MarqueeViewAdapter adapter) {
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i));
        }
        if (adapter.getCount() > 1) {
            startFlipping();
        }
    }

    public interface MarqueeViewAdapter {
        int getCount();

        android.view.View getView(int position);
    }
}

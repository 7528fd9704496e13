/*
 * Shows a list of strings one line at a time and flips upward to the next one every 3 seconds,
 * using the push_up animations.
 */
package com.example.kstxservice.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 滚动通知栏：一行一条，每 3 秒向上换下一条
 */
public class MarqueeView extends ViewFlipper {

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(context, com.example.kstxservice.ui.R.anim.push_up_in);
        setOutAnimation(context, com.example.kstxservice.ui.R.anim.push_up_out);
    }

    /**
     * Stopping and clearing first lets setData be called again without old lines piling up.
     * Flipping starts only for two or more lines, so a single line stays still and an empty list
     * shows nothing.
     */
    public void setData(List<String> list) {
        stopFlipping();
        removeAllViews();
        for (String s : list) {
            TextView tv = new TextView(getContext());
            tv.setText(s);
            tv.setSingleLine();
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextColor(0xff333333);
            addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (list.size() > 1) {
            startFlipping();
        }
    }
}

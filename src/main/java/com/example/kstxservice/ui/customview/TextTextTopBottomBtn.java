/*
 * Two stacked text lines: a larger 18sp dark line on top, set by setTitleText, and a smaller 13sp
 * grey line below, set by setRichTitleText.
 */
package com.example.kstxservice.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 上下两行文字的按钮：上为数字（setTitleText），下为名称（setRichTitleText）
 */
public class TextTextTopBottomBtn extends LinearLayout {
    private TextView title_tv;
    private TextView rich_title_tv;

    /**
     * The container sets no gravity. Children added without params get full width and wrapped
     * height in a vertical layout, and each child's own CENTER gravity centres its text.
     */
    public TextTextTopBottomBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        title_tv = new TextView(context);
        title_tv.setTextSize(18);
        title_tv.setTextColor(0xff333333);
        rich_title_tv = new TextView(context);
        rich_title_tv.setTextSize(13);
        rich_title_tv.setTextColor(0xff999999);
        title_tv.setGravity(Gravity.CENTER);
        rich_title_tv.setGravity(Gravity.CENTER);
        addView(title_tv);
        addView(rich_title_tv);
    }

    public void setTitleText(String text) {
        title_tv.setText(text);
    }

    public void setRichTitleText(String text) {
        rich_title_tv.setText(text);
    }
}

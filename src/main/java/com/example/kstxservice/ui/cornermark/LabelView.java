/*
 * Centred white text on a solid background colour. The setters only forward the colour and text to
 * the TextView, and the colour replaces any background drawable set in the layout.
 */
package com.example.kstxservice.ui.cornermark;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * 作品排名角标（如“第1名”），背景色按名次设置
 */
public class LabelView extends AppCompatTextView {

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
    }

    public void setLabelBackGroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setTextContent(String text) {
        setText(text);
    }
}

/*
 * Applies 0.2 em letter spacing after the superclass constructor has run, so it overrides any
 * letterSpacing given in XML.
 */
package com.example.kstxservice.ui.custviews;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 加大字间距的 TextView（二维码卡片上的提示语）
 */
public class ChangeTextViewSpace extends AppCompatTextView {

    public ChangeTextViewSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLetterSpacing(0.2f);
    }
}

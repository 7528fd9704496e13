/*
 * A pass-through subclass of the com.androidkun.xtablayout XTabLayout that has only the XML
 * constructor.
 */
package com.example.kstxservice.ui.xtablayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 展板详情的标签条：即 com.androidkun.xtablayout.XTabLayout
 */
public class XTabLayout extends com.androidkun.xtablayout.XTabLayout {
    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

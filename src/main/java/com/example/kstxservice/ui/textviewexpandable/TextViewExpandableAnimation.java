/*
 * Adds nothing to ExpandableTextView, so it collapses to three lines and toggles on tap in the
 * same way.
 */
package com.example.kstxservice.ui.textviewexpandable;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可展开的文字（活动简介用），行为同 ExpandableTextView。
 */
public class TextViewExpandableAnimation extends ExpandableTextView {

    public TextViewExpandableAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

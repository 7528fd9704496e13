/*
 * A text view that shows at most three lines and switches between that limit and no limit each
 * time it is tapped.
 */
package com.example.kstxservice.ui.textviewexpandable;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 可展开的文字：默认最多显示 3 行，点击展开全部，再点收起。
 */
public class ExpandableTextView extends AppCompatTextView {
    private static final int COLLAPSED_LINES = 3;
    /**
     * Starts false to match the three-line limit set in the constructor, and each click flips it
     * before the limit is applied.
     */
    private boolean expanded;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
            }
        });
    }
}

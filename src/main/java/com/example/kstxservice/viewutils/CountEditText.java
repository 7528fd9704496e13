/*
 * Builds a multi-line EditText stacked above a counter TextView, all in code. The constructor
 * reads android:maxLength and android:hint from the layout attributes and limits input with a
 * LengthFilter of that size. A TextWatcher refreshes the counter after every change, so the
 * counter always shows the current length against maxNum.
 */
package com.example.kstxservice.viewutils;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带字数统计的多行输入框：下方右侧显示 “已输入字数/最多字数”。
 * 布局中可用 android:hint 和 android:maxLength（默认 200）
 */
public class CountEditText extends LinearLayout {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private final EditText etContent;
    private final TextView tvNum;
    private final int maxNum;

    public CountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // A missing attribute set or an absent maxLength both fall back to 200.
        maxNum = attrs == null ? 200 : attrs.getAttributeIntValue(ANDROID_NS, "maxLength", 200);
        etContent = new EditText(context);
        etContent.setBackground(null);
        etContent.setGravity(Gravity.TOP | Gravity.START);
        etContent.setMinLines(4);
        etContent.setTextSize(14);
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNum)});
        if (attrs != null) {
            // A hint given as a string resource is resolved through the context. Otherwise the
            // literal attribute text is used, which is null when no hint is set.
            int hintRes = attrs.getAttributeResourceValue(ANDROID_NS, "hint", 0);
            etContent.setHint(hintRes != 0 ? context.getText(hintRes) : attrs.getAttributeValue(ANDROID_NS, "hint"));
        }
        tvNum = new TextView(context);
        tvNum.setTextSize(12);
        tvNum.setTextColor(0xFF999999);
        tvNum.setGravity(Gravity.END);
        addView(etContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(tvNum, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showNum();
            }
        });
        // Called once here so the counter shows "0/200" with the default limit before any typing.
        showNum();
    }

    private void showNum() {
        // Counts the chars of the EditText's text, e.g. "abc" with a limit of 50 shows "3/50".
        tvNum.setText(etContent.length() + "/" + maxNum);
    }

    public EditText getEtContent() {
        return etContent;
    }

    public String getText() {
        return etContent.getText().toString();
    }

    public void setText(String text) {
        etContent.setText(text);
    }
}

/*
 * A button that runs the caller's click listener and then disables itself for a countdown, showing
 * the seconds left and restoring its earlier text when the count ends. It registers itself as its
 * own listener and keeps any outside listener in a field, so setOnClickListener cannot skip the
 * countdown.
 */
package com.example.kstxservice.ui.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * 获取验证码按钮：点击时先执行调用者设置的监听，再开始 60 秒倒计时，倒计时期间不可点击，结束后恢复原文字
 */
public class TimeButton extends Button implements View.OnClickListener {

    private static final int TOTAL_SECONDS = 60;
    private OnClickListener mOnclickListener;
    private CharSequence mNormalText;
    private int mSecondsLeft;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (--mSecondsLeft <= 0) {
                setEnabled(true);
                setText(mNormalText);
                return;
            }
            setText(mSecondsLeft + "秒后重新获取");
            postDelayed(this, 1000);
        }
    };

    public TimeButton(Context context) {
        this(context, null);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(this);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        mOnclickListener = l;
    }

    @Override
    public void onClick(View v) {
        if (mOnclickListener != null) mOnclickListener.onClick(v);
        mNormalText = getText();
        // Starting at 61 lets the immediate mTick.run() count down to 60, so the first text shows
        // 60 and the button is enabled again after 60 one-second ticks.
        mSecondsLeft = TOTAL_SECONDS + 1;
        setEnabled(false);
        mTick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending tick so it stops reposting itself once the view leaves the window.
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }
}

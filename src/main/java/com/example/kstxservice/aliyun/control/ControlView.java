/*
 * Builds a horizontal control bar in code with no layout file. It holds a back image, a title that
 * fills the spare width, and text buttons for play state, time and screen mode. The hosting player
 * drives the bar through setPlaying, setTime and setFullScreen and attaches the two click
 * listeners. The seek listener is only stored here so the host can read it back. The back button
 * is handled by the bar itself and requires the view's Context to be an Activity.
 */
package com.example.kstxservice.aliyun.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kstxservice.aliyun.utils.TimeFormater;
import com.example.kstxservice.ui.R;

/**
 * 播放器上的控制栏：返回键、标题、播放/暂停、进度时间和全屏键。
 */
public class ControlView extends LinearLayout {
    private final ImageView mTitlebarBackBtn;
    private final TextView mTitlebarText;
    private final TextView mPlayStateBtn;
    private final TextView mTimeText;
    private final TextView mScreenModeBtn;
    private OnSeekListener mOnSeekListener;
    private boolean seekbarTouching;

    public interface OnScreenModeClickListener {
        void onClick();
    }

    public interface OnSeekListener {
        void onSeekStart();

        void onSeekEnd(int position);
    }

    public ControlView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        // The colour is black at alpha 0x66, roughly 40% opacity, so the picture behind stays
        // visible through the bar.
        setBackgroundColor(0x66000000);
        mTitlebarBackBtn = new ImageView(context);
        mTitlebarBackBtn.setImageResource(R.drawable.back_shade);
        // getContext() is cast to Activity, so a bar created with any other Context type throws
        // ClassCastException when back is clicked.
        mTitlebarBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).onBackPressed();
            }
        });
        mTitlebarText = text(context);
        mPlayStateBtn = text(context);
        mTimeText = text(context);
        mScreenModeBtn = text(context);
        mScreenModeBtn.setText("全屏");
        addView(mTitlebarBackBtn);
        // A width of 0 with weight 1 gives the title all the space left after the fixed-size
        // views, which pushes the buttons to the far end.
        addView(mTitlebarText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mPlayStateBtn);
        addView(mTimeText);
        addView(mScreenModeBtn);
        // These calls set the starting texts 播放 and 00:00/00:00, so the bar is not blank before
        // the player reports anything.
        setPlaying(false);
        setTime(0, 0);
    }

    private static TextView text(Context context) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        // The padding is given in raw pixels, not dp, so it looks smaller on denser screens.
        tv.setPadding(12, 12, 12, 12);
        return tv;
    }

    public ImageView getmTitlebarBackBtn() {
        return mTitlebarBackBtn;
    }

    public TextView getmTitlebarText() {
        return mTitlebarText;
    }

    public OnSeekListener getmOnSeekListener() {
        return mOnSeekListener;
    }

    public void setOnSeekListener(OnSeekListener onSeekListener) {
        mOnSeekListener = onSeekListener;
    }

    /**
     * 拖动进度条时为 true，这时播放进度不再刷新进度时间
     */
    public void setSeekbarTouching(boolean seekbarTouching) {
        this.seekbarTouching = seekbarTouching;
    }

    public void setOnPlayStateClickListener(OnClickListener listener) {
        mPlayStateBtn.setOnClickListener(listener);
    }

    public void setOnScreenModeBtnClickListener(OnClickListener listener) {
        mScreenModeBtn.setOnClickListener(listener);
    }

    public void setThemeColor(int color) {
        // Only the play/pause text takes the theme colour; the other texts stay white.
        mPlayStateBtn.setTextColor(color);
    }

    public void setPlaying(boolean playing) {
        mPlayStateBtn.setText(playing ? "暂停" : "播放");
    }

    public void setTime(long position, long duration) {
        // While a drag is in progress, updates are dropped rather than queued, and the text jumps
        // to the next update that arrives after the drag.
        if (!seekbarTouching) {
            // For example, position 65000 and duration 3725000 show as 01:05/01:02:05.
            mTimeText.setText(TimeFormater.formatMs(position) + "/" + TimeFormater.formatMs(duration));
        }
    }

    public void setFullScreen(boolean full) {
        // Only the button text changes here; the host does the actual resizing.
        mScreenModeBtn.setText(full ? "退出全屏" : "全屏");
    }

    /**
     * 显示控制栏（如付费后可以继续操作）
     */
    public void show() {
        setVisibility(VISIBLE);
    }
}

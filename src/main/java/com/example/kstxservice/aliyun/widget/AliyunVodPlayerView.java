/*
 * Keeps a player state machine inside a FrameLayout, drives the ControlView along its bottom edge
 * from that state, and reports events to an AliyunPlayI callback and the IAliyunVodPlayer
 * listeners. prepareVidsts is the entry point: it moves to Prepared or Error, and when autoPlay is
 * set it goes straight on to Started. Every state change goes through setState, which keeps the
 * button text in step. Every AliyunPlayI event goes through report, which drops events when no
 * callback is set. Screen mode changes also ask the hosting Activity for landscape or portrait, so
 * the view's Context must be an Activity.
 */
package com.example.kstxservice.aliyun.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alivc.player.VcPlayerLog;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.example.kstxservice.aliyun.control.ControlView;
import com.example.kstxservice.interfaces.AliyunPlayI;

/**
 * 阿里云点播播放器的界面：保存播放状态（准备、播放、暂停、停止），把状态变化通过设置的监听回调出去，
 * 并带一条控制栏。这里不解码画面和声音。
 */
public class AliyunVodPlayerView extends FrameLayout {
    private static final String TAG = "AliyunVodPlayerView";

    public enum Theme {
        /**
         * These are ARGB colours, and they are applied only to the play/pause text of the control
         * bar.
         */
        Blue(0xFF1E90FF), Green(0xFF00C1A2), Orange(0xFFFF9800), Red(0xFFF54343);

        final int color;

        Theme(int color) {
            this.color = color;
        }
    }

    public interface OnPlayStateBtnClickListener {
        void onPlayBtnClick(IAliyunVodPlayer.PlayerState playerState);
    }

    private final ControlView mControlView;
    private IAliyunVodPlayer.PlayerState playerState = IAliyunVodPlayer.PlayerState.Idle;
    private AliyunScreenMode mCurrentScreenMode = AliyunScreenMode.Small;
    private AliyunVidSts vidSts;
    /**
     * canChangeLandScape starts as true, so orientation follows full screen unless the host turns
     * it off. The other flags start as false.
     */
    private boolean autoPlay, payMode, nativeLog, canChangeLandScape = true;
    private AliyunPlayI aliyunPlayI;
    private IAliyunVodPlayer.OnPreparedListener onPreparedListener;
    private IAliyunVodPlayer.OnFirstFrameStartListener onFirstFrameStartListener;
    private IAliyunVodPlayer.OnErrorListener onErrorListener;
    private IAliyunVodPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private IAliyunVodPlayer.OnStoppedListener onStoppedListener;
    private OnPlayStateBtnClickListener onPlayStateBtnClickListener;
    private ControlView.OnScreenModeClickListener onScreenModeClickListener;

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mControlView = new ControlView(context);
        // The control bar is laid over the full width and pinned to the bottom edge.
        addView(mControlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
        mControlView.setOnPlayStateClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchPlayerState();
            }
        });
        mControlView.setOnScreenModeBtnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips the mode between Full and Small, and changeScreenMode handles
                // the rest.
                changeScreenMode(mCurrentScreenMode == AliyunScreenMode.Full ? AliyunScreenMode.Small : AliyunScreenMode.Full);
            }
        });
        mControlView.setOnSeekListener(new ControlView.OnSeekListener() {
            @Override
            public void onSeekStart() {
            }

            @Override
            public void onSeekEnd(int position) {
                // The drag's end position goes straight to seekTo. The start callback does nothing
                // here.
                seekTo(position);
            }
        });
    }

    public void setTheme(Theme theme) {
        // The theme's stored colour is passed to the bar as is.
        mControlView.setThemeColor(theme.color);
    }

    /**
     * 边播边缓存：这里不拉取视频流，没有可缓存的内容
     */
    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
    }

    /**
     * 循环播放：这里不解码，播放不会走到结尾，也就没有重新开始
     */
    public void setCirclePlay(boolean circlePlay) {
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * 打开后播放状态的变化写入播放器日志
     */
    public void enableNativeLog() {
        nativeLog = true;
    }

    /**
     * 画面缩放模式（1 为铺满）：这里没有画面
     */
    public void setLayoutMode(int mode) {
    }

    public void setCanChangeLandScape(boolean canChangeLandScape) {
        this.canChangeLandScape = canChangeLandScape;
    }

    public void setPayMode(boolean payMode) {
        this.payMode = payMode;
    }

    public boolean isPayMode() {
        return payMode;
    }

    public void setAliyunPlayI(AliyunPlayI aliyunPlayI) {
        this.aliyunPlayI = aliyunPlayI;
    }

    public void setOnPreparedListener(IAliyunVodPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnFirstFrameStartListener(IAliyunVodPlayer.OnFirstFrameStartListener l) {
        onFirstFrameStartListener = l;
    }

    public void setOnErrorListener(IAliyunVodPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    /**
     * 这里不解码，播放不会走到结尾
     */
    public void setOnCompletionListener(IAliyunVodPlayer.OnCompletionListener l) {
    }

    public void setOnSeekCompleteListener(IAliyunVodPlayer.OnSeekCompleteListener l) {
        onSeekCompleteListener = l;
    }

    public void setOnStoppedListener(IAliyunVodPlayer.OnStoppedListener l) {
        onStoppedListener = l;
    }

    /**
     * 只有一种清晰度，不会切换
     */
    public void setOnChangeQualityListener(IAliyunVodPlayer.OnChangeQualityListener l) {
    }

    /**
     * 播放不会走到结尾，也就没有循环重新开始
     */
    public void setOnCircleStartListener(IAliyunVodPlayer.OnCircleStartListener l) {
    }

    public void setOnPlayStateBtnClickListener(OnPlayStateBtnClickListener l) {
        onPlayStateBtnClickListener = l;
    }

    public void setOnScreenModeClickListener(ControlView.OnScreenModeClickListener l) {
        onScreenModeClickListener = l;
    }

    public ControlView getmControlView() {
        return mControlView;
    }

    public ControlView getmGestureView() {
        // Returns the same ControlView as getmControlView, because there is no separate gesture
        // view.
        return mControlView;
    }

    public AliyunScreenMode getmCurrentScreenMode() {
        return mCurrentScreenMode;
    }

    /**
     * 用点播 id 和 STS 凭证准备播放；没有点播 id 时报错
     */
    public void prepareVidsts(AliyunVidSts vidSts) {
        this.vidSts = vidSts;
        // A null vidSts or an empty vid leads to Error and code 4003, and no Prepared event is
        // sent. The null is still stored, so reTry repeats the same error.
        if (vidSts == null || TextUtils.isEmpty(vidSts.getVid())) {
            setState(IAliyunVodPlayer.PlayerState.Error);
            if (onErrorListener != null) {
                onErrorListener.onError(4003, 0, "视频地址错误，无法播放");
            }
            return;
        }
        setState(IAliyunVodPlayer.PlayerState.Prepared);
        // Fixed values are reported here, a progress maximum of 0 and duration text 00:00, not
        // values read from any media.
        report(AliyunPlayI.AliyunPlayEventType.PROGRESSMAX, 0);
        report(AliyunPlayI.AliyunPlayEventType.DURATION, "00:00");
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared();
        }
        // With autoPlay set, onPrepared fires first, then the state becomes Started, then the
        // first-frame callback fires, all within this one call.
        if (autoPlay) {
            start();
            if (onFirstFrameStartListener != null) {
                onFirstFrameStartListener.onFirstFrameStart();
            }
        }
    }

    private void start() {
        setState(IAliyunVodPlayer.PlayerState.Started);
        report(AliyunPlayI.AliyunPlayEventType.PLAYVIDEO, null);
    }

    public void pause() {
        // Only the Started state can pause. In any other state this does nothing, so calling
        // onStop before prepare has no effect.
        if (playerState == IAliyunVodPlayer.PlayerState.Started) {
            setState(IAliyunVodPlayer.PlayerState.Paused);
            report(AliyunPlayI.AliyunPlayEventType.PAUSEVIDEO, null);
        }
    }

    public void onResume() {
        // Playback resumes only from Paused. A stopped or merely prepared player stays as it is.
        if (playerState == IAliyunVodPlayer.PlayerState.Paused) {
            start();
        }
    }

    public void onStop() {
        pause();
    }

    /**
     * 移动网络提示后继续播放
     */
    public void continuePlay() {
        // Starts from any state other than Started, including Idle and Error, and does not check
        // vidSts.
        if (playerState != IAliyunVodPlayer.PlayerState.Started) {
            start();
        }
    }

    public void stop() {
        // Idle and Stopped return early, so a second stop or an onDestroy after stop reports
        // nothing. Otherwise stop reports PAUSEVIDEO as its event.
        if (playerState == IAliyunVodPlayer.PlayerState.Idle || playerState == IAliyunVodPlayer.PlayerState.Stopped) {
            return;
        }
        setState(IAliyunVodPlayer.PlayerState.Stopped);
        report(AliyunPlayI.AliyunPlayEventType.PAUSEVIDEO, null);
        if (onStoppedListener != null) {
            onStoppedListener.onStopped();
        }
    }

    public void reTry() {
        prepareVidsts(vidSts);
    }

    /**
     * 播放/暂停键：先把当前状态告诉监听者，再播放、暂停或重新播放
     */
    public void switchPlayerState() {
        // The state is captured before any change, so the listener sees what was showing when
        // tapped. For example, it sees Started for a tap that is about to pause.
        IAliyunVodPlayer.PlayerState state = playerState;
        if (onPlayStateBtnClickListener != null) {
            onPlayStateBtnClickListener.onPlayBtnClick(state);
        }
        if (state == IAliyunVodPlayer.PlayerState.Started) {
            pause();
        } else if (state == IAliyunVodPlayer.PlayerState.Paused || state == IAliyunVodPlayer.PlayerState.Prepared) {
            start();
        } else if (vidSts != null) {
            // For Idle, Stopped or Error, this re-prepares with autoPlay forced on so the tap
            // starts playback, then puts back the caller's setting.
            boolean auto = autoPlay;
            autoPlay = true;
            prepareVidsts(vidSts);
            autoPlay = auto;
        }
    }

    private void seekTo(int position) {
        // The position is reported and then shown against a duration of 0, so 30000 shows
        // 00:30/00:00. If the bar's seekbarTouching flag is still true, the time text is left
        // unchanged.
        report(AliyunPlayI.AliyunPlayEventType.PROGRESSING, position);
        mControlView.setTime(position, 0);
        if (onSeekCompleteListener != null) {
            onSeekCompleteListener.onSeekComplete();
        }
    }

    /**
     * 返回键：全屏时先退出全屏，否则关闭页面
     */
    public void clickFullBtn() {
        if (mCurrentScreenMode == AliyunScreenMode.Full) {
            // In full screen, back only drops to Small; the page closes only on the next press.
            changeScreenMode(AliyunScreenMode.Small);
        } else {
            ((Activity) getContext()).finish();
        }
    }

    private void changeScreenMode(AliyunScreenMode mode) {
        mCurrentScreenMode = mode;
        mControlView.setFullScreen(mode == AliyunScreenMode.Full);
        // The orientation request is skipped when canChangeLandScape is false. Sensor landscape
        // allows either landscape side.
        if (canChangeLandScape) {
            ((Activity) getContext()).setRequestedOrientation(mode == AliyunScreenMode.Full
                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The listener is called after the mode and orientation are applied, whether the change
        // came from the button or from clickFullBtn.
        if (onScreenModeClickListener != null) {
            onScreenModeClickListener.onClick();
        }
    }

    public void onDestroy() {
        // stop runs before the callback is cleared, so its final PAUSEVIDEO still reaches
        // aliyunPlayI.
        stop();
        aliyunPlayI = null;
    }

    private void setState(IAliyunVodPlayer.PlayerState state) {
        playerState = state;
        // The button shows 暂停 only in Started; every other state, Error included, shows 播放.
        mControlView.setPlaying(state == IAliyunVodPlayer.PlayerState.Started);
        if (nativeLog) {
            // Logged at error level, with an empty vid when no vidSts has been set.
            VcPlayerLog.e(TAG, "state " + state + " vid " + (vidSts == null ? "" : vidSts.getVid()));
        }
    }

    private void report(AliyunPlayI.AliyunPlayEventType type, Object value) {
        if (aliyunPlayI != null) {
            aliyunPlayI.callBack(type, value);
        }
    }
}

// Stand-in for the wlmedia player (not served by any registry here). Nothing is decoded: next() loads the source,
// reading its length from the media's metadata on a background thread, then reports onLoad and onPrepared; while
// started, the position advances with the clock and is reported through onTimeInfo each second, and onComplete
// comes when it reaches the length (never, when the length is unknown). All listeners are called on the main thread.
package com.dorrolix.wlmedia;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.dorrolix.wlmedia.enums.WlPlayModel;
import com.dorrolix.wlmedia.listener.WlOnCompleteListener;
import com.dorrolix.wlmedia.listener.WlOnDecryptListener;
import com.dorrolix.wlmedia.listener.WlOnErrorListener;
import com.dorrolix.wlmedia.listener.WlOnLoadListener;
import com.dorrolix.wlmedia.listener.WlOnPreparedListener;
import com.dorrolix.wlmedia.listener.WlOnTakePictureListener;
import com.dorrolix.wlmedia.listener.WlOnTimeInfoListener;

import java.io.IOException;
import java.util.HashMap;

public class WlMedia {
    private final Handler main = new Handler(Looper.getMainLooper());
    private String source;
    private WlPlayModel playModel = WlPlayModel.PLAYMODEL_AUDIO_VIDEO;
    private WlOnPreparedListener onPreparedListener;
    private WlOnLoadListener onLoadListener;
    private WlOnTakePictureListener onTakePictureListener;
    private WlOnDecryptListener onDecryptListener;
    private WlOnErrorListener onErrorListener;
    private WlOnCompleteListener onCompleteListener;
    private WlOnTimeInfoListener onTimeInfoListener;
    /** 秒；0 为未知 */
    private double duration;
    private double position;
    private long resumedAt;
    private boolean playing;
    /** Counts loads, so that a load overtaken by a newer one (or by stop/release) reports nothing. */
    private int generation;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            advance();
            if (duration > 0 && position >= duration) {
                position = duration;
                playing = false;
                if (onTimeInfoListener != null) {
                    onTimeInfoListener.onTimeInfo(position);
                }
                if (onCompleteListener != null) {
                    onCompleteListener.onComplete();
                }
                return;
            }
            if (onTimeInfoListener != null) {
                onTimeInfoListener.onTimeInfo(position);
            }
            main.postDelayed(this, 1000);
        }
    };

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * The play model is stored here but never read, so audio-only mode changes nothing in this
     * stub, unlike the real player, which uses it to play only the audio track.
     */
    public void setPlayModel(WlPlayModel playModel) {
        this.playModel = playModel;
    }

    public void setOnPreparedListener(WlOnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnLoadListener(WlOnLoadListener listener) {
        onLoadListener = listener;
    }

    public void setOnTakePictureListener(WlOnTakePictureListener listener) {
        onTakePictureListener = listener;
    }

    public void setOnDecryptListener(WlOnDecryptListener listener) {
        onDecryptListener = listener;
    }

    public void setOnErrorListener(WlOnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnCompleteListener(WlOnCompleteListener listener) {
        onCompleteListener = listener;
    }

    public void setOnTimeInfoListener(WlOnTimeInfoListener listener) {
        onTimeInfoListener = listener;
    }

    /** Loads the current source again from its start. */
    public void next() {
        halt();
        final int load = ++generation;
        final String src = source;
        if (onLoadListener != null) {
            onLoadListener.onLoad(true);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    if (src.startsWith("http")) {
                        retriever.setDataSource(src, new HashMap<String, String>());
                    } else {
                        retriever.setDataSource(src);
                    }
                    String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    loaded(load, ms == null ? 0 : Long.parseLong(ms) / 1000.0, null);
                } catch (RuntimeException e) {
                    loaded(load, 0, "cannot open " + src + ": " + e.getMessage());
                } finally {
                    try {
                        retriever.release();
                    } catch (IOException ignored) {
                    }
                }
            }
        }, "wlmedia-load").start();
    }

    private void loaded(final int load, final double length, final String error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (load != generation) {
                    return;
                }
                if (onLoadListener != null) {
                    onLoadListener.onLoad(false);
                }
                if (error != null) {
                    if (onErrorListener != null) {
                        onErrorListener.onError(-1, error);
                    }
                    return;
                }
                duration = length;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
            }
        });
    }

    public void start() {
        resume();
    }

    public void resume() {
        if (!playing) {
            playing = true;
            resumedAt = SystemClock.uptimeMillis();
            main.postDelayed(tick, 1000);
        }
    }

    public void pause() {
        if (playing) {
            advance();
            playing = false;
            main.removeCallbacks(tick);
        }
    }

    public void stop() {
        generation++;
        halt();
    }

    public void release() {
        stop();
        source = null;
    }

    private void halt() {
        playing = false;
        main.removeCallbacks(tick);
        position = 0;
        duration = 0;
    }

    private void advance() {
        long now = SystemClock.uptimeMillis();
        position += (now - resumedAt) / 1000.0;
        resumedAt = now;
    }
}

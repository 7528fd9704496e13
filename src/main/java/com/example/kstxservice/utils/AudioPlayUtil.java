/*
 * Wraps a WlMedia player for audio-only playback and keeps an optional ImageRotateUtils animation
 * in step with it. setWlMediaListener registers the player callbacks, and startAudioSource sets
 * the source and calls next(). When playback is prepared, the player is started, isPlay is set and
 * rotation resumes; errors pause rotation. On completion the player either calls next() again or
 * pauses rotation, depending on isLooping. Rotation changes happen only when both an Activity and
 * an ImageRotateUtils are set, and are posted to that Activity's UI thread.
 */
package com.example.kstxservice.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import com.example.kstxservice.viewutils.ImageRotateUtils;
import com.dorrolix.wlmedia.WlMedia;
import com.dorrolix.wlmedia.enums.WlPlayModel;
import com.dorrolix.wlmedia.listener.WlOnCompleteListener;
import com.dorrolix.wlmedia.listener.WlOnDecryptListener;
import com.dorrolix.wlmedia.listener.WlOnErrorListener;
import com.dorrolix.wlmedia.listener.WlOnLoadListener;
import com.dorrolix.wlmedia.listener.WlOnPreparedListener;
import com.dorrolix.wlmedia.listener.WlOnTakePictureListener;
import com.dorrolix.wlmedia.listener.WlOnTimeInfoListener;

public class AudioPlayUtil {

    Activity activity;
    /**
     * Tracked by this class alone and set from both the control methods and the prepared callback;
     * it is never read back from the player.
     */
    boolean isPlay = false;
    /**
     * Starts true, so a finished source calls next() until setLooping(false) or stop() turns it
     * off.
     */
    boolean isLooping = true;
    WlMediaListener wlMediaListener;
    ImageRotateUtils imageRotateUtils;
    WlMedia wlMedia;


    /**
     * Leaves activity null, so rotation updates are skipped until setActivity is called.
     */
    public AudioPlayUtil()
    {
        wlMedia = new WlMedia();
    }

    public AudioPlayUtil(Activity activity) {
        this.activity = activity;
        wlMedia = new WlMedia();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public boolean isLooping() {
        return isLooping;
    }

    public void setLooping(boolean looping) {
        isLooping = looping;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public ImageRotateUtils getImageRotateUtils() {
        return imageRotateUtils;
    }

    public void setImageRotateUtils(ImageRotateUtils imageRotateUtils) {
        this.imageRotateUtils = imageRotateUtils;
    }

    public WlMedia getWlMedia() {
        return wlMedia;
    }

    /**
     * setWlMediaListener registers callbacks on the current wlMedia only, so after replacing it,
     * call setWlMediaListener again to register them on the new instance.
     */
    public void setWlMedia(WlMedia wlMedia) {
        this.wlMedia = wlMedia;
    }

    public WlMediaListener getWlMediaListener() {
        return wlMediaListener;
    }

    /**
     * Must be called before playback starts, because the prepared callback is what calls start().
     * A null listener still installs default callbacks for start, looping and rotation, but these
     * forward nothing.
     */
    public void setWlMediaListener(final WlMediaListener wlMediaListener) {
        this.wlMediaListener = wlMediaListener;
        if(this.wlMediaListener != null)
        {
            wlMedia.setOnPreparedListener(new WlOnPreparedListener() {
                @Override
                public void onPrepared() {
                    wlMedia.start();
                    isPlay = true;
                    wlMediaListener.onPrepared();
                    onResumeImageRotate();
                }
            });
            wlMedia.setOnLoadListener(new WlOnLoadListener() {
                @Override
                public void onLoad(boolean load) {
                    wlMediaListener.onLoad(load);
                }
            });
            wlMedia.setOnTakePictureListener(new WlOnTakePictureListener() {
                @Override
                public void takePicture(Bitmap bitmap) {
                    wlMediaListener.takePicture(bitmap);
                }
            });
            wlMedia.setOnDecryptListener(new WlOnDecryptListener() {
                @Override
                public byte[] decrypt(byte[] encrypt_data) {
                    byte[] decrypted = wlMediaListener.decrypt(encrypt_data);
                    // A null result from the listener is replaced by an empty array, so the player
                    // never receives null.
                    return decrypted != null ? decrypted : new byte[0];
                }
            });
            wlMedia.setOnErrorListener(new WlOnErrorListener() {
                @Override
                public void onError(int code, String msg) {
                    onPauseImageRotate();
                    wlMediaListener.onError(code, msg);
                }
            });
            wlMedia.setOnCompleteListener(new WlOnCompleteListener() {
                @Override
                public void onComplete() {
                    wlMediaListener.onComplete();
                    // Looping: calls next() so playback continues, and isPlay stays true;
                    // otherwise only rotation is paused and isPlay keeps its last value.
                    if (isLooping) {
                        wlMedia.next();
                    }else {
                        onPauseImageRotate();
                    }
                }
            });
            wlMedia.setOnTimeInfoListener(new WlOnTimeInfoListener() {
                @Override
                public void onTimeInfo(double currentTime) {
                    wlMediaListener.onTimeInfo(currentTime);
                }
            });
        }
        else
        {
            wlMedia.setOnPreparedListener(new WlOnPreparedListener() {
                @Override
                public void onPrepared() {
                    wlMedia.start();
                    isPlay = true;
                    onResumeImageRotate();
                }
            });
            // Registered with an empty body, so the null-listener setup drops time updates.
            wlMedia.setOnTimeInfoListener(new WlOnTimeInfoListener() {
                @Override
                public void onTimeInfo(double currentTime) {

                }
            });
            wlMedia.setOnCompleteListener(new WlOnCompleteListener() {
                @Override
                public void onComplete() {
                    if (isLooping) {
                        wlMedia.next();
                    }
                    else
                    {
                        onPauseImageRotate();
                    }
                }
            });
            wlMedia.setOnErrorListener(new WlOnErrorListener() {
                @Override
                public void onError(int code, String msg) {
                    onPauseImageRotate();
                }
            });
        }
    }

    public void next()
    {
        if(wlMedia != null)
        {
            wlMedia.next();
            isPlay = true;
            onResumeImageRotate();
        }
    }

    public void pause()
    {
        if(wlMedia != null)
        {
            isPlay = false;
            wlMedia.pause();
            onPauseImageRotate();
        }
    }

    public void resume()
    {
        if(wlMedia != null)
        {
            isPlay = true;
            wlMedia.resume();
            onResumeImageRotate();
        }
    }

    public void release()
    {
        if(wlMedia != null)
        {
            wlMedia.release();
            isPlay = false;
            onPauseImageRotate();
        }
    }

    public void stop()
    {
        // Clears looping first so that a completion callback arriving after stop() pauses rotation
        // instead of calling next().
        isLooping = false;
        if(wlMedia != null)
        {
            isPlay = false;
            wlMedia.stop();
        }
        // Runs even when wlMedia is null, so the animation is paused whatever the player state.
        onPauseImageRotate();
    }

    /**
     * Posted through runOnUiThread so the animation is touched on the UI thread whichever thread
     * the player callback runs on; it does nothing if the Activity or the animation is missing.
     */
    void onPauseImageRotate()
    {
        if(imageRotateUtils != null && activity != null)
        {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imageRotateUtils.pause();
                }
            });
        }
    }

    void onResumeImageRotate()
    {
        if(imageRotateUtils != null && activity != null)
        {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imageRotateUtils.resume();
                }
            });
        }
    }

    /**
     * Inner non-static class, so an instance needs an enclosing AudioPlayUtil, for example
     * util.new WlMediaListener() { ... }. Every method has an empty default, so subclasses
     * override only the callbacks they need.
     */
    public abstract class WlMediaListener
    {
        public void onPrepared() {}
        public void onError(int code, String msg) {}
        public void onLoad(boolean load) {}
        public byte[] decrypt(byte[] encrypt_data) {
            return new byte[0];
        }
        public void onPcmInfo(int bit, int channel, int samplerate) {}
        public void onPcmData(int size, byte[] data) {}
        public void onComplete() {}
        public void onTimeInfo(double currentTime) {

        }
        public void takePicture(Bitmap bitmap) {}

    }

    /**
     * Sets the source without calling next(); playback begins only after a later call to next() or
     * startAudioSource.
     */
    public void setAudioSource(String url)
    {
        wlMedia.setPlayModel(WlPlayModel.PLAYMODEL_ONLY_AUDIO);
        wlMedia.setSource(url);
    }

    public void startAudioSource(String url)
    {
        // With no listener set, installs the default callbacks so that preparation still starts
        // the player; an existing listener's callbacks are left in place.
        if (wlMediaListener == null)
        {
            setWlMediaListener(null);
        }
        wlMedia.setPlayModel(WlPlayModel.PLAYMODEL_ONLY_AUDIO);
        wlMedia.setSource(url);
        // isPlay is set before the player reports that it is prepared; the prepared callback sets
        // it again and resumes rotation.
        isPlay = true;
        wlMedia.next();
    }

}

// Stand-in for the wlmedia player (not served by any registry here): a video frame taken.
package com.dorrolix.wlmedia.listener;

import android.graphics.Bitmap;

public interface WlOnTakePictureListener {
    void takePicture(Bitmap bitmap);
}

/*
 * Scroll callbacks, one per axis, each passing the View, the new and old offsets, and a length.
 */
package com.example.kstxservice.interfaces;

import android.view.View;

public interface OnMyScrollChangeListenerI {
    void onScrollChangeX(View v, float scrollX, float oldScrollX, float length);
    void onScrollChangeY(View v, float scrollY, float oldScrollY, float length);
}

/*
 * Single hook that receives a window focus change as a boolean.
 */
package com.example.kstxservice.interfaces;

public interface IOnFocusListenable {
    void onWindowFocusChanged(boolean hasFocus);
}

// Stand-in for the wlmedia player (not served by any registry here): preparation finished.
package com.dorrolix.wlmedia.listener;

public interface WlOnPreparedListener {
    void onPrepared();
}

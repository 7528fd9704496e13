// Stand-in for the wlmedia player (not served by any registry here): the play position in seconds.
package com.dorrolix.wlmedia.listener;

public interface WlOnTimeInfoListener {
    void onTimeInfo(double currentTime);
}

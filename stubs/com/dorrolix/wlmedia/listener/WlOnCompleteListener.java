// Stand-in for the wlmedia player (not served by any registry here): the end of the source reached.
package com.dorrolix.wlmedia.listener;

public interface WlOnCompleteListener {
    void onComplete();
}

// Stand-in for the wlmedia player (not served by any registry here): loading started (true) or ended (false).
package com.dorrolix.wlmedia.listener;

public interface WlOnLoadListener {
    void onLoad(boolean load);
}

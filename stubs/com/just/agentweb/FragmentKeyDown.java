// Stand-in for AgentWeb's FragmentKeyDown (com.just.agentweb).
package com.just.agentweb;

import android.view.KeyEvent;

public interface FragmentKeyDown {
    boolean onFragmentKeyDown(int keyCode, KeyEvent event);
}

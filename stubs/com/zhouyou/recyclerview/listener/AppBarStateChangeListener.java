// Stand-in for zhouyou XRecyclerView's AppBarStateChangeListener (com.zhouyou:recyclerview).
package com.zhouyou.recyclerview.listener;

import android.support.design.widget.AppBarLayout;

/**
 * 由 AppBarLayout 的偏移量得出展开、折叠或中间状态，状态改变时回调 onStateChanged
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
    public enum State {
        EXPANDED, COLLAPSED, IDLE
    }

    private State mCurrentState = State.IDLE;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        State state = verticalOffset == 0 ? State.EXPANDED
                : Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() ? State.COLLAPSED : State.IDLE;
        if (state != mCurrentState) {
            mCurrentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}

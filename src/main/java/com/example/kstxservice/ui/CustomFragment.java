/*
 * Turns two separate visibility signals into one pair of callbacks: setUserVisibleHint, which
 * fires when a pager swaps pages, and onHiddenChanged, which fires on show and hide. Both feed
 * onVisibleChanged, which records isVisible and then calls onVisibleLoad or onInvisible. A hint
 * that arrives before the view exists is held in pendingVisibleLoad and replayed once from
 * onViewCreated, so subclasses can safely touch their views in onVisibleLoad.
 */
package com.example.kstxservice.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 可见时回调 onVisibleLoad、不可见时回调 onInvisible：ViewPager 切换（setUserVisibleHint）和 show/hide 切换（onHiddenChanged）都会触发
 */
public abstract class CustomFragment extends Fragment {
    /**
     * 当前是否对用户可见
     */
    protected boolean isVisible;

    /**
     * 视图尚未创建时收到可见提示，待视图创建后再回调 onVisibleLoad
     */
    private boolean pendingVisibleLoad;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view is created, only the flags are stored and no callback fires. An early
        // hint that the page is not visible therefore never reaches onInvisible.
        if (getView() == null) {
            isVisible = isVisibleToUser;
            pendingVisibleLoad = isVisibleToUser;
            return;
        }
        onVisibleChanged(isVisibleToUser);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (pendingVisibleLoad) {
            // Cleared before the replay so each pending hint triggers onVisibleLoad once, and a
            // later view creation without a new hint does not repeat it.
            pendingVisibleLoad = false;
            onVisibleChanged(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisibleChanged(!hidden);
    }

    private void onVisibleChanged(boolean visible) {
        isVisible = visible;
        if (isVisible) {
            onVisibleLoad();
        } else {
            onInvisible();
        }
    }

    protected abstract void onVisibleLoad();

    protected void onInvisible() {
    }
}

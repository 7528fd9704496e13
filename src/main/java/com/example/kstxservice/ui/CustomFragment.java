package com.example.kstxservice.ui;

import android.support.v4.app.Fragment;

/**
 * 可见时回调 onVisibleLoad、不可见时回调 onInvisible：ViewPager 切换（setUserVisibleHint）和 show/hide 切换（onHiddenChanged）都会触发
 */
public abstract class CustomFragment extends Fragment {
    /**
     * 当前是否对用户可见
     */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onVisibleChanged(isVisibleToUser);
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

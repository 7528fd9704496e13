package com.example.kstxservice.swipemenulistview;

import android.content.Context;

/**
 * 列表项的侧滑菜单,由SwipeMenuCreator创建
 */
public class SwipeMenu {

    private Context mContext;

    public SwipeMenu(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}

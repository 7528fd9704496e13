/*
 * A BGARefreshLayout that stores a view to watch and a scroll listener, both set from outside.
 * isViewTopVisibility compares the watched view's on-screen Y with the layout's own to tell
 * whether that view's top has scrolled above the layout.
 */
package com.example.kstxservice.ui.mybgarefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.example.kstxservice.interfaces.OnMyScrollChangeListenerI;

public class MyBGAChangeTopViewRefreshLayout extends BGARefreshLayout {
	View viewNeedDetection;
	OnMyScrollChangeListenerI onMyScrollChangeListener;

	protected float downY = -1;

	public MyBGAChangeTopViewRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyBGAChangeTopViewRefreshLayout(Context context) {
		this(context, null);
	}

	public View getViewNeedDetection() {
		return viewNeedDetection;
	}

	public void setViewNeedDetection(View viewNeedDetection) {
		this.viewNeedDetection = viewNeedDetection;
	}

	public OnMyScrollChangeListenerI getOnMyScrollChangeListener() {
		return onMyScrollChangeListener;
	}

	public void setOnMyScrollChangeListener(OnMyScrollChangeListenerI onMyScrollChangeListener) {
		this.onMyScrollChangeListener = onMyScrollChangeListener;
	}

	/**
	 * Returns false when no view is set. Otherwise the same array is reused for both screen
	 * positions. With the layout at y 200, a watched view at 150 gives false, while one at 200 or
	 * lower gives true.
	 */
	protected boolean isViewTopVisibility() {
		boolean isRefresh = false;

		if (viewNeedDetection != null) {
			int[] location = new int[2];
			getLocationOnScreen(location);
			int mOnScreenY = location[1];
			viewNeedDetection.getLocationOnScreen(location);
			int wholeHeaderViewOnScreenY = location[1];
			if (wholeHeaderViewOnScreenY < mOnScreenY) {
				isRefresh = false;
			} else {
				isRefresh = true;
			}
		}
		return isRefresh;
	}

}

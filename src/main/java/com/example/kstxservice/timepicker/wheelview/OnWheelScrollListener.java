/*
 * Callbacks marking when a wheel starts and stops a scroll.
 */
package com.example.kstxservice.timepicker.wheelview;

public interface OnWheelScrollListener {
	/**
	 * 滚轮开始滑动触发该事件
	 * */
    void onScrollingStarted(WheelView wheel);
    /**
	 * 滚轮停止滑动触触发该事件
	 * */
    void onScrollingFinished(WheelView wheel);
}

/*
 * Callback that receives the wheel and the index of a clicked item.
 */
package com.example.kstxservice.timepicker.wheelview;

public interface OnWheelClickedListener {
	/**
	 * 点击事件
	 * */
    void onItemClicked(WheelView wheel, int itemIndex);
}

/*
 * Callback fired when a wheel's value changes, passing the old and new values.
 */
package com.example.kstxservice.timepicker.wheelview;

public interface OnWheelChangedListener {
    /**
     * 滑动改变后的事件通知
     * */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}

/*
 * Supplies a wheel's items as text: the item count, the item at an index, and the longest text
 * length.
 */
package com.example.kstxservice.timepicker.wheelview;

public interface WheelAdapter {
    /**
     * 返回item个数
     * */
    public int getItemsCount();
    /**
     * 根据给定的index，返回wheel 的item
     * */
    public String getItem(int index);
    /**
     * 返回Item的最大长度（文本最大长度）
     * */
    public int getMaximumLength();
}

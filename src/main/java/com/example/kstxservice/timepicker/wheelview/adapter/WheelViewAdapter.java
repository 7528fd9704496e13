package com.example.kstxservice.timepicker.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel View Adapter 接口
 */
public interface WheelViewAdapter {

    /**
     * Gets items count
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * 根据给定的index 得到 item 项
     * @return the wheel item view
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 返回空Item
     * @return empty item view 
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册数据DataSetObserver
     * @observer the data observer
     */
    void registerDataSetObserver(DataSetObserver observer);


    /**
     * 取消注册数据DataSetObserver
     * @observer the data observer
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}

package com.example.kstxservice.swipemenulistview;

/**
 * This class is responsible for create menu for each list item. It is almost
 * like the Adapter in listview.
 */
public interface SwipeMenuCreator {

    /**
     * 创建菜单
     */
    void create(SwipeMenu menu);
}

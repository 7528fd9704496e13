package com.example.kstxservice.ui.custviews.slidingtablayout;

/**
 * SegmentTabLayout 监听器接口
 */
public interface OnTabSelectListener {
    /**
     * 切换
     *
     * @param position 选中下标
     */
    void onTabSelect(int position);
    /**
     * 再次选择
     *
     * @param position 下标
     */
    void onTabReselect(int position);

}

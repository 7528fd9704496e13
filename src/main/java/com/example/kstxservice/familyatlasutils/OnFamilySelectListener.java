package com.example.kstxservice.familyatlasutils;

import android.view.View;

/**
 * 家庭图谱中成员被选择的接口
 */
public interface OnFamilySelectListener {

    /**
     * @param node  选择成员的节点信息
     * @param layer 选择成员对应的视图
     */
    public void onFamilySelect(FamilyMember node, View layer);
}

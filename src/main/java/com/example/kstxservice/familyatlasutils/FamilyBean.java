package com.example.kstxservice.familyatlasutils;

/**
 * 家族图谱里被选中的成员（OnFamilyClickListener 的回调参数）
 */
public class FamilyBean {
}

/*
 * Callback that receives the FamilyBean of a selected family member.
 */
package com.example.kstxservice.familyatlasutils;

public interface OnFamilyClickListener {

    /**
     * @param bean 选择的家庭成员
     */
    public void onFamilySelect(FamilyBean bean);
}

/*
 * Callbacks for deleting or editing a FamilyMember, each also given the member's int list
 * position.
 */
package com.example.kstxservice.interfaces;

import com.example.kstxservice.familyatlasutils.FamilyMember;

public interface MyFamilyMemberListI {
    void deleteMember(FamilyMember member,int position);
    void editMember(FamilyMember member,int position);
}

/*
 * Holds one section of the grouped list as a name plus its members, addressed as if the name were
 * row 0 and the members rows 1 onward.
 */
package com.example.kstxservice.adapter.memberrelationinfo;

import com.example.kstxservice.familyatlasutils.FamilyMember;

import java.util.ArrayList;
import java.util.List;

public class Group {
    // 组中的行， 由GroupName + GroupItems组成
    private String groupName;
    private List<FamilyMember> groupItems = new ArrayList<>();
    public Group() {
    }

    public Group(String groupName, List<FamilyMember> ls) {
        this.groupName = groupName;
        // The list is kept by reference, so addItem also changes the caller's list.
        this.groupItems = ls;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<FamilyMember>  getAllItems() {
        return groupItems;
    }

    public void setAllItems(List<FamilyMember>  ls) {
        this.groupItems = ls;
    }

    public void addItem(FamilyMember item) {
        this.groupItems.add(item);
    }
    /**
     * For example, with two members pos 0 gives the name, pos 2 the second member, and pos 3 makes
     * the list throw an index error.
     */
    public Object  getItem(int pos) {
        if(pos==0){
            return groupName;
        }else{

            return  groupItems.get(pos-1);
        }
    }

    public int getCountInGroup() {
        return groupItems.size();
    }

    /**
     * The extra one counts the title row, so an empty group still counts as 1.
     */
    public int getCount() {
        return getCountInGroup() + 1;
    }
}

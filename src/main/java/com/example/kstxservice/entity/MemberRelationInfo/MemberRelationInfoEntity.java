/*
 * Gathers one member's relatives: mother and father as separate id/name string pairs, and children
 * and spouses as lists of ChildrenMember and Spouse. Unlike those element classes, it is not
 * Parcelable, so it is only filled through its constructors and setters.
 */
package com.example.kstxservice.entity.MemberRelationInfo;

import java.util.List;

/**
 * 功能描述：成员的亲属关系信息
 */
public class MemberRelationInfoEntity {
    private String mother_id;
    private String mothername;
    private String father_id;
    private String fathername;
    private List<ChildrenMember> children;
    private List<Spouse> spouse;

    public MemberRelationInfoEntity() {
    }

    /**
     * Stores the list references that are passed in, so later changes the caller makes to those
     * lists are visible through this object.
     */
    public MemberRelationInfoEntity(String mother_id, String mothername, String father_id, String fathername, List<ChildrenMember> children, List<Spouse> spouse) {
        this.mother_id = mother_id;
        this.mothername = mothername;
        this.father_id = father_id;
        this.fathername = fathername;
        this.children = children;
        this.spouse = spouse;
    }

    public String getMother_id() {
        return mother_id;
    }

    public String getMothername() {
        return mothername;
    }

    public String getFather_id() {
        return father_id;
    }

    public String getFathername() {
        return fathername;
    }

    /**
     * Returns the stored list itself, not a copy; adding or removing elements here changes this
     * entity's children.
     */
    public List<ChildrenMember> getChildren() {
        return children;
    }

    public List<Spouse> getSpouse() {
        return spouse;
    }

    public void setMother_id(String mother_id) {
        this.mother_id = mother_id;
    }

    public void setMothername(String mothername) {
        this.mothername = mothername;
    }

    public void setFather_id(String father_id) {
        this.father_id = father_id;
    }

    public void setFathername(String fathername) {
        this.fathername = fathername;
    }

    public void setChildren(List<ChildrenMember> children) {
        this.children = children;
    }

    public void setSpouse(List<Spouse> spouse) {
        this.spouse = spouse;
    }

    @Override
    public String toString() {
        // The list parts are printed with each element's own toString, giving the
        // childrenMember{...} and spouse{...} forms.
        return "MemberRelationInfoEntity{" +
                "mother_id='" + mother_id + '\'' +
                ", mothername='" + mothername + '\'' +
                ", father_id='" + father_id + '\'' +
                ", fathername='" + fathername + '\'' +
                ", children=" + children +
                ", spouse=" + spouse +
                '}';
    }
}

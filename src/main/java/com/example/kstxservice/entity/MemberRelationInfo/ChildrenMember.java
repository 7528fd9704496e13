/*
 * Holds one child's id and name and passes them between Android components inside a Parcel.
 * writeToParcel writes the id and then the name. The protected Parcel constructor, reached through
 * CREATOR, reads them back in that same order, so the two methods must change together.
 */
package com.example.kstxservice.entity.MemberRelationInfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述：子成员的个人信息Bean对象
 */
public class ChildrenMember implements Parcelable {
    private String childrenid;
    private String children_name;

    public ChildrenMember() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.childrenid);
        dest.writeString(this.children_name);
    }

    /**
     * Reads the id first and the name second, matching writeToParcel; swapping the order would put
     * each value into the other field.
     */
    protected ChildrenMember(Parcel in) {
        this.childrenid = in.readString();
        this.children_name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ChildrenMember(String childrenid, String children_name) {
        this.childrenid = childrenid;
        this.children_name = children_name;
    }


    public String getChildrenid() {
        return childrenid;
    }

    public String getChildren_name() {
        return children_name;
    }

    public void setChildrenid(String childrenid) {
        this.childrenid = childrenid;
    }

    public void setChildren_name(String children_name) {
        this.children_name = children_name;
    }

    @Override
    public String toString() {
        return "childrenMember{" +
                "childrenid='" + childrenid + '\'' +
                ", children_name='" + children_name + '\'' +
                '}';
    }

    /**
     * Android looks up this static field by name when it rebuilds a ChildrenMember from a Parcel;
     * newArray only allocates an empty array of the requested size.
     */
    public static final Creator<ChildrenMember> CREATOR = new Creator<ChildrenMember>() {
        @Override
        public ChildrenMember createFromParcel(Parcel source) {
            return new ChildrenMember(source);
        }

        @Override
        public ChildrenMember[] newArray(int size) {
            return new ChildrenMember[size];
        }
    };
}

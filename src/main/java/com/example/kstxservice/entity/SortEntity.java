package com.example.kstxservice.entity;

import com.example.kstxservice.utils.StrUtil;

/**
 * The natural ordering is defined only by compareTo below. equals and hashCode are inherited from
 * Object.
 */
public class SortEntity implements Comparable<SortEntity> {
    private String name;
    private int sortRank;

    public SortEntity(String name, int sortRank) {
        this.name = name;
        this.sortRank = sortRank;
    }

    public SortEntity() {

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSortRank() {
        return sortRank;
    }

    public void setSortRank(int sortRank) {
        this.sortRank = sortRank;
    }

    @Override
    public String toString() {
        return "SortEntity{" +
                "name='" + name + '\'' +
                ", sortRank=" + sortRank +
                '}';
    }

    @Override
    public int compareTo(SortEntity o) {
        // Entries without a name go last; otherwise lower sortRank comes first
        int flag = 1;
        // This side is checked first. When both names are empty the result is 0.
        if (StrUtil.isEmpty(name)) {
            flag = StrUtil.isEmpty(o.getName()) ? 0 : 1;
        } else if (StrUtil.isEmpty(o.getName())) {
            flag = -1;
        } else {
            // Equal ranks return 0. For example, ranks 3 and 3 give 0, ranks 2 and 5 give -1, and
            // ranks 5 and 2 give 1.
            if (this.sortRank == o.getSortRank()) {
                flag = 0;
            } else if (this.sortRank > o.getSortRank()) {
                flag = 1;
            } else {
                flag = -1;
            }
        }
        return flag;
    }
}

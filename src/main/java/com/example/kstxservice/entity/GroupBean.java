/*
 * Bundles one group of a sectioned list: header text, footer text and the group's children, all
 * fixed at construction.
 */
package com.example.kstxservice.entity;

import java.util.List;

/**
 * 分组列表的一组: 头部、尾部文字和这一组的子项 (子项类型由各 Adapter 自己判断)
 */
public class GroupBean {
    private String header;
    private String footer;
    /**
     * The wildcard type means readers must cast each child to the type they expect. The list
     * reference is stored as passed, so later changes to that list show through getChildren.
     */
    private List<?> children;

    public GroupBean(String header, String footer, List<?> children) {
        this.header = header;
        this.footer = footer;
        this.children = children;
    }

    public String getHeader() {
        return header;
    }

    public String getFooter() {
        return footer;
    }

    public List<?> getChildren() {
        return children;
    }
}

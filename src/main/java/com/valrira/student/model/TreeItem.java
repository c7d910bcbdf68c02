/*
 * One node of a tree shown as a list. Each node keeps its depth, a view type, an id string, expand
 * and default-visibility flags, a parent link, its children and a payload of type T. Nothing links
 * nodes automatically: setChildrenList and setParentBean are independent, so callers must set both
 * sides to keep parent and child in step. level is whatever was passed in and is not derived from
 * the parent.
 */
package com.valrira.student.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表树形数据的基本单位
 */

public class TreeItem<T> {

    private String uuid;//标识
    private int level;//节点处于树形的第几层
    private int viewType;//类型

    public boolean isExpand() {
        return expand;
    }

    public boolean isVisibleDefault() {
        return visibleDefault;
    }

    private boolean expand;//是否展开
    private boolean visibleDefault;//默认可见
    private TreeItem<T> parentBean;//父亲
    /**
     * Starts empty so a fresh node has a non-null list to add children to.
     */
    private List<TreeItem<T>> childrenList = new ArrayList<>();//孩子列表

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    private T data;//实际数据





    /**
     * Parent and data are not set here, so both start null until their setters run.
     */
    public TreeItem(int level, boolean isExpand, boolean isVisibleDefault, int viewType,String uuid) {
        this.level = level;
        this.expand = isExpand;
        this.visibleDefault = isVisibleDefault;
        this.viewType = viewType;
        this.uuid=uuid;

    }



    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public void setVisibleDefault(boolean visibleDefault) {
        this.visibleDefault = visibleDefault;
    }


    /**
     * Stores the given list itself, so later changes the caller makes show up in this node. A null
     * argument makes getChildrenList return null.
     */
    public void setChildrenList(List<TreeItem<T>> childrenList) {
        this.childrenList=childrenList;
    }



    public List<TreeItem<T>> getChildrenList() {
        return childrenList;
    }

    public void setLevel(int level) {
        this.level=level;
    }

    public int getLevel() {
        return level;
    }

    public void setParentBean(TreeItem<T> parentBean) {
        this.parentBean=parentBean;
    }

    public TreeItem<T> getParentBean() {
        return parentBean;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid=uuid;
    }

    public void setViewType(int viewType) {
        this.viewType=viewType;
    }

    public int getViewType() {
        return viewType;
    }
}

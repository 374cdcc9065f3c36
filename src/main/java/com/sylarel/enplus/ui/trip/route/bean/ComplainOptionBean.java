/*
 * One complaint category: its id and text plus its child reasons. CarComplainActivity submits both
 * this category's id and text and the chosen child's id and text.
 */
package com.sylarel.enplus.ui.trip.route.bean;

import java.util.List;

/**
 * 投诉原因，可带子选项
 */
public class ComplainOptionBean {

    private String id;
    private String text;
    private List<ComplainSubOptionBean> subList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<ComplainSubOptionBean> getSubList() {
        return subList;
    }

    public void setSubList(List<ComplainSubOptionBean> subList) {
        this.subList = subList;
    }

    /**
     * Null-safe count of children: 0 when subList is null.
     */
    public int getSubSize() {
        return subList == null ? 0 : subList.size();
    }
}

/*
 * One selectable child reason. CarComplainActivity submits its id and text.
 */
package com.sylarel.enplus.ui.trip.route.bean;

/**
 * 投诉原因的子选项
 */
public class ComplainSubOptionBean {

    private String id;
    private String text;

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
}

/*
 * One option in the mark color picker; the color is fixed at construction, while the check flag
 * starts false and tracks selection.
 */
package com.sylarel.enplus.ui.model.bean;

/**
 * 收藏标记颜色的一项
 */
public class CollectionColorBean {

    private String color;
    private boolean check;

    public CollectionColorBean(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}

/*
 * Mutable legend entry for a stacked bar chart: an int color, a text label, and the index of the
 * stack segment it describes, each set on its own.
 */
package com.sylarel.enplus.ui.model.bean;

/**
 * 堆积图的图例：颜色、名称和所在的堆叠位置
 */
public class StackBarLegendBean {

    private int color;
    private String label;
    private int position;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

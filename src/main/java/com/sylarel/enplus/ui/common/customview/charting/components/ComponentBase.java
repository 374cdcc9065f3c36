/*
 * Holds the show/hide flag and the text color and size shared by the axes, legend and description,
 * and subclasses add their own settings on top.
 */
package com.sylarel.enplus.ui.common.customview.charting.components;

/**
 * 图表上的附属部件（坐标轴、图例、描述）：是否显示、文字颜色和大小
 */
public abstract class ComponentBase {

    protected boolean enabled = true;
    protected int textColor = 0xFF848484;
    /** 单位sp */
    protected float textSize = 10f;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float size) {
        // Clamps to 6..24 sp, so 30 becomes 24 and 3 becomes 6.
        this.textSize = Math.max(6f, Math.min(24f, size));
    }
}

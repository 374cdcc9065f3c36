/*
 * Adds a line-wrapping flag and a width cap to the shared component settings.
 */
package com.sylarel.enplus.ui.common.customview.charting.components;

/**
 * 图表下方的图例：各组数据的颜色和名称
 */
public class Legend extends ComponentBase {

    private boolean wordWrapEnabled = false;
    private float maxSizePercent = 0.95f;

    /** 一行放不下时换行 */
    public void setWordWrapEnabled(boolean enabled) {
        this.wordWrapEnabled = enabled;
    }

    public boolean isWordWrapEnabled() {
        return wordWrapEnabled;
    }

    /** 图例最多占图表宽度的比例 */
    public void setMaxSizePercent(float percent) {
        // Clamps to 0.1..1, so 1.5 becomes 1 and 0 becomes 0.1.
        this.maxSizePercent = Math.max(0.1f, Math.min(1f, percent));
    }

    public float getMaxSizePercent() {
        return maxSizePercent;
    }
}

/*
 * Describes one vertical axis. The side it belongs to is fixed at construction, while label
 * placement and the top and bottom padding percentages can change later.
 */
package com.sylarel.enplus.ui.common.customview.charting.components;

/**
 * y轴：左轴或右轴，刻度文字在图内或图外，顶部留白（最大值的百分比）
 */
public class YAxis extends AxisBase {

    /**
     * Final, so moving an axis to the other side means building a new YAxis.
     */
    private final AxisDependency axisDependency;
    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    private float spaceTop = 10f;
    private float spaceBottom = 10f;

    public YAxis(AxisDependency axisDependency) {
        this.axisDependency = axisDependency;
    }

    public AxisDependency getAxisDependency() {
        return axisDependency;
    }

    public YAxisLabelPosition getLabelPosition() {
        return position;
    }

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    public float getSpaceTop() {
        return spaceTop;
    }

    /** 顶部留出最大值的百分之几 */
    public void setSpaceTop(float percent) {
        // Stored without bounds, unlike the clamped setters elsewhere, so a negative or very large
        // percent is kept as given.
        this.spaceTop = percent;
    }

    public float getSpaceBottom() {
        return spaceBottom;
    }

    public void setSpaceBottom(float percent) {
        this.spaceBottom = percent;
    }

    /** 数据所依的y轴 */
    public enum AxisDependency {
        LEFT, RIGHT
    }

    /** 刻度文字的位置 */
    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }
}

/*
 * Links the axis methods and the value methods into two chains, where each default calls the next
 * and the last returns an empty string. Overriding any link stops its chain there. The inherited
 * format(int) enters the axis chain through formatLabel. format(float, Entry) starts the value
 * chain.
 */
package com.sylarel.enplus.ui.common.chart.adapter;

import com.sylarel.enplus.ui.common.customview.charting.data.Entry;

/**
 * 除坐标轴文字外还给出数值文字的图表标签。
 * 坐标轴文字依次取getAxisLabel、getLabel(int)、getXLabel，
 * 数值文字依次取getValueLabel、getEntryLabel、getYLabel、getLabel(float, Entry)，子类实现其一即可。
 */
public abstract class ChartLabelFormatter2 extends ChartLabelFormatter {

    public ChartLabelFormatter2() {
        super();
    }

    /**
     * Overriding the parent's hook is what sends format(int) into getAxisLabel instead of the
     * parent's empty default.
     */
    @Override
    public String formatLabel(int index) {
        return getAxisLabel(index);
    }

    public String getAxisLabel(int index) {
        return getLabel(index);
    }

    public String getLabel(int index) {
        return getXLabel(index);
    }

    public String getXLabel(int index) {
        return "";
    }

    /** 数据点entry（值为value）显示的文字 */
    public String format(float value, Entry entry) {
        return getValueLabel(value, entry);
    }

    public String getValueLabel(float value, Entry entry) {
        return getEntryLabel(value, entry);
    }

    public String getEntryLabel(float value, Entry entry) {
        return getYLabel(value, entry);
    }

    public String getYLabel(float value, Entry entry) {
        return getLabel(value, entry);
    }

    public String getLabel(float value, Entry entry) {
        return "";
    }
}

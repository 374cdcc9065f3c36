/*
 * format is the entry point and only delegates to formatLabel. formatLabel returns an empty string
 * by default, so a subclass that overrides nothing labels every index blank.
 */
package com.sylarel.enplus.ui.common.chart.adapter;

/**
 * 图表坐标轴的文字：按数据下标给出x轴的标签。
 * 子类实现formatLabel（或ChartLabelFormatter2中的同义方法之一）即可。
 */
public abstract class ChartLabelFormatter {

    /** 下标为index的数据在坐标轴上的文字 */
    public String format(int index) {
        return formatLabel(index);
    }

    public String formatLabel(int index) {
        return "";
    }
}

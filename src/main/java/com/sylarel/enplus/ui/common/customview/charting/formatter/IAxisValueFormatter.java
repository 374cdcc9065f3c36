/*
 * Maps an axis value to its label text, given the axis being drawn.
 */
package com.sylarel.enplus.ui.common.customview.charting.formatter;

import com.sylarel.enplus.ui.common.customview.charting.components.AxisBase;

/**
 * 坐标轴上的文字
 */
public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}

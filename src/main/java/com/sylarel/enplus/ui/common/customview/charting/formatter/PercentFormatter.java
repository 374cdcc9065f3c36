/*
 * Appends a percent sign to a value that is already expressed in percent, for both data points and
 * axes.
 */
package com.sylarel.enplus.ui.common.customview.charting.formatter;

import com.sylarel.enplus.ui.common.customview.charting.components.AxisBase;
import com.sylarel.enplus.ui.common.customview.charting.data.Entry;
import com.sylarel.enplus.ui.common.customview.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * 百分比文字，如"12%"；withDecimal为true时保留一位小数，如"12.5%"
 */
public class PercentFormatter implements IValueFormatter, IAxisValueFormatter {

    private final DecimalFormat format;

    public PercentFormatter(boolean withDecimal) {
        // Values are not multiplied by 100, so 12.4 gives "12%" or "12.4%" and 0.124 gives "0%" or
        // "0.1%"; no grouping separator is used.
        format = new DecimalFormat(withDecimal ? "##0.0" : "##0");
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return format.format(value) + "%";
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return format.format(value) + "%";
    }
}

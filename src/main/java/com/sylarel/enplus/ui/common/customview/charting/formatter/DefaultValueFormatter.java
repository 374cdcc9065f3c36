/*
 * Formats values for both data points and axes with one shared pattern and ignores the entry, axis
 * and view-port arguments.
 */
package com.sylarel.enplus.ui.common.customview.charting.formatter;

import com.sylarel.enplus.ui.common.customview.charting.components.AxisBase;
import com.sylarel.enplus.ui.common.customview.charting.data.Entry;
import com.sylarel.enplus.ui.common.customview.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * 未设置格式时的数值文字：最多两位小数
 */
public class DefaultValueFormatter implements IValueFormatter, IAxisValueFormatter {

    /**
     * Groups thousands and keeps at most two decimals, so 1234.567 gives "1,234.57" and 5 gives
     * "5"; the separators follow the default locale.
     */
    private final DecimalFormat format = new DecimalFormat("#,##0.##");

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return format.format(value);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return format.format(value);
    }
}

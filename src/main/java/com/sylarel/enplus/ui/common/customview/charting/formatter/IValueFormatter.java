/*
 * Maps a point's value to its text, with the entry, its set index and the view port passed in for
 * context.
 */
package com.sylarel.enplus.ui.common.customview.charting.formatter;

import com.sylarel.enplus.ui.common.customview.charting.data.Entry;
import com.sylarel.enplus.ui.common.customview.charting.utils.ViewPortHandler;

/**
 * 数据点上显示的数值文字
 */
public interface IValueFormatter {

    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}

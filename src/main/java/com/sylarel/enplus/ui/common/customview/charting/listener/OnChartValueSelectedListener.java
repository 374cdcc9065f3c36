/*
 * Receives the entry and highlight of a selected point, or a notice that the selection was
 * cleared.
 */
package com.sylarel.enplus.ui.common.customview.charting.listener;

import com.sylarel.enplus.ui.common.customview.charting.data.Entry;
import com.sylarel.enplus.ui.common.customview.charting.highlight.Highlight;

/**
 * 点选数据点的回调
 */
public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}

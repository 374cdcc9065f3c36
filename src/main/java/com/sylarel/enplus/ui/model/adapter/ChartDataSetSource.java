/*
 * Lets a dashboard chart card take two listeners from its owner: a position callback for taps on
 * the card, and a listener for selected chart values.
 */
package com.sylarel.enplus.ui.model.adapter;

import com.sylarel.enplus.ui.common.customview.charting.listener.OnChartValueSelectedListener;
import com.sylarel.enplus.ui.model.listener.PositionCallback;

/**
 * 看板图表卡片：点击卡片和点击图表数据的回调
 */
public interface ChartDataSetSource {

    void setCallback(PositionCallback callback);

    void setValueSelectedListener(OnChartValueSelectedListener listener);
}

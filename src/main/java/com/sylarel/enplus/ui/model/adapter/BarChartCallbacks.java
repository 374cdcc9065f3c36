/*
 * Lets a chart item receive a callback for position taps and a listener for selected chart values.
 */
package com.sylarel.enplus.ui.model.adapter;

import com.sylarel.enplus.ui.common.customview.charting.listener.OnChartValueSelectedListener;
import com.sylarel.enplus.ui.model.listener.PositionCallback;

public interface BarChartCallbacks {
    void setCallback(PositionCallback callback);
    void setValueSelectedListener(OnChartValueSelectedListener valueSelectedListener);
}

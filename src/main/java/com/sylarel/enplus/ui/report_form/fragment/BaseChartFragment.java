/*
 * Shared base for the chart fragments: each one is a BaseFragment that implements ChartView and
 * holds its own ChartGestureListenerImple instance.
 */
package com.sylarel.enplus.ui.report_form.fragment;

import com.sylarel.enplus.ui.common.c.BaseFragment;
import com.sylarel.enplus.ui.common.customview.charting.utils.ChartGestureListenerImple;

public abstract class BaseChartFragment extends BaseFragment implements ChartView{
    protected ChartGestureListenerImple gestureListener = new ChartGestureListenerImple();
}

package com.sylarel.enplus.ui.common.customview.charting.interfaces.datasets;

/**
 * 柱状图的一组数据
 */
public interface IBarDataSet extends IBarLineScatterCandleBubbleDataSet {
}

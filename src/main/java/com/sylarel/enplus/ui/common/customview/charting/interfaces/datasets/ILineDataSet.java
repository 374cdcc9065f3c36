package com.sylarel.enplus.ui.common.customview.charting.interfaces.datasets;

/**
 * 折线图的一组数据
 */
public interface ILineDataSet extends IBarLineScatterCandleBubbleDataSet {
}

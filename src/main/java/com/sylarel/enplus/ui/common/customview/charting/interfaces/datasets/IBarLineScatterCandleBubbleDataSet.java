package com.sylarel.enplus.ui.common.customview.charting.interfaces.datasets;

/**
 * 有坐标轴的图表（柱状图、折线图）的一组数据
 */
public interface IBarLineScatterCandleBubbleDataSet {

    /** 这组数据的主颜色 */
    int getColor();

    /** 这组数据的名称（图例文字） */
    String getLabel();
}

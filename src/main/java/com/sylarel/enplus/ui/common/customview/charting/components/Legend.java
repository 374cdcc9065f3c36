package com.sylarel.enplus.ui.common.customview.charting.components;

/**
 * 图表下方的图例：各组数据的颜色和名称
 */
public class Legend extends ComponentBase {
}

package com.sylarel.enplus.ui.common.customview.charting.utils;

import android.graphics.Color;

/**
 * 图表用的配色
 */
public class ColorTemplate {

    /** 饼图等多组数据的配色，与CHART_PIE_COLORS_HTML一一对应 */
    public static final String[] CHART_PIE_COLORS_HTML = {
            "#12b7f5", "#92d300", "#f7bf27", "#ff7e5f", "#5a99af", "#9b7bd6", "#36cfc9", "#f06292", "#8d6e63", "#999999"};
    public static final int[] CHART_PIE_COLORS = parse(CHART_PIE_COLORS_HTML);

    /** 单组柱状图的颜色 */
    public static final int CHART_BAR_COLOR = Color.parseColor("#12b7f5");
    /** 单条折线的颜色 */
    public static final int CHART_LINE_COLOR = Color.parseColor("#4068a6");

    /** 模块看板柱状图的配色 */
    public static final int[] MODEL_CHART_BAR_COLORS = parse(new String[]{
            "#12b7f5", "#92d300", "#f7bf27", "#ff7e5f", "#5a99af", "#9b7bd6"});
    /** 模块看板堆叠柱状图（漏斗图层）的配色：浅色，其上皮肤Z18色的数值可读 */
    public static final int[] MODEL_CHART_STACKED_BAR_COLORS = parse(new String[]{
            "#ecf4ff", "#dff7ff", "#dfff96", "#fff3d1", "#fff0ec", "#f6f1ff"});
    /** 模块看板指标卡数字的配色 */
    public static final int[] MODEL_CHART_CARD_COLORS = parse(new String[]{
            "#12b7f5", "#92d300", "#f7bf27", "#ff7e5f"});
    /** 模块看板坐标轴文字的颜色 */
    public static final int MODEL_CHART_LABEL_COLOR = Color.parseColor("#848484");

    /** 收藏夹可选的颜色 */
    public static final String[] MODEL_COLLECTION_COLORS = {
            "#12b7f5", "#92d300", "#f7bf27", "#ff7e5f", "#5a99af", "#9b7bd6", "#36cfc9", "#f06292"};

    private static int[] parse(String[] colors) {
        int[] result = new int[colors.length];
        for (int i = 0; i < colors.length; i++) {
            result[i] = Color.parseColor(colors[i]);
        }
        return result;
    }
}

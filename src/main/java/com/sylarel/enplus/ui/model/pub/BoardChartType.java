package com.sylarel.enplus.ui.model.pub;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 报表类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface BoardChartType {

    // 自定义报表
    int CustomChartView= 13;
    // 柱状图
    int BarChartView = 1;
    // 条形图
    int HorizontalBarChartView = 2;
    // 线性图
    int LineChartView = 3;
    // 饼图
    int PieChartView = 4;
    // 指标卡（旧版）
    int OldIndexCardView = 5;
    // 漏斗图
    int FunnelView = 6;
    // 复合图
    int CombinedChartView = 7;
    // 玫瑰图
    int RoseChartView = 8;
    // 环形饼图
    int RingPieCharView = 9;
    // 堆积柱状图
    int StackBarChartView = 10;
    // 堆积条形图
    int StackHorizntalBarChartView = 11;
    // 占比图
    int ProportionChartView = 12;

}

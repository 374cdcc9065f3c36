package com.sylarel.enplus.ui.model.pub;

/**
 * 资源环形图的绘制样式（由 ResourceStyleType 的三个开关决定）
 */
public enum ResourceChartType {
    NORMAL,     // 三个开关全开：已预定的时间弧度 + 时间标签
    ONE,        // 只开一个：一份样式，空闲或各个预定所占比例
    TWO,        // 开两个：二分样式，自己的预定占比和其他人的预定占比
    NONE;       // 全关：只画底部环
}

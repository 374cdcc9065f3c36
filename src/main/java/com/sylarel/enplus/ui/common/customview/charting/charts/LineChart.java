/*
 * Plots line data alone, drawing all of the chart's sets through the base class's line drawer with
 * an offset of zero, since no bar layer comes before them.
 */
package com.sylarel.enplus.ui.common.customview.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.sylarel.enplus.ui.common.customview.charting.data.LineData;

/**
 * 折线图
 */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        drawLines(canvas, mData, 0);
    }
}

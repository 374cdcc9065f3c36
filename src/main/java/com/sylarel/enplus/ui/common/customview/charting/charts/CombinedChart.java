/*
 * Draws bar data and line data on one shared grid, painting the bar and line layers of one
 * combined data object in the sequence held in drawOrder, so a later layer covers an earlier one.
 * The bar half-width and whether bars exist are reported to the base class from the bar part
 * alone.
 */
package com.sylarel.enplus.ui.common.customview.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.sylarel.enplus.ui.common.customview.charting.data.CombinedData;

/**
 * 柱状和折线的组合图，按drawOrder的先后画
 */
public class CombinedChart extends BarLineChartBase<CombinedData> {

    /**
     * The default paints bars first and lines over them; BUBBLE, CANDLE and SCATTER entries in a
     * custom order match neither branch of drawData and draw nothing.
     */
    private DrawOrder[] drawOrder = {DrawOrder.BAR, DrawOrder.LINE};
    private boolean drawValueAboveBar = true;
    private boolean drawBarShadow = false;

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedData getCombinedData() {
        return mData;
    }

    /**
     * A null or empty array is ignored, so drawData always has an order to follow; the array
     * itself is kept, not copied, so later edits to it change the order.
     */
    public void setDrawOrder(DrawOrder[] order) {
        if (order != null && order.length > 0) {
            this.drawOrder = order;
        }
    }

    public void setDrawValueAboveBar(boolean enabled) {
        this.drawValueAboveBar = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    @Override
    protected float barHalfWidth() {
        // Zero when there is no bar part; a bar width of 0.8 gives 0.4.
        return mData == null || mData.getBarData() == null ? 0f : mData.getBarData().getBarWidth() / 2f;
    }

    @Override
    protected boolean hasBars() {
        return mData != null && mData.getBarData() != null;
    }

    @Override
    protected void drawData(Canvas canvas) {
        // The number of bar sets is passed to drawLines as its third argument while bars get 0, so
        // with two bar sets the line sets are handed an offset of 2.
        int barSets = mData.getBarData() == null ? 0 : mData.getBarData().getDataSetCount();
        // A layer listed twice in the order is drawn twice.
        for (DrawOrder order : drawOrder) {
            if (order == DrawOrder.BAR) {
                drawBars(canvas, mData.getBarData(), 0, drawValueAboveBar, drawBarShadow);
            } else if (order == DrawOrder.LINE) {
                drawLines(canvas, mData.getLineData(), barSets);
            }
        }
    }

    /** 各类数据的绘制顺序 */
    public enum DrawOrder {
        BAR, BUBBLE, LINE, CANDLE, SCATTER
    }
}

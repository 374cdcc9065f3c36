/*
 * Lays a bar chart on its side: categories (x values) run down the left edge and values run to the
 * right, with each bar spanning from the zero value to its entry value. calculateOffsets sets the
 * pixels per category (xScale) and clamps the vertical scroll (scrollPx), and categoryY, onDrag,
 * drawChart and getHighlightByTouchPoint all read those two fields. Dragging only changes scrollPx
 * and redraws, and the bar area is clipped to the content band so rows scrolled past its top or
 * bottom are cut off.
 */
package com.sylarel.enplus.ui.common.customview.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.sylarel.enplus.ui.common.customview.charting.components.YAxis;
import com.sylarel.enplus.ui.common.customview.charting.data.BarDataSet;
import com.sylarel.enplus.ui.common.customview.charting.data.BarEntry;
import com.sylarel.enplus.ui.common.customview.charting.highlight.Highlight;

/**
 * 横向柱状图：x（类别）从上往下排在左侧，y（数值）沿水平方向，柱向右伸出。
 * 类别多于可见范围时上下拖动查看。
 */
public class HorizontalBarChart extends BarChart {

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void calculateOffsets(float legendHeight) {
        // Ranges are refreshed first because the label-width loop and the scale below both read
        // xMin and xMax.
        calcMinMax();
        float left = dp(8);
        textPaint.setTextSize(sp(xAxis.getTextSize()));
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            float width = 0f;
            // Measures the label at every whole x in range; the widest sets the left margin,
            // capped at a third of the view width, so a 90px label with 16px of padding gives
            // 106px unless the view is narrower than 318px.
            for (float x = (float) Math.ceil(xMin); x <= xMax; x += 1f) {
                width = Math.max(width, textPaint.measureText(xAxis.getFormattedLabel(x)));
            }
            left = Math.min(width + dp(8), getWidth() / 3f);
        }
        float bottom = dp(6);
        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
            // Leaves room under the bars for one line of value-axis labels: text height times 1.2
            // plus a small gap.
            bottom += sp(axisLeft.getTextSize()) * 1.2f + dp(4);
        }
        viewPortHandler.restrainViewPort(left + extraLeftOffset, dp(10) + extraTopOffset,
                dp(24) + extraRightOffset, bottom + legendHeight + extraBottomOffset);
        float range = xMax - xMin;
        // At most visibleXRangeMaximum categories fit the content height; range 20, maximum 5 and
        // height 500px give xScale 100px per unit and a scroll limit of (20-5)*100 = 1500px.
        float visible = Math.min(range, visibleXRangeMaximum);
        xScale = viewPortHandler.contentHeight() / visible;
        float maxScroll = Math.max(0f, (range - visible) * xScale);
        // Keeps the previous scroll position but pulls it back into [0, maxScroll] when the data
        // or the size shrinks.
        scrollPx = Math.max(0f, Math.min(scrollPx, maxScroll));
    }

    /** x（类别）在屏幕上的纵坐标 */
    private float categoryY(float x) {
        // Scrolling moves rows up: with contentTop 20, xMin 0, xScale 100 and scrollPx 150, x=3
        // lands at 20+300-150 = 170.
        return viewPortHandler.contentTop() + (x - xMin) * xScale - scrollPx;
    }

    /** y（数值）在屏幕上的横坐标 */
    private float valueX(float y, YAxis.AxisDependency dependency) {
        float min = dependency == YAxis.AxisDependency.RIGHT ? rightMin : leftMin;
        float max = dependency == YAxis.AxisDependency.RIGHT ? rightMax : leftMax;
        // The value is scaled by phaseY before mapping, and the set's axis dependency picks the
        // left or right range; min 0, max 100, width 400 and contentLeft 50 put y=25 at phase 1 at
        // 150.
        return viewPortHandler.contentLeft() + (y * phaseY - min) / (max - min) * viewPortHandler.contentWidth();
    }

    @Override
    protected boolean onDrag(float distanceX, float distanceY) {
        // When every category already fits, the drag is left unconsumed and nothing scrolls.
        if (!dragEnabled || xMax - xMin <= visibleXRangeMaximum) {
            return false;
        }
        float maxScroll = Math.max(0f, (xMax - xMin - visibleXRangeMaximum) * xScale);
        scrollPx = Math.max(0f, Math.min(scrollPx + distanceY, maxScroll));
        invalidate();
        // The scroll has already moved by distanceY, but the drag is reported as handled only when
        // it is mostly vertical.
        return Math.abs(distanceY) > Math.abs(distanceX);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        RectF content = viewPortHandler.getContentRect();
        // 数值轴
        if (axisLeft.isEnabled()) {
            textPaint.setTextSize(sp(axisLeft.getTextSize()));
            textPaint.setColor(axisLeft.getTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            renderPaint.setStyle(Paint.Style.STROKE);
            renderPaint.setStrokeWidth(dp(0.5f));
            for (float value : yLabelValues(axisLeft, leftMin, leftMax)) {
                // Gridlines and labels use the left axis range for every set, and labels sit one
                // text height below the content rect.
                float x = content.left + (value - leftMin) / (leftMax - leftMin) * content.width();
                if (axisLeft.isDrawGridLinesEnabled()) {
                    renderPaint.setColor(axisLeft.getGridColor());
                    canvas.drawLine(x, content.top, x, content.bottom, renderPaint);
                }
                if (axisLeft.isDrawLabelsEnabled()) {
                    canvas.drawText(axisLeft.getFormattedLabel(value), x, content.bottom + dp(4) + textPaint.getTextSize(), textPaint);
                }
            }
        }
        // Clips to the content's vertical band but the full width, so category labels in the left
        // margin still draw while rows scrolled above or below are cut off.
        int save = canvas.save();
        canvas.clipRect(0, content.top, getWidth(), content.bottom);
        // 类别轴
        if (xAxis.isEnabled()) {
            textPaint.setTextSize(sp(xAxis.getTextSize()));
            textPaint.setColor(xAxis.getTextColor());
            textPaint.setTextAlign(Paint.Align.RIGHT);
            // Granularity is floored at 0.0001 so the loop always advances.
            float step = xAxis.isGranularityEnabled() ? Math.max(xAxis.getGranularity(), 0.0001f) : 1f;
            int count = 0;
            // 居中的标签从第一组的中间画起，取的是组本身位置的标签
            boolean centered = xAxis.isCenterAxisLabelsEnabled();
            // With centered labels the first label sits half a step past a step boundary, so xMin
            // 0 and step 1 give 0.5, 1.5, …, and the text is taken from x - step/2; count stops
            // the loop after 500 labels.
            for (float x = (float) (centered ? Math.floor(xMin / step) + 0.5 : Math.ceil(xMin / step)) * step; x <= xMax && count < 500; x += step, count++) {
                float y = categoryY(x);
                if (xAxis.isDrawLabelsEnabled()) {
                    String label = xAxis.getFormattedLabel(centered ? x - step / 2f : x);
                    // A label wider than the margin keeps n-1 characters, at least one, plus an
                    // ellipsis, so a 10-character label with 7 fitting becomes 6 characters and
                    // "…".
                    int n = textPaint.breakText(label, true, content.left - dp(6), null);
                    if (n < label.length()) {
                        label = label.substring(0, Math.max(1, n - 1)) + "…";
                    }
                    // Right-aligned just left of the content; adding a third of the text size
                    // roughly centers the text on the row.
                    canvas.drawText(label, content.left - dp(4), y + textPaint.getTextSize() / 3f, textPaint);
                }
            }
            if (xAxis.isDrawAxisLineEnabled()) {
                renderPaint.setStyle(Paint.Style.STROKE);
                renderPaint.setColor(xAxis.getAxisLineColor());
                canvas.drawLine(content.left, content.top, content.left, content.bottom, renderPaint);
            }
        }
        // 柱
        if (mData != null) {
            float half = mData.getBarWidth() / 2f;
            // Value text is dropped for all bars once the total entry count exceeds
            // maxVisibleCount.
            boolean drawValues = mData.getEntryCount() <= maxVisibleCount;
            for (int d = 0; d < mData.getDataSetCount(); d++) {
                BarDataSet set = mData.getDataSetByIndex(d);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    BarEntry e = set.getEntryForIndex(i);
                    // A bar spans barWidth units around its x, so half 0.4 with xScale 100 gives
                    // an 80px-tall bar; bars wholly outside the content band are skipped.
                    float top = categoryY(e.getX() - half);
                    float bottom = categoryY(e.getX() + half);
                    if (bottom < content.top || top > content.bottom) {
                        continue;
                    }
                    // Bars run from the zero value to the entry value, so negative values extend
                    // left of zero; min and max keep the rect ordered.
                    float x0 = valueX(0f, set.getAxisDependency());
                    float x1 = valueX(e.getY(), set.getAxisDependency());
                    RectF bar = new RectF(Math.min(x0, x1), top, Math.max(x0, x1), bottom);
                    renderPaint.setStyle(Paint.Style.FILL);
                    renderPaint.setColor(set.getColor(i));
                    canvas.drawRect(bar, renderPaint);
                    if (isHighlighted(d, i)) {
                        drawHighlightRect(canvas, bar);
                    }
                    if (drawValues && set.isDrawValuesEnabled()) {
                        valuePaint.setTextSize(sp(set.getValueTextSize()));
                        valuePaint.setColor(set.getValueTextColor());
                        valuePaint.setTextAlign(Paint.Align.LEFT);
                        // The text starts right of bar.right, which for a negative bar is the zero
                        // line.
                        canvas.drawText(formatValue(set, e.getY(), e, d), bar.right + dp(3), bar.centerY() + valuePaint.getTextSize() / 3f, valuePaint);
                    }
                }
            }
        }
        canvas.restoreToCount(save);
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        // Touches outside the content rect never highlight.
        if (mData == null || !viewPortHandler.getContentRect().contains(x, y)) {
            return null;
        }
        float half = mData.getBarWidth() / 2f;
        for (int d = 0; d < mData.getDataSetCount(); d++) {
            BarDataSet set = mData.getDataSetByIndex(d);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                // Only the vertical position is tested, so a touch anywhere across the row hits,
                // and the first set in index order whose bar covers y wins.
                if (y >= categoryY(e.getX() - half) && y <= categoryY(e.getX() + half)) {
                    return new Highlight(e.getX(), e.getY(), d, i);
                }
            }
        }
        return null;
    }
}

/*
 * Shared base for charts with an x axis and left and right y axes. calculateOffsets must run
 * before drawing: it recomputes the x and y ranges, reserves margins for the labels, sizes the
 * content area through viewPortHandler and derives xScale. pixelX and pixelY read those values.
 * drawChart draws the axes, then calls the subclass's drawData, which uses drawBars or drawLines.
 * Horizontal panning is a single pixel offset, scrollPx, clamped to how far the data exceeds
 * visibleXRangeMaximum. Highlights are matched by data-set index and entry index, the same pair
 * getHighlightByTouchPoint produces.
 */
package com.sylarel.enplus.ui.common.customview.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.sylarel.enplus.ui.common.customview.charting.components.XAxis;
import com.sylarel.enplus.ui.common.customview.charting.components.YAxis;
import com.sylarel.enplus.ui.common.customview.charting.data.BarData;
import com.sylarel.enplus.ui.common.customview.charting.data.BarDataSet;
import com.sylarel.enplus.ui.common.customview.charting.data.BarEntry;
import com.sylarel.enplus.ui.common.customview.charting.data.ChartData;
import com.sylarel.enplus.ui.common.customview.charting.data.DataSet;
import com.sylarel.enplus.ui.common.customview.charting.data.Entry;
import com.sylarel.enplus.ui.common.customview.charting.data.LineData;
import com.sylarel.enplus.ui.common.customview.charting.data.LineDataSet;
import com.sylarel.enplus.ui.common.customview.charting.highlight.Highlight;

import java.util.List;

/**
 * 有x、y坐标轴的图表：左右两个y轴、网格、刻度文字，数据多于可见范围时可左右拖动。
 * 柱和折线的画法在这里，BarChart、LineChart、CombinedChart按各自的数据调用。
 */
public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {

    protected final XAxis xAxis = new XAxis();
    protected final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);

    protected boolean dragEnabled = true;
    protected boolean scaleXEnabled = true;
    protected boolean scaleYEnabled = true;
    protected boolean pinchZoom = false;
    protected boolean doubleTapToZoomEnabled = true;
    protected boolean drawGridBackground = false;
    protected boolean drawBorders = false;
    protected int maxVisibleCount = 100;
    /**
     * Float.MAX_VALUE means no limit: the whole x range fits and onDrag refuses to pan.
     */
    protected float visibleXRangeMaximum = Float.MAX_VALUE;

    /** 当前的x、y范围 */
    protected float xMin, xMax;
    /**
     * Each y axis has its own range, computed from the data sets bound to it and padded by that
     * axis's space settings.
     */
    protected float leftMin, leftMax, rightMin, rightMax;
    /** x方向每单位的像素和拖动的距离 */
    protected float xScale = 1f;
    /**
     * How far the content is shifted left, in pixels. 0 shows the start of the x range, and
     * calculateOffsets and onDrag keep it within the overflow times xScale.
     */
    protected float scrollPx = 0f;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleXEnabled = enabled;
        this.scaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        this.scaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        this.scaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        this.doubleTapToZoomEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        this.drawBorders = enabled;
    }

    /** 数据点多于此数时不画数值文字 */
    public void setMaxVisibleValueCount(int count) {
        this.maxVisibleCount = count;
    }

    /** x方向最多同时显示的范围，超出的部分拖动查看 */
    public void setVisibleXRangeMaximum(float range) {
        // Zero or a negative value restores the unlimited default, and panning restarts at the
        // left end.
        this.visibleXRangeMaximum = range <= 0 ? Float.MAX_VALUE : range;
        scrollPx = 0f;
        invalidate();
    }

    /** 回到未拖动的状态，显示全部数据 */
    public void fitScreen() {
        // Only resets the limit and the offset; the next calculateOffsets recomputes xScale for
        // the full range.
        visibleXRangeMaximum = Float.MAX_VALUE;
        scrollPx = 0f;
        invalidate();
    }

    /** 柱的半宽（以x单位计），没有柱时为0 */
    protected float barHalfWidth() {
        // Widens the automatic x range on both sides; a subclass returns a positive value to keep
        // end bars whole.
        return 0f;
    }

    @Override
    protected void calcMinMax() {
        if (mData == null) {
            return;
        }
        float half = barHalfWidth();
        // Custom axis limits win; otherwise the data's x extent is widened by the bar half width.
        xMin = xAxis.isAxisMinCustom() ? xAxis.getAxisMinimum() : mData.getXMin() - half;
        xMax = xAxis.isAxisMaxCustom() ? xAxis.getAxisMaximum() : mData.getXMax() + half;
        // A single x value would give a zero range and make xScale infinite, so the range is
        // forced to at least 1.
        if (xMax <= xMin) {
            xMax = xMin + 1f;
        }
        // Each axis gets its own range, but both fall back to the whole data's y range when no
        // data set uses them.
        float[] left = yRange(YAxis.AxisDependency.LEFT, axisLeft);
        leftMin = left[0];
        leftMax = left[1];
        float[] right = yRange(YAxis.AxisDependency.RIGHT, axisRight);
        rightMin = right[0];
        rightMax = right[1];
    }

    /**
     * Returns {min, max} for one y axis, with these steps in order: the data extent for that axis,
     * then 0 included for bars, then a widened zero range, then the spacing percentages, unless
     * custom limits override them.
     */
    private float[] yRange(YAxis.AxisDependency dependency, YAxis axis) {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            // Empty data sets are skipped, so they cannot widen the range.
            if (set.getAxisDependency() == dependency && set.getEntryCount() > 0) {
                min = Math.min(min, set.getYMin());
                max = Math.max(max, set.getYMax());
            }
        }
        // A min still at Float.MAX_VALUE means no non-empty data set uses this axis.
        if (min == Float.MAX_VALUE) {
            // 没有依这个轴的数据时与另一轴相同
            min = mData.getYMin();
            max = mData.getYMax();
        }
        // Bar charts always include 0, so bars are measured from a baseline inside the axis.
        if (hasBars()) {
            min = Math.min(min, 0f);
            max = Math.max(max, 0f);
        }
        float range = Math.abs(max - min);
        // When all values are equal, max is raised by 1 and min is pulled down to 0 if positive:
        // all values 5 give 0..6 before spacing.
        if (range == 0f) {
            max = max + 1f;
            min = Math.min(min, 0f);
            range = Math.abs(max - min);
        }
        // Bottom spacing applies only when min is negative, so a non-negative axis starts exactly
        // at its minimum. Min -10, max 40 (range 50) and spaceBottom 10 give -15.
        float resultMin = axis.isAxisMinCustom() ? axis.getAxisMinimum() : (min < 0 ? min - range / 100f * axis.getSpaceBottom() : min);
        // Top spacing is a percentage of the range: range 50 with spaceTop 10 turns max 40 into
        // 45.
        float resultMax = axis.isAxisMaxCustom() ? axis.getAxisMaximum() : max + range / 100f * axis.getSpaceTop();
        // Custom limits can cross, so the result is forced to span at least 1.
        if (resultMax <= resultMin) {
            resultMax = resultMin + 1f;
        }
        return new float[]{resultMin, resultMax};
    }

    protected boolean hasBars() {
        return false;
    }

    @Override
    protected void calculateOffsets(float legendHeight) {
        // Ranges are recomputed first because the y label widths, and so the margins, depend on
        // them.
        calcMinMax();
        float left = dp(8);
        float right = dp(8);
        float top = dp(10);
        float bottom = dp(6);
        // textPaint is set to each axis's text size before measuring, so the widths match what
        // drawYAxis will draw.
        textPaint.setTextSize(sp(axisLeft.getTextSize()));
        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled() && axisLeft.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            // Labels outside the chart widen the margin to the widest formatted label plus a gap;
            // inside labels need no extra margin.
            left = Math.max(left, maxYLabelWidth(axisLeft, leftMin, leftMax) + dp(8));
        }
        textPaint.setTextSize(sp(axisRight.getTextSize()));
        if (axisRight.isEnabled() && axisRight.isDrawLabelsEnabled() && axisRight.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            right = Math.max(right, maxYLabelWidth(axisRight, rightMin, rightMax) + dp(8));
        }
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            // Reserved height for the x labels: the text size times 1.2, times the number of
            // allowed label lines, plus a gap.
            float labelHeight = (sp(xAxis.getTextSize()) * 1.2f) * xAxis.getVisibleLableLine() + dp(6);
            if (xAxis.getPosition() == XAxis.XAxisPosition.TOP || xAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
                top += labelHeight;
            }
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM || xAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
                bottom += labelHeight;
            }
        }
        // The legend height and the extra offsets are added on top of the computed margins.
        viewPortHandler.restrainViewPort(left + extraLeftOffset, top + extraTopOffset,
                right + extraRightOffset, bottom + legendHeight + extraBottomOffset);
        float range = xMax - xMin;
        // The visible span is the smaller of the data range and the limit. With range 30 and limit
        // 10, 10 units fill the width, xScale is width/10, and panning can reach 20·xScale pixels.
        float visible = Math.min(range, visibleXRangeMaximum);
        xScale = viewPortHandler.contentWidth() / visible;
        float maxScroll = Math.max(0f, (range - visible) * xScale);
        // The offset is clamped again because a resize or new data can shrink the overflow.
        scrollPx = Math.max(0f, Math.min(scrollPx, maxScroll));
    }

    private float maxYLabelWidth(YAxis axis, float min, float max) {
        float width = 0f;
        // Measures the same values drawYAxis will label, so the margin fits them exactly.
        for (float value : yLabelValues(axis, min, max)) {
            width = Math.max(width, textPaint.measureText(axis.getFormattedLabel(value)));
        }
        return width;
    }

    protected float[] yLabelValues(YAxis axis, float min, float max) {
        // The label count drives the step; it is expected to be above 1, since count - 1 is the
        // divisor.
        int count = axis.getLabelCount();
        float step;
        if (axis.isForceLabelsEnabled()) {
            // Forced labels split the range evenly: 0..100 with 5 labels gives step 25, starting
            // exactly at min.
            step = (max - min) / (count - 1);
        } else {
            // Otherwise the rough step is rounded up to 1, 2, 5 or 10 times a power of ten, with
            // granularity as a lower bound. For example, 0..45 with 5 labels gives a rough step of
            // 11.25, which becomes 20.
            step = niceStep((max - min) / (count - 1));
            if (axis.isGranularityEnabled()) {
                step = Math.max(step, axis.getGranularity());
            }
        }
        if (step <= 0f) {
            return new float[]{min};
        }
        // Unforced labels start at the first multiple of the step at or above min: min -15 with
        // step 10 gives -10.
        float first = axis.isForceLabelsEnabled() ? min : (float) Math.ceil(min / step) * step;
        int n = 0;
        // This first pass only counts. The small tolerance lets a label land on max despite float
        // rounding, and the count is capped at 51.
        for (float v = first; v <= max + step * 0.001f; v += step) {
            n++;
            if (n > 50) {
                break;
            }
        }
        float[] values = new float[n];
        for (int i = 0; i < n; i++) {
            // Each value is computed as first + i·step rather than by repeated addition, so
            // rounding error does not build up.
            values[i] = first + i * step;
        }
        return values;
    }

    private static float niceStep(float rough) {
        // Zero, negative, NaN or infinite input falls back to a step of 1.
        if (rough <= 0f || Float.isNaN(rough) || Float.isInfinite(rough)) {
            return 1f;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(rough)));
        double residual = rough / magnitude;
        // Compares the leading part of the rough step: 0.3 gives residual 3 and step 0.5; 7 gives
        // residual 7 and step 10; exactly 1 stays 1.
        double nice = residual > 5 ? 10 : residual > 2 ? 5 : residual > 1 ? 2 : 1;
        return (float) (nice * magnitude);
    }

    /** x值在屏幕上的横坐标 */
    protected float pixelX(float x) {
        // Example: with contentLeft 50, xMin 0, xScale 20 and scrollPx 100, x=10 maps to 50 + 200
        // - 100 = 150.
        return viewPortHandler.contentLeft() + (x - xMin) * xScale - scrollPx;
    }

    /** y值在屏幕上的纵坐标 */
    protected float pixelY(float y, YAxis.AxisDependency dependency) {
        float min = dependency == YAxis.AxisDependency.RIGHT ? rightMin : leftMin;
        float max = dependency == YAxis.AxisDependency.RIGHT ? rightMax : leftMax;
        // The value is scaled by phaseY before mapping. With min 0, max 100, content height 200
        // and contentBottom 300 at phaseY 1, y=50 maps to 200.
        return viewPortHandler.contentBottom() - (y * phaseY - min) / (max - min) * viewPortHandler.contentHeight();
    }

    @Override
    protected boolean onDrag(float distanceX, float distanceY) {
        // Panning is refused, returning false, when it is disabled or when the whole x range
        // already fits.
        if (!dragEnabled || xMax - xMin <= visibleXRangeMaximum) {
            return false;
        }
        float before = scrollPx;
        float maxScroll = Math.max(0f, (xMax - xMin - visibleXRangeMaximum) * xScale);
        scrollPx = Math.max(0f, Math.min(scrollPx + distanceX, maxScroll));
        invalidate();
        // Returns true when the offset moved, or when the gesture is mainly horizontal even though
        // it is clamped at an end.
        return before != scrollPx || Math.abs(distanceX) > Math.abs(distanceY);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        RectF content = viewPortHandler.getContentRect();
        if (drawGridBackground) {
            renderPaint.setStyle(Paint.Style.FILL);
            // The grid background is filled first, so axes and data draw over it.
            renderPaint.setColor(0xFFF0F0F0);
            canvas.drawRect(content, renderPaint);
        }
        drawYAxis(canvas, axisLeft, leftMin, leftMax, true);
        drawYAxis(canvas, axisRight, rightMin, rightMax, false);
        int save = canvas.save();
        // The x axis is clipped to the content width but the full view height, so labels below the
        // content stay visible while ones panned past the sides are cut.
        canvas.clipRect(content.left, 0, content.right, getHeight());
        drawXAxis(canvas);
        canvas.restoreToCount(save);
        save = canvas.save();
        // The data clip extends dp(20) above the content, so value text over the tallest bar is
        // not cut off.
        canvas.clipRect(content.left, content.top - dp(20), content.right, content.bottom);
        drawData(canvas);
        canvas.restoreToCount(save);
        if (drawBorders) {
            // The border is drawn last, on top of everything, with the clip already restored.
            renderPaint.setStyle(Paint.Style.STROKE);
            renderPaint.setStrokeWidth(dp(1));
            renderPaint.setColor(0xFF000000);
            canvas.drawRect(content, renderPaint);
        }
    }

    protected abstract void drawData(Canvas canvas);

    private void drawYAxis(Canvas canvas, YAxis axis, float min, float max, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        RectF content = viewPortHandler.getContentRect();
        float[] values = yLabelValues(axis, min, max);
        renderPaint.setStyle(Paint.Style.STROKE);
        renderPaint.setStrokeWidth(dp(0.5f));
        textPaint.setTextSize(sp(axis.getTextSize()));
        textPaint.setColor(axis.getTextColor());
        boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        // A left axis outside the chart or a right axis inside it aligns right, so the text ends
        // at textX; the other two cases align left.
        textPaint.setTextAlign(left == outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float textX = left ? (outside ? content.left - dp(4) : content.left + dp(4))
                : (outside ? content.right + dp(4) : content.right - dp(4));
        for (float value : values) {
            // The same mapping as pixelY but without phaseY and without scrolling, since y has no
            // pan.
            float y = content.bottom - (value - min) / (max - min) * content.height();
            if (axis.isDrawGridLinesEnabled()) {
                renderPaint.setColor(axis.getGridColor());
                canvas.drawLine(content.left, y, content.right, y, renderPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                // Adding a third of the text size roughly centers the label's glyphs on its grid
                // line.
                canvas.drawText(axis.getFormattedLabel(value), textX, y + textPaint.getTextSize() / 3f, textPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            renderPaint.setColor(axis.getAxisLineColor());
            float x = left ? content.left : content.right;
            canvas.drawLine(x, content.top, x, content.bottom, renderPaint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) {
            return;
        }
        RectF content = viewPortHandler.getContentRect();
        // A set granularity fixes the step, floored at 0.0001 so the loop below always advances.
        float step = xAxis.isGranularityEnabled() ? Math.max(xAxis.getGranularity(), 0.0001f) : 1f;
        float visibleRange = content.width() / xScale;
        int maxLabels = Math.max(2, xAxis.getLabelCount());
        if (!xAxis.isGranularityEnabled()) {
            // Otherwise the step doubles from 1 until at most twice the label count fit. With 100
            // visible units and label count 6 it goes 1→2→4→8→16, since 100/16 = 6.25 ≤ 12.
            while (visibleRange / step > maxLabels * 2) {
                step *= 2;
            }
        }
        // Labels start at the first multiple of the step at or above xMin; centered labels move
        // half a step to the right.
        float first = (float) Math.ceil(xMin / step) * step;
        if (xAxis.isCenterAxisLabelsEnabled()) {
            first += step / 2f;
        }
        renderPaint.setStyle(Paint.Style.STROKE);
        renderPaint.setStrokeWidth(dp(0.5f));
        textPaint.setTextSize(sp(xAxis.getTextSize()));
        textPaint.setColor(xAxis.getTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        float lineHeight = textPaint.getTextSize() * 1.2f;
        // The width allowed per label is the pixel gap between labels minus a margin, but never
        // less than twice the text size.
        float maxLabelWidth = Math.max(step * xScale - dp(2), textPaint.getTextSize() * 2);
        // Every position except TOP and TOP_INSIDE, including BOTH_SIDED, draws the labels below
        // the content.
        boolean bottom = xAxis.getPosition() != XAxis.XAxisPosition.TOP && xAxis.getPosition() != XAxis.XAxisPosition.TOP_INSIDE;
        int count = 0;
        // Stops just past xMax, with the same float tolerance as the y labels, or after 500 steps,
        // whichever comes first.
        for (float x = first; x <= xMax + step * 0.001f && count < 500; x += step, count++) {
            float px = pixelX(x);
            // Only positions more than a label width outside the content are skipped; nearer ones
            // are drawn and cut by the clip, so a partly visible label does not vanish.
            if (px < content.left - maxLabelWidth || px > content.right + maxLabelWidth) {
                continue;
            }
            if (xAxis.isDrawGridLinesEnabled()) {
                renderPaint.setColor(xAxis.getGridColor());
                canvas.drawLine(px, content.top, px, content.bottom, renderPaint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                // 居中的标签画在组中间，取的是组本身位置的标签
                List<String> lines = wrap(xAxis.getFormattedLabel(xAxis.isCenterAxisLabelsEnabled() ? x - step / 2f : x), maxLabelWidth, xAxis.getVisibleLableLine());
                for (int i = 0; i < lines.size(); i++) {
                    // Bottom labels stack downward below content.bottom. Top labels end at
                    // content.top, with the last line nearest the chart.
                    float y = bottom ? content.bottom + dp(4) + lineHeight * (i + 1) - lineHeight * 0.2f
                            : content.top - dp(4) - lineHeight * (lines.size() - 1 - i);
                    canvas.drawText(lines.get(i), px, y, textPaint);
                }
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            renderPaint.setColor(xAxis.getAxisLineColor());
            float y = bottom ? content.bottom : content.top;
            canvas.drawLine(content.left, y, content.right, y, renderPaint);
        }
    }

    /** 按宽度把文字折成不超过maxLines行，最后一行放不下时以省略号结尾 */
    protected List<String> wrap(String text, float maxWidth, int maxLines) {
        List<String> lines = new java.util.ArrayList<>();
        String rest = text;
        while (!rest.isEmpty() && lines.size() < maxLines) {
            // Takes as many characters as fit in maxWidth. If breakText returns 0, because a
            // single glyph is wider than maxWidth, one character is still taken so the loop
            // advances.
            int n = textPaint.breakText(rest, true, maxWidth, null);
            if (n <= 0) {
                n = 1;
            }
            // On the last allowed line with text still left, the line is rebuilt short enough for
            // "…" to fit, and the rest is dropped.
            if (lines.size() == maxLines - 1 && n < rest.length()) {
                int keep = Math.max(1, textPaint.breakText(rest, true, maxWidth - textPaint.measureText("…"), null));
                lines.add(rest.substring(0, keep) + "…");
                return lines;
            }
            lines.add(rest.substring(0, n));
            rest = rest.substring(n);
        }
        // Empty text, or a maxLines below 1, still yields one empty line, so callers always get at
        // least one.
        if (lines.isEmpty()) {
            lines.add("");
        }
        return lines;
    }

    // ------------------------------------------------------------ 柱

    protected void drawBars(Canvas canvas, BarData barData, int dataSetOffset, boolean drawValueAboveBar, boolean drawBarShadow) {
        if (barData == null) {
            return;
        }
        // Half the bar width in x units; pixelX converts each bar edge separately.
        float half = barData.getBarWidth() / 2f;
        // Value text is skipped for every set once the total entry count exceeds maxVisibleCount.
        boolean drawValues = barData.getEntryCount() <= maxVisibleCount;
        RectF content = viewPortHandler.getContentRect();
        for (int d = 0; d < barData.getDataSetCount(); d++) {
            BarDataSet set = barData.getDataSetByIndex(d);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = pixelX(e.getX() - half);
                float right = pixelX(e.getX() + half);
                // Bars entirely outside the content horizontally are skipped; partly visible ones
                // are drawn and cut by the clip.
                if (right < content.left || left > content.right) {
                    continue;
                }
                if (drawBarShadow) {
                    renderPaint.setStyle(Paint.Style.FILL);
                    renderPaint.setColor(0x11000000);
                    canvas.drawRect(left, content.top, right, content.bottom, renderPaint);
                }
                // The full extent of the bar, which the highlight and the value text position both
                // use.
                RectF bar = new RectF();
                if (e.isStacked()) {
                    float positive = 0f;
                    float negative = 0f;
                    float[] vals = e.getYVals();
                    // Positive segments stack upward and negative ones downward, each with its own
                    // running total. For {3, -2, 4} the segments are 0..3, 0..-2 and 3..7, and the
                    // whole bar spans -2..7.
                    for (int k = 0; k < vals.length; k++) {
                        float from = vals[k] >= 0 ? positive : negative;
                        float to = from + vals[k];
                        if (vals[k] >= 0) {
                            positive = to;
                        } else {
                            negative = to;
                        }
                        renderPaint.setStyle(Paint.Style.FILL);
                        // Stacked segments take the set's color k, while single bars use color i.
                        renderPaint.setColor(set.getColor(k));
                        float top = pixelY(Math.max(from, to), set.getAxisDependency());
                        float bottom = pixelY(Math.min(from, to), set.getAxisDependency());
                        canvas.drawRect(left, top, right, bottom, renderPaint);
                    }
                    bar.set(left, pixelY(positive, set.getAxisDependency()), right, pixelY(negative, set.getAxisDependency()));
                } else {
                    renderPaint.setStyle(Paint.Style.FILL);
                    renderPaint.setColor(set.getColor(i));
                    float y0 = pixelY(0f, set.getAxisDependency());
                    float y1 = pixelY(e.getY(), set.getAxisDependency());
                    // The bar runs from the zero line to the value in either direction, so
                    // negative values hang below the baseline.
                    bar.set(left, Math.min(y0, y1), right, Math.max(y0, y1));
                    canvas.drawRect(bar, renderPaint);
                }
                // Highlights are matched with the data-set index plus dataSetOffset, the numbering
                // isHighlighted compares against.
                if (isHighlighted(d + dataSetOffset, i)) {
                    drawHighlightRect(canvas, bar);
                }
                if (drawValues && set.isDrawValuesEnabled()) {
                    valuePaint.setTextSize(sp(set.getValueTextSize()));
                    valuePaint.setColor(set.getValueTextColor());
                    valuePaint.setTextAlign(Paint.Align.CENTER);
                    String text = formatValue(set, e.getY(), e, d + dataSetOffset);
                    // Above the bar, the text baseline sits 3 dp over the bar's top. Otherwise it
                    // sits just inside the top edge.
                    float y = drawValueAboveBar ? bar.top - dp(3) : bar.top + valuePaint.getTextSize() + dp(2);
                    // Negative values drawn above the bar put the text under the bar's bottom,
                    // which is where its value ends.
                    if (e.getY() < 0 && drawValueAboveBar) {
                        y = bar.bottom + valuePaint.getTextSize() + dp(2);
                    }
                    canvas.drawText(text, (left + right) / 2f, y, valuePaint);
                }
            }
        }
    }

    // ------------------------------------------------------------ 折线

    protected void drawLines(Canvas canvas, LineData lineData, int dataSetOffset) {
        if (lineData == null) {
            return;
        }
        boolean drawValues = lineData.getEntryCount() <= maxVisibleCount;
        for (int d = 0; d < lineData.getDataSetCount(); d++) {
            LineDataSet set = lineData.getDataSetByIndex(d);
            // Empty sets are skipped, so moveTo always runs before any lineTo or cubicTo.
            if (set.getEntryCount() == 0) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = pixelX(e.getX());
                float y = pixelY(e.getY(), set.getAxisDependency());
                if (i == 0) {
                    path.moveTo(x, y);
                    continue;
                }
                Entry prev = set.getEntryForIndex(i - 1);
                float px = pixelX(prev.getX());
                float py = pixelY(prev.getY(), set.getAxisDependency());
                switch (set.getMode()) {
                    case STEPPED:
                        // Stepped mode draws a horizontal segment at the previous y, then a
                        // vertical one.
                        path.lineTo(x, py);
                        path.lineTo(x, y);
                        break;
                    case CUBIC_BEZIER:
                    case HORIZONTAL_BEZIER:
                        // For HORIZONTAL_BEZIER the control offset is half the x gap; otherwise it
                        // is the gap times twice cubicIntensity. A 40 px gap with intensity 0.2
                        // gives 16 px. The control points keep each end's y, so the curve leaves
                        // and enters every point horizontally.
                        float cx = (x - px) * (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER ? 0.5f : set.getCubicIntensity() * 2f);
                        path.cubicTo(px + cx, py, x - cx, y, x, y);
                        break;
                    default:
                        path.lineTo(x, y);
                        break;
                }
            }
            // The whole path is stroked once per set, and the circles are then drawn over it.
            renderPaint.setStyle(Paint.Style.STROKE);
            renderPaint.setStrokeWidth(dp(set.getLineWidth()));
            renderPaint.setColor(set.getColor());
            canvas.drawPath(path, renderPaint);
            // A second pass over the entries draws the circles, highlights and values, so they are
            // never covered by the line.
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = pixelX(e.getX());
                float y = pixelY(e.getY(), set.getAxisDependency());
                renderPaint.setStyle(Paint.Style.FILL);
                renderPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, dp(set.getCircleRadius()), renderPaint);
                if (isHighlighted(d + dataSetOffset, i)) {
                    RectF content = viewPortHandler.getContentRect();
                    highlightPaint.setStrokeWidth(dp(1));
                    // A highlighted point gets a vertical line across the content and a ring 1.8
                    // times the circle radius.
                    canvas.drawLine(x, content.top, x, content.bottom, highlightPaint);
                    canvas.drawCircle(x, y, dp(set.getCircleRadius()) * 1.8f, highlightPaint);
                }
                if (drawValues && set.isDrawValuesEnabled()) {
                    valuePaint.setTextSize(sp(set.getValueTextSize()));
                    valuePaint.setColor(set.getValueTextColor());
                    valuePaint.setTextAlign(Paint.Align.CENTER);
                    // The value text sits above the circle, clear of it by its radius plus 3 dp.
                    canvas.drawText(formatValue(set, e.getY(), e, d + dataSetOffset), x, y - dp(set.getCircleRadius()) - dp(3), valuePaint);
                }
            }
        }
    }

    protected boolean isHighlighted(int dataSetIndex, int entryIndex) {
        // A linear scan; a null list means nothing is highlighted.
        if (indicesToHighlight == null) {
            return false;
        }
        for (Highlight h : indicesToHighlight) {
            if (h.getDataSetIndex() == dataSetIndex && h.getEntryIndex() == entryIndex) {
                return true;
            }
        }
        return false;
    }

    /** 离横坐标x最近（柱则为x落在柱内）的数据点 */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        // Touches outside the content area, or with no data, give no highlight.
        if (mData == null || !viewPortHandler.getContentRect().contains(x, y)) {
            return null;
        }
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        List<? extends DataSet<? extends Entry>> sets = mData.getDataSets();
        for (int d = 0; d < sets.size(); d++) {
            DataSet<? extends Entry> set = sets.get(d);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float dx = Math.abs(pixelX(e.getX()) - x);
                float dy = Math.abs(pixelY(e.getY(), set.getAxisDependency()) - y);
                // Horizontal distance counts four times as much as vertical: dx 5 and dy 30 score
                // 50, which beats dx 15 and dy 0 at 60.
                float distance = dx * 4 + dy;
                // A candidate must be within the larger of dp(20) and half an x unit in pixels.
                // The strict comparison keeps the first of equally close points.
                if (dx <= Math.max(dp(20), xScale / 2f) && distance < bestDistance) {
                    bestDistance = distance;
                    // Records d as the index within mData's data sets and i as the entry index,
                    // the pair isHighlighted later matches.
                    best = new Highlight(e.getX(), e.getY(), d, i);
                }
            }
        }
        return best;
    }
}

/*
 * Draws a pie from one data set. calculateOffsets fits a square box inside the content area,
 * shrinking it when values sit outside on leader lines, then turns each entry's share of the sum
 * into a sweep angle and a running end angle. drawChart paints the slices clockwise from
 * rotationAngle, then the optional hole with its translucent ring and centered text, then value
 * and label text. Touches map back to slices through the same running angles, so drawing and
 * hit-testing both read what calcAngles last computed.
 */
package com.sylarel.enplus.ui.common.customview.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.sylarel.enplus.ui.common.customview.charting.data.PieData;
import com.sylarel.enplus.ui.common.customview.charting.data.PieDataSet;
import com.sylarel.enplus.ui.common.customview.charting.data.PieEntry;
import com.sylarel.enplus.ui.common.customview.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

/**
 * 饼图：按数值比例画扇形，可留中间的空心并写中心文字，数值写在扇形内或带引线写在外面
 */
public class PieChart extends Chart<PieData> {

    private boolean usePercentValues = false;
    private boolean drawHole = true;
    private int holeColor = 0xFFFFFFFF;
    /** 空心半径，占半径的百分比 */
    private float holeRadius = 50f;
    /**
     * Also a percentage of the radius; it is drawn under the hole, so only the ring between
     * holeRadius and this radius shows.
     */
    private float transparentCircleRadius = 55f;
    private int transparentCircleColor = 0xFFFFFFFF;
    /**
     * Alpha from 0 to 255 applied to the ring only; the paint alpha is reset to 255 before the
     * hole is drawn.
     */
    private int transparentCircleAlpha = 100;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private int centerTextColor = 0xFF333333;
    private float centerTextSize = 12f;
    /**
     * Degrees, measured clockwise from the positive x axis as Canvas measures them, so 270 starts
     * the first slice at the top.
     */
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean drawEntryLabels = true;
    private int entryLabelColor = 0xFFFFFFFF;
    private float entryLabelTextSize = 10f;

    /**
     * Square bounds of the pie, set in calculateOffsets and read by drawing and touch handling.
     */
    private final RectF circleBox = new RectF();
    /**
     * Sweep of each slice in degrees, with absoluteAngles holding the running total: values 1, 1,
     * 2 give sweeps 90, 90, 180 and ends 90, 180, 360.
     */
    private float[] drawAngles = new float[0];
    private float[] absoluteAngles = new float[0];

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
    }

    public void setHoleColor(int color) {
        this.holeColor = color;
    }

    /**
     * A percentage of the radius, not pixels: 50 makes the hole half the radius.
     */
    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        this.transparentCircleRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        this.transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        this.transparentCircleAlpha = alpha;
    }

    public void setDrawCenterText(boolean enabled) {
        this.drawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        // Null becomes an empty string so drawChart can call length() on it.
        this.centerText = text == null ? "" : text;
    }

    public void setCenterTextColor(int color) {
        this.centerTextColor = color;
    }

    /** 单位sp */
    public void setCenterTextSize(float size) {
        this.centerTextSize = size;
    }

    public void setRotationAngle(float angle) {
        this.rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        this.drawEntryLabels = enabled;
    }

    public void setEntryLabelColor(int color) {
        this.entryLabelColor = color;
    }

    /** 单位sp */
    public void setEntryLabelTextSize(float size) {
        this.entryLabelTextSize = size;
    }

    @Override
    protected List<Object[]> getLegendEntries() {
        List<Object[]> entries = new ArrayList<>();
        // Only labelled entries get a legend row; the color is looked up by entry index, so colors
        // stay matched even when entries are skipped.
        PieDataSet set = mData.getDataSet();
        if (set != null) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                PieEntry e = set.getEntryForIndex(i);
                if (e.getLabel() != null) {
                    entries.add(new Object[]{set.getColor(i), e.getLabel()});
                }
            }
        }
        return entries;
    }

    @Override
    protected void calculateOffsets(float legendHeight) {
        viewPortHandler.restrainViewPort(extraLeftOffset + dp(4), extraTopOffset + dp(4),
                extraRightOffset + dp(4), legendHeight + extraBottomOffset + dp(4));
        RectF content = viewPortHandler.getContentRect();
        PieDataSet set = mData.getDataSet();
        boolean outside = set != null && set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float radius = Math.min(content.width(), content.height()) / 2f;
        if (outside) {
            // 留出引线和写在引线旁的文字的位置（按最宽的一条），半径至少留六成，放不下的名称画时缩成省略号
            valuePaint.setTextSize(sp(set.getValueTextSize()));
            float widest = 0f;
            for (int i = 0; i < set.getEntryCount(); i++) {
                // Measured with unlimited room, so this is the full name plus value.
                widest = Math.max(widest, valuePaint.measureText(outsideText(set, i, set.getValueSum(), Float.MAX_VALUE)));
            }
            // The radius is cut so the widest text fits beside the circle but not below 60% of the
            // fitted radius, then divided so the leader bend stays inside; at 1x, fitted radius
            // 200, half width 200 and widest 120 give min(200, 78) = 78, raised to 120, and line
            // parts 0.4 and 0.4 make it 120/1.4 ≈ 86.
            radius = Math.max(radius * 0.6f, Math.min(radius, content.width() / 2f - dp(2) - widest))
                    / (1f + set.getValueLinePart1Length() * 0.5f + set.getValueLinePart2Length() * 0.5f);
        }
        circleBox.set(content.centerX() - radius, content.centerY() - radius, content.centerX() + radius, content.centerY() + radius);
        calcAngles();
    }

    private void calcAngles() {
        PieDataSet set = mData.getDataSet();
        int count = set == null ? 0 : set.getEntryCount();
        drawAngles = new float[count];
        absoluteAngles = new float[count];
        float sum = set == null ? 0f : set.getValueSum();
        float total = 0f;
        for (int i = 0; i < count; i++) {
            float value = Math.abs(set.getEntryForIndex(i).getValue());
            // A zero sum gives zero sweeps instead of dividing by zero; phaseY scales every sweep,
            // so below 1 the pie does not close.
            drawAngles[i] = sum == 0f ? 0f : value / sum * 360f * phaseY;
            total += drawAngles[i];
            absoluteAngles[i] = total;
        }
    }

    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        if (set == null) {
            return;
        }
        float sum = set.getValueSum();
        float angle = rotationAngle;
        float radius = circleBox.width() / 2f;
        float cx = circleBox.centerX();
        float cy = circleBox.centerY();
        // A gap is applied only when there is more than one slice.
        float space = set.getSliceSpace() > 0 && set.getEntryCount() > 1 ? set.getSliceSpace() : 0f;
        for (int i = 0; i < drawAngles.length; i++) {
            renderPaint.setStyle(Paint.Style.FILL);
            renderPaint.setColor(set.getColor(i));
            float sweep = drawAngles[i];
            // Each slice gives up at most half its sweep to the gap, split evenly at both ends, so
            // tiny slices still draw.
            float gap = Math.min(sweep / 2f, space);
            RectF box = circleBox;
            // A selected slice is drawn pushed 6dp outward along its middle angle, using a copy of
            // the box so circleBox stays unchanged.
            if (isSelected(i)) {
                float mid = (float) Math.toRadians(angle + sweep / 2f);
                float shift = dp(6);
                box = new RectF(circleBox);
                box.offset((float) Math.cos(mid) * shift, (float) Math.sin(mid) * shift);
            }
            canvas.drawArc(box, angle + gap / 2f, sweep - gap, true, renderPaint);
            // The angle advances by the full sweep, gap included, so every slice keeps its exact
            // position.
            angle += sweep;
        }
        if (drawHole) {
            renderPaint.setColor(transparentCircleColor);
            renderPaint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, renderPaint);
            renderPaint.setAlpha(255);
            renderPaint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, renderPaint);
            if (drawCenterText && centerText.length() > 0) {
                TextPaint centerPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                centerPaint.setColor(centerTextColor);
                centerPaint.setTextSize(sp(centerTextSize));
                // Center text wraps at 1.6 times the hole radius, narrower than the hole's
                // diameter, and the width is at least 1px for StaticLayout.
                int width = (int) Math.max(1, radius * holeRadius / 100f * 1.6f);
                StaticLayout layout = new StaticLayout(centerText, centerPaint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
                canvas.save();
                // Translates to the layout's top-left so the text block is centered on the pie
                // center.
                canvas.translate(cx - width / 2f, cy - layout.getHeight() / 2f);
                layout.draw(canvas);
                canvas.restore();
            }
        }
        drawValues(canvas, set, sum, radius, cx, cy);
    }

    private void drawValues(Canvas canvas, PieDataSet set, float sum, float radius, float cx, float cy) {
        boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float angle = rotationAngle;
        // Inside labels sit midway across the ring between hole and edge, so a 50% hole puts them
        // at 75% of the radius; with no hole they sit at 65%.
        float labelRadius = drawHole ? radius * (1f + holeRadius / 100f) / 2f : radius * 0.65f;
        float lastY = Float.NaN;
        boolean lastRight = false;
        for (int i = 0; i < drawAngles.length; i++) {
            PieEntry e = set.getEntryForIndex(i);
            // The angle is advanced before the zero-sweep skip so later slices stay in place.
            float mid = (float) Math.toRadians(angle + drawAngles[i] / 2f);
            angle += drawAngles[i];
            if (drawAngles[i] <= 0f) {
                continue;
            }
            // With percent values, value becomes the absolute share times 100, so 25 of 200 gives
            // 12.5; a zero sum falls back to the raw value.
            float value = usePercentValues && sum != 0f ? Math.abs(e.getValue()) / sum * 100f : e.getValue();
            String valueText = set.isDrawValuesEnabled() ? formatValue(set, value, e, 0) : "";
            String label = drawEntryLabels && e.getLabel() != null ? e.getLabel() : "";
            if (valueText.isEmpty() && label.isEmpty()) {
                continue;
            }
            float cos = (float) Math.cos(mid);
            float sin = (float) Math.sin(mid);
            if (outside) {
                // The leader line starts at a percentage of the radius, bends at radius*(1 +
                // part1/2), then runs horizontally outward by radius*part2/2.
                float startR = radius * set.getValueLinePart1OffsetPercentage() / 100f;
                float bendR = radius * (1f + set.getValueLinePart1Length() * 0.5f);
                float x1 = cx + cos * startR;
                float y1 = cy + sin * startR;
                float x2 = cx + cos * bendR;
                float y2 = cy + sin * bendR;
                valuePaint.setTextSize(sp(set.getValueTextSize()));
                // 离同一边上一个名称不到一行的名称顺时针挪到它后面一行（右边往下，左边往上），免得叠在一起
                if ((cos >= 0) == lastRight && (y2 - lastY) * (cos >= 0 ? 1 : -1) < valuePaint.getFontSpacing()) {
                    y2 = lastY + (cos >= 0 ? 1 : -1) * valuePaint.getFontSpacing();
                }
                lastY = y2;
                lastRight = cos >= 0;
                float x3 = x2 + (cos >= 0 ? 1 : -1) * radius * set.getValueLinePart2Length() * 0.5f;
                renderPaint.setStyle(Paint.Style.STROKE);
                renderPaint.setStrokeWidth(dp(1));
                renderPaint.setColor(set.getValueLineColor());
                canvas.drawLine(x1, y1, x2, y2, renderPaint);
                canvas.drawLine(x2, y2, x3, y2, renderPaint);
                valuePaint.setColor(set.getValueTextColor());
                valuePaint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                float tx = x3 + (cos >= 0 ? dp(2) : -dp(2));
                RectF content = viewPortHandler.getContentRect();
                // Room is the distance from the text anchor to the content edge on its side, so
                // the text is fitted to the space left on that side.
                canvas.drawText(outsideText(set, i, sum, cos >= 0 ? content.right - tx : tx - content.left), tx, y2 + valuePaint.getTextSize() / 3f, valuePaint);
            } else {
                float x = cx + cos * labelRadius;
                float y = cy + sin * labelRadius;
                valuePaint.setTextAlign(Paint.Align.CENTER);
                if (!label.isEmpty()) {
                    valuePaint.setTextSize(sp(entryLabelTextSize));
                    valuePaint.setColor(entryLabelColor);
                    // When both are shown, the label is lifted slightly and the value is written
                    // one text height below it.
                    canvas.drawText(label, x, valueText.isEmpty() ? y : y - valuePaint.getTextSize() * 0.2f, valuePaint);
                }
                if (!valueText.isEmpty()) {
                    valuePaint.setTextSize(sp(set.getValueTextSize()));
                    valuePaint.setColor(set.getValueTextColor());
                    canvas.drawText(valueText, x, label.isEmpty() ? y : y + valuePaint.getTextSize(), valuePaint);
                }
            }
        }
    }

    /** 写在引线旁的文字：名称和数值，宽过room时名称缩成省略号，数值保持完整 */
    private String outsideText(PieDataSet set, int index, float sum, float room) {
        PieEntry e = set.getEntryForIndex(index);
        float value = usePercentValues && sum != 0f ? Math.abs(e.getValue()) / sum * 100f : e.getValue();
        String valueText = set.isDrawValuesEnabled() ? formatValue(set, value, e, 0) : "";
        String label = drawEntryLabels && e.getLabel() != null ? e.getLabel() : "";
        // The space separator is added only when both a name and a value are present.
        String share = label.isEmpty() || valueText.isEmpty() ? valueText : " " + valueText;
        // Only the name is ellipsized, to the room left after the value's width, so the value text
        // stays whole.
        return TextUtils.ellipsize(label, new TextPaint(valuePaint), room - valuePaint.measureText(share), TextUtils.TruncateAt.END) + share;
    }

    /**
     * Matches on entry index alone, since the pie has a single data set.
     */
    private boolean isSelected(int index) {
        if (indicesToHighlight == null) {
            return false;
        }
        for (Highlight h : indicesToHighlight) {
            if (h.getEntryIndex() == index) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        float cx = circleBox.centerX();
        float cy = circleBox.centerY();
        float radius = circleBox.width() / 2f;
        double distance = Math.hypot(x - cx, y - cy);
        // Touches outside the circle or inside the hole return null; the transparent ring still
        // counts as slice area.
        if (distance > radius || (drawHole && distance < radius * holeRadius / 100f)) {
            return null;
        }
        float angle = (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
        // The touch angle is made relative to rotationAngle and wrapped into [0, 360): a touch at
        // 0° with rotation 270 gives (-270 % 360 + 360) % 360 = 90.
        angle = ((angle - rotationAngle) % 360f + 360f) % 360f;
        PieDataSet set = mData.getDataSet();
        for (int i = 0; i < absoluteAngles.length; i++) {
            // The first slice whose running end angle reaches the touch angle wins; if phaseY left
            // the pie open, touches past the last end return null.
            if (angle <= absoluteAngles[i]) {
                PieEntry e = set.getEntryForIndex(i);
                // A hit on a set with highlighting off still returns null, and the Highlight's x
                // is the entry index.
                return set.isHighlightEnabled() ? new Highlight(i, e.getValue(), 0, i) : null;
            }
        }
        return null;
    }
}

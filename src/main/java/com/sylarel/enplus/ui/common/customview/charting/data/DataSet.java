/*
 * Base for one series. It owns the entry list, a color palette, value-text styling and the axis
 * side, and computes min and max through the lowValue/highValue hooks, which BarDataSet overrides
 * for stacks. ChartData combines these results across sets.
 */
package com.sylarel.enplus.ui.common.customview.charting.data;

import com.sylarel.enplus.ui.common.customview.charting.components.YAxis;
import com.sylarel.enplus.ui.common.customview.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 图表的一组数据：数据点、名称、颜色和数值文字的样式
 */
public abstract class DataSet<T extends Entry> {

    /**
     * Held as given, not copied, so changing the caller's list changes this set.
     */
    protected List<T> values;
    protected String label;
    /**
     * Starts with one default color, so getColor works before any color is set.
     */
    protected List<Integer> colors = new ArrayList<>();
    protected int valueTextColor = 0xFF333333;
    protected float valueTextSize = 10f;
    protected boolean drawValues = true;
    protected boolean highlightEnabled = true;
    /**
     * Null until set; this class supplies no fallback formatter.
     */
    protected IValueFormatter valueFormatter;
    protected YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    public DataSet(List<T> values, String label) {
        // Null becomes an empty list, so the count and min/max methods never receive null.
        this.values = values == null ? new ArrayList<T>() : values;
        this.label = label;
        colors.add(0xFF12B7F5);
    }

    public List<T> getValues() {
        return values;
    }

    @SuppressWarnings("unchecked")
    public void setValues(List<? extends T> values) {
        // The cast is unchecked and the list is held as given; null again becomes an empty list.
        this.values = values == null ? new ArrayList<T>() : (List<T>) values;
    }

    public int getEntryCount() {
        return values.size();
    }

    public T getEntryForIndex(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0..count-1.
        return values.get(index);
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getColor() {
        return colors.get(0);
    }

    public int getColor(int index) {
        // Cycles through the palette: with 3 colors, index 4 gives colors[1].
        return colors.get(index % colors.size());
    }

    /**
     * Returns the live list. The setters never leave it empty, and emptying it from outside would
     * make getColor throw.
     */
    public List<Integer> getColors() {
        return colors;
    }

    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    public void setColors(List<Integer> colors) {
        if (colors != null && !colors.isEmpty()) {
            // The list is copied, so later edits to the argument do not reach this set; null or
            // empty input keeps the old palette.
            this.colors = new ArrayList<>(colors);
        }
    }

    /**
     * Called with no arguments, the list is empty and setColors leaves the palette unchanged.
     */
    public void setColors(int... colors) {
        List<Integer> list = new ArrayList<>();
        for (int color : colors) {
            list.add(color);
        }
        setColors(list);
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    /** 单位sp */
    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }

    public IValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        this.axisDependency = dependency;
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T e : values) {
            // Uses lowValue, so a stacked bar contributes its negative sum rather than its total.
            min = Math.min(min, lowValue(e));
        }
        // An empty set reports 0 rather than the sentinel, which is why ChartData skips empty
        // sets.
        return values.isEmpty() ? 0f : min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T e : values) {
            max = Math.max(max, highValue(e));
        }
        return values.isEmpty() ? 0f : max;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (T e : values) {
            min = Math.min(min, e.getX());
        }
        return values.isEmpty() ? 0f : min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (T e : values) {
            max = Math.max(max, e.getX());
        }
        return values.isEmpty() ? 0f : max;
    }

    /**
     * Plain entries use y for both ends; BarDataSet overrides these two hooks.
     */
    protected float lowValue(T e) {
        return e.getY();
    }

    protected float highValue(T e) {
        return e.getY();
    }
}

/*
 * Base container for a list of data sets. It computes min and max x and y across all sets and
 * pushes value-text styling to each set it holds at the time of the call. Subclasses fill dataSets
 * in their constructors, and CombinedData replaces the whole list.
 */
package com.sylarel.enplus.ui.common.customview.charting.data;

import com.sylarel.enplus.ui.common.customview.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 图表的全部数据：若干组数据，数值文字的样式可统一设置到每一组
 */
public abstract class ChartData<T extends DataSet<? extends Entry>> {

    protected List<T> dataSets = new ArrayList<>();

    public ChartData() {
    }

    @SuppressWarnings("unchecked")
    protected void addAll(List<?> sets) {
        if (sets != null) {
            for (Object set : sets) {
                if (set != null) {
                    dataSets.add((T) set);
                }
            }
        }
    }

    /** 数据组的数据改变后调用，范围在图表notifyDataSetChanged时重新计算 */
    public void notifyDataChanged() {
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public T getDataSetByIndex(int index) {
        // Out-of-range indexes, including -1, return null instead of throwing.
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : dataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    /**
     * This setter and the ones below apply only to the sets present now; sets added later keep
     * their own styling.
     */
    public void setValueTextColor(int color) {
        for (T set : dataSets) {
            set.setValueTextColor(color);
        }
    }

    public void setValueTextSize(float size) {
        for (T set : dataSets) {
            set.setValueTextSize(size);
        }
    }

    public void setValueFormatter(IValueFormatter formatter) {
        for (T set : dataSets) {
            set.setValueFormatter(formatter);
        }
    }

    public void setDrawValues(boolean enabled) {
        for (T set : dataSets) {
            set.setDrawValues(enabled);
        }
    }

    public void setHighlightEnabled(boolean enabled) {
        for (T set : dataSets) {
            set.setHighlightEnabled(enabled);
        }
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T set : dataSets) {
            // Empty sets are skipped because DataSet reports 0 for them, which would pull the
            // minimum to 0.
            if (set.getEntryCount() > 0) {
                min = Math.min(min, set.getYMin());
            }
        }
        // If there is no non-empty set, the sentinel is still in place and 0 is returned.
        return min == Float.MAX_VALUE ? 0f : min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T set : dataSets) {
            if (set.getEntryCount() > 0) {
                max = Math.max(max, set.getYMax());
            }
        }
        return max == -Float.MAX_VALUE ? 0f : max;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (T set : dataSets) {
            if (set.getEntryCount() > 0) {
                min = Math.min(min, set.getXMin());
            }
        }
        return min == Float.MAX_VALUE ? 0f : min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (T set : dataSets) {
            if (set.getEntryCount() > 0) {
                max = Math.max(max, set.getXMax());
            }
        }
        return max == -Float.MAX_VALUE ? 0f : max;
    }
}

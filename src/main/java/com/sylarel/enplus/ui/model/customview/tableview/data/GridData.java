/*
 * Holds header columns as (title, width) pairs in the iteration order of the map passed in, and
 * positions are zero-based indexes into that order.
 */
package com.sylarel.enplus.ui.model.customview.tableview.data;

import android.util.Pair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 表头数据：按列的顺序，每列为（标题，宽度）
 */
public class GridData {

    private List<Pair<String, Integer>> columns;

    public GridData(LinkedHashMap<Integer, Pair<String, Integer>> columnPairs) {
        // The map's keys are dropped; only the order of its values matters.
        columns = new ArrayList<>(columnPairs.values());
    }

    public int getCount() {
        return columns.size();
    }

    public String getText(int position) {
        return columns.get(position).first;
    }

    public int getWidth(int position) {
        Integer width = columns.get(position).second;
        // A missing width reads as 0.
        return width == null ? 0 : width;
    }
}

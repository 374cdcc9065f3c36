/*
 * Maps a column index to a pair of title and width. A null map is replaced with an empty one, so
 * every lookup runs without a null check.
 */
package com.sylarel.enplus.ui.report_form.customview.tableview.model;

import android.util.Pair;

import java.util.LinkedHashMap;

/**
 * 表头各列的数据：列序号 -> (列标题, 列宽)
 */
public class ColumnHeaderHolder {

    private final LinkedHashMap<Integer, Pair<String, Integer>> columns;

    public ColumnHeaderHolder(LinkedHashMap<Integer, Pair<String, Integer>> columns) {
        this.columns = columns == null ? new LinkedHashMap<Integer, Pair<String, Integer>>() : columns;
    }

    public int getColumnCount() {
        return columns.size();
    }

    /**
     * 第 position 列的标题，没有时为 ""
     */
    public String getTitle(int position) {
        // Looks up by key, not by insertion position. For example, with keys 0 and 2 the count is
        // 2, getTitle(1) returns "" and getTitle(2) still works.
        Pair<String, Integer> column = columns.get(position);
        return column == null || column.first == null ? "" : column.first;
    }

    /**
     * 第 position 列的宽度，没有时为 0
     */
    public int getWidth(int position) {
        Pair<String, Integer> column = columns.get(position);
        // The Integer is unboxed only after the null check, so a pair with a null width yields 0.
        return column == null || column.second == null ? 0 : column.second;
    }
}

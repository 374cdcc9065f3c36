/*
 * Contract for a table's data: row and column counts, header and cell views, row objects, row taps
 * and a refresh hook.
 */
package com.sylarel.enplus.ui.report_form.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface TableDataSource {

    public int getRowCount();

    public int getColumnCount();

    public View getHeaderView(int column, ViewGroup parent);

    public View getView(int row, int column, View convertView, ViewGroup parent);

    public Object getRowItem(int row);

    public void onItemClick(int row, View view);

    public void refresh();
}

package com.sylarel.enplus.ui.common.customview.table.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface TableAdapter {

	/**
	 * Marks a cell whose view must not be recycled. -1 is never a valid cache-stack index.
	 */
	public static final int IGNORE_ITEM_VIEW_TYPE = -1;

	public int getRowCount();

	public int getColumnCount();

	/**
	 *
	 * @param row
	 *            getView 获取该view 的行值
	 * @param column
	 * 				该viewd的列值
	 * @param convertView
	 *            The old view to reuse, if possible.
	 * @param parent
	 *            The parent that this view will eventually be attached to
	 * @return The corresponding to that cell.
	 */
	public View getView(int row, int column, View convertView, ViewGroup parent);

	/**
	 * @param row
	 *            Row of the item.
	 * @param column
	 *            Column of the item.
	 * @return The type of the view of this cell, or
	 *         {@value IGNORE_ITEM_VIEW_TYPE} if it can not be recycled.
	 */
	public int getItemViewType(int row, int column);

	/**
	 * Every type returned by getItemViewType, other than IGNORE_ITEM_VIEW_TYPE, should fall in
	 * 0..getViewTypeCount() - 1 so it can index a per-type cache.
	 */
	public int getViewTypeCount();

	public void registerDataSetObserver(DataSetObserver observer);

	public void unregisterDataSetObserver(DataSetObserver observer);
	
	/**
	 * Width of a whole column. Every cell in that column shares it.
	 */
	int getWidth(int column);
	
	/**
	 * Height of a whole row. Every cell in that row shares it.
	 */
	int getHeight(int row);
}

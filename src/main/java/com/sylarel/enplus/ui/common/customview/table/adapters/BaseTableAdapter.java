/*
 * Gives TableAdapter implementations their observer list through DataSetObservable.
 * notifyDataSetChanged reaches each observer's onChanged, which in TableFixHeaders recycles all
 * cells, rebuilds the recycler, clamps the scroll and lays out again.
 */
package com.sylarel.enplus.ui.common.customview.table.adapters;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * TableAdapter的基类，负责数据变化的通知
 */
public abstract class BaseTableAdapter implements TableAdapter {

	private final DataSetObservable mDataSetObservable = new DataSetObservable();

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		mDataSetObservable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mDataSetObservable.unregisterObserver(observer);
	}

	/**
	 * 数据变化后调用，表格会重新生成各个格子
	 */
	public void notifyDataSetChanged() {
		mDataSetObservable.notifyChanged();
	}
}

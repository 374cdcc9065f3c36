/*
 * Keeps one LIFO stack of detached views per view type so a table can reuse cells; a view comes
 * back only under the type it was stored with.
 */
package com.sylarel.enplus.ui.common.customview.table;

import android.view.View;

import java.util.EmptyStackException;
import java.util.Stack;

/**
 * 缓存池,用于缓存滚动移出屏幕的item，相当于ListView中的ViewCache
 */
public class Recycler {

	/**
	 * 按viewType存放缓存View的栈，数组大小在构造方法中指定，
	 * 每种viewType对应一个缓存栈，取出的View与存入时的类型一致
	 */
	private Stack<View>[] views;

	/**
	 * @param viewTypeCount view类型的数量，即缓存栈的个数
	 */
	public Recycler(int viewTypeCount) {
		views = new Stack[viewTypeCount];
		for (int i = 0; i < viewTypeCount; i++) {
			views[i] = new Stack<>();
		}
	}

	/**
	 * 
	 * @param view 需要缓存的View
	 * @param viewType view的类型
	 */
	public void addRecycledView(View view, int viewType) {
		// viewType must lie in 0 to viewTypeCount-1, or the array index fails.
		views[viewType].push(view);
	}

	/**
	 * 从缓存池中取出对应viewType的View，若为空栈则返回null
	 */
	public View getRecycledView(int viewType) {
		View view = null;
		try {
			// An empty stack throws, which is caught so the caller gets null.
			view = views[viewType].pop();
		} catch (EmptyStackException ignore) {
		}
		return view;
	}

}

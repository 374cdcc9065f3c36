/*
 * Shows a scrollable grid whose header row and first column stay fixed. Each layout pass removes
 * all cells, storing reusable ones in the Recycler by view type, then asks the adapter only for
 * cells that overlap the visible area at the current scroll offsets. Drags change scrollX and
 * scrollY, which are clamped to the content size, and request a new layout. Adapter changes arrive
 * through the registered observer, which rebuilds the recycler and lays the table out again.
 * childTypes must stay index-aligned with the children.
 */
package com.sylarel.enplus.ui.common.customview.table;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.sylarel.enplus.ui.common.customview.table.adapters.TableAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 固定表头和第一列的表格：行-1为表头，列-1为第一列，其余格子可上下左右滑动，
 * 滑出屏幕的格子放入Recycler缓存供复用
 */
public class TableFixHeaders extends ViewGroup {

	private TableAdapter adapter;
	private Recycler recycler;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			recycleAll();
			// A new recycler is built because the type count may have changed, and cells cached in
			// the old one are dropped with it.
			recycler = adapter == null ? null : new Recycler(adapter.getViewTypeCount());
			clampScroll();
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	/** 与子View一一对应的viewType，回收时按类型放入缓存 */
	private final List<Integer> childTypes = new ArrayList<>();

	/**
	 * Scroll offsets in pixels, kept by clampScroll between 0 and the content size minus the view
	 * size.
	 */
	private int scrollX;
	private int scrollY;
	private final int touchSlop;
	private float downX, downY, lastX, lastY;
	private boolean dragging;

	public TableFixHeaders(Context context) {
		this(context, null);
	}

	public TableFixHeaders(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(TableAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		// Old cells go into the old recycler, which is then replaced, so they are never handed to
		// the new adapter.
		recycleAll();
		this.adapter = adapter;
		scrollX = 0;
		scrollY = 0;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
			recycler = new Recycler(adapter.getViewTypeCount());
		} else {
			recycler = null;
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		// For AT_MOST the size is the smaller of the limit and the full table; for UNSPECIFIED it
		// is the full table. For example, a 500 px limit with a 300 px wide table measures 300.
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY && adapter != null) {
			int total = totalWidth();
			w = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(w, total) : total;
		}
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null) {
			int total = totalHeight();
			h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(h, total) : total;
		}
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		recycleAll();
		if (adapter == null) {
			return;
		}
		clampScroll();
		int width = r - l;
		int height = b - t;
		int rows = adapter.getRowCount();
		int columns = adapter.getColumnCount();
		int firstWidth = adapter.getWidth(-1);
		int headerHeight = adapter.getHeight(-1);

		// 先放内容格子，再放第一列、表头和左上角，后加入的绘制在上层
		int top = headerHeight - scrollY;
		// Example: header height 40 and scrollY 30 give top 10, so a first row of height 25 ends
		// at 35, which is still under the header, and is skipped.
		for (int row = 0; row < rows && top < height; row++) {
			int rowHeight = adapter.getHeight(row);
			if (top + rowHeight > headerHeight) {
				int left = firstWidth - scrollX;
				for (int column = 0; column < columns && left < width; column++) {
					int columnWidth = adapter.getWidth(column);
					// Same test across: a column is placed only if its right edge passes the fixed
					// first column.
					if (left + columnWidth > firstWidth) {
						addCell(row, column, left, top, columnWidth, rowHeight);
					}
					left += columnWidth;
				}
			}
			top += rowHeight;
		}
		top = headerHeight - scrollY;
		for (int row = 0; row < rows && top < height; row++) {
			int rowHeight = adapter.getHeight(row);
			if (top + rowHeight > headerHeight) {
				addCell(row, -1, 0, top, firstWidth, rowHeight);
			}
			top += rowHeight;
		}
		int left = firstWidth - scrollX;
		for (int column = 0; column < columns && left < width; column++) {
			int columnWidth = adapter.getWidth(column);
			if (left + columnWidth > firstWidth) {
				addCell(-1, column, left, 0, columnWidth, headerHeight);
			}
			left += columnWidth;
		}
		// The corner cell is added last so it covers the point where the header row and the first
		// column meet.
		addCell(-1, -1, 0, 0, firstWidth, headerHeight);
	}

	private void addCell(int row, int column, int left, int top, int width, int height) {
		int type = adapter.getItemViewType(row, column);
		View convertView = null;
		// Cells of the IGNORE type always get a null convertView and are never cached.
		if (type != TableAdapter.IGNORE_ITEM_VIEW_TYPE && recycler != null) {
			convertView = recycler.getRecycledView(type);
		}
		View view = adapter.getView(row, column, convertView, this);
		view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(width, height);
		}
		// addViewInLayout avoids requesting another layout from inside onLayout. Index -1 appends
		// the view, so each child's index matches its entry in childTypes.
		addViewInLayout(view, -1, params, true);
		childTypes.add(type);
		view.layout(left, top, left + width, top + height);
	}

	/** 移除全部格子，可复用的放入缓存 */
	private void recycleAll() {
		for (int i = 0; i < getChildCount() && i < childTypes.size(); i++) {
			int type = childTypes.get(i);
			if (type != TableAdapter.IGNORE_ITEM_VIEW_TYPE && recycler != null) {
				recycler.addRecycledView(getChildAt(i), type);
			}
		}
		childTypes.clear();
		// Removal comes after the loop because getChildAt indexes must stay valid while caching.
		removeAllViewsInLayout();
	}

	private int totalWidth() {
		int total = adapter.getWidth(-1);
		for (int column = 0; column < adapter.getColumnCount(); column++) {
			total += adapter.getWidth(column);
		}
		return total;
	}

	private int totalHeight() {
		int total = adapter.getHeight(-1);
		for (int row = 0; row < adapter.getRowCount(); row++) {
			total += adapter.getHeight(row);
		}
		return total;
	}

	private void clampScroll() {
		if (adapter == null) {
			scrollX = 0;
			scrollY = 0;
			return;
		}
		// The max with 0 covers tables smaller than the view: content 300 px wide in a 500 px view
		// gives min(scrollX, -200), which is raised to 0.
		scrollX = Math.max(0, Math.min(scrollX, totalWidth() - getWidth()));
		scrollY = Math.max(0, Math.min(scrollY, totalHeight() - getHeight()));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = event.getX();
				downY = lastY = event.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// A move beyond touchSlop on either axis starts a drag; the table then intercepts,
				// and the rest of the gesture goes to onTouchEvent.
				if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
					dragging = true;
				}
				break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = event.getX();
				downY = lastY = event.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				int oldX = scrollX;
				int oldY = scrollY;
				// A finger moving left increases scrollX; for example, lastX 200 moving to x 180
				// adds 20 and shows columns further right.
				scrollX += (int) (lastX - event.getX());
				scrollY += (int) (lastY - event.getY());
				lastX = event.getX();
				lastY = event.getY();
				clampScroll();
				if (oldX != scrollX || oldY != scrollY) {
					// Only a real offset change stops the parent from intercepting, so a drag at
					// an edge can still be taken by the parent.
					getParent().requestDisallowInterceptTouchEvent(true);
					requestLayout();
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				return true;
		}
		return super.onTouchEvent(event);
	}
}

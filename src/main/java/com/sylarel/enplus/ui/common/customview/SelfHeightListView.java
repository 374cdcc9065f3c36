/*
 * A ListView that sets its own height to the sum of its rows, so all rows show without scrolling
 * inside the list. Callers pass a BaseAdapter to setAdapter(BaseAdapter), which keeps a reference
 * to it. After changing the data they call this class's notifyDataSetChanged, which re-measures
 * the rows and then forwards the notification to that adapter.
 */
package com.sylarel.enplus.ui.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 自适应高度的listView
 *
 * 1.setAdapter时传入一个继承baseAdapter的实现类
 * 2.数据更新后，需要手动调用notifyDataSetChanged()更新数据
 *
 *
 */

public class SelfHeightListView extends ListView {

    /**
     * Set only by setAdapter(BaseAdapter); notifyDataSetChanged dereferences it, so that overload
     * must be called first.
     */
    private BaseAdapter baseAdapter ;

    public SelfHeightListView(Context context) {
        this(context,null);
    }

    public SelfHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseAdapter adapter) {
        super.setAdapter(adapter);
        baseAdapter = adapter;
    }

    public void notifyDataSetChanged(){
        // The measurement calls getView on the adapter directly, so it reads the adapter's current
        // data before the adapter is notified.
        setListViewHeightBasedOnChildren(this);
        baseAdapter.notifyDataSetChanged();
    }

    /**
     * 计算ListView的总高度
     *
     * @param listView
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) {
            return;
        }
        // 获取listview的adapter
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // 固定列表高度
        int totalHeight = 0;
        // Each row is inflated fresh, with null as convertView, and its height is added. For
        // example, 3 rows of 40 px with a 2 px divider give 120 + 2 * 2 = 124. An empty adapter
        // gives 0, and Math.max keeps the divider count from going negative.
        for (int i = 0; i < adapter.getCount(); i++) {
            // 获取listview的每一个item
            View listItem = adapter.getView(i, null, listView);
            // Both measure specs are UNSPECIFIED with size 0, so each row reports its natural
            // height regardless of the list's width.
            listItem.measure(0, 0);
            // 获取item的高度和
            totalHeight += listItem.getMeasuredHeight();
        }

        // 获取listview的布局参数
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // 设置高度
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
        // 设置参数
        listView.setLayoutParams(params);
    }

}

/*
 * ListView helpers for chat lists: scrolling to the end or to a row, checking whether the last
 * message is visible, and finding the view holder kept as the tag of a visible row. Header views
 * are added to data indexes to get list positions.
 */
package com.sylarel.enplus.ui.chat.ui.tools;

import android.view.View;
import android.widget.ListView;

/**
 * ListView 的滚动和取行
 */
public class ListViewUtil {

    public static void scrollToBottom(ListView listView) {
        // Does nothing when the adapter is missing or empty.
        int count = listView.getAdapter() == null ? 0 : listView.getAdapter().getCount();
        if (count > 0) {
            listView.setSelection(count - 1 + listView.getHeaderViewsCount());
        }
    }

    /**
     * 滚动到 position，该行顶部距列表顶部 offset
     */
    public static void scrollToPosition(ListView listView, int position, int offset) {
        listView.setSelectionFromTop(position, offset);
    }

    /**
     * 最后一条消息是否可见
     */
    public static boolean isLastMessageVisible(ListView listView) {
        // A missing list or adapter counts as not visible.
        if (listView == null || listView.getAdapter() == null) {
            return false;
        }
        return listView.getLastVisiblePosition() >= listView.getAdapter().getCount() - 1 - listView.getHeaderViewsCount();
    }

    /**
     * 第 index 条数据所在行的 ViewHolder（行的 tag），该行不可见时为 null
     */
    public static Object getViewHolderByIndex(ListView listView, int index) {
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        // Example: with 1 header and the first visible position at 5, index 6 maps to position 7.
        // getChildAt counts only visible children, so that is child 2.
        int position = index + listView.getHeaderViewsCount();
        if (position < first || position > last) {
            return null;
        }
        View view = listView.getChildAt(position - first);
        // The tag is whatever the row's adapter stored; it may be null when no holder was set.
        return view == null ? null : view.getTag();
    }
}

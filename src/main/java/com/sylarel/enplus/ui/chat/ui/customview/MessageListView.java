/*
 * Adds chat-specific scroll and recycling hooks to the auto-refresh list. Every constructor calls
 * init, which installs one recycler listener and one scroll listener. Rows moved to the scrap heap
 * are passed to the adapter when it implements IViewReclaimer. Scroll state changes switch an
 * ImAdapter between mutable and immutable, and a touch scroll notifies the registered
 * OnListViewEventListener.
 */
package com.sylarel.enplus.ui.chat.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.sylarel.enplus.ui.chat.ui.adapter.ImAdapter;
import com.sylarel.enplus.ui.chat.ui.listener.IViewReclaimer;

/**
 * 聊天消息列表：开始滚动时通知界面（收起输入面板），滚动中标记适配器为可变，回收视图时交给适配器
 */
public class MessageListView extends AutoRefreshListView {

    public interface OnListViewEventListener {
        void onListViewStartScroll();
    }

    private OnListViewEventListener listViewEventListener;

    public MessageListView(Context context) {
        super(context);
        init();
    }

    public MessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MessageListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Both listeners are set here, so calling setRecyclerListener or setOnScrollListener
        // elsewhere replaces them and drops this behaviour.
        setRecyclerListener(new RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                if (getAdapter() instanceof IViewReclaimer) {
                    ((IViewReclaimer) getAdapter()).reclaimView(view);
                }
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any state other than SCROLL_STATE_IDLE counts as mutable, so touch scrolling and
                // flinging pass true and returning to idle passes false.
                if (getAdapter() instanceof ImAdapter) {
                    ((ImAdapter) getAdapter()).onMutable(scrollState != SCROLL_STATE_IDLE);
                }
                // Only the touch-scroll state fires the callback; a change to fling or idle never
                // does, and nothing happens while no listener is set.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL && listViewEventListener != null) {
                    listViewEventListener.onListViewStartScroll();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setListViewEventListener(OnListViewEventListener listener) {
        this.listViewEventListener = listener;
    }
}

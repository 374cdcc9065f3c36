/*
 * Extends ListView to ask a listener for more rows when the user scrolls to the first row or to
 * the last one. One internal scroll listener is installed on the superclass, and outside listeners
 * are kept in a list, so each scroll is passed to them before the edge check runs. While a request
 * is outstanding, no second one is made. onRefreshStart marks the view as refreshing and remembers
 * the direction. The caller must end the request with onRefreshComplete, which also records
 * whether that direction has more rows.
 */
package com.sylarel.enplus.ui.chat.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 滚动到顶部（START）或底部（END）时自动加载更多的 ListView
 */
public class AutoRefreshListView extends ListView {

    public enum Mode {
        START,
        END,
        BOTH
    }

    public interface OnRefreshListener {
        void onRefreshFromStart();

        void onRefreshFromEnd();
    }

    private enum State {
        RESET,
        REFRESHING
    }

    private Mode mode = Mode.START;
    private Mode currentMode = Mode.START;
    private State state = State.RESET;
    /**
     * Stays true until the first onRefreshComplete, so scrolling never triggers a request before
     * the initial load has finished.
     */
    private boolean isBeginLoad = true;
    private boolean hasMoreFromStart = true;
    private boolean hasMoreFromEnd = true;
    private OnRefreshListener refreshListener;
    /**
     * setOnScrollListener appends to this list instead of replacing the superclass listener, so
     * repeated calls add listeners.
     */
    private final java.util.List<OnScrollListener> scrollListeners = new java.util.ArrayList<>();

    public AutoRefreshListView(Context context) {
        super(context);
        init();
    }

    public AutoRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                for (OnScrollListener listener : scrollListeners) {
                    listener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                for (OnScrollListener listener : scrollListeners) {
                    listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                onScrolled(firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        // 新的加载从头开始
        hasMoreFromStart = true;
        hasMoreFromEnd = true;
    }

    private void onScrolled(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Skips while a request is pending, before the first load completes, when there is no
        // listener, or when the list is empty.
        if (state != State.RESET || isBeginLoad || refreshListener == null || totalItemCount == 0) {
            return;
        }
        // The top is checked first. With Mode.BOTH and five rows that all fit on screen, first 0
        // and visible 5 pass both tests, and only onRefreshFromStart fires.
        if (firstVisibleItem == 0 && hasMoreFromStart && (mode == Mode.START || mode == Mode.BOTH)) {
            onRefreshStart(Mode.START);
            refreshListener.onRefreshFromStart();
        } else if (firstVisibleItem + visibleItemCount >= totalItemCount && hasMoreFromEnd
                && (mode == Mode.END || mode == Mode.BOTH)) {
            // Example for the bottom: first 10, visible 8 and total 18 give 18 >= 18, so a load
            // from the end starts.
            onRefreshStart(Mode.END);
            refreshListener.onRefreshFromEnd();
        }
    }

    /**
     * 开始加载
     */
    public void onRefreshStart(Mode mode) {
        state = State.REFRESHING;
        currentMode = mode;
    }

    /**
     * 加载完成
     *
     * @param count          本次加载的条数
     * @param requestCount   请求的条数，少于它表示这一方向没有更多
     * @param needSetSelection 从顶部加载时是否保持原来的位置
     */
    public void onRefreshComplete(int count, int requestCount, boolean needSetSelection) {
        state = State.RESET;
        if (currentMode == Mode.START) {
            // A short page ends this direction: requesting 20 and getting 12 sets it to false,
            // while getting 20 keeps it true.
            hasMoreFromStart = count >= requestCount;
            if (needSetSelection && !isBeginLoad) {
                // After count rows are prepended, position count holds the row that was on top, so
                // the view stays where the user was. The first load is skipped.
                setSelection(count);
            }
        } else {
            hasMoreFromEnd = count >= requestCount;
        }
        isBeginLoad = false;
    }
}

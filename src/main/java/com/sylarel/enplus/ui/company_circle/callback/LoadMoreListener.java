/*
 * Single callback a list makes when it needs the next page.
 */
package com.sylarel.enplus.ui.company_circle.callback;

/**
 * 列表滚动到底部时加载下一页
 */
public interface LoadMoreListener {
    void onLoadMore();
}

package com.sylarel.enplus.ui.common.recyclerview.loadmore;

import com.sylarel.enplus.R;

/**
 * LoadMore View简单样式，显示加载中，加载失败，和没有更多的页面
 * Simple loadmore view | pic is loading/load fail/there is no more data
 */
public final class SimpleLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.nim_simple_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        // Generated ids are never 0, so the load-end view is always managed and isLoadEndGone
        // depends only on the flag.
        return R.id.load_more_load_end_view;
    }
}

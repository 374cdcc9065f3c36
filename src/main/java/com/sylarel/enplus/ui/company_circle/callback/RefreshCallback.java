package com.sylarel.enplus.ui.company_circle.callback;

/**
 * 分页列表界面的回调：下一页由列表滚动触发
 */
public interface RefreshCallback extends LoadMoreListener {
}

/*
 * Both callbacks take no arguments and return nothing.
 */
package com.sylarel.enplus.ui.common.customview.slide_listview;

/**
 * SlideListView的下拉刷新和上拉加载的回调
 */
public interface RefreshListViewListener {

    void onRefresh();

    void onLoad();
}

/*
 * Hooks for pull-to-refresh and load-more, answered by whatever hosts the hotel list.
 */
package com.sylarel.enplus.ui.trip.hotel.listener;

/**
 * 酒店列表的下拉刷新与加载更多
 */
public interface HotelListListener {

    void loadMore();

    void refresh();
}

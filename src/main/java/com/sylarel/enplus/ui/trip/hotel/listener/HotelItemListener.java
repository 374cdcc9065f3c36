/*
 * Callbacks for the hotel list and map pages: switch tab, or open the room list, landmark picker
 * or calendar.
 */
package com.sylarel.enplus.ui.trip.hotel.listener;

import com.sylarel.enplus.ui.trip.hotel.bean.HotelBean;

/**
 * 酒店列表页（列表与地图两个页面）上的操作，由 HotelListActivity 处理
 */
public interface HotelItemListener {

    /**
     * 切换页面：1001 地图，1002 列表
     */
    void switchTab(int type);

    void openRoomList(HotelBean hotelBean);

    void openLandmarkSelect();

    void openCalendar();
}

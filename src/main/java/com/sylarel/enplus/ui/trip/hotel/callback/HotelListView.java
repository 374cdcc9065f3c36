/*
 * The landmark name arrives together with each batch of hotels, so the landmark label is refreshed
 * every time hotels are delivered.
 */
package com.sylarel.enplus.ui.trip.hotel.callback;

import com.sylarel.enplus.ui.trip.hotel.bean.HotelBean;

import java.util.List;

/**
 * 显示酒店的页面：首批追加、刷新替换、加载更多追加，并显示当前地标名称
 */
public interface HotelListView {

    void appendHotels(List<HotelBean> hotels, String landmark);

    void replaceHotels(List<HotelBean> hotels, String landmark);

    void appendMoreHotels(List<HotelBean> hotels, String landmark);
}

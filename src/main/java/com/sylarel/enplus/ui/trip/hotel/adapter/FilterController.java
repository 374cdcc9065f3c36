/*
 * Lets callers query either filter adapter's all-chosen state and chosen filters, and reset it to
 * all.
 */
package com.sylarel.enplus.ui.trip.hotel.adapter;

import com.sylarel.enplus.ui.trip.hotel.bean.HotelFilterBean;

import java.util.List;

/**
 * 过滤器控制器
 */
public interface FilterController {
    boolean isAllSelected();
    
    List<HotelFilterBean> getSelectedFilters();
    
    void reset();
}

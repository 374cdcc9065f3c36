/*
 * One page of hotel results: the hotels on it and whether another page exists.
 */
package com.sylarel.enplus.ui.trip.hotel.bean;

import java.util.List;

/**
 * 酒店列表的一页
 */
public class HotelData {

    private List<HotelBean> list;
    /**
     * False on the last page, and also false when never set.
     */
    private boolean hasNext;

    public List<HotelBean> getList() {
        return list;
    }

    public void setList(List<HotelBean> list) {
        this.list = list;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }
}

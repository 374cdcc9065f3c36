/*
 * Describes a bookable resource and its bookings on one day. The two has-data checks differ:
 * isHasDataSize also trusts the dataSize count, so it can report bookings even when the data list
 * is null or empty.
 */
package com.sylarel.enplus.ui.model.bean;

import java.util.List;

/**
 * 资源（会议室、车辆等）及其某天的预定情况
 */
public class ModelResourceBean {

    private String id;
    private String name;
    private String availableTime;       // 可用时间段，如 "08:00,18:00"
    private String date;                // 日期 yyyy-MM-dd
    private int dataSize;               // 当天的预定数
    private List<ResourceBean> data;    // 当天的预定

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvailableTime() {
        return availableTime;
    }

    public List<ResourceBean> getData() {
        return data;
    }

    public boolean isHasData() {
        return data != null && data.size() > 0;
    }

    /** 当天是否有预定（按月查询时只返回数量） */
    public boolean isHasDataSize() {
        return dataSize > 0 || isHasData();
    }

    /** 日期拆成年、月、日 */
    public String[] getDateStrs() {
        // A date shorter than ten characters yields null. Otherwise only the first ten characters
        // are split on '-', so a value with a time suffix still gives three parts: year, month and
        // day.
        if (date == null || date.length() < 10) {
            return null;
        }
        return date.substring(0, 10).split("-");
    }
}

/*
 * Pairs a filter's label with the value sent in the request, plus the selected state used by the
 * filter list.
 */
package com.sylarel.enplus.ui.trip.hotel.bean;

/**
 * 酒店筛选项：显示名称与请求参数值。"不限" 项不带参数值，默认选中
 */
public class HotelFilterBean {

    private String name;
    private String parameterName;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Regular option: it stays unselected until setSelected is called.
     */
    public HotelFilterBean(String name, String parameterName) {
        this.name = name;
        this.parameterName = parameterName;
    }

    /**
     * The boolean comes first, which keeps this signature apart from the two-string one.
     * parameterName is set to an empty string rather than null, so the request value can be read
     * without a null check.
     */
    public HotelFilterBean(boolean selected, String name) {
        this.selected = selected;
        this.name = name;
        this.parameterName = "";
    }
}

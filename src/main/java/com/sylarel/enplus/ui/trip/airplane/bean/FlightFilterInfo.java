/*
 * One filter option: a type key, display text, optional logo name and a selection flag. The three
 * constructors cover plain, preselected and logo-bearing options, and each leaves the fields it
 * does not take at null or false.
 */
package com.sylarel.enplus.ui.trip.airplane.bean;

/**
 * 航班筛选项。type: time 起飞时间, company 航空公司, takeoff_port 起飞机场, load_port 降落机场；
 * logo 为航空公司图标名
 */
public class FlightFilterInfo {

    private String type;
    private String text;
    private String logo;
    private boolean select;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public FlightFilterInfo(String type, String text) {
        this.type = type;
        this.text = text;
    }

    public FlightFilterInfo(String type, String text, boolean select) {
        this.type = type;
        this.text = text;
        this.select = select;
    }

    public FlightFilterInfo(String type, String text, String logo) {
        this.type = type;
        this.text = text;
        this.logo = logo;
    }

    public boolean isCompanyType() {
        // Putting the literal first means a null type returns false instead of throwing.
        return "company".equals(type);
    }
}

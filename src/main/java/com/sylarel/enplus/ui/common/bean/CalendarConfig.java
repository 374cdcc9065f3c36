/*
 * Carries the settings for a calendar picker: single or multi selection, the selected range, the
 * selectable range, where display starts, how many months to show, and an optional string map of
 * prices. enterType, set to "air", "hotel" or "trip" through the three type setters, picks the
 * wording of the range labels, with fallback texts when no type is set.
 */
package com.sylarel.enplus.ui.common.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * @description : 日历组件的配置
 */
public class CalendarConfig implements Serializable {

    /**
     * Defaults give a single-date calendar showing one month with isFirstSelect true; every date
     * field and the price map start null.
     */
    private SelectType selectType = SelectType.SINGLE;   //单选多选
    private Date selectStartDate; //选中的日期
    private Date selectEndDate;  //选中的日期
    private Date optionalStartDate; //可选择的启始日期
    private Date optionalEndDate;  //可选择的结束日期
    private Date displayStartDate; //显示的启始日期
    private int monthCount = 1;     //显示的日期的范围
    private String enterType; //地点类型 air：机票 hotel：住宿 trip 行程
    private Map<String , String> priceMapData;

    //返回的日期是否是第一次选择
    private boolean isFirstSelect = true;

    public boolean isFirstSelect() {
        return isFirstSelect;
    }

    public void setFirstSelect(boolean firstSelect) {
        isFirstSelect = firstSelect;
    }



    public SelectType getSelectType() {
        return selectType;
    }

    public void setSelectType(SelectType selectType) {
        this.selectType = selectType;
    }

    public Date getSelectStartDate() {
        return selectStartDate;
    }

    public void setSelectStartDate(Date selectStartDate) {
        this.selectStartDate = selectStartDate;
    }

    public Date getSelectEndDate() {
        return selectEndDate;
    }

    public void setSelectEndDate(Date selectEndDate) {
        this.selectEndDate = selectEndDate;
    }

    public Date getOptionalStartDate() {
        return optionalStartDate;
    }

    /**
     * enterType has no plain setter; these three methods are the only way to set it, and none of
     * them can clear it.
     */
    public void setAirType(){
        enterType = "air";
    }

    public void setHotelType(){
        enterType = "hotel";
    }

    public void setTripType(){
        enterType = "trip";
    }

    public void setOptionalStartDate(Date optionalStartDate) {
        this.optionalStartDate = optionalStartDate;
    }

    public Date getOptionalEndDate() {
        return optionalEndDate;
    }

    public void setOptionalEndDate(Date optionalEndDate) {
        this.optionalEndDate = optionalEndDate;
    }

    public Date getDisplayStartDate() {
        return displayStartDate;
    }

    public void setDisplayStartDate(Date displayStartDate) {
        this.displayStartDate = displayStartDate;
    }

    public int getMonthCount() {
        return monthCount;
    }

    public void setMonthCount(int monthCount) {
        this.monthCount = monthCount;
    }

    /**
     * Returns "" when no type has been set.
     */
    public String getEnterType() {
        return enterType != null ? enterType : "";
    }

    public Map<String, String> getPriceMapData() {
        return priceMapData;
    }

    public void setPriceMapData(Map<String, String> priceMapData) {
        this.priceMapData = priceMapData;
    }

    /**
     * 选择的类型
     */
    public enum SelectType {
        SINGLE, MULTI
    }

    /**
     * True only for SINGLE; after setSelectType(null) it gives false, the same as for MULTI.
     */
    public boolean isSingle() {
        return selectType == SelectType.SINGLE ;
    }



    /**
     * Start label by type: air gives "去程", hotel "入住" and trip "开始"; with no type it stays "选择".
     */
    public String getGoDateTxtStr(){
        String goDateTxtStr = "选择";
        if(enterType != null && !"".equals(enterType)) {
            if ("air".equals(enterType)) {
                goDateTxtStr = "去程";
            } else if ("hotel".equals(enterType)) {
                goDateTxtStr = "入住";
            } else if ("trip".equals(enterType)) {
                goDateTxtStr = "开始";
            }
        }

        return goDateTxtStr;
    }

    /**
     * End label; it stays empty when no type is set, and hotel gives "离店".
     */
    public String getBackDateTxtStr(){
        String backDateTxtStr = "";
        if(enterType != null && !"".equals(enterType)) {
            if ("air".equals(enterType)) {
                backDateTxtStr = "返程";
            } else if ("hotel".equals(enterType)) {
                backDateTxtStr = "离店";
            } else if ("trip".equals(enterType)) {
                backDateTxtStr = "结束";
            }
        }

        return backDateTxtStr;
    }

    /**
     * Label for a start and end on the same day, for example "入+离" for hotel; empty without a
     * type.
     */
    public String getSameDateTxtStr(){
        String sameDateTxtStr = "";
        if(enterType != null && !"".equals(enterType)) {
            if ("air".equals(enterType)) {
                sameDateTxtStr = "去+返";
            } else if ("hotel".equals(enterType)) {
                sameDateTxtStr = "入+离";
            } else if ("trip".equals(enterType)) {
                sameDateTxtStr = "始+终";
            }
        }

        return sameDateTxtStr;
    }
}

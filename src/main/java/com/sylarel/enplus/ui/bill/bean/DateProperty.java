/*
 * Holds the settings of one bill date field: flags for report use, right, required, date range and
 * statistical date, an optional range string, the field name and a DateType display format. The
 * format can be set directly or from a string code, and the string setter always leaves a DateType
 * in place, falling back to YYYYMMDD.
 */
package com.sylarel.enplus.ui.bill.bean;

import com.sylarel.enplus.ui.bill.pub.DateType;

/**
 * 单据日期控件
 *
 */
public class DateProperty {
    private boolean isReport = false;//是否是报表
    private boolean isRight;
    private boolean isRequired;
    private boolean isDateRange;
    private boolean isStatisticalDate;
    private String dateRange;
    private DateType dateType;//显示格式
    private String fieldName;

    public boolean isReport() {
        return isReport;
    }

    public void setReport(boolean report) {
        isReport = report;
    }

    /**
     * Returns an empty string rather than null when no range string has been set.
     */
    public String getDateRange() {
        return dateRange == null ? "" : dateRange;
    }

    public void setDateRange(String dateRange) {
        this.dateRange = dateRange;
    }

    public boolean isRight() {
        return isRight;
    }

    public void setRight(boolean right) {
        isRight = right;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public void setRequired(boolean required) {
        isRequired = required;
    }

    public boolean isDateRange() {
        return isDateRange;
    }

    /**
     * This overload is chosen by parameter type: it sets the isDateRange flag, not the dateRange
     * text.
     */
    public void setDateRange(boolean dateRange) {
        isDateRange = dateRange;
    }

    public boolean isStatisticalDate() {
        return isStatisticalDate;
    }
    public void setStatisticalDate(boolean statisticalDate) {
        isStatisticalDate = statisticalDate;
    }

    public DateType getDateType() {
        return dateType;
    }
    public void setDateType(DateType dateType) {
        this.dateType = dateType;
    }

    /**
     * Maps string codes to formats: "8" gives YYYYMMDD, "9" YYYYMMDDHHMM, "002" YYYYMM and "3"
     * YYYYMMDDHH. Empty, null and any other code fall back to YYYYMMDD, so dateType is never null
     * after this call.
     */
    public void setDateType(String dateType) {
        if(!"".equals(dateType)){

            if("8".equals(dateType)){
                this.dateType = DateType.YYYYMMDD;
            }else if("9".equals(dateType)){
                this.dateType = DateType.YYYYMMDDHHMM;
            }else if("002".equals(dateType)){
                this.dateType = DateType.YYYYMM;
            }else if("3".equals(dateType)){
                this.dateType = DateType.YYYYMMDDHH;
            }else{
                this.dateType = DateType.YYYYMMDD;
            }
        }else{
            this.dateType = DateType.YYYYMMDD;
        }

    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * False when no format has been set yet, and for every other format.
     */
    public boolean isYYYYMMDD(){
        return dateType !=null && dateType == DateType.YYYYMMDD;
    }
}

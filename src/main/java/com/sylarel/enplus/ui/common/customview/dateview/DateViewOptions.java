/*
 * Holds the settings DateView reads: tappable or display-only, single date or range, display type,
 * labels, hints, default value and a lower bound for the start date. Getters supply defaults for
 * unset fields, so callers can leave most of them out. Instances are filled through the setters or
 * through the nested Builder, which writes the same fields directly.
 */
package com.sylarel.enplus.ui.common.customview.dateview;

import com.sylarel.enplus.ui.bill.pub.DateType;

public class DateViewOptions {
    /** 是否是右则列表 默认false */
    private boolean isRight;
    /** 是否是否是时间区间选择 默认false */
    private boolean isDateRange;
    /** 日期显示的格式 默认 yyyyMMdd */
    private DateType dateType;
    /** KeyName(如开始时间) */
    private String startKeyName;
    /** KeyName(如结束时间) */
    private String endKeyName;
    /** 开始时间的Hint */
    private String startHint;
    /** 结束时间的Hint */
    private String endHint;
    /** 默认值 */
    private String defualtValue;

    /**最小选择时间*/
    private long selectMinTime;

    /**
     * When true, DateView shows the arrow images and opens the picker on tap. When false, the
     * field only displays.
     */
    public boolean isRight() {
        return isRight;
    }

    public void setRight(boolean right) {
        isRight = right;
    }

    public boolean isDateRange() {
        return isDateRange;
    }

    public void setDateRange(boolean dateRange) {
        isDateRange = dateRange;
    }

    /**
     * An unset type falls back to YYYYMMDD, so DateView always has a type to map to a pattern.
     */
    public DateType getDateType() {
        return dateType != null ? dateType : DateType.YYYYMMDD;
    }

    public void setDateType(DateType dateType) {
        this.dateType = dateType;
    }

    /**
     * Each label and hint getter returns a built-in Chinese default while its field is null.
     */
    public String getStartKeyName() {
        return startKeyName != null ? startKeyName : "开始时间";
    }

    public void setStartKeyName(String startKeyName) {
        this.startKeyName = startKeyName;
    }

    public String getEndKeyName() {
        return endKeyName != null ? endKeyName : "结束时间";
    }

    public void setEndKeyName(String endKeyName) {
        this.endKeyName = endKeyName;
    }

    public String getStartHint() {
        return startHint != null ? startHint :"请选择";
    }

    public void setStartHint(String startHint) {
        this.startHint = startHint;
    }

    public String getEndHint() {
        return endHint != null ? endHint : "请选择";
    }

    public void setEndHint(String endHint) {
        this.endHint = endHint;
    }

    /**
     * There is no default here. This may return null, and DateView uses the result directly as its
     * initial value.
     */
    public String getDefualtValue() {
        return defualtValue;
    }

    public void setDefualtValue(String defualtValue) {
        this.defualtValue = defualtValue;
    }

    /**
     * Zero, the field's initial value, means no bound. DateView then allows start dates back to
     * 100 years before now, and it applies this bound to the start side only.
     */
    public long getSelectMinTime() {
        return selectMinTime;
    }

    public void setSelectMinTime(long selectMinTime) {
        this.selectMinTime = selectMinTime;
    }

    /**
     * Each setter writes straight into one shared instance and returns the builder for chaining.
     */
    public static class Builder {
        protected DateViewOptions options;

        public Builder(){
            this.options = new DateViewOptions();
        }

        /**
         * Set the view is right
         *
         * @param isRight
         * @return
         */
        public Builder setRight(boolean isRight){
            this.options.isRight = isRight;
            return this;
        }

        /**
         * Set the view is date range
         *
         * @param isDateRange
         * @return
         */
        public Builder setDateRange(boolean isDateRange){
            this.options.isDateRange = isDateRange;
            return this;
        }

        /**
         * Set the view date format
         *
         * @param dateType
         * @return
         */
        public Builder setDateType(DateType dateType){
            options.dateType = dateType;
            return this;
        }

        /**
         * Set the view start key name
         *
         * @param startKeyName
         * @return
         */
        public Builder setStartKeyName(String startKeyName){
            options.startKeyName = startKeyName;
            return this;
        }

        /**
         * Set the view end key name
         *
         * @param endKeyName
         * @return
         */
        public Builder setEndKeyName(String endKeyName){
            options.endKeyName = endKeyName;
            return this;
        }
        /**
         * Set the view start hint
         *
         * @param startHint
         * @return
         */
        public Builder setStartHint(String startHint){
            options.startHint = startHint;
            return this;
        }

        /**
         * Set the view end hint
         *
         * @param endHint
         * @return
         */
        public Builder setEndHint(String endHint){
            options.endHint = endHint;
            return this;
        }

        /**
         * Set the view data
         *
         * @param defualtValue
         * @return
         */
        public Builder setDefualtValue(String defualtValue){
            options.defualtValue = defualtValue;
            return this;
        }

        public Builder setSelectMinTime(long selectMinTime){
            options.selectMinTime = selectMinTime;
            return this;
        }

        /**
         * Create the DateView options
         *
         * @return
         */
        public DateViewOptions build(){
            // Returns the builder's own instance, not a copy, so setters called after build still
            // change the returned options.
            return this.options;
        }
    }
}

/*
 * Describes one operation field as a set of strings: its id, variable name, display names, type,
 * interval object type, date format and several flags and limits. The bean is Parcelable, so it
 * can be passed in Android bundles or inside OperaResultBean's required-field list. writeToParcel
 * and the Parcel constructor handle the fifteen fields in one fixed order, and the two must stay
 * matched. getDateProperty turns the field into a DateProperty, choosing the label text by the
 * date-range flag.
 */
package com.sylarel.enplus.ui.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.bean.DateProperty;

/* 
 *Titile:操作字段参数 
 *
 */
public class OperaFieldBean implements Parcelable {

    private String uuid;//字段id
    private String field;//字段变量名
    private String name;//字段名称
    private String appFieldName;//app显示的字段名称
    private String fieldType;//字段类型
    private String areaObjType;//区间类型
    private String areaObjTypeId;//区间类型
    private String timeFormat;//日期格式
    private String reserverDecimal; //小数位数
    private String dateRange;//是否取时间段
    private String percentFlag;//显示百分比
    private String fieldLength;//字段长度
    private String requrein;//是否必填
    private String dataSource;//数据源类型
    private String allowAddFlag;//数据源新增标识


    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getField() {
        // Null becomes an empty string for callers, but the raw field, still null, is what gets
        // written to the parcel.
        return field == null ? "" : field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public String getAreaObjType() {
        return areaObjType;
    }

    public void setAreaObjType(String areaObjType) {
        this.areaObjType = areaObjType;
    }

    public String getAreaObjTypeId() {
        return areaObjTypeId;
    }

    public void setAreaObjTypeId(String areaObjTypeId) {
        this.areaObjTypeId = areaObjTypeId;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public String getReserverDecimal() {
        return reserverDecimal;
    }

    public void setReserverDecimal(String reserverDecimal) {
        this.reserverDecimal = reserverDecimal;
    }

    public String getDateRange() {
        return dateRange;
    }

    public void setDateRange(String dateRange) {
        this.dateRange = dateRange;
    }

    public String getPercentFlag() {
        return percentFlag;
    }

    public void setPercentFlag(String percentFlag) {
        this.percentFlag = percentFlag;
    }

    public String getFieldLength() {
        return fieldLength;
    }

    public void setFieldLength(String fieldLength) {
        this.fieldLength = fieldLength;
    }

    public String getRequrein() {
        return requrein == null ? "" : requrein;
    }

    public void setRequrein(String requrein) {
        this.requrein = requrein;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getAllowAddFlag() {
        return allowAddFlag;
    }

    public void setAllowAddFlag(String allowAddFlag) {
        this.allowAddFlag = allowAddFlag;
    }

    public String getAppFieldName() {
        return appFieldName != null ? appFieldName : "";
    }

    public void setAppFieldName(String appFieldName) {
        this.appFieldName = appFieldName;
    }

    /**
     * true 代表是时间区间 false 代表 固定时间
     * @return
     */
    public boolean isHasDateRange(){
        // Only the exact string "0" counts; null or any other value, such as "1", gives false.
        return "0".equals(getDateRange());
    }

    /**
     * Builds a new DateProperty with setRight(true) and statistical date off. When the date-range
     * flag is "0", the label uses appFieldName passed through StringUtils2.toStr; otherwise it
     * uses the field name. The date type comes straight from timeFormat, which may be null.
     */
    public DateProperty getDateProperty(){
        DateProperty dateLabelBean = new DateProperty();
        dateLabelBean.setRight(true);
        if (isHasDateRange()){
            dateLabelBean.setFieldName(StringUtils2.toStr(getAppFieldName()));
        } else {
            dateLabelBean.setFieldName(getName());
        }
        dateLabelBean.setDateType(getTimeFormat());
        dateLabelBean.setDateRange(isHasDateRange());
        dateLabelBean.setStatisticalDate(false);
        return dateLabelBean;
    }

    /**
     * 必填标识为 "0" 时返回 true
     * @return
     */
    public boolean isNotNull(){
        return "0".equals(getRequrein());
    }

    /**
     * 是否为 自定义类型
     * @return true 是
     */
    public boolean isCustomType(){
        // True only for the exact data source value "2"; null and every other value give false.
        return dataSource != null && "2".equals(dataSource);
    }



    /**
     * Nothing special such as a file descriptor is written, so the contents mask is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the raw fields rather than the getter values, so a null name or field comes back as
     * null after the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeString(this.field);
        dest.writeString(this.name);
        dest.writeString(this.appFieldName);
        dest.writeString(this.fieldType);
        dest.writeString(this.areaObjType);
        dest.writeString(this.areaObjTypeId);
        dest.writeString(this.timeFormat);
        dest.writeString(this.reserverDecimal);
        dest.writeString(this.dateRange);
        dest.writeString(this.percentFlag);
        dest.writeString(this.fieldLength);
        dest.writeString(this.requrein);
        dest.writeString(this.dataSource);
        dest.writeString(this.allowAddFlag);
    }

    public OperaFieldBean() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel wrote them. Adding or reordering a
     * field means changing both places; otherwise values shift into the wrong fields.
     */
    protected OperaFieldBean(Parcel in) {
        this.uuid = in.readString();
        this.field = in.readString();
        this.name = in.readString();
        this.appFieldName = in.readString();
        this.fieldType = in.readString();
        this.areaObjType = in.readString();
        this.areaObjTypeId = in.readString();
        this.timeFormat = in.readString();
        this.reserverDecimal = in.readString();
        this.dateRange = in.readString();
        this.percentFlag = in.readString();
        this.fieldLength = in.readString();
        this.requrein = in.readString();
        this.dataSource = in.readString();
        this.allowAddFlag = in.readString();
    }

    /**
     * Required by the Parcelable contract; OperaResultBean passes it to createTypedArrayList to
     * rebuild its required-field list.
     */
    public static final Parcelable.Creator<OperaFieldBean> CREATOR = new Parcelable.Creator<OperaFieldBean>() {
        @Override
        public OperaFieldBean createFromParcel(Parcel source) {
            return new OperaFieldBean(source);
        }

        @Override
        public OperaFieldBean[] newArray(int size) {
            return new OperaFieldBean[size];
        }
    };
}

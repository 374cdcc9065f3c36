/*
 * Holds one search-filter field definition as plain string properties and derives a few ready
 * values from them: the key to use for the field, the date precision, a date or date range
 * reformatted to that precision, and a department or user id chosen by range code. Some getters
 * turn null into an empty string so callers can compare with "" directly, while the rest return
 * the raw field. Instances pass between Android components through Parcel, which writes and reads
 * all 27 strings in one fixed order.
 */
package com.sylarel.enplus.ui.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.ui.bill.pub.DateType;

/**
 * @Description 搜索字段
 */
public class ModelSearchConditionBean implements Parcelable{

    private String id;
    private String refId;
    private String refType;

    private String totalPicId;

    private String picId;
    private String sortCode;
    private String fieldName;
    private String fieldNameVariable;
    private String nameVariable;
    private String fieldType;

    /**
     * Read through getValue, which turns null into an empty string, so isHasValue treats a null
     * value and an empty one alike.
     */
    private String value;
    private String valueText;

    private String area;
    private String baseDataType;
    private String baseDataTableType;
    private String isShow;
    private String dateStartCondition;
    /**
     * Kept as the raw code string: the setter takes that string, getDateAccuracy converts it to a
     * DateType, and the Parcel methods copy the string unchanged.
     */
    private String dateAccuracy;
    private String dateMonthType;

    /**
     * Either one date or two dates joined by a comma; getDateValue reformats each part to the
     * precision chosen by dateAccuracy.
     */
    private String dateValue;
    private String dataRange;
    private String deptRange;
    private String deptRangeValue;
    private String userRange;
    private String userRangeValue;

    private String initValue;
    private String initValueText;


    /**
     * @Description 获得fieldNameVariable或者nameVariable
     */
    public String getFieldKey() {
        // getFieldNameVariable already maps null to "", so nameVariable is used when
        // fieldNameVariable is null or empty; the result is still null if nameVariable is null
        // too.
        return "".equals(getFieldNameVariable())?getNameVariable(): getFieldNameVariable();
    }

    public DateType getDateAccuracy() {
        // Codes 1 to 4 select month, day, hour and minute precision; null or any other code falls
        // back to YYYYMMDD, so "7" gives the same day precision as "2".
        return dateAccuracy==null?DateType.YYYYMMDD
                :"1".equals(dateAccuracy)?DateType.YYYYMM
                :"2".equals(dateAccuracy)?DateType.YYYYMMDD
                :"3".equals(dateAccuracy)?DateType.YYYYMMDDHH
                :"4".equals(dateAccuracy)?DateType.YYYYMMDDHHMM
                :DateType.YYYYMMDD;
    }

    public String getDateValue() {

        if(dateValue!=null){
            // A comma marks a range; when there are two or more parts, only the first two are
            // used. A value without a comma becomes a one-element array.
            String[] strs = dateValue.split(",");

            // Each part goes to DateUtils.reformatDateList with a pattern taken from the same code
            // table as getDateAccuracy, and the two results are joined again with a comma. For
            // example, "start,end" with code "1" has both parts reformatted with yyyy-MM.
            if(strs.length>1){
                //时间范围
                return dateAccuracy==null?(DateUtils.reformatDateList(strs[0], "yyyy-MM-dd")+","+DateUtils.reformatDateList(strs[1], "yyyy-MM-dd"))
                        :"1".equals(dateAccuracy)?(DateUtils.reformatDateList(strs[0], "yyyy-MM")+","+DateUtils.reformatDateList(strs[1], "yyyy-MM"))
                        :"2".equals(dateAccuracy)?(DateUtils.reformatDateList(strs[0], "yyyy-MM-dd")+","+DateUtils.reformatDateList(strs[1], "yyyy-MM-dd"))
                        :"3".equals(dateAccuracy)?(DateUtils.reformatDateList(strs[0], "yyyy-MM-dd HH")+","+DateUtils.reformatDateList(strs[1], "yyyy-MM-dd HH"))
                        :"4".equals(dateAccuracy)?(DateUtils.reformatDateList(strs[0], "yyyy-MM-dd HH:mm")+","+DateUtils.reformatDateList(strs[1], "yyyy-MM-dd HH:mm"))
                        :(DateUtils.reformatDateList(strs[0], "yyyy-MM-dd")+","+DateUtils.reformatDateList(strs[1], "yyyy-MM-dd"));
            }else{
                // A single value uses the same pattern table; a null or unknown code gives
                // yyyy-MM-dd.
                return dateAccuracy==null?DateUtils.reformatDateList(strs[0], "yyyy-MM-dd")
                        :"1".equals(dateAccuracy)?DateUtils.reformatDateList(strs[0], "yyyy-MM")
                        :"2".equals(dateAccuracy)?DateUtils.reformatDateList(strs[0], "yyyy-MM-dd")
                        :"3".equals(dateAccuracy)?DateUtils.reformatDateList(strs[0], "yyyy-MM-dd HH")
                        :"4".equals(dateAccuracy)?DateUtils.reformatDateList(strs[0], "yyyy-MM-dd HH:mm")
                        :DateUtils.reformatDateList(strs[0], "yyyy-MM-dd");
            }

        }
        // A null dateValue yields an empty string, never null.
        return "";
    }

    /**
     * @Description 按部门或人员范围获取真实id
     */
    public String getReValue(){

        // baseDataTableType decides which range code applies: "001" reads deptRange and "002"
        // reads userRange. In both cases, code 1 returns the session user's org id, 2 returns
        // their department id, and 3 returns the id stored next to the range.
        if ("001".equals(getBaseDataTableType())) {

            if("1".equals(getDeptRange())){
                return SessionHolder.getCurrentUserOrEmpty().getOrgId();
            }else if("2".equals(getDeptRange())){
                return SessionHolder.getCurrentUserOrEmpty().getDepatementId();
            }else if("3".equals(getDeptRange())){
                return getDeptRangeValue();
            }
        } else if ("002".equals(getBaseDataTableType())) {
            if("1".equals(getUserRange())){
                return SessionHolder.getCurrentUserOrEmpty().getOrgId();
            }else if("2".equals(getUserRange())){
                return SessionHolder.getCurrentUserOrEmpty().getDepatementId();
            }else if("3".equals(getUserRange())){
                return getUserRangeValue();
            }
        }
        // Any other table type, or a range code outside 1 to 3, ends here with an empty string.
        return "";
    }

    public String getInitValue() {
        // Null comes back as "", as in getInitValueText, getIsShow, getTotalPicId,
        // getFieldNameVariable, getValue and getValueText; the other getters return the raw field.
        return initValue==null?"":initValue;
    }

    public void setInitValue(String initValue) {
        this.initValue = initValue;
    }

    public String getInitValueText() {
        return initValueText==null?"":initValueText;
    }

    public void setInitValueText(String initValueText) {
        this.initValueText = initValueText;
    }

    public void setDateAccuracy(String dateAccuracy) {
        this.dateAccuracy = dateAccuracy;
    }

    public String getIsShow() {
        return isShow ==null?"":isShow;
    }


    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getRefType() {
        return refType;
    }

    public void setRefType(String refType) {
        this.refType = refType;
    }

    public String getTotalPicId() {
        return totalPicId==null?"":totalPicId;
    }

    public void setTotalPicId(String totalPicId) {
        this.totalPicId = totalPicId;
    }

    public String getSortCode() {
        return sortCode;
    }

    public void setSortCode(String sortCode) {
        this.sortCode = sortCode;
    }


    public String getDateStartCondition() {
        return dateStartCondition;
    }

    public void setDateStartCondition(String dateStartCondition) {
        this.dateStartCondition = dateStartCondition;
    }

    public String getDateMonthType() {
        return dateMonthType;
    }

    public void setDateMonthType(String dateMonthType) {
        this.dateMonthType = dateMonthType;
    }

    public void setDateValue(String dateValue) {
        this.dateValue = dateValue;
    }

    public String getDataRange() {
        return dataRange;
    }

    public void setDataRange(String dataRange) {
        this.dataRange = dataRange;
    }

    public String getDeptRange() {
        return deptRange;
    }

    public void setDeptRange(String deptRange) {
        this.deptRange = deptRange;
    }

    public String getDeptRangeValue() {
        return deptRangeValue;
    }

    public void setDeptRangeValue(String deptRangeValue) {
        this.deptRangeValue = deptRangeValue;
    }

    public String getUserRange() {
        return userRange;
    }

    public void setUserRange(String userRange) {
        this.userRange = userRange;
    }

    public String getUserRangeValue() {
        return userRangeValue;
    }

    public void setUserRangeValue(String userRangeValue) {
        this.userRangeValue = userRangeValue;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldNameVariable() {
        return fieldNameVariable==null?"":fieldNameVariable;
    }

    public void setFieldNameVariable(String fieldNameVariable) {
        this.fieldNameVariable = fieldNameVariable;
    }

    public String getNameVariable() {
        return nameVariable;
    }

    public void setNameVariable(String nameVariable) {
        this.nameVariable = nameVariable;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }


    public String getValue() {
        return value==null?"":value;
    }

    public String getFilterValue() {
        // Only a null valueText falls back to the initial text; an empty valueText is returned as
        // is. getValueText differs: it turns null into "".
        return valueText==null?getInitValueText():valueText;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValueText() {
        return valueText==null?"":valueText;
    }

    public void setValueText(String valueText) {
        this.valueText = valueText;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getBaseDataType() {
        return baseDataType;
    }

    public void setBaseDataType(String baseDataType) {
        this.baseDataType = baseDataType;
    }

    public String getBaseDataTableType() {
        return baseDataTableType;
    }

    public void setBaseDataTableType(String baseDataTableType) {
        this.baseDataTableType = baseDataTableType;
    }

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public boolean isHasValue(){
        // True only when value is neither null nor empty.
        return !"".equals(getValue());
    }


    /**
     * Leaves every field null, so the normalizing getters return "", getDateAccuracy returns
     * YYYYMMDD and getDateValue returns "".
     */
    public ModelSearchConditionBean(){

    }

    @Override
    public int describeContents() {
        // None of the fields are file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor field for field. A
        // field added to only one side, or moved, shifts every later value onto the wrong field.
        dest.writeString(this.id);
        dest.writeString(this.refId);
        dest.writeString(this.refType);
        dest.writeString(this.totalPicId);
        dest.writeString(this.picId);
        dest.writeString(this.sortCode);
        dest.writeString(this.fieldName);
        dest.writeString(this.fieldNameVariable);
        dest.writeString(this.nameVariable);
        dest.writeString(this.fieldType);
        dest.writeString(this.value);
        dest.writeString(this.valueText);
        dest.writeString(this.area);
        dest.writeString(this.baseDataType);
        dest.writeString(this.baseDataTableType);
        dest.writeString(this.isShow);
        dest.writeString(this.dateStartCondition);
        dest.writeString(this.dateAccuracy);
        dest.writeString(this.dateMonthType);
        dest.writeString(this.dateValue);
        dest.writeString(this.dataRange);
        dest.writeString(this.deptRange);
        dest.writeString(this.deptRangeValue);
        dest.writeString(this.userRange);
        dest.writeString(this.userRangeValue);
        dest.writeString(this.initValue);
        dest.writeString(this.initValueText);
    }

    protected ModelSearchConditionBean(Parcel in) {
        // Reads in exactly the order writeToParcel writes, one string per field.
        this.id = in.readString();
        this.refId = in.readString();
        this.refType = in.readString();
        this.totalPicId = in.readString();
        this.picId = in.readString();
        this.sortCode = in.readString();
        this.fieldName = in.readString();
        this.fieldNameVariable = in.readString();
        this.nameVariable = in.readString();
        this.fieldType = in.readString();
        this.value = in.readString();
        this.valueText = in.readString();
        this.area = in.readString();
        this.baseDataType = in.readString();
        this.baseDataTableType = in.readString();
        this.isShow = in.readString();
        this.dateStartCondition = in.readString();
        this.dateAccuracy = in.readString();
        this.dateMonthType = in.readString();
        this.dateValue = in.readString();
        this.dataRange = in.readString();
        this.deptRange = in.readString();
        this.deptRangeValue = in.readString();
        this.userRange = in.readString();
        this.userRangeValue = in.readString();
        this.initValue = in.readString();
        this.initValueText = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild single instances and arrays from a Parcel;
     * single instances go through the protected Parcel constructor.
     */
    public static final Creator<ModelSearchConditionBean> CREATOR = new Creator<ModelSearchConditionBean>() {
        @Override
        public ModelSearchConditionBean createFromParcel(Parcel source) {
            return new ModelSearchConditionBean(source);
        }

        @Override
        public ModelSearchConditionBean[] newArray(int size) {
            return new ModelSearchConditionBean[size];
        }
    };
}

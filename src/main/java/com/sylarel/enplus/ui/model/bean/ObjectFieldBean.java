/*
 * Describes one object field's configuration as string codes. Helper methods interpret those
 * codes: the unit suffix, the custom data source, cascading, date and section types, app display,
 * and person selection. Getters supply fallbacks, for example selectedValue falls back to
 * defaultValue, appFieldName falls back to name, and several strings return "" instead of null.
 * showContent holds JSON for nested field beans, parsed again on every call. The bean is
 * Parcelable, and writeToParcel and the Parcel constructor must handle the fields in exactly the
 * same order.
 */
package com.sylarel.enplus.ui.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.sylarel.enplus.tools.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ObjectFieldBean implements Parcelable {

    private String field;
    private String appFieldName;//实际显示名称
    private String fieldName;
    private String name;
    private String fieldType;
    private String appListShow;
    private String appSort;
    private String timeFormat;
    private String percentFlag;
    private String suffix; // 金额类型的单位后缀
    private String showContent;
    private String defaultValue;
    private String selectedValue; // 为空时取默认值
    private String selectedId;
    private String templatedId;
    private String areaObjType; // 关联对象的类型：002 人员
    private String areaObjTypeId;
    private List<Map<String, String>> dataArea;
    private String dataSource; // 下拉选择的选取方式 2：自定义接口获取
    private String isCascade; // 0：需要级联

    /**
     * True only when field is exactly "billStatus".
     */
    public boolean isSatusSelect(){
        return "billStatus".equals(field);
    }

    //金额类型字段后缀处理
    public String getSuffix(){
        if("4".equals(fieldType)){
            if("2".equals(suffix)){
                return "万元";
            }else if("1".equals(suffix)){
                return "元";
            }
        }
        return suffix == null ? "" : suffix;
    }

    public boolean isCustomType() {
        if (dataSource != null) {
            return "2".equals(dataSource);
        }
        return false;
    }

    public boolean isCascade() {
        if (isCascade != null) {
            return "0".equals(isCascade);
        }
        return false;
    }

    /**
     * getFieldType never returns null, so these comparisons are simple string matches. Type "4"
     * counts as a section and also gets the suffix mapping.
     */
    public boolean isDateType() { return "7".equals(getFieldType()); }

    public boolean isSectionType() { return "3".equals(getFieldType()) || "4".equals(getFieldType()); }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getIsCascade() {
        return isCascade;
    }

    public void setIsCascade(String isCascade) {
        this.isCascade = isCascade;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    /**
     * False for both null and "".
     */
    public boolean hasDefaultValue(){
        return !TextUtils.isEmpty(defaultValue);
    }

    /**
     * Falls back to the default when selectedValue is null or empty, so it still returns null if
     * no default is set.
     */
    public String getSelectedValue() {
        return TextUtils.isEmpty(selectedValue) ? getDefaultValue():selectedValue;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    public String getAreaObjTypeId() {
        return areaObjTypeId;
    }

    public void setAreaObjTypeId(String areaObjTypeId) {
        this.areaObjTypeId = areaObjTypeId;
    }

    public String getAreaObjType() {
        return areaObjType;
    }

    public void setAreaObjType(String areaObjType) {
        this.areaObjType = areaObjType;
    }

    public String getTemplatedId() {
        return templatedId;
    }

    public void setTemplatedId(String templatedId) {
        this.templatedId = templatedId;
    }

    /**
     * Falls back to getName, which gives "" when name is null.
     */
    public String getAppFieldName() {
        return TextUtils.isEmpty(appFieldName) ? getName() : appFieldName;
    }

    public void setAppFieldName(String appFieldName) {
        this.appFieldName = appFieldName;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    /**
     * Returns "" for null.
     */
    public String getPercentFlag() {
        return percentFlag == null ? "" : percentFlag;
    }

    public void setPercentFlag(String percentFlag) {
        this.percentFlag = percentFlag;
    }

    public String getField() {
        return field;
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
        return fieldType == null ? "" : fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public String getAppListShow() {
        return appListShow;
    }

    public void setAppListShow(String appListShow) {
        this.appListShow = appListShow;
    }

    public String getAppSort() {
        return appSort;
    }
    public void setAppSort(String appSort) {
        this.appSort = appSort;
    }

    public String getTimeFormat() {
        return timeFormat == null ? "" : timeFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public List<Map<String, String>> getDataArea() {
        return dataArea;
    }

    public void setDataArea(List<Map<String, String>> dataArea) {
        this.dataArea = dataArea;
    }

    /**
     * Parses the showContent JSON into a new list on every call, and returns null when showContent
     * is null or empty.
     */
    public List<ObjectFieldBean> getShowContentList() {
        if (showContent == null || showContent.isEmpty()) {
            return null;
        }

        return JsonUtils.parseToList(showContent, ObjectFieldBean.class);
    }

    public String getShowContent() {
        return showContent;
    }

    public void setShowContent(String showContent) {
        this.showContent = showContent;
    }

    public boolean isAppShow() {
        // 返回该字段在app中是否展示 0：展示， 其他：不展示
        return "0".equals(getAppListShow());
    }

    public boolean isYYYYMMDD() {
        // 返回时间字段的显示格式是不是 yyyy-MM-dd
        return "8".equals(getTimeFormat());
    }


    /**
     * True for the "createId" field, or when areaObjType is "002".
     */
    public boolean isSelectPersonType() {
        return "createId".equals(getField()) || (!TextUtils.isEmpty(areaObjType) && "002".equals(areaObjType));
    }

    /**
     * Parses showContent again and returns only the first bean, or null for a missing or empty
     * list.
     */
    public ObjectFieldBean getShowContentFirstBean() {
        List<ObjectFieldBean> list = getShowContentList();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Treats null, "" and the literal text "null" as having no suffix.
     */
    public boolean isHasSuffix() {
        return suffix !=null && !"".equals(suffix) && !"null".equals(suffix);
    }

    public ObjectFieldBean() {
    }

    @Override
    public String toString() {
        // Prints the raw fields, not the fallbacks the getters apply.
        return "ObjectFieldBean{" +
                "field='" + field + '\'' +
                ", appFieldName='" + appFieldName + '\'' +
                ", fieldName='" + fieldName + '\'' +
                ", name='" + name + '\'' +
                ", fieldType='" + fieldType + '\'' +
                ", appListShow='" + appListShow + '\'' +
                ", appSort='" + appSort + '\'' +
                ", timeFormat='" + timeFormat + '\'' +
                ", percentFlag='" + percentFlag + '\'' +
                ", suffix='" + suffix + '\'' +
                ", showContent='" + showContent + '\'' +
                ", defaultValue='" + defaultValue + '\'' +
                ", selectedValue='" + selectedValue + '\'' +
                ", selectedId='" + selectedId + '\'' +
                ", templatedId='" + templatedId + '\'' +
                ", areaObjType='" + areaObjType + '\'' +
                ", areaObjTypeId='" + areaObjTypeId + '\'' +
                ", dataArea=" + dataArea +
                ", dataSource='" + dataSource + '\'' +
                ", isCascade='" + isCascade + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the read order in the Parcel constructor, so any new field
        // must go at the same position in both.
        parcel.writeString(field);
        parcel.writeString(appFieldName);
        parcel.writeString(fieldName);
        parcel.writeString(name);
        parcel.writeString(fieldType);
        parcel.writeString(appListShow);
        parcel.writeString(appSort);
        parcel.writeString(timeFormat);
        parcel.writeString(percentFlag);
        parcel.writeString(suffix);
        parcel.writeString(showContent);
        parcel.writeString(defaultValue);
        parcel.writeString(selectedValue);
        parcel.writeString(selectedId);
        parcel.writeString(templatedId);
        parcel.writeString(areaObjType);
        parcel.writeString(areaObjTypeId);

        // Parcel writes a null list as a negative count, so a null dataArea is read back as an
        // empty list.
        parcel.writeList(dataArea);

        parcel.writeString(dataSource);
        parcel.writeString(isCascade);
    }

    protected ObjectFieldBean(Parcel in) {
        field = in.readString();
        appFieldName = in.readString();
        fieldName = in.readString();
        name = in.readString();
        fieldType = in.readString();
        appListShow = in.readString();
        appSort = in.readString();
        timeFormat = in.readString();
        percentFlag = in.readString();
        suffix = in.readString();
        showContent = in.readString();
        defaultValue = in.readString();
        selectedValue = in.readString();
        selectedId = in.readString();
        templatedId = in.readString();
        areaObjType = in.readString();
        areaObjTypeId = in.readString();
        // readList fills an existing list, so the list has to be created before reading.
        dataArea = new ArrayList<Map<String, String>>();
        in.readList(dataArea,Map.class.getClassLoader());
        dataSource = in.readString();
        isCascade = in.readString();
    }

    /**
     * Android looks up this public static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ObjectFieldBean> CREATOR = new Creator<ObjectFieldBean>() {
        @Override
        public ObjectFieldBean createFromParcel(Parcel in) {
            return new ObjectFieldBean(in);
        }

        @Override
        public ObjectFieldBean[] newArray(int size) {
            return new ObjectFieldBean[size];
        }
    };
}

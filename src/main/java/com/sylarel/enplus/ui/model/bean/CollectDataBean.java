/*
 * Describes one field of a data-collection form as returned by a script; table-template fields
 * nest their columns in sub. Most getters replace null with "" or "0", and some normalise codes:
 * type "99" is read as "1", and a type-"4" suffix code becomes a unit label.
 * setCollectInstructions also locks editing and choosing, so the order in which setters run
 * changes the final flags. isDetailArea and getFieldTypeEnum both map the normalised type code
 * through FieldType.
 */
package com.sylarel.enplus.ui.model.bean;

import com.sylarel.enplus.ui.model.pub.FieldType;

import java.io.Serializable;
import java.util.List;

/**
 * 获取脚本返回的数据结构
 */
public class CollectDataBean implements Serializable {

    private String field;//字段id
    private String name;    //显示名称
    private String appFieldName;//app端名称

    private String fieldType;//控件类型
    private String isAllowFlag;//是否可编辑
    private String collectInstructions;//采集说明
    private String isChoose;//是否可选 0-可以选择
    private List<CollectDataBean> sub; //采集数据区-表格模板字段对象
    private String timeFormat; //类型为日期的时间格式
    private String dateRange;//日期区间类型
    private String percentFlag;//比例字段标识
    private String timeUnit; //日期单位
    private String suffix; //后缀 字段类型为4时 2-万元，1-元

    /**
     * 字段Id
     */
    public String getField() {
        return field == null?"":field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getName() {
        return name != null?name:"";
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppFieldName() {

        // An empty or null app-side name falls back to getName, which itself gives "" for a null
        // name.
        if(appFieldName == null || "".equals(appFieldName)){
            return getName();
        }

        return appFieldName;
    }

    public void setAppFieldName(String appFieldName) {
        this.appFieldName = appFieldName;
    }

    public String getFieldType() {
        /* 字段类型 99 按 1 处理 */
        if("99".equals(fieldType)){
            // The mapping is written back into the field, so after the first call the stored code
            // is "1", not "99".
            fieldType = "1";
        }
        return fieldType == null?"":fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public String getIsAllowFlag() {
        // Reports "0" when unset; allowEdite treats every value except "1", including null, as
        // editable.
        return isAllowFlag == null?"0":isAllowFlag;
    }
    public boolean allowEdite(){
        return !"1".equals(isAllowFlag);
    }
    public void setIsAllowFlag(String isAllowFlag) {
        this.isAllowFlag = isAllowFlag;
    }

    public String getCollectInstructions() {
        return collectInstructions == null?"":collectInstructions;
    }
    public void setCollectInstructions(String collectInstructions) {
        // Non-null instructions lock the field: isAllowFlag "1" makes allowEdite false and
        // isChoose "1" makes isChoose() false. A null argument changes nothing. A later
        // setIsAllowFlag or setIsChoose call can undo the lock.
        if(collectInstructions!=null)
        {
            this.collectInstructions = collectInstructions;
            this.isAllowFlag = "1";
            this.isChoose = "1";
        }
    }
    /**
     * 此字段的属性是多区域的明细区
     */
    public boolean isDetailArea(){
        return FieldType.TypeOfCode(this.getFieldType()) == FieldType.DETAIL;
    }

    public FieldType getFieldTypeEnum(){
        return FieldType.TypeOfCode(this.getFieldType());
    }

    public String getIsChoose() {
        return isChoose;
    }
    public boolean isChoose(){
        // Only "0" means the field can be chosen; null or any other code means it cannot.
        return "0".equals(isChoose);
    }

    public void setIsChoose(String isChoose) {
        this.isChoose = isChoose;
    }

    public List<CollectDataBean> getSub() {
        return sub;
    }

    public void setSub(List<CollectDataBean> sub) {
        this.sub = sub;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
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

    public String getTimeUnit() {
        return timeUnit;
    }

    public void setTimeUnit(String timeUnit) {
        this.timeUnit = timeUnit;
    }

    public boolean isHasAreaTeamplate() {
        // True only when sub holds at least one entry.
        return sub != null && sub.size()>0;
    }

    public String getSuffix() {
        // Suffix codes are translated only for field type "4": "2" gives 万元 and "1" gives 元. Other
        // codes and other types return the raw suffix, or "" when it is null.
        if("4".equals(fieldType)){
            if("2".equals(suffix)){
                return "万元";
            }else if("1".equals(suffix)){
                return "元";
            }
        }
        return suffix == null?"":suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public boolean isHasSuffix(){
        // The literal text "null" also counts as having no suffix.
        return suffix != null && !"".equals(suffix) && !"null".equals(suffix);
    }
}

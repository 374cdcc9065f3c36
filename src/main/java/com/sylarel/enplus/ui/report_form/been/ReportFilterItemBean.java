/*
 * Holds one report field's settings for filtering, grouping, sorting and number or date display,
 * and is Serializable. Most string getters return "" where the field is null; id, version, area
 * and several format fields return the raw value. Some getters derive their result:
 * getDateAccuracy translates the stored accuracy code, getDateValue reformats the stored date or
 * range by that code, and getReValue may swap the stored value for the current user's company or
 * department taken from SessionHolder. getFieldKey picks between the two variable-name fields, and
 * equality and hashing use nameVariable alone.
 */
package com.sylarel.enplus.ui.report_form.been;

import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.ui.bill.bean.CommonDsBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ReportFilterItemBean implements Serializable {

    private String alias;//别名

    private int sort;

    private String noSearch;

    private String noSort;

    private String id;//唯一标识

    private String name;

    private String version;

    private String value;//单一值

    private String valueName;

    private String valueText;

    private String area;

    private String type;

    private String reValue;//交换行列时专用

    private String nameVariable;//字段变量

    private String fieldNameVariable;//兼容老方案的变量名

    private String attrbuteId;//属性ID

    private String dataFormat;

    private String numberFormat;

    private String reserverDecimal;

    private String dateAccuracy;

    private String dateValue;

    private String dateMonthType;

    private String sumEnable;

    private String sortCode;

    private String dataRelateType;

    private String baseDataType;

    private String baseDataTableType;

    private String defaultValue;

    private String fieldId;

    private String fromId;

    private String fieldValue;

    private boolean isBudgetField = false;//预算字段标示，用于预算字段请求时传参使用

    private String permillage;

    private Boolean isNotNull=false;

    private String titleFormat;


    private RefTemplateType refTemplate;

    /**
     * May stay null; getSortConfig hides that from callers.
     */
    private Map<String, Object> sortConfig;

    private String dataRange;//时间范围

    private String timeFormat;//时间格式

    private String cycle;//周期

    private String dateStartCondition;//开始日期条件

    private String userRange;//人员范围 1:当前登录人公司 2:当前登录人部门 3:指定范围

    private String userRangeValue;

    private String deptRange;//部门范围 1:当前登录人公司 2:当前登录人部门 3:选择部门

    private String deptRangeValue;//部门范围

    private String tenantId;//租户ID

    private String templateId;//模板ID

    private Map<String, CommonDsBean> selectId; // 层级数据时选中的id,key为层级数据值

    /**
     * True only when a map is set and has at least one entry; getSelectId itself can still return
     * null.
     */
    public boolean isHasSelectId() {
        return null != selectId
                && !selectId.isEmpty();
    }

    public Map<String, Object> getSortConfig() {
        // With no config stored, each call returns a new empty map, so entries a caller puts into
        // it are lost; setSortConfig must be used to keep a map.
        if (null == sortConfig) {
            return new HashMap<>();
        }
        return sortConfig;
    }

    public void setSortConfig(Map<String, Object> sortConfig) {
        this.sortConfig = sortConfig;
    }

    public Map<String, CommonDsBean> getSelectId() {
        return selectId;
    }

    public void setSelectId(Map<String, CommonDsBean> selectId) {
        this.selectId = selectId;
    }

    public String getDateStartCondition() {
        return null == dateStartCondition ? "" : dateStartCondition;
    }

    public void setDateStartCondition(String dateStartCondition) {
        this.dateStartCondition = dateStartCondition;
    }

    public boolean isAddDeptStr() {

        // Same test as isUserCommonBasic; getUserRange turns null into "", so an unset range gives
        // false.
        return "1".equals(this.getUserRange())||"2".equals(this.getUserRange());
    }

    public String getDateAccuracy() {
        // Returns a translated code, not the stored one: "1" gives "002", "2" gives "8", "3" gives
        // "3" and "4" gives "9", while null or any other value gives "". getDateValue and
        // setTimeFormat() read the raw field, not this result.
        if (null == dateAccuracy) {
            return "";
        }
        else if ("1".equals(this.dateAccuracy)) {
            return "002";
        }
        else if ("2".equals(this.dateAccuracy)){
            return "8";
        }
        else if ("3".equals(this.dateAccuracy)) {
            return "3";
        }
        else if ("4".equals(this.dateAccuracy)){
            return "9";
        }
        else {
            return "";
        }
    }

    public void setDateAccuracy(String dateAccuracy) {
        this.dateAccuracy = dateAccuracy;
    }

    public String getDateMonthType() {
        return null == dateMonthType ? "" : dateMonthType;
    }

    public void setDateMonthType(String dateMonthType) {
        this.dateMonthType = dateMonthType;
    }

    public String getOldDataValue() {
        // Stored date string as given, possibly null and with no reformatting, unlike
        // getDateValue.
        return dateValue;
    }

    public String getDateValue() {
        String[] dateList;
        String dateResult = "";
        // Null gives "". Otherwise the value is split on commas, and each part is passed through
        // DateUtils.reformatDateList with a pattern chosen from the raw dateAccuracy: "1" uses
        // yyyy-MM, "3" uses yyyy-MM-dd HH, "4" uses yyyy-MM-dd HH:mm, and null, "2" or anything
        // else uses yyyy-MM-dd.
        if (null != dateValue) {
            dateList = dateValue.split(",");
            // Only the first two parts are used and rejoined with a comma, so a third part is
            // dropped; for example "a,b" with accuracy "3" yields reformatDateList(a, "yyyy-MM-dd
            // HH") + "," + reformatDateList(b, "yyyy-MM-dd HH").
            if (dateList.length > 1) {//起止日期
                if (null == dateAccuracy) {//没精确至 按年月日算
                    dateResult = DateUtils.reformatDateList(dateList[0], "yyyy-MM-dd")
                            + "," + DateUtils.reformatDateList(dateList[1], "yyyy-MM-dd");
                }
                else if ("1".equals(dateAccuracy)) {//1月份
                    dateResult = DateUtils.reformatDateList(dateList[0], "yyyy-MM")
                            + "," + DateUtils.reformatDateList(dateList[1], "yyyy-MM");
                }
                else if ("2".equals(dateAccuracy)) {//2天
                    dateResult = DateUtils.reformatDateList(dateList[0], "yyyy-MM-dd")
                            + "," + DateUtils.reformatDateList(dateList[1], "yyyy-MM-dd");
                }
                else if ("3".equals(dateAccuracy)) {//3小时
                    dateResult = DateUtils.reformatDateList(dateList[0], "yyyy-MM-dd HH")
                            + "," + DateUtils.reformatDateList(dateList[1], "yyyy-MM-dd HH");
                }
                else if ("4".equals(dateAccuracy)) {//4分钟
                    dateResult = DateUtils.reformatDateList(dateList[0], "yyyy-MM-dd HH:mm")
                            + "," + DateUtils.reformatDateList(dateList[1], "yyyy-MM-dd HH:mm");
                }
                else {
                    dateResult = DateUtils.reformatDateList(dateList[0], "yyyy-MM-dd")
                            + "," + DateUtils.reformatDateList(dateList[1], "yyyy-MM-dd");
                }
            }
            else {
                // A value with no comma, including an empty string, splits into one part and lands
                // in this branch.
                if (null == dateAccuracy) {//没精确至 按年月日算
                    dateResult = DateUtils.reformatDateList(dateList[0], "yyyy-MM-dd");
                }
                else if ("1".equals(dateAccuracy)) {//1月份
                    dateResult = DateUtils.reformatDateList(dateList[0], "yyyy-MM");
                }
                else if ("2".equals(dateAccuracy)) {//2天
                    dateResult = DateUtils.reformatDateList(dateList[0], "yyyy-MM-dd");
                }
                else if ("3".equals(dateAccuracy)) {//3小时
                    dateResult = DateUtils.reformatDateList(dateList[0], "yyyy-MM-dd HH");
                }
                else if ("4".equals(dateAccuracy)) {//4分钟
                    dateResult = DateUtils.reformatDateList(dateList[0], "yyyy-MM-dd HH:mm");
                }
                else {
                    dateResult = DateUtils.reformatDateList(dateList[0], "yyyy-MM-dd");
                }
            }
        }
        return dateResult;
    }

    public String getCycle() {
        return null == cycle ? "" : cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getTimeFormat() {
        return null == timeFormat ? "" : timeFormat;
    }

    /**
     * 根据dateAccuracy，赋timeFormat的值
     */
    public void setTimeFormat() {
        // Reads the dateAccuracy field, so setDateAccuracy has to be called before this method.
        // Null or empty defaults to "8", the same as code "2".
        if (null == dateAccuracy || "".equals(dateAccuracy)) {
            this.timeFormat = "8";
            return;
        }
        // The codes here differ from getDateAccuracy for the same input: "1" stores "1" here but
        // reads back "002" there, and "3" stores "11" here but "3" there.
        if ("1".equals(this.dateAccuracy)) {
            this.timeFormat = "1";
        }
        else if ("2".equals(this.dateAccuracy)){
            this.timeFormat = "8";
        }
        else if ("3".equals(this.dateAccuracy)) {
            this.timeFormat = "11";
        }
        else if ("4".equals(this.dateAccuracy)){
            this.timeFormat = "9";
        }
        else {
            this.timeFormat = "8";
        }
    }

    public String getTemplateId() {
        return null == templateId ? "" : templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTenantId() {
        return null == tenantId ? "" : tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getValueText() {
        return null == valueText ? "" : valueText;
    }

    public void setValueText(String valueText) {
        this.valueText = valueText;
    }

    public void setTimeFormat(String timeFormat) {
        // Stores the format as given, skipping the mapping from dateAccuracy done by
        // setTimeFormat().
        this.timeFormat = timeFormat;
    }

    public String getDataRange() {
        return null == dataRange ? "" : dataRange;
    }

    public void setDataRange(String dataRange) {
        this.dataRange = dataRange;
    }

    public void setDateValue(String dateValue) {
        this.dateValue = dateValue;
    }

    public String getDeptRange() {
        return null == deptRange ? "" : deptRange;
    }

    public void setDeptRange(String deptRange) {
        this.deptRange = deptRange;
    }

    public String getDeptRangeValue() {
        return null == deptRangeValue ? "" : deptRangeValue;
    }

    public void setDeptRangeValue(String deptRangeValue) {
        this.deptRangeValue = deptRangeValue;
    }

    public String getUserRange() {
        return null == userRange ? "" : userRange;
    }

    public void setUserRange(String userRange) {
        this.userRange = userRange;
    }

    public String getUserRangeValue() {
        return null == userRangeValue ? "" : userRangeValue;
    }

    public void setUserRangeValue(String userRangeValue) {
        this.userRangeValue = userRangeValue;
    }

    public String getAlias() {
        return null == alias ? "" : alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getValueName() {
        return null == valueName ? "" : valueName;
    }

    public void setValueName(String valueName) {
        this.valueName = valueName;
    }

    /**
     * 有value值时，将其移交给reValue并清空value
     */
    public void switchValue() {
        // A null or empty value changes neither field, so an earlier reValue is kept. After a
        // move, getValue returns "" and isHasValue is false; getReValue may still return a session
        // value instead of the moved one.
        if (null != value && !"".equals(value)) {
            this.reValue = value;
            this.value = "";
        }
    }

    /**
     * 若是人员筛选字段,为选择人员基础数据的个人选项时就会另有处理
     * @return
     */
    public boolean isUserCommonBasic() {
        // Same test as isAddDeptStr; an unset range reads as "" and gives false.
        return "1".equals(this.getUserRange()) || "2".equals(this.getUserRange()) ;
    }

    public String getReValue() {
        // 部门或人员基础数据按范围取当前登录人的公司、部门或指定值
        if ("001".equals(this.getBaseDataTableType())) {
            if ("1".equals(this.getDeptRange())) {
                return SessionHolder.getCurrentUserOrEmpty().getOrgId();
            }
            else if ("2".equals(this.getDeptRange())) {
                return SessionHolder.getCurrentUserOrEmpty().getDepatementId();
            }
            else if ("3".equals(this.getDeptRange())) {
                return this.getDeptRangeValue();
            }
        }
        else if ("002".equals(this.getBaseDataTableType())) {
            if ("1".equals(this.getUserRange())) {
                return SessionHolder.getCurrentUserOrEmpty().getOrgId();
            }
            else if ("2".equals(this.getUserRange())) {
                return SessionHolder.getCurrentUserOrEmpty().getDepatementId();
            }
            else if ("3".equals(this.getUserRange())) {
                return this.getUserRangeValue();
            }
        }
        // Reached when the table type is neither "001" nor "002", or when the matching range is
        // not "1" to "3".
        return null == reValue ? "" : reValue;
    }

    public void setReValue(String reValue) {
        this.reValue = reValue;
    }

    public ReportType getReportType() {
        return reportType;
    }

    public void setReportType(ReportType reportType) {
        this.reportType = reportType;
    }

    private ReportType reportType;

    public String getNoSearch() {
        return null == noSearch ? "" : noSearch;
    }

    public void setNoSearch(String noSearch) {
        this.noSearch = noSearch;
    }

    public String getNoSort() {
        return null == noSort ? "" : noSort;
    }

    public void setNoSort(String noSort) {
        this.noSort = noSort;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getValue() {
        // Null reads as ""; isHasValue tests the raw field for both null and empty, so the two
        // agree.
        return null == value ? "" : value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getSumEnable() {
        return sumEnable;
    }

    public void setSumEnable(String sumEnable) {
        this.sumEnable = sumEnable;
    }

    public String getSortCode() {
        return sortCode;
    }

    public void setSortCode(String sortCode) {
        this.sortCode = sortCode;
    }

    public String getBaseDataTableType() {
        return null == baseDataTableType ? "" : baseDataTableType;
    }

    public void setBaseDataTableType(String baseDataTableType) {
        this.baseDataTableType = baseDataTableType;
    }

    public String getAttrbuteId() {
        return attrbuteId;
    }

    public void setAttrbuteId(String attrbuteId) {
        this.attrbuteId = attrbuteId;
    }

    public String getDataRelateType() {
        return dataRelateType;
    }

    public void setDataRelateType(String dataRelateType) {
        this.dataRelateType = dataRelateType;
    }

    public String getDefaultValue() {
        return null == defaultValue ? "" : defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public RefTemplateType getRefTemplate() {
        return refTemplate;
    }

    public void setRefTemplate(RefTemplateType refTemplate) {
        this.refTemplate = refTemplate;
    }

    public String getBaseDataType() {
        return null == baseDataType ? "" : baseDataType;
    }

    public void setBaseDataType(String baseDataType) {
        this.baseDataType = baseDataType;
    }

    public String getName() {
        return null == name ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameVariable() {
        return null == nameVariable ? "" : nameVariable;
    }

    public void setNameVariable(String nameVariable) {
        this.nameVariable = nameVariable;
    }


    public String getFieldNameVariable() {
        return fieldNameVariable;
    }

    public void setFieldNameVariable(String fieldNameVariable) {
        this.fieldNameVariable = fieldNameVariable;
    }

    public String getFieldKey() {
        // nameVariable wins only when non-empty; otherwise fieldNameVariable is returned even if
        // it is empty, and "" only when both are null. For example, nameVariable "" with
        // fieldNameVariable "amount" gives "amount".
        if (null != nameVariable && !"".equals(nameVariable)) {
            return nameVariable;
        }
        else if (null != fieldNameVariable) {
            return fieldNameVariable;
        }
        else {
            return "";
        }
    }

    public String getType() {
        return null == type ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFieldId() {
        return fieldId;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public boolean isBudgetField() {
        return isBudgetField;
    }

    public void setBudgetField(boolean budgetField) {
        isBudgetField = budgetField;
    }

    public boolean isNotNull() {
        // Unboxes the Boolean field, so if setNotNull was given null this call throws
        // NullPointerException.
        return isNotNull;
    }

    public void setNotNull(Boolean notNull) {
        isNotNull = notNull;
    }

    /**
     * 是否有值
     * @return
     */
    public boolean isHasValue() {
        return (null != this.value && !"".equals(this.value));
    }


    /**
     * 是否为九宫格筛选项的考勤类型
     * @return
     */
    public boolean isSelectFilterRange(){
        // Each isSelect check compares getFieldKey with one fixed name, so it follows the fallback
        // to fieldNameVariable, and at most one of them is true for an item.
        String key = this.getFieldKey();
        return "queryAttendanceType".equals(key);
    }

    /**
     * 是否为九宫格筛选项的范围
     * @return
     */
    public boolean isSelectFixRange(){
        String key = this.getFieldKey();
        return "range".equals(key);
    }

    /**
     * 是否为九宫格筛选项的预算/标准预算
     * @return
     */
    public boolean isSelectFixBudget(){
        String key = this.getFieldKey();
        return "budget".equals(key);
    }

    public boolean isSelectFixBillName(){
        String key = this.getFieldKey();
        return "billName".equals(key);
    }

    public boolean isSelectBillStatictics(){
        String key = this.getFieldKey();
        return "billStatictics".equals(key);
    }


    public boolean isState() {
        // True only for type "99"; an unset type reads as "" and gives false.
        return "99".equals(this.getType());
    }

    public String getTitleFormat(){
        return titleFormat;
    }
    public void setTitleFormat(String titleFormat){
        this.titleFormat = titleFormat;
    }

    public String getDataFormat() {
        return dataFormat;
    }

    public void setDataFormat(String dataFormat) {
        this.dataFormat = dataFormat;
    }

    public String getNumberFormat() {
        return numberFormat;
    }

    public void setNumberFormat(String numberFormat) {
        this.numberFormat = numberFormat;
    }

    public String getReserverDecimal() {
        return reserverDecimal;
    }

    public void setReserverDecimal(String reserverDecimal) {
        this.reserverDecimal = reserverDecimal;
    }

    public String getPermillage() {
        return permillage;
    }

    public void setPermillage(String permillage) {
        this.permillage = permillage;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ReportFilterItemBean bean = (ReportFilterItemBean) o;

        // Only nameVariable is compared: items with the same nameVariable are equal even when
        // their values, types or ranges differ, and two items with a null nameVariable are equal.
        // This governs contains, remove and hash-based sets or maps of these items.
        return nameVariable != null ? nameVariable.equals(bean.nameVariable) : bean.nameVariable == null;

    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so equal items hash alike; null gives
        // 0.
        return nameVariable != null ? nameVariable.hashCode() : 0;
    }
}

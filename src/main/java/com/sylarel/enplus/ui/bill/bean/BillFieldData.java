/*
 * Describes one field of a bill area: its type code, display texts, date settings, cascade group,
 * permission flags, and value-fetching and numbering rules. Most string getters turn null into "".
 * The boolean checks compare flags with fixed codes such as "000", "001", "0" and "1", and treat a
 * null flag as false. getViewType maps the numeric type code to a BillViewType. getDateProperty
 * packs the edit flag, required flag and date settings into a new DateProperty.
 */
package com.sylarel.enplus.ui.bill.bean;

import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.pub.BillViewType;

/**
 * 区域中的字段bean对象
 * <p>
 */
@SuppressWarnings("all")
public class BillFieldData {
    // 此处添加各个字段的数据对应
    private String type;
    /**
     * Typed Object, so the default may be any parsed value; its getter yields "" when it is null.
     */
    private Object defaultVal;
    private String isEdit;
    /**
     * Plain boolean, so it is false until setAutoBuild is called.
     */
    private boolean isAutoBuild;
    private String fieldName;
    private String appFieldName;
    private String explain;
    private String appAreaSort; // 000 : 主区显示在所有区的最上面
    /**
     * Read raw by getAutoAccount, so that getter may return null; isAutoAccount compares it with
     * "000".
     */
    private String autoAccount;
    private String baseDataTableType;
    private String suffix; // 单位
    private String percentFlag; // %标识
    private String dateRange; // 日期范围标识
    private String dateStyle;  // 日期样式
    private String statisticalDate; // 日期统计标识
    private String captionDescription; // 说明文字
    private String subtitle; // 字段标题
    private String subtitleShowPosition; // 字段标题显示位置
    private String prefixField; // 前缀字段
    private String cascadeGroupId;// 联动关系分组值
    private String fieldNameVariable; // 字段变量名
    private String isCascade; // 是否级联 0为级联
    private String barCod;  // 扫一扫
    private String id; // 对应id
    private String isNotNull; // 是否为必填

    private String getObjField; // 获取对象字段
    private String getObjFieldUuid;// 获取对象基表uuid
    private String getValField; // 获取值字段
    private String choiceRule; //择一规则


    //取值配置
    private String dataRelateType; // 取值关联类型
    private String dataRelateIds;// 取值关联id
    private String dataRelateRange;//获取字段

    //制单规则
    private String codeRule; //是否配置制单规则
    private String ruleGenerateType;//是否启用制单规则

    /**
     * This getter and several below, such as getCodeRule, getId, getDataRelateType and
     * getIsCascade, return the raw field, so callers may receive null.
     */
    public String getChoiceRule() {
        return choiceRule;
    }

    public void setChoiceRule(String choiceRule) {
        this.choiceRule = choiceRule;
    }

    public String getGetObjFieldUuid() {
        return getObjFieldUuid;
    }

    public void setGetObjFieldUuid(String getObjFieldUuid) {
        this.getObjFieldUuid = getObjFieldUuid;
    }

    public String getCodeRule() {
        return codeRule;
    }

    public void setCodeRule(String codeRule) {
        this.codeRule = codeRule;
    }

    public String getRuleGenerateType() {
        return ruleGenerateType;
    }

    public void setRuleGenerateType(String ruleGenerateType) {
        this.ruleGenerateType = ruleGenerateType;
    }

    /**
     * Returns "" when unset, whereas getGetValField and getGetObjFieldUuid pass null through.
     */
    public String getGetObjField() {
        return getObjField == null ? "" : getObjField;
    }

    public void setGetObjField(String getObj_field) {
        this.getObjField = getObj_field;
    }

    public String getGetValField() {
        return getValField;
    }

    public void setGetValField(String getVal_field) {
        this.getValField = getVal_field;
    }

    public String getDataRelateType() {
        return dataRelateType;
    }

    public void setDataRelateType(String dataRelateType) {
        this.dataRelateType = dataRelateType;
    }

    public String getDataRelateIds() {
        return dataRelateIds;
    }

    public void setDataRelateIds(String dataRelateIds) {
        this.dataRelateIds = dataRelateIds;
    }

    public String getDataRelateRange() {
        return dataRelateRange;
    }

    public void setDataRelateRange(String dataRelateRange) {
        this.dataRelateRange = dataRelateRange;
    }

    public String getBarCod() {
        return barCod == null ? "" : barCod;
    }

    public void setBarCod(String barCod) {
        this.barCod = barCod;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFieldNameVariable() {
        return fieldNameVariable;
    }

    public void setFieldNameVariable(String fieldNameVariable) {
        this.fieldNameVariable = fieldNameVariable;
    }

    public String getBaseDataTableType() {
        return baseDataTableType == null ? "" : baseDataTableType;
    }

    public void setBaseDataTableType(String baseDataTableType) {
        this.baseDataTableType = baseDataTableType;
    }

    public String getFieldName() {
        return fieldName == null ? "" : fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * getDateProperty reads this as the date field name when the field has a date range.
     */
    public String getAppFieldName() {
        return appFieldName != null ? appFieldName : "";
    }

    public void setAppFieldName(String appFieldName) {
        this.appFieldName = appFieldName;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAutoAccount() {
        return autoAccount;
    }

    public void setAutoAccount(String autoAccount) {
        this.autoAccount = autoAccount;
    }

    public Object getDefaultVal() {
        return defaultVal == null ? "" : defaultVal;
    }

    public void setDefaultVal(Object defaultVal) {
        this.defaultVal = defaultVal;
    }

    public String getExplain() {
        return explain == null ? "" : explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getSuffix() {
        return suffix == null ? "" : suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getPercentFlag() {
        return percentFlag == null ? "" : percentFlag;
    }

    public void setPercentFlag(String percentFlag) {
        this.percentFlag = percentFlag;
    }

    public String getDateStyle() {
        return dateStyle == null ? "" : dateStyle;
    }

    public void setDateStyle(String date_style) {
        this.dateStyle = date_style;
    }

    public String getSubtitle() {
        return subtitle == null ? "" : subtitle;
    }

    public void setSubtitle(String scopeId) {
        this.subtitle = scopeId;
    }

    public String getSubtitleShowPosition() {
        return subtitleShowPosition == null ? "" : subtitleShowPosition;
    }

    public void setSubtitleShowPosition(String subtitleShowPosition) {
        this.subtitleShowPosition = subtitleShowPosition;
    }

    public String getCaptionDescription() {
        return captionDescription == null ? "" : captionDescription;
    }

    public void setCaptionDescription(String captionDescription) {
        this.captionDescription = captionDescription;
    }

    public String getDateRange() {
        return dateRange == null ? "" : dateRange;
    }

    public void setDateRange(String dateRange) {
        this.dateRange = dateRange;
    }

    public String getStatisticalDate() {
        return statisticalDate == null ? "" : statisticalDate;
    }

    public void setStatisticalDate(String statisticalDate) {
        this.statisticalDate = statisticalDate;
    }

    public String getPrefixField() {
        return prefixField == null ? "" : prefixField;
    }

    public void setPrefixField(String prefixField_scope) {
        this.prefixField = prefixField_scope;
    }

    public String getCascadeGroupId() {
        return cascadeGroupId == null ? "" : cascadeGroupId;
    }

    public void setCascadeGroupId(String cascade_group_id) {
        this.cascadeGroupId = cascade_group_id;
    }

    public String getIsCascade() {
        return isCascade;
    }

    public void setIsCascade(String isCascade) {
        this.isCascade = isCascade;
    }

    public boolean isAutoBuild() {
        return isAutoBuild;
    }

    public void setAutoBuild(boolean autoBuild) {
        isAutoBuild = autoBuild;
    }

    /**
     * A null autoAccount yields false rather than an error, because the literal is the receiver of
     * equals.
     */
    public boolean isAutoAccount() {
        return "000".equals(autoAccount);
    }


    /**
     * Goes through getIsEdit, so a null flag becomes "" and the result is false.
     */
    public boolean isEdit() {
        return "000".equals(getIsEdit());
    }

    public String getIsEdit() {
        return isEdit == null ? "" : isEdit;
    }

    public void setIsEdit(String isEdit) {
        this.isEdit = isEdit;
    }

    /**
     * Unlike most getters here, this returns the raw flag, possibly null; isRequire reads the
     * field directly.
     */
    public String getIsNotNull() {
        return isNotNull;
    }

    public void setIsNotNull(String isNotNull) {
        this.isNotNull = isNotNull;
    }

    /**
     * True only for "000"; null or any other value means the field is not required.
     */
    public boolean isRequire() {
        return "000".equals(isNotNull);
    }

    public String getAppAreaSort() {
        return appAreaSort == null ? "" : appAreaSort;
    }

    public void setAppAreaSort(String appAreaSort) {
        this.appAreaSort = appAreaSort;
    }

    /**
     * True only when isCascade is exactly "0"; null or any other value, including "000", gives
     * false.
     */
    public boolean isCascade() {
        return isCascade != null && "0".equals(isCascade);
    }

    /**
     * Matches the "000" code that the appAreaSort field comment ties to placing the main area
     * above all others.
     */
    public boolean isMainTopArea() {
        return "000".equals(getAppAreaSort());
    }

    /**
     * Date-range and statistical-date flags use "001", not the "000" used by the other flags, so
     * "000" here gives false.
     */
    public boolean isHasDateRange() {
        return "001".equals(getDateRange());
    }

    public boolean isHasStatisticalDate() {
        return "001".equals(getStatisticalDate());
    }

    /**
     * Type "3" with percentFlag "000" is a percentage, and so is type "3" with no percentFlag and
     * suffix "%". Type "3" with percentFlag "001" and suffix "%" is not, because any explicit flag
     * overrides the suffix. Any type other than "3" is never a percentage.
     */
    public boolean isPercentValue() {
        // 如果单位是%，或者百分比标识为true, 就表示该值是百分比
        return "3".equals(getType())
                && ("000".equals(getPercentFlag()) || ("".equals(getPercentFlag()) && "%".equals(getSuffix())));
    }

    /**
     * Each type code maps to one view type. Codes 1, 3 and 4 map to TEXT, and so does any unlisted
     * code, including "" from a null type; e.g. "15" gives SELECT_MULTI and "12" gives TEXT.
     */
    public BillViewType getViewType() {
        String type = getType();
        BillViewType viewType;
        if ("1".equals(type) || "3".equals(type) || "4".equals(type)) {// 文本
            viewType = BillViewType.TEXT;
        } else if ("2".equals(type)) { // 多行文本
            viewType = BillViewType.MULTI_TEXT;
        } else if ("5".equals(type) || "6".equals(type)) { // 下拉选择
            viewType = BillViewType.SELECT;
        } else if ("15".equals(type)) {
            viewType = BillViewType.SELECT_MULTI;
        } else if ("7".equals(type)) {  // 日期
            viewType = BillViewType.DATE;
        } else if ("10".equals(type)) { // 关联申请
            viewType = BillViewType.SELECT_APPLY;
        } else if ("11".equals(type)) { // 关联借款
            viewType = BillViewType.SELECT_BORROW;
        } else if ("8".equals(type)) { // 收款人
            viewType = BillViewType.PAYEE;
        } else if ("9".equals(type)) { // 附件
            viewType = BillViewType.ATTACHMENT;
        } else if ("16".equals(type)) { // 拆分标题
            viewType = BillViewType.DIVIDE;
        }else if ("17".equals(type)) { // 关联XX单
            viewType = BillViewType.ASSOCIATED;
        } else {
            viewType = BillViewType.TEXT;
        }
        return viewType;
    }


    /**
     * 获取日期区域的数据对象，进行数据的封装
     *
     * @param editFlag 是否可编辑的flag
     * @return 返回数据对象
     */
    public DateProperty getDateProperty(boolean editFlag) {
        DateProperty dateProperty = new DateProperty();
        // The caller supplies the edit right, so this field's own isEdit flag is not consulted
        // here.
        dateProperty.setRight(editFlag);
        dateProperty.setRequired(isRequire());

        // A ranged date ("001") is keyed by appFieldName, otherwise by fieldName; e.g. with
        // dateRange "001" and appFieldName "start", the property's field name is "start".
        if (isHasDateRange()) {
            dateProperty.setFieldName(StringUtils2.toStr(getAppFieldName()));
        } else {
            dateProperty.setFieldName(getFieldName());
        }

        dateProperty.setDateType(getDateStyle());
        dateProperty.setDateRange(isHasDateRange());
        dateProperty.setStatisticalDate(isHasStatisticalDate());

        return dateProperty;
    }

    /**
     * True only when ruleGenerateType is "1", while isConfigRule expects "000" on codeRule, so the
     * two rule flags use different codes.
     */
    public boolean isOpenCreateRule(){
        return ruleGenerateType != null && "1".equals(ruleGenerateType);
    }

    public boolean isConfigRule(){
        return codeRule != null && "000".equals(codeRule);
    }
}

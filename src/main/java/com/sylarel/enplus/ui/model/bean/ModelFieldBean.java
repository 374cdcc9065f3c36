/*
 * A serializable bean that holds one configured field of a model template, mostly as string codes,
 * and turns them into checks, labels and defaults for callers. Nearly every String getter maps
 * null to a default, usually "", so the boolean checks can compare codes with equals and need no
 * null guard. Fields can nest: sub and tabSubField hold child ModelFieldBean lists and flagBean
 * holds a single related bean, and several methods walk sub or showContent to build lists or
 * strings. initDefaultKey must be called before getDefaultKeys returns anything but null; it fills
 * four slots from sub, filtered by an optional permission map. When a powerBean is attached, its
 * settings decide isEdit and can override the stored required flag in isNotNull.
 */
package com.sylarel.enplus.ui.model.bean;

import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.bean.DateProperty;
import com.sylarel.enplus.ui.model.pub.FieldType;
import com.sylarel.enplus.ui.model.pub.ModelRelevanceType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Java serialization of an instance succeeds only if the lists, maps and nested beans it holds are
 * serializable too. Not every list getter guards null: getShowContent and getAutoEvaluation return
 * a new empty list when unset, but most others, such as getSub and getGatherFields, return the raw
 * field.
 */
public class ModelFieldBean implements Serializable {

    /**
     * 判断是否自动应用
     */
    public boolean isAutoCreate(){
        // Reads through getShowModel, which maps null to "", so an unset mode gives false; only
        // codes "1" and "3" count, while "2" does not.
        return "1".equals(getShowModel()) || "3".equals(getShowModel());
    }

    /**
     * 是否分解字段列表
     */
    public boolean isFenjieField(){
        // A list that is present but empty counts the same as a null one, so both give false.
        return fenjieDestFields != null && !fenjieDestFields.isEmpty();
    }

    /**
     *  目标字段不为空且不是自身
     */
    public boolean isTargetField(){
        // Both getters map null to "", so an unset target gives false. A target equal to the
        // field's own uuid is excluded; for example uuid "a" with target "a" gives false, while
        // target "b" gives true.
        return !"".equals(getTargetField()) && !getUuid().equals(getTargetField());
    }

    /**
     *  重复性校验涉及到的字段
     */
    private List<String> conditionFields;

    /**
     *  汇总目标字段
     */
    private List<GatherDestProperty> destFields;

    /**
     *  其他汇总目标字段
     */
    private List<GatherDestProperty> otherDestFields;


    /**
     *  汇总字段与条件字段合并去重
     * @return
     */
    public List<String> getSummaryFields(){
        // The merge goes into a fresh list, so neither gatherFields nor conditionFields is changed
        // by this call.
        List<String> summaryFields = new ArrayList<>();
        if (gatherFields != null && !gatherFields.isEmpty()) {
            summaryFields.addAll(gatherFields);
        }
        if (conditionFields != null && !conditionFields.isEmpty()) {
            summaryFields.addAll(conditionFields);
        }

        // 去重
        HashSet<String> set = new HashSet<>(summaryFields);
        summaryFields.clear();
        summaryFields.addAll(set);

        return summaryFields;
    }

    /**
     *  汇总字段
     */
    private List<String> gatherFields;

    /**
     *  计算目标字段
     */
    private List<CalculateRuleBean> calculationDestFields;


    /**
     *  计算汇总字段
     */
    private List<String> calculationGatherFields;

    /**
     *   级联目标字段
     */
    private List<String> cascadeDestFields;


    /**
     *  计算触发规则 1，始终触发 0，内容始终发生变化时触发；
     */
    private String calTriggerRule;

    /**
     *  是否主区域
     */
    public boolean isMainView(){
        // getMainUuid returns the raw field, and "".equals(null) is false, so this is true for any
        // mainUuid other than the exact empty string, including null.
        return !"".equals(getMainUuid());
    }


    public boolean isHasDetailUpCollect(){
        // Needs a list with at least one entry; null and empty both give false.
        return upCollectSet != null && upCollectSet.size() > 0;
    }

    /**
     *  明细上归集字段
     */
    private List<SubsetUpCollectBean> upCollectSet;

    /**
     *  获取限制张数的int值，为空返回合理999
     */
    public int getLimitNumInt(){
        // Null or empty limitNum returns 999 here without any parsing; any other value goes
        // through NumberParser.toInt, read via getLimitNum.
        if (limitNum != null && !"".equals(limitNum)) {
            return NumberParser.toInt(getLimitNum());
        }

        return 999;
    }

    /**
     *  判断类型是否能够上传图片
     * @return
     */
    public boolean isCanUploadImg(){
        // getLimitType returns "1" when limitType is unset, so a field with no limit type set
        // allows image upload.
        return "1".equals(getLimitType()) || "3".equals(getLimitType());
    }

    /**
     *  自动记账，是否自动匹配，是否自动勾对,(无值自动勾对)，1：启用，0：不启用
     */
    private String autoAccount;

    public boolean isAutoAccount(){
        // Only the exact code "1" enables it; "0", empty or unset give false.
        return "1".equals(getAutoAccount());
    }

    /**
     *  校验格式，，字段地址，固话，身份证号，统一设为9数字,格式校验0：不启用,1：身份证号,2:固定电话，3：手机号码，4数字，5字母，6汉字'
     */
    private String formatCheck;

    public boolean isFormatCheck(){
        // Only the six codes "1" to "6" count; "0", an unset value (read as "") and any other code
        // give false.
        return "1".equals(getFormatCheck()) || "2".equals(getFormatCheck()) || "3".equals(getFormatCheck())
                || "4".equals(getFormatCheck()) || "5".equals(getFormatCheck()) || "6".equals(getFormatCheck());
    }

    /**
     * Read by isEdit and isNotNull; when absent, the field is not editable and the required flag
     * comes from requrein.
     */
    private ModelPowerBean powerBean;

    /**
     *  明细区默认带出的对象
     */
    public List<Map<String, Object>> getDefaultOutObject(){
        // Each showContent map is kept when its isDefaultOut entry equals the String "0". Since
        // String.equals is used, a numeric 0 stored under that key does not match. The kept maps
        // are the same instances as in showContent, not copies.
        List<Map<String, Object>> out = new ArrayList<>();
        if (showContent == null || showContent.isEmpty()) {
            return out;
        }

        for (Map<String, Object> showCont : showContent) {
            if ("0".equals(showCont.get("isDefaultOut"))) {
                out.add(showCont);
            }
        }
        return out;
    }


    /**
     *  选方式，1：列表模式，2：树模式，3：树形列表混合模式
     */
    private String choiceRule;

    public String getChoiceRule() {
        // Unset returns "" so callers can compare mode codes without a null check.
        return choiceRule == null ? "" : choiceRule;
    }

    public void setChoiceRule(String choiceRule) {
        this.choiceRule = choiceRule;
    }

    /***
     * 字段值：空不设置，1：自动应用，2，联动对象，3，销毁对象
     */
    private String showModel;


    public String getShowModel() {
        // Unset returns "", which isAutoCreate treats as not auto-applied.
        return showModel == null ? "" : showModel;
    }

    public void setShowModel(String showModel) {
        this.showModel = showModel;
    }

    /**
     *  字段映射类型,空,主,子区域
     */
    private String mappingType;

    public String getMappingType() {
        return mappingType == null ? "" : mappingType;
    }

    public void setMappingType(String mappingType) {
        this.mappingType = mappingType;
    }

    /**
     *  字段映射id,关联模板类型字段id,被映射子字段id,被映射模板id
     */
    private String mappingId;

    public String getMappingId() {
        return mappingId == null ? "" : mappingId;
    }

    public void setMappingId(String mappingId) {
        this.mappingId = mappingId;
    }

    /**
     *  字段映射规则
     */
    private List<Map<String,Object>> mappingRule;


    public List<Map<String, Object>> getMappingRule() {
        return mappingRule;
    }

    public void setMappingRule(List<Map<String, Object>> mappingRule) {
        this.mappingRule = mappingRule;
    }

    /**
     *  获取明细区打开的规则字段
     * @return
     */
    public String getDetailOpenRuleField(){
        // Builds a comma-separated string of the field keys of child fields in sub that both use
        // custom rule generation and have code rules.
        StringBuffer out = new StringBuffer();
        List<ModelFieldBean> sub = getSub();

        // No children yields the empty string rather than null.
        if (sub == null || sub.size() < 1) {
            return out.toString();
        }
        for (ModelFieldBean fieldBean : sub) {
            // A child is listed only when its ruleGenerateType is "1" and its codeRule list has at
            // least one entry. For example children x (both true), y (no code rules) and z (both
            // true) give "x,z".
            if (!fieldBean.isOpenCreateRule() || !fieldBean.isSetCodeRule()) {
                continue;
            }
            // The comma goes in before every entry except the first, so the result never starts or
            // ends with a separator.
            if (!"".equals(out.toString())) {
                out.append(",");
            }
            out.append(fieldBean.getField());
        }
        return out.toString();
    }

    /**
     *  主区域显示内容
     *
     */
    public List<Map<String,Object>> getMainAreaShowContent(){
        // Selects the showContent entries that belong to the main top area, keeping the original
        // order.
        List<Map<String,Object>> mainShowContent = new ArrayList<>();
        if (showContent == null || showContent.size() < 1) {
            return mainShowContent;

        }
        for (Map<String, Object> stringObjectMap : showContent) {
            // Null entries are skipped rather than copied, so the result holds no nulls.
            if (stringObjectMap == null) {
                continue;
            }
            // An entry that names an area is kept only when that area is "mainTopArea"; any other
            // named area is dropped by the continue.
            if (stringObjectMap.containsKey("areaShowField")) {
                String s = StringUtils2.toStringValue(stringObjectMap.get("areaShowField"));
                if ("mainTopArea".equals(s)) {
                    mainShowContent.add(stringObjectMap);
                }
                continue;
            }
            // Entries without an areaShowField key are treated as main-area content and kept.
            mainShowContent.add(stringObjectMap);
        }

        return mainShowContent;
    }

    public List<Map<String, Object>> getRelationCondition() {
        return relationCondition;
    }

    public void setRelationCondition(List<Map<String, Object>> relationCondition) {
        this.relationCondition = relationCondition;
    }

    private List<Map<String, Object>> relationCondition;

    public String getTargetField() {
        // Unset returns "" so isTargetField can compare against the uuid safely.
        return targetField == null ? "" : targetField;
    }

    public void setTargetField(String targetField) {
        this.targetField = targetField;
    }

    /**
     *  子表显示效果目标字段
     */
    private String targetField;

    /**
     *  关联模板id
     */
    private String relationTemplateId;

    public String getRelationTemplateId() {
        return relationTemplateId == null ? "" : relationTemplateId;
    }

    public void setRelationTemplateId(String relationTemplateId) {
        this.relationTemplateId = relationTemplateId;
    }

    /**
     *  分解字段
     */
    private List<String> fenjieDestFields;

    public List<String> getFenjieDestFields() {
        return fenjieDestFields;
    }

    public void setFenjieDestFields(List<String> fenjieDestFields) {
        this.fenjieDestFields = fenjieDestFields;
    }

    /**
     *  可选时间单位  1.小时 2:分钟  3:天  4:半天
     */
    private String timeUnit;


    public String getTimeUnit() {
        // Unset returns ""; the stored codes are the unit numbers listed on the field.
        return timeUnit != null ? timeUnit : "";
    }

    public void setTimeUnit(String timeUnit) {
        this.timeUnit = timeUnit;
    }

    /**
     *  保留规则
     */
    private String reserverDecimal;

    public String getReserverDecimal() {
        return reserverDecimal == null ? "" : reserverDecimal;
    }

    public void setReserverDecimal(String reserverDecimal) {
        this.reserverDecimal = reserverDecimal;
    }

    // 标签类型字段
    private ModelFieldBean flagBean;

    /**
     * Set when this field relates to another bean; isAddTag and isRelevanceProgress test it for
     * presence and read its flag.
     */
    public ModelFieldBean getFlagBean() {
        return flagBean;
    }

    public void setFlagBean(ModelFieldBean flagBean) {
        this.flagBean = flagBean;
    }


    /**
     * 独立加减拼接  字段格式：数字的时候  后缀 单位显示 "%"：百分比，"0"：公式， "1"：元 "2":万元
     */
    private String suffix;

    public String getSuffix() {
        // Checks the raw fieldType field, not getFieldType, so a stored "99" is not seen as "4"
        // here. With type "4", code "2" becomes "万元" and code "1" becomes "元"; every other code,
        // such as "%", is returned as stored.
        if ("4".equals(fieldType)) {
            if ("2".equals(suffix)) {
                return "万元";
            } else if ("1".equals(suffix)) {
                return "元";
            }
        }

        // Outside the two money codes the stored suffix is returned unchanged, and null becomes
        // "".
        return suffix == null ? "" : suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    /**
     *  是否有后缀
     * @return
     */
    public boolean isHasSuffix(){
        // The literal string "null" counts as no suffix, as do null and "".
        return suffix != null && !"".equals(suffix) && !"null".equals(suffix);
    }

    /**
     * 是否是百分比显示
     * @return
     */
    public boolean isPercentValue(){
        // Because && binds tighter than ||, this is true when percentFlag is "0" whatever the
        // suffix, or when percentFlag is unset or empty and getSuffix returns "%".
        return "0".equals(getPercentFlag()) || "".equals(getPercentFlag()) && "%".equals(getSuffix());
    }

    /**
     * 是否是标签类型  基础标签和层级标签
     * @return
     */
    public boolean isAddTag(){
        // getFieldType rewrites "99" to "1", so a field stored with "99" also qualifies. Beyond
        // the type, either completeFlag must be "0" or a flagBean must be attached.
        return "1".equals(getFieldType()) && (isTextAddTag() || getFlagBean() != null);
    }

    /**
     * 判断是否是文本基础标签
     * @return
     */
    public boolean isTextAddTag(){
        return "0".equals(completeFlag);
    }

    /**
     *  判断是否是文本展开式标签
     * @return
     */
    public boolean isTextAddTagAndOpen(){
        return isTextAddTag() && "0".equals(completeFlag);
    }

    /**
     * 判断是否是关联进度
     * @return
     */
    public boolean isRelevanceProgress(){
        // True when either the attached flagBean's plan flag or this field's own plan flag is "0";
        // getRelatedPlanFlag maps null to "", so unset flags give false.
        return (getFlagBean() != null && "0".equals(getFlagBean().getRelatedPlanFlag()))
                || "0".equals(relatedPlanFlag);

    }

    /**
     *  判断是否是关联时间范围
     * @return
     */
    public boolean isRelatedDateRange(){
        // Uses equals on the constant, so a null relatedDateType gives false.
        return "2".equals(relatedDateType);
    }

    /**
     *
     * 判断前4个显示内容中是否有进度字段
     * @return
     */
    public boolean isSubInProgress(){
        // getShowContent never returns null, so the null test only matters for the later size
        // check.
        if (getShowContent() != null && getShowContent().size() > 0) {
            int size = getShowContent().size();
            // Looks at no more than the first four entries. For example with six entries only
            // indices 0 to 3 are checked, and an entry with fieldType "10" at index 5 is ignored.
            size = size > 4 ? 4 : getShowContent().size();

            for (int i = 0; i < size; i++) {
                Map<String, Object> map = getShowContent().get(i);
                if (map == null) {
                    continue;
                }
                // The entry's fieldType value is turned into a string before the compare, so both
                // a String "10" and a number 10 stored in the map match.
                if ("10".equals(StringUtils2.toStringValue(map.get("fieldType")))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取 字表区进度位置
     * @return
     */
    public int getSubInProgressIndex(){
        if (getShowContent() != null && getShowContent().size() > 0) {
            // Uses the same four-entry window and the same "10" test as isSubInProgress, so this
            // returns an index from 0 to 3 exactly when that method is true, and -1 otherwise.
            int size = getShowContent().size() > 4 ? 4 : getShowContent().size();

            for (int i = 0; i < size; i++) {
                Map<String, Object> map = getShowContent().get(i);
                if (map == null) {
                    continue;
                }
                if ("10".equals(StringUtils2.toStringValue(map.get("fieldType")))) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 获取子表区进度字段
     * @return
     */
    public String getSubInProgressField(){
       if (getShowContent() != null && getShowContent().size() > 0) {
           // Same window and test as getSubInProgressIndex; it returns the matching entry's field
           // value as a string, or "" when no entry in the first four matches.
           int size = getShowContent().size() > 4 ? 4 : getShowContent().size();

           for (int i = 0; i < size; i++) {
               Map<String, Object> map = getShowContent().get(i);
               if (map == null) {
                   continue;
               }
               if ("10".equals(StringUtils2.toStringValue(map.get("fieldType")))) {
                   return StringUtils2.toStringValue(map.get("field"));
               }
           }
       }

        return "";
    }

    /**
     *  是否为关联数据
     * @return
     */
    public boolean isRelatedData(){
        // Any non-empty value counts, whatever its content.
        return relatedDate != null && !"".equals(relatedDate);
    }

    public FieldType getFiledType(){
        // Looks up the FieldType for the code returned by getFieldType, so the "99" to "1" rewrite
        // applies before the lookup.
        return FieldType.TypeOfCode(getFieldType());
    }

    /**
     *  完整性标签*/
    private String completeFlag;

    /**
     *  设置是否输入百分比
     * 百分比
     */
    private String percentFlag;

    /**
     * 字段地址，获取所选区域时，areaObjTypeId null 则所有
     */
    private String areaObjType;
    private String areaObjTypeId;

    /**
     *  获取地址层级前缀，是固定值为前缀，字段辅值作为获取值为前缀,辅字段001
     */
    private String prefixField;

    /**
     * 级联选择--辅字段级联所用
     */
    private String cascadeGroupId;

    /**
     *  是否级联
     */
    private String isCascade;

    /**
     * 获取对象关联字段的字段id
     */
    private String getObjFieldUuid;

    private String getObjField;
    /**
     *  获取对象的关联字段
     */
    private String getValField;
    /**
     *  关联字段
     */
    private String relatedPlanFlag;

    private String relatedDate;

    /**
     * 关联时间范围 0,不关联.1,等于主区域,2,关联时间范围
     */
    private String relatedDateType;
    /**
     *  结束关联时间点
     */
    private String relatedEndDate;
    /**
     *  明细模板
     */
    private List<ModelFieldBean> sub;

    /**
     *  汇总字段
     */
    private String sumEnable;
    private String relationTempName;
    private String relationData;
    private String relationRange;
    private String relationDataType;
    private String relationType;

    /**
     *  自动赋值规则
     */
    private List<AutoEvaluationBean> autoEvaluation;

    /**
     *  设置选区域字段
     */
    private String autoChooseArea;

    /**
     * 展示方式
     */
    private List<Map<String, Object>> showContent;

    /**
     *  选区域类型（1：由选区域到区域，2：由区域到区域，3：由区域到选区域，4：由选区域到选区域）
     */
    private String selAreaType;

    /**
     *  选择字段
     */
    private String selAreaField;
    /**
     *  选区域父字段
     */
    private String selAreaParentField;
    /**
     *  日期格式
     */
    private String timeFormat;
    /**
     *  日期范围
     */
    private String dateRange;
    /**
     *  统计日期
     */
    private String statisticalDate;
    /**
     *  日期条件
     */
    private List<DateRule> timeCondition;
    /**
     *  限制类型 默认不限,可选填单位
     */
    private String limitType;
    /**
     *  限制数量为0 时不限制
     */
    private String limitNum;
    /**
     *  辅标题
     */
    private String subTitle;
    /**
     *  辅助标题显示位置
     */
    private String subTitleShowPosition;
    /**
     *  字段说明
     */
    private String captionDescription;
    /**
     *  ("2,0,0"")
     */
    private String captionDescriptionShowPosition;
    /**
     *  图标路径
     */
    private String imgUrl;
    /**
     *  通用key
     */
    private String uuid;
    /**
     *  字段key
     */
    private String field;
    /**
     *  app字段名
     */
    private String appFieldName;
    /**
     *  字段名
     */
    private String name;
    /**
     *  字段类型
     */
    private String fieldType;
    /**
     *  是否必输
     */
    private String requrein;
    /**
     *  默认值
     */
    private Object defaults;
    /**
     *  说明
     */
    private String instructions;
    /**
     *  显示顺序
     */
    private String showsSort;
    /**
     *  子表区显示样式
     */
    private String showStyle;

    /**
     *  是否启用多选或系统附件多选
     */
    private String multipleFlag;

    /**
     *  允许更新时，是否显示字段，默认隐藏, 更新时是否显示0：显示，1：隐藏，删除的用空或1
     */
    private String appUpdateIsShow;
    /**
     *  父级选项
     */
    private String parentOption;
    /**
     *  是否在子表对应区域中
     */
    private String isTabAttrField;
    /**
     *  在主表中的uuid，当前区域的id
     */
    private String mainTabUuid;
    /**
     *  在主表中的字段
     */
    private String mainTabField;
    /**
     *  在子表中的唯一标志
     */
    private String tabUuid;
    /**
     *  在子表中的字段名
     */
    private String tabField;
    /**
     *  子表对应在主区域中的id
     */
    private String inTabDataId;
    private List<Map<String, Object>> dataEvaluation;
    private String availableTime;
    private String allowConflict;
    private String baseDataArea;
    private String allowAddFlag;

    /**
     *  数据来源（1：基本信息，2：自定义）
     */
    private String dataSource;
    private String accuracySet;
    private List<Map<String,String>> dataArea;
    /**
     *  动态获取默认值，不传回服务器
     */
    private String[] defaultKeys;
    /**
     *  数据过滤
     */
    private List<Map<String, Object>> dataFiltration;

    /**
     *  规则生成方式 默认自定义创建规则，1：自定义创建，2：默认
     */
    private String ruleGenerateType;

    /**
     * 代码 规则
     */
    private List<Map<String,Object>> codeRule;
    /**
     * 日期条件下拉开关
     */
    private String timeConditionEnable;


    /**
     *  是否显示代码规则
     * @return
     */
    public boolean isOpenCreateRule(){
        // Only the exact code "1" opens the code rule; unset or "2" give false.
        return this.ruleGenerateType != null && "1".equals(ruleGenerateType);
    }

    /**
     *  是否设置了代码规则
     * @return
     */
    public boolean isSetCodeRule(){
        // An empty codeRule list counts as not set; getDetailOpenRuleField needs this and
        // isOpenCreateRule both true.
        return codeRule != null && codeRule.size() > 0;
    }

    public String getTimeConditionEnable() {
        return timeConditionEnable;
    }

    public void setTimeConditionEnable(String timeConditionEnable) {
        this.timeConditionEnable = timeConditionEnable;
    }

    public List<Map<String, Object>> getCodeRule() {
        return codeRule;
    }

    public void setCodeRule(List<Map<String, Object>> codeRule) {
        this.codeRule = codeRule;
    }

    public String getMultipleFlag() {
        return multipleFlag == null ? "" : multipleFlag;
    }

    public void setMultipleFlag(String multipleFlag) {
        this.multipleFlag = multipleFlag;
    }

    /**
     *  是否为多选
     * @return
     */
    public boolean isMultiSelect(){
        // Compares the FieldType looked up from the field type code against MUTILSELECT by
        // identity, so it does not read multipleFlag.
        return getFiledType() == FieldType.MUTILSELECT;
    }

    /**
     *  判断地址是社会关系
     * @return
     */
    public boolean isSelectPersonType(){
        // Only the exact code "002" matches.
        return areaObjType != null && "002".equals(areaObjType);
    }

    /**
     *  判断数据来源是否是 自定义
     * @return
     */
    public boolean isCustomType(){
        // Only "2" means custom data; "1" or unset give false.
        return dataSource != null && "2".equals(dataSource);
    }

    public boolean isSumEnable(){
        // Here "0" means enabled; any other value, including null, gives false.
        return sumEnable != null && "0".equals(sumEnable);
    }

    public boolean isCascade(){
        // Code "0" means cascading is on; every other value, null included, means off.
        return isCascade != null && "0".equals(isCascade);
    }

    public String getBusinessType(){
        // Returns "" whatever the state of the bean.
        return "";
    }

    public String getAllowAddFlag() {
        return allowAddFlag == null ? "" : allowAddFlag;
    }

    public void setAllowAddFlag(String allowAddFlag) {
        this.allowAddFlag = allowAddFlag;
    }

    public String getBaseDataArea() {
        return baseDataArea == null ? "" : baseDataArea;
    }

    public void setBaseDataArea(String baseDataArea) {
        this.baseDataArea = baseDataArea;
    }

    public List<Map<String,String>> getDataArea() {
        return dataArea;
    }

    public void setDataArea(List<Map<String,String>> dataArea) {
        this.dataArea = dataArea;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getUuid() {
        return uuid == null ? "" : uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }


    public String getField() {
        return field == null ? "" : field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getAppFieldName() {
        // Falls back to getName only when appFieldName is null; an empty appFieldName is returned
        // as is, without the fallback.
        return appFieldName == null ? getName() : appFieldName;
    }


    /**
     * 日期类型起止时间
     */
    public String getVoiceFieldName(){
        // Same fallback as getAppFieldName. A date field with dateRange "0" instead gets a fixed
        // two-part label joined by "|", one part for start and one for end.
        String voiceFieldName = appFieldName == null ? getName() : appFieldName;
        if (FieldType.DATE.getmCode().equals(fieldType) && isHasDateRange()) {
            return "开始时间|结束时间";
        }
        return voiceFieldName;
    }

    public void setAppFieldName(String appFieldName) {
        this.appFieldName = appFieldName;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFieldType() {
        // Reading the type rewrites a stored "99" to "1" on the bean itself, so later reads,
        // including the raw check in getSuffix, see "1" until setFieldType stores "99" again.
        if ("99".equals(this.fieldType)) {
            this.fieldType = "1";
        }

        return fieldType == null ? "" : fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public String getRequrein() {
        // Unset returns ""; isNotNull reads the raw field and treats only "0" as required.
        return requrein == null ? "" : requrein;
    }

    public void setRequrein(String requrein) {
        this.requrein = requrein;
    }

    public Object getDefaults() {
        return defaults;
    }

    public void setDefaults(Object defaults) {
        this.defaults = defaults;
    }

    public String getInstructions() {
        return instructions == null ? "" : instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public String getAppUpdateIsShow() {
        return appUpdateIsShow == null ? "" : appUpdateIsShow;
    }

    public void setAppUpdateIsShow(String appUpdateIsShow) {
        this.appUpdateIsShow = appUpdateIsShow;
    }

    public boolean isAppShow(){

        // Shown when the code is "0" or unset, because getAppUpdateIsShow maps null to ""; "1" or
        // any other value hides the field.
        return "0".equals(getAppUpdateIsShow())
                || "".equals(getAppUpdateIsShow());
    }

    public boolean hasAutoEvaluation(){
        // Needs at least one rule; null and empty both give false.
        return autoEvaluation != null && autoEvaluation.size() > 0;
    }

    /**
     *  是否有来源为主区域的自动赋值
     */
    public boolean hasMainAutoEvaluation(){
        // Returns on the first rule whose source is the main area. A null or empty list gives
        // false, and a mixed list makes both this and hasDetailAutoEvaluation true.
        if (autoEvaluation != null) {
            for (AutoEvaluationBean evaluationBean : autoEvaluation) {
                if (evaluationBean.isSrcMainArea()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     *  是否有来源不是主区域的自动赋值
     */
    public boolean hasDetailAutoEvaluation(){
        // Returns on the first rule whose source is not the main area; a null or empty list gives
        // false.
        if (autoEvaluation != null) {
            for (AutoEvaluationBean evaluationBean : autoEvaluation) {
                if (!evaluationBean.isSrcMainArea()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isHasTotalDestField(){
        // && binds tighter than ||, so this is true when either destFields or otherDestFields has
        // at least one entry.
        return destFields != null && destFields.size() > 0 || otherDestFields != null && otherDestFields.size() > 0;
    }

    public boolean isHasDestField(){
        return destFields != null && destFields.size() > 0;
    }

    public boolean isHasOtherDestField(){
        return otherDestFields != null && otherDestFields.size() > 0;
    }

    public boolean isHasGatherField(){
        return gatherFields != null && gatherFields.size() > 0;
    }

    public boolean isHasConditionField(){
        return conditionFields != null && conditionFields.size() > 0;
    }

    public boolean isCalculationDestFieldsField(){
        return calculationDestFields != null && calculationDestFields.size() > 0;
    }

    public boolean isCalculationGatherField(){
        return calculationGatherFields != null && calculationGatherFields.size() > 0;
    }

    public String getCompleteFlag() {
        return completeFlag == null ? "" : completeFlag;
    }

    public void setCompleteFlag(String completeFlag) {
        this.completeFlag = completeFlag;
    }

    public String getFormatCheck() {
        return formatCheck == null ? "" : formatCheck;
    }

    public void setFormatCheck(String formatCheck) {
        this.formatCheck = formatCheck;
    }

    public String getPercentFlag() {
        return percentFlag == null ? "" : percentFlag;
    }

    public void setPercentFlag(String percentFlag) {
        this.percentFlag = percentFlag;
    }

    public String getAreaObjType() {
        return areaObjType == null ? "" : areaObjType;
    }

    public void setAreaObjType(String areaObjType) {
        this.areaObjType = areaObjType;
    }

    public String getAreaObjTypeId() {
        return areaObjTypeId == null ? "" : areaObjTypeId;
    }

    public void setAreaObjTypeId(String areaObjTypeId) {
        this.areaObjTypeId = areaObjTypeId;
    }

    public String getPrefixField() {
        return prefixField == null ? "" : prefixField;
    }

    public void setPrefixField(String prefixField) {
        this.prefixField = prefixField;
    }

    public String getCascadeGroupId() {
        return cascadeGroupId == null ? "" : cascadeGroupId;
    }

    public void setCascadeGroupId(String cascadeGroupId) {
        this.cascadeGroupId = cascadeGroupId;
    }

    public String getIsCascade() {
        return isCascade == null ? "" : isCascade;
    }

    public void setIsCascade(String isCascade) {
        this.isCascade = isCascade;
    }

    public String getGetObjFieldUuid() {
        return getObjFieldUuid;
    }

    public void setGetObjFieldUuid(String getObjFieldUuid) {
        this.getObjFieldUuid = getObjFieldUuid;
    }

    public String getGetObjField() {
        return getObjField == null ? "" : getObjField;
    }

    public void setGetObjField(String getObjField) {
        this.getObjField = getObjField;
    }

    public String getGetValField() {
        return getValField;
    }

    public void setGetValField(String getValField) {
        this.getValField = getValField;
    }

    public String getRelatedPlanFlag() {
        return relatedPlanFlag == null ? "" : relatedPlanFlag;
    }

    public void setRelatedPlanFlag(String relatedPlanFlag) {
        this.relatedPlanFlag = relatedPlanFlag;
    }

    public String getRelatedDate() {
        return relatedDate == null ? "" : relatedDate;
    }

    public void setRelatedDate(String relatedDate) {
        this.relatedDate = relatedDate;
    }

    public List<ModelFieldBean> getSub() {
        return sub;
    }

    public void setSub(List<ModelFieldBean> sub) {
        this.sub = sub;
    }


    /**
     *  有子模板
     * @return
     */
    public boolean isHasAreaTeamplate(){
        // Requires at least one child template field; an empty sub list counts as none.
        return sub != null && sub.size() > 0;
    }

    public String getSumEnable() {
        return sumEnable == null ? "" : sumEnable;
    }


    public void setSumEnable(String sumEnable) {
        this.sumEnable = sumEnable;
    }


    public String getRelationTempName() {
        // Unset falls back to the fixed main-area label string rather than "".
        return relationTempName == null ? "主表区" : relationTempName;
    }

    public void setRelationTempName(String relationTempName) {
        this.relationTempName = relationTempName;
    }

    public String getRelationData() {
        return relationData == null ? "" : relationData;
    }

    public void setRelationData(String relationData) {
        this.relationData = relationData;
    }

    public String getRelationRange() {
        return relationRange == null ? "" : relationRange;
    }

    public void setRelationRange(String relationRange) {
        this.relationRange = relationRange;
    }

    public String getRelationDataType() {
        return relationDataType == null ? "" : relationDataType;
    }

    public void setRelationDataType(String relationDataType) {
        this.relationDataType = relationDataType;
    }

    public String getRelationType() {
        return relationType == null ? "" : relationType;
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }

    public List<Map<String, Object>> getShowContent() {
        // A new empty list is returned each time showContent is null, so entries added to it are
        // not stored; use setShowContent to keep content.
        return showContent == null ? new ArrayList<Map<String, Object>>() : showContent;
    }

    /**
     * 是否为关联基础数据
     *
     * @return
     */
    public boolean isReleanceBaseData() {
        // Only code "2" counts as base data; it matches the BASEDATA case in getReleanceType.
        return relationType != null && "2".equals(relationType);
    }

    /**
     * 关联类型 关联基础数据
     *
     * @return
     */
    public ModelRelevanceType getReleanceType() {
        // Maps codes "1" to "4" onto the four relevance kinds; any other code, or null, returns
        // null, so callers must handle a null result.
        if ("1".equals(relationType)) {
            return ModelRelevanceType.BILL;
        } else if ("2".equals(relationType)) {
            return ModelRelevanceType.BASEDATA;
        } else if ("3".equals(relationType)) {
            return ModelRelevanceType.MANAGEOBJECT;
        } else if ("4".equals(relationType)) {
            return ModelRelevanceType.MODEL;
        }
        return null;
    }

    public void setShowContent(List<Map<String, Object>> showContent) {
        this.showContent = showContent;
    }

    public String getSelAreaType() {
        return selAreaType;
    }

    public void setSelAreaType(String selAreaType) {
        this.selAreaType = selAreaType;
    }

    public String getSelAreaField() {
        return selAreaField;
    }

    public void setSelAreaField(String selAreaField) {
        this.selAreaField = selAreaField;
    }

    public String getSelAreaParentField() {
        return selAreaParentField;
    }

    public void setSelAreaParentField(String selAreaParentField) {
        this.selAreaParentField = selAreaParentField;
    }

    public String getTimeFormat() {
        return timeFormat == null ? "" : timeFormat;
    }

    /**
     *  判断是不是YYYYMMDD
     * @return
     */
    public boolean isYYYYMMDD(){
        // Only the exact format code "8" matches; getTimeFormat maps null to "".
        return "8".equals(getTimeFormat());
    }

    /**
     *  日期 如果有结束时间，着表示这个字段是多选
     *  判断时间是不是2天
     * @return
     */
    public boolean isHasDateRange(){
        // Code "0" means the date has a start and an end; getDateProperty and getVoiceFieldName
        // both branch on this.
        return "0".equals(getDateRange());
    }

    /**
     *  日期 如果有统计日期，着表示这个字段是多选
     *  判断时间是不是2天
     * @return
     */
    public boolean isHasStatisticalDate(){
        // Code "0" means a statistical date is set; unset reads as "" and gives false.
        return "0".equals(getStatisticalDate());
    }


    /**
     * 是否有日期条件
     */
    public boolean isHasDateRule(){
        // dateRules is filled lazily from getDateRules, which reads timeCondition. Once it is
        // non-null it is kept, so a later setTimeCondition is not picked up here unless
        // setDateRules sets dateRules back to null.
        if (dateRules == null) {
            dateRules = getDateRules();
        }
        return dateRules != null && dateRules.size() > 0;
    }

    public DateProperty getDateProperty(boolean right){
        // Builds a new DateProperty on each call, copying the side flag, the name, the time format
        // and the two date-mode flags.
        DateProperty property = new DateProperty();
        property.setRight(right);
        if (isHasDateRange()) {
            // With a date range the name comes only from appFieldName through
            // StringUtils2.toStringValue, without falling back to name; otherwise getAppFieldName
            // falls back to getName when appFieldName is null.
            property.setFieldName(StringUtils2.toStringValue(appFieldName));
        }else{
            property.setFieldName(getAppFieldName());
        }

        property.setDateType(getTimeFormat());
        property.setDateRange(isHasDateRange());
        property.setStatisticalDate(isHasStatisticalDate());
        return property;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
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

    public List<DateRule> getTimeCondition() {
        return timeCondition;
    }

    public void setTimeCondition(List<DateRule> timeCondition) {
        this.timeCondition = timeCondition;
    }


    public List<DateRule> getDateRules() {
        // Returns timeCondition, not the dateRules field; dateRules is written only by
        // setDateRules and by isHasDateRule.
        return timeCondition;
    }

    public void setDateRules(List<DateRule> dateRules) {
        this.dateRules = dateRules;
    }

    /**
     * Cache read and filled by isHasDateRule.
     */
    private List<DateRule> dateRules;

    public String getLimitType() {
        // Unset defaults to "1", which isCanUploadImg accepts.
        return limitType == null ? "1" : limitType;
    }

    public void setLimitType(String limitType) {
        this.limitType = limitType;
    }

    public String getLimitNum() {
        // Unset defaults to "999", the same fallback that getLimitNumInt uses.
        return limitNum == null ? "999" : limitNum;
    }

    public void setLimitNum(String limitNum) {
        this.limitNum = limitNum;
    }

    public String getSubTitle() {
        return subTitle == null ? "" : subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSubTitleShowPosition() {
        return subTitleShowPosition == null ? "" : subTitleShowPosition;
    }

    public void setSubTitleShowPosition(String subTitleShowPosition) {
        this.subTitleShowPosition = subTitleShowPosition;
    }

    public String getCaptionDescription() {
        return captionDescription == null ? "" : captionDescription;
    }

    public void setCaptionDescription(String captionDescription) {
        this.captionDescription = captionDescription;
    }

    public String getCaptionDescriptionShowPosition() {
        return captionDescriptionShowPosition == null ? "" : captionDescriptionShowPosition;
    }

    public void setCaptionDescriptionShowPosition(String captionDescriptionShowPosition) {
        this.captionDescriptionShowPosition = captionDescriptionShowPosition;
    }

    public String getImgUrl() {
        return imgUrl == null ? "" : imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String[] getDefaultKeys() {
        return defaultKeys;
    }

    public void setDefaultKeys(String[] defaultKeys) {
        this.defaultKeys = defaultKeys;
    }

    public String getShowsSort() {
        // Unset defaults to "0", which initDefaultKey treats as unsorted because only 1 to 4 are
        // used.
        return showsSort == null ? "0" : showsSort;
    }

    public void setShowsSort(String showsSort) {
        this.showsSort = showsSort;
    }

    public String getShowStyle() {
        return showStyle == null ? "" : showStyle;
    }

    public void setShowStyle(String showStyle) {
        this.showStyle = showStyle;
    }

    public String getParentOption() {
        return parentOption == null ? "" : parentOption;
    }

    public void setParentOption(String parentOption) {
        this.parentOption = parentOption;
    }
    /**
     *  初始化默认动态key
     * @param fieldPower
     */

    public void initDefaultKey(Map<String, ModelPowerBean> fieldPower){
        // Every call replaces defaultKeys with a new array of four slots; a slot that gets no
        // field stays null.
        this.defaultKeys = new String[4];
        if (sub != null && sub.size() > 0) {
            boolean isHasSort = false;
            for (ModelFieldBean fieldBean : sub) {
                // getShowsSort maps null to "0", so this test skips only an explicitly empty sort
                // value.
                if (!"".equals(fieldBean.getShowsSort())) {
                    int sort = 0;
                    try {
                        // If parsing throws NumberFormatException the sort stays 0, and the child
                        // is then ignored like an unsorted field.
                        sort = NumberParser.toInt(fieldBean.getShowsSort());
                    } catch (NumberFormatException e) {
                    }
                    // 有一个大于0排序的图标就设置为true
                    if (sort > 0 && sort < 5) {
                        // Any child with a sort from 1 to 4 sets this, even when the permission
                        // check below rejects it, so the positional fallback is then skipped.
                        isHasSort = true;
                        String field = fieldBean.getField();
                        // With a permission map, a child is placed only when its power bean exists
                        // and isShow is true; the continue also skips the unconditional assignment
                        // below. Without a map, every sorted child is placed.
                        if (fieldPower != null) {
                            ModelPowerBean powerBean = fieldPower.get(field);
                            // 只设置设置有权限的
                            if (powerBean != null && powerBean.isShow()) {
                                defaultKeys[sort - 1] = fieldBean.getField();
                            }
                            continue;
                        }

                        // Sort n goes to slot n-1, and a later child with the same sort overwrites
                        // an earlier one. For example children A "2", B "0" and C "1" give [C, A,
                        // null, null].
                        defaultKeys[sort - 1] = fieldBean.getField();
                    }
                }
            }
            


            // Fallback used only when no child has a sort from 1 to 4: the first four children in
            // list order fill slots 0 to 3.
            if (!isHasSort) {
                // 要求是最多只取4个了
                for (int i = 0; i < sub.size(); ++i) {
                    // Stops after index 3 so the fallback never writes past the four slots.
                    if (i > 3) {
                        break;
                    }
                    ModelFieldBean modelFieldBean = sub.get(i);
                    String field = modelFieldBean.getField();
                    // Same permission filter as the sorted pass; a rejected child leaves its slot
                    // null, and later children are not shifted up to fill the gap.
                    if (fieldPower != null) {
                        ModelPowerBean powerBean = fieldPower.get(field);
                        // 只设置设置有权限的
                        if (powerBean != null && powerBean.isShow()) {
                            defaultKeys[i] = modelFieldBean.getField();
                        }
                        continue;
                    }
                    defaultKeys[i] = sub.get(i).getField();
                }
            }
        }
    }

    /**
     *  子区域卡片是否是横向样式
     */
    public boolean isSubCardStyle() {
        // Only code "1" selects the horizontal card style; unset reads as "".
        return "1".equals(getShowStyle());
    }

    public String getIsTabAttrField() {
        return isTabAttrField;
    }

    public boolean isContinueCompute(){
        // Unset or any value other than "0" keeps computing; only "0" stops it.
        return calTriggerRule == null || !"0".equals(calTriggerRule);
    }

    //******************************判断是否是子表的一个字段**********************************************************************
    public boolean isTabSubField(){
        // Code "0" marks the field as part of a sub table; null and other values give false.
        return isTabAttrField != null && "0".equals(isTabAttrField);
    }

    public void setIsTabAttrField(String isTabAttrField) {
        this.isTabAttrField = isTabAttrField;
    }

    /**
     *  判断设置成主表时的字段
     * @return
     */
    public String getTabMainFieldKey(){
        // For a sub-table field this returns mainTabField, which is not null-guarded and can be
        // null; otherwise it returns getField, which is never null.
        return isTabSubField() ? getMainTabField() : getField();

    }

    public String getMainTabUuid() {
        return mainTabUuid;
    }

    public void setMainTabUuid(String mainTabUuid) {
        this.mainTabUuid = mainTabUuid;
    }

    public String getMainTabField() {
        return mainTabField;
    }

    public void setMainTabField(String mainTabField) {
        this.mainTabField = mainTabField;
    }

    public String getInTabDataId() {
        return inTabDataId;
    }

    public void setInTabDataId(String inTabDataId) {
        this.inTabDataId = inTabDataId;
    }

    public String getTabUuid() {
        return tabUuid;
    }

    public void setTabUuid(String tabUuid) {
        this.tabUuid = tabUuid;
    }

    public String getTabField() {
        return tabField;
    }

    public void setTabField(String tabField) {
        this.tabField = tabField;
    }

    public String getMainUuid() {
        return mainUuid;
    }


    public void setMainUuid(String mainUuid) {
        this.mainUuid = mainUuid;
    }

    public String getMainField() {
        return mainField;
    }

    public void setMainField(String mainField) {
        this.mainField = mainField;
    }

    private String mainUuid;
    private String mainField;


    public List<Map<String, Object>> getDataEvaluation() {
        return dataEvaluation;
    }

    public void setDataEvaluation(List<Map<String, Object>> dataEvaluation) {
        this.dataEvaluation = dataEvaluation;
    }

    public String getAutoAccount() {
        return autoAccount == null ? "" : autoAccount;
    }

    public void setAutoAccount(String autoAccount) {
        this.autoAccount = autoAccount;
    }

    public String getAvailableTime() {
        return availableTime != null ? availableTime : "";
    }

    public void setAvailableTime(String availableTime) {
        this.availableTime = availableTime;
    }

    public String getAllowConflict() {
        // Unset defaults to "1"; an empty string is returned unchanged.
        return allowConflict != null ? allowConflict : "1";
    }

    public void setAllowConflict(String allowConflict) {
        this.allowConflict = allowConflict;
    }

    public String getAccuracySet() {
        // Both null and the empty string fall back to "1".
        return accuracySet != null && !accuracySet.isEmpty() ? accuracySet : "1";
    }

    public void setAccuracySet(String accuracySet) {
        this.accuracySet = accuracySet;
    }

    public List<Map<String, Object>> getDataFiltration() {
        return dataFiltration;
    }

    public String getDataFiltrationJsonStr() {
        // Null and empty lists both give ""; only a non-empty list is encoded to URL-encoded JSON.
        return dataFiltration != null && dataFiltration.size() > 0 ? JsonUtils.toUrlEncodedJson(dataFiltration) : "";
    }

    /**
     *  数据过滤条件的字符串
     */
    public String getDataFiltrationStr(){
        // Unlike getDataFiltrationJsonStr, an empty list is still passed to the encoder; only null
        // gives "".
        return getDataFiltration() != null ?  JsonUtils.toUrlEncodedJson(getDataFiltration()) : "";
    }

    public void setDataFiltration(List<Map<String, Object>> dataFiltration) {
        this.dataFiltration = dataFiltration;
    }

    public List<SubsetUpCollectBean> getUpCollectSet() {
        return upCollectSet;
    }

    public void setUpCollectSet(List<SubsetUpCollectBean> upCollectSet) {
        this.upCollectSet = upCollectSet;
    }

    public String getTemplateDataId() {
        // Unset returns "" so it can be used directly as a tag value.
        return templateDataId == null ? "" : templateDataId;
    }

    public void setTemplateDataId(String templateDataId) {
        this.templateDataId = templateDataId;
    }

    /**
     *  用来做字段时的数据标注,如果是主表,本身id,如果是子表,子表的id
     */
    private String templateDataId;


    public String getNextFieldTypeStr() {
        return nextFieldTypeStr == null ? "" : nextFieldTypeStr;
    }

    public FieldType getNextFieldType(){
        // An unset next type is passed to the lookup as "", so the result is whatever
        // FieldType.TypeOfCode returns for an empty code.
        return FieldType.TypeOfCode(getNextFieldTypeStr());
    }

    public void setNextFieldTypeStr(String nextFieldTypeStr) {
        this.nextFieldTypeStr = nextFieldTypeStr;
    }

    //***********************回写数据时使用************************************************************************************
    /**
     *  下一个字段类型
     */
    private String nextFieldTypeStr;

    public boolean isLastDetailField() {
        return lastDetailField;
    }

    public void setLastDetailField(boolean lastDetailField) {
        this.lastDetailField = lastDetailField;
    }

    /**
     * Defaults to false until setLastDetailField is called.
     */
    private boolean lastDetailField;

    public boolean isSetOld() {
        return isSetOld;
    }

    public void setSetOld(boolean setOld) {
        isSetOld = setOld;
    }

    /**
     * Starts true, so callers treat the old value as set unless they clear it.
     */
    private boolean isSetOld = true;

    public boolean isInitValue() {
        return isInitValue;
    }

    public void setInitValue(boolean initValue) {
        isInitValue = initValue;
    }

    //***********************回写数据时使用************************************************************************************

    private boolean isInitValue = true;

    public String getTabParentFieldChildKey() {
        return tabParentFieldChildKey;
    }

    public void setTabParentFieldChildKey(String tabParentFieldChildKey) {
        this.tabParentFieldChildKey = tabParentFieldChildKey;
    }

    public List<ModelFieldBean> getTabSubField() {
        return tabSubField;
    }

    public void setTabSubField(List<ModelFieldBean> tabSubField) {
        this.tabSubField = tabSubField;
    }

    /**
     *  子表区唯一标示对应模块中 关联字段的字段
     */
    private String tabParentFieldChildKey;
    /**
     *  子表区的模块信息
     */
    private List<ModelFieldBean> tabSubField;

    /**
     *  如果有子表区,设置一个子表区自己的父字段,主模块就有了一个子表区id
     * @return
     */
    public boolean isTabParentField(){
        // Non-null and non-empty are both needed; an empty key means the field has no sub-table
        // area.
        return tabParentFieldChildKey != null && !"".equals(tabParentFieldChildKey);
    }

    public ModelPowerBean getPowerBean() {
        return powerBean;
    }

    public void setPowerBean(ModelPowerBean powerBean) {
        this.powerBean = powerBean;
    }

    public boolean isEdit(){
        // Without a power bean the field is read-only.
        return powerBean != null ? powerBean.isEdit() : false;
    }

    public boolean isNotNull() {
        // A power bean that carries its own required setting wins; otherwise the field is required
        // only when requrein is "0".
        if (powerBean != null && powerBean.isHasRequrein()) {
           return powerBean.isNotNull();
        } else {
            return (requrein != null && "0".equals(requrein));
        }
    }

    public List<String> getConditionFields() {
        return conditionFields;
    }

    public void setConditionFields(List<String> conditionFields) {
        this.conditionFields = conditionFields;
    }

    public List<GatherDestProperty> getDestFields() {
        return destFields;
    }

    public void setDestFields(List<GatherDestProperty> destFields) {
        this.destFields = destFields;
    }

    public List<GatherDestProperty> getOtherDestFields() {
        return otherDestFields;
    }

    public void setOtherDestFields(List<GatherDestProperty> otherDestFields) {
        this.otherDestFields = otherDestFields;
    }

    public List<String> getGatherFields() {
        return gatherFields;
    }

    public void setGatherFields(List<String> gatherFields) {
        this.gatherFields = gatherFields;
    }

    public List<CalculateRuleBean> getCalculationDestFields() {
        return calculationDestFields;
    }

    public void setCalculationDestFields(List<CalculateRuleBean> calculationDestFields) {
        this.calculationDestFields = calculationDestFields;
    }

    public List<String> getCalculationGatherFields() {
        return calculationGatherFields;
    }

    public void setCalculationGatherFields(List<String> calculationGatherFields) {
        this.calculationGatherFields = calculationGatherFields;
    }

    public List<String> getCascadeDestFields() {
        return cascadeDestFields;
    }

    public void setCascadeDestFields(List<String> cascadeDestFields) {
        this.cascadeDestFields = cascadeDestFields;
    }

    public String getCalTriggerRule() {
        return calTriggerRule;
    }

    public void setCalTriggerRule(String calTriggerRule) {
        this.calTriggerRule = calTriggerRule;
    }

    public String getRelatedDateType() {
        return relatedDateType;
    }

    public void setRelatedDateType(String relatedDateType) {
        this.relatedDateType = relatedDateType;
    }

    public String getRelatedEndDate() {
        return relatedEndDate;
    }

    public void setRelatedEndDate(String relatedEndDate) {
        this.relatedEndDate = relatedEndDate;
    }

    public List<AutoEvaluationBean> getAutoEvaluation() {
        // Unset returns a new empty list on each call, so adding to it does not store a rule; use
        // setAutoEvaluation to keep rules.
        return autoEvaluation != null ? autoEvaluation : new ArrayList<AutoEvaluationBean>();
    }

    public void setAutoEvaluation(List<AutoEvaluationBean> autoEvaluation) {
        this.autoEvaluation = autoEvaluation;
    }

    public String getAutoChooseArea() {
        return autoChooseArea;
    }

    public void setAutoChooseArea(String autoChooseArea) {
        this.autoChooseArea = autoChooseArea;
    }
}

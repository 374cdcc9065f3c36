/*
 * Describes where a gathered value goes: a business level ("1" document, "2" sub-table, "3"
 * detail), a target template and field, and filter conditions. The string getters turn null into
 * "", so isDetail, isSub and isCurTemplate compare without null checks.
 */
package com.sylarel.enplus.ui.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GatherDestProperty implements Serializable {
    /**
     * 业务类型  1  单据级    2  子表级     3 明细级
     */
    private String businessType;
    /**
     * 单据级：字段选项（单据标识><请选择>）
     * 明细/子表： 字段选项（单据标识+明细主表ID）
     */
    private String destTemplateId;
    /**
     * 字段名（源，新增的字段）
     */
    private String field;
    /**
     * 目标字段名
     */
    private String destField;
    /**
     * 明细字段
     */
    private String detailField;
    /**
     * 筛选条件
     */
    private List<RollUpRuleBean> conditions;

    /**
     * Returns null when there are no conditions. Otherwise it returns the fields of the conditions
     * whose field is not empty, which may be an empty list.
     */
    public List<String> getConditionList(){
        if (conditions == null || conditions.isEmpty()) {
            return null;
        }
        List<String> strings = new ArrayList<>();
        for(RollUpRuleBean bean : conditions){
            if(!bean.isFieldEmpty()){
                strings.add(bean.getField());
            }
        }
        return strings;
    }

    public boolean isDetail(){
        return "3".equals(getBusinessType());
    }
    public boolean isSub(){
        return "2".equals(getBusinessType());
    }

    public String getBusinessType() {
        return businessType == null ? "" : businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getDestTemplateId() {
        return destTemplateId == null ? "" : destTemplateId;
    }

    public void setDestTemplateId(String destTemplateId) {
        this.destTemplateId = destTemplateId;
    }

    public String getField() {
        return field == null ? "" : field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getDestField() {
        return destField == null ? "" : destField;
    }

    public void setDestField(String destField) {
        this.destField = destField;
    }

    public List<RollUpRuleBean> getConditions() {
        return conditions;
    }

    public void setConditions(List<RollUpRuleBean> conditions) {
        this.conditions = conditions;
    }

    public boolean isCurTemplate(String templateId) {
        // && binds tighter than ||, so levels "2" and "3" match any template, while level "1"
        // matches only when destTemplateId equals templateId. For example, level "1" with
        // destTemplateId "A" matches "A" but not "B".
        return "2".equals(getBusinessType()) || "3".equals(getBusinessType()) || "1".equals(getBusinessType()) && getDestTemplateId().equals(templateId);
    }
}

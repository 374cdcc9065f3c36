/*
 * Holds one set of calculation steps tied to a source field, plus a flag that decides whether
 * computing goes on after them.
 */
package com.sylarel.enplus.ui.model.bean;

import java.util.List;

public class ExpressRuleBean {

    private String srcField;
    private String srcFieldName;

    private String uuid;

    private List<CalculateRuleBean> expressRule;

    // 是否继续计算
    private String triggerRule;

    /**
     * True only for a non-null, non-empty rule list.
     */
    public boolean isHasList() {
        return expressRule != null && expressRule.size() > 0;
    }

    public String getSrcField() {
        return srcField;
    }

    public void setSrcField(String srcField) {
        this.srcField = srcField;
    }

    public String getSrcFieldName() {
        return srcFieldName;
    }

    public void setSrcFieldName(String srcFieldName) {
        this.srcFieldName = srcFieldName;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public List<CalculateRuleBean> getExpressRule() {
        return expressRule;
    }

    public void setExpressRule(List<CalculateRuleBean> expressRule) {
        this.expressRule = expressRule;
    }

    public String getTriggerRule() {
        return triggerRule;
    }

    public void setTriggerRule(String triggerRule) {
        this.triggerRule = triggerRule;
    }

    /**
     * Only the exact string "0" stops further computing; null or any other value, such as "1",
     * lets it continue.
     */
    public boolean isContinueCompute() {
        return triggerRule == null || !"0".equals(triggerRule);
    }
}

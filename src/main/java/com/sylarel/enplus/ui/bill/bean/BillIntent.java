/*
 * Serializable carrier for one field edit on a bill form: it names the area and row being edited
 * and carries the field's key, id, display value and related data. BillInfo reads areaType and
 * detailIndex to route an update either to the main area or to one detail row, and reads fieldKey
 * and fieldId for cascade updates. Picking people through setSelectPerson rewrites fieldId and
 * fieldValue. It must therefore come after any direct setFieldId or setFieldValue call whose value
 * should not be overwritten.
 */
package com.sylarel.enplus.ui.bill.bean;

import com.sylarel.enplus.ui.bill.pub.BillViewType;
import com.sylarel.enplus.ui.common.bean.PersonBean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class BillIntent implements Serializable {

    private String areaType; // main 主体字段  detail 一级明细字段 second 二级明细字段
    /**
     * Matched against the string keys BillInfo gives detail rows, which start at "1".
     */
    private String detailIndex; //当前明细列表index
    private String secondIndex; //当前二级明细列表index
    private String formId;
    private String itemId;  //明细分录id

    private boolean isCascade; //是否联动(字段是否被其他字段引用)
    private String cascadeFieldId; //如果有联动 联动的字段值
    private String cascadeGroupId; //如果有联动 联动的分组值
    private String mainId;  //明细分录父级id

    private String relevanceField;

    private String repayAmount;
    private String borrowAmount;
    private String noRepayAmount;


    private String fieldKey;
    private String fieldId; //字段id
    private String fieldName; //名称
    private String fieldValue;
    private String uuid;

    /**
     * Held as given, with no default; the getter may return null.
     */
    private String requestId;

    private String dataRelateType;
    private String dataRelateIds;

    private String dataRelateRange;

    private String baseDataTableType;

    /**
     * 表单视图类型
     */
    private BillViewType viewType;

    private String adjustDateStr;

    private Map<String, Object> relevanceData; //关联字段数据

    private String deptId;
    private String deptName;
    private String orgId;
    private String orgName;


    public BillIntent() {
    }

    public BillIntent(BillViewType viewType) {
        this.viewType = viewType;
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

    public String getBaseDataTableType() {
        // Among the string getters, only baseDataTableType, uuid, fieldId and fieldValue turn null
        // into ""; the others return null as stored.
        return baseDataTableType == null ? "" : baseDataTableType;
    }

    public void setBaseDataTableType(String baseDataTableType) {
        this.baseDataTableType = baseDataTableType;
    }

    public BillViewType getViewType() {
        return viewType;
    }

    public void setViewType(BillViewType viewType) {
        this.viewType = viewType;
    }

    public String getUuid() {
        return uuid == null ? "" : uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getFieldKey() {
        return fieldKey;
    }

    public void setFieldKey(String fieldKey) {
        this.fieldKey = fieldKey;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldId() {
        return fieldId == null ? "" : fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldValue() {
        return fieldValue == null ? "" : fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public String getAreaType() {
        return areaType;
    }

    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }

    public String getDetailIndex() {
        return detailIndex;
    }

    public void setDetailIndex(String detailIndex) {
        this.detailIndex = detailIndex;
    }

    public String getSecondIndex() {
        return secondIndex;
    }

    public void setSecondIndex(String secondIndex) {
        this.secondIndex = secondIndex;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getMainId() {
        return mainId;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public String getRelevanceField() {
        return relevanceField;
    }

    public void setRelevanceField(String relevanceField) {
        this.relevanceField = relevanceField;
    }

    public String getAdjustDateStr() {
        return adjustDateStr;
    }

    public void setAdjustDateStr(String adjustDateStr) {
        this.adjustDateStr = adjustDateStr;
    }

    public Map<String, Object> getRelevanceData() {
        return relevanceData;
    }

    public void setRelevanceData(Map<String, Object> relevanceData) {
        this.relevanceData = relevanceData;
    }

    public boolean isRelevanceData() {
        // True only when the map is non-null and has at least one entry.
        return relevanceData != null && !relevanceData.isEmpty();
    }

    public String getRepayAmount() {
        return repayAmount;
    }

    public void setRepayAmount(String repayAmount) {
        this.repayAmount = repayAmount;
    }

    public String getBorrowAmount() {
        return borrowAmount;
    }

    public void setBorrowAmount(String borrowAmount) {
        this.borrowAmount = borrowAmount;
    }

    public String getNoRepayAmount() {
        return noRepayAmount;
    }

    public void setNoRepayAmount(String noRepayAmount) {
        this.noRepayAmount = noRepayAmount;
    }

    /**
     * Stored as given; setSelectPerson also derives fieldId and fieldValue from it.
     */
    private List<PersonBean> selectPerson;

    public List<PersonBean> getSelectPerson() {
        return selectPerson;
    }

    public boolean isCascade() {
        return isCascade;
    }

    public void setCascade(boolean cascade) {
        isCascade = cascade;
    }

    public String getCascadeFieldId() {
        return cascadeFieldId;
    }

    public void setCascadeFieldId(String cascadeFieldId) {
        this.cascadeFieldId = cascadeFieldId;
    }

    public String getCascadeGroupId() {
        return cascadeGroupId;
    }

    public void setCascadeGroupId(String cascadeGroupId) {
        this.cascadeGroupId = cascadeGroupId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setSelectPerson(List<PersonBean> selectPerson) {
        this.selectPerson = selectPerson;
        // A null list is stored as null but leaves fieldId and fieldValue unchanged.
        if (selectPerson != null) {
            StringBuffer sbId = new StringBuffer();
            StringBuffer sbName = new StringBuffer();
            for (PersonBean personBean : selectPerson) {
                String id = personBean.getId();
                // Entries that are not users get a "dept-" prefix. For a user u1 named N1 and a
                // department d2 named N2, the result is fieldId "u1,dept-d2" and fieldValue
                // "N1,N2".
                if(!personBean.isUserType()) id = "dept-" + personBean.getId();

                // The separator depends on whether the id buffer is still empty, and names follow
                // the same choice, so the id and name lists stay in the same order.
                if ("".equals(sbId.toString())) {
                    sbId.append(id);
                    sbName.append(personBean.getName());
                } else {
                    sbId.append("," + id);
                    sbName.append("," + personBean.getName());
                }
            }

            // An empty list sets both fields to empty strings.
            this.fieldValue = sbName.toString();
            this.fieldId = sbId.toString();
        }
    }
}

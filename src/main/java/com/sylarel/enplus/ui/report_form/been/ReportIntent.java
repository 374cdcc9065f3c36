/*
 * Carries the settings of one selection request on a report field: the object type, field, ids and
 * reference involved, the selected values, and boolean options for single choice, budget,
 * attendance type, parent selection, department tree, process, status and custom data. Every
 * boolean option starts false. Several getters fill in defaults instead of returning null: getId
 * gives "0" and getStatus gives an empty list, and getDeptType is derived from fieldKey. Selected
 * ids per hierarchy level sit in selectId, keyed by level value.
 */
package com.sylarel.enplus.ui.report_form.been;

import com.sylarel.enplus.ui.bill.bean.CommonDsBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReportIntent implements Serializable {

    private String objectTypeId;//单据类型id

    private String id;

    private String ids;

    private String objectDataType;

    private String refId;

    private String fieldName;

    private String fieldType;

    private String fieldKey;//字段变量

    private String deptType;

    private boolean isSingle;//是否为单选

    private boolean isBudget = false;//是否为预算类型

    public boolean isHasSelectId() {
        // Reads selectId, declared further down; true only when that map is set and has at least
        // one entry.
        return null != selectId
                && !selectId.isEmpty();
    }

    private boolean isQueryAttendanceType = false;//是否为考勤类型

    public boolean isQueryAttendanceType() {
        return isQueryAttendanceType;
    }

    public void setQueryAttendanceType(boolean queryAttendanceType) {
        isQueryAttendanceType = queryAttendanceType;
    }

    public Map<String, CommonDsBean> getSelectId() {
        return selectId;
    }

    public void setSelectId(Map<String, CommonDsBean> selectId) {
        this.selectId = selectId;
    }

    public String getDeptType() {
        // The result depends only on fieldKey: "requestOrg" gives "002", and any other key,
        // including null, gives "".
        return null != fieldKey && fieldKey.equals("requestOrg") ? "002" : "";
    }

    public void setDeptType(String deptType) {
        this.deptType = deptType;
    }

    private boolean isSelectParent = false;//是否选择父选项

    private boolean isPreSelectParent = false;//是否预选择父选项 选择父子数据

    private boolean isSelectDeptTree = false;//是否选择部门树形

    private ArrayList<String> status;

    private boolean isSelectProcess = false;//是否选择流程名称

    private boolean isSelectStatus = false;//是否选择状态

    private boolean isCustomData = false;//是否为自定义数据

    private Map<String, CommonDsBean> selectId; // 层级数据时选中的id,key为层级数据值

    public ArrayList<String> getStatus() {
        // With no list stored, each call returns a new empty list, so items a caller adds to it
        // are lost; setStatus must be used to keep a list.
        return null == status ? new ArrayList<>() : status;
    }

    public void setStatus(ArrayList<String> status) {
        this.status = status;
    }

    public boolean isSelectProcess() {
        return isSelectProcess;
    }

    public void setSelectProcess(boolean selectProcess) {
        isSelectProcess = selectProcess;
    }

    public boolean isSelectStatus() {
        return isSelectStatus;
    }

    public void setSelectStatus(boolean selectStatus) {
        isSelectStatus = selectStatus;
    }

    public boolean isCustomData() {
        return isCustomData;
    }

    public void setCustomData(boolean customData) {
        isCustomData = customData;
    }

    public boolean isSelectDeptTree() {
        return isSelectDeptTree;
    }

    public void setSelectDeptTree(boolean selectDeptTree) {
        isSelectDeptTree = selectDeptTree;
    }

    public String getObjectTypeId() {
        return objectTypeId;
    }

    public void setObjectTypeId(String objectTypeId) {
        this.objectTypeId = objectTypeId;
    }

    public String getFieldKey() {
        return fieldKey;
    }

    public void setFieldKey(String fieldKey) {
        this.fieldKey = fieldKey;
    }

    public String getId() {
        // A null id reads as "0", not as null or "".
        return null == id ? "0" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getObjectDataType() {
        return objectDataType;
    }

    public void setObjectDataType(String objectDataType) {
        this.objectDataType = objectDataType;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public void setSingle(boolean single) {
        isSingle = single;
    }
    public boolean isPersonType() {
        // True only for field type "002"; a null type gives false.
        return "002".equals(this.getFieldType());
    }

    /**
     * Selected entries, each a string-to-string map; stored and returned as given, so it may be
     * null.
     */
    private List<Map<String, String>> selectValue;

    public List<Map<String, String>> getSelectValue() {
        return selectValue;
    }

    public void setSelectValue(List<Map<String, String>> selectValue) {
        this.selectValue = selectValue;
    }

    public boolean isBudget() {
        return isBudget;
    }

    public void setBudget(boolean budget) {
        isBudget = budget;
    }

    public boolean isSelectParent() {
        return isSelectParent;
    }

    public void setSelectParent(boolean selectParent) {
        isSelectParent = selectParent;
    }

    public boolean isPreSelectParent() {
        return isPreSelectParent;
    }

    public void setPreSelectParent(boolean preSelectParent) {
        isPreSelectParent = preSelectParent;
    }
}

/*
 * Serializable carrier for one form field's settings and selected values. Most members are plain
 * getters and setters, and several of the getters turn null into an empty string. setDataObj
 * stores a result object according to fieldType: a list of maps for "5" and a string value for
 * "7". getSelectDataCh and getSelectDataId flatten the selected list into comma-joined names and
 * ids. isSelectPerson and getDeptType derive their answers from areaObjType and fieldKey.
 */
package com.sylarel.enplus.ui.business_modeling.bean;

import com.sylarel.enplus.tools.StringUtils2;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class BModelIntent implements Serializable{

    private String uuid;
    private String fieldType;
    private String fieldName;
    private String fieldKey;
    private String fieldValue;
    private String detailKey;
    private String detailIndex;


    private Map<String, String> selectMap;//选中的一条
    private String report;
    private String ids;
    private String templateId;
    private String relationRange;
    private String objectTypeId;
    private String objType;
    private String refId;
    private String relationData;
    private String areaObjType;

    private String deptType;  //002:申请部门

    private String objectDataType;

    private String timeFormat;

    /**
     * Starts as false; in this class it, cascadeFieldId and cascadeGroupId are only stored and
     * returned.
     */
    private boolean isCascade = false;
    private String cascadeFieldId;
    private String cascadeGroupId;

    private boolean multiSelect;


    /**
     * Derived from fieldKey: "requestOrg" yields "002", and any other key, null included, yields
     * "".
     */
    public String getDeptType() {
        if(fieldKey != null && fieldKey.equals("requestOrg"))return "002";
        return "";
    }

    public void setDeptType(String deptType) {
        this.deptType = deptType;
    }

    public String getObjectDataType() {
        // Null becomes "" so callers can compare or concatenate without a null check; refId,
        // report, fieldName, areaObjType and timeFormat do the same, while the other getters
        // return null as stored.
        return objectDataType == null? "": objectDataType;
    }

    public void setObjectDataType(String objectDataType) {
        this.objectDataType = objectDataType;
    }

    public String getRefId() {
        return refId == null? "": refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getReport() {
        return report == null? "": report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getFieldKey() {
        return fieldKey;
    }

    public void setFieldKey(String fieldKey) {
        this.fieldKey = fieldKey;
    }

    public String getFieldName() {
        return fieldName == null? "": fieldName;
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

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public String getDetailKey() {
        return detailKey;
    }

    public void setDetailKey(String detailKey) {
        this.detailKey = detailKey;
    }

    public String getDetailIndex() {
        return detailIndex;
    }

    public void setDetailIndex(String detailIndex) {
        this.detailIndex = detailIndex;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getRelationRange() {
        return relationRange;
    }

    public void setRelationRange(String relationRange) {
        this.relationRange = relationRange;
    }

    public String getObjectTypeId() {
        return objectTypeId;
    }

    public void setObjectTypeId(String objectTypeId) {
        this.objectTypeId = objectTypeId;
    }

    public String getObjType() {
        return objType;
    }

    public void setObjType(String objType) {
        this.objType = objType;
    }

    public String getRelationData() {
        return relationData;
    }

    public void setRelationData(String relationData) {
        this.relationData = relationData;
    }

    public String getAreaObjType() {
        return areaObjType == null? "": areaObjType;
    }

    public void setAreaObjType(String areaObjType) {
        this.areaObjType = areaObjType;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    /**
     * The multi-select result, filled by setSelectValue or by setDataObj for fieldType "5", and
     * read by getSelectDataCh and getSelectDataId.
     */
    private List<Map<String, String>> selectValue;

    public List<Map<String, String>> getSelectValue() {
        return selectValue;
    }

    public void setSelectValue(List<Map<String, String>> selectValue) {
        this.selectValue = selectValue;
    }

    public String getTimeFormat() {
        return timeFormat == null? "": timeFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public Map<String, String> getSelectMap() {
        return selectMap;
    }

    public void setSelectMap(Map<String, String> selectMap) {
        this.selectMap = selectMap;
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

    public void setDataObj(Object object){
        // A null object, a null fieldType or an unmatched fieldType leaves every field as it was.
        if(object == null)return;
        if(fieldType != null){
            if("5".equals(fieldType)){
                try {
                    // Generic types are erased at runtime, so only the List part of the cast is
                    // checked here; if the object is not a List, the exception is swallowed and
                    // selectValue is unchanged.
                    selectValue = (List<Map<String, String>>) object;
                    setSelectValue(selectValue);
                } catch (Exception e) {
                }

            } else if("7".equals(fieldType)){
                // Stores the object's string form; for example, an Integer 12 becomes "12".
                fieldValue = String.valueOf(object);
            } else if("6".equals(fieldType)){
                
            }
        }

    }

    /**
     * Joins each map's "name" in list order with commas: [{name:A},{name:B}] gives "A,B", and a
     * null or empty list gives "".
     */
    public String getSelectDataCh(){
        String value = "";
        if(selectValue != null && selectValue.size() > 0){
            StringBuffer arrCh = new StringBuffer();
            // The first flag places a comma only between entries, even when a name converts to
            // empty text.
            boolean first = true;
            for(Map<String, String> map : selectValue){
                if(!first)arrCh.append(",");
                first = false;
                arrCh.append(StringUtils2.toSafeString((Object) map.get("name")));
            }
            value = arrCh.toString();
        }
        return value;
    }

    /**
     * Same join for "id": ids 7 and 9 give "7,9", and a null or empty list gives "".
     */
    public String getSelectDataId(){
        String value = "";
        if(selectValue != null && selectValue.size() > 0){
            StringBuffer arrId = new StringBuffer();
            for(Map<String, String> map : selectValue){
                // The comma depends on whether the buffer is still empty, so an entry whose id
                // converts to empty text puts no comma before the next one.
                if(!"".equals(arrId.toString()))arrId.append(",");
                arrId.append(StringUtils2.toSafeString((Object) map.get("id")));
            }
            value = arrId.toString();
        }
        return value;
    }

    /**
     * A null areaObjType reads as "" and so gives false.
     */
    public boolean isSelectPerson() {
        String key = getAreaObjType();
        return "002".equals(key);
    }
}

/*
 * Holds the main area's field infos keyed by field key, and serves lookups, updates and submit
 * maps for them. addFieldInfo creates an insertion-ordered map on first use. getFieldInfoMap
 * returns a fresh empty map when none exists, so entries put into that result are not kept.
 * updateCascadeFieldInfo clears every field that depends on a changed field and walks down the
 * chain by recursion.
 */
package com.sylarel.enplus.ui.bill.bean;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MainAreaInfo {
    private Map<String,BillFieldInfo> fieldInfoMap;//<field_name , BillFieldInfo>

    public Map<String, BillFieldInfo> getFieldInfoMap() {
        if(fieldInfoMap == null){
            // The fresh map is not stored, so adding to it changes nothing here; addFieldInfo is
            // what creates the backing map.
            return new HashMap<>();
        }
        return fieldInfoMap;
    }

    public void setFieldInfoMap(Map<String, BillFieldInfo> fieldInfoMap) {
        this.fieldInfoMap = fieldInfoMap;
    }

    public void addFieldInfo(String fieldName , BillFieldInfo info){
        if(fieldInfoMap == null){
            fieldInfoMap = new LinkedHashMap<>();
        }
        fieldInfoMap.put(fieldName,info);
    }

    /**
     * Routes the intent to the field whose key it names; unknown keys and an empty map are
     * ignored.
     */
    public void updateFieldInfo(BillIntent intent){
        if(fieldInfoMap != null && !fieldInfoMap.isEmpty()) {
            String fieldKey = intent.getFieldKey();
            BillFieldInfo fieldInfo = fieldInfoMap.get(fieldKey);
            if(fieldInfo != null){
                fieldInfo.updateFieldInfo(intent);
            }
        }
    }

    /**
     * Acts when isSelectEmpty is set or the field's id differs from fieldValue. It clears each
     * field whose cascade prefix id equals fieldKey, then recurses with that field's key and
     * isSelectEmpty true. Example: if B cascades from A and C from B, changing A clears B, and the
     * call for B then clears C.
     */
    public void updateCascadeFieldInfo(String fieldKey, String fieldValue, boolean isSelectEmpty){
        if(fieldInfoMap != null && !fieldInfoMap.isEmpty()){
            BillFieldInfo fieldInfo = fieldInfoMap.get(fieldKey);
            if(fieldInfo != null && (isSelectEmpty || !fieldInfo.getFieldId().equals(fieldValue))){
                for(Map.Entry<String,BillFieldInfo> mapItem : fieldInfoMap.entrySet()){
                    BillFieldInfo fieldItem = mapItem.getValue();
                    if(fieldItem.isCascade() && fieldKey.equals(fieldItem.getCascadePrefixId())){
                        fieldItem.clearSelectValue();
                        updateCascadeFieldInfo(fieldItem.getFieldKey(),"",true);
                    }
                }
            }
        }
    }

    public BillFieldInfo getFieldInfoByKey(String fieldKey){
        if(fieldInfoMap != null && !fieldInfoMap.isEmpty() && fieldKey != null){
            return fieldInfoMap.get(fieldKey);
        }
        return null;
    }

    /**
     * Scans the map in order and returns the first field whose id matches, or null.
     */
    public BillFieldInfo getFieldInfoById(String fieldId){
        if(fieldInfoMap != null && !fieldInfoMap.isEmpty() && fieldId != null){
            for(Map.Entry<String,BillFieldInfo> mapItem : fieldInfoMap.entrySet()){
                if(fieldId.equals(mapItem.getValue().getFieldId())){
                    return mapItem.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Builds a submit map for the one field that fieldData names: its value under its key, the key
     * again under "ids", and the type. "id" is added only for "barCode". Returns an empty map for
     * an unknown field. The map is read without a null check, so a field must have been added
     * first.
     */
    public Map<String, String> getSubmitData(BillFieldData fieldData){
        Map<String, String> map = new LinkedHashMap<>();
        String fieldKey = fieldData.getFieldNameVariable();
        BillFieldInfo fieldInfo = fieldInfoMap.get(fieldKey);
        if(fieldInfo != null) {
            map.put(fieldKey, fieldInfo.getFieldValue());
            map.put("ids", fieldKey);
            map.put("type", fieldData.getType());
            if("barCode".equals(fieldData.getFieldNameVariable())) {
                map.put("id",fieldData.getId());
            }
        }
        return map;
    }

}

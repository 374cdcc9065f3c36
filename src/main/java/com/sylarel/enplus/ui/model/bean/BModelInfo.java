/*
 * Registers every field of one model form by field key, in insertion order, together with a second
 * index from field uuid to key. Lookups go by key, by uuid through that index, or by cascade
 * parent. Form-wide helpers find the attachment view waiting for a result and fill fields from
 * collected data. putFieldInfo must have run at least once before the two form-wide helpers, which
 * iterate fieldInfoMap directly.
 */
package com.sylarel.enplus.ui.model.bean;

import com.sylarel.enplus.ui.model.bmodelviews.BModelAddressView;
import com.sylarel.enplus.ui.model.bmodelviews.BModelAttachmentView;
import com.sylarel.enplus.ui.model.bmodelviews.BModelDateView;
import com.sylarel.enplus.ui.model.bmodelviews.BModelFieldView;
import com.sylarel.enplus.ui.model.bmodelviews.BModelSelectView;
import com.sylarel.enplus.ui.model.bmodelviews.BModelSublistCardView;
import com.sylarel.enplus.ui.model.bmodelviews.BModelSublistListView;
import com.sylarel.enplus.ui.model.bmodelviews.BModelTextView;
import com.sylarel.enplus.ui.model.pub.FieldType;
import com.sylarel.enplus.ui.model.pub.ModelType;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class BModelInfo {

    private ModelType modelType;
    /**
     * Both maps are created on the first put. Insertion order decides which entry
     * getCascadeFieldInfo and getAttachmentViewByEdit return when several match.
     */
    private Map<String,BModelFieldInfo> fieldInfoMap;                                   //key:字段标识,value:字段信息(含字段的view实例)
    private Map<String,String> fieldIdsMap;                                             //辅助数据,根据id记录key

    public ModelType getModelType() {
        return modelType;
    }

    public void setModelType(ModelType modelType) {
        this.modelType = modelType;
    }

    public Map<String, BModelFieldInfo> getFieldInfoMap() {
        return fieldInfoMap;
    }

    /**
     * Putting an existing key replaces its info. The field bean must be non-null, and a null uuid
     * is simply left out of the id index.
     */
    public void putFieldInfo(String key,BModelFieldInfo fieldInfo){
        if(fieldInfoMap == null){
            fieldInfoMap = new LinkedHashMap<>();
        }
        fieldInfoMap.put(key,fieldInfo);
        putFieldIdKeyMap(fieldInfo.getFieldBean().getUuid(),key);
    }

    public BModelFieldInfo getFieldInfo(String key){
        if(fieldInfoMap != null && key != null && fieldInfoMap.containsKey(key)){
            return fieldInfoMap.get(key);
        }else {
            return null;
        }
    }

    //记录id与key的对应关系
    private void putFieldIdKeyMap(String id,String key){
        if(id != null && key != null){
            if(fieldIdsMap == null){
                fieldIdsMap = new LinkedHashMap<>();
            }
            fieldIdsMap.put(id,key);
        }
    }

    //id获取fieldInfo
    public BModelFieldInfo getFieldInfoById(String id){
        // Resolves the uuid to a key, then the key to its info. A null or empty id gives null.
        if(fieldIdsMap != null && id != null && !"".equals(id) && fieldIdsMap.containsKey(id)){
            return getFieldInfo(fieldIdsMap.get(id));
        }else {
            return null;
        }
    }

    /**
     * Returns the first registered field that cascades and whose prefixField equals cascadeKey. It
     * returns null if no field matches.
     */
    public BModelFieldInfo getCascadeFieldInfo(String cascadeKey){
        if(fieldInfoMap != null && !fieldInfoMap.isEmpty() && cascadeKey != null){
            for(Map.Entry entry : fieldInfoMap.entrySet()){
                BModelFieldInfo fieldInfo = (BModelFieldInfo) entry.getValue();
                if(fieldInfo.getFieldBean().isCascade() && cascadeKey.equals(fieldInfo.getFieldBean().getPrefixField())){
                    return fieldInfo;
                }
            }
        }
        return null;
    }

    public BModelAttachmentView getAttachmentViewByEdit(){
        BModelAttachmentView attachmentView = null;
        // Throws NullPointerException if putFieldInfo was never called. Returns the first
        // attachment view waiting for a result, among the record's own fields and the rows of its
        // list-style sublists, or null.
        for(Map.Entry entry : fieldInfoMap.entrySet()){
            BModelFieldInfo fieldInfo = (BModelFieldInfo) entry.getValue();
            ModelFieldBean fieldBean = fieldInfo.getFieldBean();
            if(null == fieldBean){
                continue;
            }
            // An ATTACHMENT field's view is cast directly, so it must be a non-null
            // BModelAttachmentView.
            if(fieldBean.getFiledType() == FieldType.ATTACHMENT){
                attachmentView = (BModelAttachmentView)fieldInfo.getFieldView();
                if(attachmentView.isAwaitingResult()){
                    return attachmentView;
                }
            }else if(fieldInfo.getFieldView() instanceof BModelSublistListView){
                Map<String, BModelSublistItemInfo> rows = ((BModelSublistListView) fieldInfo.getFieldView()).getModelInfo().getSubAreaInfoMap();
                // A list sublist with no row map is treated as having no rows.
                for(BModelSublistItemInfo row : rows == null ? Collections.<BModelSublistItemInfo>emptyList() : rows.values()){
                    for(BModelFieldInfo rowField : row.getFieldInfoMap().values()){
                        if(rowField.getFieldView() instanceof BModelAttachmentView && ((BModelAttachmentView) rowField.getFieldView()).isAwaitingResult()){
                            return (BModelAttachmentView) rowField.getFieldView();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Only registered fields whose key appears in collectData are touched, and each is dispatched
     * by its view class. Text, date and address views fill only when empty, select views set a
     * default value, and the two sublist views add rows. Fields with another view class, or no
     * view, are skipped because instanceof is false for null.
     */
    public void quoteCollectData(Map<String,Object> collectData){
        for(Map.Entry entry : fieldInfoMap.entrySet()){
            if(collectData.containsKey(entry.getKey())){
                BModelFieldInfo fieldInfo = (BModelFieldInfo) entry.getValue();
                BModelFieldView fieldView = fieldInfo.getFieldView();
                if(fieldView instanceof BModelTextView){
                    ((BModelTextView) fieldView).refreshIfEmpty(collectData.get(entry.getKey()));
                }else if(fieldView instanceof BModelSelectView){
                    ((BModelSelectView) fieldView).setDefaultValue(collectData.get(entry.getKey()));
                }else if(fieldView instanceof BModelDateView){
                    ((BModelDateView) fieldView).fillIfEmpty(collectData.get(entry.getKey()));
                }else if(fieldView instanceof BModelAddressView){
                    ((BModelAddressView) fieldView).fillEmptyAddress(collectData.get(entry.getKey()));
                }else if(fieldView instanceof BModelSublistCardView){
                    ((BModelSublistCardView) fieldView).addData(collectData.get(entry.getKey()));
                }else if(fieldView instanceof BModelSublistListView){
                    ((BModelSublistListView) fieldView).addItemFromData(collectData.get(entry.getKey()));
                }
            }
        }
    }

}

/*
 * Holds the top-level fields of one form by key, in insertion order, together with two indexes
 * that putFieldInfo fills: field uuid to key, and voice field name to key. Lookups by id, by name
 * or by a spoken phrase resolve a key through an index and then read the main map, so they find
 * nothing until putFieldInfo has run. Detail areas are stored as ModelDetailInfo entries, and the
 * detail-area checks and the edit-view search go down into them.
 */
package com.sylarel.enplus.ui.model.bean;

import com.sylarel.enplus.ui.model.modelviews.ModelAttachmentView;
import com.sylarel.enplus.ui.model.modelviews.ModelFieldView;
import com.sylarel.enplus.ui.model.modelviews.ModelImageView;
import com.sylarel.enplus.ui.model.pub.FieldType;
import com.sylarel.enplus.ui.model.pub.ModelType;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 *所有字段的容器
 *
  */
public class ModelInfo implements Serializable{

     /**
     * 当前表单类型
     */
    private ModelType modelType;

    /**
     * 存儲字段，便於查找
     */
    private Map<String,ModelBaseInfo> fieldInfoMap;

    /**
     * 存儲fieldId为key
     */
    private Map<String,String> fieldIdsMap;

    /**
     * Keyed by each field's voice field name; getFieldInfoByName and getFieldInfoByVoice read it.
     */
    private Map<String,String> fieldNameToKeyMap;



    public ModelType getModelType() {
        return modelType;
    }

    public void setModelType(ModelType modelType) {
        this.modelType = modelType;
    }



    public Map<String,ModelBaseInfo> getFieldInfoMap(){
        return fieldInfoMap;
    }

    /**
     * 保存
     */
    public void putFieldInfo(String key,ModelBaseInfo modelBaseInfo){
        if (fieldInfoMap == null) {
            fieldInfoMap = new LinkedHashMap<>();
        }
        fieldInfoMap.put(key,modelBaseInfo);
        // A repeated uuid or voice name now points at this key. A null uuid or name leaves that
        // index unchanged.
        putFieldIdKeyMap(modelBaseInfo.getFieldBean().getUuid(),key);
        putFieldNameMap(modelBaseInfo.getFieldBean().getVoiceFieldName(),key);
    }

    public ModelBaseInfo getFieldInfo(String key){
        if (fieldInfoMap != null && key != null && fieldInfoMap.containsKey(key)) {
            return fieldInfoMap.get(key);
        }
        return null;
    }

    public ModelBaseInfo getFieldInfoByDetail(String detailKey){
        if (fieldInfoMap != null && detailKey != null) {
            for (Map.Entry<String,ModelBaseInfo> entry : fieldInfoMap.entrySet()) {
                if (entry.getValue() instanceof ModelDetailInfo) {
                    if (((ModelDetailInfo) entry.getValue()).getDetailAreaInfoMap() != null) {

                    }
                }
            }
        }
        return null;
    }


    private void putFieldNameMap(String fieldName,String key){
        if (fieldName != null && key != null) {
            if (fieldNameToKeyMap == null) {
                fieldNameToKeyMap = new LinkedHashMap<>();
            }
            fieldNameToKeyMap.put(fieldName,key);
        }
    }


    private void putFieldIdKeyMap(String id,String key){
        if (id != null && key != null) {
            if (fieldIdsMap == null) {
                fieldIdsMap = new LinkedHashMap<>();
            }
            fieldIdsMap.put(id,key);
        }
    }

    public ModelBaseInfo getFieldInfoById(String fieldId){
        ModelBaseInfo modelBaseInfo = null;
        // An empty id is rejected before the index is read, which the detail row's lookup by id
        // does not do.
        if (fieldIdsMap != null && fieldId != null && !"".equals(fieldId) && fieldIdsMap.containsKey(fieldId)) {
            modelBaseInfo = getFieldInfo(fieldIdsMap.get(fieldId));
        }
        return modelBaseInfo;
    }

    public ModelBaseInfo getFieldInfoByName(String fieldName){
        ModelBaseInfo modelBaseInfo = null;
        if (fieldNameToKeyMap != null && fieldName != null && !"".equals(fieldName) && fieldNameToKeyMap.containsKey(fieldName)) {
            modelBaseInfo = getFieldInfo(fieldNameToKeyMap.get(fieldName));
        }
        return modelBaseInfo;
    }


    public ModelBaseInfo getFieldInfoByVoice(String voiceString){
        String fieldKey = null;
        if (fieldNameToKeyMap != null) {
            String tempFieldName = "";
            for (String curFieldName : fieldNameToKeyMap.keySet()) {
                // Among all voice names found inside the phrase, the longest one wins. For the
                // phrase "total amount is 50" with names "amount" and "total amount", "total
                // amount" (12 characters) replaces "amount" (6). On equal length, the name met
                // first in insertion order is kept, because only a strictly longer name replaces
                // it.
                if (curFieldName != null && !curFieldName.isEmpty() && voiceString.contains(curFieldName)) {
                    //防止相似字段同时存在，取最长
                    if (curFieldName.length() > tempFieldName.length()) {
                        fieldKey = fieldNameToKeyMap.get(curFieldName);
                        tempFieldName = curFieldName;
                    }
                }
            }
        }
        if (fieldKey != null && !fieldKey.isEmpty()) {
            return getFieldInfo(fieldKey);
        }
        return null;
    }


    /**
     * 校验是否是主区域字段
     */
    public boolean isMainAreaField(String fieldKey){
        // True only for keys stored directly in this map; keys inside detail areas are found by
        // isDetailAreaField.
        if (fieldInfoMap != null && fieldKey != null && fieldInfoMap.containsKey(fieldKey)) {
            return true;
        }
        return false;
    }


    /**
     * 校验是否是明细
     */
    public boolean isDetailAreaField(String fieldKey){
        if (fieldInfoMap != null && fieldKey != null) {
            // Asks each ModelDetailInfo entry, and that search also covers keys inside nested
            // subsets; isDetailAreaFieldNoSub below leaves subsets out.
            for (Map.Entry<String,ModelBaseInfo> entry : fieldInfoMap.entrySet()) {
                if (entry.getValue() instanceof ModelDetailInfo) {
                    ModelDetailInfo detailInfo = (ModelDetailInfo) entry.getValue();
                    if (detailInfo.isHasFieldKey(fieldKey)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 校验是否是明细
     */
    public boolean isDetailAreaFieldNoSub(String fieldKey){
        if (fieldInfoMap != null && fieldKey != null) {
            for (Map.Entry<String,ModelBaseInfo> entry : fieldInfoMap.entrySet()) {
                if (entry.getValue() instanceof ModelDetailInfo) {
                    ModelDetailInfo detailInfo = (ModelDetailInfo) entry.getValue();
                    if (detailInfo.isHasFieldKeyNoSub(fieldKey)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * 获取级联字段
     *
     */
    public ModelBaseInfo getCascadeFieldInfo(String uuidKey) {
        // Finds the first cascading plain field whose prefix field equals the given uuid, that is,
        // the field that depends on it. Detail entries are not searched.
        if (fieldInfoMap != null && !fieldInfoMap.isEmpty() && uuidKey != null ) {
            for (Map.Entry<String,ModelBaseInfo> entry: fieldInfoMap.entrySet()) {
                ModelBaseInfo modelFieldInfo = entry.getValue();
                if (modelFieldInfo instanceof ModelFieldInfo && modelFieldInfo.getFieldBean().isCascade()) {
                    if (uuidKey.equals(modelFieldInfo.getFieldBean().getPrefixField())) {
                        return modelFieldInfo;
                    }
                }
            }
        }
       return null;
    }



    /**
     * Detail entries are searched for an image view, then their rows for an attachment view waiting
     * for a result. Top-level attachment and image fields return
     * the first view whose initBottomLine is true. Every non-detail attachment entry must be a
     * ModelFieldInfo for the cast to hold.
     */
    public ModelFieldView getAttachmentViewByEdit() {
        ModelFieldView imageViewByEdit = null;
        for (Map.Entry<String,ModelBaseInfo> entry : fieldInfoMap.entrySet()) {
            if(entry.getValue() instanceof ModelDetailInfo) {
                ModelDetailInfo detialInfo = (ModelDetailInfo) entry.getValue();
                // Within each detail entry, the detail's own image search runs before its rows'
                // attachment search, so a matching image view in that detail is returned first.
                imageViewByEdit = detialInfo.getImageViewByEdit();
                if (null != imageViewByEdit){
                    return imageViewByEdit;
                }
                for (ModelDetailItemInfo item : detialInfo.getDetailAreaInfoMap().values()) {
                    if (null != item.getAttachmentViewByEdit()) {
                        return item.getAttachmentViewByEdit();
                    }
                }
            } else {
                ModelFieldBean fieldBean = entry.getValue().getFieldBean();
                if (null != fieldBean && fieldBean.getFiledType() == FieldType.ATTACHMENT) {
                    ModelAttachmentView attachmentView = (ModelAttachmentView) ((ModelFieldInfo)entry.getValue()).getFieldView();
                    if (null != attachmentView && attachmentView.initBottomLine()){
                        return attachmentView;
                    }
                } else if (entry.getValue().getFieldView() instanceof ModelImageView && ((ModelImageView) entry.getValue().getFieldView()).initBottomLine()) {
                    return (ModelImageView) entry.getValue().getFieldView();
                }
            }
        }
        // Reaching this point means no entry matched, so the value returned is null.
        return imageViewByEdit;
    }
}

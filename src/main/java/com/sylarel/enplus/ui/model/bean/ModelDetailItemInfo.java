/*
 * Holds one row of a detail area: an insertion-ordered map from field key to field info, plus an
 * index from each field's uuid to its key, so a field can be found by key or by id. Most methods
 * walk fieldInfoMap in insertion order and treat ModelFieldInfo and ModelSubsetInfo entries
 * separately, handing validation, change checks, submit data and recalculation to each entry's
 * view. The submit builders take the views' current values and add the row's refData under the
 * "refData" key when it is present. Both maps are created lazily by putFieldInfo, so before the
 * first call the lookups return null or false and the field walks contribute nothing.
 */
package com.sylarel.enplus.ui.model.bean;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.model.modelviews.ModelAttachmentView;
import com.sylarel.enplus.ui.model.modelviews.ModelFieldView;
import com.sylarel.enplus.ui.model.modelviews.ModelImageView;
import com.sylarel.enplus.ui.model.modelviews.ModelSubsetView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 明细数据的存储
 */

public class ModelDetailItemInfo {
    /**
     *存储明细的fieldId
     */
    private Map<String,String> fieldIdsMap;
    /**
     * 存贮讲明细下的字段
     */
    private Map<String,ModelBaseInfo> fieldInfoMap;

    /**
     * Row container view. switchDeleteBtn looks for the delete icon inside it, so that call has no
     * effect until this is set.
     */
    private LinearLayout rootLayout;

    private String detailIndex;

    /**历史参照相关数据*/
    private Map<String,String> refData;

    /**此次流程原数据，为保存的数据*/
    private Map<String,Object> oldData;

    /**
     * Set through setRelevanceLayout. replaceRefItemData looks for the relevance icon and text
     * inside it and skips both when it is null.
     */
    private LinearLayout relevanceLayout;


    /**
     * A repeated key replaces the earlier entry. The field's uuid is also indexed to this key, and
     * a null uuid leaves the field unindexed, so getFieldInfoById cannot reach it.
     */
    public void putFieldInfo(String key, ModelBaseInfo modelBaseInfo){
        if (fieldInfoMap == null) {
            fieldInfoMap = new LinkedHashMap<>();
        }
        fieldInfoMap.put(key,modelBaseInfo);
        putFieldIdKeyMap(modelBaseInfo.getFieldBean().getUuid(),key);
    }

    public Map<String,ModelBaseInfo> getFieldInfoMap(){
        return fieldInfoMap;
    }

    /**是否包含*/

    public boolean isHasFieldKey(String key) {
        // Checks this row's own keys first, then asks each ModelSubsetInfo entry, so a key that
        // exists only inside a nested subset still counts; isHasFieldKeyNoSub below skips that
        // second step.
        if (fieldInfoMap != null && key != null) {
            if (fieldInfoMap.containsKey(key)) {
                return true;
            } else {
                //可能在子流程字段里面
                for (Map.Entry<String,ModelBaseInfo> entry : fieldInfoMap.entrySet()) {
                    ModelBaseInfo value = entry.getValue();
                    if (value instanceof ModelSubsetInfo) {
                        ModelSubsetInfo subsetInfo = (ModelSubsetInfo) value;
                        if (subsetInfo.isHasFieldKey(key)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**是否包含*/

    public boolean isHasFieldKeyNoSub(String key) {
        if (fieldInfoMap != null && key != null) {
            if (fieldInfoMap.containsKey(key)) {
                return true;
            }
        }
        return false;
    }

    /**获取*/
    public ModelBaseInfo getFieldInfo(String key){
        if (fieldInfoMap != null && key != null && fieldInfoMap.containsKey(key)) {
            return fieldInfoMap.get(key);
        }
        return null;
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
        // Two-step lookup: uuid to key through fieldIdsMap, then key to info. If a later
        // putFieldInfo reused the same key for another field, the old uuid resolves to that newer
        // info.
        if (fieldIdsMap != null && fieldId != null && fieldIdsMap.containsKey(fieldId)) {
            modelBaseInfo = getFieldInfo(fieldIdsMap.get(fieldId));
        }
        return modelBaseInfo;
    }


    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    public void setRootLayout(LinearLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    public String getDetailIndex() {
        return detailIndex;
    }

    public void setDetailIndex(String detailIndex) {
        this.detailIndex = detailIndex;
    }

    public Map<String, String> getRefData() {
        return refData;
    }

    public void setRefData(Map<String, String> refData) {
        this.refData = refData;
    }

    public Map<String, Object> getOldData() {
        // With no stored old data, each call returns a new empty map, so anything written into it
        // is lost. With stored data, the stored map itself is returned, and getSubmitData writes
        // into it.
        if (oldData == null) {
            return new LinkedHashMap<>();
        }
        return oldData;
    }

    public void setOldData(Map<String, Object> oldData) {
        this.oldData = oldData;
    }

    public void setRelevanceLayout(LinearLayout relevanceLayout) {
        this.relevanceLayout = relevanceLayout;
    }

    /**
     * 切换删除按钮到显示/不显示状态
     */
    public void switchDeleteBtn(boolean isShowDelete) {
        // Does nothing until setRootLayout has been called, or when the layout has no view with
        // that id.
        if (rootLayout != null) {
            ImageView deleteImg = rootLayout.findViewById(R.id.model_detail_delete_img);
            if (deleteImg != null) {
                deleteImg.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
            }
        }
    }


    public CheckInfo checkViewData(){
        CheckInfo checkInfo = null;
        ModelFieldView fieldView  = null;
        // Returns the CheckInfo of the first field or subset view that reports an error, in map
        // order. Entries of other types and entries without a view are skipped. A fresh CheckInfo
        // is returned when nothing fails, including when the map is empty or null.
        if (fieldInfoMap != null && !fieldInfoMap.isEmpty()) {
            for (Map.Entry<String,ModelBaseInfo> entry : fieldInfoMap.entrySet()) {
                ModelBaseInfo value = entry.getValue();
                if (value instanceof ModelFieldInfo) {
                    ModelFieldInfo modelFieldInfo = (ModelFieldInfo) value;
                    fieldView = modelFieldInfo.getFieldView();
                    if (fieldView != null) {
                        checkInfo = fieldView.getCheckInfo();
                        if (checkInfo.isError()) {
                            return checkInfo;
                        }
                    }
                } else if (value instanceof ModelSubsetInfo) {
                    ModelSubsetInfo modelFieldInfo = (ModelSubsetInfo) value;
                    fieldView = (ModelSubsetView) modelFieldInfo.getFieldView();
                    if (fieldView != null) {
                        checkInfo = fieldView.getCheckInfo();
                        if (checkInfo.isError()) {
                            return checkInfo;
                        }
                    }
                }


            }
        }
        return new CheckInfo();
    }


    /**
     * 判断页面数据是否被修改过
     *
     */
    public boolean isUpdate(){
        ModelFieldView fieldView  = null;
        // Returns true at the first field or subset view whose checkValid returns true, in map
        // order. It returns false when none does or when the map is empty or null.
        if (fieldInfoMap != null && !fieldInfoMap.isEmpty()) {
            for (Map.Entry<String,ModelBaseInfo> entry : fieldInfoMap.entrySet()) {
                ModelBaseInfo value = entry.getValue();
                if (value instanceof ModelFieldInfo) {
                    ModelFieldInfo modelFieldInfo = (ModelFieldInfo) value;
                    fieldView = modelFieldInfo.getFieldView();
                    if (fieldView != null) {
                        if (fieldView.checkValid()) {
                            return true;
                        }
                    }
                } else if (value instanceof ModelSubsetInfo) {
                    ModelSubsetInfo modelFieldInfo = (ModelSubsetInfo) value;
                    fieldView = (ModelSubsetView) modelFieldInfo.getFieldView();
                    if (fieldView != null) {
                        if (fieldView.checkValid()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public Map<String,Object> getDetailSubmitData() {
        Map<String,Object> submitData = new LinkedHashMap<>();
        ModelFieldView fieldView  = null;
        // Builds a new map from plain field views only; subset entries are not visited here,
        // unlike getSubmitData. When two views share a key, the later one in map order wins,
        // because putAll replaces existing entries.
        if (fieldInfoMap != null && !fieldInfoMap.isEmpty()) {
            for (Map.Entry<String,ModelBaseInfo> entry : fieldInfoMap.entrySet()) {
                ModelBaseInfo value = entry.getValue();
                if (value instanceof ModelFieldInfo) {
                    ModelFieldInfo modelFieldInfo = (ModelFieldInfo) value;
                    fieldView = modelFieldInfo.getFieldView();
                    if (fieldView != null) {
                        Map<String,Object> viewDataMap = fieldView.getSubmitData();
                        if (viewDataMap != null && !viewDataMap.isEmpty()) {
                            submitData.putAll(viewDataMap);
                        }
                    }
                }
            }
        }

        // refData is added last, so it replaces any field value that used the key "refData".
        if (refData != null && !refData.isEmpty()) {
            submitData.put("refData",refData);
        }

        return submitData;
    }



    /**在原数据基础上修改值*/
    public Map<String,Object> getSubmitData() {
        ModelFieldView fieldView  = null;
        // Starts from the old data so that values no view shows are kept, and the current view
        // values are laid over them. When oldData was set, this writes into that same stored map,
        // so after the call it already carries the new values.
        Map<String,Object> submitData = getOldData();
        if (fieldInfoMap != null && !fieldInfoMap.isEmpty()) {
            for (Map.Entry<String,ModelBaseInfo> entry : fieldInfoMap.entrySet()) {
                ModelBaseInfo value = entry.getValue();
                if (value instanceof ModelFieldInfo) {
                    ModelFieldInfo modelFieldInfo = (ModelFieldInfo) value;
                    fieldView = modelFieldInfo.getFieldView();
                    if (fieldView != null) {
                        Map<String,Object> viewDataMap = fieldView.getSubmitData();
                        if (viewDataMap != null && !viewDataMap.isEmpty()) {
                            submitData.putAll(viewDataMap);
                        }
                    }
                } else if (value instanceof ModelSubsetInfo){
                    // Subset entries are included here and merged by the same putAll rule as plain
                    // fields.
                    ModelSubsetView subsetView = (ModelSubsetView) ((ModelSubsetInfo) value).getFieldView();
                    if (subsetView != null) {
                        Map<String,Object> viewDataMap = subsetView.getSubmitData();
                        if (viewDataMap != null && !viewDataMap.isEmpty()) {
                            submitData.putAll(viewDataMap);
                        }
                    }
                }
            }
        }

        if (refData != null && !refData.isEmpty()) {
            submitData.put("refData",refData);
        }

        return submitData;
    }


    public List<CollectDataBean> getCollectSubmitData() {
        List<CollectDataBean> dataBeans = new ArrayList<>();
        if (fieldInfoMap != null && !fieldInfoMap.isEmpty()) {
            for (Map.Entry<String,ModelBaseInfo> entry : fieldInfoMap.entrySet()) {
                ModelBaseInfo value = entry.getValue();
                if (value instanceof ModelFieldInfo) {
                    ModelFieldInfo modelFieldInfo = (ModelFieldInfo) value;
                    ModelFieldView  fieldView = modelFieldInfo.getFieldView();
                    // Adds one CollectDataBean for each field or subset view that reports
                    // isRightShown, in map order. Hidden views and entries without a view add
                    // nothing, so the list can be shorter than the field map.
                    if (fieldView != null && fieldView.isRightShown()) {
                        CollectDataBean collectDataBean = fieldView.getCollectSubmitData();
                        dataBeans.add(collectDataBean);
                    }
                } else if (value instanceof ModelSubsetInfo){
                    ModelSubsetView fieldView= (ModelSubsetView) ((ModelSubsetInfo) value).getFieldView();
                    if (fieldView != null && fieldView.isRightShown()) {
                        CollectDataBean collectDataBean = fieldView.getCollectSubmitData();
                        dataBeans.add(collectDataBean);
                    }
                }
            }
        }
        return dataBeans;
    }

    public SubmitBusinessData getSubmitBusinessData() {
        SubmitBusinessData submitBusinessData = new SubmitBusinessData();
        if (fieldInfoMap != null && !fieldInfoMap.isEmpty()) {
            for (Map.Entry<String,ModelBaseInfo> entry : fieldInfoMap.entrySet()) {
                ModelBaseInfo value = entry.getValue();
                if (value instanceof ModelFieldInfo) {
                    ModelFieldInfo modelFieldInfo = (ModelFieldInfo) value;
                    ModelFieldView  fieldView = modelFieldInfo.getFieldView();
                    if (fieldView != null ) {
                        SubmitBusinessData curData = fieldView.getSubmitBusinessData();
                        // Each view's SubmitBusinessData is merged into the single result through
                        // putAll; what happens on overlapping content is up to SubmitBusinessData.
                        submitBusinessData.putAll(curData);
                    }
                } else if (value instanceof ModelSubsetInfo){
                    ModelSubsetView fieldView= (ModelSubsetView) ((ModelSubsetInfo) value).getFieldView();
                    if (fieldView != null) {
                        SubmitBusinessData curData = fieldView.getSubmitBusinessData();
                        submitBusinessData.putAll(curData);
                    }
                }
            }
        }
        return submitBusinessData;
    }



    public ModelImageView getImageViewByEdit() {
        ModelImageView imageViewByEdit = null;
        if (fieldInfoMap != null) {
            ModelFieldView modelFieldView;
            for (Map.Entry<String, ModelBaseInfo> entry : fieldInfoMap.entrySet()) {
                // Returns the first image view in map order whose initBottomLine is true. Subset
                // views are searched through their own getImageViewByEdit, and a null result there
                // lets the loop go on to the next entry.
                modelFieldView = entry.getValue().getFieldView();
                if (modelFieldView instanceof ModelImageView) {
                    imageViewByEdit = (ModelImageView) modelFieldView;
                    if (imageViewByEdit.initBottomLine()) {
                        return imageViewByEdit;
                    }
                }else if (modelFieldView instanceof ModelSubsetView) {
                    imageViewByEdit = ((ModelSubsetView) modelFieldView).getImageViewByEdit();
                    if (imageViewByEdit != null) {
                        return imageViewByEdit;
                    }
                }
            }
        }
        return null;
    }

    /** The row's attachment field waiting for a picker's result, or null. */
    public ModelAttachmentView getAttachmentViewByEdit() {
        if (fieldInfoMap != null) {
            for (ModelBaseInfo info : fieldInfoMap.values()) {
                // The first attachment view whose initBottomLine is true wins. Only views held
                // directly by this row's entries are checked; views inside subsets are not
                // searched.
                if (info.getFieldView() instanceof ModelAttachmentView && ((ModelAttachmentView) info.getFieldView()).initBottomLine()) {
                    return (ModelAttachmentView) info.getFieldView();
                }
            }
        }
        return null;
    }

    /**
     *
     * 重计算
     */
    public void notifactionDetailCalculationDestField() {
        if (fieldInfoMap != null && !fieldInfoMap.isEmpty()) {
            for (Map.Entry<String, ModelBaseInfo> entry : fieldInfoMap.entrySet()) {
                ModelBaseInfo value = entry.getValue();
                if (value != null) {
                    if (value instanceof ModelFieldInfo) {
                        ModelFieldInfo modelFieldInfo = (ModelFieldInfo) value;
                        ModelFieldView fieldView = modelFieldInfo.getFieldView();
                        if (fieldView != null) {
                            // The calculation runs before the summary refresh, so the summary
                            // reflects the newly calculated value. Subset entries hand off to
                            // their own notifactionCalculationGatherField instead.
                            fieldView.runCalculation();
                            fieldView.refreshSummary();
                        }
                    } else if (value instanceof ModelSubsetInfo) {
                        ((ModelSubsetInfo) value).notifactionCalculationGatherField();
                    }
                }
            }
        }
    }




    /**
     * 数据替换给view
     */

    public void replaceItemData(Map<String,Object> itemData) {
        // Values are looked up in itemData by each field bean's getField name.
        if (fieldInfoMap != null && !fieldInfoMap.isEmpty()) {
            for (Map.Entry<String, ModelBaseInfo> entry : fieldInfoMap.entrySet()) {
                ModelBaseInfo value = entry.getValue();
                //数据填充
                ModelFieldView fieldView = value.getFieldView();
                if (fieldView != null) {
                    //刷新View 的值，和显示属性
                    if (fieldView instanceof ModelSubsetView) {
                        //子流程特殊处理(重新计算汇总)
                        ModelSubsetView subsetView = (ModelSubsetView) fieldView;
                        // A subset view only has its calculation rerun. An ArrayList value is
                        // passed as the row list; a missing value or a value of any other type
                        // passes null.
                        Object listObj = itemData.get(value.getFieldBean().getField());
                        if (listObj != null && listObj instanceof ArrayList) {
                            subsetView.evalCalculation((List) listObj);
                        } else {
                            subsetView.evalCalculation(null);
                        }
                    } else {
                        // Other views receive the raw value, which is null when itemData has no
                        // entry for the field.
                        fieldView.setViewValue(itemData.get(value.getFieldBean().getField()));
                    }
                }
            }
        }
    }

    public void replaceRefItemData(Map<String,Object> itemData,Map<String,Object> oldData){
        ModelFieldView fieldView  = null;
        if (fieldInfoMap != null && !fieldInfoMap.isEmpty()) {
            for (Map.Entry<String, ModelBaseInfo> entry : fieldInfoMap.entrySet()) {
                ModelBaseInfo value = entry.getValue();
                //数据填充
                fieldView = value.getFieldView();
                // Subset views are skipped. Each other view gets its value through two lookups:
                // oldData maps the field name to a source key, and itemData supplies the value
                // under the text form of that key. For example, if oldData maps "amount" to
                // "srcAmt", the amount view is given itemData's value for "srcAmt".
                if (fieldView != null && !(fieldView instanceof ModelSubsetView)) {
                    //刷新View 的值，和显示属性
                    fieldView.setViewValue(itemData.get(StringUtils2.objToString(oldData.get(value.getFieldBean().getField()))));
                }
            }
        }

        // Both views stay null when no relevance layout was set, and each update below checks for
        // that.
        ImageView relevanceIv = null;
        TextView relevanceTv = null;
        if (relevanceLayout != null) {
            relevanceIv = relevanceLayout.findViewById(R.id.model_detail_relevance_iv);
            relevanceTv = relevanceLayout.findViewById(R.id.model_detail_relevance_tv);
        }

        // When itemData carries a refData map, its echoFieldVal entry becomes the relevance text,
        // the icon gets a skin tag and is reskinned, and the map is stored so that later submit
        // calls include it under "refData".
        if (itemData != null && null != itemData.get("refData")) {
            Map<String,String> refTemp = (Map<String, String>) itemData.get("refData");
            if (refTemp != null) {
                if (relevanceTv != null) {
                    relevanceTv.setText(StringUtils2.objToString(refTemp.get("echoFieldVal")));
                }
                if (relevanceIv != null) {
                    relevanceIv.setTag("skin:a06_l_glsjx:src");
                    SkinHelper.applySkinToViews(relevanceIv);
                }
                setRefData(refTemp);
            }
        }
    }


}

/*
 * Holds the field views of one subset item. It keeps an ordered map from field key to
 * ModelFieldInfo and a reverse map from field uuid to key, and putFieldInfo fills both. Most
 * methods walk fieldInfoMap in insertion order and delegate to each field's ModelFieldView,
 * skipping fields with no view: validation, change detection, collecting submit data, refreshing
 * calculated and summary values, and attaching a change delegate. replaceItemData writes values
 * from a picked reference record into the views and keeps that record's refData, which
 * getSubmitData later emits under the "refData" key. The root and relevance layouts are set from
 * outside and used only to find the delete image and the relevance icon and text.
 */
package com.sylarel.enplus.ui.model.bean;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.model.modelviews.ModelDetailView;
import com.sylarel.enplus.ui.model.modelviews.ModelFieldView;
import com.sylarel.enplus.ui.model.modelviews.ModelImageView;
import com.sylarel.enplus.ui.model.pub.FieldType;

import java.util.LinkedHashMap;
import java.util.Map;

public class ModelSubsetItemInfo {
    /**
     * Created lazily by putFieldInfo and null until then. Because it is a LinkedHashMap, its
     * insertion order decides which error checkViewData reports first and which image view
     * getImageViewByEdit returns.
     */
    private Map<String, ModelFieldInfo> fieldInfoMap;//key:field
    /**
     * Maps a field's uuid to its key in fieldInfoMap. Entries are added only when both the uuid
     * and the key are non-null.
     */
    private Map<String, String> fieldIdsMap;//key:id,vlaue:field
    /**层布局root*/
    private LinearLayout rootLayout;
    /**层布局关联根布局*/
    private LinearLayout relevanceLayout;
    /**字集合下级索引*/
    private String subsetIndex;

    /**
     * Set by replaceItemData from the picked record, or through the setter. When it is non-empty,
     * getSubmitData adds it to the result under the key "refData".
     */
    private Map<String, String> refData;

    /**
     * The field must be non-null and carry a field bean, because its uuid is read without a check.
     * Putting a key that already exists replaces the info but keeps its original position in the
     * ordered map.
     */
    public void putFieldInfo(String key, ModelFieldInfo field) {
        if (fieldInfoMap == null) {
            fieldInfoMap = new LinkedHashMap<>();
        }
        fieldInfoMap.put(key, field);
        putFieldIdKeyMap(field.getFieldBean().getUuid(), key);
    }

    public Map<String, ModelFieldInfo> getFieldInfoMap() {
        return fieldInfoMap;
    }

    public ModelFieldInfo getFieldInfo(String key) {
        // Returns null for a null key, for an item with no fields yet, or for a key that was never
        // put.
        if (fieldInfoMap != null && key != null && fieldInfoMap.containsKey(key)) {
            return fieldInfoMap.get(key);
        }
        return null;
    }

    /**
     * 存放字段id和key的关系
     *
     * @param id
     * @param key
     */
    private void putFieldIdKeyMap(String id, String key) {
        if (id != null && key != null) {
            if (fieldIdsMap == null) {
                fieldIdsMap = new LinkedHashMap<>();
            }
            fieldIdsMap.put(id, key);
        }
    }

    /**
     * 通过id查找fieldInfo，因为是唯一所以只查找一个
     * @param key
     * @return
     */
    public ModelFieldInfo getFieldInfoById(String key) {
        // Resolves in two steps, from uuid to key and then from key to info. For example, if uuid
        // "u1" was registered under key "amount", the result is the info stored for "amount".
        if (fieldIdsMap != null && key != null && fieldIdsMap.containsKey(key)) {
            return getFieldInfo(fieldIdsMap.get(key));
        }
        return null;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    public void setRootLayout(LinearLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    public LinearLayout getRelevanceLayout() {
        return relevanceLayout;
    }

    public void setRelevanceLayout(LinearLayout relevanceLayout) {
        this.relevanceLayout = relevanceLayout;
    }

    public String getSubsetIndex() {
        return subsetIndex;
    }

    public void setSubsetIndex(String subsetIndex) {
        this.subsetIndex = subsetIndex;
    }

    public Map<String, String> getRefData() {
        return refData;
    }

    public void setRefData(Map<String, String> refData) {
        this.refData = refData;
    }

    /**
     * Shows the delete image in modify mode and sets it to GONE otherwise, so it takes no space.
     * Does nothing until rootLayout is set or if the layout has no such view.
     */
    public void switchDeleteBtn(boolean isModify) {
        if (rootLayout != null) {
            ImageView ivDelete = rootLayout.findViewById(R.id.model_detail_delete_img);
            if (ivDelete != null) {
                ivDelete.setVisibility(isModify ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * 获取可编辑图片容器
     *
     * @return
     */
    public ModelImageView getImageViewByEdit() {
        if (fieldInfoMap != null && !fieldInfoMap.isEmpty()) {
            for (Map.Entry<String, ModelFieldInfo> entry : fieldInfoMap.entrySet()) {
                ModelFieldBean fieldBean = entry.getValue().getFieldBean();
                // The cast assumes every IMAGE field with a view uses a ModelImageView. The first
                // such view in map order whose initBottomLine() returns true is returned.
                if (fieldBean.getFiledType() == FieldType.IMAGE && entry.getValue().getFieldView() != null) {
                    ModelImageView imageView = (ModelImageView) entry.getValue().getFieldView();
                    if (imageView.initBottomLine()) {
                        return imageView;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 通知计算类合计字段-合计改变了，刷新view
     */
    public void notifactionCalculationGatherField() {
        if (fieldInfoMap != null && !fieldInfoMap.isEmpty()) {
            for (Map.Entry<String, ModelFieldInfo> entry : fieldInfoMap.entrySet()) {
                ModelFieldBean fieldBean = entry.getValue().getFieldBean();
                // A field can be both a calculated gather field and have a gather field. In that
                // case both refreshes run, in this order.
                if (fieldBean.isCalculationGatherField() && entry.getValue().getFieldView() != null) {
                    entry.getValue().getFieldView().refreshCalculationGather();
                }
                if (fieldBean.isHasGatherField() && entry.getValue().getFieldView() != null) {
                    entry.getValue().getFieldView().refreshSummary();
                }
            }
        }
    }

    /**
     * 通知目标字段view更新数据
     */
    public void calculationdestFieldDataChange() {
        if (fieldInfoMap != null && !fieldInfoMap.isEmpty()) {
            for (Map.Entry<String, ModelFieldInfo> entry : fieldInfoMap.entrySet()) {
                if (entry.getValue().getFieldView() != null) {
                    // Runs on every field that has a view, with no filter by field type.
                    entry.getValue().getFieldView().runCalculation();
                }
            }
        }

    }

    /**
     * 处理选择引用数据后，数据的显示
     *
     * @param selectedDate
     * @param fieldAndToMap
     */
    public void replaceItemData(Map<String, Object> selectedDate, Map<String, String> fieldAndToMap) {
        // fieldAndToMap maps this item's field name to a key in the picked record, and that key is
        // passed through StringUtils2.toSafeString before reading selectedDate. For example,
        // {"price" -> "unitPrice"} sets the price view to selectedDate.get("unitPrice").
        // fieldAndToMap must be non-null whenever selectedDate and fields are present.
        if(selectedDate != null && fieldInfoMap != null && !fieldInfoMap.isEmpty()) {
            for (Map.Entry<String, ModelFieldInfo> entry : fieldInfoMap.entrySet()) {
                ModelFieldInfo fieldInfo = entry.getValue();
                ModelFieldView fieldView = fieldInfo.getFieldView();
                if(fieldView != null) {
                    fieldView.setViewValue(selectedDate.get(StringUtils2.toSafeString(fieldAndToMap.get(fieldInfo.getFieldBean().getField()))));
                }
            }
        }

        // The relevance views are looked up even when selectedDate is null. They are used below
        // only when the record carries refData.
        ImageView ivRelevance = null;
        TextView tvRelevance = null;
        if (relevanceLayout != null) {
            ivRelevance = relevanceLayout.findViewById(R.id.model_detail_relevance_iv);
            tvRelevance = relevanceLayout.findViewById(R.id.model_detail_relevance_tv);
        }

        if (selectedDate != null && selectedDate.get("refData") != null) {
            // The "refData" entry must be a Map, or the cast throws.
            Map<String, String> relData = (Map<String, String>) selectedDate.get("refData");
            if (relData != null) {
                if (tvRelevance != null) {
                    // Shows the reference record's echoFieldVal in the relevance text.
                    tvRelevance.setText(StringUtils2.toSafeString(relData.get("echoFieldVal")));
                }
                if (ivRelevance != null) {
                    // Sets the icon's skin tag and then applies skinning to that single view.
                    ivRelevance.setTag("skin:a06_l_glsjx:src");
                    SkinHelper.applySkinToViews(ivRelevance);
                }

                // Stored here so that a later getSubmitData includes it.
                this.setRefData(relData);

            }
        }
    }

    /**
     * 校验所有输入框返回值
     * @return
     */
    public CheckInfo checkViewData() {
        // Returns the first CheckInfo in field order that reports an error. If none does, it
        // returns a newly created CheckInfo. Each view's getCheckInfo() must return non-null,
        // because isError() is called on it directly.
        CheckInfo checkInfo;
        if (fieldInfoMap != null && !fieldInfoMap.isEmpty()) {
            for (Map.Entry<String, ModelFieldInfo> entry : fieldInfoMap.entrySet()) {
                ModelFieldView fieldView = entry.getValue().getFieldView();
                if (fieldView == null) {
                    continue;
                }
                checkInfo = fieldView.getCheckInfo();
                if (checkInfo.isError()) {
                    return checkInfo;
                }
            }
        }
        checkInfo = new CheckInfo();
        return checkInfo;
    }
    /**
     * 判断是否有更新
     * @return
     */
    public boolean isUpdate() {
        // Returns true as soon as any view's checkValid() is true. Returns false when there are no
        // fields or no field has a view.
        if (fieldInfoMap != null && !fieldInfoMap.isEmpty()) {
            for (Map.Entry<String, ModelFieldInfo> entry : fieldInfoMap.entrySet()) {
                ModelFieldView fieldView = entry.getValue().getFieldView();
                if (fieldView == null) {
                    continue;
                }
                if(fieldView.checkValid()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取cell的有效提交数据
     * @return
     */
    public Map<String, Object> getSubmitData() {
        // Each view's map is merged in field order, so a later field overwrites an earlier one's
        // key. For example, {"a":1} followed by {"a":2} yields {"a":2}.
        Map<String, Object> map = new LinkedHashMap<>();
        if (fieldInfoMap != null && !fieldInfoMap.isEmpty()) {
            for (Map.Entry<String, ModelFieldInfo> entry : fieldInfoMap.entrySet()) {
                ModelFieldView fieldView = entry.getValue().getFieldView();
                if (fieldView == null) {
                    continue;
                }
                Map<String, Object> fieldMap = fieldView.getSubmitData();
                if(fieldMap!=null && !fieldMap.isEmpty()){
                    map.putAll(fieldMap);
                }
            }
        }

        // Added after the views' data, so this value replaces any "refData" entry a view produced.
        if (refData != null && !refData.isEmpty()) {
            map.put("refData", refData);
        }
        return map;
    }


    /**
     * 返回提交的业务数据，带有字段的code类型等
     * @return
     */
    public SubmitBusinessData getSubmitBusinessData() {
        // Merges each view's business data through putAll, in field order. Fields without a view
        // are skipped, and with no fields the result is an empty SubmitBusinessData.
        SubmitBusinessData submitBusinessData = new SubmitBusinessData();
        if (fieldInfoMap != null && !fieldInfoMap.isEmpty()) {
            for (Map.Entry<String, ModelFieldInfo> entry : fieldInfoMap.entrySet()) {
                ModelFieldView fieldView = entry.getValue().getFieldView();
                if (fieldView == null) {
                    continue;
                }
                SubmitBusinessData data = fieldView.getSubmitBusinessData();
                submitBusinessData.putAll(data);
            }
        }
        return submitBusinessData;
    }

    /**
     * 给所有字段设置值改变代理
     */
    public void setCardValueChangeListener(ModelDetailView.CardValueChangeDelegate changeDelegate) {
        if (fieldInfoMap != null && !fieldInfoMap.isEmpty()) {
            for (Map.Entry<String, ModelFieldInfo> entry : fieldInfoMap.entrySet()) {
                ModelFieldView fieldView = entry.getValue().getFieldView();
                if (fieldView != null) {
                    // Every view reached here must return a non-null container.
                    fieldView.getContainer().setChangeDelegate(changeDelegate);
                }
            }
        }
    }
}

/*
 * Keeps the sub-fields of a collection field in a LinkedHashMap keyed by string, created lazily on
 * the first putField, so every loop follows insertion order. The selection queries look only at
 * fields that allow editing, while selectAll and setAllVisible change every field. Every method
 * treats a null or empty map as having no fields. The class also holds a LinearLayout reference
 * that callers set and read.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.widget.LinearLayout;

import com.sylarel.enplus.ui.model.bean.CollectDataBean;
import com.sylarel.enplus.ui.model.bean.CollectFieldInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 集合字段管理
 */
public class CollectConditionManager {
    /**
     * 集合中存放子字段
     */
    private Map<String, CollectFieldInfo> fieldMap;
    /**
     * 用于显示查询的LinearLayout
     */
    private LinearLayout layout;

    /**
     * A repeated key replaces the stored info but keeps its original position, because
     * LinkedHashMap order is unaffected by re-insertion.
     */
    public void putField(String key, CollectFieldInfo fieldInfo) {
        if (fieldMap == null) {
            fieldMap = new LinkedHashMap<>();
        }
        fieldMap.put(key, fieldInfo);
    }

    // 按顺序返回查询数据列表
    public List<CollectDataBean> getConditions() {
        // Builds a new list on each call, so callers may change it; with no fields it is empty.
        List<CollectDataBean> conditions = new ArrayList<>();
        if (fieldMap == null || fieldMap.isEmpty()) {
            return conditions;
        }
        for (Map.Entry<String, CollectFieldInfo> entry : fieldMap.entrySet()) {
            conditions.add(entry.getValue().getCondition());
        }
        return conditions;
    }

    /**
     * 是否有字段被选中
     * @return true 有被选中字段，false 没有被选中字段
     */
    public boolean hasSelectedEditable() {
        // Selected fields that do not allow editing are ignored.
        if(fieldMap != null && !fieldMap.isEmpty()) {
            for(Map.Entry<String,CollectFieldInfo> entry : fieldMap.entrySet()) {
                if(entry.getValue().isAllowEdite() && entry.getValue().isSelect()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 可编辑字段是否全部已选
     * @return true 全部已选，false 有字段未选
     */
    public boolean hasNoSelectedEditable() {
        // True when no field exists or none is editable. Example: two editable fields with one
        // unselected give false.
        if(fieldMap != null && !fieldMap.isEmpty()) {
            for(Map.Entry<String, CollectFieldInfo> entry : fieldMap.entrySet()) {
                if (entry.getValue().isAllowEdite() && !entry.getValue().isSelect()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Counts by the same rule as hasSelectedEditable, which is true exactly when this count is
     * above zero.
     */
    public int countSelectedEditable() {
        int count = 0;
        if (fieldMap != null && !fieldMap.isEmpty()) {
            for (Map.Entry<String, CollectFieldInfo> entry : fieldMap.entrySet()) {
                if (entry.getValue().isAllowEdite() && entry.getValue().isSelect()) {
                    count ++;
                }
            }
        }
        return count;
    }

    /**
     * 全选或者全不选
     * @param selected
     */
    public void selectAll(boolean selected) {
        // Also changes non-editable fields, unlike the selection queries.
        if (fieldMap != null && !fieldMap.isEmpty()) {
            for (Map.Entry<String, CollectFieldInfo> entry : fieldMap.entrySet()) {
                entry.getValue().setSelect(selected);
            }
        }
    }

    /**
     * map里所有data变成可见或者隐藏
     * @param visible
     * @return 是否全部隐藏
     */
    public boolean setAllVisible(boolean visible) {
        // Reads each field's visibility back after setting it; an empty or null map reports true,
        // that is, all hidden.
        boolean isAllHidden = true;
        if (fieldMap != null && !fieldMap.isEmpty()) {
            for (Map.Entry<String, CollectFieldInfo> entry : fieldMap.entrySet()) {
                entry.getValue().setVisible(visible);
                if (entry.getValue().isVisible()) {
                    isAllHidden = false;
                }
            }
        }
        return isAllHidden;
    }

    /**
     * 是否字段被选中了
     * @param fieldKey
     * @return
     */
    public boolean isFieldSelected(String fieldKey) {
        if (fieldMap != null && !fieldMap.isEmpty()) {
            for (Map.Entry<String, CollectFieldInfo> entry : fieldMap.entrySet()) {
                // Matches on the condition's field, not on the map key, and returns the first
                // match; fieldKey must be non-null or equals throws.
                if (fieldKey.equals(entry.getValue().getCondition().getField())) {
                    return entry.getValue().isSelect();
                }
            }
        }
        return false;
    }

    public LinearLayout getLayout() {
        return layout;
    }

    public void setLayout(LinearLayout layout) {
        this.layout = layout;
    }

    /**
     * Returns the live map itself, which is null until the first putField.
     */
    public Map<String, CollectFieldInfo> getFieldMap() {
        return fieldMap;
    }
}

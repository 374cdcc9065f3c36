/*
 * Gathers a field's condition sub-views, each a CollectConditionManager registered under a field
 * key, and answers questions across all of them at once: which keys of the submitted rows are
 * selected, whether any or none of them have a selected editable condition, how many there are,
 * and whether the owning layout should be shown. Sub-views must be added with addSubView before
 * the other methods can see them; until then every query behaves as if there were none.
 * buildCollectBean folds the managers' conditions into the bean given to the constructor and
 * returns that same bean.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.view.View;
import android.widget.LinearLayout;

import com.sylarel.enplus.ui.model.bean.CollectDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ModelFieldCollector {

    private CollectDataBean collectBean;
    private List<Map<String, Object>> dataList;
    /**
     * Null until the first addSubView, so each reader tests for null and empty. It is a HashMap,
     * so the order in which managers are visited is not defined.
     */
    private Map<String,CollectConditionManager> subViews;
    private LinearLayout layout;
    private LinearLayout secondaryLayout;


    /**
     * Both arguments are stored as given; filterSubmitData reads dataList when it is called, not
     * when the collector is built.
     */
    public ModelFieldCollector(CollectDataBean collectBean, List<Map<String, Object>> dataList) {
        this.collectBean = collectBean;
        this.dataList = dataList;
    }

    public void addSubView(String field,CollectConditionManager manager){
        if(this.subViews == null) subViews = new HashMap<>();
        // A second call with the same field key replaces the earlier manager.
        this.subViews.put(field, manager);
    }

    /**
     * Returns one map per row of dataList, in the same order, holding only the entries whose key
     * some manager reports as selected. With no managers every map is empty, e.g. two rows in give
     * two empty maps out.
     */
    public List<Map<String, Object>> filterSubmitData() {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> old : dataList) {
            // Gson's LinkedTreeMap keeps insertion order, so the kept keys stay in the order the
            // source row yields them.
            Map<String, Object> map = new com.google.gson.internal.LinkedTreeMap<>();
            Iterator<Map.Entry<String, Object>> iterator = old.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                if (matchesField(entry.getKey())) {
                    map.put(entry.getKey(), entry.getValue());
                }
            }
            result.add(map);
        }
        return result;
    }

    /**
     * True as soon as any manager selects the field; false when there are no managers at all.
     */
    private boolean matchesField(String field){
        if(this.subViews == null || subViews.isEmpty()) return false;
        Iterator<Map.Entry<String, CollectConditionManager>> iterator = subViews.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<String, CollectConditionManager> entry = iterator.next();
            CollectConditionManager manager = entry.getValue();
            boolean b = manager.isFieldSelected(field);
            if (b) return true;
        }
        return false;
    }

    public String getFieldKey() {
        // An absent bean gives an empty key rather than null.
        return collectBean != null ? collectBean.getField() : "";
    }

    /**
     * Overwrites the bean's sub list with the conditions of every manager, concatenated in HashMap
     * visiting order. With no managers the bean's existing sub list is left as it was.
     */
    public CollectDataBean buildCollectBean() {
        if(subViews != null && !subViews.isEmpty()){
            List<CollectDataBean> sub = new ArrayList<>();
            Iterator<Map.Entry<String, CollectConditionManager>> iterator = subViews.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry<String, CollectConditionManager> entry = iterator.next();
                sub.addAll(entry.getValue().getConditions());
            }
            collectBean.setSub(sub);
        }
        return collectBean;
    }

    public boolean hasValidSubView(){
        if(subViews != null && !subViews.isEmpty()){
            Iterator<Map.Entry<String, CollectConditionManager>> iterator = subViews.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry<String, CollectConditionManager> entry = iterator.next();
                CollectConditionManager manager = entry.getValue();
                if(manager.hasSelectedEditable()){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when there are no managers; otherwise false at the first manager whose
     * hasNoSelectedEditable is false.
     */
    public boolean allSubViewsPass() {
        if (subViews != null && !subViews.isEmpty()) {
            Iterator<Map.Entry<String, CollectConditionManager>> iterator = subViews.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, CollectConditionManager> entry = iterator.next();
                CollectConditionManager manager = entry.getValue();
                if(!manager.hasNoSelectedEditable()){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Adds up countSelectedEditable over all managers, e.g. managers reporting 2 and 3 give 5; no
     * managers give 0.
     */
    public int sumSubViewCounts(){
        int count = 0;
        if (subViews != null && !subViews.isEmpty()) {
            Iterator<Map.Entry<String, CollectConditionManager>> iterator = subViews.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, CollectConditionManager> entry = iterator.next();
                count += entry.getValue().countSelectedEditable();
            }
        }
        return count;
    }

    public void applyToSubViews(boolean value){
        if (subViews != null && !subViews.isEmpty()) {
            Iterator<Map.Entry<String, CollectConditionManager>> iterator = subViews.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, CollectConditionManager> entry = iterator.next();
                entry.getValue().selectAll(value);
            }
        }
    }

    /**
     * Passes the flag to every manager with no early exit, so each one is updated. The layout goes
     * GONE only when all of them return true, which includes the case of no managers, and VISIBLE
     * if any returns false.
     */
    public void updateVisibility(boolean hidden){
        boolean allShouldHidden = true;
        if (subViews != null && !subViews.isEmpty()) {
            Iterator<Map.Entry<String, CollectConditionManager>> iterator = subViews.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, CollectConditionManager> entry = iterator.next();
                CollectConditionManager manager = entry.getValue();
                boolean b = manager.setAllVisible(hidden);
                if(!b){
                    allShouldHidden = false;
                }
            }
        }
        if(layout != null){
            if(allShouldHidden){
                layout.setVisibility(View.GONE);
            }else{
                layout.setVisibility(View.VISIBLE);
            }
        }
    }

    public String getKey() {
        return getFieldKey();
    }

    public LinearLayout getLayout() {
        return layout;
    }

    public void setLayout(LinearLayout layout) {
        this.layout = layout;
    }

    public void setSecondaryLayout(LinearLayout layout){
        this.secondaryLayout = layout;
    }

    public Map<String, CollectConditionManager> getSubViews() {
        return subViews;
    }
}

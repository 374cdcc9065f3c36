/*
 * Serializable carrier for opening a document's detail view: detail and model types, the field
 * bean, the document data and extra parameters. The parameter map may be set from outside or
 * created lazily by putParamsValue. Lookups return "" when nothing is stored.
 */
package com.sylarel.enplus.ui.model.bean;

import com.sylarel.enplus.ui.model.pub.DetailModelType;
import com.sylarel.enplus.ui.model.pub.ModelType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 单据详情的意图
 */

public class DetailIntent implements Serializable {

    private DetailModelType detailType;
    private ModelFieldBean detailFieldBean;
    private Map<String,Object> data;
    private Map<String,Object> params;
    private ModelType modelType;

    public ModelType getModelType() {
        return modelType;
    }

    public void setModelType(ModelType modelType) {
        this.modelType = modelType;
    }

    public DetailModelType getDetailType() {
        return detailType;
    }

    public void setDetailType(DetailModelType detailType) {
        this.detailType = detailType;
    }

    public ModelFieldBean getDetailFieldBean() {
        return detailFieldBean;
    }

    public void setDetailFieldBean(ModelFieldBean detailFieldBean) {
        this.detailFieldBean = detailFieldBean;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public void putParamsValue(String key, Object value){
        // The map is created before the null checks, so even a rejected call leaves params
        // non-null.
        if(params == null){
            params = new HashMap<>();
        }
        // A null key or a null value is silently skipped and not stored.
        if(key == null || value == null ) return;
        params.put(key, value);
    }
    public Object getParamsValue(String key){
        // Gives "" for a null key, no map, or an absent key; a key stored with a null value from
        // setParams returns null.
        return  key == null || params == null || !params.containsKey(key) ? "" : params.get(key);
    }
}

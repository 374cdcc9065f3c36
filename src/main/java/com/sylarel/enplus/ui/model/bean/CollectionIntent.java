/*
 * Serializable bundle handed to data entry. It carries either quick-document templates or a normal
 * document's fields and data, plus the page type, form field attributes and free-form parameters.
 * The parameter map is created with the object, so putParam and the getters never meet a null map.
 */
package com.sylarel.enplus.ui.model.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据录入
 */

public class CollectionIntent implements Serializable {

    private List<BModelClassifyBean> classifyBeens; //快速单据的模板集合
    private List<ModelFieldBean> fieldBeans; //普通单据的字段集合
    private Map<String,Object> dataMap; //普通单据的数据
    private int pageType; //页面类型
    private List<CollectDataBean> fieldAttr; //表单字段属性
    private Map<String,Object> params = new HashMap<>(); //其他参数

    public List<BModelClassifyBean> getClassifyBeens() {
        return classifyBeens;
    }

    public void setClassifyBeens(List<BModelClassifyBean> classifyBeens) {
        this.classifyBeens = classifyBeens;
    }

    public List<ModelFieldBean> getFieldBeans() {
        return fieldBeans;
    }

    public void setFieldBeans(List<ModelFieldBean> fieldBeans) {
        this.fieldBeans = fieldBeans;
    }

    public Map<String, Object> getDataMap() {
        return dataMap;
    }

    public void setDataMap(Map<String, Object> dataMap) {
        this.dataMap = dataMap;
    }

    public List<CollectDataBean> getFieldAttr() {
        return fieldAttr;
    }

    public void setFieldAttr(List<CollectDataBean> fieldAttr) {
        this.fieldAttr = fieldAttr;
    }

    public boolean isHasTeamplate() {
        // True when either list is present, even if that list is empty.
        return classifyBeens != null || fieldBeans != null;
    }
    public boolean isHasFieldBeans(){
        return fieldBeans != null;
    }

    /**
     * 添加参数
     */
    public void putParam(String key,Object value){
        params.put(key, value);
    }

    /**
     * 获取自定义参数的值
     */
    public Object getParamValue(String key){
        // A null or unknown key gives "" rather than null; a key stored with a null value still
        // returns null.
        return key != null && params.containsKey(key) ? params.get(key) : "";
    }

    /**
     * Same lookup as above, with the caller's default in place of "".
     */
    public Object getParamValue(String key,Object defaultValue){
        return key != null && params.containsKey(key) ? params.get(key) : defaultValue;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }
}

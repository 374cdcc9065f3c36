/*
 * Serializable bundle handed to a sub-list form page: one row's field values, the sub-field
 * definition, the row position, field permissions, the parent model bean and a set of edited field
 * names. Readers go through helpers that tolerate missing data: getFieldData returns "" for a
 * missing field, and getDataId returns null when there is no dataId key. putEditMap creates the
 * edit set on first use. createPowerBean builds a default permission entry for a field that has
 * none in powerMap.
 */
package com.sylarel.enplus.ui.model.bean;

import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.model.pub.ModelType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 子集表单的intent
 */

public class SublistIntent implements Serializable{

    private Map<String,Object> data ;  // key 是field名字
    private ModelFieldBean subFieldBean ;
    /**
     * Stays -1 when no row position was set.
     */
    private int position = -1 ;
    private Map<String,String> editMap ; //编辑的字段名称保存到editMap，做map就不重复了
    /**
     * Starts true, so editing is allowed unless a caller turns it off.
     */
    private boolean editRight = true ;

    private boolean isActShow = false ; //是否显示活动计算的字段
    private ModelType modelType ; // 表单类型
    private String templateId ; // 模块Id
    private Map<String,ModelPowerBean> powerMap ; //字段权限
    private BModelBean modelBean ; //父级 bean


    public ModelType getModelType() {
        return modelType;
    }

    public void setModelType(ModelType modelType) {
        this.modelType = modelType;
    }

    public ModelFieldBean getSubFieldBean() {
        return subFieldBean;
    }

    public void setSubFieldBean(ModelFieldBean subFieldBean) {
        this.subFieldBean = subFieldBean;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }



    public Map<String,String> getEditMap(){
        return editMap ;
    }

    public void setEditMap(Map<String, String> editMap) {
        this.editMap = editMap;
    }

    public void putEditMap(String key){
        if(editMap == null){
            // Created lazily so callers need not call setEditMap first.
            editMap = new HashMap<>() ;
        }

        // Only the key matters; putting the same field name twice leaves one entry.
        editMap.put(key,"") ;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isEditRight() {
        return editRight;
    }

    public void setEditRight(boolean editRight) {
        this.editRight = editRight;
    }

    public boolean isActShow() {
        return isActShow;
    }

    public void setActShow(boolean actShow) {
        isActShow = actShow;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public Map<String, ModelPowerBean> getPowerMap() {
        return powerMap;
    }

    public void setPowerMap(Map<String, ModelPowerBean> powerMap) {
        this.powerMap = powerMap;
    }

    public BModelBean getModelBean() {
        return modelBean;
    }

    public void setModelBean(BModelBean modelBean) {
        this.modelBean = modelBean;
    }

    public String getDataId(){
        // A present key with a null value still counts and is passed through StringUtils2.toText;
        // with no map or no key the result is null.
        return data != null && data.containsKey("dataId") ? StringUtils2.toText( data.get("dataId")) : null ;
    }

    /**
     * 是否有数据Id
     */
    public boolean hasDataId(){
        // Checks the key only, so it can be true while the stored value is empty.
        return data != null && data.containsKey("dataId") ;
    }

    /**
     * 根据属性名称获取数据data 中的值
     */
    public Object getFieldData(String fieldName){
        // Returns "" rather than null when the map, the name or the key is missing; a key mapped
        // to null still returns null.
        return data != null && fieldName !=null &&  data.containsKey(fieldName)  ? data.get(fieldName) : "" ;
    }


    /**
     * 是否有数据
     */
    public boolean isHasData(){
        return  data != null && !data.isEmpty() ;
    }

    /**
     * 根据名称获取权限
     */
    public ModelPowerBean getPowerByKey(String key){
        // powerMap must be set before this is called; a null key or a missing entry returns null.
        return  key != null && !powerMap.isEmpty() && powerMap.containsKey(key) ? powerMap.get(key) : null ;
    }

    /**
     * 根据名字创建一个无权限的对象
     */
    public ModelPowerBean createPowerBean(String key){
        ModelPowerBean powerBean = new ModelPowerBean() ;
        powerBean.setField(key);
        // The new entry has activity display on and isShow set to "0".
        powerBean.setActShow(true);
        powerBean.setIsShow(0 + "");

        return powerBean ;
    }
}

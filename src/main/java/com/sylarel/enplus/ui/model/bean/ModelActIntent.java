/*
 * Carries the values handed over when a model screen opens: entry type, template and data ids, a
 * request object and a free-form parameter map. Fields are set either through the plain setters or
 * through the nested Builder, which fills one instance created when the Builder is constructed.
 * The map is created lazily, and the lookup helpers check both the key and the map for null, so
 * they return null or false instead of failing.
 */
package com.sylarel.enplus.ui.model.bean;

import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.model.pub.ModelKey;
import com.sylarel.enplus.ui.model.pub.ModelType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 新建、编辑、草稿传值
 */

public class ModelActIntent implements Serializable {

    private ModelType type;                //选择模板新建,直接编辑，草稿跳转进入新建
    private String templateId;              //模板id
    private String dataId;                  //请求数据id
    private ModelIntent mIntent;            //请求参数
    private boolean isBusinessType = true; //是否是业务模板ID标识 默认是业务模板
    private boolean isFromShare = false;    //来源是否是共享
    private Map<String, Object> params;

    public static String PARAM_TASK_NAME = "param_task_name";  // 任务名称的标识
    public static String PARAM_TASK_DESC = "param_task_desc";  // 任务描述的标识

    public boolean isFromShare() {
        return isFromShare;
    }

    public void setFromShare(boolean fromShare) {
        isFromShare = fromShare;
    }

    public boolean isBusinessType() {
        return isBusinessType;
    }

    public void setBusinessType(boolean businessType) {
        isBusinessType = businessType;
    }

    public ModelType getType() {
        return type;
    }

    public void setType(ModelType type) {
        this.type = type;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public ModelIntent getmIntent() {
        // With no request object set, each call returns a new empty ModelIntent that is not
        // stored, so changes made to it are lost unless it is passed to setmIntent.
        return mIntent == null ? new ModelIntent() : mIntent;
    }

    public void setmIntent(ModelIntent mIntent) {
        this.mIntent = mIntent;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public boolean isHasParams() {
        return params != null && !params.isEmpty();
    }

    public boolean isHasParamsKey(String key) {
        return key != null && params != null && params.containsKey(key);
    }

    /**
     * The map is created even when the key is null; a null key is then dropped, so isHasParams
     * stays false.
     */
    public void putParamsValue(String key, Object value) {
        if (params == null) {
            params = new HashMap<>();
        }
        if (key != null) {
            params.put(key, value);
        }
    }

    public Object getParamsKey(String key) {
        return key != null && params != null && params.containsKey(key) ? params.get(key) : null;
    }

    /**
     * A missing key gives null directly rather than passing null through StringUtils2.toStr.
     */
    public String getParamsKeyStr(String key) {
        return key != null && params != null && params.containsKey(key) ? StringUtils2.toStr(params.get(key)) : null;
    }

    /**
     * 判断是否是新建，编辑，草稿进入的
     * @return
     */
    public boolean isModelEditType() {
        return type == ModelType.NEW || type == ModelType.EDIT || type == ModelType.DRAFT;
    }

    /**
     * Counterpart of isModelEditType for the sub-model types NEW_SUB, DREFT_SUB and EDIT_SUB; a
     * null type or one in neither group is false for both.
     */
    public boolean isSubModel() {
        return type == ModelType.NEW_SUB || type == ModelType.DREFT_SUB || type == ModelType.EDIT_SUB;
    }

    /**
     * The stored value is cast to Boolean, so it must have been put as a Boolean; a missing map or
     * key gives false.
     */
    public boolean isAdminBaseData(){
        return params != null && params.containsKey(ModelKey.TYPE_ADMIN_BASEDATA)
                ? ((Boolean) params.get(ModelKey.TYPE_ADMIN_BASEDATA)) : false;
    }

    public static class Builder{
        protected ModelActIntent intent;

        public Builder(){
            newIntent();
        }

        /**
         * Runs from the constructor, and build returns this same instance, so Builder setter calls
         * made after build still change the intent already returned.
         */
        protected void newIntent(){
            intent = new ModelActIntent();
        }

        public ModelActIntent build(){
            return intent;
        }

        public Builder setModelType(ModelType type){
            intent.type = type;
            return this;
        }

        public Builder setTemplateId(String templateId){
            intent.templateId = templateId;
            return this;
        }

        public Builder setFromShare(boolean fromShare){
            intent.isFromShare = fromShare;
            return this;
        }

        public Builder setDataId(String dataId){
            intent.dataId = dataId;
            return this;
        }

        public Builder setModelIntent(ModelIntent msg){
            intent.mIntent = msg;
            return this;
        }

        public Builder setParams(Map<String,Object> params){
            intent.params = params;
            return this;
        }
    }
}

/*
 * Describes one chart on a board: ids, name, type, model and data type, a permission flag, a
 * refresh flag that starts true, chart data and the chart's search conditions. setConditionData
 * indexes the conditions by field variable name into conditionMap. updateConditionData uses that
 * index to replace conditions in place, taking only updated conditions that list this chart's id
 * among their total chart ids. getSearchConditions turns the current conditions into URL-encoded
 * JSON. isConditionEmpty checks whether every condition has isShow "1".
 */
package com.sylarel.enplus.ui.model.bean;

import com.sylarel.enplus.tools.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 图表列表模型类
 */
public class PicListBean {
    private String id;
    private String name;
    private String templateId;
    private String type;
    private String modelId;
    private String dataType;
    private String classOrObject;
    private String hasPower;
    private List<ModelSearchConditionBean> conditionData;
    /**
     * Maps a condition's field variable name to its position in conditionData. Only
     * setConditionData rebuilds it, so changes made to the list any other way are not reflected.
     */
    private HashMap<String, Integer> conditionMap = new HashMap<>();
    private ModelBoardBean.PicDataBean picDataBean;
    private boolean isCanRefresh = true;

    public String getId() {
        return id;
    }

    /**
     * True only when hasPower is exactly "0". The field is null until setHasPower is first called,
     * and null gives false.
     */
    public boolean isPower(){
        return "0".equals(getHasPower());
    }

    public String getHasPower() {
        return hasPower;
    }

    public void setHasPower(String hasPower) {
        // Stores "" for null, so after any call to this setter getHasPower no longer returns null.
        this.hasPower = hasPower == null ? "" : hasPower;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getClassOrObject() {
        return classOrObject;
    }

    public void setClassOrObject(String classOrObject) {
        this.classOrObject = classOrObject;
    }

    public ModelBoardBean.PicDataBean getPicDataBean() {
        return picDataBean;
    }

    public void setPicDataBean(ModelBoardBean.PicDataBean picDataBean) {
        this.picDataBean = picDataBean;
    }

    public boolean isCanRefresh() {
        return isCanRefresh;
    }

    public void setCanRefresh(boolean canRefresh) {
        isCanRefresh = canRefresh;
    }

    public List<ModelSearchConditionBean> getConditionData() {
        return conditionData;
    }

    /**
     * A null list sets conditionData to null but leaves the old map as it was. Duplicate field
     * names keep the last index: names a, b, a map a to 2 and b to 1.
     */
    public void setConditionData(List<ModelSearchConditionBean> conditionData) {
        if(conditionData != null){
            conditionMap.clear();
            for(int i = 0; i < conditionData.size(); i ++){
                ModelSearchConditionBean conditionBean = conditionData.get(i);
                conditionMap.put(conditionBean.getFieldNameVariable(), i);
            }
        }
        this.conditionData = conditionData;
    }

    /**
     * Splits the comma-separated template ids; "t1,t2" gives [t1, t2]. The list from Arrays.asList
     * is fixed-size, so callers cannot add or remove entries.
     */
    public List<String> getTempIdList(){
        if(templateId != null && !"".equals(templateId)){
            return Arrays.asList(templateId.split(","));
        }else{
            return new ArrayList<>();
        }
    }

    /**
     * For each updated condition whose getTotalPicId, split on commas, contains this chart's id,
     * looks up its position by field variable name and overwrites that slot in conditionData.
     * Conditions for other charts are skipped. The lookup depends on setConditionData having
     * filled conditionMap for the same list.
     */
    public void updateConditionData(List<ModelSearchConditionBean> conditionBeanList){
        for(ModelSearchConditionBean conditionBean : conditionBeanList){
            List<String> totalPicIdList = Arrays.asList(conditionBean.getTotalPicId().split(","));
            if(totalPicIdList != null && !totalPicIdList.isEmpty() && totalPicIdList.contains(id)){
                int index = conditionMap.get(conditionBean.getFieldNameVariable());
                if(index >=0 && index < conditionData.size()){
                    conditionData.set(index, conditionBean);
                }
            }
        }
    }

    /**
     * Returns null rather than an empty string when there are no conditions.
     */
    public String getSearchConditions(){
        if(conditionData != null && conditionData.size() > 0){
            return JsonUtils.toUrlEncodedJson(conditionData);
        }else{
            return null;
        }
    }

    /**
     * 找到图表下三方筛选条件显示
     * @return 全是隐藏则是空否则不是
     */
    public boolean isConditionEmpty(){
        // For isShow values "1", "1", "0" the result is false; a null or empty list gives true.
        boolean isAllHide;
        if(conditionData != null && !conditionData.isEmpty()){
            isAllHide = true;
            for(ModelSearchConditionBean bean : conditionData){
                if(!"1".equals(bean.getIsShow())){
                    isAllHide = false;
                }
            }
        }else {
            isAllHide = true;
        }
        return isAllHide;
    }
}

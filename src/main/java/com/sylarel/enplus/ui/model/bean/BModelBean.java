/*
 * Prepares a business model for the app form. initData narrows the classified field groups to the
 * fields the app shows, then builds three lookup maps. The first maps a parent field to the fields
 * that cascade from it. The second maps a computed field to its calculation rules. The third maps
 * an input field to the computed fields it feeds. Power entries inherited from the base class are
 * then indexed by field with an edit flag. The *ByKey getters return nothing useful until initData
 * has run, and the maps are never cleared, so each further call appends its entries again.
 */
package com.sylarel.enplus.ui.model.bean;

import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BModelBean extends BaseModelBean implements Serializable{

    //级联字段信息记录集合,key为父级字段,value为需要级联的字段,详情查询
    private Map<String,List<String>> cascadeDestFields = new HashMap<>();           //级联记录
    //计算字段信息记录集合,key为计算主体字段,value为该字段的计算规则,key发生数据变化,计算结果会发生变化
    private Map<String,List<CalculateRuleBean>> calculationDestFields = new HashMap<>();
    //计算字段信息记录,key为组成计算字段的某一项字段,value为该字段参与组成的所有计算字段,其中某项字段的数据发生变化,计算字段的结果会跟着变化
    private Map<String,List<String>> calculationGatherFields = new HashMap<>();
    //具体的分割式字段数据
    private List<BModelClassifyBean> fieldAttr;                                     //模型分割式数据特征

    /**
     * For each classify group, keeps only fields whose isAppShow is true. A kept field with an
     * area template also has its sub list narrowed to shown subs. Cascade entries are recorded
     * only for kept fields and subs. For example, fields A (shown), B (template, shown; subs B1
     * shown and cascading, B2 hidden) and C (hidden) become [A, B], with B.sub = [B1]. B1.field is
     * also added under B1's prefixField. Calculation and power processing follow after filtering.
     */
    public void initData(ModelType modelType, boolean update){
        //分割式数据处理({1:web后台数据  2:业务模型字段信息列表  3:业务模型内分类字段实体信息})
        if(fieldAttr != null && fieldAttr.size() > 0){
            List<BModelClassifyBean> newClassify = new ArrayList<>();
            for(BModelClassifyBean classifyBeanWeb : fieldAttr){
                //分类操作
                List<ModelFieldBean> fieldBeenList = new ArrayList<>();
                List<ModelFieldBean> fieldList = classifyBeanWeb.getFields();
                if(fieldList != null && fieldList.size() > 0){
                    for(ModelFieldBean modelFieldBean : fieldList){
                        if(modelFieldBean.isHasAreaTeamplate()){
                            if(modelFieldBean.isAppShow()){                                 //子项显示需要HasAreaTeamplate模板,前提 + 该字段APP显示
                                List<ModelFieldBean> subPowerList = new ArrayList<>();
                                // A shown field with an area template must have a non-null sub
                                // list, because it is iterated without a check.
                                for(ModelFieldBean subField : modelFieldBean.getSub()){
                                    if(subField.isAppShow()){                               //APP显示子项
                                        subPowerList.add(subField);

                                        //级联处理
                                        if(subField.isCascade()){
                                            addCascadeData(subField);
                                        }
                                    }
                                }
                                modelFieldBean.setSub(subPowerList);
                                fieldBeenList.add(modelFieldBean);
                            }
                        }else{
                            if(modelFieldBean.isAppShow()){                                 //没有HasAreaTeamplate,前提 + 当前字段显示
                                fieldBeenList.add(modelFieldBean);
                                //级联处理
                                if(modelFieldBean.isCascade()){
                                    addCascadeData(modelFieldBean);
                                }
                            }
                        }
                    }
                }
                // A group is kept even when all its fields were filtered out. Its field list then
                // becomes empty rather than null.
                classifyBeanWeb.setFields(fieldBeenList);
                newClassify.add(classifyBeanWeb);
            }
            fieldAttr = newClassify;
        }

        //计算公式处理
        processCalculationData();

        //权限
        processPowerData(update);
    }

    public void processOperaBtn(ModelType modelType){
        if(null != mdInfo){
            mdInfo.processOperaBtn(modelType);
        }
    }

    //计算公式处理
    private void processCalculationData(){
        // mdInfo is dereferenced here without a null check, so it must be set before initData
        // runs.
        if(mdInfo.isHasTemplateExt("computeRuleList")){
            List<ExpressRuleBean> expressRuleBeanList = null;
            Gson gson = new Gson();
            Object dataObject = mdInfo.getTemplateExtByKey("computeRuleList");
            // Only an ArrayList value is parsed. Gson first writes it back to JSON, then reads it
            // as typed ExpressRuleBean objects, turning generic maps into beans. A parse failure
            // is printed and leaves the list null, so no rules are recorded.
            if(dataObject != null && dataObject instanceof ArrayList){
                try {
                    String formula = gson.toJson(dataObject);
                    if(formula != null){
                        expressRuleBeanList = gson.fromJson(formula, new TypeToken<ArrayList<ExpressRuleBean>>(){}.getType());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(expressRuleBeanList != null){
                    for(ExpressRuleBean expressRuleBean : expressRuleBeanList){
                        // Only rules whose isHasList is true contribute. Each CalculateRuleBean in
                        // them is appended under the rule's srcField, the field being computed.
                        if(expressRuleBean.isHasList()){                            //list判断,只解析这里有list的数据
                            for(CalculateRuleBean calculateRuleBean : expressRuleBean.getExpressRule()){
                                if(calculationDestFields.containsKey(expressRuleBean.getSrcField())){           //key = 需要计算的字段
                                    List<CalculateRuleBean> calculateRuleBeenList = calculationDestFields.get(expressRuleBean.getSrcField());
                                    calculateRuleBeenList.add(calculateRuleBean);
                                    calculationDestFields.put(expressRuleBean.getSrcField(),calculateRuleBeenList);
                                }else {
                                    List<CalculateRuleBean> calculateRuleBeanList = new ArrayList<>();
                                    calculateRuleBeanList.add(calculateRuleBean);
                                    calculationDestFields.put(expressRuleBean.getSrcField(),calculateRuleBeanList);
                                }
                                // A date rule registers both field1 and field2 as inputs, while
                                // any other rule registers its single field. For example, total
                                // built from rules on price and qty gives
                                // calculationDestFields["total"] = [priceRule, qtyRule]. It also
                                // gives calculationGatherFields["price"] = ["total"] and
                                // calculationGatherFields["qty"] = ["total"].
                                if(calculateRuleBean.isDateCalculate() && null !=calculateRuleBean.getAttrParams()){
                                    recordSrcOfField(expressRuleBean.getSrcField(), calculateRuleBean.getAttrParams().getField1());
                                    recordSrcOfField(expressRuleBean.getSrcField(), calculateRuleBean.getAttrParams().getField2());
                                }else {
                                    recordSrcOfField(expressRuleBean.getSrcField(),calculateRuleBean.getField());
                                }

                            }
                        }

                    }
                }
            }
        }
    }

    //记录计算项字段所参与组成的计算字段
    private void recordSrcOfField(String srcField,String gatherField){
        // Empty input names are skipped. Unlike the other two maps, each input's list holds a
        // computed field at most once.
        if(!StringUtils2.isEmpty(gatherField)){
            if(calculationGatherFields.containsKey(gatherField)){
                List<String> strings = calculationGatherFields.get(gatherField);
                if(!strings.contains(srcField)){
                    strings.add(srcField);
                }
                calculationGatherFields.put(gatherField,strings);
            }else {
                List<String> strings = new ArrayList<>();
                strings.add(srcField);
                calculationGatherFields.put(gatherField,strings);
            }
        }
    }

    //权限处理(权限判断:true为可编辑)
    private void processPowerData(boolean update){
        // Every power entry gets the same edit flag from update and is indexed by its field. A
        // later entry with the same field replaces the earlier one in powerMap.
        if(null != powerList && powerList.size() > 0){
            for(ModelPowerBean modelPowerBean : powerList){
                modelPowerBean.setActEdit(update);
                powerMap.put(modelPowerBean.getField(),modelPowerBean);
            }
        }
    }

    //级联处理
    private void addCascadeData(ModelFieldBean modelFieldBean){
        // Keyed by the parent prefixField. Duplicate child fields are not filtered, and a null
        // prefixField becomes a null HashMap key.
        if(cascadeDestFields.containsKey(modelFieldBean.getPrefixField())){
            List<String> cascadeData = cascadeDestFields.get(modelFieldBean.getPrefixField());
            cascadeData.add(modelFieldBean.getField());
            cascadeDestFields.put(modelFieldBean.getPrefixField(),cascadeData);
        }else {
            List<String> cascadeData = new ArrayList<>();
            cascadeData.add(modelFieldBean.getField());
            cascadeDestFields.put(modelFieldBean.getPrefixField(),cascadeData);
        }
    }

    /**
     * 模型关键字段特征:
     * 判断是否有模型分类集合
     */
    public boolean isHasTeamplate(){
        // True when fieldAttr holds at least one classify group.
        return fieldAttr != null && fieldAttr.size() > 0;
    }

    /**
     * 判断当前状态是否为禁用
     */
    public boolean isDfeft(){
        // Disabled means mdData's "enable" value, read as a string, equals "002". A missing mdData
        // counts as enabled.
        return mdData != null && "002".equals(StringUtils2.toStr(mdData.get("enable")));
    }

    public List<BModelClassifyBean> getFieldAttr() {
        return fieldAttr;
    }

    public void setFieldAttr(List<BModelClassifyBean> fieldAttr) {
        this.fieldAttr = fieldAttr;
    }

    /**
     * These three getters return the list stored in the map, so changes made by a caller show up
     * in later lookups. They return null, not an empty list, for a null or unknown key.
     */
    public List<String> getCascadeDestFieldsByKey(String key){
        if(key != null && cascadeDestFields != null && !cascadeDestFields.isEmpty() && cascadeDestFields.containsKey(key)){
            return cascadeDestFields.get(key);
        }else {
            return null;
        }
    }

    public List<CalculateRuleBean> getCalculationDestFieldsByKey(String key){
        if(key != null && calculationDestFields != null && !calculationDestFields.isEmpty() && calculationDestFields.containsKey(key)){
            return calculationDestFields.get(key);
        }else {
            return null;
        }
    }

    public List<String> getCalculationGatherFieldsByKey(String key){
        if(key != null && calculationGatherFields != null && !calculationGatherFields.isEmpty() && calculationGatherFields.containsKey(key)){
            return calculationGatherFields.get(key);
        }else {
            return null;
        }
    }

}

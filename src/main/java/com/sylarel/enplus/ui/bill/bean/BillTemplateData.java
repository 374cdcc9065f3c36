/*
 * Holds a bill form template: field lists and region bounds for two match areas and two detail
 * levels, the main field list, and an id lookup built from relevance parameters. A BillAreaType
 * picks between the detail lists and the match lists, so callers can treat either area as a first
 * and a second level. initData must run after controlStr is set and before any relevance check,
 * because controlMap stays null until then. Some getters replace null with new empty objects,
 * while others return the raw field.
 */
package com.sylarel.enplus.ui.bill.bean;

import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.pub.BillAreaType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillTemplateData {

    /** 一级匹配区 */
    private List<BillFieldData> matchOne;

    /** 二级匹配区 */
    private List<BillFieldData> matchSecond;

    /** 一级匹配区域范围 */
    private BillAreaRight matchOneRegion;

    /** 二级匹配区域范围 */
    private BillAreaRight matchSecondRegion;

    /** 主表字段 */
    private List<BillFieldData> main;

    /** 明细一级区 */
    private List<BillFieldData> detail;

    /** 明细一级区域范围 */
    private BillAreaRight firstDetailRegion;

    /** 明细二级区域范围 */
    private BillAreaRight secondDetailRegion;

    /** 明细二级区*/
    private List<BillFieldData> seconddetail;

    /**配置关联参数*/
    private List<Map<String,String>> controlStr;

    /**
     * Built by initData from controlStr, mapping each entry's "value" to its "id". It is null
     * until initData runs.
     */
    private Map<String,String> controlMap;

    /**
     * 是否启用匹配
     */
    public boolean isUseMatch(){
        // getMatchOne never returns null, so this comes down to checking that matchOne has
        // entries.
        return null != getMatchOne() && getMatchOne().size() > 0;
    }

    /**
     * 初始化数据
     */
    public void initData(){
        // A fresh map replaces any earlier one, so calling initData again rebuilds it from the
        // current controlStr instead of adding to the old entries.
        controlMap = new HashMap<>();
        if (null != controlStr && controlStr.size() > 0){
            for (Map<String,String> params : controlStr){
                // If two entries share the same "value", HashMap.put keeps the later entry's id.
                controlMap.put(StringUtils2.toStringValue(params.get("value")),StringUtils2.toStringValue(params.get("id")));
            }
        }
    }

    public List<BillFieldData> getMatchOne() {
        // A null list gives a new empty list on each call, so anything added to that result is not
        // stored in this template.
        return matchOne == null ? new ArrayList<BillFieldData>() : matchOne;
    }

    public void setMatchOne(List<BillFieldData> matchOne) {
        this.matchOne = matchOne;
    }

    public List<BillFieldData> getMatchSecond() {
        return matchSecond;
    }

    public void setMatchSecond(List<BillFieldData> matchSecond) {
        this.matchSecond = matchSecond;
    }

    public BillAreaRight getMatchOneRegion() {
        return matchOneRegion;
    }

    public void setMatchOneRegion(BillAreaRight matchOneRegion) {
        this.matchOneRegion = matchOneRegion;
    }

    public BillAreaRight getMatchSecondRegion() {
        return matchSecondRegion;
    }

    public void setMatchSecondRegion(BillAreaRight matchSecondRegion) {
        this.matchSecondRegion = matchSecondRegion;
    }

    public List<BillFieldData> getMain() {
        return main == null ? new ArrayList<BillFieldData>() : main;
    }

    public void setMain(List<BillFieldData> main) {
        this.main = main;
    }

    public List<BillFieldData> getOneTemplate(BillAreaType type) {
        // DETAIL selects the detail list, and any other type, including null, selects the first
        // match list. Neither branch returns null.
        return type == BillAreaType.DETAIL ? getDetail() : getMatchOne();
    }

    public List<BillFieldData> getDetail() {
        return detail == null ? new ArrayList<BillFieldData>() : detail;
    }

    public void setDetail(List<BillFieldData> detail) {
        this.detail = detail;
    }

    public List<BillFieldData> getSecodeTemplate(BillAreaType type) {
        // Unlike getOneTemplate, this returns the raw fields and can return null.
        // isHasSecondTemplate with the same type tells whether the list has entries.
        return type == BillAreaType.DETAIL ? seconddetail : matchSecond;
    }

    public List<BillFieldData> getSeconddetail() {
        return seconddetail;
    }

    public void setSeconddetail(List<BillFieldData> seconddetail) {
        this.seconddetail = seconddetail;
    }

    public boolean isHasSecondTemplate(BillAreaType type){
        /*判断是不是匹配进来*/
     return type == BillAreaType.DETAIL ? isHasSecondArea() : isHasMatchSecondArea();
    }

    /**是否有明细二级区*/
    public boolean isHasSecondArea(){
        return null != seconddetail && seconddetail.size() > 0;
    }

    /**是否有匹配二级区*/
    public boolean isHasMatchSecondArea(){
        return null != matchSecond && matchSecond.size() > 0;
    }

    public BillAreaRight getFirstDetailRegion() {
        // A missing first detail region gives a new default BillAreaRight, while
        // getSecondDetailRegion can return null.
        return firstDetailRegion == null ? new BillAreaRight() : firstDetailRegion;
    }

    public void setFirstDetailRegion(BillAreaRight firstDetailRegion) {
        this.firstDetailRegion = firstDetailRegion;
    }

    public BillAreaRight getSecondDetailRegion() {
        return secondDetailRegion;
    }

    public void setSecondDetailRegion(BillAreaRight secondDetailRegion) {
        this.secondDetailRegion = secondDetailRegion;
    }

    public List<Map<String, String>> getControlStr() {
        return controlStr;
    }

    public void setControlStr(List<Map<String, String>> controlStr) {
        this.controlStr = controlStr;
    }

    public Map<String, String> getControlMap() {
        return controlMap;
    }

    public boolean isHasRelevance(){
        return  null != controlMap && !controlMap.isEmpty();
    }

    /**
     * 是否有关联关系
     */
    public boolean isHasRelevanceByKey(String key){
        // Returns false before initData runs, because controlMap is still null. Keys are the
        // "value" entries from controlStr.
        return null != controlMap && !controlMap.isEmpty() && controlMap.containsKey(key);
    }

    /**获取明细以上带着编码规则的字段*/
    public String getDetailOpenRuleField(){

        StringBuffer buffer = new StringBuffer();

        List<BillFieldData> details = getDetail();

        if (null == details || details.size() <= 0){
            return buffer.toString();
        }

        // Joins the qualifying field names with commas. For example, if of fields a, b and c only
        // a and c have both rule flags set, the result is "a,c". With no match it is "".
        for (BillFieldData data : details){
            if (data.isOpenCreateRule() && data.isConfigRule()){
                if (!"".equals(buffer.toString())){
                    buffer.append(",");
                }
                buffer.append(data.getFieldNameVariable());
            }
        }

        return buffer.toString();
    }

    /**获取次级明细以上的编码规则字段*/
    public String getSecondDetailOpenRuleField(){

        StringBuffer buffer = new StringBuffer();

        List<BillFieldData> details = getSeconddetail();

        // getSeconddetail returns the raw field, so this check keeps the loop off a null list.
        if (null == details || details.size() <= 0){
            return buffer.toString();
        }

        for (BillFieldData data : details){
            if (data.isOpenCreateRule() && data.isConfigRule()){
                if (!"".equals(buffer.toString())){
                    buffer.append(",");
                }
                buffer.append(data.getFieldNameVariable());
            }
        }

        return buffer.toString();
    }

}

/*
 * Carries a template's header for the mobile screens: template name and icon, object name and type
 * code, a common parameter string, operation buttons, display columns and default search fields.
 * initColList filters and reorders colList in place. getUserShowFields reads colList in its
 * current order, so it should run after initColList to see only the app-visible, non-attachment,
 * sorted columns. Buttons are split two ways. The add button is found by isAddBtn and cached in
 * addBtnBean with its text display turned off. The other buttons are cached in otherBtnList on
 * first request. Neither cache is rebuilt when setBtnList replaces the list.
 */
package com.sylarel.enplus.ui.model.bean;

import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.ui.common.customview.operabtn.OperaBtnBean;
import com.sylarel.enplus.ui.model.pub.FieldType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObjectHeaderBean {

    private String templateName; //模板名称
    private String templateIcon; //模板图标名称
    private String name;//对象名称
    private String type;//对象类型
    private String commParams;//公共参数

    private List<OperaBtnBean> btnList;
    private List<ObjectFieldBean> colList;
    //搜索条件
    private List<ObjectSearchfieldBean> defaultSearchParams;

    /**
     * Returns the stored list itself, possibly null; setDefaultSeachParams is its setter.
     */
    public List<ObjectSearchfieldBean> defaultSearchParams() {
        return defaultSearchParams;
    }

    public void setDefaultSeachParams(List<ObjectSearchfieldBean> defaultSeachParams) {
        this.defaultSearchParams = defaultSeachParams;
    }

    public String getTemplateName() {
        return templateName == null ? "" : templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getTemplateIcon() {
        return templateIcon == null ? "" : templateIcon;
    }

    public void setTemplateIcon(String templateIcon) {
        this.templateIcon = templateIcon;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Puts a fixed prefix before the stored icon name; a null icon gives just the prefix.
     */
    public String getTemplateIconStr() {
        return "a14_big_" + getTemplateIcon();
    }

    public List<OperaBtnBean> getBtnList() {
        return btnList;
    }

    public void setBtnList(List<OperaBtnBean> btnList) {
        this.btnList = btnList;
    }

    public List<ObjectFieldBean> getColList() {
        return colList;
    }

    public void setColList(List<ObjectFieldBean> colList) {
        this.colList = colList;
    }

    public String getCommParams() {
        return commParams;
    }

    public void setCommParams(String commParams) {
        this.commParams = commParams;
    }

    /**
     * Keeps only columns whose field type differs from the attachment type code and whose
     * isAppShow is true, then sorts them ascending by app sort number. colList is replaced with a
     * new list, so the list object passed to setColList is not modified. Does nothing when colList
     * is null or empty.
     */
    public void initColList() {
        if(isHasColList()){
            List<ObjectFieldBean> tempList = new ArrayList<>();
            //移动端的公共数据源 首先要过滤一次没有权限的 其次要过滤附件类型的数据
            for(ObjectFieldBean fieldBean : colList) {
                if(!FieldType.ATTACHMENT.getmCode().equals(fieldBean.getFieldType()) && fieldBean.isAppShow()){
                    tempList.add(fieldBean);
                }
            }
            colList = tempList;
            // Collections.sort is stable, so columns with equal app sort keep their filtered
            // order; values "3", "1", "2" end up ordered 1, 2, 3.
            Collections.sort(colList, new Comparator() {
                @Override
                public int compare(Object o, Object o1) {
                    return compareAppSort((ObjectFieldBean)o, (ObjectFieldBean)o1);
                }

                public int compareAppSort(ObjectFieldBean b1, ObjectFieldBean b2) {
                    int appSort1 = NumberParser.toInt(b1.getAppSort());
                    int appSort2 = NumberParser.toInt(b2.getAppSort());
                    // Negative means b1 goes first; for example 2 and 5 give -3, placing b1 ahead.
                    return appSort1 - appSort2;
                }

            });
        }
    }

    public boolean isHasBtnList(){
        return btnList != null && btnList.size() > 0;
    }

    public boolean isHasColList(){
        return colList != null && colList.size() > 0;
    }

    /**
     * Filled by isHasAddBtn or getAddBtnList with the first add button found, and reused
     * afterwards.
     */
    private OperaBtnBean addBtnBean;

    /**
     * Scans btnList in order and stops at the first button whose isAddBtn is true, caching it and
     * switching its text display off. Calling this only as a check still changes that button and
     * the cache.
     */
    public boolean isHasAddBtn(){
        if(btnList != null && btnList.size() > 0){
            for(OperaBtnBean bean : btnList){
                if(bean.isAddBtn()){
                    addBtnBean = bean;
                    bean.setDisplayTxt(false);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns a new one-element list holding the cached add button when there is one; otherwise it
     * searches btnList the same way isHasAddBtn does. Returns null, not an empty list, when
     * btnList is null, empty or has no add button, so callers must check for null.
     */
    public List<OperaBtnBean> getAddBtnList(){
        List<OperaBtnBean> list = new ArrayList<>();
        if(addBtnBean != null){
            list.add(addBtnBean);
        } else if(btnList != null && btnList.size() > 0){
            for(OperaBtnBean bean : btnList){
                if(bean.isAddBtn()){
                    addBtnBean = bean;
                    bean.setDisplayTxt(false);
                    list.add(bean);
                    return list;
                }
            }
            // Reached only when btnList has entries but none of them is an add button.
            return null;
        } else {
            return null;
        }
        return list;
    }

    private List<OperaBtnBean> otherBtnList;

    /**
     * Builds, once, the list of every button whose isAddBtn is false, keeping their order, and
     * returns that same cached list on later calls. When btnList is null or empty, an empty list
     * is cached and returned.
     */
    public List<OperaBtnBean> getOtherBtnList() {
        if(otherBtnList != null){
            return otherBtnList;
        }
        otherBtnList = new ArrayList<>();
        if(btnList != null && btnList.size() > 0){
            for(OperaBtnBean bean : btnList){
                if(!bean.isAddBtn()){
                    otherBtnList.add(bean);
                }
            }
        }
        return otherBtnList;
    }

    /**
     * true基础资料
     * @return
     */
    public boolean isBaseDataType(){
        return "1".equals(getType());
    }

    /**
     * true 任务
     * @return
     */
    public boolean isTaskType(){
        return "3".equals(getType());
    }

    /**
     * 得到模板可显示的字段
     * @return 最多取前4个字段，不足则有多少取多少
     */
    public String getUserShowFields() {
        if(isHasColList()){
            List<ObjectFieldBean> beans = getColList();
            List<Map<String, String>> fields = new ArrayList<>();
            for(int i = 0; i < beans.size(); i ++){
                ObjectFieldBean bean = beans.get(i);
                Map<String, String> map = new HashMap<>();
                map.put("nameVariable", bean.getField());
                map.put("fieldType", bean.getFieldType());
                fields.add(map);
                // Breaks after adding index 3, so indices 0 to 3 give four entries; a two-column
                // list gives two.
                if(i >= 3){
                    break;
                }
            }
            return JsonUtils.toUrlEncodedJson(fields);
        }
        return null;
    }
}

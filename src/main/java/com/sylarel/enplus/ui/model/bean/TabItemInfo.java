/*
 * Holds one tab's root layout and its fields keyed by flag, and gathers the submit values of the
 * fields' views. getSubmitData flattens each view's submit map into one map, and
 * getSubmitBusinessData merges each view's business data. Both skip fields that have no view.
 * TabInfo uses the root layout to show or hide the tab, and these methods to collect the current
 * tab's data.
 */
package com.sylarel.enplus.ui.model.bean;

import android.widget.LinearLayout;

import com.sylarel.enplus.ui.model.modelviews.ModelFieldView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tab数据集合
 */

public class TabItemInfo {

    private LinearLayout rootLayout ;   // 最外层的Layout
    /**
     * A HashMap, so fields are visited in no fixed order.
     */
    private Map<String,ModelFieldInfo> fieldInfoMap ;

    /**
     * 往Map 中放数据
     */
    public void putFieldInfo(String mapKey,ModelFieldInfo fieldInfo){
        if(fieldInfoMap == null){
            fieldInfoMap = new HashMap<>() ;
        }

        fieldInfoMap.put(mapKey,fieldInfo) ;
    }

    /**
     * 根据key获取数据
     */
    public ModelFieldInfo getFieldInfo(String mapKey){
        // Returns null for a null key, for an unknown key, or before any field has been put.
        return fieldInfoMap != null && mapKey != null && fieldInfoMap.containsKey(mapKey) ? fieldInfoMap.get(mapKey) : null ;
    }

    /**
     * 是否有该字段
     */
    public boolean isHasField(String fieldFlag){
        return fieldInfoMap != null && fieldFlag != null && fieldInfoMap.containsKey(fieldFlag) ;
    }

    /**
     * 获取当前Tab 下各个字段的提交信息
     */
    public Map<String,Object> getSubmitData(){
        // Views are visited in HashMap order, so when two views return the same key, the one
        // visited later overwrites it.
        Map<String,Object> datas = new LinkedHashMap<>() ;
        if(fieldInfoMap != null && !fieldInfoMap.isEmpty()){
            for(Map.Entry<String,ModelFieldInfo> entry : fieldInfoMap.entrySet()){
                ModelFieldView fieldView = entry.getValue().getFieldView();
                if(fieldView == null){
                    continue;
                }

                Map<String,Object> field = fieldView.getSubmitData();
                // Views that return null or an empty map add nothing.
                if(field != null && !field.isEmpty()){
                    datas.putAll(field);
                }
            }
        }
        return datas ;
    }

    /**
     * 获取业务所有数据
     */
    public SubmitBusinessData getSubmitBusinessData(){
        SubmitBusinessData data = new SubmitBusinessData() ;
        if(fieldInfoMap != null && !fieldInfoMap.isEmpty()){
            for(Map.Entry<String,ModelFieldInfo> entry : fieldInfoMap.entrySet()){
                ModelFieldView fieldView = entry.getValue().getFieldView();
                if(fieldView == null){
                    continue;
                }

                SubmitBusinessData tempData = fieldView.getSubmitBusinessData() ;
                // Each view's result is merged into the one SubmitBusinessData through putAll.
                data.putAll( tempData );
            }
        }
        return data ;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Must be set before TabInfo.switchTab runs over this tab, since switchTab calls setVisibility
     * on it.
     */
    public void setRootLayout(LinearLayout rootLayout) {
        this.rootLayout = rootLayout;
    }
}

/*
 * Tracks the tabs of a form, each a TabItemInfo keyed by tab id, and records which tab is current.
 * switchTab shows the chosen tab's root layout, hides the rest and records the id.
 * getCurTabFieldInfo, getSubmitData and getSubmitBusinessData then read only that current tab.
 * processRelevanceOutData and getFieldInfoByAll instead search every tab for a field flag and stop
 * at the first tab that has it. Tabs must be registered with putFieldInfo before switchTab or any
 * lookup can find them.
 */
package com.sylarel.enplus.ui.model.bean;

import android.view.View;

import com.sylarel.enplus.ui.model.modelviews.ModelFieldView;
import com.sylarel.enplus.ui.model.modelviews.ModelSelectView;
import com.sylarel.enplus.ui.model.modelviews.ModelTextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 选项卡所有的item
 */

public class TabInfo {

    /**
     * Null until switchTab is called with a non-null id while tabs exist.
     */
    private String curTabId ; //当前的id
    /**
     * A HashMap, so the order in which tabs are searched is not fixed.
     */
    private Map<String,TabItemInfo> itemInfoMap ; //所有选项卡的map


    /**
     * 往Map 中放数据
     * @param key  Id
     * @param info  对应数据
     */
    public void putFieldInfo(String key,TabItemInfo info){
        if(itemInfoMap == null){
            // Created on the first insert; a second put with the same id replaces the earlier tab.
            itemInfoMap = new HashMap<>() ;
        }

        itemInfoMap.put(key,info) ;
    }

    /**
     * 是否有 tabId
     */
    public boolean isHasTabTeam(String id){
        return itemInfoMap !=null && id != null && itemInfoMap.containsKey(id) ;
    }

    /**
     * 根据key 获取当前选项卡的数据
     */
    public ModelFieldInfo getCurTabFieldInfo(String fieldKey){
        // Returns null before any tab has been switched to, or when the current tab lacks the
        // field.
        if(itemInfoMap != null && curTabId !=null){
            TabItemInfo itemInfo = itemInfoMap.get(curTabId);

            if(itemInfo != null){
                return itemInfo.getFieldInfo(fieldKey)  ;
            }
        }

        return null ;
    }

    /**
     * 关联字段处理关联数据源
     */
    public void processRelevanceOutData(String fieldFlag,String attributeName,Object data){

        if(itemInfoMap != null) {

            Object sourceData = null ;
            // A null data, or one that is not a Map, throws here and is caught, leaving sourceData
            // null, so the matched view receives null.
            try{
                sourceData =   ((Map)data).get(attributeName) ;
            }catch (Exception e){}


            Iterator<Map.Entry<String, TabItemInfo>> iterator = itemInfoMap.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, TabItemInfo> itemInfoEntry = iterator.next();

                TabItemInfo itemInfo = itemInfoEntry.getValue();

                // 判断是否有该字段
                if (itemInfo.isHasField(fieldFlag)) {
                    ModelFieldInfo fieldInfo = itemInfo.getFieldInfo(fieldFlag);
                    if (fieldInfo != null) {
                        ModelFieldView fieldView = fieldInfo.getFieldView();

                        if (fieldView != null) {

                            // Only select and text views take the value; other view types are
                            // skipped.
                            if (fieldView instanceof ModelSelectView) {
                                ((ModelSelectView) fieldView).setViewValue(sourceData);
                            } else if (fieldView instanceof ModelTextView) {
                                ((ModelTextView) fieldView).setViewValue(sourceData);
                            }
                        }
                    }

                    break;
                }
            }
        }
    }

    /**
     * 通过flag 获取字段数据
     */
    public ModelFieldInfo getFieldInfoByAll(String fieldFlag){

        if(itemInfoMap !=null){

            Iterator<Map.Entry<String, TabItemInfo>> iterator = itemInfoMap.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, TabItemInfo> itemInfoEntry = iterator.next();

                TabItemInfo itemInfo = itemInfoEntry.getValue();

                // 判断是否有该字段
                if(itemInfo.isHasField(fieldFlag)){
                    ModelFieldInfo fieldInfo = itemInfo.getFieldInfo(fieldFlag);

                    return fieldInfo ;
                }
            }
        }

        return null ;
    }

    /**
     * 当前切换的Id，并切换当前view
     */
    public void switchTab(String tabId){

        if(tabId != null && itemInfoMap !=null){

            Iterator<Map.Entry<String, TabItemInfo>> iterator = itemInfoMap.entrySet().iterator();

            while (iterator.hasNext()){
                Map.Entry<String, TabItemInfo> itemInfoEntry = iterator.next();

                // Every registered tab's layout is set, so only the matching tab stays visible; an
                // id with no tab hides them all.
                if(tabId.equals(itemInfoEntry.getKey())){
                    itemInfoEntry.getValue().getRootLayout().setVisibility(View.VISIBLE);
                }else {
                    itemInfoEntry.getValue().getRootLayout().setVisibility(View.GONE);
                }
            }

            // Recorded even when no tab matched, in which case the submit methods return null or
            // empty data.
            this.curTabId = tabId ;

        }

    }

    /**
     * 获取当前提交的数据
     */
    public Map<String,Object> getSubmitData(){
        Map<String,Object> result = null ;
        // Returns null, not an empty map, when no current tab is registered.
        if(curTabId != null && isHasTabTeam(curTabId)){
            result = new HashMap<>() ;
            TabItemInfo itemInfo = itemInfoMap.get(curTabId);
            if(itemInfo != null){
                // The tab's data is nested under its id, as {tabId: {field values}}, rather than
                // merged flat.
                result.put(curTabId, itemInfo.getSubmitData()) ;
            }
        }

        return result ;
    }

    /**
     * 获取业务所有数据
     */
    public SubmitBusinessData getSubmitBusinessData(){
        // Never null; with no valid current tab the result is an empty SubmitBusinessData.
        SubmitBusinessData result = new SubmitBusinessData() ;
        if(curTabId != null && isHasTabTeam(curTabId)){
            TabItemInfo itemInfo = itemInfoMap.get(curTabId);
            if(itemInfo != null){
                result.putAll( itemInfo.getSubmitBusinessData() );
            }
        }

        return result ;
    }



}

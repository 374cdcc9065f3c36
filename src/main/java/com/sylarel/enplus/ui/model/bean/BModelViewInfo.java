/*
 * Indexes every field view of a form by field name, with field-id keys and "id&voice name" keys
 * that lead back to that name. putView registers views; getView, getOnlyView and getSameAreaView
 * look them up by name or id, getViewByName matches free text against voice names, and
 * deleteDetailView drops one sub-table's view of a field. All three maps are created in the
 * constructor.
 */
package com.sylarel.enplus.ui.model.bean;

import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.model.bmodelviews.BModelFieldView;
import com.sylarel.enplus.ui.model.pub.AreaType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * View存储的对象类
 */

public class BModelViewInfo {

    private Map<String, String> viewIdMap;     // 存储View对应的字段Id
    private Map<String, String> fieldNameToIdMap;  // 存储字段名称和id
    private Map<String, BModelViewBean> viewBeanMap;    // View存储集合

    public BModelViewInfo(){
        viewIdMap = new HashMap<>();
        fieldNameToIdMap = new HashMap<>();
        viewBeanMap = new HashMap<>();
    }

    /**
     * 放入View
     * @param fieldBean
     * @param areaType
     * @param view
     */
    public void putView(ModelFieldBean fieldBean, AreaType areaType, BModelFieldView view){

        // Only the first view registered for a field name fills the id and name maps and sets the
        // area; later views under that name just join the list, and their areaType is ignored.
        if( viewBeanMap.containsKey(fieldBean.getField()) ){
            viewBeanMap.get(fieldBean.getField()).putView(view);
        } else {
            viewIdMap.put(fieldBean.getUuid(), fieldBean.getField());
            // Key form is uuid, "&", voice name; getViewByName splits it back on "&" to read the
            // voice name.
            fieldNameToIdMap.put(fieldBean.getUuid()
                    + "&"
                    + fieldBean.getVoiceFieldName(),
                    fieldBean.getField());                              // 存储字段名称和Id

            BModelViewBean viewBean = new BModelViewBean();
            viewBean.setArea(areaType);
            viewBean.putView(view);
            viewBeanMap.put(fieldBean.getField(), viewBean);
        }

    }

    /**
     * 获取View的区域
     * @param key
     * @return
     */
    public AreaType getViewArea(String key){
        if(key != null){
            // The key may be a field name or a field id; names are tried first, and unknown or
            // null keys give NOKNOW.
            if(viewBeanMap.containsKey(key)){
                return viewBeanMap.get(key).getArea();
            } else if(viewIdMap.containsKey(key)){
                String fieldKey = viewIdMap.get(key);
                return viewBeanMap.get(fieldKey).getArea();
            }
        }

        return AreaType.NOKNOW;
    }

    /**
     * 获取匹配所有匹配的View集合
     * @param key
     * @return
     */
    public List<BModelFieldView> getView(String key){
        // Returns the list held by the bean itself, or null for a null or unknown key.
        List<BModelFieldView> views = null;
        if(key != null){
            if(viewBeanMap.containsKey(key)){
                views = viewBeanMap.get(key).getViews();
            } else if(viewIdMap.containsKey(key)){
                String fieldKey = viewIdMap.get(key);
                views = viewBeanMap.get(fieldKey).getViews();
            }
        }

        return views;
    }

    /**
     * 获取与当前字段处于同一区域的匹配View
     * @param container    当前字段的容器
     * @param matchKey  获取相同的字段试图的key
     * @return
     */
    public BModelFieldView getSameAreaView(BViewContainer container, String matchKey) {
        List<BModelFieldView> views = getView(matchKey);
        if(null != views && views.size() > 0){
            for(BModelFieldView item : views){
                BViewContainer matchContainer = item.getContainer();
                // A match needs the same sub-table key and the same sub-table index, so a field
                // inside one sub-table finds the view from that same sub-table rather than from
                // another.
                if(StringUtils2.isEqual(container.getSubFieldKey(), matchContainer.getSubFieldKey()) &&
                        StringUtils2.isEqual(container.getSubIndex(), matchContainer.getSubIndex())){  // 明细中的字段

                    return item;
                }
            }
        }

        return null;
    }

    public List<BModelFieldView> getViewByName(String fieldName){
        List<BModelFieldView> views = null;
        String fieldId = null;

        String name = "";
        if(fieldNameToIdMap != null){
            // Picks the longest voice name contained in fieldName: with names "amount" and "total
            // amount", the text "total amount due" resolves to "total amount". Entries with no
            // text after "&" are skipped.
            for( String item : fieldNameToIdMap.keySet() ){
                String[] itemArray = item.split("&");
                if( itemArray != null && itemArray.length > 1 && itemArray[1] != null && !itemArray[1].isEmpty()
                        && fieldName.contains(itemArray[1])
                        && itemArray[1].length() > name.length()){
                    name = itemArray[1];
                    fieldId = fieldNameToIdMap.get(item);
                }
            }
        }

        if( fieldId != null && !fieldId.isEmpty() ){
            views = getView(fieldId);
        }

        return views;
    }

    /**
     * 获取一个有一个View，子表多个
     * @param key
     * @return
     */
    public BModelFieldView getOnlyView(String key){
        // With several views, as for a field repeated across sub-tables, the first one registered
        // is returned.
        List<BModelFieldView> views = getView(key);

        if(null != views && views.size() > 0){
            return views.get(0);
        }

        return null;
    }

    /***
     * 删除明细字段View
     * @param fieldBean
     * @param subIndex
     */
    public void deleteDetailView(ModelFieldBean fieldBean, String subIndex){
        if( null == fieldBean ){
            return;
        }
        // Looks up by field name only, then removes that field's view for the given sub-table
        // index.
        if( viewBeanMap.containsKey(fieldBean.getField())){
           viewBeanMap.get(fieldBean.getField()).deleteDetailView(subIndex);
        }

    }
}

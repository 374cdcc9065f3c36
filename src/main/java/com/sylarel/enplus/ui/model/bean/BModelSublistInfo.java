/*
 * Keeps the set of repeated sub-tables shown in a form, with a keyed map for lookup and a list
 * that holds their on-screen order. Callers add a sub-table through addSubAreaInfo and its layout
 * through addSubAreaItemLayout; both use the same index rule, so an entry and its view land at
 * matching positions. Removing one takes removeSubAreaInfo plus removeSubAreaView. Validation,
 * change detection, submit data and the two-digit numbering all walk the ordered list, while
 * delete-button toggling walks the map.
 */
package com.sylarel.enplus.ui.model.bean;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 单据中的多子表主表体
 */

public class BModelSublistInfo {

    private LinearLayout rootLayout;    // 主表体最外层布局
    private Map<String, BModelSublistItemInfo> subAreaInfoMap;  //多子表map
    private LinearLayout itemRootLayout;                        //容纳多个子表的列表布局

    /**
     * This list, not the map, decides display order and the order of submitted rows; it and
     * subAreaInfoMap are both created by the first addSubAreaInfo call.
     */
    private List<BModelSublistItemInfo> subSort;    // 按照添加顺序排序多子表
    /**
     * Counts every addSubAreaInfo call and is never lowered here, so it is not the current number
     * of sub-tables.
     */
    private int subIndex = 0;

    public Map<String, BModelSublistItemInfo> getSubAreaInfoMap() {
        return subAreaInfoMap;
    }

    /**
     * A secondIndex of -1 appends; otherwise the layout goes right after the child at secondIndex,
     * e.g. secondIndex 1 puts it at child position 2. Nothing happens until setItemRootLayout has
     * been called.
     */
    public void addSubAreaItemLayout(LinearLayout layout, int secondIndex){
        if(null != itemRootLayout){
            if(secondIndex == -1){
                itemRootLayout.addView(layout);
            } else {
                itemRootLayout.addView(layout, secondIndex + 1);
            }
        }
    }

    /**
     * 添加子表
     * @param subKey    子表key
     * @param subItemInfo   子表对象
     */
    public void addSubAreaInfo(String subKey, BModelSublistItemInfo subItemInfo){
        addSubAreaInfo(subKey, subItemInfo, -1);
    }

    /**
     * Putting an existing key replaces the map entry but still adds to subSort and bumps subIndex,
     * so getSubItemSize and the length of subSort can then differ.
     */
    public void addSubAreaInfo(String subKey, BModelSublistItemInfo subItemInfo, int secondIndex){
        if(null == subAreaInfoMap){
            subAreaInfoMap = new LinkedHashMap<>();
        }
        subAreaInfoMap.put(subKey, subItemInfo);
        subIndex ++;

        if(subSort == null){
            subSort = new ArrayList<>();
        }
        if(secondIndex == -1){
            subSort.add(subItemInfo);
        } else {
            // Same +1 rule as addSubAreaItemLayout, so the list entry takes the position of its
            // view.
            subSort.add(secondIndex + 1, subItemInfo);
        }
    }

    /**
     * 获取子表对象
     * @param subKey    子表key
     * @return
     */
    public BModelSublistItemInfo getSubAreaInfo(String subKey){
        if(null != subAreaInfoMap){
            if(null != subKey && subAreaInfoMap.containsKey(subKey)){
                return subAreaInfoMap.get(subKey);
            }
        }
        return null;
    }

    /**
     * 获取子表某个明细项
     * @param subKey    子表key
     * @param fieldKey  明细项key
     * @return
     */
    public BModelFieldInfo getFieldInfo(String subKey, String fieldKey){
        if(null != subAreaInfoMap){
            if(subAreaInfoMap.containsKey(subKey)){
                BModelSublistItemInfo subItem = subAreaInfoMap.get(subKey);
                if(null != subItem){
                    return subItem.getFieldInfo(fieldKey);
                }
            }
        }

        return null;
    }

    public void removeSubAreaInfo(String subKey){
        if(null != subAreaInfoMap){
            if(subKey != null && subAreaInfoMap.containsKey(subKey)){
                BModelSublistItemInfo subItem = subAreaInfoMap.get(subKey);
                // subSort exists whenever the map does, since addSubAreaInfo creates both; the
                // sub-table's view stays on screen until removeSubAreaView is called.
                subSort.remove(subItem);
                subAreaInfoMap.remove(subKey);
            }
        }
    }

    public void removeSubAreaView(LinearLayout subLayout){
        if(null != itemRootLayout){
            itemRootLayout.removeView(subLayout);
        }
    }

    /**
     * After three adds this returns 4, and still 4 after one is removed, so the value has not been
     * used by an earlier add.
     */
    public int getSubIndexNext(){
        return subIndex + 1;
    }

    /**
     * The argument is matched against each sub-table's own subIndex string, not the counter field
     * of the same name; the result is its position in subSort, or -1 when absent or null.
     */
    public int getSecondIndexByKey(String subIndex){
        if(null != subSort){
            if(subIndex != null){
                for(int i = 0; i < subSort.size(); i++){
                    if(subIndex.equals(subSort.get(i).getSubIndex())){
                        return i;
                    }
                }
                return -1;
            }
        }
        return -1;
    }

    public void switchAreaDeleteBtn(boolean isShow){
        if(null != subAreaInfoMap){
            Set<Map.Entry<String, BModelSublistItemInfo>> set = subAreaInfoMap.entrySet();
            for(Map.Entry<String, BModelSublistItemInfo> item : set){
                BModelSublistItemInfo subItem = item.getValue();
                subItem.switchDeleteBtn(isShow);
            }
        }
    }

    /**
     * Needs at least one earlier addSubAreaInfo call, as subSort is read without a null check.
     * Positions are 1-based and padded to two digits: the first shows "01", the tenth "10".
     */
    public void resetAreaNumber(){
        for(int i = 0; i < subSort.size(); i ++){
            LinearLayout subLayout = subSort.get(i).getRootLayout();
            if(null != subLayout){
                TextView numberTxt = (TextView)subLayout.findViewById(R.id.model_detail_number_txt);
                if(null != numberTxt){
                    numberTxt.setText((i + 1 < 10) ? "0" + (i + 1) : (i + 1) + "");
                }
            }

        }
    }

    /**
     * Stops at the first sub-table, in display order, whose check reports an error; otherwise
     * returns a newly built CheckInfo.
     */
    public CheckInfo checkViewData(){
        CheckInfo checkInfo;

        if(null != subSort && subSort.size() > 0) {
            for (BModelSublistItemInfo item : subSort) {
                checkInfo = item.checkViewData();
                if (checkInfo.isError()) {
                    return checkInfo;
                }
            }
        }

        return new CheckInfo();
    }

    /***
     * 判断是否更新过
     * @return
     */
    public boolean isUpdate(){
        // No sub-tables counts as unchanged; otherwise the first sub-table reporting a change ends
        // the loop with true.
        if(subSort == null || subSort.size() == 0){
            return false;
        }
        for(BModelSublistItemInfo itemInfo : subSort){
            if(itemInfo.isUpdate()){
                return true;
            }
        }
        return false;
    }

    /**
     * Gives one map per sub-table in display order, skipping null maps, and an empty list rather
     * than null when there are none.
     */
    public List<Map<String, Object>> getSubmitData(){
        List<Map<String, Object>> submitData = new ArrayList<>();
        if(null != subSort && subSort.size() != 0){
            for(BModelSublistItemInfo item : subSort){
                Map<String, Object> itemMap = item.getSubmitData();
                if(null != itemMap){
                    submitData.add(itemMap);
                }
            }
        }
        return submitData;
    }


    public int getSubItemSize(){
        int size = 0;
        if(null != subAreaInfoMap){
            size = subAreaInfoMap.size();
        }
        return size;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    public void setRootLayout(LinearLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    public LinearLayout getItemRootLayout() {
        return itemRootLayout;
    }

    public void setItemRootLayout(LinearLayout itemRootLayout) {
        this.itemRootLayout = itemRootLayout;
    }
}

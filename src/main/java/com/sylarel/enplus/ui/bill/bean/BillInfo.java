/*
 * Holds one bill's editable form state: a single main area and an ordered set of detail rows keyed
 * by a string counter. Rows are added through addDetailArea, which gives each row a key and stamps
 * that key on the row. The same key later routes field updates, cascade updates and field lookups,
 * whether they arrive in a BillIntent or as explicit region and index arguments. Before submit,
 * checkDetailData walks the rows and stops at the first failing check, and getDetailSubmitData
 * turns each row into a map for the request body. The main area and the row map stay null until
 * they are set or the first row is added, so the methods guard against null.
 */
package com.sylarel.enplus.ui.bill.bean;

import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.pub.BillCheckInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillInfo {

    private MainAreaInfo mainArea; //主体部分
    private Map<String, DetailAreaInfo> detailArea; //明细部分
    /**
     * Last key handed out by addDetailArea; it only grows, so the key of a removed row is never
     * given out again.
     */
    private int detailAreaIndex = 0;

    public MainAreaInfo getMainArea() {
        // A missing main area yields a new empty instance that is not stored, so changes made to
        // that instance do not reach this bill.
        return mainArea == null ? new MainAreaInfo() : mainArea;
    }

    public void setMainArea(MainAreaInfo mainArea) {
        this.mainArea = mainArea;
    }

    public Map<String, DetailAreaInfo> getDetailArea() {
        // As with the main area, the empty map returned here is not kept, so entries put into it
        // are not seen by the other methods.
        return detailArea == null ? new HashMap<>() : detailArea;
    }

    public void setDetailArea(Map<String, DetailAreaInfo> detailArea) {
        this.detailArea = detailArea;
    }

    public void addDetailArea(DetailAreaInfo detailInfo) {
        if (detailArea == null) {
            // A LinkedHashMap keeps rows in the order they were added, and validation and submit
            // data follow that order; a map passed to setDetailArea keeps whatever order that map
            // has.
            detailArea = new LinkedHashMap<>();
        }
        // The counter is incremented before use, so the first key is "1". For example, after two
        // adds and the removal of "1", the next add gets "3". detailInfo must not be null, because
        // its index is set before it is stored.
        detailAreaIndex ++;
        detailInfo.setAreaIndex(detailAreaIndex + "");
        detailArea.put(detailAreaIndex + "", detailInfo);
    }

    public int getDetailAreaCount() {
        return detailArea != null ? detailArea.size() : 0;
    }

    public void removeDetailArea(String index) {
        if (detailArea != null && index != null) {
            // Removing a row leaves the counter untouched, so the remaining keys keep their values
            // and the key sequence can have gaps.
            detailArea.remove(index);
        }
    }

    public DetailAreaInfo getDetailArea(String index) {
        return detailArea != null ? detailArea.get(index) : null;
    }

    public String getDetailAreaNextIndex() {
        // Predicts the key the next addDetailArea will assign without reserving it; a counter of 2
        // gives "3".
        return (detailAreaIndex + 1) + "";
    }

    public void updateFieldInfo(BillIntent intent) {
        // Any areaType other than "main", including null, goes to the detail row whose key equals
        // the intent's detailIndex; an unknown key is ignored and nothing is updated.
        if ("main".equals(intent.getAreaType())) {
            if (mainArea != null) {
                mainArea.updateFieldInfo(intent);
            }
        } else {
            if (detailArea != null && !detailArea.isEmpty()) {
                DetailAreaInfo detailInfo = detailArea.get(intent.getDetailIndex());
                if (detailInfo != null) {
                    detailInfo.updateFieldInfo(intent);
                }
            }
        }
    }

    public void updateCascadeFieldData(BillIntent intent) {
        if ("main".equals(intent.getAreaType())) {
            if (mainArea != null) {
                // The main area receives only the field key and id plus false, while a detail row
                // receives the whole intent.
                mainArea.updateCascadeFieldInfo(intent.getFieldKey(), intent.getFieldId(), false);
            }
        } else {
            if (detailArea != null && !detailArea.isEmpty()) {
                DetailAreaInfo detailInfo = detailArea.get(intent.getDetailIndex());
                if (detailInfo != null) {
                    detailInfo.updateCascadeFieldInfo(intent);
                }
            }
        }
    }

    /**
     * 切换所有列表（补充和费用明细）行删除或编辑的状态
     * @param flag
     */
    public void switchAreaDeleteOrEmpty(boolean flag) {
        // Applies the same flag to every row's delete button; with no rows, nothing happens.
        if (detailArea != null && !detailArea.isEmpty()) {
            Iterator iterator = detailArea.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, DetailAreaInfo> entry = (Map.Entry<String, DetailAreaInfo>) iterator.next();
                entry.getValue().switchDeleteBtn(flag);
            }
        }
    }

    /**
     * 所有明细列表校验
     * @return
     */
    public BillCheckInfo checkDetailData(BillTemplateData templateData) {
        BillCheckInfo checkInfo;
        if (detailArea != null && !detailArea.isEmpty()) {
            Iterator iterator = detailArea.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, DetailAreaInfo> entry = (Map.Entry<String, DetailAreaInfo>) iterator.next();
                // Each row runs up to three checks in order: first-level fields if that region is
                // shown, second-level fields if shown, then amounts. The first error ends the
                // whole walk, so later rows are not checked.
                if (templateData.getFirstDetailRegion().isShow()) {
                    checkInfo = entry.getValue().checkDetailData(templateData.getDetail());
                    if (checkInfo.isError()) {
                        return checkInfo;
                    }
                }
                if (templateData.getSecondDetailRegion().isShow()) {
                    checkInfo = entry.getValue().checkSecondData(templateData.getSeconddetail());
                    if (checkInfo.isError()) {
                        return checkInfo;
                    }
                }
                //校验金额
                checkInfo = entry.getValue().checkDetailsMoney();
                if (checkInfo.isError()) {
                    return checkInfo;
                }
            }
        }
        // Reached only when no row reported an error, including when there are no rows; in that
        // case templateData is never read.
        return new BillCheckInfo();
    }

    /**
     * 获取所有明细的提交数据
     * @return
     */
    public List<Map<String, Object>> getDetailSubmitData() {
        List<Map<String, Object>> areaList = new ArrayList<>();
        if (detailArea != null && !detailArea.isEmpty()) {
            Iterator iterator = detailArea.entrySet().iterator();
            while (iterator.hasNext()) {
                Map<String, Object> areaMap = new HashMap<>();
                Map.Entry<String, DetailAreaInfo> entry = (Map.Entry<String, DetailAreaInfo>) iterator.next();
                // Each row becomes one map with a fixed area tag, its own field values, its id and
                // mainId, and its second-level rows under "children".
                areaMap.put("area", "ONE");
                areaMap.put("fields", entry.getValue().getSubmitData());
                areaMap.put("id", entry.getValue().getId()); //编辑新增明细编辑需要传id
                areaMap.put("mainId", entry.getValue().getMainId()); //编辑新增明细编辑需要传id
                areaMap.put("children", entry.getValue().getSecondSubmitData());
                areaList.add(areaMap);
            }
        }
        return areaList;
    }

    /**
     * 获取区域相应的字段信息
     * @param viewRegion
     * @param fieldKey
     * @param index
     * @param secondIndex
     * @return
     */
    public BillFieldInfo getFieldInfo(String viewRegion, String fieldKey, String index, String secondIndex) {
        // viewRegion selects the lookup: "main" ignores both indexes, "detail" needs index, and
        // "second" needs index and secondIndex. Any other value or a missing index gives null.
        if (viewRegion == null || fieldKey == null) return null;

        if ("main".equals(viewRegion)) { //主体
            if (mainArea != null) {
                return mainArea.getFieldInfoByKey(fieldKey);
            }
        } else if (detailArea != null && index != null) { //明细
            DetailAreaInfo detailInfo = detailArea.get(index);
            if (detailInfo != null) {
                if ("detail".equals(viewRegion)) { //一级明细
                    return detailInfo.getMainFieldInfoByKey(fieldKey);
                } else if ("second".equals(viewRegion) && secondIndex != null) { //二级明细
                    SecondDetailAreaInfo secondDetail = detailInfo.getSecondDetailInfo(secondIndex);
                    if (secondDetail != null) {
                        return secondDetail.getFieldInfoByKey(fieldKey);
                    }
                }
            }
        }
        return null;
    }

    /**
     * 组装区域内指定字段级联Json
     * @param viewRegion
     * @param index
     * @param relationData
     * @return
     */
    public String getRelevanceFieldStr(String viewRegion, String index, Map<String, String> relationData) {
        // Builds one JSON entry for each relationData key that names a field in the given row. id
        // holds the mapped value, value holds the key, values holds the field's id, and isCur
        // marks the field whose key equals viewRegion. Keys with no matching field are skipped,
        // and an empty list is still encoded. A null argument or an unknown row gives an empty
        // string.
        if (detailArea == null || viewRegion == null || index == null || relationData == null) return "";

        DetailAreaInfo detailInfo = detailArea.get(index);
        if (detailInfo != null) {
            List<Map<String, Object>> relevanceList = new ArrayList<>();
            for (Map.Entry entry : relationData.entrySet()) {
                BillFieldInfo fieldInfo = detailInfo.getMainFieldInfoByKey(StringUtils2.toSafeString(entry.getKey()));
                if (fieldInfo != null) {
                    Map<String, Object> relevanceMap = new HashMap<>();
                    relevanceMap.put("id", StringUtils2.toSafeString(entry.getValue()));
                    relevanceMap.put("value", entry.getKey());
                    relevanceMap.put("values", fieldInfo.getFieldId());
                    if (fieldInfo.getFieldKey().equals(viewRegion)) {
                        relevanceMap.put("isCur", true);
                    } else {
                        relevanceMap.put("isCur", false);
                    }
                    relevanceList.add(relevanceMap);
                }
            }
            return JsonUtils.toUrlEncodedJson(relevanceList);
        }
        return "";
    }

    /**
     * 获取区域相应的字段信息
     * @param viewRegion
     * @param fieldId
     * @param detailIndex
     * @param hitchRowIndex
     * @return
     */
    public BillFieldInfo getFieldInfoById(String viewRegion, String fieldId, String detailIndex, String hitchRowIndex) {
        if (viewRegion == null || fieldId == null) return null;

        // Uses the same region routing as getFieldInfo, but passes fieldId to each area's
        // key-based lookup.
        if ("main".equals(viewRegion)) { //主体
            if (mainArea != null) {
                return mainArea.getFieldInfoByKey(fieldId);
            }
        } else if (detailArea != null && detailIndex != null) { //明细
            DetailAreaInfo detailInfo = detailArea.get(detailIndex);
            if (detailInfo != null) {
                if ("detail".equals(viewRegion)) {
                    return detailInfo.getMainFieldInfoByKey(fieldId);
                } else if ("second".equals(viewRegion) && hitchRowIndex != null) {
                    SecondDetailAreaInfo secondDetail = detailInfo.getSecondDetailInfo(hitchRowIndex);
                    if (secondDetail != null) {
                        return secondDetail.getFieldInfoByKey(fieldId);
                    }
                }
            }
        }
        return null;
    }

}

/*
 * Holds the state of a picker whose rows sit in one, two or three levels, and turns the picked
 * rows into submit rows. initData flattens the tree into maps keyed by id: the wrapped rows,
 * parent links, child lists, levels, and a DetailRefNumber counter for each node that has
 * children. selectItemData and cancelItemData change selectMap by cascading down through childMap
 * and then adjusting parent counters upward, with circulateMap making sure each id is visited once
 * per operation. getSelectType, getSelectNum and getSubmitData read that state, so initData has to
 * run before any selection calls.
 */
package com.sylarel.enplus.ui.model.bean;

import com.sylarel.enplus.tools.StringUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailRefIntent implements Serializable {

    // 参照字段标识
    private String fieldKey;
    // 控件标识
    private String templateId;
    // 控件版本号
    private String version;

    // 选择区域类型 3:主子孙 2：主子 1：主
    private String selAreaType;

    // 二级数据所在字段
    private String selAreaField;
    // 三级数据所在字段
    private String selAreaSubField;

    // 选中数据
    private Map<String, String> selectMap = new HashMap<>();

    // 数字统计
    private Map<String, DetailRefNumber> numberMap = new HashMap<>();

    // Parent Id
    private Map<String, String> parentMap = new HashMap<>();

    // 子Id数组
    private Map<String, List<String>> childMap = new HashMap<>();
    // 等级
    // 第一级/第一层 1   第二级/第二层：2  第三级/第三层 3
    private Map<String, String> levelMap = new HashMap<>();


    // 数据源
    private Map<String, DetailRefData> mData = new HashMap<>();

    // 防止递归调用
    private Map<String, String> circulateMap = new HashMap<>();

    // 定义明细模版Id
    private String defTemplateId;

    // ListView 第一列 显示字段
    private String firstColKey;
    // 是否单选
    private boolean isSingleSelect;

    // 选中主Id
    private String selectMainId;
    // 选中明细Id
    private String selectDetailId;

    // 选中明细
    private List<Map<String, Object>> selectDetailDatas;
    // 选中第三层数组
    private List<Map<String, Object>> selectSubDatas;

    public DetailRefIntent() {
    }

    /**
     * selAreaType is kept as a string and compared with "1", "2" and "3" throughout. Any other
     * value makes initData build no child links and getSubmitData return an empty list.
     */
    public DetailRefIntent(String fieldKey, String templateId, String version, String defTemplateId, String selAreaType, String selAreaField, String selAreaSubField) {
        this.fieldKey = fieldKey;
        this.templateId = templateId;
        this.version = version;

        this.defTemplateId = defTemplateId;
        this.selAreaType = selAreaType;

        this.selAreaField = selAreaField;
        this.selAreaSubField = selAreaSubField;
    }

    /**
     * 初始化数据
     */
    public void initData(List<Map<String, Object>> treeNodes) {

        // Rows with an empty id, or with an id already in mData, are skipped, so calling initData
        // again with overlapping rows adds only the new top-level rows.
        if (treeNodes != null && treeNodes.size() > 0) {

            for (Map<String, Object> item : treeNodes) {
                String id = StringUtils2.toStr(item.get("id"));
                if (!"".equals(id) && !mData.containsKey(id)) {

                    DetailRefData detailRefData = new DetailRefData(item, selAreaField, selAreaSubField);
                    mData.put(id, detailRefData);
                    //主
                    levelMap.put(id, "1");
                    // 子 孙
                    if (("2".equals(getSelAreaType()) || "3".equals((getSelAreaType())))
                            && detailRefData.isHasSecondData()) {

                        // Reached only for types "2" and "3" when the row has an ArrayList of
                        // second-level rows. The counter's size is the number of direct children:
                        // a main row with 3 details gets childrenSize 3.
                        List<Map<String, Object>> secondData = detailRefData.getSecondData();

                        DetailRefNumber parentRefNumber = new DetailRefNumber();
                        parentRefNumber.setChildrenSize(secondData.size());
                        numberMap.put(id, parentRefNumber);

                        List<String> childIds = new ArrayList<>();
                        for (Map<String, Object> subItem : secondData) {
                            String subId = StringUtils2.toStr(subItem.get("id"));

                            // Second- and third-level ids go into the same flat maps as main ids,
                            // so ids must be unique across all levels; a repeated id would
                            // overwrite the earlier parent and level entries.
                            parentMap.put(subId, id);
                            levelMap.put(subId, "2");

                            childIds.add(subId);
                            // 孙
                            if ("3".equals((getSelAreaType()))) {
                                // A detail row without an ArrayList under selAreaSubField gets no
                                // counter and no childMap entry, so it behaves as a leaf in the
                                // select and cancel recursions.
                                List<Map<String, Object>> subData = detailRefData.getThirdData(subId);
                                if (subData != null && subData.size() > 0) {

                                    DetailRefNumber subRefNumber = new DetailRefNumber();
                                    subRefNumber.setChildrenSize(subData.size());
                                    numberMap.put(subId, subRefNumber);

                                    List<String> subChildIds = new ArrayList<>();
                                    for (Map<String, Object> subSubItem : subData) {
                                        String subSubId = StringUtils2.toStr(subSubItem.get("id"));

                                        parentMap.put(subSubId, subId);
                                        levelMap.put(subSubId, "3");
                                        subChildIds.add(subSubId);
                                    }
                                    childMap.put(subId, subChildIds);
                                }
                            }
                        }
                        // childMap has entries only for rows with children; processSelectData and
                        // processCancelData stop at ids that are missing from it.
                        childMap.put(id, childIds);
                    }
                }
            }
        }
    }

    /**
     * 选中数据
     */
    public void selectItemData(String selectId) {
        // Single-select keeps only the new id and touches no counters or children; cancelItemData
        // has no such branch and always runs the cascading path.
        if (isSingleSelect) {
            // 单选
            selectMap.clear();
            selectMap.put(selectId, selectId);
        } else {
            // 多选
            boolean counted = isSelect(selectId);
            // counted is read before the cascade, because processSelectData puts selectId into
            // selectMap. Only a newly selected id raises its parent's counter, so selecting the
            // same id twice counts it once.
            processSelectData(selectId);
            if (!counted) {
                processSelectParentNumber(selectId);
            }
            // Cleared only after processSelectParentNumber returns. When a completed parent is
            // then selected recursively, its cascade skips the ids this call has already visited.
            circulateMap.clear();
        }


    }

    /**
     * 取消数据
     */
    public void cancelItemData(String selectId) {

        // counted is read before processCancelData removes the id. Only an id that was selected
        // lowers its parent's counter.
        boolean counted = isSelect(selectId);
        processCancelData(selectId);
        if (counted) {
            processCancelParentNumber(selectId);
        }
        circulateMap.clear();
    }

    /**
     * 递归处理选中数据
     */
    private void processSelectData(String selectId) {
        // Stops on null, empty or already-visited ids. Every node in the subtree is put into
        // selectMap, and its counter, if it has one, gets selectAllItem; selecting a main row in a
        // 3-level tree therefore also marks all its details and items.
        if (selectId == null || "".equals(selectId) || circulateMap.containsKey(selectId)) {
            return;
        }
        selectMap.put(selectId, selectId);
        circulateMap.put(selectId, selectId);
        if (numberMap != null && numberMap.containsKey(selectId)) {
            DetailRefNumber detailRefNumber = numberMap.get(selectId);
            detailRefNumber.selectAllItem();
        }
        if (childMap != null && childMap.containsKey(selectId)) {
            List<String> child = childMap.get(selectId);
            for (String item : child) {
                processSelectData(item);
            }
        }
    }

    /**
     * 父计数器操作
     */
    private void processSelectParentNumber(String selectId) {
        // 父Id
        String parentId = getPid(selectId);
        // parentId is null for main rows, which have no parentMap entry, so the walk ends at the
        // top. When the parent's counter reports isAllSelect, selectItemData selects the parent
        // itself, which in turn checks the grandparent; for example, picking the last of 3 details
        // selects their main row.
        if (numberMap != null && numberMap.containsKey(parentId) && parentId != null) {
            DetailRefNumber detailRefNumber = numberMap.get(parentId);
            detailRefNumber.selectItem();

            // 递归处理函数
            if (detailRefNumber.isAllSelect()) {
                selectItemData(parentId);
            }
        }
    }

    /**
     * 递归处理取消数据
     */
    private void processCancelData(String selectId) {
        // Clears the whole subtree from selectMap and calls selectAllNotItem on every counter in
        // it, using the same visit guard as processSelectData.
        if (selectId == null || "".equals(selectId) || circulateMap.containsKey(selectId)) {
            return;
        }
        selectMap.remove(selectId);
        circulateMap.put(selectId, selectId);
        if (numberMap != null && numberMap.containsKey(selectId)) {
            DetailRefNumber detailRefNumber = numberMap.get(selectId);
            detailRefNumber.selectAllNotItem();
        }
        if (childMap != null && childMap.containsKey(selectId)) {
            List<String> child = childMap.get(selectId);
            for (String item : child) {
                processCancelData(item);
            }
        }
    }

    /**
     * 父计数器操作
     */
    private void processCancelParentNumber(String selectId) {
        // 父Id
        String parentId = getPid(selectId);
        // Lowers the parent's counter. If that counter then reports isAllNotSelect, the parent is
        // cancelled in full. Otherwise, a parent that was selected leaves selectMap on its own,
        // keeping its other selected children, and its parent is lowered in turn. For example,
        // unchecking one of 3 selected details drops the main row's mark but keeps the other 2.
        if (numberMap != null && numberMap.containsKey(parentId) && parentId != null) {
            DetailRefNumber detailRefNumber = numberMap.get(parentId);
            detailRefNumber.unselectItem();

            // 递归处理函数
            if (detailRefNumber.isAllNotSelect()) {
                cancelItemData(parentId);
            } else if (isSelect(parentId)) {
                selectMap.remove(parentId);
                processCancelParentNumber(parentId);
            }
        }
    }

    // 0：未选中 1：全部选中 2：部分选中
    public int getSelectType(String selectId) {
        // A selected id with no counter (a leaf) or a full counter gives 1, and a selected id with
        // a partial counter gives 2. An unselected id gives 2 when any descendant is selected;
        // hasSelectedChild finds this by recursing back into this method down childMap.
        int type = 0;
        if (isSelect(selectId)) {
            DetailRefNumber detailRefNumber = numberMap.get(selectId);
            type = detailRefNumber == null || detailRefNumber.isAllSelect() ? 1 : 2;
        } else {
            type = hasSelectedChild(selectId) ? 2 : 0;
        }

        return type;
    }

    /**
     * Gives false for a null id or an id with no childMap entry, and stops at the first child that
     * is fully or partly selected.
     */
    private boolean hasSelectedChild(String id) {
        List<String> child = id == null ? null : childMap.get(id);
        if (child != null) {
            for (String item : child) {
                if (getSelectType(item) != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getSelectNum() {

        // Counts only keys whose level equals selAreaType, the level that getSubmitData returns.
        // In type "2", selecting one main row with 3 details puts 4 ids in selectMap but gives 3.
        int selectNum = 0;
        if (selectMap != null && !selectMap.isEmpty()) {
            selectNum = 0;
            for (Map.Entry<String, String> item : selectMap.entrySet()) {
                if(item.getKey() == null || "".equals(item.getKey())){
                    continue;
                }
                if(getSelAreaType().equals(StringUtils2.toStr(levelMap.get(item.getKey())))){
                    selectNum++;
                }
            }
        }
        return selectNum;
    }

    /**
     * 获取提交数据
     */
    public List<Map<String, Object>> getSubmitData() {

        List<Map<String, Object>> submit = new ArrayList<>();

        // Every key in selectMap is looked up in mData here, so in type "1" only main-row ids may
        // be selected. The echo value comes from firstColKey: a list gives the "name" of its first
        // element, and a blank result falls back to the row's id.
        if ("1".equals(getSelAreaType())) {
            // 主
            if (!selectMap.isEmpty()) {
                for (Map.Entry<String, String> item : selectMap.entrySet()) {
                    Map<String, Object> data = mData.get(item.getKey()).getData();

                    Object dataValueObject = data.get(firstColKey);
                    String echoFieldVal = "";
                    if (dataValueObject != null
                            && (dataValueObject instanceof ArrayList
                            || dataValueObject instanceof List)) {
                        List<Map<String, Object>> dataList = (List<Map<String, Object>>) dataValueObject;
                        echoFieldVal = (dataList != null && dataList.size() > 0) ? StringUtils2.toStr(dataList.get(0).get("name")) : StringUtils2.toStr(dataValueObject);
                    } else {
                        echoFieldVal = StringUtils2.toStr(dataValueObject);
                    }

                    echoFieldVal = "".equals(echoFieldVal) ? StringUtils2.toStr(data.get("id")) : echoFieldVal;

                    // refData is written into the row map held by mData, so the rows returned are
                    // those same map objects, not copies.
                    data.put("refData", getRefDataMap(data, echoFieldVal));
                    submit.add(data);
                }
            }

        } else if ("2".equals(getSelAreaType())) {

            // 子
            if (mData != null && mData.size() > 0) {
                // mData is a HashMap, so main rows come out in no fixed order. Each selected
                // detail takes its echo value from its main row's firstColKey, with the main row's
                // id as fallback.
                for (Map.Entry<String, DetailRefData> item : mData.entrySet()) {
                    String detailRefDataId = item.getValue().getDataId();
                    // 检测数字记录器中是否存在
                    DetailRefNumber detailRefNumber = numberMap.get(detailRefDataId);
                    if(detailRefNumber != null &&  item.getValue().isHasSecondData()) {
                        for (Map<String, Object> subItem : item.getValue().getSecondData()) {
                            if (isSelect(StringUtils2.toStr(subItem.get("id")))) {
                                String echoFieldVal = item.getValue().getDataValueByKey(firstColKey);
                                echoFieldVal = "".equals(echoFieldVal) ? item.getValue().getDataValueByKey("id") : echoFieldVal;

                                subItem.put("refData", getRefDataMap(subItem, echoFieldVal));
                                submit.add(subItem);
                            }
                        }
                    }
                }
            }

        } else if ("3".equals(getSelAreaType())) {

            // 孙
            if (mData != null && mData.size() > 0) {
                // Walks main rows, then details that have a counter, then their third-level items;
                // each selected item gets the echo value of its main row, not of its detail.
                for (Map.Entry<String, DetailRefData> item : mData.entrySet()) {

                    if(item.getValue().isHasSecondData()) {

                        List<Map<String, Object>> secondDataList = item.getValue().getSecondData();
                        for (Map<String, Object> sItem : secondDataList) {

                            String subId = StringUtils2.toStr(sItem.get("id"));
                            // 检测数字记录器中是否存在
                            DetailRefNumber detailRefNumber = numberMap.get(subId);
                            if (detailRefNumber != null) {

                                List<Map<String, Object>> thirdDataList = item.getValue().getThirdData(subId);
                                if (thirdDataList != null) {
                                    for (Map<String, Object> subItem : thirdDataList) {
                                        if (isSelect(StringUtils2.toStr(subItem.get("id")))) {
                                            String echoFieldVal = item.getValue().getDataValueByKey(firstColKey);
                                            echoFieldVal = "".equals(echoFieldVal) ? item.getValue().getDataValueByKey("id") : echoFieldVal;

                                            subItem.put("refData", getRefDataMap(subItem, echoFieldVal));
                                            submit.add(subItem);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return submit;
    }

    public boolean isSelect(String selectId) {
        return selectId != null && selectMap != null && selectMap.containsKey(selectId);
    }

    public String getPid(String id) {
        return (id != null && parentMap != null && parentMap.containsKey(id)) ? parentMap.get(id) : null;
    }

    /**
     * Builds the map stored under "refData": templateId is always defTemplateId, and the id keys
     * depend on the level. A level-2 row gives its main id from its own "mainId", and a level-3
     * row gives it from "mainId" and "detailId". A null or empty row yields an empty map.
     */
    private Map<String, String> getRefDataMap(Map<String, Object> data, String echoFieldVal) {
        Map<String, String> refMap = new HashMap<>();
        if (data != null && !data.isEmpty()) {
            refMap.put("templateId", defTemplateId);

            if ("1".equals(getSelAreaType())) {
                refMap.put("id", StringUtils2.toStr(data.get("id")));
            } else if ("2".equals(getSelAreaType())) {
                refMap.put("id", StringUtils2.toStr(data.get("mainId")));
                refMap.put("detailId", StringUtils2.toStr(data.get("id")));
            } else if ("3".equals(getSelAreaType())) {
                refMap.put("id", StringUtils2.toStr(data.get("mainId")));
                refMap.put("detailId", StringUtils2.toStr(data.get("detailId")));
                refMap.put("itemDataId", StringUtils2.toStr(data.get("id")));
            }

            refMap.put("echoFieldVal", echoFieldVal);

        }
        return refMap;
    }

    public String getFieldKey() {
        return fieldKey;
    }

    public void setFieldKey(String fieldKey) {
        this.fieldKey = fieldKey;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Null becomes "", so the "1"/"2"/"3" comparisons in initData, getSelectNum and getSubmitData
     * never see null.
     */
    public String getSelAreaType() {
        return selAreaType == null ? "" : selAreaType;
    }

    public void setSelAreaType(String selAreaType) {
        this.selAreaType = selAreaType;
    }

    public String getSelAreaField() {
        return selAreaField == null ? "" : selAreaField;
    }

    public void setSelAreaField(String selAreaField) {
        this.selAreaField = selAreaField;
    }

    public String getSelAreaSubField() {
        return selAreaSubField == null ? "" : selAreaSubField;
    }

    public void setSelAreaSubField(String selAreaSubField) {
        this.selAreaSubField = selAreaSubField;
    }

    public Map<String, String> getSelectMap() {
        return selectMap;
    }

    public void setSelectMap(Map<String, String> selectMap) {
        this.selectMap = selectMap;
    }

    public Map<String, DetailRefNumber> getNumberMap() {
        return numberMap;
    }

    public void setNumberMap(Map<String, DetailRefNumber> numberMap) {
        this.numberMap = numberMap;
    }

    public Map<String, DetailRefData> getmData() {
        return mData;
    }

    public void setmData(Map<String, DetailRefData> mData) {
        this.mData = mData;
    }

    public boolean isSingleSelect() {
        return isSingleSelect;
    }

    public void setSingleSelect(boolean singleSelect) {
        isSingleSelect = singleSelect;
    }

    public String getFirstColKey() {
        return firstColKey;
    }

    public void setFirstColKey(String firstColKey) {
        this.firstColKey = firstColKey;
    }

    public String getSelectMainId() {
        return selectMainId;
    }

    public void setSelectMainId(String selectMainId) {
        this.selectMainId = selectMainId;
    }

    public String getSelectDetailId() {
        return selectDetailId;
    }

    public void setSelectDetailId(String selectDetailId) {
        this.selectDetailId = selectDetailId;
    }

    public List<Map<String, Object>> getSelectDetailDatas() {
        return selectDetailDatas;
    }

    public void setSelectDetailDatas(List<Map<String, Object>> selectDetailDatas) {
        this.selectDetailDatas = selectDetailDatas;
    }

    public List<Map<String, Object>> getSelectSubDatas() {
        return selectSubDatas;
    }

    public void setSelectSubDatas(List<Map<String, Object>> selectSubDatas) {
        this.selectSubDatas = selectSubDatas;
    }
}

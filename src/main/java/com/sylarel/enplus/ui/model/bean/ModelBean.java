/*
 * Builds a form template for the app from a raw field list and the template extension data held by
 * the inherited mdInfo. initData first keeps only the fields marked for app display. While doing
 * so it fills the tab and cascade maps and calculationRefMap. It then sets permissions and decodes
 * the calculation, roll-up and breakdown rule lists. Last, it attaches flag fields to their
 * targets. The calculation and roll-up steps resolve field names through getTabMainRefField, so
 * they depend on calculationRefMap being filled by the earlier field loop. The getters below
 * answer per-field lookups against the maps built here, returning null when a key is absent.
 */
package com.sylarel.enplus.ui.model.bean;

import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.model.pub.FieldType;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ModelBean extends BaseModelBean {

    /**
     * Replaced by the filtered list at the end of initData's loop, and shrunk in place by
     * subShowViewAction.
     */
    private List<ModelFieldBean> fieldAttr;  // 模板信息

    /**
     * Keyed by the resolved source field, by "#" plus that field for destinations outside this
     * template, or by a detail field; a later put for the same key replaces the earlier list.
     */
    private Map<String,List<GatherDestProperty>> destFields = new HashMap<>(); // 汇总目的字段
    /**
     * Destination field to the source fields that feed it; entries are appended without a
     * duplicate check.
     */
    private Map<String,List<String>> gatherFields = new HashMap<>(); // 子集汇总源字段
    /**
     * Prefix field to the fields that depend on it, filled by addCascadeData in template order.
     */
    private Map<String,List<String>> cascadeDestFields = new HashMap<>(); // 联动字段
    /**
     * Condition field to the source fields whose roll-up uses it.
     */
    private Map<String,List<String>> conditionFields = new HashMap<>(); // 汇总条件字段
    /**
     * Tab sub-field to its main tab field; read in reverse by getTabMainRefField.
     */
    private Map<String,String> calculationRefMap = new HashMap<>(); // 计算引用字段
    /**
     * Resolved source field to every calculate rule collected for it.
     */
    private Map<String,List<CalculateRuleBean>> calculationDestFields = new HashMap<>(); // 计算
    /**
     * Field referenced by a calculation to the fields computed from it; recordSrcOfField keeps
     * each list free of duplicates.
     */
    private Map<String,List<String>> calculationGatherFields = new HashMap<>();
    /**
     * Resolved source field to its trigger rule; a later rule for the same field overwrites the
     * earlier one.
     */
    private Map<String,String> calTriggerRule = new HashMap<>(); // 计算触发逻辑
    /**
     * Breakdown source field to its destination field names.
     */
    private Map<String,List<String>> fenjieDestFields = new HashMap<>();  // 拆分
    /**
     * Parent option to the TAB field shown for it.
     */
    private Map<String,String> tabSelectFields = new HashMap<>();  // tab选择时触发计算字段
    /**
     * Tab field to its sub-fields, in template order.
     */
    private Map<String,List<ModelFieldBean>> tabSubFields = new HashMap<>();

    public ModelBean() {
    }

    /**
     * Must run once after fieldAttr, mdInfo and powerList are set. actEdit is only passed to the
     * permission beans.
     */
    public void initData(boolean actEdit){
        // With no fields the filtering is skipped, but the permission, rule and flag steps below
        // still run.
        if(fieldAttr != null && fieldAttr.size() > 0) {
            List<ModelFieldBean> fieldAttrResult = new ArrayList<>();
            for(ModelFieldBean modelFieldBean : fieldAttr){
                modelFieldBean.getAppFieldName();
                // Area fields survive only when shown; their sub-field list is rebuilt from shown
                // children, down to a third level.
                if(modelFieldBean.isHasAreaTeamplate()){ // 是否是区域字段
                    if(modelFieldBean.isAppShow()) { //是区域 且 为展示态
                        if(modelFieldBean.isHasDetailUpCollect()){
                            // Fills destFields and gatherFields from the detail collection
                            // settings before processRollUpData runs, so a roll-up with the same
                            // key can later replace these entries.
                            processDetailRollUpData(modelFieldBean.getUpCollectSet());
                        }

                        List<ModelFieldBean> subResult = new ArrayList<>();
                        for (ModelFieldBean subItem : modelFieldBean.getSub()) {
                            // Null and hidden sub-items are dropped rather than kept with a hidden
                            // flag.
                            if(subItem == null || !subItem.isAppShow()) {
                                continue;
                            }
                            subItem.getAppFieldName();
                            // A nested area keeps only its shown children and is not registered
                            // for cascade, unlike a plain sub-field.
                            if(subItem.isHasAreaTeamplate()) {
                                List<ModelFieldBean> areaSubResult = new ArrayList<>();
                                for (ModelFieldBean thirdItem : subItem.getSub()) {
                                    if(thirdItem.isAppShow()){
                                        areaSubResult.add(thirdItem);
                                    }
                                }
                                subItem.setSub(areaSubResult);
                                subResult.add(subItem);
                            }else {
                                subResult.add(subItem);
                                if(subItem.isCascade()) {
                                    addCascadeData(subItem);
                                }
                            }
                        }
                        modelFieldBean.setSub(subResult);
                        fieldAttrResult.add(modelFieldBean);
                    }
                } else {
                    if(modelFieldBean.isAppShow()) {
                        fieldAttrResult.add(modelFieldBean);

                        if(modelFieldBean.getFiledType() == FieldType.TAB) {
                            tabSelectFields.put(modelFieldBean.getParentOption(),modelFieldBean.getField());
                        }

                        // Recording the field-to-main-tab link here, before the rule steps, lets
                        // processCalculationData and processRollUpData resolve names through
                        // getTabMainRefField.
                        if(modelFieldBean.isTabSubField()) {
                            calculationRefMap.put(modelFieldBean.getField(),modelFieldBean.getMainTabField());
                            List<ModelFieldBean> temps = null;
                            // The list is shared per tab field, so sub-fields of one tab
                            // accumulate in template order.
                            if(tabSubFields.containsKey(modelFieldBean.getTabField())){
                                temps = tabSubFields.get(modelFieldBean.getTabField());
                            }else{
                                temps = new ArrayList<>();
                            }
                            temps.add(modelFieldBean);
                            tabSubFields.put(modelFieldBean.getTabField(),temps);
                        }

                        if(modelFieldBean.isCascade()){ // 联动
                            addCascadeData(modelFieldBean);
                        }
                    }
                }
            }
            // Swapping in the filtered list means flag handling, lookups and subShowViewAction see
            // only shown fields.
            this.fieldAttr = fieldAttrResult;
        }

        /**
         * 设置 权限
         */
        processPowerData(actEdit);

        /**
         * 计算
         */
        processCalculationData();

        /**
         * 汇总设置
         */
        processRollUpData();

        /**
         * 拆分
         */
        processBreakDownData();

        // Runs after filtering, so a flag is attached only when both it and its target are shown.
        processFlagData();
    }

    /**
     * Does nothing when mdInfo is null; otherwise the model type is handed on unchanged.
     */
    public void processOperaBtn(ModelType modelType) {
        if(mdInfo != null) {
            mdInfo.processOperaBtn(modelType);
        }
    }

    /**
     * Fields whose type string is "8" and that name a target field are attached to that target by
     * insertField.
     */
    private void processFlagData() {
        if(fieldAttr == null || fieldAttr.isEmpty()) {
            return;
        }
        for(ModelFieldBean modelFieldBean : fieldAttr) {
            if("8".equals(modelFieldBean.getFieldType())) {
                if(modelFieldBean.isTargetField()) {
                    insertField(modelFieldBean);
                }
            }
        }
    }

    private void insertField(ModelFieldBean flagModeBean) {
        if(fieldAttr == null || fieldAttr.isEmpty()) {
            return;
        }
        for(ModelFieldBean modelFieldBean : fieldAttr) {
            // The target is matched by uuid, not by field name; every field with that uuid
            // receives the same flag bean.
            if(flagModeBean.getTargetField().equals(modelFieldBean.getUuid())) { //挪动 flag
                modelFieldBean.setFlagBean(flagModeBean);
            }
        }
    }

    /**
     * Reads the "breakDownList" extension and maps each source field to the destination field
     * names listed under it. Unlike the other rule steps, it does not resolve names through
     * getTabMainRefField.
     */
    private void processBreakDownData() {
        if (mdInfo.isHasTemplateExt("breakDownList")) {
            Gson gson = new Gson();
            Object obj = mdInfo.getTemplateExtByKey("breakDownList");
            if(obj != null && obj instanceof ArrayList) {
                List<GatherProperty> gatherPropertyList = null;
                try {
                    // The extension value arrives as an untyped object, so it is serialised to
                    // JSON and parsed back into a typed GatherProperty list; any failure leaves
                    // the list null and records nothing.
                    String jsonStr = gson.toJson(obj);
                    if (jsonStr != null) {
                        gatherPropertyList = new Gson().fromJson(jsonStr, new TypeToken<ArrayList<GatherProperty>>() {
                        }.getType());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (gatherPropertyList != null) { // 拆分
                    for (GatherProperty property : gatherPropertyList) {
                        if (property.getSource() != null) {
                            List<GatherDestProperty> tempList = property.getSource();
                            List<String> destFields = new ArrayList<>();
                            for (GatherDestProperty temp : tempList) { //目的字段
                                destFields.add(temp.getDestField());
                            }
                            // Sources with no destinations are skipped; a repeated source field
                            // overwrites its earlier list.
                            if (destFields.size() > 0) {
                                fenjieDestFields.put(property.getSrcField(), destFields);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Example: detail field "d" collecting subChildField values "a" and "b" gives destFields {"d":
     * [a, b]} and gatherFields {"a": ["d"], "b": ["d"]}.
     */
    private void processDetailRollUpData(List<SubsetUpCollectBean> collectBeans) {
        for(SubsetUpCollectBean collectBean : collectBeans){
            List<Map<String, String>> subCollects = collectBean.getCollect();

            List<GatherDestProperty> destCollects = new ArrayList<>();
            if(subCollects != null && subCollects.size() > 0) {
                for(Map<String, String> tempMap : subCollects) {
                    GatherDestProperty gatherDestProperty = new GatherDestProperty();
                    // Each collect map contributes only its "subChildField" entry, which becomes
                    // both the property's field and the gatherFields key.
                    String tempSub = StringUtils2.objToString(tempMap.get("subChildField"));
                    gatherDestProperty.setField(tempSub);
                    destCollects.add(gatherDestProperty);

                    if(gatherFields.containsKey(tempSub)){
                        List<String> temp = gatherFields.get(tempSub);
                        temp.add(collectBean.getDetailField());
                        gatherFields.put(tempSub,temp);
                    } else {
                        List<String> temp = new ArrayList<>();
                        temp.add(collectBean.getDetailField());
                        gatherFields.put(tempSub,temp);
                    }
                }
            }
            // A collect bean with no usable entries adds nothing to destFields, though an earlier
            // entry under the same detail field stays.
            if(destCollects.size() > 0) {
                destFields.put(collectBean.getDetailField(),destCollects); // key = detailField
            }
        }
    }

    /**
     * Decodes the "rollUpList" extension the same way as the breakdown list. Only entries that are
     * gather type and have a source list are used.
     */
    private void processRollUpData() {
        if(mdInfo.isHasTemplateExt("rollUpList")){
            Gson gson = new Gson();
            Object obj = mdInfo.getTemplateExtByKey("rollUpList");
            if(obj != null && obj instanceof ArrayList) {
                ArrayList<GatherProperty> gatherPropertyList = null;
                try {
                    String jsonStr = gson.toJson(obj);
                    if (jsonStr != null) {
                        gatherPropertyList = new Gson().fromJson(jsonStr, new TypeToken<ArrayList<GatherProperty>>() {
                        }.getType());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (gatherPropertyList != null) {
                    for (GatherProperty tempGather : gatherPropertyList) { // gather条件
                        if (!tempGather.isGatherType() || tempGather.getSource() == null) {
                            continue;
                        }
                        List<GatherDestProperty> tempDest = tempGather.getSource();
                        List<GatherDestProperty> resultCurTemplate = new ArrayList<>();
                        List<GatherDestProperty> otherCurTemplate = new ArrayList<>();
                        // Example: with calculationRefMap {"b": "m"}, a source field "m" resolves
                        // to "b", and "b" becomes the key for destFields and for the condition and
                        // gather links.
                        String tabMainRefField = getTabMainRefField(tempGather.getSrcField()); // 主字段
                        for (GatherDestProperty temp : tempDest) { // 目的字段
                            String destMainField = getTabMainRefField(temp.getDestField()); // 主字段
                            // Each destination property is rewritten in place to its resolved
                            // field before being stored.
                            temp.setField(destMainField);

                            /**
                             * 建立收集条件与待收集字段之间的关系
                             */
                            List<String> conditions = temp.getConditionList();
                            // Every condition field maps back to this source, so a change to the
                            // condition can find the roll-ups it affects.
                            if(conditions != null) {
                                for(String condition : conditions) {
                                    if(conditionFields.containsKey(condition)) {
                                        List<String> fields = conditionFields.get(condition);
                                        fields.add(tabMainRefField);
                                        conditionFields.put(condition,fields);
                                    } else {
                                        List<String> fields = new ArrayList<>();
                                        fields.add(tabMainRefField);
                                        conditionFields.put(condition,fields);
                                    }
                                }
                            }

                            // Destinations in the current template go under the resolved source
                            // key; destinations elsewhere go under "#" plus that key.
                            if (temp.isCurTemplate(mdInfo.getTemplateId())) {
                                // A detail-component destination is stored with field "sub@" plus
                                // the source and gets no gatherFields link.
                                if ("2".equals(temp.getBusinessType())) { // 目的字段是明细组件
                                    temp.setField("sub@" + tabMainRefField);
                                    resultCurTemplate.add(temp);
                                } else {
                                    resultCurTemplate.add(temp);
                                    if(gatherFields.containsKey(destMainField)) {
                                        List<String> tempSrc = gatherFields.get(destMainField);
                                        tempSrc.add(tabMainRefField);
                                        gatherFields.put(destMainField,tempSrc);
                                    } else {
                                        List<String> tempSrc = new ArrayList<>();
                                        tempSrc.add(tabMainRefField);
                                        gatherFields.put(destMainField,tempSrc);
                                    }
                                }
                            } else {
                                otherCurTemplate.add(temp);
                            }
                        }
                        // put replaces any list already stored under this key, including one from
                        // processDetailRollUpData or an earlier roll-up entry.
                        if(resultCurTemplate.size() > 0) {
                            destFields.put(tabMainRefField,resultCurTemplate);
                        }
                        if(otherCurTemplate.size() > 0) {
                            destFields.put("#"+tabMainRefField,otherCurTemplate);
                        }
                    }
                }
            }
        }
    }

    /**
     * Decodes the "computeRuleList" extension into rules and indexes each rule's expressions under
     * its resolved source field, along with the reverse links from referenced fields.
     */
    private void processCalculationData() {
        if(mdInfo.isHasTemplateExt("computeRuleList")){
            Gson gson = new Gson();
            Object obj = mdInfo.getTemplateExtByKey("computeRuleList");
            if(obj != null && obj instanceof ArrayList) {
                List<ExpressRuleBean> expressRuleBeans = null;
                try {
                    String jsonStr = gson.toJson(obj);
                    if (jsonStr != null) {
                        expressRuleBeans = new Gson().fromJson(jsonStr, new TypeToken<ArrayList<ExpressRuleBean>>() {
                        }.getType());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (expressRuleBeans != null) {
                    for (ExpressRuleBean tempRule : expressRuleBeans) { // 计算项
                        if (tempRule.isHasList()) {
                            String srcFiled = tempRule.getSrcField(); // 源字段
                            String tabMainRefField = getTabMainRefField(srcFiled); // 对应的主字段
                            // The trigger rule is stored before the manual-modification check, so
                            // it is recorded even for rules skipped below.
                            calTriggerRule.put(tabMainRefField,tempRule.getTriggerRule()); // 触发时机

                            // Reads the stored value under the field name plus
                            // "_manual_modification"; when it is "1" and the rule does not allow
                            // further computing, none of its expressions are collected.
                            String manualModify = StringUtils2.toStr(getFieldData(tabMainRefField + "_manual_modification"));
                            if("1".equals(manualModify) && !tempRule.isContinueCompute()){ // 手动修改过，但不能继续计算
                                continue;
                            }

                            for(CalculateRuleBean calculateRuleBean : tempRule.getExpressRule()) { // 每一个计算列表
                                // The rule bean itself is modified here, so its field holds the
                                // resolved name from now on.
                                calculateRuleBean.setField(getTabMainRefField(calculateRuleBean.getField())); // 计算字段转换为主表字段
                                if(calculationDestFields.containsKey(tabMainRefField)) { // 主字段
                                    List<CalculateRuleBean> tempList = calculationDestFields.get(tabMainRefField);
                                    tempList.add(calculateRuleBean);
                                    calculationDestFields.put(tabMainRefField,tempList);
                                } else {
                                    List<CalculateRuleBean> tempList = new ArrayList<>();
                                    tempList.add(calculateRuleBean);
                                    calculationDestFields.put(tabMainRefField,tempList);
                                }

                                // A date calculation depends on its two date parameters, not on
                                // its own field; otherwise the rule's field is the reference.
                                if(calculateRuleBean.isDateCalculate() && calculateRuleBean.getAttrParams() != null) { // 如果已经是日期计算了
                                    recordSrcOfField(tabMainRefField,calculateRuleBean.getAttrParams().getField1());
                                    recordSrcOfField(tabMainRefField,calculateRuleBean.getAttrParams().getField2());
                                } else {
                                    recordSrcOfField(tabMainRefField,calculateRuleBean.getField());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 建立计算源引用字段与生成的字段之间的关系
     */
    private void recordSrcOfField(String srcField,String desField) {
        // Example: computed field "total" referencing "price" twice and "qty" once ends as
        // {"price": ["total"], "qty": ["total"]}, because repeats are skipped. Empty references
        // are ignored.
        if(!StringUtils2.isEmpty(desField)) {
            String tabMainField = getTabMainRefField(desField); // 计算被引用字段是主表字段进行存储
            if(calculationGatherFields.containsKey(tabMainField)) {
                List<String> gatherList = calculationGatherFields.get(tabMainField);
                if(!gatherList.contains(srcField)) {
                    gatherList.add(srcField);
                }
                calculationGatherFields.put(tabMainField,gatherList);
            } else {
                List<String> gatherList = new ArrayList<>();
                gatherList.add(srcField);
                calculationGatherFields.put(tabMainField,gatherList);
            }
        }
    }

    /**
     * 子集模式下移除数据列表中不存在的字段
     */
    public void subShowViewAction(ModelType type,List<Map<String,Object>> dataList) {
        // Only the four sub model types accepted by isSub prune fields.
        if(!isSub(type)) {
            return;
        }
        if(dataList == null
                || fieldAttr == null || fieldAttr.isEmpty()
                || dataList == null || dataList.isEmpty()) {
            return;
        }
        // The iterator allows fields to be removed from the list while it is being walked.
        Iterator<ModelFieldBean> it = fieldAttr.iterator();
        while(it.hasNext()) {
            ModelFieldBean modelFieldBean = it.next();
            boolean shouldRemove = true;
            for(Map<String,Object> map : dataList) {
                // A field is kept when any data map's "field" value equals its field name;
                // example: data with fields "a" and "c" keeps fields a and c and drops b.
                if(modelFieldBean.getField().equals(StringUtils2.objToString(map.get("field")))) {
                    shouldRemove = false;
                    break;
                }
            }
            if(shouldRemove) {
                it.remove();
            }
        }

        // Runs after pruning so progress links to removed fields are cleared.
        progressAction();
    }

    /**
     * For type "10" fields with related data, if no remaining field's uuid equals the related
     * date, both dates are blanked and the date type reset to "0".
     */
    private void progressAction() {
        if(fieldAttr == null || fieldAttr.isEmpty()) {
            return;
        }
        for(ModelFieldBean modelFieldBean : fieldAttr) {
            if("10".equals(modelFieldBean.getFieldType())) {
                if(modelFieldBean.isRelatedData()) { // 进度条的关联
                    boolean shouldRemove = true;
                    for(ModelFieldBean bean : fieldAttr) {
                        if(bean.getUuid().equals(modelFieldBean.getRelatedDate())) {
                            shouldRemove = false;
                            break;
                        }
                    }
                    if(shouldRemove) {
                        modelFieldBean.setRelatedDate("");
                        modelFieldBean.setRelatedEndDate("");
                        modelFieldBean.setRelatedDateType("0");
                    }
                }
            }
        }
    }

    private boolean isSub(ModelType type) {
        return type == ModelType.NEW_SUB
                || type == ModelType.EDIT_SUB
                || type == ModelType.DETAIL_SUB
                || type == ModelType.DREFT_SUB;
    }

    /**
     * Returns the "taskTemplateList" extension parsed as a list of string maps. Returns null when
     * the key is absent, the value is not an ArrayList, or parsing fails.
     */
    public List<Map<String,String>> getTaskTemplateList() {
        if(this.mdInfo.isHasTemplateExt("taskTemplateList")) {
            Gson gson = new Gson();
            Object obj = this.mdInfo.getTemplateExtByKey("taskTemplateList");
            if (obj == null || !(obj instanceof ArrayList)) {
                return null;
            }

            try {
                String jsonStr = gson.toJson(obj);
                if (jsonStr != null) {
                    return new Gson().fromJson(jsonStr, new TypeToken<ArrayList<Map<String,String>>>() {
                    }.getType());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Same reverse lookup as getTabMainRefField, returning the input when it is not a stored
     * value.
     */
    private String getCalculationRefField(String refField) {
        if(calculationRefMap != null && refField != null && calculationRefMap.containsValue(refField)) {
            Iterator<Map.Entry<String,String>> iterator = calculationRefMap.entrySet().iterator();
            while(iterator.hasNext()){
                Map.Entry<String,String> temp = iterator.next();
                if(refField.equals(temp.getValue())){
                    return temp.getKey();
                }
            }
        }
        return refField;
    }

    /**
     * Returns the key whose stored value equals the argument, or the argument itself when null or
     * unmatched; example: {"b": "m"} gives "m" to "b" and "b" to "b". Each call scans the map, and
     * if several keys share a value, HashMap iteration order decides.
     */
    public String getTabMainRefField(String srcField) {
        if(calculationRefMap != null && srcField != null && calculationRefMap.containsValue(srcField)) {
            Iterator<Map.Entry<String,String>> iterator = calculationRefMap.entrySet().iterator();
            while(iterator.hasNext()){
                Map.Entry<String,String> temp = iterator.next();
                if(srcField.equals(temp.getValue())){
                    return temp.getKey();
                }
            }
        }
        return srcField;
    }

    /**
     * Each permission bean gets the edit flag and is indexed by field in the inherited powerMap; a
     * repeated field keeps the last bean.
     */
    private void processPowerData(boolean actEdit) {
        if(powerList != null && powerList.size() > 0) {
            for(ModelPowerBean powerBean : powerList) {
                powerBean.setActEdit(actEdit);
                powerMap.put(powerBean.getField(),powerBean);
            }
        }
    }

    /**
     * Appends the field under its prefix field, keeping duplicates and template order.
     */
    private void addCascadeData(ModelFieldBean modelFieldBean) {
        if(cascadeDestFields.containsKey(modelFieldBean.getPrefixField())) {
            List<String> list = cascadeDestFields.get(modelFieldBean.getPrefixField());
            list.add(modelFieldBean.getField());
            cascadeDestFields.put(modelFieldBean.getPrefixField(),list);
        } else {
            List<String> list = new ArrayList<>();
            list.add(modelFieldBean.getField());
            cascadeDestFields.put(modelFieldBean.getPrefixField(),list);
        }
    }

    public List<ModelFieldBean> getFieldAttr() {
        return fieldAttr;
    }

    public void setFieldAttr(List<ModelFieldBean> fieldAttr) {
        this.fieldAttr = fieldAttr;
    }

    public boolean isHasTeamplate() {
        return fieldAttr != null && fieldAttr.size() > 0;
    }

    /**
     * True only when mdInfo exists and its bill status is exactly "000".
     */
    public boolean isDfeft() {
        return mdInfo != null && "000".equals(mdInfo.getBillStatus());
    }

    public boolean isLastDetailArea() { // 模板最后一个字段是明细字段
        if(isHasTeamplate()){
            List<ModelFieldBean> fieldAttr = getFieldAttr();
            // Only the last element of the current list is checked, so the answer can change after
            // initData filtering or subShowViewAction.
            if(fieldAttr.get(fieldAttr.size() - 1).getFiledType() == FieldType.DETAIL){
                return true;
            }
        }
        return false;
    }

    /**
     * Linear search by field name; the first match wins.
     */
    public ModelFieldBean getFieldBeanByKey(String key) {
        if(key != null && fieldAttr != null) {
            for (ModelFieldBean modelFieldBean : fieldAttr) {
                if (key.equals(modelFieldBean.getField())) {
                    return modelFieldBean;
                }
            }
        }
        return null;
    }

    /**
     * Like the lookups below, this returns the stored list itself, so changes made by a caller
     * alter this bean's map.
     */
    public List<String> getFenjieDestFieldsByKey(String key) {
        if(key != null && fenjieDestFields != null && !fenjieDestFields.isEmpty()) {
            if(fenjieDestFields.containsKey(key)) {
                return fenjieDestFields.get(key);
            }
        }
        return null;
    }

    public String getTabParentField(String key) {
        if(key != null && tabSelectFields != null && !tabSelectFields.isEmpty()) {
            if(tabSelectFields.containsKey(key)) {
                return tabSelectFields.get(key);
            }
        }
        return null;
    }

    public List<ModelFieldBean> getTabSubFieldsByKey(String key) {
        if(key != null && tabSubFields != null && !tabSubFields.isEmpty()) {
            if(tabSubFields.containsKey(key)) {
                return tabSubFields.get(key);
            }
        }
        return null;
    }

    public List<String> getConditionFieldsByKey(String key) {
        if(key != null && conditionFields != null && !conditionFields.isEmpty()) {
            if(conditionFields.containsKey(key)) {
                return conditionFields.get(key);
            }
        }
        return null;
    }

    /**
     * Keys can carry the "#" prefix for destinations in other templates.
     */
    public List<GatherDestProperty> getDestFieldsByKey(String key) {
        if(key != null && destFields != null && !destFields.isEmpty()) {
            if(destFields.containsKey(key)) {
                return destFields.get(key);
            }
        }
        return null;
    }

    public List<String> getGatherFieldsByKey(String key) {
        if(key != null && gatherFields != null && !gatherFields.isEmpty()) {
            if(gatherFields.containsKey(key)) {
                return gatherFields.get(key);
            }
        }
        return null;
    }

    public List<CalculateRuleBean> getCalculationDestFieldsByKey(String key) {
        if(key != null && calculationDestFields != null && !calculationDestFields.isEmpty()) {
            if(calculationDestFields.containsKey(key)) {
                return calculationDestFields.get(key);
            }
        }
        return null;
    }

    /**
     * Gives the trigger rule of the last calculation rule seen for the key, or null.
     */
    public String getCalculationTriggleByKey(String key) {
        if(key != null && calTriggerRule != null && !calTriggerRule.isEmpty()) {
            if(calTriggerRule.containsKey(key)) {
                return calTriggerRule.get(key);
            }
        }
        return null;
    }

    /**
     * Key is a referenced field in resolved form; the list holds the fields whose calculations
     * read it.
     */
    public List<String> getCalculationGatherFieldsByKey(String key) {
        if(key != null && calculationGatherFields != null && !calculationGatherFields.isEmpty()) {
            if(calculationGatherFields.containsKey(key)) {
                return calculationGatherFields.get(key);
            }
        }
        return null;
    }
}

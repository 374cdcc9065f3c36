/*
 * Holds the state of one form field on a bill: the view that shows it, its definition
 * (BillFieldData), the selected id and display text, and linked-document values such as main id,
 * item id and amounts. Values come in through setFieldValue, setDefaultValue and setOldValue,
 * which branch on the type code from fieldData and read the maps and lists Gson produces. Picker
 * results come in through updateFieldInfo and fillFieldData. getSubmitData builds the outgoing
 * map, checkData checks required fields, and ischanged compares the current value with the
 * baseline in oldValue. setFieldData must run before any method that reads the type or key, and
 * which view member is non-null depends on the View handed to the constructor.
 */
package com.sylarel.enplus.ui.bill.bean;

import android.view.View;

import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.holder.BillAttachView;
import com.sylarel.enplus.ui.bill.holder.BillDateView;
import com.sylarel.enplus.ui.bill.holder.BillFieldView;
import com.sylarel.enplus.ui.bill.holder.BillPayeeView;
import com.sylarel.enplus.ui.bill.pub.BillCheckInfo;
import com.sylarel.enplus.ui.bill.pub.BillViewType;
import com.sylarel.enplus.ui.model.bean.RelevanceOutBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 *  描述：提交的数据集合
 *  ├── (1|2|3)：Object （String）
 *  ├—— (5|6)：Object （Map<String,String> id：,name:）
 *  ├—— (7)：Object （String(date)）
 *  ├—— (10|11)：Object （Map<String,Object> 主键：Id(useId) Object id：,borrowNo:）
 *  └── barCode:String
**/
public class BillFieldInfo {
    /** 普通字段View类型
     *  @see BillViewType
    * */
    private BillFieldView fieldView;
    /** 附件View类型 */
    private BillAttachView attachView;
    /** 汇款人View类型 */
    private BillPayeeView chamberView;
    /** 年月日View类型 */
    private BillDateView dateView;
    /** 系统生成的uuId */
    private String uuid;
    /** 字典Data */
    private BillFieldData fieldData;
    /** field mId*/
    private String fieldId;
    /** field Value（ps:g、s标签身份）*/
    private String fieldValue;
    /** 条形码value*/
    private String barCode;
    /** 业务意图类型 */
    private BillIntent billIntent;
    /** 修改前的值，用来和修改后的值对比是否改变 */
    private String oldValue;
    /**
     * 可编辑 字段
     */
    private String otherValue;

    /** 放大镜类型 (关联和传递数据专用)*/
    private Map<String,String> relevanceField;


    /**
     *  g标签 身份
     *  int --> 001：无关联按钮
     *         002：有关联按钮
     *         000：有关联按钮 不可编辑
     */
    private String relevanceRight;

    /**
     * 关联单据id
     * */
    private String mainId;

    //===========================以下是关联单据的字段
    /**
     * 关联单据的itemId，只能选择明细
     */
    private String itemId;

    /**
     * 已还款金额
     * */
    private String repayAmount;

    /**
     * 未还款金额
     * */
    private String noRepayAmount;

    /**
     * 借款金额
     * */
    private String borrowAmount;
    //===========================级联相关参数
    private boolean isCascade = false;
    /**级联下拉*/
    private String cascadePrefixId;
    /**
     * 级联分组id
     * */
    private String cascadeGroupId;
    //===========================================

    /**
     * 其他字段   该map接收的是，如果选项有参数字段详情，那么会传递回来的参数
     * map<fieldKey,value>
     * */
    private Map<String,Object> mainMap;

    /**
     * 需要被联动的字段
     * */
    private List<RelevanceOutBean> relevanceOutFields;

    /**
     * Only one of the four view members is filled, chosen by the runtime type of view; a View of
     * none of those types leaves all four null.
     */
    public BillFieldInfo(View view) {
        setView(view);
    }

    public BillFieldView getFieldView() {
        return fieldView;
    }

    public BillAttachView getAttachView() {
        return attachView;
    }

    public BillPayeeView getChamberView() {
        return chamberView;
    }

    public BillFieldData getFieldData() {
        return fieldData;
    }

    public void setFieldData(BillFieldData fieldData) {
        this.fieldData = fieldData;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**获取字段的key 用来匹配 数据的key值
     * */
    public String getFieldKey(){
        // Throws a NullPointerException until setFieldData has been called; the result is sent as
        // "ids" in getSubmitData and compared with "barCode" to spot the bar-code field.
        return fieldData.getFieldNameVariable();
    }

    public String getType(){
        return fieldData.getType();
    }

    public String  getFieldValue(){
        // Null reads as an empty string, so checkData and getSelectSubmitValue can compare with ""
        // without a null check.
        return fieldValue == null ? "" : fieldValue;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public BillIntent getBillIntent() {
        return billIntent;
    }

    public void setBillIntent(BillIntent billIntent) {
        this.billIntent = billIntent;
    }

    public Map<String, String> getRelevanceField() {
        return relevanceField;
    }

    public void setRelevanceField(Map<String, String> relevanceField) {
        this.relevanceField = relevanceField;
    }

    public String getFieldId() {

        // Null reads as an empty string; isHasFieldId and checkData rely on this.
        return fieldId == null ? "" : fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getOtherValue() {
        return otherValue;
    }

    public void setOtherValue(String otherValue) {
        this.otherValue = otherValue;
    }

    public String getOldValue() {
        // ischanged compares against this, so a baseline never set counts as "" and a field whose
        // current value is also empty reads as unchanged.
        return oldValue == null ? "" : oldValue;
    }

    public String getItemId() {
        return itemId == null ? "":itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public Map<String, Object> getMainMap() {
        return mainMap;
    }

    public void setMainMap(Map<String, Object> mainMap) {
        this.mainMap = mainMap;
    }

    public String getMainId() {
        // getSubmitData for type 11 leaves out borrowNo when this returns "".
        return mainId == null ? "" : mainId;
    }

    public String getRelevanceRight() {
        // May return null; isRelevanceRight is the null-safe test for the locked state.
        return relevanceRight;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public String getRepayAmount() {
        return repayAmount;
    }

    public void setRepayAmount(String repayAmount) {
        this.repayAmount = repayAmount;
    }

    //========================具有级联的字段
    public boolean isCascade() {
        return isCascade;
    }

    public void setCascade(boolean cascade) {
        isCascade = cascade;
    }

    public String getCascadePrefixId() {
        return cascadePrefixId;
    }

    public void setCascadePrefixId(String cascadePrefixId) {
        this.cascadePrefixId = cascadePrefixId;
    }

    public String getCascadeGroupId() {
        return cascadeGroupId;
    }

    public void setCascadeGroupId(String cascadeGroupId) {
        this.cascadeGroupId = cascadeGroupId;
    }

    //===========================借款（已还款、未还款）=========================================================
    public boolean isHasRepayAmount(){
        // True for any non-null, non-empty string, so a value of "0" still counts as present and
        // getSubmitData sends it.
        return !(repayAmount == null || "".equals(repayAmount));
    }

    public String getBorrowAmount() {
        return borrowAmount;
    }

    public void setBorrowAmount(String borrowAmount) {
        this.borrowAmount = borrowAmount;
    }

    /**
     * Same test as isHasRepayAmount; used by getSubmitData to decide whether borrowAmount is sent.
     */
    private boolean isHasBorrowAmount(){
        return !(borrowAmount == null || "".equals(borrowAmount));
    }

    public String getNoRepayAmount() {
        return noRepayAmount;
    }

    public void setNoRepayAmount(String noRepayAmount) {
        this.noRepayAmount = noRepayAmount;
    }

    //============================级联联动字段========================================

    public List<RelevanceOutBean> getRelevanceOutFields() {
        return relevanceOutFields;
    }

    public void setRelevanceOutFields(List<RelevanceOutBean> relevanceOutFields) {
        this.relevanceOutFields = relevanceOutFields;
    }

    public boolean isHasRelevanceOut(){
       // An empty list counts the same as a null one.
       return relevanceOutFields != null && relevanceOutFields.size() > 0;
    }

    private boolean isHasNoRepayAmount(){
        return !(noRepayAmount == null || "".equals(noRepayAmount));
    }

    /**
     *  设置view类型
     *
     *  @param view view类型
     *
     */
    public void setView(View view){
        // Branches stop at the first match, so a view that is an instance of more than one of
        // these types is kept only as the first. Members set by an earlier call are not cleared,
        // so a second call with another view type leaves both set.
        if(view instanceof BillFieldView){
            fieldView = (BillFieldView) view;
        }else if(view instanceof BillAttachView){
            attachView = (BillAttachView) view;
        }else if(view instanceof BillPayeeView){
            chamberView = (BillPayeeView) view;
        }else if(view instanceof BillDateView ){
            dateView = (BillDateView) view;
        }
    }

    public String getDateViewValue(){
        // Returns "" when no BillDateView is attached, so it can be called for any field type.
        return dateView != null ? dateView.getSubmitData() : "";
    }

    public boolean isHasRelevance(){
        return relevanceField != null && !relevanceField.isEmpty();
    }

    public String getRelevanceIdByKey(String key){
        // Returns "" both when there is no relevance map and when the key is absent; a key that is
        // present with a null value returns null.
        return isHasRelevance() && relevanceField.containsKey(key)?
                relevanceField.get(key) : "";
    }

    public void setFieldValue(Object data){
        // Each branch accepts only the shape Gson builds for that type code: a LinkedTreeMap for a
        // JSON object, an ArrayList for a JSON array. Any other shape is ignored and leaves the
        // members unchanged. Type codes not listed fall to the last branch, which stores the text
        // form of data.
        if ("10".equals(fieldData.getType())) {
            if (data instanceof com.google.gson.internal.LinkedTreeMap) {
                Map<String, Object> dataMap = (Map<String, Object>) data;
                if (dataMap != null && !dataMap.isEmpty()) {
                    // Absent keys keep the earlier mainId and itemId, so a partial map only
                    // overwrites what it carries.
                    if (dataMap.containsKey("applyNo")) {
                        setMainId(StringUtils2.toText(dataMap.get("applyNo")));
                    }
                    if (dataMap.containsKey("applyDetailId")) {
                        setItemId(StringUtils2.toText(dataMap.get("applyDetailId")));
                    }
                }
            }
        } else if ("11".equals(fieldData.getType())) {
            // Only the first list element is read; for example [{borrowNo: "B1", repayAmount: 50},
            // {borrowNo: "B2"}] sets mainId from "B1" and repayAmount from 50, and the second
            // entry is ignored.
            if (data instanceof ArrayList) {
                List<?> dataList = (List<?>) data;
                if (dataList != null && dataList.size() > 0) {
                    Object o = dataList.get(0);
                    if (o instanceof com.google.gson.internal.LinkedTreeMap) {
                        Map<String, Object> dataMap = (Map<String, Object>) o;
                        if (dataMap != null && !dataMap.isEmpty()) {
                            if (dataMap.containsKey("borrowDetailId")) {
                                setItemId(StringUtils2.toText(dataMap.get("borrowDetailId")));
                            }
                            if (dataMap.containsKey("borrowNo")) {
                                setMainId(StringUtils2.toText(dataMap.get("borrowNo")));
                            }
                            if (dataMap.containsKey("repayAmount")) {
                                setRepayAmount(StringUtils2.toText(dataMap.get("repayAmount")));
                            }
                            if (dataMap.containsKey("borrowAmount")) {
                                setBorrowAmount(StringUtils2.toText(dataMap.get("borrowAmount")));
                            }
                            if (dataMap.containsKey("noRepayAmount")) {
                                setNoRepayAmount(StringUtils2.toText(dataMap.get("noRepayAmount")));
                            }
                        }
                    }
                }
            }
        } else if ("5".equals(fieldData.getType())
                || "6".equals(fieldData.getType())
                || "15".equals(fieldData.getType())) {
            // A map here must be a com.google.gson.internal.LinkedTreeMap instance. Its "id" becomes both
            // fieldId and mainId, and its "name" becomes fieldValue. Any "tag" key, whatever its
            // value, locks the field: relevanceRight becomes "000" and the view stops being
            // editable. fieldView is used without a null check, so a tagged value needs a
            // BillFieldView.
            if (data instanceof com.google.gson.internal.LinkedTreeMap) {
                Map<String, Object> dataMap = (Map<String, Object>) data;
                if (dataMap != null) {
                    fieldId = StringUtils2.toText(dataMap.get("id"));
                    fieldValue = StringUtils2.toText(dataMap.get("name"));
                    setMainId(fieldId);
                    if(dataMap.containsKey("tag")){
                        setRelevanceRight("000");//表示该选择框不能点击
                        fieldView.setEditRight(false);
                    }
                }
            } else if (data instanceof ArrayList) {
                // The list form reads only the first map and, unlike the map form, does not copy
                // the id into mainId; a "tag" key still locks the field.
                List<Map<String, String>> dataList = (List<Map<String, String>>) data;
                if (dataList != null && dataList.size() > 0) {
                    Map<String, String> dataMap = dataList.get(0);
                    fieldId = StringUtils2.toText(dataMap.get("id"));
                    fieldValue = StringUtils2.toText(dataMap.get("name"));
                    if(dataMap.containsKey("tag")){
                        setRelevanceRight("000");//表示该选择框不能点击
                        fieldView.setEditRight(false);
                    }
                }
            }
        } else if("7".equals(fieldData.getType())){
            //日期类型
            fieldValue = StringUtils2.toText(data);
        }else if("17".equals(fieldData.getType())){
            //其显示为g标签，但是提交与s标签方式相类似 例如：自定义brand、品牌
            if(data instanceof com.google.gson.internal.LinkedTreeMap){
                // Handled like the map form of 5/6/15, and in addition the whole map is kept as
                // relevanceField, which getSubmitData later sends unchanged as this field's
                // values.
                Map<String,String> dataMap = (Map<String,String>)data;
                if(dataMap != null){
                    fieldId = StringUtils2.toText(dataMap.get("id"));
                    fieldValue = StringUtils2.toText(dataMap.get("name"));
                    setMainId(fieldId);
                    setRelevanceField(dataMap);
                    if(dataMap.containsKey("tag")){
                        setRelevanceRight("000");//表示该选择框不能点击
                        fieldView.setEditRight(false);
                    }
                }
            }
        }else {
            // Type codes with no branch above, 1 to 4 among them, store the text form of data.
            fieldValue = StringUtils2.toText(data);
        }
    }

    /**
     * 文本输入型使用
     * */
    public void setDefaultValue(Object object){
        // The view is filled only while its text is still empty, so a value the user already typed
        // or one set earlier is not overwritten. Types 1 to 4 show the object as text; type 5
        // first turns the object into a list of maps. Other types are ignored, and fieldView is
        // only read for types 1 to 5.
        List<Map<String,String>> data = null;
        if(("1".equals(fieldData.getType()) ||
                "2".equals(fieldData.getType()) ||
                "3".equals(fieldData.getType()) ||
                "4".equals(fieldData.getType())) &&
                "".equals(fieldView.getValueTxt())
        ){
            //文本显示
            fieldView.setVlaueTxt(object);
            // For a non-null object the baseline becomes its String.valueOf form through
            // setOldValue's last branch, so ischanged stays false until the text differs from this
            // default.
            setOldValue(object);
        }else if("5".equals(fieldData.getType()) && "".equals(fieldView.getValueTxt())){
            //字符转集合处理
            if(object instanceof String){
                try {
                    // A string is parsed as a JSON array of objects; text Gson rejects with
                    // JsonSyntaxException leaves data null, so nothing is shown or stored.
                    data = new Gson().fromJson((String)object, new TypeToken<List<Map<String, String>>>() {
                    }.getType());
                } catch (JsonSyntaxException e) {

                }
            }else if(object instanceof com.google.gson.internal.LinkedTreeMap || object instanceof HashMap){
                //Map转集合
                data = new ArrayList<>();
                // A single map is wrapped in a one-element list so the shared list handling below
                // covers both shapes.
                Map<String,String> map = null;
                try {
                    map = (Map<String,String>) object;
                } catch (Exception e) {

                }
                data.add(map);
            }else if(object instanceof ArrayList){
                try {
                    // Because of type erasure this cast only checks that the object is a List; the
                    // element types are not checked here.
                    data = (List<Map<String, String>>) object;
                } catch (Exception e) {

                }
            }
            // Each of the three sources yields an ArrayList, so setFieldValue takes its list
            // branch and reads the id and name of the first map.
            if (data != null){
                fieldView.setVlaueTxt(data);
                setFieldValue(data);
                // The baseline is the selected id, not the name, matching ischanged, which
                // compares fieldId for type 5.
                oldValue = getFieldId();
            }
        }
    }

    public void setOldValue(Object data){
        // Stores the baseline in the same form ischanged later reads for each type: applyNo for
        // 10, the first entry's borrowNo for 11, the map's id for 5/6/15/17, and the text of data
        // otherwise. For type 7 the baseline comes from fieldValue instead of data, so
        // setFieldValue must run first. Null data keeps the earlier baseline.
        if(data != null){
            if("10".equals(fieldData.getType())){
                if(data instanceof com.google.gson.internal.LinkedTreeMap){
                    Map<String,Object> dataMap = (Map<String,Object>)data;
                    if(dataMap != null && !dataMap.isEmpty()){
                        if(dataMap.containsKey("applyNo")){
                            oldValue = StringUtils2.toText(dataMap.get("applyNo"));
                        }
                    }
                }
            }else if("11".equals(fieldData.getType())){
                if(data instanceof ArrayList){
                    List<?> dataList = (List<?>) data;
                    if(dataList != null && dataList.size() > 0){
                        Object o = dataList.get(0);
                        if(o instanceof com.google.gson.internal.LinkedTreeMap){
                            Map<String,Object> dataMap = (Map<String, Object>) o;
                            if(dataMap != null && !dataMap.isEmpty()){
                                String borrowNo = StringUtils2.toText(dataMap.get("borrowNo"));
                                // An empty borrowNo keeps the earlier baseline instead of clearing
                                // it.
                                if (!(borrowNo == null || "".equals(borrowNo))) {
                                    oldValue = borrowNo;
                                }
                            }
                        }
                    }
                }
            }else if("5".equals(fieldData.getType())
                    || "6".equals(fieldData.getType())
                    || "15".equals(fieldData.getType())
                    || "17".equals(fieldData.getType())){
                if(data instanceof com.google.gson.internal.LinkedTreeMap){
                    Map<String,Object> dataMap = (Map<String,Object>)data;
                    if(dataMap != null){
                        oldValue = StringUtils2.toText(dataMap.get("id"));
                    }
                }
            }else if("7".equals(fieldData.getType())){
                //日期类型
                oldValue = StringUtils2.toText(fieldValue);
            }else{
                // For example an Integer 12 becomes "12"; for type 4 ischanged compares this
                // numerically with the normalized view text.
                oldValue = String.valueOf(data);
            }
        }
    }

    /**
     * 清除选择值
     * */
    public void clearSelectValue(){
        // Clears only when a BillFieldView is attached, and only the id, the name and the shown
        // text; mainId, itemId and relevanceField are kept.
        if(fieldView != null){
            fieldId = "";
            fieldValue = "";
            fieldView.setVlaue("");
        }
    }

    public boolean isRelevanceRight() {
        // True only for "000", the value set when a "tag" key or fillFieldData locks the field;
        // getSelectSubmitValue then sends tag "000" back.
        return relevanceRight != null && "000".equals(relevanceRight);
    }

    public void setRelevanceRight(String relevanceRight) {
        this.relevanceRight = relevanceRight;
    }

    public boolean isHasMainId(){
        // Null and "" both count as having no main id.
        return mainId != null && !"".equals(mainId);
    }

    public boolean isHasFieldId() {
        return !"".equals(getFieldId());
    }

    /**
     * 根据业务意图更新字段信息
     * */
    public void updateFieldInfo(BillIntent billIntent){
        // The intent is stored first, then only the members the intent's view type concerns are
        // updated. View updates are skipped when no BillFieldView is attached, while the data
        // members still change.
        setBillIntent(billIntent);
        if(billIntent.getViewType() == BillViewType.SELECT || billIntent.getViewType() == BillViewType.SELECT_MULTI){
            //选择(多选)
            fieldValue = billIntent.getFieldValue();
            setFieldId(billIntent.getFieldId());
            if(fieldView != null){
                fieldView.setVlaueTxt(billIntent.getFieldValue());
            }
            // For select intents, only the field keyed leaveType keeps the picker's relevance
            // data; other select fields leave relevanceField as it was.
            if("leaveType".equals(billIntent.getFieldKey())){
                setRelevanceField(transformMap(billIntent.getRelevanceData()));
            }

        }else if(billIntent.getViewType() == BillViewType.SELECT_APPLY){
            //申请单
            setItemId(billIntent.getItemId());
            setMainId(billIntent.getMainId());
            if(fieldView != null){
                // The bound text is the barCode entry of the relevance data; getRelevanceData()
                // must be non-null here.
                fieldView.setBindBill(StringUtils2.toText(billIntent.getRelevanceData().get("barCode")));
            }
        }else if(billIntent.getViewType() == BillViewType.SELECT_BORROW){
            //借款单
            setItemId(billIntent.getItemId());
            setMainId(billIntent.getMainId());
            setRepayAmount(billIntent.getRepayAmount());
            setBorrowAmount(billIntent.getBorrowAmount());
            setNoRepayAmount(billIntent.getNoRepayAmount());
            if(fieldView != null){
                // For a borrow selection the bound text is the repay amount, not a document
                // number.
                fieldView.setBindBill(billIntent.getRepayAmount());
            }
        }else if (billIntent.getViewType() == BillViewType.ASSOCIATED) {
            //关联字段
            setFieldId(billIntent.getFieldId());
            fieldValue = billIntent.getFieldValue();
            // The picked id becomes both fieldId and mainId, so isHasMainId is true whenever an id
            // was picked.
            setMainId(billIntent.getFieldId());
            //借款传递关联数据参数，关联字段特殊处理
            setRelevanceField(transformMap(billIntent.getRelevanceData()));
            //绑定关联字段
            if(fieldView != null){
                //借款用barCode 其余单据用Id  (注意注意，不要漏了根据字段的relevanceData 的key值匹配id）
                if("001".equals(billIntent.getDataRelateType())){
                    // With "001" the code key is tried first and barCode is the fallback; any
                    // other relate type tries barCode first and code second. When both keys hold
                    // values, "001" binds the code value and other types bind the barCode value;
                    // an empty first result always falls back to the second key.
                    String id  = StringUtils2.toText(billIntent.getRelevanceData().get("code"));
                    if("".equals(id)){
                        //三个单据拥有两个key的数据，如果为借款key为barCode  其余为code
                        id = StringUtils2.toText(billIntent.getRelevanceData().get("barCode"));
                    }
                    fieldView.setBindBill(id);
                }else{
                    String id = StringUtils2.toText(billIntent.getRelevanceData().get("barCode"));
                    if("".equals(id)){
                        //三个单据拥有两个key的数据，如果为借款key为barCode  其余为code
                        id = StringUtils2.toText(billIntent.getRelevanceData().get("code"));
                    }
                    fieldView.setBindBill(id);
                }
            }
        }
        else{
            //非选择输入意图
            if("overTimeWhenLong".equals(billIntent.getFieldKey())
                    || "leaveWhenLong".equals(billIntent.getFieldKey())){
                // Non-select intents change the field only for overTimeWhenLong and leaveWhenLong;
                // for any other key only the intent itself is stored.
                fieldValue = billIntent.getFieldValue();
                if(fieldView != null){
                    fieldView.setVlaueTxt(billIntent.getFieldValue());
                }
            }
        }
    }

    /**
     * Every value goes through String.valueOf, so a null value becomes the text "null" and a
     * Double 2.0 becomes "2.0"; keys are cast to String and oldMap must not be null.
     */
    private Map<String,String> transformMap(Map<String, Object> oldMap){
        Map<String,String> newMap = new HashMap<>();
        for (Map.Entry entry : oldMap.entrySet()) {
            newMap.put((String) entry.getKey(),String.valueOf(entry.getValue()));
        }
        return newMap;
    }

    public void fillFieldData(Map<String,Object> data){
        // With a BillFieldView attached, the name is shown, relevanceRight becomes "000", editing
        // is turned off and the click listener is removed, so the user can no longer open a
        // picker. Without a view only the id and name change and the field is not marked locked.
        fieldValue = StringUtils2.toText(data.get("name"));
        setFieldId(StringUtils2.toText(data.get("id")));
        if(fieldView != null){
            fieldView.setVlaueTxt(StringUtils2.toText(data.get("name")));
            setRelevanceRight("000");//表示该选择框不能点击
            fieldView.setEditRight(false);
            fieldView.setOnClickListener(null);
        }
    }

    /**
     * 校验必填字段
     * */
    public BillCheckInfo checkData(BillFieldData fieldData){
        // The required flag and type come from the argument, but the view, id and values come from
        // this object, so the argument is expected to describe this same field. A field that is
        // not required always passes.
        if(fieldData.isRequire()){
            if(("1".equals(fieldData.getType()) ||
                    "2".equals(fieldData.getType()) ||
                    "3".equals(fieldData.getType()) ||
                    "4".equals(fieldData.getType())) &&
                    "".equals(fieldView.getValueTxt()) ){
                return new BillCheckInfo("请输入" + fieldView.getKeyTxt());
            }else if(
                    ("5".equals(fieldData.getType()) ||
                            "6".equals(fieldData.getType()) ||
                            "15".equals(fieldData.getType()) ||
                            "17".equals(fieldData.getType()))
                    && "".equals(getFieldId())
                    && "".equals(getFieldValue())){
                // Fails only when both id and name are empty, so either one alone is enough to
                // pass.
                return new BillCheckInfo("请选择" + fieldView.getKeyTxt());
            }else if("7".equals(fieldData.getType())){
                // A required date field defers to the date view's own check and so needs a
                // BillDateView.
                return dateView.validateInput();
            } else if (("10".equals(fieldData.getType()) || "11".equals(fieldData.getType()))
                    && "".equals(getItemId())
                    && "".equals(getMainId())) {
                //申请单or借款
                return new BillCheckInfo("请选择" + fieldView.getKeyTxt());
            }
        }
        // Reached by fields that are not required, by required ones that pass, and by type codes
        // with no check.
        return new BillCheckInfo();
    }

    /**
     * 获取需要提交的数据
     */
    public Map<String,Object> getSubmitData(){
        // A LinkedHashMap keeps insertion order. Every result carries "ids" and "type"; "values"
        // is added only for the listed type codes, and "id" only for the barCode field.
        Map<String,Object> itemValueMap = new LinkedHashMap<>();
        if ("1".equals(fieldData.getType()) || "2".equals(fieldData.getType())) {
            //输入框填写为
            if (!fieldData.isAutoBuild()) {
                //非自动编号情况下还是需要获取输入的值(直接存储是因为文本默认 输入的就是文本)
                itemValueMap.put("values", fieldView.getValueTxt());
            }else{
                // An auto-numbered field sends an empty string, whatever the view shows.
                itemValueMap.put("values", "");
            }
        } else if ("3".equals(fieldData.getType())) {
            if (!fieldData.isAutoBuild()) {
                if(fieldData.isPercentValue()){
                    try {
                        // Percent fields go through StringUtils2.toPercentValue; if it throws, the
                        // raw text is sent instead.
                        itemValueMap.put("values", StringUtils2.toPercentValue(fieldView.getValueTxt()));
                    } catch (Exception e) {
                        itemValueMap.put("values", fieldView.getValueTxt());
                    }
                }else{
                    itemValueMap.put("values", fieldView.getValueTxt());
                }
            }else{
                itemValueMap.put("values", "");
            }

        } else if ("4".equals(fieldData.getType())) {
            if (!fieldData.isAutoBuild()) {
                // Sends the text normalized by DecimalUtils.normalizeAmount, the same form
                // ischanged compares for type 4.
                itemValueMap.put("values", DecimalUtils.normalizeAmount(fieldView.getValueTxt()));
            }else{
                itemValueMap.put("values", "");
            }
        } else if ("5".equals(fieldData.getType()) || "6".equals(fieldData.getType()) || "15".equals(fieldData.getType())) {
            //非输入型的 提交选中的id和name
            itemValueMap.put("values", getSelectSubmitValue());
        } else if ("7".equals(fieldData.getType())) {
            // Type 7 reads the date view directly, so it needs a BillDateView.
            itemValueMap.put("values", dateView.getSubmitData());
        }else if ("10".equals(fieldData.getType())) {
            //申请单
            Map<String,Object> data  = new LinkedHashMap<>();
            // Both keys are always present, as empty strings when unset.
            data.put("applyNo",getMainId());
            data.put("applyDetailId",getItemId());
            itemValueMap.put("values", data);
        }else if ("11".equals(fieldData.getType())) {
            //借款
            List<Map<String,Object>> list = new ArrayList<>();
            Map<String,Object> data  = new LinkedHashMap<>();
            // borrowDetailId is always sent, as "" when unset, while borrowNo and the three
            // amounts are added only when non-empty. The single map is wrapped in a list, the list
            // shape that setFieldValue reads for type 11.
            data.put("borrowDetailId",getItemId());
            if(!"".equals(getMainId())){
                data.put("borrowNo",getMainId());
            }
            if (isHasRepayAmount()) {
                data.put("repayAmount",getRepayAmount());
            }
            if (isHasBorrowAmount()) {
                data.put("borrowAmount",getBorrowAmount());
            }
            if (isHasNoRepayAmount()) {
                data.put("noRepayAmount",getNoRepayAmount());
            }
            list.add(data);
            itemValueMap.put("values",list);
        }else if ("17".equals(fieldData.getType())) {
            //直接提交关联字段map(品牌、自定义品牌)
            itemValueMap.put("values",getRelevanceField());
        }
        itemValueMap.put("ids", getFieldKey());
        itemValueMap.put("type",fieldData.getType());

        //barCode特殊标识处理
        if("barCode".equals(getFieldKey())){
            // The bar-code field also carries the barCode member under "id", which is null if
            // setBarCode was never called.
            itemValueMap.put("id",getBarCode());
        }
        return itemValueMap;
    }

    public Map<String,String> getSelectSubmitValue(){
        // Uses the id, name and tag keys that setFieldValue reads from a Gson-parsed map; "tag" is
        // added only for a locked field.
        Map<String,String> map = new HashMap<>();
        map.put("id",getFieldId());
        map.put("name",getFieldValue());
        if(isRelevanceRight()){
            map.put("tag","000");
        }
        return map;
    }

    /**
     * 判断输入数据是否改变
     * */
    public boolean ischanged(){
        // The bar-code field never reports a change, and type codes not listed return false. Each
        // branch reads the current value in the same form setOldValue stored.
        boolean result = false;
        if(!"barCode".equals(getFieldKey())) {
            //非条形码处理
            if ("1".equals(fieldData.getType()) || "2".equals(fieldData.getType()) || "3".equals(fieldData.getType())) {
                // Types 1 to 3 compare text exactly, so "5" and "5.0" count as different; type 4
                // below compares through DecimalUtils.isNumericEqual instead.
                result = !getOldValue().equals(fieldView.getValueTxt());
            } else if ("4".equals(fieldData.getType())) {
                result = !DecimalUtils.isNumericEqual( getOldValue(),DecimalUtils.normalizeAmount(fieldView.getValueTxt()));
            } else if ("5".equals(fieldData.getType()) ||
                    "6".equals(fieldData.getType()) ||
                    "15".equals(fieldData.getType()) ||
                    "17".equals(fieldData.getType())) {
                // Only the id is compared, so a changed name with the same id does not count as a
                // change.
                result = !getOldValue().equals(getFieldId());
            } else if ("7".equals(fieldData.getType())) {
                // Compared with the date view's submit data, so type 7 needs a BillDateView here
                // as well.
                result = !getOldValue().equals(dateView.getSubmitData());
            }else if ("10".equals(fieldData.getType())) {
                //申请单
                result = !getOldValue().equals(getMainId());
            }else if ("11".equals(fieldData.getType())) {
                //借款
                result = !getOldValue().equals(getMainId());
            }
        }
        // False unless one of the branches above found a difference.
        return result;
    }

    public String getViewValueTxt(){
        // Returns "" when no BillFieldView is attached, so it can be called for any field.
        return fieldView != null ? fieldView.getValueTxt(): "";
    }

}

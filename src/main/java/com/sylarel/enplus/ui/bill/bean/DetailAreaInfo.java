/*
 * Models one detail area of a bill form: a main group of field infos keyed by field key, plus any
 * number of numbered second-level areas, each a SecondDetailAreaInfo. Callers register fields and
 * areas and attach the Android layouts. Field edits arrive as BillIntent objects through
 * updateFieldInfo and updateCascadeFieldInfo, which dispatch on the intent's area type "detail" or
 * "second". Second areas are held both in a map keyed by a never-reused counter and in a list
 * holding their display order. Insert positions, renumbering, submit and edit data and field
 * checks follow that list. For one bill type an edit can trigger a budget request through
 * ApiClient, whose result is written back into amount fields.
 */
package com.sylarel.enplus.ui.bill.bean;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.holder.BillFieldView;
import com.sylarel.enplus.ui.bill.pub.BillCheckInfo;
import com.sylarel.enplus.ui.bill.pub.BillViewType;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.BaseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 明细区
 *
 */
public class DetailAreaInfo {
    /**
     * Supplies the loading dialog and toasts for the budget request, so it has to be set before an
     * edit can trigger that request.
     */
    private BaseActivity activity;
    /**
     * Main fields keyed by field key. addMainFieldInfo creates this as a LinkedHashMap, so loops
     * and submit data follow insertion order.
     */
    private Map<String, BillFieldInfo> mainFieldInfoMap;//main区
    /**
     * Second areas in display order; insert positions, renumbering, submit and edit data and field
     * checks use this list.
     */
    private List<SecondDetailAreaInfo> secondDetailSort;//sort second
    /**
     * The same second areas keyed by their counter number as a string ("1", "2", ...), kept in
     * insertion order and used for lookups by area index.
     */
    private Map<String, SecondDetailAreaInfo> secondDetailInfoMap;//second 区
    /**
     * Counter for second areas. It is only ever incremented, so a number freed by a removal is
     * never handed out again.
     */
    private int secondAreaIndex = 0;//new second number
    private LinearLayout rootLayout;
    private LinearLayout secondRootLayout;
    private Map<String, String> data;//存放初始化数据

    private String billType;

    /**
     * The value "DEFAULT" is treated as no id by getId.
     */
    private String id;
    private String mainId;
    private String areaIndex;

    public void setActivity(BaseActivity activity){
        this.activity = activity;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    /**
     * Returns null both when id is unset and when it equals "DEFAULT"; any other value is returned
     * as is.
     */
    public String getId() {
        return id == null || !"DEFAULT".equals(id) ? id : null;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMainId() {
        return mainId;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public String getAreaIndex() {
        return areaIndex;
    }

    public void setAreaIndex(String areaIndex) {
        this.areaIndex = areaIndex;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, BillFieldInfo> getMainFieldInfoMap() {
        return mainFieldInfoMap;
    }

    public void setMainFieldInfoMap(Map<String, BillFieldInfo> mainFieldInfoMap) {
        this.mainFieldInfoMap = mainFieldInfoMap;
    }

    public BillFieldInfo getMainFieldInfoByKey(String key) {
        return mainFieldInfoMap != null && mainFieldInfoMap.containsKey(key) ? mainFieldInfoMap.get(key) : null;
    }

    /**
     * Linear scan that matches the field's id rather than its key. Returns the first match in
     * insertion order, or null.
     */
    public BillFieldInfo getMainFieldInfoById(String id) {
        if (mainFieldInfoMap == null || mainFieldInfoMap.isEmpty() || id == null) {
            return null;
        }
        for (Map.Entry<String, BillFieldInfo> entry : mainFieldInfoMap.entrySet()) {
            if (id.equals(entry.getValue().getFieldId())) {
                return entry.getValue();
            }
        }
        return null;
    }

    public Map<String, SecondDetailAreaInfo> getSecondDetailInfoMap() {
        // When no map exists, a new empty one is returned on each call without being stored, so
        // entries put into it do not reach this object.
        return secondDetailInfoMap == null ? new HashMap<String, SecondDetailAreaInfo>() : secondDetailInfoMap;
    }

    public void setSecondDetailInfoMap(Map<String, SecondDetailAreaInfo> secondDetailInfoMap) {
        this.secondDetailInfoMap = secondDetailInfoMap;
    }

    /**
     * Dispatches on the intent's area type. "detail" updates a main field and may run follow-up
     * work; "second" updates one field inside the second area the intent names; any other type
     * does nothing.
     */
    public void updateFieldInfo(BillIntent intent) {
        if ("detail".equals(intent.getAreaType())) {
            if (mainFieldInfoMap == null || mainFieldInfoMap.isEmpty()) {
                return;
            }
            BillFieldInfo fieldInfo = mainFieldInfoMap.get(intent.getFieldKey());
            if (fieldInfo != null) {
                fieldInfo.updateFieldInfo(intent);//更新filedId
            }
            //更新主区域。需要获取数据的控件，点击跳转到子页面。如果更新了数据，需要调用相关接口，更新数据
            if(billType != null ){
                /**
                 * 预算调整，需要根据数据接口获取数据
                 */
                if("005".equals(billType)) {//预算
                    //变更前金额
                    if(!"".equals(intent.getAdjustDateStr())) {
                        // Runs only for bill type "005" when the adjust date is not the empty
                        // string. processBudget itself does nothing until every relevance field
                        // has an id.
                        processBudget(intent.getAdjustDateStr());
                    }
                }
            }

            // Both checks below can apply to the same intent, and each reads the relevance data
            // the intent carries.
            if (intent.isRelevanceData()) {
                //事业申请单，要根据关联数据更新字段数据
                if (intent.getViewType() == BillViewType.SELECT_APPLY) {
                    processApplyBill(intent.getRelevanceData());
                }
                //请假申请，需要获取假期余额
                if ("leaveType".equals(intent.getFieldKey())) {
                    processLeaveBalance(intent.getRelevanceData());
                }
            }
        } else if ("second".equals(intent.getAreaType())) {
            if (secondDetailInfoMap == null || secondDetailInfoMap.isEmpty()) {
                return;
            }
            // secondIndex is the counter key used by secondDetailInfoMap, not the display
            // position.
            SecondDetailAreaInfo areaInfo = secondDetailInfoMap.get(intent.getSecondIndex());
            if (areaInfo == null) {
                return;
            }
            BillFieldInfo areaFieldInfo = areaInfo.getFieldInfoByKey(intent.getFieldKey());
            if (areaFieldInfo != null) {
                areaFieldInfo.updateFieldInfo(intent);
            }
        }
    }


    //更新子单据，联动字段数据
    public void updateCascadeFieldInfo(BillIntent intent) {
        // Uses the same area routing as updateFieldInfo and starts a non-recursive cascade for the
        // edited field.
        if ("detail".equals(intent.getAreaType())) {
            updateDetailCascadeFieldInfo(intent.getFieldKey(), intent.getFieldId(), false);
        } else if ("second".equals(intent.getAreaType())) {
            updateSDetailCascadeFieldInfo(intent.getFieldKey(), intent.getFieldId(), intent.getSecondIndex(), false);
        }
    }

    //递归更新 主区域。联动的子单据字段
    public void updateDetailCascadeFieldInfo(String key, String id, boolean isRecursion) {
        // Clears every main field whose cascade prefix is the given key, then recurses on each
        // cleared field. A chain A to B to C therefore clears both B and C when A changes. An
        // entry call goes ahead only when the field's current id differs from id, so a call made
        // after the field already holds that id clears nothing. Recursive calls pass isRecursion
        // to skip this check.
        if (mainFieldInfoMap == null || mainFieldInfoMap.isEmpty()) {
            return;
        }
        BillFieldInfo fieldInfo = mainFieldInfoMap.get(key);
        if (fieldInfo != null && (isRecursion || !fieldInfo.getFieldId().equals(id))) {
            Iterator<Map.Entry<String, BillFieldInfo>> iterator = mainFieldInfoMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, BillFieldInfo> entry = iterator.next();
                BillFieldInfo value = entry.getValue();
                if (value.isCascade() && key.equals(value.getCascadePrefixId())) {
                    // The nested call iterates the same map; this works because it only clears
                    // values and never adds or removes keys.
                    value.clearSelectValue();
                    updateDetailCascadeFieldInfo(value.getFieldKey(), "", true);
                }
            }
        }
    }

    //更新 明细区。联动 字段属性的，子单
    public void updateSDetailCascadeFieldInfo(String key, String id, String secondIndex, boolean isRecursion) {
        // Second-area version of the cascade above: the same rules, limited to the fields of the
        // area stored under secondIndex.
        if (secondDetailInfoMap == null || secondDetailInfoMap.isEmpty()) {
            return;
        }
        SecondDetailAreaInfo areaInfo = secondDetailInfoMap.get(secondIndex);
        if (areaInfo == null) {
            return;
        }

        BillFieldInfo fieldInfo = areaInfo.getFieldInfoByKey(key);
        if (fieldInfo != null && (isRecursion || !fieldInfo.getFieldId().equals(id))) {
            Map<String, BillFieldInfo> areaFieldInfoMap= areaInfo.getFieldInfoMap();
            if(areaFieldInfoMap !=null){
                Iterator<Map.Entry<String, BillFieldInfo>> iterator = areaFieldInfoMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, BillFieldInfo> entry = iterator.next();
                    BillFieldInfo value = entry.getValue();
                    if (value.isCascade() && key.equals(value.getCascadePrefixId())) {
                        value.clearSelectValue();
                        updateSDetailCascadeFieldInfo(value.getFieldKey(), "", secondIndex, true);
                    }
                }
            }
        }
    }

    //是否预算字段信息都取完值了
    public boolean isBudgetAllValue() {
        // True when every field with relevance data already has an id. Unlike
        // getBudgetIntefaceData, it also returns true when there are no relevance fields at all.
        boolean isBudgetAllValue = true;
        Iterator<Map.Entry<String, BillFieldInfo>> iterator = mainFieldInfoMap.entrySet().iterator();
        while (iterator.hasNext()) {
            BillFieldInfo value = iterator.next().getValue();
            if (value.isHasRelevance() && !value.isHasFieldId()) {
                isBudgetAllValue = false;
                break;
            }
        }
        return isBudgetAllValue;
    }

    //获取预算接口数据
    public List<Map<String, String>> getBudgetIntefaceData(){
        // Builds one entry per relevance field: "id" comes from the field's relevance id for its
        // own key, and "value" is its field id. Returns null if any relevance field still has no
        // id, or if none exist. For two relevance fields that both have ids it returns two
        // entries.
        boolean isBudgetAllValue = true;
        List<Map<String, String>> budgetList = new ArrayList<>();
        Iterator<Map.Entry<String, BillFieldInfo>> iterator = mainFieldInfoMap.entrySet().iterator();
        while (iterator.hasNext()) {
            BillFieldInfo budgetFieldInfo = iterator.next().getValue();
            if (budgetFieldInfo.isHasRelevance()) {
                if(budgetFieldInfo.isHasFieldId()) {
                    Map<String, String> filedMap = new HashMap<>();
                    filedMap.put("id", budgetFieldInfo.getRelevanceIdByKey(budgetFieldInfo.getFieldKey()));
                    filedMap.put("value", budgetFieldInfo.getFieldId());
                    budgetList.add(filedMap);
                }else{
                    isBudgetAllValue = false;
                    break;
                }
            }
        }
        return (isBudgetAllValue  && budgetList.size()>0)  ? budgetList : null;
    }

    //预算调整：预算字段都获取到值时
    //处理预算数据
    private void processBudget(String adjustDate) {
        List<Map<String, String>> budgetList = getBudgetIntefaceData();
        if (budgetList != null) {
            // The list is wrapped in an outer list before URL-encoded JSON conversion, so the
            // request always carries a one-element array.
            List<List<Map<String, String>>> mainbudgetList = new ArrayList<>();
            mainbudgetList.add(budgetList);
            //调用查询预算接口
            getBudget(adjustDate,JsonUtils.toUrlEncodedJson(mainbudgetList));
        }
    }

    /**
     * 请求，获取预算价格
     */
    private void getBudget(String adjustDate,String jsondate) {
        // The load dialog is shown before the request and closed in onCompleted or onError.
        activity.getLoadDialog().show();
        ApiClient.getAccountApi().fetchBudgetData(adjustDate,jsondate)
                .compose(new ResultTransformer<List<Map<String, String>>>())
                .subscribe(new Subscriber<BaseData<List<Map<String, String>>>>() {
                    @Override
                    public void onCompleted() {
                        activity.closeLoadDialog();
                    }
                    @Override
                    public void onError(Throwable e) {
                        activity.closeLoadDialog();
                        activity.showToast("预算数据加载失败");
                    }
                    @Override
                    public void onNext(BaseData<List<Map<String, String>>> response) {
                        handleBudgetResponse(response);
                    }

                    /**
                     * 处理预算接口返回的数据，设置变更前金额
                     */
                    public void handleBudgetResponse(BaseData<List<Map<String, String>>> response) {

                        // Only the first row of rspData is read: its adjustBeforeAmount goes
                        // through StringUtils2.toStr to setBudgetAmount. An unsuccessful or empty
                        // response leaves the fields unchanged.
                        if (response.isSuccess() && response != null && response.getRspData() != null && response.getRspData().size() > 0) {
                            String adjustBeforeAmount = StringUtils2.toStr(response.getRspData().get(0).get("adjustBeforeAmount"));
                            //设置金额
                            setBudgetAmount(adjustBeforeAmount);
                        }
                    }
                });
    }

    /**
     * Writes the formatted before-amount into the adjustBeforeAmount view. It then sets the
     * adjustAmount view to its own current text, so that view's setter runs again with the new
     * before-amount present. Either field may be absent.
     */
    public void setBudgetAmount(String adjustBeforeAmount) {
        BillFieldInfo adjustBeforeAmountFieldInfo = mainFieldInfoMap.get("adjustBeforeAmount");
        if (adjustBeforeAmountFieldInfo != null) {
            adjustBeforeAmountFieldInfo.getFieldView().setVlaue(DecimalUtils.formatAmountString(adjustBeforeAmount));
        }
        BillFieldInfo adjustAmountFieldInfo = mainFieldInfoMap.get("adjustAmount");
        if (adjustAmountFieldInfo != null) {
            BillFieldView adjustAmountFieldView = adjustAmountFieldInfo.getFieldView();
            adjustAmountFieldView.setVlaue(adjustAmountFieldView.getValueTxt());
        }
    }

    //处理请假余额展示
    private void processLeaveBalance(Map<String, Object> leaveBalanceMap) {
        // Each main field whose key appears in the map is filled with an id equal to that key and
        // a name equal to the String value. A null map, non-String values and keys with no
        // matching field are skipped.
        if (leaveBalanceMap != null) {
            Iterator<Map.Entry<String, Object>> iterator = leaveBalanceMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                //过滤不为字符串的
                if (!(entry.getValue() instanceof String)) {
                    continue;
                }
                BillFieldInfo billFieldInfo = mainFieldInfoMap.get(entry.getKey());
                if (billFieldInfo != null) {
                    Map<String, Object> leaveBalance = new HashMap<>();
                    leaveBalance.put("id", entry.getKey());
                    leaveBalance.put("name", entry.getValue());
                    billFieldInfo.fillFieldData(leaveBalance);
                }
            }
        }
    }

    //处理事业申请单据，关联字段数据返回
    private void processApplyBill(Map<String, Object> applyBillMap) {
        // Only values that are LinkedHashMap instances are passed on, unchanged, as the field's
        // fill data. Other Map types, scalars and keys with no matching main field are ignored.
        Iterator<Map.Entry<String, Object>> iterator = applyBillMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            //过滤不为Map的
            if (!(entry.getValue() instanceof LinkedHashMap)) {
                continue;
            }
            BillFieldInfo billFieldInfo = mainFieldInfoMap.get(entry.getKey());
            Map<String, Object> leaveBalance = (Map) entry.getValue();
            if (billFieldInfo != null && leaveBalance != null) {
                billFieldInfo.fillFieldData(leaveBalance);
            }
        }
    }

    //获取明细区数量
    public int getSecondDetailSize() {
        // Counts map entries, so it drops after a removal, unlike the counter behind
        // getSecondAreaNextIndex.
        return secondDetailInfoMap == null ? 0 : secondDetailInfoMap.size();
    }

    //获取明细区数量 标记
    public String getSecondNumberNextIndex() {
        // Label for the next area: the current count plus one, zero-padded to two digits. No map
        // gives "01", 8 areas give "09", 9 give "10".
        return secondDetailInfoMap == null ? "01" : (secondDetailInfoMap.size() + 1 < 10 ? "0" + (secondDetailInfoMap.size() + 1) : "" + (secondDetailInfoMap.size() + 1));
    }

    //设置明细区数据
    public void addMainFieldInfo(String key, BillFieldInfo fieldInfo) {
        if (mainFieldInfoMap == null) {
            mainFieldInfoMap = new LinkedHashMap<>();
        }
        // Putting an existing key replaces its field info but keeps its original position in the
        // LinkedHashMap.
        mainFieldInfoMap.put(key, fieldInfo);
    }

    //设置明细区数据
    public void addSecondDetailInfo(SecondDetailAreaInfo secondDetailAreaInfo) {
        addSecondDetailInfo(secondDetailAreaInfo, -1);
    }

    //设置明细区数据
    public void addSecondDetailInfo(SecondDetailAreaInfo secondDetailAreaInfo, int index) {
        if (secondDetailInfoMap == null) {
            secondDetailInfoMap = new LinkedHashMap<>();
        }
        //记录自增编号
        secondAreaIndex++;
        // The area stores its own key so getSecondIndexByKey can match list entries against it.
        secondDetailAreaInfo.setAreaIndex(secondAreaIndex + "");
        secondDetailInfoMap.put(secondAreaIndex+"", secondDetailAreaInfo);

        if(secondDetailSort == null){
            secondDetailSort = new ArrayList<>();
        }
        if(index == -1){
            secondDetailSort.add(secondDetailAreaInfo);
        }else{
            // index is the display position of the area to insert after, so it must be at most
            // size minus one; -1 means append.
            secondDetailSort.add(index + 1,secondDetailAreaInfo);
        }
    }

    //获取下一个明细区编号
    public String getSecondAreaNextIndex() {
        // Counter plus one, unpadded; this matches the key the next addSecondDetailInfo call will
        // assign.
        return secondAreaIndex + 1 + "";
    }

    //获取主区域view
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    //设置主区域view
    public void setRootLayout(LinearLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    public LinearLayout getSecondRootLayout() {
        return secondRootLayout;
    }

    public void setSecondRootLayout(LinearLayout secondRootLayout) {
        this.secondRootLayout = secondRootLayout;
    }

    //切换展开或折叠
    public void switchExpand() {

        if (rootLayout != null) {
            // Toggles the content between visible and gone and swaps the tag icon to match. The
            // state is read from the view itself, not stored here.
            LinearLayout secondContentLayout = rootLayout.findViewById(R.id.bill_second_detail_area_detail_content_layout);
            ImageView secondTagImg = rootLayout.findViewById(R.id.bill_second_detail_area_tag_img);
            if (secondContentLayout != null) {
                if (secondContentLayout.getVisibility() == View.VISIBLE) {
                    secondContentLayout.setVisibility(View.GONE);
                    secondTagImg.setBackgroundResource(R.mipmap.a00_04_xyd);
                } else {
                    secondContentLayout.setVisibility(View.VISIBLE);
                    secondTagImg.setBackgroundResource(R.mipmap.a00_04_xx);
                }
            }
        }
    }

    //折叠
    public void shrinkSecond() {
        if (rootLayout != null) {
            LinearLayout secondContentLayout = rootLayout.findViewById(R.id.bill_second_detail_area_detail_content_layout);
            ImageView secondTagImg = rootLayout.findViewById(R.id.bill_second_detail_area_tag_img);
            if (secondContentLayout != null) {
                // Collapses unconditionally and uses the same icon as the collapsed state in
                // switchExpand.
                secondContentLayout.setVisibility(View.GONE);
                secondTagImg.setBackgroundResource(R.mipmap.a00_04_xyd);
            }
        }
    }

    //获明细区取指定序号的区域
    public SecondDetailAreaInfo getSecondDetailInfo(String areaIndex) {
        // Looks up by counter key; returns null for a null key or when no areas exist.
        return secondDetailInfoMap == null || areaIndex == null ? null : secondDetailInfoMap.get(areaIndex);
    }

    //获明细区取指定序号的区域的位置索引
    public int getSecondIndexByKey(String areaIndex) {
        // Returns the area's display position in secondDetailSort, which is the index
        // addSecondDetailInfo and addSecondView take to insert after it. Returns -1 when not
        // found, which those methods treat as append.
        if(secondDetailSort != null && areaIndex != null){
            for(int i = 0; i < secondDetailSort.size();i++){
                if(areaIndex.equals(secondDetailSort.get(i).getAreaIndex())){
                    return i;
                }
            }
        }
        return -1;

    }

    //删除明细区
    public void removeSecnodDetailInfo(String areaIndex) {
        if (secondDetailInfoMap == null || areaIndex == null) {
            return;
        }
        // Removes the area from both collections; an unknown key removes nothing from the list.
        // Views and number labels are not touched here; resetSecondAreaNumber relabels from the
        // list.
        SecondDetailAreaInfo areaInfo = secondDetailInfoMap.get(areaIndex);
        secondDetailSort.remove(areaInfo);
        secondDetailInfoMap.remove(areaIndex);
    }

    //添加明细区view
    public void addSecondView(LinearLayout secondDetailAreaLayout, int insertIndex) {
        if (secondRootLayout != null) {
            // Uses the same index-plus-one rule as addSecondDetailInfo. Giving both the same index
            // keeps views in the order of secondDetailSort, as long as secondRootLayout holds one
            // child per area.
            if(insertIndex == -1){
                secondRootLayout.addView(secondDetailAreaLayout);
            }else{
                secondRootLayout.addView(secondDetailAreaLayout,insertIndex + 1);
            }

        }
    }

    /**
     * 重新编号
     */
    public void resetSecondAreaNumber() {
        if (secondDetailSort == null) {
            return;
        }
        // Labels follow list position, not area keys: after removing the middle of three areas,
        // the other two show "01" and "02".
        for(int i = 0; i < secondDetailSort.size(); i++){
            SecondDetailAreaInfo secondDetailAreaInfo = secondDetailSort.get(i);
            // This local is each area's own root layout and shadows the field of the same name.
            LinearLayout secondRootLayout = secondDetailAreaInfo.getRootLayout();
            if (secondRootLayout != null) {
                TextView number = secondRootLayout.findViewById(R.id.bill_second_detail_item_number_txt);
                if (number != null) {
                    String txt = (i+1) < 10 ? "0" + (i+1) : "" + (i+1);
                    number.setText(txt);
                }
            }
        }
    }

    //删除按钮
    public void switchDeleteBtn(boolean isShow) {
        if (rootLayout != null) {
            ImageView deleteImg = rootLayout.findViewById(R.id.bill_first_detail_area_delete_img);
            if (deleteImg != null) {
                deleteImg.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        }
    }

    //顶部分割空余区域
    public void switchTopEmpty(boolean isShow) {
        if (rootLayout != null) {
            View topEmptyView = rootLayout.findViewById(R.id.bill_first_detail_area_top_empty);
            if (topEmptyView != null) {
                topEmptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        }
    }

    //删除按钮
    public void switchSecondDeleteBtn(boolean isShow) {
        // Applies to every second area through the map; order does not matter here.
        if (secondDetailInfoMap != null) {
            Iterator<Map.Entry<String, SecondDetailAreaInfo>> iterator = secondDetailInfoMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, SecondDetailAreaInfo> entry = iterator.next();
                SecondDetailAreaInfo value = entry.getValue();
                value.switchDeleteBtn(isShow);
            }
        }
    }

    public List<Map<String, Object>> getSubmitData() {
        // One entry per main field in insertion order, each added as the field returns it.
        List<Map<String, Object>> submitData = new ArrayList<>();
        if (mainFieldInfoMap == null || mainFieldInfoMap.isEmpty()) {
            return submitData;
        }
        for (Map.Entry<String, BillFieldInfo> entry : mainFieldInfoMap.entrySet()) {
            submitData.add(entry.getValue().getSubmitData());
        }
        return submitData;
    }


    public List<Map<String, Object>> getSecondSubmitData() {
        List<Map<String, Object>> submitData = new ArrayList<>();
        // Follows display order and skips areas that return null.
        if (secondDetailSort == null || secondDetailSort.size() == 0) {
            return submitData;
        }
        for (SecondDetailAreaInfo areaInfo : secondDetailSort) {
            Map<String, Object> secondData = areaInfo.getSubmitData();
            if (secondData != null) {
                submitData.add(secondData);
            }
        }
        return submitData;
    }

    public List<Map<String, Object>> getEditData() {
        List<Map<String, Object>> submitData = new ArrayList<>();
        // Nothing is returned without a stored id. A "DEFAULT" id passes this check but is written
        // out as null by getId.
        if (mainFieldInfoMap == null || mainFieldInfoMap.isEmpty() || id == null) {
            return submitData;
        }
        for (Map.Entry<String, BillFieldInfo> entry : mainFieldInfoMap.entrySet()) {
            if (entry.getValue().ischanged()) {
                Map<String, Object> value = entry.getValue().getSubmitData();
                if (value != null) {
                    // Only changed fields are sent, each tagged with area "ONE" and this area's
                    // id.
                    value.put("area","ONE");//区域
                    value.put("id", getId());//明细区ID
                    submitData.add(value);
                }
            }
        }
        return submitData;
    }

    public List<Map<String, Object>> getSecondEditData() {
        List<Map<String, Object>> submitData = new ArrayList<>();
        if (secondDetailSort == null || secondDetailSort.size() == 0) {
            return submitData;
        }
        for (SecondDetailAreaInfo areaInfo : secondDetailSort) {
            // Flattens each area's edit entries into one list in display order.
            List<Map<String, Object>> data = areaInfo.getEditData();
            if (data != null && !data.isEmpty()) {
                submitData.addAll(data);
            }
        }
        return submitData;
    }


    public BillCheckInfo checkDetailData(List<BillFieldData> billFieldDataList) {
        BillCheckInfo checkInfo = new BillCheckInfo();
        // No main fields or an empty list yields a default BillCheckInfo, the same result returned
        // when all checks pass.
        if (mainFieldInfoMap == null || mainFieldInfoMap.isEmpty() || billFieldDataList.size() == 0) {
            return checkInfo;
        }
        for (BillFieldData billFieldData : billFieldDataList) {
            // The field is looked up by the data's variable name, so each entry in the list is
            // expected to name a main field key.
            BillFieldInfo billFieldInfo = mainFieldInfoMap.get(billFieldData.getFieldNameVariable());
            // Stops at the first error, so only one message is reported.
            checkInfo = billFieldInfo.checkData(billFieldData);
            if (checkInfo.isError()) {
                return checkInfo;
            }
        }
        return new BillCheckInfo();
    }

    //检查明细区相关字段数据
    public BillCheckInfo checkSecondData(List<BillFieldData> billFieldDataList) {
        BillCheckInfo checkInfo = new BillCheckInfo();
        if (secondDetailSort == null || secondDetailSort.size() == 0) {
            return checkInfo;
        }
        // Areas form the outer loop, so the first error reported comes from the earliest area in
        // display order.
        for (SecondDetailAreaInfo areaInfo : secondDetailSort) {
            for (BillFieldData billFieldData : billFieldDataList) {
                checkInfo = areaInfo.checkData(billFieldData);
                if (checkInfo.isError()) {
                    return checkInfo;
                }
            }
        }
        return new BillCheckInfo();
    }

    //检查主区域金额与明细区金额是否相等
    public BillCheckInfo checkDetailsMoney() {
        BillCheckInfo checkInfo = new BillCheckInfo();
        String originalAmount = null;
        String originalAmountFieldKey = "originalAmount";
        String secondAmountFieldKey = "secondAmount";
        boolean hasOriginal = false;
        boolean hasSecond = false;

        // No check runs unless there are both main fields and second areas.
        if (mainFieldInfoMap == null || mainFieldInfoMap.isEmpty() || secondDetailInfoMap == null || secondDetailInfoMap.isEmpty()) {
            return checkInfo;
        }

        String secondAmount = null;
        for (Map.Entry<String, BillFieldInfo> entry : mainFieldInfoMap.entrySet()) {
            BillFieldInfo value = entry.getValue();
            // Only the field keyed originalAmount starts the summing. Each secondAmount field
            // across all areas, in map order, is added with add2. For example, an original of 100
            // with areas holding 40 and 60 sums to 100 and passes; 40 and 50 give 90 and the
            // mismatch message.
            if(value.getFieldKey().equals(originalAmountFieldKey)){
                originalAmount = DecimalUtils.normalizeAmount(value.getViewValueTxt());
                for (Map.Entry<String, SecondDetailAreaInfo> secondDetailEntry : secondDetailInfoMap.entrySet()) {
                    SecondDetailAreaInfo secondDetailValue = secondDetailEntry.getValue();
                    Map<String ,BillFieldInfo> secondFieldInfoMap = secondDetailValue.getFieldInfoMap();
                    if(secondFieldInfoMap == null || secondFieldInfoMap.isEmpty()){
                        continue;
                    }
                    for (Map.Entry<String, BillFieldInfo> billFieldInfoEntry : secondFieldInfoMap.entrySet()) {
                        BillFieldInfo secondValue = billFieldInfoEntry.getValue();
                        if(secondValue.getFieldKey().equals(secondAmountFieldKey)){
                            //获取分摊金额
                            double currentSecondAmount = NumberParser.toDouble(DecimalUtils.normalizeAmount(secondValue.getViewValueTxt()));
                            //累加计算，空则赋值
                            if (secondAmount == null) {
                                // Starts the running sum at zero when the first secondAmount is
                                // found.
                                secondAmount = "0";
                            }
                            secondAmount = String.valueOf(DecimalUtils.add2(currentSecondAmount, NumberParser.toDouble(secondAmount)));
                            hasSecond = true;
                        }
                    }
                    // hasSecond is never reset, so this early no-error return happens only when
                    // the first area with fields has no secondAmount field. Later areas without
                    // one are just skipped.
                    if(!hasSecond){//没有值，不检测
                        return checkInfo;
                    }
                }
                hasOriginal = true;
            }
        }
        // Reports no error when either amount is missing or the two normalized amounts are
        // numerically equal.
        if(!hasOriginal || !hasSecond || DecimalUtils.isNumericEqual(originalAmount,secondAmount)){//相等或无值时不报错
            checkInfo = new BillCheckInfo();
        }else{
            checkInfo = new BillCheckInfo("明细区金额不等");
        }

        return checkInfo;
    }
}

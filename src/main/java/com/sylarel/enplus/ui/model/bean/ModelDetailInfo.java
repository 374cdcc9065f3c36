/*
 * Manages the repeatable detail items of one form field, keeping each item both in a map keyed by
 * its detailIndex string and in a list that fixes display order. ModelDetailView calls back
 * through the DetailItemManager methods to add, remove, renumber and toggle items, while
 * validation, change checks and submit collection walk the list in display order. Results from
 * child screens come in through onActivityResult and are routed by request code: 6002 fills items
 * from related rows, 6003 refreshes one item, 6010 and 6011 go to the view, and any other code
 * goes to a field inside a named item. When the field's mapping type is "2", rows are mapped
 * through MapingRuleHelper and a callback; otherwise the field's targetField to sourceField rules
 * are applied directly.
 */
package com.sylarel.enplus.ui.model.bean;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.callback.Callback;
import com.sylarel.enplus.ui.model.listener.DetailItemManager;
import com.sylarel.enplus.ui.model.listener.ModelDataProvider;
import com.sylarel.enplus.ui.model.modelviews.ModelDetailView;
import com.sylarel.enplus.ui.model.modelviews.ModelImageView;
import com.sylarel.enplus.ui.model.modelviews.ModelTextView;
import com.sylarel.enplus.ui.model.modelviews.ModelTimerShaftView;
import com.sylarel.enplus.ui.model.modelviews.ModelFieldView;
import com.sylarel.enplus.ui.model.pub.FieldType;
import com.sylarel.enplus.ui.model.pub.MapingRuleHelper;
import com.sylarel.enplus.ui.model.pub.ModelKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 子集(明细)
 */

public class ModelDetailInfo extends ModelBaseInfo implements DetailItemManager {

    /**
     * Keys are the hashCode strings that addDetailItem assigns; insertion order is kept, but
     * display order lives in detailSort.
     */
    private Map<String,ModelDetailItemInfo>  detailAreaInfoMap; //所添加的子卡片
    /**
     * Must hold the same items as detailAreaInfoMap; addDetailItem and removeDetailItem update
     * both together.
     */
    private List<ModelDetailItemInfo> detailSort;  //卡片之间的排序
    private BaseActivity mActivity;

    private String relevanceType; //关联类型

    private ModelDetailView fieldView;
    private ViewContainer mContainer;

    private MapingRuleHelper mapingRuleHelper;

    public ModelDetailInfo(ViewContainer container, ModelDataProvider modelDataProvider) {
        super(container.getFieldBean());
        this.type = 1002;
        this.mContainer = container;
        mActivity = container.getActivity();

        fieldView = new ModelDetailView(container, modelDataProvider);
        // Registers this object as the view's manager so that item add, remove and renumber events
        // come back here.
        fieldView.setAreaManager(this);
        mapingRuleHelper = new MapingRuleHelper(container.getActivity());
    }

    @Override
    public ModelFieldView getFieldView() {
        return fieldView;
    }

    /**
     * Only the first item in display order is asked; with no items, or a null key, the answer is
     * false.
     */
    public boolean isHasFieldKey(String fieldKey) {
        if(detailSort != null && fieldKey != null && detailSort.size() > 0) {
            ModelDetailItemInfo item = detailSort.get(0);
            return item.isHasFieldKey(fieldKey);
        }
        return false;
    }

    public boolean isHasFieldKeyNoSub(String fieldKey) {
        if(detailSort != null && fieldKey != null && detailSort.size() > 0) {
            ModelDetailItemInfo item = detailSort.get(0);
            return item.isHasFieldKeyNoSub(fieldKey);
        }
        return false;
    }

    /**
     * 通知所有添加的子集卡片面板，进行一次运算; 只是个字段 ModelCommonField就可以
     */
    public void notifactionCalculationGatherField(String fieldKey) {
        // Runs the calculation of the named field in every item; items that lack the field, or
        // whose field has no view, are skipped.
        if(detailAreaInfoMap != null && !detailAreaInfoMap.isEmpty()) {
            for(Map.Entry<String,ModelDetailItemInfo> entry : detailAreaInfoMap.entrySet()) {
                ModelDetailItemInfo item = entry.getValue();
                ModelBaseInfo baseInfo = item.getFieldInfo(fieldKey);
                if (baseInfo != null) {
                    ModelFieldView fieldView = baseInfo.getFieldView();
                    if (fieldView != null) {
                        fieldView.runCalculation();
                    }
                }
            }
        }
    }

    /**
     * Lazily creates the map and hands out the live instance, so callers' changes alter this
     * object's state.
     */
    public Map<String,ModelDetailItemInfo> getDetailAreaInfoMap() {
        if(detailAreaInfoMap == null) {
            detailAreaInfoMap = new LinkedHashMap<>();
        }
        return detailAreaInfoMap;
    }

    private List<ModelDetailItemInfo> getDetailSort() {
        if(detailSort == null) {
            detailSort = new ArrayList<>();
        }
        return detailSort;
    }

    @Override
    public ModelDetailItemInfo getDetailItemInfo(String detailIndex) {
        if(detailAreaInfoMap != null && detailIndex != null && detailAreaInfoMap.containsKey(detailIndex)) {
            return detailAreaInfoMap.get(detailIndex);
        }
        return null;
    }

    /**
     * 检查表单的数据
     * @return
     */
    public CheckInfo checkViewData() {
        // Stops at the first item, in display order, whose check reports an error; with no items
        // or no errors a new CheckInfo is returned.
        if(detailSort != null && detailSort.size() > 0) {
            for(ModelDetailItemInfo item : detailSort) {
               CheckInfo checkInfo = item.checkViewData();
               if(checkInfo.isError()) {
                   return checkInfo;
               }
            }
        }

        return new CheckInfo();
    }

    /**
     * 判断子集字段是否发生了修改
     * @return
     */
    public boolean isUpdate() {
        if(detailSort != null && detailSort.size() != 0) {
            for(ModelDetailItemInfo item : detailSort) {
               if(item.isUpdate()) {
                   return true;
               }
            }
        }

        return false;
    }

    /**
     * 获取提交的子集数据
     * @return
     */
    public List<Map<String,Object>> getSubmitData() {
        // Never returns null; with no items the list is empty.
        List<Map<String,Object>> detail = new ArrayList<>();
        if(detailSort != null && detailSort.size() != 0) {
            for(ModelDetailItemInfo item : detailSort) {
                Map<String, Object> data = item.getSubmitData();
                // An item is kept only when isMapEmpty returns true, meaning at least one value is
                // non-blank; an item whose map is {"a": "", "b": null} is left out.
                if(data != null && isMapEmpty(data)) {
                    detail.add(data);
                }
            }
        }

        return detail;
    }

    public List<CollectDataBean> getCollectSubmitData() {
        // Only the first item's collect data is returned; null when there are no items.
        if(detailSort != null && detailSort.size() > 0) {
            ModelDetailItemInfo info = detailSort.get(0);
            return info.getCollectSubmitData();
        }
        return null;
    }


    public SubmitBusinessData getSubmitBusinessData() {
        SubmitBusinessData businessData = new SubmitBusinessData();
        if(detailSort != null && detailSort.size() != 0) {
            for (ModelDetailItemInfo item : detailSort) {
                // Merges each item's business data into one object, in display order.
                businessData.putAll(item.getSubmitBusinessData());
            }
        }

        return businessData;
    }

    /**
     * Returns true as soon as one entry holds a non-empty ArrayList or a value whose string form
     * is not "", "null" or "NULL", and false for an empty map or an all-blank one. For {"x":
     * "NULL", "y": [1]}, x is skipped and y makes the result true.
     */
    private boolean isMapEmpty(Map<String,Object> data) {
        if(!data.isEmpty()) {
            Iterator<Map.Entry<String, Object>> its = data.entrySet().iterator();
            Map.Entry<String, Object> entry;

            while (its.hasNext()) {
                entry = its.next();
                Object obj = entry.getValue();
                if(obj instanceof ArrayList) {
                    ArrayList list = (ArrayList)obj;
                    if(list != null && list.size() > 0) {
                        return true;
                    }
                }else {
                    // The null check covers a toStr result of null as well as the text forms of
                    // blank.
                    String s =StringUtils2.toStr(obj);
                    if(s == null ||
                            "".equals(s) ||
                            "null".equals(s) ||
                            "NULL".equals(s)) {
                        continue;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取待审核的图像控件
     * @return
     */
    public ModelImageView getImageViewByEdit() {
        // Returns the first pending image view found, in map insertion order, or null.
        if(detailAreaInfoMap != null && !detailAreaInfoMap.isEmpty()) {
            for(Map.Entry<String,ModelDetailItemInfo> entry : detailAreaInfoMap.entrySet()) {
                  ModelImageView view = entry.getValue().getImageViewByEdit();
                  if(view != null) {
                      return view;
                  }
            }
        }
        return null;
    }

    /**
     * 引用采集数据
     * @param collectobj
     */
    public void quoteCollectData(final Object collectobj) {
        // Both collections are emptied before the view rebuilds, so restoring from collected data
        // starts with no items.
        if(detailAreaInfoMap != null) {
            detailAreaInfoMap.clear();
        }
        if(detailSort != null ) {
            detailSort.clear();
        }

        fieldView.clearDetailItems();
        fieldView.restoreDetailItems(collectobj);
    }

    /**
     * 通知所有明细项计算目标字段
     */
    public void notifactionDetailCalculationDestField() {
        if(detailSort != null && detailSort.size() > 0) {
            for(ModelDetailItemInfo item : detailSort) {
                item.notifactionDetailCalculationDestField();
            }
        }
    }

    /**
     * 添加子集
     * @param info
     * @param positon
     */
    @Override
    public void addDetailItem(ModelDetailItemInfo info , int positon) {
        // The item's hashCode string becomes its detailIndex key in the map.
        getDetailAreaInfoMap().put(info.hashCode() +"",info);
        if(detailSort == null) {
            detailSort = new ArrayList<>();
        }

        // -1 appends; any other value inserts after that position, so 0 inserts at index 1.
        // positon + 1 must not exceed the list size, or ArrayList throws.
        if(positon == -1) {
            detailSort.add(info);
        }else {
            detailSort.add(positon + 1,info);
        }
    }

    /**
     * 删除明细项
     * @param detailIndex
     */
    @Override
    public void removeDetailItem(String detailIndex) {
        // A null or unknown index is ignored; the list entry is removed by object equality.
        if(detailAreaInfoMap != null && detailIndex != null && detailAreaInfoMap.containsKey(detailIndex)) {
            ModelDetailItemInfo item = detailAreaInfoMap.get(detailIndex);
            detailSort.remove(item);
            detailAreaInfoMap.remove(detailIndex);
        }
    }

    /**
     * 重新设置明细区域的序号
     */
    @Override
    public void resetAreaNumber() {
        // detailSort is used without a null check, so at least one item must have been added. A
        // lone item shows the field's display name and hides its top spacer.
        if(detailSort.size() == 1) {//只有一个明细
            LinearLayout root = detailSort.get(0).getRootLayout();
            if(root != null) {
                TextView tv = (TextView) root.findViewById(R.id.model_detail_name_txt);
                View v = root.findViewById(R.id.model_detail_top_empty);
                if(tv != null) tv.setText(mContainer.getFieldBean().getAppFieldName());
                if(v != null) v.setVisibility(View.GONE);
            }
        }else {
            for (int i = 0; i < detailSort.size(); i++) {
                LinearLayout root = detailSort.get(i).getRootLayout();
                if(root != null) {//明细
                    TextView tv = (TextView) root.findViewById(R.id.model_detail_name_txt);
                    View v = root.findViewById(R.id.model_detail_top_empty);
                    // Numbers are two digits below ten: i = 0 shows "01", i = 8 shows "09", i = 9
                    // shows "10".
                    if(tv != null) tv.setText(i + 1 < 10 ? "0" + (i + 1) : "" + (i + 1));
                    // Only the first item hides its top spacer, so the spacer separates each later
                    // item from the one above.
                    if(i == 0) {
                        v.setVisibility(View.GONE);
                    }else {
                        v.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * 切换所有明细项中删除项的状态
     */
    @Override
    public void switchAreaDeleteBtn() {
        if(detailAreaInfoMap != null) {
            //判断明细项的条数
            boolean isDelete = fieldView.initStarView();

            for(Map.Entry<String,ModelDetailItemInfo> entry : detailAreaInfoMap.entrySet()) {
                  entry.getValue().switchDeleteBtn(isDelete);
            }
        }
    }


    /**
     * 获取明细项位置的标识
     * @param position
     * @return
     */
    @Override
    public String getIndexByPosition(int position) {
        // Returns "" for a negative position, one past the end, or no list.
        if(detailSort != null && position > -1 && position < detailSort.size()) {
            ModelDetailItemInfo item = detailSort.get(position);
            return item.getDetailIndex();
        }
        return "";
    }

    /**
     * 获取明细项位置的标识
     * @param detailIndex
     * @return
     */
    @Override
    public int getPositionByIndex(String detailIndex) {
        // Linear scan in display order; -1 when the index is null or not found.
        if(detailSort != null && detailSort.size() > 0 && detailIndex != null) {
            for (int i = 0; i < detailSort.size(); i++) {
                ModelDetailItemInfo item = detailSort.get(i);
                if(detailIndex.equals(item.getDetailIndex())) return i;
            }
        }

        return -1;
    }


    /**
     * 子界面的回传
     */
    public void onActivityResult(int requestCode, ModelIntent data) {

        // Subset results are routed to the named item, then to its subset field, which is cast to
        // ModelSubsetInfo, so that field must be of that type.
        if(data.isSubsetArea()) { //判断是否是子集卡片过来的
            //获取明细项
            ModelDetailItemInfo detailInfo = getDetailItemInfo(data.getDetailIndex());

            if(detailInfo != null) { //得到明细项后然后获取到子集
               ModelBaseInfo fieldInfo = detailInfo.getFieldInfo(data.getSubsetFieldKey());

               if(fieldInfo != null) {
                   //得到子集返回数据处理
                   ((ModelSubsetInfo)fieldInfo).onActivitySubSetlResult(requestCode,data);
               }
            }
        }else {
            onActivityDetailResult(requestCode,data);
        }
    }

    /**
     * 获取子界面返回的数据
     * @param data
     */
    public void onActivityDetailResult(int requestCode , ModelIntent data) {
        // Related rows either replace all items or are added to them, depending on the process
        // type in the result.
        if(requestCode == 6002) { //关联关联来的数据
            relevanceType = String.valueOf(data.getItemMapValue(ModelKey.DETAIL_REF_PROCESS_TYPE));
            if(ModelKey.DETAIL_REF_TYPE_REPLACE.equals(relevanceType)) {
                //替换
                getDetailAreaInfoMap().clear();
                getDetailSort().clear();
                fieldView.clearDetailItems();
            }else{ //新增
                // When adding, a single item with null or empty detail data counts as a blank
                // placeholder and is cleared, so the related rows do not follow an empty item.
                if(detailSort != null && detailSort.size() == 1) {
                   ModelDetailItemInfo detail = detailSort.get(0);
                   Map<String,Object> map = detail.getDetailSubmitData();

                   if(detail == null || map == null || map.size() == 0) {//明细项没有添加子集
                       //认为是一条空数据
                       detailAreaInfoMap.clear();
                       detailSort.clear();
                       fieldView.clearDetailItems();
                   }
                }
            }


            // Mapping type "2" goes through the mapping helper; any other type uses the field's
            // own targetField to sourceField rules.
            if("2".equals(fieldBean.getMappingType())) {
                //按映射规则进行成员超映射
                mdMapingRuleValuation((List<Map<String,Object>>)data.getItemObj() , null);
            }else {
                List<Map<String,Object>> refList = (List<Map<String,Object>>)data.getItemObj();
                Map<String,Object> maping = getRefRuleMap();
                fieldView.fillDetailItems(refList,maping);

                /******************卡片关联转换处理*************************/
                processCardRelevanceData(refList,maping);
            }
        }else if(requestCode == 6003) { //关联刷新一个子集的数据
            String detailIndex = data.getDetailIndex();
            if(detailIndex != null && detailAreaInfoMap != null && detailAreaInfoMap.containsKey(detailIndex)) {
                ModelDetailItemInfo detailInfo = detailAreaInfoMap.get(detailIndex);
                if(detailInfo != null) {
                    List<Map<String,Object>> refList = (List<Map<String,Object>>)data.getItemObj();
                    // A null or empty row list leaves the item unchanged.
                    if(refList == null || refList.size() <= 0) {
                        return;
                    }


                    if("2".equals(fieldBean.getMappingType())) {
                        //按映射规则进行成员超映射
                        mdMapingRuleValuation((List<Map<String,Object>>)data.getItemObj() , detailInfo);
                    }else {
                        // Only the first returned row refreshes the item.
                        detailInfo.replaceRefItemData(refList.get(0), getRefRuleMap());
                    }
                }
            }
        }else if(requestCode == 6010 || requestCode == 6011) {
            fieldView.onIntentResult(requestCode,data);
        }else{
            //3.获取到子集的项
            ModelDetailItemInfo detailInfo = getDetailItemInfo(data.getDetailIndex());
            if(detailInfo != null) {
                //4.获取到对应的子集
                ModelBaseInfo fieldInfo = detailInfo.getFieldInfo(data.getFieldKey());

                if(fieldInfo != null) {
                    //5.得到子集返回数据处理
                    if( fieldInfo.getFieldView() != null) {
                        fieldInfo.getFieldView().onIntentResult(requestCode,data);
                    }
                }
            }
        }
    }

    /**
     * Each rule maps targetField to sourceField; for example, {targetField: "amount", sourceField:
     * "total"} gives "amount" to "total". When two rules share a target, the later one wins.
     */
    private Map<String, Object> getRefRuleMap() {
        Map<String,Object> maping = new HashMap<>();
        List<Map<String,Object>> ruleList = fieldBean.getMappingRule();
        if(ruleList != null && ruleList.size() > 0) {
            for (Map<String, Object> rule : ruleList) {
                maping.put(StringUtils2.toStr(rule.get("targetField")), StringUtils2.toStr(rule.get("sourceField")));
            }
        }
        return maping;
    }

    /**
     * Runs only for card style: each source row becomes one map keyed by sub-field names, taking
     * values from the mapped source key. For example, sub-field "amount" mapped to "total" turns
     * the row {total: 5} into {amount: 5}. Fields without a mapping, or missing from the row, are
     * left out, but every row still yields a map, which may be empty.
     */
    private void processCardRelevanceData(List<Map<String,Object>> list , Map<String, Object> maping) {
        //是否为卡片风格
        if(mContainer.getFieldBean().isSubCardStyle()) {
            ModelFieldBean fieldddBean;
            String primaryKey; //主卡片映射数据的主键
            List<Map<String,Object>> newList = new ArrayList<>();

            for(int i = 0 ; i < list.size() ; i ++) {
                Map<String, Object> mainCard = list.get(i);
                Map<String,Object> subMap = new HashMap<>();

                List<ModelFieldBean> mainFieldBeanList = mContainer.getFieldBean().getSub();
                for(int j = 0 ; j < mainFieldBeanList.size() ; j ++) {
                    fieldddBean = mainFieldBeanList.get(j);
                    primaryKey = StringUtils2.toStr(maping.get(fieldddBean.getField()));
                    if(!"".equals(primaryKey) && mainCard.containsKey(primaryKey)){
                        subMap.put(fieldddBean.getField(),mainCard.get(primaryKey));
                    }
                }

                newList.add(subMap);
            }


            // Passes the relevanceType stored by the latest 6002 result, including when called
            // from the mapping callback.
            fieldView.applyRefDataList(newList,relevanceType);

        }
    }

    /**
     * 给子集中的时间轴进行赋值
     * @param resoureId
     */
    public void setValueToTimeShalf(String resoureId) {
        // Every field of type TIMERSHAFT in every item gets the id; its view is cast to
        // ModelTimerShaftView, so that type must match.
        if(detailSort != null) {
            for (ModelDetailItemInfo area : detailSort) {
                Map<String, ModelBaseInfo> itemMap = area.getFieldInfoMap();
                if(itemMap != null && itemMap.size() > 0) {
                    Iterator<Map.Entry<String, ModelBaseInfo>> its = itemMap.entrySet().iterator();
                    Map.Entry<String, ModelBaseInfo> entry;

                    while (its.hasNext()) {
                        entry = its.next();
                        //判断是否是时间轴类型
                        if(FieldType.TIMERSHAFT == entry.getValue().getFieldBean().getFiledType()) {
                            ModelTimerShaftView timerShaft = (ModelTimerShaftView) entry.getValue().getFieldView();
                            timerShaft.setResoureId(resoureId);
                        }
                    }
                }

            }

        }
    }

    /**
     * 超映射进行赋值处理
     */
    private void mdMapingRuleValuation( final List<Map<String,Object>> list , final ModelDetailItemInfo detailItem) {
        // Each call replaces the helper's delegate. If the callback object is not a Map, the cast
        // throws, momMap stays null, and null is passed on as the mapping.
        mapingRuleHelper.setDelegate(new Callback() {
            @Override
            public void onSelect(Object object) {
                Map<String,Object> momMap = null;
                try {
                    momMap = (Map<String,Object>) object;
                }catch (Exception e) {
                    //不处理
                }

                // A non-null detailItem means a single-item refresh (request 6003) using only the
                // first row; otherwise all rows fill items as in the 6002 path.
                if(detailItem != null) {
                    detailItem.replaceRefItemData(list.get(0), momMap);
                }else {
                    fieldView.fillDetailItems(list,momMap);

                    processCardRelevanceData(list, momMap);
                }
            }
        });
        // The delegate is set first so that it is in place before the helper runs with this
        // field's mapping id and key.
        mapingRuleHelper.mdMapingRuleValuation(list, fieldBean.getMappingId(), fieldBean.getField(), null);
    }
    /**
     * 给子集中的考勤剩余进行赋值
     * @param
     */
    public void setAttendaceLeaveBalance(String remainTime) {
        if(detailSort != null) {
            for (ModelDetailItemInfo area : detailSort) {
                Map<String, ModelBaseInfo> itemMap = area.getFieldInfoMap();
                if(itemMap != null && itemMap.size() > 0) {
                    Iterator<Map.Entry<String, ModelBaseInfo>> its = itemMap.entrySet().iterator();
                    Map.Entry<String, ModelBaseInfo> entry;

                    while (its.hasNext()) {
                        entry = its.next();
                        //判断是否是考勤剩余时长
                        if(ModelKey.LEAVESURPLUSTIME.equals(entry.getValue().getFieldBean().getField())) {
                            ModelTextView timerShaft = (ModelTextView) entry.getValue().getFieldView();
                            timerShaft.setAttendaceLeaveBalance(remainTime);
                        }
                    }
                }

            }

        }
    }
}

/*
 * Manages the rows of a repeating subset field on a model form. Each row is a ModelSubsetItemInfo,
 * kept both in a LinkedHashMap keyed by the row's hashCode text and in a list that holds display
 * order, and both collections are changed together. The ModelSubsetView built in the constructor
 * is given this object as its sub controller. Validation, change detection and submission walk the
 * list in display order, stopping at the first error or change or gathering each row's data.
 * Results returned from other screens reach onActivitySubSetlResult, which replaces rows, appends
 * rows or patches one row, optionally mapping the data through MapingRuleHelper's callback. Both
 * collections stay null until the first row is added, which is why most methods check for null
 * first.
 */
package com.sylarel.enplus.ui.model.bean;

import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.callback.Callback;
import com.sylarel.enplus.ui.model.listener.ModelDataProvider;
import com.sylarel.enplus.ui.model.listener.SubsetItemManager;
import com.sylarel.enplus.ui.model.modelviews.ModelDetailView;
import com.sylarel.enplus.ui.model.modelviews.ModelFieldView;
import com.sylarel.enplus.ui.model.modelviews.ModelImageView;
import com.sylarel.enplus.ui.model.modelviews.ModelSubsetView;
import com.sylarel.enplus.ui.model.pub.MapingRuleHelper;
import com.sylarel.enplus.ui.model.pub.ModelKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ModelSubsetInfo extends ModelBaseInfo implements SubsetItemManager {


    /**
     * Supplies the field bean, the activity and the detail field key used by the mapping call.
     */
    private ViewContainer mContainer;

    private ModelSubsetView fieldView;

    /**
     * Looked up by the string form of each row's hashCode, as stored by addSubItem; iteration
     * follows insertion order, not display order.
     */
    private Map<String, ModelSubsetItemInfo> subsetItemInfoMap;

    /**
     * Display order of the rows; numbering, validation, submission, image lookup and the first-row
     * key check all follow this list.
     */
    private List<ModelSubsetItemInfo> subsetItemInfoSort;

    /**
     * Created once per instance; mdMapingRuleValuation replaces its delegate on every call.
     */
    private MapingRuleHelper mapingRuleHelper;

    private BaseActivity mActivity;

    /**************************************
     * 构造方法
     **************************************/
    public ModelSubsetInfo(ViewContainer container, ModelDataProvider dataProvider) {
        super(container.getFieldBean());
        this.mContainer = container;
        this.mActivity = container.getActivity();
        // The view shares the same container and data provider and is pointed back at this object
        // through setSubController, before the mapping helper is bound to the container's
        // activity.
        fieldView = new ModelSubsetView(container, dataProvider);
        fieldView.setSubController(this);
        mapingRuleHelper = new MapingRuleHelper(container.getActivity());
    }

    @Override
    public ModelFieldView getFieldView() {
        return fieldView;
    }

    public boolean isHasFieldKey(String fieldKey) {
        if (fieldKey != null && subsetItemInfoSort != null && subsetItemInfoSort.size() > 0) {
            // Only the first row in display order is checked; a null key or no rows gives false.
            if (subsetItemInfoSort.get(0).getFieldInfo(fieldKey) != null) {
                return true;
            }
        }
        return false;
    }

    /************************************
     * 子字段的汇总通知.
     * @param fieldKey 汇总通知.
     ***********************************/
    public void notifactionCalculationGatherField(String fieldKey) {

        // Runs the calculation of the named field in every row that has that field and a view for
        // it, in map insertion order.
        if (subsetItemInfoMap != null && !subsetItemInfoMap.isEmpty()) {

            for (Map.Entry<String, ModelSubsetItemInfo> entry : subsetItemInfoMap.entrySet()) {

                ModelFieldInfo fieldInfo = entry.getValue().getFieldInfo(fieldKey);
                if (fieldInfo != null) {

                    ModelFieldView fieldView = fieldInfo.getFieldView();
                    if (fieldView != null) {
                        fieldView.runCalculation();
                    }
                }
            }
        }
    }

    /************************************
     * 子字段的汇总通知.
     ***********************************/
    public void notifactionCalculationGatherField() {

        if (subsetItemInfoMap != null && !subsetItemInfoMap.isEmpty()) {

            for (Map.Entry<String, ModelSubsetItemInfo> entry : subsetItemInfoMap.entrySet()) {

                // For each row, its own gather notification runs before its destination-field
                // recalculation.
                entry.getValue().notifactionCalculationGatherField();
                entry.getValue().calculationdestFieldDataChange();
            }
        }
    }


    public Map<String, ModelSubsetItemInfo> getSubsetItemInfo() {
        return subsetItemInfoMap;
    }


    /************************************
     * 增加子数据
     * @param subsetItemInfo 子数据
     * @param index 插入位置
     ***********************************/
    @Override
    public void addSubItem(ModelSubsetItemInfo subsetItemInfo, int index) {
        if (subsetItemInfoMap == null) {
            subsetItemInfoMap = new LinkedHashMap<>();
        }
        // The key is the row's hashCode as decimal text; removeSubItem and getSubItemInfo need
        // callers to pass that same string.
        subsetItemInfoMap.put(subsetItemInfo.hashCode() + "", subsetItemInfo);

        if (subsetItemInfoSort == null) {
            subsetItemInfoSort = new ArrayList<>();
        }

        // -1代表添加在列表末尾
        if (index == -1) {
            subsetItemInfoSort.add(subsetItemInfo);
        } else {
            // Any other index inserts after the row at that position, so index 0 places the new
            // row second. The index must lie between -1 and size-1, or ArrayList.add throws
            // IndexOutOfBoundsException.
            subsetItemInfoSort.add(index + 1, subsetItemInfo);
        }
    }

    /************************************
     * 删除
     * @param subsetHashCode 子数据hashcode
     ***********************************/
    @Override
    public void removeSubItem(String subsetHashCode) {
        // Removes the row from both collections so they stay in step; a null or unknown key is
        // ignored.
        if (subsetItemInfoMap != null && subsetHashCode != null && subsetItemInfoMap.containsKey(subsetHashCode)) {
            ModelSubsetItemInfo itemInfo = subsetItemInfoMap.get(subsetHashCode);
            subsetItemInfoSort.remove(itemInfo);
            subsetItemInfoMap.remove(subsetHashCode);
        }
    }

    /************************************
     * 设置序号
     ***********************************/
    @Override
    public void resetSubNumber() {
        // A lone row is labelled with the bare field name and given no top margin. With several
        // rows, each gets the name plus a two-digit number, and every row after the first gets an
        // 8dp gap above its header.
        if (subsetItemInfoSort != null) {

            // 去掉上边距
            if (subsetItemInfoSort.size() == 1) {

                ModelSubsetItemInfo itemInfo = subsetItemInfoSort.get(0);
                LinearLayout rootLayout = itemInfo.getRootLayout();

                if (rootLayout != null) {
                    TextView indexText = (TextView) rootLayout.findViewById(R.id.model_detail_number_txt);
                    indexText.setText(mContainer.getFieldBean().getAppFieldName());
                    LinearLayout headLayout = (LinearLayout) rootLayout.findViewById(R.id.model_sub_head_layout);
                    LinearLayout.LayoutParams headParams = (LinearLayout.LayoutParams) headLayout.getLayoutParams();
                    headParams.topMargin = 0;
                    headLayout.setLayoutParams(headParams);
                }
            } else {
                for (int i = 0; i < subsetItemInfoSort.size(); i++) {
                    ModelSubsetItemInfo itemInfo = subsetItemInfoSort.get(i);
                    LinearLayout rootLayout = itemInfo.getRootLayout();

                    if (rootLayout != null) {
                        //设置序号
                        TextView indexText = (TextView) rootLayout.findViewById(R.id.model_detail_number_txt);
                        if (indexText != null) {
                            // Numbers below 10 get a leading zero: the first row shows the name
                            // followed by "01", and the tenth shows it followed by "10".
                            indexText.setText(fieldBean.getAppFieldName() + (i + 1 < 10 ? "0" + (i + 1) : (i + 1) + ""));
                        }
                        //设置子数据view间距
                        LinearLayout headLayout = (LinearLayout) rootLayout.findViewById(R.id.model_sub_head_layout);
                        LinearLayout.LayoutParams headParams = (LinearLayout.LayoutParams) headLayout.getLayoutParams();
                        if (i == 0) {
                            headParams.topMargin = 0;
                        } else {
                            // Rows after the first get an 8dp gap above their header.
                            headParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0F, mActivity.getResources().getDisplayMetrics());
                        }
                        headLayout.setLayoutParams(headParams);
                    }
                }
            }
        }
    }

    /************************************
     * 删除按钮的显示和隐藏
     * @param isDelete
     ***********************************/
    @Override
    public void switchSubDeleteBtn(boolean isDelete) {
        // Applies to every row, in map order.
        if (subsetItemInfoMap != null) {
            for (Map.Entry<String, ModelSubsetItemInfo> entry : subsetItemInfoMap.entrySet()) {
                entry.getValue().switchDeleteBtn(isDelete);
            }
        }
    }


    /************************************
     * 获得子字段 排序
     * @param hashCode
     ***********************************/
    @Override
    public int getSecondIndexByKey(String hashCode) {
        // Compares each row's getSubsetIndex with the argument and returns that row's display
        // position; returns -1 when nothing matches or an input is null.
        if (subsetItemInfoSort != null && hashCode != null) {
            for (int i = 0; i < subsetItemInfoSort.size(); i++) {
                if (hashCode.equals(subsetItemInfoSort.get(i).getSubsetIndex())) {
                    return i;
                }
            }
        }
        return -1;
    }


    // 获得可编辑的imageviews
    @Override
    public ModelImageView getImageViewByEdit() {
        // Returns the first editable image view in display order, or null if no row has one.
        if (subsetItemInfoSort != null) {
            for (ModelSubsetItemInfo itemInfo : subsetItemInfoSort) {
                ModelImageView imageView = itemInfo.getImageViewByEdit();

                if (imageView != null) {
                    return imageView;
                }
            }
        }
        return null;
    }

    /************************************
     * 根据subsetIndex获得子数据
     * @param subSetIndex
     ***********************************/
    @Override
    public ModelSubsetItemInfo getSubItemInfo(String subSetIndex) {
        if (subsetItemInfoMap != null && subSetIndex != null && subsetItemInfoMap.containsKey(subSetIndex)) {
            return subsetItemInfoMap.get(subSetIndex);
        }
        return null;
    }

    @Override
    public Map<String, ModelSubsetItemInfo> getSubItemInfo() {
        return subsetItemInfoMap;
    }

    /************************************
     * 校检
     * @return
     ***********************************/
    @Override
    public CheckInfo checkViewData() {
        // Stops at the first row whose check reports an error, so only that error surfaces; if
        // none does, a new CheckInfo is returned.
        if (subsetItemInfoSort != null && subsetItemInfoSort.size() > 0) {
            for (ModelSubsetItemInfo itemInfo : subsetItemInfoSort) {
                CheckInfo checkInfo = itemInfo.checkViewData();
                if (checkInfo.isError()) {
                    return checkInfo;
                }
            }
        }
        return new CheckInfo();
    }

    /************************************
     * 判断子模块内容是否改变
     * @return
     ***********************************/
    @Override
    public boolean isUpdate() {
        // True as soon as any row reports a change; no rows means unchanged.
        if (subsetItemInfoSort == null || subsetItemInfoSort.size() == 0) {
            return false;
        }

        for (ModelSubsetItemInfo itemInfo : subsetItemInfoSort) {
            if (itemInfo.isUpdate()) {
                return true;
            }
        }

        return false;
    }

    /************************************
     * 获取子模块的提交数据
     * @return
     ***********************************/
    @Override
    public Map<String, Object> getSubmitData() {
        // The result always holds the single key fieldBean.getField(), mapped to a list that may
        // be empty.
        Map<String, Object> hashMap = new HashMap<>();
        List<Map<String, Object>> list = new ArrayList<>();

        if (subsetItemInfoSort == null || subsetItemInfoSort.size() == 0) {

        } else {
            for (ModelSubsetItemInfo itemInfo : subsetItemInfoSort) {
                Map<String, Object> map = itemInfo.getSubmitData();

                // Rows whose map holds only blank values are left out; isMapEmpty returns true for
                // a row that has real content.
                if (map != null && isMapEmpty(map)) {
                    list.add(map);
                }
            }
        }

        hashMap.put(fieldBean.getField(), list);
        return hashMap;
    }

    /**********************************
     * 子字段自定义
     * @return
     **********************************/
    @Override
    public SubmitBusinessData getSubmitBusinessData() {
        // Merges each row's business data into one object, in display order.
        SubmitBusinessData submitBusinessData = new SubmitBusinessData();
        if (subsetItemInfoSort == null || subsetItemInfoSort.size() == 0) {

        } else {
            for (ModelSubsetItemInfo itemInfo : subsetItemInfoSort) {
                submitBusinessData.putAll(itemInfo.getSubmitBusinessData());
            }
        }
        return submitBusinessData;

    }

    /**********************************
     * 判断map中是否只有null
     * @return 如果只有null  :false
     **********************************/
    private boolean isMapEmpty(Map<String, Object> map) {
        // Returns true at the first entry that is a non-empty ArrayList or whose text is not null,
        // "", "null" or "NULL"; an empty map, or one with only such blank values, returns false.
        // For example, {a:"null", b:[]} gives false and {a:"x"} gives true. A list that is not an
        // ArrayList is judged by its text from StringUtils2.objToString.
        if (!map.isEmpty()) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                Object object = entry.getValue();
                if (object instanceof ArrayList) {
                    ArrayList list = (ArrayList) object;
                    if (list != null && list.size() > 0) {
                        return true;
                    }
                } else {
                    String value = StringUtils2.objToString(object);
                    if (value == null || "".equals(value) || "null".equals(value) || "NULL".equals(value)) {
                    } else {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    /***************************************************** event **********************************************************/

    /**********************************
     * 子模块中的返回值
     **********************************/
    public void onActivitySubSetlResult(int requestCode, ModelIntent intentData) {

        // Code 6002 loads returned rows. A DETAIL_REF_PROCESS_TYPE of "replace" clears all rows
        // and resets the view first; any other value appends.
        if (requestCode == 6002) {

            if ("replace".equals(String.valueOf(intentData.getItemMapValue(ModelKey.DETAIL_REF_PROCESS_TYPE)))) {
                // replace
                subsetItemInfoMap.clear();
                subsetItemInfoSort.clear();
                fieldView.initStarView();
            } else {
                // append
                if (subsetItemInfoSort.size() == 1) {
                    ModelSubsetItemInfo subsetItemInfo = subsetItemInfoSort.get(0);

                    // When appending, a lone row with no submit data is cleared first, so the new
                    // rows do not follow an empty row.
                    if (subsetItemInfo == null || subsetItemInfo.getSubmitData() == null || subsetItemInfo.getSubmitData().size() == 0) {
                        subsetItemInfoMap.clear();
                        subsetItemInfoSort.clear();
                        fieldView.initStarView();
                    }
                }
            }

            // 需要处理映射关系.
            if ("2".equals(fieldBean.getMappingType())) {
                // Mapping type "2" resolves the mapping through MapingRuleHelper and applies it in
                // its callback. Any other type applies the targetField-to-sourceField rules from
                // getRefRuleMap right away.
                mdMapingRuleValuation((List<Map<String, Object>>) intentData.getItemObj(), null);
            } else {
                fieldView.setItems((List<Map<String, Object>>) intentData.getItemObj(), getRefRuleMap());
            }


        } else if (requestCode == 6003) {

            // 根据子索引找到item,替换其数据.
            String subSetIndex = intentData.getSubsetIndex();

            // Code 6003 replaces one existing row, found by the returned subset index; only the
            // first returned map is applied.
            if (subSetIndex != null && subsetItemInfoMap != null && subsetItemInfoMap.containsKey(subSetIndex)) {

                ModelSubsetItemInfo subsetItemInfo = subsetItemInfoMap.get(subSetIndex);

                if (subsetItemInfo != null) {
                    List<Map<String, Object>> mapList = (List<Map<String, Object>>) intentData.getItemObj();

                    if (mapList != null && mapList.size() > 0) {

                        if ("2".equals(fieldBean.getMappingType())) {
                            mdMapingRuleValuation((List<Map<String, Object>>) intentData.getItemObj(), subsetItemInfo);
                        } else {
                            subsetItemInfo.replaceItemData(mapList.get(0), getRefRuleMap());
                        }
                    }
                }
            }

        } else {

            // Any other code goes to the view of the named field inside the named row, when both
            // exist.
            ModelSubsetItemInfo subsetItemInfo = getSubItemInfo(intentData.getSubsetIndex());

            if (subsetItemInfo != null) {
                ModelFieldInfo fieldInfo = subsetItemInfo.getFieldInfo(intentData.getFieldKey());

                if (fieldInfo != null && fieldInfo.getFieldView() != null) {
                    fieldInfo.getFieldView().onIntentResult(requestCode, intentData);
                }
            }
        }
    }

    /*********************************************************
     * 获取参照规则map.
     * @return
     *********************************************************/
    private Map<String, String> getRefRuleMap() {
        // Maps targetField to sourceField from the bean's mapping rules. If a targetField repeats,
        // the later rule wins; with no rules the map is empty.
        Map<String, String> map = new HashMap<>();

        List<Map<String, Object>> ruleList = fieldBean.getMappingRule();
        if (ruleList != null && ruleList.size() > 0) {
            for (Map<String, Object> mapItem : ruleList) {
                map.put(StringUtils2.objToString(mapItem.get("targetField")), StringUtils2.objToString(mapItem.get("sourceField")));
            }
        }
        return map;
    }

    /************************************
     * 映射规则根据row
     * @param fromItems
     * @param subItemInfo
     ***********************************/
    private void mdMapingRuleValuation(final List<Map<String, Object>> fromItems, final ModelSubsetItemInfo subItemInfo) {

        // The delegate is set before the request so that the callback sees this call's items and
        // row. With a row, only the first item replaces that row's data; without one, all items
        // are loaded into the view.
        mapingRuleHelper.setDelegate(new Callback() {
            @Override
            public void onSelect(Object obj) {

                if (subItemInfo != null) {
                    subItemInfo.replaceItemData(fromItems.get(0), (Map<String, String>) obj);
                } else {
                    fieldView.setItems(fromItems, (Map<String, String>) obj);
                }
            }
        });
        mapingRuleHelper.mdMapingRuleValuation(fromItems, fieldBean.getMappingId(), fieldBean.getField(), mContainer.getDetailFieldKey());
    }

    public void setCardValueChangeListener(ModelDetailView.CardValueChangeDelegate cardValueChangeListener) {

        // Only rows present at the time of the call receive the listener here, in map order.
        if (subsetItemInfoMap != null && !subsetItemInfoMap.isEmpty()) {

            for (Map.Entry<String, ModelSubsetItemInfo> entry : subsetItemInfoMap.entrySet()) {
                entry.getValue().setCardValueChangeListener(cardValueChangeListener);
            }
        }
    }

}

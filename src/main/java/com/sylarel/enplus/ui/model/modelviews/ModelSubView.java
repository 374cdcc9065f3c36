/*
 * Shows a sub-form field as a slidable list of row maps inside a larger model form and keeps that
 * list in step with a child form screen. Tapping the add row or an existing row launches
 * BusinessModelActivity with REQUEST_CODE. onIntentResult then appends or replaces a row,
 * depending on editPosition, and refreshes the adapter and the model's other field views. The
 * constructor copies the incoming rows into originalList so checkValid can tell whether the list
 * changed. sumField and matchesRollUp total one column over the rows that pass a set of rollup
 * conditions.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.slide_listview.SlideListView;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.ComEditAction;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.sylarel.enplus.ui.model.activity.BusinessModelActivity;
import com.sylarel.enplus.ui.model.adapter.SubFormAdapter;
import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.model.bean.CollectDataBean;
import com.sylarel.enplus.ui.model.bean.GatherDestProperty;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.bean.ModelBaseInfo;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;
import com.sylarel.enplus.ui.model.bean.ModelFieldInfo;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.bean.ModelViewInfo;
import com.sylarel.enplus.ui.model.bean.RollUpRuleBean;
import com.sylarel.enplus.ui.model.bean.SubmitBusinessData;
import com.sylarel.enplus.ui.model.bean.ViewContainer;
import com.sylarel.enplus.ui.model.listener.ModelDataProvider;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.sylarel.enplus.ui.model.tools.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  关联表单字段
 */
public class ModelSubView extends ModelFieldView implements View.OnClickListener, SlideListView.OnSlideItemClickDelegate,
                                                            SlideListView.SlideMoveDelegate, SweepMoveDelegate {

    /**
     * Passed to the child form as the requestCode item by both onClick and onItemClick.
     */
    private static final int REQUEST_CODE = 101;
    @BindView(R.id.model_releance_add_layout)
    LinearLayout addLayout;
    @BindView(R.id.model_releance_name_tv)
    TextView keyTv;
    @BindView(R.id.model_releance_number_tv)
    TextView numberTv;
    @BindView(R.id.model_releance_add_iv)
    ImageView addImg;
    @BindView(R.id.model_releance_listview)
    SlideListView listView;

    private SubFormAdapter adapter;
    private boolean listVisible = true;
    /**
     * Set to 1 only in the constructor, when rows exist but edit rights are missing; onClick then
     * ignores taps on the add row.
     */
    private int readOnly = 0; //(0-有权限，1-无权限)   默认有权限

    private List<ModelFieldBean> fieldBeans;
    /**
     * Live rows, one map per sub-form record; this same list is handed to the adapter, submitted
     * and summed.
     */
    private List<Map<String,Object>> dataList;
    /**
     * A separate list holding the same map references as dataList at construction, so rows added
     * or removed later leave it untouched.
     */
    private List<Map<String,Object>> originalList; //原本数据


    public ModelSubView(ViewContainer viewContainer, ModelDataProvider dataSource) {
        super(viewContainer, dataSource);
        if(dataSource != null){
            this.fieldBeans = dataSource.getFieldList();
        }
        // Any data object other than the empty string is treated as a row list; the empty string
        // means no rows yet, and then only the add icon's visibility depends on edit rights.
        if(!"".equals(viewContainer.getDataObj())) {
            dataList = (List<Map<String, Object>>) viewContainer.getDataObj();    //获取关联的查询数据
            if(originalList == null) {
                originalList = new ArrayList<>();
            }
            originalList.addAll(dataList);

            //子表单无权限
            if(!viewContainer.isEditRight()) {
                readOnly = 1;
                // The add icon stays visible but shows another drawable, while readOnly makes the
                // add row ignore taps.
                addImg.setBackground(ContextCompat.getDrawable(viewContainer.getActivity(), R.mipmap.a00_04_xyd));
            }
        }else {
            if(!viewContainer.isEditRight()) {
                addImg.setVisibility(View.GONE);
            }
        }

        //编辑或详情(去掉添加)
        if(viewContainer.getModelType() == ModelType.EDIT_SUB || viewContainer.getModelType() == ModelType.NEW_SUB || viewContainer.getModelType() == ModelType.DETAIL
                || viewContainer.getModelType() == ModelType.DETAIL_SUB || viewContainer.getModelType() == ModelType.DREFT_SUB) {
            // These modes hide the add row, so it stays visible only in modes outside this list,
            // such as NEW or EDIT.
            addLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取子表添加的默认值
     */
    public Map<String, Object> getSubDefaultValue(){
        // Each rule in the field's default out-object list names a main-form field, and every view
        // bound to that field adds its submit data, with later views overwriting earlier keys.
        // Returns null without a data source or rules, and an empty map when no view supplies
        // data.
        if(dataSource != null){
            ModelViewInfo viewInfo = dataSource.getModelViewInfo();
            List<Map<String, Object>> outObjectList = container.getFieldBean().getDefaultOutObject();    //获取接口带出规则集合
            if(outObjectList != null && !outObjectList.isEmpty()){
                Map<String, Object> defaultObjectMap = new HashMap<>();   //获取默认带出的值

                for(Map<String, Object> fieldMap : outObjectList) {
                    String key = StringUtils2.toStr(fieldMap.get("field"));
                    List<ModelFieldView> viewList = viewInfo.getView(key);
                    if(viewList != null && !viewList.isEmpty()) {

                        for(ModelFieldView fieldView : viewList) {
                            if(!fieldView.container.getFieldBean().isSetCodeRule()) {  //跳过自动生成编号的字段
                                Map<String, Object> fieldValueMap = fieldView.getSubmitData();
                                if(fieldValueMap != null && !fieldValueMap.isEmpty()) {
                                    for(Map.Entry<String, Object> entry : fieldValueMap.entrySet()){
                                        defaultObjectMap.put(entry.getKey(), entry.getValue());
                                    }
                                }
                            }
                        }

                    }
                }

                return defaultObjectMap;
            }
        }
        return null;
    }

    public boolean initBottomLine() {
        // True when there is at least one row; a null or empty list gives false.
        if(dataList == null || dataList.size() <= 0) {
            return false;
        }else {
            return true;
        }
    }

    @Override
    public int getResourcesId() {
        return R.layout.view_model_field_sub;
    }

    @Override
    public void initLayout() {
        keyTv.setText(container.getFieldBean().getAppFieldName());

        // Without edit rights, each call flips listVisible and the list's visibility, starting
        // from visible so the first call hides it; with no rows the add row is hidden instead.
        if(!container.isEditRight()) {
            if(dataList != null) {
                if(listVisible) {
                    listVisible = false;
                    listView.setVisibility(View.GONE);
                }else {
                    listVisible = true;
                    listView.setVisibility(View.VISIBLE);
                }
            }else {
                addLayout.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void initListeners() {
        // Binds the rows passed in through the container, which also builds the adapter and
        // registers the click and slide callbacks.
        setViewValue(container.getDataObj());
    }

    @Override
    public void setViewValue(Object o) {
        if(o != null){
            // A value that is not a List raises ClassCastException, which is swallowed, so
            // dataList keeps its earlier contents.
            try{
                dataList = (List<Map<String,Object>>)o;
            }catch (Exception e) {}
        }

        if(dataSource != null) {
            // A new adapter is built on every call with the current dataList instance, which
            // onIntentResult and operationAction later edit before calling setRows.
            adapter = new SubFormAdapter(container.getActivity(), dataList, container, dataSource);
        }else {
            adapter = new SubFormAdapter(container.getActivity(), dataList, container, null);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickDelegate(this);
        listView.setSlideMoveDelegate(this);

        // Paging and pull-to-refresh are both switched off; the list shows just the rows in
        // dataList.
        listView.setLoadMoreEnable(false);
        listView.setRefreshEnable(false);

        addLayout.setOnClickListener(this);
    }

    @Override
    public boolean checkValid() {
        // True when the rows differ from the constructor snapshot: one side has rows while the
        // other is null or empty, or their JSON forms differ. For example, an empty snapshot plus
        // one added row passes the first test, and replacing a row with an edited map changes the
        // JSON.
        if((originalList == null || originalList.size() <= 0) && (dataList != null && dataList.size() > 0)
                || ((dataList == null || dataList.size() <= 0) && (originalList != null && originalList.size() > 0))
                || !JsonUtils.toJson(originalList).equals(JsonUtils.toJson(dataList))){
            return true;
        }
        return false;
    }

    /**
     * 子表是否有数据
     */
    public boolean hasSubData() {
        return dataList != null && dataList.size() > 0;
    }

    @Override
    public CheckInfo getCheckInfo() {
        CheckInfo checkInfo = new CheckInfo();

        // A required sub-form with no rows fails with a message built from the field's app name;
        // otherwise the default CheckInfo is returned.
        if(container.getFieldBean().isNotNull()) {
            if(dataList == null || dataList.size() <= 0) {
                checkInfo = new CheckInfo("请添加"+container.getFieldBean().getAppFieldName());
            }
        }
        return checkInfo;
    }

    @Override
    public Object getViewData() {
        return null;
    }

    @Override
    public Map<String, Object> getSubmitData() {
        // The whole row list goes under the field's key; with no rows the result is null, not an
        // empty map.
        Map<String, Object> subData = null;
        if(dataList != null && dataList.size() > 0) {
            subData = new HashMap<>();
            subData.put(container.getFieldBean().getField(), dataList);
        }
        return subData;
    }

    @Override
    public CollectDataBean getCollectSubmitData() {
        // Data collection is not supported for this control, so the base bean only carries a fixed
        // instruction text.
        CollectDataBean collectDataBean = getBaseCollectBean();
        collectDataBean.setCollectInstructions("字段设置的控件不支持");
        return collectDataBean;
    }

    @Override
    public SubmitBusinessData getSubmitBusinessData() {
        return new SubmitBusinessData();
    }


    @Override
    public void refreshData() {

    }

    @Override
    public String getMainTextValue() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.model_releance_add_layout:{       //添加关联数据
                if(readOnly == 1) {
                    break;
                }
                // Opens a blank child record (empty data id, NEW_SUB), prefilled from
                // getSubDefaultValue and labelled with the parent's main text.
                ModelActIntent intent = new ModelActIntent.Builder()
                        .setTemplateId(container.getTemplateId())
                        .setDataId("")
                        .setModelType(ModelType.NEW_SUB).build();
                intent.setType(ModelType.NEW_SUB);
                ModelIntent mIntent = getBaseIntent();      //设置参数
                mIntent.setItemObj(getSubDefaultValue());
                mIntent.putItemMap("parentName", "上级："+getNameValue());
                mIntent.putItemMap("requestCode", REQUEST_CODE);
                mIntent.putItemMap("showContent",container.getFieldBean().getShowContent());
                intent.setmIntent(mIntent);

                BusinessModelActivity.launch(container.getActivity(), intent);
                // Reset so the coming result is appended rather than replacing the row last opened
                // by onItemClick.
                editPosition = -1;
                break;
            }
        }
    }

    private String findFieldByUuid(String uuid){
        // Linear scan of the model's field list; returns the empty string when no field has this
        // uuid.
        List<ModelFieldBean> fieldBeans = dataSource.getFieldList();
        if(fieldBeans != null && !fieldBeans.isEmpty()) {
            for(ModelFieldBean fieldBean : fieldBeans) {
                if(fieldBean.getUuid().equals(uuid)) {
                    return fieldBean.getField();
                }
            }
        }
        return "";
    }

    private String getNameValue(){
        // Resolves this sub-form's main uuid to a field and returns that field view's main text.
        // The result is blank when there is no info or view, when the field uses a code rule, or
        // when the text equals "自动生成".
        ModelBaseInfo baseInfo = dataSource.getModelInfo().getFieldInfo(findFieldByUuid(container.getFieldBean().getMainUuid()));
        if(baseInfo != null){
            ModelFieldInfo fieldInfo = (ModelFieldInfo) baseInfo;
            ModelFieldView fieldView = fieldInfo.getFieldView();
            if(fieldView != null){
                String name = fieldView.getMainTextValue();
                return !fieldInfo.getFieldBean().isSetCodeRule() && !"自动生成".equals(name) ? name : "";
            }
        }
        return "";
    }

    @Override
    public void onIntentResult(int requestCode, ModelIntent modelIntent) {
        super.onIntentResult(requestCode, modelIntent);
        // The item object is cast to a JSON string of one record and parsed into a row map.
        String resultJson = (String) modelIntent.getItemObj();
        if(dataList == null) {
            dataList = new ArrayList<>();
        }
        Map<String, Object> map = JsonUtils.parseToMap(resultJson);
        // A negative editPosition (set by onClick) appends. Otherwise the row at that index is
        // replaced in place; for example, editPosition 1 with three rows swaps the second map. An
        // index past the end drops the result.
        if(editPosition < 0) {
            dataList.add(map);
        }else {
            if(editPosition < dataList.size()) {
                dataList.remove(editPosition);
                dataList.add(editPosition, map);
            }
        }

        if(adapter != null) {
            adapter.setRows(dataList);
            adapter.notifyDataSetChanged();
        }

        // Other field views are refreshed here only when rows remain after the change.
        if(dataList != null && dataList.size() > 0) {
            initStarView();
        }
    }

    //刷新各字段控件的数据和汇总结果
    private void initStarView(){
        // Walks every field info in the model and asks each field view to refresh its data and
        // gather destinations, so values derived from the sub-form rows can be recalculated.
        if(dataSource != null) {
            Map<String, ModelBaseInfo> fieldInfoMap = dataSource.getModelInfo().getFieldInfoMap();
            if(fieldInfoMap != null){
                for(Map.Entry<String,ModelBaseInfo> map : fieldInfoMap.entrySet()){
                    ModelBaseInfo fieldInfo = map.getValue();
                    if(fieldInfo != null && fieldInfo instanceof ModelFieldInfo){
                        ModelFieldView fieldView = ((ModelFieldInfo) fieldInfo).getFieldView();
                        if(fieldView != null){
                            fieldView.refreshData();
                            fieldView.refreshGatherDest();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onGatherResult(List<Object> data) {
        super.onGatherResult(data);
    }

    /**
     * Index of the row opened by onItemClick, or -1 for a new row; onIntentResult reads it to
     * choose between replace and append.
     */
    private int editPosition = -1;      //编辑子表条目的角标
    @Override
    public void onItemClick(int position){        //修改关联表单
        ModelIntent mIntent = getBaseIntent();      //设置参数
        Map<String,Object> map = dataList.get(position);
        // Maps the parent mode to the child mode: NEW to NEW_SUB, EDIT to EDIT_SUB, EDIT_SUB and
        // DETAIL to DETAIL_SUB, DRAFT to DREFT_SUB; any other mode passes through unchanged.
        ModelType type = (container.getModelType() == ModelType.NEW) ? ModelType.NEW_SUB
                :(container.getModelType() == ModelType.EDIT) ? ModelType.EDIT_SUB
                :(container.getModelType() == ModelType.EDIT_SUB) ? ModelType.DETAIL_SUB
                :(container.getModelType() == ModelType.DETAIL) ? ModelType.DETAIL_SUB
                :(container.getModelType() == ModelType.DRAFT) ? ModelType.DREFT_SUB : container.getModelType();
        editPosition = position;
        ModelActIntent intent = new ModelActIntent.Builder().setTemplateId(container.getTemplateId())
                .setDataId(StringUtils2.toStr(map.get("id")))
                .setModelType(type).build();

        mIntent.setItemObj(map);
        // Only rows whose map has no id entry carry the parent label.
        if(map.get("id") == null){
            mIntent.putItemMap("parentName", "上级："+getNameValue());
        }
        mIntent.putItemMap("requestCode",REQUEST_CODE);
        mIntent.putItemMap("showContent",container.getFieldBean().getShowContent());
        intent.setmIntent(mIntent);

        BusinessModelActivity.launch(container.getActivity(), intent);
    }

    @Override
    public void onItemLong(int position) {
    }

    @Override
    public void operationAction(SlideAction slideAction, int position) {
        switch (slideAction.getAction()) {
            // DELETE removes the row. Rollups refresh even when the list becomes empty.
            case ComEditAction.DELETE:{
                // The slide position indexes dataList directly, and setRows then hands the
                // shortened list to the adapter.
                dataList.remove(position);
                initStarView();
                if(adapter != null) {
                    adapter.setRows(dataList);
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    /**
     * 合计
     */
    public String sumField(String field, GatherDestProperty dest){
        // Adds the field's value over the rows that pass matchesRollUp, skipping blank values. For
        // example, matching rows holding 2, blank and 3.5 give "5.5". A null field or no rows
        // returns the string "0.0".
        String sum = "0.0";
        if(field != null && dataList != null && dataList.size() > 0){
            double countNum = 0.0d;
            for(Map<String, Object> map : dataList){
                boolean flag = matchesRollUp(map, dest);
                if(flag) {
                    String valueStr = StringUtils2.toStr(map.get(field));

                    if(valueStr != null && !"".equals(valueStr)) {
                        countNum = DecimalUtils.addObject(countNum, valueStr);
                    }
                }
            }
            sum = String.valueOf(countNum);
        }
        return sum;
    }

    /**
     * 规则过滤 满足true 不满足false
     */
    private boolean matchesRollUp(Map<String, Object> data , GatherDestProperty rollUpBean){
        // Rules are applied left to right, and each rule's andOr joins it to the next one: "1" is
        // AND, "2" is OR, and the first rule or any other code just takes the new result. For
        // example, A with andOr "2" followed by B gives A || B. No conditions means every row
        // matches.
        boolean matches = true;
        List<RollUpRuleBean> rules = rollUpBean.getConditions();
        if(rules != null && !rules.isEmpty()) {
            String andOr = "-1";
            for(RollUpRuleBean rule : rules) {
                String fieldValue = StringUtils2.toStr(data.get(rule.getField()));
                // A comma in the value makes the running result false; andOr is still updated, so
                // the next rule combines with false.
                if(fieldValue.contains(",")) {
                    matches = false;
                }else {
                    boolean oneRule = com.sylarel.enplus.ui.model.tools.StringUtils.isMeetCondition(rule.getOperator(),	fieldValue,
                            rule.getValue(),rule.getFieldType());

                    if("-1".equals(andOr)) {
                        matches = oneRule;
                    }else if("1".equals(andOr)) {
                        matches = matches && oneRule;
                    }else if("2".equals(andOr)) {
                        matches = matches || oneRule;
                    }else {
                        matches = oneRule;
                    }
                }
                andOr = rule.getAndOr();
            }
        }
        return matches;
    }

}

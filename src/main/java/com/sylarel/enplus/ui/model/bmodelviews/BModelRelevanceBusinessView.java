/*
 * Shows one form field that holds a list of related records, each row a map keyed by column name
 * with an "id" entry. Tapping the add area opens a picker screen chosen by the field's relevance
 * type, and tapping the name opens a screen that shows and edits the current rows. Both screens
 * report back through handleActivityResult, which updates the rows and then fills other fields of
 * the same form, either by the local mapping rule or from mapping data fetched from the server.
 * The single dataList is shared by the list adapter, validation, submission and change detection.
 * initData must run before any click, row or result callback, because it creates dataList and the
 * adapter.
 */
package com.sylarel.enplus.ui.model.bmodelviews;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.activity.BillActivity;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.customview.ScrollListView;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepAdapterDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.activity.LoginActivity;
import com.sylarel.enplus.ui.main.tools.LoginSessionHelper;
import com.sylarel.enplus.ui.model.activity.BaseDataModelDetailActivity;
import com.sylarel.enplus.ui.model.activity.BusinessModelActivity;
import com.sylarel.enplus.ui.model.activity.datasource.ModeRelevanceModeListActivity;
import com.sylarel.enplus.ui.model.activity.datasource.ModelBaseDataActivity;
import com.sylarel.enplus.ui.model.activity.datasource.ModelBillActivity;
import com.sylarel.enplus.ui.model.activity.datasource.ModelMatchActivity;
import com.sylarel.enplus.ui.model.activity.datasource.ModelRelevanceLookActivity;
import com.sylarel.enplus.ui.model.bean.BModelFieldInfo;
import com.sylarel.enplus.ui.model.bean.BModelInfo;
import com.sylarel.enplus.ui.model.bean.BViewContainer;
import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.bean.SubmitBusinessData;
import com.sylarel.enplus.ui.model.holder.ManageReleanceHolder;
import com.sylarel.enplus.ui.model.listener.BModelDataProvider;
import com.sylarel.enplus.ui.model.pub.ModelRelevanceType;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.sylarel.enplus.ui.model.tools.RelevanceViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * Listens to clicks on the add and name areas, and receives row taps and swipe actions from the
 * list adapter through SweepMoveDelegate.
 */
public class BModelRelevanceBusinessView extends BModelFieldView implements View.OnClickListener, SweepMoveDelegate {

    @BindView(R.id.model_releance_listview)
    ScrollListView listview;
    @BindView(R.id.model_releance_name_tv)
    TextView nameTxt;
    @BindView(R.id.model_releance_add_layout)
    LinearLayout addLayout;

    @BindView(R.id.model_releance_add_iv)
    ImageView addImg;
    @BindView(R.id.model_field_value)
    TextView countTv;
    @BindView(R.id.model_releance_name_layout)
    LinearLayout nameLayout;

    /**
     * The same list object is handed to the adapter in initData, so every later change is made in
     * place (clear, add, remove) and followed by notifyDataSetChanged; assigning a new list here
     * would leave the adapter showing the old one.
     */
    private List<Map<String, Object>> dataList;
    private BaseSweepAdapter adapter;

    /**
     * Request codes passed to startActivityForResult; handleActivityResult branches on them to
     * decide whether results replace or append rows.
     */
    private static final int REQUEST_ADD = 101;
    private static final int REQUEST_LOOK = 102;

    private String templateId;//模板id 在关联业务时需要

    /**
     * Mirrors the condition that shows the add area, and is passed to each row holder as the
     * string "true" or "false".
     */
    private boolean editRight = false;

    public BModelRelevanceBusinessView(BViewContainer viewContainer, BModelDataProvider dataProvider) {
        super(viewContainer, dataProvider);
    }


    @Override
    public int getResourcesId() {
        return R.layout.view_model_field_relevance;
    }

    @Override
    public void initView() {
        // The add area is shown and clickable only when the form is editable and the field is not
        // auto-created; otherwise it keeps the visibility set in the layout.
        if (container.isEditRight() && ! container.getFieldBean().isAutoCreate()) {
            addLayout.setVisibility(View.VISIBLE);
            addLayout.setOnClickListener(this);
        }
        // The name area is always clickable, but onClick opens the rows screen only when there is
        // at least one row.
        nameLayout.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        templateId = container.getTemplateId(); //设置模板id

        nameTxt.setText(container.getFieldBean().getAppFieldName());
        // Only an ArrayList data object is copied into the row list, so hasChanged can compare
        // against it. Anything else starts an empty list.
        if (container.getDataObj() != null && container.getDataObj() instanceof ArrayList) {
            dataList = new ArrayList<>((List<Map<String, Object>>) container.getDataObj());
        }
        if (dataList == null) {
            dataList = new ArrayList<>();
        } else {
            if (dataList.size() > 0) {
                // The count label shows the row count followed by "条", for example 3 rows give
                // "3条"; with no rows the label keeps its layout text.
                countTv.setText(dataList.size() + "条");
            }
        }

        if (container.isEditRight() && ! container.getFieldBean().isAutoCreate()) {
            editRight = true;
        }

        // The delegate reads dataList directly for the count and each row, and this view receives
        // the row tap and swipe callbacks.
        adapter = new BaseSweepAdapter(container.getActivity(), dataList, new RelevanceAdapterDelegate());
        adapter.setSweepMoveDelegate(this);
        listview.setAdapter(adapter);
    }



    @Override
    public CheckInfo getCheckInfo() {
        // Only required fields can fail, with the message "请添加" plus the field name; optional
        // fields always pass, even when empty.
        if (container.getFieldBean().isNotNull()) {
            if (dataList == null || dataList.size() <= 0) {

                return new CheckInfo("请添加" + container.getFieldBean().getAppFieldName());
            }
        }
        return new CheckInfo();
    }

    @Override
    public Map<String, Object> getSubmitData() {

        // With no rows this returns null rather than an empty map; otherwise the field's key maps
        // to the live row list itself.
        Map<String, Object> map = null;
        if (dataList != null && dataList.size() > 0) {
            map = new HashMap<>();
            map.put(container.getFieldBean().getField(), dataList);
        }
        return map;

    }

    @Override
    public SubmitBusinessData getSubmitBusinessData() {
        return new SubmitBusinessData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.model_releance_add_layout:
                startSelectActivity(REQUEST_ADD);
                break;

            case R.id.model_releance_name_layout:
                //显示选中列表
                if (dataList != null && dataList.size() > 0) {

                    // The rows screen gets the field bean, the current rows and the edit flag; its
                    // result arrives as REQUEST_LOOK and replaces all rows.
                    ModelIntent modelIntent = getBaseIntent();
                    modelIntent.setItemObj(container.getFieldBean());
                    modelIntent.putItemMap("data", dataList);
                    modelIntent.putItemMap("isEditRight", container.isEditRight() && !container.getFieldBean().isAutoCreate());
                    Intent intent = new Intent();
                    intent.setClass(container.getActivity(), ModelRelevanceLookActivity.class);
                    intent.putExtra("intent", modelIntent);
                    container.getActivity().startActivityForResult(intent, REQUEST_LOOK);
                }


                break;

            default:
                break;

        }
    }

    /**
     * Looks up each named field in the form model and keeps its target value. Fields missing from
     * the model and null values are left out, so for ["a","b"] where "b" has no field, the result
     * is only {a=value}. Without a data provider the map is empty.
     */
    private Map<String, Object> collectTargetValues(List<String> targetFields) {
        Map<String, Object> values = new HashMap<>();
        if (dataProvider == null) {
            return values;
        }

        BModelInfo modelInfo = dataProvider.getModelInfo();
        for (String targetField : targetFields) {
            BModelFieldInfo targetFieldInfo = modelInfo.getFieldInfo(targetField);
            if (targetFieldInfo == null) {
                continue;
            }

            Object targetValue = targetFieldInfo.getTargetFieldValue();
            if (targetValue != null) {
                values.put(targetField, targetValue);
            }
        }
        return values;
    }

    /**
     * Builds the picker request from the field bean, the template id and the ids of the rows
     * already chosen, then starts the screen for the field's relevance type.
     */
    private void startSelectActivity(int requestCode) {

        ModelFieldBean modelFieldBean = container.getFieldBean();
        ModelIntent modelIntent = getBaseIntent();
        modelIntent.setItemObj(modelFieldBean);
        modelIntent.putItemMap("templateId", templateId);
        modelIntent.putItemMap("selectId", getSelectIds());

        // When the relation condition depends on other fields of this form, their current values
        // are turned into a filter string; an empty result means no filter is sent to the picker.
        if (RelevanceViewUtils.isSourceCondition(modelFieldBean.getRelationCondition())) {

            Map<String, Object> values = collectTargetValues(RelevanceViewUtils.getTargetList(modelFieldBean.getRelationCondition()));
            String conditionStr = RelevanceViewUtils.getRelevanceCondition(values, modelFieldBean.getRelationCondition(), modelFieldBean.getMappingRule());
            if (!"".equals(conditionStr)) {//如果有
                modelIntent.putItemMap("conditionStr", conditionStr);
            }
        }


        // The same flag decides in handleActivityResult whether picked rows are appended ("0") or
        // replace the current rows.
        if ("0".equals(container.getFieldBean().getMultipleFlag())) { //如果为单人则改为复选框
            modelIntent.putItemMap("isMult", true);
        }

        //如果是看
        if (requestCode == REQUEST_LOOK) {
            modelIntent.putItemMap("data", dataList);
        }




        Intent intent = new Intent();

        // The picker screen depends on the relevance type; model relations also pass the relation
        // data and range so the picker can list the related model's records.
        if (container.getFieldBean().getReleanceType() == ModelRelevanceType.BASEDATA) {
            intent.setClass(container.getActivity(), ModelBaseDataActivity.class);
        } else if (container.getFieldBean().getReleanceType() == ModelRelevanceType.BILL) {
            intent.setClass(container.getActivity(), ModelBillActivity.class);
        } else if (container.getFieldBean().getReleanceType() == ModelRelevanceType.MODEL) {

            modelIntent.putItemMap("relationData", container.getFieldBean().getRelationData());
            modelIntent.putItemMap("relationRange", container.getFieldBean().getRelationRange());
            intent.setClass(container.getActivity(), ModeRelevanceModeListActivity.class);
        } else if (container.getFieldBean().getReleanceType() == ModelRelevanceType.MANAGEOBJECT) {
            intent.setClass(container.getActivity(), ModelMatchActivity.class);
        }

        intent.putExtra("intent", modelIntent);
        container.getActivity().startActivityForResult(intent, requestCode);

    }

    /**
     * 获取选中的id字符串
     */
    private String getSelectIds() {
        // Joins the row ids with commas, for example ids 7 and 9 give "7,9". A comma goes before
        // every id except the first, which is detected by the builder still being empty. No rows
        // give "".
        String selectIds = "";
        if (dataList != null && dataList.size() > 0) {

            StringBuilder idsBuilder = new StringBuilder();
            for (Map<String, Object> map : dataList) {
                if (!"".equals(idsBuilder.toString())) {
                    idsBuilder.append(",");
                }
                idsBuilder.append(map.get("id"));
            }
            selectIds = idsBuilder.toString();
        }

        return selectIds;
    }

    public boolean isDataEmpty() {
        return dataList == null || dataList.size() == 0;
    }

    @Override
    public void onItemClick(int position) {
        // Rows of managed-object relations do not open a detail screen.
        if (container.getFieldBean().getReleanceType() == ModelRelevanceType.MANAGEOBJECT) {
            return;
        }

        if(dataList == null || dataList.size() <= 0){
            return;
        }
        Map<String, Object> map = dataList.get(position);
        String id = "";
        if (map != null) {
            // The id is converted with objToString; a null row map leaves it as "".
            id = StringUtils2.objToString(map.get("id"));
        }

        // The relation type picks the detail screen: "1" opens a bill detail, "2" opens a
        // base-data detail using the field's relation data and data type, "3" opens nothing, and
        // any other value opens a self-built model detail with this form's template id.
        if ("1".equals(container.getFieldBean().getRelationType())) {
            BillActivity.startDetailWithEdit(container.getActivity(), id, null, false);

        } else if ("2".equals(container.getFieldBean().getRelationType())) {

            ModelActIntent modelActIntent = new ModelActIntent.Builder()
                    .setDataId(id)
                    .setModelType(ModelType.DETAIL).build();

            ModelIntent modelIntent = new ModelIntent();
            modelIntent.putItemMap("objTypeId", container.getFieldBean().getRelationData());
            modelIntent.putItemMap("objType", container.getFieldBean().getRelationDataType());

            modelActIntent.setmIntent(modelIntent);
            BaseDataModelDetailActivity.start(container.getActivity(), modelActIntent);

        } else if ("3".equals(container.getFieldBean().getRelationType())) {
            // 此类型不打开详情


        } else {

            //自建模型
            ModelActIntent mreIntent = new ModelActIntent.Builder().setTemplateId(templateId).setDataId(id).setModelType(ModelType.DETAIL).build();
            BusinessModelActivity.launch(container.getActivity(), mreIntent);

        }


    }

    /**
     * Long presses on rows are ignored.
     */
    @Override
    public void onItemLong(int position) {

    }

    /**
     * Compares the original data object with the current rows. When exactly one side is empty it
     * reports a change. Otherwise it compares both as JSON, so an original [{id=1}] and current
     * [{id=1}] give false.
     */
    @Override
    public boolean hasChanged() {

        List<Map<String, Object>> list = null;
        // A data object equal to "" is treated as having no original list.
        if (!"".equals(container.getDataObj())) {
            list = (List<Map<String, Object>>) container.getDataObj();
        }
        if ((list != null && list.size() > 0) || (dataList == null || dataList.size() <= 0)) {
            if ((dataList != null && dataList.size() > 0) || (list == null || list.size() <= 0)) {
                return !JsonUtils.toJson(list).equals(JsonUtils.toJson(dataList));
            } else {
                return true;
            }
        } else {
            return true;
        }

    }

    /**
     * Always reports false, so this field's check is never skipped.
     */
    public boolean isCheckSkipped() {
        return false;
    }

    /**
     * Any slide action removes the row; the action itself is not examined, and positions outside
     * the list are ignored.
     */
    @Override
    public void operationAction(SlideAction action, int position) {
        //删除

        if (dataList != null && position >= 0 && position < dataList.size()) {
            //删掉
            dataList.remove(position);
            adapter.notifyDataSetChanged();
            // After a removal the add area is made visible and the count label is refreshed,
            // becoming empty when no rows remain.
            addLayout.setVisibility(View.VISIBLE);

            if (dataList.size() > 0) {
                countTv.setText(dataList.size() + "条");
            } else {
                countTv.setText("");
            }

        }

    }

    @Override
    public void handleActivityResult(int requestCode, ModelIntent modelIntent) {
        // The parent handles the result first, then this field handles its own request codes.
        super.handleActivityResult(requestCode, modelIntent);
        if (requestCode == REQUEST_ADD) {
            // With multipleFlag "0" picked rows are appended, so 2 existing rows plus 1 picked
            // give 3; with any other flag the rows are replaced, giving 1.
            List<Map<String, Object>> list = (List<Map<String, Object>>) modelIntent.getItemObj();
            if (!"0".equals(container.getFieldBean().getMultipleFlag())) {
                dataList.clear();
                dataList.addAll(list);
            } else {
                dataList.addAll(list);
            }

            // With mapping type "1" only the last picked row is mapped locally through the mapping
            // rule; otherwise the ids of all picked rows are sent to the server and the returned
            // values fill the form.
            if ("1".equals(container.getFieldBean().getMappingType())) {
                // 按映射规则赋值
                if (list != null && !list.isEmpty()) {
                    applyMapping(list.get(list.size() - 1));
                }
            } else {
                // 从服务器获取映射数据后赋值
                if (list != null && !list.isEmpty()) {
                    loadRelevanceData(joinIds(list));
                }
            }


            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            if (dataList != null && dataList.size() > 0) {
                countTv.setText(dataList.size() + "条");
            } else {
                countTv.setText("");
            }


        } else if (requestCode == REQUEST_LOOK) {

            // The rows screen returns the full edited list, which replaces the rows by clearing
            // and refilling, so the adapter's list object stays the same.
            List<Map<String, Object>> list = (List<Map<String, Object>>) modelIntent.getItemObj();
            if (dataList != null && dataList.size() > 0) {
                dataList.clear();
            }
            dataList.addAll(list);

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            if (dataList != null && dataList.size() > 0) {
                countTv.setText(dataList.size() + "条");
            } else {
                countTv.setText("");
            }




        }
    }


    /**
     * Feeds the adapter from dataList. There is a single view type, every row uses
     * ManageReleanceHolder, and the count is 0 when the list is null.
     */
    class RelevanceAdapterDelegate implements SweepAdapterDelegate {

        @Override
        public int getViewTypeCount() {
            return 1; //consider as the same
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return ManageReleanceHolder.class;
        }

        @Override
        public int getDataCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder contentHolder) {
            ModelFieldBean fieldBean = container.getFieldBean();
            // Each holder gets the row map, the columns to show, the relation type and the edit
            // flag as a string.
            contentHolder.refreshView(dataList.get(position), fieldBean.getShowContent(), fieldBean.getRelationType(), null, editRight ? "true" : "false");
        }
    }

    /**
     * Appends every id followed by a comma and then cuts the last character, so ids 4 and 5 give
     * "4,5". The caller only passes a non-empty list.
     */
    private String joinIds(List<Map<String, Object>> list) {
        StringBuilder idsBuilder = new StringBuilder();
        for (Map<String, Object> map : list) {
            idsBuilder.append(map.get("id")).append(",");
        }
        return idsBuilder.substring(0, idsBuilder.length() - 1);
    }

    /**
     * Shows the load dialog and asks for mapping data for the given ids and the field's mapping
     * id. The dialog is closed in onNext, onCompleted and onError.
     */
    private void loadRelevanceData(String id) {
        container.getActivity().getLoadDialog().show();
        ApiClient.getUserApi().getMappingData(id, container.getFieldBean().getMappingId(), null, null).compose(new ResultTransformer<>()).subscribe(new Subscriber<BaseData<Map<String,Object>>>() {
            @Override
            public void onCompleted() {
                container.getActivity().closeLoadDialog();
            }

            @Override
            public void onError(Throwable e) {
                container.getActivity().closeLoadDialog();
            }

            @Override
            public void onNext(BaseData<Map<String, Object>> baseData) {
                handleResponse(baseData);


            }


            // On success with response data, the returned field values fill the form. The session
            // checks run whatever the success flag: an expired session finishes all activities,
            // shows the server message and opens login, while a changed password or a login from
            // another device logs out and opens login.
            private void handleResponse(BaseData<Map<String, Object>> baseData) {
                container.getActivity().closeLoadDialog();
                if (baseData.isSuccess()) {
                    if (baseData != null && baseData.getRspData() != null) {
                        fillFieldValues(baseData.getRspData());
                    }
                }
                //公共判断
                if (baseData.isSessionOverdue()) {
                    ActivityStack.getInstance().finishAllActivities();
                    container.getActivity().showToast(baseData.getRspMsg());
                    container.getActivity().goActivity(LoginActivity.class);
                } else if (baseData.isUpdatePassword()) {
                    container.getActivity().showToast("密码已修改，请重新登录");
                    LoginSessionHelper.logout2(container.getActivity());
                    container.getActivity().goActivity(LoginActivity.class);
                } else if (baseData.isOtherClientLogin()) {
                    container.getActivity().showToast("该账户在另一台设备登录，请重新登录");
                    LoginSessionHelper.logout2(container.getActivity());
                    container.getActivity().goActivity(LoginActivity.class);
                }




            }

        });
    }

    /**
     * Each rule entry maps a sourceField to a targetField, and every entry whose source matches
     * copies the row value under the target name. For example, the rule {sourceField=name,
     * targetField=custName} with the row {name=A} gives {custName=A}. With no source fields
     * nothing is filled.
     */
    private void applyMapping(Map<String, Object> sourceData) {
        List<String> sourceFields = RelevanceViewUtils.getMapingSourceList(container.getFieldBean().getMappingRule());
        Map<String, Object> mappingData = new HashMap<>();
        if (sourceFields != null && !sourceFields.isEmpty()) {
            List<Map<String, Object>> mappingRule = container.getFieldBean().getMappingRule();
            for (String sourceField : sourceFields) {
                for (Map<String, Object> mapping : mappingRule) {
                    if (sourceField.equals(mapping.get("sourceField"))) {
                        mappingData.put(StringUtils2.objToString(mapping.get("targetField")), sourceData.get(sourceField));
                    }
                }
            }
            fillFieldValues(mappingData);
        }
    }

    /**
     * Each key names a field in the form model. Fields without model info or without a view are
     * skipped, and the rest receive the value through setMappingValue.
     */
    private void fillFieldValues(Map<String, Object> data) {
        if(data != null){
            BModelInfo modelInfo = dataProvider.getModelInfo();
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                BModelFieldInfo fieldInfo = modelInfo.getFieldInfo(entry.getKey());
                if (fieldInfo == null || fieldInfo.getFieldView() == null) {
                    continue;
                }
                fieldInfo.getFieldView().setMappingValue(entry.getValue());
            }
        }

    }

}

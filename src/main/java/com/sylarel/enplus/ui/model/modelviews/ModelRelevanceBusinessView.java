/*
 * Shows a form field whose value is a list of linked records (row maps keyed by "id"), with a
 * count and at most three rows inline, and lets the user add rows through a picker screen, open a
 * full list screen, swipe rows away and tap a row to open its detail screen. initListeners reads
 * the template id and calls setViewValue, which takes the list from the container, snapshots it
 * and attaches an adapter whose delegate reads the same dataList field. Picker and list screens
 * are started for a result through the container's activity, and onIntentResult edits dataList in
 * place, refreshes the adapter and may copy values from chosen rows into other fields of the form,
 * either locally or from a server call. checkValid compares the current list with the snapshot,
 * and getSubmitData hands the list over under the field's key.
 */
package com.sylarel.enplus.ui.model.modelviews;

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
import com.sylarel.enplus.ui.model.holder.ManageReleanceHolder;
import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.model.bean.CollectDataBean;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.bean.ModelBaseInfo;
import com.sylarel.enplus.ui.model.bean.ModelBean;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;
import com.sylarel.enplus.ui.model.bean.ModelFieldInfo;
import com.sylarel.enplus.ui.model.bean.ModelInfo;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.bean.SubmitBusinessData;
import com.sylarel.enplus.ui.model.bean.ViewContainer;
import com.sylarel.enplus.ui.model.listener.ModelDataProvider;
import com.sylarel.enplus.ui.model.pub.ModelRelevanceType;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.sylarel.enplus.ui.model.tools.RelevanceViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * Acts as its own click listener for the add and name rows, and as the swipe delegate that
 * receives row taps and swipe actions.
 */
public class ModelRelevanceBusinessView extends ModelFieldView implements View.OnClickListener, SweepMoveDelegate {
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
     * 单据详情跳转码
     */
    private static final int REQUEST_LOOK_CODE = 102;
    /**
     * Request code for the picker screen; onIntentResult appends or replaces rows when a result
     * with this code arrives.
     */
    private static final int REQUEST_ADD_CODE = 101;

    private BaseSweepAdapter sweepAdapter;
    /**
     * Rows shown and submitted; the sweep delegate reads this field directly, so after
     * setViewValue the other methods change it in place with clear, addAll and remove rather than
     * assigning a new list.
     */
    private List<Map<String, Object>> dataList;
    private String templateId;
    /**
     * Separate list holding the rows present when setViewValue ran, so later adds and removals on
     * dataList leave it unchanged and checkValid can detect them; the row maps themselves are
     * shared with dataList.
     */
    private List<Map<String, Object>> initialDataList;

    public ModelRelevanceBusinessView(ViewContainer container, ModelDataProvider dataSource) {
        super(container, dataSource);
    }

    @Override
    public int getResourcesId() {
        return R.layout.view_model_field_relevance;
    }

    @Override
    public void initLayout() {
        // The add row is made visible only when the user may edit and the field is not
        // auto-created, the same test as initStarView; otherwise it is left as the layout declares
        // it.
        if (container.isEditRight() && !container.getFieldBean().isAutoCreate()) {
            addLayout.setVisibility(View.VISIBLE);
            addLayout.setOnClickListener(this);
        }
        // The name row is always clickable, but onClick opens the list screen only when there are
        // rows.
        nameLayout.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        // Read once here; every intent this view builds later carries it.
        templateId = container.getTemplateId();
        nameTxt.setText(container.getFieldBean().getAppFieldName());
        setViewValue(container.getDataObj());
    }

    @Override
    public void setViewValue(Object obj) {
        // Only a list value replaces dataList and takes a fresh snapshot; any other value keeps
        // the current list, and a null list becomes empty so the size checks below have a list to
        // work on.
        if (obj != null && obj instanceof ArrayList) {
            dataList = (List<Map<String, Object>>) container.getDataObj();
            //记录初始数据
            initialDataList = new ArrayList<>();
            initialDataList.addAll(dataList);
        }
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        // With rows the count reads, for example, "4条" and the bottom line is hidden; with no rows
        // both keep their current state.
        if (dataList.size() > 0) {
            countTv.setText(dataList.size() + "条");
            bottomLine.setVisibility(View.GONE);
        }
        // A new adapter is built on every call, so calling setViewValue again replaces the one
        // attached to the list view.
        sweepAdapter = new BaseSweepAdapter(container.getActivity(), dataList, new RelevanceSweepDelegate());
        sweepAdapter.setSweepMoveDelegate(this);
        listview.setAdapter(sweepAdapter);
    }

    @Override
    public CheckInfo getCheckInfo() {
        // A required field fails the check when it has no rows, with a message built from the
        // field's display name.
        boolean dataError = this.container.getFieldBean().isNotNull() && (dataList == null || dataList.size() <= 0);
        return dataError ? new CheckInfo("请添加" + container.getFieldBean().getAppFieldName()) : new CheckInfo();
    }

    @Override
    public Object getViewData() {
        return null;
    }

    @Override
    public Map<String, Object> getSubmitData() {
        // Returns null instead of a map when there are no rows, so the field adds nothing to the
        // submission; otherwise the single entry maps the field key to the live row list.
        Map<String, Object> dataMap = null;
        if (dataList != null && dataList.size() > 0) {
            dataMap = new HashMap<>();
            dataMap.put(container.getFieldBean().getField(), dataList);
        }
        return dataMap;
    }

    @Override
    public CollectDataBean getCollectSubmitData() {
        CollectDataBean collectDataBean = getBaseCollectBean();
        // Collecting is not supported for this control, so the bean only carries a notice saying
        // so.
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
            case R.id.model_releance_add_layout:
                startSelectActivity(REQUEST_ADD_CODE);
                break;
            case R.id.model_releance_name_layout:
                // Each row's isSelect flag is reset to "false" before the list goes to the look
                // screen, whose result replaces dataList in onIntentResult.
                if(dataList!=null&&dataList.size()>0){
                    for (Map map : dataList) {
                        map.put("isSelect", "false");
                    }
                    ModelIntent intent = getBaseIntent();
                    intent.setItemObj(container.getFieldBean());
                    intent.putItemMap("data", dataList);
                    intent.putItemMap("templateId", templateId);
                    // Uses the same edit rule that decides whether the add row is shown.
                    intent.putItemMap("isEditRight", initStarView());

                    Intent lookIntent = new Intent();
                    lookIntent.setClass(container.getActivity(), ModelRelevanceLookActivity.class);
                    lookIntent.putExtra("intent", intent);
                    container.getActivity().startActivityForResult(lookIntent, REQUEST_LOOK_CODE);
                }
                break;
        }
    }
    /**
     * 字段计算，返回表达式所需状态。
     *
     * @param targetList
     * @return
     */
    private Map<String, Object> evalCalculation(List<String> targetList) {
        // Looks up each target field named in the relation condition and collects its current
        // value under that field name, skipping names that are unknown or not plain field infos;
        // the map stays empty without a data source or for a field in a detail area.
        Map<String, Object> resMap = new HashMap<>();
        if (dataSource != null) {
            ModelInfo modelInfo = dataSource.getModelInfo();
            //如果是明显区，则不计算
            if (!container.isDetailAreaField()) {
                for (String f : targetList) {
                    ModelBaseInfo baseInfo = modelInfo.getFieldInfo(f);
                    if (baseInfo != null && baseInfo instanceof ModelFieldInfo) {
                        ModelFieldInfo fieldInfo = (ModelFieldInfo) baseInfo;
                        resMap.put(f, fieldInfo.getTargetFieldValue());
                    }
                }
            }
        }
        return resMap;
    }
    /**
     * 功能描述 多选跳转
     */
    private void startSelectActivity(int code) {
        ModelFieldBean fieldBean = container.getFieldBean();
        // The current ids go along as selectId, for example rows with ids 3 and 5 give "3,5".
        ModelIntent intent = getBaseIntent();
        intent.setItemObj(fieldBean);
        intent.putItemMap("templateId", templateId);
        intent.putItemMap("selectId", getSelectIds());

        //是否存在关联条件，并且根据条件计算关联状态
        if (RelevanceViewUtils.isSourceCondition(fieldBean.getRelationCondition())) {
            Map<String, Object> evalMap = evalCalculation(RelevanceViewUtils.getTargetList(fieldBean.getRelationCondition()));
            String conditionStr = RelevanceViewUtils.getRelevanceCondition(evalMap, fieldBean.getRelationCondition(), fieldBean.getMappingRule());
            if (!"".equals(conditionStr)) {
                intent.putItemMap("conditionStr", conditionStr);
            }
        }

        //是否多选
        if ("0".equals(fieldBean.getMultipleFlag())) {
            intent.putItemMap("isMult", true);
        }
        // Only a request with the look code also carries the current rows.
        if (code == REQUEST_LOOK_CODE) {
            intent.putItemMap("data", dataList);
        }
        Intent pickIntent = new Intent();
        // The picker screen depends on the relevance type; model relevance also passes the related
        // data and its range.
        if (fieldBean.getReleanceType() == ModelRelevanceType.BASEDATA) {
            pickIntent.setClass(container.getActivity(), ModelBaseDataActivity.class);
        } else if (fieldBean.getReleanceType() == ModelRelevanceType.BILL) {
            pickIntent.setClass(container.getActivity(), ModelBillActivity.class);
        } else if (fieldBean.getReleanceType() == ModelRelevanceType.MODEL) {
            //模型多关联
            intent.putItemMap("relationData", fieldBean.getRelationData());
            intent.putItemMap("relationRange", fieldBean.getRelationRange());
            pickIntent.setClass(container.getActivity(), ModeRelevanceModeListActivity.class);
        } else if (fieldBean.getReleanceType() == ModelRelevanceType.MANAGEOBJECT) {
            //管理对象关联
            pickIntent.setClass(container.getActivity(), ModelMatchActivity.class);
        }
        pickIntent.putExtra("intent", intent);
        // onIntentResult branches on this same code when the result comes back.
        container.getActivity().startActivityForResult(pickIntent, code);
    }

    private String getSelectIds() {
        // Joins row ids with commas, adding a separator only once the builder is non-empty; with
        // no rows the result is an empty string.
        if (dataList != null && dataList.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (Map map : dataList) {
                if (!"".equals(builder.toString())) {
                    builder.append(",");
                }
                builder.append(map.get("id"));
            }
            return builder.toString();
        }
        return "";
    }

    public boolean initBottomLine(){
        // True when there are no rows, the same case in which the bottom line is shown.
        return dataList==null||dataList.size()==0;
    }

    @Override
    public void onItemClick(int position) {
        // Manage-object rows open no detail screen. Otherwise relationType picks the target: "1"
        // opens the bill detail, "2" the base-data model detail with the related object type, "3"
        // nothing, and any other value the business model detail, each with the row's id as text
        // (empty when the row map is null).
        if (container.getFieldBean().getReleanceType() != ModelRelevanceType.MANAGEOBJECT && dataList != null && dataList.size() > 0) {
            Map map = dataList.get(position);
            String id = "";
            if (map != null) {
                id = StringUtils2.toText(map.get("id"));
            }

            if ("1".equals(container.getFieldBean().getRelationType())) {
                BillActivity.startDetailWithEdit(container.getActivity(), id, null, false);
            } else if("2".equals(container.getFieldBean().getRelationType())){
                ModelActIntent intent = new ModelActIntent.Builder().setTemplateId(templateId).setDataId(id)
                        .setModelType(ModelType.DETAIL).build();
                ModelIntent mintent = new ModelIntent();
                mintent.putItemMap("objTypeId", container.getFieldBean().getRelationData());
                mintent.putItemMap("objType", container.getFieldBean().getRelationDataType());
                intent.setmIntent(mintent);
                BaseDataModelDetailActivity.start(container.getActivity(), intent);
            }else if(!"3".equals(container.getFieldBean().getRelationType())){
                ModelActIntent intent = new ModelActIntent.Builder().setTemplateId(templateId).setDataId(id)
                        .setModelType(ModelType.DETAIL).build();
                BusinessModelActivity.launch(container.getActivity(), intent);
            }
        }
    }

    @Override
    public void onItemLong(int position) {

    }

    @Override
    public boolean checkValid() {
        // Returns true when the rows differ from the snapshot. If exactly one of the two lists is
        // empty, this test fails and the answer is true at once; when both are empty or both have
        // rows, their JSON texts are compared, so order and row content also count, for example
        // snapshot [A, B] against current [B, A] gives true.
        if((initialDataList != null && initialDataList.size() > 0 || dataList == null || dataList.size() <= 0)
                && (dataList != null && dataList.size() > 0 || initialDataList == null || initialDataList.size() <= 0)){
            String newSource = initialDataList == null ? JsonUtils.toJson(new ArrayList<>()) : JsonUtils.toJson(initialDataList);
            return !newSource.equals(JsonUtils.toJson(dataList));
        }
        return true;
    }

    @Override
    public void operationAction(SlideAction slideAction, int position) {
        // Every swipe action removes the row at that position; positions outside the list are
        // ignored. The add row is shown afterwards and the count is refreshed, for example
        // removing the only row leaves an empty count text and a visible bottom line.
        if (dataList != null && position >= 0 && position < dataList.size()) {
            dataList.remove(position);
            sweepAdapter.notifyDataSetChanged();
            addLayout.setVisibility(View.VISIBLE);
            if (dataList.size() > 0) {
                countTv.setText(dataList.size() + "条");
                bottomLine.setVisibility(View.GONE);
            } else {
                countTv.setText("");
                bottomLine.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onIntentResult(int type, ModelIntent intent) {
        super.onIntentResult(type, intent);
        if (type == REQUEST_ADD_CODE) {
            List<Map<String, Object>> data = (List<Map<String, Object>>) intent.getItemObj();
            // For a single-select field (any flag other than "0") the chosen rows replace all
            // current rows; for a multi-select field they are appended.
            if (!"0".equals(container.getFieldBean().getMultipleFlag())) {
                //非多选
                dataList.clear();
                dataList.addAll(data);
            } else {
                dataList.addAll(data);
            }
            // mappingType "1" copies values locally from the last chosen row; any other type asks
            // the server for the mapped values of all chosen ids, for example ids 7 and 9 are sent
            // as "7,9".
            if ("1".equals(container.getFieldBean().getMappingType())) {
                // 此处获取多条数据的最后一条数据填充映射字段
                if (data != null && !data.isEmpty()) {
                    fillMappedFields(data.get(data.size() - 1));
                }

            } else {
                if (data != null && !data.isEmpty()) {
                    loadMappedData(joinIds(data));
                }
            }
            // The delegate reads dataList directly, so the adapter must be told the list changed.
            if (sweepAdapter != null) {
                sweepAdapter.notifyDataSetChanged();
            }
            if(dataList != null && dataList.size() > 0){
                countTv.setText(dataList.size()+"条");
                bottomLine.setVisibility(View.GONE);
            } else {
                countTv.setText("");
                bottomLine.setVisibility(View.VISIBLE);
            }
        } else if (type == REQUEST_LOOK_CODE) {
            // The look screen returns the full list to keep, which replaces the current rows.
            List<Map<String, Object>> data = (List<Map<String, Object>>) intent.getItemObj();
            if(dataList != null && dataList.size() > 0){
                dataList.clear();
            }
            dataList.addAll(data);
            if (sweepAdapter != null) {
                sweepAdapter.notifyDataSetChanged();
            }
            if(dataList != null && dataList.size() > 0){
                countTv.setText(dataList.size() + "条");
                bottomLine.setVisibility(View.GONE);
            } else {
                countTv.setText("");
                bottomLine.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Appends every id followed by a comma and then cuts the last comma, so ids 7 and 9 give
     * "7,9". data must not be empty, since substring(0, -1) throws; the caller checks this.
     */
    private String joinIds(List<Map<String, Object>> data) {
        StringBuilder builder = new StringBuilder();
        for (Map<String, Object> map : data) {
            builder.append(map.get("id")).append(",");
        }
        return builder.substring(0, builder.length() - 1);
    }

    private void loadMappedData(String ids) {
        // The loading dialog shown here is closed in onCompleted, in onError and again in
        // handleResponse, so it closes whichever way the call ends.
        container.getActivity().getLoadDialog().show();
        // 映射后调用获取相关字段数据的接口
        Observable<BaseData<Map<String, Object>>> observable = ApiClient.getUserApi().getMappingData(ids, container.getFieldBean().getMappingId(), null, null);
        observable
                .compose(new ResultTransformer<Map<String, Object>>())
                .subscribe(new Subscriber<BaseData<Map<String, Object>>>() {
                    @Override
                    public void onCompleted() {
                        container.getActivity().closeLoadDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        container.getActivity().closeLoadDialog();
                    }

                    @Override
                    public void onNext(BaseData<Map<String, Object>> mapBaseData) {
                        handleResponse(mapBaseData);
                    }

                    private void handleResponse(BaseData<Map<String, Object>> baseData) {
                        container.getActivity().closeLoadDialog();
                        // Values are applied only on success with response data; the session cases
                        // are checked afterwards on their own: an expired session finishes all
                        // activities and opens login, while a changed password or a login from
                        // another device logs out and opens login.
                        if (baseData.isSuccess() && baseData.getRspData() != null) {
                            // 调用成功，开始填充相关数据
                            setMappedFieldValues(baseData.getRspData());
                        }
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

    private void fillMappedFields(Map<String, Object> data) {
        // Turns the chosen row into a target-field map: for each source field of the mapping
        // rules, every rule with that source field maps its target field to the row's value, for
        // example a rule from "code" to "refCode" with a row code of "A1" gives {refCode: "A1"}.
        // Nothing is applied when the rules list no source fields.
        List<String> sourceList = RelevanceViewUtils.getMapingSourceList(container.getFieldBean().getMappingRule());
        Map<String, Object> params = new HashMap<>();
        if (sourceList != null && !sourceList.isEmpty()) {
            List<Map<String, Object>> ruleList = container.getFieldBean().getMappingRule();
            for (String sourceField : sourceList) {
                for (Map<String, Object> rule : ruleList) {
                    if (sourceField.equals(rule.get("sourceField"))) {
                        String targetField = StringUtils2.toText(rule.get("targetField"));
                        params.put(targetField, data.get(sourceField));
                    }
                }
            }
            setMappedFieldValues(params);
        }
    }

    private void setMappedFieldValues(Map<String, Object> data) {
        // Each key is a target field name, resolved through the model bean to a field info whose
        // view receives the value; keys without a matching field info or without a view are
        // skipped, and a null map does nothing.
        if (data != null) {
            ModelInfo modelInfo = dataSource.getModelInfo();
            ModelBean modelBean = dataSource.getModelBean();
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                ModelBaseInfo pInfo = modelInfo.getFieldInfo(modelBean.getTabMainRefField(entry.getKey()));
                if (pInfo != null && pInfo instanceof ModelFieldInfo) {
                    ModelFieldInfo fieldInfo = (ModelFieldInfo) pInfo;
                    if (fieldInfo.getFieldView() != null) {
                        fieldInfo.getFieldView().setMappingValue(entry.getValue());
                    }
                }
            }
        }
    }

    private boolean initStarView() {
        // Editable and not auto-created; the same result drives the add row, the look screen's
        // isEditRight and each row holder's flag.
        return container.isEditRight() && !container.getFieldBean().isAutoCreate();
    }

    /**
     * Feeds the adapter from the outer dataList with a single view type, each row drawn by
     * ManageReleanceHolder.
     */
    class RelevanceSweepDelegate implements SweepAdapterDelegate {

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return ManageReleanceHolder.class;
        }

        @Override
        public int getDataCount() {
            // At most three rows are shown inline, for example five rows give 3 while the count
            // text still reads "5条".
            if (dataList == null) {
                return 0;
            } else if (dataList.size() > 3) {
                return 3;
            }
            return dataList.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder holder) {
            ModelFieldBean fieldBean = container.getFieldBean();
            // The holder gets the row, the field's display content and relation type, and the edit
            // flag as the text "true" or "false".
            holder.refreshView(dataList.get(position), fieldBean.getShowContent(), fieldBean.getRelationType(), null, initStarView() ? "true" : "false");
        }
    }

}

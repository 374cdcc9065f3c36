/*
 * Backs a form field whose value is a list of picked entries, each a map with keys such as "id"
 * and "name". Tapping the field with edit rights starts a picker activity chosen by the field's
 * kind, and the chosen list comes back through onIntentResult under one request code. The current
 * pick is kept in selectValues and compared with oldValues to tell whether the field changed;
 * getSubmitData and getSubmitBusinessData turn it into submit maps. Values can also arrive from
 * defaults, mappings or the auto-evaluation of another select field, and a change to a cascade
 * field empties the fields that depend on it. When the field is read-only, a tag icon can load a
 * standard value from the server and show it in a dialog.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.LogUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.activity.BillVacationDSActivity;
import com.sylarel.enplus.ui.chat.ui.pub.ChatKey;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.bean.PersonBean;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.customview.LinearInterceptLayout;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.model.activity.datasource.AddTabActivity;
import com.sylarel.enplus.ui.model.activity.datasource.ModelCascadeDsActivity;
import com.sylarel.enplus.ui.model.activity.datasource.ModelComDsActivity;
import com.sylarel.enplus.ui.model.activity.datasource.ModelPersonDsActivity;
import com.sylarel.enplus.ui.model.activity.datasource.ModelResourceDsActivity;
import com.sylarel.enplus.ui.model.activity.datasource.SelectCopyPersonActivity;
import com.sylarel.enplus.ui.model.activity.datasource.SelectRequestDeptDsActivity;
import com.sylarel.enplus.ui.model.bean.AutoEvaluationBean;
import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.model.bean.CollectDataBean;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.bean.ModelBaseInfo;
import com.sylarel.enplus.ui.model.bean.ModelDetailInfo;
import com.sylarel.enplus.ui.model.bean.ModelDetailItemInfo;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;
import com.sylarel.enplus.ui.model.bean.ModelFieldInfo;
import com.sylarel.enplus.ui.model.bean.ModelInfo;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.bean.ModelPowerBean;
import com.sylarel.enplus.ui.model.bean.ModelViewInfo;
import com.sylarel.enplus.ui.model.bean.SubmitBusinessData;
import com.sylarel.enplus.ui.model.bean.ViewContainer;
import com.sylarel.enplus.ui.model.customview.BudgetDialog2;
import com.sylarel.enplus.ui.model.listener.ModelDataProvider;
import com.sylarel.enplus.ui.model.pub.ModelKey;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.sylarel.enplus.ui.model.tools.StringUtils;
import com.sylarel.enplus.ui.report_form.customview.FullFieldDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 选择类型控件
 */
public class ModelSelectView extends ModelFieldView implements View.OnClickListener {

    /**
     * Every picker started from onClick uses this code, and onIntentResult only acts on results
     * that carry it; results under any other code are left to the superclass.
     */
    private final int requestCode = 10001;

    @BindView(R.id.model_field_key_txt)
    TextView keyTxt;
    @BindView(R.id.model_field_value_tv)
    TextView valueTv;
    @BindView(R.id.model_field_tag_img)
    ImageView tagIv;
    @BindView(R.id.model_field_content_layout)
    LinearInterceptLayout contentLayout;

    /**
     * Stays null until a person-type pick returns.
     */
    private List<PersonBean> selectPersons;         // 人员数据源，由数据源选择人员的结果，便于再次选择时默认勾选上


    /** 选中的值 */
    private List<Map<String,String>> selectValues;

    /**上一个选中的值*/
    private List<Map<String,String>> oldValues;

    public ModelSelectView(ViewContainer container, ModelDataProvider dataProvider) {
        super(container, dataProvider);
    }

    @Override
    public int getResourcesId() {
        return R.layout.view_model_field_select;
    }

    @Override
    public void initLayout() {
        // With show rights the layout no longer intercepts touches, and a double tap opens the
        // full text of the field in a dialog.
        if (container.isShowRight()) {
            contentLayout.setIntercept(false);
            contentLayout.setDoubleClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FullFieldDialog.showIfNotEmpty(container.getActivity(), valueTv.getText().toString());
                }
            });
        }

        // The single-tap listener is attached whatever the rights are; onClick itself checks edit
        // rights before opening a picker.
        contentLayout.setSingleClick(this);

        // The tag icon is shown or hidden only for read-only fields; for editable fields its
        // visibility is left as the layout sets it.
        if (!container.isEditRight()) {
            ModelPowerBean powerBean = container.getFieldBean().getPowerBean();
            if (powerBean != null && powerBean.isDisplayStandard()) {
                tagIv.setVisibility(View.VISIBLE);
                // The skin tag is set on the icon before applySkinToViews runs on that same view.
                tagIv.setTag("skin:a00_04_tixi:src");
                tagIv.setOnClickListener(new TagClickListener());
                SkinHelper.applySkinToViews(tagIv);
            }else{
                tagIv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initListeners() {
        // Sets the label and hint, applies any default for new forms, then loads the container's
        // data through applyValue with the field's isSetOld and isInitValue flags.
        ModelFieldBean fieldBean = container.getFieldBean();
        keyTxt.setText(container.getFieldBean().getAppFieldName());
        // A hint appears only on editable fields outside detail models; an empty instructions
        // string falls back to "请选择".
        if (container.getModelType() != ModelType.DETAIL && container.getModelType() != ModelType.DETAIL_SUB && container.isEditRight()) {   // 如果非明细项，并且是可编辑状态
            if (!"".equals(fieldBean.getInstructions())) {  // 如果有填写说明，就使用填写说明，作为提示
                valueTv.setHint(fieldBean.getInstructions());
            }else{
                valueTv.setHint("请选择");
            }
        }
        // A list default is stored as it is. A string default is parsed as a JSON array, so
        // "[{\"id\":\"a\",\"name\":\"A\"}]" becomes a list of one map. If parsing fails, the data
        // object is set to null. A default of any other type leaves the data object unchanged.
        if ((container.getModelType() == ModelType.NEW || container.getModelType() == ModelType.NEW_SUB) && fieldBean.getDefaults() != null) {
            // 如果是新建页面，并且有指定默认值，则加入默认值
            if (fieldBean.getDefaults() instanceof ArrayList) {
                container.setDataObj(fieldBean.getDefaults());
            }else if(fieldBean.getDefaults() instanceof String){
                List defaults = null;
                try {
                    defaults = JsonUtils.fromJson(fieldBean.getDefaults().toString(), ArrayList.class);
                } catch (Exception e) {
                }
                container.setDataObj(defaults);
            }
        }
        // 加载值
        applyValue(container.getDataObj(), fieldBean.isSetOld(), fieldBean.isInitValue());
    }

    /**
     * Shows obj in the text view and, when obj is a list, makes it the current selection. Without
     * applyByForce the id of the first entry is first checked against the field's base data area,
     * and a value that fails is dropped without any change.
     */
    private void applyValue(Object obj, boolean whetherSetOld, boolean applyByForce){
        ModelFieldBean fieldBean = container.getFieldBean();
        if (!applyByForce) {
            // 判断是否允许加入
            String id = "";
            // A value that is not a list, or an empty list, leaves id as the empty string. Every
            // area string contains the empty string, so such values pass the check below.
            if (obj instanceof ArrayList) {
                try {
                    id = (String) ((Map)((List)obj).get(0)).get("id");
                } catch (Exception e) {
                }
            }
            // contains is a plain substring test on the area string, so with area "12,34" the id
            // "34" passes. Custom types are rejected only when allowAddFlag is "1". Other types
            // are rejected only when the area is non-empty, so an empty area accepts any value.
            if (fieldBean.isCustomType()) {
                if ("1".equals(fieldBean.getAllowAddFlag()) && !fieldBean.getBaseDataArea().contains(id)) { // 该数据不在数据源中
                    return;
                }
            }else{
                if (!"".equals(fieldBean.getBaseDataArea()) && !fieldBean.getBaseDataArea().contains(id)) { // 该数据不在数据源中
                    return;
                }
            }
        }

        // The text is updated for any value, but selectValues changes only for lists, so a
        // non-list value alters the shown text and keeps the earlier selection.
        valueTv.setText(StringUtils.getSelectValueSpannable(obj, fieldBean.getDataArea()));

        if (obj instanceof ArrayList) {
            selectValues = (List<Map<String, String>>) obj;
            if (whetherSetOld) {
                // oldValues and selectValues now refer to the same list object, so checkValid
                // reports no change until selectValues is replaced; initBottomLine copies
                // oldValues before clearing for this reason.
                oldValues = (List<Map<String, String>>) obj;
            }
        }

        // 判断是否明细项内部判断是否需要联动刷新
        if (!initializing && container.isDetailAreaField()) {
            // Outside initialization, a detail field tells the delegate its row index, its field
            // key and its new submit map, so that other fields in the row can react.
            if (container.getChangeDelegate() != null) {
                container.getChangeDelegate().onDataChanged(
                        container.getDetailIndex(),
                        fieldBean.getField(),
                        getSubmitData());
            }
        }
    }

    @Override
    public void setViewValue(Object value) {
        // Goes through applyValue without force, so the base data area check can reject the value.
        applyValue(value, false, false);

        // 判断是否是标签字段
        if (container.getFieldBean().isTabParentField() && value instanceof ArrayList && selectValues == value) {
            try {
                // An empty list throws here, and the exception is swallowed.
                Map<String,String> tabValue = (Map<String, String>) ((List) value).get(0);
                refreshTabParent(tabValue);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void setOldData(Object obj) {
        super.setOldData(obj);
        // Any value that is not a list, null included, clears oldValues, so checkValid then
        // compares the selection against null.
        if (obj != null && obj instanceof ArrayList) {
            oldValues = (List<Map<String, String>>) obj;
        }else{
            oldValues = null;
        }
    }

    /**
     * Builds a field key and ids for the current record, asks the server for the control standard
     * value, and shows the reply in a BudgetDialog2. A detail field's key is "detailKey.fieldKey",
     * for example "items.amount".
     */
    class TagClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            String dataId = StringUtils2.safeString(dataSource.getValue("dataId"));
            String detailId = null;
            String fieldKey;
            if (container.isDetailAreaField()) {
                ModelBaseInfo fieldInfo = dataSource.getModelInfo().getFieldInfo(container.getDetailFieldKey());
                ModelDetailItemInfo itemInfo;
                Map<String, Object> oldData;
                // detailId is set only when the detail row exists and its old data has an "id";
                // new rows send null.
                if (fieldInfo instanceof ModelDetailInfo
                        && (itemInfo = ((ModelDetailInfo) fieldInfo).getDetailItemInfo(container.getDetailIndex())) != null
                        && (oldData = itemInfo.getOldData()) != null && oldData.containsKey("id")) {
                    detailId = StringUtils2.safeString(oldData.get("id"));
                }
                fieldKey = container.getDetailFieldKey() + "." + container.getFieldKey();
            } else {
                fieldKey = container.getFieldKey();
            }
            // The loading dialog is closed in onCompleted or onError.
            container.getActivity().showLoadDialog(OperationState.LOAD);

            ApiClient.getUserApi().queryControlStandardValue(dataId, detailId, fieldKey)
                    .compose(new ResultTransformer<Map<String,String>>())
                    .subscribe(new Subscriber<BaseData<Map<String,String>>>() {
                        @Override
                        public void onCompleted() {
                            container.getActivity().closeLoadDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            container.getActivity().closeLoadDialog();

                        }

                        @Override
                        public void onNext(BaseData<Map<String,String>> fieldDialogData) {

                            // A failed or empty reply closes the loading dialog and shows nothing
                            // else.
                            if (fieldDialogData.isSuccess() && fieldDialogData.getRspData() != null) {

                                BudgetDialog2 budgetDialog = new BudgetDialog2(container.getActivity(), container.getFieldBean().getFieldType(),fieldDialogData.getRspData());

                                budgetDialog.show();
                            }
                        }
                    });

        }
    }

    @Override
    public void onClick(View v) {
        // The field name is tested before the field type: request department first, then leave and
        // overtime type, then refResource and "cc", and only then custom, cascade, person and
        // plain. A "cc" field that is also a custom type therefore opens the copy-person picker.
        if (container.isEditRight()) {  // 是否有编辑权限
            ModelFieldBean fieldBean = container.getFieldBean();
            ModelIntent modelIntent = getBaseIntent();
            // The data area ids and object type id go to whichever picker opens.
            modelIntent.putItemMap("ids", fieldBean.getBaseDataArea()); // 数据源范围
            modelIntent.putItemMap("objectTypeId", fieldBean.getAreaObjTypeId());
            if (ModelKey.FIX_MODEL_REQUEST_DEPT.equals(fieldBean.getField())) { // 申请部门
                // The current user id goes in its own key and is not added to ids.
                modelIntent.putItemMap("extra_id", SessionHolder.getCurrentUserOrEmpty().getUserId()); // 单独把userId分开传，不放在map的ids
                SelectRequestDeptDsActivity.start(container.getActivity(), modelIntent, requestCode);
            }
            // 请假类型
            else if(ModelKey.LEAVETYPE.equals(fieldBean.getField()) || ModelKey.OVERTIMETYPE.equals(fieldBean.getField())){
                modelIntent.putItemMap("teamplate_id", container.getTemplateId());
                BillVacationDSActivity.start(container.getActivity(), modelIntent, requestCode);
            }
            else{
                if (fieldBean.isCascade()) {    // 级联类型
                    modelIntent.putItemMap("isCascade", true);
                    modelIntent.putItemMap("cascadeGroupId", fieldBean.getCascadeGroupId());
                    // When the prefix field is found but has nothing selected, a toast asks for it
                    // first and no picker opens. When the prefix field is not found, the picker
                    // opens without cascadeFieldId.
                    ModelFieldInfo fieldInfo = findFieldInfo(fieldBean.getPrefixField());
                    if (fieldInfo != null) {
                        String cascadeValueIds = fieldInfo.getFieldSelectIds();
                        if ("".equals(cascadeValueIds)) {
                            container.getActivity().showToast("请先选择" + fieldInfo.getFieldBean().getAppFieldName());
                            return;
                        }
                        modelIntent.putItemMap("cascadeFieldId", cascadeValueIds);
                    }
                }
                // These flags let the picker return the autoMainAreaId, objectTypeId and
                // detailTopArea that requestAutoEvaluation reads.
                if (fieldBean.hasAutoEvaluation()) {    // 存在自动估值的字段
                    modelIntent.putItemMap("hasAutoEvaluation", fieldBean.hasAutoEvaluation());
                    modelIntent.putItemMap("hasMainAutoEvaluation", fieldBean.hasMainAutoEvaluation());
                    modelIntent.putItemMap("hasDetailAutoEvaluation", fieldBean.hasDetailAutoEvaluation());
                    modelIntent.putItemMap("detailChooseField", fieldBean.getAutoChooseArea());
                }
                if ("refResource".equals(fieldBean.getField())) {
                    modelIntent.putItemMap("templateId", container.getTemplateId());
                    ModelResourceDsActivity.start(container.getActivity(), modelIntent, requestCode);
                }else if("cc".equals(fieldBean.getField())){    // 抄送人
                    // The cast assumes the data source holds a ModelActIntent under "actIntent".
                    // Session type "2" passes the team member count; any other type passes the
                    // session user id.
                    ModelActIntent modelActIntent = (ModelActIntent) dataSource.getValue("actIntent");
                    String sessionType = modelActIntent.getParamsKeyStr(ChatKey.TASK_SESSION_TYPE);
                    if ("2".equals(sessionType)) {    // 群聊
                        modelIntent.putItemMap(ChatKey.TEAM_MEMBER_COUNT, modelActIntent.getParamsKey(ChatKey.TEAM_MEMBER_COUNT));
                    }else{
                        modelIntent.putItemMap(ChatKey.TASK_SESSION_USERID, modelActIntent.getParamsKey(ChatKey.TASK_SESSION_USERID));
                    }

                    modelIntent.putItemMap(ChatKey.TASK_SESSION_TYPE, sessionType);
                    modelIntent.putItemMap(ChatKey.TASK_SESSION_ID, modelActIntent.getParamsKey(ChatKey.TASK_SESSION_ID));
                    // Departments cannot be selected in the copy-person picker.
                    SelectPersonOptions options = new SelectPersonOptions.Builder().isSelectDept(false).build();
                    SelectCopyPersonActivity.start(container.getActivity(), options, modelIntent, requestCode);
                } else if (fieldBean.isCustomType()) {  // 自定义类型
                    modelIntent.putItemMap("uuid", container.getFieldBean().getUuid());
                    modelIntent.putItemMap("areaObjTypeId", container.getFieldBean().getAreaObjTypeId());
                    modelIntent.putItemMap("areaObjType", container.getFieldBean().getAreaObjType());
                    modelIntent.putItemMap("templateId", container.getTemplateId());
                    modelIntent.putItemMap("allowAddFalg", container.getFieldBean().getAllowAddFlag());
                    modelIntent.putItemMap("isMultiSelect", container.getFieldBean().isMultiSelect());
                    modelIntent.putItemMap("type", "2");
                    AddTabActivity.start(container.getActivity(), modelIntent, requestCode);
                }else if(fieldBean.isCascade()){    // 级联属性
                    ModelCascadeDsActivity.start(container.getActivity(), modelIntent, requestCode);
                }else if (fieldBean.isSelectPersonType()) {  // 人员类型
                    SelectPersonOptions options;
                    // Single-select unless the field allows several picks. The base data area and
                    // choice rule go in as params, and the earlier picks are passed in to be
                    // pre-checked.
                    if (container.getFieldBean().isMultiSelect()) { // 多选
                        options = new SelectPersonOptions.Builder().build();
                    }else{
                        options = new SelectPersonOptions.Builder().isSingleSelect(true).build();
                    }
                    options.setParams(container.getFieldBean().getBaseDataArea());
                    options.setParams1(container.getFieldBean().getChoiceRule());
                    options.setSelectPerson(selectPersons);
                    ModelPersonDsActivity.start(container.getActivity(), options, modelIntent, requestCode);
                }else{  // 普通类型
                    // The current selection is passed to the plain picker only when one exists.
                    if (selectValues != null) {
                        modelIntent.setItemObj(selectValues);
                    }
                    modelIntent.putItemMap("isMultiSelect", container.getFieldBean().isMultiSelect());
                    modelIntent.putItemMap("choiceRule", container.getFieldBean().getChoiceRule());
                    ModelComDsActivity.start(container.getActivity(), modelIntent, requestCode);
                }
            }
        }
    }

    @Override
    public void onIntentResult(int reqCode, ModelIntent intent) {
        super.onIntentResult(reqCode, intent);
        if (reqCode == requestCode) {
            // A result without an item object leaves the field untouched. Otherwise the returned
            // list replaces selectValues and the text is redrawn from it.
            if (intent.isHasItemObj()) {
                ModelFieldBean fieldBean = container.getFieldBean();
                selectValues = (List<Map<String, String>>) intent.getItemObj();
                valueTv.setText(StringUtils.getSelectValueSpannable(intent.getItemObj(), fieldBean.getDataArea()));

                if ("refResource".equals(fieldBean.getField()) ) {
                    // Every detail area receives the picked ids joined with commas.
                    setTimeShalfToDetails(joinIds(selectValues));
                }else if (ModelKey.LEAVETYPE.equals(fieldBean.getField()) || ModelKey.OVERTIMETYPE.equals(fieldBean.getField())) {
                    // Balances are joined like ids, so balances "2" and "" give "2,". Only a
                    // non-empty string is written to the current detail area.
                    String leaveBalance = joinField(selectValues, "leaveBalance"); // 请假余额
                    if (leaveBalance != null && !leaveBalance.isEmpty()) {
                        setLeaveBalanceToDetails(leaveBalance);
                    }
                }else{
                    // Only the last branch updates person picks, the tab parent and
                    // auto-evaluation, and clears cascade dependents; refResource and leave-type
                    // picks skip all four.
                    if (fieldBean.isSelectPersonType()) {
                        try {
                            selectPersons = (List<PersonBean>) intent.getItemMapValue("select_person"); // 人员类型
                        } catch (Exception e) {
                        }
                    }
                    if (fieldBean.isTabParentField()) {
                        try {
                            // An empty result list throws here, and the exception is only logged.
                            refreshTabParent(selectValues.get(0));
                        } catch (Exception e) {
                            LogUtils.logVerbose(e.toString());
                        }
                    }

                    if (fieldBean.hasAutoEvaluation()) {    // 存在自动估值的字段
                        requestAutoEvaluation(intent);
                    }
                    // Acts only when this field is itself a cascade field.
                    clearCascadeFields(fieldBean);
                }


            }
        }
    }

    private void requestAutoEvaluation(ModelIntent intent) {
        // Needs a data source, and both autoMainAreaId and objectTypeId in the result.
        // detailTopArea may be null, and then values sourced from the detail area are skipped.
        if (dataSource != null) {
            String dataId = (String) intent.getItemMapValue("autoMainAreaId");
            String fromId = (String) intent.getItemMapValue("objectTypeId");
            Map<String,Object> detailTopArea = (Map<String,Object>) intent.getItemMapValue("detailTopArea");
            if (dataId != null && fromId != null) {
                fetchAutoEvaluation(dataId, fromId,detailTopArea);
            }
        }
    }

    /** 获取自动估值的数据 */
    private void fetchAutoEvaluation(String dataId,String fromId, Map<String,Object> detailTopArea) {

        // Shown through getLoadDialog and closed in onCompleted or onError.
        container.getActivity().getLoadDialog().show();

        ApiClient.getUserApi().getAutoEvaluationData(dataId,fromId)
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
                    public void onNext(BaseData<Map<String, Object>> autoEvaluationData) {
                        if (autoEvaluationData.isSuccess() && autoEvaluationData.getRspData() != null) {
                            // 获取数据成功
                            Map<String,Object> returnMap = autoEvaluationData.getRspData();
                            ModelViewInfo viewInfo = dataSource.getModelViewInfo();
                            Object value;
                            // Each rule takes its source value from the server reply when it reads
                            // from the main area, and from the picker's detailTopArea otherwise. A
                            // null value is skipped. The target view is looked up in the same area
                            // as this field, and only select, text and date views receive the
                            // value.
                            for (AutoEvaluationBean bean : container.getFieldBean().getAutoEvaluation()) {
                                value = null;   // 初始化值
                                if (bean.isSrcMainArea()) {    // 刷新数据是否在主区
                                    value = returnMap.get(bean.getSrcField());
                                }else{
                                    if (detailTopArea != null) {
                                        value = detailTopArea.get(bean.getSrcField());
                                    }
                                }
                                if (value != null) {
                                    ModelFieldView fieldView = viewInfo.getSameAreaView(container, bean.getDestField());
                                    if (fieldView != null) {
                                        if (fieldView instanceof ModelSelectView) {
                                            ((ModelSelectView)fieldView).setViewValue(value);
                                        }else if(fieldView instanceof ModelTextView){
                                            ((ModelTextView)fieldView).setViewValue(value);
                                        }else if(fieldView instanceof ModelDateView){
                                            ((ModelDateView)fieldView).setViewValue(value);
                                        }
                                    }
                                }
                            }

                        }
                    }
                });
    }

    private void setTimeShalfToDetails(String refResource){
        // 给各明细区赋值
        Map<String, ModelBaseInfo> fieldInfoMap = dataSource.getModelInfo().getFieldInfoMap();
        ModelDetailInfo detailFieldInfo;
        // Every detail area in the model gets the same ids string.
        for (Map.Entry<String, ModelBaseInfo> entry : fieldInfoMap.entrySet()) {
            if (entry.getValue() instanceof ModelDetailInfo) {
                detailFieldInfo = (ModelDetailInfo)entry.getValue();
                detailFieldInfo.setValueToTimeShalf(refResource);
            }
        }

    }
    private void setLeaveBalanceToDetails(String refResource){
        // 给当前明细区设置请假余额
        Map<String, ModelBaseInfo> fieldInfoMap = dataSource.getModelInfo().getFieldInfoMap();
        ModelDetailInfo detailFieldInfo;
        for (Map.Entry<String, ModelBaseInfo> entry : fieldInfoMap.entrySet()) {
            // Only the detail area whose field equals this container's detail field key gets the
            // balance.
            if (entry.getValue() instanceof ModelDetailInfo && container.getDetailFieldKey().equals(entry.getValue().getFieldBean().getField())) {// 属于明细项，并且是当前明细区
                detailFieldInfo = (ModelDetailInfo)entry.getValue();
                detailFieldInfo.setAttendaceLeaveBalance(refResource);
            }
        }

    }

    public List<Map<String,String>> getSelectValue(){
        // Returns the list itself and not a copy, so changes made by the caller change this
        // field's selection.
        return selectValues;

    }
    /**清空选中的值*/
    public void initBottomLine(){
        // The list is cleared in place, so every other reference to the same list object sees it
        // empty. oldValues is copied first so the old snapshot survives and checkValid reports the
        // change.
        if (selectValues != null) {
            if (oldValues == selectValues) {
                oldValues = new ArrayList<>(oldValues);
            }
            selectValues.clear();
        }
        // The text is cleared even when there was no selection.
        valueTv.setText("");
    }

    @Override
    public boolean checkValid() {
        // A tab sub field outside the current tab always counts as unchanged. Otherwise the field
        // counts as changed when the strings StringUtils.getNameStrByListMap builds for the old
        // and current lists differ.
        if (container.getFieldBean().isTabSubField() && !currentTab) {
            return false;
        }else{
             return !StringUtils.getNameStrByListMap(oldValues).equals(StringUtils.getNameStrByListMap(selectValues));
        }
    }

    @Override
    public CheckInfo getCheckInfo() {
        // A tab sub field outside the current tab never fails. A required field fails with "请选择"
        // and its name when the selection is null or empty.
        if (container.getFieldBean().isTabSubField() && !currentTab) {
            return new CheckInfo();
        }
        CheckInfo checkInfo;
        if (container.getFieldBean().isNotNull() && (selectValues == null || selectValues.isEmpty())) {
            checkInfo = new CheckInfo("请选择" + container.getFieldBean().getAppFieldName());
        }else {
            checkInfo = new CheckInfo();
        }
        return checkInfo;
    }

    @Override
    public Object getViewData() {
        return null;
    }

    @Override
    public Map<String, Object> getSubmitData() {
        // Returns null for a tab sub field outside the current tab or when nothing is selected.
        // Otherwise the map has one key, the field name. Custom types submit initStarView copies,
        // so [{id:"7",name:"Red"}] is sent as [{id:"Red",name:"Red"}].
        Map<String,Object> subData = null;
        if (!(container.getFieldBean().isTabSubField() && !currentTab)) {
            if(selectValues != null && !selectValues.isEmpty()){
                subData = new HashMap<>();
                if (container.getFieldBean().isCustomType()) {
                    subData.put(container.getFieldBean().getField(), initStarView());
                }else{
                    subData.put(container.getFieldBean().getField(), selectValues);
                }
            }
        }
        return subData;
    }

    @Override
    public CollectDataBean getCollectSubmitData() {
        CollectDataBean collectDataBean = getBaseCollectBean();
        // Only the first matching reason is recorded, in this order: cascade, then default value,
        // then automatic value.
        if (container.getFieldBean().isCascade()) {
            collectDataBean.setCollectInstructions("设置了级联属性，不支持");
        }
        else if (container.getFieldBean().getDefaults() != null) {
            collectDataBean.setCollectInstructions("设置了默认填写，不支持");
        }
        else if (!"".equals(container.getFieldBean().getGetObjField())) {
            collectDataBean.setCollectInstructions("设置了自动取值，不支持");
        }
        return collectDataBean;
    }

    @Override
    public void refreshData() {
    }

    public void setViewValueIfEmpty(Object obj){
        // Fills the field only when it is visible, editable and empty, and the value still passes
        // applyValue's base data area check.
        if (rightVisible && container.isEditRight() && (selectValues == null || selectValues.size() == 0)) {
            applyValue(obj, false, false);
        }
    }

    @Override
    public SubmitBusinessData getSubmitBusinessData() {
        container.getFieldBean().getAppFieldName();
        SubmitBusinessData businessData = new SubmitBusinessData();
        // A custom value is added only when checkValid reports a change and the field is a custom
        // type.
        if (checkValid() && container.getFieldBean().isCustomType()) {
            businessData.putCustomeValue(container.getFieldBean().getField(), container.getFieldBean().getUuid(), initStarView());
        }
        return businessData;
    }

    @Override
    public void setMappingValue(Object mappingData) {
        super.setMappingValue(mappingData);
        // A cascade field first empties its dependents and then takes the value. A custom type
        // takes it only when allowAddFlag is "0". Other fields with a non-empty area need
        // isInBaseDataArea to pass. setViewValue then applies applyValue's own check as well.
        if (container.getFieldBean().isCascade()) {
            clearCascadeFields(container.getFieldBean());
        } else if (container.getFieldBean().isCustomType()) {
            if (!"0".equals(container.getFieldBean().getAllowAddFlag())) {
                return;
            }
        } else if (!"".equals(container.getFieldBean().getBaseDataArea()) && !isInBaseDataArea(mappingData)) {
            return;
        }
        setViewValue(mappingData);
    }

    private boolean isInBaseDataArea(Object data) {
        // Reduces the value to a string: a map to its name, a list to its ids joined with commas,
        // and anything else to its string form. That string must appear as a substring of the area
        // string, so a list [{id:"3"},{id:"5"}] passes only if "3,5" appears as one piece.
        String baseDataArea = container.getFieldBean().getBaseDataArea();
        String cartValue;
        if (data instanceof HashMap || data instanceof com.google.gson.internal.LinkedTreeMap) {
            cartValue = StringUtils2.safeString(((Map) data).get("name"));
        }else{
            if (data instanceof ArrayList) {
                cartValue = joinIds((List<Map<String,String>>) data);
            }else{
                cartValue = StringUtils2.safeString(data);
            }
        }
        return cartValue != null && baseDataArea.contains(cartValue);
    }

    /** 拼接名称，跳过空项 */
    private String evalCalculation(List<Map<String,String>> values){
        // Names are joined with commas and null maps are skipped, so ["A","B"] gives "A,B". A
        // comma is added only when the builder already has text, so an empty first name leaves no
        // leading comma: names "" and "B" give "B".
        String calculationStr = "";
        if (values != null && values.size() > 0) {
            StringBuilder id = new StringBuilder();
            for (Map<String,String> map : values) {
                if (map != null) {
                    if (!"".equals(id.toString())) {
                        id.append(",");
                    }
                    id.append(StringUtils2.safeString(map.get("name")));
                }
            }
            calculationStr = id.toString();
        }
        return calculationStr;
    }

    private String joinField(List<Map<String,String>> values, String fieldId){
        // Unlike evalCalculation, null maps are not skipped. Each entry contributes the value
        // under fieldId, with missing values turned into strings by safeString.
        String calculationStr = "";
        if (values != null && values.size() > 0) {
            StringBuilder id = new StringBuilder();
            for (Map<String,String> map : values) {
                if (!"".equals(id.toString())) {
                    id.append(",");
                }
                id.append(StringUtils2.safeString(map.get(fieldId)));
            }
            calculationStr = id.toString();
        }
        return calculationStr;
    }

    private String joinIds(List<Map<String,String>> values){
        // Same joining as joinField with the key "id"; an empty or null list gives "".
        String calculationStr = "";
        if (values != null && values.size() > 0) {
            StringBuilder id = new StringBuilder();
            for (Map<String,String> map : values) {
                if (!"".equals(id.toString())) {
                    id.append(",");
                }
                id.append(StringUtils2.safeString(map.get("id")));
            }
            calculationStr = id.toString();
        }
        return calculationStr;
    }

    @Override
    public String getMainTextValue() {
        // Gives "" when nothing is selected.
        return evalCalculation(selectValues);
    }

    private List<Map<String, String>> initStarView() {
        // Returns an empty list when nothing is selected.
        List<Map<String,String>> starValues = new ArrayList<>();
        if (selectValues != null && selectValues.size() > 0) {
            for (Map<String,String> value : selectValues) {
                // Each selected map is copied and the copy's id is set to its name, so the
                // entries in selectValues keep their own ids.
                Map<String,String> starValue = new HashMap<>(value);
                starValue.put("id", StringUtils2.safeString(value.get("name")));
                starValues.add(starValue);
            }
        }
        return starValues;
    }

    private ModelFieldInfo findFieldInfo(String fieldId){
        // For a detail field, the search covers only the same detail row, found by the container's
        // detail index. For a main field it covers the whole model by id. Returns null when there
        // is no data source or the found info is not a ModelFieldInfo.
        if (dataSource != null) {
            ModelInfo modelInfo = dataSource.getModelInfo();
            if (container.isDetailAreaField()) {
                ModelBaseInfo detailFieldInfo = modelInfo.getFieldInfo(container.getDetailFieldKey());
                if (detailFieldInfo != null && detailFieldInfo instanceof ModelDetailInfo) {
                    ModelDetailItemInfo itemInfo = ((ModelDetailInfo) detailFieldInfo).getDetailItemInfo(container.getDetailIndex());
                    if (itemInfo != null) {
                        ModelBaseInfo fieldInfo = itemInfo.getFieldInfoById(fieldId);
                        if (fieldInfo != null && fieldInfo instanceof ModelFieldInfo) {
                            return (ModelFieldInfo) fieldInfo;
                        }
                    }
                }
            }else{
                ModelBaseInfo fieldInfo = modelInfo.getFieldInfoById(fieldId);
                if (fieldInfo != null && fieldInfo instanceof ModelFieldInfo) {
                    return (ModelFieldInfo) fieldInfo;
                }
            }
        }
        return null;
    }

    public void clearCascadeFields(ModelFieldBean fieldBean){
        // Clears each dependent select field and then recurses into dependents that are cascade
        // fields themselves, so a chain A→B→C empties both B and C. A dependent that is not a
        // select view is not cleared, but its own dependents still are.
        if (fieldBean.isCascade()) {
            List<String> fields = fieldBean.getCascadeDestFields();
            if (fields != null && fields.size() > 0) {
                for (String fieldId : fields) {
                    ModelFieldInfo fieldInfo = findFieldInfo(fieldId);
                    if (fieldInfo != null && fieldInfo.getFieldView() != null) {
                        ModelFieldView fieldView = fieldInfo.getFieldView();
                        if (fieldView != null && fieldView instanceof ModelSelectView) {
                            ((ModelSelectView) fieldView).initBottomLine();
                        }
                        if (fieldInfo.getFieldBean().isCascade()) {
                            clearCascadeFields(fieldInfo.getFieldBean());   // 递归清理
                        }
                    }
                }
            }
        }
    }

    private void refreshTabParent(Map<String,String> value){
        // Looks up the child key on the main model and, when its view is a ModelTabsView, shows
        // the tab whose id matches the selected entry's id, passing false as the second argument.
        if (dataSource != null) {
            ModelInfo modelInfo = dataSource.getModelInfo();
            ModelBaseInfo fieldInfo = modelInfo.getFieldInfo(container.getFieldBean().getTabParentFieldChildKey());
            if (fieldInfo != null && fieldInfo instanceof ModelFieldInfo && ((ModelFieldInfo) fieldInfo).getFieldView() != null) {
                ModelFieldInfo fieldChildInfo = (ModelFieldInfo) fieldInfo;
                if (fieldChildInfo.getFieldView() instanceof ModelTabsView) {
                    ((ModelTabsView)fieldChildInfo.getFieldView()).showTab(StringUtils2.safeString(value.get("id")), false);
                }
            }
        }
    }
}

/*
 * A form field that lets the user pick one or more entries from a data source and shows the chosen
 * names joined by commas. Tapping the field opens one of four picker activities, chosen by the
 * field's kind. The selection lives in selectedValues as a list of maps keyed by "name" and "id".
 * initData and setMappingValue also save a copy in originalValues as the baseline that hasChanged
 * compares against. Picker results return through handleActivityResult. They may then trigger a
 * server request that fills other fields, and dependent cascade fields are cleared recursively.
 * getCheckInfo, getSubmitData and getSubmitBusinessData turn the selection into validation and
 * submission data.
 */
package com.sylarel.enplus.ui.model.bmodelviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.customview.LinearInterceptLayout;
import com.sylarel.enplus.ui.model.activity.datasource.AddTabActivity;
import com.sylarel.enplus.ui.model.activity.datasource.ModelCascadeDsActivity;
import com.sylarel.enplus.ui.model.activity.datasource.ModelComDsActivity;
import com.sylarel.enplus.ui.model.activity.datasource.ModelPersonDsActivity;
import com.sylarel.enplus.ui.model.bean.AutoEvaluationBean;
import com.sylarel.enplus.ui.model.bean.BModelFieldInfo;
import com.sylarel.enplus.ui.model.bean.BModelInfo;
import com.sylarel.enplus.ui.model.bean.BModelSublistItemInfo;
import com.sylarel.enplus.ui.model.bean.BModelViewInfo;
import com.sylarel.enplus.ui.model.bean.BViewContainer;
import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.bean.SubmitBusinessData;
import com.sylarel.enplus.ui.model.listener.BModelDataProvider;
import com.sylarel.enplus.ui.model.pub.FieldType;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.sylarel.enplus.ui.report_form.customview.FullFieldDialog;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 数据源_下拉、人员、树形、可选数据源
 */

public class BModelSelectView extends BModelFieldView implements View.OnClickListener {

    /**
     * The four views below are assigned by BModelSelectView_ViewBinding from the layout that
     * getResourcesId returns. They are package-visible so that class can set them.
     */
    @BindView(R.id.model_field_key_txt)
    TextView keyTxt ;
    @BindView(R.id.model_field_value_tv)
    TextView valueTv ;
    @BindView(R.id.model_field_content_layout)
    LinearInterceptLayout contentLayout ;
    @BindView(R.id.model_field_tag_img)
    ImageView tagIv ;

    /**
     * Shared by every picker that onClick starts; handleActivityResult reacts only to results that
     * carry this same code.
     */
    private final int requestCode = 10001 ;

    /**
     * Baseline for hasChanged. It is written only when setValue runs with original=true, so it can
     * stay null.
     */
    private List<Map<String,String>> originalValues ;
    /**
     * The current selection; it is null until a list or a parsable string is set. Pickers,
     * defaults, mapping and clearSelection all write to it.
     */
    private List<Map<String,String>> selectedValues ;

    public BModelSelectView(BViewContainer container, BModelDataProvider modelDataProvider) {
        super(container, modelDataProvider);
    }

    @Override
    public int getResourcesId() {
        return R.layout.view_model_field_select ;
    }

    @Override
    public void initView() {
        // Without edit right the tag icon is hidden, and onClick does nothing either.
        if (!container.isEditRight()) {
            tagIv.setVisibility(View.GONE);
        }

        // With show right, the layout stops intercepting touches and a double tap shows the full
        // text in a dialog. The single-tap listener below is attached in every case.
        if (container.isShowRight()) {
            contentLayout.setIntercept(false);
            contentLayout.setDoubleClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FullFieldDialog.showIfNotEmpty(container.getActivity(),valueTv.getText().toString());
                }
            });
        }
        contentLayout.setSingleClick(this);
    }

    @Override
    protected void initData() {
        ModelFieldBean modelFieldBean = container.getFieldBean() ;
        keyTxt.setText(container.getFieldBean().getAppFieldName());

        // Hints are set only in editable, non-detail forms. An empty instructions string falls
        // back to the generic prompt.
        if (container.getModelType() != ModelType.DETAIL && container.getModelType() != ModelType.DETAIL_SUB) {
            if (container.isEditRight()) {
                if (!"".equals(modelFieldBean.getInstructions())) {
                    valueTv.setHint(modelFieldBean.getInstructions());
                } else {
                    valueTv.setHint("请选择");
                }
            }
        }

        // For new records a configured default replaces the container data before it is shown, so
        // the default becomes the unchanged baseline.
        if (container.getModelType() == ModelType.NEW
                || container.getModelType() == ModelType.NEW_SUB) {

            if(modelFieldBean.getDefaults() != null) {
                container.setDataObj(modelFieldBean.getDefaults());
            }
        }

        // Passing original=true makes whatever is shown here count as the unchanged state.
        setValue(container.getDataObj(),true);
    }

    /**
     * Sets the value without touching originalValues, so the new value counts as a change in
     * hasChanged.
     */
    public void setViewValue(Object obj) {
        setValue(obj, false);
    }

    /**
     * Only the list branches update selectedValues; a value of type LinkedTreeMap or any other type is only
     * displayed. With original=true the list also becomes the baseline for isChanged.
     */
    public void setValue(Object obj, boolean original) {
        if (obj instanceof LinkedTreeMap) {
            Map<String,String> objectMap = (Map<String,String>) obj ;
            valueTv.setText(StringUtils2.asString(objectMap.get("name")));
        } else if (obj instanceof ArrayList) {
            // The list object itself is kept, not copied. Later in-place edits such as
            // clearSelection or buildSelectedWithIds therefore act on the caller's list.
            List<Map<String,String>> objectList = (List<Map<String,String>>) obj ;
            selectedValues = objectList;
            if (original) {
                // The baseline is a copy, so an in-place change such as clearSelection leaves it
                // intact.
                originalValues = new ArrayList<>(objectList);
            }
            valueTv.setText(joinNames(selectedValues));
        } else if (obj instanceof String) {
            try {
                // Parses a JSON array of objects. For example,
                // [{"id":"7","name":"A"},{"id":"8","name":"B"}] is shown as "A,B". If parsing
                // throws, the earlier selection stays and is shown again.
                selectedValues = JsonUtils.fromJson((String) obj,ArrayList.class);
            } catch (Exception e) {
                // 解析失败时保留当前选择值
            }
            if (original) {
                // The baseline is null when nothing was ever parsed; joinNames turns that into "",
                // just as it does for an empty list.
                originalValues = selectedValues == null ? null : new ArrayList<>(selectedValues);
            }
            valueTv.setText(joinNames(selectedValues));
        } else {
            // Any other type is only displayed as text through asString; selectedValues keeps its
            // previous value.
            valueTv.setText(StringUtils2.asString(obj));
        }
    }

    @Override
    public void onClick(View v) {
        // The intent is filled in steps: data-area ids, object type, cascade limit, then
        // auto-evaluation flags. The picker is then chosen in the order custom, cascade, person,
        // plain list, so a custom field that is also a cascade opens AddTabActivity.
        if (container.isEditRight()) {
            ModelFieldBean modelFieldBean = container.getFieldBean() ;
            ModelIntent intent = getBaseIntent();

            intent.putItemMap("ids", modelFieldBean.getBaseDataArea());

            // For a PARENT field, the object type comes from the current model and the current
            // record's id goes in as filterId. Other fields use their own area object type.
            if (modelFieldBean.getFiledType() == FieldType.PARENT && dataProvider != null) {
                String objId = dataProvider.getModelBean().getMdInfo().getObjTypeId();
                intent.putItemMap("objectTypeId", objId);
                String itemId = StringUtils2.toStr(dataProvider.getValue("id"));
                intent.putItemMap("filterId", itemId);
            } else {
                intent.putItemMap("objectTypeId", modelFieldBean.getAreaObjTypeId());
            }

            if (modelFieldBean.isCascade()) {
                intent.putItemMap("isCascade", true);
                intent.putItemMap("cascadeGroupId", modelFieldBean.getCascadeGroupId());
                // A cascade field is limited by the ids chosen in its prefix field. If the prefix
                // has nothing selected, a toast asks the user to pick it first and no picker
                // opens. If the prefix field is not found, no limit is passed.
                BModelFieldInfo prefixInfo = findFieldInfoById(modelFieldBean.getPrefixField());
                if (prefixInfo != null) {
                    String prefixLimitValue = prefixInfo.getFieldSelectIds();
                    if ("".equals(prefixLimitValue)) {
                        container.getActivity().showToast("请先选择" + prefixInfo.getFieldBean().getAppFieldName());
                        return;
                    }
                    intent.putItemMap("cascadeFieldId", prefixLimitValue);
                }
            }

            // These flags are forwarded only when auto-evaluation is configured. The picker is
            // expected to send back the keys that applyAutoEvaluation reads.
            if (modelFieldBean.hasAutoEvaluation()) {
                intent.putItemMap("hasAutoEvaluation", modelFieldBean.hasAutoEvaluation());
                intent.putItemMap("hasMainAutoEvaluation", modelFieldBean.hasMainAutoEvaluation());
                intent.putItemMap("hasDetailAutoEvaluation", modelFieldBean.hasDetailAutoEvaluation());
                intent.putItemMap("detailChooseField", modelFieldBean.getAutoChooseArea());
            }

            // Custom-type fields open AddTabActivity with their uuid, area type, template id, add
            // permission, multi-select flag and type "1".
            if (modelFieldBean.isCustomType()) {
                intent.putItemMap("uuid", container.getFieldBean().getUuid());
                intent.putItemMap("areaObjTypeId", container.getFieldBean().getAreaObjTypeId());
                intent.putItemMap("areaObjType", container.getFieldBean().getAreaObjType());

                if (dataProvider != null) {
                    if (dataProvider.getModelBean() != null) {
                        intent.putItemMap("templateId", dataProvider.getModelBean().getMdInfo().getObjTypeId());
                    }
                }

                intent.putItemMap("allowAddFalg", container.getFieldBean().getAllowAddFlag());
                intent.putItemMap("isMultiSelect", container.getFieldBean().isMultiSelect());
                intent.putItemMap("type", "1");
                AddTabActivity.start(container.getActivity(), intent, requestCode);
            } else if (modelFieldBean.isCascade()) {
                ModelCascadeDsActivity.start(container.getActivity(), intent, requestCode);
            } else if (modelFieldBean.isSelectPersonType()) {
                SelectPersonOptions options;
                if (container.getFieldBean().isMultiSelect()) {
                    options = new SelectPersonOptions.Builder().build();
                } else {
                    options = new SelectPersonOptions.Builder().isSingleSelect(true).build();
                }
                options.setParams(container.getFieldBean().getBaseDataArea());

                ModelPersonDsActivity.start(container.getActivity(), options, intent, requestCode);
            } else {
                // Only the plain list picker receives the current selection in the intent.
                if (selectedValues != null) {
                    intent.setItemObj(selectedValues);
                }
                intent.putItemMap("isMultiSelect", container.getFieldBean().isMultiSelect());
                ModelComDsActivity.start(container.getActivity(), intent, requestCode);
            }
        }
    }

    public boolean isExcludedFromSubmit() {
        return false ;
    }

    @Override
    public boolean hasChanged() {
        // Compares joined names only. Null and an empty list both give "", so clearing a field
        // that started empty is not a change. Two entries with equal names but different ids also
        // compare equal.
        String originalStr = joinNames(originalValues);
        String selectedStr = joinNames(selectedValues);
        return !originalStr.equals(selectedStr) ;
    }

    @Override
    public CheckInfo getCheckInfo() {
        // A required field fails when nothing is selected; any other case returns an empty
        // CheckInfo.
        if (container.getFieldBean().isNotNull()) {
            if (selectedValues == null || selectedValues.isEmpty()) {
                return new CheckInfo("请选择" + container.getFieldBean().getAppFieldName());
            }
        }

        return new CheckInfo() ;
    }

    @Override
    public Map<String, Object> getSubmitData() {
        Map<String, Object> data = null ;
        // Returns null rather than an empty map when nothing is selected, so an empty field
        // contributes no key.
        if (selectedValues != null && !selectedValues.isEmpty()) {
            data = new HashMap<>();
            // Custom-type fields submit the list with each id replaced by its name; other fields
            // submit selectedValues as they are.
            if (container.getFieldBean().isCustomType()) {
                List<Map<String, String>> customValue = buildSelectedWithIds() ;
                data.put(container.getFieldBean().getField(), customValue);
            } else {
                data.put(container.getFieldBean().getField(), selectedValues);
            }
        }
        return data;
    }

    @Override
    public SubmitBusinessData getSubmitBusinessData() {
        SubmitBusinessData businessData = new SubmitBusinessData();
        // The business data is filled only for custom-type fields whose joined names differ from
        // the baseline; otherwise it stays empty.
        if (hasChanged()) {
            if (container.getFieldBean().isCustomType()) {
                List<Map<String, String>> dataObj = buildSelectedWithIds() ;
                businessData.putCustomeValue(container.getFieldBean().getField(), container.getFieldBean().getUuid(), dataObj);
            }
        }

        return businessData ;
    }

    @Override
    public void handleActivityResult(int requestCode, ModelIntent intent) {
        super.handleActivityResult(requestCode, intent);
        if (requestCode == this.requestCode) {
            // If the picker returns no item object, the selection and display stay as they were,
            // but cascade dependents are still cleared below.
            if (intent.isHasItemObj()) {
                //noinspection unchecked
                selectedValues = (List<Map<String, String>>) intent.getItemObj();
                valueTv.setText(joinNames(selectedValues));

                // Auto-evaluation reads extra keys from the same result intent, so it must run
                // while that intent is at hand.
                if (container.getFieldBean().hasAutoEvaluation()) {
                    applyAutoEvaluation(intent);
                }
            }
            // Runs for every result with this request code, so fields that depend on this one are
            // cleared even if the picker returned nothing.
            resetCascadeDest(container.getFieldBean());
        }
    }

    /**
     * 下拉框多选是name拼接的字符串
     */
    private String joinNames(List<Map<String,String>> list) {
        // For example, [{name:A},{name:B}] gives "A,B", and null or an empty list gives "". The
        // comma test checks the text built so far, so a first entry with an empty name adds no
        // comma: ["", "B"] gives "B".
        String result = "";
        if (list != null && list.size() > 0) {
            StringBuilder nameBuilder = new StringBuilder() ;
            for (Map<String,String> map : list) {
                if (!"".equals(nameBuilder.toString())) {
                    nameBuilder.append(",");
                }
                nameBuilder.append(StringUtils2.asString(map.get("name")));
            }
            result = nameBuilder.toString();
        }
        return result ;
    }

    /**
     * 自定义类型：以name作为id的选中项列表
     */
    private List<Map<String,String>> buildSelectedWithIds() {
        // Writes each entry's name into its "id" key in place, so the maps inside selectedValues
        // change as well. The new list holds those same map objects; for example, {id:5,name:Tag}
        // becomes {id:Tag,name:Tag}.
        List<Map<String,String>> selectedWithIds = new ArrayList<>() ;
        if (selectedValues != null && selectedValues.size() > 0 ) {
            for (Map<String,String> map : selectedValues) {
                map.put("id", StringUtils2.asString(map.get("name")));
                selectedWithIds.add(map);
            }
        }
        return selectedWithIds ;
    }

    /**
     * 多选是id拼接的字符串
     */
    private String joinIds(List<Map<String,String>> list) {
        // Same joining rule as joinNames, but over "id": [{id:3},{id:9}] gives "3,9".
        // matchesBaseData uses it for list values.
        String result = "";
        if (list != null && list.size() > 0) {
            StringBuilder nameBuilder = new StringBuilder() ;
            for (Map<String,String> map : list) {
                if (!"".equals(nameBuilder.toString())) {
                    nameBuilder.append(",");
                }
                nameBuilder.append(StringUtils2.asString(map.get("id")));
            }
            result = nameBuilder.toString();
        }
        return result ;
    }

    /**
     * 清空选择值
     */
    public void clearSelection() {
        // Empties the existing list instead of nulling it, so a list shared with a caller or a
        // picker result is emptied too. originalValues keeps its own copy, so hasChanged sees the
        // clear as a change.
        if (selectedValues != null) {
            selectedValues.clear();
        }
        valueTv.setText("");
    }

    /**
     * 返回值
     */
    public List<Map<String,String>> getSelectValue() {
        // Returns the live list, not a copy; it may be null.
        return selectedValues ;
    }

    /**
     * Top-level fields are looked up in the main model. Sub-area fields are looked up only in the
     * row at getSubIndex of their own sublist. Returns null when there is no dataProvider, no sublist
     * view or no row.
     */
    private BModelFieldInfo findFieldInfoById(String fieldId) {
        BModelFieldInfo fieldInfo = null ;
        if (dataProvider != null) {
            BModelInfo modelInfo = dataProvider.getModelInfo();
            if (!container.isSubAreaField()) {
                fieldInfo = modelInfo.getFieldInfoById(fieldId);
            } else {
                BModelFieldInfo sublistFieldInfo = modelInfo.getFieldInfo(container.getSubFieldKey());
                if (sublistFieldInfo != null) {
                    BModelFieldView sublistFieldView = sublistFieldInfo.getFieldView();
                    // The sublist field's view must be a BModelSublistListView to reach the field
                    // info of one row.
                    if (sublistFieldView != null && sublistFieldView instanceof BModelSublistListView) {
                        BModelSublistItemInfo subItemInfo = ((BModelSublistListView)sublistFieldView).getModelInfo()
                                .getSubAreaInfo(container.getSubIndex());
                        if (subItemInfo != null) {
                            fieldInfo = subItemInfo.getFieldInfo(fieldId);
                        }
                    }
                }
            }
        }
        return fieldInfo ;
    }

    /**
     * Applies a default only in editable forms and only while nothing is selected. Because it is
     * not original, it counts as a change.
     */
    public void setDefaultValue(Object defualtValue) {
        if (container.isEditRight()) {
            if (selectedValues == null || selectedValues.size() == 0) {
                setValue(defualtValue, false);
            }
        }
    }

    /**
     * 选择后按自动赋值规则回填其他字段
     */
    private void applyAutoEvaluation(ModelIntent intent) {
        // Both autoMainAreaId and objectTypeId must come back from the picker; without either, no
        // request is made. detailTopArea may be null.
        if (dataProvider != null) {
            String autoMainAreaId = (String) intent.getItemMapValue("autoMainAreaId");
            String objectTypeId = (String) intent.getItemMapValue("objectTypeId");
            Map<String, Object> detailTopArea = (Map<String, Object>) intent.getItemMapValue("detailTopArea");
            if (autoMainAreaId != null && objectTypeId != null) {
                requestAutoEvaluation(autoMainAreaId, objectTypeId, detailTopArea);
            }
        }
    }

    private void requestAutoEvaluation(String selectId, String objectTypeId, Map<String, Object> detailTopArea) {
        // The loading dialog is shown before the request and closed on both completion and error,
        // so each outcome hides it.
        container.getActivity().getLoadDialog().show();
        ApiClient.getUserApi().getAutoEvaluationData(selectId, objectTypeId)
                .compose(new ResultTransformer<>())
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
                    public void onNext(BaseData<Map<String, Object>> response) {
                        handleResponse(response);
                    }

                    private void handleResponse(BaseData<Map<String, Object>> response) {
                        // For each rule, the source value comes from the server data when the
                        // source is the main area, and otherwise from the picker's detailTopArea.
                        // Null values are skipped, so their destination fields keep their current
                        // values.
                        if (response.isSuccess()) {
                            Map<String, Object> data = response.getRspData();
                            if (data != null) {
                                BModelViewInfo viewInfo = dataProvider.getModelViewInfo();
                                for (AutoEvaluationBean autoBean : container.getFieldBean().getAutoEvaluation()) {
                                    Object value = null ;
                                    if (autoBean.isSrcMainArea()) {
                                        value = data.get(autoBean.getSrcField());
                                    } else {
                                        if (detailTopArea != null) {
                                            value = detailTopArea.get(autoBean.getSrcField());
                                        }
                                    }
                                    if (value != null) {
                                        // The destination view is resolved by getSameAreaView from
                                        // this field's container and the rule's destination field
                                        // id; setFieldValue ignores a null result.
                                        BModelFieldView modelView = viewInfo.getSameAreaView(container, autoBean.getDestField());
                                        setFieldValue(modelView, value);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 依赖于当前字段的值的字段需要被重置
     */
    public void resetCascadeDest(ModelFieldBean modelFieldBean) {
        // Clears each destination that is a select view, then recurses into destinations that are
        // cascades themselves, so a chain A→B→C clears B and then C. Destinations of other view
        // types are not cleared but are still recursed into.
        if (modelFieldBean.isCascade()) {
            List<String> destFieldIds = modelFieldBean.getCascadeDestFields();
            if (destFieldIds != null && destFieldIds.size() > 0) {
                for (String fieldId : destFieldIds) {
                    BModelFieldInfo destFieldInfo = findFieldInfoById(fieldId);
                    if (destFieldInfo != null && destFieldInfo.getFieldView() != null) {
                        BModelFieldView fieldView = destFieldInfo.getFieldView();
                        if (fieldView instanceof BModelSelectView) {
                            ((BModelSelectView)fieldView).clearSelection();
                        }

                        if (destFieldInfo.getFieldBean().isCascade()) {
                            resetCascadeDest(destFieldInfo.getFieldBean());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setMappingValue(Object attribute) {
        super.setMappingValue(attribute);
        // A mapped value is accepted for cascade fields (after clearing their dependents), and for
        // custom fields only when allowAddFlag is "0". Other fields accept it when they have no
        // base data limit or when matchesBaseData passes. An accepted value becomes the new
        // baseline.
        boolean availableMapping = false ;
        if (container.getFieldBean().isCascade()) {
            resetCascadeDest(container.getFieldBean());
            availableMapping = true ;
        } else if (container.getFieldBean().isCustomType()) {
            if ("0".equals(container.getFieldBean().getAllowAddFlag())) {
                availableMapping = true ;
            }
        } else {
            if ("".equals(container.getFieldBean().getBaseDataArea()) || matchesBaseData(attribute)) {
                availableMapping = true ;
            }
        }

        if (availableMapping) {
            setValue(attribute, true);
        }
    }

    /**
     * Only select, text and date views receive auto-filled values; other view types and a null
     * view are left unchanged.
     */
    private void setFieldValue(BModelFieldView modelFieldView, Object value) {
        if (modelFieldView != null) {
            if (modelFieldView instanceof BModelSelectView) {
                ((BModelSelectView)modelFieldView).setValue(value,false);
            } else if (modelFieldView instanceof BModelTextView) {
                ((BModelTextView)modelFieldView).setViewValue(value);
            } else if (modelFieldView instanceof BModelDateView) {
                ((BModelDateView)modelFieldView).setViewValue(value);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private boolean matchesBaseData(Object attribute) {
        // A plain substring test on the limit text. Ids "3,9" built by joinIds match the limit
        // "1,3,9" because that exact text appears in it, and a single id "1" also matches the
        // limit "12".
        String baseLimitValue = container.getFieldBean().getBaseDataArea();
        String ids = null ;
        if (attribute instanceof LinkedTreeMap) {
            Map<String,String> objectMap = (Map<String,String>)attribute;
            ids = StringUtils2.asString(objectMap.get("id"));
        } else if (attribute instanceof ArrayList) {
            ids = joinIds((List<Map<String,String>>)attribute);
        } else {
            ids = StringUtils2.asString(attribute);
        }

        if (ids != null && baseLimitValue.contains(ids)) {
            return true ;
        }
        return false ;
    }

}

/*
 * Shows one sublist row as a form of field views and returns the edited row to the screen that
 * opened it. initView reads the SublistIntent extra and builds one view per sub field. It first
 * fetches row data from the server when the row has none and its sub field names a detail-open
 * rule field. Each view is registered in modelInfo by field key and in the session-wide
 * BModelViewInfo, which onDestroy clears. On confirm the fields are validated, changed keys are
 * recorded, and the collected values replace the row data in the intent sent back with RESULT_OK.
 */
package com.sylarel.enplus.ui.model.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.bill.customview.BillSlideScrollView;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.model.bean.BModelBean;
import com.sylarel.enplus.ui.model.bean.BModelClassifyBean;
import com.sylarel.enplus.ui.model.bean.BModelFieldInfo;
import com.sylarel.enplus.ui.model.bean.BModelInfo;
import com.sylarel.enplus.ui.model.bean.BModelViewInfo;
import com.sylarel.enplus.ui.model.bean.BViewContainer;
import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.bean.SublistIntent;
import com.sylarel.enplus.ui.model.bmodelviews.BModelAttachmentView;
import com.sylarel.enplus.ui.model.bmodelviews.BModelFieldView;
import com.sylarel.enplus.ui.model.bmodelviews.BModelSublistSelectView;
import com.sylarel.enplus.ui.model.listener.BModelDataProvider;
import com.sylarel.enplus.ui.model.pub.AreaType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class SublistDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.model_root_layout)
    protected LinearLayout rootLayout;

    @BindView(R.id.model_scroll)
    BillSlideScrollView scrollView;

    @BindView(R.id.base_title_root_layout)
    LinearLayout titleLayout;
    /**
     * 外部页面传进来的所有数据，包括字段数据
     */
    protected SublistIntent sublistIntent;

    /**
     * Taken from SessionHolder in initView and cleared there again in onDestroy.
     */
    private BModelViewInfo viewInfo;

    /**
     * Built by buildFields and stays null if the extra was missing; result routing, validation and
     * submit all read it.
     */
    protected BModelInfo modelInfo;

    /**
     * The caller gets the edited intent back under "sublist_intent" in onActivityResult for
     * requestCode.
     */
    public static void start(BaseActivity activity, SublistIntent sublistIntent, int requestCode) {
        Intent starter = new Intent(activity, SublistDetailActivity.class);
        starter.putExtra("sublist_intent", sublistIntent);
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_model);
    }

    @Override
    public void initView() {
        sublistIntent = (SublistIntent) getIntent().getSerializableExtra("sublist_intent");
        if (sublistIntent != null) {
            titlebar.setTitleText(sublistIntent.getSubFieldBean().getAppFieldName());
            // The confirm action, handled in onClick, is added only with edit rights.
            if (sublistIntent.isEditRight()) {
                titlebar.addRightAction("a00_01_yc_qd", this);
            }
            titleLayout.setVisibility(View.GONE);

            viewInfo = SessionHolder.getBModelViewInfo();

            // A row that already holds data is built at once. Otherwise a non-empty detail-open
            // rule field fetches data first, and an empty one builds from whatever the intent
            // holds.
            if (sublistIntent.isHasData()) {
                buildFields();
            } else {
                String detailOpenField = sublistIntent.getSubFieldBean().getDetailOpenRuleField();
                if (!"".equals(detailOpenField)) {
                    fetchDetailData(detailOpenField);
                } else {
                    buildFields();
                }
            }
        }
    }

    /**
     * Creates a fresh modelInfo, then appends one view to rootLayout per sub field, in list order.
     */
    protected void buildFields() {
        this.modelInfo = new BModelInfo();
        BModelBean modelBean = sublistIntent.getModelBean();
        List<ModelFieldBean> fieldBeanList = sublistIntent.getSubFieldBean().getSub();
        if (fieldBeanList != null && fieldBeanList.size() > 0) {
            for (int i = 0; i < fieldBeanList.size(); i++) {
                ModelFieldBean fieldBean = fieldBeanList.get(i);
                // Field values come from the intent's row data by field key, so fetched data has
                // to be set before this runs.
                Object data = sublistIntent.getFieldData(fieldBean.getField());
                // Power settings are created anew when isActShow holds and looked up by key
                // otherwise; either way they are written onto the field bean taken from the
                // intent.
                if (sublistIntent.isActShow()) {
                    fieldBean.setPowerBean(sublistIntent.createPowerBean(fieldBean.getField()));
                } else {
                    fieldBean.setPowerBean(sublistIntent.getPowerByKey(fieldBean.getField()));
                }
                // Each field but the last learns the type of the one after it: with fields A, B,
                // C, A gets B's type, B gets C's, and C gets none.
                if (i < fieldBeanList.size() - 1) {
                    ModelFieldBean nextFieldBean = fieldBeanList.get(i + 1);
                    fieldBean.setNextFieldTypeStr(nextFieldBean.getFieldType());
                }

                // Calculation links come from the model bean and are skipped when there is none.
                if (modelBean != null) {
                    fieldBean.setCalculationDestFields(modelBean.getCalculationDestFieldsByKey(fieldBean.getField()));
                    fieldBean.setCalculationGatherFields(modelBean.getCalculationGatherFieldsByKey(fieldBean.getField()));
                }

                BViewContainer viewContainer = new BViewContainer(this, scrollView, sublistIntent.getModelType(), fieldBean, data);
                viewContainer.setTemplateId(sublistIntent.getTemplateId());
                // The SublistDataProvider gives each field view access to this screen's modelInfo,
                // row data and view info.
                BModelFieldInfo fieldInfo = new BModelFieldInfo(viewContainer, new SublistDataProvider());
                // Registered twice: in the shared view info under the DETAIL area, and in
                // modelInfo by field key, which result routing and submit read.
                viewInfo.putView(fieldBean, AreaType.DETAIL, fieldInfo.getFieldView());
                modelInfo.putFieldInfo(fieldBean.getField(), fieldInfo);
                rootLayout.addView(fieldInfo.getFieldView());
            }
        }
    }

    private void fetchDetailData(String detailOpenField) {
        // Only a response that has a body sets the row data before the fields are built. A failed
        // request shows its message and builds the fields from the row's own data. Nothing is
        // built before the request ends.
        ApiClient.getUserApi().getDetailOpenRuleData("4", sublistIntent.getTemplateId(), detailOpenField)
                .compose(new ResultTransformer<>())
                .subscribe(new Subscriber<BaseData<Map<String, Object>>>() {
                    // Nothing to do here; the build happens in onNext or onError.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e.getMessage() != null) {
                            showToast(e.getMessage());
                        }
                        buildFields();
                    }

                    @Override
                    public void onNext(BaseData<Map<String, Object>> mapBaseData) {
                        onDetailDataLoaded(mapBaseData);
                    }

                    public void onDetailDataLoaded(BaseData<Map<String, Object>> mapBaseData) {
                        if (mapBaseData != null) {
                            sublistIntent.setData(mapBaseData.getRspData());
                            buildFields();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results carrying "model_intent" go to the field named by its field key. Other results
        // go to the sublist select view named in "params", else to the attachment field waiting
        // for them.
        if (resultCode == RESULT_OK) {
            if (data != null && data.hasExtra("model_intent")) {
                // The field key inside the ModelIntent picks the target field, and that view
                // receives the deserialized intent rather than the raw result.
                ModelIntent intent = (ModelIntent) data.getSerializableExtra("model_intent");
                if (intent != null) {
                    BModelFieldInfo fieldInfo = modelInfo.getFieldInfo(intent.getFieldKey());
                    if (fieldInfo != null && fieldInfo.getFieldView() != null) {
                        fieldInfo.getFieldView().handleActivityResult(requestCode, intent);
                    }
                }
            } else {
                String fieldKey = data == null ? null : data.getStringExtra("params");
                BModelFieldInfo fieldInfo = modelInfo.getFieldInfo(fieldKey);
                // Only a BModelSublistSelectView gets the raw result here; any other match, or no
                // match, goes to the attachment view currently picking, if there is one.
                if (fieldInfo != null && fieldInfo.getFieldView() != null && fieldInfo.getFieldView() instanceof BModelSublistSelectView) {
                    ((BModelSublistSelectView) fieldInfo.getFieldView()).handleActivityResult(requestCode, data);
                } else {
                    BModelAttachmentView view = modelInfo.getAttachmentViewByEdit();
                    if (view != null) view.handleActivityResult(requestCode, data);
                }
            }

        } else {
            // a picker left with no pick: its field's mark goes, so the next pick finds its own field
            BModelAttachmentView view;
            while (modelInfo.getFieldInfoMap() != null && (view = modelInfo.getAttachmentViewByEdit()) != null) view.clearPickMark();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_title_action_layout1:
                // Validation stops at the first field in error, shows its message and leaves the
                // screen open with nothing recorded.
                CheckInfo checkInfo = validateFields();
                if (checkInfo.isError()) {
                    showToast(checkInfo.getErrorMsg());
                    return;
                }
                // Changed keys are gathered from the views before the row data is replaced by the
                // collected values.
                collectEditedKeys();
                sublistIntent.setData(collectSubmitData());
                Intent data = new Intent();
                data.putExtra("sublist_intent", sublistIntent);
                // The same intent object, now holding the new data and edit marks, goes back to
                // the caller.
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    /**
     * Returns the first error in the map's iteration order, and fields after it are not checked.
     * With no error, a new CheckInfo is returned for the caller's isError check.
     */
    private CheckInfo validateFields() {
        Map<String, BModelFieldInfo> fieldInfoMap = modelInfo.getFieldInfoMap();
        if (fieldInfoMap != null && !fieldInfoMap.isEmpty()) {
            for (Map.Entry<String, BModelFieldInfo> entry : fieldInfoMap.entrySet()) {
                BModelFieldView fieldView = entry.getValue().getFieldView();
                if (fieldView != null) {
                    CheckInfo info = fieldView.getCheckInfo();
                    if (info != null && info.isError()) {
                        return info;
                    }
                }
            }
        }
        return new CheckInfo();
    }

    /**
     * Adds the key of each field whose view reports a change and that has a field bean.
     */
    private void collectEditedKeys() {
        Map<String, BModelFieldInfo> fieldInfoMap = modelInfo.getFieldInfoMap();
        if (fieldInfoMap != null && !fieldInfoMap.isEmpty()) {
            for (Map.Entry<String, BModelFieldInfo> entry : fieldInfoMap.entrySet()) {
                BModelFieldView fieldView = entry.getValue().getFieldView();
                if (fieldView != null && entry.getValue().getFieldBean() != null) {
                    if (fieldView.hasChanged()) {
                        sublistIntent.putEditMap(entry.getKey());
                    }
                }
            }
        }
    }

    /**
     * Merges every view's non-empty submit map; a key repeated across views keeps the value merged
     * last. dataId goes in after all of them, so it wins over any field that submits the same key.
     */
    private Map<String, Object> collectSubmitData() {
        Map<String, Object> submitData = new HashMap<>();
        Map<String, BModelFieldInfo> fieldInfoMap = modelInfo.getFieldInfoMap();
        if (fieldInfoMap != null && !fieldInfoMap.isEmpty()) {
            for (Map.Entry<String, BModelFieldInfo> entry : fieldInfoMap.entrySet()) {
                BModelFieldView fieldView = entry.getValue().getFieldView();
                if (fieldView != null) {
                    Map<String, Object> data = fieldView.getSubmitData();
                    if (data != null && !data.isEmpty()) {
                        submitData.putAll(data);
                    }
                }
            }
        }
        if (sublistIntent.hasDataId()) {
            submitData.put("dataId", sublistIntent.getDataId());
        }
        return submitData;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the view info that buildFields registered into from the shared holder once this
        // screen is gone.
        SessionHolder.setBModelViewInfo((BModelViewInfo) null);
    }

    /**
     * Hands field views live state from the activity: each getter reads the current field, so they
     * see data set after a fetch and a rebuilt modelInfo. Classify lists and single values are not
     * supplied and come back null.
     */
    class SublistDataProvider implements BModelDataProvider {

        @Override
        public List<ModelFieldBean> getFieldList() {
            return sublistIntent.getSubFieldBean().getSub();
        }

        @Override
        public List<BModelClassifyBean> getClassifyList() {
            return null;
        }

        @Override
        public BModelInfo getModelInfo() {
            return modelInfo;
        }

        @Override
        public Map<String, Object> getDataMap() {
            return sublistIntent.getData();
        }

        @Override
        public BModelBean getModelBean() {
            return sublistIntent.getModelBean();
        }

        @Override
        public BModelViewInfo getModelViewInfo() {
            return viewInfo;
        }

        @Override
        public Object getValue(String fieldKey) {
            return null;
        }
    }
}

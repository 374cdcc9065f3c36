/*
 * Collects input for one process button and submits it. start packs the result bean, button, task
 * id and data ids into an Intent. initView reads them back, and addFieldViews builds one row per
 * required field into contentLayout, keeping each row in fieldViews under its field key in list
 * order. Rows of type "5" open a picker for a result, and onActivityResult writes the choice back
 * into the row. The right title action runs validate and then submit, which posts every row's
 * value and hands the reply to handleResult to decide where to go next.
 */
package com.sylarel.enplus.ui.model.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.ListRefreshEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.ui.bill.holder.BillDateView;
import com.sylarel.enplus.ui.bill.pub.BillCheckInfo;
import com.sylarel.enplus.ui.business_modeling.bean.BModelIntent;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.customview.operabtn.OperaBtnBean;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.model.activity.datasource.AddTabActivity;
import com.sylarel.enplus.ui.model.activity.datasource.ModelComDsActivity;
import com.sylarel.enplus.ui.model.activity.datasource.ModelPersonDsActivity;
import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.bean.OperaFieldBean;
import com.sylarel.enplus.ui.model.bean.OperaResultBean;
import com.sylarel.enplus.ui.model.modelviews.OperaFieldView;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.sylarel.enplus.ui.model.tools.StringUtils;
import com.google.gson.internal.LinkedTreeMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OperaProcessActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.opera_process_content_layout)
    LinearLayout contentLayout;

    /**
     * Read from the "data" extra; it supplies the field list, the template type and id used by
     * pickers, and the submit status that turns validation on.
     */
    private OperaResultBean resultBean;
    private List<OperaFieldBean> fieldList;
    private OperaBtnBean btnBean;
    /**
     * Passed unchanged to executeTopButton; taskId also serves as the template id for custom
     * pickers when the template type is not "1".
     */
    private String dataIds;
    private String taskId;

    /**
     * Stays null when there are no fields; it is only created once the right action that leads to
     * validation and submission is registered.
     */
    private Map<String, View> fieldViews;

    /**
     * The cast picks the Parcelable overload of putExtra; the caller gets RESULT_OK with a
     * "result" extra only from the last branch of handleResult.
     */
    public static void start(Activity activity, OperaResultBean data, OperaBtnBean btnBean, String taskId, String dataIds, int requestCode) {
        Intent intent = new Intent(activity, OperaProcessActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("btn", (Parcelable) btnBean);
        intent.putExtra("tid", taskId);
        intent.putExtra("ids", dataIds);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_opera_process);
    }

    @Override
    public void initView() {
        // resultBean is used on the next line, so the "data" extra must be present.
        resultBean = getIntent().getParcelableExtra("data");
        fieldList = resultBean.getReqFieldList();
        btnBean = getIntent().getParcelableExtra("btn");
        dataIds = getIntent().getStringExtra("ids");
        taskId = getIntent().getStringExtra("tid");
        if (btnBean != null) {
            titlebar.setTitleText(btnBean.getBtnName());
        }

        addFieldViews();
    }

    /**
     * A null or empty list shows the no-data state and returns before the right action and
     * fieldViews are set, so onClick, validate and buildSubmitData cannot run on a null map.
     */
    private void addFieldViews() {
        if (fieldList == null || fieldList.size()<=0) {
            dataErrorView.setNodata();
            return;
        }
        titlebar.setRightAction("a00_01_yc_qd", this);
        fieldViews = new LinkedTreeMap<>();
        // The index is needed only to mark the last row; with 3 fields, only i = 2 gets
        // markLastItem.
        for (int i = 0; i < fieldList.size(); i++) {
            OperaFieldBean fieldInfoBean = fieldList.get(i);
            // Type "7" becomes a BillDateView built from the date property; every other type
            // becomes an OperaFieldView.
            if ("7".equals(fieldInfoBean.getFieldType())) {
                BillDateView timeView = new BillDateView(this, fieldInfoBean.getDateProperty());
                if(i == fieldList.size()-1){
                    timeView.markLastItem();
                }
                fieldViews.put(fieldInfoBean.getField(), timeView);
                contentLayout.addView(timeView);
            }else {
                OperaFieldView formView = new OperaFieldView(this, fieldInfoBean);
                // Only type "5" rows are clickable; the listener stores the field key and looks
                // the view up again when clicked.
                if ("5".equals(fieldInfoBean.getFieldType())) {
                    formView.setOnClickListener(new FieldClickListener(fieldInfoBean.getField()));
                }
                if (i == fieldList.size() - 1) {
                    formView.markLastItem();
                }
                fieldViews.put(fieldInfoBean.getField(), formView);
                contentLayout.addView(formView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the right title action is handled; other ids are ignored.
        switch (v.getId()) {
            case R.id.base_title_action_layout1:
                CheckInfo checkInfo = validate();
                // The first failing row stops submission and its message is shown.
                if(checkInfo.isError()){
                    showToast(checkInfo.getErrorMsg());
                    return;
                }
                submit();
                break;
        }
    }


    /**
     * 处理返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requests 6002 (AddTabActivity or ModelComDsActivity) and 6003 (ModelPersonDsActivity)
        // both return "model_intent"; the class of that extra, not the request code, decides how
        // it is read, and its field key routes the value back to the matching row.
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                case 6002:
                case 6003:
                    Serializable modelIntentObj = data.getSerializableExtra("model_intent");
                    // instanceof is false for a missing extra, so neither branch runs then.
                    if(modelIntentObj instanceof BModelIntent) {
                        BModelIntent bModelIntent = (BModelIntent) modelIntentObj;
                        if(bModelIntent != null) {
                            // A key with no row gives null and the selection is dropped.
                            OperaFieldView comFieldView = (OperaFieldView) fieldViews.get(bModelIntent.getFieldKey());
                            if(comFieldView != null) {
                                comFieldView.setSelectValue(bModelIntent.getSelectValue());
                                comFieldView.setValue(bModelIntent.getSelectDataCh());
                            }
                        }
                    } else if(modelIntentObj instanceof ModelIntent) {
                        ModelIntent modelIntent = (ModelIntent) modelIntentObj;
                        if(modelIntent != null) {
                            OperaFieldView comFieldView = (OperaFieldView) fieldViews.get(modelIntent.getFieldKey());
                            if(comFieldView != null) {
                                // ModelIntent carries a list of maps; the shown text is built from
                                // that list, while BModelIntent above carries both value and text
                                // directly.
                                List<Map<String, String>> list = (List<Map<String, String>>) modelIntent.getItemObj();
                                comFieldView.setSelectValue(list);
                                comFieldView.setValue(StringUtils.getNameStrByListMap(list));
                            }
                        }
                    }

                    break;

                 default:
                     break;
            }
        }
    }

    /**
     * Copies the field key, name, area object type and its id from the bean into a new picker
     * request.
     */
    private BModelIntent createModelIntent(OperaFieldBean fieldInfoBean) {
        BModelIntent bModelIntent = new BModelIntent();
        bModelIntent.setFieldKey(fieldInfoBean.getField());
        bModelIntent.setFieldName(fieldInfoBean.getName());
        bModelIntent.setAreaObjType(fieldInfoBean.getAreaObjType());
        bModelIntent.setObjectTypeId(fieldInfoBean.getAreaObjTypeId());
        return bModelIntent;
    }

    /**
     * Chooses one of three pickers in order: person picker (6003), custom-type tab picker (6002),
     * or the general data source picker (6002).
     */
    class FieldClickListener implements View.OnClickListener {
        private String fieldKey;

        public FieldClickListener(String field) {
            this.fieldKey = field;
        }

        @Override
        public void onClick(View v) {
            View childView = fieldViews.get(fieldKey);
            if (childView instanceof OperaFieldView) {
                OperaFieldView field = (OperaFieldView) childView;
                OperaFieldBean fieldInfoBean = field.getFieldBean();
                if (fieldInfoBean != null && "5".equals(fieldInfoBean.getFieldType())) {
                    BModelIntent bModelIntent = createModelIntent(fieldInfoBean);
                    if (bModelIntent.isSelectPerson()) {
                        SelectPersonOptions options;
                        // Multi-select fields use default options; all others force single
                        // selection.
                        if (bModelIntent.isMultiSelect()) {
                            options = new SelectPersonOptions.Builder().build();
                        } else {
                            options = new SelectPersonOptions.Builder().isSingleSelect(true).build();
                        }
                        ModelPersonDsActivity.start(OperaProcessActivity.this, options, bModelIntent, 6003);
                    } else if (fieldInfoBean.isCustomType()) {
                        ModelIntent intent = new ModelIntent();
                        intent.setFieldKey(fieldInfoBean.getField());
                        intent.setFieldName(fieldInfoBean.getName());
                        intent.putItemMap("uuid", fieldInfoBean.getUuid());
                        intent.putItemMap("areaObjTypeId", fieldInfoBean.getAreaObjTypeId());
                        intent.putItemMap("areaObjType", fieldInfoBean.getAreaObjType());
                        // Template type "1" takes the template id from resultBean's object type
                        // id; any other value uses taskId.
                        if("1".equals(resultBean.getTemplateType())) {
                            intent.putItemMap("templateId", resultBean.getObjectTypeId());//模板ID
                        } else {
                            intent.putItemMap("templateId", taskId);//模板ID
                        }
                        intent.putItemMap("allowAddFalg", fieldInfoBean.getAllowAddFlag());
                        // The custom picker is always opened in single-select mode here.
                        intent.putItemMap("isMultiSelect", false);
                        intent.putItemMap("type", "2");

                        AddTabActivity.start(OperaProcessActivity.this, intent, 6002);
                    } else {
                        bModelIntent.setObjectTypeId(fieldInfoBean.getAreaObjTypeId());
                        Intent intent = new Intent();
                        intent.setClass(OperaProcessActivity.this, ModelComDsActivity.class);
                        intent.putExtra("model_intent", bModelIntent); //模型的关键参数
                        OperaProcessActivity.this.startActivityForResult(intent, 6002);
                    }
                }
            }
        }
    }

    /**
     * Validation runs only when isSubmitStatus equals "1"; otherwise a CheckInfo with no error is
     * returned. Rows are checked in field order and the first error is returned at once. Date rows
     * are checked only when their bean is marked not-null, while OperaFieldView rows always run
     * their own check.
     */
    private CheckInfo validate() {
        CheckInfo info = null;
        if(resultBean.getIsSubmitStatus() == null || !"1".equals(resultBean.getIsSubmitStatus())) {
             //不走校验
        } else {
            Iterator<Map.Entry<String,View>> iterator = fieldViews.entrySet().iterator();
            while(iterator.hasNext()) {
                Map.Entry<String, View> fieldView = iterator.next();
                if(fieldView.getValue() instanceof BillDateView) {
                    BillDateView view = (BillDateView) fieldView.getValue();
                    OperaFieldBean bean = findFieldBean(fieldView.getKey());
                    if(bean != null && bean.isNotNull()) {
                        BillCheckInfo billInfo = view.validateInput();
                        if(billInfo.isError()){
                            return new CheckInfo(billInfo.getErrorMsg());
                        }
                    }
                }else if(fieldView.getValue() instanceof OperaFieldView) {
                    OperaFieldView view = (OperaFieldView) fieldView.getValue();
                    info = view.check();
                    if(info.isError()) {
                       return info;
                    }
                }
            }
        }
        return new CheckInfo();
    }

    /**
     * Builds one map per row, in field order, with "field" before "value" since LinkedHashMap
     * keeps insertion order. For a date field a then field b the list is [{field:a, value:…},
     * {field:b, value:…}], passed to JsonUtils.toUrlEncodedJson.
     */
    private String buildSubmitData() {
        List<Map<String, Object>> values = new ArrayList<>();
        Iterator<Map.Entry<String, View>> iterator = fieldViews.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<String, View> entry = iterator.next();
            if (entry.getValue() instanceof BillDateView) {
                BillDateView dateView = (BillDateView) entry.getValue();
                Map<String, Object> map = new LinkedHashMap<>();
                map.put("field", entry.getKey());
                map.put("value", dateView.getSubmitData());
                values.add(map);
            } else if (entry.getValue() instanceof OperaFieldView){
                OperaFieldView dateView = (OperaFieldView) entry.getValue();
                Map<String, Object> map = new LinkedHashMap<>();
                map.put("field", entry.getKey());
                map.put("value", dateView.getSubmitData());
                values.add(map);
            }
        }

        return JsonUtils.toUrlEncodedJson(values);
    }

    /**
     * Shows the PROCESS loading dialog, then sends task id, button key, data ids, the fixed value
     * "2" and the built payload; on success the reply is cast to OperaResultBean.
     */
    private void submit() {
        showLoadDialog(OperationState.PROCESS);
        ApiClient.getUserApi().executeTopButton(taskId, btnBean.getBtnKey(), dataIds, "2", buildSubmitData())
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback(){

                    @Override
                    public void onSuccess(Object data) {
                        handleResult((OperaResultBean) data);
                    }

                    @Override
                    public void onFailed(int code, String errorMsg) {
                    }

                    @Override
                    public void onError(int code, Throwable e) {
                    }
                }));
    }

    /**
     * Action type "4" opens the object list for the returned template; "5" opens a detail page;
     * any other type reports success to the caller. The refresh event is posted before navigating
     * so listening lists reload.
     */
    private void handleResult(OperaResultBean result) {
        if ("4".equals(result.getActionType())) {
            //节点跳转页面
            EventBus.getInstance().post(new ListRefreshEvent());
            ModelObjectListActivity.start(OperaProcessActivity.this, result.getTemplateId());
            finish();
        } else if ("5".equals(result.getActionType())) {
            //节点跳转详情
            EventBus.getInstance().post(new ListRefreshEvent());
            // Template type "1" opens BaseDataModelActivity and "2" opens BusinessModelActivity;
            // any other value opens nothing, but the screen still finishes.
            if ("1".equals(result.getTemplateType())) {
                //跳转到自定义详情
                ModelActIntent actIntent = new ModelActIntent.Builder()
                        .setDataId(result.getTargetId())
                        .setTemplateId(result.getTemplateId())
                        .setModelType(ModelType.DETAIL)
                        .build();
                BaseDataModelActivity.start(OperaProcessActivity.this, actIntent);
            } else if ("2".equals(result.getTemplateType())) {
                //跳转到业务详情
                ModelActIntent actIntent = new ModelActIntent.Builder()
                        .setDataId(result.getTargetId())
                        .setTemplateId(result.getTemplateId())
                        .setModelType(ModelType.DETAIL)
                        .build();
                BusinessModelActivity.launch(OperaProcessActivity.this, actIntent);
            }
            finish();
        } else {
            //提示结果并返回上级页面
            showToast(OperationState.PROCESS.getSuccessMessage());
            Intent intent = new Intent();
            intent.putExtra("result", result);
            setResult(RESULT_OK, intent);

            // Closes any open ModelActivity as well, so returning skips that screen.
            if (ActivityStack.getInstance().findActivity(ModelActivity.class) != null) {
                ActivityStack.getInstance().finishActivityByClass(ModelActivity.class);
            }

            finish();
        }
    }

    /**
     * Linear search returning the first bean whose field matches; null for an empty list, a null
     * field or no match.
     */
    private OperaFieldBean findFieldBean(String field) {
        if(fieldList != null && fieldList.size() > 0 && field != null) {
            Iterator<OperaFieldBean> iterator = fieldList.iterator();
            while(iterator.hasNext()) {
                OperaFieldBean bean = iterator.next();
                if(field.equals(bean.getField())) {
                    return bean;
                }
            }
        }
        return null;
    }
}

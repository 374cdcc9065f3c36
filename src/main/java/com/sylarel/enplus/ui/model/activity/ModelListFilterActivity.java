/*
 * Builds a filter screen from a list of field beans and returns the user's choices. initData
 * creates one input view per shown field whose type is date ("7"), number range ("3" or "4") or
 * select ("5"). It keeps those views in insertion order in fieldViews and tells each new view
 * whether it is first and whether a date view came just before it. The confirm action and "save as
 * default" both call collectSelected first. collectSelected rebuilds filterFields from each view's
 * non-null result. Confirm returns that list as the activity result; save-as-default posts it to
 * the server for the template. Results from selection screens opened by a select view come back
 * through onActivityResult and are routed to that view by field key.
 */
package com.sylarel.enplus.ui.model.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.LogUtils;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.bean.ObjectFieldBean;
import com.sylarel.enplus.ui.model.modelviews.BaseSelectView;
import com.sylarel.enplus.ui.model.modelviews.ModelFilterDateView;
import com.sylarel.enplus.ui.model.modelviews.ModelFilterSelectView;
import com.sylarel.enplus.ui.model.modelviews.NumberRangeView;
import com.sylarel.enplus.ui.report_form.been.ReportIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves as the click listener for the title bar confirm action and both bottom buttons.
 */
public class ModelListFilterActivity extends BaseActivity implements View.OnClickListener {

    private static final String logTag = ModelListFilterActivity.class.getSimpleName();

    @BindView(R.id.ll_content)
    LinearLayout contentLayout;

    @BindView(R.id.save_default)
    TextView saveDefaultTv;

    @BindView(R.id.clear_data)
    TextView clearDataTv;

    private ModelFilterSelectView selectFilterView;

    /**
     * Keyed by field name in creation order, so collected results keep the on-screen order. A
     * repeated field name replaces the stored view but keeps its original position, even though
     * both views are added to the layout.
     */
    private LinkedHashMap<String, BaseSelectView> fieldViews = new LinkedHashMap<>();
    // 上一筛选项是否为日期区间类型
    private boolean previousDate = false;
    // 第一个筛选项
    private boolean firstField = true;
    // 筛选项数据
    private List<ObjectFieldBean> filterFields;
    // 模板id
    private String templateId;

    /**
     * fields is cast to ArrayList to be put as a Parcelable list, so the runtime list must be an
     * ArrayList. Its elements are read back in initData under "model_filter".
     */
    public static void launch(Activity activity, List<ObjectFieldBean> fields, String templateId, int reqCode) {
        Intent intent = new Intent(activity, ModelListFilterActivity.class);
        intent.putParcelableArrayListExtra("model_filter", (ArrayList) fields);
        intent.putExtra("model_filter_templateid", templateId);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.model_list_filter_activity);
    }


    @Override
    public void initView() {
        titlebar.setTitleText(getResources().getString(R.string.filter_condition));
        titlebar.setAction2("a00_01_yc_qd", this);
        saveDefaultTv.setOnClickListener(this);
        clearDataTv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        filterFields = getIntent().getParcelableArrayListExtra("model_filter");
        templateId = getIntent().getStringExtra("model_filter_templateid");
        LogUtils.logInfo(logTag, "initData: " + filterFields);
        // The loop expects the "model_filter" extra to be present. Fields that are hidden or of
        // any other type get no view and so are left out of every later collect.
        for (ObjectFieldBean filterField : filterFields) {
            if (filterField.isAppShow()) {
                // Example: for shown fields of types 7, 5 and 3 in that order, the date view takes
                // no flags. The select view then gets previousDate true and firstField false, and
                // the number view gets both false, because each non-date view clears previousDate.
                switch (filterField.getFieldType()) {
                    case "7":
                        ModelFilterDateView dateView = new ModelFilterDateView(this, filterField);
                        fieldViews.put(filterField.getField(), dateView);
                        contentLayout.addView(dateView);
                        previousDate = true;
                        firstField = false;
                        break;
                    case "3":
                    case "4":
                        NumberRangeView numberRangeView = new NumberRangeView(this, filterField, previousDate, firstField);
                        fieldViews.put(filterField.getField(), numberRangeView);
                        contentLayout.addView(numberRangeView);
                        firstField = false;
                        previousDate = false;
                        break;
                    case "5":
                        ModelFilterSelectView selectView = new ModelFilterSelectView(this, filterField, previousDate, firstField);
                        fieldViews.put(filterField.getField(), selectView);
                        contentLayout.addView(selectView);
                        firstField = false;
                        previousDate = false;
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // This id is the second title bar action registered with setAction2 in initView.
            case R.id.base_title_action_layout2:
                confirmFilter();
                break;
            case R.id.save_default:
                saveAsDefault();
                break;
            case R.id.clear_data:
                clearSelections();
                break;
        }
    }

    private void saveAsDefault() {
        loadDialog.showDialog("正在保存...");
        // Collecting first replaces filterFields with the views' current results, so only selected
        // fields are saved.
        collectSelected();
        List<Map<String, Object>> collectionList = new ArrayList<>();
        for (ObjectFieldBean selected : filterFields) {
            Map<String, Object> fieldMap = new HashMap<>();
            fieldMap.put("fieldName", selected.getAppFieldName());
            fieldMap.put("nameVariable", selected.getField());
            fieldMap.put("areaObjType", selected.getAreaObjType());
            fieldMap.put("fieldType", selected.getFieldType());
            // Select fields store the chosen id as value and the shown text as valueText. Every
            // other type stores its selected value and leaves valueText null.
            fieldMap.put("value", "5".equals(selected.getFieldType()) ? selected.getSelectedId() : selected.getSelectedValue());
            fieldMap.put("valueText", "5".equals(selected.getFieldType()) ?selected.getSelectedValue(): null);
            collectionList.add(fieldMap);
        }
        String filterData = JsonUtils.toUrlEncodedJson(collectionList);
        Log.e(logTag, "filterData: " + filterFields.toString());
        // The saved filter is keyed by the template id passed to launch.
        ApiClient.getUserApi().saveFilterDefault(templateId, filterData)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        showDefaultSaved((BaseData) o);
                    }

                    @Override
                    public void onFailed(int i, String s) {

                    }

                    @Override
                    public void onError(int i, Throwable throwable) {

                    }
                }));
    }

    private void showDefaultSaved(BaseData data) {
        promptDialog.success("设置默认成功", false);
    }

    private void confirmFilter() {
        // The result reuses the launch key, so the caller reads the narrowed list the same way it
        // supplied the full one.
        collectSelected();
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("model_filter", (ArrayList) filterFields);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 将选中的条件填充到对象中
     */
    private List<ObjectFieldBean> collectSelected() {
        // filterFields is emptied and refilled from the views, so after this call it holds only
        // fields whose view has a non-null result, in view order.
        filterFields.clear();
        Set<String> keys = fieldViews.keySet();
        for (String key : keys) {
            if (fieldViews.get(key).getSelectedResult() != null)
                filterFields.add(fieldViews.get(key).getSelectedResult());
        }
        return filterFields;
    }

    /**
     * 清空条件
     */
    private void clearSelections() {
        Set<String> keys = fieldViews.keySet();
        for (String key : keys) {
            // Only views that currently hold a result are reset; untouched views are left alone.
            if (fieldViews.get(key).getSelectedResult() != null)
                fieldViews.get(key).reset();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A "model_intent" extra is checked first and goes to bind; otherwise a "report_intent"
        // extra goes to onReportResult. In both cases the target select view is looked up by the
        // field key the returned intent carries, and requestCode is passed through.
        if (resultCode == Activity.RESULT_OK) {
            LogUtils.logInfo(logTag, "onActivityResult: " + data);
            if (data != null) {
                if (data.hasExtra("model_intent")) {
                    ModelIntent modelIntent = (ModelIntent) data.getSerializableExtra("model_intent");
                    if (modelIntent != null) {
                        ModelFilterSelectView modelFilterSelectView = (ModelFilterSelectView) fieldViews.get(modelIntent.getFieldKey());
                        modelFilterSelectView.bind(requestCode, modelIntent);
                    }
                } else if (data.hasExtra("report_intent")) {
                    ReportIntent reportIntent = (ReportIntent) data.getSerializableExtra("report_intent");
                    if (reportIntent != null) {
                        ModelFilterSelectView reportFilterView = (ModelFilterSelectView) fieldViews.get(reportIntent.getFieldKey());
                        reportFilterView.onReportResult(requestCode, reportIntent);
                    }
                }
            }
        }
    }
}

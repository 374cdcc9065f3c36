/*
 * Edits the filter conditions and top-N settings of a board chart and returns them to the caller.
 * initData unpacks a FilterIntent and adds one condition view per search condition to
 * contentLayout, recording each in conditionViews by field variable name. When the chart asks for
 * it, initData also shows the top-N switch, sort order and count bound to picData. Tapping a
 * reference field opens a selection screen; its result is joined into names and ids and applied
 * back to that field's view. The title-bar confirm action collects conditions and field values
 * into the same FilterIntent and returns it with RESULT_OK.
 */
package com.sylarel.enplus.ui.model.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.bean.SelectPersonType;
import com.sylarel.enplus.ui.common.customview.SwitchButton;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectDialog;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectListener;
import com.sylarel.enplus.ui.model.bean.FilterIntent;
import com.sylarel.enplus.ui.model.bean.ModelBoardBean;
import com.sylarel.enplus.ui.model.bean.ModelSearchConditionBean;
import com.sylarel.enplus.ui.model.modelviews.BillFieldView;
import com.sylarel.enplus.ui.model.modelviews.ConditionView;
import com.sylarel.enplus.ui.model.modelviews.DateRangeView;
import com.sylarel.enplus.ui.model.modelviews.RangeSearchView;
import com.sylarel.enplus.ui.report_form.activity.ReportCommonDsActivity;
import com.sylarel.enplus.ui.report_form.activity.ReportUserDsActivity;
import com.sylarel.enplus.ui.report_form.been.ReportIntent;
import com.sylarel.enplus.ui.report_form.customview.TopSelectItemDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ItemClickListener so BillFieldView conditions route taps to onItemClick.
 */
public class BoardFilterActivity extends BaseActivity implements View.OnClickListener, BillFieldView.ItemClickListener {

    @BindView(R.id.report_filter_contant_layout)
    LinearLayout contentLayout;
    @BindView(R.id.report_filter_tap_switch_btn)
    SwitchButton topBtn;
    @BindView(R.id.report_filter_tap_layout)
    LinearLayout topLayout;
    @BindView(R.id.bill_field_sort_layout)
    LinearLayout sortLayout;
    @BindView(R.id.bill_field_show_layout)
    LinearLayout showLayout;
    @BindView(R.id.bill_field_sort_value_edit)
    TextView sortTv;
    @BindView(R.id.bill_field_show_value_edit)
    TextView showTv;
    private FilterIntent filterIntent; //图表筛选页面传递的参数bean
    private TopSelectItemDialog topSelectDialog;

    private ModelBoardBean.PicDataBean picData; //图表自身的属性

    private String modelId;
    private String classOrObject;
    List<ModelSearchConditionBean> searchConditions;
    /**
     * Both request codes are matched in onActivityResult, which handles them the same way.
     */
    private final int statusRequestCode = 10001; // 汇报单的状态筛选框
    private final int fieldRequestCode = 10002; // 筛选条件的请求code
    /**
     * Keyed by fieldNameVariable. If two conditions share one, both views are added to the layout,
     * but only the later one is kept here and read back.
     */
    Map<String, ConditionView> conditionViews = new HashMap<>(); // 存储条件控件
    /**
     * "001" is shown as 降序 and "000" as 升序, matching initData and showSortDialog.
     */
    private String sortType = "001";

    /**
     * Packs the arguments into a FilterIntent under "intent", the extra initData reads, and starts
     * for a result with the same request code the FilterIntent carries.
     */
    public static void start(Activity context, int requestCode, String modelId, String refType, ArrayList<ModelSearchConditionBean> searchConditionBeen) {
        Intent intent = new Intent(context, BoardFilterActivity.class);
        intent.putExtra("extra_model_id", modelId);
        intent.putExtra("extra_model_type", refType);
        intent.putExtra("extra_search_conditions", searchConditionBeen);
        FilterIntent filterIntent = new FilterIntent();
        filterIntent.setRequestCode(requestCode);
        filterIntent.setModelId(modelId);
        filterIntent.setClassOrObject(refType);
        filterIntent.setFieldTemplate(searchConditionBeen);
        intent.putExtra("intent", filterIntent);
        context.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity context, FilterIntent filterIntent) {
        Intent intent = new Intent(context, BoardFilterActivity.class);
        intent.putExtra("intent", filterIntent);
        // The request code is taken from the FilterIntent itself.
        context.startActivityForResult(intent, filterIntent.getRequestCode());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_report_filter);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("看板筛选");
        // Conditions and values are read from the views only when confirm is pressed; the result
        // goes back under the same "intent" key the caller used.
        titlebar.addRightAction("a00_01_yc_qd", new View.OnClickListener() {
            @Override public void onClick(View view) {
                filterIntent.setSearchConditionBeen(getSearchConditions());
                filterIntent.setData(getFieldValues());
                Intent intent = new Intent();
                intent.putExtra("intent", filterIntent);
                setResult(Activity.RESULT_OK, intent);
                BoardFilterActivity.this.finish();
            }
        });
        sortLayout.setOnClickListener(this);
        showLayout.setOnClickListener(this);
    }

    /**
     * 取字段条件
     */
    private ArrayList<ModelSearchConditionBean> getSearchConditions() {
        // Never returns null: with no condition views it gives an empty list. A bean is skipped
        // only when both its value and its initial value are empty, so a cleared field whose
        // initial value was "a" is still sent. Order follows HashMap iteration, not on-screen
        // order.
        ArrayList<ModelSearchConditionBean> list = null;
        if (conditionViews != null && conditionViews.size() > 0) {
            list = new ArrayList<>();
            for (Map.Entry<String, ConditionView> entry : conditionViews.entrySet()) {
                ModelSearchConditionBean bean = entry.getValue().getConditionBean();
                // 初始值和当前值都为空的不用加入条件
                if (TextUtils.isEmpty(bean.getValue()) && TextUtils.isEmpty(bean.getInitValue())) {
                    continue;
                }
                list.add(bean);
            }
        } else {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 取字段值，传给父页面
     */
    private Map<String, String> getFieldValues() {
        // Unlike getSearchConditions, every view contributes here, including those with empty
        // values, keyed by field variable name.
        Map<String, String> map = new HashMap<>();
        if (conditionViews != null && conditionViews.size() > 0) {
            ArrayList<ModelSearchConditionBean> list = new ArrayList<>();
            for (Map.Entry<String, ConditionView> entry : conditionViews.entrySet()) {
                ModelSearchConditionBean bean = entry.getValue().getConditionBean();
                map.put(bean.getFieldNameVariable(), bean.getValue());
            }
        }
        return map;
    }

    @Override
    public void initData() {
        super.initData();
        // 接受上个界面的bean对象
        filterIntent = getIntent().getParcelableExtra("intent");
        // 从filterintent里取字段等参数
        modelId = filterIntent.getModelId();
        classOrObject = filterIntent.getClassOrObject();
        picData = filterIntent.getPicDataBean();
        // 构建筛选视图
        searchConditions = filterIntent.getFieldTemplate();
        // Condition views are built only when a field template was passed.
        if(searchConditions != null){
            addFilterViews();
        }

        // 构建看板视图：是否显示看板模块
        if (picData != null && picData.isShowTop()) {
            // The top-N block appears only when picData exists and asks for it.
            topLayout.setVisibility(View.VISIBLE);
            sortLayout.setOnClickListener(this);
            showLayout.setOnClickListener(this);
            // 取数据，show到view
            // 是否开启按钮是否置为打开状态
            if (picData.isTopBtnCheck()) {
                topBtn.setChecked(true);
            } else {
                topBtn.setChecked(false);
            }
            // The listener is attached after the initial setChecked, so restoring the saved state
            // does not call back into picData.
            topBtn.setOnCheckedChangeListener(new TopBtnCheckListener());
            // Only "001" shows 降序; any other sort value, null included, shows 升序.
            if ("001".equals(picData.getTopSort())) {
                sortTv.setText("降序");
            } else {
                sortTv.setText("升序");
            }
            // For example, a top count of 10 reads "前10项".
            showTv.setText("前" + picData.getTopCount() + "项");
        }
    }

    /**
     * Types "3" and "4" build a RangeSearchView, passing false and true respectively; "7" builds a
     * DateRangeView; every other type builds a BillFieldView that also reports taps. Range and
     * bill views take their default from the FilterIntent data under the field variable name,
     * while the date view uses the bean's own date value and accuracy.
     */
    private void addFilterViews() {
        if (searchConditions != null && !searchConditions.isEmpty()) {
            for (ModelSearchConditionBean bean : searchConditions) {
                if ("3".equals(bean.getFieldType())) {
                    RangeSearchView rangeSearchView = new RangeSearchView(this, false, bean);
                    rangeSearchView.setDefaultValue(filterIntent.getDataByKey(bean.getFieldNameVariable()));
                    contentLayout.addView(rangeSearchView);
                    conditionViews.put(bean.getFieldNameVariable(), rangeSearchView);
                } else if ("4".equals(bean.getFieldType())) {
                    RangeSearchView rangeSearchView = new RangeSearchView(this, true, bean);
                    rangeSearchView.setDefaultValue(filterIntent.getDataByKey(bean.getFieldNameVariable()));
                    contentLayout.addView(rangeSearchView);
                    conditionViews.put(bean.getFieldNameVariable(), rangeSearchView);
                } else if ("7".equals(bean.getFieldType())) {
                    DateRangeView rangeView = new DateRangeView(this, bean);
                    rangeView.setDataType(bean.getDateAccuracy());
                    rangeView.setDefaultValue(bean.getDateValue());
                    contentLayout.addView(rangeView);
                    conditionViews.put(bean.getFieldNameVariable(), rangeView);
                } else {
                    BillFieldView fieldView = new BillFieldView(this, bean);
                    fieldView.setDefaultValue(filterIntent.getDataByKey(bean.getFieldNameVariable()));
                    fieldView.setOnItemClickListener(this);
                    contentLayout.addView(fieldView);
                    conditionViews.put(bean.getFieldNameVariable(), fieldView);
                }
            }
        }
    }

    /**
     * A field of type "99" or with key "billStatus" opens the fixed status list. Every other field
     * opens a reference picker preset with its current ids: a multi-select person picker when the
     * intent is a person type, the common picker otherwise.
     */
    @Override
    public void onItemClick(ModelSearchConditionBean bean) {
        // 状态类型
        if ("99".equals(bean.getFieldType()) || "billStatus".equals(bean.getFieldKey())) {
            ReportIntent intent = new ReportIntent();
            intent.setFieldName(bean.getFieldName());
            intent.setFieldKey(bean.getFieldNameVariable());
            intent.setStatus(getStatusList());
            intent.setSelectStatus(true);
            ReportCommonDsActivity.start(this, intent, statusRequestCode);
        } else { // 通用参考
            ReportIntent reportIntent = new ReportIntent();
            reportIntent.setFieldType(bean.getBaseDataTableType());
            reportIntent.setFieldName(bean.getFieldName());
            reportIntent.setFieldKey(bean.getFieldNameVariable());
            reportIntent.setObjectTypeId(bean.getBaseDataType());
            reportIntent.setObjectDataType(bean.getBaseDataTableType());
            reportIntent.setIds(bean.getValue());
            if (reportIntent.isPersonType()) {
                // 人员
                ReportUserDsActivity.start(BoardFilterActivity.this, new SelectPersonOptions.Builder()
                        .setSelectType(SelectPersonType.REPORT_PERSON)
                        .setTitle("选择人员")
                        .isSingleSelect(false)
                        .setReportIntent(reportIntent)
                        .build(), fieldRequestCode);
            } else {
                ReportCommonDsActivity.start(this, reportIntent, fieldRequestCode);
            }
        }
    }

    public ArrayList<String> getStatusList() {
        // Builds a new list on each call with the five status titles in a fixed order.
        ArrayList<String> mStateTitle = new ArrayList<>();
        mStateTitle.add("未提交");
        mStateTitle.add("已提交");
        mStateTitle.add("待处理");
        mStateTitle.add("审批中");
        mStateTitle.add("已审批");
        return mStateTitle;
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed selections leave the fields unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case statusRequestCode://状态
                ReportIntent reportIntent = (ReportIntent) data.getSerializableExtra("report_intent");
                if (reportIntent != null) {
                    // The selection is joined twice, names for display and ids for the value; for
                    // example, [{name A, id 1}, {name B, id 2}] gives "A,B" and "1,2".
                    setFieldRange(reportIntent.getFieldKey(), joinNames(reportIntent.getSelectValue()), joinIds(reportIntent.getSelectValue()));
                }
                break;
            case fieldRequestCode:
                ReportIntent reportIntent1 = (ReportIntent) data.getSerializableExtra("report_intent");
                if (reportIntent1 != null) {
                    setFieldRange(reportIntent1.getFieldKey(), joinNames(reportIntent1.getSelectValue()), joinIds(reportIntent1.getSelectValue()));
                }
                break;
        }
    }

    // 设置字段的值
    private void setFieldValue(String key, String value) {
        // Only a BillFieldView under that key takes the value; unknown keys and other view types
        // are ignored.
        ConditionView fieldView = conditionViews.get(key);
        if (fieldView != null && fieldView instanceof BillFieldView) {
            ((BillFieldView) fieldView).setValue(value);
        }
    }

    // 设置有范围的字段的值
    private void setFieldRange(String key, String value1, String value2) {
        // value1 carries the joined names and value2 the joined ids; only a BillFieldView under
        // that key is updated.
        ConditionView fieldView = conditionViews.get(key);
        if (fieldView != null && fieldView instanceof BillFieldView) {
            ((BillFieldView) fieldView).applyValue(value1, value2);
        }
    }

    /**
     * Appends each name plus a comma, then drops the final comma; an empty list gives "". joinIds
     * works the same way on "id".
     */
    private String joinNames(List<Map<String, String>> list) {
        StringBuilder builder = new StringBuilder();
        for (Map<String, String> map : list) {
            builder.append(StringUtils2.objToString(map.get("name"))).append(",");
        }
        return builder.length() == 0 ? "" : builder.toString().substring(0, builder.toString().length() - 1);
    }

    private String joinIds(List<Map<String, String>> list) {
        StringBuilder builder = new StringBuilder();
        for (Map<String, String> map : list) {
            builder.append(StringUtils2.objToString(map.get("id"))).append(",");
        }
        return builder.length() == 0 ? "" : builder.toString().substring(0, builder.toString().length() - 1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bill_field_sort_layout:
                showSortDialog();
                break;
            case R.id.bill_field_show_layout:
                showTopSelectDialog();
                break;
        }
    }

    /**
     * Created once and reused, so its starting position comes from picData's top count only on the
     * first opening. A selection stores the position as a string in picData and updates the label,
     * e.g. 5 gives "前5项".
     */
    private void showTopSelectDialog() {
        if (topSelectDialog == null) {
            topSelectDialog = new TopSelectItemDialog(this);
            topSelectDialog.setSelectedPosition(picData.getTopCount());
            topSelectDialog.setItemListener(new TopSelectItemDialog.OnItemSelectListener() {
                @Override
                public void onItemSelected(int pos) {
                    picData.setTopCount(pos + "");
                    showTv.setText("前" + pos + "项");
                }
            });
        }
        topSelectDialog.show();
    }

    /**
     * 显示排序方式dialog
     */
    private void showSortDialog() {
        // A new dialog is built each time. Position 0 sets 升序 with "000" and position 1 sets 降序
        // with "001"; the current sortType is then written to picData.
        SingleSelectDialog dialog = new SingleSelectDialog(this, "升序", "降序");
        dialog.setSelectListener(new SingleSelectListener() {
            @Override public void onDialogSelect(int position) {
                switch (position) {
                    case 0:
                        sortTv.setText("升序");
                        sortType = "000";
                        break;
                    case 1:
                        sortTv.setText("降序");
                        sortType = "001";
                        break;
                }
                picData.setTopSort(sortType);
            }
        });
        dialog.show();
    }

    /**
     * Keeps picData's top-switch flag in step with the switch after the initial state has been
     * applied.
     */
    class TopBtnCheckListener implements CompoundButton.OnCheckedChangeListener{
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            topBtn.setChecked(isChecked);
            picData.setTopBtnCheck(isChecked);
        }
    }
}

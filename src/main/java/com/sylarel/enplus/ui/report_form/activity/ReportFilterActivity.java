/*
 * Builds the report filter screen: it turns a report type and an optional saved ReportQueryRequest
 * into a column of filter views, collects the user's picks, and hands a filled request to the
 * matching report screen. initView reads the launch extras and the sort and top-N state. onCreate
 * then picks the filter beans for the report type, and addFilterViews turns each bean into a view
 * and registers it in filterInfos by field key. Taps on pick-type items leave through onItemClick
 * to picker screens, and onActivityResult writes the chosen names and ids back through
 * setFilterValue. The confirm action validates every view, copies the per-type parameters into
 * queryRequest, and either returns it as the result or starts the report screen.
 */
package com.sylarel.enplus.ui.report_form.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.attendance.adapter2.SwitchItemView;
import com.sylarel.enplus.ui.bill.bean.CommonDsBean;
import com.sylarel.enplus.ui.bill.holder.BillDateView;
import com.sylarel.enplus.ui.bill.pub.BillCheckInfo;
import com.sylarel.enplus.ui.bill.pub.DateType;
import com.sylarel.enplus.ui.business_modeling.bean.BModelIntent;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.bean.SelectPersonType;
import com.sylarel.enplus.ui.common.customview.SwitchButton;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectDialog;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectListener;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.report_form.attendance.ReportFilterHelper;
import com.sylarel.enplus.ui.report_form.been.ReportConfigBean;
import com.sylarel.enplus.ui.report_form.been.ReportFilterInfo;
import com.sylarel.enplus.ui.report_form.been.ReportFilterItemBean;
import com.sylarel.enplus.ui.report_form.been.ReportGroupFieldBean;
import com.sylarel.enplus.ui.report_form.been.ReportIntent;
import com.sylarel.enplus.ui.report_form.been.ReportQueryRequest;
import com.sylarel.enplus.ui.report_form.been.ReportType;
import com.sylarel.enplus.ui.report_form.customview.ReportFilterItemView;
import com.sylarel.enplus.ui.report_form.customview.ReportRangeView;
import com.sylarel.enplus.ui.report_form.customview.TopSelectItemDialog;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 报表筛选页
 */

public class ReportFilterActivity extends BaseActivity implements View.OnClickListener, ReportFilterItemView.FilterItemListener {

    @BindView(R.id.report_filter_contant_layout)
    LinearLayout contentLayout;
    @BindView(R.id.bill_field_show_layout)
    LinearLayout showLayout;
    @BindView(R.id.bill_field_show_value_edit)
    TextView showTv;
    @BindView(R.id.bill_field_sort_layout)
    LinearLayout sortLayout;
    @BindView(R.id.bill_field_sort_value_edit)
    TextView sortTv;

    /**
     * Switch that turns the top-N limit on or off. It is only wired up in initView when the
     * request's top flag is "0".
     */
    @BindView(R.id.report_filter_tap_switch_btn)
    SwitchButton topBtn;
    @BindView(R.id.report_filter_tap_layout)
    LinearLayout topLayout;

    /**
     * Mirrors the top switch. TopCheckedListener updates it, and the confirm action copies it into
     * the CUSTOM_TOTAL request as setTopBtnCheck.
     */
    private boolean topBtnChecked;
    /**
     * Created lazily on the first tap and reused afterwards, so the preselected position and the
     * listener are fixed when it is first built.
     */
    private TopSelectItemDialog topDialog;
    private String topFlag;   //是否需要展示top选择的标志位
    private String topNum;     //前n项选择
    /**
     * When this equals "0", the top-N picker writes to topNum; any other value, null included,
     * makes the picker overwrite this field instead.
     */
    private String topNumOption;  //下拉框前n项选择值

    /**
     * Sort code sent with CUSTOM_TOTAL queries. showSortDialog sets "001" with the ascending label
     * or "002" with the descending label. The default "002" matches the descending label that
     * initView shows for it.
     */
    private String sortOrder = "002";
    /**
     * Every bean shown on the screen, in the order it was added. getSelectIdByKey and
     * setSelectIdOnItems search it by field key to keep earlier selections.
     */
    private List<ReportFilterItemBean> itemBeans;  //筛选字段集合
    /**
     * Keyed by field key and iterated in insertion order, so validation, collection and the
     * first-date-view lookup follow the on-screen order. Putting a second bean with the same key
     * replaces the earlier info.
     */
    private Map<String, ReportFilterInfo> filterInfos;  //筛选条件的关联视图集合
    /**
     * Maps a budget field key to the isSelectParent flag returned by the budget data picker.
     * buildBudgetTitle reads it, isBudgetSelected reads it, and removeBudgetFields clears it.
     */
    private Map<String, Boolean> budgetSelectMap; //保存选中的预算字段

    /**
     * Request codes that onActivityResult switches on to route each picker's result to the right
     * filter field.
     */
    private static final int REQUEST_BILL_NAME = 101;
    private static final int REQUEST_PROCESS = 102;
    private static final int REQUEST_DEPT_TREE = 109;
    private static final int REQUEST_BUDGET = 103;
    private static final int REQUEST_PERSON = 104;
    private static final int REQUEST_DS = 105;
    private static final int REQUEST_FILTER_EXTRA = 106;
    private static final int REQUEST_MODEL_INTENT = 107;
    private static final int REQUEST_STATUS = 108;

    /**
     * Ids of the most recent pick, joined by filterHelper.joinIds. The FIX_PROCESS confirm sends
     * it as the form ids.
     */
    private String selectId;
    private String formId;   //单据名称选择的id,明细报表按它查询
    private String budgetId;   //预算方案选择的id,预算报表按它查询
    private String templateId;
    private String title;

    /**
     * Set once, from the id of the first budget field that buildBudgetMap meets while it is still
     * null, and then reused on later confirms.
     */
    private String nodeId;
    /**
     * Field key of the first item loaded for the chosen budget template. It is sent with
     * FIX_BUDGET queries as setMainId.
     */
    private String mainId;
    private ReportFilterItemBean clickedBean;  //用于替换 id列表 值
    private List<ReportFilterItemBean> fetchedItemBeans;
    /**
     * Filter fields carried in from a CUSTOM_DETAIL request. When a pivot screen is opened, they
     * are placed ahead of the newly collected fields.
     */
    private List<ReportFilterItemBean> savedFilterFields;  //要保存的筛选字段,用于透视表时传值

    private ReportType reportType;   //根据报表类型组装筛选参数
    private ReportFilterHelper filterHelper;

    /**
     * Either the request the screen was launched with or one created on the first confirm. The
     * confirm action fills it in place and passes it on.
     */
    private ReportQueryRequest queryRequest;   //存储对象
    private ReportConfigBean configBean;
    private ReportGroupFieldBean groupFieldBean;

    /**
     * True only when the caller launched through startForResult with true. It enables returning a
     * CUSTOM_TOTAL result and the request-based status defaults in getStatusList.
     */
    private boolean isTotal;

    /**
     * Fresh launch: only the report type, template id and title are passed, so initView leaves
     * queryRequest null and onCreate builds fixed filters through the helper.
     */
    public static void start(Context context, ReportType reportType, String templateId,String title) {
        Intent intent = new Intent(context, ReportFilterActivity.class);
        intent.putExtra("reportType", reportType);
        intent.putExtra("templateId", templateId);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    /**
     * Launch from a saved request. initView reads the type, title and template id from the request
     * itself.
     */
    public static void start(Context context, ReportQueryRequest queryRequest) {
        Intent intent = new Intent(context, ReportFilterActivity.class);
        intent.putExtra("request", queryRequest);
        context.startActivity(intent);
    }

    /**
     * Result launch. The extra key "isTatal" is what initView checks to enable the sort and top-N
     * rows, and confirm returns the request via setResult for CUSTOM_TOTAL instead of opening a
     * new screen.
     */
    public static void startForResult(Activity context, ReportQueryRequest queryRequest, boolean isTotal, int requestCode) {
        Intent intent = new Intent(context, ReportFilterActivity.class);
        intent.putExtra("request", queryRequest);
        intent.putExtra("isTatal", isTotal);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initView() {
        // Reads the extras in a fixed order. A "request" extra overrides any reportType and
        // templateId given separately, because its block runs after theirs.
        Intent intent = getIntent();
        if (intent.hasExtra("reportType")) { //不同的统计类型对应不同的筛选items
            reportType = (ReportType) intent.getSerializableExtra("reportType");
        }
        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title");
        }
        if (intent.hasExtra("templateId")) {
            templateId = intent.getStringExtra("templateId");
        }

        if (intent.hasExtra("request")) {
            queryRequest = (ReportQueryRequest) intent.getSerializableExtra("request");
            reportType = queryRequest.getReportType(); //报表类型
            // Each custom type keeps the part of the request its filter list is rebuilt from: the
            // config bean for detail, the group field bean for totals. The other types take only
            // the title.
            if (reportType == ReportType.CUSTOM_DETAIL) {//自定义明细报表
                configBean = queryRequest.getFilterConfigBean();
                savedFilterFields = queryRequest.getFilterFieldList();  //保留筛选字段，用于透视表传值
                title = queryRequest.getTitle();
            } else if (reportType == ReportType.CUSTOM_TOTAL) {//自定义汇总报表
                groupFieldBean = queryRequest.getFilterGroupFieldBean();
                title = queryRequest.getTitle();

            } else if (reportType == ReportType.CUSTOM_TOTAL_ATTENDANCE || reportType == ReportType.CUSTOM_DETAIL_ATTENDANCE || reportType == ReportType.CUSTOM) {//考勤、自定义报表类型
                title = queryRequest.getTitle();
            }
            // Set for every request-based launch, even when the request's value is null.
            templateId = queryRequest.getTemplateId();
        }


        // The sort and show rows only get click listeners when the launch carried "isTatal", so in
        // other launches tapping them does nothing.
        if(intent.hasExtra("isTatal")){
            sortLayout.setOnClickListener(this);
            showLayout.setOnClickListener(this);
            isTotal = intent.getBooleanExtra("isTatal",false);
            if(queryRequest!=null){
                topFlag = queryRequest.getIsTop();
                topNumOption = queryRequest.getTopNumOption();
                topNum = queryRequest.getTopNum();
                // Overwrites the "002" default. A request with no sort therefore shows 升序, because
                // only exactly "002" selects the descending label.
                sortOrder = queryRequest.getSort();  //沿用请求中已保存的排序
                topBtnChecked = queryRequest.isTopBtnCheck();

                if("002".equals(sortOrder)){
                    sortTv.setText("降序");
                }else {
                    sortTv.setText("升序");
                }

                // The top row is made visible only when the saved flag is "0", and only then does
                // the switch get a listener. Otherwise topBtnChecked keeps the saved value that is
                // sent back on confirm.
                if("0".equals(topFlag)){
                    topLayout.setVisibility(View.VISIBLE);
                    if(topBtnChecked){
                        topBtn.setChecked(true);
                    }else {
                        topBtn.setChecked(false);
                    }
                    topBtn.setOnCheckedChangeListener(new TopCheckedListener());
                    // The label prefers the saved option. For example, option "10" shows 前10项,
                    // while option "0" with topNum "5" shows 前5项.
                    if(!"0".equals(topNumOption)){
                        showTv.setText("前"+topNumOption+"项");
                    }else {
                        showTv.setText("前"+topNum+"项");
                    }
                }
            }
        }





        // filterHelper is only assigned here, and onCreate and the pickers depend on it together
        // with reportType, so this setup must run before the filter list is built.
        filterHelper = new ReportFilterHelper(reportType);
        // Gson's LinkedTreeMap iterates in insertion order, which keeps the map order equal to the
        // order the views were added.
        filterInfos = new LinkedTreeMap<>();
        budgetSelectMap = new LinkedTreeMap<>();
        titlebar.setTitleText(title);
        titlebar.setBackListener(this);
        // The back and action taps are delivered to onClick, which finishes or submits the query.
        titlebar.setAction2("a00_01_yc_qd", this);
    }

    /**
     * Keeps topBtnChecked in step with the switch, so the confirm action sends the user's latest
     * choice.
     */
    class TopCheckedListener implements CompoundButton.OnCheckedChangeListener{
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            topBtnChecked = isChecked;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_report_filter);

        // A newly created activity starts with itemBeans null, so this normally just creates the
        // empty list.
        if (itemBeans == null || itemBeans.isEmpty()) {
            itemBeans = new ArrayList<>();
        }

        // Picks the source of the filter beans by report type. Views are added before, or together
        // with, appending the beans to itemBeans so that both stay in the same order.
        if (reportType == ReportType.CUSTOM_DETAIL) { //初始化自定义明细配置筛选列表
            if (configBean != null) {
                // filterSearchable narrows the configured conditions before they are shown.
                List<ReportFilterItemBean> filterConditions = filterHelper.filterSearchable(configBean.getFilterCondition());
                addFilterViews(filterConditions);
                itemBeans.addAll(filterConditions);
            }
        } else if (reportType == ReportType.CUSTOM_TOTAL) { //自定义汇总配置筛选列表
            if (queryRequest != null) {
                List<ReportFilterItemBean> itemBeanList = queryRequest.getFilterList(queryRequest.getFilterFieldList());
                for (ReportFilterItemBean bean : itemBeanList) {
                    // Each bean swaps in its new value before its view is built, so the view shows
                    // the switched value.
                    bean.switchValue(); //切换新值
                }
                addFilterViews(itemBeanList);
                itemBeans.addAll(itemBeanList);
            }
        } else if (reportType == ReportType.CUSTOM) {
            if (queryRequest != null) {
                List<ReportFilterItemBean> itemBeanList = queryRequest.getFilterList(queryRequest.getFilterFieldList());
                addFilterViews(itemBeanList);
                itemBeans.addAll(itemBeanList);
            }
        } else if (queryRequest != null && queryRequest.getFilterFieldList() != null && queryRequest.getFilterFieldList().size() > 0
                && (reportType == ReportType.CUSTOM_TOTAL_ATTENDANCE || reportType == ReportType.CUSTOM_DETAIL_ATTENDANCE)) {  //默认携带的值
            List<ReportFilterItemBean> array = queryRequest.getFilterFieldList();
            addFilterViews(array);
            itemBeans.addAll(array);
        } else {  //固定报表配置筛选列表
            // queryRequest may be null here for a fresh launch, and the helper receives it as is.
            // Nothing is added when the helper returns null or an empty list.
            List<ReportFilterItemBean> fixFilters = filterHelper.buildFilterItems(queryRequest);
            if (fixFilters != null && fixFilters.size() > 0) {
                itemBeans.addAll(fixFilters);
                // itemBeans was empty before the addAll above, so this adds exactly the fixed
                // filters.
                addFilterViews(itemBeans);
            }
        }
    }

    /**
     * Chooses a view by bean type code and registers it in filterInfos before adding it to
     * contentLayout. Types "3", "4", "7" and "777" get their own views; any other type becomes a
     * tappable item that calls back through onItemClick. A null or empty list adds nothing.
     */
    private void addFilterViews(List<ReportFilterItemBean> items) {
        if (items != null && items.size() > 0) {
            for (ReportFilterItemBean bean : items) {
                 if ("3".equals(bean.getType())) {  //number
                    ReportRangeView rangeView = new ReportRangeView(this, "number", bean.getName());
                    filterInfos.put(bean.getFieldKey(), buildFilterInfo(bean, rangeView));
                    contentLayout.addView(rangeView);
                } else if ("4".equals(bean.getType())) {  //money
                    ReportRangeView rangeView = new ReportRangeView(this, "money", bean.getName());
                    filterInfos.put(bean.getFieldKey(), buildFilterInfo(bean, rangeView));
                    contentLayout.addView(rangeView);
                } else if ("7".equals(bean.getType())) {  //date
                    // Stamping the report type here also lets buildFilterInfo copy it into the
                    // filter info; other bean types keep whatever report type they already carry.
                    bean.setReportType(reportType);  //日期控件需要根据报表类型区分，所以在这里设置上
                    BillDateView dateFilter = new BillDateView(this, filterHelper.toDateProperty(bean));
                    filterInfos.put(bean.getFieldKey(), buildFilterInfo(bean, dateFilter));

                    if (reportType == ReportType.CUSTOM_TOTAL_ATTENDANCE || reportType == ReportType.CUSTOM_DETAIL_ATTENDANCE) {  //考勤报表类型
                        // For attendance reports the first non-empty value wins, in this order:
                        // reValue, then value, then dateValue. For example, an empty reValue with
                        // value set makes setData receive the value.
                        if (!"".equals(bean.getReValue())) {
                            dateFilter.setData(bean.getReValue());
                        }else if (!"".equals(bean.getValue())) {
                            dateFilter.setData(bean.getValue());
                        }else if (!"".equals(bean.getDateValue())) {
                            dateFilter.setData(bean.getDateValue());
                        }
                    } else if(reportType == ReportType.CUSTOM) {
                        if (!"".equals(bean.getValueText())) {
                            dateFilter.setData(bean.getValueText());
                        }
                    }else {
                        // FIX_CONTRACT, FIX_PROCESS and FIX_BUDGET fill the date from reValue; the
                        // remaining types use dateValue. In both cases an empty string leaves the
                        // view unset.
                        if(reportType == ReportType.FIX_CONTRACT || reportType == ReportType.FIX_PROCESS || reportType == ReportType.FIX_BUDGET) {  //这几种固定报表从 reValue 取日期

                            if (!"".equals(bean.getReValue())) {
                                dateFilter.setData(bean.getReValue());
                            }
                        } else {
                            if (!"".equals(bean.getDateValue())) {
                                dateFilter.setData(bean.getDateValue());
                            }

                        }
                    }
                    contentLayout.addView(dateFilter);
                } else if ("777".equals(bean.getType())) {
                    SwitchItemView switchView = new SwitchItemView(this,bean);
                     // Attendance and CUSTOM reports prefer the raw value; every other type, or an
                     // empty value, falls back to valueText.
                     if (!"".equals(bean.getValue()) && (reportType == ReportType.CUSTOM_TOTAL_ATTENDANCE || reportType == ReportType.CUSTOM_DETAIL_ATTENDANCE || reportType == ReportType.CUSTOM)) {
                         switchView.setValue(bean.getValue());
                     } else if (!"".equals(bean.getValueText())) {
                         switchView.setValue(bean.getValueText());
                     }
                        // The info is registered after the initial value is set on the switch
                        // view.
                        filterInfos.put(bean.getFieldKey(), buildFilterInfo(bean, switchView));
                    contentLayout.addView(switchView);
                } else {
                    // The item is registered before its initial value is pushed, because
                    // setFilterValue looks the info up by field key and would skip an unregistered
                    // key.
                    ReportFilterItemView filterItem = new ReportFilterItemView(this, bean, reportType);
                    filterItem.setListener(this);
                    filterInfos.put(bean.getFieldKey(), buildFilterInfo(bean, filterItem));

                    if (reportType == ReportType.CUSTOM_TOTAL_ATTENDANCE || reportType == ReportType.CUSTOM_DETAIL_ATTENDANCE) {
                        // For attendance reports a non-empty valueName is shown while value is
                        // stored as the id. Otherwise value is both shown and stored, with no
                        // separate id.
                        if (!"".equals(bean.getValueName())) {
                            filterItem.setValueEdit(bean.getValueName());
                            setFilterValue(bean.getFieldKey(), bean.getValueName(), bean.getValue());
                        }else{
                            filterItem.setValueEdit(bean.getValue());
                            setFilterValue(bean.getFieldKey(), bean.getValue());
                        }

                    }else {
                        // Non-attendance items only get an initial value when valueText is
                        // non-empty, and no id is passed with it.
                        if (!"".equals(bean.getValueText())) {
                            filterItem.setValueEdit(bean.getValueText());
                            setFilterValue(bean.getFieldKey(), bean.getValueText());
                        }
                    }
                    contentLayout.addView(filterItem);
                }
            }
        }
    }

    /**
     * Bundles a bean with its view under the bean's field key and type. Later steps read this
     * bundle: validation uses the view, collection uses the bean, and value updates use the key.
     */
    private ReportFilterInfo buildFilterInfo(ReportFilterItemBean bean, View view) {
        ReportFilterInfo filterInfo = new ReportFilterInfo();
        filterInfo.setFieldKey(bean.getFieldKey());
        filterInfo.setFieldType(bean.getType());
        filterInfo.setFieldBean(bean);
        filterInfo.setView(view);
        filterInfo.setReportType(bean.getReportType());
        return filterInfo;
    }

    @Override
    public void onItemClick(ReportFilterItemBean clickedBean, ReportType reportType) {//跳转至对应的选择页面
        // Remembered so that setSelectIdOnItems knows which field a returned selection belongs to.
        this.clickedBean = clickedBean;
        // Form-name and budget-scheme items open the single-choice list, preselecting the last
        // formId or budgetId. The result code decides whether form fields or budget template
        // fields are loaded afterwards.
        if (reportType == ReportType.FIX_BILL_DETAIL && clickedBean.isSelectFixBillName()) {
            Intent intent = new Intent(ReportFilterActivity.this, ReportCommonSingleActivity.class);
            intent.putExtra("selectId", formId);
            intent.putExtra("title", clickedBean.getName());
            intent.putExtra("name", clickedBean.getFieldKey());
            startActivityForResult(intent, REQUEST_BILL_NAME);
        } else if (reportType == ReportType.FIX_BUDGET && clickedBean.isSelectFixBudget()) {
            Intent intent = new Intent(ReportFilterActivity.this, ReportCommonSingleActivity.class);
            intent.putExtra("selectId", budgetId);
            intent.putExtra("title", clickedBean.getName());
            intent.putExtra("name", clickedBean.getFieldKey());
            intent.putExtra("isBudgetEntra", true);
            startActivityForResult(intent, REQUEST_BUDGET);
        } else if (reportType == ReportType.FIX_PROCESS && clickedBean.isSelectBillStatictics()) {
            ReportIntent intent = new ReportIntent();
            intent.setFieldName(clickedBean.getName());
            intent.setFieldKey(clickedBean.getFieldKey());
            intent.setSelectProcess(true);
            ReportCommonDsActivity.start(this, intent, REQUEST_PROCESS);
        } else if (reportType == ReportType.CUSTOM_TOTAL_ATTENDANCE && clickedBean.isSelectFixRange()) { //考勤汇总选择范围跳到部门树页面

            ReportIntent intent = new ReportIntent();
            intent.setFieldType(clickedBean.getBaseDataTableType());
            intent.setFieldName(clickedBean.getName());
            intent.setFieldKey(clickedBean.getFieldKey());
            intent.setObjectTypeId(clickedBean.getBaseDataType());
            intent.setObjectDataType(clickedBean.getBaseDataTableType());
            intent.setRefId(templateId);
            intent.setIds(clickedBean.getReValue());
            intent.setSelectDeptTree(true);
            ReportCommonDsActivity.start(this,intent,REQUEST_DEPT_TREE);

        } else if (clickedBean.isSelectFilterRange()) {  //考勤类型选择跳到公用页面（单选）
            ReportIntent intent = new ReportIntent();
            intent.setFieldName(clickedBean.getName());
            intent.setFieldKey(clickedBean.getFieldKey());
            intent.setStatus(getSelectedIds(clickedBean));
            intent.setSingle(true);
            intent.setQueryAttendanceType(true);
            ReportCommonDsActivity.start(this, intent, REQUEST_STATUS);

        } else if (clickedBean.isState()) {
            ReportIntent intent = new ReportIntent();
            intent.setFieldName(clickedBean.getName());
            intent.setFieldKey(clickedBean.getFieldKey());
            intent.setStatus(getStatusList(clickedBean));
            intent.setSelectStatus(true);
            ReportCommonDsActivity.start(this, intent, REQUEST_STATUS);
        } else if (reportType == ReportType.FIX_BUDGET) {
            ReportIntent intent = new ReportIntent();
            intent.setFieldType(clickedBean.getType());
            intent.setFieldName(clickedBean.getName());
            intent.setFieldKey(clickedBean.getFieldKey());
            intent.setSingle(true);
            intent.setObjectTypeId(clickedBean.getFieldKey());
            intent.setObjectDataType(clickedBean.getType());
            intent.setRefId(templateId);
            intent.setIds(clickedBean.getValue());  //id值
            intent.setBudget(true);
            intent.setPreSelectParent(isBudgetSelected(clickedBean.getFieldKey()));
            ReportCommonDsActivity.start(this, intent, REQUEST_DS);
        } else {
            ReportIntent intent = new ReportIntent();
            intent.setFieldType(clickedBean.getBaseDataTableType());
            intent.setFieldName(clickedBean.getName());
            intent.setFieldKey(clickedBean.getFieldKey());
            String baseDataTypeId = clickedBean.getBaseDataType();
            intent.setObjectTypeId(baseDataTypeId);
            intent.setObjectDataType(clickedBean.getBaseDataTableType());
            intent.setRefId(templateId);
            intent.setIds(clickedBean.getReValue());  //id值

            // Reuses the selection map saved from the previous pick of the same field, so the
            // picker can show it as already chosen.
            Map<String, CommonDsBean> selectIdMap = getSelectIdByKey(clickedBean);
            if (selectIdMap != null) {//前期选择的不为空
                intent.setSelectId(selectIdMap);
            }

            // An empty baseDataType means the field uses custom data, so the ref id is switched
            // from templateId to the request's custom template.
            if ("".equals(baseDataTypeId)) {   //baseDataType 为空时按自定义数据选择
                intent.setRefId(queryRequest.getCustomTemplate());
                intent.setCustomData(true);
                ReportCommonDsActivity.start(this, intent, REQUEST_DS);
            } else if (intent.isPersonType()) { //人员类型跳到人员选择页面（多选）

                // Department-based person fields prefix the stored ids. For example, reValue "12"
                // becomes "dept-12". An empty reValue keeps the plain ids set above.
                if(!"".equals(clickedBean.getReValue()) && clickedBean.isAddDeptStr()){
                    intent.setIds("dept-"+clickedBean.getReValue());
                }

                SelectPersonOptions build = new SelectPersonOptions.Builder()
                        .setSelectType(SelectPersonType.REPORT_PERSON)
                        .setTitle("选择人员")
                        .isSingleSelect(false)
                        .setReportIntent(intent).build();
                ReportUserDsActivity.start(this, build, REQUEST_DS);
            }else {
                ReportCommonDsActivity.start(this, intent, REQUEST_DS);
            }
        }
    }

    //取出同一字段已经选择的数据
    private Map<String, CommonDsBean> getSelectIdByKey(ReportFilterItemBean clickedBean) {
        // Returns the map from the first bean whose field key matches, or null when no bean
        // matches.
        Map<String, CommonDsBean> selectIdMap = null;
        for (ReportFilterItemBean bean : itemBeans) {
            if (bean.getFieldKey().equals(clickedBean.getFieldKey())) {
                selectIdMap = bean.getSelectId();
                break;
            }
        }

        return selectIdMap;
    }

    /**
     * Writes the map to every bean with the clicked field's key. This relies on clickedBean having
     * been set by onItemClick before the picker was opened.
     */
    private void setSelectIdOnItems(Map<String, CommonDsBean> selectIdMap) {
        for (ReportFilterItemBean bean : itemBeans) {
            if (bean.getFieldKey().equals(clickedBean.getFieldKey())) {
                bean.setSelectId(selectIdMap);
            }
        }

    }

    //考勤需要的范围参数 直接替换值
    private ArrayList<String> getSelectedIds(ReportFilterItemBean itemBean) {
        // Splits the stored comma list, so "a,b,c" becomes ["a","b","c"]. When reValue is null or
        // empty, the helper's attendance range options are used instead.
        ArrayList<String> selectedIds;
        if (itemBean.getReValue() != null && !"".equals(itemBean.getReValue())) {
            String[] temp = itemBean.getReValue().split(",");
            selectedIds = new ArrayList<>();
            for (int i = 0; i < temp.length; i++) {
                selectedIds.add(temp[i]);
            }
        } else {
            selectedIds = filterHelper.getAttendanceRangeOptions();
        }
        return selectedIds;

    }


    //报表公用页面的状态参数 直接替换值
    private ArrayList<String> getStatusList(ReportFilterItemBean itemBean) {
        // A non-empty reValue is split into the selected statuses just as in getSelectedIds.
        // Otherwise the default set depends on the report type and the data type.
        ArrayList<String> selectedStatusList;
        if (itemBean.getReValue() != null && !"".equals(itemBean.getReValue())) {//获取选择的状态值
            String[] temp = itemBean.getReValue().split(",");
            selectedStatusList = new ArrayList<>();
            for (int i = 0; i < temp.length; i++) {
                selectedStatusList.add(temp[i]);
            }
        } else {
            if (reportType == ReportType.FIX_BILL_DETAIL) { //固定报表滤框状态获取值
                selectedStatusList = filterHelper.getDefaultStatuses();
            } else if (configBean != null || (isTotal&&queryRequest.getDataType()!=null)) { //按配置或请求中的数据类型取状态
                if ("2".equals(configBean != null ? configBean.getDataType() : queryRequest.getDataType())) {
                    selectedStatusList = filterHelper.getDefaultStatuses();
                } else if ("3".equals(configBean != null ? configBean.getDataType() : queryRequest.getDataType())) {
                    selectedStatusList = filterHelper.getSubmitStatuses();
                } else {
                    selectedStatusList = filterHelper.getAllStatuses();
                }
            } else {
                selectedStatusList = null;
            }

        }
        return selectedStatusList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers return another result code and leave every field unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_BILL_NAME: { //申请单名称字段选择回调
                    selectId = data.getStringExtra("selectId");
                    formId = selectId;
                    String name = data.getStringExtra("name");
                    // The field to fill is named by the returned "anotherName". The follow-up load
                    // replaces any previously loaded budget fields with those of the chosen form.
                    setFilterValue(data.getStringExtra("anotherName"), name, selectId);
                    loadFilterItemsByIds(selectId);
                    break;
                }
                case REQUEST_BUDGET: { //预算名称选择回调
                    selectId = data.getStringExtra("selectId");
                    budgetId = selectId;
                    String name = data.getStringExtra("name");
                    setFilterValue(data.getStringExtra("anotherName"), name, selectId);
                    // Picking a budget scheme reloads the dependent fields from its template,
                    // which also sets mainId.
                    loadFilterItemsFromTemplate(selectId);
                    break;
                }
                case REQUEST_PROCESS: { //固定流程统计表的申请单名称回调
                    ReportIntent intent = (ReportIntent) data.getSerializableExtra("report_intent");
                    if (intent != null) {
                        selectId = filterHelper.joinIds(intent.getSelectValue());
                        // The joined ids are stored in selectId, which the FIX_PROCESS confirm
                        // sends as setFormIds.
                        setFilterValue(intent.getFieldKey(), filterHelper.joinNames(intent.getSelectValue()), selectId);
                    }
                    break;
                }
                case REQUEST_PERSON: { //选人回调
                    List selectUsers = (List) data.getSerializableExtra("extra_select_person");
                    // The joined person names are written without an id.
                    setFilterValue(data.getStringExtra("rowName"), filterHelper.joinPersonNames(selectUsers));
                    break;
                }

                case REQUEST_DS://数据选择回调
                    ReportIntent intent = (ReportIntent) data.getSerializableExtra("report_intent");
                    if (intent != null) {
                        // Budget pickers report whether the parent was selected. buildBudgetTitle
                        // uses this later, as does isBudgetSelected when another budget field is
                        // opened.
                        if (intent.isBudget()) {
                            budgetSelectMap.put(intent.getFieldKey(), intent.isSelectParent());
                        }

                        // Stores the returned map on the clicked field's beans so the next pick of
                        // the same field starts from it.
                        setSelectIdOnItems(intent.getSelectId());

                        // selectId always holds the ids of the latest selection, whatever field it
                        // came from. The FIX_PROCESS branch in onClick sends it.
                        selectId = filterHelper.joinIds(intent.getSelectValue());
                        setFilterValue(intent.getFieldKey(), filterHelper.joinNames(intent.getSelectValue()), selectId);
                    }
                    break;
                case REQUEST_MODEL_INTENT:  //报表表单模型选择回调
                    BModelIntent modelIntent = (BModelIntent) data.getSerializableExtra("model_intent");
                    if (modelIntent != null) {
                        setFilterValue(modelIntent.getFieldKey(), filterHelper.joinNames(modelIntent.getSelectValue()), filterHelper.joinIds(modelIntent.getSelectValue()));
                    }
                    break;
                case REQUEST_STATUS: {//报表公共页面状态选择回调
                    ReportIntent reportIntent = (ReportIntent) data.getSerializableExtra("report_intent");
                    if (reportIntent != null) {
                        // Status and range picks store only display names; no id is passed.
                        setFilterValue(reportIntent.getFieldKey(), filterHelper.joinNames(reportIntent.getSelectValue()));
                    }
                    break;
                }
                case REQUEST_DEPT_TREE: {//部门树选择回调
                    ReportIntent reportIntent = (ReportIntent) data.getSerializableExtra("report_intent");
                    if (reportIntent != null) {
                        // Handled like a data pick, except that no budget flag is recorded.
                        setSelectIdOnItems(reportIntent.getSelectId());
                        selectId = filterHelper.joinIds(reportIntent.getSelectValue());
                        setFilterValue(reportIntent.getFieldKey(), filterHelper.joinNames(reportIntent.getSelectValue()), selectId);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Unknown keys are ignored. This overload also passes the id that goes with the shown value.
     */
    private void setFilterValue(String fieldKey, String fieldValue, String fieldId) {  //设置筛选值
        ReportFilterInfo filterInfo = filterInfos.get(fieldKey);
        if (filterInfo != null) {
            filterInfo.setItemViewValue(fieldValue, fieldId);
        }
    }

    /**
     * Unknown keys are ignored. This overload sets only the shown value.
     */
    private void setFilterValue(String fieldKey, String fieldValue) {  //设置筛选值
        ReportFilterInfo filterInfo = filterInfos.get(fieldKey);
        if (filterInfo != null) {
            filterInfo.setItemViewValue(fieldValue);
        }
    }

    /**
     * Asks the task API for the fields of the given form ids. A non-empty response replaces the
     * budget fields and appends the new beans. An empty or null response leaves the screen as it
     * was.
     */
    private void loadFilterItemsByIds(String ids) {
        this.showLoadDialog(OperationState.LOAD);//根据id列表返回参数信息
        ApiClient.getTaskApi().getFormFields(ids, "3","")
                .compose(new ResultTransformer<List<Map<String, String>>>())
                .subscribe(this.getSubscriber(new ResultCallback<List<Map<String, String>>>() {
                    @Override
                    public void onSuccess(List<Map<String, String>> data) {
                        applyMapItems(data);
                    }

                    private void applyMapItems(List<Map<String, String>> mapItems) {
                        if (mapItems != null && mapItems.size() > 0) {
                            removeBudgetFields();
                            // Kept in fetchedItemBeans as well as being appended to itemBeans.
                            fetchedItemBeans = filterHelper.toBudgetFilterItems(mapItems);
                            addFilterViews(fetchedItemBeans);
                            itemBeans.addAll(fetchedItemBeans);
                        }
                    }

                    @Override
                    public void onFailed(int retCode, String retMsg) {
                    }

                    @Override
                    public void onError(int errorCode, Throwable throwable) {

                    }
                }));
    }

    /**
     * Loads the fields of the chosen budget template. A non-empty response replaces the current
     * budget fields, records the first item's key as mainId and shows the new items.
     */
    private void loadFilterItemsFromTemplate(String templateId) {
        this.showLoadDialog(OperationState.LOAD);//指定模板获取id列表
        ApiClient.getTaskApi().getBudgetTemplateFields(templateId)
                .compose(new ResultTransformer<List<Map<String, String>>>())
                .subscribe(this.getSubscriber(new ResultCallback<List<Map<String, String>>>() {
                    @Override
                    public void onSuccess(List<Map<String, String>> data) {
                        applyIdItems(data);
                    }

                    private void applyIdItems(List<Map<String, String>> input) {
                        if (input != null && input.size() > 0) {
                            // Removes the views of the previous template before the new fields are
                            // added, so picking a scheme twice does not stack two sets of fields.
                            removeBudgetFields();
                            List<ReportFilterItemBean> items = filterHelper.toIdFilterItems(input);
                            mainId = items.get(0).getFieldKey();
                            addFilterViews(items);
                            itemBeans.addAll(items);
                        }
                    }

                    @Override
                    public void onFailed(int retCode, String retMsg) {
                    }

                    @Override
                    public void onError(int errorCode, Throwable throwable) {
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_title_back_layout://返回
                // For CUSTOM_DETAIL, going back reopens the fixed report screen with the unchanged
                // request before this screen closes.
                if (reportType == ReportType.CUSTOM_DETAIL) {
                    Intent intent = new Intent(this, FixReportctivity.class);
                    intent.putExtra("request", queryRequest);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.base_title_action_layout2:
                // Validation stops at the first failing view and shows its message. In that case
                // nothing is written to queryRequest.
                BillCheckInfo checkInfo = checkFilterInputs();
                if (checkInfo.isError()) {//筛选条件检查
                    showToast(checkInfo.getErrorMsg());
                } else {
                    // Fresh launches have no request yet, so one is created and kept on this
                    // activity for later confirms.
                    if (queryRequest == null) {
                        queryRequest = new ReportQueryRequest();
                    }
                    queryRequest.setReportType(reportType);
                    queryRequest.setTitle(title);

                    // Each report type copies a different set of parameters into the request.
                    // Types not listed here only get their type and title set.
                    if (reportType != null) {
                        //去正式查询
                        if (reportType == ReportType.CUSTOM_TOTAL) {
                            queryRequest.setFilterFields(collectFilterFields());
                            queryRequest.setGroupFieldBean(groupFieldBean);
                            queryRequest.setTemplateId(templateId);

                            //添加排序和前n项的参数
                            queryRequest.setSort(sortOrder);
                            queryRequest.setTopBtnCheck(topBtnChecked);
                            queryRequest.setTopNumOption(topNumOption);
                            queryRequest.setTopNum(topNum);
                        } else if (reportType == ReportType.CUSTOM) {
                            queryRequest.setFilterFields(collectFilterFields());
                        } else if (reportType == ReportType.CUSTOM_DETAIL) {
                            queryRequest.setTemplateId(templateId);
                            queryRequest.setConfigBean(configBean);
                            queryRequest.setFilterFields(collectFilterFields());
                        } else if (reportType == ReportType.FIX_CONTRACT) {
                            // Uses the first date view in filterInfos order.
                            BillDateView dateView = getDateFilterView();
                            queryRequest.setStartDate(dateView.getStartDate());
                            queryRequest.setEndDate(dateView.getEndDate());
                        } else if (reportType == ReportType.FIX_PROCESS) {
                            BillDateView dateView = getDateFilterView();
                            if (dateView != null) {
                                queryRequest.setStartDate(dateView.getStartDate());
                                queryRequest.setEndDate(dateView.getEndDate());
                                // selectId is whatever the latest pick stored, joined ids
                                // included.
                                queryRequest.setFormIds(StringUtils2.valueOf(selectId));
                            }
                        } else if (reportType == ReportType.FIX_BILL_DETAIL) {
                            // The chosen form goes through setFormId, while collectFilterFields
                            // leaves out the "billName" field.
                            queryRequest.setFormId(StringUtils2.valueOf(formId));
                            queryRequest.setFilterFields(collectFilterFields());
                        } else if (reportType == ReportType.FIX_BUDGET) {
                            BillDateView dateView = getDateFilterView();
                            if (dateView != null) {
                                // Budget dates are sent in YYYYMM form. buildBudgetMap runs before
                                // setNodeId, so nodeId is already filled from the first budget
                                // field on the first confirm.
                                queryRequest.setStartDate(dateView.formatStartDate(DateType.YYYYMM));
                                queryRequest.setEndDate(dateView.formatEndDate(DateType.YYYYMM));
                                queryRequest.setBudgetMapParmear(buildBudgetMap());
                                queryRequest.setTemplateId(templateId);
                                queryRequest.setField(budgetId);
                                queryRequest.setMainId(mainId);
                                queryRequest.setNodeId(nodeId);
                                queryRequest.setBudgetTitle(buildBudgetTitle());
                            }
                        } else if (reportType == ReportType.CUSTOM_TOTAL_ATTENDANCE) {
                            List<ReportFilterItemBean> beanList = collectFilterFields();
                            queryRequest.setFilterFields(beanList);
                        } else if (reportType == ReportType.CUSTOM_DETAIL_ATTENDANCE) {
                            List<ReportFilterItemBean> beanList = collectFilterFields();
                            queryRequest.setFilterFields(beanList);
                        }


                        // Chooses the target screen by report type. Every type without its own
                        // screen opens the fixed report screen.
                        Intent intent;
                        if (reportType == ReportType.CUSTOM_TOTAL) {
                            intent = new Intent(this, SummaryReportActivity.class);
                        } else if (reportType == ReportType.FIX_BUDGET) {
                            intent = new Intent(this, BudgetReportActivity.class);
                        } else if (reportType == ReportType.CUSTOM_TOTAL_ATTENDANCE) {
                            intent = new Intent(this, AttendanceReportActivity.class);
                        } else if (reportType == ReportType.CUSTOM_DETAIL_ATTENDANCE) {
                            intent = new Intent(this, AttendanceDetailActivity.class);
                        } else if (reportType == ReportType.CUSTOM) {
                            intent = new Intent(this, CustomActivity.class);
                        }else{
                            intent = new Intent(this, FixReportctivity.class);
                        }
                        intent.putExtra("request", queryRequest);

                        // Result launches of CUSTOM_TOTAL, and every attendance or CUSTOM report,
                        // return the request to the caller and close this screen rather than open
                        // a new one.
                        if ((reportType == ReportType.CUSTOM_TOTAL && isTotal) || (reportType == ReportType.CUSTOM_TOTAL_ATTENDANCE || reportType == ReportType.CUSTOM_DETAIL_ATTENDANCE || reportType == ReportType.CUSTOM)){
                            setResult(RESULT_OK,intent);
                            finish();
                        }else if (queryRequest.isChuanTou()) { //透视表需要跳转
                            Intent pivotIntent = new Intent(this, FixChuanTouActivity.class);
                            List<ReportFilterItemBean> array = queryRequest.getFilterFieldList();

                            if (savedFilterFields != null && savedFilterFields.size() > 0) {
                                List<ReportFilterItemBean> mergedFields = new ArrayList<>(savedFilterFields);
                                mergedFields.addAll(array);  //先放保存的筛选字段，再追加新筛选的字段
                                queryRequest.setFilterFields(mergedFields);
                            }
                            pivotIntent.putExtra("request", queryRequest);
                            pivotIntent.putExtra("type", ReportType.CUSTOM_TOTAL);
                            pivotIntent.putExtra("title", title);
                            startActivity(pivotIntent);
                        }else {
                            startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.bill_field_sort_layout://排序点击
                showSortDialog();
                break;
            case R.id.bill_field_show_layout://前n项
                showTopSelectDialog();
                break;
        }
    }


    //展示前n项选择
    private void showTopSelectDialog(){
        if(topDialog == null){
            topDialog = new TopSelectItemDialog(this);
            // Preselects the item count the label shows, using topNum when the option is "0" and
            // the option otherwise.
            topDialog.setSelectedPosition("0".equals(topNumOption)?topNum:topNumOption);
            topDialog.setItemListener(new TopSelectItemDialog.OnItemSelectListener() {
                @Override
                public void onItemSelected(int position) {  //此处position是实际项数
                    // Updates the same field the label was built from. For example, with option
                    // "0", picking 5 sets topNum to "5" and shows 前5项.
                    if("0".equals(topNumOption)){
                        topNum = String.valueOf(position);
                        showTv.setText("前"+topNum+"项");
                    }else {
                        topNumOption = String.valueOf(position);
                        showTv.setText("前"+topNumOption+"项");
                    }
                }
            });
        }
        topDialog.show();
    }

    //展示排序
    private void showSortDialog() {
        // A new dialog is created on every tap. Position 0 is ascending ("001") and position 1 is
        // descending ("002"); any other position changes nothing.
        SingleSelectDialog singleSelectDialog = new SingleSelectDialog(this, "升序", "降序");
        singleSelectDialog.setSelectListener(new SingleSelectListener() {
            @Override
            public void onDialogSelect(int position) {
                switch (position) {
                    case 0:
                        sortTv.setText("升序");
                        sortOrder = "001";
                        break;
                    case 1:
                        sortTv.setText("降序");
                        sortOrder = "002";
                        break;
                }
            }
        });
        singleSelectDialog.show();
    }

    /**
     * Only infos flagged isNotNull are checked, in map order, and the first error is returned.
     * Views with no branch here, such as switch items, never produce an error. Without an error a
     * new BillCheckInfo is returned.
     */
    private BillCheckInfo checkFilterInputs() {//检查所有的筛选条件是否可用
        if (filterInfos != null && filterInfos.size() > 0) {
            for (Map.Entry<String, ReportFilterInfo> entry : filterInfos.entrySet()) {
                ReportFilterInfo filterInfo = entry.getValue();
                BillCheckInfo checkInfo = null;
                if (filterInfo.isNotNull()) {
                    View view = filterInfo.getView();
                    if (view instanceof ReportRangeView) {
                        checkInfo = ((ReportRangeView) view).checkInput();
                    } else if (view instanceof BillDateView) {
                        checkInfo = ((BillDateView) view).validateInput();
                    } else if (view instanceof ReportFilterItemView) {
                        checkInfo = ((ReportFilterItemView) view).buildCheckInfo();
                    }

                    if (checkInfo != null && checkInfo.isError())
                        return checkInfo;
                }
            }
        }

        return new BillCheckInfo();
    }

    /**
     * setSubmitData runs on every info before the keep-or-skip choice. Attendance and CUSTOM
     * reports send every field; FIX_BILL_DETAIL skips only "billName"; other types send only
     * fields with a non-empty value. No registered fields gives an empty list.
     */
    private List<ReportFilterItemBean> collectFilterFields() { //收集提交的筛选条件
        List<ReportFilterItemBean> fieldBeans;
        if (filterInfos != null && filterInfos.size() > 0) {
            fieldBeans = new ArrayList<>();
            for (Map.Entry<String, ReportFilterInfo> entry : filterInfos.entrySet()) {
                ReportFilterInfo filterInfo = entry.getValue();
                filterInfo.setSubmitData();

                if (reportType == ReportType.CUSTOM_TOTAL_ATTENDANCE || reportType == ReportType.CUSTOM_DETAIL_ATTENDANCE || reportType == ReportType.CUSTOM) {  //考勤、自定义类型必须都传过去
                    fieldBeans.add(filterInfo.getFieldBean());
                } else {
                    if (reportType == ReportType.FIX_BILL_DETAIL) {
                        if (!"billName".equals(filterInfo.getFieldBean().getFieldKey())) {
                            fieldBeans.add(filterInfo.getFieldBean());
                        }
                    } else {
                        if (!"".equals(filterInfo.getFieldBean().getValue())) {
                            fieldBeans.add(filterInfo.getFieldBean());
                        }
                    }
                }
            }
        } else {
            fieldBeans = new ArrayList<>();
        }

        return fieldBeans;
    }

    /**
     * Gathers the budget field keys and their ids for FIX_BUDGET, and fills nodeId once from the
     * first budget field met. Other report types get an empty map.
     */
    private Map<String, String> buildBudgetMap() {//预算字段及其id
        Map<String, String> budgetsFieldsMap = new HashMap<>();
        if (reportType == ReportType.FIX_BUDGET) {
            for (Map.Entry<String, ReportFilterInfo> entry : filterInfos.entrySet()) {
                ReportFilterInfo filterInfo = entry.getValue();
                if (filterInfo.isBudgetField()) {
                    budgetsFieldsMap.put(filterInfo.getFieldKey(), filterInfo.getFieldId());

                    if (nodeId == null) {
                        nodeId = filterInfo.getFieldId();
                    }
                }
            }
        }
        return budgetsFieldsMap;
    }

    /**
     * Returns the first BillDateView in map order, or null when no date filter exists.
     */
    private BillDateView getDateFilterView() {
        BillDateView dateView = null;
        for (Map.Entry<String, ReportFilterInfo> entry : filterInfos.entrySet()) {
            View view = entry.getValue().getView();
            if (view instanceof BillDateView) {
                dateView = (BillDateView) view;
                break;
            }
        }
        return dateView;
    }

    /**
     * Clears the recorded budget selections and removes every budget field's view and map entry.
     * The iterator's remove is used so the map can change during the loop.
     */
    private void removeBudgetFields() {
        budgetSelectMap.clear(); //清空已选择的预算字段
        Iterator<Map.Entry<String, ReportFilterInfo>> iterator = filterInfos.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ReportFilterInfo> entry = iterator.next();
            if (entry.getValue().isBudgetField()) {
                View view = entry.getValue().getView();
                contentLayout.removeView(view);
                iterator.remove();
            }
        }
    }

    /**
     * Titles the budget report with the shown value of the first budget field picked with its
     * parent flag on, otherwise with the first budget field recorded. For example, {k1:false,
     * k2:true} uses k2's value, and {k1:false} uses k1's. The id is always "0", and the map stays
     * empty when nothing matches.
     */
    private Map<String, String> buildBudgetTitle() {
        Map<String, String> titleMap = new HashMap<>();
        ReportFilterInfo titleFieldInfo = null;
        String firstId = "";
        for (Map.Entry<String, Boolean> entry : budgetSelectMap.entrySet()) {
            if ("".equals(firstId)) {
                firstId = entry.getKey();
            }

            if (entry.getValue()) {
                titleFieldInfo = filterInfos.get(entry.getKey());
                if (titleFieldInfo != null) {
                    titleMap.put("id", "0");
                    titleMap.put("name", titleFieldInfo.getFieldValue());
                    break;
                }
            }
        }

        if (titleMap.isEmpty()) {
            titleFieldInfo = filterInfos.get(firstId);
            if (titleFieldInfo != null) {
                titleMap.put("id", "0");
                titleMap.put("name", titleFieldInfo.getFieldValue());
            }
        }

        return titleMap;
    }

    /**
     * True when some other budget field was last picked with its parent flag on. For example, with
     * {k1:true}, key k2 gives true and k1 gives false. A null key gives false.
     */
    private boolean isBudgetSelected(String fieldKey) {
        if (fieldKey == null) {
            return false;
        }

        for (Map.Entry<String, Boolean> entry : budgetSelectMap.entrySet()) {
            if (!fieldKey.equals(entry.getKey()) && entry.getValue()) {
                return true;
            }
        }
        return false;
    }

}

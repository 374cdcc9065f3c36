/*
 * Shows a summary attendance report that can be viewed by department, by date or by person, each
 * as a chart and/or a table placed in fixed containers by swapping fragments. Each mode has a load
 * method that calls the task API and a show method that converts the result through
 * AttendanceReportHelper and calls showBarChart, showLineChart or showTable. The department and
 * date loads share dateRange, rangeType and parentId. The person load sends dateRange and
 * rangeType with a page index. groupMode picks which load runs after a filter result, a chart tap
 * or a back step. Tapping a chart entry drills into a child group, growing parentIdHistory and the
 * path bar together, and back navigation pops both before reloading.
 */
package com.sylarel.enplus.ui.report_form.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.NoScrollGridView;
import com.sylarel.enplus.ui.common.customview.SmartScrollView;
import com.sylarel.enplus.ui.common.customview.charting.data.Entry;
import com.sylarel.enplus.ui.common.customview.charting.highlight.Highlight;
import com.sylarel.enplus.ui.common.customview.charting.listener.OnChartValueSelectedListener;
import com.sylarel.enplus.ui.common.customview.charting.utils.ColorTemplate;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectListener;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.report_form.adapter.DeptBlockAdapter;
import com.sylarel.enplus.ui.report_form.attendance.AttendanceReportHelper;
import com.sylarel.enplus.ui.report_form.been.AttendanceDateBean;
import com.sylarel.enplus.ui.report_form.been.AttendanceDeptBean;
import com.sylarel.enplus.ui.report_form.been.DetailReportBean;
import com.sylarel.enplus.ui.report_form.been.QueryAttPersonDetailTitleBean;
import com.sylarel.enplus.ui.report_form.been.ReportFilterItemBean;
import com.sylarel.enplus.ui.report_form.been.ReportQueryRequest;
import com.sylarel.enplus.ui.report_form.been.ReportType;
import com.sylarel.enplus.ui.report_form.been.TableBean;
import com.sylarel.enplus.ui.report_form.been.TotalChartInfo;
import com.sylarel.enplus.ui.report_form.customview.SingleSelectReportDialog;
import com.sylarel.enplus.ui.report_form.fragment.BarChartFragment;
import com.sylarel.enplus.ui.report_form.fragment.BaseChartFragment;
import com.sylarel.enplus.ui.report_form.fragment.LineChartFragment;
import com.sylarel.enplus.ui.report_form.fragment.ReportTableFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 汇总考勤报表
 */
public class AttendanceReportActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnChartValueSelectedListener {

    /**
     * Passed to ReportFilterActivity.startForResult and matched in onActivityResult, so both
     * places must use this same value.
     */
    private final static int REQUEST_CODE_FILTER = 101;

    @BindView(R.id.title_name_tv)
    TextView title;

    @BindView(R.id.title_cancel_iv)
    ImageView cancelImg;
    @BindView(R.id.summary_report_path_layout)
    LinearLayout pathLayout;
    @BindView(R.id.summary_report_tab_layout)
    FrameLayout tableLayout;
    @BindView(R.id.summary_report_chart_layout)
    FrameLayout chartLayout;
    @BindView(R.id.attendance_report_gridview)
    NoScrollGridView gridView;

    @BindView(R.id.summary_report_chart_mainlayout)
    LinearLayout chartMainLayout;       // 图表主布局
    @BindView(R.id.summary_report_tab_scrollview)
    SmartScrollView smartScrollView;

    /**
     * Start and end dates joined by a comma, initially today's yyyy-MM-dd twice. The filter's
     * "date" field replaces it, and every query sends it.
     */
    private String dateRange;
    private String pageTitle;

    /**
     * Chosen by label text in showDimensionDialog, so 1, 2 and 3 line up with the order of
     * dimensionNames. It decides which loader runs after a filter, a chart tap or a back step.
     */
    private int groupMode = 1;               // 表格视图切换操作模式 1：部门，2：日期，3：人员
    /**
     * An empty string means the top level. A chart tap sets it to the tapped entry's group id, and
     * navigateBack restores it from the last history entry.
     */
    private String parentId;                 // 上级id
    private String rangeType;                // 所属范围
    private String attendanceTypeName;      // 考勤类型

    /**
     * Holds one group id per drill-down step, added only by isGroupVisited. It stays in step with
     * the path views after the first one in pathLayout, which is the dimension label.
     */
    private List<String> parentIdHistory;    // 记录层级
    /**
     * These labels are shown in the path bar and also compared as text in showDimensionDialog to
     * choose groupMode, so the labels and the compared strings must stay identical.
     */
    private String[] dimensionNames = new String[]{"部门", "日期", "人员"};
    /**
     * Index into dimensionNames, used to preselect the current choice when the dialog opens.
     */
    private int selectedDimension;
    /**
     * Line chart colour. A date load sets it to the first pie colour, and a grid tap sets it to
     * the pie colour at position modulo the palette size.
     */
    private int chartColor = ColorTemplate.CHART_LINE_COLOR;   // 图表颜色
    /**
     * Sent as a string with the page size "20". It starts at 1 and no code shown here changes it.
     */
    private int pageIndex = 1;
    /**
     * Created on the first filter tap and then replaced by the request that the filter screen
     * returns.
     */
    private ReportQueryRequest queryRequest;    // 筛选条件
    /**
     * Column definitions for person mode. Each has its type forced to "1", and they become the
     * title row of the detail table.
     */
    private List<ReportFilterItemBean> filterFields;

    private BaseChartFragment barChartFragment;
    private ReportTableFragment tableFragment;

    private AttendanceReportHelper reportDataConverter;

    /**
     * Group ids for the date-mode grid. A grid position indexes both this list and the adapter,
     * and onItemClick matches the id against the first entry of each chart group.
     */
    private List<String> gridItemIds;
    private DeptBlockAdapter gridAdapter;       // 按日期显示时的部门网格
    /**
     * One list per group in date mode. It is cleared before a date reload so that a grid tap
     * cannot pick a group from the previous result.
     */
    private List<List<TotalChartInfo>> chartDataGroups;     // 日期图表数据
    /**
     * Points at one list inside chartDataGroups. When it is null, showLineChart hides the chart
     * container.
     */
    private List<TotalChartInfo> selectedChartData;         // 当前选中的日期图表数据
    private TableBean tableBean;

    /**
     * The "title" extra is read by initView for the header and is passed on to the filter screen.
     */
    public static void start(Context context, String title) {
        Intent starter = new Intent(context, AttendanceReportActivity.class);
        starter.putExtra("title", title);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentViewId(R.layout.activity_attendance_report);
    }

    @Override
    public void initView() {
        // The base title bar is hidden. The layout's own title row, with its back, cancel and
        // filter icons bound below, is used instead.
        titlebar.hide();
        setDelayedDialogClose(500L);
        Intent intent = getIntent();
        if (intent.hasExtra("title")) {
            pageTitle = intent.getStringExtra("title");
            title.setText(StringUtils2.toText(pageTitle));
        }
        parentIdHistory = new ArrayList<>();
        reportDataConverter = AttendanceReportHelper.getInstance();
        // The first path view is the dimension selector at index 0, the department label, which
        // matches the initial groupMode of 1.
        addDimensionPath(0);
        String nowTime = DateUtils.formatNow("yyyy-MM-dd");
        // The default range covers a single day: today to today.
        dateRange = nowTime + "," + nowTime;
        parentId = "";
        rangeType = "";
    }

    @Override
    public void initData() {
        super.initData();
        // The first load is department mode, in line with groupMode starting at 1.
        loadDeptData();
    }

    /* 加载部门表格数据 */
    private void loadDeptData() {
        showLoadDialog(OperationState.LOAD);
        // The fourth argument is always an empty string. ResultTransformer unwraps the response,
        // and onSuccess receives a plain Object that is cast to the department bean list.
        ApiClient.getTaskApi().queryAttendanceByDept(dateRange, rangeType, parentId, "")
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        showDeptReport((List<AttendanceDeptBean>) result);
                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }

                    @Override
                    public void onError(int code, Throwable throwable) {

                    }
                }, 2, true));
    }

    /**
     * A null or empty list leaves the previous chart and table on screen and calls setRetryWarn
     * with 1006. Otherwise the bar chart and table are rebuilt from the helper and the date grid
     * is hidden.
     */
    private void showDeptReport(List<AttendanceDeptBean> list) {
        if (list != null && list.size() > 0) {
            List<TotalChartInfo> chartDataList = reportDataConverter.buildDeptChartInfos(list);
            showBarChart(chartDataList);
            TableBean tableData = reportDataConverter.buildDeptTable(list, dateRange, attendanceTypeName);
            showTable(tableData);
            gridView.setVisibility(View.GONE);
            dataErrorView.hide();
        } else {
            dataErrorView.setRetryWarn(1006);
        }
    }

    /* 加载按日期表格数据 */
    private void loadDateData() {
        showLoadDialog(OperationState.LOAD);
        // Same parameters as the department query, sent to the per-date endpoint. The result is
        // cast to a list of date beans.
        ApiClient.getTaskApi().queryAttendanceByDate(dateRange, rangeType, parentId, "")
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        showDateReport((List<AttendanceDateBean>) result);
                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }

                    @Override
                    public void onError(int code, Throwable throwable) {

                    }
                }, 2, true));
    }

    /**
     * Date mode builds three things from one list: line chart groups, a table, and a grid of group
     * ids that lets the user switch which group the line chart shows.
     */
    private void showDateReport(List<AttendanceDateBean> list) {
        if (list != null && list.size() > 0) {
            // 图表部分数据处理
            chartDataGroups = reportDataConverter.groupByDept(list);
            if (chartDataGroups != null && chartDataGroups.size() > 0) {
                // The first group is shown by default in the first pie colour, which matches the
                // grid selecting position 0.
                selectedChartData = chartDataGroups.get(0);
                chartColor = ColorTemplate.CHART_PIE_COLORS[0];
                showLineChart();
            }
            TableBean tableBean = reportDataConverter.buildDateTable(list, dateRange, attendanceTypeName);
            showTable(tableBean);
            // 网格视图数据处理（部门）
            gridItemIds = reportDataConverter.collectGroupIds(list);
            // The adapter is built once. Later loads give it the new ids and reselect position 0,
            // but only when there is at least one id.
            if (gridAdapter == null) {
                gridAdapter = new DeptBlockAdapter(this, gridItemIds);
            } else {
                gridAdapter.setItems(gridItemIds);
                gridAdapter.notifyDataSetChanged();
                if (gridItemIds.size() > 0) {
                    gridAdapter.setSelectedPosition(0); // 默认选中第一项
                }
            }
            // The adapter and click listener are reattached on every date load, and the grid is
            // shown only in this mode.
            gridView.setAdapter(gridAdapter);
            gridView.setVisibility(View.VISIBLE);
            gridView.setOnItemClickListener(this);
            dataErrorView.hide();
        } else {
            dataErrorView.setRetryWarn(1006);
        }
    }

    /**
     * Person mode needs two requests in order: the column titles first, then, from
     * showPersonFields, the detail records that use those titles.
     */
    private void loadPersonData() {
        showLoadDialog(OperationState.LOAD);
        ApiClient.getTaskApi().queryAttPersonDetailTitle()
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        showPersonFields((QueryAttPersonDetailTitleBean) result);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // Only this request closes the load dialog on failure here. On success the
                        // detail request follows without opening a new dialog.
                        closeLoadDialog();
                    }

                    @Override
                    public void onError(int code, Throwable throwable) {
                        closeLoadDialog();
                    }
                }, 2, false));
    }

    /**
     * With a non-null bean, details load even when the field list is null or empty. A null bean
     * only calls setRetryWarn with 1006.
     */
    private void showPersonFields(QueryAttPersonDetailTitleBean bean) {
        if (bean != null) {
            filterFields = bean.getFields();
            if (filterFields != null && filterFields.size() > 0) {
                for (ReportFilterItemBean item : filterFields) {
                    item.setType("1");
                }
            }
            loadDetailData();
        } else {
            dataErrorView.setRetryWarn(1006);
        }
    }

    private void loadDetailData() {
        // parentId is not sent, so the drill-down level has no effect on person mode. Each call
        // fetches page pageIndex with 20 rows.
        ApiClient.getTaskApi()
                .queryAttPersonDetail(dateRange, rangeType, pageIndex + "", "20")
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        showDetailReport((DetailReportBean) result);
                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }

                    @Override
                    public void onError(int code, Throwable throwable) {

                    }
                }, 2, true));
    }

    /**
     * No chart is built here. The table takes filterFields as its titles and the records as its
     * rows, so showPersonFields must have set filterFields first.
     */
    private void showDetailReport(DetailReportBean bean) {
        if (bean != null) {
            dataErrorView.hide();
            TableBean tableBean = new TableBean();
            tableBean.setDetailTitle(filterFields, "");
            tableBean.setDetailContant(bean.getRecords());
            showTable(tableBean);
        } else {
            dataErrorView.setRetryWarn(1006);
        }
    }

    /* 维度路径起始点 */
    private void addDimensionPath(int position) {
        View pathView = LayoutInflater.from(this).inflate(R.layout.item_report_path, pathLayout, false);
        final TextView nameView = pathView.findViewById(R.id.path_name_tv);

        nameView.setTextColor(SkinHelper.getColor("Z11"));
        nameView.setText("按" + dimensionNames[position] + "显示");
        // Recorded so the dialog opens with the current dimension preselected.
        selectedDimension = position;

        pathView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDimensionDialog(dimensionNames, nameView);
            }
        });
        pathLayout.addView(pathView);
    }

    /* 上级维度路径 */
    private void addPathSegment(String name) {
        View pathView = LayoutInflater.from(this).inflate(R.layout.item_report_path, pathLayout, false);
        TextView nameView = pathView.findViewById(R.id.path_name_tv);
        ImageView arrowView = pathView.findViewById(R.id.path_arrow_iv);
        SkinHelper.applySkinToViews(pathView);

        nameView.setTextColor(SkinHelper.getColor("Z17"));
        if (name != null) {
            nameView.setText(name);
            pathLayout.addView(pathView);
        }
        cancelImg.setVisibility(View.VISIBLE);
    }

    /* 标题栏按钮点击 */
    @OnClick({R.id.title_back_iv, R.id.title_cancel_iv, R.id.title_filter_iv})
    public void OnClick(View v) {
        // Back goes up one drill level, or finishes when at the top. Cancel finishes at once.
        // Filter opens the filter screen for a result.
        switch (v.getId()) {
            case R.id.title_back_iv:
                navigateBack();
                break;

            case R.id.title_cancel_iv:
                finish();
                break;

            case R.id.title_filter_iv:
                if (queryRequest == null) {
                    queryRequest = new ReportQueryRequest();
                }
                // The report type and title are set again before each launch, including on a
                // request that the filter screen returned earlier.
                queryRequest.setReportType(ReportType.CUSTOM_TOTAL_ATTENDANCE);
                queryRequest.setTitle(pageTitle);
                ReportFilterActivity.startForResult(this, queryRequest, false, REQUEST_CODE_FILTER);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_FILTER:
                if (resultCode == RESULT_OK) {
                    // Handled only for RESULT_OK. The returned request replaces the stored one and
                    // is read through its "request" extra.
                    queryRequest = (ReportQueryRequest) data.getSerializableExtra("request");
                    List<ReportFilterItemBean> filterList = queryRequest.getFilterFieldList();
                    if (filterList != null && filterList.size() > 0) {
                        // Fields are matched by nameVariable. "date" sets dateRange and "range"
                        // sets rangeType from the value, while "queryAttendanceType" takes the
                        // display name. Other fields are ignored, and fields that are absent keep
                        // their earlier values.
                        for (ReportFilterItemBean bean : filterList) {
                            if ("date".equals(bean.getNameVariable())) {
                                dateRange = bean.getValue();
                            } else if ("range".equals(bean.getNameVariable())) {
                                rangeType = bean.getValue();
                            } else if ("queryAttendanceType".equals(bean.getNameVariable())) {
                                attendanceTypeName = bean.getValueName();
                            }
                        }
                    }
                    // The current mode reloads with parentId unchanged, so the new filter applies
                    // at the current drill level.
                    if (groupMode == 1) {
                        loadDeptData();
                    } else if (groupMode == 2) {
                        // The old date groups and the selection are dropped before reloading, so
                        // the line chart is rebuilt only from the new result.
                        if (chartDataGroups != null && chartDataGroups.size() > 0) {
                            chartDataGroups.clear();
                        }
                        selectedChartData = null;
                        loadDateData();
                    } else if (groupMode == 3) {
                        chartMainLayout.setVisibility(View.GONE);
                        tableLayout.setVisibility(View.VISIBLE);
                        loadPersonData();
                    }
                }
                break;
        }
    }

    /* 返回导航 */
    private void navigateBack() {
        if (parentIdHistory.size() > 0) {
            parentIdHistory.remove(parentIdHistory.size() - 1);
            // This guard keeps the dimension label at index 0 even if the crumbs and the history
            // ever differ in count.
            if (pathLayout.getChildCount() > 1) {
                pathLayout.removeViewAt(pathLayout.getChildCount() - 1);
            }
            if (parentIdHistory.size() <= 0) {
                parentId = "";
                cancelImg.setVisibility(View.GONE);
            } else {
                parentId = parentIdHistory.get(parentIdHistory.size() - 1);
            }
            if (groupMode == 1) {           // 部门
                loadDeptData();
            } else if (groupMode == 2) {    // 日期
                loadDateData();
                if (gridAdapter != null) {
                    // -1 clears the grid highlight for the level being left.
                    gridAdapter.setSelectedPosition(-1);    // 取消网格选中状态
                }
            }
        } else {
            finish();
        }
    }

    /**
     * Repeats navigateBack's steps, so the system back key climbs one drill level at a time before
     * it leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (parentIdHistory.size() > 0) {
            parentIdHistory.remove(parentIdHistory.size() - 1);
            if (pathLayout.getChildCount() > 1) {
                pathLayout.removeViewAt(pathLayout.getChildCount() - 1);
            }
            if (parentIdHistory.size() <= 0) {
                parentId = "";
                cancelImg.setVisibility(View.GONE);
            } else {
                parentId = parentIdHistory.get(parentIdHistory.size() - 1);
            }
            if (groupMode == 1) {           // 部门
                loadDeptData();
            } else if (groupMode == 2) {    // 日期
                loadDateData();
                if (gridAdapter != null) {
                    gridAdapter.setSelectedPosition(-1);    // 取消网格选中状态
                }
            }
        } else {
            finish();
        }
    }

    /* 维度选择器 */
    private void showDimensionDialog(final String[] names, final TextView label) {
        SingleSelectReportDialog dialog = new SingleSelectReportDialog(this, "切换显示", names);
        dialog.setSelectedIndex(selectedDimension);
        dialog.setSelectListener(new SingleSelectListener() {
            @Override
            public void onDialogSelect(int position) {
                selectedDimension = position;
                label.setText("按" + names[position] + "显示");
                if ("部门".equals(names[position])) {
                    groupMode = 1;
                    loadDeptData();
                    chartLayout.setVisibility(View.VISIBLE);
                    chartMainLayout.setVisibility(View.VISIBLE);
                    tableLayout.setVisibility(View.VISIBLE);
                } else if ("日期".equals(names[position])) {
                    groupMode = 2;
                    loadDateData();
                    chartLayout.setVisibility(View.VISIBLE);
                    chartMainLayout.setVisibility(View.VISIBLE);
                    tableLayout.setVisibility(View.VISIBLE);
                } else if ("人员".equals(names[position])) {
                    groupMode = 3;
                    chartMainLayout.setVisibility(View.GONE);
                    tableLayout.setVisibility(View.VISIBLE);
                    loadPersonData();
                }
            }
        });
        dialog.show();
    }

    /**
     * A null or empty list keeps the previous chart. Otherwise a new BarChartFragment is swapped
     * into the chart container, with this activity listening for taps so it can drill down.
     */
    private void showBarChart(List<TotalChartInfo> list) {
        if (list != null && list.size() > 0) {
            if (groupMode == 3) {
                chartMainLayout.setVisibility(View.GONE);
            } else {
                chartMainLayout.setVisibility(View.VISIBLE);
            }
            barChartFragment = new BarChartFragment();
            barChartFragment.setContainerId(R.id.summary_report_chart_layout);
            barChartFragment.setChartValueListener(this);
            barChartFragment.setUserVisibleHint(true);
            barChartFragment.setChartData(list);
            switchContent(barChartFragment);
        }
    }

    /**
     * Uses chartColor and selectedChartData, which the date load or a grid tap must have set
     * before this call.
     */
    private void showLineChart() {
        if (selectedChartData == null) {
            chartLayout.setVisibility(View.GONE);
        } else {
            chartLayout.setVisibility(View.VISIBLE);
            if (groupMode == 3) {
                chartMainLayout.setVisibility(View.GONE);
            } else {
                chartMainLayout.setVisibility(View.VISIBLE);
            }
            LineChartFragment lineChartFragment = new LineChartFragment();
            lineChartFragment.configure(true, chartColor);
            lineChartFragment.setContainerId(R.id.summary_report_chart_layout);
            lineChartFragment.setChartValueListener(this);
            // Sorts in place using TotalChartInfo's natural order, so the matching list inside
            // chartDataGroups is reordered too, since both point to the same list.
            Collections.sort(selectedChartData);
            lineChartFragment.setChartData(selectedChartData);
            switchContent(lineChartFragment);
        }
    }

    /**
     * A null table hides the table container. Otherwise the type is set to CUSTOM_TOTAL_ATTENDANCE
     * before the fragment is created from the bean.
     */
    private void showTable(TableBean tableBean) {
        if (tableBean == null) {
            tableLayout.setVisibility(View.GONE);
        } else {
            tableLayout.setVisibility(View.VISIBLE);
            tableBean.setType(ReportType.CUSTOM_TOTAL_ATTENDANCE);
            tableFragment = ReportTableFragment.newInstance(tableBean);
            tableFragment.setContainerId(R.id.summary_report_tab_layout);
            switchContent(tableFragment);
        }
    }

    /**
     * Only entries whose data is a TotalChartInfo react. When hasChildren equals "001" nothing
     * happens. Otherwise parentId takes the entry's group id, and a first visit reloads the
     * current mode and adds a crumb labelled with the entry's id.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        Object tag = e.getData();
        if (tag != null && tag instanceof TotalChartInfo) {
            TotalChartInfo info = (TotalChartInfo) tag;
            String hasChildren = info.getHasChildren();
            if ("001".equals(hasChildren)) {
                return;
            }
            // parentId is set before the history check, so tapping a group already in the history
            // changes parentId without reloading or adding a crumb.
            parentId = info.getGroupId();
            if (!isGroupVisited()) {
                if ("001".equals(hasChildren)) {
                    // NO OP
                } else {
                    // In person mode nothing reloads, yet the crumb and the history entry are
                    // still added.
                    if (groupMode == 1) {
                        loadDeptData();
                    } else if (groupMode == 2) {
                        if (chartDataGroups != null && chartDataGroups.size() > 0) {
                            chartDataGroups.clear();
                        }
                        selectedChartData = null;
                        loadDateData();
                    }
                    addPathSegment(info.getId());
                }
            }
        }
    }

    /* 已添加判定，未添加时加入层级记录
    *  @return true：已加入层级记录，false：未加入层级记录
    * */
    private boolean isGroupVisited() {
        boolean visited = false;
        for (String pid : parentIdHistory) {
            visited = pid.equals(parentId) ? true : visited;
        }
        if (!visited) {
            parentIdHistory.add(parentId);
        }
        return visited;
    }

    @Override
    public void onNothingSelected() {
        // NO OP
    }

    /**
     * The colour cycles through the pie palette. If it had 5 colours, position 7 would use index
     * 2. The line chart then switches to the group whose first entry's id equals the tapped grid
     * id.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int colorIndex = position % ColorTemplate.CHART_PIE_COLORS.length;
        chartColor = ColorTemplate.CHART_PIE_COLORS[colorIndex];
        String groupId = gridItemIds.get(position);
        // Every group must be non-empty because get(0) is called on each. If several groups match,
        // the last one wins, and if none matches the previous selection stays.
        for (List<TotalChartInfo> list : chartDataGroups) {
            if (groupId.equals(list.get(0).getId())) {
                selectedChartData = list;
            }
        }
        showLineChart();                    // 更新图表
        gridAdapter.setSelectedPosition(position);
    }
}

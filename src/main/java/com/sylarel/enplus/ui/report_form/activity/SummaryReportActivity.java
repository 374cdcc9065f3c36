/*
 * Shows a summary report as a chart and a table of totals grouped by one field, and lets the user
 * drill down through further grouping fields. A fresh instance loads the grouping and filter
 * configuration in loadGroupField; a drilled instance rebuilds its state from the intent bean
 * instead. loadSummary sends the selected filters and drilled group values to the server, and
 * handleTotalData wraps the reply in reportData. switchSumField then builds chart entries on a
 * worker thread and posts them to handler, which shows the chart; the table is built only when the
 * pager reaches page 1. Tapping an entry opens a deeper instance of this activity, or a detail
 * page when no grouping fields remain, while list entries swap the chart data in place and keep
 * the old data for back navigation.
 */
package com.sylarel.enplus.ui.report_form.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.charting.data.Entry;
import com.sylarel.enplus.ui.common.customview.charting.highlight.Highlight;
import com.sylarel.enplus.ui.common.customview.charting.listener.OnChartValueSelectedListener;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectDialog;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectListener;
import com.sylarel.enplus.ui.common.customview.viewpager.VerticalViewPager;
import com.sylarel.enplus.ui.report_form.been.ReportFilterItemBean;
import com.sylarel.enplus.ui.report_form.been.ReportGroupFieldBean;
import com.sylarel.enplus.ui.report_form.been.ReportQueryRequest;
import com.sylarel.enplus.ui.report_form.been.ReportType;
import com.sylarel.enplus.ui.report_form.been.SummaryIntentBean;
import com.sylarel.enplus.ui.report_form.been.TableBean;
import com.sylarel.enplus.ui.report_form.been.TableContantBean;
import com.sylarel.enplus.ui.report_form.been.TableHeadBean;
import com.sylarel.enplus.ui.report_form.been.TotalBean;
import com.sylarel.enplus.ui.report_form.been.TotalChartInfo;
import com.sylarel.enplus.ui.report_form.been.TotalSumFieldBean;
import com.sylarel.enplus.ui.report_form.helper.TotalReportHelper;
import com.sylarel.enplus.ui.report_form.fragment.BarChartFragment;
import com.sylarel.enplus.ui.report_form.fragment.BaseChartFragment;
import com.sylarel.enplus.ui.report_form.fragment.HorizontalBarChartFragment;
import com.sylarel.enplus.ui.report_form.fragment.LineChartFragment;
import com.sylarel.enplus.ui.report_form.fragment.PieChartFragment;
import com.sylarel.enplus.ui.report_form.fragment.ReportTableFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 汇总报表分析界面
 */
public class SummaryReportActivity extends BaseActivity implements OnChartValueSelectedListener, VerticalViewPager.OnPageChangeListener {

    @BindView(R.id.title_name_tv)
    TextView titleNameTv;
    @BindView(R.id.title_cancel_iv)
    ImageView cancelIv;
    @BindView(R.id.title_filter_iv)
    ImageView filterIv;
    @BindView(R.id.summary_report_sv)
    VerticalViewPager verticalViewPager;
    @BindView(R.id.summary_report_change_layout)
    LinearLayout changeLayout;
    @BindView(R.id.summary_report_path_sv)
    HorizontalScrollView pathSv;
    @BindView(R.id.summary_report_path_layout)
    LinearLayout pathLayout;
    @BindView(R.id.summary_report_sum_field_tv)
    TextView sumFieldTv;
    /**
     * Hidden by the handler whenever there is no chart data or no chart type.
     */
    @BindView(R.id.summary_report_chart_layout)
    View chartLayout;
    @BindView(R.id.summary_report_tab_layout)
    FrameLayout tableLayout;

    private String templateId;
    private String dataType;
    private String reportName;
    /**
     * Filters fixed for this screen and sent with each summary request; when none come in the
     * intent, applyGroupField fills it with all configured filter items.
     */
    private List<ReportFilterItemBean> selectedFilterItems;
    private SummaryIntentBean intentBean;
    /**
     * A value of 0, left when the template type is empty, makes the handler hide the chart area.
     */
    private int chartType; // 图表类型：1为柱状图，2为横向柱状图，3为曲线图，4为饼图
    private List<ReportFilterItemBean> filterItems; // 筛选项的名字和kv等数据
    private List<ReportFilterItemBean> groupItems; // 可切换的分组字段
    /**
     * Each entry holds the value picked at an earlier level in value and valueName; the entries
     * are sent as filters and shown as the breadcrumb.
     */
    private List<ReportFilterItemBean> selectedGroupItems; // 已经点击下钻的分组字段
    private List<TotalChartInfo> chartInfos; // 图表数据
    private List<TotalSumFieldBean> sumFields; // 汇总金额字段
    /**
     * The sum field the chart and table total; kept across reloads so handleTotalData reuses the
     * user's choice rather than the first field.
     */
    private TotalSumFieldBean sumField;
    private ReportFilterItemBean currentGroupItem; // 当前分组字段
    /**
     * Replaced on each successful summary load; chart entries, table heads and table rows are all
     * built from it.
     */
    private TotalReportHelper reportData;
    private int chartCount = 0;
    /**
     * Created by showChartFragment on first data or on a chart type change; later loads only
     * replace its data.
     */
    private BaseChartFragment chartFragment;
    ReportTableFragment tableFragment;
    private TableBean tableBean;
    private boolean drilledIn = false; // 是否已经下钻
    /**
     * Created by openFilter with the report's top-N defaults, then replaced by the filter page's
     * result; its top settings decide the sort and count of later reloads.
     */
    private ReportQueryRequest queryRequest;
    /**
     * Request code that matches the filter page's result in onActivityResult.
     */
    private final int filterRequestCode = 10001;
    private boolean tablePending = true; // 为true表示切换到表格页时需要重新加载表格

    /**
     * Receives the worker threads' results on the thread that created it: what 0 means chartInfos
     * is ready, what 1 carries table rows in obj.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (chartInfos == null || chartInfos.isEmpty() || chartType == 0) {
                    chartLayout.setVisibility(View.GONE);
                } else {
                    chartCount = chartInfos.size();
                    chartLayout.setVisibility(View.VISIBLE);
                    // The first data builds a fragment of chartType; later loads only push new
                    // entries into the existing fragment.
                    if (chartFragment == null) {
                        showChartFragment();
                    } else {
                        chartFragment.setChartData(chartInfos);
                    }
                }
                // Closes the loading dialog that loadSummary or loadGroupField opened, once the
                // chart area is settled.
                closeLoadDialog();
            } else if (msg.what == 1) {
                List<List<TableContantBean>> tableData = (List<List<TableContantBean>>) msg.obj;
                // Empty rows hide the table area; loadTable has already put the heads into
                // tableBean before its worker started.
                if (tableData.isEmpty()) {
                    tableLayout.setVisibility(View.GONE);
                } else {
                    tableLayout.setVisibility(View.VISIBLE);
                    tableBean.setChartInfos(chartInfos);
                    tableBean.setContentData(tableData);
                    tableBean.setColItemClick(true);
                    tableBean.setRowItemClick(true);
                    tableBean.setScrollFlag(true);
                    // The fragment is built once from tableBean and later gets only new heads and
                    // rows.
                    if (tableFragment == null) {
                        tableFragment = ReportTableFragment.newInstance(tableBean);
                    } else {
                        tableFragment.setData(tableBean.getTitleData(), tableBean.getContentData());
                    }
                    tableFragment.setContainerId(R.id.summary_report_tab_layout);
                    switchContent(tableFragment);
                }
            }
        }
    };
    /**
     * Maps each list-entry path view added in onValueSelected to the chart data shown before it;
     * onBackPressed removes the last view and restores that data.
     */
    private Map<View, List<TotalChartInfo>> pathViewData = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before the layout is set, so the template id, name and passed state
        // are in place for the view and data setup.
        readIntentExtras();
        setContentViewId(R.layout.activity_summary_report);
    }

    /**
     * Plain entry point: the grouping fields and filters come from the server in loadGroupField.
     */
    public static void start3(Context context, String templateId, String dataType, String reportName) {
        Intent in = new Intent(context, SummaryReportActivity.class);
        in.putExtra("templateId", templateId);
        in.putExtra("dataType", dataType);
        in.putExtra("reportName", reportName);
        context.startActivity(in);
    }

    /**
     * Entry point with filters already chosen; applyGroupField removes them from the selectable
     * filter and grouping lists.
     */
    public static void startWithFilters(Context context, String templateId, String dataType, String reportName, ArrayList<ReportFilterItemBean> selectedFilterItems) {
        Intent in = new Intent(context, SummaryReportActivity.class);
        in.putExtra("templateId", templateId);
        in.putExtra("dataType", dataType);
        in.putExtra("reportName", reportName);
        in.putExtra("selectedFilterItemList", selectedFilterItems);
        context.startActivity(in);
    }

    /**
     * Entry point for a drilled level; initData restores the state from the bean instead of
     * loading group fields.
     */
    public static void startWithIntentBean(Context context, String templateId, String dataType, String reportName, SummaryIntentBean bean) {
        Intent in = new Intent(context, SummaryReportActivity.class);
        in.putExtra("templateId", templateId);
        in.putExtra("dataType", dataType);
        in.putExtra("reportName", reportName);
        in.putExtra("summaryIntentData", bean);
        context.startActivity(in);
    }

    private void readIntentExtras() {
        Intent in = getIntent();
        templateId = in.getStringExtra("templateId");
        dataType = in.getStringExtra("dataType");
        reportName = in.getStringExtra("reportName");
        // Both extras may be absent; a null bean starts a fresh load, and a null filter list means
        // all configured filters get selected.
        selectedFilterItems = (List<ReportFilterItemBean>) in.getSerializableExtra("selectedFilterItemList");
        intentBean = (SummaryIntentBean) in.getSerializableExtra("summaryIntentData");
    }

    @Override
    public void initView() {
        titlebar.hide();
        titleNameTv.setText(reportName);

        setDelayedDialogClose(500L);
        // Needed so that onPageChange can build the table when the user reaches it.
        verticalViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        if (intentBean == null) {
            loadGroupField();
        } else {
            // The cancel button appears only on drilled levels; it finishes every stacked instance
            // of this activity.
            cancelIv.setVisibility(View.VISIBLE);
            restoreFromIntent(intentBean);
            loadSummary("", "002", "");
        }
    }

    private void loadGroupField() {
        loadDialog.show();
        ApiClient.getTaskApi()
                .getReportGroupFields(templateId)
                .compose(new ResultTransformer<ReportGroupFieldBean>())
                .subscribe(getSubscriber(new ResultCallback<ReportGroupFieldBean>() {
                    @Override
                    public void onSuccess(ReportGroupFieldBean groupFieldBean) {
                        if (groupFieldBean != null) {
                            dataErrorView.hide();
                            // When grouping fields exist the dialog stays open, because
                            // applyGroupField goes on to a summary load.
                            if (!groupFieldBean.isHasFieldSort()) {
                                closeLoadDialog();
                            }
                            applyGroupField(groupFieldBean);
                        } else {
                            // A null body shows a retry prompt and ends the load.
                            dataErrorView.setRetryWarn(1006);
                            closeLoadDialog();
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // A failure hides the filter button and closes the dialog, leaving the
                        // screen without data.
                        hideFilter();
                        closeLoadDialog();
                    }

                    @Override
                    public void onError(int code, Throwable error) {
                        hideFilter();
                        closeLoadDialog();
                    }
                }, 2, false));
    }

    /**
     * Turns the server configuration into the screen state: the chart type, the filter items, the
     * grouping fields with their order, and the first grouping field, which starts the first
     * summary load.
     */
    private void applyGroupField(ReportGroupFieldBean groupFieldBean) {
        String type = groupFieldBean.getType();
        // An empty type leaves chartType at 0, so no chart is drawn.
        if (!"".equals(type)) {
            chartType = Integer.valueOf(type);
        }
        filterItems = groupFieldBean.getConditions();
        if (filterItems == null) {filterItems = new ArrayList<>();}
        for (ReportFilterItemBean itemBean : filterItems) {
            String value = itemBean.getValue();
            // A preset value moves into reValue and value is cleared.
            if (!TextUtils.isEmpty(value)) {
                itemBean.setReValue(value);
                itemBean.setValue("");
            }
            // Type 7 items keep their raw value as the data range; a non-empty dateValue goes to
            // reValue, and value is set back from getOldDataValue before the time format is
            // applied.
            if ("7".equals(itemBean.getType())) {
                if (!TextUtils.isEmpty(value)) {
                    itemBean.setDataRange(value);
                }
                if (!"".equals(itemBean.getDateValue())) {
                    itemBean.setReValue(itemBean.getDateValue());
                    itemBean.setValue(itemBean.getOldDataValue());
                }
                itemBean.setTimeFormat();
            }
        }
        // With no filter items there is nothing to filter, so the button is hidden.
        if (filterItems.isEmpty()) {
            filterIv.setVisibility(View.GONE);
        }
        groupItems = groupFieldBean.getFieldSort();
        if (groupItems == null) {groupItems = new ArrayList<>();}
        // Each item records its configured position, so showPathSelector can restore this order
        // after swaps.
        for (int i = 0; i < groupItems.size(); i++) {
            groupItems.get(i).setSort(i);
        }
        // 已选的筛选项不再出现在筛选项和分组字段中
        if (selectedFilterItems == null) {
            // Without passed filters, every configured filter counts as selected, so all are sent
            // with the summary request.
            selectedFilterItems = new ArrayList<>();
            selectedFilterItems.addAll(filterItems);
        } else {
            // removeAll matches by the items' equals, so filters chosen earlier can be neither
            // chosen again nor grouped by.
            filterItems.removeAll(selectedFilterItems);
            groupItems.removeAll(selectedFilterItems);
        }
        if (selectedGroupItems == null) {selectedGroupItems = new ArrayList<>();}
        if (!groupItems.isEmpty()) {
            // The first remaining grouping field becomes the current one, and the rest stay
            // available in the path selector.
            currentGroupItem = groupItems.remove(0);
            loadSummary("", "002", "");
        } else {
            // With no grouping field and no filter the template is unusable, and a no-data message
            // is shown; with filters only, the detail page opens at once.
            if (selectedFilterItems.isEmpty()) {
                hideFilter();
                dataErrorView.setNoData("当前报表没有配置模版，请联系管理员。");
            } else {
                openDetailPage(null);
            }
        }
    }

    /**
     * Rebuilds a drilled level: the entry clicked on the previous level becomes the value of that
     * level's group item, the item joins selectedGroupItems, and the next grouping field comes off
     * the front of groupItems. openSummaryDrill starts a new level only when groupItems is
     * non-empty, so remove(0) has an element. For example, a click on North under Region adds
     * Region=North to the breadcrumb and groups by the next field.
     */
    private void restoreFromIntent(SummaryIntentBean bean) {
        chartType = bean.getCurrentChartType();
        filterItems = bean.getFilterItemList();
        selectedFilterItems = bean.getSelectedFilterItemList();
        groupItems = bean.getGroupItemList();
        selectedGroupItems = bean.getSelectedGroupItemList();
        if (filterItems.isEmpty()) {
            filterIv.setVisibility(View.GONE);
        }
        TotalChartInfo info = bean.getTotalChartInfo();
        ReportFilterItemBean groupItem = bean.getCurrentGroupItemBean();
        groupItem.setValue(info.getId());
        groupItem.setValueName(info.getName());
        selectedGroupItems.add(groupItem);
        currentGroupItem = groupItems.remove(0);
    }

    /**
     * Requests totals for the current grouping, with sortType, sortParam and topCount passed
     * through and used to build the sort config; every reload in this class goes through here.
     */
    private void loadSummary(String sortType, String sortParam, String topCount) {
        loadDialog.show();
        // The breadcrumb is rebuilt first, so it shows the state this request is for.
        refreshPath();

        List<ReportFilterItemBean> filters = new ArrayList<>();
        filters.addAll(selectedFilterItems);
        filters.addAll(selectedGroupItems);
        // The filter JSON stays null when nothing is selected; otherwise it lists the fixed
        // filters, then the drilled group values.
        String filterJson = null;
        if (!filters.isEmpty()) {
            filterJson = JsonUtils.toJson(filters);
        }
        String groupFieldName = null;
        if (currentGroupItem != null) {
            groupFieldName = currentGroupItem.getNameVariable();
        }
        String sortConfig = buildSortParam(sortParam, sortType);
        ApiClient.getTaskApi()
                .getReportTotal(templateId, filterJson, groupFieldName, sortType, sortConfig, topCount)
                .compose(new ResultTransformer<TotalBean>())
                .subscribe(getSubscriber(new ResultCallback<TotalBean>() {
                    @Override
                    public void onSuccess(TotalBean totalBean) {
                        if (totalBean != null) {
                            dataErrorView.hide();
                            handleTotalData(totalBean);
                        } else {
                            dataErrorView.setRetryWarn(1006);
                            closeLoadDialog();
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        hideFilter();
                        closeLoadDialog();
                    }

                    @Override
                    public void onError(int code, Throwable error) {
                        hideFilter();
                        closeLoadDialog();
                    }
                }, 2, false));
    }

    /**
     * Returns a JSON sort config, or "" when no sum field is chosen yet or no sort applies.
     * Because && binds tighter than ||, the config is built when sortType is neither "" nor "1",
     * or when the report enables top-N. For example, the first load passes "" and sumField is
     * still null, so the result is ""; a later load with sortType "0" puts nameVariable, type and
     * sortType into the field's sort config map and serializes it.
     */
    private String buildSortParam(String sortParam, String sortType) {
        String sortConfig = "";
        if (sumField != null &&
                sortParam != null &&
                (!"".equals(sortType) && !"1".equals(sortType) || (reportData != null && reportData.getReportConfig().isShowTop()))) {
            Map<String, Object> params = sumField.getSortConfig();
            params.put("nameVariable", sumField.getNameVariable());
            params.put("type", sumField.getType());
            params.put("sortType", sortParam);
            sortConfig = JsonUtils.toJson(params);
        }
        return sortConfig;
    }

    /**
     * Any missing part of the response, including an empty sum field list or empty report data,
     * gives the no-data view instead of a chart.
     */
    private void handleTotalData(TotalBean totalBean) {
        if (totalBean == null ||
                totalBean.getTotalData() == null ||
                totalBean.getTotalData().getSumField() == null ||
                totalBean.getTotalData().getSumField().isEmpty() ||
                totalBean.getTotalData().getReportBean() == null ||
                totalBean.getTotalData().getReportBean().isEmpty()) {
            hideFilter();
            dataErrorView.setNodata();
        } else {
            reportData = new TotalReportHelper(totalBean);
            sumFields = totalBean.getTotalData().getSumField();
            // A sum field chosen earlier is kept over reloads; the first field is used only until
            // the user picks one.
            if (sumFields != null && !sumFields.isEmpty()) {
                // 根据金额字段切换图表内容
                if (sumField == null) {
                    switchSumField(sumFields.get(0), false);
                } else {
                    switchSumField(sumField, false);
                }
            } else {
                changeLayout.setVisibility(View.GONE);
            }
        }
    }

    private void hideFilter() {
        filterIv.setVisibility(View.GONE);
    }

    /**
     * Makes field the active sum field. A manual pick reloads from the server with the current
     * top-N settings; a pick after a load only rebuilds the chart entries from the data already in
     * reportData.
     */
    private void switchSumField(TotalSumFieldBean field, boolean manual) {
        // 手动选择了当前字段时不做处理
        if (field == sumField && manual) {return;}
        sumField = field;
        sumFieldTv.setText(sumField.getAlias());
        // The table reflects the old field, so it is rebuilt the next time page 1 is shown.
        tablePending = true;

        if (manual) {
            // 人为切换，重新获取图表数据
            if (reportData != null && reportData.getReportConfig() != null && reportData.getReportConfig().isShowTop() && queryRequest != null && queryRequest.isShowTop()) {
                String topNumber = String.valueOf(queryRequest.getTopCount());
                String sort = queryRequest.getSort();
                if (queryRequest.isTopBtnCheck()) {
                    loadSummary("0", sort, topNumber);
                } else {
                    loadSummary("1", sort, topNumber);
                }
            } else {
                loadSummary("", "002", "");
            }
        } else {
            // Chart entries are built off the main thread and handed to the handler with what 0,
            // which shows them and closes the dialog.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    chartInfos = reportData.buildChartInfos(currentGroupItem.getNameVariable(), sumField.getNameVariable());
                    handler.sendEmptyMessage(0);
                }
            }).start();
        }

        // Reports with top-N keep the filter button visible, even when there are no filter items.
        if (reportData.getReportConfig().isShowTop()) {
            filterIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates a new fragment for chartType 1 to 4, wires it to this activity for entry selection
     * and replaces the chart container's content with it.
     */
    private void showChartFragment() {
        if (chartType == 1) {
            chartFragment = new BarChartFragment();
        } else if (chartType == 2) {
            chartFragment = new HorizontalBarChartFragment();
        } else if (chartType == 3) {
            chartFragment = new LineChartFragment();
        } else if (chartType == 4) {
            chartFragment = new PieChartFragment();
        }
        chartFragment.setContainerId(R.id.summary_report_chart_layout);
        chartFragment.setChartValueListener(this);
        chartFragment.setChartData(chartInfos);
        switchContent(chartFragment);
    }

    /**
     * Builds the table for the current grouping and sum field: the heads are built here, the rows
     * on a worker thread that sends them to the handler with what 1.
     */
    private void loadTable() {
        tableBean = new TableBean();
        List<TableHeadBean> headItems = reportData.buildTableHeads(sumField.getType(), sumField.getId(), currentGroupItem.getNameVariable());
        tableBean.setTitleData(headItems);
        tableBean.setType(ReportType.CUSTOM_TOTAL);
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<List<TableContantBean>> tData = reportData.buildTableContents(currentGroupItem.getNameVariable(), sumField.getNameVariable());
                Message msg = handler.obtainMessage();
                msg.obj = tData;
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Rebuilds the breadcrumb: one view for each drilled value, then a last clickable view naming
     * the current grouping field, with its arrow hidden. That last view must stay last, because
     * showPathSelector edits the last child.
     */
    private void refreshPath() {
        pathLayout.removeAllViews();
        List<String> paths = new LinkedList<>();
        if (!selectedGroupItems.isEmpty()) {
            for (ReportFilterItemBean item : selectedGroupItems) {
                paths.add(item.getValueName());
            }
        }
        for (String name : paths) {
            View v = LayoutInflater.from(this).inflate(R.layout.item_report_path, pathLayout, false);
            TextView nameTv = (TextView)v.findViewById(R.id.path_name_tv);
            nameTv.setTextColor(SkinHelper.getColor("Z17"));
            nameTv.setText(name);
            pathLayout.addView(v);
        }
        if (currentGroupItem != null) {
            paths.add(currentGroupItem.getName());
            View v = LayoutInflater.from(this).inflate(R.layout.item_report_path, pathLayout, false);
            TextView nameTv = (TextView)v.findViewById(R.id.path_name_tv);
            ImageView arrowIv = (ImageView) v.findViewById(R.id.path_arrow_iv);
            nameTv.setTextColor(SkinHelper.getColor("Z11"));
            nameTv.setText("按" + currentGroupItem.getName() + "显示");
            arrowIv.setVisibility(View.GONE);
            // Tapping the current grouping field lets the user pick another from groupItems.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPathSelector();
                }
            });
            pathLayout.addView(v);
        }
    }

    @OnClick({R.id.title_back_iv, R.id.title_cancel_iv, R.id.title_filter_iv, R.id.summary_report_sum_field_tv, R.id.summary_report_change_chart_type_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv:
                onBackPressed();
                break;
            case R.id.title_cancel_iv:
                // Finishes every stacked drill level of this report at once, including this one.
                for (BaseActivity activity : ActivityStack.getInstance().findActivities(SummaryReportActivity.class)) {
                    ActivityStack.getInstance().finishActivity(activity);
                }
                break;
            case R.id.title_filter_iv:
                openFilter();
                break;
            case R.id.summary_report_sum_field_tv:
                // Changing the sum field leaves any in-place list drill; rebuilding the breadcrumb
                // removes the extra path views.
                if (drilledIn) {
                    drilledIn = false;
                    refreshPath();
                }
                showSumFieldSelector();
                break;
            case R.id.summary_report_change_chart_type_iv:
                // Cycles through the four chart types, for example 4 becomes 5 and wraps back to
                // 1, and builds a fresh fragment for the new type.
                chartType++;
                if (chartType > 4) {chartType = 1;}
                if (drilledIn) {
                    drilledIn = false;
                    refreshPath();
                }
                showChartFragment();
                break;
        }
    }

    /**
     * Opens the filter page; reportData must already be loaded, since the top-N defaults and the
     * custom template id come from its config.
     */
    private void openFilter() {
        // The request is created once, so the user's earlier top-N choices carry over to later
        // visits of the filter page.
        if (queryRequest == null) {
            queryRequest = new ReportQueryRequest();
            queryRequest.setIsTop(reportData.getReportConfig().getIsTop());
            queryRequest.setTopNumOption(reportData.getReportConfig().getTopNumOption());
            queryRequest.setTopNum(reportData.getReportConfig().getTopNum());
        }
        // These fields are set again on every visit, so the filter page always sees the current
        // filter items.
        queryRequest.setTemplateId(templateId);
        queryRequest.setFilterFieldList(filterItems);
        queryRequest.setReportType(ReportType.CUSTOM_TOTAL);
        queryRequest.setDataType(dataType);
        queryRequest.setTitle(reportName);
        queryRequest.setCustomTemplate(reportData.getReportConfig().getCustomTemplateId());
        ReportFilterActivity.startForResult(this, queryRequest, true, filterRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == filterRequestCode) {
                // The filter page returns its edited request under the key "request".
                queryRequest = (ReportQueryRequest) data.getSerializableExtra("request");
                // The result is ignored unless it has filter fields or the report uses top-N.
                if (!queryRequest.getFilterFieldList().isEmpty() || reportData.getReportConfig().isShowTop()) {
                    // 替换已选项
                    for (ReportFilterItemBean it : queryRequest.getFilterFieldList()) {
                        // Only filters with a value count; each replaces the first selected filter
                        // with the same nameVariable, or is appended when there is none.
                        if (TextUtils.isEmpty(it.getValue())) {continue;}
                        for (ReportFilterItemBean selected : selectedFilterItems) {
                            if (it.getNameVariable().equals(selected.getNameVariable())) {
                                selectedFilterItems.remove(selected);
                                break;
                            }
                        }
                        selectedFilterItems.add(it);
                    }
                    if (queryRequest != null) {
                        if (reportData.getReportConfig().isShowTop()) {
                            String topNumber;
                            // A top-N option of "0" takes the count from getTopNum, otherwise the
                            // option itself is the count; for example option "10" gives "10", and
                            // option "0" with topNum 25 gives "25".
                            if ("0".equals(queryRequest.getTopNumOption())) {
                                topNumber = String.valueOf(queryRequest.getTopNum());
                            } else {
                                topNumber = String.valueOf(queryRequest.getTopNumOption());
                            }
                            String sort = queryRequest.getSort();
                            if (queryRequest.isTopBtnCheck()) {
                                loadSummary("0", sort, topNumber);
                            } else {
                                loadSummary("1", sort, topNumber);
                            }
                        } else {
                            loadSummary("", "002", "");
                        }
                    }
                }
            }
        }
    }

    /**
     * Swaps the current grouping field for the one picked in the dialog and reloads; the dialog
     * opens only when other fields are available.
     */
    private void showPathSelector() {
        if (!groupItems.isEmpty()) {
            String[] options = new String[groupItems.size()];
            for (int i = 0; i< groupItems.size(); i++) {
                options[i] = groupItems.get(i).getName();
            }
            SingleSelectDialog dialog = new SingleSelectDialog(this, options);
            dialog.setSelectListener(new SingleSelectListener() {
                @Override
                public void onDialogSelect(int selectedIndex) {
                    // The picked field becomes current and the old one goes back into groupItems,
                    // which is then sorted by the positions set in applyGroupField. For example,
                    // available sorts 1, 2, 3 with current 0: picking index 1 makes sort 2 current
                    // and leaves 0, 1, 3.
                    ReportFilterItemBean removedBean = groupItems.remove(selectedIndex);
                    groupItems.add(currentGroupItem);
                    currentGroupItem = removedBean;
                    // Only the label of the last path view changes here; loadSummary then rebuilds
                    // the whole breadcrumb.
                    View v = pathLayout.getChildAt(pathLayout.getChildCount() - 1);
                    TextView nameTv = (TextView)v.findViewById(R.id.path_name_tv);
                    nameTv.setText("按" + currentGroupItem.getName() + "显示");
                    Collections.sort(groupItems, new Comparator<Object>() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            return compareByIndex((ReportFilterItemBean)o1, (ReportFilterItemBean)o2);
                        }

                        public int compareByIndex(ReportFilterItemBean item1, ReportFilterItemBean item2) {
                            return item1.getSort() - item2.getSort();
                        }
                    });
                    if (reportData != null && reportData.getReportConfig() != null && reportData.getReportConfig().isShowTop() && queryRequest != null && queryRequest.isShowTop()) {
                        String topNumber = String.valueOf(queryRequest.getTopCount());
                        String sort = queryRequest.getSort();
                        if (queryRequest.isTopBtnCheck()) {
                            loadSummary("0", sort, topNumber);
                        } else {
                            loadSummary("1", sort, topNumber);
                        }
                    } else {
                        loadSummary("", "002", "");
                    }
                }
            });
            dialog.show();
        }
    }

    private void showSumFieldSelector() {
        // The selector opens only when there are at least two sum fields to choose from.
        if (sumFields == null || sumFields.size() < 2) {return;}
        String[] options = new String[sumFields.size()];
        for (int i = 0; i < sumFields.size(); i++) {
            options[i] = sumFields.get(i).getAlias();
        }
        SingleSelectDialog dialog = new SingleSelectDialog(this, options);
        dialog.setSelectListener(new SingleSelectListener() {
            @Override
            public void onDialogSelect(int selectedIndex) {
                TotalSumFieldBean field = sumFields.get(selectedIndex);
                switchSumField(field, true);
            }
        });
        dialog.show();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        Object data = e.getData();
        if (data == null) {return;}
        if (data instanceof TotalChartInfo) {
            TotalChartInfo info = (TotalChartInfo) data;
            // With no grouping field left this is the deepest level, so the tap opens the row
            // details; otherwise it opens the next level.
            if (groupItems.isEmpty()) {
                openDetailPage(info);
            } else {
                openSummaryDrill(info);
            }
        } else {
            // A list entry holds the sub-entries of a combined item; the current chart data is
            // saved under a new path view, and the chart shows the sub-entries in the same
            // fragment.
            List<TotalChartInfo> subData = (List<TotalChartInfo>) data;
            View v = LayoutInflater.from(this).inflate(R.layout.item_report_path_other_data, pathLayout, false);
            TextView nameTv = (TextView)v.findViewById(R.id.path_name_tv);
            nameTv.setTextColor(SkinHelper.getColor("Z17"));
            pathViewData.put(v, chartFragment.getChartData());
            pathLayout.addView(v);
            chartFragment.setChartData(subData);
            drilledIn = true;
            SkinHelper.applySkinToViews(v);
        }
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * 处理页面切换事件。当切换到表格页面时，开始加载表格
     * @param position
     */
    @Override
    public void onPageChange(int position) {
        // The table is built the first time page 1 appears after the data or the sum field
        // changes, not on every visit.
        if (position == 1 && tablePending) {
            tablePending = false;
            loadTable();
        }
    }

    @Override
    public void onBackPressed() {
        // While drilled in place, back first restores the chart data saved for the last path view;
        // it leaves the activity only when that view holds no saved data.
        if (drilledIn && pathLayout.getChildCount() > 0) {
            View currentView = pathLayout.getChildAt(pathLayout.getChildCount() - 1);
            List<TotalChartInfo> pathData = pathViewData.get(currentView);
            if (pathData != null) {
                pathViewData.remove(currentView);
                pathLayout.removeView(currentView);
                chartFragment.setChartData(pathData);
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Opens the detail page for the clicked entry, with all fixed filters and drilled values plus
     * the current grouping field set to the clicked entry's id and name.
     */
    private void openDetailPage(TotalChartInfo info) {
        List<ReportFilterItemBean> filters = new LinkedList<>();
        filters.addAll(selectedFilterItems);
        filters.addAll(selectedGroupItems);
        if (currentGroupItem != null) {
            // The clicked name goes into valueName, so the field name used by the path stays.
            currentGroupItem.setValueName(info.getName());
            currentGroupItem.setValue(info.getId());
            currentGroupItem.setNotNull(null);
            filters.add(currentGroupItem);
        }
        ReportQueryRequest request = new ReportQueryRequest();
        request.setDataType(dataType);
        request.setTemplateId(templateId);
        request.setTitle(reportName);
        request.setReportType(ReportType.CUSTOM_TOTAL);
        request.setFilterFields(filters);
        Intent in = new Intent(SummaryReportActivity.this, FixChuanTouActivity.class);
        in.putExtra("request", request);
        in.putExtra("type", ReportType.CUSTOM_TOTAL);
        in.putExtra("title", reportName);
        startActivity(in);
    }

    /**
     * Packs the whole drill state and the clicked entry into a bean and starts a new instance of
     * this activity one level deeper; this instance stays on the stack for back navigation.
     */
    private void openSummaryDrill(TotalChartInfo info) {
        SummaryIntentBean bean = new SummaryIntentBean();
        bean.setCurrentChartType(chartType);
        bean.setFilterItemList(filterItems);
        bean.setSelectedFilterItemList(selectedFilterItems);
        bean.setTotalChartInfo(info);
        bean.setCurrentGroupItemBean(currentGroupItem);
        bean.setGroupItemList(groupItems);
        bean.setSelectedGroupItemList(selectedGroupItems);
        startWithIntentBean(this, templateId, dataType, reportName, bean);
    }
}

/*
 * Shows a report screen for a ReportQueryRequest passed in the starting intent, choosing the load
 * path by report type. Contract and process reports arrive as one list and are drawn as a pie
 * chart plus a table, while bill-detail and custom-detail reports arrive in pages of pageSize rows
 * that are appended to recordList and redrawn as a table. initView must run before initData, since
 * it sets the queryRequest, reportType and templateId that every loader reads. Custom-detail
 * loading is two-step: loadConfig fetches the template's fields and stores them on the request,
 * then calls loadCustomDetail. Scrolling to the bottom fetches the next page, and tapping a
 * grouped pie slice drills into its sub-entries, which the back key unwinds one level at a time.
 */
package com.sylarel.enplus.ui.report_form.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.SmartScrollView;
import com.sylarel.enplus.ui.common.customview.charting.data.Entry;
import com.sylarel.enplus.ui.common.customview.charting.highlight.Highlight;
import com.sylarel.enplus.ui.common.customview.charting.listener.OnChartValueSelectedListener;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.report_form.been.DetailReportBean;
import com.sylarel.enplus.ui.report_form.been.ReportConfigBean;
import com.sylarel.enplus.ui.report_form.been.ReportFilterItemBean;
import com.sylarel.enplus.ui.report_form.been.ReportQueryRequest;
import com.sylarel.enplus.ui.report_form.been.ReportType;
import com.sylarel.enplus.ui.report_form.been.TableBean;
import com.sylarel.enplus.ui.report_form.been.TotalChartInfo;
import com.sylarel.enplus.ui.report_form.helper.TotalReportHelper;
import com.sylarel.enplus.ui.report_form.fragment.PieChartFragment;
import com.sylarel.enplus.ui.report_form.fragment.ReportTableFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FixReportctivity extends BaseActivity implements View.OnClickListener,
        SmartScrollView.ISmartScrollChangedListener, OnChartValueSelectedListener {

    @BindView(R.id.report_main_scroll)
    SmartScrollView scrollView;

    /**
     * Container the table fragment is switched into.
     */
    @BindView(R.id.fix_report_contant)
    LinearLayout fixContantLayout;

    /**
     * Container for the pie chart fragment; hidden for the detail types.
     */
    @BindView(R.id.fix_chart_contant)
    LinearLayout chartLayout;

    @BindView(R.id.fix_chart_layout)
    LinearLayout fixChartLayout;

    @BindView(R.id.report_filter_main_layout)
    LinearLayout mainLayout;

    @BindView(R.id.fix_report_path_layout)
    LinearLayout pathLayout;

    /**
     * Horizontal scroller for the path strip, made visible only when a chart has more than ten
     * entries.
     */
    @BindView(R.id.fix_report_path_sv)
    HorizontalScrollView pathSv;

    /**
     * Created on the first render and then reused, with later renders only replacing its title and
     * content data.
     */
    private ReportTableFragment tableFragment;
    private ReportQueryRequest queryRequest;
    private ReportType reportType;
    /**
     * Page requested next by the paged loaders; starts at 1, is incremented in onScrolledToBottom
     * and is reset to 1 by applyFilter.
     */
    private int pageIndex = 1;
    /**
     * Rows requested per page; a page returning fewer rows than this ends paging.
     */
    private int pageSize = 15;
    /**
     * Cleared once a page is short, empty or fails; onScrolledToBottom then stops requesting pages
     * until applyFilter sets it again.
     */
    private boolean hasMoreData = true;
    private String templateId;
    /**
     * Template configuration from loadConfig, also copied into queryRequest and passed on to the
     * filter screen in onClick.
     */
    private ReportConfigBean configBean;
    /**
     * Rows accumulated over every loaded page; each render passes the whole list, not just the
     * newest page.
     */
    private List<Map<String,Object>> recordList;
    /**
     * Rebuilt on each renderReport call for the chart types; onValueSelected and onBackPressed
     * swap its data in place.
     */
    PieChartFragment chartFragment;
    //图形目录记录，key为目录view，value为对应图形数据
    Map<View,List<TotalChartInfo>> pathChartMap = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentViewId(R.layout.activity_fix_report_ctivity);
        // Routes scroll-edge events to onScrolledToTop and onScrolledToBottom, the latter driving
        // page loads.
        scrollView.setScanScrollChangedListener(this);

    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent.hasExtra("request")) {
            queryRequest = (ReportQueryRequest) intent.getSerializableExtra("request");
        }


        // reportType and templateId are copied out so the loaders and onClick can read them
        // directly.
        if (queryRequest != null) {
            reportType = queryRequest.getReportType();
            templateId = queryRequest.getTemplateId();
        }
        titlebar.setTitleText(queryRequest.getTitle());
        titlebar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Registers this activity as the action button's click listener; onClick acts only on a
        // view whose id is base_title_action_layout1.
        titlebar.addActionButton("a00_01_yc_xs", this);
        // Applies the current skin to the views under the root layout.
        SkinHelper.applySkinToViews(mainLayout);
    }

    /**
     * Turns a non-paged result into a TableBean and shows it. Contract and process types also
     * build chart infos from the same rows and allow row clicks; the bill-detail branch fills only
     * title and content and hides both chart panels.
     */
    private void renderReport(ReportType type, List<Map<String, Object>> data) {
        TableBean bean = new TableBean();
        bean.setType(type);
        bean.setTitle(queryRequest.getTitle());
        if (type == ReportType.FIX_CONTRACT) {
            bean.setContractReportTitle();
            bean.setContractReportContant(data);
            bean.setContractChartInfos(data);
            bean.setStartDate(queryRequest.getStartDate());
            bean.setEndDate(queryRequest.getEndDate());
            bean.setRowItemClick(true);
        } else if (type == ReportType.FIX_PROCESS) {
            bean.setTitleData(type);
            bean.setProcessReportContant(data);
            bean.setProcessChartInfos(data);
            bean.setStartDate(queryRequest.getStartDate());
            bean.setEndDate(queryRequest.getEndDate());
            bean.setRowItemClick(true);
        } else if (type == ReportType.FIX_BILL_DETAIL){
            bean.setFixDetailTitle(queryRequest.getFilterFieldList(), "");
            bean.setFixDetailContant(data);
        }
        if (type == ReportType.FIX_BILL_DETAIL) {
            chartLayout.setVisibility(View.GONE);
            fixChartLayout.setVisibility(View.GONE);
        } else {
            TotalReportHelper helper = new TotalReportHelper(null);
            List<TotalChartInfo> chartInfos = bean.getChartInfos();
            // A fresh chart fragment is made on each call and switched into the fix_chart_contant
            // container, with this activity receiving slice selections.
            chartFragment = new PieChartFragment();
            chartFragment.setContainerId(R.id.fix_chart_contant);
            chartFragment.setChartValueListener(this);
            chartFragment.setChartData(chartInfos);
            switchContent(chartFragment);

            // More than ten chart entries turn on the path strip and add its root item without an
            // arrow; 12 entries show the strip, 10 do not. The root item is never stored in
            // pathChartMap, so onBackPressed never removes it.
            if (chartFragment.getChartData() != null && chartFragment.getChartData().size() > 10) {
                pathSv.setVisibility(View.VISIBLE);
                addPathItem("全部",false);
            }
        }

        // The table fragment is created once with the full bean; later calls only push new title
        // and content rows into it.
        if (tableFragment == null) {
            tableFragment = ReportTableFragment.newInstance(bean);
        } else {
            tableFragment.setData(bean.getTitleData(), bean.getContentData());
        }
        tableFragment.setContainerId(R.id.fix_report_contant);
        switchContent(tableFragment);
    }

    /**
     * Inflates one path item with pathLayout as parent for its layout params but without attaching
     * it, then appends it at the end, so the last child is the newest drill level. The returned
     * view is the key used in pathChartMap.
     */
    private View addPathItem(String name, boolean isShowIcon) {
        View child = LayoutInflater.from(this).inflate(R.layout.item_report_path_other_data, pathLayout,false);
        TextView pathName = (TextView) child.findViewById(R.id.path_name_tv);
        // Text colour comes from the skin palette rather than the layout.
        pathName.setTextColor(SkinHelper.getColor("Z17"));
        pathName.setText(name);
        // Only the root item hides its arrow; drill-down items pass true.
        if (!isShowIcon) {
            child.findViewById(R.id.path_arrow_iv).setVisibility(View.GONE);
        }
        pathLayout.addView(child);
        return child;
    }

    /**
     * Shows paged detail rows as a table only, hiding both chart panels, and closes the loading
     * dialog once drawn.
     */
    private void renderDetailReport(ReportType type, List<Map<String, Object>> data) {
        fixContantLayout.setVisibility(View.VISIBLE);
        chartLayout.setVisibility(View.GONE);
        fixChartLayout.setVisibility(View.GONE);
        TableBean bean = new TableBean();
        bean.setTitle(queryRequest.getTitle());
        if (type == ReportType.FIX_BILL_DETAIL) {
            bean.setType(type);
            bean.setRowItemClick(true);
            // Bill-detail columns come from the request's filter field list with the fixed type
            // "2".
            bean.setDetailTitle(queryRequest.getFilterFieldList(),"2");
            bean.setDetailContant(data);
        } else if (type == ReportType.CUSTOM_DETAIL) {
            bean.setType(ReportType.CUSTOM_DETAIL);
            bean.setRowItemClick(true);
            // Custom-detail columns come from the config bean that loadConfig stored on
            // queryRequest, so this branch needs that call to have completed first.
            bean.setDetailTitle(queryRequest.getConfigBean().getFields(),queryRequest.getConfigBean().getDataType());
            bean.setDetailContant(data);
        }
        if (tableFragment == null) {
            tableFragment = ReportTableFragment.newInstance(bean);
        } else {
            tableFragment.setData(bean.getTitleData(), bean.getContentData());
        }
        tableFragment.setContainerId(R.id.fix_report_contant);
        switchContent(tableFragment);
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Chooses the request by reportType; a null type, or any type outside these four, loads
        // nothing.
        if (reportType == ReportType.FIX_CONTRACT) {
            showLoadDialog(OperationState.LOAD);
            // Contract report rows for the request's date range, unwrapped by ResultTransformer
            // and handled by the subscriber's callback.
            ApiClient.getTaskApi()
                    .getContractReport(queryRequest.getStartDate(), queryRequest.getEndDate())
                    .compose(new ResultTransformer<List<Map<String, Object>>>())
                    .subscribe(getSubscriber(new ResultCallback<List<Map<String, Object>>>() {
                        @Override
                        public void onSuccess(List<Map<String, Object>> maps) {
                            onContractResult(maps);
                        }

                        public void onContractResult(List<Map<String, Object>> maps) {
                            // A null list is shown as a retry warning with every report panel
                            // hidden; a non-null list, even an empty one, is rendered.
                            if (maps != null) {
                                dataErrorView.hide();
                                renderReport(ReportType.FIX_CONTRACT, maps);
                            } else {
                                fixContantLayout.setVisibility(View.GONE);
                                chartLayout.setVisibility(View.GONE);
                                fixChartLayout.setVisibility(View.GONE);
                                dataErrorView.setRetryWarn(1006);
                            }
                        }

                        @Override
                        public void onFailed(int eventCode, String msg) {
                            // On failure only the panels are hidden; no warning is set here.
                            fixContantLayout.setVisibility(View.GONE);
                            chartLayout.setVisibility(View.GONE);
                            fixChartLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(int what, Throwable e) {

                        }
                    } , 2, true));
        } else if (reportType == ReportType.FIX_PROCESS) {
            showLoadDialog(OperationState.LOAD);
            // Process report rows for the date range, narrowed to the request's form ids.
            ApiClient.getTaskApi()
                    .getProcessReport(queryRequest.getStartDate(), queryRequest.getEndDate(), queryRequest.getFormIds())
                    .compose(new ResultTransformer<List<Map<String, Object>>>())
                    .subscribe(getSubscriber(new ResultCallback<List<Map<String, Object>>>() {
                        @Override
                        public void onSuccess(List<Map<String, Object>> maps) {
                            onProcessResult(maps);
                        }

                        public void onProcessResult(List<Map<String, Object>> maps) {
                            if (maps != null) {
                                dataErrorView.hide();
                                renderReport(ReportType.FIX_PROCESS, maps);
                            } else {
                                fixContantLayout.setVisibility(View.GONE);
                                chartLayout.setVisibility(View.GONE);
                                fixChartLayout.setVisibility(View.GONE);
                                dataErrorView.setRetryWarn(1006);
                            }
                        }

                        @Override
                        public void onFailed(int eventCode, String msg) {
                            fixContantLayout.setVisibility(View.GONE);
                            chartLayout.setVisibility(View.GONE);
                            fixChartLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(int what, Throwable e) {
                        }
                    }, 2, true));
        } else if (reportType == ReportType.FIX_BILL_DETAIL) {
            loadBillDetail();
        } else if (reportType == ReportType.CUSTOM_DETAIL) {
            loadConfig();
        }
    }

    /**
     * Requests one page of bill-detail rows for the request's form and filter fields; page number
     * and size are sent as strings.
     */
    private void loadBillDetail() {
        showLoadDialog(OperationState.LOAD);
        ApiClient.getTaskApi()
                .getBillDetailReport(queryRequest.getFormId(), queryRequest.getFilterFields(), String.valueOf(pageIndex), String.valueOf(pageSize))
                .compose(new ResultTransformer<DetailReportBean>())
                .subscribe(getSubscriber(new ResultCallback<DetailReportBean>() {
                    @Override
                    public void onSuccess(DetailReportBean detailReportBean) {
                        onDetailResult(detailReportBean);
                    }

                    public void onDetailResult(DetailReportBean detailReportBean) {
                        if (detailReportBean != null && detailReportBean.getRecords() != null) {
                            dataErrorView.hide();
                            // The list is created on the first successful page and then kept
                            // across pages.
                            if (recordList == null) {
                                recordList = new ArrayList<>();
                            }
                            // New rows are appended and the whole list re-rendered, so after two
                            // full pages of 15 the table shows 30 rows.
                            recordList.addAll(detailReportBean.getRecords());
                            renderDetailReport(ReportType.FIX_BILL_DETAIL, recordList);
                            // A short page ends paging: with pageSize 15, a page of 7 rows clears
                            // hasMoreData.
                            if (detailReportBean.getRecords().size() < pageSize) {
                                hasMoreData = false;
                            }
                        } else {
                            // Missing records also end paging, but the panels are hidden only when
                            // nothing has been loaded yet, so earlier pages stay on screen.
                            hasMoreData = false;
                            if (recordList == null || recordList.size() <= 0) {
                                fixContantLayout.setVisibility(View.GONE);
                                chartLayout.setVisibility(View.GONE);
                                fixChartLayout.setVisibility(View.GONE);
                                dataErrorView.setRetryWarn(1006);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int eventCode, String msg) {
                        // Failures stop further paging with the same rule of keeping rows already
                        // shown.
                        hasMoreData = false;
                        if (recordList == null || recordList.size() <= 0) {
                            fixContantLayout.setVisibility(View.GONE);
                            chartLayout.setVisibility(View.GONE);
                            fixChartLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(int what, Throwable e) {
                        hasMoreData = false;
                        if (recordList == null || recordList.size() <= 0) {
                            fixContantLayout.setVisibility(View.GONE);
                            chartLayout.setVisibility(View.GONE);
                            fixChartLayout.setVisibility(View.GONE);
                        }
                    }
                }, 2, true));
    }

    /**
     * 应用新的模板和筛选条件，并从第一页重新加载
     */
    public void applyFilter(String templateId, List<ReportFilterItemBean> fieldBeen) {
        // Template and filters are written onto the request so the following loadConfig and
        // loadCustomDetail calls use them.
        if (queryRequest != null) {
            queryRequest.setTemplateId(templateId);
            this.templateId = templateId;
            queryRequest.setFilterFields(fieldBeen);
        }
        // Paging restarts from page 1 and the old rows are dropped; otherwise new results would be
        // appended after rows of the previous filter.
        pageIndex = 1;
        hasMoreData = true;
        if (recordList != null && recordList.size() > 0) {
            recordList.clear();
        }
        showLoadDialog(OperationState.LOAD);
        // The reload always goes through loadConfig, which fetches the template's fields before
        // any rows are requested.
        loadConfig();
    }

    /**
     * Requests one page of custom-detail rows for the current template and filter fields.
     */
    private void loadCustomDetail() {
        showLoadDialog(OperationState.LOAD);
        ApiClient.getTaskApi()
                .getDetailReportResult(queryRequest.getTemplateId(), queryRequest.getFilterFields(), String.valueOf(pageIndex), String.valueOf(pageSize))
                .compose(new ResultTransformer<DetailReportBean>())
                .subscribe(getSubscriber(new ResultCallback<DetailReportBean>() {
                    @Override
                    public void onSuccess(DetailReportBean detailReportBean) {
                        onCustomResult(detailReportBean);
                    }

                    public void onCustomResult(DetailReportBean detailReportBean) {
                        // The custom template id is stored even when the page has no rows.
                        if (detailReportBean != null) {
                            queryRequest.setCustomTemplate(detailReportBean.getCustomTemplateId());
                        }
                        // Unlike the bill-detail path, an empty record list counts as no data
                        // here, as does a null one.
                        if (detailReportBean != null && detailReportBean.getRecords() != null && detailReportBean.getRecords().size() > 0) {
                            if (detailReportBean.getCommParams() != null) {
                                // When common params are present, the title bar shows their
                                // templateName value.
                                titlebar.setTitleText(StringUtils2.valueOf(detailReportBean.getCommParams().get("templateName")));
                            }
                            if (recordList == null) {
                                recordList = new ArrayList<>();
                            }
                            recordList.addAll(detailReportBean.getRecords());
                            renderDetailReport(ReportType.CUSTOM_DETAIL, recordList);
                            // A short page ends paging, as in loadBillDetail.
                            if (detailReportBean.getRecords().size() < pageSize) {
                                hasMoreData = false;
                            }
                            dataErrorView.hide();
                        } else {
                            hasMoreData = false;
                            if (recordList == null || recordList.size() <= 0) {
                                fixContantLayout.setVisibility(View.GONE);
                                chartLayout.setVisibility(View.GONE);
                                fixChartLayout.setVisibility(View.GONE);
                                dataErrorView.setRetryWarn(1006);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int eventCode, String msg) {
                        hasMoreData = false;
                        if (recordList == null || recordList.size() <= 0) {
                            fixContantLayout.setVisibility(View.GONE);
                            chartLayout.setVisibility(View.GONE);
                            fixChartLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(int what, Throwable e) {
                        hasMoreData = false;
                        if (recordList == null || recordList.size() <= 0) {
                            fixContantLayout.setVisibility(View.GONE);
                            chartLayout.setVisibility(View.GONE);
                            fixChartLayout.setVisibility(View.GONE);
                        }
                    }
                }, 2, true));
    }

    /**
     * First step of custom-detail loading: fetches the template configuration for templateId and
     * continues to the row query only when it defines fields.
     */
    private void loadConfig() {
        showLoadDialog(OperationState.LOAD);
        ApiClient.getTaskApi()
                .getReportConfig(templateId)
                .compose(new ResultTransformer<ReportConfigBean>())
                .subscribe(getSubscriber(new ResultCallback<ReportConfigBean>() {
                    @Override
                    public void onSuccess(ReportConfigBean reportConfigBean) {
                        onConfigResult(reportConfigBean);
                    }

                    public void onConfigResult(ReportConfigBean reportConfigBean) {
                        if (reportConfigBean != null){
                            // Kept in the field for onClick and on the request for the column
                            // setup in renderDetailReport.
                            configBean = reportConfigBean;
                            queryRequest.setConfigBean(configBean);
                            // A template with no fields shows a no-data message and stops, closing
                            // the dialog since no row request will follow.
                            if (reportConfigBean.getFields() != null && reportConfigBean.getFields().size() > 0) {
                                // The loading dialog stays open here; renderDetailReport dismisses
                                // it once rows arrive.
                                loadCustomDetail();
                                dataErrorView.hide();
                            } else {
                                dataErrorView.setNoData("当前报表没有配置模板，请联系管理员");
                                closeLoadDialog();
                            }
                        } else {
                            dataErrorView.setRetryWarn(1006);
                            closeLoadDialog();
                        }
                    }

                    @Override
                    public void onFailed(int eventCode, String msg) {
                        // Failures only close the dialog, leaving the current view as it is.
                        closeLoadDialog();
                    }

                    @Override
                    public void onError(int what, Throwable e) {
                        closeLoadDialog();
                    }
                }, 2, false));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.base_title_action_layout1) {
            // When the filter screen sits directly beneath this one, finishing returns to it.
            if (ActivityStack.getInstance().isSecondFromTop(ReportFilterActivity.class)) {
                finish();
            } else {
                // Otherwise a request is prepared, created if absent, set to CUSTOM_DETAIL with
                // the current config and template, and a new filter screen is opened before this
                // one closes.
                if (queryRequest == null) {
                    queryRequest = new ReportQueryRequest();
                }
                queryRequest.setReportType(ReportType.CUSTOM_DETAIL);
                queryRequest.setConfigBean(configBean);
                queryRequest.setTemplateId(templateId);
                ReportFilterActivity.start(this, queryRequest);
                finish();
            }
        }
    }

    @Override
    public void onScrolledToBottom() {
        // Only the two paged types advance the page; contract and process reports load once.
        if (hasMoreData) {
            if (reportType == ReportType.CUSTOM_DETAIL) {
                // pageIndex moves before the call because the loader reads it when building the
                // request.
                pageIndex ++;
                loadCustomDetail();
            } else if (reportType == ReportType.FIX_BILL_DETAIL) {
                pageIndex ++;
                loadBillDetail();
            }
        }
    }

    @Override
    public void onScrolledToTop() {

    }

    /**
     * Entry data that is a single TotalChartInfo is a plain slice and is ignored; any other
     * non-null data is taken as the list of entries grouped into that slice.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        Object data = e.getData();
        if (data != null && !(data instanceof TotalChartInfo)) {
            List<TotalChartInfo> infos = (List<TotalChartInfo>) data;
            // A new path item is appended and keyed to the chart data shown before the drill, then
            // the chart switches to the grouped entries.
            View pathItemView = addPathItem("其它", true);
            pathChartMap.put(pathItemView, chartFragment.getChartData());
            chartFragment.setChartData(infos);
        }
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * While drill levels exist, back removes the newest path item and restores the chart data
     * saved for it instead of leaving the screen. After two drills pathLayout has three children
     * and the map two entries; back drops the third child and shows the data from before the
     * second drill.
     */
    @Override
    public void onBackPressed() {
        if (pathChartMap != null && !pathChartMap.isEmpty()) {
            // The root item is never a map key, so at least two children are needed for there to
            // be a level to pop.
            if (pathLayout.getChildCount() > 1) {
                View child = pathLayout.getChildAt(pathLayout.getChildCount() - 1);
                List<TotalChartInfo> lastInfos = pathChartMap.get(child);
                if (lastInfos != null) {
                    pathChartMap.remove(child);
                    pathLayout.removeView(child);
                    chartFragment.setChartData(lastInfos);
                }
            }
        } else {
            super.onBackPressed();
        }
    }
}

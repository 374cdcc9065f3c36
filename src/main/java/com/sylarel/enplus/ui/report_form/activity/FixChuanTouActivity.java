/*
 * Shows the drill-down table that opens when a report cell is tapped, choosing the data source
 * from the ReportType and ChuanTouEnum read from the Intent. initView copies the extras into
 * fields, and initData picks one loader chain. For some modes that chain first fetches a config,
 * form titles or column heads, then a page of records. Each page is appended to one of two
 * accumulating lists and the whole list is re-rendered through a single ReportTableFragment.
 * Scrolling to the bottom advances pageIndex and re-runs the same record loader while hasMore
 * stays true.
 */
package com.sylarel.enplus.ui.report_form.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.SmartScrollView;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.report_form.attendance.ReportFilterHelper;
import com.sylarel.enplus.ui.report_form.been.BillDetailReportBean;
import com.sylarel.enplus.ui.report_form.been.ChuanTouBean;
import com.sylarel.enplus.ui.report_form.been.ChuanTouEnum;
import com.sylarel.enplus.ui.report_form.been.CustomChuanTouHeadBean;
import com.sylarel.enplus.ui.report_form.been.DetailReportBean;
import com.sylarel.enplus.ui.report_form.been.FixChuanTouRecodeBean;
import com.sylarel.enplus.ui.report_form.been.ReportConfigBean;
import com.sylarel.enplus.ui.report_form.been.ReportQueryRequest;
import com.sylarel.enplus.ui.report_form.been.ReportType;
import com.sylarel.enplus.ui.report_form.been.TableBean;
import com.sylarel.enplus.ui.report_form.been.TableContantBean;
import com.sylarel.enplus.ui.report_form.been.TableHeadBean;
import com.sylarel.enplus.ui.report_form.fragment.ReportTableFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 需要穿透的报表列表
 */
public class FixChuanTouActivity extends BaseActivity implements View.OnClickListener, SmartScrollView.ISmartScrollChangedListener{
    /**
     * Decides which loader chain initData starts and which paging branch onScrolledToBottom takes.
     * It stays null if the "type" extra is absent.
     */
    private ReportType reportType;
    /**
     * The tapped cell. Its getKey() selects the record status filter, and its getRowValue() map
     * supplies "formId", "TEMPLATEID" and "ID" to the requests.
     */
    private TableContantBean tableContant;
    /**
     * Date range from the Intent, passed unchanged to the contract and process record requests.
     */
    private String startDate;
    private String endDate;
    /**
     * Sent with budget requests. For CUSTOM_TOTAL, initData replaces it with the request's
     * template id, and onClick copies it into the request it hands back to the filter screen.
     */
    private String templateId;

    /**
     * Built from reportType in initView. Used only to turn form field maps into table heads.
     */
    private ReportFilterHelper dataHelper;
    /**
     * Column heads built from the form fields in loadFormTitles. They are used for non-budget,
     * non-drill-down tables.
     */
    private List<TableHeadBean> titleHeads;
    /**
     * Its bottom-reached callback drives pagination through onScrolledToBottom.
     */
    @BindView(R.id.report_main_scroll)
    SmartScrollView scrollView;
    /**
     * Root layout that the skin is applied to in initView.
     */
    @BindView(R.id.report_filter_main_layout)
    LinearLayout mainLayout;

    /**
     * The two chart containers are hidden every time a table is shown, and whenever a load ends
     * with no rows.
     */
    @BindView(R.id.fix_chart_contant)
    LinearLayout chartLayout;
    @BindView(R.id.fix_chart_layout)
    LinearLayout fixChartLayout;
    /**
     * Host container for tableFragment. The fragment's container id is set to this view's id
     * before each switch.
     */
    @BindView(R.id.fix_report_contant)
    LinearLayout tableLayout;
    /**
     * Created on the first render. Later pages reuse it through setData, so the table keeps one
     * fragment instance.
     */
    private ReportTableFragment tableFragment;
    /**
     * Accumulated rows for the tables drawn by showFixTable: contract, process and MODE_SUBDETAIL
     * bill records. Each page is appended, and nothing here clears it.
     */
    private List<Map<String,Object>> recordList;
    /**
     * Accumulated rows for the tables drawn by showDetailTable: custom total, budget, BUS_DETAILS
     * and BUS_SUBDETAIL records. Both lists live side by side, so each loader must check the list
     * it fills.
     */
    private List<Map<String, Object>> records;
    /**
     * One-based page number sent as a string with each record request. onScrolledToBottom raises
     * it before requesting the next page.
     */
    private int pageIndex = 1;
    /**
     * Page length sent to the server, and also the threshold for the last page. A reply with fewer
     * than 15 rows clears hasMore.
     */
    private int pageSize = 15;
    /**
     * Paging gate. It starts true and is cleared by a short page, an empty reply, or any failed or
     * errored record request. Nothing here sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * Passed only to the budget detail request.
     */
    private String selectType;
    /**
     * Carries the filter state for custom and budget reports. CUSTOM_TOTAL and FIX_BUDGET read it
     * without a null check, so those types need the "request" extra.
     */
    private ReportQueryRequest queryRequest;
    /**
     * Report config from the custom or budget config request. showDetailTable and showFixTable
     * read its fields and data type for the budget and custom total tables, so it must be set
     * before records render.
     */
    private ReportConfigBean configBean;
    /**
     * Column heads for the drill-down modes, fetched by loadSubDetail. They are used in place of
     * titleHeads when chuanTouType is one of the three drill-down modes.
     */
    private List<CustomChuanTouHeadBean> customHeads;
    /**
     * Drill-down descriptor from the Intent. Its id and type are copied to the next two fields in
     * initView, and its value, from-id and version feed the drill-down requests.
     */
    private ChuanTouBean chuanTouBean;
    private String chuanTouId;
    /**
     * Selects the head and record endpoints in loadSubDetail, and which columns both render
     * methods use.
     */
    private ChuanTouEnum chuanTouType;
    /**
     * Column of the tapped cell. Its attribute id, key and data relate type parameterise the
     * drill-down requests, so every loadSubDetail mode needs the "currTitleBean" extra.
     */
    private TableHeadBean titleBean;
    /**
     * Title bar text. It falls back to a fixed default when the extra is missing or empty, and
     * onClick forwards it to the filter screen.
     */
    private String title;


    /**
     * Only sets the layout here. The base class is expected to call initView and initData
     * afterwards, since the bound views and titlebar are used there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_fix_report_ctivity);
    }

    /**
     * Copies each Intent extra only when present, so any missing extra leaves its field null or at
     * its default. Later steps dereference several of them, so the set of extras must match the
     * report type.
     */
    @Override
    @RequiresApi(api = 23)
    public void initView() {
        Intent intent = getIntent();
        if (intent.hasExtra("type")) {
            reportType = (ReportType) intent.getSerializableExtra("type");
        }
        if (intent.hasExtra("colBean")) {
            tableContant = (TableContantBean) intent.getSerializableExtra("colBean");
        }
        if (intent.hasExtra("startDate")) {
            startDate = intent.getStringExtra("startDate");
        }
        if (intent.hasExtra("endDate")) {
            endDate = intent.getStringExtra("endDate");
        }
        if (intent.hasExtra("templateId")) {
            templateId = intent.getStringExtra("templateId");
        }
        if (intent.hasExtra("request")) {
            queryRequest = (ReportQueryRequest) intent.getSerializableExtra("request");
        }
        if (intent.hasExtra("selectType")) {
            selectType = intent.getStringExtra("selectType");
        }
        // The id and type are unpacked at once, so later code reads chuanTouId and chuanTouType
        // directly instead of the bean.
        if (intent.hasExtra("chuanTouBean")) {
            chuanTouBean = (ChuanTouBean) intent.getSerializableExtra("chuanTouBean");
            chuanTouId = chuanTouBean.getId();
            chuanTouType = chuanTouBean.getType();
        }
        if (intent.hasExtra("currTitleBean")) {
             titleBean    = (TableHeadBean) intent.getSerializableExtra("currTitleBean");
        }
        if (intent.hasExtra("title")) {
            title =intent.getStringExtra("title");
        }

        // The helper must exist before loadFormTitles' reply arrives, because it builds the table
        // heads.
        dataHelper = new ReportFilterHelper(reportType);
        // A null or empty title both fall back to the default, so the title bar is never set
        // blank.
        if (title == null || "".equals(title)) {
            title = "明细";
        }
        titlebar.setTitleText(title);

        // Registers this activity so that reaching the bottom of the scroll view loads the next
        // page.
        scrollView.setScanScrollChangedListener(this);
        SkinHelper.applySkinToViews(mainLayout);
    }

    /**
     * Starts exactly one loader chain by report type. Types other than the three named ones go
     * through form titles, and only when a tapped cell was passed in.
     */
    @Override
    public void initData() {
        super.initData();
        if (reportType == ReportType.FIX_BUDGET) {
            loadBudgetConfig();
        } else if (reportType == ReportType.CUSTOM_TOTAL){
            // The request's template id replaces any "templateId" extra, so onClick later forwards
            // the same id the config was loaded with.
            templateId = queryRequest.getTemplateId();
            loadConfig();
            // Only the custom summary view gets this title-bar action, and onClick handles its
            // tap.
            titlebar.addRightAction("a00_01_yc_xs", this);
        } else if (reportType == ReportType.CUSTOM_DETAIL) {
            loadSubDetail();
        } else {
            if (tableContant != null) {
                // The form id is taken from the tapped row's value map as a string. For example, a
                // row map {formId: 12} gives "12".
                String formId = StringUtils2.asString(tableContant.getRowValue().get("formId"));
                loadFormTitles(formId);
            }
        }
    }

    /**
     * First step of the CUSTOM_TOTAL chain: the config reply must arrive before loadRecords runs,
     * because the detail table is titled from configBean.
     */
    private void loadConfig() {
        showLoadDialog(OperationState.LOAD);
        // Config is requested with the same template, data type, source id and filter fields as
        // the summary the user came from.
        ApiClient.getTaskApi().getCustomReportConfig(queryRequest.getTemplateId(), queryRequest.getDataType(), queryRequest.getSourceId(), queryRequest.getFilterFields())
                .compose(new ResultTransformer<ReportConfigBean>())
                .subscribe(getSubscriber(new ResultCallback<ReportConfigBean>() {
                    @Override
                    public void onSuccess(ReportConfigBean data) {
                        handleConfig(data);
                    }

                    // Failure and error are left empty here, so a failed config request leaves the
                    // screen as it was, without a retry prompt.
                    @Override
                    public void onFailed(int errorCode, String errorMsg) {

                    }

                    @Override
                    public void onError(int errType, Throwable e) {

                    }

                    // Stores the config before calling loadRecords, so configBean is already set
                    // when the first page renders. A null config shows the retry warning instead.
                    public void handleConfig(ReportConfigBean bean) {
                        if (bean != null) {
                            configBean = bean;
                            loadRecords();
                            dataErrorView.hide();
                        }else {
                            dataErrorView.setRetryWarn(1006);
                        }
                    }
                }, 2, true));
    }

    /**
     * Loads one page of CUSTOM_TOTAL drill-down rows, and is re-run by onScrolledToBottom with the
     * next pageIndex.
     */
    private void loadRecords() {
        showLoadDialog(OperationState.LOAD);
        // Paging arguments are sent as strings. For example, the third page goes out as "3" and
        // "15".
        ApiClient.getTaskApi().getCustomReportDetail(queryRequest.getTemplateId(), queryRequest.getDataType(), queryRequest.getFilterFields(),String.valueOf(pageIndex),String.valueOf(pageSize),queryRequest.getCustomType(),queryRequest.getSourceId())
                .compose(new ResultTransformer<DetailReportBean>())
                .subscribe(getSubscriber(new ResultCallback<DetailReportBean>() {
                    @Override
                    public void onSuccess(DetailReportBean data) {
                        handleDetail(data);
                    }

                    // A failed page stops further paging. The tables are hidden only if nothing
                    // was loaded before, so rows already shown stay visible.
                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        hasMore = false;
                        if (records == null || records.size() <= 0) {
                            tableLayout.setVisibility(View.GONE);
                            chartLayout.setVisibility(View.GONE);
                            fixChartLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(int errType, Throwable e) {
                        hasMore = false;
                        if (records == null || records.size() <= 0) {
                            tableLayout.setVisibility(View.GONE);
                            chartLayout.setVisibility(View.GONE);
                            fixChartLayout.setVisibility(View.GONE);
                        }
                    }

                    // Appends the page to records and redraws the whole accumulated list. For
                    // example, pages of 15 and then 4 rows give 19 rows, and hasMore ends false
                    // because 4 < 15.
                    public void handleDetail(DetailReportBean bean) {
                        // A null bean, null list and empty list all take the else branch, which
                        // ends paging.
                        if (bean != null && bean.getRecords() != null && bean.getRecords().size() > 0) {
                            if (records == null) {
                                records = new ArrayList<>();
                            }
                            records.addAll(bean.getRecords());
                            showDetailTable(records);
                            if (bean.getRecords().size() < pageSize) {
                                hasMore = false;
                            }
                            dataErrorView.hide();
                        } else {
                            hasMore = false;
                            // The retry warning appears only when this was the first page. An
                            // empty later page just ends paging quietly.
                            if (records == null || records.size() <= 0) {
                                tableLayout.setVisibility(View.GONE);
                                chartLayout.setVisibility(View.GONE);
                                fixChartLayout.setVisibility(View.GONE);
                                dataErrorView.setRetryWarn(1006);
                            }
                        }
                    }
                }, 2, true));
    }

    /**
     * Drill-down entry point for CUSTOM_DETAIL. Each mode first fetches its own column heads, then
     * its records from a matching endpoint. A chuanTouType outside these three modes starts no
     * request.
     */
    private void loadSubDetail() {
        if (chuanTouType == ChuanTouEnum.MODE_SUBDETAIL) {
            showLoadDialog(OperationState.LOAD);
            // Heads for MODE_SUBDETAIL are keyed by the drill-down id and the tapped column's
            // attribute id.
            ApiClient.getTaskApi().getSubDetailHeads(chuanTouId,titleBean.getAttrbuteId())
                    .compose(new ResultTransformer<List<CustomChuanTouHeadBean>>())
                    .subscribe(getSubscriber(new ResultCallback<List<CustomChuanTouHeadBean>>() {
                        @Override
                        public void onSuccess(List<CustomChuanTouHeadBean> data) {
                            handleHeads(data);
                        }

                        @Override
                        public void onFailed(int errorCode, String errorMsg) {

                        }

                        @Override
                        public void onError(int errType, Throwable e) {

                        }

                        // Heads are stored before records are requested, because the render
                        // methods set customHeads on the table for these modes. An empty or null
                        // list shows the no-template message and loads no records.
                        public void handleHeads(List<CustomChuanTouHeadBean> list) {
                            if (list != null && list.size() > 0) {
                                customHeads = list;
                                loadBillDetail();
                                dataErrorView.hide();
                            }else {
                                // Hiding all three containers leaves only the error view's message
                                // visible.
                                tableLayout.setVisibility(View.GONE);
                                chartLayout.setVisibility(View.GONE);
                                fixChartLayout.setVisibility(View.GONE);
                                dataErrorView.setNoData("当前报表没有配置模板，请联系管理员");
                            }
                        }
                    }, 2, true));
        }else if(chuanTouType == ChuanTouEnum.BUS_DETAILS) {
            showLoadDialog(OperationState.LOAD);
            // Heads for BUS_DETAILS come from the tapped row's "TEMPLATEID" and "ID" values plus
            // the column key and relate type. This mode therefore also needs the "colBean" extra.
            ApiClient.getTaskApi().getMdTemplateRelationCols(StringUtils2.asString(tableContant.getRowValue().get("TEMPLATEID")),StringUtils2.asString(tableContant.getRowValue().get("ID")),titleBean.getKey(),titleBean.getDataRelateType())
                    .compose(new ResultTransformer<List<CustomChuanTouHeadBean>>())
                    .subscribe(getSubscriber(new ResultCallback<List<CustomChuanTouHeadBean>>() {
                        @Override
                        public void onSuccess(List<CustomChuanTouHeadBean> data) {
                            handleHeads(data);
                        }

                        @Override
                        public void onFailed(int errorCode, String errorMsg) {

                        }

                        @Override
                        public void onError(int errType, Throwable e) {

                        }

                        // Same head handling as the other modes, but it continues with
                        // loadBusDetailRecords, which fills records rather than recordList.
                        public void handleHeads(List<CustomChuanTouHeadBean> list) {
                            if (list != null && list.size() > 0) {
                                customHeads = list;
                                loadBusDetailRecords();
                                dataErrorView.hide();
                            }else {
                                tableLayout.setVisibility(View.GONE);
                                chartLayout.setVisibility(View.GONE);
                                fixChartLayout.setVisibility(View.GONE);
                                dataErrorView.setNoData("当前报表没有配置模板，请联系管理员");
                            }
                        }
                    }, 2, true));
        }else if(chuanTouType == ChuanTouEnum.BUS_SUBDETAIL) {
            showLoadDialog(OperationState.LOAD);
            // Heads for BUS_SUBDETAIL are keyed by the drill-down's from-id and version plus the
            // tapped column's key and relate type.
            ApiClient.getTaskApi().getModelTemplateDetailCols(chuanTouBean.getFromId(),titleBean.getKey(),chuanTouBean.getVersion(),titleBean.getDataRelateType())
                    .compose(new ResultTransformer<List<CustomChuanTouHeadBean>>())
                    .subscribe(getSubscriber(new ResultCallback<List<CustomChuanTouHeadBean>>() {
                        @Override
                        public void onSuccess(List<CustomChuanTouHeadBean> data) {
                            handleHeads(data);
                        }

                        @Override
                        public void onFailed(int errorCode, String errorMsg) {

                        }

                        @Override
                        public void onError(int errType, Throwable e) {

                        }

                        // It continues with loadSubDetailRecords, which is also the loader
                        // onScrolledToBottom re-runs for this mode.
                        public void handleHeads(List<CustomChuanTouHeadBean> list) {
                            if (list != null && list.size() > 0) {
                                customHeads = list;
                                loadSubDetailRecords();
                                dataErrorView.hide();
                            }else {
                                tableLayout.setVisibility(View.GONE);
                                chartLayout.setVisibility(View.GONE);
                                fixChartLayout.setVisibility(View.GONE);
                                dataErrorView.setNoData("当前报表没有配置模板，请联系管理员");
                            }
                        }
                    }, 2, true));
        }
    }

    /**
     * Loads one page of MODE_SUBDETAIL rows into recordList and draws them with showFixTable, so
     * this mode uses the fix-table layout with its custom heads.
     */
    private void loadBillDetail() {
        showLoadDialog(OperationState.LOAD);
        // The drill-down value identifies which rows to fetch under the given id and column
        // attribute, together with the current page.
        ApiClient.getTaskApi().getSubDetailRecords(chuanTouId,titleBean.getAttrbuteId(),chuanTouBean.getValue(),String.valueOf(pageIndex),String.valueOf(pageSize))
                .compose(new ResultTransformer<BillDetailReportBean>())
                .subscribe(getSubscriber(new ResultCallback<BillDetailReportBean>() {
                    @Override
                    public void onSuccess(BillDetailReportBean data) {
                        handleBillDetail(data);
                    }

                    // Failure handling checks recordList, the list this loader fills, not records.
                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        hasMore = false;
                        if (recordList == null || recordList.size() <= 0) {
                            tableLayout.setVisibility(View.GONE);
                            chartLayout.setVisibility(View.GONE);
                            fixChartLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(int errType, Throwable e) {
                        hasMore = false;
                        if (recordList == null || recordList.size() <= 0) {
                            tableLayout.setVisibility(View.GONE);
                            chartLayout.setVisibility(View.GONE);
                            fixChartLayout.setVisibility(View.GONE);
                        }
                    }

                    // Same accumulate-and-redraw pattern as the other loaders, but on recordList.
                    // showFixTable dismisses the load dialog after the redraw.
                    public void handleBillDetail(BillDetailReportBean bean) {
                        if (bean != null && bean.getRecords() != null && bean.getRecords().size() > 0) {
                            showLoadDialog(OperationState.LOAD);
                            if (recordList == null) {
                                recordList = new ArrayList<>();
                            }
                            recordList.addAll(bean.getRecords());
                            showFixTable(recordList);
                            if (bean.getRecords().size() < pageSize) {
                                hasMore = false;
                            }
                            dataErrorView.hide();
                        } else {
                            hasMore = false;
                            if (recordList == null || recordList.size() <= 0) {
                                tableLayout.setVisibility(View.GONE);
                                chartLayout.setVisibility(View.GONE);
                                fixChartLayout.setVisibility(View.GONE);
                                dataErrorView.setRetryWarn(1006);
                            }
                        }
                    }
                }, 2, true));
    }

    /**
     * Loads one page of BUS_SUBDETAIL rows into records. It is called first from the head reply
     * and later from onScrolledToBottom.
     */
    private void loadSubDetailRecords() {
        showLoadDialog(OperationState.LOAD);
        // Rows are keyed by the drill-down id and the tapped column key, plus the page.
        ApiClient.getTaskApi().getBusSubDetailRecords(chuanTouBean.getId(),titleBean.getKey(),String.valueOf(pageIndex),String.valueOf(pageSize))
                .compose(new ResultTransformer<DetailReportBean>())
                .subscribe(getSubscriber(new ResultCallback<DetailReportBean>() {
                    @Override
                    public void onSuccess(DetailReportBean data) {
                        handleDetail(data);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        hasMore = false;
                        if (records == null || records.size() <= 0) {
                            tableLayout.setVisibility(View.GONE);
                            chartLayout.setVisibility(View.GONE);
                            fixChartLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(int errType, Throwable e) {
                        hasMore = false;
                        if (records == null || records.size() <= 0) {
                            tableLayout.setVisibility(View.GONE);
                            chartLayout.setVisibility(View.GONE);
                            fixChartLayout.setVisibility(View.GONE);
                        }
                    }

                    // Appends the page to records and redraws with showDetailTable. A short or
                    // empty page ends paging.
                    public void handleDetail(DetailReportBean bean) {
                        if (bean != null && bean.getRecords() != null && bean.getRecords().size() > 0) {
                            showLoadDialog(OperationState.LOAD);
                            if (records == null) {
                                records = new ArrayList<>();
                            }
                            records.addAll(bean.getRecords());
                            showDetailTable(records);
                            if (bean.getRecords().size() < pageSize) {
                                hasMore = false;
                            }
                            dataErrorView.hide();
                        } else {
                            hasMore = false;
                            if (records == null || records.size() <= 0) {
                                tableLayout.setVisibility(View.GONE);
                                chartLayout.setVisibility(View.GONE);
                                fixChartLayout.setVisibility(View.GONE);
                                dataErrorView.setRetryWarn(1006);
                            }
                        }
                    }
                }, 2, true));
    }

    /**
     * Loads one page of BUS_DETAILS rows. onScrolledToBottom reaches this through its last branch,
     * which checks only chuanTouType.
     */
    private void loadBusDetailRecords() {
        showLoadDialog(OperationState.LOAD);
        // The template id is read from the tapped row again on every page, so tableContant must
        // stay set for paging to work.
        ApiClient.getTaskApi().getBusDetailRecords(StringUtils2.asString(tableContant.getRowValue().get("TEMPLATEID")),titleBean.getKey(),chuanTouBean.getId(),String.valueOf(pageIndex),String.valueOf(pageSize))
                .compose(new ResultTransformer<DetailReportBean>())
                .subscribe(getSubscriber(new ResultCallback<DetailReportBean>() {
                    @Override
                    public void onSuccess(DetailReportBean data) {
                        handleDetail(data);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        hasMore = false;
                        if (records == null || records.size() <= 0) {
                            tableLayout.setVisibility(View.GONE);
                            chartLayout.setVisibility(View.GONE);
                            fixChartLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(int errType, Throwable e) {
                        hasMore = false;
                        if (records == null || records.size() <= 0) {
                            tableLayout.setVisibility(View.GONE);
                            chartLayout.setVisibility(View.GONE);
                            fixChartLayout.setVisibility(View.GONE);
                        }
                    }

                    // Appends the page to records and redraws with showDetailTable. A short or
                    // empty page ends paging.
                    public void handleDetail(DetailReportBean bean) {
                        if (bean != null && bean.getRecords() != null && bean.getRecords().size() > 0) {
                            showLoadDialog(OperationState.LOAD);
                            if (records == null) {
                                records = new ArrayList<>();
                            }
                            records.addAll(bean.getRecords());
                            showDetailTable(records);
                            if (bean.getRecords().size() < pageSize) {
                                hasMore = false;
                            }
                            dataErrorView.hide();
                        } else {
                            hasMore = false;
                            if (records == null || records.size() <= 0) {
                                tableLayout.setVisibility(View.GONE);
                                chartLayout.setVisibility(View.GONE);
                                fixChartLayout.setVisibility(View.GONE);
                                dataErrorView.setRetryWarn(1006);
                            }
                        }
                    }
                }, 2, true));
    }

    /**
     * First step of the FIX_BUDGET chain: the config arrives before any budget rows are requested.
     */
    private void loadBudgetConfig() {
        showLoadDialog(OperationState.LOAD);
        // Only the template id is needed for the budget config. The filter values are sent later
        // with each record page.
        ApiClient.getTaskApi().getBudgetReportConfig(templateId)
                .compose(new ResultTransformer<ReportConfigBean>())
                .subscribe(getSubscriber(new ResultCallback<ReportConfigBean>() {
                    @Override
                    public void onSuccess(ReportConfigBean data) {
                        handleConfig(data);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {

                    }

                    @Override
                    public void onError(int errType, Throwable e) {

                    }

                    // Unlike the custom handleConfig, this assigns configBean even when the reply
                    // is null, before checking it.
                    public void handleConfig(ReportConfigBean bean) {
                        // Budget records are requested only when a config came back, because
                        // showDetailTable reads its fields. The error view reflects whether the
                        // config is present.
                        configBean = bean;
                        if (bean == null) {
                            dataErrorView.setRetryWarn(1006);
                        } else {
                            loadBudgetRecords();
                            dataErrorView.hide();
                        }
                    }
                }, 2, true));
    }

    /**
     * Loads one page of budget rows with the filter values from queryRequest and selectType.
     * onScrolledToBottom re-runs it with a higher pageIndex.
     */
    private void loadBudgetRecords() {
        showLoadDialog(OperationState.LOAD);
        ApiClient.getTaskApi().getBudgetReportDetail(templateId, queryRequest.getStartDate(), queryRequest.getEndDate(), queryRequest.getField(),
                queryRequest.getMainId(), queryRequest.getNodeId(), selectType, queryRequest.getBudgetMapParmear(), String.valueOf(pageIndex), String.valueOf(pageSize))
                .compose(new ResultTransformer<DetailReportBean>())
                .subscribe(getSubscriber(new ResultCallback<DetailReportBean>() {
                    @Override
                    public void onSuccess(DetailReportBean data) {
                        handleDetail(data);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        hasMore = false;
                        if (records == null || records.size() <= 0) {
                            tableLayout.setVisibility(View.GONE);
                            chartLayout.setVisibility(View.GONE);
                            fixChartLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(int errType, Throwable e) {
                        hasMore = false;
                        if (records == null || records.size() <= 0) {
                            tableLayout.setVisibility(View.GONE);
                            chartLayout.setVisibility(View.GONE);
                            fixChartLayout.setVisibility(View.GONE);
                        }
                    }

                    // Appends the page to records and redraws it with the budget config's fields
                    // as column titles.
                    public void handleDetail(DetailReportBean bean) {
                        if (bean != null && bean.getRecords() != null && bean.getRecords().size() > 0) {
                            if (records == null) {
                                records = new ArrayList<>();
                            }
                            records.addAll(bean.getRecords());
                            showDetailTable(records);
                            if (bean.getRecords().size() < pageSize) {
                                hasMore = false;
                            }
                            dataErrorView.hide();
                        } else {
                            hasMore = false;
                            if (records == null || records.size() <= 0) {
                                tableLayout.setVisibility(View.GONE);
                                chartLayout.setVisibility(View.GONE);
                                fixChartLayout.setVisibility(View.GONE);
                                dataErrorView.setRetryWarn(1006);
                            }
                        }
                    }
                }, 2, true));
    }

    /**
     * Fetches the form's main field list to use as column titles, then starts the record loader
     * that matches the report type.
     */
    private void loadFormTitles(String formId) {
        // The type code depends on the report type: "1" for contract, "2" for process, and null
        // for any other type.
        String type = null;
        if (reportType == ReportType.FIX_CONTRACT) {
            type = "1";
        } else if (reportType == ReportType.FIX_PROCESS) {
            type = "2";
        }
        showLoadDialog(OperationState.LOAD);
        // This subscription is made without the two extra arguments the other loaders pass.
        ApiClient.getTaskApi().getFormFields(formId, type, "MAIN")
                .compose(new ResultTransformer<List<Map<String,String>>>())
                .subscribe(getSubscriber(new ResultCallback<List<Map<String,String>>>() {
                    @Override
                    public void onSuccess(List<Map<String, String>> data) {
                        handleTitles(data);
                    }

                    // Failure and error are left empty, so a failed title request leaves the
                    // screen as it was.
                    @Override
                    public void onFailed(int errorCode, String errorMsg) {

                    }

                    @Override
                    public void onError(int errType, Throwable e) {

                    }

                    // Heads are built before records are requested, because showFixTable sets
                    // titleHeads on the table. An empty or null list stops the chain with nothing
                    // shown.
                    public void handleTitles(List<Map<String,String>> list) {
                        if (list != null && list.size() > 0) {
                            titleHeads = dataHelper.buildTableHeads(list);
                            // Other report types reach this point with no record loader, so they
                            // show only the load flow and no rows.
                            if (reportType == ReportType.FIX_CONTRACT) {
                                loadContractRecords();
                            } else if (reportType == ReportType.FIX_PROCESS) {
                                loadProcessRecords();
                            }
                        }
                    }
                }));
    }

    /**
     * Maps the tapped cell's key to a comma-separated status list, then requests one page of
     * contract rows into recordList.
     */
    private void loadContractRecords() {
        // A key outside the three handled ones leaves status null, and null is sent as the status
        // filter.
        String status = null;
        String key = tableContant.getKey();
        // "totalNum" sends the union of the other two lists. For example, "noHasNum" gives
        // "000,001,002" and "hasNum" gives "003".
        if ("hasNum".equals(key)) {
            status = "003";
        } else if ("noHasNum".equals(key)) {
            status = "000,001,002";
        } else if ("totalNum".equals(key)) {
            status = "000,001,002,003";
        }
        showLoadDialog(OperationState.LOAD);
        // The same form id, date range and page arguments are sent on every page. Only pageIndex
        // changes between calls.
        ApiClient.getTaskApi().getContractBillDetail(StringUtils2.asString(tableContant.getRowValue().get("formId")),
                status, startDate, endDate, String.valueOf(pageIndex), String.valueOf(pageSize))
                .compose(new ResultTransformer<FixChuanTouRecodeBean>())
                .subscribe(getSubscriber(new ResultCallback<FixChuanTouRecodeBean>() {
                    @Override
                    public void onSuccess(FixChuanTouRecodeBean data) {
                        handleRecode(data);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        hasMore = false;
                        if (recordList == null || recordList.size() <= 0) {
                            tableLayout.setVisibility(View.GONE);
                            chartLayout.setVisibility(View.GONE);
                            fixChartLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(int errType, Throwable e) {
                        hasMore = false;
                        if (recordList == null || recordList.size() <= 0) {
                            tableLayout.setVisibility(View.GONE);
                            chartLayout.setVisibility(View.GONE);
                            fixChartLayout.setVisibility(View.GONE);
                        }
                    }

                    // Appends the page to recordList and redraws with showFixTable. A short or
                    // empty page ends paging.
                    public void handleRecode(FixChuanTouRecodeBean contractBean) {
                        showLoadDialog(OperationState.LOAD);
                        if (contractBean != null && contractBean.getRecords() != null && contractBean.getRecords().size() > 0) {
                            if (recordList == null) {
                                recordList = new ArrayList<>();
                            }
                            recordList.addAll(contractBean.getRecords());
                            showFixTable(recordList);
                            if (contractBean.getRecords().size() < pageSize) {
                                hasMore = false;
                            }
                            dataErrorView.hide();
                        } else {
                            hasMore = false;
                            if (recordList == null || recordList.size() <= 0) {
                                tableLayout.setVisibility(View.GONE);
                                chartLayout.setVisibility(View.GONE);
                                fixChartLayout.setVisibility(View.GONE);
                                dataErrorView.setRetryWarn(1006);
                            }
                        }
                        // This dismissal runs on both branches, so the empty-page case also closes
                        // the dialog. showFixTable already dismisses it on the non-empty path.
                        loadDialog.dismiss();
                    }
                }, 2, true));
    }

    /**
     * Requests one page of process rows, filtered by the status code derived from the tapped cell,
     * into recordList.
     */
    private void loadProcessRecords() {
        showLoadDialog(OperationState.LOAD);
        // getStatusCode is evaluated again on each page, so it must give the same value for the
        // same tapped cell.
        ApiClient.getTaskApi().getFlowBillDetail(StringUtils2.asString(tableContant.getRowValue().get("formId")),getStatusCode(), startDate, endDate,String.valueOf(pageIndex),
                String.valueOf(pageSize)).compose(new ResultTransformer<FixChuanTouRecodeBean>())
                .subscribe(getSubscriber(new ResultCallback<FixChuanTouRecodeBean>() {
                    @Override
                    public void onSuccess(FixChuanTouRecodeBean data) {
                        handleRecode(data);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        hasMore = false;
                        if (recordList == null || recordList.size() <= 0) {
                            tableLayout.setVisibility(View.GONE);
                            chartLayout.setVisibility(View.GONE);
                            fixChartLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(int errType, Throwable e) {
                        hasMore = false;
                        if (recordList == null || recordList.size() <= 0) {
                            tableLayout.setVisibility(View.GONE);
                            chartLayout.setVisibility(View.GONE);
                            fixChartLayout.setVisibility(View.GONE);
                        }
                    }

                    // Appends the page to recordList and redraws with showFixTable. A short or
                    // empty page ends paging.
                    public void handleRecode(FixChuanTouRecodeBean processBean) {
                        if (processBean != null && processBean.getRecords() != null && processBean.getRecords().size() > 0) {
                            if (recordList == null) {
                                recordList = new ArrayList<>();
                            }
                            recordList.addAll(processBean.getRecords());
                            showFixTable(recordList);
                            if (processBean.getRecords().size() < pageSize) {
                                hasMore = false;
                            }
                            dataErrorView.hide();
                        } else {
                            hasMore = false;
                            if (recordList == null || recordList.size() <= 0) {
                                tableLayout.setVisibility(View.GONE);
                                chartLayout.setVisibility(View.GONE);
                                fixChartLayout.setVisibility(View.GONE);
                                dataErrorView.setRetryWarn(1006);
                            }
                    }
                }
            },2, true));
    }

    /**
     * Maps the tapped cell's key, which is a status label, to a status code for the process
     * request.
     */
    private String getStatusCode() {
        String status = null;
        String key = tableContant.getKey();
        // Each label maps to one code. A label outside this chain returns null, and the subtotal
        // label returns an empty string rather than null.
        if ("未提交".equals(key)) {
            status = "000";
        } else if ("待处理".equals(key)) {
            status = "001";
        } else if ("审批中".equals(key)) {
            status = "002";
        } else if ("已审批".equals(key)) {
            status = "006";
        } else if ("已结束".equals(key)) {
            status = "003";
        } else if ("已终止".equals(key)) {
            status = "004";
        } else if ("小计".equals(key)) {
            status = "";
        }
        return status;
    }

    /**
     * Rebuilds a TableBean from the whole accumulated list on each page and either creates the
     * table fragment or feeds it new data.
     */
    private void showFixTable(List<Map<String,Object>> list) {
        chartLayout.setVisibility(View.GONE);
        fixChartLayout.setVisibility(View.GONE);

        // The bean is built fresh on every call, so the settings below must be reapplied for each
        // page.
        TableBean bean = new TableBean();
        bean.setType(reportType);
        // Drill-down modes use the fetched custom heads. Other report types use the form heads or
        // the budget config fields.
        if (chuanTouType == ChuanTouEnum.MODE_SUBDETAIL || chuanTouType == ChuanTouEnum.BUS_DETAILS || chuanTouType == ChuanTouEnum.BUS_SUBDETAIL) {
            bean.setCustomHead(customHeads);
        }else {
            // Non-budget tables get form titles, clickable rows and the scroll flag. Budget tables
            // get clickable rows and titles from configBean, so configBean must be non-null here.
            if (reportType != ReportType.FIX_BUDGET) {
                bean.setTitleData(titleHeads);
                bean.setRowItemClick(true);
                bean.setScrollFlag(true);
            }else {
                bean.setRowItemClick(true);
                bean.setFixDetailTitle(configBean.getFields(), configBean.getDataType());
            }
        }
        // The fix-table content setter takes the full accumulated list, not just the latest page.
        bean.setFixDetailContant(list);
        try {
            // The first page creates the fragment from the bean. Later pages pass only the bean's
            // title and content data to the existing fragment.
            if (tableFragment == null) {
                tableFragment = ReportTableFragment.newInstance(bean);
            } else {
                // Only titles and content are forwarded to the existing fragment. Flags set on the
                // bean, such as row click, affect only the first creation.
                tableFragment.setData(bean.getTitleData(), bean.getContentData());
            }

            tableFragment.setContainerId(R.id.fix_report_contant);
            switchContent(tableFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The null check lets this run before any dialog has been shown.
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
    }

    /**
     * Builds the detail-table bean from the accumulated records and creates or updates the shared
     * table fragment. It does not dismiss the load dialog.
     */
    private void showDetailTable(List<Map<String,Object>> list) {
        chartLayout.setVisibility(View.GONE);
        fixChartLayout.setVisibility(View.GONE);

        TableBean bean = new TableBean();
        bean.setType(reportType);
        // Column clicks start enabled and are turned off below for budget and custom total tables.
        bean.setColItemClick(true);
        // Drill-down modes get their custom heads. Other types use form titles or the config
        // fields.
        if (chuanTouType == ChuanTouEnum.MODE_SUBDETAIL || chuanTouType == ChuanTouEnum.BUS_DETAILS || chuanTouType == ChuanTouEnum.BUS_SUBDETAIL) {
            bean.setCustomHead(customHeads);
        }else {
            // Budget and custom total tables take their titles from configBean, so both chains
            // load the config before any records.
            if (reportType != ReportType.FIX_BUDGET && reportType != ReportType.CUSTOM_TOTAL) {
                bean.setTitleData(titleHeads);
            }else {
                // a summary report is shown as its detail table from here on
                if (reportType == ReportType.CUSTOM_TOTAL) {
                    // Only the table is typed as a CUSTOM_DETAIL report. The screen keeps its
                    // CUSTOM_TOTAL type, so the paging branch in onScrolledToBottom still loads
                    // later pages.
                    bean.setType(ReportType.CUSTOM_DETAIL);
                }
                bean.setColItemClick(false);
                bean.setFixDetailTitle(configBean.getFields(), configBean.getDataType());
            }
        }
        // The detail content setter gets the full accumulated list.
        bean.setDetailContant(list);
        try {
            // The same single fragment is reused as in showFixTable, so switching between the two
            // render methods updates one table.
            if (tableFragment == null) {
                tableFragment = ReportTableFragment.newInstance(bean);
            } else {
                tableFragment.setData(bean.getTitleData(), bean.getContentData());
            }

            tableFragment.setContainerId(R.id.fix_report_contant);
            switchContent(tableFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the right-hand title action that initData adds for CUSTOM_TOTAL.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.base_title_action_layout1) {
            // When the filter screen is directly below this one, finishing is enough to return to
            // it. Otherwise a new filter screen is started with the current request.
            if (ActivityStack.getInstance().isSecondFromTop(ReportFilterActivity.class)) {
                finish();
            } else {
                // A missing request is created empty, so the forwarded fields below are the only
                // state it carries.
                if (queryRequest == null) {
                    queryRequest = new ReportQueryRequest();
                }
                // The request is retyped as CUSTOM_DETAIL and marked as a drill-down. It carries
                // the loaded config, template id and title so the filter screen can work without
                // reloading them.
                queryRequest.setReportType(ReportType.CUSTOM_DETAIL);
                queryRequest.setConfigBean(configBean);
                queryRequest.setTemplateId(templateId);
                queryRequest.setTitle(title);
                queryRequest.setChuanTou(true);
                // This screen finishes after starting the filter screen, so the filter screen
                // takes its place on the back stack.
                ReportFilterActivity.start(this, queryRequest);
                finish();
            }
        }
    }

    /**
     * Advances one page and re-runs the loader for the current mode, but only while hasMore is
     * true.
     */
    @Override
    public void onScrolledToBottom() {
        // Branch order matters: the report-type checks come first, and the last branch checks only
        // chuanTouType. So BUS_DETAILS pages load only when none of the earlier branches matched.
        if (hasMore == true) {
            if (reportType == ReportType.FIX_CONTRACT) {
                pageIndex += 1;
                loadContractRecords();
            } else if (reportType == ReportType.FIX_PROCESS) {
                pageIndex += 1;
                loadProcessRecords();
            } else if (reportType == ReportType.FIX_BUDGET) {
                pageIndex += 1;
                loadBudgetRecords();
            }else if (reportType == ReportType.CUSTOM_DETAIL && chuanTouType == ChuanTouEnum.MODE_SUBDETAIL) {
                pageIndex += 1;
                loadBillDetail();
            }else if (reportType == ReportType.CUSTOM_DETAIL && chuanTouType == ChuanTouEnum.BUS_SUBDETAIL) {
                pageIndex += 1;
                loadSubDetailRecords();
            }else if (reportType == ReportType.CUSTOM_TOTAL) {
                pageIndex += 1;
                loadRecords();
            }else if (chuanTouType == ChuanTouEnum.BUS_DETAILS) {
                pageIndex += 1;
                loadBusDetailRecords();
            }
        }
    }

    /**
     * Scrolling back to the top is ignored, so loaded pages stay and nothing is refreshed.
     */
    @Override
    public void onScrolledToTop() {

    }
}

/*
 * Shows a paged attendance detail table for the day, department and status passed in the launching
 * intent, and lets the user narrow it through a filter screen. initView reads the extras once,
 * initData requests one page and appends its rows to signDetails, and refreshTable rebuilds the
 * whole table from every row gathered so far. Scrolling to the bottom asks for the next page while
 * hasMore is true. A filter result clears the rows, resets paging and calls initData again.
 * pageIndex, hasMore and signDetails are shared by the request callbacks, the scroll listener and
 * the filter result handler.
 */
package com.sylarel.enplus.ui.report_form.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.ui.attendance.bean.SignDetailBean;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.SmartScrollView;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.report_form.attendance.AttendanceReportHelper;
import com.sylarel.enplus.ui.report_form.been.AttDetailBean;
import com.sylarel.enplus.ui.report_form.been.ReportFilterItemBean;
import com.sylarel.enplus.ui.report_form.been.ReportQueryRequest;
import com.sylarel.enplus.ui.report_form.been.ReportType;
import com.sylarel.enplus.ui.report_form.been.TableBean;
import com.sylarel.enplus.ui.report_form.fragment.ReportTableFragment;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 考勤明细
 */
public class AttendanceDetailActivity extends BaseActivity implements SmartScrollView.ISmartScrollChangedListener {

    /**
     * onActivityResult matches this code to pick out the filter screen's result.
     */
    private static final int REQUEST_CODE_FILTER = 101;
    @BindView(R.id.title_name_tv)
    TextView title;
    @BindView(R.id.attendvance_detail_report_contant)
    LinearLayout tableLayout;
    @BindView(R.id.report_main_scroll)
    SmartScrollView scrollView;

    //业务参数
    private String day;
    /**
     * Both start empty, so a request without a status extra sends "" rather than null.
     * showException becomes "1" when status is "0", and "0" when a filter item's value is "-1".
     */
    private String status = "";
    private String showException = "";
    private String deptId;
    private List<SignDetailBean> signDetails;
    private AttendanceReportHelper tableHelper;

    //筛选相关
    private String employeeNo; //工号：
    private String employeeName; //姓名：
    /**
     * Holds a display label, not a code; toAttendanceTypeCode converts it just before each
     * request.
     */
    private String queryAttendanceType; //考勤方式定义

    // toolbar 查询参数
    private ReportQueryRequest queryRequest;
    /**
     * Created on the first non-empty page and reused afterwards, so later pages only replace its
     * data.
     */
    private ReportTableFragment reportFragment;
    private List<ReportFilterItemBean> filterItems;
    /**
     * Filter items as URL-encoded JSON. It keeps its last value between requests and stays null
     * until a filter result with items arrives.
     */
    private String filterJson;

    /**
     * Pages are counted from 1. hasMore turns false once a page returns fewer than pageSize rows,
     * or none.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    private boolean hasMore = true;


    /**
     * Starts the screen with extras that initView reads back under the same keys.
     */
    public static void launch(Context context, String day, String status, String dept, String queryAttendanceType) {
        Intent intent = new Intent(context, AttendanceDetailActivity.class);
        intent.putExtra("day", day); // 日期
        intent.putExtra("status", status);
        intent.putExtra("deptId", dept);

        intent.putExtra("queryAttendanceType", queryAttendanceType);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentViewId(R.layout.activity_attendance_detail);
    }

    @Override
    public void initView() {
        titlebar.hideActionBar();
        title.setText("考勤明细");

        Intent intent = getIntent();
        if (intent.hasExtra("day")) {
            day = intent.getStringExtra("day");
        }
        if (intent.hasExtra("status")) {
            status = intent.getStringExtra("status");
            // A status of "0" turns on the exception flag sent with each request, and in onClick
            // the switch button on the filter screen.
            if("0".equals(status)){
                showException = "1";
            }
        }
        if (intent.hasExtra("deptId")) {
            deptId = intent.getStringExtra("deptId");
        }
        // Read without a hasExtra check, so it is null when the extra is absent;
        // toAttendanceTypeCode then passes null through unchanged.
        queryAttendanceType = intent.getStringExtra("queryAttendanceType");
        // Registers this activity so the scroll view's bottom callback drives paging.
        scrollView.setScanScrollChangedListener(this);
        signDetails = new ArrayList<>();
        tableHelper = AttendanceReportHelper.getInstance();
    }

    @Override
    public void initData() {
        super.initData();
        showLoadDialog(OperationState.LOAD);

        // The filter list is serialised to JSON and then URL-encoded as UTF-8 to travel as a query
        // value; if encoding throws, filterJson keeps the plain JSON.
        if(filterItems!=null&&filterItems.size()>0){
            filterJson = new Gson().toJson(filterItems);
            try {
                filterJson = URLEncoder.encode(filterJson, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // Paging values are sent as strings, and the attendance-type label is converted to its
        // code first.
        ApiClient.getTaskApi().getAttendanceDetail(day, status, null, null, deptId,
                employeeNo, employeeName, "1", filterJson,
                String.valueOf(pageIndex), String.valueOf(pageSize),showException, toAttendanceTypeCode(queryAttendanceType))
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<AttDetailBean>() {
                    @Override
                    public void onSuccess(AttDetailBean data) {

                        handleRecords(data);
                    }

                    // Three cases: a non-empty page is appended and shown; an empty page with no
                    // rows gathered hides the table and shows the retry warning; an empty page
                    // after earlier rows only stops paging. With pageSize 15, pages of 15 and then
                    // 7 rows leave 22 rows shown and hasMore false.
                    public void handleRecords(AttDetailBean data) {
                        if (data != null && data.getRecords() != null && data.getRecords().size() > 0) {
                            signDetails.addAll(data.getRecords());
                            // The table is rebuilt from all accumulated rows, not only this page.
                            refreshTable();
                            if (data.getRecords().size() < pageSize) { // 没有更多数据了
                                hasMore = false;
                            }
                            tableLayout.setVisibility(View.VISIBLE);
                            dataErrorView.hide();

                        } else if (signDetails == null || signDetails.size() <= 0) { // 明细没有数据时，页面隐藏
                            hasMore = false;
                            tableLayout.setVisibility(View.GONE);

                            dataErrorView.setRetryWarn(1006);
                        } else {
                            hasMore = false;
                        }
                    }

                    @Override
                    public void onFailed(int code, String response) {
                        // A failed later page keeps the rows already shown and is given back.
                        // Paging is stopped only when the list is still empty.
                        if (pageIndex > 1) pageIndex--;
                        if (signDetails == null || signDetails.size() <= 0) {
                            hasMore = false;
                            tableLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(int code, Throwable e) {
                        // Undoes the increment made in onScrolledToBottom, as onFailed does, so
                        // the next scroll asks for the same page again.
                        if (pageIndex > 1) pageIndex--;
                        if (signDetails == null || signDetails.size() <= 0) {
                            hasMore = false;
                            tableLayout.setVisibility(View.GONE);
                        }
                    }
                }, 2, true));
    }


    @OnClick({R.id.title_back_iv, R.id.title_filter_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv:
                finish();
                break;

            case R.id.title_filter_iv:
                // The request returned by the last filter result is passed back in, so earlier
                // choices travel with it; a new one is made only on the first click.
                if (queryRequest == null) {
                    queryRequest = new ReportQueryRequest();
                }
                queryRequest.setReportType(ReportType.CUSTOM_DETAIL_ATTENDANCE);
                queryRequest.setTitle("考勤明细");
                if("0".equals(status)){
                    queryRequest.setShowSwitchButton(true);
                }
                ReportFilterActivity.startForResult(this, queryRequest, false, REQUEST_CODE_FILTER);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FILTER
                && resultCode == RESULT_OK) {
            // Each recognised filter item is renamed in place to the field name the detail query
            // uses. Employee number and name values are copied into their fields, and the
            // attendance-type label is copied as well.
            queryRequest = (ReportQueryRequest) data.getSerializableExtra("request");

            filterItems = queryRequest.getFilterFieldList();
            // Only a non-empty filter list triggers a reload; with no items, the rows and filter
            // values already held stay as they are.
            if (filterItems != null && filterItems.size() > 0) {

                for (ReportFilterItemBean item : filterItems) {
                    if("showExceptionAttendance".equals(item.getNameVariable())){
                        if("-1".equals(item.getValue())){
                            showException = "0";
                        }
                        item.setFieldNameVariable("status");
                        item.setNameVariable("status");
                    }else if ("employeeNo".equals(item.getNameVariable())) {
                        employeeNo = item.getValue();
                        item.setFieldNameVariable("no");
                        item.setNameVariable("no");

                    } else if ("employeeName".equals(item.getNameVariable())) {
                        employeeName = item.getValue();
                        item.setFieldNameVariable("name");
                        item.setNameVariable("name");

                    } else if ("queryAttendanceType".equals(item.getNameVariable())) {
                        // Keeps the displayed label rather than the value, because
                        // toAttendanceTypeCode maps labels to codes.
                        queryAttendanceType = item.getValueName();
                        item.setFieldNameVariable("queryAttendanceType");
                        item.setNameVariable("queryAttendanceType");

                    }

                }

                // Clearing the rows and resetting page and hasMore before initData makes the new
                // query start at page 1 instead of appending to the old results.
                signDetails.clear();//重新请求接口更新数据
                pageIndex = 1;
                hasMore = true;
                initData();
            }
        }
    }

    /**
     * 刷新表格组件
     */
    private void refreshTable() {
        TableBean tableData = tableHelper.buildSignDetailTable(signDetails,status);
        try {
            if (reportFragment == null) {
                reportFragment = ReportTableFragment.newInstance(tableData);
            } else {
                reportFragment.setData(tableData.getTitleData(), tableData.getContentData());
            }
            reportFragment.setContainerId(R.id.attendvance_detail_report_contant);
            switchContent(reportFragment);
        } catch (Exception e) {
            return;
        }
    }


    @Override
    public void onScrolledToBottom() {
        // pageIndex is raised before the request; the failure callbacks step it back.
        if (hasMore) {
            pageIndex++;
            initData();
        }
    }

    @Override
    public void onScrolledToTop() {

    }

    /**
     * Maps the four attendance-type labels to the codes "1" to "4". Any other value, including a
     * code or null, is returned unchanged: "全部" gives "1", and "4" stays "4".
     */
    private String toAttendanceTypeCode(String type){
        if("全部".equals(type)){
            return  "1";
        }else if("每次考勤时间内最早一次打卡".equals(type)){
            return  "2";
        }else if("每次考勤时间最后一次打卡".equals(type)){
            return  "3";
        }else if("第一次和最后一次打卡".equals(type)){
            return  "4";
        }
        return type;
    }
}

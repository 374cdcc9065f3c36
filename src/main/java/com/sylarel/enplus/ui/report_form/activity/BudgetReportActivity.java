/*
 * Shows one level of a budget report as a chart plus a table, and lets the user drill into child
 * nodes. The first screen builds a BudgetIntentBean from the "request" extra. Each drill-down
 * opens a new instance through start, passing that bean with a child node id and name. parseIntent
 * must run before initView, because initView reads intentBean and showCancel. loadData fetches the
 * reports and showReport places both fragments. onValueSelected maps a tapped chart entry back to
 * reportBeans to open the next level.
 */
package com.sylarel.enplus.ui.report_form.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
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
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.charting.data.Entry;
import com.sylarel.enplus.ui.common.customview.charting.highlight.Highlight;
import com.sylarel.enplus.ui.common.customview.charting.listener.ChartTouchListener;
import com.sylarel.enplus.ui.common.customview.charting.listener.OnChartGestureListener;
import com.sylarel.enplus.ui.common.customview.charting.listener.OnChartValueSelectedListener;
import com.sylarel.enplus.ui.common.customview.slide_listview.SlideScrollView;
import com.sylarel.enplus.ui.report_form.been.BudgetIntentBean;
import com.sylarel.enplus.ui.report_form.been.BudgetReportBean;
import com.sylarel.enplus.ui.report_form.been.ReportQueryRequest;
import com.sylarel.enplus.ui.report_form.been.ReportType;
import com.sylarel.enplus.ui.report_form.been.TableBean;
import com.sylarel.enplus.ui.report_form.fragment.CombinedChartFragment;
import com.sylarel.enplus.ui.report_form.fragment.ReportTableFragment;

import java.util.List;

public class BudgetReportActivity extends BaseActivity implements OnChartGestureListener, OnChartValueSelectedListener{

    @BindView(R.id.title_cancel_iv)             ImageView cancelIv;
    @BindView(R.id.title_name_tv)               TextView titleNameTv;
    @BindView(R.id.budget_report_sv)            SlideScrollView scrollView;
    @BindView(R.id.budget_report_path_layout)   LinearLayout pathLayout;
    @BindView(R.id.budget_report_chart_layout)  FrameLayout chartLayout;


    /**
     * On drill-down levels this holds the original request carried inside intentBean, so the table
     * keeps the first level's template id and title.
     */
    private ReportQueryRequest queryRequest;
    private BudgetIntentBean intentBean;
    /**
     * Filled in showReport; onValueSelected indexes into it with the entry's tag index, so it must
     * match the order the chart was built from.
     */
    private List<BudgetReportBean> reportBeans;
    private CombinedChartFragment chartFragment;
    private boolean showCancel;


    /**
     * Drill-down entry point. It puts no "request" extra, so parseIntent in the new instance takes
     * the drill-down branch.
     */
    public static void start(Context context, BudgetIntentBean intentBean, String nodeId, String pathName) {
        Intent intent = new Intent(context, BudgetReportActivity.class);
        intent.putExtra("budgetIntentBean", intentBean);
        intent.putExtra("nodeId", nodeId);
        intent.putExtra("pathName", pathName);
        context.startActivity(intent);
    }

    /**
     * 解析intent
     */
    private void parseIntent() {
        // Whether the "request" extra is present decides the path: present means a first-level
        // screen, absent means a level opened by start.
        Intent intent = getIntent();

        queryRequest = (ReportQueryRequest) intent.getSerializableExtra("request");
        if (queryRequest != null) { //首次绑定request
            bindRequest(queryRequest);
        } else { //已经是经过钻取的
            showCancel = true;
            intentBean = (BudgetIntentBean) intent.getSerializableExtra("budgetIntentBean");
            // The bean holds the parent's state, so its node id is replaced with the tapped
            // child's id, which loadData then queries.
            intentBean.setNodeId(intent.getStringExtra("nodeId"));
            String currName = intentBean.getCurrentTitle();
            String path = intent.getStringExtra("pathName");
            // Example: the parent shows level X and the user taps Y. X is pushed onto the path and
            // Y becomes current, so the bar reads X > 按Y显示. A name equal to the tapped name is not
            // pushed, which keeps it from appearing twice.
            if (!currName.equals(path)) {
                intentBean.addPath(currName);
            }
            intentBean.setCurrentTitle(path);

            queryRequest = intentBean.getRequest();
        }
    }

    /**
     * 绑定请求参数
     * @param request
     */
    private void bindRequest(ReportQueryRequest request) {
        // The node id and current title come from the budgetTitle map's "id" and "name" entries.
        // Both are cast to String, so any other value type throws ClassCastException here.
        intentBean = new BudgetIntentBean();
        intentBean.setRequest(request);
        intentBean.setTitleName(request.getTitle());
        intentBean.setStartDate(request.getStartDate());
        intentBean.setEndDate(request.getEndDate());
        intentBean.setField(request.getField());
        intentBean.setMainId(request.getMainId());
        intentBean.setMap(request.getBudgetMapParmear());
        intentBean.setNodeId((String) request.getBudgetTitle().get("id"));
        intentBean.setCurrentTitle((String) request.getBudgetTitle().get("name"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set, so intentBean and showCancel are ready when the views are
        // initialised.
        parseIntent();
        setContentViewId(R.layout.activity_budget_report);
    }

    @Override
    public void initView() {
        titlebar.hideActionBar();
        // The cancel icon appears only on drilled-down levels.
        if (showCancel) {
            cancelIv.setVisibility(View.VISIBLE);
        }
        titleNameTv.setText(intentBean.getTitleName());
        buildPathViews();
    }

    @Override
    public void initData() {
        super.initData();
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // All six query parameters come from intentBean, so a drill-down level differs from its
        // parent only in node id and path.
        loadDialog.show();
        ApiClient.getTaskApi().getBudgetReport(intentBean.getStartDate(),
                intentBean.getEndDate(),
                intentBean.getField(),
                intentBean.getMainId(),
                intentBean.getNodeId(),
                intentBean.getMap())
                .compose(new ResultTransformer<>())
                .subscribe(this.getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // The result is cast unchecked to a list of BudgetReportBean.
                        handleReports((List<BudgetReportBean>) o);

                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }

                    public void handleReports(List<BudgetReportBean> reportBeans) {
                        if (reportBeans != null) {
                            showReport(reportBeans);
                            dataErrorView.hide();
                        } else {
                            // A null list leaves the error view showing, with a retry warning.
                            // Failure and error callbacks do nothing here.
                            dataErrorView.setRetryWarn(1006);
                        }
                    }
                },2, true));
    }

    /**
     * 显示报表
     * @param reportBeans
     */
    private void showReport(List<BudgetReportBean> reportBeans) {
        // Each call builds fresh chart and table fragments and swaps them into their containers.
        this.reportBeans = reportBeans;
        //图表
        chartFragment = new CombinedChartFragment();
        chartFragment.setContainerId(R.id.budget_report_chart_layout);
        chartFragment.setGestureListener(this);
        chartFragment.setValueSelectedListener(this);
        chartFragment.setReports(this.reportBeans);
        switchContent(chartFragment);

        //table
        TableBean tableData = new TableBean();
        tableData.setBudgetReportTitle();
        tableData.setType(ReportType.FIX_BUDGET);
        tableData.setBudgetReportContant(this.reportBeans);
        tableData.setTemplateId(queryRequest.getTemplateId());
        tableData.setRequest(queryRequest);
        tableData.setTitle(queryRequest.getTitle());

        ReportTableFragment reportTableFragment = ReportTableFragment.newInstance(tableData);
        // The table goes into a container that is not a bound field of this class.
        reportTableFragment.setContainerId(R.id.budget_report_table_layout);
        switchContent(reportTableFragment);
    }

    /**
     * 构造标题条
     */
    private void buildPathViews() {
        // Ancestors come first in "Z17" with an arrow, and the current level comes last in "Z11"
        // without one. Example: path [A, B] with current C gives A > B > 按C显示.
        List<String> pathList = intentBean.getPathNames();
        // Ancestor items keep their arrow view; only the final item hides it.
        TextView nameTv;
        for (String name : pathList) {
            View item = LayoutInflater.from(this).inflate(R.layout.item_report_path, pathLayout, false);
            nameTv = (TextView) item.findViewById(R.id.path_name_tv);
            nameTv.setTextColor(SkinHelper.getColor("Z17"));

            nameTv.setText(name);
            pathLayout.addView(item);
        }

        //当前的,未上标题数据
        View item = LayoutInflater.from(this).inflate(R.layout.item_report_path, pathLayout, false);
        nameTv = (TextView) item.findViewById(R.id.path_name_tv);
        ImageView iv = (ImageView) item.findViewById(R.id.path_arrow_iv);
        nameTv.setTextColor(SkinHelper.getColor("Z11"));

        nameTv.setText("按" + intentBean.getCurrentTitle() + "显示");
        iv.setVisibility(View.GONE);
        pathLayout.addView(item);
    }

    @OnClick({R.id.title_back_iv, R.id.title_cancel_iv, R.id.title_filter_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.title_cancel_iv:
                // Finishes every BudgetReportActivity on the stack, including this one, which
                // closes the whole drill-down chain at once.
                for (BaseActivity activity : ActivityStack.getInstance().findActivities(BudgetReportActivity.class)) {
                    ActivityStack.getInstance().finishActivity(activity);
                }
                break;
            // The filter button behaves the same as back: it only closes this level.
            case R.id.title_filter_iv:
                finish();
                break;
        }
    }

    // ------------- 手势 -------------
    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        // While the chart is zoomed, the scroll view's scrolling is switched off so drag gestures
        // go to the chart.
        scrollView.setScrollFlag(!chartFragment.isZoomed());//缩放时不允许scrollView做滚动
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }


    @Override
    public void onValueSelected(Entry e, Highlight h) {
        Object obj = e.getData();
        // Only entries tagged with CombinedChartFragment.EntryTag can be mapped to a report row.
        // Any other tap is ignored.
        if (obj == null || !(obj instanceof CombinedChartFragment.EntryTag)) {
            return;
        }

        //根据点击的值打开下一层级的报表
        CombinedChartFragment.EntryTag tag = (CombinedChartFragment.EntryTag) obj;
        BudgetReportBean bean = reportBeans.get(tag.getIndex());

        // A new level opens only when the row's hasChildren value equals "000". Its id becomes the
        // next nodeId and its name the next pathName.
        if ("000".equals(bean.getHasChildren())) {
            //进入下一层级
            BudgetReportActivity.start(this, intentBean, bean.getId(), bean.getName());
        }
    }

    @Override
    public void onNothingSelected() {

    }
}

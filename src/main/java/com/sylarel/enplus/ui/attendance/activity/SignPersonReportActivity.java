/*
 * Shows one person's attendance summary for a date range: the required and actual day counts as
 * text, plus a pie chart of the counts by category. Launch passes "yyyy-MM-dd" strings; loadDates
 * caps the end date at today and builds the comma-joined range for getPersonSignReport. A
 * successful response goes through onReportLoaded to showReport, which fills in the counts and
 * builds a new PieSignChartFragment. Taps on a slice come back to onValueSelected, which opens the
 * matching list screen. Choosing a new range in the calendar runs loadDates and then initData
 * again.
 */
package com.sylarel.enplus.ui.attendance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.ui.attendance.bean.SignPersonBean;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.activity.CalendarUI;
import com.sylarel.enplus.ui.common.bean.CalendarConfig;
import com.sylarel.enplus.ui.common.customview.charting.data.Entry;
import com.sylarel.enplus.ui.common.customview.charting.highlight.Highlight;
import com.sylarel.enplus.ui.common.customview.charting.listener.OnChartValueSelectedListener;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.report_form.been.TotalChartInfo;
import com.sylarel.enplus.ui.report_form.fragment.PieSignChartFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 个人考勤汇总
 */
public class SignPersonReportActivity extends BaseActivity implements OnChartValueSelectedListener {

    @BindView(R.id.root_layout)
    LinearLayout rootLayout;

    @BindView(R.id.sign_person_report_range_time)
    TextView rangeTv;
    @BindView(R.id.sign_person_report_range_layout)
    RelativeLayout rangeLayoutTv;
    @BindView(R.id.sign_person_ychuqin_num)
    TextView ychuqinTv;
    @BindView(R.id.sign_person_chuqin_num)
    TextView chuqinTv;
    @BindView(R.id.sign_person_ychuqin_num_txt)
    TextView ychuqinTxtTv;
    @BindView(R.id.sign_person_chuqin_num_txt)
    TextView chuqinTxtTv;

    /**
     * Request code for the calendar screen, matched in onActivityResult.
     */
    private static final int REQUEST_CALENDAR = 101;
    private String goDate;
    private String backDate;
    private String dateRange;

    public static void launch(Context context, String goDate, String backDate){
        Intent intent = new Intent(context, SignPersonReportActivity.class);
        intent.putExtra("goDate", goDate);
        intent.putExtra("backDate", backDate);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_sign_person_reportctivity);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("考勤汇总");
        loadDates(getIntent(), false);
    }

    /**
     * isChooseCallendar true reads long milliseconds from a calendar result and applies no cap;
     * false reads the launch strings and limits backDate to today.
     */
    private void loadDates(Intent intent, boolean isChooseCallendar) {
        if(isChooseCallendar) {
            this.goDate = DateUtils.formatMillis(intent.getLongExtra("goDate", 1), "yyyy-MM-dd");
            this.backDate = DateUtils.formatMillis(intent.getLongExtra("backDate", 1), "yyyy-MM-dd");
        }else {
            this.goDate = intent.getStringExtra("goDate");
            this.backDate = intent.getStringExtra("backDate");

            String currentDate = DateUtils.formatDate(new Date(), "yyyy-MM-dd");
            // Comparing the strings works because "yyyy-MM-dd" is zero-padded with the largest
            // unit first. For example, a backDate later than today gives a negative result and is
            // replaced with today; today or an earlier date is kept.
            if(currentDate.compareTo(backDate) < 0){
                backDate = currentDate;
            }
        }
        this.rangeTv.setText(goDate + " 到 " + backDate);
        this.dateRange = goDate + "," + backDate;
    }

    @Override
    public void initData() {
        super.initData();
        showLoadDialog(OperationState.LOAD);
        ApiClient.getAttendanceApi().getPersonSignReport(dateRange)
                .compose(new ResultTransformer<SignPersonBean>())
                .subscribe(this.<SignPersonBean>getSubscriber(new ResultCallback<SignPersonBean>() {
                    @Override
                    public void onSuccess(SignPersonBean data) {
                        onReportLoaded(data);
                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }

                    @Override
                    public void onError(int code, Throwable throwable) {

                    }
                }, 2));
    }

    /**
     * A null report shows retry warning 1006. Any other report hides the error view and is
     * rendered.
     */
    private void onReportLoaded(SignPersonBean bean) {
        if(bean != null) {
            this.dataErrorView.hide();
            showReport(bean);
        }else {
            this.dataErrorView.setRetryWarn(1006);
        }
    }

    /**
     * Each load builds a fresh fragment for container sign_person_chart and hands it to
     * switchContent. The activity registers as the value listener so that slice taps reach
     * onValueSelected.
     */
    private void showReport(SignPersonBean bean) {
        ychuqinTv.setText(bean.getMust() + "天");
        chuqinTv.setText(bean.getActual() + "天");

        PieSignChartFragment pieChartFragment = new PieSignChartFragment();
        pieChartFragment.setContainerId(R.id.sign_person_chart);
        pieChartFragment.setChartValueListener(this);
        pieChartFragment.setSelectEnabled(true);
        List<TotalChartInfo> list = buildChartData(bean);
        pieChartFragment.setChartData(list);
        switchContent(pieChartFragment);
    }

    /**
     * A slice is added only when isThenZero returns true for that count, always in the order
     * normal, late, leaving early, missing sign-in, away from post. The list can therefore be
     * empty. The "正常" label must stay exactly as written, because onValueSelected matches it.
     */
    private List<TotalChartInfo> buildChartData(SignPersonBean bean) {
        List<TotalChartInfo> list = new ArrayList<>();
        if(bean.isThenZero(bean.getNormal())){
            TotalChartInfo info = new TotalChartInfo();
            info.setName("正常");
            info.setValue(bean.getNormal());
            list.add(info);
        }
        if(bean.isThenZero(bean.getLate())){
            TotalChartInfo info = new TotalChartInfo();
            info.setName("迟到");
            info.setValue(bean.getLate());
            list.add(info);
        }
        if(bean.isThenZero(bean.getEarly())){
            TotalChartInfo info = new TotalChartInfo();
            info.setName("早退");
            info.setValue(bean.getEarly());
            list.add(info);
        }
        if(bean.isThenZero(bean.getLack())){
            TotalChartInfo info = new TotalChartInfo();
            info.setName("未打卡");
            info.setValue(bean.getLack());
            list.add(info);
        }
        if(bean.isThenZero(bean.getMiner())){
            TotalChartInfo info = new TotalChartInfo();
            info.setName("脱岗");
            info.setValue(bean.getMiner());
            list.add(info);
        }
        return list;
    }

    private List<TotalChartInfo> buildSampleData(){
        List<TotalChartInfo> list = new ArrayList<>();
        TotalChartInfo info = new TotalChartInfo();
        info.setName("正常");
        info.setValue("22");
        list.add(info);

        info = new TotalChartInfo();
        info.setName("异常");
        info.setValue("20");
        list.add(info);

        return list;
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // instanceof also rules out null, and entries whose data is not a TotalChartInfo are
        // ignored. The "正常" slice opens the full sign list with no legwork flag; any other slice
        // opens the exception list with "0".
        Object info = e.getData();
        if(info != null && info instanceof TotalChartInfo){
            if("正常".equals(((TotalChartInfo) info).getName())){
                SignListActivity.launch(this, goDate, backDate, null);
            }else {
                SignExceptionListActivity.start(this, this.goDate, this.backDate, "0");
            }
        }
    }

    @Override
    public void onNothingSelected() {

    }

    @OnClick({R.id.sign_person_report_range_layout})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.sign_person_report_range_layout:
                // Opens the range calendar preset to the current range; the chosen dates come back
                // in onActivityResult.
                CalendarUI.startDateRangeCalendar(this, DateUtils.parseDate(goDate, "yyyy-MM-dd"), DateUtils.parseDate(backDate, "yyyy-MM-dd"),
                        null, null, CalendarConfig.SelectType.MULTI, REQUEST_CALENDAR);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for REQUEST_CALENDAR updates the range, and it does so before initData
        // re-requests the report.
        if(resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CALENDAR) {
                loadDates(data, true);
                initData();
            }
        }
    }

}

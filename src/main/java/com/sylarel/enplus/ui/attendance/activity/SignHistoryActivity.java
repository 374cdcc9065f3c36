/*
 * Shows a month calendar of the user's attendance, the schedule and sign records of the selected
 * day, and ways into the period report and into each record's detail or bill. The calendar field
 * holds the selected day. The month buttons shift it and reload that month's records, while
 * picking a day only moves the day and refreshes from the recordBean already loaded. configBean
 * comes from the intent or, when absent, from an asynchronous fetch, so the code that needs it
 * checks for null. Opening the report also writes the form id into
 * SignDetailGrouper.formatPattern, which the exception list reads when its items are tapped.
 */
package com.sylarel.enplus.ui.attendance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.ui.attendance.adapter.SignRecordAdapter;
import com.sylarel.enplus.ui.attendance.bean.ProcessedScheduleInfo;
import com.sylarel.enplus.ui.attendance.bean.SignConfigBean;
import com.sylarel.enplus.ui.attendance.bean.SignRecordBean;
import com.sylarel.enplus.ui.attendance.helper.SignConfigUtils;
import com.sylarel.enplus.ui.attendance.helper.SignDetailGrouper;
import com.sylarel.enplus.ui.attendance.widget.CalendarView;
import com.sylarel.enplus.ui.bill.activity.BillActivity;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.recyclerview.DividerItemDecoration;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SignHistoryActivity extends BaseActivity implements SignRecordAdapter.SignRecordListener, CalendarView.DayChooseListener {

    @BindView(R.id.sign_history_month_tv)
    TextView monthTv;
    @BindView(R.id.sign_history_calendar_view)
    CalendarView calendarView;
    @BindView(R.id.sign_history_date_tv)
    TextView dateTv;
    @BindView(R.id.sign_history_arrange_tv)
    TextView arrangeTv;
    @BindView(R.id.sign_history_record_sv)
    RecyclerView recordSv;
    @BindView(R.id.sign_history_normal_dot)
    View normalDot;
    @BindView(R.id.sign_history_norecord_tv)
    TextView norecordTv;
    private SignRecordAdapter adapter;

    private Calendar calendar;
    /**
     * Tags the sign detail request; an OK result reloads the month so that changes show up.
     */
    private final int requestCode = 10001;

    /**
     * Last month of records received; it is left as it is when a load returns nothing.
     */
    private SignRecordBean recordBean;
    /**
     * May still be null while the fetch started in onCreate is pending, or after that fetch has
     * failed.
     */
    private SignConfigBean configBean;

    public static void start(Context context, SignConfigBean configBean) {
        Intent i = new Intent(context, SignHistoryActivity.class);
        i.putExtra("signConfigBean", configBean);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configBean = getIntent().getParcelableExtra("signConfigBean");
        // The fetch runs in the background, so configBean can stay null for a while after the
        // screen appears.
        if (configBean == null) {
            loadConfig();
        }
        setContentViewId(R.layout.activity_sign_history);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("考勤记录");

        titlebar.addRightAction("a00_01_yc_tb", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (configBean != null) {
                    // Stored in a static field so that the exception list reached from the report
                    // can choose between the detail screen and the bill form.
                    SignDetailGrouper.formatPattern = configBean.getFormId();
                    // Range of the attendance period that contains today, taken from the
                    // configuration; null leads to the single-day fallback below.
                    String[] dates = SignConfigUtils.getAttendanceRange(new Date(), configBean);
                    if (dates != null) {
                        String startDate = dates[0];
                        String endDate = dates[1];

                        // 超过当前日期的结束日期，则使用当前日期
                        Date end = DateUtils.parseDate(endDate, "yyyy-MM-dd");
                        Date today = new Date();
                        // The string check skips the case where the period ends today. For
                        // example, a period ending on the 31st while today is the 12th is cut to
                        // the 12th, so the report never covers future days.
                        if (!endDate.equals(DateUtils.formatDate(today, "yyyy-MM-dd")) && end.getTime() > today.getTime()) {
                            endDate = DateUtils.formatDate(today, "yyyy-MM-dd");
                        }
                        SignPersonReportActivity.launch(SignHistoryActivity.this, startDate, endDate);
                        return;
                    }
                }
                // Without a config or a period, the report covers only the day selected in the
                // calendar.
                SignPersonReportActivity.launch(SignHistoryActivity.this,
                        DateUtils.formatMillis(calendar.getTimeInMillis(), "yyyy-MM-dd"),
                        DateUtils.formatMillis(calendar.getTimeInMillis(), "yyyy-MM-dd")
                );
            }
        });

        calendarView.setOnChooseListener(this);

        SkinHelper.applySkinToViews(normalDot);

        // The selected day starts as today, and both labels show it before any records arrive.
        calendar = Calendar.getInstance();
        monthTv.setText(DateUtils.formatDate(calendar.getTime(), "yyyy年MM月"));
        dateTv.setText(DateUtils.formatDate(calendar.getTime(), "MM月dd日"));
    }

    @Override
    public void initData() {
        super.initData();
        loadRecords();
    }

    private void loadRecords() {
        loadDialog.show();
        // Loads the whole month of the selected day, from its first day to its last.
        ApiClient.getEnterpriseApi().getSignRecords(DateUtils.formatFirstDay(calendar), DateUtils.formatLastDay(calendar))
                .compose(new ResultTransformer<SignRecordBean>())
                .subscribe(getSubscriber(new ResultCallback<SignRecordBean>() {
                    @Override
                    public void onSuccess(SignRecordBean bean) {
                        onRecordsLoaded(bean);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                    }

                    @Override
                    public void onError(int code, Throwable throwable) {
                    }
                }, 2));
    }

    private void loadConfig() {
        // Only a successful, non-null result fills configBean; a failure leaves it as it was.
        ApiClient.getEnterpriseApi().getSignConfig()
                .compose(new ResultTransformer<SignConfigBean>())
                .subscribe(getSubscriber(new ResultCallback<SignConfigBean>() {
                    @Override
                    public void onSuccess(SignConfigBean bean) {
                        onConfigLoaded(bean);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                    }

                    @Override
                    public void onError(int code, Throwable throwable) {
                    }
                }, 0));
    }

    private void onConfigLoaded(SignConfigBean bean) {
        if (bean != null) {
            this.configBean = bean;
        }
    }

    private void onRecordsLoaded(SignRecordBean bean) {
        dataErrorView.hide();
        norecordTv.setVisibility(View.GONE);
        if (bean != null) {
            recordBean = bean;
            refreshDayState();
            // Calendar.MONTH counts from 0, so March is 2 and the view receives 3; day marks come
            // from the loaded day state map.
            calendarView.setCalendarData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), bean.getDayStateMap(), bean.getAttInfo());
        } else {
            norecordTv.setVisibility(View.VISIBLE);
            // Without data the month is still drawn, only without day states or attendance info.
            calendarView.setCalendarData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), null, null);
        }
    }

    /**
     * The schedule and the list are refreshed for the selected day, also when the loaded records
     * hold no entry for it.
     */
    private void refreshDayState() {
        if (recordBean != null) {
            updateArrangement();
            updateRecordList();
        }
    }

    @OnClick({R.id.sign_history_previous_month_iv, R.id.sign_history_next_month_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sign_history_previous_month_iv:
                // Calendar.add clamps the day to the length of the new month. For example, the
                // 31st of March minus one month becomes the last day of February.
                calendar.add(Calendar.MONTH, -1);
                break;

            case R.id.sign_history_next_month_iv:
                calendar.add(Calendar.MONTH, 1);
                break;
        }

        monthTv.setText(DateUtils.formatDate(calendar.getTime(), "yyyy年MM月"));
        dateTv.setText(DateUtils.formatDate(calendar.getTime(), "MM月dd日"));
        // A month change always reloads, because recordBean covers only the month shown before.
        loadRecords();
    }

    @Override
    public void onDayChosen(CalendarView.DayState state, int day) {
        // Only the day changes and the month stays, so the loaded records still apply and no
        // reload is needed.
        calendar.set(Calendar.DAY_OF_MONTH, day);
        dateTv.setText(DateUtils.formatDate(calendar.getTime(), "MM月dd日"));

        updateArrangement();
        updateRecordList();
    }

    private void updateArrangement() {
        // Schedules are looked up for the selected day in yyyy-MM-dd form.
        List<ProcessedScheduleInfo> infos = SignConfigUtils.getProcessedSchedules(
                DateUtils.formatMillis(calendar.getTimeInMillis(), "yyyy-MM-dd"),
                recordBean
        );
        if (infos != null && !infos.isEmpty()) {
            // Only the first schedule of the day is shown: its name, two spaces, then the start
            // and end times joined by a dash.
            ProcessedScheduleInfo info = infos.get(0);
            StringBuilder builder = new StringBuilder();
            builder.append(info.getScheduleName())
                    .append("  ")
                    .append(info.getWorkStartTime())
                    .append("-")
                    .append(info.getWorkEndTime())
            ;
            arrangeTv.setText(builder.toString());
        } else {
            // Cleared so that a day without a schedule does not keep the previous day's text.
            arrangeTv.setText("");
        }
    }

    private void updateRecordList() {
        List<SignRecordBean.AttInfoBean.RecordsBean> recordsBeans = getDayRecords();
        if (recordsBeans == null || recordsBeans.size() == 0) {
            norecordTv.setVisibility(View.VISIBLE);
        } else {
            norecordTv.setVisibility(View.GONE);
        }
        // The layout manager and divider are set only with the first adapter. Later calls just
        // swap the records, so decorations do not pile up.
        if (adapter == null) {
            adapter = new SignRecordAdapter(this, recordsBeans);
            adapter.setListener(this);

            recordSv.setLayoutManager(new LinearLayoutManager(this));
            recordSv.addItemDecoration(new DividerItemDecoration(this));
            recordSv.setAdapter(adapter);
        } else {
            adapter.setRecords(recordsBeans);
        }
    }

    private List<SignRecordBean.AttInfoBean.RecordsBean> getDayRecords() {
        if (recordBean == null) {
            return null;
        }

        List<SignRecordBean.AttInfoBean> attInfo = recordBean.getAttInfo();
        if (attInfo == null || attInfo.isEmpty()) {
            return null;
        }

        String dateStr = DateUtils.formatDate(calendar.getTime(), "yyyy-MM-dd");
        SignRecordBean.AttInfoBean dayInfo = null;
        // Linear search on the date string; the first entry with a matching work date wins.
        for (SignRecordBean.AttInfoBean info : attInfo) {
            if (info.getWorkDate().equals(dateStr)) {
                dayInfo = info;
                break;
            }
        }

        // Null when the month has no entry for the day, which updateRecordList shows as no
        // records.
        return dayInfo == null ? null : dayInfo.getRecords();
    }

    @Override
    protected void onActivityResult(int req, int res, Intent data) {
        super.onActivityResult(req, res, data);

        if (res == RESULT_OK) {
            switch (req) {
                // Only the sign detail request reloads the month.
                case requestCode:
                    loadRecords();
                    break;
            }
        }
    }

    @Override
    public void onRecordClick(int position) {
        // Taps are ignored until configBean is available.
        if (configBean != null) {
            SignRecordBean.AttInfoBean.RecordsBean records = adapter.getRecord(position);
            // Without a form id, or when the record's status is "1", the record opens in the sign
            // detail screen for a result; otherwise it goes through the bill form.
            if (TextUtils.isEmpty(configBean.getFormId()) || "1".equals(records.getStatus())) {
                SignDetailActivity.startForResult(this, configBean, records, true, requestCode);
            } else {
                // A bill with a non-empty status counts as existing and opens by its id; otherwise
                // a new bill is created with the record attached.
                if (records.getBill() != null && !TextUtils.isEmpty(records.getBill().getBillStatus())) {
                    BillActivity.startDetailForAttachment(this, configBean.getFormId(), records.getId(), records.getBill().getId());
                } else {
                    BillActivity.startCreateWithAttachment(this, configBean.getFormId(), records.getId());
                }
            }
        }
    }

    @Override
    public void onRecordAction(String action) {

    }
}

/*
 * Shows the attendance exceptions of one date range as a list, and lets the user change the range
 * or open the record or bill behind an entry. start passes the range and an optional state filter
 * as extras. loadDates copies them into startDate, endDate and the combined dateRange, and
 * loadExceptions sends dateRange and state to the enterprise API each time the screen resumes. A
 * range picked in the calendar comes back through onActivityResult, and because Android resumes
 * the activity after delivering a result, onResume then reloads with it. Item taps branch on the
 * static SignDetailGrouper.formatPattern, which SignHistoryActivity sets from the attendance
 * configuration.
 */
package com.sylarel.enplus.ui.attendance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.ui.attendance.adapter.SignExceptionAdapter;
import com.sylarel.enplus.ui.attendance.bean.SignDetailBean;
import com.sylarel.enplus.ui.attendance.helper.SignDetailGrouper;
import com.sylarel.enplus.ui.bill.activity.BillActivity;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.activity.CalendarUI;
import com.sylarel.enplus.ui.common.bean.CalendarConfig;
import com.sylarel.enplus.ui.main.operation.OperationState;

import java.util.List;

/**
 * 考勤异常明细列表
 */
public class SignExceptionListActivity extends BaseActivity implements AdapterView.OnItemClickListener, SignExceptionAdapter.ExceptionDetailListener {

    /**
     * Tags the date range calendar request so onActivityResult can pick out its result.
     */
    private static final int requestCode = 101;

    @BindView(R.id.sign_exception_list_lv)  ListView exceptionLv;
    @BindView(R.id.sign_exception_range_layout)  LinearLayout rangeLayout;
    @BindView(R.id.sign_exception_range_time)  TextView rangeTv;
    /**
     * Last non-empty list shown; onItemClick indexes into it by list position.
     */
    private List<SignDetailBean> exceptions;
    private SignExceptionAdapter adapter;

    private String startDate;
    private String endDate;
    /**
     * Start and end joined by a comma, the form the query receives, such as
     * "yyyy-MM-dd,yyyy-MM-dd".
     */
    private String dateRange;
    /**
     * Optional filter from the launching intent; stays null when no state extra was given.
     */
    private String state;

    public static void start(Context context, String startDate, String endDate, String state) {
        Intent i = new Intent(context, SignExceptionListActivity.class);
        // The keys goDate and backDate are also used by the calendar result, but here they carry
        // yyyy-MM-dd strings while the result carries milliseconds; loadDates handles both forms.
        i.putExtra("goDate", startDate);
        i.putExtra("backDate", endDate);
        i.putExtra("state", state);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_sign_exception_layout);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("异常明细");

        loadDates(getIntent(), false);

        exceptionLv.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on every resume, rather than once at creation, refreshes the list after
        // returning from a bill or detail screen and after a new range is chosen.
        loadExceptions();
    }

    /**
     * 载入考勤异常记录
     */
    private void loadExceptions() {
        showLoadDialog(OperationState.LOAD);
        ApiClient.getEnterpriseApi().queryAttendanceDetails(dateRange, state, null)
                .compose(new ResultTransformer<List<SignDetailBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<SignDetailBean>>() {
                    @Override
                    public void onSuccess(List<SignDetailBean> bean) {
                        showExceptions(bean);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                    }

                    @Override
                    public void onError(int code, Throwable throwable) {
                    }
                }, 2));
    }

    private void showExceptions(List<SignDetailBean> exceptions) {
        if (exceptions != null && exceptions.size() > 0) {
            this.exceptions = exceptions;
            dataErrorView.hide();
            // A fresh adapter is built on every successful load, so no adapter state carries over
            // from the previous range.
            adapter = new SignExceptionAdapter(this, this.exceptions);
            adapter.setListener(this);
            exceptionLv.setAdapter(adapter);
        } else {
            // A null or empty result keeps the previous list in exceptions and shows the error
            // view with code 1006.
            dataErrorView.setRetryWarn(1006);
        }
    }

    @Override
    public void onDetailClick(SignDetailBean bean) {
        if (bean != null) {
            // Opens the bill behind the exception by its main id; a null bean does nothing.
            BillActivity.startDetail(this, bean.getMainId());
        }
    }

    @OnClick({R.id.sign_exception_range_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sign_exception_range_layout:
                // Preselects the current range, parsed back from the yyyy-MM-dd strings, and asks
                // for a multi-day selection.
                CalendarUI.startDateRangeCalendar(this,
                        DateUtils.parseDate(startDate, "yyyy-MM-dd"),
                        DateUtils.parseDate(endDate, "yyyy-MM-dd"),
                        null,
                        null,
                        CalendarConfig.SelectType.MULTI,
                        requestCode
                );
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position maps straight into exceptions, because the adapter was built from the same
        // list.
        SignDetailBean bean = exceptions.get(i);
        // With no form id stored, the record opens in the sign detail screen; otherwise it goes
        // through the bill form.
        if (TextUtils.isEmpty(SignDetailGrouper.formatPattern)) {
            SignDetailActivity.startOnlyLook(this, bean.switchRecordsBean(), true);
        } else {
            // Both checks compare only against the empty string. When neither value is empty, the
            // existing bill opens with this record attached; otherwise a new bill is started for
            // it.
            if( !"".equals(bean.getMainId()) && !"".equals(bean.getBillStatus())) {
                BillActivity.startDetailForAttachment(this, SignDetailGrouper.formatPattern, bean.getId(), bean.getMainId());
            } else {
                BillActivity.startCreateWithAttachment(this, SignDetailGrouper.formatPattern, bean.getId());
            }
        }
    }

    @Override
    protected void onActivityResult(int req, int res, Intent data) {
        super.onActivityResult(req, res, data);

        // A cancelled calendar pick leaves the range unchanged.
        if (res == RESULT_OK) {
            switch (req) {
                case requestCode:
                    loadDates(data, true);
                    break;
            }
        }
    }

    private void loadDates(Intent data, boolean isFromLong) {
        // Calendar results carry the range as millisecond longs, which are formatted here. A
        // missing extra falls back to 1 ms, which formats to the start of the epoch.
        if (isFromLong) {
            startDate = DateUtils.formatMillis(data.getLongExtra("goDate", 1), "yyyy-MM-dd");
            endDate = DateUtils.formatMillis(data.getLongExtra("backDate",1), "yyyy-MM-dd");
        } else {
            startDate = data.getStringExtra("goDate");
            endDate = data.getStringExtra("backDate");
        }

        // state is overwritten only when the extra is present, so a range picked later keeps the
        // launch filter unless the result also carries one.
        if (data.hasExtra("state")) {
            state = data.getStringExtra("state");
        }

        // The label reads start, the character 到, then end, while dateRange uses a comma.
        rangeTv.setText(startDate + "到" + endDate);

        dateRange = startDate + "," + endDate;
    }
}

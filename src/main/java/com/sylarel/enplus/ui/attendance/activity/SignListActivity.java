/*
 * Shows the user's sign-in records for a date range as a list, lets the user pick a new range in a
 * calendar, and lets them open a single record. The range arrives as "yyyy-MM-dd" strings at
 * launch or as milliseconds from the calendar. loadDates stores it as goDate and backDate and
 * joins the two into dateRange, which the request sends. requestSignList passes a successful
 * result to showSignList, which groups the records, marks the first one selected and binds them to
 * the list. A tap moves the selection and opens either a bill screen or a read-only detail screen.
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
import com.sylarel.enplus.ui.attendance.adapter.SignListAdapter;
import com.sylarel.enplus.ui.attendance.bean.SignDetailBean;
import com.sylarel.enplus.ui.attendance.helper.SignDetailGrouper;
import com.sylarel.enplus.ui.bill.activity.BillActivity;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.activity.CalendarUI;
import com.sylarel.enplus.ui.common.bean.CalendarConfig;
import com.sylarel.enplus.ui.main.operation.OperationState;

import java.util.List;

/**
 * 签到列表
 */
public class SignListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.sign_exception_list_lv)
    ListView signLv;

    @BindView(R.id.sign_exception_range_time)
    TextView rangeTv;
    @BindView(R.id.sign_exception_range_layout)
    LinearLayout rangeLayout;
    /**
     * Request code passed to the calendar screen; onActivityResult reloads the list only for
     * results carrying this code.
     */
    private static final int REQUEST_CALENDAR = 101;

    private List<SignDetailBean> signList;
    private SignListAdapter adapter;
    private String goDate;
    private String backDate;
    private String dateRange;
    /**
     * Stays null unless the launching intent or a calendar result carries an "isLegwork" extra,
     * and is sent to the server unchanged.
     */
    private String isLegwork;

    /**
     * The dates must be "yyyy-MM-dd" strings, because onClick parses them with that pattern. A
     * null isLegwork leaves the extra out, so loadDates leaves the field as it is.
     */
    public static void launch(Context context, String goDate, String backDate, String isLegwork){
        Intent intent = new Intent(context, SignListActivity.class);
        intent.putExtra("goDate", goDate);
        intent.putExtra("backDate", backDate);
        if(isLegwork != null){
            intent.putExtra("isLegwork", isLegwork);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_sign_exception_layout);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("签到列表");

        loadDates(getIntent(), false);
        signLv.setOnItemClickListener(this);
    }

    /**
     * isChooseCallendar picks the extra type: true reads long milliseconds from a calendar result,
     * false reads strings from the launch intent. For example, goDate A and backDate B give the
     * label "A到B" and the request range "A,B".
     */
    private void loadDates(Intent intent, boolean isChooseCallendar) {
        if(isChooseCallendar) {
            this.goDate = DateUtils.formatMillis(intent.getLongExtra("goDate", 1), "yyyy-MM-dd");
            this.backDate = DateUtils.formatMillis(intent.getLongExtra("backDate", 1), "yyyy-MM-dd");
        }else {
            this.goDate = intent.getStringExtra("goDate");
            this.backDate = intent.getStringExtra("backDate");
        }

        // The field is overwritten only when the extra is present, so a calendar result without it
        // keeps the flag from launch.
        if(intent.hasExtra("isLegwork")) {
            this.isLegwork = intent.getStringExtra("isLegwork");
        }
        this.rangeTv.setText(goDate + "到" + backDate);
        this.dateRange = goDate + "," + backDate;
    }

    @Override
    public void initData() {
        super.initData();
        requestSignList();
    }

    private void requestSignList(){
        // An isLegwork of "0" sends a null legworkParam; null or any other value sends "1".
        // isLegwork itself goes out as the third argument.
        String legworkParam = "0".equals(this.isLegwork)? null : "1";
        showLoadDialog(OperationState.LOAD);
        ApiClient.getAttendanceApi().queryAttendanceDetails(dateRange, legworkParam, isLegwork)
                .compose(new ResultTransformer<List<SignDetailBean>>())
                .subscribe(this.<List<SignDetailBean>>getSubscriber(new ResultCallback<List<SignDetailBean>>() {
                    @Override
                    public void onSuccess(List<SignDetailBean> data) {
                        showSignList(data);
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
     * Null or empty data shows retry warning 1006 and leaves the old adapter in place. Non-empty
     * data is regrouped and replaces signList and the adapter on every load, so after each load
     * the first grouped entry is the selected one.
     */
    private void showSignList(List<SignDetailBean> signDetails) {
        if(signDetails != null &&  signDetails.size() > 0){
            this.dataErrorView.hide();
            SignDetailGrouper grouper = new SignDetailGrouper(signDetails);
            this.signList = grouper.group();
            if(signList != null && signList.size() > 0) {
                signList.get(0).setSelect(true);
            }
            adapter = new SignListAdapter(this, signList);
            signLv.setAdapter(adapter);
        }else {
            this.dataErrorView.setRetryWarn(1006);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clearing every flag before setting the tapped one keeps exactly one entry selected; the
        // adapter then redraws the rows.
        for(SignDetailBean signDetailBean : signList){
            signDetailBean.setSelect(false);
        }
        signList.get(position).setSelect(true);
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }

        SignDetailBean signBean = signList.get(position);
        if(signBean != null){
            // The bill screens are used only when a pattern is set and the status is not "1";
            // anything else opens the read-only detail. When both mainId and billStatus are
            // non-empty, the bill opens with this entry as its attachment. Otherwise a bill is
            // created with this entry as its attachment.
            if(!TextUtils.isEmpty(SignDetailGrouper.formatPattern) && !"1".equals(signBean.getStatus())){
                // These checks compare only with "", so a null mainId or billStatus counts as
                // present; only empty strings lead to the create branch.
                if(!"".equals(signBean.getMainId()) && !"".equals(signBean.getBillStatus())){
                    BillActivity.startDetailForAttachment(this, SignDetailGrouper.formatPattern, signBean.getId(), signBean.getMainId());
                }else {
                    BillActivity.startCreateWithAttachment(this, signBean.getMainId(), signBean.getId());
                }
            }else {
                SignDetailActivity.startOnlyLook(this, signBean.switchRecordsBean(),true);
            }
        }
    }

    @OnClick({R.id.sign_exception_range_layout})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.sign_exception_range_layout:
                // Opens the range calendar preset to the current dates, parsed back from
                // "yyyy-MM-dd". Its result comes back through onActivityResult under
                // REQUEST_CALENDAR.
                CalendarUI.startDateRangeCalendar(this, DateUtils.parseDate(goDate, "yyyy-MM-dd"), DateUtils.parseDate(backDate, "yyyy-MM-dd"),
                        null, null, CalendarConfig.SelectType.MULTI, REQUEST_CALENDAR);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results leave the range alone. loadDates must run before initData
        // so the new request uses the updated dateRange.
        if(resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CALENDAR) {
                loadDates(data, true);
                initData();
            }
        }
    }

}

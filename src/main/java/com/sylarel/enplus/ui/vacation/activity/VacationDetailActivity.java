/*
 * Shows one vacation type's entries and their total, converted into days and hours. start passes
 * the setting id and its conTime as string extras, and initView reads them back. loadDetail
 * fetches the entries for that id. showDetail fills the list and calls updateTotal, which sums
 * each entry's vacHours and splits the sum by conTime. Empty results, failed responses, zero
 * values and unparsable numbers fall back to showEmpty.
 */
package com.sylarel.enplus.ui.vacation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.ui.common.activity.BaseScreenActivity;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.vacation.adapter.VacationDetailAdapter;

import java.util.List;
import java.util.Map;

/**
 * 年假详情
 */

public class VacationDetailActivity extends BaseScreenActivity {

    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.vacation_detail_list_lv)
    ListView listView;

    @BindView(R.id.vacation_detail_day)
    TextView dayTv;
    @BindView(R.id.vacation_detail_day_d)
    TextView dTv;
    @BindView(R.id.vacation_detail_hour)
    TextView hourTv;
    @BindView(R.id.vacation_detail_hour_h)
    TextView hTv;
    /**
     * This may be null when MyVacationActivity found no vacationRefId, and it is sent unchanged to
     * getVacationDetail.
     */
    private String refId;
    /**
     * Kept as text and parsed only in updateTotal. It is the number of hours that count as one day
     * in the split.
     */
    private String conTime;

    /**
     * 打开页面方法
     * @param activity
     */
    public static void start(Context activity,String refId,String conTime){
        Intent intent = new Intent(activity,VacationDetailActivity.class);
        intent.putExtra("id",refId);
        intent.putExtra("conTime",conTime);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_vacation_detail);


    }

    @Override
    public void initView() {
        titleTv.setText("年假详情");

        Intent intent = getIntent();
        conTime = intent.getStringExtra("conTime");
        refId = intent.getStringExtra("id");
    }

    @Override
    public void initData() {
        loadDetail();
    }

    private void loadDetail() {
        showLoadDialog(OperationState.LOAD);
        ApiClient.getEnterpriseApi().getVacationDetail(refId)
                .compose(new ResultTransformer<List<Map<String, String>>>())
                .subscribe(getSubscriber(new ResultCallback<List<Map<String, String>>>() {
                    @Override
                    public void onSuccess(List<Map<String, String>> result) {
                        showDetail(result);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // A failed response shows the zero total. onError below leaves the total
                        // views as the layout defines them.
                        showEmpty();
                    }

                    @Override
                    public void onError(int code, Throwable t) {

                    }
                }, 2));
    }

    private void showDetail(List<Map<String, String>> result) {
        // A null or empty result sets no adapter and goes straight to the zero total.
        if(result != null && result.size() > 0){
            VacationDetailAdapter adapter = new VacationDetailAdapter(VacationDetailActivity.this,result,conTime);
            listView.setAdapter(adapter);

            updateTotal(result);
        }else{
            showEmpty();
        }

    }

    /**
     * A null or non-numeric vacHours or conTime throws into the catch, which shows the empty
     * totals.
     */
    private void updateTotal(List<Map<String, String>> result) {
        try {
            int total = 0;
            for(Map<String, String> map : result){
                String hourStr = map.get("vacHours");
                int hour = Integer.parseInt(hourStr);
                total += hour;
            }

            // A zero sum shows 0 before conTime is ever parsed.
            if(total == 0){
                showEmpty();
                return;
            }

            int listedHoure = Integer.parseInt(conTime);

            // This check keeps the division below from running with a zero divisor.
            if(listedHoure == 0){
                showEmpty();
                return;
            }

            // split the total hours into whole days of conTime hours and the remaining hours
            int day = total / listedHoure;
            // For example, with conTime 8, a total of 20 gives day 2 and hour 4, a total of 16
            // gives day 2 and hour 0, and a total of 5 gives day 0 and hour 5.
            int hour = total % listedHoure;

            // Each branch hides at most one unit pair. Nothing in this activity makes a hidden
            // view visible again.
            if(day == 0){
                dayTv.setVisibility(View.GONE);
                dTv.setVisibility(View.GONE);

                hourTv.setText(hour+"");
            }else if(hour == 0){
                dayTv.setText(day + "");

                hourTv.setVisibility(View.GONE);
                hTv.setVisibility(View.GONE);
            }else{
                dayTv.setText(day + "");
                hourTv.setText(hour + "");
            }
        }catch (Exception e){
            showEmpty();
        }
    }

    /**
     * dayTv stays visible showing 0, while the day unit label, the hour value and the hour unit
     * are hidden.
     */
    private void showEmpty() {
        dayTv.setText("0");

        dTv.setVisibility(View.GONE);
        hourTv.setVisibility(View.GONE);
        hTv.setVisibility(View.GONE);
    }

    /**
     * The view binding wires this handler to the back icon through a debouncing listener.
     */
    @OnClick({R.id.title_back_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv:
                finish();break;
        }
    }



}

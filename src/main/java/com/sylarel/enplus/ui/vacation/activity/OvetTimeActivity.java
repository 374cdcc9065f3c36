/*
 * Shows the user's overtime records. The opener passes the vacation settings in the intent.
 * initView reads them and then starts loadOvertime itself. On success, the result's records and
 * setList feed a new OvertimeRecordAdapter. A null result leaves the list without an adapter, and
 * failures and errors do nothing.
 */
package com.sylarel.enplus.ui.vacation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.NoScrollListView;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.vacation.adapter.OvertimeRecordAdapter;
import com.sylarel.enplus.ui.vacation.bean.VacationRecondBean;
import com.sylarel.enplus.ui.vacation.bean.VacationSetBean;

import java.util.ArrayList;

public class OvetTimeActivity extends BaseActivity {
    @BindView(R.id.my_vacation_list_lv)
    NoScrollListView listView;

    private ArrayList<VacationSetBean> setList;

    /**
     * 打开页面方法
     * @param activity
     */
    public static final void start(Context activity,ArrayList<VacationSetBean> setList){
        Intent intent = new Intent(activity,OvetTimeActivity.class);
        intent.putParcelableArrayListExtra("setList",setList);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_my_vacation);

    }

    @Override
    public void initView() {
        titlebar.setTitleText("加班记录");

        Intent intent = getIntent();
        if(intent.hasExtra("setList")){
            setList = intent.getParcelableArrayListExtra("setList");
        }


        // The request is started from initView, after setList is read, so the adapter receives
        // whatever settings came with the intent.
        loadOvertime();
    }

    private void loadOvertime() {
        showLoadDialog(OperationState.LOAD);
        ApiClient.getEnterpriseApi().getOvertimeRecords()
                .compose(new ResultTransformer<VacationRecondBean>())
                .subscribe(getSubscriber(new ResultCallback<VacationRecondBean>() {
                    @Override
                    public void onSuccess(VacationRecondBean result) {
                        showRecords(result);
                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }

                    @Override
                    public void onError(int code, Throwable t) {

                    }
                }, 2));
    }

    private void showRecords(VacationRecondBean result) {
        if(result != null){
            // The whole records list from one response is shown, with no paging.
            OvertimeRecordAdapter adapter = new OvertimeRecordAdapter(OvetTimeActivity.this,result.getRecords(),setList);
            listView.setAdapter(adapter);

        }
    }
}

/*
 * Lists the user's vacation records and sends taps to the detail and history screens. The opener
 * passes the vacation settings in the intent, and initView reads them into setList. loadRecords
 * fetches the records as string maps. saveRecords stores them in recordList and builds the adapter
 * from them plus setList. onItemClick matches the tapped record's vacationRefId against setList to
 * find its conTime. The title bar's right action opens the record history with the same settings.
 */
package com.sylarel.enplus.ui.vacation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.vacation.adapter.MyVacationAdapter;
import com.sylarel.enplus.ui.vacation.bean.VacationSetBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * 我的假期
 */

public class MyVacationActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

    @BindView(R.id.my_vacation_list_lv)
    ListView listView;
    /**
     * This is the same list object the adapter is built over, so positions in onItemClick index
     * straight into it.
     */
    private ArrayList<Map<String,String>> recordList;

    private ArrayList<VacationSetBean> setList;

    public static void start(Context activity,ArrayList<VacationSetBean> setList){
        Intent intent = new Intent(activity,MyVacationActivity.class);
        // A null setList still creates the key, so hasExtra is true in initView and setList is
        // read back as null.
        intent.putParcelableArrayListExtra("setList",setList);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {

        Intent dataIntent = getIntent();
        if(dataIntent.hasExtra("setList")){
            setList = dataIntent.getParcelableArrayListExtra("setList");

        }
        titlebar.setTitleText("我的假期");
        // This activity is the listener, and onClick handles the title bar's back and action
        // layout ids.
        titlebar.setRightAction("a00_01_yc_jil",this);

        listView.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        loadRecords();

    }

    private void loadRecords() {
        showLoadDialog(OperationState.LOAD);
        ApiClient.getEnterpriseApi().getMyVacations()
                .compose(new ResultTransformer<ArrayList<Map<String, String>>>())
                .subscribe(getSubscriber(new ResultCallback<ArrayList<Map<String, String>>>() {
                    @Override
                    public void onSuccess(ArrayList<Map<String, String>> result) {
                        saveRecords(result);
                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }

                    @Override
                    public void onError(int code, Throwable t) {

                    }
                }, 2));
    }

    private void saveRecords(ArrayList<Map<String, String>> result) {

        recordList = result;

        // A new adapter is set on every successful load, using the settings read in initView.
        MyVacationAdapter adapter = new MyVacationAdapter(MyVacationActivity.this,result,setList);
        listView.setAdapter(adapter);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_my_vacation);


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // get returns null when a record has no vacationRefId. The refId null check below then
        // leaves conTime null.
        String refId = recordList.get(position).get("vacationRefId");
        String conTime = null;
        // The loop keeps scanning after a match, so if two settings share an id, the later one's
        // conTime is used. setList must be non-null here, because a for-each over null throws.
        for(VacationSetBean vacationSetBean : setList){
            if(refId != null && refId.equals(vacationSetBean.getId())){
                conTime = vacationSetBean.getConTime();
            }
        }
        // refId and conTime are passed on even when null.
        VacationDetailActivity.start(MyVacationActivity.this,refId,conTime);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.base_title_back_layout:
                finish();break;
            case R.id.base_title_action_layout1:
                VacationRecordActivity.start(MyVacationActivity.this,setList);
                break;
        }
    }
}

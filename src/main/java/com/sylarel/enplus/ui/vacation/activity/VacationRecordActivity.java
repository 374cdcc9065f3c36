/*
 * Shows the user's vacation history one page at a time. initView reads the settings list from the
 * intent, and initData requests page pageNo with pageSize entries. appendRecords adds a non-empty
 * page to records and rebuilds the adapter over everything gathered so far. hasMore is set false
 * when a page is empty, a page is shorter than pageSize, or the response fails.
 */
package com.sylarel.enplus.ui.vacation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.vacation.adapter.VacationRecordAdapter;
import com.sylarel.enplus.ui.vacation.bean.VacationRecondBean;
import com.sylarel.enplus.ui.vacation.bean.VacationSetBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VacationRecordActivity extends BaseActivity {
    @BindView(R.id.my_vacation_list_lv)
    ListView listView;

    /**
     * Collects records across pages. It is created on the first non-empty page, so an empty first
     * page leaves it null.
     */
    private List<Map<String,String>> records;

    /**
     * Pages are numbered from 1, and both values go to the API as strings.
     */
    private int pageNo = 1;
    private int pageSize = 15;

    private boolean hasMore = true;
    private ArrayList<VacationSetBean> setList;

    /**
     * 打开页面方法
     * @param activity
     */
    public static void start(Context activity, ArrayList<VacationSetBean> setList){
        Intent intent = new Intent(activity,VacationRecordActivity.class);
        intent.putParcelableArrayListExtra("setList",setList);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {

        titlebar.setTitleText("假期记录");

        Intent intent = getIntent();
        if(intent.hasExtra("setList")){
            setList = intent.getParcelableArrayListExtra("setList");
        }
    }

    @Override
    public void initData() {
        loadPage();
    }

    private void loadPage() {
        showLoadDialog(OperationState.LOAD);
        // With the starting values, the request sends "1" and "15".
        ApiClient.getEnterpriseApi().getVacationRecords(String.valueOf(pageNo), String.valueOf(pageSize))
                .compose(new ResultTransformer<VacationRecondBean>())
                .subscribe(getSubscriber(new ResultCallback<VacationRecondBean>() {
                    @Override
                    public void onSuccess(VacationRecondBean result) {
                        appendRecords(result);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // A failed response stops further paging but keeps the records already
                        // shown.
                        hasMore = false;
                    }

                    @Override
                    public void onError(int code, Throwable t) {

                    }
                }, 2));
    }

    private void appendRecords(VacationRecondBean result) {
        // The empty check runs first, so an empty page neither creates records nor replaces the
        // adapter.
        if(result.isEmpty()){
            hasMore = false;
            return;
        }
        if(records == null){
            records = new ArrayList<>();
        }
        records.addAll(result.getRecords());

        // A new adapter is set over the whole gathered list on each page, which also resets the
        // list's scroll position.
        VacationRecordAdapter adapter = new VacationRecordAdapter(VacationRecordActivity.this,records,setList);
        listView.setAdapter(adapter);

        // A short page marks the last one. For example, 9 records when pageSize is 15 sets hasMore
        // false.
        if(result.getRecords().size() < pageSize){
            hasMore = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_my_vacation);


    }

}

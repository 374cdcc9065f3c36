/*
 * Shows the approval steps of one bill as a list fetched from the account API. A caller opens it
 * with start, passing the main bill id and, optionally, a process instance id as intent extras.
 * initView reads both ids back, and initData sends them to getBillProcessList. The result is
 * copied into the list the adapter was built on, or the no-data view is shown when nothing comes
 * back.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.ui.bill.adapter.BillProcessAdapter;
import com.sylarel.enplus.ui.bill.bean.BillProcessBean;
import com.sylarel.enplus.ui.common.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 审批流程
 */

public class BillProcessActivity extends BaseActivity {
    @BindView(R.id.bill_process_listview)
    ListView processLv;

    private BillProcessAdapter adapter;
    private List<BillProcessBean> processList;
    private String mainId;
    private String processInstanceId;

    /**
     * Both extras are written here, and their keys must match the ones read back in initView.
     */
    public static void start(Context context, String mainId, String processId){
        Intent intent = new Intent(context, BillProcessActivity.class);
        intent.putExtra("extra_main_id",mainId);
        intent.putExtra("processInstanceId",processId);
        context.startActivity(intent);
    }

    /**
     * 只带入主单据Id，不带流程实例Id
     */
    public static void start(Context context, String mainId){
        // Without the process instance extra, initView reads null for it, and getBillProcessList
        // receives that null.
        Intent intent = new Intent(context, BillProcessActivity.class);
        intent.putExtra("extra_main_id",mainId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_bill_process);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("审批流程");
        mainId = getIntent().getStringExtra("extra_main_id");
        processInstanceId = getIntent().getStringExtra("processInstanceId");

        // The adapter keeps this list instance, so later rows are added to it in place rather than
        // by replacing the field.
        processList = new ArrayList<BillProcessBean>();
        adapter = new BillProcessAdapter(this,processList,mainId);
        processLv.setAdapter(adapter);
    }

    @Override
    public void initData() {
        super.initData();
        // The dialog opened here is closed by closeLoadDialog in onDataLoaded, which runs only on
        // success.
        loadDialog.show();
        ApiClient.getAccountApi().getBillProcessList(mainId,processInstanceId)
                .compose(new ResultTransformer<List<BillProcessBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<BillProcessBean>>() {
                    @Override
                    public void onSuccess(List<BillProcessBean> data) {
                        onDataLoaded(data);
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {

                    }

                    @Override
                    public void onError(int errCode, Throwable throwable) {

                    }

                    public void onDataLoaded(List<BillProcessBean> datas){

                        closeLoadDialog();
                        // A null list and an empty list both end in the no-data view, and the
                        // adapter is left untouched.
                        if(null != datas && datas.size() != 0){//数据不为空
                            dataErrorView.hide();
                            processList.addAll(datas);
                            adapter.notifyDataSetChanged();
                        }else{//设置数据为空
                            dataErrorView.setNodata();
                        }


                    }
                },2));



    }

}

/*
 * Shows a list of candidates fetched from the account API and returns the tapped one to the
 * caller. initData sends the "pid" and "users" extras that initView read from the launching
 * intent. When the request succeeds, onSuccess installs the adapter and the item click listener,
 * so no tap can be handled before the list exists. onItemClick puts the chosen DestributeData
 * under "data", sets RESULT_OK and finishes.
 */
package com.sylarel.enplus.ui.bill.activity;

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
import com.sylarel.enplus.ui.bill.adapter.DestributeAdapter2;
import com.sylarel.enplus.ui.bill.bean.DestributeData;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.main.operation.OperationState;

import java.util.List;

/**
 * 选择拟办人
 */

public class DestributeSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Filled by the generated DestributeSelectActivity_ViewBinding, which writes the field
     * directly, so it must not be private.
     */
    @BindView(R.id.destribute_select_lv)
    ListView selectLv;

    /**
     * Assigned only in onSuccess. The same list is given to the adapter, so a ListView position
     * indexes it directly in onItemClick.
     */
    private List<DestributeData> destributeList;
    private String pid;
    private String users;

    private DestributeAdapter2 adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentViewId(R.layout.activity_destribute_select);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("选择拟办人");
        // Either extra is null if the caller did not put it, and is then passed to
        // getDestributeList as null.
        pid = getIntent().getStringExtra("pid");
        users = getIntent().getStringExtra("users");
    }

    @Override
    public void initData() {
        super.initData();
        showLoadDialog(OperationState.LOAD);
        ApiClient.getAccountApi().getDestributeList(pid,users)
                .compose(new ResultTransformer<List<DestributeData>>())
                .subscribe(getSubscriber(new ResultCallback<List<DestributeData>>(){

                    @Override
                    public void onSuccess(List<DestributeData> result) {
                        closeLoadDialog();
                        destributeList = result;
                        adapter = new DestributeAdapter2(DestributeSelectActivity.this, destributeList);
                        selectLv.setAdapter(adapter);

                        // Registered after setAdapter, inside the success path, so clicks cannot
                        // reach onItemClick while destributeList is still unset.
                        selectLv.setOnItemClickListener(DestributeSelectActivity.this);
                        // A null or empty result shows the no-data view over the list.
                        if (destributeList == null || destributeList.size() == 0) {
                            dataErrorView.setNodata();
                        } else {
                            dataErrorView.hide();
                        }
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {

                    }

                    @Override
                    public void onError(int errCode, Throwable throwable) {

                    }
                }, 2));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent();
        // The caller reads the picked entry back from the "data" extra of the result intent.
        i.putExtra("data", destributeList.get(position));
        setResult(RESULT_OK, i);
        finish();
    }
}

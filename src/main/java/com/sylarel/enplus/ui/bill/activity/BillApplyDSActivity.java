/*
 * Lets the user pick one row from a list fetched by ApiClient for the form and field in the
 * incoming BillIntent, then returns that choice to the caller. initView reads the title and the
 * "bill_intent" extra. initData shows the loading dialog, requests the data and fills the list
 * through ApplyDsAdapter, switching to the no-data view when the result is null or empty. A row
 * tap writes the row's id, mainId and data into the same BillIntent and finishes with RESULT_OK.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.ui.bill.adapter.ApplyDsAdapter;
import com.sylarel.enplus.ui.bill.bean.ApplyDsBean;
import com.sylarel.enplus.ui.bill.bean.ApplyDsListBean;
import com.sylarel.enplus.ui.bill.bean.BillIntent;
import com.sylarel.enplus.ui.common.activity.BaseActivity;

public class BillApplyDSActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @BindView(R.id.bill_apply_ds_listview)
    ListView listview;

    private ApplyDsBean applyDsBean;
    private ApplyDsAdapter adapter;
    private BillIntent billIntent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_apply_ds);
    }

    @Override
    public void initView() {
        titlebar.setTitleText(getIntent().getStringExtra("title"));
        // The request in initData reads formId and fieldKey from this object, so it depends on
        // this extra being present.
        billIntent = (BillIntent) getIntent().getSerializableExtra("bill_intent");

    }

    @Override
    public void initData() {
        super.initData();
        loadDialog.show();
        ApiClient.getAccountApi().getApplyDsData(billIntent.getFormId(), billIntent.getFieldKey())
                .compose(new ResultTransformer<ApplyDsBean>())
        .subscribe(getSubscriber(new ResultCallback<ApplyDsBean>() {
            @Override
            public void onSuccess(ApplyDsBean applyDs) {
                closeLoadDialog();
                dataErrorView.hide();
                applyDsBean = applyDs;
                adapter = new ApplyDsAdapter(BillApplyDSActivity.this, applyDsBean, billIntent.getItemId());
                listview.setAdapter(adapter);
                listview.setOnItemClickListener(BillApplyDSActivity.this);
                // The adapter is already set at this point; on a null or empty result the list is
                // hidden and the no-data view takes its place.
                if(applyDsBean == null || applyDsBean.isEmpty()){
                    listview.setVisibility(View.GONE);
                    dataErrorView.setNodata();
                }
            }

            @Override
            public void onFailed(int code, String msg) {

            }

            @Override
            public void onError(int errorCode, Throwable e) {

            }
        }, 2));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes getRows() directly, and each row must be an ApplyDsListBean or the
        // cast throws.
        ApplyDsListBean listBean = (ApplyDsListBean) applyDsBean.getRows().get(position);
        billIntent.setItemId(listBean.getId());
        billIntent.setMainId(listBean.getMainId());
        billIntent.setRelevanceData(listBean.getData());
        Intent intent = new Intent();
        intent.putExtra("bill_intent", billIntent);
        // The modified BillIntent goes back under the same "bill_intent" key it arrived with.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}

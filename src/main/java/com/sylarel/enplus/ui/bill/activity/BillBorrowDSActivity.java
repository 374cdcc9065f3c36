/*
 * Shows the rows of an apply data source for a bill field, then returns the bill intent filled
 * from the row the user picks and the price they enter. initView reads the bill intent and
 * initData fetches the rows by its form id and field key. A row click records selectedPosition and
 * opens the price screen, and onActivityResult hands the returned price to returnSelectedRow,
 * which finishes with RESULT_OK. The activity can be recreated while the price screen is open, so
 * the row index is kept in saved state and a price that arrives before the rows reload is held
 * until they do.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.app.Activity;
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
import com.sylarel.enplus.ui.bill.adapter.ApplyDsAdapter;
import com.sylarel.enplus.ui.bill.bean.ApplyDsBean;
import com.sylarel.enplus.ui.bill.bean.ApplyDsListBean;
import com.sylarel.enplus.ui.bill.bean.BillIntent;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;

/**
 * 申请单数据源
 */
public class BillBorrowDSActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.common_search_edit)
    ClearableEditText searchEt;
    @BindView(R.id.bill_apply_ds_listview)
    ListView listview;

    private ApplyDsBean dsBean;
    private ApplyDsAdapter adapter;
    /**
     * Request code for the price screen; onActivityResult compares against it as this.requestCode
     * because its own parameter has the same name.
     */
    private final int requestCode = 10001;
    /**
     * Index of the tapped row, restored from the "selected_position" saved-state key so a returned
     * price still maps to the same row.
     */
    private int selectedPosition = 0;
    /**
     * Price returned by the price screen before the data source finished loading; applied once
     * the data arrives.
     */
    private boolean hasPendingResult = false;
    /**
     * Price held while hasPendingResult is true; onDataLoaded reads it once.
     */
    private String pendingPrice;

    private BillIntent billIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("selected_position", 0);
        }
        setContentViewId(R.layout.activity_apply_ds);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected_position", selectedPosition);
    }

    @Override
    public void initView() {
        titlebar.setTitleText(getIntent().getStringExtra("title"));
        // initData dereferences billIntent, so this must run first.
        billIntent = (BillIntent) getIntent().getSerializableExtra("bill_intent");
    }

    @Override
    public void initData() {
        super.initData();
        loadDialog.show();
        ApiClient.getAccountApi().getApplyDsData(billIntent.getFormId(), billIntent.getFieldKey())
                .compose(new ResultTransformer<ApplyDsBean>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object rst) {
                        onDataLoaded((ApplyDsBean) rst);
                    }

                    // The adapter is rebuilt on each load, and a held price is applied only when
                    // the data is not empty.
                    public void onDataLoaded(ApplyDsBean bean) {
                        closeLoadDialog();
                        dataErrorView.hide();
                        dsBean = bean;
                        adapter = new ApplyDsAdapter(BillBorrowDSActivity.this, dsBean, billIntent.getItemId());
                        listview.setAdapter(adapter);
                        listview.setOnItemClickListener(BillBorrowDSActivity.this);
                        if(dsBean == null || dsBean.isEmpty()){
                            listview.setVisibility(View.GONE);
                            dataErrorView.setNodata();
                        } else if (hasPendingResult) {
                            hasPendingResult = false;
                            returnSelectedRow(pendingPrice);
                        }
                    }

                    @Override
                    public void onFailed(int rstCode, String rstMessage) {

                    }

                    @Override
                    public void onError(int rstCode, Throwable error) {

                    }
                }, 2));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.selectedPosition = position;
        goActivityForResult(BillInputPriceActivity.class, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == this.requestCode){
                // A null dsBean means the rows have not loaded yet; the price is stored and
                // onDataLoaded completes the selection.
                if (dsBean == null) {
                    pendingPrice = data.getStringExtra("price");
                    hasPendingResult = true;
                    return;
                }
                returnSelectedRow(data.getStringExtra("price"));
            }
        }
    }

    /**
     * Needs loaded rows and a selectedPosition within them. Example: tapping the third row stores
     * 2, and an entered price of 150 becomes the repay amount beside that row's avaliableAmount
     * and totalAmount values.
     */
    private void returnSelectedRow(String price) {
        ApplyDsListBean bean = dsBean.getRows().get(selectedPosition);
        billIntent.setItemId(bean.getId());
        billIntent.setMainId(bean.getMainId());
        billIntent.setRepayAmount(price);
        billIntent.setBorrowAmount(bean.getValueByKey("avaliableAmount"));
        billIntent.setNoRepayAmount(bean.getValueByKey("totalAmount"));

        Intent intent = new Intent();
        intent.putExtra("bill_intent", billIntent);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}

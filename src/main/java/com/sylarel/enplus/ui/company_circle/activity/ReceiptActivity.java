/*
 * Shows the receipt list of one theme. start packs the theme id and the total and read receipt
 * counts into the Intent, and onCreate reads them back through loadExtras before calling
 * setContentViewId. initView uses the two counts in the title. initData shows the loading dialog,
 * fetches the receipts for the theme id through the chat API and, on success, fills the
 * RecyclerView with a ReceiptAdapter in a vertical list with dividers.
 */
package com.sylarel.enplus.ui.company_circle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.recyclerview.DividerItemDecoration;
import com.sylarel.enplus.ui.company_circle.adapter.ReceiptAdapter;
import com.sylarel.enplus.ui.company_circle.bean.ReceiptBean;

import java.util.List;

/**
 * description 回执详情
 */

public class ReceiptActivity extends BaseActivity {
    @BindView(R.id.receipt_rv)
    RecyclerView receiptRv;

    private String themeId;
    private int receiptCount;
    private int receiptReadCount;

    /**
     * The extra keys written here must match the ones read in loadExtras, or the screen falls back
     * to a null theme id and zero counts.
     */
    public static void start(Context context,String themeId,int receiptCount,int receiptReadCount){
        Intent intent = new Intent(context,ReceiptActivity.class);
        intent.putExtra("themeId", themeId);
        intent.putExtra("receiptCount", receiptCount);
        intent.putExtra("receiptReadCount", receiptReadCount);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadExtras();

        setContentViewId(R.layout.activity_receipt);
    }



    @Override
    public void initView() {
        // Read count comes first and total second: with receiptReadCount 3 and receiptCount 5 the
        // title is 回执详情（3/5）.
        titlebar.setTitleText("回执详情（" + receiptReadCount + "/" + receiptCount +"）");
    }

    private void loadExtras() {
        Intent intent = getIntent();
        themeId = intent.getStringExtra("themeId");
        // A missing count reads as 0, so a screen started without the counts shows 回执详情（0/0）.
        receiptCount = intent.getIntExtra("receiptCount", 0);
        receiptReadCount = intent.getIntExtra("receiptReadCount", 0);
    }

    @Override
    public void initData() {
        super.initData();

        loadDialog.show();
        // onFailed and onError have empty bodies, so only a successful result changes the screen.
        ApiClient.getChatApi().getReceiptList(themeId)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(Object data) {
                        // The unchecked cast depends on the transformed getReceiptList result
                        // being a list of ReceiptBean.
                        List<ReceiptBean> list = (List<ReceiptBean>) data;
                        showReceipts(list);
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {
                    }

                    @Override
                    public void onError(int errorCode, Throwable e) {
                    }

                    private void showReceipts(List<ReceiptBean> list){
                        // The layout manager, divider and adapter are set only once data arrives,
                        // so the list stays empty until then.
                        ReceiptAdapter adapter = new ReceiptAdapter(list);

                        receiptRv.setLayoutManager(new LinearLayoutManager(ReceiptActivity.this));
                        receiptRv.addItemDecoration(new DividerItemDecoration(ReceiptActivity.this, R.drawable.divider));
                        receiptRv.setAdapter(adapter);
                    }
                },2));
    }
}

/*
 * Shows the results of a batch invoice check as a list. start packs the result beans into the
 * "data" parcelable extra, and initView copies them into checkResults. getData hands that list to
 * the base list screen, which draws each row with InvoiceResultViewHolder. Swipe actions do
 * nothing, and a row tap opens the identify-result screen.
 */
package com.sylarel.enplus.ui.invoice.activity;

import android.content.Context;
import android.content.Intent;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.activity.BaseListActivity;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.invoice.bean.InvoiceCheckResultBean;
import com.sylarel.enplus.ui.invoice.result.InvoiceResultViewHolder;

import java.util.ArrayList;

/**
 * 发票批量查验结果列表
 */

public class InvoiceMutilCheckActivtiy extends BaseListActivity<InvoiceCheckResultBean> {

    /**
     * Filled once in initView and never cleared afterwards, so it holds exactly the beans that
     * were passed to start.
     */
    private ArrayList<InvoiceCheckResultBean> checkResults = new ArrayList<>();

    /**
     * The results must be parcelable because they travel through the Intent under the key "data",
     * which initView reads back.
     */
    public static void start(Context context, ArrayList<InvoiceCheckResultBean> resultBeanArrayList) {
        Intent intent = new Intent(context, InvoiceMutilCheckActivtiy.class);
        intent.putParcelableArrayListExtra("data", resultBeanArrayList);
        context.startActivity(intent);
    }


    @Override
    public void initView() {
        super.initView();
        titlebar.setTitleRes(R.string.check_result);

        // A missing extra gives null and an empty one gives size 0. Both leave checkResults empty,
        // so getData lays out an empty list instead of failing.
        ArrayList<InvoiceCheckResultBean> dataList = getIntent().getParcelableArrayListExtra("data");
        if (dataList != null && dataList.size() > 0) {
            checkResults.addAll(dataList);
        }
    }

    @Override
    protected void getData() {
        // Passes the stored list itself and fetches nothing over the network.
        processDataAndLayout(checkResults);
    }

    @Override
    protected Class<? extends SweepViewHolder> getItemViewHolder(int position,int type) {
        // Every position and type maps to the same holder class, so the list has a single row
        // layout.
        return InvoiceResultViewHolder.class;
    }

    @Override
    protected void refreshItemView(SweepViewHolder viewHolder, int position, int type) {
        viewHolder.refreshView(getItemData(position,type));
    }

    @Override
    protected void onMoveAction(SlideAction slide, int position, int type) {

    }

    @Override
    protected void onListItemClick(int position,int type) {
        // Every row opens the same result screen with mode 1. The clicked position and type are
        // not passed on.
        InvoiceIdentifyResultActivity.start(this, 1);
    }
}

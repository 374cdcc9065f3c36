/*
 * Shows the results of a batch invoice check that the caller passes in the Intent as a parcelable
 * list under "data". initView copies the list into checkResults, and getData hands it to
 * processDataAndLayout, so the list is never refetched. Every row uses InvoiceResultViewHolder.
 * Tapping any row opens the identify-result screen in mode 1.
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
 * 显示批量验真结果
 */
public class InvoiceMutilCheckActivity extends BaseListActivity<InvoiceCheckResultBean> {

    /**
     * Stays empty when the extra is missing or empty, so the list then shows no rows.
     */
    private ArrayList<InvoiceCheckResultBean> checkResults = new ArrayList<>();

    public static void start(Context context, ArrayList<InvoiceCheckResultBean> checkResults){
        Intent intent = new Intent(context,InvoiceMutilCheckActivity.class);
        intent.putParcelableArrayListExtra("data",checkResults);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        titlebar.setTitleRes(R.string.check_result);
        ArrayList<InvoiceCheckResultBean> bean = getIntent().getParcelableArrayListExtra("data");
        if(bean != null && bean.size() > 0){
            checkResults.addAll(bean);
        }
    }

    @Override
    protected void getData() {
        // The same in-memory results are shown on every call.
        processDataAndLayout(checkResults);
    }

    @Override
    protected void onListItemClick(int position, int type) {
        // The position is not used: each row opens the screen with mode 1 and no result data.
        InvoiceIdentifyResultActivity.start(this,1);
    }

    @Override
    protected void onMoveAction(SlideAction mode, int position, int type) {

    }

    @Override
    protected Class<? extends SweepViewHolder> getItemViewHolder(int position, int type) {
        return InvoiceResultViewHolder.class;
    }

    @Override
    protected void refreshItemView(SweepViewHolder holder, int position, int type) {
        // Hands the row's bean to the holder, which renders it.
        holder.refreshView(getItemData(position,type));
    }
}

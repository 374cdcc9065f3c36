/*
 * Lets the user pick one expense category from a list passed in by the caller and hands it back as
 * the activity result. launchForResult puts the list under "extra_data"; initView reads it into
 * classifyList, which getData feeds to the list base class and which the click and row-refresh
 * callbacks index by position. Choosing a row returns that bean under "invoice_charge_type" with
 * RESULT_OK and closes the screen.
 */
package com.sylarel.enplus.ui.invoice.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.activity.BaseListActivity;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.model.holder.SelfSelectViewHolder;
import com.sylarel.enplus.ui.model.bean.SelfSelectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 费用分类选择界面。
 */
public class InvoiceChargeClassifyActivity extends BaseListActivity<SelfSelectBean> {

    /**
     * Set once in initView from the launch intent; stays null if the extra was not supplied.
     */
    private List<SelfSelectBean> classifyList;

    public static void launchForResult(BaseActivity activity, ArrayList<SelfSelectBean> classifyList, int requestCode) {
        Intent intent = new Intent(activity, InvoiceChargeClassifyActivity.class);
        intent.putParcelableArrayListExtra("extra_data", classifyList);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onMoveAction(SlideAction slideDirection, int position, int itemType) {

    }

    @Override
    public void initView() {
        super.initView();
        isNeedSearch = false;
        searchLayout.setVisibility(View.GONE);
        classifyList = getIntent().getParcelableArrayListExtra("extra_data");
        titlebar.setTitleRes(R.string.invoice_charge_type);
    }

    @Override
    protected void getData() {
        processDataAndLayout(classifyList);
    }

    @Override
    protected void onListItemClick(int position, int itemType) {
        SelfSelectBean selfSelectBean = classifyList.get(position);
        Intent intent = new Intent();
        intent.putExtra("invoice_charge_type", selfSelectBean);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected Class<? extends SweepViewHolder> getItemViewHolder(int position, int itemType) {
        return SelfSelectViewHolder.class;
    }

    @Override
    protected void refreshItemView(SweepViewHolder viewHolder, int position, int itemType) {
        // The second argument is true for every row but the last; with three items, rows 0 and 1
        // get true and row 2 gets false.
        viewHolder.refreshView(classifyList.get(position), position < classifyList.size() - 1);
    }
}

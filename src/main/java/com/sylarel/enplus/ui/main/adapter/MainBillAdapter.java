/*
 * Shows bill types as rows and opens BillActivity in create mode for the tapped type. Each bind
 * captures that position's item in a new click listener, replacing the one a recycled holder
 * carried.
 */
package com.sylarel.enplus.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.ui.bill.activity.BillActivity;
import com.sylarel.enplus.ui.bill.bean.BillTypeItemBean;
import com.sylarel.enplus.ui.main.viewholder.BillTypeViewHolder;

import java.util.List;

/**
 * 功能描述: 首页面单据采用的适配器
 */

public class MainBillAdapter extends RecyclerView.Adapter<BillTypeViewHolder>{

    private Context context;
    private List<BillTypeItemBean> billTypes;
    private boolean enabled;
    private LayoutInflater inflater;

    public MainBillAdapter(Context context, List<BillTypeItemBean> billTypes) {
        this.context = context;
        this.billTypes = billTypes;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public BillTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_main_bill, parent, false);
        return new BillTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BillTypeViewHolder holder, int position) {
        final BillTypeItemBean item = billTypes.get(position);
        holder.bind(item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 这里需要知道当前的租户tenantId
                ActivityStack.getInstance().currentActivity().setNextTenantId(item.getTenantId());
                // The last argument is passed as null for every bill type here.
                BillActivity.startCreate(context, item.getId(), null);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder never reads it.
        return billTypes == null ? 0 : billTypes.size();
    }
}

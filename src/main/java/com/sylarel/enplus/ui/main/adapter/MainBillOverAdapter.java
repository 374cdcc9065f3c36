/*
 * Shows bill overview entries, telling each holder whether it is the last row, and opens
 * BillOverActivity on any tap. The destination does not depend on which row was tapped.
 */
package com.sylarel.enplus.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.bill.activity.BillOverActivity;
import com.sylarel.enplus.ui.bill.bean.BillOverBean;
import com.sylarel.enplus.ui.main.viewholder.BillOverViewHolder;

import java.util.List;

/**
 * 功能描述: 首页数据适配器
 */

public class MainBillOverAdapter extends RecyclerView.Adapter<BillOverViewHolder> {

    private Context context;
    private List<BillOverBean> billOvers;
    private boolean enabled;
    private LayoutInflater inflater;

    public MainBillOverAdapter(Context context, List<BillOverBean> billOvers) {
        this.context = context;
        this.billOvers = billOvers;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public BillOverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_main_bill_over, parent, false);
        return new BillOverViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BillOverViewHolder holder, final int position) {
        // The flag is true only for the final position. Example: with 4 entries, position 3 gets
        // true and positions 0 to 2 get false.
        holder.bind(billOvers.get(position), position == getItemCount() - 1);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BillOverActivity.start(context);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return billOvers == null ? 0 : billOvers.size();
    }

}

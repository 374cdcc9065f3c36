/*
 * Binds each entry of a caller-supplied receipt list into an item_receipt row through
 * ReceiptViewHolder. There is one view type and no click handling, and a null list shows no rows.
 */
package com.sylarel.enplus.ui.company_circle.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.company_circle.bean.ReceiptBean;
import com.sylarel.enplus.ui.company_circle.holder.ReceiptViewHolder;

import java.util.List;

public class ReceiptAdapter extends RecyclerView.Adapter {

    List<ReceiptBean> receipts;

    public ReceiptAdapter(List<ReceiptBean> receipts) {
        this.receipts = receipts;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ReceiptViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // Null-safe count, so a missing list binds nothing.
        return receipts == null ? 0 : receipts.size();
    }

    public ReceiptViewHolder createHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_receipt,parent,false);
        return new ReceiptViewHolder(view);
    }

    /**
     * The position must lie within the list; the holder fills every field from the bean.
     */
    public void bindHolder(ReceiptViewHolder holder, int position){
        holder.bind(receipts.get(position));
    }
}

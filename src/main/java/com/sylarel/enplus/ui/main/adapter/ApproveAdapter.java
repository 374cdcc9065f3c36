/*
 * Feeds a ListView with approval entries, one row per BillApproveData, showing its name, message,
 * date and a status label from BillOperaAction.getStatusStr. The list starts collapsed, where
 * getCount reports at most three rows; setExpanded switches between that cap and the full list and
 * refreshes the view. Row views are reused through a holder kept in each view's tag.
 */
package com.sylarel.enplus.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.bill.bean.BillApproveData;
import com.sylarel.enplus.ui.bill.pub.BillOperaAction;

import java.util.List;

/**
 * 我的-审批表单
 */

public class ApproveAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<BillApproveData> approveData;
    /**
     * While false, getCount caps the rows at three; it changes only through setExpanded.
     */
    private boolean expanded = false;

    public ApproveAdapter(Context context, List<BillApproveData> approveData) {
        inflater = LayoutInflater.from(context);
        this.approveData = approveData;
    }

    @Override
    public int getCount() {
        if (approveData == null) {
            return 0;
        }

        if (expanded) {
            return approveData.size();
        } else {
            // Collapsed example: with 5 entries the list shows 3, with 2 entries it shows 2.
            if (approveData.size() > 3) {
                return 3;
            } else {
                return approveData.size();
            }
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Without this notification the ListView would keep the old row count until something else
        // refreshed it.
        notifyDataSetChanged();
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    @Override
    public Object getItem(int position) {
        return getApproveData(position);
    }

    public BillApproveData getApproveData(int position) {
        // Reads the full list, so the position is not checked against the collapsed cap; an index
        // outside the list throws.
        return approveData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ApproveViewHolder holder;
        if (convertView == null) {
            holder = new ApproveViewHolder();
            // The child lookups run once per new row and the holder is stored as the tag, so
            // recycled rows skip them.
            convertView = inflater.inflate(R.layout.item_me_submit_form, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.me_form_item_name_txt);
            holder.detailText = (TextView) convertView.findViewById(R.id.me_form_item_detail_txt);
            holder.statusText = (TextView) convertView.findViewById(R.id.me_form_item_status_txt);
            holder.dateText = (TextView) convertView.findViewById(R.id.me_form_item_date_txt);
            convertView.setTag(holder);
        } else {
            holder = (ApproveViewHolder) convertView.getTag();
        }

        BillApproveData data = this.getApproveData(position);
        holder.nameText.setText(data.getName());
        holder.detailText.setText(data.getMessage());
        holder.dateText.setText(data.getDates());
        // The raw bill status is turned into display text here rather than shown as stored.
        holder.statusText.setText(BillOperaAction.getStatusStr(data.getBillStatus()));

        return convertView;
    }

    class ApproveViewHolder {
        private TextView nameText;
        private TextView detailText;
        private TextView statusText;
        private TextView dateText;
    }
}

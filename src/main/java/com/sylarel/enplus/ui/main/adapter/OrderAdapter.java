/*
 * Feeds a ListView with orders held as string maps, using item_me_submit_order rows whose four
 * text views are looked up into an OrderViewHolder. Like the approval list it starts collapsed,
 * where getCount reports at most three rows; setExpanded switches to the full list and refreshes
 * the view.
 */
package com.sylarel.enplus.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylarel.enplus.R;

import java.util.List;
import java.util.Map;

/**
 * 我的-订单
 */

public class OrderAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Each order is a plain map from field name to text.
     */
    private List<Map<String, String>> orderData;
    /**
     * While false, getCount caps the rows at three; it changes only through setExpanded.
     */
    private boolean expanded = false;

    public OrderAdapter(Context context, List<Map<String, String>> orderData) {
        inflater = LayoutInflater.from(context);
        this.orderData = orderData;
    }

    @Override
    public int getCount() {
        if (orderData == null) {
            return 0;
        }

        if (expanded) {
            return orderData.size();
        } else {
            // Collapsed example: 7 orders show as 3 rows and 2 orders as 2 rows.
            if (orderData.size() > 3) {
                return 3;
            } else {
                return orderData.size();
            }
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Refreshes the ListView so the new row count takes effect at once.
        notifyDataSetChanged();
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw map at that index of the full list; the collapsed cap is not checked.
        return orderData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an order when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder;
        if (convertView == null) {
            holder = new OrderViewHolder();
            convertView = inflater.inflate(R.layout.item_me_submit_order, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.me_order_item_name_txt);
            holder.cityText = (TextView) convertView.findViewById(R.id.me_order_item_city_txt);
            holder.statusText = (TextView) convertView.findViewById(R.id.me_order_item_status_txt);
            holder.dateText = (TextView) convertView.findViewById(R.id.me_order_item_date_txt);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }

        return convertView;
    }

    class OrderViewHolder {
        private TextView nameText;
        private TextView cityText;
        private TextView statusText;
        private TextView dateText;
    }
}

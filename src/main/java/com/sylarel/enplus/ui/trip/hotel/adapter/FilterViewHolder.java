/*
 * Holds the row root, name text and select icon of one filter row. Both filter adapters read and
 * bind these package-private fields directly.
 */
package com.sylarel.enplus.ui.trip.hotel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;

public class FilterViewHolder extends RecyclerView.ViewHolder {
    View rootView;
    TextView nameText;
    ImageView selectIcon;

    public FilterViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        nameText = itemView.findViewById(R.id.item_hotel_filter_name_tv);
        selectIcon = itemView.findViewById(R.id.item_hotel_filter_select_iv);
    }
}

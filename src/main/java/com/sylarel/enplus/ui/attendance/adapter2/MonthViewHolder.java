/*
 * Holds the two views of one month choice row, a text label and a selection image, looked up once
 * from the row layout so an adapter can fill them on each bind.
 */
package com.sylarel.enplus.ui.attendance.adapter2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;

/**
 * 月份选择列表项
 */

public class MonthViewHolder extends RecyclerView.ViewHolder{
    public TextView monthTv;
    public ImageView selectIv;

    public MonthViewHolder(View itemView) {
        super(itemView);
        monthTv = (TextView) itemView.findViewById(R.id.month_select_month_tv);
        selectIv = (ImageView) itemView.findViewById(R.id.month_select_is_select_iv);
    }
}

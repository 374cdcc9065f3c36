/*
 * Shows year/month entries as a RecyclerView list where one entry is selected at a time. Each row
 * shows the year and month and shows a check icon only when its bean is flagged as selected. A tap
 * on a different row clears the flag on the bean at selectedPosition, sets it on the tapped bean
 * and refreshes only those two rows. getSelectedMonth reads the bean at selectedPosition. The list
 * given to the constructor is kept by reference and read on every bind, so changes to it appear on
 * the next bind.
 */
package com.sylarel.enplus.ui.attendance.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.attendance.adapter2.MonthViewHolder;
import com.sylarel.enplus.ui.attendance.bean.MonthSelectBean;

import java.util.List;

public class MonthSelectAdapter extends RecyclerView.Adapter {

    /**
     * Index of the selected row. It starts at 0 whatever the beans' flags say, so getSelectedMonth
     * returns the first entry until a tap moves it. It and a click both call months.get on this
     * index, so the list must not be empty.
     */
    private int selectedPosition = 0;
    private Context context;
    private LayoutInflater inflater;

    private List<MonthSelectBean> months;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MonthViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MonthSelectAdapter(Context context, List<MonthSelectBean> months) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.months = months;
    }

    public MonthViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout params declared on the row's root in XML are not
        // applied.
        View view = inflater.inflate(R.layout.item_month_select, null);
        return new MonthViewHolder(view);
    }

    public void bindHolder(MonthViewHolder holder, final int position) {
        final MonthSelectBean bean = months.get(position);
        // Joins the year, the 年 character, the month and the 月 character with no spaces.
        holder.monthTv.setText(bean.getYear() + "年" + bean.getMonth() + "月");
        holder.selectIv.setVisibility(bean.isSelect() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshing the old position and then the new one rebinds both rows, so the check
                // icon moves from one to the other without redrawing the whole list.
                if (position != selectedPosition) {    //选中项变化才刷新
                    months.get(selectedPosition).setSelect(false);
                    notifyItemChanged(selectedPosition);

                    selectedPosition = position;
                    bean.setSelect(true);
                    notifyItemChanged(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return months == null ? 0 : months.size();
    }

    public MonthSelectBean getSelectedMonth() {
        return months.get(selectedPosition);
    }
}

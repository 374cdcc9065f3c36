/*
 * RecyclerView adapter for a single-choice list of flight dates, held by reference. The selection
 * lives in each bean's selected flag: a tap sets it on the tapped bean and clears it on all
 * others, redraws the list, then tells the listener without saying which row. The listener reads
 * the choice back through getSelectedItem.
 */
package com.sylarel.enplus.ui.trip.car_rental.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.trip.car_rental.bean.FlightTimeBean;

import java.util.List;

/**
 * 航班日期单选列表：点击一行即选中该行（取消其它行）并通知监听者
 */
public class FlightTimeAdapter extends RecyclerView.Adapter<FlightTimeAdapter.TimeViewHolder> {

    private Context context;
    private List<FlightTimeBean> times;
    private OnItemSelectedListener listener;

    public FlightTimeAdapter(Context context, List<FlightTimeBean> times) {
        this.context = context;
        this.times = times;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 当前选中的日期，没有选中时为 null
     */
    public FlightTimeBean getSelectedItem() {
        // Returns the first selected bean in list order, so if other code marked several, the
        // earlier one wins.
        if (times != null) {
            for (FlightTimeBean bean : times) {
                if (bean.isSelected()) {
                    return bean;
                }
            }
        }
        return null;
    }

    @Override
    public TimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_flight_time, parent, false);
        SkinHelper.applySkinToViews(view);
        return new TimeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TimeViewHolder holder, int position) {
        final FlightTimeBean bean = times.get(position);
        holder.timeText.setText(bean.getTimeStr());
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift when
        // the selection changes.
        holder.selectIcon.setVisibility(bean.isSelected() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (FlightTimeBean item : times) {
                    // Compared by reference, so even two beans with equal contents end up with
                    // exactly one selected.
                    item.setSelected(item == bean);
                }
                // A full refresh is needed because the previously selected row, wherever it is,
                // must hide its icon.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemSelected();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return times == null ? 0 : times.size();
    }

    static class TimeViewHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        ImageView selectIcon;

        TimeViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.item_flight_time_tv);
            selectIcon = itemView.findViewById(R.id.item_flight_time_select_iv);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected();
    }
}

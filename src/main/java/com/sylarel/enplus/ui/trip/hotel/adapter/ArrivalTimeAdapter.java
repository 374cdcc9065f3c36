/*
 * Shows arrival-time beans as rows with an hour label and a select icon that is visible only when
 * the bean's own flag says it is selected. Tapping a row hands that row's bean to the listener set
 * through setListener; the adapter itself never changes any bean's flag. getSelectedTime reads
 * selectedIndex, where -1 means nothing is chosen.
 */
package com.sylarel.enplus.ui.trip.hotel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.trip.hotel.bean.ArrivalTimeBean;
import com.sylarel.enplus.ui.trip.hotel.widget.ArrivalTimeDialog;

import java.util.List;

public class ArrivalTimeAdapter extends RecyclerView.Adapter {
    private List<ArrivalTimeBean> times;
    private int selectedIndex = -1;
    private ArrivalTimeDialog.OnArrivalTimeSelectedListener listener;

    public ArrivalTimeAdapter(List<ArrivalTimeBean> times) {
        this.times = times;
        if (times != null && !times.isEmpty() && selectedIndex != -1) {
            times.get(selectedIndex).setSelected(true);
        }
    }
    
    public ArrivalTimeBean getSelectedTime() {
        // Returns null while selectedIndex is -1, otherwise the bean at that index of the held
        // list.
        return selectedIndex == -1 ? null : this.times.get(selectedIndex);
    }
    
    public void setListener(ArrivalTimeDialog.OnArrivalTimeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row's root layout parameters from the XML are not
        // applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_arrival_time, null);
        SkinHelper.applySkinToViews(view);
        return new ArrivalTimeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ArrivalTimeViewHolder att = (ArrivalTimeViewHolder) holder;
        ArrivalTimeBean time = times.get(position);
        att.hourText.setText(time.getHour());
        // INVISIBLE rather than GONE keeps the icon's space in the row, and both states are set
        // because holders are recycled.
        att.selectIcon.setVisibility(time.isSelected() ? View.VISIBLE : View.INVISIBLE);
        att.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Looks the bean up by the position captured at bind time, so the listener
                    // gets whatever the list holds at that index when the row is tapped.
                    listener.onArrivalTimeSelected(times.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return times == null ? 0 : times.size();
    }

    class ArrivalTimeViewHolder extends RecyclerView.ViewHolder {
        private TextView hourText;
        private ImageView selectIcon;

        public ArrivalTimeViewHolder(View itemView) {
            super(itemView);
            hourText = itemView.findViewById(R.id.arrival_time_tv);
            selectIcon = itemView.findViewById(R.id.arrival_time_select_iv);
        }
    }
}

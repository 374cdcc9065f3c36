/*
 * RecyclerView adapter listing flights: each row shows the flight number and the departure and
 * arrival airports joined with planned times, and a tap passes that flight to an optional
 * listener. It copies the given flights into its own list, so later changes to the caller's list
 * do not show until setData is called again.
 */
package com.sylarel.enplus.ui.trip.car_rental.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.trip.car_rental.bean.FlightInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 航班查询结果：航班号、起降机场与计划时间，点击选中
 */
public class FlightInfoAdapter extends RecyclerView.Adapter<FlightInfoAdapter.FlightViewHolder> {

    private Context context;
    /**
     * Owned list that is never null, so getItemCount needs no null check.
     */
    private List<FlightInfoBean> flights = new ArrayList<>();
    private OnFlightSelectListener listener;

    public FlightInfoAdapter(Context context, List<FlightInfoBean> flights) {
        this.context = context;
        // Goes through setData, so a null argument starts the list empty.
        setData(flights);
    }

    public void setOnFlightSelectListener(OnFlightSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 替换全部航班；null 清空列表
     */
    public void setData(List<FlightInfoBean> flights) {
        this.flights.clear();
        if (flights != null) {
            this.flights.addAll(flights);
        }
        // The whole list is redrawn after every replacement, since notifyDataSetChanged carries no
        // per-item change details.
        notifyDataSetChanged();
    }

    @Override
    public FlightViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_flight_info, parent, false);
        SkinHelper.applySkinToViews(view);
        return new FlightViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FlightViewHolder holder, int position) {
        final FlightInfoBean flight = flights.get(position);
        holder.flightNoText.setText(flight.getFlightNo());
        // Airport and planned time are joined with one space; a null field prints as "null"
        // through string concatenation.
        holder.depText.setText(flight.getFlightDep() + " " + flight.getFlightDeptimePlan());
        holder.arrText.setText(flight.getFlightArr() + " " + flight.getFlightArrtimePlan());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set after binding; with none,
                // taps do nothing.
                if (listener != null) {
                    listener.onFlightSelected(flight);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return flights.size();
    }

    static class FlightViewHolder extends RecyclerView.ViewHolder {
        TextView flightNoText;
        TextView depText;
        TextView arrText;

        FlightViewHolder(View itemView) {
            super(itemView);
            flightNoText = itemView.findViewById(R.id.item_flight_info_no_tv);
            depText = itemView.findViewById(R.id.item_flight_info_dep_tv);
            arrText = itemView.findViewById(R.id.item_flight_info_arr_tv);
        }
    }

    public interface OnFlightSelectListener {
        void onFlightSelected(FlightInfoBean flightInfo);
    }
}

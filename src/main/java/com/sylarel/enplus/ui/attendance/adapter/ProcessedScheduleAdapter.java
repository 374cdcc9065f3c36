/*
 * Lists processed schedules as one text row each. Each row shows the schedule name, two spaces,
 * the start time, a tilde and the end time. The list is held by reference, and a null list gives
 * zero rows.
 */
package com.sylarel.enplus.ui.attendance.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.attendance.bean.ProcessedScheduleInfo;

import java.util.List;

public class ProcessedScheduleAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    List<ProcessedScheduleInfo> schedules;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ProcessedScheduleHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ProcessedScheduleAdapter(Context context, List<ProcessedScheduleInfo> schedules) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.schedules = schedules;
    }

    public ProcessedScheduleHolder createHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the XML layout params without adding
        // the view; RecyclerView adds it itself.
        View view = inflater.inflate(R.layout.item_arrange, parent, false);
        return new ProcessedScheduleHolder(view);
    }

    public void bindHolder(ProcessedScheduleHolder holder, int position) {
        // Throws if the list has changed size since getItemCount was last read, because the
        // position indexes the list directly.
        holder.bind(schedules.get(position));
    }

    @Override
    public int getItemCount() {
        return schedules == null ? 0 : schedules.size();
    }

    class ProcessedScheduleHolder extends RecyclerView.ViewHolder {
        TextView scheduleText;

        public ProcessedScheduleHolder(View itemView) {
            super(itemView);
            scheduleText = (TextView)itemView.findViewById(R.id.sign_in_arrange_tv);
        }

        public void bind(ProcessedScheduleInfo bean) {
            StringBuilder sb = new StringBuilder();
            // A schedule named "Day" from 09:00 to 18:00 reads "Day  09:00~18:00".
            sb.append(bean.getScheduleName()).append("  ").append(bean.getWorkStartTime()).append("~").append(bean.getWorkEndTime());
            scheduleText.setText(sb.toString());
        }
    }
}

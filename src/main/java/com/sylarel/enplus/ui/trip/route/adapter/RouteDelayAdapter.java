/*
 * Feeds a ListView from a list of delay records, reusing row views through a holder kept in each
 * row's tag. The list is stored as passed in, not copied.
 */
package com.sylarel.enplus.ui.trip.route.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.trip.route.bean.RouteDelayBean;

import java.util.List;

/**
 * 行程延期历史：每行为延期日期、延期原因与处理结果
 */
public class RouteDelayAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<RouteDelayBean> delays;

    public RouteDelayAdapter(Context context, List<RouteDelayBean> delays) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.delays = delays;
    }

    @Override
    public int getCount() {
        // A null list shows as empty. getItem and getView index the list directly, so they rely on
        // it being non-null whenever the count is above zero.
        return delays == null ? 0 : delays.size();
    }

    @Override
    public Object getItem(int position) {
        return delays.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so rows have no stable id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DelayHolder holder;
        if (convertView == null) {
            // Inflated against parent with attachToRoot false, so the ListView attaches the row
            // itself.
            convertView = inflater.inflate(R.layout.item_route_delay, parent, false);
            holder = new DelayHolder();
            holder.dateText = convertView.findViewById(R.id.route_delay_date_tv);
            holder.reasonText = convertView.findViewById(R.id.route_delay_reason_tv);
            holder.resultText = convertView.findViewById(R.id.route_delay_result_tv);
            convertView.setTag(holder);
            // The skin is applied once, when a row is inflated. Recycled rows keep it.
            SkinHelper.applySkinToViews(convertView);
        } else {
            holder = (DelayHolder) convertView.getTag();
        }
        RouteDelayBean bean = delays.get(position);
        holder.dateText.setText(bean.getDelayDate());
        holder.reasonText.setText(bean.getChangeReason());
        holder.resultText.setText(bean.getChangeResult());
        return convertView;
    }

    /**
     * Caches the three TextViews in the row tag, so findViewById runs only for new rows.
     */
    static class DelayHolder {
        TextView dateText;
        TextView reasonText;
        TextView resultText;
    }
}

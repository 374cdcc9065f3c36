/*
 * Lists related trip records as rows showing the trip number, the date range, the reason text, a
 * coloured status and an icon that tells whether a bill is bound. Rows are inflated once, with
 * their views cached in a holder stored as the tag. Every bind rewrites all five views from the
 * RelationRouteBean at that position.
 */
package com.sylarel.enplus.ui.trip.route.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.trip.route.bean.RelationRouteBean;

import java.util.List;

/**
 *  关联行程单
 */

public class RelationRouteAdapter extends BaseAdapter {
    /**
     * Kept so that status colour resource ids can be resolved during binding.
     */
    private Context context;
    private LayoutInflater inflater;
    private List<RelationRouteBean> routes;

    @Override
    public Object getItem(int position) {
        return getRoute(position);
    }

    public RelationRouteAdapter(Context context, List<RelationRouteBean> routes){
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.routes = routes;
    }

    @Override
    public int getCount() {
        return routes == null ? 0 : routes.size();
    }

    public RelationRouteBean getRoute(int index){
        // Reads the list directly, so an out-of-range index throws IndexOutOfBoundsException.
        return routes.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelationRouteHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_relevance_route, null);
            holder = new RelationRouteHolder();
            holder.headImage = convertView.findViewById(R.id.relevance_route_item_head_img);
            holder.idText = convertView.findViewById(R.id.relevance_route_item_id_txt);
            holder.dateText = convertView.findViewById(R.id.relevance_route_item_date_txt);
            holder.memoText = convertView.findViewById(R.id.relevance_route_item_memo_txt);
            holder.statusText = convertView.findViewById(R.id.relevance_route_item_status_txt);
            convertView.setTag(holder);
        }else{
            holder = (RelationRouteHolder)convertView.getTag();
        }

        RelationRouteBean item = getRoute(position);
        holder.idText.setText(item.getTripNo());
        // Start and end dates are joined with a slash, so start S and end E display as "S/E"; a
        // null date appears as "null" through string concatenation.
        holder.dateText.setText(item.getTripStartDate() + "/" + item.getTripEndDate());
        holder.memoText.setText(item.getTripReasonStr());
        holder.statusText.setText(item.getTripStatusCh());
        // getTripStatusColor must return a colour resource id, because the value is resolved
        // through getResources().getColor.
        holder.statusText.setTextColor(context.getResources().getColor(item.getTripStatusColor()));

        // Both branches set the background, so a recycled row never keeps the icon of its previous
        // item.
        if(item.isBindBill()){
            holder.headImage.setBackgroundResource(R.mipmap.icon_route_mixed);
        }else{
            holder.headImage.setBackgroundResource(R.mipmap.icon_route_unmixed);
        }

        return convertView;
    }

    static class RelationRouteHolder{
        ImageView headImage;
        TextView idText;
        TextView dateText;
        TextView memoText;
        TextView statusText;
    }
}

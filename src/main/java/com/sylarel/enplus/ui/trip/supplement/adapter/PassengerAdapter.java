/*
 * Feeds a ListView from the passenger list given to the constructor, which the adapter uses as is.
 * Each row shows a name, an avatar loaded through GlideImageUtils, a delete icon and a bottom
 * divider. The adapter does not remove anything itself: a delete tap is reported to the listener
 * and then the list is redrawn, which picks up any change the listener made to the shared list.
 */
package com.sylarel.enplus.ui.trip.supplement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.ui.trip.airplane.bean.PassengerBean;

import java.util.List;

public class PassengerAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<PassengerBean> passengers;
    private PassengerDeleteListener deleteListener;

    @Override
    public Object getItem(int position) {
        return getPassenger(position);
    }

    public interface PassengerDeleteListener {
        void onDelete(PassengerBean passengerBean);
    }

    public PassengerAdapter(Context context, PassengerDeleteListener deleteListener, List<PassengerBean> passengers) {
        inflater = LayoutInflater.from(context);
        this.passengers = passengers;
        this.deleteListener = deleteListener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return passengers == null ? 0 : passengers.size();
    }


    /**
     * position must be in the range 0 to getCount() - 1.
     */
    public PassengerBean getPassenger(int position) {
        return passengers.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PassengerViewHolder holder;
        // The view is inflated only when no recycled view is offered. A recycled view takes its
        // holder from the tag, so the view lookups are skipped.
        if (convertView == null) {
            holder = new PassengerViewHolder();
            convertView = inflater.inflate(R.layout.item_supplement_passenger,null);
            holder.logoIv = (ImageView)convertView.findViewById(R.id.passenger_info_logo_img);
            holder.nameTv = (TextView)convertView.findViewById(R.id.passenger_info_name_txt);
            holder.deleteIv = (ImageView)convertView.findViewById(R.id.passenger_info_delete_img);
            holder.bottomLine =  convertView.findViewById(R.id.passenger_info_bottom_line);
            convertView.setTag(holder);
        }else {
            holder = (PassengerViewHolder) convertView.getTag();
        }
        final PassengerBean bean = getPassenger(position);
        holder.nameTv.setText(bean.getName());
        GlideImageUtils.loadAvatar(SessionHolder.context, bean.getUserLogo(), bean.getName(),holder.logoIv);
        // With exactly one passenger the delete icon is hidden, so the last row cannot be removed
        // from here.
        if (getCount() == 1){
            holder.deleteIv.setVisibility(View.GONE);
        }else {
            holder.deleteIv.setVisibility(View.VISIBLE);
        }
        // The listener is set again on every bind, so it always uses the position of the row
        // currently shown.
        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deleteListener != null){
                    deleteListener.onDelete(getPassenger(position));
                }
                // Refreshing after the listener recomputes the count-based states; for example,
                // going from two passengers to one hides the delete icon on the remaining row.
                notifyDataSetChanged();
            }
        });

        // Only the last row shows the divider; for three passengers, that is position 2.
        if (position == getCount() - 1){
            holder.bottomLine.setVisibility(View.VISIBLE);
        }else {
            holder.bottomLine.setVisibility(View.GONE);
        }

        return convertView;
    }

    class PassengerViewHolder{
        private ImageView logoIv;
        private TextView nameTv;
        private ImageView deleteIv;
        private View bottomLine;
    }
}

/*
 * Feeds passenger rows to an AdapterView, each showing an image loaded from the passenger's logo
 * and name, the name itself and a delete icon. Rows reuse convertView, with a holder kept in the
 * view's tag. Tapping delete removes that passenger from the list given to the constructor,
 * refreshes the view and then tells the OnPassengerRemovedListener which bean was removed.
 */
package com.sylarel.enplus.ui.trip.hotel.adapter;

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

/**
 * 乘客列表的适配器
 */
public class PassengerAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<PassengerBean> passengers;
    private OnPassengerRemovedListener listener;
    
    public PassengerAdapter(Context context, List<PassengerBean> passengers) {
        this.inflater = LayoutInflater.from(context);
        this.passengers = passengers;
    }
    
    public void setListener(OnPassengerRemovedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return passengers == null ? 0 : passengers.size();
    }
    
    public PassengerBean getPassenger(int location) {
        return this.passengers.get(location);
    }

    @Override
    public Object getItem(int position) {
        return getPassenger(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so ids shift after a removal.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PassengerViewHolder holder;
        // A null convertView means there is no row to reuse: inflate one and cache its child views
        // in a holder stored as the tag. Otherwise the tag already holds that holder.
        if (convertView == null) {
            holder = new PassengerViewHolder();
            convertView = this.inflater.inflate(R.layout.item_supplement_passenger, null);
            holder.logoView = convertView.findViewById(R.id.passenger_info_logo_img);
            holder.nameText = convertView.findViewById(R.id.passenger_info_name_txt);
            holder.deleteView = convertView.findViewById(R.id.passenger_info_delete_img);
            convertView.setTag(holder);
        } else {
            holder = (PassengerViewHolder)convertView.getTag();
        }
        
        final PassengerBean passenger = getPassenger(position);
        holder.nameText.setText(passenger.getName());
        // Loads with the context held by SessionHolder rather than the one the inflater was built
        // from.
        GlideImageUtils.loadAvatarOrText(SessionHolder.context, passenger.getUserLogo(), passenger.getName(), holder.logoView);
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the passenger at the position captured when this row was bound;
                // List.remove(Object) then drops the first element equal to it.
                PassengerBean pass = getPassenger(position);
                PassengerAdapter.this.passengers.remove(pass);
                // The view is refreshed before the listener runs, and the listener already sees
                // the list without the removed passenger.
                PassengerAdapter.this.notifyDataSetChanged();
                if (listener != null) {
                    listener.onPassengerRemoved(pass);
                }
            }
        });
        return convertView;
    }
    
    static class PassengerViewHolder {
        private ImageView logoView;
        private TextView nameText;
        private ImageView deleteView;
    }
    
    public interface OnPassengerRemovedListener {
        void onPassengerRemoved(PassengerBean removed);
    }
}

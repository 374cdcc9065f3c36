/*
 * Shows room facilities as text labels, each with an icon picked by keyword. getView recycles rows
 * through a FacilityViewHolder, bindFacility writes the label and sets a skin tag on the icon
 * view, and the skin pass over the whole row runs after that tag is set.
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
import com.sylarel.enplus.frame.injor.skin.SkinHelper;

import java.util.List;

public class RoomFacilityAdapter extends BaseAdapter{

    private Context context;
    private LayoutInflater inflater;
    private List<String> facilities;

    public RoomFacilityAdapter(Context context, List<String> facilities) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.facilities = facilities;
    }

    @Override
    public int getCount() {
        // A null list reports 0 rows instead of throwing.
        return facilities == null ? 0 : facilities.size();
    }

    @Override
    public Object getItem(int position) {
        return facilities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FacilityViewHolder holder;
        if(null == convertView){
            holder = new FacilityViewHolder();
            // Inflated against the parent for its layout params but not attached, as ListView
            // requires.
            convertView = inflater.inflate(R.layout.item_room_facility,parent,false);
            holder.icon = (ImageView) convertView.findViewById(R.id.room_facility_iv);
            holder.label = (TextView) convertView.findViewById(R.id.room_facility_tv);
            convertView.setTag(holder);
        }else{
            holder = (FacilityViewHolder) convertView.getTag();
        }
        bindFacility(facilities.get(position), holder);
        // Runs after bindFacility on every bind, recycled rows included, so the icon tag set for
        // this facility is in place when the skin pass runs.
        SkinHelper.applySkinToViews(convertView);
        return convertView;
    }

    private void bindFacility(String facility, FacilityViewHolder holder) {
        holder.label.setText(facility);
        // Keywords are tested in this order and the first match wins; contains is case-sensitive,
        // so "免费wifi" gets the wifi icon while "WiFi" matches none and falls through to the
        // default.
        if(facility.contains("wifi")){
            holder.icon.setTag("skin:a08_04_j_wifi:src");
        }else if(facility.contains("空调")){
            holder.icon.setTag("skin:a08_04_j_kongt:src");
        }else if(facility.contains("接机")){
            holder.icon.setTag("skin:a08_04_j_jiej:src");
        }else if(facility.contains("热水")){
            holder.icon.setTag("skin:a08_04_j_kongt:src");
        }else if(facility.contains("停车")){
            holder.icon.setTag("skin:a08_04_j_tingc:src");
        }else if(facility.contains("冰箱")){
            holder.icon.setTag("skin:a08_04_j_bingx:src");
        }else if(facility.contains("拖鞋")){
            holder.icon.setTag("skin:a08_04_j_tuox:src");
        }else if(facility.contains("洗衣")){
            holder.icon.setTag("skin:a08_04_j_xiy:src");
        }else if(facility.contains("浴缸")){
            holder.icon.setTag("skin:a08_04_j_yug:src");
        }else if(facility.contains("叫醒")){
            holder.icon.setTag("skin:a08_04_j_jiaox:src");
        }else{
            // Any facility that matches no keyword gets this default tag.
            holder.icon.setTag("skin:a08_04_j_mor:src");
        }
    }

    static class FacilityViewHolder{
        ImageView icon;
        TextView label;
    }


}

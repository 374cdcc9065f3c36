/*
 * Shows hot cities in a grid and marks the city flagged by isLocation with an icon and a distinct
 * skin. Each bind writes skin tag strings onto the name and frame views according to that flag,
 * then SkinHelper.applySkinToViews applies them, so styling follows the current item even when a
 * cell is reused. getCity indexes the list directly and is meant for positions below getCount.
 */
package com.sylarel.enplus.ui.common.adapter;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.bean.CityBean;

import java.util.List;

/**
 * 热门城市适配器，标记定位城市
 */
public class HotCityAdapter extends BaseAdapter{

    private Context context;
    private LayoutInflater inflater;
    private List<CityBean> cities;

    public HotCityAdapter(Context context, List<CityBean> cities) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.cities = cities;
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    public CityBean getCity(int position) {
        return cities.get(position);
    }

    @Override
    public Object getItem(int i) {
        return getCity(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @RequiresApi(api = 16)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotCityViewHolder holder;

        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_city_gridview, parent, false);

            holder = new HotCityViewHolder();
            holder.nameView = convertView.findViewById(R.id.tv_hot_city_name);
            holder.iconView = convertView.findViewById(R.id.tv_hot_city_icon);
            holder.layoutView = convertView.findViewById(R.id.tv_hot_city_layout);

            convertView.setTag(holder);
        }else{
            holder = (HotCityViewHolder)convertView.getTag();
        }

        holder.nameView.setText(cities.get(position).getEnCityName());
        // Both branches set the icon visibility and both skin tags, so a reused cell never keeps
        // the location styling of the city it showed before.
        if(cities.get(position).isLocation()) {
            holder.iconView.setVisibility(View.VISIBLE);
            //位置信息使用对应皮肤
            holder.nameView.setTag("skin:Z14:textColor");
            holder.layoutView.setTag("skin:d#skin_shape_c32_5_stroke_l7_bg:bg");
        } else {
            holder.iconView.setVisibility(View.GONE);
            //使用普通皮肤
            holder.nameView.setTag("skin:Z13:textColor");
            holder.layoutView.setTag("skin:d#skin_shape_c11_5_stroke_l6_bg:bg");
        }

        // Applied on every bind and after the tags are set, because the tags change with the item;
        // applying only at inflation would leave reused cells with the colours of an earlier city.
        SkinHelper.applySkinToViews(convertView);

        return convertView;
    }

    public class HotCityViewHolder {
        private TextView nameView;
        private ImageView iconView;
        private LinearLayout layoutView;
    }

}

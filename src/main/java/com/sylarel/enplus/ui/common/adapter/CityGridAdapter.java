/*
 * Feeds a list of CityBean items into a grid, one text cell per city showing its English name.
 * getCount and getCity treat a null list as empty, but getView indexes the list directly, so it
 * relies on being asked only for positions below getCount. Cell views are inflated once and reused
 * through a holder kept in the view's tag.
 */
package com.sylarel.enplus.ui.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.bean.CityBean;

import java.util.List;

/**
 * 热门城市网格适配器
 */
public class CityGridAdapter extends BaseAdapter{

    private Context context;
    private List<CityBean> cities;

    public CityGridAdapter(Context context, List<CityBean> cities) {
        this.context = context;
        this.cities = cities;
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    public CityBean getCity(int position) {
        return cities == null ? null : cities.get(position);
    }

    @Override
    public Object getItem(int i) {
        return getCity(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityGridViewHolder holder;

        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_city_gridview, parent, false);

            holder = new CityGridViewHolder();
            holder.nameView = convertView.findViewById(R.id.tv_hot_city_name);

            convertView.setTag(holder);
            // Skin is applied only when a cell is first inflated, so reused cells keep the styling
            // they got then; nothing here varies per item, so nothing needs reapplying on rebind.
            SkinHelper.applySkinToViews(convertView);
        }else{
            holder = (CityGridViewHolder)convertView.getTag();
        }

        holder.nameView.setText(cities.get(position).getEnCityName());

        return convertView;
    }

    public class CityGridViewHolder {
        TextView nameView;
    }

}

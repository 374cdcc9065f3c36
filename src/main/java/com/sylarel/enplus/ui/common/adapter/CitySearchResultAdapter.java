/*
 * Lists city search results by English name and lets the caller swap the whole result set in
 * place. updateCities either adopts the new list when none is held, or empties the held list and
 * copies the new entries into it, then asks the list view to redraw. Rows reuse a holder stored in
 * the view tag and apply no skin.
 */
package com.sylarel.enplus.ui.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.bean.CityBean;

import java.util.List;

/**
 * 城市检索结果列表适配器
 *
 */
public class CitySearchResultAdapter extends BaseAdapter{
    private Context context;
    private List<CityBean> cities;

    public CitySearchResultAdapter(Context context, List<CityBean> cities) {
        this.cities = cities;
        this.context = context;
    }

    public void updateCities(List<CityBean> cities) {
        // Once a list is held it is kept: clear and addAll modify that same list object, which the
        // caller may also hold. If the argument is that very list, clear empties it first and
        // nothing is copied back.
        if (this.cities == null) {
            this.cities = cities;
        } else {
            this.cities.clear();
            this.cities.addAll(cities);
        }
        notifyDataSetChanged();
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
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SearchResultViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_search_result_listview, viewGroup, false);
            holder = new SearchResultViewHolder();
            holder.nameView = view.findViewById(R.id.tv_item_result_listview_name);
            view.setTag(holder);
        } else {
            holder = (SearchResultViewHolder)view.getTag();
        }

        holder.nameView.setText(cities.get(i).getEnCityName());

        return view;
    }

    public static class SearchResultViewHolder {
        TextView nameView;
    }
}

/*
 * Shows a city list with a letter header above the first city of each initial, and maps initials
 * to positions so an index bar can jump to them. The constructor scans the list once to record
 * where each run of cities sharing getFirstPy starts, and getView repeats the same neighbour
 * comparison per row to decide whether to show the header. Both rely on cities with the same
 * initial being adjacent. Taps on a city name go to the registered CityClickListener.
 */
package com.sylarel.enplus.ui.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.bean.CityBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 城市列表适配器
 *
 */
public class CityListAdapter extends BaseAdapter{
    private Context context;
    private List<CityBean> cities; //城市列表
    private CityBean selectedCity; //选中的城市
    private int selectedIndex = 111; //选中项的位置标记
    private HashMap<String, Integer> letterPositions; //首字母与其在城市列表中首次出现位置的映射
    private String[] letters; //首字母数组
    private LayoutInflater inflater;

    //按城市名点击回调
    private CityClickListener listener;

    public CityListAdapter(Context context, List<CityBean> cities) {
        this.context = context;
        this.cities = cities;
        inflater = LayoutInflater.from(context);
        // Replacing null here only changes the local parameter used by the scan below; the field
        // stays null, which getCount and getCity treat as empty.
        if (cities == null) {
            cities = new ArrayList<>();
        }
        final int sectionSize = cities.size();
        letterPositions = new HashMap<>();
        // Indexed by city position, so entries stay null except at the first position of each
        // initial.
        letters = new String[sectionSize];
        for (int i = 0; i < sectionSize; i++) {
            String letter = cities.get(i).getFirstPy();       //各个城市的英文首字母
            // Example: initials a, a, b are stored as a→0 and b→2, since only positions 0 and 2
            // differ from the city before them.
            String preLetter = (i >= 1) ? cities.get(i-1).getFirstPy() : "";
            if (!TextUtils.equals(letter, preLetter)) { //同一个索引只保留第一个城市
                // If an initial reappears after a different one, put overwrites the earlier
                // position with the later run's start.
                letterPositions.put(letter, i);    //以字母做key存入字母在城市列表中出现的第一个位置
                letters[i] = letter;
            }
        }
    }

    /**
     * 更新定位城市/所选城市
     * @param city 城市对象
     */
    public void setSelectedCity(int cityIndex, CityBean city) {
        selectedIndex = cityIndex;
        selectedCity = city;
        notifyDataSetChanged();
    }

    /**
     * 通过字母获取显示位置
     * @param letter 索引字母，如A
     * @return 位置
     */
    public int getPositionForLetter(String letter) {
        // Tries the letter as given, then its lower-case form, so an index letter such as "A"
        // still finds cities stored under "a"; returns -1 when neither is recorded.
        Integer position = letterPositions.get(letter);
        if (position == null) {
            position = letterPositions.get(letter.toLowerCase());
        }
        return (position == null) ? -1 : position;
    }

    /**
     * 城市列表为空时返回0
     * @return 项数
     */
    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    /**
     * 获取指定位置的城市
     * @param position 当前城市序号
     * @return 城市对象
     */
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        CityListViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_city_listview, viewGroup, false);
            holder = new CityListViewHolder();
            holder.letterView = view.findViewById(R.id.tv_item_city_listview_letter);
            holder.nameView = view.findViewById(R.id.tv_item_city_listview_name);
            view.setTag(holder);
            SkinHelper.applySkinToViews(holder.letterView, holder.nameView);
        } else {
            holder = (CityListViewHolder)view.getTag();
        }
        //-----------更新数据------------
        String name = cities.get(position).getEnCityName();
        holder.nameView.setText(name);
        String letter = cities.get(position).getFirstPy();
        //同一首字母只在第一项显示★注意切记：单个item是可以复用的，设置与否的属性需要每次都重新判断操作一次
        String preLetter =  (position >= 1) ? cities.get(position-1).getFirstPy() : "";

        if (!TextUtils.equals(letter, preLetter)) {
            //显示字母并设置数据
            holder.letterView.setVisibility(View.VISIBLE);
            // The header is upper-cased only for display; the lookup map keeps the initial as
            // stored.
            holder.letterView.setText(letter.toUpperCase());
        } else {
            holder.letterView.setVisibility(View.GONE);
        }
        // A new listener capturing this position is set on every bind, so a reused row always
        // reports the city it currently shows.
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCityClick(cities.get(position));
                }
            }
        });

        return view;
    }

    public static class CityListViewHolder {
        TextView letterView;
        TextView nameView;
    }

    /**
     * 城市列表项、定位项点击事件
     */
    public void setOnCityClickListener(CityClickListener listener) {
        this.listener = listener;
    }
    public interface CityClickListener {
        /**
         * onLocateClick is declared for a locate entry; this adapter itself only calls
         * onCityClick.
         */
        void onLocateClick();
        void onCityClick(CityBean city);
    }
}

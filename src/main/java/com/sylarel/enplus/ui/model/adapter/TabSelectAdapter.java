/*
 * Adapts a list of string maps to rows of a tab picker. Each row shows the map's "dataName" text
 * and a check icon chosen from its "isSel" value, and rows are reused through a holder stored in
 * the view's tag.
 */
package com.sylarel.enplus.ui.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.StringUtils2;

import java.util.List;
import java.util.Map;

/**
 * 标签选择列表适配器
 */
public class TabSelectAdapter extends BaseAdapter {


    private Context context;
    private LayoutInflater inflater;
    private List<Map<String, String>> items;

    public TabSelectAdapter(Context context, List<Map<String, String>> item){
        this.context = context;
        this.items = item;
        this.inflater = LayoutInflater.from(this.context);
    }


    @Override
    public int getCount() {
        // A null or empty list gives zero rows.
        if(items != null && items.size() > 0){
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so row data cannot be fetched through the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TabViewHolder holder ;
        // A new row is inflated and its holder saved in the tag; a recycled row gets its holder
        // back from the tag.
        if(convertView == null){
            holder = new TabViewHolder();
            convertView = inflater.inflate(R.layout.item_add_tab_layout, null);
            holder.label = convertView.findViewById(R.id.add_tab_item_content_tv);
            holder.icon = convertView.findViewById(R.id.add_tab_item_mselect_iv);
            convertView.setTag(holder);
        }else{
            holder = (TabViewHolder) convertView.getTag();
        }
        Map<String, String> item = items.get(position);
        // Only the text "false" selects the first icon; any other text shows the second.
        if("false".equals(StringUtils2.objToString(item.get("isSel")))){
            holder.icon.setTag("skin:a00_04_duox1:src");
        }else{
            holder.icon.setTag("skin:a00_04_duox2:src");
        }
        // Skin is applied right after the tag changes, so a reused row's icon reflects its current
        // state.
        SkinHelper.applySkinToViews(holder.icon);
        holder.label.setText(StringUtils2.objToString(item.get("dataName")));
        return convertView;
    }

    class TabViewHolder{
        private TextView label;
        private ImageView icon;
    }
}

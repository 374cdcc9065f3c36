/*
 * Shows the menu of vacation types. Each VacationItemBean supplies an icon resource and a name,
 * and the divider is hidden on the first row only. Views are reused through a ViewHolder kept in
 * the view tag.
 */
package com.sylarel.enplus.ui.vacation.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.vacation.bean.VacationItemBean;

import java.util.List;

public class VacationTypeAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<VacationItemBean> items;

    public VacationTypeAdapter(Context context, List<VacationItemBean> items){
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null or empty items list gives zero rows.
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_hr_information_item,null);
            holder.icon = (ImageView) convertView.findViewById(R.id.hr_information_name_iv);
            holder.nameText = (TextView) convertView.findViewById(R.id.hr_information_name_tv);
            holder.divider = convertView.findViewById(R.id.hr_information_line);
            SkinHelper.applySkinToViews(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        VacationItemBean item = items.get(position);
        // The bean supplies the drawable resource id directly, and it is set on every bind for
        // recycled views.
        holder.icon.setBackground(ContextCompat.getDrawable(context,item.getResourceId()));
        holder.nameText.setText(item.getName());
        // Both branches set the visibility, because a recycled view may come from a row with the
        // other state.
        if (position == 0){
            holder.divider.setVisibility(View.GONE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        private ImageView icon;
        private TextView nameText;
        private View divider;
    }
}

/*
 * Shows one row per vacation record, with an icon chosen by vacType, the vacation name and its
 * hours. The hours are turned into days using the hours-per-day (conTime) of the VacationSetBean
 * whose id matches vacationRefId. Rows reuse inflated views through a ViewHolder kept in the view
 * tag.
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
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.vacation.bean.VacationSetBean;

import java.util.ArrayList;
import java.util.Map;

public class MyVacationAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Map<String, String>> records;
    private ArrayList<VacationSetBean> setBeans;

    public MyVacationAdapter(Context context, ArrayList<Map<String, String>> records,
                             ArrayList<VacationSetBean> setBeans) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.records = records;
        this.setBeans = setBeans;
    }

    @Override
    public int getCount() {
        // A null or empty records list gives zero rows.
        return records != null && records.size() > 0 ? records.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Callers never get items back through the adapter; getView reads records by position
        // directly.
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
            // Inflation and skinning run only for new views. Recycled views reuse the holder from
            // the tag.
            convertView = inflater.inflate(R.layout.my_vacation_list_item,null);
            holder.icon = (ImageView) convertView.findViewById(R.id.sign_exception_iv);
            holder.nameText = (TextView) convertView.findViewById(R.id.sign_exception_name_tv);
            holder.durationText = (TextView) convertView.findViewById(R.id.sign_exception_tv);
            holder.divider = convertView.findViewById(R.id.sign_exception_item_line);
            SkinHelper.applySkinToViews(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String, String> item = records.get(position);
        // The icon is set on every bind because a recycled view may still show another row's icon.
        holder.icon.setBackground(ContextCompat.getDrawable(context,getIconResource(item)));
        holder.nameText.setText(StringUtils2.toText(item.get("vacName")));
        holder.durationText.setText(getDurationText(item));

        return convertView;
    }

    /**
     * vacType "1" and "2" get their own icons; any other value, including null, gets the generic
     * icon. A null item gives resource 0.
     */
    private int getIconResource(Map<String, String> item){
        int resourceId = 0;
        if (item != null){
            String vacationType = item.get("vacType");
            if ("1".equals(vacationType)){
                resourceId = R.mipmap.vacation_year_icon;
            }else if("2".equals(vacationType)){
                resourceId = R.mipmap.vacation_diaoxiu_icon;
            }else {
                resourceId = R.mipmap.vacation_other_icon;
            }
        }
        return resourceId;
    }

    /**
     * For example, vacHours 20 with conTime "8" gives 20/8 = 2 days and 20%8 = 4, so "2d4h". A
     * value of 16 gives "2d", and 5 gives "5h". An empty or zero conTime shows raw hours. A null
     * vacationRefId or no matching setting shows empty text.
     */
    private String getDurationText(Map<String, String> item){
        String duraionText = "";
        String vacationId = item.get("vacationRefId");
        int useHours = NumberParser.toInt(StringUtils2.toText(item.get("vacHours")));
        if (vacationId == null){
            return duraionText;
        }

        for (VacationSetBean bean : setBeans) {
            if (vacationId.equals(bean.getId())){
                String conTime = bean.getConTime();
                if ("".equals(conTime)){
                    return useHours + "h";
                }

                int conHours = NumberParser.toInt(StringUtils2.toText(conTime));
                if (conHours == 0){
                    return useHours + "h";
                }
                int day = useHours/conHours;
                int hours = useHours%conHours;
                if (day == 0){
                    duraionText = useHours + "h";
                }else {
                    if (hours == 0){
                        duraionText = day + "d";
                    }else {
                        duraionText = day + "d" + hours + "h";
                    }
                }
                // The first setting whose id matches is used.
                break;
            }
        }
        return duraionText;
    }

    class ViewHolder {
        private ImageView icon;
        private TextView nameText;
        private TextView durationText;
        private View divider;
    }
}

/*
 * Lists vacation balance entries, one per item map, each showing its hours and an expiry date. One
 * hours-per-day value, passed in at construction, turns every row's vacHours into days and hours.
 * Views are reused through a ViewHolder held in the tag.
 */
package com.sylarel.enplus.ui.vacation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.NumberParser;

import java.util.List;
import java.util.Map;

public class VacationDetailAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Map<String, String>> items;
    /**
     * Hours per working day, shared by all rows. When it is null or empty, rows show raw hours
     * with an "h" suffix.
     */
    private String hours;

    public VacationDetailAdapter(Context context, List<Map<String, String>> items,String hours){
        this.context = context;
        this.items = items;
        this.hours = hours;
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
            convertView = inflater.inflate(R.layout.activity_vacation_detail_item,null);
            holder.dayText = (TextView) convertView.findViewById(R.id.vacation_detail_item_day);
            holder.validityText = (TextView) convertView.findViewById(R.id.vacation_detail_item_validity);
            SkinHelper.applySkinToViews(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map<String, String> item = items.get(position);
        holder.dayText.setText(getDurationText(item));
        // The validity date is shown as yyyy-MM-dd with the 过期 suffix. When it is empty, the text
        // is cleared so a recycled view does not show an older date.
        String validity = DateUtils.reformatDateList(item.get("validity"),"yyyy-MM-dd");
        if (validity != null && !"".equals(validity)){
            holder.validityText.setText(validity + "过期");
        }else {
            holder.validityText.setText("");
        }
        return convertView;
    }

    /**
     * An empty vacHours gives empty text. For example, vacHours "12" with hours "8" gives 12/8 = 1
     * and 12%8 = 4, so "1d4h". vacHours "3" gives "3h".
     */
    private String getDurationText(Map<String, String> item){
        String duraionText = "";
        String vacationHours = item.get("vacHours");
        if (vacationHours == null || "".equals(vacationHours)){
            return duraionText;
        }

        if (hours == null || "".equals(hours)){
            return vacationHours + "h";
        }

        // If hours parses to 0, the division throws. The exception is caught, and the row keeps
        // the empty text.
        try {
            int useHours = NumberParser.toInt(vacationHours);
            int conHours = NumberParser.toInt(hours);
            int day = useHours/conHours;
            int nowHours = useHours%conHours;
            if (day == 0){
                duraionText = useHours + "h";
            }else {
                if (nowHours == 0){
                    duraionText = day + "d";
                }else {
                    duraionText = day + "d" + nowHours + "h";
                }
            }
        }catch (Exception e){

        }
        return duraionText;
    }

    class ViewHolder {
        private TextView dayText;
        private TextView validityText;
    }
}

/*
 * Lists overtime records with a fixed circle background, the barCode, the creation time as HH:mm,
 * and the start and end times joined by "～". The overtime length is converted to days using the
 * conTime of the vacation setting whose vacType is "2". Views are reused through a ViewHolder in
 * the tag.
 */
package com.sylarel.enplus.ui.vacation.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.vacation.bean.VacationSetBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OvertimeRecordAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Map<String, String>> records;
    private ArrayList<VacationSetBean> setBeans;

    public OvertimeRecordAdapter(Context context, List<Map<String, String>> records,
                                 ArrayList<VacationSetBean> setBeans){
        this.records = records;
        this.setBeans = setBeans;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null or empty records list gives zero rows.
        return records != null && records.size() > 0 ? records.size() : 0;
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
            convertView = inflater.inflate(R.layout.activity_ovet_time_item,null);
            holder.durationText = (TextView) convertView.findViewById(R.id.sign_exception_tv);
            holder.nameText = (TextView) convertView.findViewById(R.id.sign_exception_name_tv);
            holder.timeText = (TextView) convertView.findViewById(R.id.vaction_record_item_time_tv);
            holder.detailText = (TextView) convertView.findViewById(R.id.vaction_record_item_detail_tv);
            SkinHelper.applySkinToViews(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map<String, String> item = records.get(position);
        // The background and every text are set on every bind, so a recycled view carries nothing
        // over.
        holder.durationText.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_circle_677ea3));
        holder.durationText.setText(getOvertimeText(item));
        holder.nameText.setText(StringUtils2.toText(item.get("barCode")));
        holder.timeText.setText(DateUtils.reformatDateList(item.get("createTime"),"HH:mm"));
        holder.detailText.setText(item.get("overTimeStartTime") + "～"
                + item.get("overTimeEndTime"));
        return convertView;
    }

    /**
     * 获取加班时长文字(按调休假设置的每天工时换算)
     */
    private String getOvertimeText(Map<String, String> item){
        String duraionText = "";
        // The record id is only checked for presence. A null id gives empty duration text.
        String vacationId = item.get("id");
        int useHours = NumberParser.toInt(StringUtils2.toText(item.get("overTimeWhenLong")));
        if (vacationId != null){
            String conTime = null;
            // The loop does not break, so when several settings have vacType "2", the last one's
            // conTime wins.
            for (VacationSetBean bean : setBeans) {
                if ("2".equals(bean.getVacType())){
                    conTime = bean.getConTime();
                }
            }

            // With no vacType "2" setting, or an empty or zero conTime, the length stays in hours.
            if (conTime == null || NumberParser.toInt(conTime) == 0){
                return useHours + "h";
            }

            // For example, 10 hours of overtime with conTime "8" gives 10/8 = 1 and 10%8 = 2, so
            // "1d2h". 8 hours gives "1d", and 6 hours gives "6h" because the day count is 0.
            int conHours = NumberParser.toInt(conTime);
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
        }
        return duraionText;
    }

    class ViewHolder {
        private TextView durationText;
        private TextView nameText;
        private TextView timeText;
        private TextView detailText;
    }
}

/*
 * Lists leave records. Each row shows an icon for its vacationType, the source, the type name, a
 * creation time and a remark. It also shows the leave length, converted to days with the conTime
 * of the setting whose id equals vacationRefId. Views are reused through a ViewHolder kept in the
 * view tag.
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
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.vacation.bean.VacationSetBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VacationRecordAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Map<String, String>> records;
    private ArrayList<VacationSetBean> setBeans;

    public VacationRecordAdapter(Context context, List<Map<String, String>> records,
                                 ArrayList<VacationSetBean> setBeans) {
        this.context = context;
        this.records = records;
        this.setBeans = setBeans;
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_vacation_record_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.sign_exception_iv);
            holder.sourceText = (TextView) convertView.findViewById(R.id.vaction_record_item_source_tv);
            holder.nameText = (TextView) convertView.findViewById(R.id.sign_exception_name_tv);
            holder.timeText = (TextView) convertView.findViewById(R.id.vaction_record_item_time_tv);
            holder.detailText = (TextView) convertView.findViewById(R.id.vaction_record_item_detail_tv);
            holder.useDayText = (TextView) convertView.findViewById(R.id.vacation_record_item_use_day_tv);
            SkinHelper.applySkinToViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String, String> item = records.get(position);
        // The icon and all texts are set on every bind, since the view may be recycled from
        // another row.
        holder.icon.setBackground(ContextCompat.getDrawable(context, getIconResource(item)));
        holder.sourceText.setText(StringUtils2.toText(item.get("modeOfName")));
        holder.nameText.setText(StringUtils2.toText(item.get("vacationTypeName")));
        holder.timeText.setText(formatCreateTime(item));
        holder.detailText.setText(StringUtils2.toText(item.get("remark")));
        holder.useDayText.setText(getDurationText(item));

        return convertView;
    }

    /**
     * A record created today shows only its HH:mm time; any other day shows yyyy-MM-dd. For
     * example, a createTime from earlier today shows "09:30", while one from a past day shows that
     * date.
     */
    private String formatCreateTime(Map<String, String> item) {
        String timeText = null;
        String createTime = DateUtils.reformatDateList(item.get("createTime"), "yyyy-MM-dd");
        String nowTime = DateUtils.formatNow("yyyy-MM-dd");
        if (nowTime.equals(createTime)) {
            timeText = DateUtils.reformatDateList(item.get("createTime"), "HH:mm");
        } else {
            timeText = DateUtils.reformatDateList(item.get("createTime"), "yyyy-MM-dd");
        }
        return timeText;
    }

    /**
     * Same mapping as the balance list, but read from the "vacationType" key: "1" and "2" have
     * their own icons, and anything else, including null, gets the generic one.
     */
    private int getIconResource(Map<String, String> item) {
        int resourceId = 0;
        if (item != null) {
            String vacationType = item.get("vacationType");
            if ("1".equals(vacationType)) {
                resourceId = R.mipmap.vacation_year_icon;
            } else if ("2".equals(vacationType)) {
                resourceId = R.mipmap.vacation_diaoxiu_icon;
            } else {
                resourceId = R.mipmap.vacation_other_icon;
            }
        }
        return resourceId;
    }

    /**
     * For example, vacHours 9 with conTime "8" gives "1d1h". A null vacationRefId or no matching
     * setting gives empty text. The first match ends the search.
     */
    private String getDurationText(Map<String, String> item) {
        String duraionText = "";
        String vacationId = item.get("vacationRefId");
        int useHours = NumberParser.toInt(StringUtils2.toText(item.get("vacHours")));
        if (vacationId == null) {
            return duraionText;
        }

        for (VacationSetBean bean : setBeans) {
            if (vacationId.equals(bean.getId())) {
                String conTime = bean.getConTime();
                if ("".equals(conTime)) {
                    return useHours + "h";
                }

                int conHours;
                // A null or non-numeric conTime makes parseInt throw. The value then falls back to
                // 0, and raw hours are shown.
                try {
                    conHours = Integer.parseInt(conTime);
                } catch (NumberFormatException e) {
                    conHours = 0;
                }
                if (conHours == 0) {
                    return useHours + "h";
                }
                int day = useHours / conHours;
                int hours = useHours % conHours;
                if (day == 0) {
                    duraionText = useHours + "h";
                } else {
                    if (hours == 0) {
                        duraionText = day + "d";
                    } else {
                        duraionText = day + "d" + hours + "h";
                    }
                }
                break;
            }
        }
        return duraionText;
    }

    class ViewHolder {
        private ImageView icon;
        private TextView sourceText;       //请假来源文字
        private TextView nameText;      //请假类别文字
        private TextView timeText;      //时间文字
        private TextView detailText;    //请假备注
        private TextView useDayText;        //请假时长文字
    }
}

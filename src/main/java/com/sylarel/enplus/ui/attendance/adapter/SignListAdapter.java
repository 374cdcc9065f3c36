/*
 * Shows sign records in a ListView as a timeline. A row shows a date header with the MM-dd date
 * and weekday only when its bean asks for it, then the HH:mm time and the address. A selected
 * record gets a blue background and circle and its own skin tags. Other records get white and grey
 * drawables and different tags. The camera icon shows only when the record has attachments. Row
 * views are cached in a SignListHolder stored as the row view's tag.
 */
package com.sylarel.enplus.ui.attendance.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.ui.attendance.bean.SignDetailBean;

import java.util.List;

/**
 * Description :  签到列表适配器
 */
public class SignListAdapter extends BaseAdapter {
    private Context context;

    private LayoutInflater inflater;
    private List<SignDetailBean> records;

    private boolean showDates = false;

    public SignListAdapter(Context context, List<SignDetailBean> records) {
        this.records = records;
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        // A null or empty list both give 0 rows.
        if(records != null && records.size() > 0) {
            return records.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // getView reads each bean through this method, so the list must be non-null whenever
        // getCount is above 0.
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SignListHolder holder;
        if(convertView == null) {
            holder = new SignListHolder();
            // Inflated without a parent, so layout params declared on the row's root in XML are
            // not applied.
            convertView = inflater.inflate(R.layout.activity_sign_list_item,null);
            holder.dateLayout = (LinearLayout)convertView.findViewById(R.id.sign_list_item_data_layout);
            holder.dateText = (TextView)convertView.findViewById(R.id.sign_list_date);
            holder.weekText = (TextView)convertView.findViewById(R.id.sign_list_week);

            holder.timeText = (TextView)convertView.findViewById(R.id.sign_record_time_tv);
            holder.addressText = (TextView)convertView.findViewById(R.id.sign_record_address_tv);
            holder.circleView = convertView.findViewById(R.id.sign_record_circle_view);
            holder.contentLayout = (RelativeLayout)convertView.findViewById(R.id.sign_record_content_layout);
            holder.cameraIcon = (ImageView)convertView.findViewById(R.id.sign_record_camera_iv);
            convertView.setTag(holder);
        }

        holder = (SignListHolder)convertView.getTag();
        // This first pass skins the whole row. The three views whose tags change below are skinned
        // again after their tags are set.
        SkinHelper.applySkinToViews(convertView);
        SignDetailBean bean = (SignDetailBean)getItem(position);
        // The header shows only when the bean's own flag is set. It is set to GONE explicitly, so
        // a recycled row does not keep a header from a previous record.
        if(!bean.isShowDate()) {
            holder.dateLayout.setVisibility(View.GONE);
        } else {
            holder.dateLayout.setVisibility(View.VISIBLE);
            holder.dateText.setText(DateUtils.reformatDateList(bean.getRecordTime(), "MM-dd"));
            holder.weekText.setText(DateUtils.weekdayOf(bean.getRecordTime(),""));
        }

        holder.timeText.setText(DateUtils.reformatDateList(bean.getRecordTime(), "HH:mm"));
        holder.addressText.setText(bean.getShowAddress());
        // Both branches set every backgrounds and tag, so a recycled row never keeps the look of
        // its previous record.
        if(bean.isSelect()) {
            holder.contentLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_common_blue_rect));
            holder.circleView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_circle_12b7f5));
            holder.timeText.setTag("skin:Z1:textColor");
            holder.addressText.setTag("skin:Z1:textColor");
            holder.cameraIcon.setTag("skin:a10_tupxuanz:src");
        } else {
            holder.contentLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_common_white_rect));
            holder.circleView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_circle_c7c7c7));
            holder.timeText.setTag("skin:Z11:textColor");
            holder.addressText.setTag("skin:Z12:textColor");
            holder.cameraIcon.setTag("skin:a10_tup:src");
        }

        // This must run after the tags above are set, so the text colours and camera icon follow
        // the selection state.
        SkinHelper.applySkinToViews(holder.timeText, holder.addressText,holder.cameraIcon);
        // GONE rather than INVISIBLE, so a record with no attachments does not keep the icon's
        // space.
        if(bean.isAttachEmpty()) {
            holder.cameraIcon.setVisibility(View.GONE);
        } else {
            holder.cameraIcon.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
    
    class SignListHolder {
        private LinearLayout dateLayout;
        private TextView dateText;
        private TextView weekText;

        private TextView timeText;
        private TextView addressText;
        private RelativeLayout contentLayout;
        private View circleView;
        private ImageView cameraIcon;
    }
}

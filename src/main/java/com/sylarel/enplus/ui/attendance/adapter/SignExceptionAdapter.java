/*
 * Lists attendance exception records in a ListView. Each row shows an icon chosen from the status
 * code, the status name, a line with the date, weekday and time, a status text and a divider. The
 * divider is hidden on the last row. The status text comes from the bill status when one is
 * present, otherwise it shows "processed" when isDeal is "0". The status text is tappable only
 * when the record has a non-empty main id, and a tap passes the whole record to
 * ExceptionDetailListener. Row views are cached in an ExceptionHolder stored as the row view's
 * tag.
 */
package com.sylarel.enplus.ui.attendance.adapter;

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
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.ui.attendance.bean.SignDetailBean;
import com.sylarel.enplus.ui.bill.pub.BillOperaAction;
import com.sylarel.enplus.ui.common.animation.StatusColorMapper;

import java.util.List;

/**
 * Description :  签到异常适配
 */
public class SignExceptionAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<SignDetailBean> records;
    private ExceptionDetailListener listener;

    public SignExceptionAdapter(Context context, List<SignDetailBean> records) {
        inflater = LayoutInflater.from(context);
        this.records = records;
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
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExceptionHolder holder;
        // Only a newly inflated row looks up its child views. A recycled row gets them back from
        // its tag on the next line, so both paths end with a filled holder.
        if(convertView == null) {
            holder = new ExceptionHolder();
            convertView = inflater.inflate(R.layout.sign_exception_item,null);
            holder.statusIcon = (ImageView)convertView.findViewById(R.id.sign_exception_iv);
            holder.nameText = (TextView)convertView.findViewById(R.id.sign_exception_name_tv);
            holder.timeText = (TextView)convertView.findViewById(R.id.sign_exception_tv);
            holder.statusText = (TextView)convertView.findViewById(R.id.sign_exception_status_tv);
            holder.divider = convertView.findViewById(R.id.sign_exception_item_line);
            convertView.setTag(holder);
        }

        holder = (ExceptionHolder)convertView.getTag();

        final SignDetailBean detail = records.get(position);
        // Each branch only sets a skin tag on the icon, and any other status gets the fallback
        // tag. The icon changes only when applySkinToViews runs below, so the tag must be set
        // first.
        if("2".equals(detail.getStatus())) {                //2 迟到  3 早退  5 未打卡
            holder.statusIcon.setTag("skin:a10_chid:bg");
        } else if("3".equals(detail.getStatus())) {
            holder.statusIcon.setTag("skin:a10_zaot:bg");
        } else if("5".equals(detail.getStatus())) {
            holder.statusIcon.setTag("skin:a10_weidk:bg");
        } else {
            holder.statusIcon.setTag("skin:a10_tuog:bg");
        }
        SkinHelper.applySkinToViews(convertView);
        holder.nameText.setText(detail.getStatusName());
        // Only an exactly empty record time falls back to the work time; a null record time is
        // kept as it is.
        String recordTime = detail.getRecordTime();    //显示时间取不到recordTime 显示workTime
        if("".equals(recordTime)) {
            recordTime = detail.getWorkTime();
        }
        StringBuilder sb = new StringBuilder();                //拼接时间
        // The date, weekday and time are each parsed from the same string and joined with two
        // spaces between them.
        sb.append(DateUtils.reformatDateList(recordTime, "MM-dd")).append("  ");    //日期解析
        sb.append(DateUtils.weekdayOf(recordTime, "")).append("  ");
        sb.append(DateUtils.reformatDateList(recordTime, "HH:mm"));
        holder.timeText.setText(sb.toString());

        // Only "" is excluded, so a null bill status also takes this branch. The bill status takes
        // priority over isDeal.
        if(!"".equals(detail.getBillStatus())) {
            holder.statusText.setText(BillOperaAction.getStatusStr(detail.getBillStatus()));
            holder.statusText.setTextColor(ContextCompat.getColor(SessionHolder.context,
                StatusColorMapper.getStatusColor(BillOperaAction.getNodeStatusCh(detail.getBillStatus()))));
        } else if("0".equals(detail.getIsDeal())) {
            holder.statusText.setText("已处理");
            holder.statusText.setTextColor(ContextCompat.getColor(SessionHolder.context,R.color.bill_process_recall));
        } else {
            // Blanked explicitly, so a recycled row does not keep the previous record's status
            // text.
            holder.statusText.setText("");
        }

        // 最后一项不显示分割线
        if(position == getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // As with the bill status, a null main id counts as non-empty and makes the text tappable.
        if(!"".equals(detail.getMainId())) {            //如果申请单主体ID不为空，设置可点击
            holder.statusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener must be set before the row is tapped, because it is called here
                    // without a null check.
                    listener.onDetailClick(detail);
                }
            });
        } else {
            // A recycled row would otherwise keep the previous record's click listener. Clearing
            // it and making the view non-clickable stops taps on records that have no main id.
            holder.statusText.setOnClickListener(null);
            holder.statusText.setClickable(false);
        }

        return convertView;
    }

    public void setListener(ExceptionDetailListener listener) {
        this.listener = listener;
    }

    public interface ExceptionDetailListener {
        void onDetailClick(SignDetailBean bean);
    }

    class ExceptionHolder {
        private ImageView statusIcon;
        private TextView nameText;
        private TextView timeText;
        private TextView statusText;
        private View divider;
    }
}

/*
 * Lists operation log entries in a ListView as a timeline grouped by month. Each row comes from
 * item_log_opera, with its view holder kept in the view's tag. bindDateHeader compares the row's
 * creation time with the previous row's to decide whether a month header opens the row. Rows whose
 * event type is "2" get a notice icon that opens BillProcessActivity with the log's data id and
 * process instance id. The adapter reads the list given to the constructor directly, so row count
 * and content follow that list.
 */
package com.sylarel.enplus.ui.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.ui.bill.activity.BillProcessActivity;
import com.sylarel.enplus.ui.model.bean.ModelLogFlowBean;

import java.util.Date;
import java.util.List;

/**
 * 日志列表adapter
 */

public class ModelLogFlowAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ModelLogFlowBean> logs;

    @Override
    public Object getItem(int position) {
        return getLogItem(position);
    }

    public ModelLogFlowAdapter(Context context, List<ModelLogFlowBean> logs) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.logs = logs;
    }

    @Override
    public int getCount() {
        return logs.size();
    }

    public ModelLogFlowBean getLogItem(int position) {
        return logs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ModelLogFlowBean log;
        LogViewHolder viewHolder = null;
        // BaseAdapter.getItemViewType returns 0 unless overridden, and this class doesn't override
        // it, so every row goes through this holder setup.
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                viewHolder = new LogViewHolder();
                convertView = inflater.inflate(R.layout.item_log_opera, null);
                viewHolder.dateLayout = (LinearLayout) convertView.findViewById(R.id.log_opera_date);
                viewHolder.topLine = convertView.findViewById(R.id.log_opera_line_top_v);
                viewHolder.yearTv = (TextView) convertView.findViewById(R.id.log_opera_year_tv);
                viewHolder.dateTv = (TextView) convertView.findViewById(R.id.log_opera_date_tv);
                viewHolder.noticeIv = (ImageView) convertView.findViewById(R.id.log_opera_notice_iv);
                viewHolder.nameTv = (TextView) convertView.findViewById(R.id.log_opera_name_txt);
                viewHolder.dateTxt = (TextView) convertView.findViewById(R.id.log_opera_date_txt);
                viewHolder.processTv = (TextView) convertView.findViewById(R.id.log_opera_process_txt);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (LogViewHolder) convertView.getTag();
            }
        }

        // The skin is applied on every getView call, so recycled rows get it too.
        SkinHelper.applySkinToViews(convertView);
        log = logs.get(position);
        if (log != null) {
            // The first row has no previous log, so it always opens with a month header.
            if (position == 0) {
                bindDateHeader(viewHolder, log, null);
            } else {
                bindDateHeader(viewHolder, log, logs.get(position - 1));
            }
            viewHolder.nameTv.setText(log.getOperateName());
            viewHolder.processTv.setText(log.getContent());
            // Only event type "2" shows the notice icon; it is hidden otherwise so a recycled row
            // doesn't keep one from an earlier log.
            if ("2".equals(log.getEventType())) {
                viewHolder.noticeIv.setVisibility(View.VISIBLE);
                viewHolder.noticeIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures the final log, so it opens the process of the log
                        // bound in this call.
                        BillProcessActivity.start(context, log.getDataId(), log.getProcessInstanceId());
                    }
                });
            } else {
                viewHolder.noticeIv.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * A row opens a month header when there is no previous row, or when DateUtils.isSameMonth
     * finds the previous row's creation time in another month; rows that continue a month show the
     * top line instead. The month label is always shown in a header, and the year label only for
     * dates outside the current year.
     */
    private void bindDateHeader(LogViewHolder viewHolder, ModelLogFlowBean log, ModelLogFlowBean pre) {
        boolean isHead = true;
        if (pre != null && DateUtils.isSameMonth(new Date(pre.getCreateTime()), new Date(log.getCreateTime()))) {
            isHead = false;
        }
        Date date = new Date(log.getCreateTime());
        if (isHead) {
            viewHolder.dateLayout.setVisibility(View.VISIBLE);
            viewHolder.topLine.setVisibility(View.GONE);
            if (DateUtils.isThisYear(date)) {
                viewHolder.yearTv.setVisibility(View.GONE);
                viewHolder.dateTv.setVisibility(View.VISIBLE);
                viewHolder.dateTv.setText(DateUtils.formatDate(date, "MM") + "月");
            } else {
                viewHolder.yearTv.setVisibility(View.VISIBLE);
                viewHolder.yearTv.setText(DateUtils.yearOf(date) + "年");
                viewHolder.dateTv.setVisibility(View.VISIBLE);
                viewHolder.dateTv.setText(DateUtils.formatDate(date, "MM") + "月");
            }
            // Example: two rows from the same past year but in different months, the second right
            // after the first; the second row gets a month header but no year label, because the
            // same year appears just above it.
            if (pre != null && DateUtils.isSameYear(new Date(pre.getCreateTime()), new Date(log.getCreateTime()))) {
                viewHolder.yearTv.setVisibility(View.GONE);
            }
        } else {
            viewHolder.dateLayout.setVisibility(View.GONE);
            viewHolder.topLine.setVisibility(View.VISIBLE);
        }
        // Regardless of the header, the time text leaves out the year for dates in the current
        // year and includes it otherwise.
        if (DateUtils.isThisYear(date)) {
            viewHolder.dateTxt.setText(DateUtils.formatDate(date, "MM-dd HH:mm"));
        } else {
            viewHolder.dateTxt.setText(DateUtils.formatDate(date, "yyyy-MM-dd HH:mm"));
        }
    }

    class LogViewHolder {
        private LinearLayout dateLayout;
        private View topLine;
        private TextView yearTv;
        private TextView dateTv;
        private ImageView noticeIv;
        private TextView nameTv;
        private TextView dateTxt;
        private TextView processTv;
    }
}

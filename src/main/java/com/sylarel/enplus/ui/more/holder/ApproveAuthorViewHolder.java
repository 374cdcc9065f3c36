/*
 * Binds one approval-authorization record, passed as a map, to four text views and picks the row's
 * swipe actions. refreshView calls resolveStatus, which returns the status label and also sets the
 * skin tags that color all four views, and resolvePeriod, which builds the date line. The label
 * left in statusText then decides whether the row gets a stop action. Both resolvers test the
 * "enable" key first and otherwise compare today with startDate and endDate as strings, so the
 * order they find depends on those strings sorting lexically in date order.
 */
package com.sylarel.enplus.ui.more.holder;

import android.text.TextUtils;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.ui.common.animation.StatusColorMapper;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.ComEditAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class ApproveAuthorViewHolder extends SweepViewHolder {

    private TextView typeText;
    private TextView statusText;
    private TextView proxyText;
    private TextView periodText;

    @Override
    protected int getResId() {
        return R.layout.activity_approve_author_item_layout;
    }

    @Override
    protected void inflateView() {
        // The views are looked up once here, and every refreshView call reuses them.
        typeText = (TextView) view.findViewById(R.id.more_approve_item_tv1);
        statusText = (TextView) view.findViewById(R.id.more_approve_item_tv2);
        proxyText = (TextView) view.findViewById(R.id.more_approve_item_tv3);
        periodText = (TextView) view.findViewById(R.id.more_approve_item_tv4);
        SkinHelper.applySkinToViews(view, typeText, statusText, proxyText, periodText);

    }

    @Override
    public void refreshView(Object... params) {
        if (params.length > 0) {
            // params[0] must be a Map<String, Object>, or the unchecked cast throws
            // ClassCastException.
            Map<String, Object> item = (Map<String, Object>) params[0];

            typeText.setText(StringUtils2.toText(item.get("businessTypeName")));

            // 生效状态
            String statusStr = resolveStatus(item);
            statusText.setText(statusStr);

            // 被代理人
            List<Map<String, Object>> proxyList = (List<Map<String, Object>>) item.get("proxyList");
            // Only the first proxy is shown. When the list is null or empty, proxyText is cleared.
            if (proxyList != null && !proxyList.isEmpty()) {
                Map<String, Object> proxyInfo = proxyList.get(0);
                proxyText.setText(StringUtils2.toText(proxyInfo.get("proxyName")));
            } else {
                proxyText.setText("");
            }

            // 生(终)失效日期
            String period = resolvePeriod(item);
            periodText.setText(period);
        }

        // This runs even when params is empty, so statusText then still holds whatever an earlier
        // refresh left, or nothing on a fresh row.
        ComEditAction editAction = new ComEditAction();
        editAction.setAction(ComEditAction.EDIT);
        ComEditAction deleteAction = new ComEditAction();
        deleteAction.setAction(ComEditAction.DELETE);
        // An empty status or the label returned for enable "001" gets edit and delete only. Any
        // other status also gets stop, placed through addOperaAction with a null slot.
        if (TextUtils.isEmpty(statusText.getText()) || "已终止".equals(statusText.getText().toString())) {
            sweepView.addLeftAndRightAction(editAction, deleteAction);
        } else {
            ComEditAction stopAction = new ComEditAction();
            stopAction.setAction(ComEditAction.STOP);
            sweepView.addOperaAction(editAction, null, deleteAction, stopAction);
        }
    }

    private String resolveStatus(Map<String, Object> item) {
        // A value under "enable" that is not a String throws ClassCastException here.
        String terminate = (String) item.get("enable");
        if ("001".equals(terminate)) {
            typeText.setTag("skin:Z13:textColor");
            statusText.setTag("skin:Z13:textColor");
            proxyText.setTag("skin:Z13:textColor");
            periodText.setTag("skin:Z13:textColor");
            SkinHelper.applySkinToViews(typeText, statusText, proxyText, periodText);
            return "已终止";
        }

        String sdate = (String) item.get("startDate");
        String edate = (String) item.get("endDate");
        // Today is formatted down to seconds and compared with the raw startDate and endDate
        // strings. A null startDate makes compareTo throw.
        String today = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        String statusStr;
        // Before the start, only statusText takes the mapped status color resource, and the other
        // three views share one tag.
        if (today.compareTo(sdate) < 0) {
            //待生效
            int colorResId = StatusColorMapper.getStatusColor("未生效");
            statusStr = "未生效";
            typeText.setTag("skin:Z1:textColor");
            statusText.setTag("skin:" + colorResId + ":textColor");
            proxyText.setTag("skin:Z1:textColor");
            periodText.setTag("skin:Z1:textColor");
            SkinHelper.applySkinToViews(typeText, statusText, proxyText, periodText);
        } else {
            // The range is inclusive at both ends, so a time equal to endDate still counts as in
            // force.
            if (today.compareTo(sdate) >= 0 && today.compareTo(edate) <= 0) {
                int colorResId = StatusColorMapper.getStatusColor("生效中");
                statusStr = "生效中";
                typeText.setTag("skin:Z1:textColor");
                statusText.setTag("skin:" + colorResId + ":textColor");
                proxyText.setTag("skin:Z1:textColor");
                periodText.setTag("skin:Z1:textColor");
                SkinHelper.applySkinToViews(typeText, statusText, proxyText, periodText);
            } else {
                // Past endDate, all four views get the same tag as a terminated row.
                statusStr = "已失效";
                typeText.setTag("skin:Z13:textColor");
                statusText.setTag("skin:Z13:textColor");
                proxyText.setTag("skin:Z13:textColor");
                periodText.setTag("skin:Z13:textColor");
                SkinHelper.applySkinToViews(typeText, statusText, proxyText, periodText);
            }
        }
        return statusStr;
    }

    private String resolvePeriod(Map<String, Object> item) {
        String periodStr;
        String terminate = (String) item.get("enable");
        if ("001".equals(terminate)) {
            //已终止
            String enableDate = StringUtils2.toText(item.get("enableDate"));
            // The input format is detected from the string itself, so enableDate may arrive with
            // or without a time part.
            String enableDateClip = DateUtils.reformatDate(enableDate, DateUtils.detectDateFormat(enableDate), "yyyy-MM-dd");
            periodStr = "终止日期:" + enableDateClip;
        } else {
            String sdate = (String) item.get("startDate");
            String edate = (String) item.get("endDate");
            String sdateClip = formatDate(sdate);
            String edateClip = formatDate(edate);
            // 已失效、未生效需要做特殊处理
            String today = DateUtils.formatDate(new Date(), "yyyy-MM-dd");

            // Only the start boundary changes the text: both later branches print the end date
            // under the same prefix.
            if (today.compareTo(sdateClip) < 0) {//待生效
                periodStr = "生效日期:" + sdateClip;
            } else {
                if (today.compareTo(sdateClip) >= 0 && today.compareTo(edateClip) <= 0) {//生效中
                    periodStr = "失效日期:" + edateClip;
                } else {
                    periodStr = "失效日期:" + edateClip;
                }
            }
        }
        return periodStr;
    }

    private String formatDate(String date) {
        // A null date becomes an empty string. A string longer than 10 characters carries a time
        // part and goes through reformatDateAuto; a shorter one goes through reformatDay.
        return date != null ? (date.length() > 10 ? DateUtils.reformatDateAuto(date, "yyyy-MM-dd") : DateUtils.reformatDay(date, "yyyy-MM-dd")) : "";
    }
}

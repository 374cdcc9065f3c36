/*
 * Fills one attendance punch row from a record: a status icon and label, a punch time, a location
 * line, an attachment marker and an approval label. The time is parsed from "yyyy-MM-dd HH:mm:ss"
 * and shown as "HH:mm", so a value ending in 08:05:30 shows 08:05. The status icon is chosen by
 * setting a skin tag and then asking the skin helper to apply it. A tap on the status label sends
 * the record id through the adapter's listener, and a tap on the row sends its adapter position. A
 * tap on the approval label opens the bill detail screen directly.
 */
package com.sylarel.enplus.ui.attendance.adapter2;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.ui.attendance.adapter.SignRecordAdapter;
import com.sylarel.enplus.ui.attendance.bean.SignRecordBean;
import com.sylarel.enplus.ui.bill.activity.BillActivity;
import com.sylarel.enplus.ui.common.animation.StatusColorMapper;

public class SignRecordViewHolder extends RecyclerView.ViewHolder {
    public ImageView statusIv;
    public TextView timeTv;
    public TextView addressTv;
    public TextView statusTv;
    public TextView billStatusTv;
    public ImageView attachmentIv;

    public SignRecordViewHolder(View itemView) {
        super(itemView);
        statusIv = (ImageView) itemView.findViewById(R.id.sign_record_item_status_iv);
        timeTv = (TextView) itemView.findViewById(R.id.sign_record_item_time_tv);
        addressTv = (TextView) itemView.findViewById(R.id.sign_record_item_address_tv);
        statusTv = (TextView) itemView.findViewById(R.id.sign_record_item_status_tv);
        billStatusTv = (TextView) itemView.findViewById(R.id.sign_record_item_bill_status_tv);
        attachmentIv = (ImageView) itemView.findViewById(R.id.sign_record_item_attachment_iv);
    }

    /**
     * 绑定数据
     */
    public void bind(
            final SignRecordBean.AttInfoBean.RecordsBean record,
            final SignRecordAdapter.SignRecordListener listener
    ) {
        /*状态显示 */
        if (!"1".equals(record.getStatus()) && !"7".equals(record.getStatus())) {
            // Codes 1 and 7 count as normal, so every other code shows the label. Codes 2 to 5
            // each get their own icon tag and text.
            statusTv.setVisibility(View.VISIBLE);
            if ("2".equals(record.getStatus())) { // 2-迟到
                statusIv.setTag("skin:a10_chid:src");
                statusTv.setText("迟到");
            } else if ("3".equals(record.getStatus())) { // 3-早退
                statusIv.setTag("skin:a10_zaot:src");
                statusTv.setText("早退");
            } else if ("4".equals(record.getStatus())) { // 4-脱岗
                statusIv.setTag("skin:a10_tuog:src");
                statusTv.setText("脱岗");
            } else if ("5".equals(record.getStatus())) { // 5-未打卡
                statusIv.setTag("skin:a10_weidk:src");
                statusTv.setText("未打卡");
            }
            // A new listener is made on every bind, so the tap reports the id of the record shown
            // now and not of one bound earlier to this recycled row.
            statusTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRecordAction(record.getId());
                    }
                }
            });
        } else {
            // The normal branch hides the label but does not clear its listener; a view that is
            // GONE takes no taps.
            statusIv.setTag("skin:a10_zhengc:src");
            statusTv.setVisibility(View.GONE);
        }
        // This runs after both branches, so the icon is loaded from whichever skin tag was just
        // set.
        SkinHelper.applySkinToViews(statusIv);

        /*附件*/
        if (record.isHasAttachment()) {
            attachmentIv.setVisibility(View.VISIBLE);
        } else {
            attachmentIv.setVisibility(View.GONE);
        }


        /*展示时间*/
        timeTv.setText(DateUtils.formatDate(DateUtils.parseDate(record.getRecordTime(), "yyyy-MM-dd HH:mm:ss"), "HH:mm"));

        /*展示打卡地*/
        if ("0".equals(record.getRecordType())) {
            // Type 0 falls back from the street address to the Wi-Fi name to the IP address, and
            // shows an empty line when all three are empty. Types 1 to 3 each show one source as
            // it is. Any other type leaves the text from the previous bind.
            if (!TextUtils.isEmpty(record.getAddress())) {
                addressTv.setText(record.getAddress());
            } else if (!TextUtils.isEmpty(record.getWifiName())) {
                addressTv.setText(record.getWifiName());
            } else if (!TextUtils.isEmpty(record.getIpAddress())) {
                addressTv.setText(record.getIpAddress());
            } else {
                addressTv.setText("");
            }
        } else if ("1".equals(record.getRecordType())) {
            addressTv.setText(record.getAddress());
        } else if ("2".equals(record.getRecordType())) {
            addressTv.setText(record.getWifiName());
        } else if ("3".equals(record.getRecordType())) {
            addressTv.setText(record.getIpAddress());
        }

        /*审批状态显示*/
        final SignRecordBean.AttInfoBean.RecordsBean.BillBean bill = record.getBill();
        if (bill != null) { // 审批状态
            // A bill with a status shows its status text, coloured by the status code, and opens
            // that bill's detail on tap. A bill with an empty status hides the label with
            // INVISIBLE, which keeps its space in the row.
            String billStatus = bill.getBillStatus();
            if (!TextUtils.isEmpty(billStatus)) {
                billStatusTv.setVisibility(View.VISIBLE);
                billStatusTv.setTextColor(itemView.getContext().getResources().getColor(StatusColorMapper.getStatusCodeColor(billStatus)));
                billStatusTv.setText(bill.getStatusCh());
                billStatusTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BillActivity.startDetail(itemView.getContext(), bill.getId());
                    }
                });
            } else {
                billStatusTv.setVisibility(View.INVISIBLE);
            }
        } else { // 已处理状态，bill == null
            // With no bill, an isDeal of "0" marks the record as handled: the label shows a fixed
            // text in the agree colour. Its click listener is removed because this recycled view
            // may still carry one from a bill bound earlier.
            if ("0".equals(record.getIsDeal()) && record.getBill() == null) {
                billStatusTv.setVisibility(View.VISIBLE);
                billStatusTv.setTextColor(itemView.getContext().getResources().getColor(R.color.bill_process_agree));
                billStatusTv.setText("已处理");
                billStatusTv.setOnClickListener(null);
                billStatusTv.setClickable(false);
            } else {
                billStatusTv.setVisibility(View.INVISIBLE);
            }
        }
        /*点击事件*/
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read when the tap happens, so it stays right after rows
                    // above are added or removed. RecyclerView returns NO_POSITION while pending
                    // updates are not yet laid out.
                    listener.onRecordClick(getAdapterPosition());
                }
            }
        });

    }
}

package com.sylarel.enplus.ui.company_circle.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.ui.company_circle.bean.ReceiptBean;

/**
 * Row of a receipt list: avatar, name, post name, and the read state with its time.
 */
public class ReceiptViewHolder extends RecyclerView.ViewHolder {

    ImageView headIv;
    TextView nameTv;
    TextView jobTitleTv;
    TextView timeTv;
    TextView readFlagTv;

    public ReceiptViewHolder(View v) {
        super(v);
        headIv = (ImageView) v.findViewById(R.id.item_receipt_head_portrait_iv);
        nameTv = (TextView) v.findViewById(R.id.item_receipt_name_tv);
        jobTitleTv = (TextView) v.findViewById(R.id.item_receipt_job_title_tv);
        timeTv = (TextView) v.findViewById(R.id.item_receipt_time_tv);
        readFlagTv = (TextView) v.findViewById(R.id.item_receipt_read_flag_tv);
        SkinHelper.applySkinToViews(v);
    }

    public void bind(ReceiptBean data) {
        GlideImageUtils.loadAvatarOrText(SessionHolder.context, data.getUrl(), data.getName(), headIv);
        nameTv.setText(data.getName());
        jobTitleTv.setText(data.getPostName());
        // Only read flag "001" sets the flag text and the time. For any other flag, both views
        // are cleared.
        if ("001".equals(data.getReadFlag())) {
            readFlagTv.setText("已回执");
            // The modify time is shown as yyyy-MM-dd HH:mm.
            timeTv.setText(DateUtils.reformatDateAuto(data.getModifyTime(), "yyyy-MM-dd HH:mm"));
        } else {
            readFlagTv.setText("");
            timeTv.setText("");
        }
    }
}

/*
 * Binds one bidding entry, read from a Map, to three text views: title, purchaser and publish
 * time. Each view is found in inflateView, which must therefore run before refreshView.
 */
package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;

import java.util.Map;

/**
 * 天眼查  招投标信息 的holder
 */

public class BiddingHolder extends SweepViewHolder {
    private TextView titleText,purchaserText,publishTimeText,firstExtraText,secondExtraText;



    @Override
    protected int getResId() {
        return R.layout.item_tyc_bidding;
    }

    @Override
    protected void inflateView() {
        titleText = view.findViewById(R.id.bidding_name_tv);
        purchaserText = view.findViewById(R.id.bidding_info_tv1);
        publishTimeText = view.findViewById(R.id.bidding_info_tv2);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... viewData) {
        if (viewData != null && viewData.length > 0){
            Map data = (Map) viewData[0];

            // Each field uses its own helper. The title goes through StringUtils2.objToString, the
            // purchaser through FormatUtils.textOrDash, and publishTime through
            // FormatUtils.formatDate.
            titleText.setText(StringUtils2.objToString(data.get("title")));
            purchaserText.setText(FormatUtils.textOrDash(data.get("purchaser")));
            publishTimeText.setText(FormatUtils.formatDate(data.get("publishTime")));
        }
    }
}

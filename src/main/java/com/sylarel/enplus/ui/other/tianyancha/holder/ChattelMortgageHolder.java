/*
 * Shows the summary of one chattel mortgage: registration number, registration date, amount and
 * status. All four are read from a nested baseInfo Map inside the item's Map. If baseInfo is
 * absent or null, nothing is written.
 */
package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;

import java.util.Map;

/**
 * 动产抵押信息的holder
 */

public class ChattelMortgageHolder extends SweepViewHolder {
    private TextView regNumText, regDateText, amountText, statusText;


    @Override
    protected int getResId() {
        return R.layout.item_tyc_chattel_mortgage;
    }

    @Override
    protected void inflateView() {
        regNumText = view.findViewById(R.id.chattel_mortgage_info_tv1);
        regDateText = view.findViewById(R.id.chattel_mortgage_info_tv2);
        amountText = view.findViewById(R.id.chattel_mortgage_info_tv3);
        statusText = view.findViewById(R.id.chattel_mortgage_info_tv4);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... viewData) {
        if (viewData != null && viewData.length > 0){
            Map data = (Map) viewData[0];
            if (data.containsKey("baseInfo") && data.get("baseInfo") != null){
                // The cast and the reads sit in a try block whose catch does nothing. If baseInfo
                // is not a Map, the cast throws first and none of the four texts change. Each
                // value passes through FormatUtils.textOrDash.
                try {
                    Map baseInfo = (Map) data.get("baseInfo");
                    regNumText.setText(FormatUtils.textOrDash(baseInfo.get("regNum")));
                    regDateText.setText(FormatUtils.textOrDash(baseInfo.get("regDate")));
                    amountText.setText(FormatUtils.textOrDash(baseInfo.get("amount")));
                    statusText.setText(FormatUtils.textOrDash(baseInfo.get("status")));
                } catch (Exception e) {

                }
            }
        }
    }
}

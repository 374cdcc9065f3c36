/*
 * Shows one person entry under a numbered group: name, licence type and licence number, read from
 * a Map. A top divider separates entries and is hidden for the first one.
 */
package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.view.View;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;

import java.util.Map;

/**
 * 序号下的holder
 */

public class ChattelMortgageItem1Holder extends SweepViewHolder {
    private View topDividerView;
    private TextView peopleNameText,licenseTypeText,licenseNumText;



    @Override
    protected int getResId() {
        return R.layout.item_tyc_chattel_mortgage_item1;
    }

    @Override
    protected void inflateView() {
        topDividerView = view.findViewById(R.id.chattel_mortgage_info_top_view);
        peopleNameText = view.findViewById(R.id.chattel_mortgage_info_tv1);
        licenseTypeText = view.findViewById(R.id.chattel_mortgage_info_tv2);
        licenseNumText = view.findViewById(R.id.chattel_mortgage_info_tv3);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... viewData) {
        if (viewData != null && viewData.length > 0){
            Map data = (Map) viewData[0];

            peopleNameText.setText(FormatUtils.textOrDash(data.get("peopleName")));
            // The licence type is read under the key liceseType exactly as written, unlike
            // licenseNum on the next line. Each key must match the data as it is.
            licenseTypeText.setText(FormatUtils.textOrDash(data.get("liceseType")));
            licenseNumText.setText(FormatUtils.textOrDash(data.get("licenseNum")));
        }
        // This runs outside the data check, so the divider is set even when no data is passed.
        // Position 0 hides it and any other position shows it, which draws lines only between
        // entries.
        if (position == 0)
            topDividerView.setVisibility(View.GONE);
        else
            topDividerView.setVisibility(View.VISIBLE);
    }
}

/*
 * Shows one pledged item of a chattel mortgage from a Map: pawn name, ownership, detail and
 * remark. Like the holder for people entries, it hides its top divider on the first row.
 * Separators therefore appear only between rows.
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
 * 抵押信息下的holder
 */

public class ChattelMortgageItem3Holder extends SweepViewHolder {
    private View topDividerView;
    private TextView pawnNameText,ownershipText,detailText,remarkText;



    @Override
    protected int getResId() {
        return R.layout.item_tyc_chattel_mortgage_item3;
    }

    @Override
    protected void inflateView() {
        topDividerView = view.findViewById(R.id.chattel_mortgage_info_top_view);
        pawnNameText = view.findViewById(R.id.chattel_mortgage_info_tv1);
        ownershipText = view.findViewById(R.id.chattel_mortgage_info_tv2);
        detailText = view.findViewById(R.id.chattel_mortgage_info_tv3);
        remarkText = view.findViewById(R.id.chattel_mortgage_info_tv4);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... viewData) {
        if (viewData != null && viewData.length > 0){
            Map data = (Map) viewData[0];

            // All four values pass through FormatUtils.textOrDash. The keys must match pawnName,
            // ownership, detail and remark exactly.
            pawnNameText.setText(FormatUtils.textOrDash(data.get("pawnName")));
            ownershipText.setText(FormatUtils.textOrDash(data.get("ownership")));
            detailText.setText(FormatUtils.textOrDash(data.get("detail")));
            remarkText.setText(FormatUtils.textOrDash(data.get("remark")));
        }
        // The divider rule runs whether or not data was passed: position 0 gives GONE, and
        // position 1 or more gives VISIBLE.
        if (position == 0)
            topDividerView.setVisibility(View.GONE);
        else
            topDividerView.setVisibility(View.VISIBLE);
    }
}

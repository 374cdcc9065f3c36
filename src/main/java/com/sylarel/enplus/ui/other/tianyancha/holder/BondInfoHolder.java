/*
 * Shows one bond entry from a Map: the bond name, number, type, publish time and trade time.
 * inflateView binds the name view plus the views with ids tv1 to tv4, then applies the skin.
 * refreshView fills them only when it gets at least one argument.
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
 * 天眼查 企业债券信息的holder
 */

public class BondInfoHolder extends SweepViewHolder {
    private TextView bondNameText,bondNumText,bondTypeText,publishTimeText,bondTradeTimeText;



    @Override
    protected int getResId() {
        return R.layout.item_tyc_bond_info;
    }

    @Override
    protected void inflateView() {
        bondNameText = view.findViewById(R.id.bond_info_name_tv);
        bondNumText = view.findViewById(R.id.bond_info_info_tv1);
        bondTypeText = view.findViewById(R.id.bond_info_info_tv2);
        publishTimeText = view.findViewById(R.id.bond_info_info_tv3);
        bondTradeTimeText = view.findViewById(R.id.bond_info_info_tv4);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... viewData) {
        if (viewData != null && viewData.length > 0){
            Map data = (Map) viewData[0];

            // The name is converted with objToString, and the number and type with textOrDash.
            // Both time values, publishTime and bondTradeTime, go through FormatUtils.formatDate.
            bondNameText.setText(StringUtils2.objToString(data.get("bondName")));
            bondNumText.setText(FormatUtils.textOrDash(data.get("bondNum")));
            bondTypeText.setText(FormatUtils.textOrDash(data.get("bondType")));
            publishTimeText.setText(FormatUtils.formatDate(data.get("publishTime")));
            bondTradeTimeText.setText(FormatUtils.formatDate(data.get("bondTradeTime")));
        }
    }
}

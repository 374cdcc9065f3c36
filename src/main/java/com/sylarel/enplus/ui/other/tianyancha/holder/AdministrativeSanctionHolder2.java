/*
 * Shows one administrative penalty entry as two text lines, the penalty name and the area name.
 * inflateView looks up both TextViews in the layout from getResId and applies the skin.
 * refreshView then fills them from the Map passed as its first argument, so it relies on
 * inflateView having run first.
 */
package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;

import java.util.Map;

/**
 * 行政处罚详情页的二级界面
 */

public class AdministrativeSanctionHolder2 extends SweepViewHolder {
    private TextView punishmentText;
    private TextView areaText;



    @Override
    protected int getResId() {
        return R.layout.item_tyc_adaministrative_sanction;
    }

    @Override
    protected void inflateView() {
        punishmentText = view.findViewById(R.id.adaministrative_sanction_tv1);
        areaText = view.findViewById(R.id.adaministrative_sanction_tv2);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... viewData) {
        if (viewData != null && viewData.length > 0) {
            // The first argument must be a Map, or the cast throws. Values are read under the keys
            // punishmentName and areaName and passed through FormatUtils.textOrDash.
            Map data = (Map) viewData[0];

            punishmentText.setText(FormatUtils.textOrDash(data.get("punishmentName")));
            areaText.setText(FormatUtils.textOrDash(data.get("areaName")));
        }
    }
}

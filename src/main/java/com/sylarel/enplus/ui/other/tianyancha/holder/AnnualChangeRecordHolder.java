/*
 * Binds a ChangeRecord bean from an annual report to four text fields: change time, content
 * before, content after and the changed item. inflateView must run before refreshView, because it
 * assigns the TextView fields that refreshView writes to. It also applies the skin to the whole
 * item view.
 */
package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.bean.ChangeRecord;

/**
 * 天眼查 按年显示当中的 变更记录的holder
 */

public class AnnualChangeRecordHolder extends SweepViewHolder {
    private TextView changeTimeText,contentBeforeText,contentAfterText, changeItemText;


    @Override
    protected int getResId() {
        return R.layout.item_tyc_annual_change_record_report_detail;
    }

    @Override
    protected void inflateView() {
        changeTimeText = view.findViewById(R.id.annual_report_detail_info_tv1);
        contentBeforeText = view.findViewById(R.id.annual_report_detail_info_tv2);
        contentAfterText = view.findViewById(R.id.annual_report_detail_info_tv3);
        changeItemText = view.findViewById(R.id.annual_report_detail_info_tv4);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... viewData) {
        if (viewData != null && viewData.length > 0){
            // The first argument must be a ChangeRecord, or the cast throws. Each getter value is
            // set directly, with no formatting or fallback text.
            ChangeRecord record = (ChangeRecord) viewData[0];

            changeTimeText.setText(record.getChangeTime());
            contentBeforeText.setText(record.getContentBefore());
            contentAfterText.setText(record.getContentAfter());
            changeItemText.setText(record.getChangeItem());
        }
    }
}

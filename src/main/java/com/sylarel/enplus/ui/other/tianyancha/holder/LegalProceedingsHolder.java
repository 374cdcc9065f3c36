/*
 * Shows one lawsuit row: the title, case type, case number, case reason and submit time from a
 * record map. inflateView binds five text views from the layout, and refreshView fills them once
 * they are bound.
 */
package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;

import java.util.Map;

/**法律诉讼holder
 */
public class LegalProceedingsHolder extends SweepViewHolder {

    private TextView titleText;

    private TextView caseTypeText;

    private TextView caseNoText;

    private TextView caseReasonText;

    private TextView submitTimeText;

    @Override
    protected int getResId() {
        return R.layout.item_tyc_legal_proceedings;
    }

    @Override
    protected void inflateView() {
        titleText = view.findViewById(R.id.legal_proceedings_name_tv);
        caseTypeText = view.findViewById(R.id.legal_proceedings_info_tv1);
        caseNoText = view.findViewById(R.id.legal_proceedings_info_tv2);
        caseReasonText = view.findViewById(R.id.legal_proceedings_info_tv3);
        submitTimeText = view.findViewById(R.id.legal_proceedings_info_tv4);
    }

    @Override
    public void refreshView(Object... objects) {
        if(objects == null || objects.length < 1) return;
        Map<String,Object> map = (Map<String,Object>)objects[0];
        // The map keys here are all lower case (casetype, caseno, casereason, submittime), so
        // records keyed in camel case would not match them.
        titleText.setText(FormatUtils.textOrDash(map.get("title")));
        caseTypeText.setText(FormatUtils.textOrDash(map.get("casetype")));
        caseNoText.setText(FormatUtils.textOrDash(map.get("caseno")));
        caseReasonText.setText(FormatUtils.textOrDash(map.get("casereason")));
        // Only the submit time goes through formatDate; the other fields use textOrDash.
        submitTimeText.setText(FormatUtils.formatDate(map.get("submittime")));
    }
}

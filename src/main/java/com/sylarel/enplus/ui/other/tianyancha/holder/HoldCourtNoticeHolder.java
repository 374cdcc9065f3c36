/*
 * Shows one court-hearing notice row: the case reason, case number, first plaintiff, first
 * defendant and start date from a record map. inflateView binds five text views and applies the
 * skin, and refreshView fills them once they are bound. The plaintiff and defendant values must be
 * lists of maps that carry a name key. Each list is read in its own try block, so a bad plaintiff
 * list does not stop the defendant from being shown.
 */
package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;

import java.util.List;
import java.util.Map;

/**开庭公告holder
 */
public class HoldCourtNoticeHolder extends SweepViewHolder {

    private TextView caseReasonText; //案由

    private TextView caseNoText;

    private TextView plaintiffText;

    private TextView defendantText;

    private TextView startDateText;


    @Override
    protected int getResId() {
        return R.layout.item_tyc_hold_court_notice;
    }

    @Override
    protected void inflateView() {
        caseReasonText = view.findViewById(R.id.hold_court_notice_name_tv);
        caseNoText = view.findViewById(R.id.hold_court_notice_info_tv1);
        plaintiffText = view.findViewById(R.id.hold_court_notice_info_tv2);
        defendantText = view.findViewById(R.id.hold_court_notice_info_tv3);
        startDateText = view.findViewById(R.id.hold_court_notice_info_tv4);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... objects) {
        if(objects == null || objects.length < 1) return;
        Map<String,Object> map = (Map<String,Object>)objects[0];
        caseReasonText.setText(FormatUtils.textOrDash(map.get("caseReason")));
        caseNoText.setText(FormatUtils.textOrDash(map.get("caseNo")));
        try {
            // Only the first plaintiff's name is shown. A missing or non-list value throws and the
            // catch sets a dash; an empty list also shows a dash.
            List<Map<String,Object>> listPlaintiff = (List<Map<String,Object>>)map.get("plaintiff");
            if(listPlaintiff.size()>0) {
                // If the first entry is not a map, the cast at this call fails and the catch shows
                // a dash.
                plaintiffText.setText(FormatUtils.textOrDash(listPlaintiff.get(0).get("name")));
            } else {
                plaintiffText.setText("-");
            }
        }
        catch (Exception e) {
            plaintiffText.setText("-");
        }

        try {

            // The same rules as the plaintiff list apply: the first entry's name is shown, or a
            // dash when the value is missing, not a list, or empty.
            List<Map<String,Object>> listDefendant = (List<Map<String,Object>>)map.get("defendant");
            if(listDefendant.size()>0) {
                defendantText.setText(FormatUtils.textOrDash(listDefendant.get(0).get("name")));
            } else {
                defendantText.setText("-");
            }
        }
        catch (Exception e) {
            defendantText.setText("-");
        }
        // The start date is set after both try blocks, so a failure in either list still reaches
        // this line.
        startDateText.setText(FormatUtils.formatDate(map.get("startDate")));
    }
}

/*
 * Renders one import/export penalty row: the penalty date, decision number, party and nature of
 * case from a record map, with a spacer view above the row. It uses the same spacer id and
 * numbered text view ids as ImportExportCredit1Holder, but its own layout and a fourth text view.
 */
package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.view.View;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;

import java.util.Map;

/**进出口信用2
 */
public class ImportExportCredit2Holder extends SweepViewHolder {

    private TextView penaltyDateText;

    private TextView decisionNumberText;

    private TextView partyText;

    private TextView natureText;

    private View topView;

    @Override
    protected int getResId() {
        return R.layout.item_import_export_credit2;
    }

    @Override
    protected void inflateView() {
        topView = view.findViewById(R.id.import_export_credit_top_view);
        penaltyDateText = view.findViewById(R.id.import_export_credit_tv1);
        decisionNumberText = view.findViewById(R.id.import_export_credit_tv2);
        partyText = view.findViewById(R.id.import_export_credit_tv3);
        natureText = view.findViewById(R.id.import_export_credit_tv4);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... objects) {
        if(objects != null && objects.length > 0) {
            Map<String,Object> map = (Map<String,Object>)objects[0];
            // The penalty date is shown through textOrDash, not formatDate as in other rows.
            penaltyDateText.setText(FormatUtils.textOrDash(map.get("penaltyDate")));
            decisionNumberText.setText(FormatUtils.textOrDash(map.get("decisionNumber")));
            partyText.setText(FormatUtils.textOrDash(map.get("party")));
            natureText.setText(FormatUtils.textOrDash(map.get("natureOfCase")));
        }
        // This runs whether or not data was passed. The spacer is removed at position 0 and shown
        // elsewhere, which resets any state left from an earlier binding.
        if(position == 0) {
            topView.setVisibility(View.GONE);
        }
        else {
            topView.setVisibility(View.VISIBLE);
        }
    }
}

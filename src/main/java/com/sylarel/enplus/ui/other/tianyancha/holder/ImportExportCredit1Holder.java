/*
 * Renders one import/export credit row with the rating, authentication code and identification
 * time, plus a spacer view above the row. inflateView binds the views and applies the skin.
 * refreshView fills the text only when a record map is given.
 */
package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.view.View;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;

import java.util.Map;

/**进出口信用1
 */
public class ImportExportCredit1Holder extends SweepViewHolder {

    private TextView ratingText;  //等级

    private TextView authCodeText;

    private TextView identificationTimeText;

    private View topView;

    @Override
    protected int getResId() {
        return R.layout.item_import_export_credit1;
    }

    @Override
    protected void inflateView() {
        topView = view.findViewById(R.id.import_export_credit_top_view);
        ratingText = view.findViewById(R.id.import_export_credit_tv1);
        authCodeText = view.findViewById(R.id.import_export_credit_tv2);
        identificationTimeText = view.findViewById(R.id.import_export_credit_tv3);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... objects) {
        if(objects != null && objects.length > 0) {
            Map<String,Object> map = (Map<String,Object>)objects[0];
            ratingText.setText(FormatUtils.textOrDash(map.get("creditRating")));
            authCodeText.setText(FormatUtils.textOrDash(map.get("authenticationCode")));
            identificationTimeText.setText(FormatUtils.textOrDash(map.get("identificationTime")));
        }
        // The spacer toggle sits outside the argument check, so it runs even with no data. GONE
        // removes the spacer from the layout for the first row, and other positions show it. Both
        // branches are set because the holder can be rebound.
        if(position == 0) {
            topView.setVisibility(View.GONE);
        }
        else {
            topView.setVisibility(View.VISIBLE);
        }
    }
}

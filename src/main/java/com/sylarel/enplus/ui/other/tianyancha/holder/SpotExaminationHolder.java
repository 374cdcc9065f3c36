/*
 * Displays one spot-check record from the Map in data[0]: the check date in the title view, then
 * the checking organisation and the result. inflateView binds the three TextViews in the inherited
 * view and applies the skin before refreshView fills them.
 */
package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;

import java.util.Map;

public class SpotExaminationHolder extends SweepViewHolder {

    private TextView checkDate;
    private TextView checkOrg;
    private TextView checkResult;

    @Override
    protected int getResId() {
        return R.layout.item_tyc_spot_examination;
    }

    @Override
    protected void inflateView() {
        checkDate = view.findViewById(R.id.spot_examination_name_tv);
        checkOrg = view.findViewById(R.id.spot_examination_info_tv1);
        checkResult = view.findViewById(R.id.spot_examination_info_tv2);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... data) {
        if(data != null && data.length > 0) {
            Map map = (Map) data[0];
            // The date sits in the name view and is read with StringUtils2.getString, unlike the
            // two detail fields, which use FormatUtils.textOrDash.
            checkDate.setText(StringUtils2.getString(map.get("checkDate")));
            checkOrg.setText(FormatUtils.textOrDash(map.get("checkOrg")));
            checkResult.setText(FormatUtils.textOrDash(map.get("checkResult")));
        }
    }
}

/*
 * Binds one administrative-penalty record, supplied as a Map, to a list row whose layout resource
 * getResId returns. inflateView looks up the four TextViews inside the inherited view and applies
 * the skin. It must therefore run before refreshView, which writes to those fields and would throw
 * NullPointerException if they were unbound.
 */
package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;

import java.util.Map;

public class AdministrativeSanctionHolder extends SweepViewHolder {

    private TextView punishNumber;
    private TextView type;
    private TextView decisionDate;
    private TextView departmentName;

    @Override
    protected int getResId() {
        return R.layout.item_tyc_adaministrative_sanction_new;
    }

    @Override
    protected void inflateView() {
        punishNumber = view.findViewById(R.id.adaministrative_sanction_name_tv);
        type = view.findViewById(R.id.adaministrative_sanction_info_tv1);
        decisionDate = view.findViewById(R.id.adaministrative_sanction_info_tv2);
        departmentName = view.findViewById(R.id.adaministrative_sanction_info_tv3);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... data) {
        // With null or empty data nothing is written, so the TextViews keep whatever text an
        // earlier call set.
        if(data != null && data.length > 0) {
            // data[0] must be a Map; any other type throws ClassCastException here.
            Map map = (Map) data[0];
            punishNumber.setText(StringUtils2.getString(map.get("punishNumber")));
            type.setText(FormatUtils.textOrDash(map.get("type")));
            decisionDate.setText(FormatUtils.textOrDash(map.get("decisionDate")));
            departmentName.setText(FormatUtils.textOrDash(map.get("departmentName")));
        }
    }
}

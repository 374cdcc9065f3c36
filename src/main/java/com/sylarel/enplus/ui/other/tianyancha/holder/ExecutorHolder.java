/*
 * Fills an executor row from one record map. inflateView binds four text views and applies the
 * skin, then refreshView writes the case code, creation time, amount and court into them.
 * inflateView must run first, since refreshView dereferences the bound fields.
 */
package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;

import java.util.Map;

/**被执行人
 */
public class ExecutorHolder extends SweepViewHolder {

    private TextView nameText;

    private TextView createTimeText;

    private TextView moneyText;

    private TextView courtText;

    @Override
    protected int getResId() {
        return R.layout.item_tyc_executor;
    }

    @Override
    protected void inflateView() {
        nameText = view.findViewById(R.id.executor_name_tv);
        createTimeText = view.findViewById(R.id.executor_info_tv1);
        moneyText = view.findViewById(R.id.executor_info_tv2);
        courtText = view.findViewById(R.id.executor_info_tv3);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... objects) {
        if(objects == null || objects.length < 1) return;
        Map<String,Object> map = (Map<String,Object>)objects[0];
        // The case code goes through textOf rather than textOrDash, unlike the other three fields.
        nameText.setText(StringUtils2.textOf(map.get("caseCode")));
        createTimeText.setText(FormatUtils.formatDate(map.get("caseCreateTime")));
        // The amount passes through stripDecimal before textOrDash, so the dash fallback applies
        // to the stripped result and not to the raw value.
        moneyText.setText(FormatUtils.textOrDash(FormatUtils.stripDecimal(map.get("execMoney"))));
        courtText.setText(FormatUtils.textOrDash(map.get("execCourtName")));
    }
}

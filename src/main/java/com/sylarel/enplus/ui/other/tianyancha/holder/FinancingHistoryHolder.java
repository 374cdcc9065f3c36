/*
 * Draws one step of a financing timeline: the date, amount, round and investor names for a record
 * map. The connector line above the marker is hidden for the first row only, using the inherited
 * position. Investor names come from parsing the organizationName value as JSON and joining its
 * keys.
 */
package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;

import java.util.Map;

/**融资历史view holder
 */
public class FinancingHistoryHolder extends SweepViewHolder {

    private ImageView circleImage;

    private ImageView topLineImage;

    private TextView dateText;

    private TextView fundingAmountText;

    private TextView roundText;

    private TextView investorText;

    @Override
    protected int getResId() {
        return R.layout.item_tyc_financing_history;
    }

    @Override
    protected void inflateView() {
        circleImage = view.findViewById(R.id.financing_history_circle_iv);
        topLineImage = view.findViewById(R.id.financing_history_top_line_iv);
        dateText = view.findViewById(R.id.financing_history_date_tv);
        fundingAmountText = view.findViewById(R.id.financing_history_info_tv1);
        roundText = view.findViewById(R.id.financing_history_info_tv2);
        investorText = view.findViewById(R.id.financing_history_info_tv3);
    }

    @Override
    public void refreshView(Object... objects) {
        if(objects == null || objects.length < 1) return;
        // INVISIBLE hides the line but keeps its space in the layout. Both branches are needed
        // because the holder may be rebound at another position.
        if(position == 0) {
            topLineImage.setVisibility(View.INVISIBLE);
        }
        else {
            topLineImage.setVisibility(View.VISIBLE);
        }
        Map<String,Object> map = (Map<String,Object>)objects[0];
        dateText.setText(FormatUtils.formatDate(map.get("date")));
        fundingAmountText.setText("融资金额："+StringUtils2.textOf(map.get("money")));
        roundText.setText(StringUtils2.textOf(map.get("round")));
        investorText.setText("投资方："+FormatUtils.textOrDash(map.get("organizationName")));
        if(map.containsKey("organizationName")){
            try {
                // organizationName is read as a JSON object and only its keys are used. For
                // {"A":1,"B":2} the loop builds "A,B" in the map's iteration order, giving
                // "投资方：A,B". An empty object leaves nothing after the colon.
                Map<String,Object> mapOrganization = JsonUtils.parseToMap(StringUtils2.textOf(map.get("organizationName")));
                StringBuffer buffer = new StringBuffer();
                for(Map.Entry<String,Object> entry : mapOrganization.entrySet()) {
                    // The empty-buffer test stands for "first key", so no comma goes before it.
                    if("".equals(buffer.toString())) {//第一次拼接
                        buffer.append(entry.getKey());
                    }
                    else {
                        buffer.append(","+entry.getKey());
                    }
                }
                investorText.setText("投资方："+buffer.toString());
            }
            catch (Exception e) {
                investorText.setText("投资方：-");
            }
        }
        else {
            investorText.setText("投资方：-");
        }
    }
}

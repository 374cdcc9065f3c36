/*
 * Draws one outbound-investment row for a company: the name, registration status, legal person,
 * registered capital, amount, share and score. The status text also drives its own color.
 * refreshView tags the status view with a skin key derived from the status and reapplies the skin
 * to that view alone. The score comes from dividing pencertileScore by 100.
 */
package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.common.animation.StatusColorMapper;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;

import java.util.Map;

/**对外投资
 */
public class OutboundInvestmentHolder extends SweepViewHolder {

    private TextView nameText; //名称

    private TextView statusText;//状态

    private TextView legalPersonText;//法人

    private TextView regCapitalText; //注册资本

    private TextView amountText; //出资额

    private TextView percentText; //出资比例

    private TextView scoreText;  //评分

    @Override
    protected int getResId() {
        return R.layout.item_tyc_outbound_investment;
    }

    @Override
    protected void inflateView() {
        nameText = view.findViewById(R.id.outbound_investment_name_tv);
        statusText = view.findViewById(R.id.outbound_investment_status_tv);
        legalPersonText = view.findViewById(R.id.outbound_investment_info_tv1);
        regCapitalText = view.findViewById(R.id.outbound_investment_info_tv2);
        amountText = view.findViewById(R.id.outbound_investment_info_tv3);
        percentText = view.findViewById(R.id.outbound_investment_info_tv4);
        scoreText = view.findViewById(R.id.outbound_investment_info_tv5);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... objects) {
        if(objects == null || objects.length < 1) return;
        Map<String,Object> map = (Map<String,Object>)objects[0];
        nameText.setText(FormatUtils.textOrDash(map.get("name")));
        String status = FormatUtils.textOrDash(map.get("regStatus"));
        statusText.setText(status);
        // The tag must be set before applySkinToViews, which is called on statusText only. The
        // color name comes from mapping the status text, so a dash status is mapped too.
        statusText.setTag("skin:"+StatusColorMapper.getColorResName(StatusColorMapper.getStatusColor(status))+":textColor");
        SkinHelper.applySkinToViews(statusText);
        legalPersonText.setText(FormatUtils.textOrDash(map.get("legalPersonName")));
        regCapitalText.setText(FormatUtils.textOrDash(map.get("regCapital")));
        amountText.setText(FormatUtils.textOrDash(map.get("amount")));
        percentText.setText(FormatUtils.textOrDash(map.get("percent")));
        try {
            // For example, a value of 8650 gives 86.5, and stripDecimal receives "86.5". If
            // parsing throws, the exception is swallowed and scoreText keeps its previous text,
            // which on a rebound holder is the last record's score.
            double score = NumberParser.toDouble(StringUtils2.textOf(map.get("pencertileScore"))) / 100;
            scoreText.setText(FormatUtils.stripDecimal(""+score));
        }
        catch (Exception e) {
        }
    }
}

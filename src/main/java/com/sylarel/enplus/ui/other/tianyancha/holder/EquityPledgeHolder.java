/*
 * Binds one equity-pledge record, given as a key-value map in args[0], to four text lines:
 * registration number, pledgor, pledgee and state. Each value passes through
 * FormatUtils.textOrDash. inflateView must run before refreshView, which does nothing for a null
 * or empty args.
 */
package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;

import java.util.Map;

public class EquityPledgeHolder extends SweepViewHolder {
    private TextView regNumberTv;
    private TextView pledgorTv;
    private TextView pledgeeTv;
    private TextView stateTv;

    @Override
    protected int getResId() {
        return R.layout.item_tyc_equity_pledge;
    }

    @Override
    protected void inflateView() {
        // The four fields map in order to the layout's info_tv1 to info_tv4.
        regNumberTv = (TextView) view.findViewById(R.id.equity_pledge_info_tv1);
        pledgorTv = (TextView) view.findViewById(R.id.equity_pledge_info_tv2);
        pledgeeTv = (TextView) view.findViewById(R.id.equity_pledge_info_tv3);
        stateTv = (TextView) view.findViewById(R.id.equity_pledge_info_tv4);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... args) {
        if(args!= null && args.length>0){
            Map<String,Object> data = (Map<String, Object>) args[0];
            regNumberTv.setText(FormatUtils.textOrDash(data.get("regNumber")));
            pledgorTv.setText(FormatUtils.textOrDash(data.get("pledgor")));
            pledgeeTv.setText(FormatUtils.textOrDash(data.get("pledgee")));
            stateTv.setText(FormatUtils.textOrDash(data.get("state")));
        }
    }
}

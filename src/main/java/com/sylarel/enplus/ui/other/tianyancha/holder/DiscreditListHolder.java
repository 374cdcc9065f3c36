/*
 * Binds one discredit record, given as a key-value map in args[0], to a row with a title and three
 * info lines. inflateView assigns the four text views and applies the skin, so it must run before
 * refreshView. refreshView does nothing for a null or empty args.
 */
package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;

import java.util.Map;

public class DiscreditListHolder extends SweepViewHolder {
    private TextView nameTv;
    private TextView info1Tv;
    private TextView info2Tv;
    private TextView info3Tv;

    @Override
    protected int getResId() {
        return R.layout.item_tyc_discredit_list;
    }

    @Override
    protected void inflateView() {
        nameTv = (TextView) view.findViewById(R.id.discredit_list_name_tv);
        info1Tv = (TextView) view.findViewById(R.id.discredit_list_info_tv1);
        info2Tv = (TextView) view.findViewById(R.id.discredit_list_info_tv2);
        info3Tv = (TextView) view.findViewById(R.id.discredit_list_info_tv3);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... args) {
        if(args!= null && args.length>0){
            Map<String,Object> data = (Map<String, Object>) args[0];
            // The title shows gistid through StringUtils2.getString. The court name and
            // performance use textOrDash.
            nameTv.setText(StringUtils2.getString(data.get("gistid")));
            info1Tv.setText(FormatUtils.textOrDash(data.get("courtname")));
            info2Tv.setText(FormatUtils.textOrDash(data.get("performance")));
            // Only the registration date goes through FormatUtils.formatDate.
            info3Tv.setText(FormatUtils.formatDate(data.get("regdate")));
        }
    }
}

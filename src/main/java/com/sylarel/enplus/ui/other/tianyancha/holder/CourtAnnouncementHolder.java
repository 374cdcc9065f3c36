/*
 * Binds one court announcement, given as a key-value map in args[0], to a row with a title and
 * three info lines. inflateView assigns the four text views and applies the skin, so it must run
 * before refreshView. Every field passes through FormatUtils.textOrDash, and a null or empty args
 * leaves the row unchanged.
 */
package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;

import java.util.Map;

public class CourtAnnouncementHolder extends SweepViewHolder {
    private TextView nameTv;
    private TextView info1Tv;
    private TextView info2Tv;
    private TextView info3Tv;

    @Override
    protected int getResId() {
        return R.layout.item_tyc_court_announcement;
    }

    @Override
    protected void inflateView() {
        nameTv = (TextView) view.findViewById(R.id.court_announcement_name_tv);
        info1Tv = (TextView) view.findViewById(R.id.court_announcement_info_tv1);
        info2Tv = (TextView) view.findViewById(R.id.court_announcement_info_tv2);
        info3Tv = (TextView) view.findViewById(R.id.court_announcement_info_tv3);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... args) {
        if(args!= null && args.length>0){
            Map<String,Object> data = (Map<String, Object>) args[0];
            // The row title is the party2 value, followed by the announcement type name and the
            // court code.
            nameTv.setText(FormatUtils.textOrDash(data.get("party2")));
            info1Tv.setText(FormatUtils.textOrDash(data.get("bltntypename")));
            info2Tv.setText(FormatUtils.textOrDash(data.get("courtcode")));
            // publishdate goes through textOrDash like the other fields, not through formatDate.
            info3Tv.setText(FormatUtils.textOrDash(data.get("publishdate")));
        }
    }
}

package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;

import java.util.Map;

public class CopyrightHolder2 extends SweepViewHolder {
    private TextView nameTv;
    private TextView info1Tv;
    private TextView info2Tv;
    private TextView info3Tv;

    @Override
    protected int getResId() {
        return R.layout.item_tyc_copyright;
    }

    @Override
    protected void inflateView() {
        nameTv = (TextView) view.findViewById(R.id.copyright_name_tv);
        info1Tv = (TextView) view.findViewById(R.id.copyright_info_tv1);
        info2Tv = (TextView) view.findViewById(R.id.copyright_info_tv2);
        info3Tv = (TextView) view.findViewById(R.id.copyright_info_tv3);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... args) {
        if(args!= null && args.length>0){
            Map<String,Object> data = (Map<String, Object>) args[0];
            // Each line has its own formatter. The full name uses StringUtils2.getString, the
            // short name and registration number use FormatUtils.textOrDash, and the event time
            // uses FormatUtils.formatDate.
            nameTv.setText(StringUtils2.getString(data.get("fullname")));
            info1Tv.setText(FormatUtils.textOrDash(data.get("simplename")));
            info2Tv.setText(FormatUtils.textOrDash(data.get("regnum")));
            info3Tv.setText(FormatUtils.formatDate(data.get("eventTime")));
        }
    }
}

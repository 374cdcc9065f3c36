package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;

import java.util.Map;

public class CopyrightHolder extends SweepViewHolder {

    private TextView name;
    private TextView regNum;
    private TextView regTime;
    private TextView type;

    @Override
    protected int getResId() {
        return R.layout.item_tyc_work_copyright;
    }

    @Override
    protected void inflateView() {
        name = view.findViewById(R.id.copyright_name_tv);
        regNum = view.findViewById(R.id.copyright_info_tv1);
        regTime = view.findViewById(R.id.copyright_info_tv2);
        type = view.findViewById(R.id.copyright_info_tv3);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... data) {
        // A null or empty argument list skips every setText call and leaves the earlier text in
        // place; a first element that isn't a Map throws ClassCastException.
        if(data != null && data.length > 0) {
            Map map = (Map) data[0];
            name.setText(StringUtils2.getString(map.get("fullname")));
            regNum.setText(FormatUtils.textOrDash(map.get("regnum")));
            regTime.setText(FormatUtils.textOrDash(map.get("regtime")));
            type.setText(FormatUtils.textOrDash(map.get("type")));
        }
    }
}

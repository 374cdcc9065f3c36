/*
 * Shows a patent entry from a Map: its name, publication number and application publish time, each
 * read with StringUtils2.getString. inflateView must run first, because it looks up the three
 * TextViews in the inherited view and applies the skin before refreshView writes to them.
 */
package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;

import java.util.Map;

public class PatentHolder extends SweepViewHolder {

    private TextView name;
    private TextView pubNumber;
    private TextView publishTime;

    @Override
    protected int getResId() {
        return R.layout.item_tyc_patent;
    }

    @Override
    protected void inflateView() {
        name = view.findViewById(R.id.patent_name_tv);
        pubNumber = view.findViewById(R.id.patent_info_tv1);
        publishTime = view.findViewById(R.id.patent_info_tv2);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... data) {
        // Nothing changes when data is null or empty, and each value is shown exactly as
        // StringUtils2.getString returns it, with no FormatUtils step.
        if(data != null && data.length > 0) {
            Map map = (Map) data[0];
            name.setText(StringUtils2.getString(map.get("patentName")));
            pubNumber.setText(StringUtils2.getString(map.get("pubnumber")));
            publishTime.setText(StringUtils2.getString(map.get("applicationPublishTime")));
        }
    }
}

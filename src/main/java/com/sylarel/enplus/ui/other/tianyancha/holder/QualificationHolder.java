/*
 * Maps one qualification-certificate record to a row: the certificate name, the certificate
 * number, and the start and end dates from the Map in data[0]. getResId supplies the layout, and
 * inflateView binds the four TextViews from the inherited view and applies the skin. refreshView
 * fills them, so it relies on inflateView having run.
 */
package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;

import java.util.Map;

public class QualificationHolder extends SweepViewHolder {

    private TextView name;
    private TextView certNo;
    private TextView startDate;
    private TextView endDate;

    @Override
    protected int getResId() {
        return R.layout.item_tyc_qualification_certificate;
    }

    @Override
    protected void inflateView() {
        name = view.findViewById(R.id.qualification_certificate_name_tv);
        certNo = view.findViewById(R.id.qualification_certificate_info_tv1);
        startDate = view.findViewById(R.id.qualification_certificate_info_tv2);
        endDate = view.findViewById(R.id.qualification_certificate_info_tv3);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... data) {
        if(data != null && data.length > 0) {
            Map map = (Map) data[0];
            // Only the name uses StringUtils2.getString. The number and both dates go through
            // FormatUtils.textOrDash, and the dates skip FormatUtils.formatDate.
            name.setText(StringUtils2.getString(map.get("certificateName")));
            certNo.setText(FormatUtils.textOrDash(map.get("certNo")));
            startDate.setText(FormatUtils.textOrDash(map.get("startDate")));
            endDate.setText(FormatUtils.textOrDash(map.get("endDate")));
        }
    }
}

/*
 * Shows a tax-credit rating row with the taxpayer name, ID number, year and grade, and colours the
 * grade through the skin system. inflateView binds the four TextViews and applies the skin once.
 * refreshView fills the text, rebuilds the grade's skin tag from StatusColorMapper, and applies
 * the skin again to that one view.
 */
package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.animation.StatusColorMapper;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;

import java.util.Map;

public class TaxRatingHolder extends SweepViewHolder {

    private TextView name;
    private TextView idNumber;
    private TextView year;
    private TextView grade;

    @Override
    protected int getResId() {
        return R.layout.item_tyc_tax_rating;
    }

    @Override
    protected void inflateView() {
        name = view.findViewById(R.id.tax_rating_name_tv);
        idNumber = view.findViewById(R.id.tax_rating_info_tv1);
        year = view.findViewById(R.id.tax_rating_info_tv2);
        grade = view.findViewById(R.id.tax_rating_info_tv3);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... data) {
        if(data != null && data.length > 0) {
            Map map = (Map) data[0];
            name.setText(StringUtils2.getString(map.get("name")));
            idNumber.setText(FormatUtils.textOrDash(map.get("idNumber")));
            year.setText(FormatUtils.textOrDash(map.get("year")));
            // The level suffix "级" is appended after textOrDash, so a grade of "A" becomes "A级".
            // That suffixed string is what StatusColorMapper.getStatusColor receives.
            String gradeStr = FormatUtils.textOrDash(map.get("grade")) + "级";
            grade.setText(gradeStr);
            int statusColor = StatusColorMapper.getStatusColor(gradeStr);
            // skin tag so the grade text color follows the current skin
            grade.setTag("skin:"+ StatusColorMapper.getColorResName(statusColor)+":textColor");
            // The skin is re-applied here because the tag changes on every refresh, after
            // inflateView's single skin pass over the whole view.
            SkinHelper.applySkinToViews(grade);
        }
    }
}

/*
 * Shows one entry of the annual report list as its year label followed by 年度, and hides the
 * divider under the last entry. refreshView takes the report Map as its first argument and a
 * boolean last-item flag as its second.
 */
package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.view.View;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;

import java.util.Map;

/**
 * 天眼查  最新年报  的列表界面
 */

public class AnnualReportListHolder extends SweepViewHolder {
    private TextView reportNameText;
    private View dividerView;

    @Override
    protected int getResId() {
        return R.layout.item_tyc_annual_report_list;
    }

    @Override
    protected void inflateView() {
        reportNameText = view.findViewById(R.id.annual_report_list_name_tv);
        dividerView = view.findViewById(R.id.line);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... viewData) {
        if (viewData != null && viewData.length > 0){
            Map data = (Map) viewData[0];
            if (data.containsKey("baseInfo")){
                // The cast of baseInfo throws if the value is not a Map. Any exception here is
                // swallowed and the label is left untouched, so the divider step below still runs.
                // Example: reportYear 2020 gives the label 2020年度.
                try {
                    Map baseInfo = (Map) data.get("baseInfo");
                    if (baseInfo != null){
                        reportNameText.setText(FormatUtils.textOrDash(baseInfo.get("reportYear")) + "年度");
                    }
                } catch (Exception e) {

                }
            }
            // The second argument is required: with a one-element array this access throws, and a
            // null value fails when unboxed. true hides the divider and false shows it.
            boolean isLast = (boolean) viewData[1];
            dividerView.setVisibility(isLast ? View.GONE : View.VISIBLE);
        }
    }
}

/*
 * Shows one website or shop entry of an annual report from a WebInfo bean: the site type, name and
 * address in three text views.
 */
package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.bean.WebInfo;

/**
 * 天眼查 最新年报 当中的 网站或店铺信息的holder
 */

public class WebsiteHolder extends SweepViewHolder {
    private TextView webTypeText,webNameText,websiteText;



    @Override
    protected int getResId() {
        return R.layout.item_tyc_annual_website;
    }

    @Override
    protected void inflateView() {
        webTypeText = view.findViewById(R.id.annual_report_detail_info_tv1);
        webNameText = view.findViewById(R.id.annual_report_detail_info_tv2);
        websiteText = view.findViewById(R.id.annual_report_detail_info_tv3);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... viewData) {
        if (viewData != null && viewData.length > 0){
            // The first argument must be a WebInfo, or the cast throws. getWebType, getName and
            // getWebsite fill tv1, tv2 and tv3 in that order, with no formatting.
            WebInfo data = (WebInfo) viewData[0];

            webTypeText.setText(data.getWebType());
            webNameText.setText(data.getName());
            websiteText.setText(data.getWebsite());
        }
    }
}

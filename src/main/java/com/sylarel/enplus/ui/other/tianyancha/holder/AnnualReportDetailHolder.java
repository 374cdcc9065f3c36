/*
 * Renders one shareholder contribution row of an annual report detail from a ShareholderListBean.
 * The row shows a generated avatar, the investor name, and the subscribed and paid amounts, dates
 * and types. inflateView collects the views by id and applies the skin once. refreshView depends
 * on those fields and copies the bean's getter values into them.
 */
package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.AvatarGenerator;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.bean.ShareholderListBean;

/**
 * 天眼查 最新年报 详情页的股权出资信息的holder
 */

public class AnnualReportDetailHolder extends SweepViewHolder {
    private ImageView logoImage;
    private TextView investorNameText,investorCountText,subscribeAmountText,
        subscribeTimeText,subscribeTypeText,paidAmountText,paidTimeText,paidTypeText;



    @Override
    protected int getResId() {
        return R.layout.item_tyc_annual_report_detail;
    }

    @Override
    protected void inflateView() {
        logoImage = view.findViewById(R.id.annual_report_detail_logo_iv);
        investorNameText = view.findViewById(R.id.annual_report_detail_name_tv);
        investorCountText = view.findViewById(R.id.annual_report_detail_count_tv);
        subscribeAmountText = view.findViewById(R.id.annual_report_detail_info_tv1);
        subscribeTimeText = view.findViewById(R.id.annual_report_detail_info_tv2);
        subscribeTypeText = view.findViewById(R.id.annual_report_detail_info_tv3);
        paidAmountText = view.findViewById(R.id.annual_report_detail_info_tv4);
        paidTimeText = view.findViewById(R.id.annual_report_detail_info_tv5);
        paidTypeText = view.findViewById(R.id.annual_report_detail_info_tv6);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... viewData) {
        if (viewData != null && viewData.length > 0){
            ShareholderListBean data = (ShareholderListBean) viewData[0];

            // The avatar bitmap is built from the investor name alone by the AvatarGenerator
            // singleton, not loaded from a URL, so the image follows whatever name the bean holds.
            logoImage.setImageBitmap(AvatarGenerator.getInstance().createAvatar(data.getInvestorName()));
            investorNameText.setText(data.getInvestorName());
            // The six detail values are set exactly as the getters return them, with no fallback
            // text. They fill tv1 to tv6 in order: subscribed amount, time and type, then paid
            // amount, time and type.
            subscribeAmountText.setText(data.getSubscribeAmount());
            subscribeTimeText.setText(data.getSubscribeTime());
            subscribeTypeText.setText(data.getSubscribeType());
            paidAmountText.setText(data.getPaidAmount());
            paidTimeText.setText(data.getPaidTime());
            paidTypeText.setText(data.getPaidType());
        }
    }
}

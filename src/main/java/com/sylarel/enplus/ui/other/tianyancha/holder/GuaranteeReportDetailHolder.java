/*
 * Shows one outward guarantee entry of an annual report from an OutGuaranteeInfo bean. The six
 * fields are creditor, obligor, credit amount, credit term, guarantee term and guarantee method,
 * bound to ids tv1 to tv6. inflateView must run before refreshView, since it looks up the six
 * views and applies the skin.
 */
package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.bean.OutGuaranteeInfo;

/**
 * 天眼查 最新年报 详情页的 对外提供保证担保信息
 */

public class GuaranteeReportDetailHolder extends SweepViewHolder {
    private TextView creditorText,obligorText,creditoAmountText,creditoTermText,guaranteeTermText,guaranteeWayText;
    private TextView firstText,secondText;



    @Override
    protected int getResId() {
        return R.layout.item_tyc_annual_grarantee_report_detail;
    }

    @Override
    protected void inflateView() {
        creditorText = view.findViewById(R.id.annual_report_detail_info_tv1);
        obligorText = view.findViewById(R.id.annual_report_detail_info_tv2);
        creditoAmountText = view.findViewById(R.id.annual_report_detail_info_tv3);
        creditoTermText = view.findViewById(R.id.annual_report_detail_info_tv4);
        guaranteeTermText = view.findViewById(R.id.annual_report_detail_info_tv5);
        guaranteeWayText = view.findViewById(R.id.annual_report_detail_info_tv6);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... viewData) {
        if (viewData != null && viewData.length > 0){
            // The first argument must be an OutGuaranteeInfo, or the cast throws. Each getter
            // value is set directly with no fallback text.
            OutGuaranteeInfo data = (OutGuaranteeInfo) viewData[0];
            creditorText.setText(data.getCreditor());
            obligorText.setText(data.getObligor());
            creditoAmountText.setText(data.getCreditoAmount());
            creditoTermText.setText(data.getCreditoTerm());
            guaranteeTermText.setText(data.getGuaranteeTerm());
            guaranteeWayText.setText(data.getGuaranteeWay());
        }
    }
}

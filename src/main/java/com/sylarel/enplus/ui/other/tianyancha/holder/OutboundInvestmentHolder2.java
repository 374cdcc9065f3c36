/*
 * Shows one outward investment entry of an annual report from an OutboundInvestment bean. It
 * displays the invested company's name and the report year in two text views.
 */
package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.bean.OutboundInvestment;

/**
 * 对外投資
 */

public class OutboundInvestmentHolder2 extends SweepViewHolder {
  private TextView firstText, secondText;
  private TextView outcompanyNameText, reportYearText, thirdText, fourthText, fifthText, sixthText;

  @Override
  protected int getResId() {
    return R.layout.item_tyc_annual_outinvest_report_detail;
  }

  @Override
  protected void inflateView() {
    outcompanyNameText = view.findViewById(R.id.annual_report_detail_info_tv1);
    reportYearText = view.findViewById(R.id.annual_report_detail_info_tv2);
    SkinHelper.applySkinToViews(view);
  }

  @Override
  public void refreshView(Object... viewData) {
    if (viewData != null && viewData.length > 0) {
      // The cast requires an OutboundInvestment. Only the company name and report year are
      // written, taken straight from the getters.
      OutboundInvestment data = (OutboundInvestment) viewData[0];

      outcompanyNameText.setText(data.getOutcompanyName());
      reportYearText.setText(data.getReportYear());
    }
  }

}

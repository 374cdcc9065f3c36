/*
 * Fills one row of a repayment table from a map of repayment figures. It shows total repaid with a
 * ¥ prefix, a repayment date shortened to month and day when it falls in the current year,
 * formatted principal and interest, and the current-term principal and interest as given.
 * inflateView finds the six text views and applies the skin once.
 */
package com.sylarel.enplus.ui.model.holder;

import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;

import java.util.Map;

public class RepayItemHolder extends SweepViewHolder {
	
	private TextView priceView;
	private TextView timeView;
	private TextView principalView;
	private TextView interestView;
	private TextView currPrincipalView;
	private TextView currInterestView;
	
	@Override
	protected int getResId() {
		return R.layout.activity_repay_item_table;
	}

	@Override
	protected void inflateView() {
		priceView = (TextView) view.findViewById(R.id.item_repay_price_tv);
		timeView = (TextView) view.findViewById(R.id.item_repay_time_tv);
		principalView = (TextView) view.findViewById(R.id.item_repay_captial_tv);
		interestView = (TextView) view.findViewById(R.id.item_repay_interest_tv);
		currPrincipalView = (TextView) view.findViewById(R.id.item_repay_curr_captial_tv);
		currInterestView = (TextView) view.findViewById(R.id.item_repay_curr_interest_tv);

		SkinHelper.applySkinToViews(view);
	}

	/**
	 * refresh数据
	 */
	@Override
	public void refreshView(Object... args) {
		Map<String, Object> data = null;
		// With no arguments nothing is written, so a recycled view keeps the earlier row's text.
		if(args.length > 0) {
			data = (Map<String, Object>) args[0];
			String returnTotal = StringUtils2.toStr(data.get("returnTotal"));
			// Empty values clear the view.
			if(!"".equals(returnTotal)) {
				// The amount is formatted by DecimalUtils.formatAmountString and then prefixed
				// with the ¥ sign.
				priceView.setText("￥" + DecimalUtils.formatAmountString(returnTotal));
			}else {
				priceView.setText("");
			}
			String repayDate = StringUtils2.toStr(data.get("repayDate"));
			if(!"".equals(repayDate)) {
				// repayDate is read in the "yyyy-MM-dd HH:mm:ss" pattern. Dates in the current
				// year drop the year; other dates show year, month and day.
				if(DateUtils.isThisYear(repayDate)) {
					timeView.setText(DateUtils.formatDate(repayDate, "yyyy-MM-dd HH:mm:ss", "MM月dd日"));
				}else {
					timeView.setText(DateUtils.formatDate(repayDate, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日"));
				}
			}else {
				timeView.setText("");
			}
			String returnPrincipal = StringUtils2.toStr(data.get("returnPrincipal"));
			if(!"".equals(returnPrincipal)) {
				principalView.setText(DecimalUtils.formatAmountString(returnPrincipal));
			}else {
				principalView.setText("");
			}
			String returnInterest = StringUtils2.toStr(data.get("returnInterest"));
			if(!"".equals(returnInterest)) {
				interestView.setText(DecimalUtils.formatAmountString(returnInterest));
			}else {
				interestView.setText("");
			}
			// The current-term figures are shown as raw text, with no amount formatting and no
			// currency sign.
			currPrincipalView.setText(StringUtils2.toStr(data.get("curTermPrincipal")));
			currInterestView.setText(StringUtils2.toStr(data.get("curTermInterest")));
		}

	}
	
}

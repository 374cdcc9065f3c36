/*
 * Fills a slidable bill row from one map. It writes "barCode", "requserName" and "message" into
 * the id, name and memo text views. When params2 carries a search string, each value is shown with
 * that string highlighted; otherwise it is set as plain text. A params value of "true" switches
 * the row to one right-side action and appends a delete action to rightOperaAction.
 */
package com.sylarel.enplus.ui.model.holder;

import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.KeyboardUtil;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.slide_listview.SlideViewHolder;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.ComEditAction;
import com.sylarel.enplus.ui.main.model.SlideType;

import java.util.Map;

public class BillReleanceHolder extends SlideViewHolder{

	private TextView idView;
	private TextView nameView;
	private TextView memoView;
	
	@Override
	protected int getResId() {
		return R.layout.item_model_releance_bill;
	}

	@Override
	protected void inflateView() {
		idView = (TextView) view.findViewById(R.id.model_releance_item_id_tv);
		nameView = (TextView) view.findViewById(R.id.model_releance_item_name_tv);
		// All three views must exist in item_model_releance_bill, because refreshView writes to
		// each without a null check.
		memoView = (TextView) view.findViewById(R.id.model_releance_item_memo_tv);
	}

	@Override
	public void refreshView(Object... args) {
		// Only args[0] is read, and it must be a Map. With no arguments the method does nothing.
		if(args.length > 0){
			Map<String, Object> data = (Map<String, Object>) args[0];
			// The same three keys are shown on both paths; the only difference is whether params2
			// is highlighted inside them.
			if(params2 != null) {
				com.sylarel.enplus.tools.KeyboardUtil.setHighlightText(idView, (String) params2, StringUtils2.toStr(data.get("barCode")));
				com.sylarel.enplus.tools.KeyboardUtil.setHighlightText(nameView, (String) params2, StringUtils2.toStr(data.get("requserName")));
				com.sylarel.enplus.tools.KeyboardUtil.setHighlightText(memoView, (String) params2, StringUtils2.toStr(data.get("message")));
			}else {
				idView.setText(StringUtils2.toStr(data.get("barCode")));
				nameView.setText(StringUtils2.toStr(data.get("requserName")));
				memoView.setText(StringUtils2.toStr(data.get("message")));
			}

			// Only the exact string "true" in params adds the single right-side DELETE action.
			if(params!=null && "true".equals(params)) {
				rightType = SlideType.RIGHT_ONE;
				ComEditAction comEditAction = new ComEditAction();
				comEditAction.setAction(ComEditAction.DELETE);
				rightOperaAction.add(comEditAction);
			}
		}
	}
	
}

/*
 * Fills a slidable row that shows either a business record or a base-data record, depending on
 * params3. When params3 is set, "002" rows show name, department and mobile number, and any other
 * code shows name and code with the id view hidden. In that mode the base-data icon is also
 * applied. Without params3, the row shows barCode, requserName and message, highlighted when
 * params2 holds a search string. A params value of "true" adds one delete action on the right.
 */
package com.sylarel.enplus.ui.model.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.KeyboardUtil;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.slide_listview.SlideViewHolder;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.ComEditAction;
import com.sylarel.enplus.ui.main.model.SlideType;

import java.util.Map;

public class BusinessReleanceHolder extends SlideViewHolder{

	private TextView idView;
	private TextView nameView;
	private TextView memoView;
	private ImageView iconView;
	
	@Override
	protected int getResId() {
		return R.layout.item_model_releance_business;
	}

	@Override
	protected void inflateView() {
		idView = (TextView) view.findViewById(R.id.model_releance_item_id_tv);
		nameView = (TextView) view.findViewById(R.id.model_releance_item_name_tv);
		memoView = (TextView) view.findViewById(R.id.model_releance_item_memo_tv);
		iconView = (ImageView) view.findViewById(R.id.model_releance_item_name_icon);
	}

	@Override
	public void refreshView(Object... args) {
		if(args.length > 0){
			Map<String, Object> data = (Map<String, Object>) args[0];
			// params3 is checked first, so a set params3 wins over params2 and no highlighting is
			// done in that mode.
			if(params3 != null) {
				// For code "002", deptName goes into the id view and mobileNo into the memo view.
				if("002".equals(params3)) { //人员
					nameView.setText(StringUtils2.toStr(data.get("name")));
					idView.setText(StringUtils2.toStr(data.get("deptName")));
					memoView.setText(StringUtils2.toStr(data.get("mobileNo")));
				}else{
					nameView.setText(StringUtils2.toStr(data.get("name")));
					memoView.setText(StringUtils2.toStr(data.get("code")));
					idView.setVisibility(View.GONE);
				}
				// The icon is replaced only in the params3 mode. In the other two modes the
				// layout's own icon stays.
				iconView.setBackgroundResource(R.mipmap.model_basedata_item_icon);
			}else if(params2 != null) {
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

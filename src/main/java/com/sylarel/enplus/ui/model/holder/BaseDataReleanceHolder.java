/*
 * Fills a slidable list row from one base-data map. getResId supplies the row layout, inflateView
 * finds the two text views, and refreshView writes the map's "code" and "name" values into them.
 * If params2 holds a search string, the text is drawn with that string highlighted. A params value
 * of "true" adds a delete action on the right.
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

public class BaseDataReleanceHolder extends SlideViewHolder{

	private TextView idView;
	private TextView nameView;
	
	@Override
	protected int getResId() {
		return R.layout.item_model_releance_basedata;
	}

	@Override
	protected void inflateView() {
		idView = (TextView) view.findViewById(R.id.model_releance_item_id_tv);
		nameView = (TextView) view.findViewById(R.id.model_releance_item_name_tv);
	}

	@Override
	public void refreshView(Object... args) {
		// With no arguments nothing is touched, so the views keep whatever an earlier bind wrote.
		if(args.length > 0){
			Map<String, Object> data = (Map<String, Object>) args[0];
			// params2 is used as the highlight string. Any non-null value takes the highlight
			// path, and the cast fails if it is not a String.
			if(params2 != null) {
				// The "code" value goes to nameView and the "name" value to idView.
				// StringUtils2.toStr turns each map value into display text.
				com.sylarel.enplus.tools.KeyboardUtil.setHighlightText(nameView, (String) params2, StringUtils2.toStr(data.get("code")));
				com.sylarel.enplus.tools.KeyboardUtil.setHighlightText(idView, (String) params2, StringUtils2.toStr(data.get("name")));
			}else {
				nameView.setText(StringUtils2.toStr(data.get("code")));
				idView.setText(StringUtils2.toStr(data.get("name")));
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

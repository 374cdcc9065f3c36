/*
 * Renders one associated record as up to four tag lines plus an icon, driven by a list of field
 * configurations. refreshView picks the icon from the type code. It then walks the tag configs and
 * formats each referenced field by its fieldType: dates, percentages, amounts, addresses,
 * selection values or plain text. Each result goes to the next free tag view. The helpers turn raw
 * map values (often Gson LinkedTreeMaps or lists) into display text, and plain text is highlighted
 * with params2 when a search is active. A fifth argument of "true" adds a right-side delete
 * action; otherwise actions are cleared.
 */
package com.sylarel.enplus.ui.model.holder;

import android.text.SpannableString;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.tools.KeyboardUtil;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.ComEditAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.model.tools.StringUtils;
import com.sylarel.enplus.ui.model.tools.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ManageReleanceHolder extends SweepViewHolder{

	private TextView tag1View;
	private TextView tag2View;
	private TextView tag3View;
	private TextView tag4View;
	private ImageView iconView;
	
	@Override
	protected int getResId() {
		return R.layout.item_model_releance_manage;
	}

	@Override
	protected void inflateView() {
		tag1View = (TextView) view.findViewById(R.id.model_releance_item_tag1_tv);
		tag2View = (TextView) view.findViewById(R.id.model_releance_item_tag2_tv);
		tag3View = (TextView) view.findViewById(R.id.model_releance_item_tag3_tv);
		tag4View = (TextView) view.findViewById(R.id.model_releance_item_tag4_tv);
		iconView = (ImageView) view.findViewById(R.id.model_releance_item_name_icon);
	}

	@Override
	public void refreshView(Object... params) {
		// Expected params: [0] data map, [1] tag config list, [2] icon type code, optional [3] a
		// non-empty value meaning search highlighting is on, and optional [4] "true" to allow
		// delete.
		if(params.length > 0) {
			Map<String, Object> data = (Map<String, Object>) params[0];
			List<Map<String, Object>> tagList = (List<Map<String, Object>>) params[1];
			String type = StringUtils2.toStr(params[2]);
			setIconByType(type);
			if (tagList != null && tagList.size() > 0) {
				// Only the first four configs are examined, because there are only four tag views.
				int size = tagList.size() > 4 ? 4 : tagList.size();
				// index counts filled views separately from i, the config counter. A config of
				// type "9" is skipped without using a view. For example, configs of types
				// "1","9","4" fill tag1 and tag2.
				int index = 0;
				for (int i = 0; i < size; i++) {
					Map<String, Object> tag = tagList.get(i);
					String timeFormat = StringUtils2.toStr(tag.get("timeFormat"));
					String field = StringUtils2.toStr(tag.get("field"));
					field = StringUtils2.toStr(StringUtils.getFixFieldKey(field));
					String fieldType = StringUtils2.toStr(tag.get("fieldType"));
					// A config with no fieldType still uses up a view, and that view is blanked.
					if ((fieldType == null || "".equals(fieldType))) {
						setTagText(index, "", params);
					} else if ("7".equals(fieldType)) {
						//日期，格式化
						String dataFormat = TimeUtils.getDataFormat(timeFormat);
						setTagText(index, formatField(tag, data, dataFormat), params);

					} else if ("10".equals(fieldType)) {
						// For fieldType "10", an empty value shows as "0%"; a value of 12.5 shows
						// as "12.5%".
						String pv = formatValue(tag, data, fieldType);
						if ("".equals(pv)) {
							setTagText(index, "0" + '%', params);
						} else {
							setTagText(index, pv + '%', params);
						}

					} else if ("5".equals(fieldType) || "15".equals(fieldType)) {
						List<Map<String, String>> dataArea = null;
						try {
							// If dataArea is not a List, the cast throws and dataArea stays null;
							// StringUtils.getSelectValueSpannable then receives null.
							dataArea = (List<Map<String, String>>) tag.get("dataArea");
						} catch (Exception e) {

						}
						SpannableString spannableString = StringUtils.getSelectValueSpannable(data.get(field), dataArea);
						// Selection values always go in as spannables, so they are never
						// search-highlighted.
						setTagSpannable(index, spannableString);
					} else if ("9".equals(fieldType)) {
						continue;
					} else {
						setTagText(index, formatValue(tag, data, fieldType), params);
					}
					index++;
				}
			}
			// Delete is offered only when a fifth argument exists and reads "true". Otherwise
			// clearAction runs, so a recycled view does not keep an earlier row's action.
			if(params.length>4 && "true".equals(StringUtils2.toStr(params[4]))){
				ComEditAction editAction = new ComEditAction();
				editAction.setAction(ComEditAction.DELETE);
				sweepView.addRightAction(editAction);
			}else{
				sweepView.clearAction();
			}
		}
	}

	private void setTagText(int index, String tagText, Object... params) {
		// params[3] only switches highlighting on. The text that gets highlighted comes from
		// params2.
		if(params.length > 3 && !"".equals(StringUtils2.toStr(params[3]))) {
			//高亮
			setTagHighlight(index, tagText);
		}else {
			setTagPlain(index, tagText);
		}
	}

	/**
	 * An index above 3 is ignored. The caller's cap of four configs normally keeps index below
	 * that.
	 */
	private void setTagPlain(int index, String tagText){
		if(index==0){
			tag1View.setText(tagText);
		}else if(index==1){
			tag2View.setText(tagText);
		}else if(index==2){
			tag3View.setText(tagText);
		}else if(index==3){
			tag4View.setText(tagText);
		}
	}

	private void setTagSpannable(int index, SpannableString tagText){
		if(index==0){
			tag1View.setText(tagText);
		}else if(index==1){
			tag2View.setText(tagText);
		}else if(index==2){
			tag3View.setText(tagText);
		}else if(index==3){
			tag4View.setText(tagText);
		}
	}

	private void setTagHighlight(int index, String tagText) {
		if(index == 0) {
			com.sylarel.enplus.tools.KeyboardUtil.setHighlightText(tag1View, (String) params2, tagText);
		} else if(index == 1) {
			com.sylarel.enplus.tools.KeyboardUtil.setHighlightText(tag2View, (String) params2, tagText);
		} else if(index == 2) {
			com.sylarel.enplus.tools.KeyboardUtil.setHighlightText(tag3View, (String) params2, tagText);
		} else if(index == 3) {
			com.sylarel.enplus.tools.KeyboardUtil.setHighlightText(tag4View, (String) params2, tagText);
		}
	}

	/**
	 * Type codes other than "1" to "5" leave the icon as it was, which for a recycled view is the
	 * previous row's icon.
	 */
	private void setIconByType(String type){
		switch (type){
			case "3" :
				iconView.setBackgroundResource(R.mipmap.icon_model_releance_manage_icon);
				break;
			case "1" :
				iconView.setBackgroundResource(R.mipmap.icon_model_releance_bill_item);
				break;
			case "2" :
				iconView.setBackgroundResource(R.mipmap.model_basedata_item_icon);
				break;
			case "4" :
				iconView.setBackgroundResource(R.mipmap.model_basedataview_item_icon);
				break;
			case "5" :
				iconView.setBackgroundResource(R.mipmap.a14_big_14);
				break;
		}
	}

	/**
	 * 格式化日期数据
	 */
	private String formatField(Map<String, Object> tag, Map<String, Object> data, String format) {
		Object field = tag.get("field");
		String value = (String) data.get(field);
		if (value != null && value.contains(",")) {
			String[] list = value.split(",");
			if (list[0] != null && !"".equals(list[0])) {
				StringBuilder sb = new StringBuilder();
				sb.append(DateUtils.reformatDateList(list[0], format));
				if (list.length > 1) {
					sb.append(",").append(DateUtils.reformatDateList(list[1], format));
				}
				return sb.toString();
			}
		} else if (value != null && !"".equals(value)) {
			return DateUtils.reformatDateList(value, format);
		}
		return "";
	}

	/**
	 * Amounts (type "4") use formatDividedBy10000 when the suffix is 万元 and formatAmountString
	 * otherwise, and the suffix is then appended. A missing value gives "". Type "29" is formatted
	 * as an address; every other type goes through toDisplayText.
	 */
	private String formatValue(Map<String, Object> tag, Map<String, Object> data, String fieldType) {
		String formatStr = "";
		if ("4".equals(fieldType)) {
			//金额格式化
			String suffix = StringUtils2.toStr(tag.get("suffix"));
			String field = StringUtils2.toStr(tag.get("field"));
			field = StringUtils.getFixFieldKey(field);
			Object value = data.get(field);
			if (value == null) {
				formatStr = "";
			} else {
				if(suffix.equals("万元")){
					formatStr = DecimalUtils.formatDividedBy10000(StringUtils2.toNumberStr(value)) + suffix;
				}else{
					formatStr = DecimalUtils.formatAmountString(StringUtils2.toNumberStr(value)) + suffix;
				}
			}
		} else if ("29".equals(fieldType)) {
			//地址详情
			String field = StringUtils2.toStr(tag.get("field"));
			field = StringUtils.getFixFieldKey(field);
			Object addressObj = data.get(field);
			formatStr = formatAddress(addressObj);
		} else {
			String field = StringUtils2.toStr(tag.get("field"));
			field = StringUtils.getFixFieldKey(field);
			formatStr = toDisplayText(data.get(field));
		}
		return formatStr;
	}

	/**
	 * Only a Gson LinkedTreeMap (what Gson produces for a JSON object) is formatted. Province,
	 * city, district and street are joined with single spaces. Any other type, or null, gives "".
	 */
	private static String formatAddress(Object addressObj) {
		String addressDisplay;
		if (addressObj == null) {
			addressDisplay = "";
		} else if (addressObj instanceof com.google.gson.internal.LinkedTreeMap) {
			Map<String, Object> addrM = (Map<String, Object>) addressObj;
			StringBuffer sb = new StringBuffer();
			sb.append(StringUtils2.toStr(addrM.get("provinceName"))).append(" ");
			sb.append(StringUtils2.toStr(addrM.get("cityName"))).append(" ");
			sb.append(StringUtils2.toStr(addrM.get("districtName"))).append(" ");
			sb.append(StringUtils2.toStr(addrM.get("address")));
			addressDisplay = sb.toString();
		} else {
			addressDisplay = "";
		}
		return addressDisplay;
	}

	/**
	 * A LinkedTreeMap shows its "name". An ArrayList shows comma-joined entry names, using
	 * "dataName" when "name" is missing or empty and skipping null entries. For example,
	 * [{name:"A"},{name:"",dataName:"B"}] gives "A,B". Any other value goes through
	 * StringUtils2.toStr.
	 */
	public static String toDisplayText(Object value) {
		String valueString = "";
		if (value instanceof com.google.gson.internal.LinkedTreeMap) {
			Map<String, Object> dataObj = (Map<String, Object>) value;
			valueString = (String) dataObj.get("name");
		} else if (value instanceof ArrayList) {
			List<Map<String, Object>> datalist = (List<Map<String, Object>>) value;
			if (datalist != null && datalist.size() > 0) {
				Map<String, Object> bean = datalist.get(0);
				StringBuffer sb = new StringBuffer();
				for(Map<String, Object> dataObj : datalist) {
					if(dataObj != null) {
						if (!"".equals(sb.toString())) {
							sb.append(",");
						}
						String name = (String) dataObj.get("name");
						if(name == null || "".equals(name)) {
							name = (String) dataObj.get("dataName");
						}
						if (name != null && !"".equals(name)) {
							sb.append(name);
						}
					}
				}
				valueString = sb.toString();
			}
		} else {
			valueString = StringUtils2.toStr(value);
		}

		return valueString;
	}

	
}

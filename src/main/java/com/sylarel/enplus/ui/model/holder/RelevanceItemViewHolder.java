package com.sylarel.enplus.ui.model.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.model.listener.ObjectResultCallback;
import com.sylarel.enplus.ui.model.tools.StringUtils;
import com.sylarel.enplus.ui.model.tools.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @declare : bmodel关联
 */
public class RelevanceItemViewHolder extends SweepViewHolder {

    private ImageView checkImage;
    private ImageView headImage;
    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text4;
    private Drawable checkedDrawable;
    private Drawable uncheckedDrawable;
    private ObjectResultCallback relevanceConfig;


    @Override
    protected int getResId() {
        return R.layout.item_model_subset_relevance;
    }

    @Override
    protected void inflateView() {
        checkImage = (ImageView) view.findViewById(R.id.relevance_list_item_check_iv);
        headImage = (ImageView) view.findViewById(R.id.relevance_list_item_head_iv);
        text1 = (TextView) view.findViewById(R.id.model_releance_item_tv1);
        text2 = (TextView) view.findViewById(R.id.model_releance_item_tv2);
        text3 = (TextView) view.findViewById(R.id.model_releance_item_tv3);
        text4 = (TextView) view.findViewById(R.id.model_releance_item_tv4);
        // Both check drawables are looked up from the skin by name once per holder, so refreshView
        // only swaps between them.
        checkedDrawable = SkinHelper.getMipmapDrawable("a00_04_duox2");
        uncheckedDrawable = SkinHelper.getMipmapDrawable("a00_04_duox1");
    }

    @Override
    public void refreshView(Object... data) {
        if (data.length > 3) {
            Map<String, Object> dataMap = (Map<String, Object>) data[0];
            List<Map<String, Object>> relevanceList = (List<Map<String, Object>>) data[1];
            boolean isSingle = (boolean) data[2];
            Map<String, Boolean> isCheckMap = (Map<String, Boolean>) data[3];
            if (isSingle) {
                checkImage.setVisibility(View.VISIBLE);
                String id = StringUtils2.valueOf(dataMap.get("id"));
                // containsKey is checked first so that an id missing from the map is never
                // unboxed; a missing id and a false value both show as unchecked.
                if (isCheckMap.containsKey(id) && isCheckMap.get(id)) {
                    checkImage.setImageDrawable(checkedDrawable);
                } else {
                    checkImage.setImageDrawable(uncheckedDrawable);
                }
            } else {
                // In multi-select mode the check icon is removed from the layout instead of being
                // shown unchecked.
                checkImage.setVisibility(View.GONE);
            }
            if (relevanceList != null && relevanceList.size() > 0) {
                // At most four configurations are used, one per text view. Six configurations fill
                // text1 to text4; two configurations write only text1 and text2.
                int count = relevanceList.size() > 4 ? 4 : relevanceList.size();
                for (int i = 0; i < count; i++) {
                    Map<String, Object> relevance = relevanceList.get(i);
                    String timeFormat = (String) relevance.get("timeFormat");
                    String initVlue = StringUtils2.valueOf(dataMap.get(relevance.get("field")));
                    String type = StringUtils2.valueOf(relevance.get("fieldType"));
                    String itemText;
                    // A configuration with a blank fieldType produces an empty line but still
                    // occupies its position.
                    if (type == null || "".equals(type)) {
                        itemText = "";
                    } else {
                        if ("7".equals(type)) {
                            // The configuration's timeFormat is turned by TimeUtils into the
                            // pattern that formatRangeValue receives as initVlue.
                            itemText = formatRangeValue(relevance, dataMap, TimeUtils.getDataFormat(timeFormat));
                        } else {
                            itemText = formatValueByType(relevance, dataMap, type);
                        }
                    }
                    if (i == 0) {
                        text1.setText(itemText);
                    } else if (i == 1) {
                        text2.setText(itemText);
                    } else if (i == 2) {
                        text3.setText(itemText);
                    } else if (i == 3) {
                        text4.setText(itemText);
                    }
                }
            }
        }
    }

    /**
     * 格式化日期或日期区间
     */
    private String formatRangeValue(Map<String, Object> relevance, Map<String, Object> dataMap, String initVlue) {
        // Reads the record under the raw field name, unlike formatValueByType, which first passes
        // the name through StringUtils.getFixFieldKey. The value is cast to String.
        String value = (String) dataMap.get(relevance.get("field"));
        if (value != null) {
            if (value.contains(",")) {
                // A range is split on commas, and at most the first two parts are used. "a,b"
                // gives both parts reformatted and joined by a comma. "a," splits to one part and
                // gives only a. ",b" has an empty first part and gives "".
                String[] values = value.split(",");
                if (values[0] == null || "".equals(values[0])) {
                    return "";
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append(DateUtils.reformatDateList(values[0], initVlue));
                    if (values.length > 1) {
                        sb.append(",");
                        sb.append(DateUtils.reformatDateList(values[1], initVlue));
                    }
                    return sb.toString();
                }
            } else {
                if ("".equals(value)) {
                    return "";
                } else {
                    // A single value without a comma is reformatted with the same pattern as each
                    // part of a range.
                    return DateUtils.reformatDateList(value,initVlue);
                }
            }
        } else {
            return "";
        }



    }

    /**
     * Chooses the formatter by fieldType. "4" formats a number and appends the configured suffix,
     * "29" builds an address, and any other type goes to getDisplayName. Every branch reads the
     * record under the key from StringUtils.getFixFieldKey, and a missing amount gives "".
     */
    private String formatValueByType(Map<String, Object> relevance, Map<String, Object> dataMap, String type) {
        String itemText;
        if ("4".equals(type)) {
            String suffix = StringUtils2.valueOf(relevance.get("suffix"));
            Object value = dataMap.get(StringUtils.getFixFieldKey(StringUtils2.valueOf(relevance.get("field"))));
            if (value == null) {
                itemText = "";
            } else {
                itemText = DecimalUtils.formatAmountString(StringUtils2.toNumber(value)) + suffix;
            }
        } else if ("29".equals(type)) {
            itemText = formatAddress(dataMap.get(StringUtils.getFixFieldKey(StringUtils2.valueOf(relevance.get("field")))));
        } else {
            itemText = getDisplayName(dataMap.get(StringUtils.getFixFieldKey(StringUtils2.valueOf(relevance.get("field")))));
        }
        return itemText;
    }

    /**
     * 格式化地址
     */
    private static String formatAddress(Object oldValue) {
        // Only a com.google.gson.internal.LinkedTreeMap value, read as a Map, is formatted: province, city,
        // district and address joined by single spaces. Any other type gives "".
        if (oldValue == null) {
            return "";
        } else if (oldValue instanceof com.google.gson.internal.LinkedTreeMap) {
            Map<String, Object> addressMap = (Map<String, Object>) oldValue;
            StringBuffer sb = new StringBuffer();
            sb.append(StringUtils2.valueOf(addressMap.get("provinceName"))).append(" ");
            sb.append(StringUtils2.valueOf(addressMap.get("cityName"))).append(" ");
            sb.append(StringUtils2.valueOf(addressMap.get("districtName"))).append(" ");
            sb.append(StringUtils2.valueOf(addressMap.get("address")));
            return sb.toString();
        } else {
            return "";
        }
    }

    /**
     * 查找显示值
     */
    public static String getDisplayName(Object value) {
        // A com.google.gson.internal.LinkedTreeMap value yields its "name". A list is joined with commas, each
        // entry using "name", or "dataName" when that is null or empty; for example
        // [{name:A},{dataName:B}] gives "A,B". Null entries are skipped.
        if (value instanceof com.google.gson.internal.LinkedTreeMap) {
            // Gson produces LinkedTreeMap for a JSON object held as Object, so a single linked
            // record arrives in this form.
            return (String) ((Map) value).get("name");
        } else if (value instanceof ArrayList) {
            List<Map<String, Object>> otherList = (List<Map<String, Object>>) value;
            if (otherList != null && otherList.size() > 0) {
                Map<String, Object> firstMap = otherList.get(0);
                StringBuffer sb = new StringBuffer();
                for(Map<String, Object> sub : otherList){
                    if(sub != null){

                        // A comma is written only after something has been output, so leading
                        // entries with no name add nothing: [{},{name:B}] gives "B".
                        if(!"".equals(sb.toString())){
                            sb.append(",");
                        }

                        String subDisplayName = (String)sub.get("name");
                        if(subDisplayName == null || "".equals(subDisplayName)){
                            subDisplayName = (String)sub.get("dataName");
                        }

                        if(subDisplayName != null && !"".equals(subDisplayName)){
                            sb.append(subDisplayName);
                        }
                    }
                }

                return sb.toString();
            } else {
                return "";
            }
        } else {
            return StringUtils2.valueOf(value);
        }
    }



}

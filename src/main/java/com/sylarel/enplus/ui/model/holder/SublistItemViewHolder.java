/*
 * Binds one row of a sub-list: a head image and up to four text lines taken from a sub-record map,
 * with an optional right-swipe delete action. refreshView expects the sub-record map, then a
 * BViewContainer whose field bean supplies the image URL, the display keys and the sub-field
 * definitions, then an optional delete flag; given only the map, it binds nothing. Each shown
 * value goes through formatFieldValue, which finds the key among the field's sub-fields so that
 * dates, integers and amounts are formatted, while formatDateValue handles single dates and
 * comma-separated ranges.
 */
package com.sylarel.enplus.ui.model.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.glide.GlideCircleTransform;
import com.sylarel.enplus.tools.BitmapUtils2;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.BillPayeeAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.model.bean.BViewContainer;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;
import com.sylarel.enplus.ui.model.pub.FieldType;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @declare : 子列表holder
 */
public class SublistItemViewHolder extends SweepViewHolder {

    private ImageView headImage;
    private TextView item1Text;
    private TextView item2Text;
    private TextView item3Text;
    private TextView item4Text;

    @Override
    protected int getResId() {
        return R.layout.item_bmodel_sublist;
    }

    @Override
    protected void inflateView() {
        headImage = (ImageView) view.findViewById(R.id.sublist_item_head_iv);
        item1Text = (TextView) view.findViewById(R.id.sublist_item_item1_tv);
        item2Text = (TextView) view.findViewById(R.id.sublist_item_item2_tv);
        item3Text = (TextView) view.findViewById(R.id.sublist_item_item3_tv);
        item4Text = (TextView) view.findViewById(R.id.sublist_item_item4_tv);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... data) {
        if (data.length > 0) {
            Map<String, Object> subData = (Map<String, Object>) data[0];
            if (data.length > 1) {
                BViewContainer viewContainer = (BViewContainer) data[1];
                ModelFieldBean field = viewContainer.getFieldBean();
                // A payee field with an empty image URL gets a local bank icon instead of a
                // downloaded image.
                if (field.getFiledType() == FieldType.PAYEE) {
                    if ("".equals(field.getImgUrl())) {
                        Map<String, Object> bankMap = new HashMap<>();
                        try {
                            // Any exception here, such as a missing "bank" entry, a value that is
                            // not a list, or an empty list, is swallowed and leaves bankMap as the
                            // empty HashMap.
                            bankMap = ((List<Map<String, Object>>) subData.get("bank")).get(0);
                        } catch (Exception e) {
                        }
                        // The icon is looked up by name from the bank id; an id of 12, for
                        // example, looks up mipmap zicon_bank_12.
                        headImage.setBackgroundResource(BitmapUtils2.getMipmapId(context
                                , "zicon_bank_" + StringUtils2.valueOf(bankMap.get("id"))));
                    } else {
                        // The payee image is downloaded and cropped to a circle, with the default
                        // bank icon shown if loading fails.
                        Glide.with(context).load(field.getImgUrl())
                                .apply(new com.bumptech.glide.request.RequestOptions()
                                        .error(R.mipmap.icon_default_sublist_bank)
                                        .transform(new GlideCircleTransform(context)))
                                .into(headImage);
                    }
                } else if (field.getFiledType() == FieldType.PAYEE){
                    Glide.with(context).load(field.getImgUrl())
                            .apply(new com.bumptech.glide.request.RequestOptions()
                                    .error(R.mipmap.icon_default_sublist_post)
                                    .transform(new GlideCircleTransform(context)))
                            .into(headImage);
                } else {
                    // Non-payee fields load the same way but fall back to the default post icon.
                    Glide.with(context).load(field.getImgUrl())
                            .apply(new com.bumptech.glide.request.RequestOptions()
                                    .error(R.mipmap.icon_default_sublist_post)
                                    .transform(new GlideCircleTransform(context)))
                            .into(headImage);
                }
                // When keys is not null, it is read at indexes 0 to 3, so it must have at least
                // four entries. A null key hides its line instead of setting text on it.
                String[] keys = field.getDefaultKeys();
                if (keys != null) {
                    if (keys[0] != null) {
                        item1Text.setText(formatFieldValue(keys[0], subData.get(keys[0]), field));
                    } else {
                        item1Text.setVisibility(View.GONE);
                    }
                    if (keys[1] != null) {
                        item2Text.setText(formatFieldValue(keys[1], subData.get(keys[1]), field));
                    } else {
                        item2Text.setVisibility(View.GONE);
                    }
                    if (keys[2] != null) {
                        item3Text.setText(formatFieldValue(keys[2], subData.get(keys[2]), field));
                    } else {
                        item3Text.setVisibility(View.GONE);
                    }
                    if (keys[3] != null) {
                        item4Text.setText(formatFieldValue(keys[3], subData.get(keys[3]), field));
                    } else {
                        item4Text.setVisibility(View.GONE);
                    }
                }
                // The delete action is added only when data[2] is true. A missing, null or false
                // flag clears the actions instead, so no delete action added on an earlier refresh
                // stays on this sweepView.
                if (data.length > 2 && data[2] != null && (boolean)data[2]) {
                    BillPayeeAction payee = new BillPayeeAction();
                    payee.setAction(BillPayeeAction.DELETE);
                    sweepView.addRightAction(payee);
                } else {
                    sweepView.clearAction();
                }
            }
        }
    }

    /**
     * 值类型处理
     */
    private String formatFieldValue(String field, Object value, ModelFieldBean parField) {
        // A list value shows only the name of its first entry, so [{name:X},{name:Y}] gives "X";
        // null gives "".
        if (value != null) {
            if (value instanceof ArrayList) {
                List<Map<String, Object>> linkList = (List<Map<String, Object>>) value;
                if (linkList != null && linkList.size() > 0) {
                    Map<String, Object> link = linkList.get(0);
                    return StringUtils2.valueOf(link.get("name"));
                } else {
                    return "";
                }
            } else {
                // The sub-field definition with the same key decides the format: "7" is formatted
                // as a date, "3" and "4" are formatted only when the value is a Float. Every other
                // case, including no matching sub-field, falls through to String.valueOf.
                ModelFieldBean subFieldBear = findSubFieldBean(field, parField.getSub());
                if (subFieldBear != null) {
                    if ("7".equals(subFieldBear.getFieldType())) {
                        return formatDateValue(StringUtils2.valueOf(value), subFieldBear);
                    } else if ("3".equals(subFieldBear.getFieldType())) {
                        if (value instanceof Float) {
                            return DecimalUtils.formatInteger((Float) value);
                        }
                    } else if ("4".equals(subFieldBear.getFieldType())) {
                        if (value instanceof Float) {
                            return DecimalUtils.normalizeAmount(DecimalUtils.formatTwoDecimals((Float) value));
                        }
                    }
                }
                return String.valueOf(value);
            }
        } else {
            return "";
        }
    }

    private String formatDateValue(String dateText, ModelFieldBean subFieldBear) {
        String dateFormat;
        // timeFormat "8" selects a date-only pattern; any other value, including null, selects
        // date plus hours and minutes.
        if ("8".equals(subFieldBear.getTimeFormat())) {
            dateFormat = "yyyy-MM-dd";
        } else {
            dateFormat = "yyyy-MM-dd HH:mm";
        }
        // A comma marks a range. "a,b" gives a至b with both parts re-formatted, and ",b" gives only
        // b. "a," splits into one element and gives "", because split drops the trailing empty
        // part.
        if (dateText != null && !"".equals(dateText) && dateText.contains(",") ) {
            String[] dateArray = dateText.split(",");
            if (dateArray.length > 1) {
                StringBuffer sb = new StringBuffer();
                if (!"".equals(dateArray[0])) {
                    sb.append(DateUtils.formatDate(DateUtils.parseDateOrNull(dateArray[0], dateFormat), dateFormat));
                }
                if (!"".equals(dateArray[1])) {
                    if (!"".equals(sb.toString())) {
                        // The 至 separator is written only when a start date has already been
                        // output.
                        sb.append("至");
                    }
                    sb.append(DateUtils.formatDate(DateUtils.parseDateOrNull(dateArray[1], dateFormat), dateFormat));
                }
                return sb.toString();
            } else {
                return "";
            }
        } else {
            // A single value is parsed and printed again in the same pattern; text that
            // parseDateOrNull cannot read shows as "".
            Date date = DateUtils.parseDateOrNull(dateText, dateFormat);
            if (date != null) {
                return DateUtils.formatDate(date, dateFormat);
            } else {
                return "";
            }
        }
    }

    /**
     * 获取子字段信息
     */
    private ModelFieldBean findSubFieldBean(String key, List<ModelFieldBean> fields) {
        // Returns the first sub-field whose field name equals the key, or null when the key is
        // null, the list is null or empty, or nothing matches.
        if (key != null && fields != null && fields.size() > 0) {
            for (ModelFieldBean field : fields) {
                if (key.equals(field.getField())) {
                    return field;
                }
            }
        }
        return null;
    }
}

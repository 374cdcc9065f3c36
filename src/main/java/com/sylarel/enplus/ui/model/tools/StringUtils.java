/*
 * Turns model field values into display text and back. It colours selected values as
 * SpannableStrings, joins the names of list items, and scales money fields with a 万元 suffix
 * between stored and shown amounts. It also flattens related-record values to a single name and
 * validates typed input by an input-type code, alongside the key-fixing and filter-condition
 * helpers. getSelectValueSpannable relies on getNameStrByListMap producing exactly the text its
 * span offsets assume. getUnitTextValue and getRealTextValue are opposite steps around the same
 * money-and-万元 test that isWanSuffix makes.
 */
package com.sylarel.enplus.ui.model.tools;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.model.bean.CollectDataBean;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;
import com.sylarel.enplus.ui.model.pub.FieldType;
import com.sylarel.enplus.ui.model.pub.ModelKey;
import com.google.gson.internal.LinkedTreeMap;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 模块字符串处理
 */
public class StringUtils {
    /**
     * 获取对应修正的key
     */
    public static String getFixFieldKey(String key) {
        // The four id or status keys map to their name keys; other keys are returned as given, and
        // null turns into "".
        if (key !=null) {
            if ("createId".equals(key)) {
                return "createName";
            }else if ("createDepId".equals(key)){
                return "createDepName";
            }else if ("createOrgId".equals(key)){
                return "createOrgName";
            }else if ("billStatus".equals(key)){
                return "billStatusName";
            }
        } else {
            key = "";
        }
        return key;
    }

    /**
     * 根据金额符号判断是否满足条件
     * @param symbol  关系符
     * @param orgValue  原来的值
     * @param compareValue  用于比较的值
     * @param fromPoint  过滤点类型
     */
    public static boolean isMeetCondition(String symbol,String orgValue,String compareValue,String fromPoint) {
        // These doubles are only filled and read when the point is numeric.
        double doubleValue = 0.0;
        double aDouble = 0.0;
        boolean numerical = isNumerical(fromPoint);
        if (numerical) {
            doubleValue = DecimalUtils.toDouble(orgValue);
            aDouble  = DecimalUtils.toDouble(compareValue);
        } else {
            // Point "7" trims a comma-free value to the compare value's length, so "abcdef"
            // checked against "abc" is compared as "abc".
            if ("7".equals(fromPoint) && orgValue != null && !orgValue.contains(",") && orgValue.length()>compareValue.length()){
                orgValue = orgValue.substring(0,compareValue.length());
            }
        }
        // A null symbol makes this switch throw NullPointerException, and unknown codes end in
        // false.
        switch (symbol) {
            case "1": //等于
                if (numerical) {
                    if (doubleValue == aDouble) {
                        return true;
                    }
                } else {
                    if (orgValue!=null && orgValue.equals(compareValue)) {
                        return true;
                    }
                }
                break;
            case "2": //不等于
                if (numerical) {
                    if (doubleValue != aDouble) {
                        return true;
                    }
                } else {
                    if (orgValue!=null && !orgValue.equals(compareValue)) {
                        return true;
                    }
                }
                break;
            // Codes 3 and 4 test substrings on the raw text in both modes.
            case "3"://包含
                if (orgValue!=null && orgValue.contains(compareValue)) {
                    return true;
                }
                break;
            case "4": //不包含
                if (orgValue!=null && !orgValue.contains(compareValue)) {
                    return true;
                }
                break;
            case "5": //大于
                if (numerical) {
                    if (doubleValue > aDouble) {
                        return true;
                    }
                } else {
                    // Non-numeric ordering is lexicographic, e.g. "10" compared with "9" is less,
                    // not greater.
                    if (orgValue!=null && orgValue.compareTo(compareValue)>0) {
                        return true;
                    }
                }
                break;
            case "6": //大于等于
                if (numerical) {
                    if (doubleValue >= aDouble) {
                        return true;
                    }
                } else {
                    if (orgValue!=null && orgValue.compareTo(compareValue)>=0) {
                        return true;
                    }
                }
                break;
            case "7": //小于等于
                if (numerical) {
                    if (doubleValue <= aDouble) {
                        return true;
                    }
                } else {
                    if (orgValue!=null && orgValue.compareTo(compareValue)<=0 ) {
                        return true;
                    }
                }
                break;
            case "8": //小于
                if (numerical) {
                    if (doubleValue < aDouble) {
                        return true;
                    }
                } else {
                    if (orgValue!=null && orgValue.compareTo(compareValue)<0 ) {
                        return true;
                    }
                }
                break;
            // Here compareValue is the container: code 9 passes when orgValue is absent from it,
            // code 10 when present.
            case "9":
                if (compareValue!=null && !compareValue.contains(orgValue)) {
                    return true;
                }
                break;
            case "10":
                if (compareValue!=null && compareValue.contains(orgValue)) {
                    return true;
                }
                break;
        }
        return false;
    }

    public static boolean isNumerical(String point) {
        // Point codes "3" and "4" alone select numeric comparison.
        return "3".equals(point) || "4".equals(point);
    }


    public static SpannableString getSelectValueSpannable(Object value, List<Map<String,String>> listItemApprovalNode) {
        SpannableString spannableString;
        // A null value yields an empty SpannableString without any span.
        if (value!=null){
            // A single selected item arrives as a map with "name" and "id"; the three map classes
            // are checked explicitly, and other Map types fall through to the final branch.
            if (value instanceof LinkedHashMap  || value instanceof HashMap || value instanceof LinkedTreeMap){
                Map<String,Object> dataItem = (Map<String, Object>) value;
                String name = StringUtils2.toStr(dataItem.get("name"));
                String id = StringUtils2.toStr(dataItem.get("id"));
                spannableString = new SpannableString(name);
                // With a node list, the name is coloured only when a node's id matches; if none
                // matches, the text is left without a span. Without a node list, the skin colour
                // "Z12" is used.
                if (listItemApprovalNode != null && listItemApprovalNode.size() > 0) {
                    for (int i = 0; i < listItemApprovalNode.size(); i++) {
                        Map<String, String> approvalNode = listItemApprovalNode.get(i);
                        String itemId = StringUtils2.toStr(approvalNode.get("id"));
                        if (id.equals(itemId)) {
                            // 如果颜色不为空
                            String color = StringUtils2.toStr(approvalNode.get("color"));
                            if (!"".equals(color)) {
                                // Color.parseColor throws IllegalArgumentException for a string it
                                // cannot parse, so node colours must be in a form it accepts.
                                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            } else {
                                spannableString.setSpan(new ForegroundColorSpan(SkinHelper.getColor("Z12")), 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                            // The first node with a matching id decides the colour; later
                            // duplicates are ignored.
                            break;
                        }
                    }
                } else {
                    spannableString.setSpan(new ForegroundColorSpan(SkinHelper.getColor("Z12")), 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                return spannableString;
            } else if (value instanceof ArrayList) {
                // 设置颜色
                List<Map<String,Object>> itemList = ((List<Map<String,Object>>)value);
                // The span offsets below follow this joined text, where a comma follows each name
                // once the text so far is non-empty.
                String lstNameStr = getNameStrByListMap((List) itemList);
                spannableString = new SpannableString(lstNameStr);
                // Running start offset of the current name inside the joined text.
                int lstNameLength = 0;
                for (int i=0;i< itemList.size(); i++){
                    Map<String, Object> itemMap = itemList.get(i);
                    String name = StringUtils2.toStr(itemMap.get("name"));

                    // Set only when a node supplies its own colour; otherwise the "Z12" span below
                    // is applied.
                    boolean isRepeatData = false;//是否已设置节点颜色
                    String id = StringUtils2.toStr(itemMap.get("id"));
                    if (listItemApprovalNode != null && listItemApprovalNode.size() > 0) {
                        for (int j = 0; j < listItemApprovalNode.size(); j++) {
                            Map<String, String> approvalNode = listItemApprovalNode.get(j);
                            String itemId = StringUtils2.toStr(approvalNode.get("id"));
                            if (id.equals(itemId)) {
                                // 如果颜色不为空
                                String color = StringUtils2.toStr(approvalNode.get("color"));
                                if (!"".equals(color)) {
                                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), lstNameLength, name.length() + lstNameLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    isRepeatData = true;
                                } else {
                                    spannableString.setSpan(new ForegroundColorSpan(SkinHelper.getColor("Z12")), lstNameLength, name.length() + lstNameLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                }
                                break;
                            }
                        }
                    }
                    if (!isRepeatData) {
                        spannableString.setSpan(new ForegroundColorSpan(SkinHelper.getColor("Z12")), lstNameLength, name.length() + lstNameLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    // The offset grows by the name and, once any text exists, its comma. For names
                    // "A", "", "B" the joined text is "A,,B", and the starts go 0, 2, 3. A leading
                    // empty name adds nothing, matching the joiner, which skips the comma while
                    // its text is still empty.
                    lstNameLength = lstNameLength + name.length() + (lstNameLength + name.length() > 0 ? 1 : 0);
                }
            } else {
                // Any other value is shown as its string form, coloured entirely with "Z12".
                String valueStr = StringUtils2.toStr(value);
                spannableString = new SpannableString(valueStr);
                spannableString.setSpan(new ForegroundColorSpan(SkinHelper.getColor("Z12")), 0, valueStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                return spannableString;
            }
        } else {
            spannableString = new SpannableString("");
        }
        return spannableString;
    }

    /**
     * list数组提取name，并且拼接
     */
    public static String getNameStrByListMap(List<Map<String, String>> lstList) {
        String strReturn = "";
        // Null or empty lists give "". Null maps are skipped, and a comma goes before each name
        // only once the text is non-empty, so ["A", "B"] becomes "A,B".
        if (lstList != null && lstList.size() > 0) {
            StringBuilder strName = new StringBuilder();
            for (Map<String, String> map : lstList) {
                if (map!=null) {
                    if (!"".equals(strName.toString())) {
                        strName.append(",");
                    }
                    strName.append(StringUtils2.toStr(map.get("name")));
                }
            }
            strReturn = strName.toString();
        }
        return strReturn;
    }

    /**
     * 单位处理
     */
    public static String getUnitTextValue(Object model, String text) {
        String filedType = null;
        String suffix = null;
        String field = null;
        // Field type, suffix and field key come from either bean type; any other model leaves them
        // null, so neither special case below applies.
        if (model != null) {
            if (model instanceof ModelFieldBean) {
                filedType = ((ModelFieldBean) model).getFieldType();
                suffix = ((ModelFieldBean) model).getSuffix();
                field=((ModelFieldBean)model).getField();
            } else if (model instanceof CollectDataBean) {
                filedType = ((CollectDataBean) model).getFieldType();
                suffix = ((CollectDataBean) model).getSuffix();
                field=((CollectDataBean)model).getField();
            }
        }
        if (text != null && !text.isEmpty()) {
            // Money fields with a 万元 suffix are shown scaled down by
            // DecimalUtils.divideBy10000Plain, the reverse of the multiplication in
            // getRealTextValue.
            if (FieldType.MONEY.getmCode().equals(filedType) && "万元".equals(suffix)) {
                return ""+DecimalUtils.divideBy10000Plain(text);
            }
            // The four duration fields return the text untouched rather than passing it through
            // StringUtils2.toStr.
            if (ModelKey.LEAVESURPLUSTIME.equals(field)||ModelKey.OVERTIMELONGTIME.equals(field)|| ModelKey.SELLLONGTIME.equals(field)||ModelKey.LEAVELONGTIME.equals(field)){
                return text;
            }
        }
        return StringUtils2.toStr(text);
    }


    /**
     * 获取真实值
     */
    public static String getRealTextValue(Object model, String textValue) {
        String field=null;
        if (model != null) {
            if (model instanceof ModelFieldBean) {
                field=((ModelFieldBean)model).getField();
            } else if (model instanceof CollectDataBean) {
                field=((CollectDataBean)model).getField();
            }
        }
        // textValue must not be null, because isEmpty is called on it directly.
        if (!textValue.isEmpty()) {
            // Duration fields skip the 万元 scaling even if their type and suffix would match.
            if (ModelKey.LEAVESURPLUSTIME.equals(field)||ModelKey.OVERTIMELONGTIME.equals(field)|| ModelKey.SELLLONGTIME.equals(field)||ModelKey.LEAVELONGTIME.equals(field)){
                return textValue;
            }
        }
        if (!textValue.isEmpty() && isWanSuffix(model)) {
            // The amount is multiplied back by 10000 and returned in plain decimal form, so "2.5"
            // becomes "25000.0".
            return BigDecimal.valueOf(DecimalUtils.toDouble(DecimalUtils.normalizeAmount(textValue))).multiply(BigDecimal.valueOf(10000)).toPlainString();
        }
        // Empty text, or a model without the 万元 money suffix, comes back as given.
        return textValue;
    }

    public static boolean isWanSuffix(Object model) {
        String filedType = null;
        String suffix = null;
        if (model != null) {
            if (model instanceof ModelFieldBean) {
                filedType = ((ModelFieldBean) model).getFieldType();
                suffix = ((ModelFieldBean) model).getSuffix();
            } else if (model instanceof CollectDataBean) {
                filedType = ((CollectDataBean) model).getFieldType();
                suffix = ((CollectDataBean) model).getSuffix();
            }
        }
        // True only for a ModelFieldBean or CollectDataBean whose type is MONEY and whose suffix
        // is exactly 万元; null or other models give false.
        return FieldType.MONEY.getmCode().equals(filedType) && "万元".equals(suffix);
    }


    public static String convertRelevanceValue(Object value) {
        if (value!=null) {
            // A map yields its "name" entry. A list yields the first element's "name", so only one
            // related record is shown; an empty list is turned into its own string form.
            if (value instanceof Map || value instanceof LinkedTreeMap) {
                Map<String, Object> map = (Map<String, Object>) value;
                value = map.get("name");
            }else if (value instanceof ArrayList || value instanceof List) {
                List<Map<String,Object>> itemList = ((List<Map<String,Object>>)value);
                if (itemList.size() > 0) {
                    value = StringUtils2.toStr(itemList.get(0).get("name"));
                } else {
                    value = StringUtils2.toStr(value);
                }
            }
        } else {
            value = null;
        }
        return StringUtils2.toStr(value);
    }


    /**
     * 验证输入的值是否合法
     */
    public static CheckInfo checkTextInputStyle(String inputValue,String inputType, String field) {
        // A fresh CheckInfo is returned each time, and it carries an error message only when
        // validation fails.
        CheckInfo checkInfo=new CheckInfo();
        // If any argument is null, or the code is not 1 to 6, no check runs and no error is set.
        if (inputValue!=null && inputType!=null && field!=null) {
            // The message embeds the field name passed in, e.g. field "电话" gives "请输入正确格式的电话".
            String checkMsg="请输入正确格式的"+field;
            switch (inputType) {
                case "1":
                    if (!StringUtils2.isNumber(inputValue)) {
                        checkInfo.setErrorMsg(checkMsg);
                    }
                    break;
                case "2":
                    if (!StringUtils2.isName(inputValue)) {
                        checkInfo.setErrorMsg(checkMsg);
                    }
                    break;
                case "3":
                    if (!StringUtils2.isCardNumber(inputValue)) {
                        checkInfo.setErrorMsg(checkMsg);
                    }
                    break;
                case "4":
                    if (!StringUtils2.isPhone(inputValue)) {
                        checkInfo.setErrorMsg(checkMsg);
                    }
                    break;
                case "5":
                    if (!StringUtils2.isPostCode(inputValue)) {
                        checkInfo.setErrorMsg(checkMsg);
                    }
                    break;
                case "6":
                    // Unlike the other cases, this helper reports invalidity, so its result is
                    // used without negation.
                    if (StringUtils2.isInvalidEmail(inputValue)) {
                        checkInfo.setErrorMsg(checkMsg);
                    }
                    break;
            }
        }
        return checkInfo;
    }


}

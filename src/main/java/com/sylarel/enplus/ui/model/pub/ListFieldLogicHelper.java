/*
 * Turns raw field values from a record map into display text for list rows, choosing a formatter
 * by the field's type code. getFieldTxtValue reads the value under the field's fixed key and
 * dispatches to the private process methods. Relevance fields call back into getFieldTxtValue with
 * the first related record and the field's first show-content field. getDetailFieldTxtValue does
 * the same job for detail sub-fields, keyed by the matching sub-field's type. Results are Strings
 * or a SpannableString, hence the Object return types.
 */
package com.sylarel.enplus.ui.model.pub;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.ui.common.animation.StatusColorMapper;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;
import com.sylarel.enplus.ui.model.bean.ObjectFieldBean;
import com.sylarel.enplus.ui.model.tools.StringUtils;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ListFieldLogicHelper {
    /**
     * Related-record marker from the latest getFieldTxtValue call: 0 unless a relevance field had
     * a show-content field and a non-empty list, then 1 for one record and 2 for two or more.
     */
    private int currentRelevanceNum;

    public Object getFieldTxtValue(ObjectFieldBean fieldBean, Map<String, Object> dataMap){
        Object txtValue = "";
        Object fieldValue;
        FieldType fieldType;

        // Reset first so a count from an earlier field is not reported for this one. In the
        // relevance recursion the inner call resets it, then the outer processRelevance sets it
        // again, so the final value belongs to the outer field.
        currentRelevanceNum = 0;
        // The value is looked up under the key derived by getFixFieldKey, not under the raw field
        // name.
        fieldValue = dataMap.get(StringUtils.getFixFieldKey(fieldBean.getField()));
        fieldType = FieldType.TypeOfCode(fieldBean.getFieldType());

        switch (fieldType){
            case TEXT:
            case MTEXT:
            case NUMBER:
                txtValue = processText(fieldBean, dataMap, fieldValue, fieldType);
                break;
            case MONEY:
                txtValue = processMoney(fieldBean, fieldValue);
                break;
            case DATE:
                txtValue = processDate(fieldBean,fieldValue);
                break;
            case SELECT:
            case MUTILSELECT:
                txtValue = StringUtils.getSelectValueSpannable(fieldValue,fieldBean.getDataArea());
                break;
            case RELEVANCE:
                txtValue = processRelevance(fieldBean, fieldValue);
                break;
            case PROGRESS:
                txtValue = processProgress(fieldValue);
                break;
            case ADDRESS:
                txtValue = processAddress(fieldValue);
                break;
            case REFOBJECT:
                // Reference-object fields show the field's own name, not the record's value.
                txtValue = fieldBean.getName();
                break;
            // Types with no case here, such as IMAGE or ATTACHMENT, keep the initial empty string.
            default:
                break;
        }

        return txtValue;
    }

    /**
     * Formats one detail-row value by the type of the sub-field of detailBean whose field equals
     * mainFieldKey. A null value gives an empty string. When no sub-field matches, or a typed
     * branch does not return, String.valueOf is used, so an empty select list prints "[]" and a
     * Double 3.5 prints "3.5".
     */
    public String getDetailFieldTxtValue(String mainFieldKey, Object fieldValue, ModelFieldBean detailBean){
        String txtValue = "";
        String subFieldKey;
        ModelFieldBean subField;
        if(fieldValue != null){
            subFieldKey = mainFieldKey;
            subField = findFieldBySub(subFieldKey, detailBean.getSub());
            if(subField != null){
                if(FieldType.NUMBER.getmCode().equals(subField.getFieldType())){
                    // Only a Float is formatted as an integer; other number types fall through to
                    // String.valueOf.
                    if(fieldValue instanceof Float){
                        return DecimalUtils.formatInteger((Float) fieldValue);
                    }
                }else if(FieldType.MONEY.getmCode().equals(subField.getFieldType())){
                    return String.valueOf(processMoney(subField, fieldValue));
                }else if(FieldType.SELECT.getmCode().equals(subField.getFieldType())
                        || FieldType.MUTILSELECT.getmCode().equals(subField.getFieldType())){
                    // A select value is read only when it is an ArrayList; the first entry's
                    // "name" is shown and any further selections are ignored.
                    if(fieldValue instanceof ArrayList){
                        List<Map<String, Object>> names = (List<Map<String, Object>>)fieldValue;
                        if(names != null && names.size() > 0){
                            Map<String, Object> name = names.get(0);
                            return StringUtils2.getString(name.get("name"));
                        }

                    }
                }else if(FieldType.DATE.getmCode().equals(subField.getFieldType())){
                    return String.valueOf(processDate(subField, fieldValue));
                }else if(FieldType.IMAGE.getmCode().equals(subField.getFieldType())
                        || FieldType.ATTACHMENT.getmCode().equals(subField.getFieldType())){
                   // Image and attachment fields show a fixed label whatever their content.
                   return "图片";
                }else if(FieldType.SUBSET.getmCode().equals(subField.getFieldType())){
                    return subField.getAppFieldName();
                }
            }
            txtValue = String.valueOf(fieldValue);
        }

        return txtValue;
    }

    // 在明细字段中查找对应字段
    private ModelFieldBean findFieldBySub(String fieldKey, List<ModelFieldBean> subs){
        ModelFieldBean subField = null;
        // Returns the first sub-field whose field key equals fieldKey; a null key, a null or empty
        // list, or no match gives null.
        if(fieldKey != null &&   subs != null && subs.size() > 0){
            for(ModelFieldBean sub : subs){
                if(fieldKey.equals(sub.getField())){
                    return sub;
                }
            }
        }
        return subField;
    }

    // 地址
    @Nullable
    private Object processAddress(Object fieldValue) {
        Object txtValue;
        // Only a LinkedTreeMap value is read as province, city, district and address, joined with no
        // separator. A String is shown as is; anything else gives "".
        if(fieldValue instanceof LinkedTreeMap){
            Map<String, Object> areaMap = (Map<String, Object>) fieldValue;
            StringBuffer txtBuffer = new StringBuffer();

            txtBuffer.append(StringUtils2.getString(areaMap.get("provinceName")))
                    .append(StringUtils2.getString(areaMap.get("cityName")))
                    .append(StringUtils2.getString(areaMap.get("districtName")))
                    .append(StringUtils2.getString(areaMap.get("address")));
            txtValue = txtBuffer.toString();
        }else{
            if (fieldValue instanceof String && fieldValue != null) {
                txtValue = fieldValue;
            }else{
                txtValue = "";
            }
        }
        return txtValue;
    }

    // 进度
    @NonNull
    private Object processProgress(Object fieldValue) {
        // An empty string becomes "0%"; anything else gets "%" appended, e.g. 40 gives "40%".
        String value = StringUtils2.getString(fieldValue);
        if (!"".equals(value)) {
            value = value + "%";
        }else{
            value = "0%";
        }
        return value;
    }

    // 关联选择框
    @NonNull
    private Object processRelevance(ObjectFieldBean fieldBean, Object fieldValue) {
        String txtValue = "";
        Object value;
        Map<String, Object> relevanceValue;

        // The first show-content field decides which column of the related record is rendered;
        // without it the result is empty.
        ObjectFieldBean mainFirst = fieldBean.getShowContentFirstBean();
        // Only an ArrayList of record maps is read; any other value, including other List types,
        // gives an empty string.
        if(fieldValue == null || !(fieldValue instanceof ArrayList)){
            txtValue = "";
        }else{

            List<Map<String, Object>> relevanceValues = (List<Map<String, Object>>)fieldValue;

            if(mainFirst != null && relevanceValues != null && relevanceValues.size() > 0){
                relevanceValue = relevanceValues.get(0);
                if(relevanceValue != null){
                    // Renders only the first related record through the public entry point;
                    // further records are counted below, not shown.
                    value = getFieldTxtValue(mainFirst, relevanceValue);
                    txtValue = StringUtils2.getString(value);

                    if(txtValue == null || txtValue.isEmpty()){
                        // Falls back to the related record's "id" when the rendered text is empty;
                        // the cast needs the id to be a String or absent.
                        txtValue = (String)relevanceValue.get("id");
                    }
                }
                // The count is capped: five related records still give 2, meaning more than one.
                if(relevanceValues.size() > 1){
                    currentRelevanceNum = 2;
                }else{
                    currentRelevanceNum = 1;
                }
            }else{
                txtValue = "";
            }
        }

        if(txtValue == null){
            txtValue = "";
        }

        return txtValue;
    }

    // 日期
    private Object processDate(Object fieldBean, Object fieldValue) {
        Object txtValue;
        String dateFormat;
        String dateValue = StringUtils2.getString(fieldValue);

        if(fieldBean instanceof ObjectFieldBean){
            if(((ObjectFieldBean) fieldBean).isYYYYMMDD()){
                dateFormat = "yyyy-MM-dd";
            }else{
                dateFormat = "yyyy-MM-dd HH:mm";
            }
        }else if(fieldBean instanceof ModelFieldBean){
            if(((ModelFieldBean) fieldBean).isYYYYMMDD()){
                dateFormat = "yyyy-MM-dd";
            }else{
                dateFormat = "yyyy-MM-dd HH:mm";
            }
        }else{
            return "";
        }

        // A comma marks a range: "A,B" becomes "A至B", ",B" gives B alone with no separator, and
        // "A," gives an empty string because split drops trailing empty parts, leaving one
        // element.
        if(!"".equals(dateValue) && dateValue.contains(",")){
            String[] dates = dateValue.split(",");
            if(dates.length > 1){
                StringBuffer dBuffer = new StringBuffer();
                if(!"".equals(dates[0])){
                    dBuffer.append(DateUtils.formatDate(DateUtils.parseDateOrNull(dates[0], dateFormat), dateFormat));
                }
                if(!"".equals(dates[1])){
                    if(!"".equals(dBuffer.toString())){
                        dBuffer.append("至");
                    }
                    dBuffer.append(DateUtils.formatDate(DateUtils.parseDateOrNull(dates[1], dateFormat), dateFormat));
                }
                txtValue = dBuffer.toString();
            }else{
                txtValue = "";
            }
        }else{
            // A single value that parses to null yields an empty string rather than the raw text.
            Date tmpDate = DateUtils.parseDateOrNull(dateValue, dateFormat);
            if(tmpDate != null){
                txtValue = DateUtils.formatDate(tmpDate, dateFormat);
            }else{
                txtValue = "";
            }
        }

        return txtValue;
    }

    // 金额
    @NonNull
    private Object processMoney(Object fieldBean, Object fieldValue){
        String txtValue;
        String unitValue;

        // A null value gives an empty string before the bean type is checked.
        if(fieldValue == null){
            txtValue = "";
        }else{
            if(fieldBean instanceof ObjectFieldBean){
                unitValue = ((ObjectFieldBean) fieldBean).getSuffix();
            }else if(fieldBean instanceof ModelFieldBean){
                unitValue = ((ModelFieldBean) fieldBean).getSuffix();
            }else{
                return "";
            }

            // With a suffix, the unit-adjusted value from getUnitTextValue is followed by that
            // suffix; without one, the amount is formatted by formatAmountString behind a ￥ sign.
            if(!StringUtils2.isEmpty(unitValue)){
                txtValue = StringUtils.getUnitTextValue(fieldBean, StringUtils2.getString(fieldValue)) + unitValue;
            }else{
                txtValue = "￥" + DecimalUtils.formatAmountString(StringUtils2.getString(fieldValue));
            }
        }
        return txtValue;
    }

    // 其他字段(文本输入框，文本域输入框，数字输入框)
    @Nullable
    private Object processText(ObjectFieldBean fieldBean, Map<String, Object> dataMap, Object fieldValue, FieldType fieldType){
        Object txtValue = fieldValue;
        String suffixName;
        String dataName;

        // The billStatus field shows the billStatusName text, coloured over its whole length by
        // the colour StatusColorMapper maps to the billStatus code; this needs SessionHolder to
        // hold a context.
        if(ModelKey.BILLSTATUS.equals(fieldBean.getField())){
            suffixName = StringUtils2.getString(dataMap.get(ModelKey.BILLSTATUSNAME));
            dataName = StringUtils2.getString(dataMap.get(ModelKey.BILLSTATUS));

            SpannableString statusValue = new SpannableString(suffixName);
            txtValue = statusValue;
            statusValue.setSpan(new ForegroundColorSpan(SessionHolder.getContext().getResources().getColor(StatusColorMapper.getStatusCodeColor(dataName))), 0, suffixName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }else{
            // The percent path runs only when the percent flag is "0" and the type code is "3";
            // toPercentValue converts the value and non-empty results get "%".
            if(!"".equals(fieldBean.getPercentFlag()) && "0".equals(fieldBean.getPercentFlag()) && "3".equals(fieldType.getmCode())){//判断是否是百分比
                try {
                    //是百分比,则转成百分比
                    String value = StringUtils2.getString(fieldValue);
                    value = StringUtils2.toPercentValue(value);
                    txtValue = value;
                    if(value != null && !"".equals(value)){
                        txtValue = value + "%";
                    }
                } catch (Exception e) {
                    String value = StringUtils2.getString(fieldValue);
                    txtValue = value;
                    if(value != null && !"".equals(value)){
                        txtValue = value + "%";
                    }
                }
            }else{
                // Other text fields append the field's suffix only to a non-empty value, e.g. 5
                // with suffix kg gives "5kg"; an empty value stays empty.
                suffixName = fieldBean.getSuffix();
                String value = StringUtils2.getString(fieldValue);
                txtValue = value;
                if(value != null && !"".equals(value)){
                    txtValue = value + suffixName;
                }
            }
        }
        return txtValue;
    }

    /**
     * Reports the marker from the last getFieldTxtValue call, so read it right after formatting
     * the field it concerns.
     */
    public int getCurrentRelevanceNum() {
        return currentRelevanceNum;
    }
}

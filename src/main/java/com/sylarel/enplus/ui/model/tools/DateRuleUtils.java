/*
 * Checks the date entered in a date view against a DateRule, either against the rule's fixed date
 * or against the date in a second view, using the rule's comparison operator. Both checks read the
 * date as text from either of two date view types. They compare to the minute only when the start
 * view includes time and the rule's date type is "001", and otherwise compare calendar days. A
 * missing view, missing rule or empty date counts as passing (true).
 */
package com.sylarel.enplus.ui.model.tools;

import android.view.View;

import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.pub.DateType;
import com.sylarel.enplus.ui.model.bean.DateRule;
import com.sylarel.enplus.ui.model.bmodelviews.BModelDateView;
import com.sylarel.enplus.ui.model.modelviews.ModelDateView;
import com.google.gson.internal.LinkedTreeMap;

import java.util.Date;
import java.util.Map;

/**
 * Description: 日期的校验规则
 */
public class DateRuleUtils {

    /**
     * The rule's fix flag chooses between comparing with a fixed date and comparing with another
     * view's date.
     */
    public static boolean checkDate(View startView, DateRule rule, View endView){
        if(rule.isFixType()){
           return DateRuleUtils.checkFixDate(startView,rule);
        }else{
            return DateRuleUtils.checkFieldDate(startView,rule,endView);
        }
    }

    public static boolean checkFixDate(View startView, DateRule rule){
        if(startView == null || rule == null){
            return true;
        }
        // A date isn't entered yet, so there is nothing to validate and the check passes.
        String startDateStr = getStartDateStr(startView);
        if("".equals(startDateStr)){
            return true;
        }
        String date = rule.getDate();
        String operator = rule.getOperator();
        // Minute precision applies only when the view stores time and the rule's date type is
        // "001".
        if(getDateType(startView) == DateType.YYYYMMDDHHMM && "001".equals(rule.getDateType())){
            return compareDate(operator, startDateStr, date,"yyyy-MM-dd HH:mm");
        }
        // Otherwise only the first 10 characters, the yyyy-MM-dd part, are kept so both sides
        // parse with the day format.
        if(getDateType(startView) == DateType.YYYYMMDDHHMM && startDateStr.length()>10){
            startDateStr = startDateStr.substring(0,10);
        }
        // A rule date longer than 10 characters is cut to its day part. Both branches then compare
        // with the same day format.
        if("001".equals(rule.getDateType()) && date.length()>10){
            date = date.substring(0,10);
            return compareDate(operator, startDateStr, date,"yyyy-MM-dd");
        }
        return compareDate(operator, startDateStr, date,"yyyy-MM-dd");
    }

    /**
     *  开始结束日期比较
     * @param startView
     * @param rule
     * @param endView
     * @return
     */
    public static boolean checkFieldDate(View startView, DateRule rule, View endView){
        if(startView == null || rule == null || endView == null){
            return true;
        }
        String startDateStr = getStartDateStr(startView);
        // The end view is read with the same getter, so its start date is the one compared.
        String endDateStr = getStartDateStr(endView);
        if("".equals(startDateStr) || "".equals(endDateStr)){
            return true;
        }
        String operator = rule.getOperator();
        if(getDateType(startView) == DateType.YYYYMMDDHHMM && "001".equals(rule.getDateType())){
            return compareDate(operator, startDateStr, endDateStr,"yyyy-MM-dd HH:mm");
        }
        if(getDateType(startView) == DateType.YYYYMMDDHHMM && startDateStr.length()>10){
            startDateStr = startDateStr.substring(0,10);
        }
        if("001".equals(rule.getDateType()) && endDateStr.length()>10){
            endDateStr = endDateStr.substring(0,10);
            return compareDate(operator, startDateStr, endDateStr,"yyyy-MM-dd");
        }
        return compareDate(operator, startDateStr, endDateStr,"yyyy-MM-dd");
    }

    /**
     * Returns whether date1 operator date2 holds, where date1 is the left side. An operator other
     * than >, >=, <, <= or = gives false.
     */
    public static boolean compareDate(String operator,String date1,String date2,String dateFormat){
        Date start = DateUtils.parseDate(date1, dateFormat);
        Date end = DateUtils.parseDate(date2, dateFormat);
        boolean result = false;
        switch (operator){
            case ">":
                if(start.getTime() > end.getTime()){
                    result = true;
                }
                break;
            case ">=":
                if(start.getTime() >= end.getTime()){
                    result = true;
                }
                break;
            case "<":
                if(start.getTime() < end.getTime()){
                    result = true;
                }
                break;
            case "<=":
                if(start.getTime() <= end.getTime()){
                    result = true;
                }
                break;
            case "=":
                if(start.getTime() == end.getTime()){
                    result = true;
                }
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * Ignores every argument and always returns "".
     */
    public static String getDataFormat(Map<String,Object> cityMap, Map<String,Object> areaMap,String szPricePlace){
        return "";
    }

    /**
     * Formats a Gson map as province, city, district and address separated by single spaces. Any
     * other object type gives "".
     */
    private static String getAddressStr(Object object){
        if(object == null){
            return "";
        }
        if(object instanceof LinkedTreeMap){
            Map<String,Object> addressMap = (Map<String,Object>)object;
            StringBuffer addressBuffer = new StringBuffer();
            addressBuffer.append(StringUtils2.toStr(addressMap.get("provinceName"))).append(" ");
            addressBuffer.append(StringUtils2.toStr(addressMap.get("cityName"))).append(" ");
            addressBuffer.append(StringUtils2.toStr(addressMap.get("districtName"))).append(" ");
            addressBuffer.append(StringUtils2.toStr(addressMap.get("address")));
            return addressBuffer.toString();
        }
        return "";
    }

    /**
     * Views of any other type give "", which the checks treat as no date entered.
     */
    private static String getStartDateStr(View view){
        if(view != null){
            if(view instanceof ModelDateView){
                ModelDateView dateView = (ModelDateView)view;
                return dateView.getStartDate();
            }
            if(view instanceof BModelDateView){
                BModelDateView dateView = (BModelDateView)view;
                return dateView.getStartDate();
            }
        }
        return "";
    }

    /**
     * The default of day precision means unknown view types never take the minute comparison.
     */
    private static DateType getDateType(View view){
        if(view != null){
            if(view instanceof ModelDateView){
                ModelDateView dateView = (ModelDateView)view;
                return dateView.getDateType();
            }
            if(view instanceof BModelDateView){
                BModelDateView dateView = (BModelDateView)view;
                return dateView.getDateType();
            }
        }
        return DateType.YYYYMMDD;
    }
}

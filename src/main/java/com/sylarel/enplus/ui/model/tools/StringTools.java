/*
 * Static helpers for model filter rules. One maps four id-style field keys to the keys that hold
 * their display names. The other decides whether a field value passes a filter condition given as
 * a relational symbol code. isMeetCondition first asks isNumerical whether the point code calls
 * for a numeric or a text comparison, then branches on the symbol; no state is kept between calls.
 */
package com.sylarel.enplus.ui.model.tools;

import com.sylarel.enplus.tools.DecimalUtils;

/**
 * 模块字符串处理
 */
public class StringTools {
    /**
     * 获取对应修正的key
     */
    public static String getFixFieldKey(String key) {
        // Only the four listed id or status keys are rewritten, e.g. "createDepId" becomes
        // "createDepName"; any other key comes back unchanged and null becomes the empty string.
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
        // Both doubles stay 0.0 unless the point is numeric, and only the numeric branches below
        // read them.
        double doubleValue = 0.0;
        double aDouble = 0.0;
        boolean numerical = isNumerical(fromPoint);
        if (numerical) {
            doubleValue = DecimalUtils.toDouble(orgValue);
            aDouble  = DecimalUtils.toDouble(compareValue);
        } else {
            // For point "7", a comma-free value longer than the compare value is cut to the same
            // length, so the test becomes a prefix test: "12:30:45" against "12:30" becomes
            // "12:30" and meets code "1".
            if ("7".equals(fromPoint) && orgValue != null && !orgValue.contains(",") && orgValue.length()>compareValue.length()){
                orgValue = orgValue.substring(0,compareValue.length());
            }
        }
        // symbol must not be null, because switching on a null String throws NullPointerException;
        // an unlisted code falls through to false.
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
            case "3"://包含
                // Containment always works on the strings, even for numeric points.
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
                    // Text ordering uses String.compareTo, so "10" counts as less than "9" because
                    // '1' sorts before '9'.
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
            // Codes 9 and 10 swap the roles and look for orgValue inside compareValue, e.g.
            // orgValue "b" with compareValue "a,b,c" meets code 10 and fails code 9.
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
        // Only point codes "3" and "4" are numeric; null or any other code gives a text
        // comparison.
        return "3".equals(point) || "4".equals(point);
    }

}

/*
 * Parses text into int, long, double, float, short and boolean values, catching failures and
 * returning zero or false instead of throwing. Null and empty input are checked first, so parsing
 * only runs on non-empty text. isFloatEqual compares floats with a fixed absolute tolerance.
 */
package com.sylarel.enplus.tools;

/**
 * 安全的数字解析工具，统一捕获异常并返回默认值
 */
public class NumberParser {

    /**
     * 安全解析 int，null / 空串 / 非法格式返回 0
     */
    public static int toInt(String value) {
        if (value == null || "".equals(value)) {
            return 0;
        }
        try {
            // parseInt does not accept decimals or spaces, so "12.5" and " 5" both give 0.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 安全解析 int，结果为 0 时返回指定默认值
     */
    public static int toIntOrDefault(String value, int defaultValue) {
        // A literal "0" also gets the default, because it cannot be told apart from a failed
        // parse.
        int result = toInt(value);
        return result == 0 ? defaultValue : result;
    }

    /**
     * 安全解析 long，null / 空串 / 非法格式返回 0
     */
    public static long toLong(String value) {
        if (value == null || "".equals(value)) {
            return 0;
        }
        try {
            // The fraction is cut off, not rounded: "12.9" gives 12, and ".5" becomes "", which
            // fails and is logged, giving 0.
            if (value.contains(".")) {
                value = value.substring(0, value.indexOf("."));
            }
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            LogUtils.logVerbose(e.toString());
        }
        return 0L;
    }

    /**
     * 安全解析 double，null / 空串 / 非法格式返回 0.0
     */
    public static double toDouble(String value) {
        if (value == null || "".equals(value)) {
            return 0.00;
        }
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0.00;
        }
    }

    /**
     * 安全解析 float，null / 空串 / 非法格式返回 0.0f
     */
    public static float toFloat(String value) {
        if (value == null || "".equals(value)) {
            return 0.00f;
        }
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0.00f;
        }
    }

    /**
     * 安全解析字符串为 short，null / 空串 / 非法格式返回 0.0f
     * 注意：此方法名为 parseShortAsFloat 但解析的是 short 仍返回 float
     */
    public static float parseShortAsFloat(String value) {
        if (value == null || "".equals(value)) {
            return 0.00f;
        }
        try {
            // Values outside the short range, such as "40000", and decimals such as "1.5" fail and
            // give 0.
            return Short.parseShort(value);
        } catch (NumberFormatException e) {
            return 0.00f;
        }
    }

    /**
     * 安全解析 boolean，null / 空串 / 非法格式返回 false
     */
    public static boolean toBoolean(String value) {
        if (value == null || "".equals(value)) {
            return false;
        }
        try {
            // parseBoolean does not throw: "TRUE" gives true, and any text other than a
            // case-insensitive "true" gives false.
            return Boolean.parseBoolean(value);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断两个 float 是否近似相等
     */
    public static boolean isFloatEqual(float a, float b) {
        // The tolerance is absolute, and the difference is computed in float. Near 100,
        // neighbouring floats are about 7.6e-6 apart, so there only exact equality passes.
        return Math.abs(a - b) <= 0.000001;
    }

}

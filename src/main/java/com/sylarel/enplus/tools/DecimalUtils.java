/*
 * Static helpers for decimal arithmetic, for parsing and formatting money, percentages and counts,
 * and for limiting fraction digits typed into Android text fields. The arithmetic methods pass
 * each double through Double.toString into BigDecimal, so they work on the short decimal text of
 * the value rather than its binary expansion. The formatters build DecimalFormat patterns, often
 * taking the fraction part from zeroPattern, then patch a missing leading zero. The String-taking
 * variants parse first, and many of them fall back to zero on bad input instead of throwing. The
 * input filters judge each edit against the text already in the field.
 */
package com.sylarel.enplus.tools;

import android.text.InputFilter;
import android.text.Spanned;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * @Description: 小数运算、格式化及小数位输入过滤
 */
public class DecimalUtils {

    private DecimalUtils() {
    }

    /**
     * Blank or null text gives 0; text that fails to parse prints a stack trace and also gives 0,
     * so callers never see an exception.
     */
    public static double toDouble(String value) {
        if (value == null || "".equals(value)) {
            return 0.00;
        }
        Double doubleValue = null;
        try {
            doubleValue = Double.parseDouble(value);
        }
        catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return doubleValue == null ? 0.00 : doubleValue;
    }

    // 默认运算小数位数
    private static final int defaultScale = 10;

    /**
     * 提供精确的加法运算
     */
    public static double add2(double v1, double v2) {
        // Going through Double.toString makes 0.1 + 0.2 add as the decimals "0.1" and "0.2",
        // giving exactly 0.3 instead of 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    public static double addObject(double v1, Object object) {
        Double v2 = Double.parseDouble(StringUtils2.toStringValue(object));
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * 提供精确的减法运算
     */
    public static double subtract2(double v1, double v2) {
        // Uses the same Double.toString route as add2, so 0.3 - 0.1 gives 0.2 rather than
        // 0.19999999999999998.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 提供精确的乘法运算
     */
    public static double multiply2(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * 将两个字符串格式数值进行相乘
     */
    public static double multiplyStrings(String v1, String v2) {
        return multiply2(NumberParser.toDouble(v1), NumberParser.toDouble(v2));
    }

    /**
     * 判断两个数值型字符串在数值上是否相等
     */
    public static boolean isNumericEqual(String o1, String o2) {
        // A null on either side gives false, even when both are null.
        if (o1 == null || o2 == null) {
            return false;
        }
        double d1;
        double d2;
        try {
            d1 = o1.isEmpty() ? 0 : Double.parseDouble(o1.replace(",", ""));
            d2 = o2.isEmpty() ? 0 : Double.parseDouble(o2.replace(",", ""));
        }
        catch (NumberFormatException e) {
            return false;
        }
        // Grouping commas are ignored, 0.0 equals -0.0, empty text counts as 0, and other text
        // that fails to parse equals nothing.
        return d1 == d2;
    }

    /**
     * Rounds to two fixed decimals with grouping, using DecimalFormat's default HALF_EVEN mode, so
     * 1234567.891 gives "1,234,567.89".
     */
    public static String formatAmount(double amout) {
        String amountStr;
        // Handled apart because the pattern has no required integer digit and would print ".00";
        // -0.0 also equals 0.0 here.
        if (amout == 0.0) {
            amountStr = "0.00";
        }
        else {
            DecimalFormat df = new DecimalFormat("#,###.00");
            amountStr = df.format(amout);
            // The pattern drops a leading zero, so 0.5 becomes ".50" and is patched to "0.50", and
            // -0.5 goes from "-.50" to "-0.50".
            if (amountStr.startsWith(".")) {
                amountStr = "0".concat(amountStr);
            }
            if (amountStr.startsWith("-.")) {
                amountStr = amountStr.replace("-", "-0");
            }
        }
        return amountStr;
    }

    // 动态小数位数
    public static String formatWithDecimals(double amout, String decimaldigit) {
        // Same steps as formatAmount, but zeroPattern sets the fraction width: with "3", 1234.5
        // gives "1,234.500", and zero gives "0.000".
        String amountStr;
        if (amout == 0.0) {
            amountStr = "0" + zeroPattern(decimaldigit);
        }
        else {
            DecimalFormat df = new DecimalFormat("#,###" + zeroPattern(decimaldigit));
            amountStr = df.format(amout);
            if (amountStr.startsWith(".")) {
                amountStr = "0".concat(amountStr);
            }
            if (amountStr.startsWith("-.")) {
                amountStr = amountStr.replace("-", "-0");
            }
        }
        return amountStr;
    }

    /**
     * Commas are not removed before parsing, so "1,234" fails, counts as 0 and yields the zero
     * text. Null input also ends in 0.
     */
    public static String formatStringWithDecimals(String str, String decimaldigit) {
        double amout = 0.0;
        try {
            amout = Double.parseDouble(str);
        }
        catch (Exception e) {

        }
        return formatWithDecimals(amout, decimaldigit);
    }

    /**
     * Follows exactly the same steps as formatWithDecimals, so both give the same text for the
     * same input.
     */
    public static String formatWithDecimalsAlt(double amout, String decimaldigit) {
        String amountStr;

        if (amout == 0.0) {
            amountStr = "0" + zeroPattern(decimaldigit);
        }
        else {
            DecimalFormat df = new DecimalFormat("#,###" + zeroPattern(decimaldigit));
            amountStr = df.format(amout);

            if (amountStr.startsWith(".")) {
                amountStr = "0".concat(amountStr);
            }

            if (amountStr.startsWith("-.")) {
                amountStr = amountStr.replace("-", "-0");
            }
        }
        return amountStr;
    }

    public static String formatStringWithDecimalsAlt(String str, String decimaldigit) {
        double amout = 0.0;
        try {
            amout = Double.parseDouble(str);
        }
        catch (Exception e) {

        }
        return formatWithDecimalsAlt(amout, decimaldigit);
    }

    /**
     * Pattern "#" has no grouping, so "1234.5" with "2" gives "1234.50"; text that fails to parse
     * prints as zero.
     */
    public static String formatFlexibleDecimals(String str, String decimaldigit) {
        double amout = 0.0;
        try {
            amout = Double.parseDouble(str);
        }
        catch (Exception e) {

        }
        String amountStr;
        if (amout == 0.0) {
            amountStr = "0" + zeroPattern(decimaldigit);
        }
        else {
            DecimalFormat df = new DecimalFormat("#" + zeroPattern(decimaldigit));
            amountStr = df.format(amout);
            if (amountStr.startsWith(".")) {
                amountStr = "0".concat(amountStr);
            }
            if (amountStr.startsWith("-.")) {
                amountStr = amountStr.replace("-", "-0");
            }
        }
        return amountStr;
    }

    /**
     * Only pads when there is no decimal point: "1,234" with "2" gives "1234.00", but "12.3" stays
     * "12.3". Null, empty or comma-only input gives "".
     */
    public static String padDecimals(String amount, String decimaldigit) {
        String amountStr;
        if (amount == null) {
            amountStr = "";
        }
        else {

            if (amount.replaceAll(",", "").equals("")) {
                amountStr = "";
            }
            else {
                if (!amount.replaceAll(",", "").contains(".")) {
                    amountStr = amount.replaceAll(",", "") + zeroPattern(decimaldigit);
                }
                else {
                    amountStr = amount.replaceAll(",", "");
                }
            }

        }

        return amountStr;
    }

    /**
     * Each of "0" to "6" maps to that many fixed fraction zeros ("0" gives none); any other value,
     * including null or "7", falls back to two.
     */
    public static String zeroPattern(String decimaldigit) {
        String zeroPattern = "";
        if ("0".equals(decimaldigit)) {
            zeroPattern = "";
        }
        else if ("1".equals(decimaldigit)) {
            zeroPattern = ".0";
        }
        else if ("2".equals(decimaldigit)) {
            zeroPattern = ".00";
        }
        else if ("3".equals(decimaldigit)) {
            zeroPattern = ".000";
        }
        else if ("4".equals(decimaldigit)) {
            zeroPattern = ".0000";
        }
        else if ("5".equals(decimaldigit)) {
            zeroPattern = ".00000";
        }
        else if ("6".equals(decimaldigit)) {
            zeroPattern = ".000000";
        }
        else {
            zeroPattern = ".00";
        }
        return zeroPattern;
    }

    /**
     * Same mapping as zeroPattern, but '#' marks optional digits, so trailing zeros are left out
     * when the pattern is used.
     */
    public static String hashPattern(String decimaldigit) {
        String hashPattern = "";
        if ("0".equals(decimaldigit)) {
            hashPattern = "";
        }
        else if ("1".equals(decimaldigit)) {
            hashPattern = ".#";
        }
        else if ("2".equals(decimaldigit)) {
            hashPattern = ".##";
        }
        else if ("3".equals(decimaldigit)) {
            hashPattern = ".###";
        }
        else if ("4".equals(decimaldigit)) {
            hashPattern = ".####";
        }
        else if ("5".equals(decimaldigit)) {
            hashPattern = ".#####";
        }
        else if ("6".equals(decimaldigit)) {
            hashPattern = ".######";
        }
        else {
            hashPattern = ".##";
        }
        return hashPattern;
    }

    /**
     * Commas are not stripped, so "1,234" fails to parse and formats as "0.00".
     */
    public static String formatAmountString(String amount) {
        double amountDouble = 0d;
        try {
            amountDouble = Double.parseDouble(amount);
        }
        catch (Exception e) {

        }
        return formatAmount(amountDouble);
    }

    public static String formatDividedBy10000(String amount) {
        double amountDouble = 0d;
        try {
            // normalizeAmount strips commas first: "12,345,678" becomes "12345678.00", divides to
            // 1234.5678 and prints "1,234.57". Null or empty input fails to parse and gives
            // "0.00".
            amount = normalizeAmount(amount);
            amountDouble = Double.parseDouble(amount);
            amountDouble = amountDouble / 10000.0;
        }
        catch (Exception e) {

        }
        return formatAmount(amountDouble);
    }

    /**
     * 基于字符串的精准除法（不经 double 中转），结果无指数形式。
     */
    public static String divideBy10000Plain(String obj) {
        // Dividing by 10000 always ends in a finite decimal, so BigDecimal.divide without a scale
        // never needs to round here; "12,345" gives 1.2345. Unparsable or empty input returns "".
        String v;
        try {
            obj = normalizeAmount(obj);
            BigDecimal bigDecimal = new BigDecimal(obj);
            v = bigDecimal.divide(new BigDecimal(10000)).toPlainString();
        }
        catch (Exception e) {
            v = "";
            e.toString();
        }
        return v;
    }

    /**
     * 规范化金额字符串：去除逗号，不含小数点时补 ".00"
     */
    public static String normalizeAmount(String amount) {
        // "1,000" becomes "1000.00", "1,000.5" becomes "1000.5", and null or comma-only text
        // becomes "".
        if (amount == null) return "";
        String cleaned = amount.replaceAll(",", "");
        if ("".equals(cleaned)) return "";
        if (!cleaned.contains(".")) return cleaned + ".00";
        return cleaned;
    }

    //去除逗号后转化为float
    public static float toFloat(String value) {
        // Commas are removed before parsing, so "1,234.5" gives 1234.5; any failure leaves 0.
        float fValue = 0.0f;
        try {
            if (value == null || "".equals(value)) {
                return fValue;
            }
            fValue = Float.parseFloat(value.replace(",", ""));
        }
        catch (Exception e) {

        }
        return fValue;
    }

    //转化为float并根据精度四舍五入
    public static float toFloatWithScale(String value, String decimaldigit) {
        // A null or empty digit count falls back to toFloat, which strips commas; the rounding
        // path below does not, so "1,234" gives 0 there.
        float fValue = 0.0f;
        try {
            if (decimaldigit == null || "".equals(decimaldigit)) {
                fValue = toFloat(value);
                return fValue;
            }
            double amountDouble = 0d;
            amountDouble = Double.parseDouble(value);
            // new BigDecimal(double) keeps the exact binary value, so "2.675" at two digits rounds
            // 2.67499999… to 2.67, not 2.68. A digit count that does not parse becomes 0 and
            // rounds to a whole number.
            BigDecimal b = new BigDecimal(amountDouble);
            fValue = b.setScale(NumberParser.toInt(decimaldigit), RoundingMode.HALF_UP).floatValue();
        }
        catch (Exception e) {

        }
        return fValue;
    }

    /**
     * 格式化2位小数位
     */
    public static String formatTwoDecimals(Float value) {
        // Always at least one integer digit, HALF_EVEN rounding: 0.5f gives "0.50".
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        String str = decimalFormat.format(value);
        return str;
    }

    /**
     * 格式化整型
     */
    public static String formatInteger(Float value) {
        // HALF_EVEN rounding to a whole number: 2.5f gives "2" and 3.5f gives "4".
        DecimalFormat decimalFormat = new DecimalFormat("0");
        String str = decimalFormat.format(value);
        return str;
    }

    /**
     * Unparsable text, including "1,234", becomes 0 and prints "0".
     */
    public static String formatIntegerString(String obj) {
        DecimalFormat decimalFormat = new DecimalFormat("0");
        String str = decimalFormat.format(toDouble(obj));
        return str;
    }

    /**
     * 限制小数位数的过滤器
     */
    public static InputFilter createDecimalFilter(String decimaldigit) {
        return new DecimalInputFilter(decimaldigit);
    }

    /**
     * Accepts an edit by returning null and rejects it by returning ""; the limit is checked
     * against the fraction digits already in the field.
     */
    static class DecimalInputFilter implements InputFilter {

        private int scale;

        /**
         * Null or empty gives two digits. NumberParser.toInt returns 0 rather than throwing on bad
         * text, so "abc" gives 0.
         */
        private DecimalInputFilter(String scaleRex) {
            if (scaleRex == null || "".equals(scaleRex)) {
                scale = 2;
            }
            else {
                try {
                    scale = NumberParser.toInt(scaleRex);
                }
                catch (Exception e) {

                }
            }
        }

        /**
         * Example with two digits: in "12.34", typing at position 5 is rejected because "34"
         * already has two characters, but typing at position 1, in the integer part, is accepted.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            //如果没有输入就返回null
            if ("".equals(source.toString())) {
                return null;
            }
            else {
                // Swapping '.' for '=' before splitting avoids a regex dot; "12." splits to just
                // ["12"], so a first fraction digit is always allowed.
                String[] ss = dest.toString().replace(".", "=").split("=");
                int point = dest.toString().indexOf('.');
                // With scale 0, non-empty input placed after a point is dropped.
                if (scale == 0 && point >= 0 && dstart > point) {
                    return "";
                }
                else if (ss.length > 1 && ss[1].length() > scale - 1) {
                    // Positions up to the point, including right before it, belong to the integer
                    // part and stay allowed.
                    if (dstart > ss[0].length()) {
                        return "";
                    }
                    else {
                        return null;
                    }
                }
                else {
                    return null;
                }
            }
        }
    }

    /**
     * Works like DecimalInputFilter with two digits, without the zero-digit branch. Only the
     * existing text is measured, so pasting "345" after "1.2" is accepted in one edit.
     */
    public static InputFilter twoDecimalFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if ("".equals(source.toString())) {
                return null;
            }
            else {
                String[] ss = dest.toString().replace(".", "=").split("=");
                if (ss.length > 1 && ss[1].length() > 1) {
                    if (dstart > ss[0].length()) {
                        return "";
                    }
                    else {
                        return null;
                    }
                }
                else {
                    return null;
                }
            }
        }
    };

    /**
     * 提供（相对）精确的除法运算，当发生除不尽的情况时，精确到小数点以后10位，以后的数字四舍五入。
     * 
     * @param v1 被除数
     * @param v2 除数
     * @return 两个参数的商
     */
    public static double divideDefault(double v1, double v2) {
        // Rounds the quotient HALF_UP to 10 decimals: 1 / 3 gives 0.3333333333.
        return divide2(v1, v2, defaultScale);
    }

    /**
     * 除法运算，指定精度。
     * 
     * @param v1 被除数
     * @param v2 除数
     * @param scale 表示四舍五入到小数点后几位。
     */
    public static double divide2(double v1, double v2, int scale) {
        // A zero divisor makes BigDecimal.divide throw ArithmeticException.
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 提供精确的小数位四舍五入处理。
     * 
     * @param v 需要四舍五入的数字
     * @param scale 小数点后保留几位
     * @return 四舍五入后的结果
     */
    public static double roundToScale(double v, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Dividing by one just rescales. Because of Double.toString, 2.675 is seen as "2.675" and
        // becomes 2.68, unlike toFloatWithScale.
        BigDecimal b = new BigDecimal(Double.toString(v));
        BigDecimal one = new BigDecimal("1");
        return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 格式化百分比
     * 当数据为#---0.0000--#时，显示为0%，这是不对的，所以要判断
     */
    public static String formatPercent(float f) {
        // Both 0f and -0f take this branch and return the placeholder text.
        if (f == 0) {
            return "暂无";
        }

        //默认不分整数
        DecimalFormat decimalFormat = new DecimalFormat("###0.0");
        // "###0.0" always prints one integer digit, so 0.5f gives "0.5%"; rounding is HALF_EVEN.
        String s = decimalFormat.format(f);
        return s + "%";
    }

    /**
     * 格式化百分比，保留1位小数并向下取整
     */
    public static String formatPercentFloor(float f)  {

        //默认不分整数
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        // FLOOR goes toward negative infinity, so 12.39f gives "12.3%" and -1.21f gives "-1.3%".
        decimalFormat.setRoundingMode(RoundingMode.FLOOR);
        String s = decimalFormat.format(f);
        return s + "%";
    }
    /**
     * 格式化百分比，保留1位小数并向下取整
     */
    public static String formatPercentString(String f) {
        // Unparsable text becomes 0 and prints "0.0%"; unlike formatPercent, there is no
        // placeholder.
        return formatPercentFloor((float)toDouble(f));
    }

    /**
     * 格式化小数
     * 当数据为0时显示"暂无"
     */
    public static String formatFloat(float f) {
        // There is no grouping and rounding is HALF_EVEN, so 1234.56f gives "1234.6".
        if (f == 0) {
            return "暂无";
        }

        //默认不分整数
        DecimalFormat decimalFormat = new DecimalFormat("####.0");
        // "####.0" has no required integer digit: 0.5f gives ".5".
        String s = decimalFormat.format(f);
        return s;
    }

}

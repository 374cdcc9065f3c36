/*
 * Static helpers turn loosely typed values from result maps into display text: null or empty
 * becomes "-", millisecond times become yyyy-MM-dd dates, and decimals are cut or rounded to whole
 * numbers.
 */
package com.sylarel.enplus.ui.other.tianyancha.format;

import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.tools.StringUtils2;

import java.math.BigDecimal;

public class FormatUtils {

    public static  String textOrDash(Object content){
        // Null and empty text both give "-"; any other object gives its String.valueOf text, so 0
        // gives "0".
        return  content == null ? "-": String.valueOf(content).equals("") ? "-":String.valueOf(content);
    }


    public  static  String formatDate(Object time){
        if (time == null) {
            return  "-";
        }else {
            String dateVal = StringUtils2.objectToString(time);
            if (!"".equals(dateVal)) {
                try{
                    // The text is read as a double and then cast to long, so any fraction of a
                    // millisecond is dropped; a parse failure lands in the catch and gives "-".
                    double mills = NumberParser.toDouble(dateVal);
                    return DateUtils.formatMillis((long) mills,"yyyy-MM-dd");
                }catch (Exception e) {
                    // unparsable values fall back to "-"
                }

            }
        }
        return "-";
    }


    public static  String stripDecimal(Object value){
        String val = StringUtils2.objectToString(value);
        // Truncates rather than rounds: "12.9" gives "12", and text with no dot comes back
        // unchanged.
        int index = val.indexOf(".");
        if (val.contains(".")) {
            val = val.substring(0,index);
        }
        return  val;
    }

    public  static String formatDouble(double value){
        // The exact binary value of the double is rounded HALF_UP to an integer, so 2.5 gives "3"
        // and -2.5 gives "-3".
        return new BigDecimal(value).setScale(0,BigDecimal.ROUND_HALF_UP) + "";
    }

    public  static String formatLong(long value){
        return BigDecimal.valueOf(value).setScale(0,BigDecimal.ROUND_HALF_UP) + "";
    }

    public  static long parseLong(String value){
        return NumberParser.toLong(value);
    }
}

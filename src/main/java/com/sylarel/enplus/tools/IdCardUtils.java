/*
 * Checks 18- and 15-digit ID card numbers by format and by a strict parse of the embedded birth
 * date, which must lie in the past. For 18 digits it also checks the last character against a
 * weighted checksum.
 */
package com.sylarel.enplus.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 身份证号校验（15 位、18 位）
 */
public final class IdCardUtils {

    /**
     * Holds one weight per each of the first 17 digits. Their weighted sum mod 11 indexes
     * CHECK_CODES to give the expected last character.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private IdCardUtils() {
    }

    /** 18 位：17 位数字 + 校验位，出生日期有效，校验位正确 */
    public static boolean isValidEighteen(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        if (!isValidBirthday(idCard.substring(6, 14), "yyyyMMdd")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        // For example, a sum of 189 gives 189 % 11 = 2, so the last character must be 'X'; a
        // lower-case 'x' also passes through toUpperCase.
        return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES[sum % 11];
    }

    /** 15 位：全数字，出生日期（yyMMdd）有效 */
    public static boolean isValidFifteen(String idCard) {
        // The six-digit yyMMdd date gets the prefix "19" before parsing, so every 15-digit number
        // is read as a 1900s birth date.
        return idCard != null && idCard.matches("\\d{15}") && isValidBirthday("19" + idCard.substring(6, 12), "yyyyMMdd");
    }

    private static boolean isValidBirthday(String birthday, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // Non-lenient parsing rejects dates such as 19990230 instead of rolling them over into
        // March.
        format.setLenient(false);
        try {
            Date date = format.parse(birthday);
            return date.before(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}

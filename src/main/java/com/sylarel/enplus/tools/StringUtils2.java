/*
 * Static text helpers for an Android app: format checks (mobile and landline numbers, email,
 * unified credit code, ID, passport, travel document and Luhn card numbers), masking of card, ID,
 * phone and email text for display, whitespace stripping, and text-based conversion between whole
 * and hundredth units used for money and percentages. The only field is the log tag, so calls
 * share no state; generateUniqueToken is the one method that reads the session account and the
 * clock. The maskers build on the checks: maskIdNumber, maskPhone and maskEmail mask only input
 * that isIdentityNumber, isMobileNumber or isEmail accepts, and return anything else unchanged.
 * yuanToCents finishes through stripLeadingZeros, and isLuhnValid through calcLuhnCheckDigit. The
 * block at the end maps many alternate names onto these implementations.
 */
package com.sylarel.enplus.tools;

import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;

import com.sylarel.enplus.pub.app.SessionHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils2 {

    /**
     * Log tag, used by escapeCaret and unescapeCaret when they log their result.
     */
    private static final String TAG = StringUtils2.class.getSimpleName();

    public static boolean isEmpty(String s) {
        // Only null and the zero-length string count as empty; a string of spaces is not empty
        // here, unlike isBlank further down.
        return s == null || "".equals(s);
    }

    public static String valueOf(Object obj) {
        // Maps null to the empty string rather than the text "null" that String.valueOf(Object)
        // would give; non-null objects go through their toString. Most of the alternate names at
        // the end forward here.
        return obj == null ? "" : String.valueOf(obj);
    }

    /**
     * 检查移动电话的合法性
     * @param sn
     * @return
     */
    public static boolean isMobileNumber(String sn) {
        // trim() throws NullPointerException on null input, so callers must pass a non-null
        // string; surrounding spaces are ignored.
        String phoneNum = sn.trim();
        // Accepts exactly 11 digits: a 1, then a second digit from 3 to 8, then any eight digits;
        // "13812345678" matches, while "12812345678" and "1381234567" do not.
        String reg = "^((13[0-9])|(14[0-9])|(15[0-9])|(16[0-9])|(17[0-9])|(18[0-9]))\\d{8}$";
        return Pattern.compile(reg).matcher(phoneNum).matches();
    }

    /**
     * 检查电话的合法性
     * @param sn
     * @return
     */
    public static boolean isPhoneNumber(String sn) {
        String phoneNum = sn.trim();
        // An optional area code (0 plus two or three digits, optional hyphen), then a seven- or
        // eight-digit number starting 2 to 9, then an optional hyphen with one to four extension
        // digits; "010-23456789-12" and "2345678" both match.
        String reg = "^(0[0-9]{2,3}-?)?([2-9][0-9]{6,7})(-[0-9]{1,4})?$";
        return Pattern.compile(reg).matcher(phoneNum).matches();
    }

    /**
     * 判断email格式是否正确
     *
     * @param email
     * @return
     */
    public static boolean isEmail(String email) {
        String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        return Pattern.compile(str).matcher(email).matches();
    }

    /**
     * 判断字符串是否包含特殊字符
     *
     * @param keyword 要检查的字符串
     * @return true包含, false不包含
     */
    public static boolean containsSpecialChar(String keyword) {
        Pattern compile = Pattern.compile("[`~!@#$^&*()=|{}':;',\\\\\\[\\].<>/?~！@#￥……&*（）——|{}【】‘；：”“'。，、？]");
        Matcher matcher = compile.matcher(keyword);
        // find() reports true as soon as any one character of the class appears anywhere, so
        // "ab#c" returns true. The class mixes ASCII punctuation with full-width Chinese
        // punctuation; letters, digits, spaces, '-', '_' and '%' do not count.
        return matcher.find();
    }

    /**
     * 判断18位社会统一信码的 正则表达式
     *
     * @param code
     * @return
     */
    public static boolean isCreditCode(String code) {
        if (isEmpty(code)) {
            return false;
        }
        if (code.length() != 18) {
            return false;
        }
        // The first two positions take restricted characters and the remaining sixteen come from
        // the 31-character set of digits and capitals without I, O, S, V and Z; only uppercase
        // passes, so lowercase input fails here.
        String regEx = "^([159Y]{1})([1239]{1})([0-9ABCDEFGHJKLMNPQRTUWXY]{6})([0-9ABCDEFGHJKLMNPQRTUWXY]{9})([0-90-9ABCDEFGHJKLMNPQRTUWXY])$";
        if (!code.matches(regEx)) {
            return false;
        }
        // A character's value is its index in this string, from 0 to 30, so 'A' is 10 and 'Y' is
        // 30; the same string maps the computed check value back to a character.
        String str = "0123456789ABCDEFGHJKLMNPQRTUWXY";
        // One weight per body position, 17 in all, matching the loop bound below.
        int[] ws = new int[]{1, 3, 9, 27, 19, 26, 16, 17, 20, 29, 25, 13, 8, 24, 10, 30, 28};
        // 提取前17位的编码内容
        String[] codes = new String[2];
        codes[0] = code.substring(0, code.length() - 1);
        // 提取校验码
        codes[1] = code.substring(code.length() - 1, code.length());
        // 前17位与加权因子相乘之和
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // indexOf never yields -1 here, because the regex already limited every character to
            // this set.
            sum = sum + str.indexOf(codes[0].charAt(i)) * ws[i];
        }
        // 根据前17位计算的校验码
        int c18 = 31 - sum % 31;
        if (c18 == 31) {
            c18 = 0;
        } else if (c18 == 30) {
            c18 = 30;
        }
        char ch = str.charAt(c18);

        // 实际校验码,这里不进行大小写转换
        char actualCheck = codes[1].charAt(0);

        return ch == actualCheck;
    }

    /*** 校验银行卡卡号
     * @param cardId
     */
    public static boolean isLuhnValid(String cardId) {
        // Recomputes the check digit from all but the last character and compares it with the last
        // one; 'N' means the body was not all digits, so the number fails. Null throws
        // NullPointerException and an empty string throws StringIndexOutOfBoundsException before
        // any check runs.
        char check = calcLuhnCheckDigit(cardId.substring(0, cardId.length() - 1));
        return check != 'N' && cardId.charAt(cardId.length() - 1) == check;
    }

    /*** 由卡号除校验位外的数字计算校验位
     * @param cardId
     * @return
     */
    public static char calcLuhnCheckDigit(String cardId) {
        // matches needs the whole string to be digits, so null, blank text and anything with a
        // letter, space or sign get 'N'.
        if (cardId == null || cardId.trim().length() == 0 || !cardId.matches("\\d+")) {
            // 如果传的不是数据返回N
            return 'N';
        }
        // Example: the body "7992739871" gives a doubled-digit sum of 28 and a plain-digit sum of
        // 39, total 67, so the check digit is 10 - 7 = 3 and isLuhnValid accepts "79927398713".
        char[] chs = cardId.trim().toCharArray();
        int lastNum = 0;
        int oddSum = 0;
        int evenSum = 0;
        // i walks from the rightmost digit while j counts positions from it, so j even marks the
        // digits nearest the missing check digit; these are the ones doubled.
        for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
            // Subtracting 48, the code of '0', turns the digit character into its value.
            lastNum = chs[i] - 48;
            if (j % 2 == 0) {
                //从右往左第1、3、5...位乘以2，两位数则十位与个位相加
                int temp = lastNum * 2;
                // temp is at most 18, so tens plus units folds it to one digit: 7 doubles to 14,
                // counted as 1 + 4 = 5.
                oddSum += temp / 10 + temp % 10;
            } else {
                evenSum += lastNum;
            }
        }
        //（偶数位和+奇数位和）%10取余
        if ((evenSum + oddSum) % 10 == 0) {
            // A total already divisible by 10 needs check digit 0; without this branch 10 - 0
            // would yield 10 and a character past '9'.
            return '0';
        }
        //mod10得到余数 10-余数 =校验位
        return (char) (10 - (evenSum + oddSum) % 10 + 48);
    }

    /**
     * 将字符串后四位之前的数字替换为'*'，每4位之间插入两个制表符，后面四位保留原值
     * @param number
     */
    public static String maskDigitsGrouped(String number) {
        // Null and strings of four characters or fewer come back unchanged. Only digits in the
        // front part become '*'; other characters stay, yet the grouping below counts every front
        // character, digit or not.
        if(number != null && number.length() > 4) {
            String beforeStr = number.substring(0, number.length() - 4);
            String afterStr = number.substring(number.length() - 4, number.length());
            beforeStr = beforeStr.replaceAll("\\d", "*");
            StringBuffer afterSb = new StringBuffer();
            for (int i = 0, z = beforeStr.toCharArray().length; i < z; i++) {
                // A pair of tabs goes before each fourth front character after the first, and one
                // more pair before the kept last four, so "6222021234567890" becomes
                // "****\t\t****\t\t****\t\t7890" and "123456" becomes "**\t\t3456".
                if (i != 0 && i % 4 == 0) {
                    afterSb.append("\t\t");
                }
                afterSb.append(beforeStr.toCharArray()[i]);
            }
            afterSb.append("\t\t" + afterStr);
            number = afterSb.toString();
        }
        return number;
    }

    /*** 将str前面的n-4位数字部分替换为'*'，后面4位原值保留 ***/
    public static String[] splitMaskedDigits(String number) {
        // Same masking and grouping as maskDigitsGrouped, but the masked front and the
        // tab-prefixed last four come back as two separate entries.
        String[] resultArr = new String[2];
        if(number != null && number.length() > 4) {
            String beforeStr = number.substring(0, number.length() - 4);
            String afterStr = number.substring(number.length() - 4, number.length());
            beforeStr = beforeStr.replaceAll("\\d", "*");
            StringBuffer afterSb = new StringBuffer();
            for (int i = 0, z = beforeStr.toCharArray().length; i < z; i++) {
                if (i != 0 && i % 4 == 0) {
                    afterSb.append("\t\t");
                }
                afterSb.append(beforeStr.toCharArray()[i]);
            }
            resultArr[0] = afterSb.toString();
            resultArr[1] = "\t\t" + afterStr;
        } else {
            // For short input the first entry is the input itself, or "" for null, and the second
            // entry stays null.
            resultArr[0] = number == null ? "" : number;
        }
        return resultArr;
    }

    /**
     * 将所给字符串 后4位之前的所有内容替换为'*'
     *
     * */
    public static String maskAllButLast4(String string){
        String returnStr = "";
        // Null, empty and four-or-fewer-character input is returned as it is.
        if(!TextUtils.isEmpty(string) && string.length() > 4) {
            String beforeStr = string.substring(0, string.length()-4);
            String afterStr = string.substring(string.length()-4, string.length());
            // \w masks letters, digits and '_', not only digits, so "AB12345678" becomes
            // "******5678"; characters such as '-' or spaces stay visible.
            beforeStr = beforeStr.replaceAll("\\w", "*");
            returnStr = beforeStr + afterStr;
        } else {
            returnStr = string;
        }
        return returnStr;
    }

    public static String maskIdNumber(String id){
        String returnStr = "";
        // Masks only what isIdentityNumber accepts, a decision left to IdCardUtils; null throws
        // there because of trim, and rejected input is returned untrimmed.
        if(isIdentityNumber(id)) {
            // Keeps the first four and last four characters and stars the digits between, so an
            // 18-character number shows 4 kept, 10 stars, 4 kept.
            String beforeStr = id.substring(0, 4);
            String centerStr = id.substring(4, id.length() - 4);
            String afterStr = id.substring(id.length() - 4, id.length());
            centerStr = centerStr.replaceAll("\\d", "*");
            returnStr = beforeStr + centerStr + afterStr;
        } else {
            returnStr = id;
        }
        return returnStr;
    }

    /*** 保留前3位和后2位 ***/
    public static String maskPhone(String phone) {
        String returnStr = "";
        // Masks only numbers isMobileNumber accepts, keeping the first three and last two, so
        // "13812345678" becomes "138******78"; null throws inside the check.
        if(isMobileNumber(phone)) {
            String beforeStr = phone.substring(0, 3);
            String centerStr = phone.substring(3, phone.length() - 2);
            String afterStr = phone.substring(phone.length() - 2, phone.length());
            centerStr = centerStr.replaceAll("\\w", "*");
            returnStr = beforeStr + centerStr + afterStr;
        } else {
            returnStr = phone;
        }
        return returnStr;
    }

    /*** 前2尾2 ***/
    public static String maskEmail(String email) {
        String returnStr = "";
        if(isEmail(email)) {
            // isEmail admits exactly one '@', so the split always yields the account and the
            // domain.
            String[] emailArr = email.split("@");
            String account = emailArr[0];
            if(account.length() > 4 && email.length() > 7) {
                String beforeStr = account.substring(0, 2);
                String centerStr = account.substring(2, account.length() - 2);
                String afterStr = account.substring(account.length() - 2, account.length());
                centerStr = centerStr.replaceAll("\\w", "*");
                returnStr = beforeStr + centerStr + afterStr + "@" + emailArr[1];
            } else {
                returnStr = email;
            }
        } else {
            returnStr = email;
        }
        return returnStr;
    }

    /*** 判断是否是身份证 ***/
    public static boolean isIdentityNumber(String cardNum) {
        // trim throws NullPointerException on null; the trimmed number passes if either the
        // 18-character or the 15-character rule of IdCardUtils accepts it.
        cardNum = cardNum.trim();
        return IdCardUtils.isValidEighteen(cardNum) || IdCardUtils.isValidFifteen(cardNum);
    }

    /*** 判断是否是护照 ***/
    public static boolean isPassportNumber(String cardNum) {
        // The whole string must be one capital letter followed by exactly eight digits, such as
        // "E12345678"; there is no trimming and a lowercase letter fails.
        return Pattern.compile("([A-Z]\\d{8})").matcher(cardNum).matches();
    }

    /*** 判断是通行证 ***/
    public static boolean isTravelDocument(String cardNum) {
        // The whole string must be P or p with seven digits, or G or g with eight digits.
        return Pattern.compile("([Pp]\\d{7})|([Gg]\\d{8})").matcher(cardNum).matches();
    }

    /*** 判断字符串首位是不是字母*/
    public static boolean startsWithLetter(String str) {
        // Only ASCII letters count; charAt(0) throws on an empty string, and the call throws on
        // null.
        char a = str.charAt(0);
        return (a >= 'a' && a <= 'z') || (a >= 'A' && a <= 'Z');
    }

    /*** 过滤字符串中的特殊符号（回车、换行、\n、\r等），直接替换Editable中的内容 */
    public static void stripWhitespaceInPlace(Editable text) {
        if(!TextUtils.isEmpty(text)) {
            // Every run of whitespace, including tabs, carriage returns and line feeds, is
            // removed; "a b\n c" becomes "abc".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(text);
            String afterReplace = m.replaceAll("");
            // The Editable is changed in place rather than returned, so whoever holds it, such as
            // an input field, sees the stripped text.
            text.replace(0, text.length(), afterReplace);
        }
    }
    /*** 过滤字符串中的特殊符号（回车、换行、\n、\r等） */
    public static String stripWhitespace(String input) {
        // Null gives the empty string, never null; otherwise whitespace goes as in
        // stripWhitespaceInPlace, so " 138 1234 5678 " becomes "13812345678".
        String dest = "";
        if (input != null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(input);
            String afterReplace = m.replaceAll("");
            dest = afterReplace;

        }
        return dest;
    }

    /***去除所给的字符串中的中华人民共和国国际区号码+86 ***/
    public static String removeChinaCode(String phone) {
        // Whitespace is removed before the prefix test, so "+86 138..." is caught too, and null
        // input yields "". replace then removes every "+86" in the string, not only the leading
        // one.
        String resultStr = stripWhitespace(phone);
        if(resultStr.startsWith("+86")) {
            resultStr = resultStr.replace("+86", "");
        }
        return resultStr;
    }

    /*** 判断字符串中是否不含空格、制表符、回车和换行，null也返回true ***/
    public static boolean hasNoWhitespace(String value) {
        // Only space, tab, carriage return and line feed are checked, so other whitespace such as
        // a no-break space still counts as none.
        if (value != null) {
            if (!(value.contains(" ") || value.contains("\t") || value.contains("\r") || value.contains("\n"))) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /*** 判断是否是网络URL或者本地资源图片 ***/
    public static boolean isUrlOrResource(String url) {
        boolean result = false;
        if(!TextUtils.isEmpty(url)) {
            if(url.toLowerCase().startsWith("http")) {
                result = true;
            } else if(url.toLowerCase().startsWith("https")) {
                result = true;
            } else if(url.toLowerCase().startsWith("content")) {
                result = true;
            } else if(url.toLowerCase().startsWith("assets")) {
                result = true;
            } else if(url.toLowerCase().startsWith("drawable")) {
                result = true;
            }
        }
        return result;
    }

    /** 截取 区、县 之后的字符串 */
    public static String substringAfterDistrict(String addressMsg) {
        int index;
        try {
            // The first '区' wins and '县' is searched only when there is no '区'. Everything up to
            // and including that character is dropped, so "某某区某路1号" becomes "某路1号"; text with
            // neither comes back unchanged.
            index = addressMsg.indexOf("区");
            if (index == -1) {
                index = addressMsg.indexOf("县");
            }
            if (index != -1 ) {
                addressMsg = addressMsg.substring(index+1, addressMsg.length());
            }
        } catch (Exception e) {}
        return addressMsg;
    }

    /** 生成唯一标识 */
    public static String generateUniqueToken() {
        // The result is Md5Utils.getMd5Hex applied to the current account followed by the
        // millisecond clock, so two calls for the same account in the same millisecond give the
        // same value.
        String userInfo = SessionHolder.getCurrentUserOrEmpty().getAccount();
        return Md5Utils.getMd5Hex(userInfo + System.currentTimeMillis());
    }

    /** 根据所给字段 返回字节的长度
     * @param field
     * @return
     */
    public static int getByteLength(String field){
        int valueLength = 0;
        if(!TextUtils.isEmpty(field)) {
            // Null or empty text gives 0. NUL, DEL and each half of a surrogate pair count 2, so
            // "ab中" gives 1 + 1 + 2 = 4; this is a display width, not an encoded byte count.
            for (int i = 0; i < field.length(); i++) {
                /* 获取一个字符 */
                char temp = field.charAt(i);
                /* 0x01到0x7E之间的字符按1个字节计，其余按2个字节计 */
                if (temp > 0 && temp < 0x7F) {
                    valueLength += 1;
                } else {
                    valueLength += 2;
                }
            }
        }
        return valueLength;
    }

    /** 将回车 换行 制表符 去掉空格 **/
    public static String removeBlankChars(String str) {
        if (str == null) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(str);

            // Walking backwards lets deleteCharAt remove a character without shifting the
            // positions still to be visited. Null passes through as null, unlike stripWhitespace,
            // which returns "".
            for (int i = sb.length() - 1; i >= 0; i--) {
                if (' ' == sb.charAt(i) || '\n' == sb.charAt(i) || '\t' == sb.charAt(i)|| '\r' == sb.charAt(i)) {
                    sb.deleteCharAt(i);
                }
            }
            return sb.toString();
        }
    }

    /**
     * 元转分
     * 例如 输入"123.45"→"12345";输入"11.1"→"1110";输入"1"→"100";"0"→"0"
     * @param money 单位:元
     * @return 单位:分
     */
    public static String yuanToCents(String money) {
        String value = "";
        // Null and "" give "", and "0" is returned as is.
        if(money != null && !"".equals(money) && !"0".equals(money)) {
            StringBuilder sb = new StringBuilder();
            if(money.indexOf(".") > 0){//有小数点的
                // The point is swapped for a comma before splitting because split takes a regex,
                // in which a bare "." would match every character.
                money = money.replace(".", ",");
                String[] moneyArr = money.split(",");
                // A "0" integer part is dropped so "0.5" builds "50" rather than "050".
                if(!"0".equals(moneyArr[0])) {
                    sb.append(moneyArr[0]);
                }
                // The fraction is padded or cut to two digits; further fraction digits stay after
                // a new point, so "1.234" becomes "123.4".
                if(moneyArr[1].length() == 1) {
                    sb.append(moneyArr[1]).append("0");
                } else if(moneyArr[1].length() == 2) {
                    sb.append(moneyArr[1]);
                } else if(moneyArr[1].length() > 2) {//小数超过两位时，两位之后的部分保留为小数
                    sb.append(moneyArr[1].substring(0, 2)).
                            append(".").append(moneyArr[1].substring(2, moneyArr[1].length()));
                }
            } else {//整数
                sb.append(money).append("00");
            }
            // The sign is taken off before leading zeros are stripped and put back afterwards:
            // "-0.5" builds "-050", which ends as "-50".
            if(!sb.toString().startsWith("-")) {
                value = stripLeadingZeros(sb.toString());
            } else {//金额是负数(前面带'-')
                value = "-" + stripLeadingZeros(sb.toString().replace("-", ""));
            }
        } else if ("0".equals(money)) {
            value = money;
        }
        return value;
    }

    /**
     * 去掉最前端的0，不想给金额最前面有0，同时保证12.50乘以100=1250。
     * 例如 "010"→"10";"00.5"→"0.5"
     * @param number 要处理的字符 单位:分
     * @return
     */
    private static String stripLeadingZeros(String number) {
        // An all-zero input such as "000" becomes "0".
        number = number.replaceFirst("^0*", "");
        // Reached from yuanToCents when a sub-cent amount like "0.005" builds "00.5": the zeros
        // go, leaving ".5", and the next check restores "0.5".
        if(number.isEmpty()) {
            number = "0";
        }
        if(number.startsWith(".")) {
            number =  "0" + number;
        }
        return number;
    }

    /**
     * 分转元
     * 例如 输入"12345"→"123.45";输入"1110"→"11.10";输入"100"→"1.00";"1"→"0.01";"0"→"0"
     * @param money 单位:分
     * @return 单位:元
     */
    public static String centsToYuan(String money) {
        String value = "";
        // Null and "" give "", and "0" is returned as is.
        if(money != null && !"".equals(money) && !"0".equals(money)) {
            StringBuilder sb = new StringBuilder();
            // The sign is split off first so the length checks below see only digits; "-5" becomes
            // "-0.05".
            String sign = money.startsWith("-") ? "-" : "";
            money = money.substring(sign.length());
            // With a fraction, the point moves two places left across the integer part and the
            // fraction digits follow: "123.4" gives "1.234" and "5.5" gives "0.055".
            if(money.indexOf(".") > 0){
                money = money.replace(".", ",");
                String[] moneyArr = money.split(",");
                if(moneyArr[0].length() == 1) {
                    sb.append("0.0").append(moneyArr[0]).append(moneyArr[1]);
                } else if(moneyArr[0].length() == 2) {
                    sb.append("0.").append(moneyArr[0]).append(moneyArr[1]);
                } else if(moneyArr[0].length() > 2) {
                    sb.append(moneyArr[0].substring(0, moneyArr[0].length()-2)).
                            append(".").append(moneyArr[0].substring(moneyArr[0].length()-2, moneyArr[0].length())).append(moneyArr[1]);
                }
            } else {
                // Whole values: one digit gets "0.0", two get "0.", and longer values split before
                // the last two, so "7" gives "0.07" and "1234" gives "12.34".
                if(money.length() == 1) {
                    sb.append("0.0").append(money);
                } else if(money.length() == 2) {
                    sb.append("0.").append(money);
                } else if(money.length() > 2) {
                    sb.append(money.substring(0, money.length()-2)).
                            append(".").append(money.substring(money.length() - 2, money.length()));
                }
            }
            value = sign + sb.toString();
        } else if ("0".equals(money)) {
            value = money;
        }
        return value;
    }

    /** 构建修改批次返回消息 */
    public static String buildBatchResultMessage(Map<String, String> resultMap) {
        StringBuilder resultMsg = new StringBuilder();
        if(resultMap != null) {
            // Missing keys become "" through valueOf before parsing; a null map gives "".
            String successNum = valueOf(resultMap.get("successNum"));
            String failNum = valueOf(resultMap.get("failNum"));
            String noBatchNum = valueOf(resultMap.get("noBatchNum"));
            // If NumberParser.toInt throws for any of the three counts, nothing has been appended
            // yet, so the result is "".
            try {
                int successInt = NumberParser.toInt(successNum);
                int failInt = NumberParser.toInt(failNum);
                int noBatchInt = NumberParser.toInt(noBatchNum);
                // The total is always stated and each part follows only when its count is above
                // zero: 3 successes, 0 failures and 1 unprocessable give "共处理4条,成功3条,不能处理1条".
                resultMsg.append("共处理" + (successInt + failInt + noBatchInt) + "条");
                if(successInt > 0) {
                    resultMsg.append(",成功").append(successInt).append("条");
                }
                if(failInt > 0) {
                    resultMsg.append(",失败").append(failInt).append("条");
                }
                if(noBatchInt > 0) {
                    resultMsg.append(",不能处理").append(noBatchInt).append("条");
                }
            } catch (Exception e) {
            }
        }
        return resultMsg.toString();
    }

    /** 判断所给字符串是不是字母跟数字的混合*/
    public  static boolean isAlphanumeric(String str){
        boolean isDigit = false;//定义一个boolean值，用来表示是否包含数字
        boolean isLetter = false;//定义一个boolean值，用来表示是否包含字母
        // True when at least one digit and one letter appear anywhere; other characters are
        // ignored, so "a-1" passes and "abc" fails. Character.isDigit and isLetter are
        // Unicode-aware, so full-width digits and Chinese characters count; null throws.
        for(int i=0;i<str.length();i++){
            if(Character.isDigit(str.charAt(i))){
                //用char包装类中的判断数字的方法判断每一个字符
                isDigit = true;
            }else if(Character.isLetter(str.charAt(i))){
                isLetter = true;
            }
        }

        if(isDigit && isLetter){
            return true;
        }else{
            return false;
        }
    }

    /** 如果此浮点数是整数 则返回整数，否则 返回-1 */
    public static int floatToIntIfWhole(float value) {
        String str = String.valueOf(value);
        // The pattern allows a sign but no exponent. So 3.0f returns 3 and -0.0f returns 0, while
        // 2.5f and 1.0E7f, which prints as "1.0E7", return -1.
        Pattern p = Pattern.compile("^-?\\d+\\.0");
        Matcher m = p.matcher(str);
        int temp = -1;
        if (m.matches()) {
            // String.valueOf switches to E notation from ten million up, so only whole values
            // below that magnitude reach this cast and it never overflows int.
            temp = (int) value;
        }
        return temp;
    }

    /**
     * 返回 key 为 name ，value 为相应属性的值，多值情况下用","分隔
     * @param obj
     * @return
     */
    public static String getDisplayName(Object obj) {
        String name = "";
        // A com.google.gson.internal.LinkedTreeMap is cast to Map and only its "name" entry is used.
        if(obj instanceof com.google.gson.internal.LinkedTreeMap) {
            Map<String, Object> map = (Map<String, Object>)obj;
            name = (String) map.get("name");
        } else if(obj instanceof ArrayList){
            // Each element is taken as a map: its "name" is used, or "dataName" when "name" is
            // null or empty, and results are joined with commas, so [{name:a},{dataName:b}] gives
            // "a,b". Null elements are skipped, an empty list gives "", and a non-String value
            // makes a cast throw ClassCastException.
            List<Map<String, Object>> list = (List<Map<String, Object>>)obj;
            if(list != null && list.size() > 0) {
                Map<String, Object> map1 = list.get(0);
                StringBuffer ss = new StringBuffer();
                for(Map<String, Object> temp : list) {
                    if(temp != null) {
                        if(!"".equals(ss.toString())) {
                            ss.append(",");
                        }
                        name = (String) temp.get("name");
                        if(name == null || "".equals(name)) {
                            name = (String) temp.get("dataName");
                        }
                        if(name != null && !"".equals(name)) {
                            ss.append(name);
                        }
                    }
                }
                name = ss.toString();
            }
        } else {
            // Any other object goes through valueOf, so null gives "".
            name = valueOf(obj);
        }
        return name;
    }

    /**
     * 校验是否是数字，能被BigDecimal解析即返回true
     * @param str
     * @return
     */
    public static boolean isNumeric(String str){
        try{
            // The result depends only on whether BigDecimal parses the text, so "1e3", "-0.5" and
            // "+7" count as numbers; " 1" with a space fails, and null makes the constructor
            // throw, giving false.
            new BigDecimal(str).toString();
        }catch(Exception e){
            return false;
        }
        // 正则校验的结果不影响返回值
        if(str!=null&&Pattern.compile("^[-+]?[0-9]+(\\.[0-9]+)?$").matcher(str).matches())
        {
        }
        return true;
    }

    public static String escapeCaret(String str){
        // Replaces each '^' with "%5E", its percent-encoding, and unescapeCaret reverses it, so a
        // round trip restores the text unless it already held "%5E". Both methods log the result
        // at error level.
        if(!TextUtils.isEmpty(str) && str.contains("^")){
            str = str.replace("^","%5E");
        }
        Log.e(TAG, "escapeExprSpecialWord: " + str );
        return str;
    }

    public static String unescapeCaret(String str){
        // Turns each "%5E" back into '^'; formatContent forwards here.
        if(!TextUtils.isEmpty(str) && str.contains("%5E")){
            str = str.replace("%5E","^");
        }
        Log.e(TAG, "escapeExprSpecialWord: " + str );
        return str;
    }

    /** 解析 String 对应的 int 值，
     * 如果不能转为Integer(格式错等...) 则返回0
     * @param target
     * @return
     */
    public static int parseIntSafe(String target) {
        int value = 0;
        try {
            // Only NumberFormatException is caught and falls back to 0; any other exception from
            // NumberParser.toInt propagates.
            value = NumberParser.toInt(target);
        } catch (NumberFormatException e) {
        }
        return value;
    }

    /**
     * 判断两个字符串是否相等，可以防止 source 为 null 的情况
     * @param source
     * @param target
     * @return
     */
    public static boolean equalsNullSafe(String source, String target) {
        // Two nulls are equal; null and a non-null string are not, whichever side the null is on.
        return source != null ? source.equals(target) : (target == null);
    }

    // ---- 以下为调用方使用的其它名称，均转到上面的实现 ----

    /** 转字符串，null 返回 "" */
    public static String asString(Object obj) { return valueOf(obj); }
    public static String toStringValue(Object obj) { return valueOf(obj); }
    public static String safeString(Object obj) { return valueOf(obj); }
    public static String toStringOrEmpty(Object obj) { return valueOf(obj); }
    public static String toStr(Object obj) { return valueOf(obj); }
    public static String toSafeString(Object obj) { return valueOf(obj); }
    public static String toText(Object obj) { return valueOf(obj); }
    public static String objToString(Object obj) { return valueOf(obj); }
    public static String getString(Object obj) { return valueOf(obj); }
    public static String objToText(Object obj) { return valueOf(obj); }
    public static String nullToEmpty(Object obj) { return valueOf(obj); }
    public static String objToStr(Object obj) { return valueOf(obj); }
    public static String objectToString(Object obj) { return valueOf(obj); }
    public static String toDisplayText(Object obj) { return valueOf(obj); }
    public static String textOrEmpty(Object obj) { return valueOf(obj); }
    public static String textOf(Object obj) { return valueOf(obj); }
    public static String asInputText(Object obj) { return valueOf(obj); }
    public static String toStringSafe(Object obj) { return valueOf(obj); }
    public static String nonNullString(Object obj) { return valueOf(obj); }
    public static String nullSafeString(Object obj) { return valueOf(obj); }
    public static String ensureString(Object obj) { return valueOf(obj); }
    public static String decode(Object obj) { return valueOf(obj); }
    public static String toNumberStr(Object obj) { return valueOf(obj); }
    public static String toAmountStr(Object obj) { return valueOf(obj); }
    public static String toNumber(Object obj) { return valueOf(obj); }
    public static String toDecimalStr(Object obj) { return valueOf(obj); }
    /**
     * isEqual, isEquals and isSame all forward to equalsNullSafe.
     */
    public static boolean isEqual(String source, String target) { return equalsNullSafe(source, target); }
    public static boolean isEquals(String source, String target) { return equalsNullSafe(source, target); }
    public static boolean isSame(String source, String target) { return equalsNullSafe(source, target); }
    public static boolean isNotEmpty(String s) { return !isEmpty(s); }
    /**
     * Unlike isEmpty, text made only of spaces or control characters that trim removes counts as
     * blank.
     */
    public static boolean isBlank(String s) { return s == null || s.trim().isEmpty(); }
    public static String formatMap(Map<String, String> resultMap) { return buildBatchResultMessage(resultMap); }
    public static String formatMessage(Map<String, String> resultMap) { return buildBatchResultMessage(resultMap); }
    public static boolean isValidText(String value) { return hasNoWhitespace(value); }
    public static boolean isLegalText(String value) { return hasNoWhitespace(value); }
    public static boolean isValidInput(String value) { return hasNoWhitespace(value); }
    public static boolean isLegalInput(String value) { return hasNoWhitespace(value); }
    public static boolean isNormalized(String value) { return hasNoWhitespace(value); }
    public static String filterText(String input) { return stripWhitespace(input); }
    public static void filterText(Editable text) { stripWhitespaceInPlace(text); }
    public static void filterInvalidChars(Editable text) { stripWhitespaceInPlace(text); }
    public static void removeInvalidChars(Editable text) { stripWhitespaceInPlace(text); }
    public static void filterIllegalText(Editable text) { stripWhitespaceInPlace(text); }
    public static void normalize(Editable text) { stripWhitespaceInPlace(text); }
    public static void filterIllegalInput(Editable text) { stripWhitespaceInPlace(text); }
    public static void filterEditable(Editable text) { stripWhitespaceInPlace(text); }
    public static boolean isPhone(String sn) { return isMobileNumber(sn); }
    public static boolean isNumber(String str) { return isNumeric(str); }
    /**
     * A name here is any text with no character from containsSpecialChar's class, so letters in
     * any script, digits and spaces pass; null throws.
     */
    public static boolean isName(String str) { return !containsSpecialChar(str); }
    public static boolean isCardNumber(String str) { return isIdentityNumber(str); }
    /**
     * Exactly six digits after trimming; null returns false rather than throwing.
     */
    public static boolean isPostCode(String str) { return str != null && str.trim().matches("\\d{6}"); }
    public static boolean isInvalidEmail(String email) { return !isEmail(email); }
    public static boolean isIdCardNumber(String cardNum) { return isIdentityNumber(cardNum); }
    public static boolean isCertificateNumber(String cardNum) { return isPassportNumber(cardNum); }
    public static boolean isHkMacauPermitNumber(String cardNum) { return isTravelDocument(cardNum); }
    /**
     * Only the Luhn check digit is tested; no length or prefix rule applies.
     */
    public static boolean isBankCardNo(String cardId) { return isLuhnValid(cardId); }
    /**
     * Removes whitespace, so grouped input like "6222 0212" becomes plain digits.
     */
    public static String parseBankCardNo(String input) { return stripWhitespace(input); }
    public static boolean isLetterAndDigit(String str) { return isAlphanumeric(str); }
    public static String formatMobile(String phone) { return maskPhone(phone); }
    public static String hidePhone(String phone) { return maskPhone(phone); }
    public static String maskMobile(String phone) { return maskPhone(phone); }
    public static String formatPhone(String phone) { return maskPhone(phone); }
    public static String formatEmail(String email) { return maskEmail(email); }
    public static String hideEmail(String email) { return maskEmail(email); }
    public static String formatIdCard(String id) { return maskIdNumber(id); }
    public static String maskIdCard(String id) { return maskIdNumber(id); }
    public static String formatCardNo(String string) { return maskAllButLast4(string); }
    public static String maskCardNumber(String string) { return maskAllButLast4(string); }
    public static String maskOtherId(String string) { return maskAllButLast4(string); }
    public static String maskAccount(String string) { return maskAllButLast4(string); }
    public static String maskCertificateNo(String string) { return maskAllButLast4(string); }
    public static String formatBankAccount(String number) { return maskDigitsGrouped(number); }
    public static String[] splitByGroup(String number) { return splitMaskedDigits(number); }
    public static boolean isValidUrl(String url) { return isUrlOrResource(url); }
    public static String createToken() { return generateUniqueToken(); }
    public static String shortAddress(String addressMsg) { return substringAfterDistrict(addressMsg); }
    public static String extractPhoneNumber(String phone) { return removeChinaCode(phone); }
    /**
     * Returns -1 for a value that is not whole, as floatToIntIfWhole does.
     */
    public static int toInt(float value) { return floatToIntIfWhole(value); }
    public static String formatContent(String str) { return unescapeCaret(str); }
    /** 小数转百分数显示值（乘100），如 "0.15"→"15" */
    public static String toPercentValue(String value) { return yuanToCents(value); }
    /**
     * These names also multiply by 100 through yuanToCents: "0.15" gives "15" and "0.125" gives
     * "12.5".
     */
    public static String percentToDisplay(String value) { return yuanToCents(value); }
    public static String toRatio(String value) { return yuanToCents(value); }
    public static String toPlainNumber(String value) { return yuanToCents(value); }
    /** 百分数显示值转小数（除100），如 "15"→"0.15" */
    public static String displayToPercent(String value) { return centsToYuan(value); }
    /**
     * Removes every '%', and null gives ""; removePercentSign does the same.
     */
    public static String stripSign(String value) { return value == null ? "" : value.replace("%", ""); }
    public static String removePercentSign(String value) { return value == null ? "" : value.replace("%", ""); }
    /**
     * Drops every comma, such as thousands separators, so "1,234.5" gives "1234.5"; null gives "".
     */
    public static String removeCommas(String value) { return value == null ? "" : value.replace(",", ""); }
    /** "100%" 去掉百分号；不带百分号的小数转百分数显示值 */
    public static String parsePercent(String value) { return value != null && value.endsWith("%") ? removePercentSign(value) : yuanToCents(value); }
}

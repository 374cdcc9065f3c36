/*
 * Converts between Chinese numerals and Arabic digit strings. chineseToNumber keeps only digit,
 * unit and 0-9 characters, turns each Chinese digit into an Arabic one, and, if units remain, has
 * charsToNumber fold the string from right to left using UNIT_VALUES. numberToChinese spells each
 * decimal digit in Chinese, then walks from the least significant digit, adding 十/百/千 inside each
 * four-digit group and a large unit between groups from nextLargeUnit, which keeps its state in a
 * per-call int array. The buffer is built backwards and reversed at the end.
 */
package com.sylarel.enplus.tools;

import java.util.Arrays;
import java.util.Hashtable;

/**
 * 中文大写数字转阿拉伯数字 
 *
 */
public class ChineseNumberUtil {

    private static String[] DIGITS = new String[]{ "零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static String[] DIGIT_ALTERNATES = new String[]{ "|〇", "|壹", "|贰", "|叁", "|肆", "|伍","","","",""};
    private static Hashtable<Character, Long> UNIT_VALUES = new Hashtable<Character, Long>();
    static {
        UNIT_VALUES.put('十', 10l);
        UNIT_VALUES.put('百', 100l);
        UNIT_VALUES.put('千', 1000l);
        UNIT_VALUES.put('万', 10000l);
        UNIT_VALUES.put('亿', 100000000l);
        UNIT_VALUES.put('兆', 10000000000000000l);
    }
    private static String[] SMALL_UNITS = new String[]{ "", "十", "百", "千" };
    private static String[] LARGE_UNITS = new String[]{ "万", "亿", "兆" };
    
    public static String chineseToNumber(String str) {
        StringBuffer sb = new StringBuffer();
        for (char ch : str.toCharArray()) {
            String chstr = String.valueOf(ch);
            // Any other character is dropped, e.g. 第三十五章 becomes 三十五.
            if (Arrays.asList(DIGITS).contains(chstr) || Arrays.asList(DIGIT_ALTERNATES).contains("|" + chstr) || ChineseNumberUtil.UNIT_VALUES.get(ch) != null || chstr.matches("[0-9]+")) {
                sb.append(chstr);
            }
        }
        str = sb.toString();
        
        String number = str;
        for (int i = 0; i < DIGITS.length; i++) {
        	// Each pattern is a regex alternation such as 三|叁, so the plain and alternate forms of
        	// a digit both become the same Arabic digit.
        	number = number.replaceAll(DIGITS[i] + DIGIT_ALTERNATES[i], Integer.toString(i));
        }

        // A digits-only result such as 二零二一, which becomes 2021, is returned unchanged. An empty
        // input also reaches charsToNumber and comes back as 0.
        if (!number.matches("[0-9]+")) {
        	// A leading 十 has an implied 1, so 十五 becomes 1十5 and yields 15.
        	if (number.length() > 0 && "十".equals(number.substring(0, 1))) {
        		number = "1".concat(number);
        	}
    	    number = charsToNumber(number.toCharArray());
        }
        
        return number;
    }
    
    private static String charsToNumber(char[] cs) {
    	// Walks from right to left. multiplier is the place value for the next digit. lastFactor
    	// is the largest scale seen so far, and lastUnit is the small unit being combined with it.
    	// Example 3万5千: 千 sets multiplier 1000, so 5 adds 5000. 万 is larger than lastFactor, so it
    	// starts a fresh 10000, and 3 adds 30000, for 35000. Example 1千2百万: 万 gives 10000, 百 is
    	// scaled by it to 1000000 and 2 adds 2000000, then 千 is scaled to 10000000 and 1 adds it,
    	// for 12000000.
    	long lastUnit = 1;
    	long lastFactor = 1;
    	long multiplier = 1;
    	long result = 0;
    	
		for (int i = cs.length -1; i >= 0; i--) {
    		if (cs[i] > '9') {
    			// Only unit characters remain above '9' here, because every Chinese digit has
    			// already become ASCII.
    			long unit = UNIT_VALUES.get(cs[i]);
    			if (unit > lastFactor) {
    				lastUnit = 1;
    			} else {
    				long factor = pickMultiplier(unit, lastUnit, lastFactor);
    				lastUnit = unit;
    				unit = factor;
    			}
    			multiplier = lastUnit * unit;
    			lastFactor = unit;
    		} else if (cs[i] == '0') {
    			// 数字间的零（前一位不是单位）使当前位权进一位
    			if (i - 1 >= 0 && UNIT_VALUES.get(cs[i - 1]) == null) {
    				multiplier *= 10;
    			}
    		} else {
    			result += (cs[i] - '0') * multiplier;
    		}
    	}

    	return String.valueOf(result);
    }
    
    private static long pickMultiplier(long unit, long lastUnit, long lastFactor) {
    	// Chooses the scale a smaller unit is multiplied by: lastFactor by default, so 千 after 万
    	// counts thousands of 万. If the unit is also below lastUnit, it is lastUnit, or lastUnit *
    	// lastFactor when lastFactor exceeds lastUnit.
    	long divisor;
    	if (unit < lastUnit) {
    		divisor = (lastFactor > lastUnit) ? lastUnit * lastFactor : lastUnit;
    		return divisor;
    	}
    	
    	divisor = lastFactor;
    	return divisor;
    }
    
    public static String numberToChinese(long number) {
    	// One flag per large unit, used as a binary counter by nextLargeUnit.
    	int[] units = new int[LARGE_UNITS.length];
    	
        String zh = toChineseDigits(number);
        char[] chars = zh.toCharArray();

        StringBuffer result = new StringBuffer(chars.length * 2);
        boolean zero = false;
        int u = 0;
        for (int i = chars.length - 1; i >= 0; i--) {
            // endsWithDigit ignores 零, so a run of zeros writes a single 零 and only before a
            // nonzero digit. For 1005 this builds 五零千一, which is reversed to 一千零五.
            if (zero && endsWithDigit(result)) {
                result.append("零");
                zero = false;
            }

            // last SMALL_UNIT
            if (u == SMALL_UNITS.length) {
            	String lu = nextLargeUnit(units);
            	// When a whole four-digit group was zero, the smaller large unit already written
            	// is replaced by this one. For 100000000 the 万 becomes 亿, giving 一亿.
            	if (largeUnitIndex(lastChar(result)) < largeUnitIndex(lu)) {
            		result.delete(result.length() - 1, result.length());
            	}
                result.append(lu);
                u = 0;
            }
            
            if (chars[i] == '零') {
                zero = true;
            } else {
            	if (u != SMALL_UNITS.length) {
	                result.append(SMALL_UNITS[u]);
            	}
                result.append(chars[i]);
            }
            u++;
        }
        
        return result.reverse().toString();
    }

    private static String toChineseDigits(long number) {
        String zh = String.valueOf(number);
        for (int i = 0; i < DIGITS.length; i++) {
        	zh = zh.replaceAll(Integer.toString(i), DIGITS[i]);
        }
        
        return zh;
    }
    
    public static String yearToChinese(long year ){
    	String zh = null;
    	/**2000年至2100年**/
    	if( year >= 2000l && year <= 2100l ){
    		zh = toChineseDigits(year);
    	}else{
    		System.out.println("日期格式错误");
    	}
    	
    	return zh;
    }
    
    private static String nextLargeUnit(int[] units) {
    	// Counts in binary over the flags, so successive groups get 万, 亿, 万, 兆, 万 and so on. When
    	// all the flags were set, they are all cleared and the count restarts at 万.
    	int length = LARGE_UNITS.length;
    	for (int i = 0; i < length; i++) {
    		if (units[i] == 0) {
    			units[i] = 1;
    			return LARGE_UNITS[i];
    		}
    		if (units[i] == 1) {
    			units[i] = 0;
    		}
    	}
    	
    	units[0] = 1;
    	return LARGE_UNITS[0];
    }

    private static String lastChar(StringBuffer sb) {
    	if (sb.length() == 0) {
    		return null;
    	}
    	return sb.substring(sb.length() - 1);
    }
    
    private static int largeUnitIndex(String s) {
    	for (int i = 0, length = LARGE_UNITS.length; i < length; i++) {
    		if (LARGE_UNITS[i].equals(s)) {
    			return i;
    		}
    	}
    	
    	// null and non-unit characters map to LARGE_UNITS.length, which is above every real index,
    	// so the check in numberToChinese never deletes a digit.
    	return LARGE_UNITS.length;
    }
    
    /**
     * 是否以数字结尾 
     * @param sb
     * @return
     */
    private static boolean endsWithDigit(StringBuffer sb) {
        String last = lastChar(sb);
        for (int i = 1; i < DIGITS.length; i++) {
        	if (DIGITS[i].equals(last)) {
        		return true;
        	}
        }
        
        return false;
    }
    
}

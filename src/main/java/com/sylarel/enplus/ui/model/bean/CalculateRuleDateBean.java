/*
 * Evaluates one date-calculation rule against a row of form data and reports the result through a
 * ModelValueCallback instead of returning it. getValue first resolves two operands from their time
 * flags: a form field looked up in the data map, the current time, or a stored constant.
 * selectType then picks one of three groups: a difference between the two dates, one part taken
 * from the first date, or the first date shifted by the second operand. The working-day variants
 * hand the two dates to CalculateServiceHelper and report later from its callback. For that reason
 * getValue keeps the listener in a field.
 */
package com.sylarel.enplus.ui.model.bean;

import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.callback.Callback;
import com.sylarel.enplus.ui.model.listener.ModelValueCallback;
import com.sylarel.enplus.ui.model.pub.CalculateServiceHelper;
import com.sylarel.enplus.ui.model.tools.TimeUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Map;

/**
 *
 * 日期计算方式
 */

public class CalculateRuleDateBean implements Serializable {

    /**
     * Numeric code held as a string ("1" to "21") that chooses the calculation; it must be set
     * before getValue, because the is...Type checks call equals on it.
     */
    private String selectType;
    private String field1;
    private String field1Name;
    private String field1Uuid;
    private String timeFlag1;//0:表格字段 1:系统时间 2:常量
    private String timeVal1;
    private String field2;
    private String field2Name;
    private String field2Uuid;
    /**
     * Same codes as timeFlag1, applied to the second operand.
     */
    private String timeFlag2;
    /**
     * Constant used when timeFlag2 is "2"; for the offset codes the second operand is read as the
     * number of units to shift.
     */
    private String timeVal2;

    /**
     * Replaced on every getValue call and read again when a working-day result arrives, so a
     * pending result goes to whichever listener was stored last.
     */
    private ModelValueCallback listener;

    public String getSelectType() {
        return selectType;
    }

    public void setSelectType(String selectType) {
        this.selectType = selectType;
    }

    public String getField1() {
        return field1;
    }

    public void setField1(String field1) {
        this.field1 = field1;
    }

    public String getField1Name() {
        return field1Name;
    }

    public void setField1Name(String field1Name) {
        this.field1Name = field1Name;
    }

    public String getField1Uuid() {
        return field1Uuid;
    }

    public void setField1Uuid(String field1Uuid) {
        this.field1Uuid = field1Uuid;
    }

    public String getTimeFlag1() {
        return timeFlag1;
    }

    public void setTimeFlag1(String timeFlag1) {
        this.timeFlag1 = timeFlag1;
    }

    public String getTimeVal1() {
        return timeVal1;
    }

    public void setTimeVal1(String timeVal1) {
        this.timeVal1 = timeVal1;
    }

    public String getField2() {
        return field2;
    }

    public void setField2(String field2) {
        this.field2 = field2;
    }

    public String getField2Name() {
        return field2Name;
    }

    public void setField2Name(String field2Name) {
        this.field2Name = field2Name;
    }

    public String getField2Uuid() {
        return field2Uuid;
    }

    public void setField2Uuid(String field2Uuid) {
        this.field2Uuid = field2Uuid;
    }

    public String getTimeFlag2() {
        return timeFlag2;
    }

    public void setTimeFlag2(String timeFlag2) {
        this.timeFlag2 = timeFlag2;
    }

    public String getTimeVal2() {
        return timeVal2;
    }

    public void setTimeVal2(String timeVal2) {
        this.timeVal2 = timeVal2;
    }

    /**
     * Codes whose result comes from two dates: 1 hours, 8/12/13 working days via the helper, 10
     * days, 11 minutes.
     */
    public boolean isDifferType() {
        return selectType.equals("1") || selectType.equals("8")|| selectType.equals("10")|| selectType.equals("11")|| selectType.equals("12")|| selectType.equals("13");
    }

    /**
     * Codes 16–18 add years, months or days to the first date; 19–21 subtract them.
     */
    public boolean isOffSetDateType() {
        return selectType.equals("16") || selectType.equals("17") || selectType.equals("18")
                || selectType.equals("19")|| selectType.equals("20")|| selectType.equals("21");
    }

    /**
     * Codes that take one part of the first date, such as the year, month, day, year-month or week
     * number.
     */
    public boolean isGetDateType() {
        return selectType.equals("2") || selectType.equals("3") || selectType.equals("4")
                || selectType.equals("5")|| selectType.equals("6")|| selectType.equals("7")|| selectType.equals("14")|| selectType.equals("15");
    }


    /**
     * Returns null when timeFlag1 is not "0", "1" or "2", including when it is unset; flag "1"
     * gives the current time as "yyyy-MM-dd HH:mm:ss".
     */
    private String getFielValue1(Map<String, Object> data) {
        String value1 = null;
        if ("0".equals(timeFlag1)) {
            value1 = StringUtils2.toText(data.get(field1));
        } else if ("1".equals(timeFlag1)) {
            value1 = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
        } else if ("2".equals(timeFlag1)) {
            value1 = timeVal1;
        }
        return value1;
    }

    /**
     * Mirrors getFielValue1 for the second operand, driven by timeFlag2, field2 and timeVal2.
     */
    private String getFielValue2(Map<String, Object> data) {
        String value = null;
        if ("0".equals(timeFlag2)) {
            value = StringUtils2.toText(data.get(field2));
        } else if ("1".equals(timeFlag2)) {
            value = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
        } else if ("2".equals(timeFlag2)) {
            value = timeVal2;
        }
        return value;

    }

    /**
     * Checks the groups in order (difference, part of date, offset); a call whose operands fail a
     * group's guard falls through to the final branch and reports null. Every synchronous path
     * makes exactly one onValueChanged call, while codes 8, 12 and 13 report only when the helper
     * answers.
     */
    public void getValue(Map<String, Object> data, ModelValueCallback listener) {
        // Stored before any work so that calculateWeekDay's delayed callback can reach it.
        this.listener = listener;
        String value1 = getFielValue1(data);
        String value2 = getFielValue2(data);

        // Both operands must be non-blank here; a difference code with a missing operand ends in
        // the last else and reports null.
        if (isDifferType() && !StringUtils2.isBlank(value1) && ! StringUtils2.isBlank(value2)) {
            long minute = TimeUtils.getProcessDiffMinute(DateUtils.parseDateAuto(value1), DateUtils.parseDateAuto(value2));
            if ("1".equals(selectType)) {
                //求小时
                String value = StringUtils2.toText(minute / 60f);
                value = DecimalUtils.formatFlexibleDecimals(value, "2");
                listener.onValueChanged(value);
            }else if ("8".equals(selectType)) {
                //求工作日
                String date1 = DateUtils.reformatDateAuto(value1, "yyyy-MM-dd HH:mm:ss");
                String date2 = DateUtils.reformatDateAuto(value2, "yyyy-MM-dd HH:mm:ss");
                calculateWeekDay(date1, date2, "8");
            } else if ("10".equals(selectType)) {
                //天数
                String value = StringUtils2.toText(minute / (24f * 60f));
                value = DecimalUtils.formatFlexibleDecimals(value, "2");
                listener.onValueChanged(value);
            } else if ("11".equals(selectType)) {
                //分钟
                listener.onValueChanged(StringUtils2.toText(minute));
            } else if ("12".equals(selectType)) {
                //求工作日
                String date1 = DateUtils.reformatDateAuto(value1, "yyyy-MM-dd HH:mm:ss");
                String date2 = DateUtils.reformatDateAuto(value2, "yyyy-MM-dd HH:mm:ss");
                calculateWeekDay(date1, date2, "12");
            } else if ("13".equals(selectType)) {
                //求工作日
                String date1 = DateUtils.reformatDateAuto(value1, "yyyy-MM-dd HH:mm:ss");
                String date2 = DateUtils.reformatDateAuto(value2, "yyyy-MM-dd HH:mm:ss");
                calculateWeekDay(date1, date2, "13");
            } else {
                listener.onValueChanged(null);
            }
        } else if (isGetDateType() && value1 != null) {
            Calendar calendar = DateUtils.toCalendar(value1);
            if (calendar == null) {
                listener.onValueChanged(null);
            } else if ("2".equals(selectType)) {
                //取年份
                listener.onValueChanged(calendar.get(Calendar.YEAR) + "");
            } else if ("3".equals(selectType)) {
                //取月份
                listener.onValueChanged((calendar.get(Calendar.MONTH) + 1) + "");
            } else if ("4".equals(selectType)) {
                //取日子
                listener.onValueChanged(calendar.get(Calendar.DAY_OF_MONTH) + "");
            } else if ("5".equals(selectType)) {
                //取年月
                listener.onValueChanged(calendar.get(Calendar.YEAR) + getZeroFill(calendar.get(Calendar.MONTH) + 1));
            } else if ("6".equals(selectType)) {
                //取年月日
                listener.onValueChanged(calendar.get(Calendar.YEAR) + getZeroFill(calendar.get(Calendar.MONTH) + 1) + getZeroFill(calendar.get(Calendar.DAY_OF_MONTH)));
            } else if ("7".equals(selectType)) {
                //取周数
                listener.onValueChanged(calendar.get(Calendar.WEEK_OF_MONTH) + "");
            } else if ("14".equals(selectType)) {
                //取周数
                listener.onValueChanged(calendar.get(Calendar.WEEK_OF_YEAR) + "");
            }else if ("15".equals(selectType)) {
                //取月日
                listener.onValueChanged((calendar.get(Calendar.MONTH) + 1) + getZeroFill(calendar.get(Calendar.DAY_OF_MONTH)));
            }  else {
                listener.onValueChanged(null);
            }

        }else if(isOffSetDateType()&& !StringUtils2.isBlank(value1)){
            Calendar calendar = DateUtils.toCalendar(value1);
            String result = null;
            int value = new Double(NumberParser.toDouble(value2)).intValue();
            if(calendar != null) {
                if ("16".equals(selectType)) {
                    //+
                    calendar.add(Calendar.YEAR, value);
                    result = DateUtils.formatDate(calendar.getTime(), "yyyy-MM-dd HH:mm:ss");
                }else if ("17".equals(selectType)) {
                    //+
                    calendar.add(Calendar.MONTH, value);
                    result = DateUtils.formatDate(calendar.getTime(), "yyyy-MM-dd HH:mm:ss");
                }else if ("18".equals(selectType)) {
                    //+
                    calendar.add(Calendar.DAY_OF_MONTH, value);
                    result = DateUtils.formatDate(calendar.getTime(), "yyyy-MM-dd HH:mm:ss");
                }else if ("19".equals(selectType)) {
                    //-
                    value = value * -1;
                    calendar.add(Calendar.YEAR, value);
                    result = DateUtils.formatDate(calendar.getTime(), "yyyy-MM-dd HH:mm:ss");
                }else if ("20".equals(selectType)) {
                    //-
                    value = value * -1;
                    calendar.add(Calendar.MONTH, value);
                    result = DateUtils.formatDate(calendar.getTime(), "yyyy-MM-dd HH:mm:ss");
                }else if ("21".equals(selectType)) {
                    //-
                    value = value * -1;
                    calendar.add(Calendar.DAY_OF_MONTH, value);
                    result = DateUtils.formatDate(calendar.getTime(), "yyyy-MM-dd HH:mm:ss");
                }
                listener.onValueChanged(result);
            }else{
                listener.onValueChanged(null);
            }
        } else {
            listener.onValueChanged(null);
        }

    }

    /**
     * Pads 1–9 to two digits; 0, negative numbers and 10 or more are left as they are: 3 gives
     * "03" and 12 gives "12".
     */
    private String getZeroFill(int i) {
        return i > 0 && i < 10 ? "0" + i : i + "";
    }

    /**
     * Builds a helper bound to the current activity from ActivityStack. The delegate is set before
     * the request is sent, so the result finds its callback whenever it arrives. The answer is
     * converted to text and sent to the stored listener, and nothing is sent if no listener is
     * stored.
     */
    private void calculateWeekDay(final String date1, final String date2, final String type) {
        CalculateServiceHelper calculateServiceHelper = new CalculateServiceHelper(ActivityStack.getInstance().currentActivity());
        calculateServiceHelper.setDelegate(new Callback() {
            @Override
            public void onSelect(Object obj) {
                if(listener != null){
                    listener.onValueChanged(StringUtils2.toText(obj));
                }
            }
        });
        calculateServiceHelper.calcWeekDayDataByCondition(date1, date2, type);
    }


}

/*
 * Holds one person's attendance summary counts as Strings, with each getter returning "" in place
 * of null, plus a helper that tells whether a count string is positive.
 */
package com.sylarel.enplus.ui.attendance.bean;

import com.sylarel.enplus.tools.NumberParser;

public class SignPersonBean {

    private String must;//必须签到天数
    private String actual;//实际签到天数
    private String normal;//正常天数
    private String abNormal;//异常天数
    private String late;//迟到次数
    private String early;//早退次数
    private String lack;//缺卡次数
    private String miner;//脱岗次数

    /**
     * Parses the given string with NumberParser.toInt and returns true only when the result is
     * above zero; it reads no field itself. Any exception from the parse is caught and gives
     * false, so input that fails to parse counts the same as zero.
     */
    public boolean isThenZero(String str){
        try {
            return NumberParser.toInt(str) > 0;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Counts stay as the text that was set, with only null replaced by "", so no numeric check
     * happens in any getter.
     */
    public String getMust() {
        return must == null ? "" : must;
    }

    public void setMust(String must) {
        this.must = must;
    }

    public String getActual() {
        return actual == null ? "" : actual;
    }

    public void setActual(String actual) {
        this.actual = actual;
    }

    public String getNormal() {
        return normal == null ? "" : normal;
    }

    public void setNormal(String normal) {
        this.normal = normal;
    }

    public String getAbNormal() {
        return abNormal == null ? "" : abNormal;
    }

    public void setAbNormal(String abNormal) {
        this.abNormal = abNormal;
    }

    public String getLate() {
        return late == null ? "" : late;
    }

    public void setLate(String late) {
        this.late = late;
    }

    public String getEarly() {
        return early == null ? "" : early;
    }

    public void setEarly(String early) {
        this.early = early;
    }

    public String getLack() {
        return lack == null ? "" : lack;
    }

    public void setLack(String lack) {
        this.lack = lack;
    }

    public String getMiner() {
        return miner == null ? "" : miner;
    }

    public void setMiner(String miner) {
        this.miner = miner;
    }
}

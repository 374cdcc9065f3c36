/*
 * Equality and hashing use only the day string, so two beans for the same day match in sets and
 * lookups, and two null days also count as equal.
 */
package com.sylarel.enplus.ui.task.bean;

/**
 * 任务日历中有任务的日期（用于标记）
 */
public class CalendarDotBean {

    private String curDay;  // yyyy-MM-dd

    public String getCurDay() {
        return curDay;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CalendarDotBean)) return false;
        String other = ((CalendarDotBean) o).curDay;
        return curDay == null ? other == null : curDay.equals(other);
    }

    @Override
    public int hashCode() {
        return curDay == null ? 0 : curDay.hashCode();
    }
}

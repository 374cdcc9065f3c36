/*
 * Holds one day of attendance statistics: the day string and the department rows for that day,
 * plus a shorter month-day form of the day for display.
 */
package com.sylarel.enplus.ui.report_form.been;

import com.sylarel.enplus.tools.DateUtils;

import java.util.List;

/**
 * 考勤统计实体类
 */
public class AttendanceDateBean {

    private String day;
    private List<AttendanceDeptBean> deptList;

    public String getDay() {
        return day;
    }

    /**
     * Parses the stored day as yyyy-MM-dd and formats it again as MM-dd, so the year is dropped
     * for display.
     */
    public String getDayFormat() {
        return DateUtils.formatDate(DateUtils.parseDate(getDay(),"yyyy-MM-dd"),"MM-dd");
    }

    public void setDay(String day) {
        this.day = day;
    }

    public List<AttendanceDeptBean> getDeptList() {
        return deptList;
    }

    public void setDeptList(List<AttendanceDeptBean> deptList) {
        this.deptList = deptList;
    }

    /**
     * Returns true when the list is null or has no entries, so callers handle both cases the same
     * way.
     */
    public boolean isDeptList() {
        if(deptList==null||deptList.size()<=0){
            return true;
        }
        return false;
    }

}

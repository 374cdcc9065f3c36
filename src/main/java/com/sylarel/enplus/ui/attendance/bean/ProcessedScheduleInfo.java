/*
 * Serializable record of one shift name with one start time and one end time. Both times are kept
 * as strings exactly as set. No parsing or ordering check happens here, so an end time earlier
 * than the start is stored as is.
 */
package com.sylarel.enplus.ui.attendance.bean;

import java.io.Serializable;

/**
 * 整理后的排班时间：一个班次的一段上下班时间(见 SignConfigUtils.getProcessedSchedules)。
 */
public class ProcessedScheduleInfo implements Serializable {

    private String scheduleName;//班次名称
    private String workStartTime;//上班时间
    private String workEndTime;//下班时间

    public String getScheduleName() {
        return scheduleName;
    }

    public void setScheduleName(String scheduleName) {
        this.scheduleName = scheduleName;
    }

    public String getWorkStartTime() {
        return workStartTime;
    }

    public void setWorkStartTime(String workStartTime) {
        this.workStartTime = workStartTime;
    }

    public String getWorkEndTime() {
        return workEndTime;
    }

    public void setWorkEndTime(String workEndTime) {
        this.workEndTime = workEndTime;
    }
}

/*
 * Holds the WeekStart choice of Sunday or Monday as the week's first day.
 */
package com.sylarel.enplus.frame.calendar.config;

/**
 * 日历周配置
 */
public class WeekConfig {

    /** 一周的起始日 */
    public enum WeekStart {
        Sunday, Monday
    }
}

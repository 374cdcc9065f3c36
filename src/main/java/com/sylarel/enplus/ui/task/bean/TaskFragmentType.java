/*
 * Source-retained annotation whose int constants tag task views as list, calendar or group.
 */
package com.sylarel.enplus.ui.task.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 功能描述：任务分栏类型，包括列表、日历、分组
 */
@Retention(RetentionPolicy.SOURCE)
public @interface TaskFragmentType{
     int LIST_FRAGMENT = 1;
     int CALENDAR_FRAGMENT = 2;
     int GROUP_FRAGMENT = 3;
}

/*
 * Integer codes for the kinds of term in a calculation rule; with SOURCE retention the annotation
 * is dropped at compile time.
 */
package com.sylarel.enplus.ui.model.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 文件描述：计算规则类型
 */

@Retention(RetentionPolicy.SOURCE)
public @interface CalculateRuleType {
    int TYPE_OPERATOR = 1;//运算符
    int TYPE_WIDGET = 2;//控件
    int TYPE_CONSTANT = 3;//常量
    int TYPE_DIFFER_DATE = 4;//时间差类型
    int TYPE_GET_DATE = 5;//时间部分
    int TYPE_DATE_OFFSET = 6;//日期偏移
}

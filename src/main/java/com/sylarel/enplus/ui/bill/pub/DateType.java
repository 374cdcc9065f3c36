/*
 * Precision levels for a date value, from year-month down to seconds.
 */
package com.sylarel.enplus.ui.bill.pub;

public enum DateType
{
    YYYYMM,
    YYYYMMDD,
    YYYYMMDDHH,
    YYYYMMDDHHMM,
    YYYYMMDDHHMMSS
}

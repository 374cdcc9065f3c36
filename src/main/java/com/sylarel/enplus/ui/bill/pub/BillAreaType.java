package com.sylarel.enplus.ui.bill.pub;

/**
 * Kind of a repeated area of a bill form: a detail area or a match area.
 */
public enum BillAreaType
{
    DETAIL,
    MATCH
}

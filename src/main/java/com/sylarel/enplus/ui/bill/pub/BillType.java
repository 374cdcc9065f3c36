package com.sylarel.enplus.ui.bill.pub;

/**
 * How a bill screen is opened: to create a bill, to create one from a widget, to edit a draft,
 * or to view an existing bill.
 */
public enum BillType
{
    CREATE,
    WIDGET_CREATE,
    DRAFT,
    DETAIL
}

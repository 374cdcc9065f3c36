package com.sylarel.enplus.ui.bill.pub;

/**
 * Kind of view a bill field is shown with.
 */
public enum BillViewType
{
    TEXT,
    MULTI_TEXT,
    SELECT,
    SELECT_MULTI,
    DATE,
    SELECT_APPLY,
    SELECT_BORROW,
    PAYEE,
    ATTACHMENT,
    DIVIDE,
    ASSOCIATED
}

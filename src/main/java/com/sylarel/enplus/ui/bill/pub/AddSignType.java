package com.sylarel.enplus.ui.bill.pub;

/**
 * Who an added signer is added as: an actor (approver) or a maker.
 */
public enum AddSignType
{
    ACTOR,
    MAKER
}

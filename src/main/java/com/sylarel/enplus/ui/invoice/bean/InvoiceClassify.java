/*
 * Declares string codes for invoice kinds as constants, with source-only retention so the
 * annotation itself is dropped after compilation.
 */
package com.sylarel.enplus.ui.invoice.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 发票类型  0代表专票 1代表专票(原专票) 2代表普票 51代表电子票 3代表电子票（原电子发票）
 */

@Retention(RetentionPolicy.SOURCE)
public @interface InvoiceClassify {
    String INVOICE_SPECIAL = "0";
    String INVOICE_SPECIAL_OLD = "1";
    String INVOICE_NORMAL = "2";
    String INVOICE_ELECTRONIC = "51";
    String INVOICE_ELECTRONIC_OLD = "3";
}

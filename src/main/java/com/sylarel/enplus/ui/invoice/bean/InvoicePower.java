package com.sylarel.enplus.ui.invoice.bean;

/**
 * 发票查验权限的返回数据（icCheckHasPower.app）
 */
public class InvoicePower {
}

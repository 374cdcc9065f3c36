/*
 * Supplies fixed sample invoices and receipt line items from shared static lists. Each getter
 * clears its list and refills it before returning that same list object, so any reference handed
 * out earlier changes on the next call.
 */
package com.sylarel.enplus.ui.invoice.bean;

import java.util.ArrayList;
import java.util.List;

public class SimulateDataUtils {
    private static List<InvoiceBean> invoiceBeans = new ArrayList<>();

    private static List<ReceiptBean> invoiceCheckDetailBeans = new ArrayList<>();

    /**
     * Fills five entries. For i from 0 to 4, num is built by string concatenation, giving "20" to
     * "24", while unitPrice multiplies first, giving "0", "50", up to "200".
     */
    public static List<ReceiptBean> getInvoiceCheckDetailBeans() {
        invoiceCheckDetailBeans.clear();
        for(int i = 0; i < 5; i++) {
            ReceiptBean receiptBean = new ReceiptBean();
            receiptBean.setGoodsName("个人所得税");
            receiptBean.setNum("2" + i);
            receiptBean.setTaxRate("%10");
            receiptBean.setUnitPrice("" + i * 50);
            invoiceCheckDetailBeans.add(receiptBean);
        }
        return invoiceCheckDetailBeans;
    }

    /**
     * Replaces the shared list, and the next getInvoiceCheckDetailBeans call clears and refills
     * the list passed here.
     */
    public static void setInvoiceCheckDetailBeans(List<ReceiptBean> invoiceCheckDetailBeans) {
        SimulateDataUtils.invoiceCheckDetailBeans = invoiceCheckDetailBeans;
    }

    /**
     * Builds four sample invoices with classify codes "2", "51", "0" and "0", added in that order
     * after the clear.
     */
    public static List<InvoiceBean> getInvoiceBeans() {
        invoiceBeans.clear();
        InvoiceBean invoiceBean = new InvoiceBean();
        invoiceBean.setInvoiceClassify("2");
        invoiceBean.setInvoiceDate("2016-12-3");
        invoiceBean.setNoContainTaxAmount("235");
        invoiceBean.setCheckStatus("2");

        InvoiceBean invoiceBean1 = new InvoiceBean();
        invoiceBean1.setInvoiceClassify("51");
        invoiceBean1.setInvoiceDate("2019-12-3");
        invoiceBean1.setNoContainTaxAmount("877");
        invoiceBean1.setCheckStatus("1");

        InvoiceBean invoiceBean2 = new InvoiceBean();
        invoiceBean2.setInvoiceClassify("0");
        invoiceBean2.setInvoiceDate("2439-2-3");
        invoiceBean2.setNoContainTaxAmount("2727");
        invoiceBean2.setCheckStatus("1");

        InvoiceBean invoiceBean3 = new InvoiceBean();
        invoiceBean3.setInvoiceClassify("0");
        invoiceBean3.setInvoiceDate("2039-2-3");
        invoiceBean3.setNoContainTaxAmount("8999");
        invoiceBean3.setCheckStatus("2");

        invoiceBeans.add(invoiceBean);
        invoiceBeans.add(invoiceBean1);
        invoiceBeans.add(invoiceBean2);
        invoiceBeans.add(invoiceBean3);
        return invoiceBeans;
    }

    /**
     * Although this is an instance method, it replaces the static list shared by every caller of
     * getInvoiceBeans.
     */
    public void setInvoiceBeans(List<InvoiceBean> invoiceBeans) {
        SimulateDataUtils.invoiceBeans = invoiceBeans;
    }


}

/*
 * One bill in the list of bills the user has approved. Every getter returns "" in place of null,
 * so callers can bind or compare these fields without null checks.
 */
package com.sylarel.enplus.ui.bill.bean;

/**
 * 我审批过的一张单据
 */
public class BillApproveData {

    private String id;
    private String name;
    private String message;
    private String dates;
    private String billStatus;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public String getDates() {
        return dates == null ? "" : dates;
    }

    public String getBillStatus() {
        return billStatus == null ? "" : billStatus;
    }
}

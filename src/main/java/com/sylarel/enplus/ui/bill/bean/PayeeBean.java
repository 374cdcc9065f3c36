/*
 * Groups payee lists for staff and traders and returns them as stored, possibly null; isEmpty is
 * true only when both lists are null or empty.
 */
package com.sylarel.enplus.ui.bill.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：收款用户类
 */

public class PayeeBean implements Serializable{
    private List<PayeeItemBean> staff;
    private List<PayeeItemBean> trader;

    public List<PayeeItemBean> getStaff() {
        return staff;
    }

    public void setStaff(List<PayeeItemBean> staff) {
        this.staff = staff;
    }

    public List<PayeeItemBean> getTrader() {
        return trader;
    }

    public void setTrader(List<PayeeItemBean> trader) {
        this.trader = trader;
    }

    public boolean isEmpty(){
        return (staff == null || staff.size() == 0) && (trader == null || trader.size() == 0);
    }

}

/*
 * Describes one payment target (staff, supplier or history entry) with its bank cards, plus fields
 * a caller fills in while building a payment: the payee kind, the amount, the chosen card and
 * whether the entry is expanded. Getters return empty strings or an empty list instead of null.
 * Cards are reached by index through getBankByPosition, and isMoreBankCard tells whether there is
 * a choice to make.
 */
package com.sylarel.enplus.ui.bill.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 收款对象（员工、供应商或历史记录），带其银行卡列表
 */
public class PayeeItemBean implements Serializable {

    private String id;
    private String name;
    private String deptName;
    private String userLogo;
    private String tenantId;
    /**
     * Per the inline note, "002" is staff and "006" is supplier; nothing in this class checks the
     * value.
     */
    private String objType;  //002 员工 006 供应商
    private String typeText;
    private List<PayeeBankBean> bankInfo;

    /**
     * Together with price, bank and curr, this is set by callers and never filled from bankInfo
     * here.
     */
    private String payeeType; //staff / trader
    private String price;
    private PayeeBankBean bank;
    private boolean curr; //是否展开

    public String getId() {
        return id == null ? "" : id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getDeptName() {
        return deptName == null ? "" : deptName;
    }

    public String getUserLogo() {
        return userLogo == null ? "" : userLogo;
    }

    public String getTenantId() {
        return tenantId == null ? "" : tenantId;
    }

    public String getObjType() {
        return objType == null ? "" : objType;
    }

    public String getTypeText() {
        return typeText == null ? "" : typeText;
    }

    public List<PayeeBankBean> getBankInfo() {
        // A new empty list is returned on each call when there are no cards, so adding to it does
        // not change this bean.
        return bankInfo == null ? new ArrayList<PayeeBankBean>() : bankInfo;
    }

    /**
     * Null when there are no cards or the position is past the end.
     */
    public PayeeBankBean getBankByPosition(int position) {
        // Only the upper bound is checked, so position must not be negative. With two cards, 1
        // gives the second card and 2 gives null.
        if (bankInfo != null && position < bankInfo.size()) {
            return bankInfo.get(position);
        }
        return null;
    }

    //是否多张卡
    public boolean isMoreBankCard() {
        // True only for two or more cards; a single card or none gives false.
        return bankInfo != null && bankInfo.size() > 1;
    }

    public String getPayeeType() {
        return payeeType == null ? "" : payeeType;
    }

    public void setPayeeType(String payeeType) {
        this.payeeType = payeeType;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public PayeeBankBean getBank() {
        return bank;
    }

    public void setBank(PayeeBankBean bank) {
        this.bank = bank;
    }

    public boolean isCurr() {
        return curr;
    }

    public void setCurr(boolean curr) {
        this.curr = curr;
    }
}

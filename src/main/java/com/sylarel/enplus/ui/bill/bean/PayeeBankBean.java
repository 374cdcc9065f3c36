/*
 * Describes one bank card of a payee, with getters that return empty strings instead of null, plus
 * an account-number comparison used to match a card.
 */
package com.sylarel.enplus.ui.bill.bean;

import java.io.Serializable;

/**
 * 收款人的一张银行卡
 */
public class PayeeBankBean implements Serializable {

    private String id;
    private String bankName;
    private String bankAccountNo;
    private String bankAddr;
    private String icon; //银行图标名称

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBankName() {
        return bankName == null ? "" : bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankAccountNo() {
        return bankAccountNo == null ? "" : bankAccountNo;
    }

    public void setBankAccountNo(String bankAccountNo) {
        this.bankAccountNo = bankAccountNo;
    }

    public String getBankAddr() {
        return bankAddr == null ? "" : bankAddr;
    }

    public void setBankAddr(String bankAddr) {
        this.bankAddr = bankAddr;
    }

    /**
     * Gives the icon field, an icon name, with null turned into an empty string.
     */
    public String getIconStr() {
        return icon == null ? "" : icon;
    }

    /**
     * 账号是否相同
     */
    public boolean equalsValue(String accountNo) {
        // Compares the stored account, empty when null, with the argument. A null argument gives
        // false, and a card with no account matches only "".
        return getBankAccountNo().equals(accountNo);
    }
}

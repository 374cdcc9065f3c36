/*
 * Describes one payee line with amounts, payment method codes and bank details, and works out
 * display and check values from them. Reading money falls back to payAmount, and the way label
 * falls back to a mapping from the online-pay and payId codes. The completeness check and the
 * numeric price read only the raw money field.
 */
package com.sylarel.enplus.ui.bill.bean;

import com.sylarel.enplus.tools.NumberParser;

import java.io.Serializable;

public class BillPayeeBean implements Serializable {

    private String id;

    private String addType;

    private String name;

    private String money;

    private String payAmount;

    private String isOnlinePay;

    private String payId;

    private String baddr;

    private String no;

    private String way;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddType() {
        return addType;
    }

    public void setAddType(String addType) {
        this.addType = addType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoney() {
        // When money was never set this returns getPayAmount(), which gives "" if payAmount is
        // also null, so this getter does not return null.
        return money == null ? getPayAmount() : money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getIsOnlinePay() {
        return null == isOnlinePay ? "" : isOnlinePay;
    }

    public void setIsOnlinePay(String isOnlinePay) {
        this.isOnlinePay = isOnlinePay;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getBaddr() {
        return baddr;
    }

    public void setBaddr(String baddr) {
        this.baddr = baddr;
    }

    public String getNo() {
        return null == no?"":no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getPayAmount() {
        return null == payAmount ? "" : payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getWay() {
        // A non-empty way wins. Otherwise isOnlinePay "000" gives "网银" before payId is looked at,
        // then payId "001", "002" and "003" give "现金", "发票" and "票据", and anything else gives "".
        // Example: way null, isOnlinePay "001" and payId "002" yield "发票".
        return null == way || "".equals(way) ? "000".equals(getIsOnlinePay()) ? "网银" : "001".equals(getPayId()) ? "现金" : "002".equals(getPayId()) ? "发票" : "003".equals(getPayId()) ? "票据" : "" : way ;
    }

    public void setWay(String way) {
        this.way = way;
    }

    //是否为网银
    public boolean isOnlinePay(){
        if ("000".equals(getIsOnlinePay())){
            return true;
        }
        return false;
    }


    /**
     * 检查有没有填充完数据
     */
    public boolean isConfirmData(){
        // Uses the raw payId and money fields, so an amount held only in payAmount does not make
        // the data complete.
        if (null == payId || "".equals(payId)){
            return false;
        }
        if (null == money || "".equals(money)){
            return false;
        }
        return true;
    }

    public Double getPriceDbl() {
        Double price = 0.0;
        if (null != money && !"".equals(money)) {
            try {
                price = NumberParser.toDouble(money);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
        return price;
    }

    /**清空银行数据*/
    public void clearBankInfo(){
        setNo("");
        setBaddr("");
    }
}

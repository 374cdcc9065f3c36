/*
 * Holds the payment-type list and the bank-card list for other payees, and picks entries out of
 * them. The list getters replace null with a new empty list that is not stored, while the helper
 * methods read the fields directly and test for null themselves. getTypeList hides online-pay
 * types when there is no bank card.
 */
package com.sylarel.enplus.ui.bill.bean;

import com.sylarel.enplus.ui.common.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：其他收款
 */

public class PayeeOtherBean extends BaseBean implements Serializable{
    private List<PayeeTypeBean> otherPay;
    private List<PayeeBankBean> bankPay;

    public List<PayeeTypeBean> getOtherPay() {
        return otherPay == null? new ArrayList<PayeeTypeBean>() : otherPay;
    }

    public void setOtherPay(List<PayeeTypeBean> otherPay) {
        this.otherPay = otherPay;
    }

    public List<PayeeBankBean> getBankPay() {
        return bankPay == null ? new ArrayList<PayeeBankBean>() : bankPay;
    }

    public void setBankPay(List<PayeeBankBean> bankPay) {
        this.bankPay = bankPay;
    }

    /**
     * 获取类型的数据
     * @return
     */
    public List<PayeeTypeBean> getTypeList() {
        // With no bank card, online-pay types are filtered into a new list. Otherwise, or when
        // otherPay is null, the stored list is returned as it is, which may be null.
        if((bankPay == null || bankPay.size() == 0) && otherPay != null){
            List<PayeeTypeBean> otherList = new ArrayList<>();
            for (PayeeTypeBean bean : otherPay){
                if(!bean.isOnlinePayType()){
                    otherList.add(bean);
                }
            }
            return otherList;
        }
        return otherPay;
    }

    /**
     * 根据下标获取 卡信息
     * @param position
     * @return
     */
    public PayeeBankBean getBankByPosition(int position) {
        // Returns null when there are no cards or when position is past the end.
        if(bankPay != null && position < bankPay.size()){
            return bankPay.get(position);
        }
        return null;
    }

    /**
     * 是否多张卡
     * @return
     */
    public boolean isMoreBankCard(){
        return bankPay != null && bankPay.size() > 1;
    }

    /**
     * 是否包含银行卡
     * @return
     */

    public boolean isHasBankCard(){
        return bankPay != null && bankPay.size() != 0;
    }

    /***
     * 获取在线支付的类型
     * @return
     */
    public PayeeTypeBean getOnlinePayType(){
        // Returns the first online-pay entry in list order, or null when there is none.
        if(otherPay != null && otherPay.size() > 0){
            for(PayeeTypeBean bean : otherPay){
                if(bean.isOnlinePayType()){
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * 获取货币的类型
     * @return
     */
    public PayeeTypeBean getMoneyType(){
        // Same scan as getOnlinePayType, but it matches the first money type.
        if(otherPay != null && otherPay.size() > 0){
            for(PayeeTypeBean bean : otherPay){
                if(bean.isMoneyType()){
                    return bean;
                }
            }
        }
        return null;
    }
}

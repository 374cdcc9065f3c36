package com.sylarel.enplus.ui.main.bean;

import com.sylarel.enplus.R;
import java.io.Serializable;

/**
 * 银行卡
 */
public class BankBean implements Serializable {

    /** id */
    private String id;
    /** 银行id */
    private String bankId;
    /** 户名 */
    private String accountName;
    /** 银行账号 */
    private String bankAccountNo;
    /** 银行名称 */
    private String bankName;
    /** 银行编码 */
    private String bankCode;
    /** 开户行 */
    private String bankAddr;
    /** 开户城市编码 */
    private String cityCode;
    /** 开户城市 */
    private String cityName;
    /** 银行图标名称 */
    private String icon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getBankAccountNo() {
        return bankAccountNo;
    }

    public void setBankAccountNo(String bankAccountNo) {
        this.bankAccountNo = bankAccountNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankAddr() {
        return bankAddr;
    }

    public void setBankAddr(String bankAddr) {
        this.bankAddr = bankAddr;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /** 银行图标的mipmap名称 */
    public String getIconStr() {
        return icon == null ? "" : icon;
    }

    /** 银行卡背景，按银行名称固定取一种颜色 */
    public int getbg() {
        int[] bgs = {R.drawable.shape_solid_blue_radius_10, R.drawable.shape_solid_red_radius_10,
                R.drawable.shape_solid_green_radius_10, R.drawable.shape_solid_darkblue_radius_10};
        String key = bankName == null ? "" : bankName;
        return bgs[(key.hashCode() & 0x7fffffff) % bgs.length];
    }
}

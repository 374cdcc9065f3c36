/*
 * Describes one company module entry and turns its code and flag into an icon resource.
 */
package com.sylarel.enplus.ui.other.tianyancha.bean;

import com.sylarel.enplus.tools.BitmapUtils2;

/**
 * 单条企业项信息
 */

public class EnterItemBean {

    /**
     * onlyCode : SOCIAL_SECURITY_INFO
     * name : 社保
     * isPower : 0
     */

    private String name;
    private String onlyCode;
    private String isPower;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOnlyCode() {
        return onlyCode == null ? "" : onlyCode;
    }

    public void setOnlyCode(String onlyCode) {
        this.onlyCode = onlyCode;
    }

    public String getIsPower() {
        return isPower == null ? "" : isPower;
    }

    public void setIsPower(String isPower) {
        this.isPower = isPower;
    }

    /**
     * True only when the flag is exactly "0"; a null flag reads as "" and counts as false.
     */
    public boolean isPower() {
        return "0".equals(getIsPower());
    }

    public int getIconResourceId() {
        // For example, code SOCIAL_SECURITY_INFO with flag "1" looks up
        // "skyeyemoduletypeSOCIAL_SECURITY_INFO_1", and with flag "0" looks up the name without
        // "_1".
        String iconName = "skyeyemoduletype" + getOnlyCode();
        if(!isPower()) {
            iconName = iconName + "_1";
        }
        return BitmapUtils2.getMipmapIdFromRes(iconName);
    }
}

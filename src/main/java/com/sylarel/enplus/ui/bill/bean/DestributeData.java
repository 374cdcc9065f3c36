/*
 * Describes one proposed handler, whose role as decision-maker or participant can be flipped with
 * switchType and whose deletion is blocked once approved. Getters return empty strings instead of
 * null.
 */
package com.sylarel.enplus.ui.bill.bean;

import java.io.Serializable;

/**
 * 拟办人员：proposeType "000" 决策，"001" 参与
 */
public class DestributeData implements Serializable {

    private String id;
    private String name;
    private String rankName;
    private String userLogo;
    private String proposeType;
    private String notAllowDelete; //000 不允许删除（已审批）

    public String getId() {
        return id == null ? "" : id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getRankName() {
        return rankName == null ? "" : rankName;
    }

    public String getUserLogo() {
        return userLogo == null ? "" : userLogo;
    }

    public String getProposeType() {
        return proposeType == null ? "" : proposeType;
    }

    public void setProposeType(String proposeType) {
        this.proposeType = proposeType;
    }

    /**
     * 决策与参与互换
     */
    public void switchType() {
        // Only "000" becomes "001"; any other value, including null or "001", becomes "000".
        proposeType = "000".equals(proposeType) ? "001" : "000";
    }

    public boolean isCanDelete() {
        // True unless the flag is exactly "000", so a missing flag allows deletion.
        return !"000".equals(notAllowDelete);
    }
}

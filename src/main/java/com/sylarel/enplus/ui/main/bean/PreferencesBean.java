/*
 * Holds two user preference codes as strings, each defaulting to "000" when unset.
 * getPreferOperaTxt passes any non-null stored value through unchanged. getMainBatchOpera narrows
 * its value to exactly "000" or "001". isDisplayOperaTxt tests the text-mode code against "000".
 */
package com.sylarel.enplus.ui.main.bean;

import java.io.Serializable;

/**
 * 偏好设置实体类
 */

public class PreferencesBean implements Serializable {

    /**
     * 单据操作按钮文本显示模式
     * 总是仅显示图标   000
     * 总是仅显示文本   001
     */
    private String preferOperaTxt;
    /**
     * 主页批量操作偏好
     * 总是仅显示操作   000
     * 总是仅显示管理   001
     */
    private String mainBatchOpera;

    /**
     * 单据操作按钮文本显示模式 默认仅显示图标
     * @return
     */
    public String getPreferOperaTxt() {
        // A null preference reads as "000". Any other stored string, even an unlisted one, is
        // returned as is.
        return preferOperaTxt==null?"000":preferOperaTxt;
    }

    public void setPreferOperaTxt(String preferOperaTxt) {
        this.preferOperaTxt = preferOperaTxt;
    }

    /**
     * 单据操作按钮文本是否仅显示图标
     * @return
     */
    public boolean isDisplayOperaTxt(){
        // True when the mode is "000", and that includes the unset case through the getter's
        // default.
        return "000".equals(getPreferOperaTxt());
    }

    public String getMainBatchOpera() {
        // Only "001" survives. A null, "000" or any other value such as "002" comes back as "000".
        return mainBatchOpera==null?"000":"001".equals(mainBatchOpera)?"001":"000";
    }

    public void setMainBatchOpera(String mainBatchOpera) {
        this.mainBatchOpera = mainBatchOpera;
    }
}

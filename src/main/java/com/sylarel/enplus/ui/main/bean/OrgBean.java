/*
 * Company entry read through getters; isDefault is a String, so callers compare it as text rather
 * than as a boolean.
 */
package com.sylarel.enplus.ui.main.bean;

import java.io.Serializable;

/**
 * 公司
 */
public class OrgBean implements Serializable {

    /** 公司id */
    private String id;
    /** 公司名称 */
    private String name;
    /** 是否当前公司 1 是 */
    private String isDefault;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIsDefault() {
        return isDefault;
    }
}

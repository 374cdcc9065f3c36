package com.sylarel.enplus.ui.model.bean;

/**
 * 自选项
 */
public class SelfSelectBean {

    private String id;
    private String name;

    public String getName() {
        return name;
    }
}

/*
 * Resource linked to a booking; only its name is readable.
 */
package com.sylarel.enplus.ui.model.bean;

/**
 * 预定关联的资源
 */
public class RefResourceBean {

    private String id;
    private String name;

    public String getName() {
        return name;
    }
}

/*
 * Holds an axis item's id and name, and each getter returns "" in place of null.
 */
package com.sylarel.enplus.ui.report_form.been;

/**
 * 汇总报表横轴的一项
 */
public class TotalXDataBean {

    private String id;
    private String name;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getName() {
        return name == null ? "" : name;
    }
}

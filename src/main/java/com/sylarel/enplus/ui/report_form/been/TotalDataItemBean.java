/*
 * Pairs an id with a value. getValue returns "" for null, but getId returns null unchanged.
 */
package com.sylarel.enplus.ui.report_form.been;

/**
 * 汇总数据的一个值：id 为横轴项的 id
 */
public class TotalDataItemBean {

    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value == null ? "" : value;
    }
}

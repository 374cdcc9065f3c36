/*
 * One row of the budget execution report. Every getter returns "" for null, so callers need no
 * null test but must treat "" as absent.
 */
package com.sylarel.enplus.ui.report_form.been;

/**
 * 预算执行报表的一行：m1 预算，m2 占用，m3 实际，m4 执行率；hasChildren 为 "000" 时可进入下一层级
 */
public class BudgetReportBean {

    private String id;
    private String name;
    private String hasChildren;
    private String m1;
    private String m2;
    private String m3;
    private String m4;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    /**
     * Compared as text. A missing value reads as "", so it never equals "000".
     */
    public String getHasChildren() {
        return hasChildren == null ? "" : hasChildren;
    }

    public String getM1() {
        return m1 == null ? "" : m1;
    }

    public String getM2() {
        return m2 == null ? "" : m2;
    }

    public String getM3() {
        return m3 == null ? "" : m3;
    }

    public String getM4() {
        return m4 == null ? "" : m4;
    }
}

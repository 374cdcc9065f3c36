/*
 * A tree node whose id, name and hasChildren all read as "" when null, so a missing hasChildren
 * compares as empty text.
 */
package com.sylarel.enplus.ui.report_form.been;

/**
 * 对象树的一个节点
 */
public class ObjectTreeBean {

    private String id;
    private String name;
    private String hasChildren;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getHasChildren() {
        return hasChildren == null ? "" : hasChildren;
    }
}

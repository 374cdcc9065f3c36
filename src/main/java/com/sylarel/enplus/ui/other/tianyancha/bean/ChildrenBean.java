package com.sylarel.enplus.ui.other.tianyancha.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 股权结构节点：股东名称、出资额、持股比例及下一级股东
 */

public class ChildrenBean implements Serializable {

    private String name;
    private String amount;
    private String percent;
    private List<ChildrenBean> children;

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getPercent() {
        return percent;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    /**
     * True when the node has at least one child, i.e. a further level can be opened.
     */
    public boolean hasChildren() {
        return children != null && children.size() > 0;
    }
}

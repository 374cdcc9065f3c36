/*
 * Pairs a category name with its list of EnterItemBean nodes; both fields have plain getters and
 * setters with no checks.
 */
package com.sylarel.enplus.ui.other.tianyancha.bean;

import java.util.List;

/**
 * 企业信息分类（分类名称及其下的条目）
 */

public class EnterClassifyBean {

    private String name;
    private List<EnterItemBean> nodes;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<EnterItemBean> getNodes() {
        return nodes;
    }

    public void setNodes(List<EnterItemBean> nodes) {
        this.nodes = nodes;
    }
}

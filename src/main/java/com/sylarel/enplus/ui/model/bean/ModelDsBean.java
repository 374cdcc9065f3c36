/*
 * Adds a parent id to a common data source node; getParentId maps a null parent to an empty
 * string, so callers can compare ids without checking for null.
 */
package com.sylarel.enplus.ui.model.bean;

import com.sylarel.enplus.ui.bill.bean.CommonDsBean;

/**
 * 建模数据源的一个节点：在通用数据源节点上多了父节点id
 */
public class ModelDsBean extends CommonDsBean {

    private String parentId;    // 父节点id，顶层为""

    public String getParentId() {
        return parentId == null ? "" : parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}

/*
 * Holds the 股权结构 result. path is a list of PathBean entries, each with one string value. structure
 * is the root ChildrenBean of the shareholder tree.
 */
package com.sylarel.enplus.ui.other.tianyancha.bean;

import java.util.List;

/**
 * 股权结构结果：实际控制路径及股权结构树
 */

public class PartnerRsp {

    private List<PathBean> path;
    private ChildrenBean structure;

    public List<PathBean> getPath() {
        return path;
    }

    public ChildrenBean getStructure() {
        return structure;
    }

    /**
     * 控制路径上的一项
     */
    public static class PathBean {

        private String value;

        public String getValue() {
            return value;
        }
    }
}

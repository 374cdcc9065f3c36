/*
 * Extends BillSecondData with a main id, an area code and the second-level child rows. getMainId
 * and getArea return "" for null, while getChildren returns the list as stored, which may be null.
 */
package com.sylarel.enplus.ui.bill.bean;

import java.util.List;

/**
 * 单据一个区域的数据：area 为 MAIN（主区）、ONE（明细区）或 MATCHONE（匹配区），
 * children 为该明细的第二层明细
 */
public class BillEntityData extends BillSecondData {

    private String mainId;
    private String area;
    private List<BillSecondData> children;

    public String getMainId() {
        return mainId == null ? "" : mainId;
    }

    public String getArea() {
        return area == null ? "" : area;
    }

    public List<BillSecondData> getChildren() {
        return children;
    }
}

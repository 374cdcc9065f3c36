/*
 * Holds one page of records as field-to-value maps, and getRecords returns null when none were
 * set.
 */
package com.sylarel.enplus.ui.report_form.been;

import java.util.List;
import java.util.Map;

/**
 * 合同、流程报表穿透的一页单据数据
 */
public class FixChuanTouRecodeBean {

    private List<Map<String, Object>> records;

    public List<Map<String, Object>> getRecords() {
        return records;
    }
}

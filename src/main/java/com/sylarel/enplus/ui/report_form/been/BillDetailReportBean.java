/*
 * Holds one page of records, each a map from field name to value, and the list may be null.
 */
package com.sylarel.enplus.ui.report_form.been;

import java.util.List;
import java.util.Map;

/**
 * 单据明细穿透的一页数据
 */
public class BillDetailReportBean {

    private List<Map<String, Object>> records;

    public List<Map<String, Object>> getRecords() {
        return records;
    }
}

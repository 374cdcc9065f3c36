/*
 * Only getCustomTemplateId maps null to "". getRecords and getCommParams return null when the
 * response lacked them, so callers must check before iterating or reading keys.
 */
package com.sylarel.enplus.ui.report_form.been;

import java.util.List;
import java.util.Map;

/**
 * 明细报表的一页：records 为各行数据，commParams 为公共参数（如 templateName）
 */
public class DetailReportBean {

    private String customTemplateId;
    private List<Map<String, Object>> records;
    private Map<String, Object> commParams;

    public String getCustomTemplateId() {
        return customTemplateId == null ? "" : customTemplateId;
    }

    public List<Map<String, Object>> getRecords() {
        return records;
    }

    public Map<String, Object> getCommParams() {
        return commParams;
    }
}

/*
 * Wraps one page of notice results: the total count, whether more pages follow, the records, and a
 * commParams map. getType pulls the "type" entry from commParams and falls back to "" when the map
 * is null or empty.
 */
package com.sylarel.enplus.ui.main.bean;

import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.bean.BaseData;

import java.util.List;
import java.util.Map;

/**
 * 消息列表实体
 */

public class NoticeData extends BaseData{

    int total;
    boolean hasNext;
    List<NoticeBean> records;
    Map<String,Object> commParams;

    /**
     * commParams values are Objects, so StringUtils2.asString converts the "type" entry. A
     * non-empty map that has no "type" key still goes through asString with the missing value.
     */
    public String getType(){
        return commParams!=null&&!commParams.isEmpty()? StringUtils2.asString(commParams.get("type")):"";
    }

    public int getTotal() {
        return total;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public List<NoticeBean> getRecords() {
        return records;
    }

    public void setRecords(List<NoticeBean> records) {
        this.records = records;
    }

    public Map<String, Object> getCommParams() {
        return commParams;
    }

    public void setCommParams(Map<String, Object> commParams) {
        this.commParams = commParams;
    }
}

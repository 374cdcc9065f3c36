package com.sylarel.enplus.ui.vacation.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 一页假期/加班记录
 */
public class VacationRecondBean {

    private List<Map<String, String>> records;

    /**
     * 本页没有记录
     */
    public boolean isEmpty() {
        return records == null || records.isEmpty();
    }

    public List<Map<String, String>> getRecords() {
        return records == null ? new ArrayList<Map<String, String>>() : records;
    }

    public void setRecords(List<Map<String, String>> records) {
        this.records = records;
    }
}

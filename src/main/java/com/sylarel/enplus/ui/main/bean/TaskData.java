/*
 * Wraps one page of task results: the total count, whether more pages follow, and the TaskBean
 * records. getRecords never returns null.
 */
package com.sylarel.enplus.ui.main.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务data实体
 */

public class TaskData {

    int total;
    boolean hasNext;
    List<TaskBean> records;

    public int getTotal() {
        return total;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public List<TaskBean> getRecords() {
        // When records is null, a new empty list is returned each time without being stored. Items
        // added to it are lost, so use setRecords instead.
        return records==null?new ArrayList<>():records;
    }

    public void setRecords(List<TaskBean> records) {
        this.records = records;
    }
}

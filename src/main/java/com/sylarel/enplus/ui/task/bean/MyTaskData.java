/*
 * Holds one page of task records with a total count and a has-next flag; getRecords returns a new
 * empty list instead of null.
 */
package com.sylarel.enplus.ui.task.bean;

import java.util.ArrayList;
import java.util.List;

public class MyTaskData {
    List<TaskBean> records;
    int total;

    boolean hasNext;

    public int getTotal() {
        return total;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public List<TaskBean> getRecords() {
        return records == null ? new ArrayList<TaskBean>() : records;
    }

    public void setRecords(List<TaskBean> records) {
        this.records = records;
    }
}

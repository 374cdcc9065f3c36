/*
 * Generic serializable page wrapper whose isHasRecords judges emptiness from the records object
 * itself, not from total or hasNext.
 */
package com.sylarel.enplus.ui.common.bean;

import java.io.Serializable;

/**
 * 分页数据：本页记录、总条数、是否有下一页
 * @param <T> 记录的类型，一般为List
 */
public class BasePage<T> implements Serializable {

    private T records;
    private int total;
    private boolean hasNext;

    public T getRecords() {
        return records;
    }

    public void setRecords(T records) {
        this.records = records;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    /** 本页是否有记录 */
    public boolean isHasRecords() {
        // Null records means no records.
        if (records == null) {
            return false;
        }
        // A Collection is judged by its contents, so an empty list gives false.
        if (records instanceof java.util.Collection) {
            return !((java.util.Collection) records).isEmpty();
        }
        // Any other non-null records object, such as a single item, counts as present.
        return true;
    }
}

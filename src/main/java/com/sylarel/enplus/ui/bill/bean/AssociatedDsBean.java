/*
 * Wraps a list of associated-document records, each a field-name-to-value map, and treats a null
 * list as empty.
 */
package com.sylarel.enplus.ui.bill.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 关联单数据对象
 * <p>
 */
@SuppressWarnings("unused")
public class AssociatedDsBean {
  // 关联单字段名称的list
  private List<Map<String, Object>> records;

  public boolean isEmpty() {
    return records == null || records.isEmpty();
  }

  /**
   * When unset, returns a new empty list that is not stored, so additions to it are lost.
   */
  public List<Map<String, Object>> getRecords() {
    return records == null ? new ArrayList<>() : records;
  }

  public void setRecords(List<Map<String, Object>> records) {
    this.records = records;
  }
}

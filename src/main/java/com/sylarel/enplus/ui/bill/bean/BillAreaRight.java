/*
 * Holds a bill area's show, edit and not-null permission flags as strings. Getters turn null into
 * "", and isShow and isEdit are true only when their flag equals exactly "000".
 */
package com.sylarel.enplus.ui.bill.bean;

/**
 * 权限信息
 * <p>
 */
public class BillAreaRight {
  // 显示:000
  private String isShow;
  // 可编辑:000
  private String isEdit;
  // 非空:000
  private String isNotNull;

  public String getIsShow() {
    return isShow == null ? "" : isShow;
  }

  public void setIsShow(String isShow) {
    this.isShow = isShow;
  }

  public String getIsEdit() {
    return isEdit == null ? "": isEdit;
  }

  public void setIsEdit(String isEdit) {
    this.isEdit = isEdit;
  }

  public String getIsNotNull() {
    return isNotNull == null ? "" : isNotNull;
  }

  public void setIsNotNull(String isNotNull) {
    this.isNotNull = isNotNull;
  }

  public boolean isShow() {
    return "000".equals(getIsShow());
  }

  public boolean isEdit() {
    return "000".equals(getIsEdit());
  }
}

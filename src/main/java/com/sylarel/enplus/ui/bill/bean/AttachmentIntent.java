/*
 * Carries attachment data split into image entries, other-type entries and a key-to-URL map, and
 * is Serializable so the whole object can be serialized as one unit. The list and map getters
 * return the raw fields. The position and key lookups return empty values instead of null when
 * data is missing.
 */
package com.sylarel.enplus.ui.bill.bean;

import com.sylarel.enplus.tools.StringUtils2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 附件使用的intent
 * <p>
 */
public class AttachmentIntent implements Serializable {
  // 图片类型的区域存放的集合
  private List<String> imgData;
  // 其他类型的区域存放的集合
  private List<Map<String, String>> otherData;
  // 存放其他类型url的map
  private Map<String, String> otherMap;

  public List<String> getImgData() {
    return imgData;
  }

  public void setImgData(List<String> img_data) {
    this.imgData = img_data;
  }

  public List<Map<String, String>> getOtherData() {
    return otherData;
  }

  /**
   * Returns an empty map when the list is null or empty, or when the position is at or past the
   * end, e.g. position 3 on a 2-item list.
   */
  public Map<String, String> getOtherData(int position) {
    return otherData == null || otherData.size() == 0 || position >= otherData.size() ?
        new HashMap<>() : otherData.get(position);
  }

  public void setOtherData(List<Map<String, String>> other_data) {
    this.otherData = other_data;
  }

  public Map<String, String> getOtherMap() {
    return otherMap;
  }

  public void setOtherMap(Map<String, String> otherMap) {
    this.otherMap = otherMap;
  }

  /**
   * Yields "" when the map is unset or lacks the key; otherwise returns the stored value passed
   * through StringUtils2.toStr.
   */
  public String getOtherMapValue(String key) {
      return otherMap != null && otherMap.containsKey(key) ? StringUtils2.toStr(otherMap.get(key)) : "";
  }

  public boolean isHasImgData() {
    return imgData != null && imgData.size() != 0;
  }

  public boolean isHasOtherData() {
    return otherData != null && otherData.size() != 0;
  }
}

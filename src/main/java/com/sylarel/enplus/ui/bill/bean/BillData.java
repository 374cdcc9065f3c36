/*
 * Holds a bill parsed from JSON. initData sorts its area entries into merged main-area field maps,
 * detail areas and split areas, then triggers setup on the nested template and bill info.
 * getMainData and getMatchData stay null until initData runs, because it is what allocates them.
 * The remaining accessors expose raw fields or substitute empty values, URL-encode the PC and app
 * default data, and look up trip-application values by id.
 */
package com.sylarel.enplus.ui.bill.bean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单据数据对象，Json对象转化而来的
 * <p>
 */
@SuppressWarnings("all")
public class BillData {
  // 主区数据,只保存字段名称 : 一区数据
  private Map<String, Map<String, Object>> mainData;
  private List<BillEntityData> detailData; // 多区数据
  private List<BillEntityData> matchData; // 拆分 列表数据
  private BillInfoData billInfo; // 此对象存储单据基本信息
  private BillTemplateData billTemplate; // 模板数据
  private List<BillEntityData> data; // 所有区域的数据
  private List<BillEntityData> commResourceSet; // 所有区域的数据
  private List<BillTApplyBean> tripApplyData; // 差旅出差申请数据
  private String tenantId; // 租户ID
  private String pcData; // pc的默认数据
  private String appData; // app的默认数据
  private List<FreeApproveBean> customList;
  private Map<String,List<Map<String,String>>> attachment;

  /**
   * 初始化所有数据
   */
  public void initData() {
    // Recreating the three collections makes each call rebuild them from data, discarding earlier
    // contents, so repeated calls do not duplicate entries.
    mainData = new HashMap<>();
    detailData = new ArrayList<>();
    matchData = new ArrayList<>();

    // A non-empty commResourceSet replaces data as the source, so it wins whenever both are
    // present.
    if (commResourceSet != null && commResourceSet.size() > 0) {
      this.data = commResourceSet;
    }

    if (data != null && data.size() > 0) {
      for (int i = 0; i < data.size(); i++) {
        BillEntityData item = data.get(i);
        // Every MAIN entry is merged into the single mainData map keyed by field name; if two MAIN
        // entries share a field, the later one in the list overwrites it.
        if ("MAIN".equals(item.getArea())) { // 主区数据, 多余一个一区数据的情况
          item.initData();
          Map<String, ?> valueMap = item.getData();
          for (Map.Entry<String, ?> entry : valueMap.entrySet()) {
            ((Map) mainData).put(entry.getKey(), entry.getValue());
          }
        } else if ("ONE".equals(item.getArea())) { // 多区数据
          item.initData();
          detailData.add(item);
        } else if ("MATCHONE".equals(item.getArea())){
          item.initData();
          matchData.add(item);
        }
      }
    }

    // Template and bill-info processing run after the areas are split, and each step is skipped
    // when its object is null.
    if (billTemplate != null) {
      billTemplate.initData();
    }

    // 处理按钮权限的数据
    this.processBtnPowerData();

    // 处理单据功能的数据
    this.processOperaBtn();
  }

  /**
   * 处理按钮权限的数据
   */

  private void processBtnPowerData() {
    if (billInfo != null) {
      billInfo.processBtnPowerData();
    }
  }

  /**
   * 处理单据功能的数据
   */
  private void processOperaBtn() {
    if(billInfo != null){
      billInfo.processOperaBtn();
    }
  }

  // ================================================================================================= geter and setter
  public Map<String, Map<String, Object>> getMainData() {
    return mainData;
  }

  /**
   * Looks up the field's map in mainData and returns its "values" entry, e.g. a field mapped to
   * {values: 12} yields 12. It returns "" when mainData is null or empty, the field is absent or
   * empty, or the value is null.
   */
  public Object getMainAreaValue(String fieldName) {
    if (null != mainData && !mainData.isEmpty()) {
      Map<String, Object> itemMap = mainData.get(fieldName);
      if (null != itemMap && !itemMap.isEmpty()) {
        Object value = itemMap.get("values");
        if (null != value) {
          return value;
        }
      }
    }
    return "";
  }

  public Map<String, Object> getMainAreaValueMap(String fieldName) {
    // Unlike getMainAreaValue, this returns null for a field missing from a non-empty mainData;
    // only a null or empty mainData yields a new empty map.
    return (null != mainData && !mainData.isEmpty()) ? mainData.get(fieldName) : new HashMap<>();
  }

  public List<BillEntityData> getDetailData() {
    return detailData;
  }

  public List<BillEntityData> getMatchData() {
    return matchData;
  }

  public void setDetailData(List<BillEntityData> detailData) {
    this.detailData = detailData;
  }

  public BillInfoData getBillInfo() {
    // A missing billInfo yields a new, unstored object on each call, so changes made to it are not
    // kept.
    return billInfo == null ? new BillInfoData() : billInfo;
  }

  public void setBillInfo(BillInfoData billInfo) {
    this.billInfo = billInfo;
  }

  public BillTemplateData getBillTemplate() {
    return billTemplate == null ? new BillTemplateData() : billTemplate;
  }

  public void setBillTemplate(BillTemplateData billTemplate) {
    this.billTemplate = billTemplate;
  }

  public List<BillEntityData> getData() {
    return data;
  }

  public void setData(List<BillEntityData> data) {
    this.data = data;
  }

  public List<BillTApplyBean> getTripApplyData() {
    return tripApplyData;
  }

  public void setTripApplyData(List<BillTApplyBean> tripApplyData) {
    this.tripApplyData = tripApplyData;
  }

  public Map<String, List<Map<String, String>>> getAttachment() {
    return attachment;
  }

  public void setAttachment(Map<String, List<Map<String, String>>> attachment) {
    this.attachment = attachment;
  }

  public List<Map<String, String>> getAttachment(String type) {
    // Returns null, not an empty list, when attachments are unset or empty, or lack the type.
    return attachment == null || attachment.isEmpty() || !attachment.containsKey(type) ? null : attachment.get(type);
  }

  public String getPcData() {
    return pcData == null ? "" : pcData;
  }

  public void setPcData(String pcData) {
    this.pcData = pcData;
  }

  public String getAppData() {
    return appData == null ? "" : appData;
  }

  public void setAppData(String appData) {
    this.appData = appData;
  }

  public String getTenantId() {
    return tenantId;
  }

  public void setTenantId(String tenantId) {
    this.tenantId = tenantId;
  }

  /**
   * URL-encodes the app default data as UTF-8, so "a b" becomes "a+b". A null field encodes as "",
   * and an encoding failure also returns "".
   */
  public String getAppDataStr() {
    String deCodeStr = "";

    try {
      deCodeStr = URLEncoder.encode(getAppData(), "UTF-8");
    } catch (UnsupportedEncodingException e) {

    }

    return deCodeStr;
  }

  public String getPcDataStr() {
    String deCodeStr = "";

    try {
      deCodeStr = URLEncoder.encode(getPcData(), "UTF-8");
    } catch (UnsupportedEncodingException e) {

    }

    return deCodeStr;
  }

  public List<FreeApproveBean> getCustomList() {
    // Unlike the other list getters, this one stores the empty list it creates, so additions made
    // through the returned list persist.
    if (customList == null){
      customList = new ArrayList<>();
    }
    return customList;
  }

  public void setCustomList(List<FreeApproveBean> customList) {
    this.customList = customList;
  }

  public boolean isHasTripApply(){
    return tripApplyData != null && tripApplyData.size() > 0;
  }

  public boolean isContainsKey(String ids){
    if (ids != null){
      for (BillTApplyBean bean : tripApplyData){
        if (bean.getIds().equals(ids)){
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Returns the values of the first trip application whose ids equal the argument, or "" when ids
   * is null or nothing matches.
   */
  public Object getTripApplyValue(String ids){
    if (ids != null){
      for (BillTApplyBean bean : tripApplyData){
        if (bean.getIds().equals(ids)){
          return bean.getValues();
        }
      }
    }
    return "";
  }

}

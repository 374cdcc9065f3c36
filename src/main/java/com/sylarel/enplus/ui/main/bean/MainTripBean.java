/*
 * Holds the data for the home trip-booking card: two flags saying whether bookable types and
 * orders exist, plus the type and order lists. The flags are stored on their own and are not
 * computed from the lists.
 */
package com.sylarel.enplus.ui.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页行程预订卡片数据
 */
public class MainTripBean implements Serializable {

    /** 是否有可预订类型 */
    private boolean hasTypeData;
    /** 是否有订单 */
    private boolean hasOrderData;
    /** 可预订类型 */
    private List<MainTripTypeBean> typeList;
    /** 订单 */
    private List<MainTripOrderBean> dataList;

    public boolean isHasTypeData() {
        return hasTypeData;
    }

    public boolean isHasOrderData() {
        return hasOrderData;
    }

    public List<MainTripTypeBean> getTypeList() {
        return typeList;
    }

    public List<MainTripOrderBean> getDataList() {
        return dataList;
    }
}

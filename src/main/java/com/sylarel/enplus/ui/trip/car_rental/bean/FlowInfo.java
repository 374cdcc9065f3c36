/*
 * Extends the shared BaseInfoData with the free-flow approver list and two checks on inherited
 * fields: whether a flow id is set and whether the workflow model is the free-flow one.
 */
package com.sylarel.enplus.ui.trip.car_rental.bean;

import android.text.TextUtils;

import com.sylarel.enplus.ui.bill.bean.FreeApproveBean;
import com.sylarel.enplus.ui.common.bean.BaseInfoData;

import java.util.ArrayList;
import java.util.List;

/**
 * 用车订单的流程信息
 */
public class FlowInfo extends BaseInfoData {

    //自由流程审批人
    private List<FreeApproveBean> customList;

    public List<FreeApproveBean> getCustomList() {
        // Created on first access and kept, so callers never get null and any items they add stay
        // on this object.
        if (customList == null) {
            customList = new ArrayList<>();
        }
        return customList;
    }

    /**
     * 订单已进入审批流程
     */
    public boolean isFlow() {
        // TextUtils.isEmpty treats both a null and an empty pId as not being in a flow.
        return !TextUtils.isEmpty(getpId());
    }

    /**
     * 自由流程（wfModel 为 "000"）显示自由审批栏
     */
    @Override
    public boolean isDisplayFreeApprove() {
        // The literal is the receiver, so a null wfModel gives false instead of throwing.
        return "000".equals(getWfModel());
    }
}

/*
 * Adds the bill key mainId and two share-related helpers to the inherited route node.
 */
package com.sylarel.enplus.ui.trip.car_rental.bean;

import com.sylarel.enplus.ui.trip.route.bean.CarRouteBean;

/**
 * 用车订单详情中的订单信息：即用车行程节点，另带单据主键 mainId
 */
public class OrderInfo extends CarRouteBean {

    private String mainId;

    public String getMainId() {
        // A null mainId comes back as an empty string, so callers can use it without a null check.
        return mainId == null ? "" : mainId;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    /**
     * 创建人可以把订单共享给他人
     */
    public boolean isDisplayShareIcon() {
        return isCreatePerson();
    }

    /**
     * 共享人姓名，以顿号分隔
     */
    public String getSharePersonStr() {
        // Joins share-user names in list order and puts the separator only between names: for A, B
        // and C the result is "A、B、C". With no share persons the result is an empty string.
        StringBuilder builder = new StringBuilder();
        if (hasSharePerson()) {
            for (int i = 0; i < getShareUserList().size(); i++) {
                builder.append(getShareUserList().get(i).getName());
                if (i != getShareUserList().size() - 1) {
                    builder.append("、");
                }
            }
        }
        return builder.toString();
    }
}

/*
 * Wraps the traveller list for a supplementary trip node. userList stays null until it is set.
 */
package com.sylarel.enplus.ui.trip.route.bean;

import com.sylarel.enplus.ui.trip.airplane.bean.PassengerBean;

import java.util.List;

/**
 * 补录行程节点的出行人列表
 */
public class SuppleNodePersonListBean {

    private List<PassengerBean> userList;

    public List<PassengerBean> getUserList() {
        return userList;
    }

    public void setUserList(List<PassengerBean> userList) {
        this.userList = userList;
    }
}

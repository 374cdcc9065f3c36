/*
 * Serializable detail record for one person: ids, name, mobile number, logo, tenant, department
 * and post names, email, a no field, a showPhone flag and a list of department entries. Every
 * member is a plain getter or setter with no validation or defaulting, so unset strings and the
 * list stay null.
 */
package com.sylarel.enplus.ui.chat.ui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 聊天对象的人员详情
 */
public class UserDetailBean implements Serializable {

    /**
     * id and imUserId are separate fields, each set and read independently.
     */
    private String id;
    private String imUserId;
    private String name;
    private String mobileNo;
    private String userLogo;
    private String tenantName;
    private String deptName;
    private String postName;
    private String email;
    private String no;
    /**
     * showPhone is only stored here; this class does not mask mobileNo when it is false.
     */
    private boolean showPhone;
    /**
     * The department list is stored and returned by reference, so changes made through
     * getUserInfoDepartmentBeanList are seen by every holder of this bean.
     */
    private List<UserInfoDepartmentBean> userInfoDepartmentBeanList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImUserId() {
        return imUserId;
    }

    public void setImUserId(String imUserId) {
        this.imUserId = imUserId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public boolean isShowPhone() {
        return showPhone;
    }

    public void setShowPhone(boolean showPhone) {
        this.showPhone = showPhone;
    }

    public List<UserInfoDepartmentBean> getUserInfoDepartmentBeanList() {
        return userInfoDepartmentBeanList;
    }

    public void setUserInfoDepartmentBeanList(List<UserInfoDepartmentBean> userInfoDepartmentBeanList) {
        this.userInfoDepartmentBeanList = userInfoDepartmentBeanList;
    }

}

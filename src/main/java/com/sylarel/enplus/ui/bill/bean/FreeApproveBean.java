/*
 * Holds one person entry of an approval flow, tied to a node by nodeId, and carries it between
 * Android components as a Parcelable. The getters turn null strings into empty strings, and a null
 * type into "file", so the two flag checks can compare against fixed codes without null tests.
 * setData fills an entry from a PersonBean as a locally added, deletable, not-yet-approved person.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.sylarel.enplus.ui.bill.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.sylarel.enplus.ui.common.bean.PersonBean;

public class FreeApproveBean implements Parcelable {
    private String nodeId;
    private String userId;
    private String userName;
    private String userLogo;
    private String isApproval;// 000 未被审批走到这一步 001被审批走到这一步
    private String notAllowDelete;//000 不允许删除 001 允许删除
    private String opFlag;//判断是否已选择的标志
    private String type;//类型
    /**
     * Stays 0 unless set; setData sets it to 1 for entries built from a PersonBean.
     */
    private int isLocalData;//是否是本地数据

    /**
     * Leaves every field null and isLocalData 0, so the getters return "" and a type of "file".
     */
    public FreeApproveBean() {

    }

    public FreeApproveBean(String type) {
        this.type = type;
    }

    public String getNodeId() {
        return nodeId == null ? "" : nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName == null ? "" : userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserLogo() {
        return userLogo == null ? "" : userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public String getNotAllowDelete() {
        return notAllowDelete == null ? "" : notAllowDelete;
    }

    public void setNotAllowDelete(String notAllowDelete) {
        this.notAllowDelete = notAllowDelete;
    }

    public String getIsApproval() {
        return isApproval == null ? "" : isApproval;
    }

    public void setIsApproval(String isApproval) {
        this.isApproval = isApproval;
    }

    public String getOpFlag() {
        return opFlag == null ? "" : opFlag;
    }

    public void setOpFlag(String opFlag) {
        this.opFlag = opFlag;
    }

    public String getType() {
        // A null type reads as "file", the same value setData writes, so an unset type and an
        // entry built from a person look alike.
        return type == null ? "file" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIsLocalData() {
        return isLocalData;
    }

    public void setIsLocalData(int isLocalData) {
        this.isLocalData = isLocalData;
    }

    /**
     * @return 判断是不是审批节点
     */
    public boolean isApproval(){
        // Only the exact code "001" counts; a null flag reads as "" and so gives false.
        return "001".equals(getIsApproval());
    }

    /**
     * @return 判断是不是可以删除
     */
    public boolean isCanDelete(){
        // Deletion is allowed unless the flag is exactly "000", so a null or unknown flag counts
        // as deletable.
        return !"000".equals(getNotAllowDelete());
    }

    /**
     * Overwrites the user fields from the person and resets every flag to the values of a new
     * local entry. nodeId is not touched, so it keeps any earlier value. bean must not be null.
     */
    public void setData(PersonBean bean) {
        userId = bean.getId();
        userName = bean.getName();
        userLogo = bean.getUserLogo();
        isApproval = "000";
        notAllowDelete = "001";
        opFlag = "000";
        isLocalData = 1;
        type = "file";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor: eight strings, then the int. Changing
        // one side without the other shifts every later field.
        dest.writeString(this.nodeId);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.userLogo);
        dest.writeString(this.isApproval);
        dest.writeString(this.notAllowDelete);
        dest.writeString(this.opFlag);
        dest.writeString(this.type);
        dest.writeInt(this.isLocalData);
    }

    /**
     * Reads the fields back in the same order that writeToParcel wrote them, and null strings come
     * back as null.
     */
    protected FreeApproveBean(Parcel in) {
        this.nodeId = in.readString();
        this.userId = in.readString();
        this.userName = in.readString();
        this.userLogo = in.readString();
        this.isApproval = in.readString();
        this.notAllowDelete = in.readString();
        this.opFlag = in.readString();
        this.type = in.readString();
        this.isLocalData = in.readInt();
    }

    /**
     * Parcelable requires this; it rebuilds each entry through the protected constructor.
     */
    public static final Creator<FreeApproveBean> CREATOR = new Creator<FreeApproveBean>() {
        @Override
        public FreeApproveBean createFromParcel(Parcel source) {
            return new FreeApproveBean(source);
        }

        @Override
        public FreeApproveBean[] newArray(int size) {
            return new FreeApproveBean[size];
        }
    };
}

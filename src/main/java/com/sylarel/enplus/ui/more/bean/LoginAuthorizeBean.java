/*
 * Holds one login-authorization record: the authorized person, login account, logo, validity
 * window and status. It is passed between Android components as a Parcelable. Several getters turn
 * null into "", and getStatus prefers status but falls back to the stauts field. getUserLogo
 * prefixes a relative logo path with the current session's attachment image URL. The parcel
 * carries ten fields in a fixed order; authUserName and stauts are not in it, so both come back
 * null after a round trip.
 */
package com.sylarel.enplus.ui.more.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.sylarel.enplus.pub.app.SessionHolder;

public class LoginAuthorizeBean implements Parcelable {
    /**
     * 授权对象
     */
    private String authObj;
    /**
     * 被授权人员
     */
    private String authUserName;
    private String authUser;
    private String userName;
    private String loginAccount;
    private String userLogo;
    /**
     * 授权状态  2:生效中; 3:未生效 4：已失效
     */
    private String stauts;
    private String authPassword;
    private String id;
    private String startTime;
    private String endTime;
    private String status;

    /**
     * Maps the code returned by getStatus to a label, for example "3" becomes "未生效". Any other
     * code, including "", gives "". getStatus never returns null, so the string switch cannot
     * throw.
     */
    public String getStatusCh() {
        String statusStr="";
        switch (getStatus()){
            case "2":
                statusStr="生效中";
                break;
            case "3":
                statusStr="未生效";
                break;
            case "4":
                statusStr="已失效";
                break;
        }
        return statusStr;
    }


    /**
     * True only when authObj is exactly "1". A null authObj reads as "" and gives false.
     */
    public boolean isOuterUser(){
        return "1".equals(getAuthObj());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAuthObj() {
        return authObj==null ? "" :authObj;
    }

    public void setAuthObj(String authObj) {
        this.authObj = authObj;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getAuthUser() {
        return authUser;
    }

    public void setAuthUser(String authUser) {
        this.authUser = authUser;
    }

    public String getAuthUserName() {
        return authUserName;
    }

    public void setAuthUserName(String authUserName) {
        this.authUserName = authUserName;
    }

    public String getUserName() {
        return userName==null ? "" :userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAuthPassword() {
        return authPassword;
    }

    public void setAuthPassword(String authPassword) {
        this.authPassword = authPassword;
    }

    public String getUserLogo() {

        // Only a non-empty value that does not start with "https" gets the prefix. The result is
        // stored back into userLogo, so a later writeToParcel carries the prefixed value.
        if (userLogo!=null && !"".equals(userLogo) && !userLogo.startsWith("https")){
            userLogo = SessionHolder.getCurrentUserOrEmpty().getAttachmentImgUrl() + userLogo;
        }

        return userLogo==null ? "" : userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStatus() {
        // A non-null status wins even when it is "". Only a null status falls through to
        // getStauts, which turns null into "".
        return status == null ? getStauts() : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStauts() {
        return stauts==null ? "" :stauts;
    }

    public void setStauts(String stauts) {
        this.stauts = stauts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor, field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.authObj);
        dest.writeString(this.authUser);
        dest.writeString(this.loginAccount);
        dest.writeString(this.userName);
        dest.writeString(this.authPassword);
        dest.writeString(this.userLogo);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.status);
    }

    /**
     * Reads the ten strings in the same order writeToParcel wrote them. authUserName and stauts
     * are left null here.
     */
    protected LoginAuthorizeBean(Parcel in) {
        this.id = in.readString();
        this.authObj = in.readString();
        this.authUser = in.readString();
        this.loginAccount = in.readString();
        this.userName = in.readString();
        this.authPassword = in.readString();
        this.userLogo = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.status = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<LoginAuthorizeBean> CREATOR = new Creator<LoginAuthorizeBean>() {
        @Override
        public LoginAuthorizeBean createFromParcel(Parcel source) {
            return new LoginAuthorizeBean(source);
        }

        @Override
        public LoginAuthorizeBean[] newArray(int size) {
            return new LoginAuthorizeBean[size];
        }
    };
}

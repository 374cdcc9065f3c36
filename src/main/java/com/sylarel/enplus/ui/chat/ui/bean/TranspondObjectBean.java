/*
 * Carries one forward target (an id, a head, a display name and the SDK session type) between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must keep the same
 * order: session type first as an ordinal, then head, name and id.
 */
package com.sylarel.enplus.ui.chat.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 转发目标的封装，传递给目标方
 */

public class TranspondObjectBean implements Parcelable {

    private String id;
    private String receiveHead;
    private String receiveName;
    private SessionTypeEnum sessionTypeEnum;

    public SessionTypeEnum getSessionTypeEnum() {
        return sessionTypeEnum;
    }

    public void setSessionTypeEnum(SessionTypeEnum sessionTypeEnum) {
        this.sessionTypeEnum = sessionTypeEnum;
    }

    public String getReceiveHead() {
        return receiveHead;
    }

    public void setReceiveHead(String receiveHead) {
        this.receiveHead = receiveHead;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The enum is written as its ordinal, with -1 standing for null.
        dest.writeInt(this.sessionTypeEnum == null ? -1 : this.sessionTypeEnum.ordinal());
        dest.writeString(this.receiveHead);
        dest.writeString(this.receiveName);
        dest.writeString(this.id);
    }

    public TranspondObjectBean() {
    }

    protected TranspondObjectBean(Parcel in) {
        int tmpSessionTypeEnum = in.readInt();
        // The ordinal indexes SessionTypeEnum.values(), so writer and reader need the same enum
        // declaration order; -1 restores null.
        this.sessionTypeEnum = tmpSessionTypeEnum == -1 ? null : SessionTypeEnum.values()[tmpSessionTypeEnum];
        this.receiveHead = in.readString();
        this.receiveName = in.readString();
        this.id = in.readString();
    }

    /**
     * Android uses this creator to rebuild beans and arrays from a Parcel through the protected
     * constructor.
     */
    public static final Parcelable.Creator<TranspondObjectBean> CREATOR = new Parcelable.Creator<TranspondObjectBean>() {
        @Override
        public TranspondObjectBean createFromParcel(Parcel source) {
            return new TranspondObjectBean(source);
        }

        @Override
        public TranspondObjectBean[] newArray(int size) {
            return new TranspondObjectBean[size];
        }
    };
}

/*
 * A passenger record that can be passed between Android components as a Parcelable. Besides the
 * accessors, it maps the document-type code to a display name, works out age on a given date from
 * the ID number or a birthday string, and defines identity by id alone. The Parcel constructor
 * must read fields in exactly the order writeToParcel writes them, including the UI selection
 * flag.
 */
package com.sylarel.enplus.ui.trip.airplane.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.sylarel.enplus.ui.trip.route.date.IdCardAgeCalculator;

import java.util.Date;

/**
 * Class info : 乘客/出行人。也是本地历史乘客表 PASSENGER_BEAN 的实体（见 pub/db/PassengerBeanDao，mobile 为主键）。
 */
public class PassengerBean implements Parcelable {

    private String id;
    private String userId;
    private String name;
    private String idType;          // 证件类型 000身份证 001护照 002港澳通行证 003台胞证
    private String idNumber;
    private String mobile;
    private String flag;            // "000" 本人
    private String userLogo;
    private String memo;
    private String isShow;          // "001" 不显示证件
    private long addOrUpdateTime;
    private String birthDay;        // yyyy-MM-dd
    private boolean select;         // 界面选中状态，不存库

    public PassengerBean() {
    }

    /**
     * Full constructor for every stored field; the selection flag is left false.
     */
    public PassengerBean(String id, String userId, String name, String idType, String idNumber, String mobile,
                         String flag, String userLogo, String memo, String isShow, long addOrUpdateTime, String birthDay) {
        this.id = id;
        this.userId = userId;
        this.name = name;
        this.idType = idType;
        this.idNumber = idNumber;
        this.mobile = mobile;
        this.flag = flag;
        this.userLogo = userLogo;
        this.memo = memo;
        this.isShow = isShow;
        this.addOrUpdateTime = addOrUpdateTime;
        this.birthDay = birthDay;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    /**
     * 证件类型名称
     */
    public String getIdCardName() {
        // Any code other than the three matched ones, including null or an unknown value, falls
        // through to the ID-card name, so "005" yields the ID-card label.
        if ("001".equals(idType)) {
            return "护照";
        } else if ("002".equals(idType)) {
            return "港澳通行证";
        } else if ("003".equals(idType)) {
            return "台胞证";
        }
        return "身份证";
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public long getAddOrUpdateTime() {
        return addOrUpdateTime;
    }

    public void setAddOrUpdateTime(long addOrUpdateTime) {
        this.addOrUpdateTime = addOrUpdateTime;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * 乘机日的年龄：身份证取证件号中的出生日期，其它证件取生日；无法计算时为 -1
     */
    public int getAge(Date date) {
        // Type "000" with a non-empty number always goes to the number-based calculation; the
        // birthday is used only when the type is not "000" or the number is empty.
        if ("000".equals(idType) && !TextUtils.isEmpty(idNumber)) {
            return IdCardAgeCalculator.ageFromIdCard(idNumber, date);
        }
        if (!TextUtils.isEmpty(birthDay)) {
            return IdCardAgeCalculator.ageFromDateString(birthDay, date);
        }
        // Neither source is available, so -1 means the age is unknown; callers must check for it
        // before comparing ages.
        return -1;
    }

    /**
     * 同一个人：id 相同
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PassengerBean)) return false;
        PassengerBean that = (PassengerBean) o;
        // A bean with a null id is equal only to itself, never to another bean, even one whose id
        // is also null.
        return id != null && id.equals(that.id);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal ids give equal hashes, and null ids share 0.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is a contract with the Parcel constructor below; adding, removing or
        // reordering a field here must be mirrored there, or every later field reads misaligned
        // data.
        dest.writeString(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.name);
        dest.writeString(this.idType);
        dest.writeString(this.idNumber);
        dest.writeString(this.mobile);
        dest.writeString(this.flag);
        dest.writeString(this.userLogo);
        dest.writeString(this.memo);
        dest.writeString(this.isShow);
        dest.writeLong(this.addOrUpdateTime);
        dest.writeString(this.birthDay);
        // The selection flag is carried as one byte, so a passenger stays selected after crossing
        // components.
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    protected PassengerBean(Parcel in) {
        this.id = in.readString();
        this.userId = in.readString();
        this.name = in.readString();
        this.idType = in.readString();
        this.idNumber = in.readString();
        this.mobile = in.readString();
        this.flag = in.readString();
        this.userLogo = in.readString();
        this.memo = in.readString();
        this.isShow = in.readString();
        this.addOrUpdateTime = in.readLong();
        this.birthDay = in.readString();
        // Any nonzero byte restores true.
        this.select = in.readByte() != 0;
    }

    /**
     * Creator that Parcelable unmarshalling uses; it delegates to the Parcel constructor and
     * builds typed arrays.
     */
    public static final Parcelable.Creator<PassengerBean> CREATOR = new Parcelable.Creator<PassengerBean>() {
        @Override
        public PassengerBean createFromParcel(Parcel source) {
            return new PassengerBean(source);
        }

        @Override
        public PassengerBean[] newArray(int size) {
            return new PassengerBean[size];
        }
    };
}

/*
 * Holds reminder settings: a lead time with its unit, on/off flags for each weekday, separate lead
 * times per category, and an enable flag. The class is Parcelable. Some getters supply defaults: a
 * businessType of 0 reads as 1, an attendanceTime of 0 reads as 5, and an unknown unit is labelled
 * as minutes. The weekday flags are set one at a time from MultiSelectBean items through
 * setWeekByIndex, and resetWeek clears all of them. The parcel carries only id through sun; the
 * last five fields read back as 0 after a round trip.
 */
package com.sylarel.enplus.ui.more.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RemindBean implements Parcelable {

    /**
     * The fields are package-private, so classes in the same package can read and write them
     * without the getters, and then skip the getters' defaults.
     */
    String id;
    int taskType;
    String travelType;
    int reimbursementType;
    int businessType;
    int remindTime;//提醒时间
    int remindUnit;//提醒时间单位 1.分 2.时 3.天
    /**
     * Each weekday flag is 1 for selected and 0 for not. setWeekByIndex and resetWeek write only 0
     * or 1.
     */
    int mon;
    int tue;
    int wed;
    int thu;
    int fri;
    int sat;
    int sun;

    /**
     * A stored 0 means not set, and getAttendanceTime then returns 5.
     */
    int attendanceTime;//考勤提醒，未设置时按5
    int taskRemindTime;//任务
    int routeRemindTime;//路线
    int expenseRemindTime;//费用
    int enable;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public String getTravelType() {
        return travelType;
    }

    public void setTravelType(String travelType) {
        this.travelType = travelType;
    }

    public int getRemindTime() {
        return remindTime;
    }

    public int getReimbursementType() {
        return reimbursementType;
    }

    public void setReimbursementType(int reimbursementType) {
        this.reimbursementType = reimbursementType;
    }

    public void setRemindTime(int remindTime) {
        this.remindTime = remindTime;
    }

    public int getTaskRemindTime() {
        return taskRemindTime;
    }

    public void setTaskRemindTime(int taskRemindTime) {
        this.taskRemindTime = taskRemindTime;
    }

    public int getRouteRemindTime() {
        return routeRemindTime;
    }

    public void setRouteRemindTime(int routeRemindTime) {
        this.routeRemindTime = routeRemindTime;
    }

    public int getExpenseRemindTime() {
        return expenseRemindTime;
    }

    public void setExpenseRemindTime(int expenseRemindTime) {
        this.expenseRemindTime = expenseRemindTime;
    }

    public int getBusinessType() {
        // 0 is the int default, as in a new bean, and is read as 1. Any other value, negative
        // included, is returned as stored.
        return businessType == 0 ? 1 : businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public int getAttendanceTime() {
        // For example, a new bean gives 5, and after setAttendanceTime(10) it gives 10. Only 0 is
        // replaced.
        return attendanceTime == 0 ? 5 : attendanceTime;
    }

    public void setAttendanceTime(int attendanceTime) {
        this.attendanceTime = attendanceTime;
    }

    public int getRemindUnit() {
        return remindUnit;
    }

    public String getRemindUnitStr() {
        // Unit 1 gives "分钟", 2 gives "小时" and 3 gives "天". Any other value, such as the 0 of a new
        // bean, also gives "分钟", while getRemindUnit still returns the raw 0.
        return remindUnit == 1 ?  "分钟" : remindUnit == 2? "小时" : remindUnit == 3 ? "天" : "分钟";
    }

    public void setRemindUnit(int remindUnit) {
        this.remindUnit = remindUnit;
    }

    public int getMon() {
        return mon;
    }

    public void setMon(int mon) {
        this.mon = mon;
    }

    public int getTue() {
        return tue;
    }

    public void setTue(int tue) {
        this.tue = tue;
    }

    public int getWed() {
        return wed;
    }

    public void setWed(int wed) {
        this.wed = wed;
    }

    public int getThu() {
        return thu;
    }

    public void setThu(int thu) {
        this.thu = thu;
    }

    public int getFri() {
        return fri;
    }

    public void setFri(int fri) {
        this.fri = fri;
    }

    public int getSat() {
        return sat;
    }

    public void setSat(int sat) {
        this.sat = sat;
    }

    public int getSun() {
        return sun;
    }

    public void setSun(int sun) {
        this.sun = sun;
    }


    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    /**
     * Index 0 is Monday and index 6 is Sunday; an index outside 0 to 6 changes nothing. Only one
     * day is written per call, so to replace a whole selection, call resetWeek first and then call
     * this once per item.
     */
    public void setWeekByIndex(MultiSelectBean selectBean){
        switch (selectBean.getIndex()){
            case 0:
                setMon(!selectBean.isSelected() ? 0 : 1); break;
            case 1:
                setTue(!selectBean.isSelected() ? 0 : 1); break;
            case 2:
                setWed(!selectBean.isSelected() ? 0 : 1); break;
            case 3:
                setThu(!selectBean.isSelected() ? 0 : 1); break;
            case 4:
                setFri(!selectBean.isSelected() ? 0 : 1); break;
            case 5:
                setSat(!selectBean.isSelected() ? 0 : 1); break;
            case 6:
                setSun(!selectBean.isSelected() ? 0 : 1); break;
        }
    }

    /**
     * Sets all seven weekday flags to 0, so no day is selected.
     */
    public void resetWeek(){
        setMon(0);
        setTue(0);
        setWed(0);
        setThu(0);
        setFri(0);
        setSat(0);
        setSun(0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.taskType);
        dest.writeString(this.travelType);
        dest.writeInt(this.reimbursementType);
        dest.writeInt(this.businessType);
        dest.writeInt(this.remindTime);
        dest.writeInt(this.remindUnit);
        dest.writeInt(this.mon);
        dest.writeInt(this.tue);
        dest.writeInt(this.wed);
        dest.writeInt(this.thu);
        dest.writeInt(this.fri);
        dest.writeInt(this.sat);
        dest.writeInt(this.sun);
    }

    /**
     * Builds an empty bean: strings are null and ints are 0, so getBusinessType gives 1 and
     * getAttendanceTime gives 5.
     */
    public RemindBean() {
    }

    /**
     * Reads the same 14 values in the order they were written. The five fields not in the parcel
     * stay 0, so after a round trip getAttendanceTime returns 5 whatever was set before.
     */
    protected RemindBean(Parcel in) {
        this.id = in.readString();
        this.taskType = in.readInt();
        this.travelType = in.readString();
        this.reimbursementType = in.readInt();
        this.businessType = in.readInt();
        this.remindTime = in.readInt();
        this.remindUnit = in.readInt();
        this.mon = in.readInt();
        this.tue = in.readInt();
        this.wed = in.readInt();
        this.thu = in.readInt();
        this.fri = in.readInt();
        this.sat = in.readInt();
        this.sun = in.readInt();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<RemindBean> CREATOR = new Creator<RemindBean>() {
        @Override
        public RemindBean createFromParcel(Parcel source) {
            return new RemindBean(source);
        }

        @Override
        public RemindBean[] newArray(int size) {
            return new RemindBean[size];
        }
    };
}

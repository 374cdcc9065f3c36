/*
 * Carries the attendance records for a period: per-day sign-in info in attInfo, per-day schedules
 * in workday, and calendar states keyed by date string. The outer types implement Serializable,
 * while RecordsBean implements Parcelable so a single record can be handed to another Activity.
 * Its parcel form is fifteen strings, then the attachment and relations lists, then the bill
 * through Java serialization. The Parcel constructor reads them back in that same order.
 */
package com.sylarel.enplus.ui.attendance.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 考勤记录(getSignRecords)：每天的签到记录、排班和日历状态。
 */
public class SignRecordBean implements Serializable {

    private List<AttInfoBean> attInfo;
    private List<WorkdayBean> workday;
    /**
     * Lookups must use the same zero-padded yyyy-MM-dd text as the keys; a key built without
     * padding misses the entry.
     */
    private Map<String, CalendarStateBean> dayStateMap;//日期(yyyy-MM-dd)-日期状态

    public List<AttInfoBean> getAttInfo() {
        return attInfo;
    }

    public void setAttInfo(List<AttInfoBean> attInfo) {
        this.attInfo = attInfo;
    }

    public List<WorkdayBean> getWorkday() {
        return workday;
    }

    public void setWorkday(List<WorkdayBean> workday) {
        this.workday = workday;
    }

    public Map<String, CalendarStateBean> getDayStateMap() {
        return dayStateMap;
    }

    public void setDayStateMap(Map<String, CalendarStateBean> dayStateMap) {
        this.dayStateMap = dayStateMap;
    }

    /**
     * 一天的考勤信息
     */
    public static class AttInfoBean implements Serializable {

        private String workDate;//yyyy-MM-dd
        private String status;
        /**
         * Raw sign-in records for this workDate, each in the Parcelable form below.
         */
        private List<RecordsBean> records;

        public String getWorkDate() {
            return workDate;
        }

        public void setWorkDate(String workDate) {
            this.workDate = workDate;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }
        /**
         * 一条签到记录。在Activity之间以Parcelable传递(SignDetailActivity)。
         */
        public static class RecordsBean implements Parcelable {

            /**
             * The fields below are all Strings, coordinates included, so latitude and longitude
             * stay text here rather than the doubles used in SignRequestBean.
             */
            private String id;
            private String recordType;//1-GPS 2-wifi 3-IP
            private String status;//1：正常2：迟到3：早退4：脱岗5：未打卡
            private String isDeal;//1:需要处理 0:不需要处理
            private String isLegWork;
            private String isModify;
            private String address;
            private String addrName;
            private String ipAddress;
            private String wifiName;
            /**
             * Latitude as text; it is parsed nowhere in this class.
             */
            private String lat;
            private String lon;
            private String recordTime;
            private String workTime;
            private String remark;
            private List<AttachmentBean> attachment;
            private List<RelationsBean> relations;
            private BillBean bill;

            public RecordsBean() {
            }

            /**
             * Every read matches a write in writeToParcel at the same position; adding a field
             * means adding it at the same point in both methods.
             */
            protected RecordsBean(Parcel in) {
                id = in.readString();
                recordType = in.readString();
                status = in.readString();
                isDeal = in.readString();
                isLegWork = in.readString();
                isModify = in.readString();
                address = in.readString();
                addrName = in.readString();
                ipAddress = in.readString();
                wifiName = in.readString();
                lat = in.readString();
                lon = in.readString();
                recordTime = in.readString();
                workTime = in.readString();
                remark = in.readString();
                // Both lists are created before readList fills them, so attachment and relations
                // are not null after unparceling.
                attachment = new ArrayList<>();
                in.readList(attachment, AttachmentBean.class.getClassLoader());
                relations = new ArrayList<>();
                // RelationsBean elements come back through Java serialization, and each one's
                // equals still compares only objectTypeId.
                in.readList(relations, RelationsBean.class.getClassLoader());
                // writeSerializable stores BillBean through Java serialization, and
                // readSerializable returns null when the bill written was null. The cast holds
                // because only a BillBean is ever written at this position.
                bill = (BillBean) in.readSerializable();
            }

            public static final Creator<RecordsBean> CREATOR = new Creator<RecordsBean>() {
                @Override
                public RecordsBean createFromParcel(Parcel in) {
                    return new RecordsBean(in);
                }

                @Override
                public RecordsBean[] newArray(int size) {
                    return new RecordsBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The layout written here is fifteen strings, then two lists, then one serializable
             * value, in the order the Parcel constructor reads them.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(recordType);
                dest.writeString(status);
                dest.writeString(isDeal);
                dest.writeString(isLegWork);
                dest.writeString(isModify);
                dest.writeString(address);
                dest.writeString(addrName);
                dest.writeString(ipAddress);
                dest.writeString(wifiName);
                dest.writeString(lat);
                dest.writeString(lon);
                dest.writeString(recordTime);
                dest.writeString(workTime);
                dest.writeString(remark);
                // writeList writes each element through Parcel.writeValue, so every attachment
                // element must be a type that Parcel accepts, or the write throws at run time.
                dest.writeList(attachment);
                dest.writeList(relations);
                // BillBean is not Parcelable, so it goes through Java serialization, which is why
                // BillBean implements Serializable.
                dest.writeSerializable(bill);
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getRecordType() {
                return recordType;
            }

            public void setRecordType(String recordType) {
                this.recordType = recordType;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getIsDeal() {
                return isDeal;
            }

            public void setIsDeal(String isDeal) {
                this.isDeal = isDeal;
            }

            public String getIsLegWork() {
                return isLegWork;
            }

            public void setIsLegWork(String isLegWork) {
                this.isLegWork = isLegWork;
            }

            public String getIsModify() {
                return isModify;
            }

            public void setIsModify(String isModify) {
                this.isModify = isModify;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getAddrName() {
                return addrName;
            }

            public void setAddrName(String addrName) {
                this.addrName = addrName;
            }

            public String getIpAddress() {
                return ipAddress;
            }

            public void setIpAddress(String ipAddress) {
                this.ipAddress = ipAddress;
            }

            public String getWifiName() {
                return wifiName;
            }

            public void setWifiName(String wifiName) {
                this.wifiName = wifiName;
            }

            public String getLat() {
                return lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public String getLon() {
                return lon;
            }

            public void setLon(String lon) {
                this.lon = lon;
            }

            public String getRecordTime() {
                return recordTime;
            }

            public void setRecordTime(String recordTime) {
                this.recordTime = recordTime;
            }

            public String getWorkTime() {
                return workTime;
            }

            public void setWorkTime(String workTime) {
                this.workTime = workTime;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            /**
             * 是否带有附件
             */
            public boolean isHasAttachment() {
                // A null list and an empty list both give false, so callers need no separate null
                // check before showing an attachment indicator.
                return attachment != null && !attachment.isEmpty();
            }

            public List<AttachmentBean> getAttachment() {
                return attachment;
            }

            public void setAttachment(List<AttachmentBean> attachment) {
                this.attachment = attachment;
            }

            public List<RelationsBean> getRelations() {
                return relations;
            }

            public void setRelations(List<RelationsBean> relations) {
                this.relations = relations;
            }

            public BillBean getBill() {
                return bill;
            }

            public void setBill(BillBean bill) {
                this.bill = bill;
            }

            /**
             * The bill linked to a record, with a status code and its display name; it is
             * Serializable because RecordsBean writes it with writeSerializable.
             */
            public static class BillBean implements Serializable {

                private String id;
                private String billStatus;
                private String statusCh;//单据状态名称

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getBillStatus() {
                    return billStatus;
                }

                public void setBillStatus(String billStatus) {
                    this.billStatus = billStatus;
                }

                public String getStatusCh() {
                    return statusCh;
                }

                public void setStatusCh(String statusCh) {
                    this.statusCh = statusCh;
                }
            }

        }

    }

    /**
     * Scheduling for one date, keeping the direct schedule apart from the cycle schedule.
     */
    public static class WorkdayBean implements Serializable {

        /**
         * A date string in the same yyyy-MM-dd form as the dayStateMap keys.
         */
        private String workDate;//yyyy-MM-dd
        private List<ScheduleBean> schedule;//排班
        private List<ScheduleBean> cycleSchedule;//周期排班

        public String getWorkDate() {
            return workDate;
        }

        public void setWorkDate(String workDate) {
            this.workDate = workDate;
        }

        public List<ScheduleBean> getSchedule() {
            return schedule;
        }

        public void setSchedule(List<ScheduleBean> schedule) {
            this.schedule = schedule;
        }

        public List<ScheduleBean> getCycleSchedule() {
            return cycleSchedule;
        }

        public void setCycleSchedule(List<ScheduleBean> cycleSchedule) {
            this.cycleSchedule = cycleSchedule;
        }
        /**
         * One named shift with its list of working time ranges.
         */
        public static class ScheduleBean implements Serializable {

            private String name;
            private List<WorkTimeDataListBean> workTimeDataList;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<WorkTimeDataListBean> getWorkTimeDataList() {
                return workTimeDataList;
            }

            public void setWorkTimeDataList(List<WorkTimeDataListBean> workTimeDataList) {
                this.workTimeDataList = workTimeDataList;
            }
            /**
             * One working time range; both ends are kept as text, and nothing in this class checks
             * that the start comes before the end.
             */
            public static class WorkTimeDataListBean implements Serializable {

                private String workStartTime;
                private String workEndTime;

                public String getWorkStartTime() {
                    return workStartTime;
                }

                public void setWorkStartTime(String workStartTime) {
                    this.workStartTime = workStartTime;
                }

                public String getWorkEndTime() {
                    return workEndTime;
                }

                public void setWorkEndTime(String workEndTime) {
                    this.workEndTime = workEndTime;
                }
            }

        }

    }
}

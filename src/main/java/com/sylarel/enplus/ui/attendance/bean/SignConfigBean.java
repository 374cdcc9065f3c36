/*
 * Models the attendance configuration as a form id, a sign type and a list of attendance models;
 * each model carries strategies and reference data. A strategy holds cycle settings, photo, remark
 * and modify codes, per-legwork-type versions of those codes, and relation links. Only the outer
 * bean is Parcelable: writeToParcel writes formId, the attModel list and signType in that order,
 * and the Parcel constructor reads them back in the same order. The list elements go through
 * Parcel.writeList, which writes Serializable values with Java serialization, so every nested
 * class implements Serializable.
 */
package com.sylarel.enplus.ui.attendance.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 考勤配置(getSignConfig)。在Activity之间以Parcelable传递，内层对象是Serializable。
 */
public class SignConfigBean implements Parcelable {

    private String formId;//考勤单据模板id
    private List<AttModelBean> attModel;
    private String signType;//考勤方式 0、1:定位 2:WIFI

    public SignConfigBean() {
    }

    /**
     * Reads must mirror the order used in writeToParcel; swapping any two shifts every later value
     * into the wrong field.
     */
    protected SignConfigBean(Parcel in) {
        formId = in.readString();
        // The list is created here and readList fills it, so attModel is not null after
        // unparceling.
        attModel = new ArrayList<>();
        // AttModelBean's class loader is used to resolve the element classes while the list is
        // deserialized.
        in.readList(attModel, AttModelBean.class.getClassLoader());
        signType = in.readString();
    }

    /**
     * The Parcelable framework looks up this static field by the exact name CREATOR to rebuild
     * beans; renaming it or making it non-static breaks unparceling.
     */
    public static final Creator<SignConfigBean> CREATOR = new Creator<SignConfigBean>() {
        @Override
        public SignConfigBean createFromParcel(Parcel in) {
            return new SignConfigBean(in);
        }

        @Override
        public SignConfigBean[] newArray(int size) {
            return new SignConfigBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel layout that the Parcel constructor reads back.
        dest.writeString(formId);
        dest.writeList(attModel);
        dest.writeString(signType);
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public List<AttModelBean> getAttModel() {
        return attModel;
    }

    public void setAttModel(List<AttModelBean> attModel) {
        this.attModel = attModel;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    /**
     * One attendance model: its rule set and its reference data; it travels as an element of the
     * parent's attModel list.
     */
    public static class AttModelBean implements Serializable {

        private List<StrategyBean> strategy;
        private List<ModelRefDataBean> modelRefData;

        public List<StrategyBean> getStrategy() {
            return strategy;
        }

        public void setStrategy(List<StrategyBean> strategy) {
            this.strategy = strategy;
        }

        public List<ModelRefDataBean> getModelRefData() {
            return modelRefData;
        }

        public void setModelRefData(List<ModelRefDataBean> modelRefData) {
            this.modelRefData = modelRefData;
        }
        /**
         * One attendance rule. isModify, isPicture and isRemark are plain String codes, and
         * legworkConfig repeats the same three codes once per legwork type.
         */
        public static class StrategyBean implements Serializable {

            private String cycleType;//考勤周期 1:按月 2:按天数
            private String attStartDay;
            private String attEndDay;
            private String attEndDayType;//1:当月 2:次月
            private String cycleStartDate;//yyyy-MM-dd
            private String cycleDays;
            /**
             * A String code, not a boolean, so compare its content with equals, not with ==.
             */
            private String isModify;
            private String isPicture;
            private String isRemark;
            private List<LegworkConfigBean> legworkConfig;
            /**
             * RelationsBean equality looks only at objectTypeId, so contains, indexOf and remove
             * on this list match the first relation of the same type.
             */
            private List<RelationsBean> relations;

            public String getCycleType() {
                return cycleType;
            }

            public void setCycleType(String cycleType) {
                this.cycleType = cycleType;
            }

            public String getAttStartDay() {
                return attStartDay;
            }

            public void setAttStartDay(String attStartDay) {
                this.attStartDay = attStartDay;
            }

            public String getAttEndDay() {
                return attEndDay;
            }

            public void setAttEndDay(String attEndDay) {
                this.attEndDay = attEndDay;
            }

            public String getAttEndDayType() {
                return attEndDayType;
            }

            public void setAttEndDayType(String attEndDayType) {
                this.attEndDayType = attEndDayType;
            }

            public String getCycleStartDate() {
                return cycleStartDate;
            }

            public void setCycleStartDate(String cycleStartDate) {
                this.cycleStartDate = cycleStartDate;
            }

            public String getCycleDays() {
                return cycleDays;
            }

            public void setCycleDays(String cycleDays) {
                this.cycleDays = cycleDays;
            }

            public String getIsModify() {
                return isModify;
            }

            public void setIsModify(String isModify) {
                this.isModify = isModify;
            }

            public String getIsPicture() {
                return isPicture;
            }

            public void setIsPicture(String isPicture) {
                this.isPicture = isPicture;
            }

            public String getIsRemark() {
                return isRemark;
            }

            public void setIsRemark(String isRemark) {
                this.isRemark = isRemark;
            }

            public List<LegworkConfigBean> getLegworkConfig() {
                return legworkConfig;
            }

            public void setLegworkConfig(List<LegworkConfigBean> legworkConfig) {
                this.legworkConfig = legworkConfig;
            }

            public List<RelationsBean> getRelations() {
                return relations;
            }

            public void setRelations(List<RelationsBean> relations) {
                this.relations = relations;
            }
            /**
             * Per-legwork-type photo, remark and modify codes, kept apart from the strategy-level
             * codes of the same name.
             */
            public static class LegworkConfigBean implements Serializable {

                private String type;//1、2：外勤类型
                private String isModify;//0:允许修正
                private String isPicture;//0:必须拍照
                private String isRemark;//0:必须备注

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getIsModify() {
                    return isModify;
                }

                public void setIsModify(String isModify) {
                    this.isModify = isModify;
                }

                public String getIsPicture() {
                    return isPicture;
                }

                public void setIsPicture(String isPicture) {
                    this.isPicture = isPicture;
                }

                public String getIsRemark() {
                    return isRemark;
                }

                public void setIsRemark(String isRemark) {
                    this.isRemark = isRemark;
                }
            }

        }

        /**
         * One reference item of an attendance model, pairing a type code with a display name.
         */
        public static class ModelRefDataBean implements Serializable {

            private String type;//1:按小时 2:按天一次性
            private String name;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

    }
}
